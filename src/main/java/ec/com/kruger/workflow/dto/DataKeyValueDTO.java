/*
 * One labelled entry of a data key, audited and linked to a work item. It stores its value as
 * text, together with the name of the value's class and a numeric kind taken from
 * WorkflowDataKeyType. The two value constructors choose the kind: a FileInformationDto value
 * becomes its file name with LARGE_TEXT, a file collection gives ATTACHMENT, and any other value
 * leaves the kind null. DataKeyStructureDTO builds entries through these constructors and reads
 * the label, value and visibility flag to make its message.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.OneToManyRelationField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyType;
import ec.com.kruger.workflow.dto.id.DataKeyValueID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

import java.util.Collection;
import java.util.Set;

/**
 * Data key value data transfer object.
 * 
 */
public class DataKeyValueDTO extends AuditDTO<UserDto> {

    /**
     * Property for dataKeyValue Id
     */
    @IdField
    private DataKeyValueID    id                         = null;

    /**
     * Key used by DataKeyStructureDTO.getDataKeyValuesMapByLabel, and the text placed before ": "
     * in that class's message.
     */
    private String            label;

    /**
     * Text form of the value: for a file it is the file's name, and otherwise String.valueOf of
     * the object.
     */
    private String            value;

    private Boolean           hasAction;

    /**
     * Boxed; DataKeyStructureDTO unboxes it while building its message, so it must not be null
     * there.
     */
    private Boolean           isVisibleInManageTaskDescription;
    
    /**
     * Fully qualified class name of the value passed to a constructor, such as java.lang.Integer
     * for 7.
     */
    private String            valueType;
    
    /**
     * Holds WorkflowDataKeyType constants; left null by the default constructor and for non-file
     * values.
     */
    private Long              dataKeyType;
    
    private WorkItemDTO       workItem;
    
    /**
     * Set only for a FileInformationDto value in the four-argument constructor, where value then
     * holds the file's name.
     */
    private FileInformationDto fileInformation;
    /**
     * Property for filesDataKeyValue.
     */
    @OneToManyRelationField
    private Set<DataKeyValueFileInformationDTO> filesDataKeyValue;
    
    private Collection<FileInformationDto> fileInformations;
    
    /**
     * No constructor sets it; it holds whatever setRealValue stores.
     */
    private Object            realValue;

    /**
     * Constructor for DataKeyValueDTO
     */
    public DataKeyValueDTO() {
        // Creates a new identifier, as the other two constructors also do.
        this.id = new DataKeyValueID();
    }

    /**
     * Constructor for DataKeyValueDTO
     * 
     * @param label
     * @param value
     * @param hasAction
     * @param isVisibleInManageTaskDescription
     */
    public DataKeyValueDTO(String label, Object value, Boolean hasAction, Boolean isVisibleInManageTaskDescription) {
        // value must be non-null, because getClass would throw NullPointerException before any
        // field is set.
        this.valueType = value.getClass().getName();
        // True only when value is a FileInformationDto or one of its subclasses.
        if (value instanceof FileInformationDto) {
        	this.fileInformation = (FileInformationDto) value;
            this.value = this.fileInformation.getName();
            this.dataKeyType = WorkflowDataKeyType.LARGE_TEXT;
        } else {
        	// String.valueOf renders the object through toString, so 7 becomes "7".
        	this.value = String.valueOf(value);
        }
        this.label = label;
        this.hasAction = hasAction;
        this.isVisibleInManageTaskDescription = isVisibleInManageTaskDescription;
        this.id = new DataKeyValueID();
    }
    
    public DataKeyValueDTO(String label, Object value, Boolean hasAction, Boolean isVisibleInManageTaskDescription, Collection<FileInformationDto> fileInformations) {
        // This constructor also needs a non-null value. It always renders the value with
        // String.valueOf, even for a FileInformationDto, and leaves fileInformation null.
        this.valueType = value.getClass().getName();
        this.value = String.valueOf(value);
        this.label = label;
        this.hasAction = hasAction;
        this.isVisibleInManageTaskDescription = isVisibleInManageTaskDescription;
        // Keeps the caller's collection itself, not a copy.
        this.fileInformations = fileInformations;
        // ATTACHMENT is set whatever the value's type, so here the kind depends only on which
        // constructor is used.
        this.dataKeyType = WorkflowDataKeyType.ATTACHMENT;
        this.id = new DataKeyValueID();
    }

    @Override
    public DataKeyValueID getId() {
        return this.id;
    }

    public void setId(DataKeyValueID id) {
        this.id = id;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Boolean getHasAction() {
        return this.hasAction;
    }

    public void setHasAction(Boolean hasAction) {
        this.hasAction = hasAction;
    }

    public Boolean getIsVisibleInManageTaskDescription() {
        return this.isVisibleInManageTaskDescription;
    }

    public void setIsVisibleInManageTaskDescription(Boolean isVisibleInManageTaskDescription) {
        this.isVisibleInManageTaskDescription = isVisibleInManageTaskDescription;
    }

    /**
     * Gets the value of valueType.
     * 
     * @return valueType.
     */
    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    /**
     * Gets the value of realValue.
     * 
     * @return realValue.
     */
    public Object getRealValue() {
        return realValue;
    }

    public void setRealValue(Object realValue) {
        this.realValue = realValue;
    }

    /**
     * Gets the value of workItem.
     * 
     * @return workItem.
     */
    public WorkItemDTO getWorkItem() {
        return workItem;
    }

    public void setWorkItem(WorkItemDTO workItem) {
        this.workItem = workItem;
    }

    /**
     * Gets the value of filesDataKeyValue.
     * 
     * @return filesDataKeyValue.
     */
    public Set<DataKeyValueFileInformationDTO> getFilesDataKeyValue() {
        return filesDataKeyValue;
    }

    public void setFilesDataKeyValue(Set<DataKeyValueFileInformationDTO> filesDataKeyValue) {
        this.filesDataKeyValue = filesDataKeyValue;
    }

	public Collection<FileInformationDto> getFileInformations() {
		return fileInformations;
	}

	public void setFileInformations(Collection<FileInformationDto> fileInformations) {
		this.fileInformations = fileInformations;
	}

	/**
	 * @return the dataKeyType
	 */
	public Long getDataKeyType() {
		return dataKeyType;
	}

	/**
	 * @param dataKeyType the dataKeyType to set
	 */
	public void setDataKeyType(Long dataKeyType) {
		this.dataKeyType = dataKeyType;
	}

	/**
	 * @return the fileInformation
	 */
	public FileInformationDto getFileInformation() {
		return fileInformation;
	}

	/**
	 * @param fileInformation the fileInformation to set
	 */
	public void setFileInformation(FileInformationDto fileInformation) {
		this.fileInformation = fileInformation;
	}

}
