/*
 * Wraps a raw relation code string in a RelationCodeValueDTO that splits it into parts. The nested
 * enum names the kinds of value a relation code can refer to.
 */
package ec.com.kruger.workflow.dto;

import java.io.Serializable;

public class RelationCodeRelatedDTO implements Serializable
{

	public enum RelationCodeType
	{
		SUBJECT_RELATION_CODE,
		FLOW_RELATION_CODE, 
		FLOW_PROCESS_CODE, 
		FLOW_ID, 
		WORKITMEM_ID, 
		UNIQUE_ENTITY_CODE, 
		UNIQUE_ENTITY_NAME, 
		UNIQUE_ENTITY_DESCRIPTION;
	}

	private RelationCodeValueDTO	relationCodeValue;

	/**
	 * The string goes straight to RelationCodeValueDTO, so a null value fails there while
	 * splitting.
	 */
	public RelationCodeRelatedDTO(String value)
	{
		this.relationCodeValue = new RelationCodeValueDTO(value);
	}

	public RelationCodeValueDTO getRelationCodeValue()
	{
		return relationCodeValue;
	}

	public void setRelationCodeValue(RelationCodeValueDTO relationCodeValue)
	{
		this.relationCodeValue = relationCodeValue;
	}
}
