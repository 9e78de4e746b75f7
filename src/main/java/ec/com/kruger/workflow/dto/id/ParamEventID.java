/*
 * Mutable serializable pair of company id and param event id, filled through setters.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ParamEventID implements Serializable {
	
	/**
	 * Declared serialization version, so edits to the class do not change the version Java would
	 * otherwise derive from the class shape.
	 */
	private static final long serialVersionUID = -4054173599292146312L;

	/**
	 * Company id.
	 */
	private Integer companyId;
	
	/**
	 * Param event id.
	 */
	private Long paramEventId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getParamEventId() {
		return paramEventId;
	}

	public void setParamEventId(Long paramEventId) {
		this.paramEventId = paramEventId;
	}
	

}
