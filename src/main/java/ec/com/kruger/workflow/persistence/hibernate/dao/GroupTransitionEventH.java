/*
 * Reads and deletes group transition email entries: a native SQL query pairs work item flows with
 * their owning participants for active entries, and an HQL bulk delete removes entries by work
 * item id. Both log failures and rethrow them as WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.GroupTransitionEmailDTO;

import java.util.Collection;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class GroupTransitionEventH extends HibernateDaoH<GroupTransitionEmailDTO> {
	private static final String ERROR = ":.Error ";

	@SuppressWarnings("unchecked")
	public Collection<Object[]> findOwnerParticipantEvents() throws WorkflowException {
		SQLQuery query;

		try {
			StringBuilder cadenaSQL = new StringBuilder();
			cadenaSQL.append("SELECT WOR.FLOWID, WOR.OWNERPARTICIPANTID ");
			// Joins both tables on work item id and company; GROUP BY returns each (FLOWID,
			// OWNERPARTICIPANTID) pair once, so each Object[] holds the flow id at index 0 and the
			// owner participant at index 1, typed by the JDBC driver.
			cadenaSQL.append(
					"FROM KWGENTGROTRAEMA GTE, KWGENTWORITE WOR WHERE GTE.WORKITEMID = WOR.WORKITEMID AND GTE.COMPANYID = WOR.COMPANYID");
			cadenaSQL.append(" AND GTE.STATUS=:pStatus");
			cadenaSQL.append(" GROUP BY WOR.FLOWID, WOR.OWNERPARTICIPANTID");

			query = getSession().createSQLQuery(cadenaSQL.toString());

			query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);

			throw new WorkflowException(e);
		}
	}

	/**
	 * 
	 * @param workItems
	 * @return
	 * @throws WorkflowException
	 */
	public int deleteGroupTransitionEvent(Collection<Long> workItems) throws WorkflowException {
		Session session = null;
		Query hqlDelete = null;

		// An empty collection is rejected with a RUNTIME error code before any session work; a
		// null collection throws NullPointerException here, outside the try, so it is not wrapped.
		if (workItems.isEmpty()) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "workItems no puede ser vacio");
		}

		try {
			session = super.getSession();
			session.clear();

			StringBuilder delete = new StringBuilder();
			delete.append("delete from ").append(GroupTransitionEmailDTO.class.getName())
					.append(" groupTransition where groupTransition.workItemId in (:pWorkItems)");
			hqlDelete = session.createQuery(delete.toString());
			hqlDelete.setParameterList("pWorkItems", workItems);

			// Returns the number of rows the bulk delete removed.
			return hqlDelete.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);

			throw new WorkflowException(e);
		}
	}
}
