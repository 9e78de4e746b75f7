/*
 * Mutable serializable key of company id plus two catalog value ids, one for the value and one for
 * its related value, so a pair of catalog values is named within a company.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class RelatedCatalogValueID implements Serializable {

	/**
	 * Declared serialization version; keep it while the fields stay compatible so earlier
	 * serialized forms still read back.
	 */
	private static final long serialVersionUID = 3098262964374778345L;

	/**
	 * Company id
	 */
	private Integer companyId;

	/**
	 * Catalog value id
	 */
	private Long catalogValueId;

	/**
	 * Catalog value related id
	 */
	private Long catalogValueRelatedId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getCatalogValueId() {
		return catalogValueId;
	}

	public void setCatalogValueId(Long catalogValueId) {
		this.catalogValueId = catalogValueId;
	}

	public Long getCatalogValueRelatedId() {
		return catalogValueRelatedId;
	}

	public void setCatalogValueRelatedId(Long catalogValueRelatedId) {
		this.catalogValueRelatedId = catalogValueRelatedId;
	}

}
