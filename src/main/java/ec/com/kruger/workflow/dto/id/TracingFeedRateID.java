/*
 * Mutable serializable pair of work item id and data key value id, with no company id; it can be
 * built empty or filled at once by the two-argument constructor.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class TracingFeedRateID implements Serializable {

	private Long workItemId;
	private Integer dataKeyValueId;

	public TracingFeedRateID() {
	}

	public TracingFeedRateID(Long workItemId, Integer dataKeyValueId) {
		this.workItemId = workItemId;
		this.dataKeyValueId = dataKeyValueId;
	}

	public Long getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(Long workItemId) {
		this.workItemId = workItemId;
	}

	public Integer getDataKeyValueId() {
		return dataKeyValueId;
	}

	public void setDataKeyValueId(Integer dataKeyValueId) {
		this.dataKeyValueId = dataKeyValueId;
	}
	
}
