/*
 * Catalog record whose only own state is a FlowInstanceEntityID key; getId overrides the
 * CatalogDTO accessor to return that typed key.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.FlowInstanceEntityID;
import ec.com.smx.framework.security.dto.UserDto;

public class FlowInstanceEntityDTO extends CatalogDTO<UserDto> {

	/**
	 * Starts as an empty key, so getId returns non-null until setId replaces it.
	 */
	private FlowInstanceEntityID id =  new FlowInstanceEntityID();

	/**
	 * @return the id
	 */
	@Override
	public FlowInstanceEntityID getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(FlowInstanceEntityID id) {
		this.id = id;
	}

}
