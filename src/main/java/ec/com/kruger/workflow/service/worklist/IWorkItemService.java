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
	 * Finaliza un workItem, dado su id (Si este requiere un participante, el id
	 * de usuario no debe ser nulo, y debe pertencer al mismo)
	 * </b>
	 * 
	 * @param workItemId
	 *            id de la tarea a finalizar
	 * @param userId
	 *            Usuario que finalizará el Tarea
	 * @param transitionId
	 *            Transición que se desea ejecutar
	 * @param requiresParticipant
	 *            indicador de si la tarea requiere un participante
	 * @throws WorkflowException
	 *             excepción de negocio del sistema
	 */
	void transFinalizeWorkItem(Integer companyId, Long workItemId, String userId,
			Long transitionId,
			boolean requiresParticipant) throws WorkflowException;

	/**
	 * <b>
	 * Finaliza un conjunto de work items.. El conjunto de workitems debe
	 * cumplir las siguientes características: *Debe pertencer a un mismo flow
	 * *La transición enviada debe ser la trazabilidad entre las actividades del
	 * flujo *El usuario al cual son asignados debe ser el mismo </b>
	 * 
	 * @param workItemIds
	 *            work items a finalizar
	 * @param transitionId
	 *            Transición que se desea ejecutar
	 * @param userId
	 *            Usuario que finaliza las tareas
	 * @param requiresParticipant
	 *            indicador de si la tarea requiere un participante
	 * @throws WorkflowException
	 *             excepción de negocio del sistema
	 */
	void transFinalizeWorkItems(Integer companyId,
			Collection<Long> workItemIds,
			Long transitionId,
			String userId, boolean requiresParticipant) throws WorkflowException;

	/**
	 * <b>
	 * Busca todos los workItems relacionados del Split, con este criteria puede
	 * devolver una lista vacía o un conjunto de workItems</b>
	 * 
	 * @param workItemCriteria
	 *            criterio de búsqueda
	 * @param sourceWorkItems
	 *            work items fuentes
	 * @return colección de workItems encontrados
	 * @throws WorkflowException
	 *             excepción de negocio del sistema
	 */
	Collection<WorkItemDTO> findRelatedWorkItemFromSplit(WorkItemDTO workItemCriteria,
			Long[] sourceWorkItems) throws WorkflowException;

	/**
	 * <b>
	 * Busca todos los workItems relacionados del Split, con este criteria puede
	 * devolver una lista vacía o un conjunto de workItems</b>
	 * 
	 * @param workItemDataCriteria
	 *            criterio de búsqueda
	 * @param sourceWorkItems
	 *            work items fuentes
	 * @return colección de workItems encontrados
	 * @throws WorkflowException
	 *             excepción de negocio del sistema
	 */
	Collection<WorkItemDTO> findRelatedWorkItemFromSplit(WorkItemDataDTO workItemDataCriteria,
			Long[] sourceWorkItems) throws WorkflowException;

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
	 * @param workBasketId
	 *            work basket ID
	 * @param workItemId
	 *            work Item ID
	 * @return WorkItemDTO
	 * @throws WorkflowException
	 *             error del sistema
	 */
	WorkItemDTO findWorkItemByPreviousWorkItem(String processCode, Long workBasketId, Long workItemId)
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
	 * identificador de flujo, por el estado de la actividad y ordenada por id
	 * de comentario</b>
	 * 
	 * @param aProcessCode
	 *            Código del proceso
	 * @param aFlowId
	 *            Identificador de flujo
	 * @param aActivityId
	 *            Identificador de la actividad
	 * @param aActivityStatusName
	 *            Estado de la actividad
	 * @return Listado de las tareas
	 * @throws WorkflowException
	 *             Excepción
	 */
	 Collection<WorkItemDTO> findWorkItems(String aProcessCode, Long aFlowId, Long aActivityId,
			Collection<Long> aActivityStatusName) throws WorkflowException;

	/**
	 * finds WorkItems assigned for a given participant.
	 * 
	 * @param workItemIds
	 *            work items IDs.
	 * @param participantId
	 *            participant ID
	 * @param exclusionsAllowed
	 *            if TRUE exclusions are allowed, otherwise not.
	 * @return the WorkItems found.
	 */
	 Collection<WorkItemDTO> findAssignedWorkItemsForParticipant(Collection<String> workItemIds,
			String participantId, boolean exclusionsAllowed)
			throws WorkflowException;

	/**
	 * 
	 * @param processCode
	 *            process code.
	 * @param flowId
	 *            flow ID.
	 * @param activityDefinitionId
	 *            activity definition ID.
	 * @param workItemId
	 *            work item ID.
	 * @return the related work item.
	 * @throws WorkflowException
	 */
	WorkItemDTO findWorkItemByPreviousWorkItem(String processCode,
			Long flowId, Long activityDefinitionId, Long workItemId)
			throws WorkflowException;
}
