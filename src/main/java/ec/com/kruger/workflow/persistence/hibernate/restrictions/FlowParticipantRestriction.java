package ec.com.kruger.workflow.persistence.hibernate.restrictions;

import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;
import ec.com.kruger.workflow.persistence.hibernate.dao.RestrictionFlowParticipantH;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Subqueries;

/**
 * 
 * Restriccion que excluye los registros para los que existe
 * la subconsulta de acceso a flujos por participante.
 *
 */
public class FlowParticipantRestriction implements CriteriaRestriction
{

	/**
	 * Atributos.
	 */
	private String propertyName;
	private Long participantId;
	private Integer companyId;
	
	/**
	 * Constructor.
	 * 
	 * @param propertyName
	 * @param participantId
	 * @param companyId
	 */
	public FlowParticipantRestriction(String propertyName, Long participantId, Integer companyId)
	{
		this.propertyName  = propertyName;
		this.participantId = participantId;
		this.companyId     = companyId;
	}
	
	/* (non-Javadoc)
	 * @see ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction#getCriteriaRestriction()
	 */
	public Criterion getCriteriaRestriction()
	{
		// notExists keeps only the rows for which the participant access subquery returns nothing;
		// propertyName, companyId and participantId are handed to it, with companyId before
		// participantId.
		return Subqueries.notExists(RestrictionFlowParticipantH
			.getSubQueryAccessFlowsByParticipant(this.propertyName, this.companyId, this.participantId));
	}

}
