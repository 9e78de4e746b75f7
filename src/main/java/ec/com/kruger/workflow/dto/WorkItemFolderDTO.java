package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.WorkItemFolderID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.framework.util.dto.FolderDto;

/**
 * {@link CatalogDTO} que relaciona un work item con una carpeta.
 *
 */
public class WorkItemFolderDTO extends CatalogDTO<UserDto> {

	/**
	 * Marked as the identifier field for the DAO layer.
	 */
	@IdField
	private WorkItemFolderID id;
	
	/**
	 * Marked as a relation, so the folder is handled as a linked entity and not as a plain column.
	 */
	@RelationField
	private FolderDto folder;

	/**
	 * @return the id
	 */
	@Override
	public WorkItemFolderID getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(WorkItemFolderID id) {
		this.id = id;
	}

	/**
	 * @return the folder
	 */
	public FolderDto getFolder() {
		return folder;
	}

	/**
	 * @param folder
	 *            the folder to set
	 */
	public void setFolder(FolderDto folder) {
		this.folder = folder;
	}

	
	
}
