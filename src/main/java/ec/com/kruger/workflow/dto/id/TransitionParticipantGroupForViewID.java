/*
 * Mutable serializable pair of transition participant group id and company id, filled through
 * setters after default construction; the group id is a Long and the company id an Integer.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class TransitionParticipantGroupForViewID implements Serializable {

	/**
	 * Transition participant group id.
	 */
	private Long transitionParticipantGroupId;

	/**
	 * Company id.
	 */
	private Integer companyId;

	public Long getTransitionParticipantGroupId() {
		return transitionParticipantGroupId;
	}

	public void setTransitionParticipantGroupId(
			Long transitionParticipantGroupId) {
		this.transitionParticipantGroupId = transitionParticipantGroupId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}
}
