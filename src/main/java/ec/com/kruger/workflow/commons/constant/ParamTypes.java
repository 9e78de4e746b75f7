package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

/**
 * Representa los tipos de soportados por el motor de workflow.</br>
 * 
 *
 */
public class ParamTypes {

    /**
     * Parameter type ids come from the message bundle and are fixed once the class loads.
     */
    public static final long WORKFLOW_TRANSITION = WorkflowMessages.getLong("ec.com.smx.workflow.param.transition");

    public static final long WORKFLOW_CLASSIMPL = WorkflowMessages.getLong("ec.com.smx.workflow.param.classimpl");

}
