/*
 * Closes an expired work item automatically or hands it on. execute loads the work item by company
 * and id. An open alert item is finalized directly under the administrator user id. Any other open
 * item is passed to the injected reassignment policy with the same arguments. The
 * assignment-related overrides each return null.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.AbstractAssignment;
import ec.com.kruger.workflow.business.message.IWorkflowMessageBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.WorkItemID;

import java.util.Collection;

public class ReassignmentActivityEventSimpleAutomaticFinalization extends AbstractAssignment {

	private IWorkflowMessageBusiness workflowMessageBusiness;
	private IEventExecutor eventExecutor;
	/**
	 * The policy that receives non-alert items. It must be injected before execute meets such an
	 * item, because it is called without a null check.
	 */
	private IReassignmentActivityEventPolicy reassignmentEvent;
	
	/**
	 * The getter and setter read and write this class's own field.
	 */
	@Override
	public IEventExecutor getEventExecutor() {
		return eventExecutor;
	}

	@Override
	public void setEventExecutor(IEventExecutor eventExecutor) {
		this.eventExecutor = eventExecutor;
	}

	public IWorkflowMessageBusiness getWorkflowMessageBusiness() {
		return workflowMessageBusiness;
	}

	public void setWorkflowMessageBusiness(IWorkflowMessageBusiness workflowMessageBusiness) {
		this.workflowMessageBusiness = workflowMessageBusiness;
	}

	public IReassignmentActivityEventPolicy getReassignmentEvent() {
		return reassignmentEvent;
	}

	public void setReassignmentEvent(IReassignmentActivityEventPolicy reassignmentEvent) {
		this.reassignmentEvent = reassignmentEvent;
	}

	/**
	 * Returns null; this class creates no work items and acts only through execute.
	 */
	@Override
	public WorkItemDTO assign(IProcessContext processContext, Long workItemTypeValueId, Integer currentHierarchyLevel)
			throws WorkflowException {
		return null;
	}

	@Override
	public void execute(Integer companyId, String systemId, String currentUserId, Long flowId,
						String processCode, Long workItemId, Integer currentHierarchyLevel, Integer nextHierarchyLevel,
						Integer initialHierarchyLevel, Long currentParticipantHierarchyId) throws WorkflowException {
		// The lookup template is built from the company and work item id only.
		WorkItemID workItemIDSearchTemplate = new WorkItemID();
		workItemIDSearchTemplate.setCompanyId(companyId);
		workItemIDSearchTemplate.setWorkItemId(workItemId);
		WorkflowLogger.LOG.info("... reasignacion finalizacion automatica**************");
		WorkflowLogger.LOG.info("____reasignacion: simple finalizacion automatica");

		WorkItemDTO currentWorkItem = super.getWorklistBusiness().findWorkItemById(workItemIDSearchTemplate);
		WorkflowLogger.LOG.info("_____workItem: {}", currentWorkItem);
		// Does nothing when the item is not found or already has an activity end date.
		if(currentWorkItem != null && currentWorkItem.getActivityEndDate() == null){
			// The item's type id must be non-null here, because it is unboxed for the comparison.
			if(currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.ALERT){
				// An open alert is closed directly under the administrator user id instead of
				// being reassigned.
				super.getWorkItemBusiness().finalizeWorkItem(currentWorkItem, WorkflowConstants.WORKFLOW_ADMINISTRATOR_USER_ID, null, true);
			}else{
				// Every argument is forwarded unchanged, so the policy sees the same company, work
				// item, user and hierarchy levels.
				this.reassignmentEvent.execute(companyId, systemId, currentUserId, flowId, processCode, workItemId,
						currentHierarchyLevel, nextHierarchyLevel, initialHierarchyLevel, currentParticipantHierarchyId);
			}
		}

	}

	@Override
	public Collection<ParticipantDTO> findOwnersParticipants(
			IProcessContext processContext) throws WorkflowException {
		return null;
	}

	@Override
	public DataKeyStructureDTO buildDataKeyStructure(IProcessContext processContext)
			throws WorkflowException {
		return null;
	}
}
