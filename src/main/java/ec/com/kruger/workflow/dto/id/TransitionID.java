/*
 * Mutable serializable pair of company id and transition id; the transition id also appears in
 * other keys here, such as the file information and reassignment keys.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class TransitionID implements Serializable {

	private Integer companyId;
	private Long transitionId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getTransitionId() {
		return transitionId;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

}
