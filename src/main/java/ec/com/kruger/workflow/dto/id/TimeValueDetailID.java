/*
 * Mutable serializable key of company id, time value id and time unit value id; the first two
 * match the time value key, and the unit value id sets one detail apart from another under the
 * same time value.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class TimeValueDetailID implements Serializable {

	private Integer companyId;
	private Long timeValueId;
	private Long timeUnitValueId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getTimeUnitValueId() {
		return timeUnitValueId;
	}

	public void setTimeUnitValueId(Long timeUnitValueId) {
		this.timeUnitValueId = timeUnitValueId;
	}

	public Long getTimeValueId() {
		return timeValueId;
	}

	public void setTimeValueId(Long timeValueId) {
		this.timeValueId = timeValueId;
	}

}
