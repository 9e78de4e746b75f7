/*
 * Mutable serializable holder of three key values for a folder detail: company id, folder detail
 * id and folder id. Each field starts null and is filled only through its setter.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class FolderDetailID implements Serializable {

	private Integer companyId;
	private Long folderDetailId;
	private Long folderId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getFolderDetailId() {
		return folderDetailId;
	}

	public void setFolderDetailId(Long folderDetailId) {
		this.folderDetailId = folderDetailId;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}
	
}
