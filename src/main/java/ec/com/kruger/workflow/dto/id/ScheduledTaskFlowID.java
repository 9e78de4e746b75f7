package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier of a scheduled task flow: the company it belongs to.
 */
public class ScheduledTaskFlowID implements Serializable {

	/**
	 * The company is the whole key; no other field identifies the scheduled task flow.
	 */
	private Integer companyId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}
}
