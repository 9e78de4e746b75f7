// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.gestor;

import ec.com.smx.framework.exception.FrameworkException;

/**
 * Conjuntos de imagenes asignados a los usuarios.
 */
public interface IImageSetGestor {

	/**
	 * Asigna al usuario de destino los conjuntos de imagenes activos del de origen que aun no
	 * tiene.
	 *
	 * @param companyId compania
	 * @param fromUserId usuario de origen
	 * @param toUserId usuario de destino
	 * @param registerUserId usuario que registra
	 * @param status estado de las asignaciones nuevas
	 * @throws FrameworkException si no se pudo copiar
	 */
	void copyImageSetFromUserToUser(Integer companyId, String fromUserId, String toUserId, String registerUserId, String status)
			throws FrameworkException;
}
