/*
 * Serializable key of the same shape as ParticipantID, with a subject in place of the participant;
 * both parts start null and change only through their setters.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier pairing a company id with a subject id.
 */
public class SubjectID implements Serializable {

	private Integer companyId;
	private Long subjectId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(Long subjectId) {
		this.subjectId = subjectId;
	}

}
