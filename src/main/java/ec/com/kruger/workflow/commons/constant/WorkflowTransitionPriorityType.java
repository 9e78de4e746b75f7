/*
 * Numeric codes for normal and urgent transition priority, loaded by key through
 * WorkflowMessages.getLong when the class initializes.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowTransitionPriorityType {

    public static final long NORMAL = WorkflowMessages.getLong("ec.com.kruger.workflow.transition.priority.type.normal");

    public static final long URGENTE = WorkflowMessages
	    .getLong("ec.com.kruger.workflow.transition.priority.type.urgent");

}
