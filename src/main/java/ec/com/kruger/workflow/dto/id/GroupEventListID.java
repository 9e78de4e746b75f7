package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier of a group event list: the company it belongs to.
 */
public class GroupEventListID implements Serializable {

	/**
	 * The company is the whole key; no other field identifies the list.
	 */
	private Integer companyId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}
}
