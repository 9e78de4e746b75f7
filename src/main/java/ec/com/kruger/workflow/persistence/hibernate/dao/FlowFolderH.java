package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowFolderDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.smx.framework.multicompany.dto.UserFolderStructureCompanyDto;

import java.util.Collection;

import org.hibernate.Query;
import org.hibernate.Session;

public class FlowFolderH extends HibernateDaoH<FlowFolderDTO> {

	/**
	 * Método que retorna los flujos guardados como borrador en las carpetas indicadas, con estado activo.
	 * @param worklistSearchTemplate worklistSearchTemplate
	 * @return Collection<FlowDTO> borradores, o null en caso de error
	 * @throws WorkflowException excepcion generica de la aplicacion
	 */
	@SuppressWarnings("unchecked")
	public Collection<FlowDTO> findSavedDraftFlows(WorkListSearchTemplateDTO worklistSearchTemplate)
			throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
            session.clear();
            select = new StringBuilder();
            // Returns the whole FlowDTO entities for flows that have an active record in any of
            // the given folders.
            select.append("select flow from ").append(FlowDTO.class.getName())
                  .append(" flow  where flow.id.flowId in")
                  .append(" (  select flowFolder.id.flowId from ");
            select.append(FlowFolderDTO.class.getName())
            	  .append(" flowFolder  where  flowFolder.id.folderId in (:pFoldersIds) ")
            	  .append(" and flowFolder.status = :pStatus ) ");
            query = session.createQuery(select.toString());
            // An empty or null folder id list makes the query fail; that failure is caught and the
            // method returns null instead of throwing.
            query.setParameterList("pFoldersIds", worklistSearchTemplate.getFoldersIds());
            query.setParameter("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            return query.list();
		} catch (Exception e) {
			// Only the message is logged and null is returned, so callers have to check for null.
			WorkflowLogger.LOG.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Metodo que me retorna el Id de la carpeta perteneciente al usuario buscando por su nombre.
	 * @param userId userId
	 * @param folderName folderName
	 * @return retornaId
	 * @throws WorkflowException excepcion generica de la aplicacion
	 */
	@SuppressWarnings("unchecked")
	public long findFolderIdByFolderName(String userId, String folderName) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
            session.clear();
            select = new StringBuilder();
            select.append("select folder.id.folderId from ");
            select.append(UserFolderStructureCompanyDto.class.getName())
            		.append(" structure inner join structure.folderStructure folderStructure")
            		.append(" inner join folderStructure.folderMap folder")
                  .append(" where  structure.id.userId = :pUserId and  folder.name = :pFolderName ");
            query = session.createQuery(select.toString());
            query.setParameter("pUserId", userId);
            query.setParameter("pFolderName", folderName);
            // The query runs twice, first to check that there is a row and then for uniqueResult;
            // zero means no folder with that name was found.
            if (query.list().size() <= 0) {
            	return 0;
            }
            // If more than one folder matches, uniqueResult throws and the error is wrapped in
            // WorkflowException.
            return Long.valueOf(query.uniqueResult().toString());
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
            throw new WorkflowException(e);
		}
	}

	/**
	 * Metodo que me retorna el Id de la carpeta perteneciente al usuario buscando por su código mapeado.
	 * @param userId userId
	 * @param folderCodeValue folderCodeValue
	 * @return retornaId
	 * @throws WorkflowException excepcion generica de la aplicacion
	 */
	@SuppressWarnings("unchecked")
	public long findFolderIdByFolderCodeValue(String userId, String folderCodeValue) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
            session.clear();
            select = new StringBuilder();
            select.append("select folder.id.folderId from ").append(UserFolderStructureCompanyDto.class.getName())
            		.append(" structure inner join structure.folderStructure folderStructure")
            		.append(" inner join folderStructure.folderMap folder")
                  .append(" where  structure.id.userId = :pUserId and  folder.folderCodeValue = :pFolderCodeValue ");
            query = session.createQuery(select.toString());
            query.setParameter("pUserId", userId);
            query.setParameter("pFolderCodeValue", folderCodeValue);
            // Zero is returned when there is no match, so a folder id of zero cannot be told apart
            // from not found.
            if (query.list().size() <= 0) {
            	return 0;
            }
            // The result is parsed from its string form, so any numeric id type is accepted.
            return Long.valueOf(query.uniqueResult().toString());
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
            throw new WorkflowException(e);
		}
	}
}
