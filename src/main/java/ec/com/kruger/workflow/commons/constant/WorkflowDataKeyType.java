/*
 * Numeric codes for the kinds of workflow data key (attachment, large text, information), read
 * through WorkflowMessages.getLong at class initialization. They are not compile-time constants,
 * so they cannot be switch case labels.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowDataKeyType {

    public static final long ATTACHMENT = WorkflowMessages.getLong("ec.com.kruger.workflow.datakey.type.attachment");

    public static final long LARGE_TEXT = WorkflowMessages.getLong("ec.com.kruger.workflow.datakey.type.largetext");

    public static final long INFORMATION = WorkflowMessages.getLong("ec.com.kruger.workflow.datakey.type.information");

}
