package ec.com.kruger.workflow.business.engine;

/**
 * One context to build in buildProcessContexts: flow, process code, work item and a last-work-item
 * flag.
 */
public class ProcessContextFilter {
	private Long flowId;
	private String processCode;
	private Long workItemId;
	/**
	 * Package-private and not set by the three-argument constructor, so it defaults to false.
	 */
	boolean isLastWorkItem;

	/**
	 * Constructor
	 * 
	 * @param flowId
	 * @param processCode
	 * @param workItemId
	 */
	public ProcessContextFilter(final Long flowId, final String processCode,
			final Long workItemId) {
		// Fields are stored as given; nulls are not checked here.
		super();
		this.flowId = flowId;
		this.processCode = processCode;
		this.workItemId = workItemId;
	}

	/**
	 * 
	 * @param flowId
	 * @param processCode
	 * @param workItemId
	 * @param isLastWorkItem
	 */
	public ProcessContextFilter(final Long flowId, final String processCode,
			final Long workItemId, final boolean isLastWorkItem) {
		// Delegates to the three-argument constructor and then sets the flag.
		this(flowId, processCode, workItemId);
		this.isLastWorkItem = isLastWorkItem;
	}

	/**
	 * @return the flowId
	 */
	public Long getFlowId() {
		return flowId;
	}

	/**
	 * @param flowId
	 *            the flowId to set
	 */
	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}

	/**
	 * @return the processCode
	 */
	public String getProcessCode() {
		return processCode;
	}

	/**
	 * @param processCode
	 *            the processCode to set
	 */
	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	/**
	 * @return the workItemId
	 */
	public Long getWorkItemId() {
		return workItemId;
	}

	/**
	 * @param workItemId
	 *            the workItemId to set
	 */
	public void setWorkItemId(Long workItemId) {
		this.workItemId = workItemId;
	}

	/**
	 * @return the isLastWorkItem
	 */
	public boolean isLastWorkItem() {
		return isLastWorkItem;
	}

	/**
	 * @param isLastWorkItem
	 *            the isLastWorkItem to set
	 */
	public void setLastWorkItem(boolean isLastWorkItem) {
		this.isLastWorkItem = isLastWorkItem;
	}
}
