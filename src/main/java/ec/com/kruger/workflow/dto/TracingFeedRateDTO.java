package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.workflow.dto.id.TracingFeedRateID;

/**
 * Read-only row that ties a work item of the tracing flow, and one of its data keys, to the flow,
 * process and work item it traces. It is only queried, never saved.
 */
@SuppressWarnings("serial")
public class TracingFeedRateDTO extends SearchDTO {

	private TracingFeedRateID id;

	/**
	 * Flow of the row's own work item.
	 */
	private Long flowId;

	/**
	 * Flow, process code and work item id that the row traces; any of them may be null on a row
	 * until the worklist business copies them from a sibling row of the same work item.
	 */
	private Long tracingFlowId;
	/**
	 * The process code is text, while the traced flow and work item are numeric ids.
	 */
	private String tracingProcessCode;
	private Long tracingWorkItem;

	public TracingFeedRateID getId() {
		return id;
	}

	public void setId(TracingFeedRateID id) {
		this.id = id;
	}

	public Long getFlowId() {
		return flowId;
	}

	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}

	public Long getTracingFlowId() {
		return tracingFlowId;
	}

	/**
	 * These setters let a missing trace field be filled in memory from a sibling row; doing so
	 * does not save the row.
	 */
	public void setTracingFlowId(Long tracingFlowId) {
		this.tracingFlowId = tracingFlowId;
	}

	public String getTracingProcessCode() {
		return tracingProcessCode;
	}

	public void setTracingProcessCode(String tracingProcessCode) {
		this.tracingProcessCode = tracingProcessCode;
	}

	public Long getTracingWorkItem() {
		return tracingWorkItem;
	}

	public void setTracingWorkItem(Long tracingWorkItem) {
		this.tracingWorkItem = tracingWorkItem;
	}

}
