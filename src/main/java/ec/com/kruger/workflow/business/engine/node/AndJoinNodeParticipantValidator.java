/*
 * Synchronizes parallel branches that a split spread over several participants, letting the flow
 * go past the join only when the branches are done. entryNode runs under a lock on the node
 * instance. It finds the split work item and the join work item, then collects the task
 * participants who lead into the previous activity. It then counts their branch work items that
 * are still open. When the branches qualify, it closes the split through the split activity's node
 * and calls execute, which picks a transition and calls leaveNode. The finalizeAndJoin field
 * carries the close-out decision from entryNode to leaveNode, so leaveNode must run inside
 * entryNode, before the finally block resets it.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowAdvancedFlowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowTracingActivities;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionAssignmentType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.WorkflowValidationUtils;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.TransitionParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.WorkItemID;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * Nodo de sincronizacion paralela (AND JOIN PARTICIPANT)
 */
public class AndJoinNodeParticipantValidator extends AbstractNode {

    /**
     * Set to TRUE only inside entryNode, just before the split is closed, and read by leaveNode to
     * decide whether to finalize the join work item and enter an end activity; entryNode's finally
     * block always puts it back to FALSE.
     */
    Boolean finalizeAndJoin = Boolean.FALSE;

    @Override
    public void buildDataKey(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.debug("BuilDataKey Method");
    }

    @Override
    public void entryNode(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.info("Ingresa nodo AND JOIN NODE PARTICIPANT");
        // The lock is on this node instance, so two entries that reach this same instance at once
        // cannot both read the branch counts and both finalize the join; finalizeAndJoin is shared
        // instance state for the same reason.
        synchronized (this) { 
        WorkItemDTO workItemInit = null;
        ActivityDTO nextActivity = null;
        WorkItemDTO splitWorkItem = null;
        WorkItemDTO joinWorkItem = null;
        Collection<Long> previosParticipantIds = new ArrayList<>();
        Collection<Long> activityParticipants = new ArrayList<>();
        Integer totalSplitWorkItems = 0;
        Collection<WorkItemDTO> unClosedWorkItems = null;
        Boolean isSend = Boolean.FALSE;
        try {
            // Query template for the split work item: same company and process, the work item id
            // the context names as related, NORMAL type, and an empty owner participant.
            workItemInit = new WorkItemDTO();
            workItemInit.setId(new WorkItemID());
            workItemInit.getId().setCompanyId(processContext.getCurrentFlowInstance().getId().getCompanyId());
            workItemInit.getId().setWorkItemId(processContext.getCurrentRelatedWorkItemId());
            workItemInit.setProcessCode(processContext.getCurrentFlowInstance().getId().getProcessCode());
            // Asks the search to match only work items whose activityEndDate is null.
            workItemInit.isNull("activityEndDate");
            workItemInit.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
            workItemInit.setOwnerParticipant(new ParticipantDTO());
            Collection<WorkItemDTO> splitWorkItems = getWorklistBusiness().findWorkItem(workItemInit);
            // Takes the first match; if the search returns nothing, next() throws
            // NoSuchElementException, which the outer catch wraps in a WorkflowException.
            splitWorkItem = splitWorkItems.iterator().next();
            // findJoinWorkItem reuses and changes this same template, which is why a new template
            // is built further down for the branch query.
            joinWorkItem = findJoinWorkItem(processContext, workItemInit, splitWorkItem);
            // If no activity is reached with the current action, the SEND transition is tried
            // instead, and isSend makes the participant check pass without comparing participants.
            try {
                nextActivity = getWorkflowAdministratorBusiness().findNextActivity(processContext.getCurrentTransitionMap(),
                        processContext.getCurrentAction());
            } catch(WorkflowException e) {
                isSend = Boolean.TRUE;
                nextActivity = getWorkflowAdministratorBusiness().findNextActivity(processContext.getCurrentTransitionMap(),
                    WorkflowAdvancedFlowConstants.SEND_TRANSITION);
            }
            WorkflowLogger.LOG.info("Actividad despues and join: " + nextActivity.getId().getActivityId());
            // Template for the TASK participant assignments on transitions that lead into the
            // previous activity; their participant ids become the set of branch owners.
            TransitionParticipantHierarchyLevelDTO template = new TransitionParticipantHierarchyLevelDTO();
                template.setTransition(new TransitionDTO());
                template.getTransition().setActivityIdTo(processContext.getPreviousActivity().getId().getActivityId());
            template.getId().setAssignmentType(WorkflowTransitionAssignmentType.TASK);

            Collection<TransitionParticipantHierarchyLevelDTO> previousParticipants = getDataGestor().findObjects(template);
            for(TransitionParticipantHierarchyLevelDTO current : previousParticipants) {
                WorkflowLogger.LOG.info("Usuario actividad previa: " + current.getId().getParticipantId());
                previosParticipantIds.add(current.getParticipant().getId().getParticipantId());
            }
            // Branch work items: NORMAL items related to the split work item whose owner is one of
            // the previous participants. No end-date filter is applied here, so closed items come
            // back too.
            workItemInit = new WorkItemDTO();
            workItemInit.setId(new WorkItemID());
            workItemInit.setRelatedWorkItemId(splitWorkItem.getId().getWorkItemId());
            workItemInit.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
            workItemInit.setProcessCode(processContext.getCurrentFlowInstance().getId().getProcessCode());
            workItemInit.addCriteriaSearchParameter("ownerParticipantId",
                    ComparatorTypeEnum.IN_COMPARATOR, previosParticipantIds);
                unClosedWorkItems = getWorklistBusiness().findWorkItem(workItemInit);
            // Returns how many of those items, other than the join item, still lack an end date,
            // and fills activityParticipants with one owner id per such item, whether closed or
            // open.
            totalSplitWorkItems = validateUnClosedWorkItems(unClosedWorkItems, joinWorkItem, activityParticipants, totalSplitWorkItems);
                Boolean completeParticipant = verifyParticipantsNextActivity(nextActivity , previosParticipantIds,
                        previousParticipants, isSend);
                // When the participants differ, nothing further happens here: the split is not
                // closed and execute is not called.
                if(completeParticipant) {
                ActivityID splitActivityID = new ActivityID();
                splitActivityID.setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
                splitActivityID.setActivityId(processContext.getCurrentActivity().getRelatedActivityId());
                ActivityDTO splitActivity = getWorkflowAdministratorBusiness().findActivityByID(splitActivityID,
                        WorkflowStatusValue.ACTIVE);
                // The current activity's relatedActivityId must name an ACTIVE split activity;
                // otherwise a RUNTIME error is raised.
                if(splitActivity == null) {
                    throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                            "no existe una actividad split para la actividad: " + processContext.getCurrentActivity().getId().getActivityId());
                }
                // Example: three previous participants and three branch items besides the join
                // item, all with an end date, give a total of 0 and sizes 3 == 3, so the join
                // finalizes; if one of the three is still open, the total is 1 and the split stays
                // open, but execute still runs.
                if(totalSplitWorkItems == 0 && activityParticipants.size() == previosParticipantIds.size()) {
                    finalizeAndJoin = Boolean.TRUE;
                    // The split node's leaveNode works on the context's current work item, so the
                    // split item is put there first, and the join item and the split's own related
                    // id are restored afterwards.
                    processContext.setCurrentWorkItem(splitWorkItem);
                    ((INode)getNodes().getValue(splitActivity)).leaveNode(processContext);
                    processContext.setCurrentWorkItem(joinWorkItem);
                    processContext.setCurrentRelatedWorkItemId(splitWorkItem.getRelatedWorkItemId());
                }
                // Cleared so that leaveNode and the next node start without the user chosen in
                // findJoinWorkItem or a leftover all-participants flag.
                processContext.setAssignmentDataAllParticipants(Boolean.FALSE);
                processContext.setChooseUserId(null);
                execute(processContext);
            }
        } catch (Exception e) {
            // Every failure, including the WorkflowException raised above, is rethrown wrapped in
            // a new WorkflowException.
            throw new WorkflowException(e);
        } finally {
            workItemInit = null;
            nextActivity = null;
            ActivityDTO splitActivity = null;
            ActivityID splitActivityID = null;
            splitWorkItem = null;
            joinWorkItem = null;
            TransitionParticipantHierarchyLevelDTO template = null;
            Collection<WorkItemDTO> splitWorkItems = null;
            Collection<TransitionParticipantHierarchyLevelDTO> previousParticipants = null;
            unClosedWorkItems = null;
            previosParticipantIds = null;
            // Safe to reset here because leaveNode, reached through execute, has already read the
            // flag inside the try block.
            finalizeAndJoin = Boolean.FALSE;
            }
        }
    }

    @Override
    public void leaveNode(IProcessContext processContext) throws WorkflowException {
        ActivityDTO nextActivity = null;
        try {
            // The action was set by execute to the name of the first transition in the map.
            nextActivity = getWorkflowAdministratorBusiness().findNextActivity(processContext.getCurrentTransitionMap(),
                    processContext.getCurrentAction());
            if (nextActivity == null) {
                throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                        "No existe una actividad desde: " + processContext.getCurrentActivity().getName() + ", con la accion: "
                                + processContext.getCurrentAction());
            }
            // The close-out path finalizes the context's current work item, which entryNode set
            // back to the join item. Otherwise only the related work item id is cleared.
            if (finalizeAndJoin) {
                getWorkItemBusiness().finalizeWorkItem(processContext.getCurrentWorkItem(), processContext.getCurrentUser()
                        .getUserId(), null, true);
            } else {
                processContext.setCurrentRelatedWorkItemId(null);
            }
            // The context moves forward one step. The current activity becomes the previous one,
            // and the next activity is loaded with its transitions.
            processContext.setPreviousActivity(processContext.getCurrentActivity());
            processContext.setCurrentActivityWithTransitions(nextActivity);
            processContext.setCurrentDataKey(null);
            // A name that contains the end marker, or equals it ignoring case, is treated as an
            // end activity.
            if (nextActivity.getName().contains(WorkflowTracingActivities.END_ACTIVITY)
                    || nextActivity.getName().equalsIgnoreCase(WorkflowTracingActivities.END_ACTIVITY)) {
                // An end activity is entered only on the close-out path, so a branch that arrives
                // while others are still open does not end the flow; any other activity is always
                // entered.
                if (finalizeAndJoin) {
                    ((INode) getNodes().getValue(nextActivity)).entryNode(processContext);
                }
            } else {
                ((INode) getNodes().getValue(nextActivity)).entryNode(processContext);
            }
            WorkflowLogger.LOG.info("SALE NODO DE AND JOIN PARTICIPANT VALIDATOR {}");
        } catch (Exception e) {
            throw new WorkflowException(e);
        } finally {
            nextActivity = null;
        }
    }

    @Override
    public void execute(IProcessContext processContext) throws WorkflowException {
        // A join with no outgoing transitions cannot go on, so a RUNTIME error is raised.
        if (MapUtils.isEmpty(processContext.getCurrentTransitionMap()))
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                    "No existen transiciones configuradas desde la actividad "
                            + processContext.getCurrentActivity().getId().getActivityId());
        // The first transition in the map's iteration order supplies both the action name and the
        // current transition; with several transitions, the one chosen depends on the map's order.
        processContext.setCurrentAction(processContext.getCurrentTransitionMap().values().iterator().next().getName());
        processContext.setCurrentTransition(processContext.getCurrentTransitionMap().values().iterator().next());
        this.leaveNode(processContext);
    }

    /**
     * Returns true without querying when the next activity is an end activity or the SEND fallback
     * was used. Otherwise it returns true only if the TASK participants on transitions leaving the
     * next activity match the previous participants in count and each of their ids is among the
     * previous ids.
     */
    private boolean verifyParticipantsNextActivity(ActivityDTO nextActivity, Collection<Long> previosParticipantIds,
            Collection<TransitionParticipantHierarchyLevelDTO> previousParticipants, boolean isSend) {
        Boolean completeParticipant = Boolean.TRUE;
        if(!nextActivity.getName().contains(WorkflowTracingActivities.END_ACTIVITY)
            && !nextActivity.getName().equalsIgnoreCase(WorkflowTracingActivities.END_ACTIVITY)
            && !isSend){
            TransitionParticipantHierarchyLevelDTO template = new TransitionParticipantHierarchyLevelDTO();
                template.setTransition(new TransitionDTO());
            template.getTransition().setActivityIdFrom(nextActivity.getId().getActivityId());
            template.getId().setAssignmentType(WorkflowTransitionAssignmentType.TASK);
            Collection<TransitionParticipantHierarchyLevelDTO> nextParticipants = getDataGestor().findObjects(template);
            // Different counts fail at once. With equal counts, one id missing from the previous
            // set also fails; for example, previous {1,2} against next {1,3} gives false.
            if(previousParticipants.size() != nextParticipants.size()) {
                completeParticipant = Boolean.FALSE;
            } else {
                for(TransitionParticipantHierarchyLevelDTO current : nextParticipants) {
                    WorkflowLogger.LOG.info("Usuario actividad siguiente: " + current.getId().getParticipantId());
                    if(!previosParticipantIds.contains(current.getParticipant().getId().getParticipantId())) {
                        completeParticipant = Boolean.FALSE;
                        break;
                    }
                }
            }
        } else {
            completeParticipant = Boolean.TRUE;
        }
        return completeParticipant;
    }

    /**
     * Looks for the work item whose transition targets the current activity and which is related
     * to the context's related work item id. If none exists and a split item is given, it builds a
     * new NORMAL work item assigned to the split owner's user.
     */
    private WorkItemDTO findJoinWorkItem(IProcessContext processContext, WorkItemDTO workItemInit,
            WorkItemDTO splitWorkItem) throws WorkflowException {
        WorkItemDTO joinWorkItem = null;
        Collection<WorkItemDTO> joinWorkItems;
            // Clears the id and owner left from the split search so that the search matches on
            // transition target and related id instead.
            workItemInit.getId().setWorkItemId(null);
            workItemInit.setOwnerParticipant(null);
            workItemInit.setTransition(new TransitionDTO());
            workItemInit.getTransition().setActivityIdTo(processContext.getCurrentActivity().getId().getActivityId());
            workItemInit.setRelatedWorkItemId(processContext.getCurrentRelatedWorkItemId());
            joinWorkItems = getWorklistBusiness().findWorkItem(workItemInit);
            if(CollectionUtils.isEmpty(joinWorkItems)){
                if (splitWorkItem != null) {
                    // buildWorkItem assigns the new item to the user set as chooseUserId on the
                    // context, here the owner of the split work item.
                    processContext.setChooseUserId(splitWorkItem.getOwnerParticipant().getParticipantUserId());
                    joinWorkItem = this.buildWorkItem(processContext, WorkflowWorkItemType.NORMAL, 0);
                }
            } else {
                joinWorkItem = joinWorkItems.iterator().next();
            }

        return joinWorkItem;
    }

    /**
     * Counts branch items still open (null activityEndDate) and records owner ids, skipping the
     * join item by comparing work item ids. A null collection is passed through
     * collectionNullCheck, so the count starts from the given total.
     */
    private Integer validateUnClosedWorkItems(Collection<WorkItemDTO> unClosedWorkItems, WorkItemDTO joinWorkItem,
            Collection<Long> activityParticipants, Integer totalSplitWorkItems) {
        Integer totalSplitWorkItemsValue = totalSplitWorkItems;
        for(WorkItemDTO workItemDTO : WorkflowValidationUtils.collectionNullCheck(unClosedWorkItems)){
            // Ids are compared as primitive longs because comparing the Long objects with != would
            // test identity, not value.
            if(joinWorkItem.getId().getWorkItemId().longValue() != workItemDTO.getId().getWorkItemId().longValue()) {
                activityParticipants.add(workItemDTO.getOwnerParticipantId());
                if(workItemDTO.getActivityEndDate() == null) {
                    totalSplitWorkItemsValue++;
                }
            }
        }
        return totalSplitWorkItemsValue;
    }
}
