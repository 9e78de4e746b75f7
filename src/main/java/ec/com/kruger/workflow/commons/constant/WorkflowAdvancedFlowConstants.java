/*
 * Holds transition and activity names for advanced flows, each a String read from WorkflowMessages
 * by key when the class is initialized. Since they are runtime values, not literals, compare them
 * with equals rather than ==, and they cannot be switch case labels.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public final class WorkflowAdvancedFlowConstants {

    /**
     * The first seven constants are transition names; from DYNAMIC_SPLIT_ACTIVITY on they are
     * activity names, drawn from keys under "activity".
     */
    public static final String START_TRANSITION = WorkflowMessages.getString("ec.com.smx.workflow.transition.name.inicio");

    public static final String END_TRANSITION = WorkflowMessages.getString("ec.com.smx.workflow.transition.name.fin");

    public static final String SEND_TRANSITION = WorkflowMessages.getString("ec.com.smx.workflow.transition.send.name");

    public static final String RESPONSE_ALL_TRANSITION = WorkflowMessages.getString("ec.com.smx.workflow.transition.response.all.name");

    public static final String RESPONSE_TRANSITION = WorkflowMessages.getString("ec.com.smx.workflow.transition.response.name");

    public static final String REDIRECT_TRANSITION = WorkflowMessages.getString("ec.com.smx.workflow.transition.redirect.name");

    /**
     * Read from a different key than END_TRANSITION, so the end-of-flow name can differ from the
     * plain end name.
     */
    public static final String END_FLOW_TRANSITION = WorkflowMessages.getString("ec.com.smx.workflow.transition.name.flujo.fin");

    /**
     * Dynamic and static split and AND join names come in pairs, each read from its own key.
     */
    public static final String DYNAMIC_SPLIT_ACTIVITY = WorkflowMessages.getString("ec.com.smx.workflow.activity.split.dinamico");

    public static final String DYNAMIC_AND_JOIN_ACTIVITY = WorkflowMessages.getString("ec.com.smx.workflow.activity.and.join.dinamico");

    public static final String STATIC_SPLIT_ACTIVITY = WorkflowMessages.getString("ec.com.smx.workflow.activity.split.static");

    public static final String STATIC_AND_JOIN_ACTIVITY = WorkflowMessages.getString("ec.com.smx.workflow.activity.and.join.static");

    public static final String OR_JOIN_PRE_CONF_USER_ACTIVITY = WorkflowMessages.getString("ec.com.smx.workflow.activity.or.join.forpreconfigured.user");
    
    public static final String AND_JOIN_PART_VALIDATOR_ACTIVITY = WorkflowMessages.getString("ec.com.smx.workflow.activity.and.join.node.participant.validator");
    
}
