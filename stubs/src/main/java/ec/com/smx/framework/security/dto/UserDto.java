// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import java.util.Objects;

/**
 * Usuario del sistema (tabla USUARIO, id userId). Sirve tambien de plantilla de busqueda
 * (ISecurityGestor.findUsers); dos usuarios son iguales si tienen el mismo userId.
 */
@SuppressWarnings("serial")
public class UserDto extends SearchDTO {

	private String userId;
	private String userName;
	private String userCompleteName;
	private String userEmail;
	/** estado del usuario, ver FrameworkConstants.ESTADO_USUARIO_ACTIVO */
	private String userStatus;
	/** tipo de usuario, ver framework.userType.interno */
	private String userTypeId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCompleteName() {
		return userCompleteName;
	}

	public void setUserCompleteName(String userCompleteName) {
		this.userCompleteName = userCompleteName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getUserTypeId() {
		return userTypeId;
	}

	public void setUserTypeId(String userTypeId) {
		this.userTypeId = userTypeId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UserDto)) {
			return false;
		}
		UserDto other = (UserDto) obj;
		return Objects.equals(getUserId(), other.getUserId());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getUserId());
	}
}
