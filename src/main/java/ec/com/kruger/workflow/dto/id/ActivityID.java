package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier pairing a company id with an activity id; it can be built empty or with both parts.
 */
public class ActivityID implements Serializable {

	private Integer companyId;
	private Long activityId;

	/**
	 * Leaves both parts null, for callers that fill the id through the setters.
	 */
	public ActivityID() {
	}

	/**
	 * Null arguments are stored unchanged, with no check.
	 */
	public ActivityID(Integer companyId, Long activityId) {
		this.companyId = companyId;
		this.activityId = activityId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getActivityId() {
		return activityId;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

}
