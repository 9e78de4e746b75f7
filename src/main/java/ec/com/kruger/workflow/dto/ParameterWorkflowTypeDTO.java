package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.ParameterWorkflowTypeID;
import ec.com.smx.framework.security.dto.UserDto;

/**
 * Class that represents the parameter workflow type.
 *
 * 
 */
public class ParameterWorkflowTypeDTO extends CatalogDTO<UserDto> {

	@IdField
	private ParameterWorkflowTypeID id = new ParameterWorkflowTypeID();

	/**
	 * This method returns the id
	 *
	 * @see ParameterWorkflowTypeDTO#id
	 * @return
	 */
	@Override
	public ParameterWorkflowTypeID getId() {
		return this.id;
	}

	/**
	 * Sets the id
	 *
	 * @see ParameterWorkflowTypeDTO#id
	 */
	public void setId(ParameterWorkflowTypeID id) {
		this.id = id;
	}


}
