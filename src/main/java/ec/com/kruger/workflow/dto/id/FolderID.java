/*
 * Mutable serializable pair of company id and folder id; there is no constructor taking values, so
 * both stay null until their setters run.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class FolderID implements Serializable {

	private Integer companyId;
	private Long folderId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

}
