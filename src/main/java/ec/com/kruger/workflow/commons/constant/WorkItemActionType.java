package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

/**
 * Representa los tipos de acciones que puede tener un elemento de trabajo.</br>
 * 
 *
 */
public final class WorkItemActionType {

    /**
     * Action ids come from the bundle once, when the class loads, and apply to creation and
     * copying.
     */
    public static final long CREATE_WORKITEM = WorkflowMessages.getLong("ec.com.smx.workflow.workitem.action.create");

    public static final long COPY_WORKITEM = WorkflowMessages.getLong("ec.com.smx.workflow.workitem.action.copy");

}
