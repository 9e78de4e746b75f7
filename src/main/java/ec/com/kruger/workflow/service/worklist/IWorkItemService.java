package ec.com.kruger.workflow.service.worklist;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;

import java.io.Serializable;
import java.util.Collection;

/**
 * Service contract for work items: finishing them, searching for them, and finding the items
 * related to a split.
 */
public interface IWorkItemService extends Serializable {
	
	/**
	 * <b>
	 * Finaliza un workItem, dado su id (el id de usuario no debe ser nulo; si se
	 * indica, tambien se finalizan sus tareas relacionadas)
	 * </b>
	 * 
	 * @param workItemId
	 *            id de la tarea a finalizar
	 * @param userId
	 *            Usuario que finalizará el Tarea
	 * @param workItemTypeValueId
	 *            Tipo de tarea que se asigna al finalizar
	 * @param finalizeRelatedWorkItems
	 *            indicador de si se finalizan tambien las tareas relacionadas
	 * @throws WorkflowException
	 *             excepción de negocio del sistema
	 */
	void transFinalizeWorkItem(Integer companyId, Long workItemId, String userId,
			Long workItemTypeValueId,
			boolean finalizeRelatedWorkItems) throws WorkflowException;

	/**
	 * <b>
	 * Finaliza un conjunto de work items.. El conjunto de workitems debe
	 * cumplir las siguientes características: *Debe pertencer a un mismo flow
	 * *El tipo de tarea enviado se asigna a todos los work items del conjunto
	 * *El usuario al cual son asignados debe ser el mismo </b>
	 * 
	 * @param workItemIds
	 *            work items a finalizar
	 * @param workItemTypeValueId
	 *            Tipo de tarea que se asigna al finalizar
	 * @param userId
	 *            Usuario que finaliza las tareas
	 * @param finalizeRelatedWorkItems
	 *            indicador de si se finalizan tambien las tareas relacionadas
	 * @throws WorkflowException
	 *             excepción de negocio del sistema
	 */
	void transFinalizeWorkItems(Integer companyId,
			Collection<Long> workItemIds,
			Long workItemTypeValueId,
			String userId, boolean finalizeRelatedWorkItems) throws WorkflowException;

	/**
	 * <b>
	 * Busca todos los workItems relacionados del Split, con este criteria puede
	 * devolver una lista vacía o un conjunto de workItems</b>
	 * 
	 * @param workItemCriteria
	 *            criterio de búsqueda
	 * @param workItemTypeValuesForSplitIds
	 *            ids de los tipos de tarea del split
	 * @return colección de workItems encontrados
	 * @throws WorkflowException
	 *             excepción de negocio del sistema
	 */
	Collection<WorkItemDTO> findRelatedWorkItemFromSplit(WorkItemDTO workItemCriteria,
			Long[] workItemTypeValuesForSplitIds) throws WorkflowException;

	/**
	 * <b>
	 * Busca todos los workItems relacionados del Split, con este criteria puede
	 * devolver una lista vacía o un conjunto de workItems</b>
	 * 
	 * @param workItemDataCriteria
	 *            criterio de búsqueda
	 * @param workItemTypeValuesForSplitIds
	 *            ids de los tipos de tarea del split
	 * @return colección de workItems encontrados
	 * @throws WorkflowException
	 *             excepción de negocio del sistema
	 */
	Collection<WorkItemDTO> findRelatedWorkItemFromSplit(WorkItemDataDTO workItemDataCriteria,
			Long[] workItemTypeValuesForSplitIds) throws WorkflowException;

	/**
	 * <b>
	 * Actualiza un Workitem</b>
	 * 
	 * @param workItem
	 *            workItem a actualizar
	 * @throws WorkflowException
	 *             excepción de negocio del sistema
	 */
	void transUpdateWorkItem(WorkItemDTO workItem) throws WorkflowException;

	/**
	 * @param workItem
	 *            WorkItem
	 * @throws WorkflowException
	 *             error del sistema
	 */
	void transUpdateWorkItemValues(WorkItemDTO workItem)
			throws WorkflowException;

	/**
	 * <b>
	 * Con el criterio workItemCriteria, encontrar la colección de workitems
	 * encontrados en el WFEngine.</b>
	 * 
	 * @param workItemCriteria
	 *            criterio de búsqueda
	 * @return colección de workItems encontrados
	 * @throws WorkflowException
	 *             excepción del sistema
	 */
	Collection<WorkItemDTO> findWorkItem(WorkItemDTO workItemCriteria)
			throws WorkflowException;

	/**
	 * @param aWorkItemIds
	 *            Código del Workitem.
	 * @return Lista de workitems
	 * @throws WorkflowException
	 *             Excepción
	 */
	Collection<WorkItemDTO> findWorkItemsById(Collection<Long> aWorkItemIds)
			throws WorkflowException;

	/**
	 * <b>
	 * Cierra las tareas que no fueron finalizadas por un participante cuando el
	 * flujo ya ha sido terminado..</b>
	 * 
	 * @param aProcessCode
	 *            Código del proceso
	 * @throws WorkflowException
	 *             Excepción
	 */
	void closeUnfinishedWorkitems(String aProcessCode)
			throws WorkflowException;

	/**
	 * @param processCode
	 *            process code
	 * @param ownerParticipantId
	 *            owner participant ID
	 * @param activityId
	 *            activity ID
	 * @return WorkItemDTO
	 * @throws WorkflowException
	 *             error del sistema
	 */
	WorkItemDTO findWorkItemByPreviousWorkItem(String processCode, Long ownerParticipantId, Long activityId)
			throws WorkflowException;

	/**
	 * @param companyId
	 *            company ID
	 * @param workItemId
	 *            workItem ID
	 * @return WorkItemDTO object
	 * @throws WorkflowException
	 *             error del sistema
	 */
	WorkItemDTO findWorkItemByWorkItemId(Integer companyId, Long workItemId) throws WorkflowException;

	/**
	 * <b>
	 * Retorna un listado de tareas filtradas por código del procesos, por el
	 * participante propietario, por la transición, por los tipos de tarea y ordenada por id
	 * de comentario</b>
	 * 
	 * @param aProcessCode
	 *            Código del proceso
	 * @param ownerParticipantId
	 *            Identificador del participante propietario
	 * @param transitionId
	 *            Identificador de la transición
	 * @param workitemTypes
	 *            Tipos de tarea
	 * @return Listado de las tareas
	 * @throws WorkflowException
	 *             Excepción
	 */
	 Collection<WorkItemDTO> findWorkItems(String aProcessCode, Long ownerParticipantId, Long transitionId,
			Collection<Long> workitemTypes) throws WorkflowException;

	/**
	 * finds WorkItems assigned for a given participant.
	 * 
	 * @param processCodes
	 *            process codes.
	 * @param participantUserId
	 *            participant user ID
	 * @param isInsideSplitJoinSection
	 *            if TRUE only work items inside a split/join section, otherwise only those outside.
	 * @return the WorkItems found.
	 */
	 Collection<WorkItemDTO> findAssignedWorkItemsForParticipant(Collection<String> processCodes,
			String participantUserId, boolean isInsideSplitJoinSection)
			throws WorkflowException;

	/**
	 * 
	 * @param processCode
	 *            process code.
	 * @param ownerParticipantId
	 *            owner participant ID.
	 * @param activityDefinitionId
	 *            activity definition ID.
	 * @param flowId
	 *            flow ID.
	 * @return the related work item.
	 * @throws WorkflowException
	 */
	WorkItemDTO findWorkItemByPreviousWorkItem(String processCode,
			Long ownerParticipantId, Long activityDefinitionId, Long flowId)
			throws WorkflowException;
}
