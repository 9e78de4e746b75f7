/*
 * Numeric codes for how a transition assigns work (as a copy, a hidden copy or a task), each
 * loaded by key through WorkflowMessages.getLong.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowTransitionAssignmentType {

    public static final long COPY = WorkflowMessages.getLong("ec.com.kruger.workflow.transition.assignment.type.copy");

    public static final long HIDDEN_COPY = WorkflowMessages
	    .getLong("ec.com.kruger.workflow.transition.assignment.type.hidden.copy");

    public static final long TASK = WorkflowMessages.getLong("ec.com.kruger.workflow.transition.assignment.type.task");

}
