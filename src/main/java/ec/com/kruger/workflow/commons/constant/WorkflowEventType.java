/*
 * Numeric codes for workflow event kinds such as email, alert, summary register, read and device
 * notification. Each is read by key through WorkflowMessages.getLong when the class initializes.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowEventType {

    public static final long EMAIL = WorkflowMessages.getLong("ec.com.smx.workflow.event.type.email");

    public static final long ALERTA = WorkflowMessages.getLong("ec.com.smx.workflow.event.type.alerta");

    public static final long SUMMARY_REGISTER = WorkflowMessages
	    .getLong("ec.com.smx.workflow.event.type.summaryregister");

    public static final long READ = WorkflowMessages.getLong("ec.com.smx.workflow.event.type.read");

    public static final long DEVICE_NOTIFICATION = WorkflowMessages.getLong("ec.com.smx.workflow.event.type.device.notification");

    /**
     * This key and the next use a shorter prefix than the others in this class. Each key must
     * match its entry in the message resource exactly.
     */
    public static final long READ_HIDDEN = WorkflowMessages.getLong("ec.com.workflow.event.type.read.hidden");

    public static final long SUMMARY_REDIRECT_PARTICIPANTS = WorkflowMessages.getLong("ec.com.workflow.event.type.summary.redirect.participants");

}
