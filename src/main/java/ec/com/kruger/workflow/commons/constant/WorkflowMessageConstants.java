/*
 * Message settings: the separator for subject names, the default sender user, and the event id for
 * the activity time alert email, all read when the class initializes.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowMessageConstants {

    public static final String SUBJECT_COMPLETE_NAME_SEPARATOR = WorkflowMessages
	    .getString("ec.com.smx.workflow.message.subject.complete.name.separator");

    public static final String DEAFAULT_USER_SEND_EMAIL = WorkflowMessages
	    .getString("ec.com.smx.workflow.message.default.user.send.mail");

    /**
     * A boxed Long, so compare it with another Long using equals, because == compares object
     * identity.
     */
    public static final Long ID_EVENTEMAIL_ALERTA_ACTIVITY = WorkflowMessages
	    .getLong("ec.com.smx.workflow.alerta.tiempo.email.id");

}
