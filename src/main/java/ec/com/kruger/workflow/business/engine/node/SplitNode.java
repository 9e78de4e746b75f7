/*
 * Fans a split activity out into its outgoing branches. entryNode obtains one split work item,
 * reusing one the lookups find or building a new one, makes it the current work item and records
 * its id as the related work item of every branch. It then walks the outgoing transitions in
 * transitionId order. For each one, assignWorkItemLogic either skips the branch or sets its user
 * and data key structure, and entryNode of the node mapped to the branch's target activity is
 * called, with the context reset between branches. leaveNode finalizes the current work item,
 * while buildDataKey and execute only log.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.BooleanUtils;

public class SplitNode extends AbstractNode {

    @Override
    public void buildDataKey(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.debug("BuildDataKey Method");
    }

    /**
     * Tries four sources in order and returns the first that yields a work item. They are: the
     * work item with the current work item's company and related work item id on the current
     * transition, one built from all transitions into the target activity, one found by template,
     * and finally a fresh NORMAL work item.
     */
    private WorkItemDTO createSplitWorkItem(IProcessContext processContext) throws WorkflowException {
        WorkItemDTO splitWorkitem = getWorklistBusiness().findWorkItemByTransitionAndID(
            new WorkItemID(processContext.getCurrentWorkItem().getId().getCompanyId(), processContext.getCurrentWorkItem().getRelatedWorkItemId()),
            processContext.getCurrentTransition().getId()
        );
        if(splitWorkitem == null){
            splitWorkitem=getWorklistBusiness().buildWorkItemByTransitions(
                processContext,
                getWorklistBusiness().findTransitionsByActivityTo(new ActivityID(
                    processContext.getCurrentWorkItem().getId().getCompanyId(), 
                    processContext.getCurrentTransition().getActivityIdTo()
                )
            ));
        }
        if(splitWorkitem == null){
            // The template carries the process code, the current transition id and the target
            // activity id. The first element of a non-empty findWorkItem result is returned
            // directly, and an empty or null result falls through.
            WorkItemDTO template = new WorkItemDTO();
            template.setProcessCode(processContext.getCurrentWorkItem().getProcessCode());
            template.setTransitionId(processContext.getCurrentTransition().getId().getTransitionId());
            template.isNull("activityEndDate");
            template.setTransition(new TransitionDTO());
            template.getTransition().setActivityIdTo(processContext.getCurrentTransition().getActivityIdTo());
            Collection<WorkItemDTO> split = getWorklistBusiness().findWorkItem(template);
            if(CollectionUtils.isNotEmpty(split)){
                return split.iterator().next();
            }
        }
        if(splitWorkitem == null){
            // A null default hierarchy level becomes 0, as in SendMailNode.entryNode.
            Integer defaultHierarchyLevel = processContext.getCurrentTransition().getDefaultHierarchyLevel() == null ? 0 : processContext.getCurrentTransition().getDefaultHierarchyLevel();
            return buildWorkItem(processContext, WorkflowWorkItemType.NORMAL, defaultHierarchyLevel);
        }
        return splitWorkitem;
    }
   
    @Override
    public void entryNode(IProcessContext processContext) throws WorkflowException {
        // Property path used to sort the outgoing transitions by transition id.
        String TRANSITION_ID_FIELD = "id.transitionId";
        WorkflowLogger.LOG.info("INGRESA NODO DE SPLIT {}",WorkflowActivityType.WORKFLOW_SPLIT);
        // A null or empty transition map is rejected before any work item is looked up or built.
        if(MapUtils.isEmpty(processContext.getCurrentActivity().getTransitionsMap())){
            throw new WorkflowException(
                new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                "No existen transiciones desde la actividad " + processContext.getCurrentActivity().getId().getActivityId()
            );
        }
        WorkItemDTO assignedWorkitem = null;
        ActivityDTO nextActivity = null;
        ActivityDTO currentActivity = null;
        Collection<TransitionDTO> transitions;
        String splitUserId = null;
        // The assignment data is captured once here because the loop clears it in the context
        // after each branch; assignWorkItemLogic puts this captured value back for every branch.
        IAssignmentDataId assignmentDataId = processContext.getiAssignmentDataId();
        Long relatedWorkItemId = null;
        try {
            // With no chosen user, the current participant's user becomes the split user. It later
            // fills the user for branches that get none from decision data, but only when no
            // assignment data was captured.
            if (processContext.getChooseUserId() == null) {
                processContext.setChooseUserId(processContext.getCurrentParticipant().getParticipantUserId());
            }
            splitUserId = processContext.getChooseUserId();
            assignedWorkitem = createSplitWorkItem(processContext);
            // The split work item's id is kept so that every branch is tied back to it through the
            // related work item id set on each pass.
            relatedWorkItemId = assignedWorkitem.getId().getWorkItemId();
            processContext.setCurrentWorkItem(assignedWorkitem);
            currentActivity=processContext.getCurrentActivity();
            // The chosen user is cleared so the first branch starts from the same empty choice as
            // the later ones.
            processContext.setChooseUserId(null);
            // Sorting by id.transitionId makes the branches be entered in a fixed order rather
            // than in the map's iteration order.
            transitions = ColeccionesUtil.sort(processContext.getCurrentActivity().getTransitionsMap().values(), 1, TRANSITION_ID_FIELD);
            for (TransitionDTO currentTransition : transitions) {
                // The related id is set again on every pass because the previous branch's
                // entryNode ran against the same context.
                processContext.setCurrentRelatedWorkItemId(relatedWorkItemId);
                // A true result skips the branch entirely: no transition, action or activity
                // change and no node entry.
                if (assignWorkItemLogic(processContext, assignmentDataId, splitUserId, currentTransition)) {
                    continue;
                }
                processContext.setCurrentTransition(currentTransition);
                processContext.setCurrentAction(currentTransition.getName());
                // The split activity is made current again before the lookup, since the previous
                // branch's entryNode left the context on its own activity. findNextActivity then
                // resolves the target using the transition's name as the action.
                processContext.setCurrentActivityWithTransitions(currentActivity);
                nextActivity = getWorkflowAdministratorBusiness().findNextActivity(processContext.getCurrentActivity().getTransitionsMap(), processContext.getCurrentAction());
                processContext.setCurrentActivityWithTransitions(nextActivity);
                ((INode) getNodes().getValue(nextActivity)).entryNode(processContext);
                nextActivity = null;
                // Assignment data and the chosen user are cleared so the next branch does not
                // inherit them; only what assignWorkItemLogic sets for that branch applies.
                processContext.setiAssignmentDataId(null);
                processContext.setChooseUserId(null);
            }
        } catch (Exception e) {
            // Any failure, including a WorkflowException thrown from a branch, is wrapped in a new
            // WorkflowException.
            throw new WorkflowException(e);
        } finally {
            assignedWorkitem = null;
            nextActivity = null;
            currentActivity=null;
            transitions = null;
        }
    }
    
    @Override
    public void execute(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.info("Execute Split Node");
    }

    @Override
    public void leaveNode(IProcessContext processContext) throws WorkflowException {
        // Only the current work item is finalized, under the acting user's id; no next activity is
        // chosen here.
        getWorkItemBusiness().finalizeWorkItem(processContext.getCurrentWorkItem(), processContext.getCurrentUser().getUserId(), null, true);
        WorkflowLogger.LOG.info("leaveNode Split Node");
        WorkflowLogger.LOG.info("SALE NODO DE SPLIT {}",WorkflowActivityType.WORKFLOW_SPLIT);
    }

    /**
     * Returns true to skip the branch. When decision data exists, the entry whose
     * transitionRelationCode equals the transition's relation code supplies the user and data key
     * structure. When it names no user, the split user is used, or the assignment data's user if
     * no user is chosen yet.
     */
    private boolean assignWorkItemLogic(
            IProcessContext processContext,
            IAssignmentDataId assignmentDataId,
            String splitUserId,
            TransitionDTO currentTransition
    )
            throws WorkflowException {
        // Stays false when there is no decision data, so in that case no branch is skipped.
        boolean stopProcces = Boolean.FALSE;
        if(processContext.getDecisionAssignmentData() != null){
            // CollectionUtils.find returns the first decision entry whose transitionRelationCode
            // property, read by name, equals the transition's relation code. For example, with
            // entries for codes A and B, a transition coded C finds nothing and is skipped.
            IAssignmentDataId iAssignmentDataId = (IAssignmentDataId) CollectionUtils.find(
                processContext.getDecisionAssignmentData(),
                PredicateUtils.transformedPredicate(
                    new GetInvokerTransformer("transitionRelationCode"),
                    PredicateUtils.equalPredicate(currentTransition.getRelationCode())
                )
            );
            if(iAssignmentDataId == null){
                stopProcces = Boolean.TRUE;
            }else {
                // The matched entry's user is set even when it is null, and a null leaves the
                // later fallbacks free to fill the choice.
                processContext.setChooseUserId(iAssignmentDataId.getParticipantUserId());
                if(iAssignmentDataId.getDataKeyStructure() != null){
                    processContext.inicializeDataKeyStructure(iAssignmentDataId.getDataKeyStructure());
                }
            }
        }
        if(BooleanUtils.isFalse(stopProcces)){
            // Without captured assignment data, only the split user can fill an empty choice. With
            // it, the assignment data is put back into the context, its user fills an empty
            // choice, and its data key structure is applied after any structure set from the
            // decision entry above; the split user is then not used.
            if (assignmentDataId == null) {
                if (processContext.getChooseUserId() == null) {
                    WorkflowLogger.LOG.info("Nodo a Crearse con el usuario del Split --------> {}", splitUserId);
                    processContext.setChooseUserId(splitUserId);
                }
            } else {
                processContext.setiAssignmentDataId(assignmentDataId);
                if (processContext.getiAssignmentDataId().getParticipantUserId() != null && processContext.getChooseUserId() == null) {
                    WorkflowLogger.LOG.info("assignmentDataId.participantUserId no es Null--------> {}", processContext.getiAssignmentDataId().getParticipantUserId());
                    processContext.setChooseUserId(processContext.getiAssignmentDataId().getParticipantUserId());
                }
                if (processContext.getiAssignmentDataId().getDataKeyStructure() != null) {
                    processContext.inicializeDataKeyStructure(processContext.getiAssignmentDataId().getDataKeyStructure());
                }
            }
        }
        return stopProcces;
    }
}
