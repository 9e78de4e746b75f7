/*
 * Relation codes for work-item and participant groups, read by key through WorkflowMessages when
 * the class initializes.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class WorkflowGroups {
    
    /**
     * The default-group key uses the workflow settings prefix, while the three group relation
     * codes below share a different prefix.
     */
    public static final String WORK_ITEMS_DEFAULT_GROUP = WorkflowMessages
			.getString("ec.com.smx.workflow.default.group.workitem.relationCode");
    
    public static final String REL_CODE_GROUP_CL = WorkflowMessages
            .getString("ec.com.kruger.workflow.relationCode.group");
    
    public static final String REL_CODE_GROUP_WORCOM = WorkflowMessages
            .getString("ec.com.kruger.workflow.relationCode.group.gestion");
    
    public static final String REL_CODE_GROPAR_WORCOMAREA = WorkflowMessages.getString("ec.com.kruger.workflow.relationCode.group.participant");
}
