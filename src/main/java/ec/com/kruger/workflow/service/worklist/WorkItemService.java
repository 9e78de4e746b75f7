/*
 * Exposes work-item operations by forwarding each call, with its arguments in the same order, to
 * an injected IWorkItemBusiness and returning its result or letting its WorkflowException
 * propagate. No logic or state lives here apart from that one delegate. The delegate must be set
 * through setWorkItemBusiness before any service method runs.
 */
package ec.com.kruger.workflow.service.worklist;

import ec.com.kruger.workflow.business.worklist.IWorkItemBusiness;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;

import java.util.Collection;

/**
 * Contiene la implementación de los servicios que ofrecerá el motor.
 */

public class WorkItemService implements IWorkItemService {
	
	/**
	 * The only collaborator. It stays null until the setter runs, and every method dereferences
	 * it, so an earlier call throws NullPointerException.
	 */
	private IWorkItemBusiness workItemBusiness;
	
	public IWorkItemBusiness getWorkItemBusiness() {
		return workItemBusiness;
	}
	/**
	 * Injection point for the delegate. A replacement takes effect on the next call, because no
	 * method keeps its own reference.
	 */
	public void setWorkItemBusiness(IWorkItemBusiness workItemBusiness) {
		this.workItemBusiness = workItemBusiness;
	}

	/**
	 * transFinalizeWorkItem
	 * @param companyId
	 * @param workItemId
	 * @param userId
	 * @param workItemTypeValueId
	 * @param finalizeRelatedWorkItems
	 * @throws WorkflowException 
	 */
	public void transFinalizeWorkItem(Integer companyId, Long workItemId,
			String userId, Long workItemTypeValueId,
			boolean finalizeRelatedWorkItems) throws WorkflowException {
		
		// Arguments go through unchanged, with userId before workItemTypeValueId. The
		// finalizeRelatedWorkItems flag is passed as given.
		getWorkItemBusiness().finalizeWorkItem(companyId, workItemId, userId, 
				workItemTypeValueId, finalizeRelatedWorkItems);

	}

	/**
	 * transFinalizeWorkItems
	 * @param companyId
	 * @param workItemsIds
	 * @param workItemTypeValueId
	 * @param userId
	 * @param finalizeRelatedWorkItems
	 * @throws WorkflowException 
	 */
	public void transFinalizeWorkItems(Integer companyId, Collection<Long> workItemsIds, 
			Long workItemTypeValueId, String userId, boolean finalizeRelatedWorkItems) throws WorkflowException {
		
		// Here workItemTypeValueId comes before userId, the reverse of the single-item variant,
		// and it is forwarded in that same order.
		getWorkItemBusiness().finalizeWorkItems(companyId, workItemsIds, workItemTypeValueId, userId, 
				finalizeRelatedWorkItems);

	}

	/**
	 * findRelatedWorkItemFromSplit
	 * @param workItemDTO
	 * @param workItemTypeValuesForSplitIds
	 * @return Collection<WorkItemDTO>
	 * @throws WorkflowException 
	 */
	public Collection<WorkItemDTO> findRelatedWorkItemFromSplit (WorkItemDTO workItemDTO, Long[] workItemTypeValuesForSplitIds) throws WorkflowException {		
		// Java picks this overload or the WorkItemDataDTO one by the static type of the first
		// argument. A bare null literal would not compile because the call is ambiguous.
		return getWorkItemBusiness().findRelatedWorkItemFromSplit(workItemDTO, workItemTypeValuesForSplitIds);
	}

	/**
	 * findRelatedWorkItemFromSplit
	 * @param workItemData
	 * @param workItemTypeValuesForSplitIds
	 * @return Collection<WorkItemDTO>
	 * @throws WorkflowException 
	 */
	public Collection<WorkItemDTO> findRelatedWorkItemFromSplit (WorkItemDataDTO workItemData, Long[] workItemTypeValuesForSplitIds) throws WorkflowException {		
		// Same lookup as the WorkItemDTO overload, but it starts from a WorkItemDataDTO and still
		// returns WorkItemDTO results.
		return getWorkItemBusiness().findRelatedWorkItemFromSplit(workItemData, workItemTypeValuesForSplitIds);
	}

	/*(non-Javadoc)
	 * @see ec.com.kruger.workflow.service.worklist.IWorkItemService#transUpdateWorkItem(ec.com.kruger.workflow.dto.WorkItemDTO)
	 */
	public void transUpdateWorkItem(WorkItemDTO workItem) throws WorkflowException {
		// The business method called is updateWorkItemIsOpen. The general updateWorkItem is
		// reached through transUpdateWorkItemValues.
		getWorkItemBusiness().updateWorkItemIsOpen(workItem);
	}

	/*(non-Javadoc)
	 * @see ec.com.kruger.workflow.service.worklist.IWorkItemService#transUpdateWorkItemValues(ec.com.kruger.workflow.dto.WorkItemDTO)
	 */
	public void transUpdateWorkItemValues(WorkItemDTO workItem) throws WorkflowException {
		// Forwards to updateWorkItem rather than updateWorkItemIsOpen.
		getWorkItemBusiness().updateWorkItem(workItem);
	}
	
	public Collection<WorkItemDTO> findWorkItem(WorkItemDTO searchTemplate) throws WorkflowException {
		// The search template is handed on unchanged.
		return getWorkItemBusiness().findWorkItem(searchTemplate);
	}

	public Collection<WorkItemDTO> findWorkItemsById(Collection<Long> workItemIds) throws WorkflowException {
		return getWorkItemBusiness().findWorkItemsById(workItemIds);
	}
	
	/**
	 * 
	 * @param processCode
	 * @throws WorkflowException 
	 */
	public void closeUnfinishedWorkitems (String processCode) throws WorkflowException {
		// Only the process code is forwarded, so the choice of which work items count as
		// unfinished is made by the delegate.
		getWorkItemBusiness().closeUnfinishedWorkitems(processCode);
	}

	/**
	 * 
	 * @param processCode
	 * @return
	 * @throws WorkflowException 
	 */
	public WorkItemDTO findWorkItemByPreviousWorkItem(String processCode, Long ownerParticipantId, Long activityId) throws WorkflowException {
		
		// Three-argument overload. The four-argument one below also passes flowId.
		return getWorkItemBusiness().findWorkItemByPreviousWorkItem(processCode, ownerParticipantId, activityId);
	}


	/**
	 * @param companyId
	 * @param workItemId
	 * @return
	 * @throws WorkflowException 
	 */
	public WorkItemDTO findWorkItemByWorkItemId(Integer companyId, Long workItemId) throws WorkflowException {
		
		// Reads the field directly instead of calling getWorkItemBusiness(), so a subclass that
		// overrides the getter is not consulted here. The same holds at the lines that call
		// findWorkItems and the four-argument lookup.
		return workItemBusiness.findWorkItemByWorkItemId(companyId, workItemId);
	}

	/**
	 * @param processCode
	 * @return
	 * @throws WorkflowException 
	 */
	public Collection<WorkItemDTO> findWorkItems(String processCode, Long ownerParticipantId,
			Long transitionId, Collection<Long> workitemTypes) throws WorkflowException {
		
		return workItemBusiness.findWorkItems(processCode, ownerParticipantId, transitionId, workitemTypes);
	}
	
	/**
	 * findAssignedWorkItemsForParticipant
	 * @param processCodes
	 * @param participantUserId
	 * @param isInsideSplitJoinSection
	 * @return Collection<WorkItemDTO>
	 * @throws WorkflowException 
	 */
	public Collection<WorkItemDTO> findAssignedWorkItemsForParticipant (Collection<String> processCodes, 
			String participantUserId, boolean isInsideSplitJoinSection) throws WorkflowException {

		// The isInsideSplitJoinSection flag is forwarded as a primitive, so it is never null.
		return getWorkItemBusiness().findAssignedWorkItemsForParticipant(processCodes, participantUserId, isInsideSplitJoinSection);
	}


	/**
	 * 
	 * @param processCode
	 * @return
	 * @throws WorkflowException 
	 */
	public WorkItemDTO findWorkItemByPreviousWorkItem(String processCode, Long ownerParticipantId, Long activityId, Long flowId) throws WorkflowException {
		
		// The four-argument variant adds flowId to the lookup used by the three-argument overload.
		return workItemBusiness.findWorkItemByPreviousWorkItem(processCode, ownerParticipantId, activityId, flowId);
	}

}
