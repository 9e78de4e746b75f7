package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier pairing a company id with a group id.
 */
public class GroupID implements Serializable {

	private Integer companyId;
	/**
	 * A Long, the same type as groupId in ParticipantGroupDTO.
	 */
	private Long groupId;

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

}
