/*
 * Serializable holder of data about an external flow linked to a workflow. It carries the flow's
 * id, system and name, the external process code and a back URL, plus the external work item id,
 * task and outgoing transition name. It has only plain getters and setters with no checks, and
 * every field starts as null.
 */
package ec.com.kruger.workflow.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and it changes when
 * fields are added or removed.
 */
public class FlowExtVO implements Serializable {

	private Long externalFlowId;
	private String externalSystem;
	private String externalFlowName;

	private String processCodeExterno;
	private String urlBackExtenalFlow;

	private Long workItemIdExternal;
	private String taskToPerformExternal;
	/**
	 * Kept as a name, not a numeric id like externalFlowId and workItemIdExternal.
	 */
	private String outTransitionName;

	public Long getExternalFlowId() {
		return externalFlowId;
	}

	public void setExternalFlowId(Long externalFlowId) {
		this.externalFlowId = externalFlowId;
	}

	public String getExternalSystem() {
		return externalSystem;
	}

	public void setExternalSystem(String externalSystem) {
		this.externalSystem = externalSystem;
	}

	public String getExternalFlowName() {
		return externalFlowName;
	}

	public void setExternalFlowName(String externalFlowName) {
		this.externalFlowName = externalFlowName;
	}

	public String getProcessCodeExterno() {
		return processCodeExterno;
	}

	public void setProcessCodeExterno(String processCodeExterno) {
		this.processCodeExterno = processCodeExterno;
	}

	public String getUrlBackExtenalFlow() {
		return urlBackExtenalFlow;
	}

	public void setUrlBackExtenalFlow(String urlBackExtenalFlow) {
		this.urlBackExtenalFlow = urlBackExtenalFlow;
	}

	public Long getWorkItemIdExternal() {
		return workItemIdExternal;
	}

	public void setWorkItemIdExternal(Long workItemIdExternal) {
		this.workItemIdExternal = workItemIdExternal;
	}

	public String getTaskToPerformExternal() {
		return taskToPerformExternal;
	}

	public void setTaskToPerformExternal(String taskToPerformExternal) {
		this.taskToPerformExternal = taskToPerformExternal;
	}

	public String getOutTransitionName() {
		return outTransitionName;
	}

	public void setOutTransitionName(String outTransitionName) {
		this.outTransitionName = outTransitionName;
	}
}
