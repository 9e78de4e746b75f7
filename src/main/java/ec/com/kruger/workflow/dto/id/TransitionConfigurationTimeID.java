package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier pairing a company id with a transition configuration time id; the fixed
 * serialVersionUID of one keeps serialized instances readable as long as it stays unchanged.
 */
public class TransitionConfigurationTimeID implements Serializable {

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Company id.
	 */
	private Integer companyId;
	
	/**
	 * Transition configuration time id.
	 */	
	private Long transitionConfigurationTimeId;

	/**
	 * @return company id.
	 */
	public Integer getCompanyId() {
		return companyId;
	}
	
	/**
	 * set company id.
	 * @param companyId
	 */
	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}
	
	/**
	 * @return transition configuration time id.
	 */
	public Long getTransitionConfigurationTimeId() {
		return transitionConfigurationTimeId;
	}
	
	/**
	 * set transition configuration time id.
	 * @param transitionConfigurationTimeId
	 */
	public void setTransitionConfigurationTimeId(
			Long transitionConfigurationTimeId) {
		this.transitionConfigurationTimeId = transitionConfigurationTimeId;
	}
	
}
