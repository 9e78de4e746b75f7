/*
 * Mutable serializable key of company id, work item id and folder id; it combines the values of
 * the work item key and the folder key.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class WorkItemFolderID implements Serializable {

	private Integer companyId;
	private Long workItemId;
	private Long folderId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public Long getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(Long workItemId) {
		this.workItemId = workItemId;
	}
	
}
