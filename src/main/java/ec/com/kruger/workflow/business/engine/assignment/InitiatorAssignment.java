/*
 * Assigns the next work item to the person who started the process. assign looks up the
 * initiator's participant hierarchy structure for the current activity and narrows its participant
 * list to the initiator alone. It then takes a time value and a level from that structure, works
 * out which earlier work item is being answered, and hands everything to the assignment helper,
 * storing and returning the created work item. The other overrides do no assignment work: execute
 * only logs, and the two finders return null.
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

import java.util.ArrayList;
import java.util.Collection;

/**
 * Clase para realizar la asignacion al iniciador del tramite.
 */
public class InitiatorAssignment extends AbstractAssignment {

	/**
	 * Fails with USER_WITHOUT_HIERARCHY, naming the initiator's full name, when the initiator has
	 * no hierarchy structure for the current activity. The context must carry an initiator, a
	 * current activity, a current participant and a current transition, since all of them are read
	 * directly.
	 */
	@Override
	public WorkItemDTO assign(final IProcessContext processContext,
			final Long workItemTypeValueId,
			final Integer currentHierarchyLevelParam) throws WorkflowException {
		ParticipantHierarchyStructureDTO participantHierarchyStructure = null;
		participantHierarchyStructure = super.getWorklistBusiness().findParticipantStructureByUser(processContext.getCurrentActivity(), processContext.getInitiatorParticipant().getParticipantUserId(), true);
		if (participantHierarchyStructure == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.USER_WITHOUT_HIERARCHY, Boolean.TRUE, processContext.getInitiatorParticipant().getParticipantUser().getUserCompleteName()));
		}
		TimeValueDTO timeValue = null;
		Integer currentHierarchyLevel = currentHierarchyLevelParam;
		// The structure's participants are replaced by a one-element list holding only the
		// initiator, so the helper assigns the item to that person and not to anyone else the
		// hierarchy level holds.
		participantHierarchyStructure.setParticipants(new ArrayList<ParticipantDTO>(1));
		participantHierarchyStructure.getParticipants().add(processContext.getInitiatorParticipant());
		// The time value is resolved from the structure's own participant time value, keyed by the
		// activity's and the hierarchy's companies, the activity, the hierarchy and its level, and
		// restricted to the ACTIVE status.
		timeValue = this.findTimeValue(processContext, participantHierarchyStructure.getParticipantTimeValue(), processContext.getCurrentActivity().getId().getCompanyId(), participantHierarchyStructure.getParticipantHierarchy().getId().getCompanyId(), processContext.getCurrentActivity().getId().getActivityId(), participantHierarchyStructure.getParticipantHierarchy().getId().getParticipantHierarchyId(), participantHierarchyStructure.getParticipantHierarchyLevel().getId().getParticipantHierarchyLevelId(), WorkflowStatusValue.ACTIVE.getStatusValue(), true);
		// The level used below is the initiator's hierarchy level from the lookup, not the value
		// passed in.
		currentHierarchyLevel = participantHierarchyStructure.getParticipantHierarchyLevel().getLevel();
		Long responseWorkItemId = null;
		// Picks the work item being answered. With no current item, or one without a response id,
		// it is the current item itself only when that item came through a transition; otherwise
		// the existing response id is carried forward. For example, current item 50 with a
		// transition and no response id gives 50, an item whose response id is 40 gives 40, and no
		// current item gives null.
		if (processContext.getCurrentWorkItem() == null || processContext.getCurrentWorkItem().getResponseWorkItemId() == null) {
			if (processContext.getCurrentWorkItem() != null && processContext.getCurrentWorkItem().getTransitionId() != null) {
				responseWorkItemId = processContext.getCurrentWorkItem().getId().getWorkItemId();
			}
		} else {
			responseWorkItemId = processContext.getCurrentWorkItem().getResponseWorkItemId();
		}
		// The level is passed as level, level + 1, level, so level 2 gives 2, 3, 2. The data key
		// comes from the context's original data key structure, and the last id is the current
		// work item's id, or null when there is none. The result is stored on the structure before
		// it is returned.
		participantHierarchyStructure.setParticipantWorkItem(this.getAssignmentHelper().assignWorkItem(
				processContext,
				participantHierarchyStructure.getParticipantHierarchy().getId(),
				participantHierarchyStructure.getParticipantHierarchyLevel().getId(),
				participantHierarchyStructure.getParticipants(),
				processContext.getCurrentParticipant().getParticipantUserId(),
				timeValue,
				this.getAssignmentHelper().buildDataKey(processContext.getOriginalDataKeyStructure(), processContext.getCurrentTransition(), processContext.getCurrentActivity()),
				currentHierarchyLevel,
				currentHierarchyLevel + 1,
				currentHierarchyLevel,
				workItemTypeValueId,
				processContext.getCurrentTransition().getEventListId(), processContext.getCurrentRelatedWorkItemId(),
				responseWorkItemId,
				processContext.getCurrentWorkItem() == null ? null : processContext.getCurrentWorkItem().getId().getWorkItemId(),
				1));
		return participantHierarchyStructure.getParticipantWorkItem();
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

	@Override
	public DataKeyStructureDTO buildDataKeyStructure(
			final IProcessContext processContext) throws WorkflowException {
		return null;
	}
}
