/*
 * Holds one data key value as a flat view row tied to its work item, with its label, value, value
 * type and two display flags. The class is marked deprecated, and every field starts out null.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.workflow.dto.id.DataKeyValueID;

@Deprecated
public class DataKeyValueViewDTO {

	private DataKeyValueID id;
	
	private String label;
	
	private String value;
	
	/**
	 * These Boolean wrappers allow a third, null state; unboxing a null one in a boolean condition
	 * throws NullPointerException, so callers check for null first.
	 */
	private Boolean hasAction;
	
	private Boolean isVisibleInManageTaskDescription;
	
	/**
	 * valueType is free text, and nothing here checks value against it.
	 */
	private String valueType;

	private WorkItemDTO workItem; 

	public DataKeyValueID getId() {
		return id;
	}

	public void setId(DataKeyValueID id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Boolean getHasAction() {
		return hasAction;
	}
	
	public void setHasAction(Boolean hasAction) {
		this.hasAction = hasAction;
	}

	public Boolean getIsVisibleInManageTaskDescription() {
		return isVisibleInManageTaskDescription;
	}

	public void setIsVisibleInManageTaskDescription(
			Boolean isVisibleInManageTaskDescription) {
		this.isVisibleInManageTaskDescription = isVisibleInManageTaskDescription;
	}

	public String getValueType() {
		return valueType;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}
	
	public WorkItemDTO getWorkItem() {
		return workItem;
	}

	public void setWorkItem(WorkItemDTO workItem) {
		this.workItem = workItem;
	}
	
}
