/*
 * Catalog record of a related flow instance under a composite key. It carries an exit transition
 * name and a work item id.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.RelatedFlowInstanceID;
import ec.com.smx.framework.security.dto.UserDto;

public class RelatedFlowInstanceDTO extends CatalogDTO<UserDto>
{

	// region ATRIBUTOS
	@IdField
	private RelatedFlowInstanceID id = new RelatedFlowInstanceID();
	/**
	 * Stored as a plain name string rather than a transition object.
	 */
	private String exitTransitionName;
	/**
	 * Only the key of the work item is held here, with no loaded WorkItemDTO.
	 */
	private Long workItemId;
	// endregion

	// region Getters y Setters
	
	
	@Override
	public RelatedFlowInstanceID getId()
	{
		return id;
	}

	public void setId(RelatedFlowInstanceID id)
	{
		this.id = id;
	}
	
	public String getExitTransitionName()
	{
		return exitTransitionName;
	}

	public void setExitTransitionName(String exitTransitionName)
	{
		this.exitTransitionName = exitTransitionName;
	}

	public Long getWorkItemId()
	{
		return workItemId;
	}

	public void setWorkItemId(Long workItemId)
	{
		this.workItemId = workItemId;
	}
	// endregion

}
