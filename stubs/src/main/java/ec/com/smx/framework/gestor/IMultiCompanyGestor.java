// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.gestor;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.multicompany.dto.UserFolderStructureCompanyDto;

/**
 * Datos de los usuarios por compania.
 */
public interface IMultiCompanyGestor {

	/**
	 * Crea la asignacion de estructura de carpetas del usuario o actualiza la existente.
	 *
	 * @param userFolderStructureCompany asignacion (id, folderStructureId, status, userId)
	 * @param onlyParentNull si es TRUE, una asignacion existente solo se actualiza si aun no tiene
	 *            estructura
	 * @throws FrameworkException si no se pudo guardar
	 */
	void createUpdateFolderStructureByUser(UserFolderStructureCompanyDto userFolderStructureCompany, Boolean onlyParentNull)
			throws FrameworkException;
}
