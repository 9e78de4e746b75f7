/*
 * Inserts, reads, updates and deletes ParameterWorkflowValueDTO rows through Hibernate. It covers
 * an insert stamped with register user and date, and lookups within a company by parameter type id
 * or by exact name. It also runs a bulk HQL delete by value ids and a bulk HQL update keyed by
 * value id and company id. Each data method clears the current session from the injected
 * SessionFactory before working, and it logs the message of any failure and rethrows it wrapped in
 * WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ParameterWorkflowValueDTO;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class ParameterWorkflowValueH  {

	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * Copies the caller's userId into registerUserId and stamps registerDate before saving. The
	 * flush sends the insert at once, so database errors are caught here and wrapped rather than
	 * surfacing at commit.
	 */
	public void crearObjecto(ParameterWorkflowValueDTO template) throws WorkflowException {
		Session session = null;
		try{
			session=sessionFactory.getCurrentSession();	
			session.clear();
			template.setRegisterUserId(template.getUserId());
			template.setRegisterDate(new java.sql.Timestamp(System.currentTimeMillis()));
			session.save(template);
			session.flush();
		}catch(Exception e){
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}finally {
			session = null;
		}
	}

	/**
	 * Matches on the plain parameterWorkflowTypeId property and on the company part of the
	 * composite id. When nothing matches, the result is an empty collection.
	 */
	@SuppressWarnings("unchecked")
	public Collection<ParameterWorkflowValueDTO> findParameterValueByParameterTypeId(Integer companyId ,Long parameterTypeId) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		try {
			session = sessionFactory.getCurrentSession();	
			session.clear();		
			criteria = session.createCriteria(ParameterWorkflowValueDTO.class,"parameterValue");
			criteria.add(Restrictions.eq("parameterWorkflowTypeId", parameterTypeId));
			criteria.add(Restrictions.eq("id.companyId", companyId));
			
			return criteria.list();

		}catch(Exception e){
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}finally {
			session = null;
		}

	}
	
	/**
	 * Deletes by value id alone, with no company condition, and returns how many rows were
	 * removed. setParameterList expands the collection into the IN list, binding each id as its
	 * own value.
	 */
	public int deleteParameterWorkflowValues(Collection<Long> deleteParameterWorkflowValueIds ) throws WorkflowException {
		Session session = null;
		Query hqlDelete = null;
		try{
			session = sessionFactory.getCurrentSession();	
			session.clear();
			
			StringBuilder delete = new StringBuilder();
			delete.append("delete from ").append(ParameterWorkflowValueDTO.class.getName());
			delete.append(" parameterWorkflowValue where parameterWorkflowValue.id.parameterWorkflowValueId in (:pDeleteParameterWorkflowValueIds)");

			hqlDelete = session.createQuery(delete.toString());
			hqlDelete.setParameterList("pDeleteParameterWorkflowValueIds", deleteParameterWorkflowValueIds);
			
			return hqlDelete.executeUpdate();
		}catch(Exception e){
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}finally {
			session = null;
		}
	}
	
	/**
	 * Bulk update of name, description and value by value id and company id. Exceptions here are
	 * logged and rethrown as WorkflowException.
	 */
	public void updateParameterWorkflowValue(ParameterWorkflowValueDTO parameter,String modifiedUserId) throws WorkflowException {		
		StringBuilder stringBuilder = null;
		Session session = null;
		try {
			session = sessionFactory.getCurrentSession();
			session.clear();
			stringBuilder = new StringBuilder();
			stringBuilder.append("update ").append(ParameterWorkflowValueDTO.class.getName());
			stringBuilder.append(" parameter set ");
			stringBuilder.append("parameter.name = :pName, ");
			stringBuilder.append(" parameter.description = :pDescription, ");
			stringBuilder.append("parameter.value = :pValue, ");
			stringBuilder.append("parameter.lastModifierUserId = :pModifiedUserId, ");
			stringBuilder.append("parameter.lastModificationDate = :pModificationDate ");
			stringBuilder.append("where parameter.id.parameterWorkflowValueId = :pParameterValueId ");
			stringBuilder.append("and parameter.id.companyId = :pCompanyId");
			final Query query = session.createQuery(stringBuilder.toString());
			query.setParameter("pName", parameter.getName());
			query.setParameter("pDescription", parameter.getDescription());
			query.setParameter("pValue", parameter.getValue());
			query.setParameter("pModifiedUserId", modifiedUserId);
			query.setParameter("pModificationDate", new java.sql.Timestamp(System.currentTimeMillis()));
			query.setParameter("pParameterValueId", parameter.getId().getParameterWorkflowValueId());
			query.setParameter("pCompanyId", parameter.getId().getCompanyId());
			// The affected-row count is ignored, so a value id and company pair that matches
			// nothing goes unreported. Only name, description, value and the two key parts are
			// read from the argument.
			query.executeUpdate();
		} catch(Exception e) {
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}finally {
			session = null;
		}
	}
	
	
	/**
	 * uniqueResult returns null when no row in the company has exactly that name. It throws, here
	 * wrapped as WorkflowException, when more than one row does.
	 */
	public ParameterWorkflowValueDTO findParameterValueByName(Integer companyId ,String parameterName) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		try {
			session = sessionFactory.getCurrentSession();	
			session.clear();		
			criteria = session.createCriteria(ParameterWorkflowValueDTO.class);
			criteria.add(Restrictions.eq("name", parameterName));
			criteria.add(Restrictions.eq("id.companyId", companyId));
			
			return (ParameterWorkflowValueDTO)criteria.uniqueResult();

		}catch(Exception e){
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}finally {
			session = null;
		}

	}
}
