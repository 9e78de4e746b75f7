/*
 * Mutable serializable key of five values: participant id, participant hierarchy level id,
 * transition id, company id and assignment type. There is no constructor taking values, so each
 * stays null until its setter runs; because assignment type is part of the key, the same
 * participant, level and transition can appear once per assignment type.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class TransitionParticipantHierarchyLevelID implements Serializable {

	private Long participantId;
	private Long participantHierarchyLevelId;
	private Long transitionId;
	private Integer companyId;
	/**
	 * Assignment type is held as a plain Long, so any long value is accepted without a check.
	 */
	private Long assignmentType;

	public Long getParticipantId() {
		return participantId;
	}

	public void setParticipantId(Long participantId) {
		this.participantId = participantId;
	}

	public Long getParticipantHierarchyLevelId() {
		return participantHierarchyLevelId;
	}

	public void setParticipantHierarchyLevelId(Long participantHierarchyLevelId) {
		this.participantHierarchyLevelId = participantHierarchyLevelId;
	}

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

	public Long getAssignmentType() {
		return assignmentType;
	}

	public void setAssignmentType(Long assignmentType) {
		this.assignmentType = assignmentType;
	}

}
