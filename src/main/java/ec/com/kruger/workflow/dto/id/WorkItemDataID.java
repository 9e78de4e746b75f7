/*
 * Mutable serializable pair of company id and work item id, the same two values held by the work
 * item key.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class WorkItemDataID implements Serializable {

	private Integer companyId;
	private Long workItemId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(Long workItemId) {
		this.workItemId = workItemId;
	}
	
}
