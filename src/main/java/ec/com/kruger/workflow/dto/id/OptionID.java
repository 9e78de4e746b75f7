/*
 * Mutable serializable pair of company id and option id; the two-argument constructor sets both at
 * once, while the no-argument one leaves both null.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class OptionID implements Serializable {
	
	private Integer companyId;
	
	private Long optionId;
	
	public OptionID() {
	}

	public OptionID(Integer companyId, Long optionId) {
		this.companyId = companyId;
		this.optionId = optionId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getOptionId() {
		return optionId;
	}

	public void setOptionId(Long optionId) {
		this.optionId = optionId;
	}
	
}
