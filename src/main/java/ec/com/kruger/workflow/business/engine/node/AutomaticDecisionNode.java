/*
 * Runs an automatic decision point: entryNode creates and registers a NORMAL work item, runs the
 * inherited execute, then calls leaveNode. leaveNode closes that work item and turns the context's
 * current decision value into the action name. It uses that name to pick the outgoing transition
 * and the next activity, then enters that activity's node. The chosen user and data key structure
 * from the assignment data are carried forward when present.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

/**
 * Para un punto de bifurcacion de tipo automatico
 */
public class AutomaticDecisionNode extends AbstractNode {

   /**
     * {@inheritDoc}
     */
    @Override
    public void entryNode(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.info("INGRESA NODO DECISION AUTOMATICA", WorkflowActivityType.WORKFLOW_AUTOMATIC_DECISION);
        // The work item must be the context's current one before leaveNode runs, because leaveNode
        // finalizes whatever work item the context holds.
        WorkItemDTO currentWorkItem = buildWorkItem(processContext, WorkflowWorkItemType.NORMAL, 0);
        processContext.setCurrentWorkItem(currentWorkItem);
        currentWorkItem = null;
        // The inherited execute runs before leaveNode, and leaveNode reads the decision value from
        // the context's assignment data.
        super.execute(processContext);
        this.leaveNode(processContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void leaveNode(IProcessContext processContext) throws WorkflowException {
        ActivityDTO nextActivity = null;
        try {
            WorkflowLogger.LOG.info("SALE NODO DECISION AUTOMATICA", WorkflowActivityType.WORKFLOW_AUTOMATIC_DECISION);
            // Closes the decision work item before the flow moves on.
            getWorkItemBusiness().finalizeWorkItem(processContext.getCurrentWorkItem(),
                    processContext.getCurrentUser().getUserId(), null, false);
            // String.valueOf turns the decision value into the key of the transitions map, so a
            // decision value of 2 selects the transition stored under "2".
            processContext.setCurrentAction(String.valueOf(processContext.getiAssignmentDataId()
                    .getCurrentDecisionValue()));
            // Both values are copied only when set, so any chosen user or data key structure
            // already in the context is kept otherwise.
            if (processContext.getiAssignmentDataId().getParticipantUserId() != null) {
                processContext.setChooseUserId(processContext.getiAssignmentDataId().getParticipantUserId());
            }
            if (processContext.getiAssignmentDataId().getDataKeyStructure() != null) {
                processContext
                        .inicializeDataKeyStructure(processContext.getiAssignmentDataId().getDataKeyStructure());
            }
            WorkflowLogger.LOG.info("-----datos--transiciones: {}", processContext.getCurrentActivity()
                    .getTransitionsMap());
            // If no transition is stored under the action, the current transition becomes null.
            processContext.setCurrentTransition(processContext.getCurrentActivity().getTransitionsMap()
                    .get(processContext.getCurrentAction()));
            // Any failure here or while entering the next node is wrapped in a WorkflowException.
            nextActivity = getWorkflowAdministratorBusiness().findNextActivity(
                    processContext.getCurrentActivity().getTransitionsMap(), processContext.getCurrentAction());
            processContext.setCurrentActivityWithTransitions(nextActivity);
            ((INode) getNodes().getValue(nextActivity)).entryNode(processContext);
        } catch (Exception e) {
            throw new WorkflowException(e);
        } finally {
            nextActivity = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void buildDataKey(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.debug("BuildDataKey Method");
    }
}
