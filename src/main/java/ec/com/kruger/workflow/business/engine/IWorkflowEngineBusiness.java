package ec.com.kruger.workflow.business.engine;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataAssignmentDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataTaskDTO;
import ec.com.kruger.workflow.dto.MessageDTO;
import ec.com.kruger.workflow.dto.ParamReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TaskAssignmentDTO;
import ec.com.kruger.workflow.dto.TaskDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.framework.security.dto.UserDto;

import java.io.Serializable;
import java.util.Collection;

/**
 * <b>Descripcion:</b> Interface para la configuracion de los objetos IWorkflowEngineBusiness.<br>
 */
public interface IWorkflowEngineBusiness extends Serializable{

	/**
	 * 
	 * @param ta
	 * @throws WorkflowException
	 */
	void executeInnerTask(TaskAssignmentDTO ta) throws WorkflowException;

	/**
	 * 
	 * @param companyId
	 * @param systemId
	 * @param user
	 * @param currentFlowId
	 * @param processCode
	 * @param currentWorkItemId
	 * @param obtainOnlyNotFinalizedWorkItem
	 * @param validateShowTransitions
	 * @return
	 * @throws WorkflowException
	 */
	IProcessContext buildProcessContext(final Integer companyId,
			final String systemId, final UserDto user,
			final Long currentFlowId, final String processCode,
			final Long currentWorkItemId, final boolean obtainOnlyNotFinalizedWorkItem,
			final boolean validateShowTransitions) throws WorkflowException;

	/**
	 * Permite obtener el processcontext informativo para las notificaciones
	 * 
	 * @param companyId
	 * @param systemId
	 * @param user
	 * @param currentFlowId
	 * @param processCode
	 * @param currentWorkItemId
	 * @param obtainOnlyNotFinalizedWorkItem
	 * @param validateShowTransitions
	 * @return IProcessContext
	 * @throws WorkflowException
	 */
	IProcessContext buildProcessContextForNotification(final Integer companyId,
			final String systemId, final UserDto user,
			final Long currentFlowId, final String processCode,
			final Long currentWorkItemId, final boolean obtainOnlyNotFinalizedWorkItem,
			final boolean validateShowTransitions) throws WorkflowException;

	/**
	 * Permite obtener el processcontext para las tareas
	 * 
	 * @param companyId
	 * @param systemId
	 * @param user
	 * @param currentFlowId
	 * @param processCode
	 * @param currentWorkItemId
	 * @param obtainOnlyNotFinalizedWorkItem
	 * @param validateShowTransitions
	 * @return IProcessContext
	 * @throws WorkflowException
	 */
	IProcessContext buildProcessContextForTaskExecution(final Integer companyId,
			final String systemId, final UserDto user,
			final Long currentFlowId, final String processCode,
			final Long currentWorkItemId, final boolean obtainOnlyNotFinalizedWorkItem,
			final boolean validateShowTransitions) throws WorkflowException;

	/**
	 * 
	 * @param companyId
	 * @param systemId
	 * @param user
	 * @param processContextFilters
	 * @param obtainOnlyNotFinalizedWorkItem
	 * @param isTransactional
	 * @return
	 * @throws WorkflowException
	 */
	@Deprecated
	Collection<IProcessContext> buildProcessContexts(Integer companyId,
			String systemId, UserDto user,
			Collection<ProcessContextFilter> processContextFilters,
			boolean obtainOnlyNotFinalizedWorkItem, boolean isTransactional)
			throws WorkflowException;

	/**
	 * 
	 * @param companyId
	 * @param systemId
	 * @param user
	 * @param processContextFilters
	 * @param obtainOnlyNotFinalizedWorkItem
	 * @return
	 * @throws WorkflowException
	 */
	Collection<IProcessContext> buildProcessContexts(Integer companyId,
			String systemId, UserDto user,
			Collection<ProcessContextFilter> processContextFilters,
			boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException;

	/**
	 * 
	 * @param companyId
	 * @param systemId
	 * @param flowCode
	 * @param user
	 * @param buildWithFirsActivity
	 * @param isTransactional
	 * @return
	 * @throws WorkflowException
	 */
	@Deprecated
	IProcessContext buildProcessContext(final Integer companyId,
			final String systemId, final String flowCode, final UserDto user,
			final boolean buildWithFirsActivity, final boolean isTransactional)
			throws WorkflowException;

	/**
	 * 
	 * @param companyId
	 * @param systemId
	 * @param flowCode
	 * @param user
	 * @param buildWithFirsActivity
	 * @return
	 * @throws WorkflowException
	 */
	IProcessContext buildProcessContext(final Integer companyId,
			final String systemId, final String flowCode, final UserDto user,
			final boolean buildWithFirsActivity) throws WorkflowException;

	/**
	 * 
	 * @param processContext
	 * @param message
	 * @param action
	 * @param dataKeyStructure
	 * @param folderIds
	 * @param startTaskAssignments
	 * @param finishTasksAssignments
	 * @param changeDate
	 * @throws WorkflowException
	 */
	void execute(IProcessContext processContext, MessageDTO message,
			String action, DataKeyStructureDTO dataKeyStructure,
			Collection<Long> folderIds,
			Collection<TaskAssignmentDTO> startTaskAssignments,
			Collection<TaskAssignmentDTO> finishTasksAssignments, Long changeDate)
			throws WorkflowException;

	/**
	 * 
	 * @param processContext
	 * @param message
	 * @param action
	 * @param dataKeyStructure
	 * @param folderIds
	 * @param startTaskAssignments
	 * @param finishTasksAssignments
	 * @throws WorkflowException
	 */
	void execute(IProcessContext processContext, MessageDTO message,
			String action, DataKeyStructureDTO dataKeyStructure,
			Collection<Long> folderIds,
			Collection<TaskAssignmentDTO> startTaskAssignments,
			Collection<TaskAssignmentDTO> finishTasksAssignments) throws WorkflowException;

	/**
	 * 
	 * @param processContext
	 * @param message
	 * @param action
	 * @param dataKeyStructure
	 * @param folderIds
	 * @param startTaskAssignments
	 * @throws WorkflowException
	 */
	void execute(IProcessContext processContext, MessageDTO message,
			String action, DataKeyStructureDTO dataKeyStructure,
			Collection<Long> folderIds,
			Collection<TaskAssignmentDTO> startTaskAssignments) throws WorkflowException;

	
	/**
	 * Starts the flow held by the context; the overload below names the start activity by its relation code.
	 */
	void start(IProcessContext processContext, MessageDTO message,
			DataKeyStructureDTO dataKeyStructure,
			Collection<Long> folderIds) throws WorkflowException;

	/**
	 * Same as start above, but the start activity is chosen by its relation code, activityIdentificator.
	 */
	void start(IProcessContext processContext, String activityIdentificator, MessageDTO message,
			DataKeyStructureDTO dataKeyStructure,
			Collection<Long> folderIds) throws WorkflowException;


	/**
	 * 
	 * @param processContext
	 * @param message
	 * @param action
	 * @param dataAssignments
	 * @param folderIds
	 * @param startTaskAssignments
	 * @return
	 * @throws WorkflowException
	 */
	Collection<IProcessContext> executeMultiProcess(
			IProcessContext processContext, MessageDTO message, String action,
			Collection<DataAssignmentDTO> dataAssignments,
			Collection<Long> folderIds,
			Collection<TaskAssignmentDTO> startTaskAssignments) throws WorkflowException;

	/**
	 * Permite obtener los owner de los participantes para una transicion
	 * 
	 * @param processContext
	 * @param currentTransition
	 * @return Collection de participantes
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> getOwnersParticipants(
			IProcessContext processContext, TransitionDTO currentTransition)
			throws WorkflowException;

	/**
	 * 
	 * @param processContext
	 * @param params
	 * @return
	 * @throws WorkflowException
	 */
	IProcessContext loadParams(IProcessContext processContext,
			Collection<ParamReassignmentConfigurationDTO> params)
			throws WorkflowException;

	/**
	 * 
	 * @param processContext
	 * @param task
	 * @param userId
	 * @return
	 * @throws WorkflowException
	 */
	DataTaskDTO executeTask(IProcessContext processContext, TaskDTO task,
			String userId) throws WorkflowException;
	
	/**
	 * 
	 * @param companyId
	 * @param systemId
	 * @param user
	 * @param currentFlowId
	 * @param processCode
	 * @param currentWorkItemId
	 * @param obtainOnlyNotFinalizedWorkItem
	 * @param validateShowTransitions
	 * @param isHistoric
	 * @return
	 * @throws WorkflowException
	 */

	public IProcessContext buildProcessContext(Integer companyId,
			String systemId, UserDto user, Long currentFlowId,
			String processCode,Long currentWorkItemId, boolean obtainOnlyNotFinalizedWorkItem,
			boolean validateShowTransitions, boolean isHistoric) throws WorkflowException;
	
	/**
	 * Permite copiar el participantes de notificacion antes de procesar la
	 * siguiente actividad del workflow, notificando a los destinatarios actuales.
	 * 
	 * @param sourceContext : process {@link IProcessContext}
	 * @param targetContext : process {@link IProcessContext}
	 * @param groupId : participant group id
	 *                          {@link Long}
	 * @return
	 * @throws WorkflowException
	 */
	Collection<WorkItemDTO> copyReadNotificationParticipantsGroup(final IProcessContext sourceContext, final IProcessContext targetContext,
			final Long groupId) throws WorkflowException;

	/**
	 * Permite eliminar el grupo de participantes que firman el documento.
	 * 
	 * @param deleteParticipantGroup : ids of the groups to remove the participant from {@link Collection}
	 * @param saveParticipantGroup : ids of the groups to add the participant to {@link Collection}
	 * @param participantId     : participant id {@link Long}
	 * @param relationCode      : work area that the group relation code is built from
	 *                          {@link String}
	 * @param userId            : id of the user making the change {@link String}
	 * @param companyId         : company id {@link Integer}
	 * @throws WorkflowException
	 */
	void deleteSaveParticipantGroup(final Collection<Long> deleteParticipantGroup, final Collection<Long> saveParticipantGroup, final Long participantId,
			final String relationCode, final String userId, final int companyId) throws WorkflowException;
}
