package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Key of a scheduled activity start date: company, flow, process code and the transition that
 * starts the activity.
 */
public class ActivityStartDateID implements Serializable {

	/**
	 * Field names and types match HistoricActivityStartDateID one for one, so values copy across
	 * one by one.
	 */
	private Integer companyId;
	private Long flowId;
	private String processCode;
	/**
	 * Part of the key, so one flow instance can hold one start date per starting transition.
	 */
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

	public Long getTransitionId() {
		return transitionId;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

}
