// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.gestor.impl;

import java.util.Collection;

import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.framework.gestor.ISecurityGestor;
import ec.com.smx.framework.security.dto.UserDto;

/**
 * Usuarios de la tabla USUARIO. Las busquedas por plantilla las hace el DataGestor.
 */
public class SecurityGestor extends HibernateDaoSupport implements ISecurityGestor {

	private DataGestor dataGestor;

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	@Override
	public Collection<UserDto> findUsers(UserDto userTemplate) {
		return dataGestor.findObjects(userTemplate);
	}

	@Override
	public UserDto getUserById(String userId) {
		return currentSession().get(UserDto.class, userId);
	}
}
