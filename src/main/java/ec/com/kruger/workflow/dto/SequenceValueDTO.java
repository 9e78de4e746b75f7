/*
 * Catalog record of a named sequence under a composite key, with a description and its Long value.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.SequenceValueID;
import ec.com.smx.framework.security.dto.UserDto;

public class SequenceValueDTO extends CatalogDTO<UserDto>
{

	/**
	 * The id is created with the object, so getId returns a key holder until setId replaces it.
	 */
	private SequenceValueID id = new SequenceValueID();
	private String sequenceDescription;	
	/**
	 * A Long wrapper that stays null until set, so callers that unbox it must check for null.
	 */
	private Long sequenceValue;


	@Override
	public SequenceValueID  getId() 
	{
		return id;
	}

	public void setId(SequenceValueID id) 
	{
		this.id = id;
	}

	public String getSequenceDescription() 
	{
		return sequenceDescription;
	}

	public void setSequenceDescription(String sequenceDescription)
	{
		this.sequenceDescription = sequenceDescription;
	}

	public Long getSequenceValue() 
	{
		return sequenceValue;
	}

	public void setSequenceValue(Long sequenceValue) 
	{
		this.sequenceValue = sequenceValue;
	}

}
