/*
 * Reads, deletes and updates catalog values through the inherited Hibernate session. Every method
 * first clears the session, so reads come from the database and no stale objects remain in the
 * session around the bulk statements. Every method logs any exception and rethrows it as
 * WorkflowException. Lookups are by full composite id or by company, with an optional catalog type
 * and status. Deletion and update run as HQL bulk statements that skip the session.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.id.CatalogValueID;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * The Class CatalogValueH.
 */
public class CatalogValueH extends HibernateDaoH<CatalogValueDTO> {

	/** The Constant ERROR. */
	private static final String ERROR = ":.Error ";

	/**
	 * Busca un valor de catálogo por su identificador.
	 * 
	 * @param catalogValueID
	 *            el identificador del valor de catálogo
	 * @return el valor de catálogo encontrado o null
	 * @throws WorkflowException
	 */
	public CatalogValueDTO findCatalogValueByID(
			final CatalogValueID catalogValueID) throws WorkflowException {
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			// idEq compares the whole composite id. uniqueResult returns null when no row matches
			// and throws if more than one does, and that exception is wrapped below.
			return (CatalogValueDTO) session
					.createCriteria(CatalogValueDTO.class)
					.add(Restrictions.idEq(catalogValueID)).uniqueResult();

		} catch (final Exception e) {
			WorkflowLogger.LOG.error(CatalogValueH.ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * delete catalog value
	 * 
	 * @param catalogValueIds
	 *            : identificadores de los valores de catálogo a eliminar
	 * @return el número de registros eliminados
	 * @throws WorkflowException
	 */
	public int deleteCatalogValueByIds(
			final Long[] catalogValueIds) throws WorkflowException {
		// A null array is rejected before any session work. The error carries the RUNTIME code.
		if (catalogValueIds == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME), "processCode no puede ser nulo");
		}
		Session session = null;
		Query hqlDelete = null;
		try {
			session = super.getSession();
			session.clear();
			final StringBuilder delete = new StringBuilder();
			// The delete matches only catalogValueId, not companyId. Every row with a listed
			// catalogValueId is removed, whatever its company.
			delete.append("delete from ")
					.append(CatalogValueDTO.class.getName())
					.append(" catalogValue where catalogValue.id.catalogValueId in (:pCatalogValueIds)");
			hqlDelete = session.createQuery(delete.toString());
			// setParameterList expands the array into the IN list; for example, {3L, 7L} becomes
			// "in (3, 7)".
			hqlDelete.setParameterList("pCatalogValueIds", catalogValueIds);
			// Returns the number of deleted rows as the database reports it; objects already
			// loaded elsewhere are not told about the delete.
			return hqlDelete.executeUpdate();
		} catch (final Exception e) {
			WorkflowLogger.LOG.error(CatalogValueH.ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Devuelve una lista de CatalogValueDTO de acuerdo con los parámetros de
	 * entrada
	 * 
	 * @param companyId
	 *            : código de la compañía
	 * @param catalogTypeId
	 *            : tipo de catálogo, opcional
	 * @param includeStatus
	 *            : indica si solo se desea obtener catálogos activos o no
	 * @throws WorkflowException
	 */
	@SuppressWarnings("unchecked")
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeId(
			final Integer companyId, final Long catalogTypeId,
			final Boolean includeStatus) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		try {
			session = super.getSession();
			session.clear();
			criteria = session.createCriteria(CatalogValueDTO.class, "catalog");
			// The company filter is always applied; catalogTypeId narrows the result only when it
			// is non-null.
			criteria.add(Restrictions.eq("catalog.id.companyId", companyId));
			if (catalogTypeId != null) {
				criteria.add(Restrictions.eq("catalog.catalogTypeId",
						catalogTypeId));
			}
			// A null or false includeStatus returns values of every status; true keeps only values
			// whose status equals WorkflowStatusValue.ACTIVE.
			if (includeStatus != null && includeStatus) {
				criteria.add(Restrictions.eq("catalog.status",
						WorkflowStatusValue.ACTIVE.getStatusValue()));
			}
			return criteria.list();
		} catch (final Exception e) {
			WorkflowLogger.LOG.error(CatalogValueH.ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Actualiza un valor de catálogo.
	 * 
	 * @param catalogValueDTO
	 * @param modifiedUserId
	 * @throws WorkflowException
	 */
	public void updateCatalogValue(final CatalogValueDTO catalogValueDTO,
			final String modifiedUserId) throws WorkflowException {

		StringBuilder stringBuilder = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();

			stringBuilder = new StringBuilder();
			// Every listed column is overwritten from the DTO, even with nulls, and the row is
			// found by catalogValueId together with companyId.
			stringBuilder
					.append("update ")
					.append(CatalogValueDTO.class.getName())
					.append(" catalog set ")
					.append("catalog.name = :pName, ")
					.append(" catalog.description = :pDescription, ")
					.append("catalog.value = :pValue, ")
					.append("catalog.relationCode = :pRelationCode, ")
					.append("catalog.status = :pStatus, ")
					.append("catalog.order = :pOrder, ")
					.append("catalog.responsibleClass = :pResponsibleClass, ")
					.append("catalog.catalogValueParentId = :pCatalogValueParentId, ")
					.append("catalog.lastModifierUserId = :pModifiedUserId, ")
					.append("catalog.lastModificationDate = :pModificationDate ")
					.append("where catalog.id.catalogValueId = :pCatalogValueId and catalog.id.companyId = :pCompanyId");

			final Query query = session.createQuery(stringBuilder.toString());
			query.setParameter("pName", catalogValueDTO.getName());
			query.setParameter("pDescription", catalogValueDTO.getDescription());
			query.setParameter("pValue", catalogValueDTO.getValue());
			query.setParameter("pRelationCode",
					catalogValueDTO.getRelationCode());
			query.setParameter("pStatus", catalogValueDTO.getStatus());
			query.setParameter("pOrder", catalogValueDTO.getOrder());
			query.setParameter("pResponsibleClass",
					catalogValueDTO.getResponsibleClass());
			query.setParameter("pCatalogValueParentId",
					catalogValueDTO.getCatalogValueParentId());
			query.setParameter("pModifiedUserId", modifiedUserId);
			// The modification time comes from the application server's clock, not from the
			// database.
			query.setParameter("pModificationDate", new Timestamp(
					System.currentTimeMillis()));
			query.setParameter("pCatalogValueId", catalogValueDTO.getId()
					.getCatalogValueId());
			query.setParameter("pCompanyId", catalogValueDTO.getId()
					.getCompanyId());

			// The count of affected rows is ignored, so an update that matches no row does not
			// fail.
			query.executeUpdate();
		} catch (final Exception e) {
			WorkflowLogger.LOG.error(" Error: ", e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}
	/**
	 * Devuelve una lista de CatalogValueDTO de acuerdo con los parámetros de
	 * entrada
	 * 
	 * @param companyId
	 *            : código de la compañía
	 * @param catalogTypeId
	 *            : tipo de catálogo, opcional
	 * @param status
	 *            : estado de los catálogos, opcional
	 * @throws WorkflowException
	 */
	@SuppressWarnings("unchecked")
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeIdAndStatus(
			final Integer companyId, final Long catalogTypeId, final String status)
			throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		try {
			session = super.getSession();
			session.clear();
			criteria = session.createCriteria(CatalogValueDTO.class, "catalog");
			criteria.add(Restrictions.eq("catalog.id.companyId", companyId));
			// Unlike findCatalogsByCatalogTypeId, the caller chooses the status to match exactly;
			// null means values of any status are returned.
			if (status != null) {
				criteria.add(Restrictions.eq("catalog.status", status));
			}
			if (catalogTypeId != null) {
				criteria.add(Restrictions.eq("catalog.catalogTypeId",
						catalogTypeId));
			}
			return criteria.list();
		} catch (final Exception e) {
			WorkflowLogger.LOG.error(CatalogValueH.ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}
	
}
