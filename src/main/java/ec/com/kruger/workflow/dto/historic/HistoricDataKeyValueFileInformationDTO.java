/*
 * Links one file to a historic data key value: it carries a composite id, a back reference to the
 * HistoricDataKeyValueDTO, the file's metadata as a FileInformationDto, and the raw bytes.
 */
package ec.com.kruger.workflow.dto.historic;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricDataKeyValueFileInformationID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

public class HistoricDataKeyValueFileInformationDTO extends CatalogDTO<UserDto> {

    @IdField
    private HistoricDataKeyValueFileInformationID id;

    private HistoricDataKeyValueDTO dataKeyValue;

    private FileInformationDto fileInformation;

    private byte[] fileContent;

    /**
     * Starts with an empty id, so getId returns non-null until setId replaces it.
     */
    public HistoricDataKeyValueFileInformationDTO() {
        id = new HistoricDataKeyValueFileInformationID();
    }

    @Override
    public HistoricDataKeyValueFileInformationID getId() {
        return id;
    }

    public void setId(HistoricDataKeyValueFileInformationID id) {
        this.id = id;
    }

    public HistoricDataKeyValueDTO getDataKeyValue() {
        return dataKeyValue;
    }

    public void setDataKeyValue(HistoricDataKeyValueDTO dataKeyValue) {
        this.dataKeyValue = dataKeyValue;
    }

    public FileInformationDto getFileInformation() {
        return fileInformation;
    }

    public void setFileInformation(FileInformationDto fileInformation) {
        this.fileInformation = fileInformation;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to it show in this
     * object; setFileContent likewise keeps the caller's array.
     */
    public byte[] getFileContent() {
        return fileContent;
    }

    public void setFileContent(byte[] fileContent) {
        this.fileContent = fileContent;
    }

}
