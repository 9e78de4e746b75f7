/*
 * Starts a process instance by taking the first participant record found for the current user as
 * the initiator. entryNode first checks that a flow is set. It then resolves the participant
 * through hierarchySearch, stores it as both initiator and current participant, and opens a flow
 * instance whose entities become the current entities. leaveNode follows the start activity's
 * single outgoing transition and enters the node registered for the next activity, so entryNode
 * must have run first. execute and buildDataKey only log.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class StartWithoutHierarchyNode extends StartNode {

    @Override
    public void entryNode(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.info("INGRESA NODO DE INICIO SIN JERARQUIA {}", WorkflowActivityType.WORKFLOW_START_WH_EVENT);
        // A flow is required because its id is what the new flow instance is created for at the
        // end of this method.
        if (processContext.getCurrentFlow() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El flujo actual no puede ser nulo");
        }
        ParticipantHierarchyStructureDTO participantHierarchy = null;
        participantHierarchy = hierarchySearch(processContext);
        // Initiator and current participant are the same participant here, and createFlowInstance
        // below reads the initiator back from the context.
        processContext.setInitiatorParticipant(participantHierarchy.getParticipant());
        processContext.setCurrentParticipant(processContext.getInitiatorParticipant());
        // Relation codes are passed only when a data key exists, otherwise null, and the process
        // code is generated from the context before the instance is created.
        processContext.setCurrentFlowInstance(getWorklistBusiness().createFlowInstance(processContext.getCurrentFlow().getId(),
                processContext.getInitiatorParticipant(), (processContext.getCurrentDataKey() == null) ? null : processContext.getCurrentDataKey().getRelationCodes(), processContext.getAssignedTime(), getWorklistBusiness().generateProcessCode(processContext)));
        // The new instance's entities become the context's current entities for the nodes entered
        // afterwards.
        processContext.setCurrentEntities(processContext.getCurrentFlowInstance().getEntities());
    }

    /**
     * Searches participants by the current user id, asking for one row at most (first result 0,
     * max results 1). The first one found is wrapped in a new hierarchy structure that has only
     * its participant set.
     */
    @Override
    public ParticipantHierarchyStructureDTO hierarchySearch(IProcessContext processContext) throws WorkflowException {
        ParticipantHierarchyStructureDTO participantHierarchy = new ParticipantHierarchyStructureDTO();
        ParticipantDTO templateParticipantDTO = new ParticipantDTO();
        templateParticipantDTO.setParticipantUserId(processContext.getCurrentUserId());
        templateParticipantDTO.setFirstResult(0);
        templateParticipantDTO.setMaxResults(1);
        Collection<ParticipantDTO> participants = getWorklistBusiness().findParticipant(templateParticipantDTO);
        // CollectionUtils.isEmpty treats both null and an empty collection as empty, so either
        // result throws a runtime WorkflowException.
        if (CollectionUtils.isEmpty(participants)) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                    "el usuario " + processContext.getCurrentUser().getUserId() + " debe ser un participante");
        }
        WorkflowLogger.LOG.info("se encontraron {} participantes para el usuario {}", participants.size(),processContext.getCurrentUser().getUserId());
        // Only the first element in iteration order is kept, whatever the finder returns.
        participantHierarchy.setParticipant(participants.iterator().next());
        return participantHierarchy;
    }

    /**
     * No work is done for this node beyond logging the current activity's name.
     */
    @Override
    public void execute(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.info("ejecutar el nodo inicial: {}",processContext.getCurrentActivity().getName());


    }

    /**
     * Leaving requires the start activity's transition map to be non-null and to hold at most one
     * entry; null or more than one entry throws a runtime WorkflowException.
     */
    @Override
    public void leaveNode(IProcessContext processContext) throws WorkflowException {
        Map<String, TransitionDTO> leaveTransitions = null;
        leaveTransitions = processContext.getStartActivity().getTransitionsMap();

        if (leaveTransitions != null) {
            if (leaveTransitions.size() > 1) {
                throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                        "El nodo de inicio no puede tener mas de una transicion de salida");

            }

        } else {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                    "las transiciones del nodo no pueden ser nulas");
        }
        ActivityDTO nextActivity = null;
        WorkflowLogger.LOG.info("sale del nodo inicial: {}",processContext.getCurrentActivity().getName());

        // The single transition in the map becomes the current transition, and its name then
        // selects the next activity from the same map.
        processContext.setCurrentTransition(processContext.getStartActivity().getTransitionsMap().values().iterator().next());

        nextActivity = getWorkflowAdministratorBusiness().findNextActivity(leaveTransitions, processContext.getCurrentTransition().getName());
        // The next activity is made current together with its transitions before its node is
        // entered.
        processContext.setCurrentActivityWithTransitions(nextActivity);

        // After this log line, control passes straight into the entry of the node registered for
        // the next activity, so the following nodes run inside this call.
        WorkflowLogger.LOG.info("SALE NODO DE INICIO SIN JERARQUIA {}", WorkflowActivityType.WORKFLOW_START_WH_EVENT);

        ((INode) getNodes().getValue(nextActivity)).entryNode(processContext);
    }

    /**
     * No data key is built here; the method only writes a debug line.
     */
    @Override
    public void buildDataKey(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.debug("BuildDataKeyMethod");

    }

}
