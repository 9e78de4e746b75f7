// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.hibernate;

import java.sql.Timestamp;

import org.hibernate.NonUniqueObjectException;
import org.hibernate.Session;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;

/**
 * DAO base sobre Hibernate: la sesion es la de la transaccion en curso (sessionFactory se
 * inyecta por setter).
 *
 * @param <T> tipo de la entidad
 */
public class HibernateH<T> extends HibernateDaoSupport {

	/**
	 * @return la sesion de la transaccion en curso
	 */
	protected Session getSession() {
		return getSessionFactory().getCurrentSession();
	}

	/**
	 * Guarda un objeto nuevo, con los datos de registro llenos (ver stampCreation). Se escribe
	 * enseguida, porque los DAO limpian la sesion antes de consultar.
	 *
	 * @param objeto objeto nuevo
	 */
	public void crearObjeto(T objeto) {
		stampCreation(objeto);
		getSession().save(objeto);
		getSession().flush();
	}

	/**
	 * Actualiza todas las columnas del objeto, con los datos del ultimo cambio llenos (ver
	 * stampModification). Si la sesion ya tiene otra instancia con el mismo id, copia el estado
	 * sobre ella.
	 *
	 * @param objeto objeto existente
	 */
	public void actualizarObjeto(T objeto) {
		stampModification(objeto);
		try {
			getSession().update(objeto);
		} catch (NonUniqueObjectException e) {
			getSession().merge(objeto);
		}
		getSession().flush();
	}

	/**
	 * Inserta o actualiza; con ids asignados Hibernate consulta la base para decidir.
	 *
	 * @param objeto objeto
	 */
	public void crearOactualizarObjetoHibernate(T objeto) {
		getSession().saveOrUpdate(objeto);
		getSession().flush();
	}

	/**
	 * En una entidad de auditoria llena registerUserId (desde userId) y registerDate (ahora), solo
	 * donde estan vacios, en el mismo objeto del llamador.
	 *
	 * @param objeto objeto nuevo
	 */
	protected static void stampCreation(Object objeto) {
		if (objeto instanceof AuditDTO) {
			AuditDTO<?> audit = (AuditDTO<?>) objeto;
			if (audit.getRegisterUserId() == null) {
				audit.setRegisterUserId(audit.getUserId());
			}
			if (audit.getRegisterDate() == null) {
				audit.setRegisterDate(new Timestamp(System.currentTimeMillis()));
			}
		}
	}

	/**
	 * En una entidad de auditoria con userId pone lastModifierUserId = userId y
	 * lastModificationDate = ahora; sin userId no toca nada.
	 *
	 * @param objeto objeto modificado
	 */
	protected static void stampModification(Object objeto) {
		if (objeto instanceof AuditDTO && ((AuditDTO<?>) objeto).getUserId() != null) {
			AuditDTO<?> audit = (AuditDTO<?>) objeto;
			audit.setLastModifierUserId(audit.getUserId());
			audit.setLastModificationDate(new Timestamp(System.currentTimeMillis()));
		}
	}
}
