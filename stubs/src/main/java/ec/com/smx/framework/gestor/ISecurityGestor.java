// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.gestor;

import java.util.Collection;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.security.dto.UserDto;

/**
 * Usuarios del sistema.
 */
public interface ISecurityGestor {

	/**
	 * @param userTemplate plantilla de busqueda (propiedades no nulas y criteriaSearch)
	 * @return los usuarios que coinciden, nunca null
	 * @throws FrameworkException si no se pudo buscar
	 */
	Collection<UserDto> findUsers(UserDto userTemplate) throws FrameworkException;

	/**
	 * @param userId usuario
	 * @return el usuario, o null si no existe
	 * @throws FrameworkException si no se pudo buscar
	 */
	UserDto getUserById(String userId) throws FrameworkException;
}
