// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.util.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

/**
 * Carpeta de una estructura de carpetas (tabla CARPETA). Sirve tambien de plantilla de busqueda
 * (IFolderGestor.findFolderByFolderStructure).
 */
@SuppressWarnings("serial")
public class FolderDto extends SearchDTO {

	private FolderDtoId id = new FolderDtoId();
	/** estructura a la que pertenece */
	private Long folderStructureId;
	private String name;
	private String folderCodeValue;
	private String status;
	private Boolean isSelectedByDefault;

	public FolderDtoId getId() {
		return id;
	}

	public void setId(FolderDtoId id) {
		this.id = id;
	}

	public Long getFolderStructureId() {
		return folderStructureId;
	}

	public void setFolderStructureId(Long folderStructureId) {
		this.folderStructureId = folderStructureId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFolderCodeValue() {
		return folderCodeValue;
	}

	public void setFolderCodeValue(String folderCodeValue) {
		this.folderCodeValue = folderCodeValue;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Boolean getIsSelectedByDefault() {
		return isSelectedByDefault;
	}

	public void setIsSelectedByDefault(Boolean isSelectedByDefault) {
		this.isSelectedByDefault = isSelectedByDefault;
	}
}
