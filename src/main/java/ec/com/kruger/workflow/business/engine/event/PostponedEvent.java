/*
 * Attaches each newly created work item to its company's default work-item group. The
 * context-based execute looks up that group with findGroup. If a group exists, it creates an
 * active group/work-item link whose user is the work item's registering user. The two other
 * execute overloads do nothing, and every overload returns null. Both business collaborators are
 * injected through setters and must be set before execute runs.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowGroups;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.EventDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.GroupWorkItemDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.GroupID;
import ec.com.kruger.workflow.dto.id.GroupWorkItemID;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

public class PostponedEvent extends AbstractEvent {

	private IWorklistBusiness worklistBusiness;
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	public void setWorkflowAdministratorBusiness(IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}

	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}

	public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}

	/**
	 * Builds a query template from the company id and relation code and returns the first group
	 * found. It returns null when the result is null or empty. With several matches, the chosen
	 * group depends on the iteration order of the returned collection.
	 */
	private GroupDTO findGroup(Integer companyId, String relationCode) throws WorkflowException {
		GroupDTO groupTemplate = new GroupDTO();
		groupTemplate.setId(new GroupID());
		groupTemplate.getId().setCompanyId(companyId);
		groupTemplate.setRelationCode(relationCode);
		Collection<GroupDTO> groupCollection = getWorkflowAdministratorBusiness().findGroups(groupTemplate);
		if (CollectionUtils.isNotEmpty(groupCollection)) {
			return groupCollection.iterator().next();
		} else {
			return null;
		}
	}

	@Override
	public Object execute(IProcessContext processContext, EventDTO currentEvent, WorkItemDTO currentCreatedWorkItem, WorkItemDTO previousWorkItem,
			ParticipantDTO currentParticipant) throws WorkflowException {
		GroupDTO groupDTO = null;
		GroupWorkItemDTO groupWorkItemDTO = null;
		try {
			// The company comes from the current flow's id; if that company has no default group,
			// the event does nothing.
			groupDTO = findGroup(processContext.getCurrentFlow().getId().getCompanyId(), WorkflowGroups.WORK_ITEMS_DEFAULT_GROUP);
			if (groupDTO != null) {
				groupWorkItemDTO = new GroupWorkItemDTO();
				groupWorkItemDTO.setId(new GroupWorkItemID());
				groupWorkItemDTO.getId().setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
				// The link key combines the company, the found group and the created work item's
				// id.
				groupWorkItemDTO.getId().setGroupId(groupDTO.getId().getGroupId());
				groupWorkItemDTO.getId().setWorkItemId(currentCreatedWorkItem.getId().getWorkItemId());
				groupWorkItemDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
				// The link is recorded under the user who registered the work item, not under the
				// current participant.
				groupWorkItemDTO.setUserId(currentCreatedWorkItem.getRegisterUserId());
				getWorklistBusiness().createGroupWorkItem(groupWorkItemDTO);
			}
		} catch (Exception ex) {
			// Any failure, including a NullPointerException from absent context or work-item data,
			// is rethrown wrapped in WorkflowException.
			throw new WorkflowException(ex);
		} finally {
			groupDTO = null;
			groupWorkItemDTO = null;
		}
		return null;
	}

	@Override
	public Object execute(FlowInstanceDTO currentFlowInstance, Collection<ParticipantDTO> currentParticipants, ConfigurationTimeDetailDTO configurationTimeDetail,
			Float percetageTrans) throws WorkflowException {
		// This time-based variant performs no work and returns null.
		return null;
	}

	@Override
	public Object execute(IProcessContext processContext, Long eventListId, Float percetageTrans) throws WorkflowException {
		// This event-list variant performs no work and returns null.
		return null;
	}

}
