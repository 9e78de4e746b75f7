/*
 * Display labels for workflow data keys, each read by key through WorkflowMessages when the class
 * initializes.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowDataKeyLabel {

    public static final String WORKFLOW_REALIZED_ACTION_LABEL = WorkflowMessages
	    .getString("ec.com.smx.dataKey.label.realizedAction");

    public static final String WORKFLOW_ACTION_FOR_REALIZE_LABEL = WorkflowMessages
	    .getString("ec.com.smx.dataKey.label.actionForRealize");

    public static final String WORKFLOW_LAST_PARTICPANT_LABEL = WorkflowMessages
	    .getString("ec.com.smx.dataKey.label.lastParticipant");
    
    /**
     * This field and TRACING_VALUE use keys with a different prefix than the three labels above,
     * so they are configured apart from them.
     */
    public static final String WORKFLOW_FEED_RATE_LABEL = WorkflowMessages
            .getString("ec.com.kruger.workflow.seguimiento.etiqueta.porcentaje.avance");

    public static final String TRACING_VALUE = WorkflowMessages
            .getString("ec.com.kruger.workflow.datakey.value.tracing");

}
