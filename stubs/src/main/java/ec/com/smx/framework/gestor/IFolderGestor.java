// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.gestor;

import java.util.Collection;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.multicompany.dto.UserFolderStructureCompanyDto;
import ec.com.smx.framework.util.dto.FolderDto;

/**
 * Estructuras de carpetas de los usuarios y sus carpetas.
 */
public interface IFolderGestor {

	/**
	 * @param companyId compania
	 * @param userId usuario
	 * @param status estado de la asignacion de la estructura al usuario
	 * @param loadFolderStructure si se carga la estructura
	 * @param loadFolders si se cargan la estructura y sus carpetas
	 * @param allCompanies si se traen las estructuras del usuario en todas las companias
	 * @return las estructuras del usuario
	 * @throws FrameworkException si no se pudo buscar
	 */
	Collection<UserFolderStructureCompanyDto> findFolderStructureByUser(Integer companyId, String userId, String status,
			boolean loadFolderStructure, boolean loadFolders, boolean allCompanies) throws FrameworkException;

	/**
	 * @param companyId compania
	 * @param userId usuario
	 * @param folderTemplate plantilla: se filtra por su status e isSelectedByDefault si no son nulos
	 * @return las carpetas de la estructura activa del usuario, por nombre
	 * @throws FrameworkException si no se pudo buscar
	 */
	Collection<FolderDto> findFolderByFolderStructure(Integer companyId, String userId, FolderDto folderTemplate) throws FrameworkException;

	/**
	 * Asigna al usuario de destino la estructura de carpetas que tiene el de origen.
	 *
	 * @param companyId compania
	 * @param fromUserId usuario de origen
	 * @param toUserId usuario de destino
	 * @param registerUserId usuario que registra
	 * @param status estado de la asignacion
	 * @throws FrameworkException si no se pudo copiar
	 */
	void copyFolderStructureFromUserToUser(Integer companyId, String fromUserId, String toUserId, String registerUserId, String status)
			throws FrameworkException;

	/**
	 * @param searchTemplate plantilla: id.companyId, id.userId y status, los que no son nulos
	 * @return cuantas asignaciones de estructura coinciden
	 * @throws FrameworkException si no se pudo contar
	 */
	Long findCountFolderStructureCompany(UserFolderStructureCompanyDto searchTemplate) throws FrameworkException;
}
