/*
 * Declares the persistence contract for work items: lookups by example, by id, by process and
 * participant, and by transition; updates of fields, the open flag and the owner participant; and
 * reads of historic work items. It extends Serializable, so an implementation can travel with
 * objects that are serialized. Most methods declare WorkflowException, but the three lookups by
 * previous work item or by transition declare none.
 */
package ec.com.kruger.workflow.persistence.worklist;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public interface IWorkItemPersistence extends Serializable {

	public Collection<WorkItemDTO> findWorkItem(WorkItemDTO workItem) throws WorkflowException;

	public void updateWorkItem(WorkItemDTO workItem) throws WorkflowException;

	/**
	 * The int result comes back unchanged from the DAO update call in WorkItemPersistence, and
	 * workItemProperties is handed to it as given.
	 */
	public int updateWorkItemByID(WorkItemDTO workItem, String[] workItemProperties) throws WorkflowException;

	public void updateWorkItemIsOpen(Long workItemId, Boolean isOpen) throws WorkflowException;

	public Collection<WorkItemDTO> findWorkItemsById(Collection<Long> workItemIds) throws WorkflowException;

	/**
	 * Implemented by passing the same array to the DAO method closeRelatedWorkitems, so the name
	 * differs between the two layers.
	 */
	public void closeUnfinishedWorkitems(Long[] workItemIds) throws WorkflowException;

	public Collection<HistoricWorkItemDTO> findHistoricWorkItem(HistoricWorkItemDTO historicWorkItem) throws WorkflowException;

	/**
	 * No throws clause, so an implementation can report failures here only through unchecked
	 * exceptions.
	 */
	public WorkItemDTO findWorkItemByPreviousWorkItem(String processCode, Long ownerParticipantId, List<Long> workItemIds);

	public Collection<WorkItemDTO> findWorkItemsBytransition(Long activityId);

	public WorkItemDTO findWorkItemByPreviousWorkItemActivity(Long previousWorkItemId, List<Long> workItemIds);

	public void updateWorkItemOwnerParticipant(Long absentParticipantId, Long replacementParticipantId, Long flowId) throws WorkflowException;

	public WorkItemDTO findWorkItemByWorkItemId(Integer companyId, Long workItemId) throws WorkflowException;

	/**
	 * Two overloads named findWorkItems exist; this one filters by process, owner participant,
	 * transition and work item types.
	 */
	public Collection<WorkItemDTO> findWorkItems(String processCode, Long ownerParticipantId, Long transitionId, Collection<Long> workitemTypes) throws WorkflowException;

	public Collection<WorkItemDTO> findAssignedWorkItemsForParticipant(Collection<String> processCodes, String participantUserId, boolean insideSplitJoinSection) throws WorkflowException;

	/**
	 * Returns a SearchResultDTO page rather than a plain collection; inHistoricTables and
	 * notInWorkItemIds go to the DAO unchanged.
	 */
	public SearchResultDTO<WorkItemDataDTO> findPaginatedHistoricWorkItems(WorkListSearchTemplateDTO workItemsSearchTemplate, Boolean inHistoricTables, Collection<Long> notInWorkItemIds) throws WorkflowException;
	
	/**
	 * Overload keyed by company, process code and the open flag.
	 */
	public Collection<WorkItemDTO> findWorkItems(Integer companyId, String processCode, Boolean isOpen) throws WorkflowException;
}
