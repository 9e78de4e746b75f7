package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier pairing a company id with a flow id.
 */
public class FlowID implements Serializable {

	private Integer companyId;
	/**
	 * WorkItemH binds both parts as query parameters, so both must be set before a lookup.
	 */
	private Long flowId;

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

}
