/*
 * Serializable two-part key built without arguments: both parts start null and are filled only
 * through the setters, so a new instance names no participant until both are set.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier pairing a company id with a participant id.
 */
public class ParticipantID implements Serializable {

	private Integer companyId;
	private Long participantId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getParticipantId() {
		return participantId;
	}

	public void setParticipantId(Long participantId) {
		this.participantId = participantId;
	}

}
