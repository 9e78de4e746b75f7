/*
 * Implements the work item persistence contract by forwarding each call to one of two DAO objects:
 * WorkItemH serves every method except findHistoricWorkItem, which uses HistoricWorkItemH. Both
 * DAOs are injected through setters and must be set before any call, since each method
 * dereferences its DAO without a null check. Only findWorkItem, updateWorkItem and
 * findHistoricWorkItem catch exceptions; they log the cause and rethrow it as WorkflowException.
 * All other methods return the DAO result directly and let its exceptions pass through unwrapped.
 */
package ec.com.kruger.workflow.persistence.worklist;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.kruger.workflow.persistence.hibernate.dao.HistoricWorkItemH;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemH;

import java.util.Collection;
import java.util.List;

public class WorkItemPersistence implements IWorkItemPersistence {

	/**
	 * Receives every call except findHistoricWorkItem, including the paginated historic search.
	 */
	private WorkItemH workItemH;
	/**
	 * Read only by findHistoricWorkItem.
	 */
	private HistoricWorkItemH historicWorkItemH;

	public WorkItemH getWorkItemH() {
		return workItemH;
	}

	public void setWorkItemH(WorkItemH workItemH) {
		this.workItemH = workItemH;
	}

	public HistoricWorkItemH getHistoricWorkItemH() {
		return historicWorkItemH;
	}

	public void setHistoricWorkItemH(HistoricWorkItemH historicWorkItemH) {
		this.historicWorkItemH = historicWorkItemH;
	}

	@Override
	public Collection<WorkItemDTO> findWorkItem(WorkItemDTO workItem) throws WorkflowException {
		try {
			// The DTO itself is the search criteria, and the two boolean flags are fixed at true
			// and false for every call.
			return workItemH.findBySimpleCriteriaQuery(workItem, true, false);
		} catch (Exception ex) {
			// Logging before wrapping records the stack trace even if a caller discards the
			// WorkflowException.
			WorkflowLogger.LOG.error(":.Error ", ex);
			// Checked and runtime exceptions alike are converted, so callers of this method see
			// only WorkflowException.
			throw new WorkflowException(ex);
		}
	}

	@Override
	public void updateWorkItem(WorkItemDTO workItem) throws WorkflowException {
		try {
			workItemH.actualizarObjeto(workItem);
		} catch (Exception ex) {
			WorkflowLogger.LOG.error(":.Error ", ex);
			throw new WorkflowException(ex);
		}
	}

	@Override
	public int updateWorkItemByID(WorkItemDTO workItem, String[] workItemProperties) throws WorkflowException {
		// No try/catch here, so a runtime failure in updateByID reaches the caller unwrapped; the
		// third argument is always true.
		return getWorkItemH().updateByID(workItem, workItemProperties, true);

	}

	@Override
	public void updateWorkItemIsOpen(Long workItemId, Boolean newIsOpenState) throws WorkflowException {
		// The parameter is named newIsOpenState here but isOpen in the interface; the value is
		// forwarded unchanged.
		getWorkItemH().updateWorkItemIsOpen(workItemId, newIsOpenState);

	}

	@Override
	public Collection<WorkItemDTO> findWorkItemsById(Collection<Long> workItemIds) throws WorkflowException {
		return getWorkItemH().findWorkItemsById(workItemIds);

	}

	@Override
	public void closeUnfinishedWorkitems(Long[] workItemIds) throws WorkflowException {
		// Calls the DAO's closeRelatedWorkitems rather than a method of the same name, passing the
		// id array as is.
		getWorkItemH().closeRelatedWorkitems(workItemIds);

	}

	@Override
	public Collection<HistoricWorkItemDTO> findHistoricWorkItem(HistoricWorkItemDTO historicWorkItem) throws WorkflowException {
		try {
			// Uses the same fixed flags as findWorkItem, but the query runs against
			// historicWorkItemH.
			return historicWorkItemH.findBySimpleCriteriaQuery(historicWorkItem, true, false);
		} catch (Exception ex) {
			WorkflowLogger.LOG.error(":.Error ", ex);
			throw new WorkflowException(ex);
		}
	}

	@Override
	public WorkItemDTO findWorkItemByPreviousWorkItem(String processCode, Long ownerParticipantId, List<Long> workItemIds) {
		return getWorkItemH().findWorkItemByPreviousWorkItem(processCode, ownerParticipantId, workItemIds);

	}

	@Override
	public Collection<WorkItemDTO> findWorkItemsBytransition(Long activityId) {
		return getWorkItemH().findWorkItemsBytransition(activityId);
	}

	@Override
	public WorkItemDTO findWorkItemByPreviousWorkItemActivity(Long previousWorkItemId, List<Long> workItemIds) {
		return getWorkItemH().findWorkItemByPreviousWorkItemActivity(previousWorkItemId, workItemIds);
	}

	@Override
	public void updateWorkItemOwnerParticipant(Long absentParticipantId, Long replacementParticipantId, Long flowId) throws WorkflowException {
		// Reads the field directly instead of calling the getter, as do the methods below; the two
		// differ only if getWorkItemH is overridden.
		workItemH.updateWorkItemOwnerParticipant(absentParticipantId, replacementParticipantId, flowId);
	}

	@Override
	public WorkItemDTO findWorkItemByWorkItemId(Integer companyId, Long workItemId) throws WorkflowException {
		return workItemH.findWorkItemByWorkItemId(companyId, workItemId);
	}

	@Override
	public Collection<WorkItemDTO> findWorkItems(String processCode, Long ownerParticipantId, Long transitionId, Collection<Long> workitemTypes) throws WorkflowException {
		return workItemH.findWorkItems(processCode, ownerParticipantId, transitionId, workitemTypes);
	}

	@Override
	public Collection<WorkItemDTO> findAssignedWorkItemsForParticipant(Collection<String> processCodes, String participantUserId, boolean insideSplitJoinSection) throws WorkflowException {
		return workItemH.findAssignedWorkItemsForParticipant(processCodes, participantUserId, insideSplitJoinSection);
	}

	@Override
	public SearchResultDTO<WorkItemDataDTO> findPaginatedHistoricWorkItems(WorkListSearchTemplateDTO workItemsSearchTemplate, Boolean inHistoricTables, Collection<Long> notInWorkItemIds) throws WorkflowException {
		// The paginated historic search goes to workItemH, not to historicWorkItemH, with
		// inHistoricTables passed on for the DAO to act on.
		return workItemH.findPaginatedHistoricWorkItems(workItemsSearchTemplate, inHistoricTables, notInWorkItemIds);
	}

	@Override
	public Collection<WorkItemDTO> findWorkItems(Integer companyId, String processCode, Boolean isOpen) throws WorkflowException {
		return workItemH.findWorkItems(companyId, processCode, isOpen);
	}

}
