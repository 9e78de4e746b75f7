package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier pairing a company id with a group event list id.
 */
public class GroupEventListID implements Serializable {

	private Integer companyId;
	private Long groupEventListId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getGroupEventListId() {
		return groupEventListId;
	}

	public void setGroupEventListId(Long groupEventListId) {
		this.groupEventListId = groupEventListId;
	}

}
