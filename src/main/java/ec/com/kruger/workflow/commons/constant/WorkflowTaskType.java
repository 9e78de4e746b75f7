/*
 * Codes for inner task types: copy read, hidden copy read, flow start and normal copy. They are
 * boxed Long values loaded through WorkflowMessages, so equality checks against another Long need
 * equals rather than ==.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowTaskType {

    public static final Long COPY_READ = WorkflowMessages.getLong("ec.com.smx.workflow.inner.task.type.copyRead");

	public static final Long COPY_HIDDEN_READ = WorkflowMessages.getLong("ec.com.smx.workflow.inner.task.type.copyHiddenRead");

    public static final Long START_FLOW = WorkflowMessages.getLong("ec.com.smx.workflow.inner.task.type.startFlow");

    public static final Long COPY_NORMAL = WorkflowMessages.getLong("ec.com.smx.workflow.inner.task.type.copyNormal");

}
