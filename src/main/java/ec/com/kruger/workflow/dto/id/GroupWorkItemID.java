package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Key of a work item kept in a group: company, group and work item id.
 */
public class GroupWorkItemID implements Serializable {

	private Integer companyId;
	private Long groupId;
	/**
	 * The key admits one row per company, group and work item, so a work item may sit in several
	 * groups.
	 */
	private Long workItemId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(Long workItemId) {
		this.workItemId = workItemId;
	}

}
