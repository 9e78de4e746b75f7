// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.persistence;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.multicompany.dto.SystemDto;

/**
 * Registro de sistemas.
 */
public interface IMultiCompanyPersistence {

	/**
	 * @param systemId sistema
	 * @return el sistema, o null si no existe
	 * @throws FrameworkException si no se pudo buscar
	 */
	SystemDto getSystemById(String systemId) throws FrameworkException;
}
