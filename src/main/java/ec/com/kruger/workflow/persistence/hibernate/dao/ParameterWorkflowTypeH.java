/*
 * Stores and searches ParameterWorkflowTypeDTO records through Hibernate. It covers an insert
 * stamped with the register date, a bulk HQL update keyed by type id and company id, and a
 * filtered search that can count its matches first and can return one page. Each data method takes
 * the current session from the injected SessionFactory, so setSessionFactory must run first and a
 * session must be bound to the calling context. Each data method clears that session before
 * working, and it logs the message of any failure and rethrows it wrapped in WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ParameterWorkflowTypeDTO;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class ParameterWorkflowTypeH  {

	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}


	/**
	 * Stamps registerDate with the current time and saves the template as a new row. Nothing is
	 * flushed here, so the insert and any constraint failure may only surface when the surrounding
	 * transaction flushes, outside this try.
	 */
	public void crearObjecto(ParameterWorkflowTypeDTO template) throws WorkflowException {
		Session session = null;
		try {
			session=sessionFactory.getCurrentSession();	
			session.clear();
			template.setRegisterDate(new java.sql.Timestamp(System.currentTimeMillis()));
			session.save(template);
		} catch(Exception e) {
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}finally {
			session = null;
		}
	}


	/**
	 * Writes only the name, description, modifier user and modification date, and matches on both
	 * key parts. The update runs straight against the database and the row count from
	 * executeUpdate is ignored, so a key that matches no row changes nothing and raises no error.
	 */
	public void updateParameterWorkflowType(ParameterWorkflowTypeDTO parameter,String modifiedUserId) throws WorkflowException {		
		StringBuilder stringBuilder = null;
		Session session = null;
		try {
			session = sessionFactory.getCurrentSession();
			session.clear();
			stringBuilder = new StringBuilder();
			stringBuilder.append("update ").append(ParameterWorkflowTypeDTO.class.getName());
			stringBuilder.append(" parameter set ");
			stringBuilder.append("parameter.name = :pName, ");
			stringBuilder.append(" parameter.description = :pDescription, ");
			stringBuilder.append("parameter.lastModifierUserId = :pModifiedUserId, ");
			stringBuilder.append("parameter.lastModificationDate = :pModificationDate ");
			stringBuilder.append("where parameter.id.parameterWorkflowTypeId = :pParameterTypeId ");
			stringBuilder.append("and parameter.id.companyId = :pCompanyId");
			final Query query = session.createQuery(stringBuilder.toString());
			query.setParameter("pName", parameter.getName());
			query.setParameter("pDescription", parameter.getDescription());
			query.setParameter("pModifiedUserId", modifiedUserId);
			query.setParameter("pModificationDate", new java.sql.Timestamp(System.currentTimeMillis()));
			query.setParameter("pParameterTypeId", parameter.getId().getParameterWorkflowTypeId());
			query.setParameter("pCompanyId", parameter.getId().getCompanyId());
			query.executeUpdate();
		} catch(Exception e) {
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}finally {
			session = null;
		}
	}

	/**
	 * When template.getCountAgain() is true, the search runs in two passes: a count-distinct query
	 * over the same restrictions, then a recursive call that fetches the page and returns it with
	 * that count. Example: countAgain true, firstResult 20, maxResult 10 and 57 matches give count
	 * 57 with rows 21 to 30. With countAgain false, the countResults argument is returned
	 * unchanged as the count. countAgain is unboxed, so it must be non-null.
	 */
	public SearchResultDTO<ParameterWorkflowTypeDTO> findPaginatedParameterWorkflowTypes(
			ParameterWorkflowTypeDTO template, Integer firstResult,
			Integer maxResult, Long countResults, Order order,
			Map<String, String> filters) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		String filterProperty;
		String filterValue;
		Long countResult = countResults;
		try {
			session = sessionFactory.getCurrentSession();
			session.clear();
			criteria = session.createCriteria(ParameterWorkflowTypeDTO.class,"p");
			if (template.getCountAgain()) {
				criteria.setProjection(Projections.countDistinct("p.id.parameterWorkflowTypeId"));
			}
			// The company id is always applied, so template.getId() must be set; the type id and
			// name restrictions are optional.
			criteria.add(Restrictions.eq("p.id.companyId", template.getId().getCompanyId()));
			if (template.getId().getParameterWorkflowTypeId()!=null) {
				criteria.add(Restrictions.eq("p.id.parameterWorkflowTypeId", template.getId().getParameterWorkflowTypeId()));
			}
			if (StringUtils.isNotEmpty(template.getName())) {
				criteria.add(Restrictions.like("p.name", template.getName(),MatchMode.ANYWHERE).ignoreCase());
			}
			//Filter
			if (filters != null) {
				// Each key is used as a property path on the root entity, and each value as a
				// case-insensitive substring match. All entries are ANDed with the template
				// restrictions.
				Iterator<String> current = filters.keySet().iterator();
				while (current.hasNext()) {
					filterProperty = current.next();
					filterValue = filters.get(filterProperty);
					criteria.add(Restrictions.like(filterProperty, filterValue, MatchMode.ANYWHERE).ignoreCase());
				}
			}
			Collection<ParameterWorkflowTypeDTO> parameterList = null;
			SearchResultDTO<ParameterWorkflowTypeDTO> parameterResult = new SearchResultDTO<ParameterWorkflowTypeDTO>();
			if (!template.getCountAgain()) {
				// Order and paging apply only when firstResult is given. maxResult is then unboxed
				// for setMaxResults, so it must also be non-null.
				if (firstResult != null ) {
					criteria.addOrder(order);
					criteria.setFirstResult(firstResult);
					criteria.setMaxResults(maxResult);
				}
			}
			if (template.getCountAgain()) {
				parameterResult.setCountResults((Long) criteria.uniqueResult());
				template.setCountAgain(Boolean.FALSE);
				countResult = parameterResult.getCountResults();
				// The recursion goes only one level deep because countAgain was just set to false,
				// and the caller's template keeps that false value.
				return findPaginatedParameterWorkflowTypes(template,
						firstResult, maxResult, countResult, order, filters);
			}
			parameterList = criteria.list();
			parameterResult.setCountResults(countResult);
			parameterResult.setResults(parameterList);

			return parameterResult;

		} catch(Exception e) {
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}finally {
			session = null;
		}
	}
}
