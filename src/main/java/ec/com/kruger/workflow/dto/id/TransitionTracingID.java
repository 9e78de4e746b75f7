package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Class that represents the id of the association between a transition and a tracing.
 *
 */
public class TransitionTracingID implements Serializable{
	
	/**
	 * With tracingId and companyId, forms the three-part key of the association.
	 */
	private Long transitionId;
	
	private Long tracingId;
	
	private Integer companyId;

	public Long getTransitionId() {
		return transitionId;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

	public Long getTracingId() {
		return tracingId;
	}

	public void setTracingId(Long tracingId) {
		this.tracingId = tracingId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

}
