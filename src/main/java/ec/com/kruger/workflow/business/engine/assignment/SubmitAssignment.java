/*
 * Places a work item in the current participant's submission queue, using the processing time set
 * on the current subject. assign checks the subject configuration and finds the hierarchy
 * structure of the current participant for the current activity. It loads the subject's processing
 * time value through the administrative business service, resolves it further, and has the
 * assignment helper create the item at the participant's level. The administrative service is
 * injected through the setter and must be set before assign runs; execute only logs and both
 * finders return null.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.TimeValueID;

import java.util.Collection;

/**
 * Clase para asignar tramite a la cola de remisiones del participante.
 */
public class SubmitAssignment extends AbstractAssignment {

	/** Para el acceso a la logica de negocio administrativa. */
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

	/**
	 * @return the workflowAdministratorBusiness
	 */
	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	/**
	 * @param workflowAdministratorBusiness
	 *            the workflowAdministratorBusiness to set
	 */
	public void setWorkflowAdministratorBusiness(
			final IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}

	/**
	 * Throws a RUNTIME error when the context has no subject configuration detail or that detail
	 * has no processing time value id. The context must also hold a current flow, activity,
	 * participant, transition and work item, all of which are read directly.
	 */
	@Override
	public WorkItemDTO assign(final IProcessContext processContext,
			final Long workItemTypeValueId,
			final Integer currentHierarchyLevelParam) throws WorkflowException {

		SubjectConfigurationDetailDTO currentSubjectConfiguration = null;
		currentSubjectConfiguration = processContext.getCurrentSubjectConfigurationDetail();
		if (currentSubjectConfiguration == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El asunto actual no puede ser nulo");
		}
		if (currentSubjectConfiguration.getProcessTimeValueId() == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El asunto actual debe tener un tiempo para tramite");
		}
		ParticipantHierarchyStructureDTO participantHierarchyStructure = null;
		Integer currentHierarchyLevel = currentHierarchyLevelParam;
		TimeValueDTO processTimeValue = null;
		TimeValueID timeValueID = null;

		WorkflowLogger.LOG.info("id de usuario de tramite: {}", processContext.getCurrentParticipant().getParticipantUserId());
		// The structure is looked up by the current participant's id rather than by user id, with
		// false as the flag.
		participantHierarchyStructure = super.getWorklistBusiness().findParticipantStructureByParticipant(processContext.getCurrentActivity(),
				processContext.getCurrentParticipant().getId(), false);
		//obtenemos el tiempo para tramite.
		timeValueID = new TimeValueID();
		// The time value key takes its company from the current flow and its id from the subject
		// detail.
		timeValueID.setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
		timeValueID.setTimeValueId(processContext.getCurrentSubjectConfigurationDetail().getProcessTimeValueId());
		processTimeValue = workflowAdministratorBusiness.findTimeValueByID(timeValueID, true);

		// The loaded subject time value is the starting value for the resolution, keyed by both
		// companies, the activity, the hierarchy and its level, with ACTIVE status; the result
		// replaces it.
		processTimeValue = this.findTimeValue(processContext, processTimeValue,
				processContext.getCurrentActivity().getId().getCompanyId(), 
				participantHierarchyStructure.getParticipantHierarchy().getId().getCompanyId(),
				processContext.getCurrentActivity().getId().getActivityId(),
				participantHierarchyStructure.getParticipantHierarchy().getId().getParticipantHierarchyId(),
				participantHierarchyStructure.getParticipantHierarchyLevel().getId().getParticipantHierarchyLevelId(),
				WorkflowStatusValue.ACTIVE.getStatusValue(),
				true);
		// The participant's own level replaces the passed level, so level 1 is sent below as 1, 2,
		// 1.
		currentHierarchyLevel = participantHierarchyStructure.getParticipantHierarchyLevel().getLevel();
		// The current work item's id is passed as the related id, and its response and previous
		// ids are carried over unchanged. The data key comes from the original data key structure.
		participantHierarchyStructure.setParticipantWorkItem(this.getAssignmentHelper().assignWorkItem(
				processContext,
				participantHierarchyStructure.getParticipantHierarchy().getId(),
				participantHierarchyStructure.getParticipantHierarchyLevel().getId(),
				participantHierarchyStructure.getParticipants(),
				processContext.getCurrentParticipant().getParticipantUserId(),
				processTimeValue,
				this.getAssignmentHelper().buildDataKey(processContext.getOriginalDataKeyStructure(), processContext.getCurrentTransition(), processContext.getCurrentActivity()),
				currentHierarchyLevel,
				currentHierarchyLevel + 1,
				currentHierarchyLevel,
				workItemTypeValueId,
				processContext.getCurrentTransition().getEventListId(),
				processContext.getCurrentWorkItem().getId().getWorkItemId(),
				processContext.getCurrentWorkItem().getResponseWorkItemId(),
				processContext.getCurrentWorkItem().getPreviousWorkItemId(),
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
