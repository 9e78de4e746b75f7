/*
 * Looks up the replacement records for an absent participant with one HQL query. The query
 * fetch-joins each replacement and its user, so callers get both loaded in the same select. The
 * flow filter is optional, and it is added to the query text and to the bindings under the same
 * null check.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.RelatedParticipantFlowDTO;

import java.util.Collection;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * @description Clase que contiene las consultas relacionadas con el objeto
 *              RelatedParticipantFlowDTO
 */
public class RelatedParticipantFlowH extends HibernateDaoH<RelatedParticipantFlowDTO> {

	/**
	 * Se utiliza cuando un partcipante debe ser reemplazado
	 * 
	 * @param participantAbsentId
	 * @param flowId
	 * @return
	 * @throws WorkflowException
	 */
	@SuppressWarnings("unchecked")
	public Collection<RelatedParticipantFlowDTO> findParticipantReplacementByParticipantId(
		final Long participantAbsentId, final Long flowId) throws WorkflowException {

		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {
			session = super.getSession();
			// This drops the session's loaded instances and its pending changes before the query
			// runs.
			session.clear();
			select = new StringBuilder();
			// The joins are inner fetch joins, so records without a replacement or without a user
			// are not returned. distinct collapses any repeated root rows.
			select.append("select distinct relatedParticipant from ");
			select.append(RelatedParticipantFlowDTO.class.getName());
			select
				.append(
					" relatedParticipant join fetch relatedParticipant.participantReplacement participantReplacement ")
				.append(
					"join fetch participantReplacement.participantUser participantUser where ")
				.append("relatedParticipant.participantAbsentId = ").append(
					":pParticipantAbsentId ");

			// With a null flowId, records across all flows come back. This clause and the
			// parameter binding below must change together, or Hibernate reports an unbound or
			// unknown parameter.
			if (flowId != null) {
				select.append("and relatedParticipant.flowId").append(" = :pFlowId ");
			}

			query = session.createQuery(select.toString());
			query.setParameter("pParticipantAbsentId", participantAbsentId);
			if (flowId != null) {
				query.setParameter("pFlowId", flowId);
			}

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
}
