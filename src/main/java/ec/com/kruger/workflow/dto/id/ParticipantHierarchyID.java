/*
 * Mutable serializable pair of company id and participant hierarchy id, filled through setters
 * after default construction.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ParticipantHierarchyID implements Serializable {

	/**
	 * Company id is an Integer while the hierarchy id is a Long, so callers must pass the matching
	 * boxed types.
	 */
	private Integer companyId;
	private Long participantHierarchyId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getParticipantHierarchyId() {
		return participantHierarchyId;
	}

	public void setParticipantHierarchyId(Long participantHierarchyId) {
		this.participantHierarchyId = participantHierarchyId;
	}

}
