/*
 * Central string settings for the workflow module: system ids, separators, labels, subjects, user
 * ids, and names of beans and methods. Most values are read by key at class initialization from
 * WorkflowMessages, a few from the messaging and framework message classes, and the rest are
 * literals. Two fields are built from fields declared earlier, so declaration order matters here.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.mensajeria.commons.resources.MensajeriaMessages;

public class WorkflowConstants {

    public static final String WORFLOW_TAREAS_LOCALES = WorkflowMessages.getString("ec.com.smx.flujo.tareas.locales");

    public static final String WORKFLOW_SYSTEM_ID = WorkflowMessages.getString("ec.com.smx.workflow.system.id");

    public static final String WORKFLOW_DEFAULT_SEPARATOR = WorkflowMessages
	    .getString("ec.com.kruger.workflow.commons.defaultSeparator");

    /**
     * Built from WORKFLOW_DEFAULT_SEPARATOR, which must stay declared above this line or the
     * forward reference will not compile. For example, a separator of ";" gives "; ", a separator
     * followed by one space.
     */
    public static final String WORKFLOW_DEFAULT_SEPARATOR_LIST = WORKFLOW_DEFAULT_SEPARATOR + " ";

    public static final String WORKFLOW_ADMINISTRATOR_USER_ID = WorkflowMessages
	    .getString("ec.com.kruger.administrator.userid");

    /**
     * This bean id and the method names below are literals, so they are compile-time constants
     * that the compiler copies into each class reading them. After a change, those classes must be
     * recompiled to see the new value.
     */
    public static final String WORKFLOW_EXECUTOR_EVENT_BEAN_ID = "workflowEventExecutorTrans";

    public static final String WORKFLOW_REASSIGNMENT_EVENT_METHOD = "transReassign";

    /**
     * The plain separator and the expression separator below come from different keys, so nothing
     * here keeps the two consistent.
     */
    public static final String WORKFLOW_DATAKEY_SEPARATOR = WorkflowMessages.getString("ec.com.smx.separator.list");

    public static final String WORKFLOW_DATAKEY_SEPARATOR_EXPRESSION = WorkflowMessages
	    .getString("ec.com.smx.expression.separator.list");

    public static final String WORKFLOW_START_LIST_SYMBOL = WorkflowMessages
	    .getString("ec.com.smx.list.start.symbol");

    /**
     * Follows the same pattern as the default list separator: the data-key separator plus one
     * space. It depends on that field staying declared above.
     */
    public static final String WORKFLOW_SEPARATOR_LIST = WORKFLOW_DATAKEY_SEPARATOR + " ";

    public static final String WORKFLOW_FLUJO_EMAIL_COMPRAS = WorkflowMessages
	    .getString("ec.com.smx.flujo.email.proveedor.compras");

    public static final String WORKFLOW_FLUJO_EMAIL_PROVEEDORES = WorkflowMessages
	    .getString("ec.com.smx.flujo.email.compras.proveedor");

    public static final String WORKFLOW_LABEL_FLOW = WorkflowMessages
            .getString("ec.com.smx.label.flow");

    public static final String WORKFLOW_LABEL_PROCESS_CODE = WorkflowMessages
            .getString("ec.com.smx.label.processCode");

    public static final String WORKFLOW_LABEL_WORKITEM = WorkflowMessages
            .getString("ec.com.smx.label.workItem");

    public static final String WORKFLOW_LABEL_TRANSITION = WorkflowMessages
            .getString("ec.com.smx.label.transition");

    /**
     * Declared as Object, so callers see only Object methods unless they cast the value.
     */
    public static final Object WORKFLOW_LABEL_PERCENTAGE = WorkflowMessages
            .getString("ec.com.smx.label.percentage");

    public static final String WORKFLOW_ASUNTOS_CONTACTENOS = WorkflowMessages
	    .getString("ec.com.smx.asuntos.contactenos");

    public static final String WORKFLOW_ASUNTOS_LOCALES = WorkflowMessages.getString("ec.com.smx.asuntos.locales");

    public static final String WORKFLOW_ASUNTOS_TAREAS_LOCALES = WorkflowMessages.getString("ec.com.smx.tareas.locales");

    public static final String WORKFLOW_ASUNTOS_EMAIL_COMPRAS_PROVEEDOR = WorkflowMessages
            .getString("ec.com.smx.asuntos.email.compras.proveedor");

    /**
     * Read from the messaging module's message class rather than WorkflowMessages, so it follows
     * that module's settings.
     */
    public static final String WORKFLOW_MESSAGING_SYSTEM = MensajeriaMessages
            .getString("ec.com.smx.mensajeria.codigo.sistema");

    public static final String WORKFLOW_DEFAULT_EMAIL_EVENT_CODE = WorkflowMessages
            .getString("ec.com.kruger.default.email.event.code");

    public static final String WORKFLOW_ADMINISTRATOR_USER = WorkflowMessages
            .getString("ec.com.kruger.administrator.workflow.userid");

    /**
     * Read from the framework message class rather than from the workflow settings.
     */
    public static final String FRAMEWORK_ESTADO_ACTIVO_LITERAL = FrameworkMessages.getString("framework.status.active");

    public static final String WORKFLOW_COMENTARIO = WorkflowMessages.getString("ec.com.smx.flujo.comentarios");

    public static final String WORKFLOW_SEGUMIENTO = WorkflowMessages.getString("ec.com.smx.flujo.seguimiento");

    public static final String WORKFLOW_EMAIL_GROUPID = WorkflowMessages.getString("ec.com.smx.workflow.message.event.email.summary");

    /**
     * Like the reassignment method name above, this and the revoke method name are literals copied
     * into callers at compile time.
     */
    public static final String WORKFLOW_EXECUTOR_ALERTACTIVITY_METHOD = "transExecuteSendAlertActivity";

    public static final String WORKFLOW_SEPARATOR = WorkflowMessages
            .getString("ec.com.smx.workflow.relation.code.separator");

    public static final String WORKFLOW_REVOKE_PARTICIPANT_ABSENT_METHOD = "transRevokeParticipantAbsent";

}
