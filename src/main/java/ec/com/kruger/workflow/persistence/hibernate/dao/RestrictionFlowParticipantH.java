/*
 * Builds detached subqueries over participant flow restrictions, for callers to embed in their own
 * Criteria; neither method touches a session. The first returns the flow ids a participant may
 * access within a company, which suits an in test. The second is correlated, tying a property of
 * the outer query to the restricted flow id.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.RestrictionFlowParticipantDTO;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;

/**
 * @description Clase que contiene las consultas relacionadas con el objeto
 *              RestrictionFlowParticipantDTO
 */
public class RestrictionFlowParticipantH extends HibernateDaoH<RestrictionFlowParticipantDTO> {

	/**
	 * Subconsulta con los flujos a los que tiene acceso el participante
	 * 
	 * @param companyId
	 * @param participantId
	 * @return
	 */
	public static DetachedCriteria getSubQueryAccessFlowsByParticipant(final Integer companyId,
		final Long participantId) {

		DetachedCriteria subQueryAccessFlowsByParticipant = DetachedCriteria.forClass(
			RestrictionFlowParticipantDTO.class, "aRestrictFlowPart");

		// Only the flow id is projected, and the company and participant conditions are combined
		// with and.
		subQueryAccessFlowsByParticipant.setProjection(Projections.projectionList().add(
			Projections.property("aRestrictFlowPart.id.flowId"))).add(
			Restrictions.eq("aRestrictFlowPart.id.companyId", companyId)).add(
			Restrictions.eq("aRestrictFlowPart.id.participantId", participantId));

		return subQueryAccessFlowsByParticipant;
	}

	/**
	 * 
	 * @param property
	 * @param companyId
	 * @param participantId
	 * @return
	 */
	public static DetachedCriteria getSubQueryAccessFlowsByParticipant(final String property,
		final Integer companyId, final Long participantId) {

		DetachedCriteria subQueryAccessFlowsByParticipant = DetachedCriteria.forClass(
			RestrictionFlowParticipantDTO.class, "aRestrictFlowPart");

		// The subquery yields a row only when the outer query's property equals
		// aRestrictFlowPart.id.flowId for this company and participant. The property must be a
		// path the outer query can resolve, usually prefixed with its alias. The projected value
		// is the whole composite id.
		subQueryAccessFlowsByParticipant.setProjection(Projections.property("aRestrictFlowPart.id"))
			.add(Restrictions.eq("aRestrictFlowPart.id.companyId", companyId)).add(
				Restrictions.eq("aRestrictFlowPart.id.participantId", participantId)).add(
				Property.forName(property).eqProperty("aRestrictFlowPart.id.flowId"));

		return subQueryAccessFlowsByParticipant;
	}

}
