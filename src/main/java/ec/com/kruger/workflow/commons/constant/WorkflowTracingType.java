/*
 * Numeric codes for manual, automatic and single manual tracing, each read by key through
 * WorkflowMessages.getLong once, at class initialization.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowTracingType {

    public static final long MANUAL = WorkflowMessages.getLong("ec.com.kruger.workflow.tracing.type.manual");

    public static final long AUTOMATICO = WorkflowMessages.getLong("ec.com.kruger.workflow.tracing.type.automatic");

    public static final long MANUAL_UNIQUE = WorkflowMessages.getLong("ec.com.kruger.workflow.tracing.type.manual.unique");
}
