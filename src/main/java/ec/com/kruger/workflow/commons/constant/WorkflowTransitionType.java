/*
 * Numeric codes for transition kinds: manual, automatic, no close, no flow move and verify. Each
 * is read by key through WorkflowMessages.getLong at class initialization, so these are not
 * compile-time constants and cannot be switch case labels.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowTransitionType {
    
    public static final long MANUAL = WorkflowMessages
            .getLong("ec.com.smx.workflow.transition.type.manual");
    
    public static final long AUTOMATIC = WorkflowMessages
            .getLong("ec.com.smx.workflow.transition.type.automatic");
    
    public static final long NO_CLOSE = WorkflowMessages
            .getLong("ec.com.smx.workflow.transition.type.noClose");
    
    public static final long DONT_FLOW_MOVE = WorkflowMessages
            .getLong("ec.com.smx.workflow.transition.type.dontFlowMove");
    
    public static final long VERIFY_TRANSITION = WorkflowMessages
            .getLong("ec.com.smx.workflow.transition.type.verifyTransition");   

}
