/*
 * Named numeric codes for the ways a workflow assignment can be resolved. Each code is read by key
 * through WorkflowMessages.getLong once, when the class is first initialized.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowAssignmentType {

    /**
     * These fields get their values from a method call, not a literal, so they are not
     * compile-time constants. Callers read the loaded value at run time, and the fields cannot be
     * used as switch case labels; compare them with ==.
     */
    public static final long WORKFLOW_INITIATOR_ASSIGNMENT = WorkflowMessages
	    .getLong("ec.com.smx.workflow.assignment.type.initiator");

    public static final long WORKFLOW_HIERARCHY_ASSIGNMENT = WorkflowMessages
	    .getLong("ec.com.smx.workflow.assignment.type.hierarchy");

    public static final long WORKFLOW_SUBJECT_ASSIGNMENT = WorkflowMessages
	    .getLong("ec.com.smx.workflow.assignment.type.subject");

    public static final long WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT = WorkflowMessages
	    .getLong("ec.com.smx.workflow.assignment.type.choice.participant");

    public static final long WORKFLOW_RESPONSE_ASSIGNMENT = WorkflowMessages
	    .getLong("ec.com.smx.workflow.assignment.type.response");

    public static final long WORKFLOW_EXTERNAL_SERVICE_ASSIGNMENT = WorkflowMessages
	    .getLong("ec.com.smx.workflow.assignment.type.external.service");

    public static final long WORKFLOW_SUBMIT_ASSIGNMENT = WorkflowMessages
	    .getLong("ec.com.smx.workflow.assignment.type.submit");
    
    /**
     * The without-assignment and without-hierarchy codes come from their own keys, so nothing here
     * keeps their numbers distinct from the other codes.
     */
    public static final long WORKFLOW_WITHOUT_ASSIGNMENT = WorkflowMessages
        .getLong("ec.com.smx.workflow.assignment.type.withoutAssignment");
    
    public static final long WORKFLOW_WITHOUT_HIERARCHY = WorkflowMessages
	    .getLong("ec.com.smx.workflow.assignment.type.withoutHierarchy");

    public static final long WORKFLOW_WORKLOAD_ASSIGNMENT = WorkflowMessages
	    .getLong("ec.com.smx.workflow.assignment.type.workloadAssignment");

}
