/*
 * Creates one follow-up alert work item addressed only to the process initiator, replacing
 * whatever participants the hierarchy structure held. Assignment, event execution on the new item,
 * and the instance number update run in that order.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

/**
 * Clase utilizada para realizar una notificacion de seguimiento unicamente al iniciador
 * */
public class ReassignmentActivityEventExpireAlertTracing extends ReassignmentActivityEventExpireAlert {

    /**
     * Returns null only for a null structure; otherwise it returns the assigned alert. The
     * hierarchy and level ids still come from the structure, even though its participants are
     * replaced. relatedWorkItem must not be null, because its id is read. Every exception, a
     * WorkflowException included, is rethrown wrapped in a new WorkflowException.
     */
    @Override
    protected WorkItemDTO createAlert(IProcessContext currentProcessContext, ParticipantHierarchyStructureDTO currentParticipantHierarchyStructure, TimeValueDTO timeValue, Integer currentHierarchyLevel, Integer hierarchyLevel, Integer nextHierarchyLevel, Integer initialHierarchyLevel, WorkItemDTO relatedWorkItem) throws WorkflowException {
        // Constant 1, used both when assigning and when updating the instance number, so this
        // variant records a single instance.
        final int alertInstanceNumber = 1;

        try {
            if (currentParticipantHierarchyStructure == null) {
                return null;
            }
            // Clearing before adding leaves exactly one recipient, the initiator. The caller's
            // structure is changed in place and keeps only that entry afterwards.
            currentParticipantHierarchyStructure.getParticipants().clear();
            currentParticipantHierarchyStructure.getParticipants().add(currentProcessContext.getInitiatorParticipant());
            // The data key values and message are taken from the current work item, so the alert
            // carries the same keys as the expired item.
            WorkItemDTO alertWorkItem = this.getAssignmentHelper().assignWorkItem(
                    currentProcessContext,
                    currentParticipantHierarchyStructure.getParticipantHierarchy().getId(),
                    currentParticipantHierarchyStructure.getParticipantHierarchyLevel().getId(),
                    currentParticipantHierarchyStructure.getParticipants(),
                    currentProcessContext.getCurrentParticipant().getParticipantUserId(),
                    timeValue,
                    new DataKeyStructureDTO(
                            currentProcessContext.getCurrentWorkItem().getDataKeyValuesMap().values(),
                            currentProcessContext.getCurrentWorkItem().getDataKeyMessage()
                    ),
                    hierarchyLevel,
                    nextHierarchyLevel,
                    initialHierarchyLevel,
                    getWorkflowWorkItemType(),
                    currentProcessContext.getCurrentTransition().getEventListId(),
                    relatedWorkItem.getId().getWorkItemId(),
                    currentProcessContext.getCurrentWorkItem().getResponseWorkItemId(),
                    currentProcessContext.getCurrentWorkItem().getPreviousWorkItemId(),
                    alertInstanceNumber
            );
            WorkflowLogger.LOG.info(">>>al crear una alerta alertWorkItem: {}", alertWorkItem);
            super.executeEvents(currentProcessContext, alertWorkItem, currentParticipantHierarchyStructure.getParticipantHierarchy().getId().getParticipantHierarchyId(), currentHierarchyLevel);
            // The update is keyed by the current work item's id, not the alert's id. It runs only
            // after the events finish, so an exception raised in the events skips it.
            this.updateAlertInstanceNumber(
                    alertWorkItem,
                    currentProcessContext.getCurrentWorkItem().getId().getWorkItemId(),
                    alertInstanceNumber
            );
            return alertWorkItem;
        }
        catch (Exception e){
            throw new WorkflowException(e);
        }
    }
}
