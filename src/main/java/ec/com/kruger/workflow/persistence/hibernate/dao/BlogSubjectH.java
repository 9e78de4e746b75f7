/*
 * Saves and updates blog subjects through the current session of an injected SessionFactory.
 * setSessionFactory must be called before either method. Inserting stamps the register date.
 * Updating runs an HQL bulk update on the composite id, blog subject id plus company id, and
 * stamps the modifier and the modification time.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.BlogSubjectDTO;

import java.sql.Timestamp;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * The Class BlogSubjectH.
 */
public class BlogSubjectH {

	/** The session factory. */
	private SessionFactory sessionFactory;

	/**
	 * Sets the session factory.
	 * 
	 * @param sessionFactory
	 *            the new session factory
	 */
	public void setSessionFactory(final SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * Creates the objecto.
	 * 
	 * @param template
	 *            the template
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	public void crearObjecto(final BlogSubjectDTO template) throws WorkflowException {

		Session session = null;
		try {
			// getCurrentSession only works when a session is bound to the current context, usually
			// an active transaction; otherwise Hibernate throws, and that exception is wrapped
			// below.
			session = this.sessionFactory.getCurrentSession();

			session.clear();
			// Any register date the caller set is overwritten with the server's current time.
			template.setRegisterDate(new Timestamp(System.currentTimeMillis()));
			// save returns the generated id, which is ignored here; the INSERT may be delayed
			// until the session flushes.
			session.save(template);

		} catch (final Exception e) {
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}
	
	/**
	 * Update blog subject.
	 *
	 * @param blogSubject the blog subject
	 * @param modifiedUserId the modified user id
	 * @throws WorkflowException the workflow exception
	 */
	public void updateBlogSubject(final BlogSubjectDTO blogSubject, final String modifiedUserId) throws WorkflowException {

		StringBuilder stringBuilder = null;
		Session session = null;
		try {
			session = this.sessionFactory.getCurrentSession();
			session.clear();

			stringBuilder = new StringBuilder();
			// The bulk update goes straight to the database. Content and status are written as
			// given, even when null, and columns not listed here are left as they are.
			stringBuilder.append("update ").append(BlogSubjectDTO.class.getName())
					.append(" blogSub set blogSub.content = :bsContent, blogSub.lastModifierUserId = :bsModifiedUserId, " +
							"blogSub.lastModificationDate = :bsModificationDate,  blogSub.status = :pStatus" +
							" where blogSub.id.blogSubjectId = :bsBlogSubjectId and blogSub.id.companyId = :bsCompanyId");

			final Query query = session.createQuery(stringBuilder.toString());
			query.setParameter("bsContent", blogSubject.getContent());
			query.setParameter("bsModifiedUserId", modifiedUserId);
			query.setParameter("bsModificationDate", new Timestamp(System.currentTimeMillis()));
			query.setParameter("bsBlogSubjectId", blogSubject.getId().getBlogSubjectId());
			query.setParameter("bsCompanyId", blogSubject.getId().getCompanyId());
			query.setParameter("pStatus", blogSubject.getStatus());
			// The count of affected rows is ignored, so an id that matches nothing completes
			// without an error.
			query.executeUpdate();
		} catch (final Exception e) {
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

}
