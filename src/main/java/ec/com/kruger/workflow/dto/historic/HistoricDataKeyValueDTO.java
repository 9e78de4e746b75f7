/*
 * Represents one historic data key value: a label, a string form of the value, flags, the Java
 * type name of the original value, a data key type, and optional file data held as one
 * FileInformationDto, a collection of them, or a set of linked file records. Three constructors
 * fill it from different sources: an existing DataKeyValueViewDTO, a single object value, or an
 * object value plus files. Each constructor gives it a fresh empty id, and none sets workItem,
 * filesDataKeyValue or realValue, which come only from setters.
 */
package ec.com.kruger.workflow.dto.historic;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.OneToManyRelationField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyType;
import ec.com.kruger.workflow.dto.DataKeyValueViewDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricDataKeyValueID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

import java.util.Collection;
import java.util.Set;

public class HistoricDataKeyValueDTO extends AuditDTO<UserDto> {

    @IdField
    private HistoricDataKeyValueID id;

    private String label;

    private String value;

    private Boolean hasAction;

    private Boolean isVisibleInManageTaskDescription;

    private String valueType;

    /**
     * Set by the constructors to LARGE_TEXT for a single file value and to ATTACHMENT for the file
     * collection form; it stays null otherwise.
     */
    private Long dataKeyType; // tipo de dato (WorkflowDataKeyType)

    private HistoricWorkItemDTO workItem;

    /** Objeto FileInformationDTO */
    private FileInformationDto fileInformation;

    /** Lista de archivos asociados */
    @OneToManyRelationField
    private Set<HistoricDataKeyValueFileInformationDTO> filesDataKeyValue;

    /** Colección de FileInformationDTO */
    private Collection<FileInformationDto> fileInformations;

    /**
     * Representación del objeto real de value.
     */
    private Object realValue;

    public HistoricDataKeyValueDTO() {
        this.id = new HistoricDataKeyValueID();
    }

    /**
     * Contrusctor del objeto a partir del objeto de las tablas que no son históricas.
     * 
     * @param dataKeyValueView
     */
    public HistoricDataKeyValueDTO(DataKeyValueViewDTO dataKeyValueView) {
        // Copies only the label, value, flags and valueType from the view; dataKeyType, the file
        // fields and workItem stay null. A null view fails with a NullPointerException at the
        // first getter.
        this.id = new HistoricDataKeyValueID();
        this.label = dataKeyValueView.getLabel();
        this.value = dataKeyValueView.getValue();
        this.hasAction = dataKeyValueView.getHasAction();
        this.isVisibleInManageTaskDescription = dataKeyValueView.getIsVisibleInManageTaskDescription();
        this.valueType = dataKeyValueView.getValueType();
    }

    public HistoricDataKeyValueDTO(String label, Object value, Boolean hasAction,
            Boolean isVisibleInManageTaskDescription) {
        super();

        // Records the runtime class name, so 42 gives java.lang.Integer and the value string "42".
        // A null value throws a NullPointerException here before any field is set.
        this.valueType = value.getClass().getName();
        // True only when value is a FileInformationDto or one of its subclasses.
        if (value instanceof FileInformationDto) {
            // si es un dato de archivo
            this.fileInformation = (FileInformationDto) value;
            // For a file, the stored value is the file's name rather than its string form, while
            // fileInformation keeps the object itself.
            this.value = this.fileInformation.getName();
            this.dataKeyType = WorkflowDataKeyType.LARGE_TEXT;
        } else {
            this.value = String.valueOf(value);
        }

        this.label = label;
        this.hasAction = hasAction;
        this.isVisibleInManageTaskDescription = isVisibleInManageTaskDescription;

        this.id = new HistoricDataKeyValueID();
    }

    /**
     * Constructor que recibe una lista de objetos FileInformationDTO
     * 
     * @param label
     * @param value
     * @param hasAction
     * @param isVisibleInManageTaskDescription
     * @param fileInformations
     */
    public HistoricDataKeyValueDTO(String label, Object value, Boolean hasAction,
            Boolean isVisibleInManageTaskDescription, Collection<FileInformationDto> fileInformations) {
        super();
        // valueType and value come from the value object as in the single-value constructor but
        // with no file check, so a FileInformationDto passed here becomes its String.valueOf text
        // and fileInformation stays null.
        this.valueType = value.getClass().getName();
        this.value = String.valueOf(value);
        this.label = label;
        this.hasAction = hasAction;
        this.isVisibleInManageTaskDescription = isVisibleInManageTaskDescription;

        // Stores the same collection reference the caller passed, and dataKeyType is set to
        // ATTACHMENT even when the collection is null or empty.
        this.fileInformations = fileInformations;
        this.dataKeyType = WorkflowDataKeyType.ATTACHMENT;

        this.id = new HistoricDataKeyValueID();
    }

    @Override
    public HistoricDataKeyValueID getId() {
        return this.id;
    }

    public void setId(HistoricDataKeyValueID id) {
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

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public Object getRealValue() {
        return realValue;
    }

    public void setRealValue(Object realValue) {
        this.realValue = realValue;
    }

    public HistoricWorkItemDTO getWorkItem() {
        return workItem;
    }

    public void setWorkItem(HistoricWorkItemDTO workItem) {
        this.workItem = workItem;
    }

    /**
     * This set and each element's dataKeyValue are set separately; neither setter updates the
     * other side of the link.
     */
    public Set<HistoricDataKeyValueFileInformationDTO> getFilesDataKeyValue() {
        return filesDataKeyValue;
    }

    public void setFilesDataKeyValue(Set<HistoricDataKeyValueFileInformationDTO> filesDataKeyValue) {
        this.filesDataKeyValue = filesDataKeyValue;
    }

    public Collection<FileInformationDto> getFileInformations() {
        return fileInformations;
    }

    public void setFileInformations(Collection<FileInformationDto> fileInformations) {
        this.fileInformations = fileInformations;
    }

    public Long getDataKeyType() {
        return dataKeyType;
    }

    public void setDataKeyType(Long dataKeyType) {
        this.dataKeyType = dataKeyType;
    }

    public FileInformationDto getFileInformation() {
        return fileInformation;
    }

    public void setFileInformation(FileInformationDto fileInformation) {
        this.fileInformation = fileInformation;
    }

}
