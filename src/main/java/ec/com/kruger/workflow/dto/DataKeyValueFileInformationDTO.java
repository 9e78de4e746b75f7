/*
 * Carries a file attached to a data key value: the record's own key, the key-value it belongs to,
 * the file's metadata and its raw bytes. All four are plain fields read and written through
 * accessors.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.DataKeyValueFileInformationID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

public class DataKeyValueFileInformationDTO extends CatalogDTO<UserDto> {

	/**
	 * Built eagerly, so getId returns a usable key on a fresh instance; only setId(null) makes it
	 * null.
	 */
	@IdField
	private DataKeyValueFileInformationID id = new DataKeyValueFileInformationID();

	private DataKeyValueDTO dataKeyValue;

	private FileInformationDto fileInformation;

	/**
	 * The array reference is kept as given, so later writes to the caller's array show up here and
	 * the other way round.
	 */
	private byte[] fileContent;

	public DataKeyValueFileInformationID getId() {
		return id;
	}

	public void setId(DataKeyValueFileInformationID id) {

		this.id = id;
	}

	public DataKeyValueDTO getDataKeyValue() {
		return dataKeyValue;
	}

	public void setDataKeyValue(DataKeyValueDTO dataKeyValue) {
		this.dataKeyValue = dataKeyValue;
	}

	public FileInformationDto getFileInformation() {
		return fileInformation;
	}

	public void setFileInformation(FileInformationDto fileInformation) {
		this.fileInformation = fileInformation;
	}

	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}

}
