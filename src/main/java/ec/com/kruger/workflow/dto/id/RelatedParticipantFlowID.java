/*
 * Mutable serializable pair of company id and related participant flow id, the latter stored under
 * the shorter name relParticipantFlowId with matching getter and setter.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class RelatedParticipantFlowID implements Serializable {

	private Integer companyId;
	private Long relParticipantFlowId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getRelParticipantFlowId() {
		return relParticipantFlowId;
	}

	public void setRelParticipantFlowId(Long relParticipantFlowId) {
		this.relParticipantFlowId = relParticipantFlowId;
	}

}
