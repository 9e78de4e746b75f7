// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.gestor.impl;

import java.sql.Timestamp;

import org.hibernate.Session;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

import ec.com.smx.framework.gestor.IMultiCompanyGestor;
import ec.com.smx.framework.multicompany.dto.UserFolderStructureCompanyDto;
import ec.com.smx.framework.resources.FrameworkMessages;

/**
 * Estructura de carpetas que usa cada usuario en cada compania (ESTRUCTURACARPETAUSUARIO).
 */
public class MultiCompanyGestor extends HibernateDaoSupport implements IMultiCompanyGestor {

	@Override
	public void createUpdateFolderStructureByUser(UserFolderStructureCompanyDto userFolderStructureCompany, Boolean onlyParentNull) {
		Session session = currentSession();
		Timestamp ahora = new Timestamp(System.currentTimeMillis());
		UserFolderStructureCompanyDto existente = session.get(UserFolderStructureCompanyDto.class, userFolderStructureCompany.getId());
		if (existente == null) {
			// Se guarda una copia: el objeto recibido puede traer relaciones que no estan guardadas.
			UserFolderStructureCompanyDto nueva = new UserFolderStructureCompanyDto();
			nueva.getId().setCompanyId(userFolderStructureCompany.getId().getCompanyId());
			nueva.getId().setUserId(userFolderStructureCompany.getId().getUserId());
			nueva.setFolderStructureId(userFolderStructureCompany.getFolderStructureId());
			nueva.setStatus(userFolderStructureCompany.getStatus() != null ? userFolderStructureCompany.getStatus()
					: FrameworkMessages.getString("framework.status.active"));
			nueva.setRegisterUserId(userFolderStructureCompany.getRegisterUserId() != null ? userFolderStructureCompany.getRegisterUserId()
					: userFolderStructureCompany.getUserId());
			nueva.setRegisterDate(ahora);
			session.save(nueva);
		} else {
			if (Boolean.TRUE.equals(onlyParentNull) && existente.getFolderStructureId() != null) {
				return;
			}
			existente.setFolderStructureId(userFolderStructureCompany.getFolderStructureId());
			if (userFolderStructureCompany.getStatus() != null) {
				existente.setStatus(userFolderStructureCompany.getStatus());
			}
			existente.setLastModifierUserId(userFolderStructureCompany.getUserId());
			existente.setLastModificationDate(ahora);
		}
		session.flush();
	}
}
