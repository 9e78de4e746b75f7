package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Key of the flow data summaries, made of company and flow id. FlowDataDTO and
 * ActivityFlowDataDTO share it through CommonFlowDataDTO.
 */
public class FlowDataID implements Serializable {

	private Integer companyId;
	/**
	 * Same two fields as FlowID, but the classes are distinct types and cannot stand in for each
	 * other.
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
