package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

import java.util.Arrays;
import java.util.Collection;

/**
 * Representa los tipos de soportados por el motor de workflow.</br>
 *
 */
public final class FlowTypes {

    /**
     * All ids are read from the message bundle once, when the class is first loaded, so a changed
     * bundle needs a restart to take effect.
     */
    public static final long NORMAL = WorkflowMessages.getLong("ec.com.smx.workflow.flow.type.value.normal");

    public static final long COMENTARIO = WorkflowMessages.getLong("ec.com.smx.workflow.flow.type.value.comentario");

    public static final long SEGUIMIENTO = WorkflowMessages.getLong("ec.com.smx.workflow.flow.type.value.tracing");

    public static final long NOTIFICACION = WorkflowMessages.getLong("ec.com.smx.workflow.flow.type.value.notificacion");

    public static final long FLUJO_AVANZADO = WorkflowMessages.getLong("ec.com.smx.workflow.flow.type.value.avanzado");

    private FlowTypes() {
        super();
    }

    /**
     * Obtiene la lista con los ids de tipo de flujo recibidos.
     *
     * @param flowTypeValueIds
     * @return
     */
    public static Collection<Long> getListFlowTypeValues(Long... flowTypeValueIds) {
        // Arrays.asList returns a fixed-size list backed by the array, so adding to or removing
        // from it throws.
        return Arrays.asList(flowTypeValueIds);
    }

}
