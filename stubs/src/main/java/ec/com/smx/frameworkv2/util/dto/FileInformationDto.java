// Stand-in for the outside security framework ec.com.smx.frameworkv2, written from its callers in this project.
package ec.com.smx.frameworkv2.util.dto;

import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.util.Collection;

/**
 * Datos de un archivo guardado (tabla ARCHIVO); su contenido esta en dataFileCol. Al crearlo,
 * un fileInformationId nulo se toma de la secuencia SEQ_ARCHIVO (SequenceIdentifierGenerator).
 */
@SuppressWarnings("serial")
public class FileInformationDto extends AuditDTO<UserDto> {

	private FileInformationDtoId id = new FileInformationDtoId();
	private String name;
	private String description;
	private Long fileSize;
	private String contentType;
	private String status;
	/** clase del archivo; no se guarda */
	private CatalogValueDto classFileCatalogDTO;
	/** usuario que registro el archivo; no se guarda (ver registerUserId) */
	private UserDto registerUserDto;
	private Collection<DataFileDto> dataFileCol;

	@Override
	public FileInformationDtoId getId() {
		return id;
	}

	public void setId(FileInformationDtoId id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setClassFileCatalogDTO(CatalogValueDto classFileCatalogDTO) {
		this.classFileCatalogDTO = classFileCatalogDTO;
	}

	public void setRegisterUserDto(UserDto registerUserDto) {
		this.registerUserDto = registerUserDto;
	}

	public Collection<DataFileDto> getDataFileCol() {
		return dataFileCol;
	}

	public void setDataFileCol(Collection<DataFileDto> dataFileCol) {
		this.dataFileCol = dataFileCol;
	}
}
