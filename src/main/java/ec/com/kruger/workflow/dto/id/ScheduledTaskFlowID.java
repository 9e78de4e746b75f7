package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier pairing a company id with a scheduled task flow id.
 */
public class ScheduledTaskFlowID implements Serializable {

	private Integer companyId;
	private Long scheduledTaskFlowId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getScheduledTaskFlowId() {
		return scheduledTaskFlowId;
	}

	public void setScheduledTaskFlowId(Long scheduledTaskFlowId) {
		this.scheduledTaskFlowId = scheduledTaskFlowId;
	}

}
