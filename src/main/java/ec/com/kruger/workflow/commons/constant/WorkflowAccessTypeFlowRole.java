package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

/**
 * Representa los tipos de accesos de los perfiles para un flujo en particular del motor de workflow.</br>
 * 
 *
 */
public class WorkflowAccessTypeFlowRole {

    /**
     * Only the denied access type is defined; its id comes from the bundle.
     */
    public static final long DENIED = WorkflowMessages.getLong("ec.com.smx.workflow.flowrol.access.type.value.denied");
    
    
    
}
