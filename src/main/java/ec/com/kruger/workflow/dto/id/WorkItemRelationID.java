/*
 * Mutable serializable key of company id, parent work item id, child work item id and relation
 * type value id. Parent and child are separate fields, so swapping them names a different
 * relation, and the same two work items can be related once per relation type value.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class WorkItemRelationID  implements Serializable{

	private Integer companyId;
	
	private Long workItemParentId;

	private Long workItemChildId;
	
	private Long relationTypeValueId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getRelationTypeValueId() {
		return relationTypeValueId;
	}

	public void setRelationTypeValueId(Long relationTypeValueId) {
		this.relationTypeValueId = relationTypeValueId;
	}

	public Long getWorkItemChildId() {
		return workItemChildId;
	}

	public void setWorkItemChildId(Long workItemChildId) {
		this.workItemChildId = workItemChildId;
	}

	public Long getWorkItemParentId() {
		return workItemParentId;
	}

	public void setWorkItemParentId(Long workItemParentId) {
		this.workItemParentId = workItemParentId;
	}
	
}
