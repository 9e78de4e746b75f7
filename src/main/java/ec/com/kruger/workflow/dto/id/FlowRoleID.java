package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Key of a flow role: company, flow and the role id, which is held as a string.
 */
public class FlowRoleID implements Serializable {

	private Integer companyId;
	private Long flowId;
	/**
	 * Held as a String while the other parts are numeric, so role ids compare as text.
	 */
	private String roleId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getFlowId() {
		return flowId;
	}

	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

}
