/*
 * Keeps a raw relation code string together with its parts, split on the workflow default
 * separator.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;

import java.io.Serializable;

public class RelationCodeValueDTO implements Serializable
{

	private String		value;
	private String[]	arrayValues;

	public RelationCodeValueDTO(String value)
	{
		this.value = value;
		// The value is logged before splitting, so even a value that then fails is recorded first.
		WorkflowLogger.LOG.info(">>>>value_relation_code>>> {}", value);
		// String.split treats the separator as a regular expression and drops trailing empty
		// parts. A null value throws NullPointerException here.
		this.arrayValues = value.split(WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR);

	}

	public String[] getArrayValues()
	{
		return arrayValues;
	}

	public void setArrayValues(String[] arrayValues)
	{
		this.arrayValues = arrayValues;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * Setting a new value does not re-split it, so arrayValues keep the parts of the earlier
	 * value.
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

}
