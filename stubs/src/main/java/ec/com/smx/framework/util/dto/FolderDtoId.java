// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.util.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * Clave de FolderDto.
 */
@SuppressWarnings("serial")
public class FolderDtoId implements Serializable {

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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FolderDtoId)) {
			return false;
		}
		FolderDtoId other = (FolderDtoId) obj;
		return Objects.equals(getCompanyId(), other.getCompanyId())
				&& Objects.equals(getFolderId(), other.getFolderId());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getCompanyId(), getFolderId());
	}
}
