/*
 * Numeric codes for the time units second, minute, hour, day and month, read by key through
 * WorkflowMessages.getLong. They are only codes loaded from configuration; nothing here converts
 * between units or gives their lengths.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowTimeUnit {

    public static final long WORKFLOW_TIME_UNIT_SECOND = WorkflowMessages
	    .getLong("ec.com.smx.workflow.unit.time.second");

    public static final long WORKFLOW_TIME_UNIT_MINUTE = WorkflowMessages
	    .getLong("ec.com.smx.workflow.unit.time.minute");

    public static final long WORKFLOW_TIME_UNIT_HOUR = WorkflowMessages.getLong("ec.com.smx.workflow.unit.time.hour");

    public static final long WORKFLOW_TIME_UNIT_DAY = WorkflowMessages.getLong("ec.com.smx.workflow.unit.time.day");

    public static final long WORKFLOW_TIME_UNIT_MONTH = WorkflowMessages
	    .getLong("ec.com.smx.workflow.unit.time.month");

}
