package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Key of a subject configuration used by a flow: company, flow and subject configuration id.
 */
public class SubjectConfigurationFlowID implements Serializable {

	private Integer companyId;
	private Long flowId;
	/**
	 * One key per company, flow and subject configuration, so a flow may use several
	 * configurations and a configuration several flows.
	 */
	private Long subjectConfigurationId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getFlowId() {
		return flowId;
	}

	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}

	public Long getSubjectConfigurationId() {
		return subjectConfigurationId;
	}

	public void setSubjectConfigurationId(Long subjectConfigurationId) {
		this.subjectConfigurationId = subjectConfigurationId;
	}

}
