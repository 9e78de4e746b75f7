package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Composite identifier that pairs a base flow and process code with a related flow and process
 * code, all within one company. The two process codes are strings, while the flow ids are Longs.
 * Swapping base and related fields gives a different key.
 */
public class RelatedFlowInstanceID implements Serializable {

	/**
	 * Based Flow id, it is part of composite key.
	 */
	private Long flowId;
	
	/**
	 * Based process code id, it is part of composite key.
	 */
	private String processCode;
	
	/**
	 * Related flow id, it is part of composite key.
	 */
	private Long relatedFlowId;
	
	/**
	 * Related process code id, it is part of composite key.
	 */
	private String relatedProcessCode;
	
	/**
	 * Company id, it is part of composite key.
	 */
	private Integer companyId;
	
	public Long getFlowId() {
		return flowId;
	}

	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	/**
	 * @return the processCode
	 */
	public String getProcessCode() {
		return processCode;
	}

	/**
	 * @param processCode the processCode to set
	 */
	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	/**
	 * @return the relatedFlowId
	 */
	public Long getRelatedFlowId() {
		return relatedFlowId;
	}

	/**
	 * @param relatedFlowId the relatedFlowId to set
	 */
	public void setRelatedFlowId(Long relatedFlowId) {
		this.relatedFlowId = relatedFlowId;
	}

	/**
	 * @return the relatedProcessCode
	 */
	public String getRelatedProcessCode() {
		return relatedProcessCode;
	}

	/**
	 * @param relatedProcessCode the relatedProcessCode to set
	 */
	public void setRelatedProcessCode(String relatedProcessCode) {
		this.relatedProcessCode = relatedProcessCode;
	}

}
