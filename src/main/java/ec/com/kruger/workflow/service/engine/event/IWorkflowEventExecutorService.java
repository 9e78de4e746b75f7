package ec.com.kruger.workflow.service.engine.event;

import ec.com.kruger.workflow.commons.exception.WorkflowException;

import java.io.Serializable;

/**
 * Interfaz que contiene las reglas de negocio para la ejecucion de Eventos Asincronos 
 *
 */
public interface IWorkflowEventExecutorService extends Serializable {

	/**
	 * Ejecuta un reassign como evento asincronico
	 * 
	 * @param companyId
	 * @param systemId
	 * @param currentUserId
	 * @param flowId
	 * @param processCode
	 * @param workItemId
	 * @param currentHierarchyLevel
	 * @param nextHierarchyLevel
	 * @param initialHierarchyLevel
	 * @param currentParticipantHierarchyId
	 * @param reassignmentTypeValueId
	 * @throws WorkflowException
	 */
	void transReassign(Integer companyId, String systemId, String currentUserId, Long flowId, String processCode,
			Long workItemId, Integer currentHierarchyLevel, Integer nextHierarchyLevel, Integer initialHierarchyLevel,
			Long currentParticipantHierarchyId, Long reassignmentTypeValueId) throws WorkflowException;

	/**
	 * Ejecuta un sendAlert como evento asincronico
	 * 
	 * @param workItem
	 * @param percentage
	 * @param configurationTimeId
	 * @param eventListId
	 * @throws WorkflowException
	 */
	void transExecuteSendAlertActivity(Long workItem, Float percentage, Long configurationTimeId, Long eventListId)
			throws WorkflowException;

	/**
	 * Revokes a participant absence as an asynchronous event. The start and end dates travel as
	 * strings, and this layer neither parses nor checks them; they are handed on unchanged to the
	 * event executor, so any format rule is set there.
	 */
	void transRevokeParticipantAbsent(Integer companyId, Long participantAbsentId, String absentStartDate,
			String absentEndDate) throws WorkflowException;
	
}
