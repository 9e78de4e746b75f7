package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.FlowInstanceFolderID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.framework.util.dto.FolderDto;

/**
 * Links a folder to a flow instance, with the folder loaded as a relation.
 */
public class FlowInstanceFolderDTO extends CatalogDTO<UserDto> {

	/**
	 * Composite key that the DAO annotations mark as the identifier.
	 */
	@IdField
	private FlowInstanceFolderID id;
	/**
	 * The DAO annotation marks this as a relation, set apart from plain columns.
	 */
	@RelationField
	private FolderDto folder;
	private Long workItemId;
	/**
	 * Written with its full package name although it lives in the same package; the type is the
	 * same FlowInstanceDataDTO.
	 */
	private ec.com.kruger.workflow.dto.FlowInstanceDataDTO flowInstancesData;

	/**
	 * @return the id
	 */
	@Override
	public FlowInstanceFolderID getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(FlowInstanceFolderID id) {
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

	/**
	 * @return the workItemId
	 */
	public Long getWorkItemId() {
		return workItemId;
	}

	/**
	 * @param workItemId
	 *            the workItemId to set
	 */
	public void setWorkItemId(Long workItemId) {
		this.workItemId = workItemId;
	}

	/**
	 * @return the flowInstanceData
	 */
	public ec.com.kruger.workflow.dto.FlowInstanceDataDTO getFlowInstancesData() {
		return this.flowInstancesData;
	}

	/**
	 * @param flowInstance
	 *            the flowInstanceData to set
	 */
	public void setFlowInstancesData(
			ec.com.kruger.workflow.dto.FlowInstanceDataDTO flowInstance) {
		this.flowInstancesData = flowInstance;
	}

}
