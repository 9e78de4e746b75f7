/*
 * Holds a historic record that links a flow instance to a folder, with catalog and audit behavior
 * inherited from CatalogDTO typed on UserDto. The key field carries @IdField and the folder field
 * carries @RelationField.
 */
package ec.com.kruger.workflow.dto.historic;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricFlowInstanceFolderID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.framework.util.dto.FolderDto;

public class HistoricFlowInstanceFolderDTO extends
		CatalogDTO<UserDto> {
	
	@IdField
	private HistoricFlowInstanceFolderID id;

	@RelationField
	private FolderDto folder;
	
	/**
	 * Overrides the base class accessor so that code working through CatalogDTO gets this
	 * subclass's own key object.
	 */
	@Override
	public HistoricFlowInstanceFolderID getId() {
		return id;
	}

	public void setId(HistoricFlowInstanceFolderID id) {
		this.id = id;
	}

	public FolderDto getFolder() {
		return folder;
	}

	public void setFolder(FolderDto folder) {
		this.folder = folder;
	}

}
