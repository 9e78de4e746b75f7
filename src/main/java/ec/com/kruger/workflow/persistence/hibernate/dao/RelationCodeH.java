/*
 * Reads the relation codes with a given status. It projects just the id and the status, and
 * DtoResultTransformer turns each row into a RelationCodeDTO; errors are logged and wrapped in
 * WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.RelationCodeDTO;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * @description Clase que contiene las consultas relacionadas con el objeto RelationCodeDTO.
 * 
 */

public class RelationCodeH extends HibernateDaoH<RelationCodeDTO> {

	private static final String	ERROR		= ":.Error ";

	/**
	 * This is used as the SuppressWarnings value, which is allowed because it is a compile-time
	 * constant.
	 */
	private static final String	UNCHECKED	= "unchecked";

	
	/**
	 * Se utiliza para obtener un listado de codigos de relacion de acuerdo al estado
	 * 
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<RelationCodeDTO> findRelationCodeByStatus(final String status) throws WorkflowException {
		Criteria criteria = null;
		Session session = null;

		try {
			session = super.getSession();
			session.clear();
			criteria = session.createCriteria(RelationCodeDTO.class, "rc");
			// Only these two fields are set on the returned DTOs; all other fields keep their
			// defaults.
			criteria.setProjection(Projections.projectionList().add(
				Projections.property("rc.id.relationCodeId"), "id.relationCodeId").add(
				Projections.property("rc.status"), "status"));

			criteria.setResultTransformer(new DtoResultTransformer(RelationCodeDTO.class));
			// The restriction can come after the transformer because Criteria applies all of its
			// settings only when list runs.
			criteria.add(Restrictions.eq("rc.status", status));
			return criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}

	}
}
