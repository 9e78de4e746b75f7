package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Key of a flow access: company, the flow that grants the access and, in flowAccess, the id of
 * the flow that is reached through it.
 */
public class FlowAccessID implements Serializable {

	private Integer companyId;
	private Long flowId;
	/**
	 * A flow id of the same type as flowId; keep the granting flow in flowId and the reached flow
	 * here.
	 */
	private Long flowAccess;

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

	public Long getFlowAccess() {
		return flowAccess;
	}

	public void setFlowAccess(Long flowAccess) {
		this.flowAccess = flowAccess;
	}

}
