/*
 * Works on MessageInstanceDTO rows, adding a bulk delete by work item ids and a lookup of the
 * subject id linked to each message's work item. Both clear the session first, then log any
 * failure and rethrow it as WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.MessageInstanceDTO;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class MessageInstanceH extends HibernateDaoH<MessageInstanceDTO> {
	/**
	 * 
	 * @param workItems
	 * @return
	 * @throws WorkflowException
	 */
	public int deleteMessageInstance(Collection<Long> workItems) throws WorkflowException {
		Session session = null;
		Query hqlDelete = null;

		// Empty input is refused with a RUNTIME error code before the session is touched; null
		// input throws NullPointerException outside the try, so it is not wrapped.
		if (workItems.isEmpty()) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "workItems no puede ser vacio");
		}

		try {
			session = super.getSession();
			session.clear();

			StringBuilder delete = new StringBuilder();
			delete.append("delete from ").append(MessageInstanceDTO.class.getName())
					.append(" messageInstance where messageInstance.workItemId in (:pWorkItems)");
			hqlDelete = session.createQuery(delete.toString());
			hqlDelete.setParameterList("pWorkItems", workItems);

			return hqlDelete.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(".: Error ", e);

			throw new WorkflowException(e);
		}
	}
	
	@SuppressWarnings("unchecked")
	public Collection<Object[]> findSubjectIdByWorkitemIds(Collection<Long> workitemIds) throws WorkflowException{
		Session session = null;
		Criteria criteria = null;
		try {
			session = super.getSession();
			session.clear();
			
			criteria = session.createCriteria(MessageInstanceDTO.class, "messageInstance");
			// The projection yields distinct (workItemId, subjectId) pairs as Object[] in that
			// order; the subject id comes from the joined subjectConfigurationDetail, so messages
			// without one are dropped by the inner join.
			criteria.setProjection(Projections.distinct(Projections.projectionList().add(Projections.property("workItemId")).add(Projections.property("subjectDetail.subjectId"))));
			// 0: inner join
			criteria.createAlias("messageInstance.subjectConfigurationDetail", "subjectDetail", 0);
			// Only messages whose workItemId is in the given collection are considered.
			criteria.add(Restrictions.in("messageInstance.workItemId", workitemIds));
			return criteria.list();
		}catch(Exception e) {
			WorkflowLogger.LOG.error(".: Error ", e);

			throw new WorkflowException(e);
		}
	}
}
