/*
 * Mutable serializable pair of company id and parameter workflow type id. No serialVersionUID is
 * declared, so Java derives one from the class shape and any field change alters it.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ParameterWorkflowTypeID implements Serializable {

	private Integer companyId;
	private Long parameterWorkflowTypeId;
	
	public Integer getCompanyId() {
		return companyId;
	}
	
	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getParameterWorkflowTypeId() {
		return parameterWorkflowTypeId;
	}

	public void setParameterWorkflowTypeId(Long parameterWorkflowTypeId) {
		this.parameterWorkflowTypeId = parameterWorkflowTypeId;
	}
}
