/*
 * Creates a single expiry alert work item whose recipients are the structure's participants plus
 * the process initiator. It assigns the alert through the assignment helper, runs the parent's
 * events on the new item, and then records the alert's instance number against the current work
 * item, in that order.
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
 * Clase utilizada para realizar una notificacion al iniciador
 * */
public class ReassignmentActivityEventExpireAlertNotification extends ReassignmentActivityEventExpireAlert {

    /**
     * Returns null only when no structure is given; otherwise it returns the created alert.
     * relatedWorkItem must be non-null, because its id becomes the alert's related item. Any
     * exception, a WorkflowException included, is rethrown wrapped in a new WorkflowException.
     */
    @Override
    protected WorkItemDTO createAlert(IProcessContext currentProcessContext, ParticipantHierarchyStructureDTO currentParticipantHierarchyStructure, TimeValueDTO timeValue, Integer currentHierarchyLevel, Integer hierarchyLevel, Integer nextHierarchyLevel, Integer initialHierarchyLevel, WorkItemDTO relatedWorkItem) throws WorkflowException {
        // Fixed at 1, so exactly one alert instance is created. The same number goes to the
        // assignment and to the later update.
        final int alertInstanceNumber = 1;

        try {
            if (currentParticipantHierarchyStructure == null) {
                return null;
            }
            // The initiator is added to the existing participants rather than replacing them. The
            // caller's structure is changed in place and keeps the initiator afterwards.
            currentParticipantHierarchyStructure.getParticipants().add(currentProcessContext.getInitiatorParticipant());
            // The data key values and message are copied from the current work item, so the alert
            // carries the same keys. The current participant's user id is passed alongside the
            // recipient list.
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
            // Events run after assignment because they take the newly created alert work item as
            // input.
            super.executeEvents(currentProcessContext, alertWorkItem, currentParticipantHierarchyStructure.getParticipantHierarchy().getId().getParticipantHierarchyId(), currentHierarchyLevel);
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
