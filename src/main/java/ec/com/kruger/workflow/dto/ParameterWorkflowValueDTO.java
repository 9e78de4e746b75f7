package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.ParameterWorkflowValueID;
import ec.com.smx.framework.security.dto.UserDto;

/**
 * Class that represents the parameter workflow value.
 *
 * 
 */
public class ParameterWorkflowValueDTO extends CatalogDTO<UserDto> {

	@IdField
	private ParameterWorkflowValueID id = new ParameterWorkflowValueID();

	private String value;

	/**
	 * This holds the type id by itself, beside the related type DTO; the two are set separately
	 * and no code here keeps them in step.
	 */
	private Long parameterWorkflowTypeId;

	private ParameterWorkflowTypeDTO parameterWorkflowTypeDTO;


	/**
	 * This method returns the ID.
	 *
	 * @see ParameterWorkflowValueDTO#id
	 * @return
	 */
	@Override
	public ParameterWorkflowValueID getId() {
		return this.id;
	}

	/**
	 * Sets the id.
	 *
	 * @see ParameterWorkflowValueDTO#id
	 */
	public void setId(ParameterWorkflowValueID id) {
		this.id = id;
	}

	/**
	 * This method returns the value.
	 *
	 * @see ParameterWorkflowValueDTO#value
	 * @return
	 */
	public String getValue() {
	    return value;
	}

	/**
	 * Sets the value.
	 *
	 * @see ParameterWorkflowValueDTO#value
	 */
	public void setValue(String value) {
	    // The value is stored as given, without the length cuts that other parameter DTOs apply.
	    this.value = value;
	}

	/**
	 * This method returns the parameterWorkflowTypeId.
	 *
	 * @see ParameterWorkflowValueDTO#parameterWorkflowTypeId
	 * @return
	 */
	public Long getParameterWorkflowTypeId() {
	    return parameterWorkflowTypeId;
	}

	/**
	 * Sets the parameterWorkflowTypeId.
	 *
	 * @see ParameterWorkflowValueDTO#parameterWorkflowTypeId
	 */
	public void setParameterWorkflowTypeId(Long parameterWorkflowTypeId) {
	    this.parameterWorkflowTypeId = parameterWorkflowTypeId;
	}

	/**
	 * This method returns the parameterWorkflowTypeDTO.
	 *
	 * @see ParameterWorkflowValueDTO#parameterWorkflowTypeDTO
	 * @return
	 */
	public ParameterWorkflowTypeDTO getParameterWorkflowTypeDTO() {
	    return parameterWorkflowTypeDTO;
	}

	/**
	 * Sets the parameterWorkflowTypeDTO.
	 *
	 * @see ParameterWorkflowValueDTO#parameterWorkflowTypeDTO
	 */
	public void setParameterWorkflowTypeDTO(ParameterWorkflowTypeDTO parameterWorkflowTypeDTO) {
	    this.parameterWorkflowTypeDTO = parameterWorkflowTypeDTO;
	}
	
	

}
