/*
 * Assigns the next work item to the participant hierarchy configured for the current subject.
 * assign builds the hierarchy key from the subject configuration detail and looks up the structure
 * for the requested level and the chosen user. When a structure is found, it fills in the links to
 * the current work item, resolves a time value and lets the assignment helper create the item for
 * the structure's participants. When no structure exists for that level, it only logs and returns
 * null, and the remaining overrides only log or return null.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;

import java.util.Collection;

/**
 * Clase para realizar la asignacion por asunto.
 */
public class SubjectAssignment extends AbstractAssignment {

	/**
	 * Throws a RUNTIME error when the context has no subject configuration detail. The level must
	 * not be null, as it is unboxed for the lookup.
	 */
	@Override
	public WorkItemDTO assign(final IProcessContext processContext,
			final Long workItemTypeValueId, final Integer currentHierarchyLevel)
			throws WorkflowException {
		if (processContext.getCurrentSubjectConfigurationDetail() == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "el detalle de la configuracion del asunto no puede ser nulo en la asignacion por asunto");
		}
		ParticipantHierarchyStructureDTO participantHierarchyStructure = null;
		ParticipantHierarchyID participantHierarchyID = null;
		Long relatedWorkItemId = null;
		Long responseWorkItemId = null;
		Long previousWorkItemId = null;
		TimeValueDTO timeValue = null;
		participantHierarchyID = new ParticipantHierarchyID();
		// The hierarchy key takes its company from the detail's id and its hierarchy id from the
		// detail itself.
		participantHierarchyID.setCompanyId(processContext.getCurrentSubjectConfigurationDetail().getId().getCompanyId());
		participantHierarchyID.setParticipantHierarchyId(processContext.getCurrentSubjectConfigurationDetail().getParticipantHierarchyId());
		// The lookup is narrowed to the user chosen in the context.
		participantHierarchyStructure = super.getWorklistBusiness().findParticipantStructure(participantHierarchyID, currentHierarchyLevel.intValue(), processContext.getChooseUserId());
		if (participantHierarchyStructure == null) {
			WorkflowLogger.LOG.info("******error nivel no existente*******");
		} else {
			// Without a current work item, the related, response and previous ids all stay null.
			// With one, related and previous are its id, and the response id is the existing
			// response id if set, or else the item's own id only when it has a transition id.
			if (processContext.getCurrentWorkItem() != null) {
				relatedWorkItemId = processContext.getCurrentWorkItem().getId().getWorkItemId();
				if (processContext.getCurrentWorkItem().getResponseWorkItemId() == null) {
					if (processContext.getCurrentWorkItem().getTransitionId() != null) {
						responseWorkItemId = processContext.getCurrentWorkItem().getId().getWorkItemId();
					}
				} else {
					responseWorkItemId = processContext.getCurrentWorkItem().getResponseWorkItemId();
				}
				previousWorkItemId = processContext.getCurrentWorkItem().getId().getWorkItemId();
			}
			// The time value is resolved from the structure's participant time value, keyed by
			// both companies, the activity, the hierarchy and its level, with ACTIVE status.
			timeValue = this.findTimeValue(processContext, 
					participantHierarchyStructure.getParticipantTimeValue(), 
					processContext.getCurrentActivity().getId().getCompanyId(),
					participantHierarchyStructure.getParticipantHierarchy().getId().getCompanyId(),
					processContext.getCurrentActivity().getId().getActivityId(),
					participantHierarchyStructure.getParticipantHierarchy().getId().getParticipantHierarchyId(),
					participantHierarchyStructure.getParticipantHierarchyLevel().getId().getParticipantHierarchyLevelId(),
					WorkflowStatusValue.ACTIVE.getStatusValue(),
					true);
			WorkflowLogger.LOG.info("iniciar con primera actividad>>>>>>>: {}", processContext.startedWithFirstActivity());
			// The passed level is kept as is, so level 3 is sent as 3, 4, 3. The data key is built
			// from the context's current data key structure rather than the original one, and the
			// participants come straight from the structure.
			participantHierarchyStructure.setParticipantWorkItem(this.getAssignmentHelper().assignWorkItem(
					processContext,
					participantHierarchyStructure.getParticipantHierarchy().getId(),
					participantHierarchyStructure.getParticipantHierarchyLevel().getId(),
					participantHierarchyStructure.getParticipants(),
					processContext.getCurrentParticipant().getParticipantUserId(),
					timeValue,
					this.getAssignmentHelper().buildDataKey(processContext.getDataKeyStructure(), processContext.getCurrentTransition(), processContext.getCurrentActivity()),
					currentHierarchyLevel,
					currentHierarchyLevel + 1,
					currentHierarchyLevel,
					workItemTypeValueId,
					processContext.getCurrentTransition().getEventListId(),
					relatedWorkItemId,
					responseWorkItemId,
					previousWorkItemId,
					1));
		}
		// Returns null when no structure was found for the level.
		return participantHierarchyStructure == null ? null : participantHierarchyStructure.getParticipantWorkItem();
	}

	@Override
	public DataKeyStructureDTO buildDataKeyStructure(
			final IProcessContext processContext) throws WorkflowException {
		return null;
	}

	@Override
	public void execute(final Integer companyId, final String systemId,
			final String currentUserId, final Long flowId,
			final String processCode, final Long workItemId,
			final Integer currentHierarchyLevel,
			final Integer nextHierarchyLevel,
			final Integer initialHierarchyLevel,
			final Long currentParticipantHierarchyId)
			throws WorkflowException {
		// No step runs here; the call only logs.
		WorkflowLogger.LOG.debug("Execute");

	}

	@Override
	public Collection<ParticipantDTO> findOwnersParticipants(
			final IProcessContext processContext) throws WorkflowException {
		return null;
	}
}
