/*
 * Runs an activity in the workflow graph that creates one work item on entry and, on leaving,
 * closes it and hands control to the next activity's node. entryNode builds a NORMAL work item at
 * the incoming transition's default hierarchy level and stores it as the context's current work
 * item, and execute only logs. leaveNode picks the outgoing transition by the context's current
 * action and carries the hierarchy level over to it. It then finalizes the current work item and
 * calls entryNode on the node mapped to the next activity. buildDataKey assembles an upper-cased
 * summary from the flow's entities, the transition, the activity and the subject name, and all
 * state is shared through the IProcessContext.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Map;

public class SendMailNode extends AbstractNode implements IMailNode {

    /*
        METODO QUE SE EJECUTA CUANDO SE INGRESA A UN NODO (BRANCH, SPLIT, MERGE, DECISION, ETC)
    */
    @Override
    public void entryNode(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.info("entra en la actividad: {}", processContext.getCurrentActivity().getName());
        // The subject configuration detail is checked here because buildDataKey reads its complete
        // name; a missing detail stops the entry before any work item is built.
        if (processContext.getCurrentSubjectConfigurationDetail() == null) {
            throw new WorkflowException(
                new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                "El detalle de la configuracion del asunto no puede ser nulo"
            );
        }
        WorkItemDTO assignedWorkItem = null;
        Integer defaultHierarchyLevel = null;
        WorkflowLogger.LOG.info("asignacion1: {}", processContext.getCurrentActivity().getActivityAssignmentTypeValueId());
        WorkflowLogger.LOG.info("asignacion2: {}", processContext.getCurrentTransition().getName());
        WorkflowLogger.LOG.info(">>>transitionActual en sendMailNode: {}", processContext.getCurrentTransition().getId().getTransitionId());
        // A transition with no default hierarchy level is treated as level 0, so null gives 0 and
        // 2 stays 2, and buildWorkItem always gets a non-null level.
        defaultHierarchyLevel = processContext.getCurrentTransition().getDefaultHierarchyLevel() == null
                ? 0 : processContext.getCurrentTransition().getDefaultHierarchyLevel();
        WorkflowLogger.LOG.info("<<<transition.defaultHierarchyLevel>>>: {}", defaultHierarchyLevel);
        assignedWorkItem = buildWorkItem(processContext, WorkflowWorkItemType.NORMAL, defaultHierarchyLevel);
        // A null work item becomes a RUNTIME error, so a successful entry never leaves a null
        // current work item in the context.
        if (assignedWorkItem == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                    "no se realizo la asignacion correctamente, el workitem retornado es nulo");
        }
        processContext.setCurrentWorkItem(assignedWorkItem);
    }

    /**
     * METODO QUE SE EJECUTA MIENTRAS SE ESTA ASIGNADO EN EL NODO ACTUAL
     *
     */
    @Override
    public void execute(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.info("Ejecuta la actividad actual (enviar email)");
    }

    /*
        METODO QUE SE EJECUTA CUANDO SE SALE DE UN NODO ( BRANCH, SPLIT, MERGE, DECISION, ETC)
     */
    @Override
    public void leaveNode(IProcessContext processContext) throws WorkflowException {
        Map<String, TransitionDTO> leaveTransitions = null;
        leaveTransitions = processContext.getCurrentActivity().getTransitionsMap();
        if (leaveTransitions == null) {
            throw new WorkflowException(
                new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                "las transiciones del nodo no pueden ser nulas"
            );
        }
        ActivityDTO nextActivity = null;
        Integer defaultHierarchyLevel = null;
        // The level is read from the incoming transition before the current transition is replaced
        // on the next line; reading it afterwards would return the outgoing transition's own
        // value.
        defaultHierarchyLevel = processContext.getCurrentTransition().getDefaultHierarchyLevel();
        // The outgoing transition is looked up in the current activity's map with the current
        // action as key. It receives the incoming level unchanged, including null, which the next
        // SendMailNode's entryNode maps to 0.
        processContext.setCurrentTransition(leaveTransitions.get(processContext.getCurrentAction()));
        processContext.getCurrentTransition().setDefaultHierarchyLevel(defaultHierarchyLevel);
        WorkflowLogger.LOG.info("Salir de la actividad: " + processContext.getCurrentActivity().getName() + ", "
                + processContext.getCurrentActivity().getId().getActivityId());
        WorkflowLogger.LOG.info("la accion es: {}", processContext.getCurrentAction());
        // findNextActivity is given the same map and action. A null result means no activity lies
        // behind that action, and it is reported with the activity name and the action.
        nextActivity = getWorkflowAdministratorBusiness().findNextActivity(leaveTransitions, processContext.getCurrentAction());
        if (nextActivity == null) {
            throw new WorkflowException(
                    new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                    "No existe una actividad desde: " + processContext.getCurrentActivity().getName()
                    + ", con la accion: " + processContext.getCurrentAction());
        }
        WorkflowLogger.LOG.info("proxima actividad: {}", nextActivity.getName());
        // The work item created on entry is closed under the acting user's id, and this happens
        // only after a next activity has been found.
        getWorkItemBusiness().finalizeWorkItem(
            processContext.getCurrentWorkItem(),
            processContext.getCurrentUser().getUserId(),
            null,
            true
        );
        processContext.setCurrentActivityWithTransitions(nextActivity);
        // The data key is cleared so the next activity does not start with this activity's key.
        // The next node's entryNode then runs within this same call.
        processContext.setCurrentDataKey(null);
        ((INode) getNodes().getValue(nextActivity)).entryNode(processContext);
    }

    /*
        METODO QUE ARMA EL DATAKEY DEL WORKITEM
     */
    @Override
    public void buildDataKey(IProcessContext processContext) throws WorkflowException {
        StringBuilder dataKeyMessage = null;
        dataKeyMessage = new StringBuilder();
        processContext.setCurrentDataKey(null);
        processContext.setCurrentDataKey(WorkflowFactory.getDataKey());
        // Each entity adds "Name: code" followed by the separator and two spaces. Unlike
        // StartNode.buildDataKey there is no null check here, so the entities must already be set,
        // as StartNode.entryNode does from the flow instance.
        for (FlowInstanceEntityDTO currentFlowInstanceEntity : processContext.getCurrentEntities()) {
            dataKeyMessage.append(currentFlowInstanceEntity.getName()).append(": ")
                    .append(currentFlowInstanceEntity.getId().getEntityCode())
                    .append(WorkflowConstants.WORKFLOW_DATAKEY_SEPARATOR).append("  ");
        }
        // The tail is the transition description, the activity description and the subject
        // complete name, with the separator and two spaces after each part but the last. For
        // example, entity Order 15, transition Approve, activity Review and subject Loan give
        // ORDER: 15<sep>  APPROVE<sep>  REVIEW<sep>  LOAN after upper-casing.
        dataKeyMessage.append(processContext.getCurrentTransition().getDescription())
            .append(WorkflowConstants.WORKFLOW_DATAKEY_SEPARATOR).append("  ")
            .append(processContext.getCurrentActivity().getDescription())
            .append(WorkflowConstants.WORKFLOW_DATAKEY_SEPARATOR).append("  ")
            .append(processContext.getCurrentSubjectConfigurationDetail().getSubjectCompleteName());
        processContext.getCurrentDataKey().setDataKeyMessage(dataKeyMessage.toString().toUpperCase());
    }

}
