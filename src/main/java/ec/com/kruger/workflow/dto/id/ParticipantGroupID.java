package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier pairing a company id with the id of a participant's membership in a group.
 */
public class ParticipantGroupID implements Serializable {

	private Integer companyId;
	/**
	 * The membership's own id, distinct from the groupId and participantId that
	 * ParticipantGroupDTO holds apart.
	 */
	private Long groupParticipantId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getGroupParticipantId() {
		return groupParticipantId;
	}

	public void setGroupParticipantId(Long groupParticipantId) {
		this.groupParticipantId = groupParticipantId;
	}

}
