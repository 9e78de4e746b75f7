/*
 * Mutable serializable pair of company id and option group id, which can be built empty and filled
 * by setters or filled at once by the two-argument constructor.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class OptionGroupID implements Serializable {
	
	private Integer companyId;
	
	private Long optionGroupId;
	
	public OptionGroupID() {
	}

	public OptionGroupID(Integer companyId, Long optionGroupId) {
		this.companyId = companyId;
		this.optionGroupId = optionGroupId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getOptionGroupId() {
		return optionGroupId;
	}

	public void setOptionGroupId(Long optionGroupId) {
		this.optionGroupId = optionGroupId;
	}
	
}
