/*
 * Mutable serializable pair of company id and parameter workflow value id, both null until their
 * setters run, since only the default constructor exists.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ParameterWorkflowValueID implements Serializable {

	private Integer companyId;
	private Long parameterWorkflowValueId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getParameterWorkflowValueId() {
		return parameterWorkflowValueId;
	}

	public void setParameterWorkflowValueId(Long parameterWorkflowValueId) {
		this.parameterWorkflowValueId = parameterWorkflowValueId;
	}
	
}
