/*
 * Starts a new flow instance for the current user and moves it into the first activity. entryNode
 * requires a current flow and finds the user's participant structure for the start activity. It
 * records that participant as both initiator and current participant, creates the flow instance
 * and loads its entities into the context. leaveNode follows the start activity's single outgoing
 * transition, makes its target the current activity, builds the data key and start work item, and
 * calls entryNode of the target's node.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.WorkflowTimeUtil;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;

import java.util.Map;

public class StartNode extends AbstractNode {

    @Override
    public void entryNode(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.info("TIEMPO INICIO --> {}", WorkflowTimeUtil.getInstance().getCurrentTimestamp());
        WorkflowLogger.LOG.info("INGRESA NODO DE INICIO {}",WorkflowActivityType.WORKFLOW_START_EVENT);
        if (processContext.getCurrentFlow() == null) {
            throw new WorkflowException(
                new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                "El flujo actual no puede ser nulo"
            );
        }
        // The participant from the structure found for the start activity becomes both initiator
        // and current participant; SplitNode later reads the current participant's user as its
        // default user.
        ParticipantHierarchyStructureDTO participantHierarchy = hierarchySearch(processContext);
        processContext.setInitiatorParticipant(participantHierarchy.getParticipant());
        processContext.setCurrentParticipant(processContext.getInitiatorParticipant());
        // Arguments are evaluated left to right, so generateProcessCode runs before
        // createFlowInstance. Relation codes are passed only when a data key is already present,
        // otherwise null.
        processContext.setCurrentFlowInstance(
            getWorklistBusiness().createFlowInstance(
                processContext.getCurrentFlow().getId(), 
                processContext.getInitiatorParticipant(), 
                processContext.getCurrentDataKey() == null ? null : processContext.getCurrentDataKey().getRelationCodes(),
                processContext.getAssignedTime(),
                getWorklistBusiness().generateProcessCode(processContext)
            )
        );
        // Entities come from the newly created flow instance, so buildDataKey can list them
        // afterwards.
        processContext.setCurrentEntities(processContext.getCurrentFlowInstance().getEntities());
    }

    public ParticipantHierarchyStructureDTO hierarchySearch(IProcessContext processContext) throws WorkflowException {
        // The lookup uses the start activity, not the current activity, so the result does not
        // depend on where the context currently points.
        ParticipantHierarchyStructureDTO participantHierarchy = getWorklistBusiness().findParticipantStructureByUser(
            processContext.getStartActivity(),
            processContext.getCurrentUser(),
            false
        );
        // A user with no structure for the start activity is rejected, with both the user id and
        // the activity id in the message.
        if (participantHierarchy == null) {
            throw new WorkflowException(
                new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                "el usuario " + processContext.getCurrentUser().getUserId() 
                + " no tiene una jerarquia para la actividad: " + processContext.getStartActivity().getId().getActivityId()
            );
        }
        return participantHierarchy;
    }
    
    @Override
    public void execute(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.info("ejecutar el nodo inicial: {}", processContext.getCurrentActivity().getName());
    }

    @Override
    public void leaveNode(IProcessContext processContext) throws WorkflowException {
        Map<String, TransitionDTO> leaveTransitions = null;
        // The start activity's map is used rather than the current activity's, and a null map is
        // rejected.
        leaveTransitions = processContext.getStartActivity().getTransitionsMap();
        if (leaveTransitions == null) {
            throw new WorkflowException(
                new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                "las transiciones del nodo no pueden ser nulas"
            );
        }
        // The map must hold exactly one transition. More than one is rejected here, and an empty
        // map makes next() on the following line throw NoSuchElementException.
        if (leaveTransitions.size() > 1) {
            throw new WorkflowException(
                new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                "El nodo de inicio no puede tener mas de una transicion de salida"
            );
        }
        ActivityDTO nextActivity = null;
        processContext.setCurrentTransition(processContext.getStartActivity().getTransitionsMap().values().iterator().next());
        // The single transition's name serves as the action key into the same map.
        nextActivity = getWorkflowAdministratorBusiness().findNextActivity(
            leaveTransitions,
            processContext.getCurrentTransition().getName()
        );
        // The target becomes current before buildDataKey, so the key holds the start transition's
        // description and the next activity's description. buildStartWorkItem then sees the same
        // state.
        processContext.setCurrentActivityWithTransitions(nextActivity);
        buildDataKey(processContext);
        processContext.setCurrentWorkItem(getWorklistBusiness().buildStartWorkItem(processContext));
        WorkflowLogger.LOG.info("SALE NODO DE INICIO {}",WorkflowActivityType.WORKFLOW_START_EVENT);
        ((INode) getNodes().getValue(nextActivity)).entryNode(processContext);
    }
    
    @Override
    public void buildDataKey(IProcessContext processContext)
            throws WorkflowException {
        StringBuilder dataKeyMessage = null;
        dataKeyMessage = new StringBuilder();
        processContext.setCurrentDataKey(null);
        processContext.setCurrentDataKey(WorkflowFactory.getDataKey());
        // Entities may be null here, in which case the key holds only the transition and activity
        // parts.
        if (processContext.getCurrentEntities() != null) {
            for (FlowInstanceEntityDTO currentFlowInstanceEntity : processContext.getCurrentEntities()) {
                dataKeyMessage.append(currentFlowInstanceEntity.getName()).append(": ")
                        .append(currentFlowInstanceEntity.getId().getEntityCode())
                        .append(WorkflowConstants.WORKFLOW_DATAKEY_SEPARATOR).append("  ");
            }
        }
        // Every part ends with the separator and two spaces, and a null description is appended as
        // the text null, which upper-casing turns into NULL. For example, transition Start and
        // activity Review give START<sep>  REVIEW<sep>  .
        dataKeyMessage.append(processContext.getCurrentTransition().getDescription())
            .append(WorkflowConstants.WORKFLOW_DATAKEY_SEPARATOR).append("  ")
            .append(processContext.getCurrentActivity().getDescription())
            .append(WorkflowConstants.WORKFLOW_DATAKEY_SEPARATOR).append("  ");
        processContext.getCurrentDataKey().setDataKeyMessage(dataKeyMessage.toString().toUpperCase());
    }
}
