// Stand-in for the outside security framework ec.com.smx.frameworkv2, written from its callers in this project.
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.framework.util.dto.CatalogValueDto;

/**
 * Dispositivo movil registrado por un usuario (tabla DISPOSITIVOUSUARIO, id userDeviceId).
 */
@SuppressWarnings("serial")
public class UserDeviceDto extends SearchDTO {

	private Long userDeviceId;
	private UserDto userDto;
	/** tipo de dispositivo; su codeCatalogValue es la tecnologia de notificacion */
	private CatalogValueDto deviceTypeDto;
	private String deviceUniqueIdentifier;

	public Long getUserDeviceId() {
		return userDeviceId;
	}

	public void setUserDeviceId(Long userDeviceId) {
		this.userDeviceId = userDeviceId;
	}

	public UserDto getUserDto() {
		return userDto;
	}

	public void setUserDto(UserDto userDto) {
		this.userDto = userDto;
	}

	public CatalogValueDto getDeviceTypeDto() {
		return deviceTypeDto;
	}

	public void setDeviceTypeDto(CatalogValueDto deviceTypeDto) {
		this.deviceTypeDto = deviceTypeDto;
	}

	public String getDeviceUniqueIdentifier() {
		return deviceUniqueIdentifier;
	}

	public void setDeviceUniqueIdentifier(String deviceUniqueIdentifier) {
		this.deviceUniqueIdentifier = deviceUniqueIdentifier;
	}
}
