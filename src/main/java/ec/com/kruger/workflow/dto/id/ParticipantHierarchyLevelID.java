/*
 * Mutable serializable pair of company id and participant hierarchy level id; the same level id
 * field also appears in the reassignment and transition participant level keys.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ParticipantHierarchyLevelID implements Serializable {

	private Integer companyId;
	private Long participantHierarchyLevelId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getParticipantHierarchyLevelId() {
		return participantHierarchyLevelId;
	}

	public void setParticipantHierarchyLevelId(Long participantHierarchyLevelId) {
		this.participantHierarchyLevelId = participantHierarchyLevelId;
	}

}
