package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Key of a flow restricted to a participant: company, participant and flow id.
 */
public class RestrictionFlowParticipantID implements Serializable {

	private Integer companyId;
	private Long participantId;
	/**
	 * The key holds one row per company, participant and flow, so restrictions are set flow by
	 * flow.
	 */
	private Long flowId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getParticipantId() {
		return participantId;
	}

	public void setParticipantId(Long participantId) {
		this.participantId = participantId;
	}

	public Long getFlowId() {
		return flowId;
	}

	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}

}
