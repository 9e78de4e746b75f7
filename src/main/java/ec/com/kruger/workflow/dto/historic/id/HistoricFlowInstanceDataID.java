package ec.com.kruger.workflow.dto.historic.id;

import java.io.Serializable;

/**
 * Key of a historic flow instance data row: company, flow and process code. It has the same
 * fields as FlowInstanceDataID.
 */
public class HistoricFlowInstanceDataID implements Serializable {

	/**
	 * Field names and types match FlowInstanceDataID one for one, so a live key converts to this
	 * one by copying each value.
	 */
	private Integer companyId;
	private Long flowId;
	private String processCode;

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

	public String getProcessCode() {
		return processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

}
