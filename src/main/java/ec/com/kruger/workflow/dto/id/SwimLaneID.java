/*
 * Mutable serializable pair of company id and swim lane id, filled through setters.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class SwimLaneID implements Serializable {

	private Integer companyId;
	private Long swimLaneId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getSwimLaneId() {
		return swimLaneId;
	}

	public void setSwimLaneId(Long swimLaneId) {
		this.swimLaneId = swimLaneId;
	}

}
