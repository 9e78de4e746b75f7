package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

/**
 * Representa los tipos de reglas soportados por el motor de workflow.</br>
 * 
 *
 */
public final class RuleTypes {

    /**
     * The two rule kinds, by data key and by hierarchy, take their ids from the message bundle.
     */
    public static final long WORKFLOW_PARTICIPANT_DK = WorkflowMessages.getLong("ec.com.smx.workflow.rule.participant.datakey");

    public static final long WORKFLOW_PARTICIPANT_HI = WorkflowMessages.getLong("ec.com.smx.workflow.rule.participant.hierarchy");

}
