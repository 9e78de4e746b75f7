/*
 * Numeric codes for reassignment events: expired alerts, automatic execution, simple automatic
 * finalization, alerts to all participants, dynamic alerts and alert mail. Each is read by key
 * through WorkflowMessages.getLong when the class initializes, so callers compare against loaded
 * values at run time.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowReassignmentEventType {
    
    public static final long WORKFLOW_EVENT_REASSIGNMENT_EXPIRED_ALERT = WorkflowMessages
	    .getLong("ec.com.kruger.workflow.event.reassignment.type.expired.alert");
    
    public static final long WORKFLOW_EVENT_REASSIGNMENT_AUTOMATIC_EXECUTION = WorkflowMessages
	    .getLong("ec.com.kruger.workflow.event.reassignment.type.automatic.execution");
    
    public static final long WORKFLOW_EVENT_REASSIGNMENT_SIMPLE_AUTOMATIC_FINALIZATION = WorkflowMessages
            .getLong("ec.com.kruger.workflow.event.reassignment.type.simple.automatic.finalization");

    /**
     * This shares the expired-alert key prefix but is a separate setting. Nothing here stops two
     * codes from holding the same number, and if they did, == checks could not tell them apart.
     */
    public static final long WORKFLOW_EVENT_REASSIGNMENT_EXPIRED_ALERT_ALL = WorkflowMessages
	    .getLong("ec.com.kruger.workflow.event.reassignment.type.expired.alert.all.participants");
    
    public static final long WORKFLOW_EVENT_REASSIGNMENT_DINAMIC_ALERT = WorkflowMessages
	    .getLong("ec.com.kruger.workflow.event.reassignment.type.expired.alert.dynamic");
    
    public static final long WORKFLOW_EVENT_REASSIGNMENT_EXPIRED_ALERT_MAIL = WorkflowMessages
	    .getLong("ec.com.kruger.workflow.event.reassignment.type.expired.alert.mail");
}
