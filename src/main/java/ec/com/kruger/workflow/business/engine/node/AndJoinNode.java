/*
 * Joins the branches of a split, tracking them by activity within the flow instance. entryNode
 * collects the ids of open work items at the related split activity and any open work item at this
 * join. createJoinWorkItem then reuses that join item or builds one owned by the first split
 * item's owner. Next, it checks whether any split item still has an open NORMAL or COMMENT child
 * whose transition does not lead to a split activity. If none does, every open split item is left
 * through the split node, and execute advances the join item along the first transition.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.WorkItemID;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class AndJoinNode extends AbstractNode {

	@Override
	public void buildDataKey(IProcessContext processContext) throws WorkflowException {
		WorkflowLogger.LOG.debug("BuildDataKey Method");
	}

	@Override
	public void entryNode(IProcessContext processContext) throws WorkflowException {
		// Serializes entries on this node instance so that the search, the join creation and the
		// count for one arrival finish before another starts.
		synchronized (this) {
			WorkflowLogger.LOG.info("INGRESA NODO DE AND JOIN {}",WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT);
			Collection<Long> splitWorkItemsIds;
			Collection<WorkItemDTO> splitWorkItems;
			Collection<WorkItemDTO> joinWorkItems;
			WorkItemDTO joinWorkItem = null;
			WorkItemDTO workItemSearchTemplate;
			Collection<WorkItemDTO> workItems;
			Integer totalSplitWorkItems = 0;
			try {
				// Encontrar el split relacionado con el join
				splitWorkItemsIds= getWorklistBusiness().findUnfinishedWorkItemsIds(processContext.getCurrentFlowInstance().getId(),processContext.getCurrentActivity().getRelatedActivityId(), Boolean.FALSE, Boolean.TRUE);
				joinWorkItems = getWorklistBusiness().findUnfinishedWorkItems(processContext.getCurrentFlowInstance().getId(),processContext.getCurrentActivity().getId().getActivityId(), Boolean.FALSE, Boolean.TRUE);
				// Runs before the count so that the same join item can become the current work
				// item once the join fires.
				joinWorkItem = createJoinWorkItem(processContext, splitWorkItemsIds, joinWorkItems);
				workItemSearchTemplate = new WorkItemDTO();
				workItemSearchTemplate.setId(new WorkItemID());
				workItemSearchTemplate.getId().setCompanyId(processContext.getCurrentFlowInstance().getId().getCompanyId());
				workItemSearchTemplate.setProcessCode(processContext.getCurrentFlowInstance().getId().getProcessCode());
				workItemSearchTemplate.isNull("activityEndDate");
				CriteriaSearch criteriaIn= new CriteriaSearch();
				// Children are counted only if they are open NORMAL or COMMENT items. The
				// transition-target filter set next also excludes items that lead into a split
				// activity, so nested split items do not keep this join waiting.
				criteriaIn.addCriteriaSearchParameter(new CriteriaSearchParameter("workItemTypeValueId", ComparatorTypeEnum.IN_COMPARATOR, new Long[]{WorkflowWorkItemType.NORMAL, WorkflowWorkItemType.COMMENT}));
				workItemSearchTemplate.setCriteriaSearch(criteriaIn);
				workItemSearchTemplate.setTransition(new TransitionDTO());
				CriteriaSearch criteriaSearch = new CriteriaSearch();
				criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("activityTypeValueId", ComparatorTypeEnum.NOT_EQUAL_COMPARATOR, new Long[]{WorkflowActivityType.WORKFLOW_SPLIT}));
				workItemSearchTemplate.getTransition().setActivityTo(new ActivityDTO());
				workItemSearchTemplate.getTransition().getActivityTo().setCriteriaSearch(criteriaSearch);
				// Stops at the first split item that has open children. The total is only tested
				// against zero, so it holds that one group's size rather than a sum. Example:
				// split items 5 and 6 with 0 and 2 open children give 2, and the join waits.
				for (Long currentWorkItemId : splitWorkItemsIds) {
					workItemSearchTemplate.setRelatedWorkItemId(currentWorkItemId);
					workItems = getWorklistBusiness().findWorkItem(workItemSearchTemplate);
					if(CollectionUtils.isNotEmpty(workItems)){
						totalSplitWorkItems = totalSplitWorkItems+workItems.size();
						break;
					}
				}
				 // En caso de que a partir de cada split work item, se haya comtinuado realiza el join
				if (totalSplitWorkItems == 0) {
					ActivityID splitActivityID = new ActivityID();
					splitActivityID.setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
					splitActivityID.setActivityId(processContext.getCurrentActivity().getRelatedActivityId());
					ActivityDTO splitActivity = getWorkflowAdministratorBusiness().findActivityByID(splitActivityID, WorkflowStatusValue.ACTIVE);
					if (splitActivity == null) {
						throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"no existe una actividad split para la actividad: "+processContext.getCurrentActivity().getId().getActivityId());
					}
					WorkflowLogger.LOG.info("split_activity: {}",splitActivity.getId().getActivityId());
					// Split items are fetched again as full DTOs. Each one becomes the current
					// work item in turn and is finished through the split node's leaveNode.
					splitWorkItems = getWorklistBusiness().findUnfinishedWorkItems(processContext.getCurrentFlowInstance().getId(),processContext.getCurrentActivity().getRelatedActivityId(), Boolean.FALSE, Boolean.TRUE);
					if (CollectionUtils.isNotEmpty(splitWorkItems)) {
						WorkflowLogger.LOG.info("split_workItem para finalizar: {}",splitWorkItems.size());
						for (WorkItemDTO currentSplitWorkItem : splitWorkItems) {
							processContext.setCurrentWorkItem(currentSplitWorkItem);
							((INode) getNodes().getValue(splitActivity)).leaveNode(processContext);
						}
					}
					//Preparar para la ejecucion del join
					processContext.setCurrentWorkItem(joinWorkItem);
					// The join item replaces the last split item as the current work item, so
					// execute finishes it and moves on.
					execute(processContext);
				}
			} catch (Exception e) {
				throw new WorkflowException(e);
			} finally {
				splitWorkItemsIds = null;
				splitWorkItems = null;
				workItemSearchTemplate = null;
				joinWorkItem = null;
				workItems =null;
				joinWorkItems = null;
			}
		}
	}

	@Override
	public void execute(IProcessContext processContext)
			throws WorkflowException {
		WorkflowLogger.LOG.info("iNGRESA EN EL METODO EXECUTE");
		// Needs at least one outgoing transition. With several, the first value from the map's
		// iterator gives both the action name and the transition.
		if (MapUtils.isEmpty(processContext.getCurrentTransitionMap())) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "No existen transiciones configuradas desde la actividad "+ processContext.getCurrentActivity().getId().getActivityId());
		}
		processContext.setCurrentAction(processContext.getCurrentTransitionMap().values().iterator().next().getName());
		processContext.setCurrentTransition(processContext.getCurrentTransitionMap().values().iterator().next());
		leaveNode(processContext);
	}

	@Override
	public void leaveNode(IProcessContext processContext) throws WorkflowException {
		ActivityDTO nextActivity = null;
		try {
			// Finds the next activity for the current action. It then finishes the current work
			// item as the current user, records the previous activity, clears the data key and
			// enters the next node recursively.
			nextActivity = getWorkflowAdministratorBusiness().findNextActivity(processContext.getCurrentTransitionMap(), processContext.getCurrentAction());
			if(nextActivity ==null){
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"No existe una actividad desde: "+processContext.getCurrentActivity().getName()+", con la accion: "+processContext.getCurrentAction());
			}
			getWorkItemBusiness().finalizeWorkItem(processContext.getCurrentWorkItem(),processContext.getCurrentUser().getUserId(), null, true);
			processContext.setPreviousActivity(processContext.getCurrentActivity());
			processContext.setCurrentActivityWithTransitions(nextActivity);
			processContext.setCurrentDataKey(null);
			WorkflowLogger.LOG.info("SALE NODO DE AND JOIN {}",WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT);
			((INode) getNodes().getValue(nextActivity)).entryNode(processContext);
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			nextActivity = null;
		}
	}

	/**
	 * Returns the first existing join item if there is one. Otherwise, when split ids exist, it
	 * reads the first split item to take its owner as the chosen user and builds a new NORMAL join
	 * item. It returns null when both collections are empty.
	 */
	public WorkItemDTO createJoinWorkItem(IProcessContext processContext,Collection<Long> splitWorkItemsIds, Collection<WorkItemDTO> joinWorkItems) throws WorkflowException {
		WorkItemDTO joinWorkItem = null;
		if (CollectionUtils.isEmpty(joinWorkItems)) {
			WorkflowLogger.LOG.info(">>join_work_item: es vacio");
			if (CollectionUtils.isNotEmpty(splitWorkItemsIds)) {
				WorkflowLogger.LOG.info(">>join_work_item: {}",splitWorkItemsIds.iterator().next());
				WorkItemDTO workItemSearchTemplate = new WorkItemDTO();
				workItemSearchTemplate.setId(new WorkItemID());
				workItemSearchTemplate.getId().setCompanyId(processContext.getCurrentFlowInstance().getId().getCompanyId());
				workItemSearchTemplate.getId().setWorkItemId(splitWorkItemsIds.iterator().next());
				workItemSearchTemplate.setProcessCode(processContext.getCurrentFlowInstance().getId().getProcessCode());
				workItemSearchTemplate.setOwnerParticipant(new ParticipantDTO());
				Collection<WorkItemDTO> workItems= getWorklistBusiness().findWorkItem(workItemSearchTemplate);
				// Expects the first split id to match an item. An empty result makes next() throw
				// before the join item is built.
				processContext.setChooseUserId(workItems.iterator().next().getOwnerParticipant().getParticipantUserId());
				// The related work item id is cleared in the context before buildWorkItem runs,
				// and it stays null for the rest of this entry.
				processContext.setCurrentRelatedWorkItemId(null);
				joinWorkItem = buildWorkItem(processContext, WorkflowWorkItemType.NORMAL, 0);
			}
		} else {
			joinWorkItem = joinWorkItems.iterator().next();
		}
		return joinWorkItem;
	}

}
