/*
 * Mutable serializable pair of company id and relation code id, both null until set through the
 * setters.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class RelationCodeID implements Serializable {

	private Integer companyId;

	private Long relationCodeId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getRelationCodeId() {
		return relationCodeId;
	}

	public void setRelationCodeId(Long relationCodeId) {
		this.relationCodeId = relationCodeId;
	}
	
}
