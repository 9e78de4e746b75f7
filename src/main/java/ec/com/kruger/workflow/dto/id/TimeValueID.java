/*
 * Mutable serializable pair of company id and time value id, the same two values that open the
 * time value detail key.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class TimeValueID implements Serializable {

	private Integer companyId;
	private Long timeValueId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getTimeValueId() {
		return timeValueId;
	}

	public void setTimeValueId(Long timeValueId) {
		this.timeValueId = timeValueId;
	}

}
