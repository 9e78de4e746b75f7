package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.FlowFolderID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.framework.util.dto.FolderDto;

/**
 * DTO que contiene información de la Carpeta de un Flujo de Trabajo
 */
public class FlowFolderDTO extends CatalogDTO<UserDto> {

	/**
	 * ID que tiene una Carpeta de Flujo de Trabajo
	 */
	@IdField
	private FlowFolderID id = new FlowFolderID();
	
	/**
	 * Carpeta del Flujo de Trabajo
	 */
	@RelationField
	private FolderDto folder;

	/**
	 * Key of the flow folder; initialised at construction so it is not null unless setId(null) is
	 * called.
	 */
	@Override
	public FlowFolderID getId() {
		return id;
	}

	public void setId(FlowFolderID id) {
		this.id = id;
	}

	public FolderDto getFolder() {
		return folder;
	}

	/**
	 * Folder linked through RelationField; the DTO holds only the reference.
	 */
	public void setFolder(FolderDto folder) {
		this.folder = folder;
	}
	
}
