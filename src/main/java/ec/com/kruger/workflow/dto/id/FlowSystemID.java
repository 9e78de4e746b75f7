package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier pairing a company id with a flow system id.
 */
public class FlowSystemID implements Serializable {

	private Integer companyId;
	/**
	 * Keyed per company like the other ids of this package; both parts form the key.
	 */
	private Long flowSystemId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getFlowSystemId() {
		return flowSystemId;
	}

	public void setFlowSystemId(Long flowSystemId) {
		this.flowSystemId = flowSystemId;
	}

}
