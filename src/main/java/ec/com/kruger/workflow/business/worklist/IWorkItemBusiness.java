/*
 * Declares the work item operations: search, finalization, hold, update, owner reassignment and
 * lookups by previous item or split. Every method declares WorkflowException, so implementations
 * report each failure through that one checked type. Several operations come in pairs that differ
 * only in how the item is identified, either by a WorkItemDTO or by company id plus item id. The
 * interface extends Serializable, so any implementing object can be serialized with its holder.
 */
package ec.com.kruger.workflow.business.worklist;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;

import java.io.Serializable;
import java.util.Collection;

/**
 * Because it extends Serializable, fields that implementations hold must be serializable or
 * transient for serialization to succeed.
 */
public interface IWorkItemBusiness extends Serializable {

	Collection<WorkItemDTO> findWorkItem(WorkItemDTO workItem) throws WorkflowException;

	/**
	 * First of two single-item finalize overloads; the other, further down, names the item by
	 * company id and work item id instead of by DTO.
	 */
	void finalizeWorkItem(WorkItemDTO workItem, String userId, Long workItemTypeValueId, boolean finalizeRelated) throws WorkflowException;

	/**
	 * Bulk form of finalization over a collection of work item ids, all given one type.
	 */
	void finalizeWorkItems(Integer companyId, Collection<Long> workItemIds, Long workItemTypeValueId, String modifierParticipant, boolean finalizeRelated) throws WorkflowException;

	void holdWorkitemOnWorkist(WorkItemDTO workitemDTO, String modifierParticipant) throws WorkflowException;

	/**
	 * Same parameters as the DTO overload apart from how the item is identified, so both paths
	 * should be kept in step when changed.
	 */
	void finalizeWorkItem(Integer companyId, Long workItemId, String userId, Long workItemTypeValueId, boolean finalizeRelated) throws WorkflowException;

	Collection<WorkItemDTO> findRelatedWorkItemFromSplit(WorkItemDataDTO workItemData, Long[] workItemTypeValuesForSplitIds) throws WorkflowException;

	/**
	 * Overload of the split lookup that starts from a WorkItemDTO rather than a WorkItemDataDTO;
	 * both filter with an array of type value ids.
	 */
	Collection<WorkItemDTO> findRelatedWorkItemFromSplit(WorkItemDTO workItemDTO, Long[] workItemTypeValuesForSplitIds) throws WorkflowException;

	void updateWorkItemIsOpen(WorkItemDTO workItem) throws WorkflowException;

	void updateWorkItem(WorkItemDTO workItem) throws WorkflowException;

	Collection<WorkItemDTO> findWorkItemsById(Collection<Long> workItemIds) throws WorkflowException;

	void closeUnfinishedWorkitems(String processCode) throws WorkflowException;

	/**
	 * Two overloads exist; the longer one also receives the flow id.
	 */
	WorkItemDTO findWorkItemByPreviousWorkItem(String processCode,
			Long ownerParticipantId, Long activityId) throws WorkflowException;

	/**
	 * Moves work item ownership from one participant id to another, scoped by a flow id.
	 */
	void updateWorkItemOwnerParticipant(Long absentParticipantId, Long replaceParticipantId, Long flowId)
	throws WorkflowException;

	WorkItemDTO findWorkItemByWorkItemId(Integer companyId, Long workitemId) throws WorkflowException;

	/**
	 * Filters by process code, owner participant, transition and a collection of work item type
	 * ids together.
	 */
	Collection<WorkItemDTO> findWorkItems(String processCode, Long ownerParticipantId, Long transitionId, Collection<Long> workitemTypes)
	throws WorkflowException;

	/**
	 * Takes several codes at once plus a flag marking whether the lookup is inside a split/join
	 * section.
	 */
	Collection<WorkItemDTO> findAssignedWorkItemsForParticipant(Collection<String> codes,
			String userId, boolean isInsideSplitJoinSection) throws WorkflowException;

	WorkItemDTO findWorkItemByPreviousWorkItem(String processCode, Long ownerParticipantId, Long activityId,
			Long flowId) throws WorkflowException;

}
