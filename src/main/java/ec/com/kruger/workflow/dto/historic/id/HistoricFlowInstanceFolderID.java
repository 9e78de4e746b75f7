package ec.com.kruger.workflow.dto.historic.id;

import java.io.Serializable;

/**
 * Key of a historic flow instance kept in a folder: company, flow, process code and folder id.
 * It has the same fields as FlowInstanceFolderID.
 */
public class HistoricFlowInstanceFolderID implements Serializable {

	/**
	 * Field names and types match FlowInstanceFolderID one for one, so a live key converts to this
	 * one by copying each value.
	 */
	private Integer companyId;
	private Long flowId;
	private String processCode;
	private Long folderId;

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

	public Long getFolderId() {
		return folderId;
	}

	/**
	 * Part of the key, so one instance can be kept in several folders.
	 */
	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

}
