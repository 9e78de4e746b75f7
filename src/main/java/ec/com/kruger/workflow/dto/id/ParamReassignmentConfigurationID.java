package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier pairing a company id with a param reassignment configuration id; the fixed
 * serialVersionUID of one keeps serialized instances readable as long as it stays unchanged.
 */
public class ParamReassignmentConfigurationID implements Serializable {

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Company id.
	 */
	private Integer companyId;
	
	/**
	 * Param reassignment configuration id.
	 */	
	private Long paramReassignmentConfigurationId;
	
	/**
	 * @return company id
	 */
	public Integer getCompanyId() {
		return companyId;
	}
	
	/**
	 * set company id
	 * @param companyId
	 */
	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}
	
	/**
	 * @return param reassignment configuration id.
	 */
	public Long getParamReassignmentConfigurationId() {
		return paramReassignmentConfigurationId;
	}
	
	/**
	 * Set param reassignment configuration id.
	 * @param paramReassignmentConfigurationId
	 */
	public void setParamReassignmentConfigurationId(
			Long paramReassignmentConfigurationId) {
		this.paramReassignmentConfigurationId = paramReassignmentConfigurationId;
	}	
}
