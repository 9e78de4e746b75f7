package ec.com.kruger.workflow.vo;

import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

import java.io.Serializable;
import java.util.List;

/**
 * <b> Seguimiento de un work item </b>: the work item with the progress percentage, comment and
 * attachments read from its data keys.
 */
public class WorkItemVO implements Serializable {

	/**
	 * Null until set. The getters return what was last set.
	 */
	private WorkItemDTO workItemDTO;
	/**
	 * Progress percentage as the text stored in the data key.
	 */
	private String tracingPercentage;
	/**
	 * Comment read from the work item's data key, kept as text.
	 */
	private String tracingComment;
	/**
	 * The name keeps the single "t" of its accessors.
	 */
	private List<FileInformationDto> tracingAtachments;

	public WorkItemDTO getWorkItemDTO() {
		return workItemDTO;
	}

	public void setWorkItemDTO(WorkItemDTO workItemDTO) {
		this.workItemDTO = workItemDTO;
	}

	public String getTracingPercentage() {
		return tracingPercentage;
	}

	public void setTracingPercentage(String tracingPercentage) {
		this.tracingPercentage = tracingPercentage;
	}

	public String getTracingComment() {
		return tracingComment;
	}

	public void setTracingComment(String tracingComment) {
		this.tracingComment = tracingComment;
	}

	public List<FileInformationDto> getTracingAtachments() {
		return tracingAtachments;
	}

	/**
	 * The list itself is stored, not a copy, so later changes to it show through the getter.
	 */
	public void setTracingAtachments(List<FileInformationDto> tracingAtachments) {
		this.tracingAtachments = tracingAtachments;
	}

}
