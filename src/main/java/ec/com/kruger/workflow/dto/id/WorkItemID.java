/*
 * Mutable serializable and cloneable pair of company id and work item id, built empty or by the
 * two-argument constructor.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class WorkItemID implements Serializable, Cloneable {

	private Integer companyId;
	private Long workItemId;
	
	public WorkItemID() {
	}

	public WorkItemID(Integer companyId, Long workItemId) {
		this.companyId = companyId;
		this.workItemId = workItemId;
	}

	/**
	 * Object.clone copies both field references; Integer and Long are immutable, so setting a
	 * field on the copy leaves the original untouched, and the exception never arises because the
	 * class implements Cloneable.
	 */
	@Override
	public WorkItemID clone() throws CloneNotSupportedException {
		return (WorkItemID) super.clone();
	}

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
