/*
 * Reads and updates related flow instance rows through the Hibernate session inherited from
 * HibernateDaoH. The finder builds a Criteria with a distinct projection whose aliases name DTO
 * property paths, so DtoResultTransformer fills RelatedFlowInstanceDTO objects instead of
 * returning managed entities. The updater builds a bulk HQL update that stamps status, modifier
 * and time. That update is narrowed by company plus either process codes or work item ids. Both
 * methods clear the session first, which drops any loaded or unflushed state in it, and both log
 * and wrap any failure in WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.RelatedFlowInstanceDTO;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * @description Clase que contiene las consultas relacionadas con el objeto
 *              RelatedFlowInstanceDTO
 */
public class RelatedFlowInstanceH extends HibernateDaoH<RelatedFlowInstanceDTO> {

	/**
	 * 
	 * findRelFlowInsByID
	 * 
	 * @param companyId
	 * @param processCode
	 * @param flowId
	 * @return
	 * @throws WorkflowException
	 */
	@SuppressWarnings("unchecked")
	public Collection<RelatedFlowInstanceDTO> findRelFlowInsByID(final Integer companyId,
		final String processCode, final Long flowId) throws WorkflowException {

		// Clearing evicts every instance the session holds and cancels its pending changes, so
		// callers must flush earlier work before calling this.
		try {
			Session session = super.getSession();
			session.clear();
			Criteria criteria = session.createCriteria(RelatedFlowInstanceDTO.class, "relInstance");

			// Distinct applies over all seven projected columns, so two instance rows collapse
			// only when every one of these values matches. Each alias is the DTO property path,
			// nested for the composite id, that the transformer writes to.
			criteria.setProjection(Projections.distinct(Projections.projectionList()
				.add(Projections.property("relInstance.id.processCode"), "id.processCode")
				.add(Projections.property("relInstance.id.flowId"), "id.flowId")
				.add(Projections.property("relInstance.id.companyId"), "id.companyId")
				.add(Projections.property("relInstance.id.relatedFlowId"), "id.relatedFlowId")
				.add(Projections.property("relInstance.id.relatedProcessCode"),
					"id.relatedProcessCode")
				.add(Projections.property("relInstance.exitTransitionName"), "exitTransitionName")
				.add(Projections.property("relInstance.workItemId"), "workItemId")));

			// The four restrictions are combined with and. Only rows whose status equals the
			// ACTIVE status value come back, so inactive relations of the same flow are left out.
			criteria.add(Restrictions.eq("relInstance.id.companyId", companyId));
			criteria.add(Restrictions.eq("relInstance.id.processCode", processCode));
			criteria.add(Restrictions.eq("relInstance.id.flowId", flowId));
			criteria.add(Restrictions.eq("relInstance.status", WorkflowStatusValue.ACTIVE.getStatusValue()));

			criteria.setResultTransformer(new DtoResultTransformer(RelatedFlowInstanceDTO.class));

			// Criteria.list yields an empty list, not null, when no row matches.
			return criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error findRelFlowInsByID ", e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * 
	 * updateRelFloInsStatus
	 * 
	 * @param companyId
	 * @param userId
	 * @param workItemIds
	 * @param processCode
	 * @param status
	 * @throws WorkflowException
	 */
	public void updateRelFloInsStatus(final Integer companyId, final String userId,
		final Collection<Long> workItemIds, Collection<String> processCode, final String status)
		throws WorkflowException {

		// At least one filter must be filled, and CollectionUtils treats null the same as empty,
		// so two nulls also fail here before any session work is done.
		if (CollectionUtils.isEmpty(workItemIds) && CollectionUtils.isEmpty(processCode)) {
			throw new WorkflowException(null, "No pueden ser nulos los valores de processCode o"
				+ " workItem a la vez");
		}

		try {
			Session session = null;
			StringBuilder stringBuilder = null;
			final HashMap<String, Object> parametros = new HashMap<String, Object>();

			session = super.getSession();
			session.clear();

			// The update always filters by company; the clause for work items or process codes is
			// appended further down.
			stringBuilder = new StringBuilder();
			stringBuilder.append("update ").append(RelatedFlowInstanceDTO.class.getName()).append(
				" relInstance ").append("set " + "relInstance.status = :pStatus ,"
				+ "relInstance.lastModifierUserId = :pModifiedUserId ,"
				+ "relInstance.lastModificationDate = :pModificationDate ").append(
				"where relInstance.id.companyId = ").append(":pCompanyId ");

			// The map keys must match the named placeholders in the HQL text exactly.
			parametros.put("pStatus", status);
			parametros.put("pModifiedUserId", userId);
			// The modification time comes from the application clock, not from the database.
			parametros.put("pModificationDate", new Timestamp(System.currentTimeMillis()));
			parametros.put("pCompanyId", companyId);

			// Process codes take precedence, so when both collections are filled only the process
			// code filter is used and workItemIds is ignored. Example: workItemIds {5, 6} with an
			// empty processCode gives "... where relInstance.id.companyId = :pCompanyId and
			// relInstance.workItemId in (:pWorkItemIds)".
			if (CollectionUtils.isEmpty(processCode)) {
				stringBuilder.append("and ").append("relInstance.workItemId in (").append(
					":pWorkItemIds) ");
				parametros.put("pWorkItemIds", workItemIds);
			} else {
				stringBuilder.append("and ").append("relInstance.id.processCode in (").append(
					":pProcessCode) ");
				parametros.put("pProcessCode", processCode);
			}

			Query query = session.createQuery(stringBuilder.toString());
			// setProperties binds each map entry by its name, and the collection values fill the
			// in lists.
			query.setProperties(parametros);
			// The bulk update goes straight to the database and does not refresh instances loaded
			// in a session; the affected row count is not passed back to the caller.
			query.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}

	}
}
