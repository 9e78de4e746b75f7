// Stand-in for the outside security framework ec.com.smx.frameworkv2, written from its callers in this project.
package ec.com.smx.frameworkv2.util.dto;

import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.smx.frameworkv2.security.dto.UserDto;

/**
 * Contenido de un archivo (tabla ARCHIVOCONTENIDO).
 */
@SuppressWarnings("serial")
public class DataFileDto extends AuditDTO<UserDto> {

	private DataFileDtoId id = new DataFileDtoId();
	private byte[] fileContent;

	@Override
	public DataFileDtoId getId() {
		return id;
	}

	public void setId(DataFileDtoId id) {
		this.id = id;
	}

	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}
}
