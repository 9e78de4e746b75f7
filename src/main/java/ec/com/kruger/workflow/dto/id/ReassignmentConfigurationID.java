/*
 * Mutable serializable key of transition id, company id and participant hierarchy level id. It
 * holds no separate configuration id, so the three values together are the whole key and each
 * stays null until its setter runs.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ReassignmentConfigurationID implements Serializable {
	
	private Long transitionId;
	private Integer companyId;
	private Long participantHierarchyLevelId;
	
	public Long getTransitionId() {
		return transitionId;
	}
	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}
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
