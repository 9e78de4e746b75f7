// Stand-in for the outside security framework ec.com.smx.frameworkv2, written from its callers in this project.
package ec.com.smx.frameworkv2.util.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * Clave de FileInformationDto: compania y archivo.
 */
@SuppressWarnings("serial")
public class FileInformationDtoId implements Serializable {

	private Integer companyId;
	private Long fileInformationId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getFileInformationId() {
		return fileInformationId;
	}

	public void setFileInformationId(Long fileInformationId) {
		this.fileInformationId = fileInformationId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FileInformationDtoId)) {
			return false;
		}
		FileInformationDtoId other = (FileInformationDtoId) obj;
		return Objects.equals(getCompanyId(), other.getCompanyId())
				&& Objects.equals(getFileInformationId(), other.getFileInformationId());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getCompanyId(), getFileInformationId());
	}
}
