/*
 * Ordered list of labelled data key entries plus a message built from them. Entries come from a
 * constructor or from add. getDataKeyMessage joins the visible entries into "label: value; "
 * pieces once and caches the result, and getDataKeyValuesMapByLabel indexes the entries by label.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataKeyStructureDTO implements Serializable {

	public static final String LABEL_SEPARATOR = ": ";
	public static final String VALUE_SEPARATOR = "; ";
	
	private String              dataKeyMessage;
    private List<DataKeyValueDTO> dataKeyValues;
    private Integer 			rows;
	
    /**
     * Creates the DataKey with room for the given number of rows.
     * 
     * @param rows The rows which will constitute the DataKey.
     */
    public DataKeyStructureDTO(int rows) {
        // rows only sizes the backing list, which starts empty; a negative value makes ArrayList
        // throw IllegalArgumentException.
        inicializeDataKeyRows(rows);
    }
    
    public DataKeyStructureDTO(Collection<DataKeyValueDTO> dataKeyValues, String dataKeyMessage) {
        // A non-null message given here is returned as it is by getDataKeyMessage, which then
        // skips building one from the entries.
        this.dataKeyMessage = dataKeyMessage;
        // Copies the collection into a new list, so later changes to the argument are not seen,
        // but the entries themselves are shared.
        this.dataKeyValues = new ArrayList<DataKeyValueDTO>(dataKeyValues);
        this.rows = dataKeyValues.size();
    }

    public Map<String, DataKeyValueDTO> getDataKeyValuesMapByLabel() {

        Map<String, DataKeyValueDTO> dataKeyValuesMap = null;

        if (this.dataKeyValues != null && !this.dataKeyValues.isEmpty()) {
            dataKeyValuesMap = new HashMap<String, DataKeyValueDTO>(this.dataKeyValues.size());
            for (DataKeyValueDTO currentDataKeyValue : dataKeyValues) {
                // When a label repeats, the map keeps the last entry with that label; with no
                // entries the method returns null rather than an empty map.
                dataKeyValuesMap.put(currentDataKeyValue.getLabel(), currentDataKeyValue);
            }
        }
        return dataKeyValuesMap;
    }

    public List<DataKeyValueDTO> getDataKeyValues() {
        return this.dataKeyValues;
    }

    public DataKeyStructureDTO copyOf() {

        DataKeyStructureDTO copy = null;

        // The copy shares the same entry objects and does not take the cached message, so it
        // builds its own.
        copy = new DataKeyStructureDTO(this.rows);
        copy.setDataKeyValues(new ArrayList<DataKeyValueDTO>(dataKeyValues));
        return copy;
    }

    public void add(String label, Object value,Boolean hasAction, Boolean isVisibleInManageTaskDescription) throws WorkflowException {
        if (this.dataKeyValues == null) {
            // add never updates rows, so after additions rows can differ from the number of
            // entries.
            inicializeDataKeyRows(0);
        }
        this.dataKeyValues.add(new DataKeyValueDTO(label, value, hasAction, isVisibleInManageTaskDescription));
    }
    
    public void add(String label, Object value,Boolean hasAction, Boolean isVisibleInManageTaskDescription,Collection<FileInformationDto> fileInformations) throws WorkflowException {
        if (this.dataKeyValues == null) {
            inicializeDataKeyRows(0);
        }
        this.dataKeyValues.add(new DataKeyValueDTO(label, value, hasAction, isVisibleInManageTaskDescription, fileInformations));
    }

    private void inicializeDataKeyRows(int rows) {
        if (rows == 0) {
            this.dataKeyValues = new ArrayList<DataKeyValueDTO>();
        } else {
            this.dataKeyValues = new ArrayList<DataKeyValueDTO>(rows);    
        }
        this.rows = rows;
    }

    public String getDataKeyMessage() {
        StringBuilder dataKeyMessage = null;
        if (this.dataKeyMessage == null && dataKeyValues != null && !dataKeyValues.isEmpty()) {
            dataKeyMessage = new StringBuilder();
            for (DataKeyValueDTO currentDataKeyValue : dataKeyValues) {
                // The flag is unboxed here, so every entry needs a non-null visibility flag.
                // Example: a visible (Name, Ana) and a hidden (Id, 7) give "Name: Ana; ", keeping
                // the trailing separator.
                if (currentDataKeyValue.getIsVisibleInManageTaskDescription()) {
                    dataKeyMessage.append(currentDataKeyValue.getLabel()).append(LABEL_SEPARATOR).append(currentDataKeyValue.getValue()).append(VALUE_SEPARATOR);
                }
            }
            // The result is cached even when it is "" because no entry is visible, so entries
            // added afterwards never reach the message.
            this.dataKeyMessage = dataKeyMessage.toString();
        }
        return this.dataKeyMessage;
    }

    public void setDataKeyValues(List<DataKeyValueDTO> dataKeyValues) {
        this.dataKeyValues = dataKeyValues;
    }
    
    public Integer getRows() {
		return rows;
	}
	
	public void setRows(Integer rows) {
		this.rows = rows;
	}
}
