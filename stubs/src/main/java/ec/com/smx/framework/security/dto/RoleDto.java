// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.security.dto;

import java.io.Serializable;

/**
 * Rol del sistema (tabla ROL, id roleId).
 */
@SuppressWarnings("serial")
public class RoleDto implements Serializable {

	private String roleId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
}
