// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.multicompany.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * Clave de UserFolderStructureCompanyDto: compania y usuario.
 */
@SuppressWarnings("serial")
public class UserFolderStructureCompanyDtoId implements Serializable {

	private Integer companyId;
	private String userId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UserFolderStructureCompanyDtoId)) {
			return false;
		}
		UserFolderStructureCompanyDtoId other = (UserFolderStructureCompanyDtoId) obj;
		return Objects.equals(getCompanyId(), other.getCompanyId())
				&& Objects.equals(getUserId(), other.getUserId());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getCompanyId(), getUserId());
	}
}
