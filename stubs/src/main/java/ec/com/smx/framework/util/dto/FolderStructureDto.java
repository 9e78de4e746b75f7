// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.util.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * Estructura de carpetas (tabla ESTRUCTURACARPETA); folderMap son sus carpetas por folderId.
 */
@SuppressWarnings("serial")
public class FolderStructureDto implements Serializable {

	private FolderStructureDtoId id = new FolderStructureDtoId();
	private String name;
	private String status;
	private Map<Long, FolderDto> folderMap;

	public FolderStructureDtoId getId() {
		return id;
	}

	public void setId(FolderStructureDtoId id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Map<Long, FolderDto> getFolderMap() {
		return folderMap;
	}

	public void setFolderMap(Map<Long, FolderDto> folderMap) {
		this.folderMap = folderMap;
	}
}
