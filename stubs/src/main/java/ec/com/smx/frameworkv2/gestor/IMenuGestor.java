// Stand-in for the outside security framework ec.com.smx.frameworkv2, written from its callers in this project.
package ec.com.smx.frameworkv2.gestor;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

/**
 * Archivos guardados por las opciones de menu.
 */
public interface IMenuGestor {

	/**
	 * Guarda el archivo y su contenido (dataFileCol).
	 *
	 * @param fileInformation archivo; si su fileInformationId es nulo se toma de la secuencia
	 * @return el mismo archivo, ya con su id
	 * @throws FrameworkException si no se pudo guardar
	 */
	FileInformationDto createFileInformation(FileInformationDto fileInformation) throws FrameworkException;

	/**
	 * Borra el contenido del archivo y lo deja inactivo; los datos del archivo se conservan porque
	 * otros registros pueden apuntar a el.
	 *
	 * @param fileInformation archivo (basta el id)
	 * @throws FrameworkException si no se pudo borrar
	 */
	void deleteFileInformation(FileInformationDto fileInformation) throws FrameworkException;
}
