// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.persistence.impl;

import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

import ec.com.smx.framework.multicompany.dto.SystemDto;
import ec.com.smx.framework.persistence.IMultiCompanyPersistence;

/**
 * Registro de sistemas de la tabla SISTEMA.
 */
public class MultiCompanyPersistence extends HibernateDaoSupport implements IMultiCompanyPersistence {

	@Override
	public SystemDto getSystemById(String systemId) {
		return currentSession().get(SystemDto.class, systemId);
	}
}
