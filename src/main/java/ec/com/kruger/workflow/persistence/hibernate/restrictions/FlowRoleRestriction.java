package ec.com.kruger.workflow.persistence.hibernate.restrictions;

import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;
import ec.com.kruger.workflow.persistence.hibernate.dao.FlowRoleH;

import java.util.Collection;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Subqueries;

/**
 * Restriccion que excluye los flujos devueltos por la subconsulta
 * de acceso a flujos por rol de usuario.
 *
 */
public class FlowRoleRestriction implements CriteriaRestriction
{
	/**
	 * Atributos.
	 */
	private Integer companyId;
	private Long accessTypeValueId;
	private Collection<String> userRoleIds;
	private String propertyName;
	
	/**
	 * 
	 * @param companyId
	 * @param accessTypeValueId
	 * @param userRoleIds
	 * @param propertyName
	 */
	public FlowRoleRestriction(Integer companyId, Long accessTypeValueId,
		Collection<String> userRoleIds, String propertyName)
	{
		super();
		this.companyId = companyId;
		this.accessTypeValueId = accessTypeValueId;
		this.userRoleIds = userRoleIds;
		this.propertyName = propertyName;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction#getCriteriaRestriction()
	 */
	public Criterion getCriteriaRestriction()
	{
		// propertyNotIn drops rows whose propertyName value is among the flows returned for these
		// user roles; the values are read each time the criterion is built.
		return Subqueries.propertyNotIn(propertyName, FlowRoleH.
			getSubQueryAccessFlowsByUserRol(this.companyId, this.accessTypeValueId, this.userRoleIds));
	}
	
	
}
