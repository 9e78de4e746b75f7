/*
 * Mutable serializable pair of company id and group transition email id, filled through setters
 * after default construction.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class GroupTransitionEmailID implements Serializable {

	/**
	 * Fixed serialization version; change it only when the field set changes incompatibly, since a
	 * mismatch makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 704306035422584401L;

	/**
	 * Company id
	 */
	private Integer companyId;

	/**
	 * Group transition email id
	 */
	private Long groupTransitionEmailId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getGroupTransitionEmailId() {
		return groupTransitionEmailId;
	}

	public void setGroupTransitionEmailId(Long groupTransitionEmailId) {
		this.groupTransitionEmailId = groupTransitionEmailId;
	}

}
