/*
 * Single-constant enum holding the worklist role id, which is read by key through WorkflowMessages
 * when the enum initializes; getRoleId returns that loaded id.
 */
package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public enum WorkflowRole{
    
    WORKLIST(WorkflowMessages.getString("ec.com.kruger.workflow.worklist.role"));
    
    private final String roleId;
    
    WorkflowRole(String roleId) {
	this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }
    
}
