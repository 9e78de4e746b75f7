/*
 * Mutable serializable pair of company id and subject configuration detail id; it does not include
 * the subject configuration id, and both fields stay null until set.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class SubjectConfigurationDetailID implements Serializable {

	private Integer companyId;

	private Long subjectConfigurationDetailId;
	
	public Long getSubjectConfigurationDetailId() {
		return subjectConfigurationDetailId;
	}

	public void setSubjectConfigurationDetailId(Long subjectConfigurationDetailId) {
		this.subjectConfigurationDetailId = subjectConfigurationDetailId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}
	
}
