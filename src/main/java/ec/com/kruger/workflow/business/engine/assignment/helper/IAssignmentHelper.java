package ec.com.kruger.workflow.business.engine.assignment.helper;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyLevelID;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * Interfaz que define el asistente para la asignación de tableros.
 */
public interface IAssignmentHelper extends Serializable{
	/**
	 * Se encarga de asignar el tablero
	 * @param currentProcessContext
	 * @param currentParticipantHierarchyID
	 * @param currentParticipantHierarchyLevelID
	 * @param currentParticipants
	 * @param currentUserId
	 * @param timeValueDTO
	 * @param dataKeyStructure
	 * @param currentHierarchyLevel
	 * @param nextHierarchyLevel
	 * @param initialHierarchyLevel
	 * @param workItemTypeValueId
	 * @param eventListId1
	 * @param relatedWorkItemId
	 * @param responseWorkItemId
	 * @param previousWorkItemId
	 * @param instanceNumber 
	 * @return
	 * @throws WorkflowException
	 */
	public WorkItemDTO assignWorkItem(IProcessContext currentProcessContext,ParticipantHierarchyID currentParticipantHierarchyID,
			ParticipantHierarchyLevelID currentParticipantHierarchyLevelID,Collection<ParticipantDTO> currentParticipants, String currentUserId, 
			TimeValueDTO timeValueDTO,DataKeyStructureDTO dataKeyStructure, Integer currentHierarchyLevel,
			Integer nextHierarchyLevel, Integer initialHierarchyLevel,Long workItemTypeValueId,
			Long eventListId1, Long relatedWorkItemId, Long responseWorkItemId, Long previousWorkItemId, int instanceNumber)throws WorkflowException;
	/***
	 * Permite asignar una tarea desde la copia de una tarea principal
	 * @param currentProcessContext
	 * @param baseWorkItem
	 * @param currentParticipantHierarchyID
	 * @param currentParticipantHierarchyLevelID
	 * @param currentUserId
	 * @param timeValueDTO
	 * @param dataKeyStructure
	 * @param currentHierarchyLevel
	 * @param nextHierarchyLevel
	 * @param initialHierarchyLevel
	 * @param workItemTypeValueId
	 * @param eventListId
	 * @param responseWorkItemId
	 * @param previousWorkItemId
	 * @param relatedWorkItemId
	 * @param instanceNumber 
	 * @return
	 * @throws WorkflowException
	 */
	public WorkItemDTO assignWorkItemFromCopy(IProcessContext currentProcessContext, WorkItemDTO baseWorkItem,
			ParticipantHierarchyID currentParticipantHierarchyID,
			ParticipantHierarchyLevelID currentParticipantHierarchyLevelID,
			String currentUserId, TimeValueDTO timeValueDTO,
			DataKeyStructureDTO dataKeyStructure, Integer currentHierarchyLevel,
			Integer nextHierarchyLevel, Integer initialHierarchyLevel,
			Long workItemTypeValueId, Long eventListId,
			Long responseWorkItemId, Long previousWorkItemId, Long relatedWorkItemId, Integer instanceNumber) throws WorkflowException;
	
	/** 
	 * Asignación de tareas
	 * @param baseWorkItem Tarea base para las operaciones requeridas
	 * @param currentUserId Usuario actual que ejecuta la tarea
	 * @param workItemTypeValueId Identificador del tipo de tarea
	 * @param ownerParticipantsIds Id's de los participantes que asignarán las tareas
	 * @throws WorkflowException
	 */
	public void assignWorkItem(WorkItemDTO baseWorkItem, String currentUserId, Long workItemTypeValueId, Collection<Long> ownerParticipantsIds) throws WorkflowException;
	/**
	 * Construye una copia de la estructura de claves de datos con la acción realizada y la acción por realizar
	 * @param currentDataKeyStructure
	 * @param currentTransition
	 * @param currentActivity
	 * @return
	 * @throws WorkflowException
	 */
	
	public DataKeyStructureDTO buildDataKey(DataKeyStructureDTO currentDataKeyStructure, TransitionDTO currentTransition, ActivityDTO currentActivity) throws WorkflowException; 
	/**
	 * Valida si tiene una reasignación y ejecuta el evento reasignación
	 * @param currentProcessContext
	 * @param currentParticipantHierarchyID
	 * @param assignedTime
	 * @param currentWorkItem
	 * @param currentParticipantHierarchyLevelID
	 * @param currentHierarchyLevel
	 * @param nextHierarchyLevel
	 * @param initialHierarchyLevel
	 * @throws WorkflowException
	 */
	public  void executeReassignment(IProcessContext currentProcessContext, ParticipantHierarchyID currentParticipantHierarchyID, Timestamp assignedTime, WorkItemDTO currentWorkItem, ParticipantHierarchyLevelID currentParticipantHierarchyLevelID,
			Integer currentHierarchyLevel, Integer nextHierarchyLevel, Integer initialHierarchyLevel) throws WorkflowException ;
	

}
