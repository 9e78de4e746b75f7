// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.util.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * Clave de FolderStructureDto.
 */
@SuppressWarnings("serial")
public class FolderStructureDtoId implements Serializable {

	private Integer companyId;
	private Long folderStructureId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getFolderStructureId() {
		return folderStructureId;
	}

	public void setFolderStructureId(Long folderStructureId) {
		this.folderStructureId = folderStructureId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FolderStructureDtoId)) {
			return false;
		}
		FolderStructureDtoId other = (FolderStructureDtoId) obj;
		return Objects.equals(getCompanyId(), other.getCompanyId())
				&& Objects.equals(getFolderStructureId(), other.getFolderStructureId());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getCompanyId(), getFolderStructureId());
	}
}
