/*
 * Mutable serializable pair of company id and subject configuration id, both null after default
 * construction until their setters run.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class SubjectConfigurationID implements Serializable {

	private Integer companyId;

	private Long subjectConfigurationId;

	public Long getSubjectConfigurationId() {
		return subjectConfigurationId;
	}

	public void setSubjectConfigurationId(Long subjectConfigurationId) {
		this.subjectConfigurationId = subjectConfigurationId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

}
