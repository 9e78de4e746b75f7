/*
 * Finds the date assignments for authorized transitions in one company, matching the search
 * template with a query it builds as it goes. Each optional filter adds its HQL clause and its
 * named parameter together, so the query text and the parameter map always agree. The company id
 * is always required, so the template's id must be set. When the template carries a transition,
 * the transition and its target activity are loaded in the same query. Results come back as a set,
 * and any failure is logged and rethrown as WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.AuthorizedTransitionDateAssignmentDTO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;

/**
 * The Class AuthorizedTransitionDateAssignmentH.
 */
public class AuthorizedTransitionDateAssignmentH extends HibernateDaoH<AuthorizedTransitionDateAssignmentDTO> {

	/**
	 * Find authorized transition date assignment.
	 *
	 * @param autTraDatAssDTO
	 *            the search template
	 * @return the set of matching assignments
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	public Set<AuthorizedTransitionDateAssignmentDTO> findAuthorizedTransitionDateAssignment(
			final AuthorizedTransitionDateAssignmentDTO autTraDatAssDTO) throws WorkflowException {
		StringBuilder select = null;
		Query hqlQuery = null;
		Map<String, Object> parametros = null;

		try {
			// Clearing the session makes the query load rows from the database instead of reusing
			// objects the session already holds; any unflushed changes in the session are dropped
			// as well.
			super.getSession().clear();
			select = new StringBuilder();
			parametros = new HashMap<String, Object>();

			select.append("select autTraDatAss from ")
					.append(AuthorizedTransitionDateAssignmentDTO.class.getName())
					.append(" autTraDatAss ");

			// A join fetch is an inner join, so when a transition is given, assignments without a
			// transition or without an activityTo are left out.
			if (autTraDatAssDTO.getTransition() != null) {
				select.append("join fetch autTraDatAss.transition transition "
						+ "join fetch transition.activityTo activityTo ");
			}

			// This filter is always applied; a template with a null id fails here with a
			// NullPointerException, which is wrapped by the catch below.
			select.append("where autTraDatAss.id.companyId = :pCompanyId ");
			parametros.put("pCompanyId", autTraDatAssDTO.getId().getCompanyId());

			if (autTraDatAssDTO.getAuthorizedTransitionId() != null) {
				select.append("and autTraDatAss.authorizedTransitionId = :pAuthorizedTransitionId ");
				parametros.put("pAuthorizedTransitionId", autTraDatAssDTO.getAuthorizedTransitionId());
			}

			if (autTraDatAssDTO.getId().getTransitionId() != null) {
				select.append("and autTraDatAss.id.transitionId = :pTransitionId ");
				parametros.put("pTransitionId", autTraDatAssDTO.getId().getTransitionId());
			}

			if (autTraDatAssDTO.getId().getFlowId() != null) {
				select.append("and autTraDatAss.id.flowId = :pFlowId ");
				parametros.put("pFlowId", autTraDatAssDTO.getId().getFlowId());
			}

			if (autTraDatAssDTO.getIsFirsActivity()) {
				select.append("and autTraDatAss.authorizedTransitionId is null ");
			}

			hqlQuery = super.getSession().createQuery(select.toString());

			// Each map entry is bound by name: an Object[] value is bound as an IN list, and
			// anything else is bound as a single value.
			if (parametros != null && !parametros.isEmpty()) {
				for (final String parametroActual : parametros.keySet()) {
					final Object valorParametroActual = parametros.get(parametroActual);

					if (valorParametroActual instanceof Object[]) {
						hqlQuery.setParameterList(parametroActual, (Object[]) valorParametroActual);
					} else {
						hqlQuery.setParameter(parametroActual, parametros.get(parametroActual));
					}
				}
			}

			// The HashSet removes duplicates using the DTO's equals and hashCode, and it does not
			// keep the query's row order.
			return new HashSet<AuthorizedTransitionDateAssignmentDTO>(hqlQuery.list());
		} catch (final Exception e) {
			WorkflowLogger.LOG.info("No se pudo realizar la consulta de transiciones autorizadas para "
					+ "asignaci\ufffdn de tiempo de inicio de una actividad");
			throw new WorkflowException(e);
		}
	}

}
