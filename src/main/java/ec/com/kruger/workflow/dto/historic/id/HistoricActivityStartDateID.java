package ec.com.kruger.workflow.dto.historic.id;

import java.io.Serializable;

/**
 * Key of a historic activity start date: company, flow, process code and transition. It has the
 * same fields as ActivityStartDateID.
 */
public class HistoricActivityStartDateID implements Serializable {

	/**
	 * Field names and types match ActivityStartDateID one for one, so a live key converts to this
	 * one by copying each value.
	 */
	private Integer companyId;
	private Long flowId;
	private String processCode;
	private Long transitionId;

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

	/**
	 * Part of the key, so one flow instance can hold one start date per starting transition.
	 */
	public Long getTransitionId() {
		return transitionId;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

}
