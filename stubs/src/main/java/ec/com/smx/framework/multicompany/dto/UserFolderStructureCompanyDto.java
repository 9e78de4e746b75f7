// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.multicompany.dto;

import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.framework.util.dto.FolderStructureDto;

/**
 * Estructura de carpetas que usa un usuario en una compania (tabla ESTRUCTURACARPETAUSUARIO).
 */
@SuppressWarnings("serial")
public class UserFolderStructureCompanyDto extends AuditDTO<UserDto> {

	private UserFolderStructureCompanyDtoId id = new UserFolderStructureCompanyDtoId();
	private String status;
	private Long folderStructureId;
	private FolderStructureDto folderStructure;

	@Override
	public UserFolderStructureCompanyDtoId getId() {
		return id;
	}

	public void setId(UserFolderStructureCompanyDtoId id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getFolderStructureId() {
		return folderStructureId;
	}

	public void setFolderStructureId(Long folderStructureId) {
		this.folderStructureId = folderStructureId;
	}

	public FolderStructureDto getFolderStructure() {
		return folderStructure;
	}

	public void setFolderStructure(FolderStructureDto folderStructure) {
		this.folderStructure = folderStructure;
	}
}
