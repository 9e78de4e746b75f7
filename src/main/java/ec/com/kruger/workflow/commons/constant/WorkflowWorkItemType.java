/*
 * Numeric codes for work-item kinds such as normal, hidden, alert, expired, read, comment, mail
 * and reminder. Each is read by key through WorkflowMessages.getLong when the class initializes.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowWorkItemType {

    /**
     * The catalog type uses its own key, while the remaining fields read keys under the work-item
     * type prefix.
     */
    public static final long CATALOG_TYPE = WorkflowMessages
	    .getLong("ec.com.smx.workflow.workitem.catalog.type");

    public static final long NORMAL = WorkflowMessages.getLong("ec.com.smx.workflow.workitem.type.normal");

    public static final long HIDDEN = WorkflowMessages.getLong("ec.com.smx.workflow.workitem.type.hidden");

    public static final long ALERT = WorkflowMessages.getLong("ec.com.smx.workflow.workitem.type.alert");

    public static final long EXPIRED = WorkflowMessages.getLong("ec.com.smx.workflow.workitem.type.expired");

    public static final long READ = WorkflowMessages.getLong("ec.com.smx.workflow.workitem.type.read");

    public static final long READ_HIDDEN = WorkflowMessages.getLong("ec.com.smx.workflow.workitem.type.read.hidden");

    /**
     * The key for ERROR sits under the read prefix, so it is configured next to the read codes
     * even though the field is named for errors.
     */
    public static final long ERROR = WorkflowMessages.getLong("ec.com.smx.workflow.workitem.type.read.error");

    public static final long COMMENT = WorkflowMessages.getLong("ec.com.smx.workflow.workitem.type.comment");

    public static final long MAIL = WorkflowMessages.getLong("ec.com.smx.workflow.workitem.type.mail");
    
    public static final long REMINDER = WorkflowMessages.getLong("ec.com.smx.workflow.workitem.type.reminder");

}
