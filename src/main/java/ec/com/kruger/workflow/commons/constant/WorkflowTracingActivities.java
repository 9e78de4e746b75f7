/*
 * Names of the tracing activities for start, decision, tracing and end, read by key through
 * WorkflowMessages when the class initializes. The class is final, so it cannot be subclassed.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public final class WorkflowTracingActivities {

    public static final String START_ACTIVITY = WorkflowMessages
	    .getString("ec.com.kruger.workflow.seguimiento.actividad.inicio");

    public static final String DECISION_ACTIVITY = WorkflowMessages
	    .getString("ec.com.kruger.workflow.seguimiento.actividad.decision");

    public static final String TRACING_ACTIVITY = WorkflowMessages
	    .getString("ec.com.kruger.workflow.seguimiento.actividad.seguimiento");

    public static final String END_ACTIVITY = WorkflowMessages
	    .getString("ec.com.kruger.workflow.seguimiento.actividad.fin");
}
