/*
 * Maintains FlowInstanceFolderDTO rows, the links that place flow instances and work items into
 * folders. Three methods remove links with bulk HQL deletes and return the number of deleted rows:
 * one filters by company, flow, folder and process codes, one by folder alone, and one by folder
 * and work item. The fourth method loads the links of a set of folders in one query, together with
 * their flow instance, worklist, key values and entities. Every method clears the session before
 * querying and wraps failures in WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.FlowInstanceFolderDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Query;
import org.hibernate.Session;

public class FlowInstanceFolderH extends HibernateDaoH<FlowInstanceFolderDTO> {

	/**
	 * Borra una lista de la entidad FlowInstanceFolder que cumplan un criterio que viene como parametro.
	 * @param companyId companyId
	 * @param folderId folderId
	 * @param flowId flowId
	 * @param processCodes processCodes
	 * @return numberOperations
	 * @throws WorkflowException excepcion generica de la aplicacion
	 */
	public int deleteFlowInstancesOfFolder(Integer companyId, Long folderId, Long flowId, Collection<String> processCodes)
                                                                          throws WorkflowException {
		int numberOperations = 0;

		// Null and empty collections are rejected separately, each with its own message, before
		// the session is touched.
		if (processCodes == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"processCodes no puede ser nulo");
		}
		if (processCodes.isEmpty()) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"processCodes no puede ser vacio");
		}

		try {
			StringBuilder delete = null;
			Query hqlDelete = null;
			Session session = null;
    		session = super.getSession();
            session.clear();

            delete = new StringBuilder();
            // All four conditions must match. For example, company 1, flow 10, folder 3 and
            // processCodes [A, B] delete only the links of A and B in that folder for that flow.
            delete.append("delete from ").append(FlowInstanceFolderDTO.class.getName())
            	.append(" flowInstanceFolder where flowInstanceFolder.id.companyId = :pCompanyId")
            	.append(" and flowInstanceFolder.id.flowId = :pFlowId")
            	.append(" and flowInstanceFolder.id.folderId = :pFolderId")
            	.append(" and flowInstanceFolder.id.processCode in (:pProcessCodes)");

            hqlDelete = session.createQuery(delete.toString());
            hqlDelete.setParameter("pCompanyId", companyId);
            hqlDelete.setParameter("pFlowId", flowId);
            hqlDelete.setParameter("pFolderId", folderId);
            hqlDelete.setParameterList("pProcessCodes", processCodes);

            // executeUpdate returns the number of deleted rows. As a bulk statement it bypasses
            // the session, which was cleared just before.
            numberOperations =  hqlDelete.executeUpdate();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
		return numberOperations;
	}

	/**
	 * Borra una lista de la entidad FlowInstanceFolder que cumplan un criterio que viene como parametro.
	 * @param folderIds folderIds
	 * @return numberOperations
	 * @throws WorkflowException excepcion generica de la aplicacion
	 */
	public int deleteFlowInstancesOfFolders(Collection<Long> folderIds) throws WorkflowException {
		int numberOperations = 0;

		StringBuilder delete = null;
		Query hqlDelete = null;
		Session session = null;
		try {
    		session = super.getSession();
            session.clear();

            // Every link in the listed folders is removed, whatever its company, flow or process
            // code. Unlike the single-folder delete, this method does no null or empty check on
            // its input.
            delete = new StringBuilder("delete from ").append(FlowInstanceFolderDTO.class.getName())
            	.append(" flowInstanceFolder where flowInstanceFolder.id.folderId in (:pFolderIds) ");

            hqlDelete = session.createQuery(delete.toString());
            hqlDelete.setParameterList("pFolderIds", folderIds);

            numberOperations = hqlDelete.executeUpdate();

        } catch (Exception e) {
            WorkflowLogger.LOG.error(":.Error ", e);
            throw new WorkflowException(e);
        }

		return numberOperations;
	}

	/**
	 * Retorna una colecci&oacute;n de FolderFlowInstances de carpetas que vengas como parametro.
	 * @param workListSearchTemplateDTO workListSearchTemplateDTO
	 * @return flowInstanceFolderDTOCollection
	 * @throws WorkflowException excepcion generica de la aplicacion
	 */
	@SuppressWarnings("unchecked")
	public Collection<FlowInstanceFolderDTO> findFlowInstancesByFolders(WorkListSearchTemplateDTO workListSearchTemplateDTO)	throws WorkflowException {

		Map<String, Object> parametros = null;

		// A null or empty folder list is refused up front with a WorkflowException, because both
		// the outer query and the subquery filter on these folder ids.
		if (CollectionUtils.isEmpty(workListSearchTemplateDTO.getFoldersIds())) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"Foldeids no puede ser nulo ");
		}

		try {

			parametros = new HashMap<String, Object>();

			Session session = super.getSession();
			session.clear();

			StringBuilder select = new StringBuilder("");
			// Distinct keeps each FlowInstanceFolderDTO once, since fetch joins over collections
			// repeat the root row for each joined element. The inner fetch joins drop links whose
			// flow instance has no worklist or no key values, while the left join keeps instances
			// that have no entities.
			select.append("select distinct flowInsFol")
		       .append(" from ").append(FlowInstanceFolderDTO.class.getName())
		          .append(" flowInsFol join fetch flowInsFol.flowInstancesData flowInstance ")
		             .append(" join fetch flowInstance.worklist worklist ")
		                  .append(" join fetch worklist.dataKeyValuesMap dataKeyValues")
		               .append(" left join fetch flowInstance.entities entities ")
                  .append(" where flowInsFol.id.companyId = :pCompanyId ")
                            .append(" and flowInsFol.workItemId is not null ")
                  .append(" and flowInsFol.id.folderId in (:pFoldersIds) ");
		               // The flow filter is optional: with a null or empty flowIds list, no flow
		               // condition is added and pFlowIds is not put into the map.
		               if (CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getFlowIds())) {
		                   select.append(" and flowInsFol.id.flowId in (:pFlowIds) ");
		                   parametros.put("pFlowIds", workListSearchTemplateDTO.getFlowIds());
		               }
		               // The subquery keeps only worklist items whose workItemId appears on an
		               // active link of the same flow in one of the requested folders. This way
		               // inactive links do not pull their work items into the result.
		               select.append(" and worklist.id.workItemId in (select flowInstanceFolder.workItemId")
		                  .append(" from ").append(FlowInstanceFolderDTO.class.getName()).append(" flowInstanceFolder")
		                  .append(" where flowInstanceFolder.id.companyId = :pCompanyId ")
		                       .append(" and flowInstanceFolder.id.flowId = flowInstance.id.flowId")
		                       .append(" and flowInstanceFolder.id.folderId in (:pFoldersIds)")
		                       .append(" and flowInstanceFolder.status = :pStatus)");

			parametros.put("pCompanyId", workListSearchTemplateDTO.getCompanyId());
			parametros.put("pFoldersIds", workListSearchTemplateDTO.getFoldersIds());
			parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());

			Query query = session.createQuery(select.toString());
			// setProperties binds each map entry by name. pCompanyId and pFoldersIds each appear
			// in both the outer query and the subquery but are bound only once.
			query.setProperties(parametros);

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}

	}


    /**
     * Borra de las carpetas indicadas los registros de los work items que vengan en la lista workItemIds.
     * @param folderIds folderIds
     * @param workItemIds workItemIds
     * @return numero de registros borrados
     * @throws WorkflowException excepcion generica de la aplicacion
     */
    public int removeWorkItemsOfFolders(Collection<Long> folderIds, Collection<Long> workItemIds)
                                                throws WorkflowException {
        int numberOperations = 0;
        StringBuilder delete = null;
        Query hqlDelete = null;
        Session session = null;
        try {
            session = super.getSession();
            session.clear();

            // workItemId is unqualified and resolves to the property of the deleted
            // FlowInstanceFolderDTO. A link is removed only when both its folder and its work item
            // are in the given lists.
            delete = new StringBuilder("delete from ").append(FlowInstanceFolderDTO.class.getName())
                .append(" flowInstanceFolder where flowInstanceFolder.id.folderId in (:pFolderIds) and ")
                .append("workItemId in (:pWorkItemIds) ");

            hqlDelete = session.createQuery(delete.toString());
            hqlDelete.setParameterList("pFolderIds", folderIds);
            hqlDelete.setParameterList("pWorkItemIds", workItemIds);

            numberOperations =  hqlDelete.executeUpdate();

        } catch (Exception e) {
            WorkflowLogger.LOG.error(":.Error ", e);
            throw new WorkflowException(e);
        }
        return numberOperations;
    }

}
