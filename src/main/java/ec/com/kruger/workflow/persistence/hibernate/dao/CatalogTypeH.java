package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.CatalogTypeDTO;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * The Class CatalogTypeH.
 */
public class CatalogTypeH extends HibernateDaoH<CatalogTypeDTO> {

	/**
	 * Actualiza un tipo de catálogo. Los errores se registran en el log y se
	 * relanzan como WorkflowException.
	 * 
	 * @param catalogTypeDTO
	 *            el tipo de catálogo
	 * @param modifiedUserId
	 *            el usuario que modifica
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	public void updateCatalogType(final CatalogTypeDTO catalogTypeDTO,
			final String modifiedUserId) throws WorkflowException {

		StringBuilder stringBuilder = null;
		Session session = null;
		try {
			// Errors in this method are logged and rethrown as WorkflowException, so callers
			// can tell whether the update ran.
			session = super.getSession();
			session.clear();

			stringBuilder = new StringBuilder();
			// Every listed column is overwritten, so a null field in the DTO writes null to the
			// row.
			stringBuilder
					.append("update ")
					.append(CatalogTypeDTO.class.getName())
					.append(" catalog set ")
					.append("catalog.name = :pName, ")
					.append(" catalog.description = :pDescription, ")
					.append("catalog.relationCode = :pRelationCode, ")
					.append("catalog.status = :pStatus, ")
					.append("catalog.lastModifierUserId = :pModifiedUserId, ")
					.append("catalog.lastModificationDate = :pModificationDate ")
					.append("where catalog.id.catalogTypeId = :pCatalogTypeId and catalog.id.companyId = :pCompanyId");

			final Query query = session.createQuery(stringBuilder.toString());
			query.setParameter("pName", catalogTypeDTO.getName());
			query.setParameter("pDescription", catalogTypeDTO.getDescription());
			query.setParameter("pRelationCode",
					catalogTypeDTO.getRelationCode());
			query.setParameter("pStatus", catalogTypeDTO.getStatus());
			query.setParameter("pModifiedUserId", modifiedUserId);
			query.setParameter("pModificationDate", new Timestamp(
					System.currentTimeMillis()));
			query.setParameter("pCatalogTypeId", catalogTypeDTO.getId().getCatalogTypeId());
			query.setParameter("pCompanyId", catalogTypeDTO.getId().getCompanyId());

			query.executeUpdate();
		} catch (final Exception e) {
			WorkflowLogger.LOG.error(" Error updateParameterWorkflowType: ", e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}

	}

	/**
	 * Find paginated catalog type.
	 *
	 * @param template the template
	 * @param firstResult the first result
	 * @param maxResult the max result
	 * @param countResults the count results
	 * @param order the order
	 * @return the search result dto
	 * @throws WorkflowException the workflow exception
	 */
	@SuppressWarnings("unchecked")
	public SearchResultDTO<CatalogTypeDTO> findPaginatedCatalogType(
			final CatalogTypeDTO template, final Integer firstResult,
			final Integer maxResult, final Long countResults, final Order order)
			throws WorkflowException {
		// Runs in two passes: with countAgain true it counts distinct ids, then clears the flag
		// and calls itself to fetch the page, carrying the count forward.
		Session session = null;
		Criteria criteria = null;
		Long countResult = countResults;
		try {
			session = super.getSession();
			session.clear();
			criteria = session.createCriteria(CatalogTypeDTO.class);
			// getCountAgain is unboxed, so the template must set it to true or false.
			if (template.getCountAgain()) {
				criteria.setProjection(Projections
						.countDistinct("id.catalogTypeId"));
			}
			if ((template.getId()) != null && template.getId().getCatalogTypeId() != null) {
				criteria.add(Restrictions.eq("id.catalogTypeId", template.getId().getCatalogTypeId()));
			}
			if (template.getName() != null) {
				criteria.add(Restrictions.like("name", template.getName(),
						MatchMode.ANYWHERE).ignoreCase());
			}
			Collection<CatalogTypeDTO> catalogTypes = null;
			final SearchResultDTO<CatalogTypeDTO> result = new SearchResultDTO<>();
			// Order and paging apply only on the data pass, and only when firstResult is given;
			// without it all matching rows come back.
			if (!template.getCountAgain() && firstResult != null) {
				criteria.addOrder(order);
				criteria.setFirstResult(firstResult);
				criteria.setMaxResults(maxResult);
			}
			if (template.getCountAgain()) {
				result.setCountResults((Long) criteria.uniqueResult());
				// Clearing the flag on the caller's template is what stops the recursion after one
				// level.
				template.setCountAgain(Boolean.FALSE);
				countResult = result.getCountResults();
				// for calculate the count we need to get into the second iteration
				return this.findPaginatedCatalogType(template, firstResult,
						maxResult, countResult, order);
			}
			catalogTypes = criteria.list();
			// On the data pass the count is the value passed in; with countAgain false from the
			// start it is whatever the caller supplied, possibly null.
			result.setCountResults(countResult);
			result.setResults(catalogTypes);
			return result;
		} catch (final Exception e) {
			WorkflowLogger.LOG.error("Error: findPaginatedCatalogType", e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

}
