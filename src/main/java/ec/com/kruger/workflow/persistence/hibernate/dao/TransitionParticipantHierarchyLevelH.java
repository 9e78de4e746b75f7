/*
 * Loads the transition participant hierarchy levels of one company for a set of transitions, using
 * one HQL query on the session bound to the current context. The query fetch-joins each level's
 * participant and that participant's user in the same select, and distinct keeps each level once
 * in the result. Any failure is logged by its message only and rethrown wrapped in
 * WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.TransitionParticipantHierarchyLevelDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class TransitionParticipantHierarchyLevelH
{
	/**
	 * Must be injected through the setter before the finder runs; if it is null, getCurrentSession
	 * throws inside the try and the caller gets a WorkflowException.
	 */
	private SessionFactory sessionFactory;

	public void setSessionFactory(final SessionFactory sessionFactory)
	{
		this.sessionFactory = sessionFactory;
	}

	public Collection<TransitionParticipantHierarchyLevelDTO> findTransitionParticipantHierarchyLevel(
		final Integer companyId, final Collection<Long> transitionId)throws WorkflowException
	{
		Session session;
		StringBuilder stringBuilder;
		Map<String, Object> parameters = new HashMap<String, Object>();

		session = null;
		stringBuilder = null;

		try
		{
			// getCurrentSession needs a session already bound to the current context, such as an
			// active transaction; this method neither opens nor closes it, so the caller's context
			// owns its lifetime.
			session = this.sessionFactory.getCurrentSession();
			// Flushing the current session writes earlier pending changes, so the results are read
			// from the database with those changes applied and held entities stay attached.
			session.flush();

			stringBuilder = new StringBuilder();

			stringBuilder.append("select distinct transitionParLevel from ");
			stringBuilder.append(TransitionParticipantHierarchyLevelDTO.class.getName());
			stringBuilder.append(" transitionParLevel ");
			stringBuilder
				.append("inner join fetch transitionParLevel.participant participant " 
					+ "inner join fetch participant.participantUser participantUser ");
			stringBuilder
				.append("where transitionParLevel.id.companyId = :pCompanyId and transitionParLevel.id.transitionId in (:pTransitionId) ");

			parameters.put("pCompanyId", companyId);
			// setProperties binds a Collection value as a parameter list, so every id in
			// transitionId is expanded into the in (...) clause.
			parameters.put("pTransitionId", transitionId);

			Query query = session.createQuery(stringBuilder.toString());
			query.setProperties(parameters);

			return query.list();

		}
		catch (Exception e)
		{
			// Only the message is logged, not the stack trace; the original exception is kept as
			// the cause of the WorkflowException.
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}
		finally
		{
			session = null;
		}
	}

}
