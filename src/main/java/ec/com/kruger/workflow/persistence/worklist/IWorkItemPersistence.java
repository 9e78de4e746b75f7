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

/**
 * Persistence contract for work items and their historic copies; extends Serializable so an
 * implementation can be held in serialized state.
 */
public interface IWorkItemPersistence extends Serializable {

	public Collection<WorkItemDTO> findWorkItem(WorkItemDTO workItem) throws WorkflowException;

	public void updateWorkItem(WorkItemDTO workItem) throws WorkflowException;

	public int updateWorkItemByID(WorkItemDTO workItem, String[] workItemProperties) throws WorkflowException;

	public void updateWorkItemIsOpen(Long workItemId, Boolean isOpen) throws WorkflowException;

	public Collection<WorkItemDTO> findWorkItemsById(Collection<Long> workItemIds) throws WorkflowException;

	/**
	 * Closes the work items with the given ids; the implementation delegates to a method named
	 * closeRelatedWorkitems.
	 */
	public void closeUnfinishedWorkitems(Long[] workItemIds) throws WorkflowException;

	public Collection<HistoricWorkItemDTO> findHistoricWorkItem(HistoricWorkItemDTO historicWorkItem) throws WorkflowException;

	/**
	 * Does not declare WorkflowException, so callers see only unchecked failures from this lookup.
	 */
	public WorkItemDTO findWorkItemByPreviousWorkItem(String processCode, Long transitionId, List<Long> incomingActivityIds);

	public Collection<WorkItemDTO> findWorkItemsBytransition(Long id);

	public WorkItemDTO findWorkItemByPreviousWorkItemActivity(Long workItemId, List<Long> activityIds);

	/**
	 * Moves ownership of work items from the old participant to the new one, limited to the given
	 * flow.
	 */
	public void updateWorkItemOwnerParticipant(Long newParticipantId, Long oldParticipantId, Long flowId) throws WorkflowException;

	public WorkItemDTO findWorkItemByWorkItemId(Integer companyId, Long workItemId) throws WorkflowException;

	/**
	 * Two overloads named findWorkItems exist; this one filters by process, activity, activity
	 * instance and activity types.
	 */
	public Collection<WorkItemDTO> findWorkItems(String processCode, Long activityId, Long instaceActivityId, Collection<Long> activityTypeIds) throws WorkflowException;

	public Collection<WorkItemDTO> findAssignedWorkItemsForParticipant(Collection<String> processCodes, String participantUserId, boolean activityActive) throws WorkflowException;

	public SearchResultDTO<WorkItemDataDTO> findPaginatedHistoricWorkItems(WorkListSearchTemplateDTO workItemsSearchTemplate, Boolean isAssignedWI, Collection<Long> flowsIds) throws WorkflowException;
	
	/**
	 * Overload keyed by company, the field passed as lastActivityInstBx_fk and the open flag.
	 */
	public Collection<WorkItemDTO> findWorkItems(Integer companyId, String lastActivityInstBx_fk, Boolean isOpen) throws WorkflowException;
}
