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
	 * @param processCode
	 * @param user
	 * @param currentFlowId
	 * @param codeAction
	 * @param currentWorkItemId
	 * @param includeTransitions
	 * @param includeParticipants
	 * @return
	 * @throws WorkflowException
	 */
	IProcessContext buildProcessContext(final Integer companyId,
			final String processCode, final UserDto user,
			final Long currentFlowId, final String codeAction,
			final Long currentWorkItemId, final boolean includeTransitions,
			final boolean includeParticipants) throws WorkflowException;

	/**
	 * Permite obtener el processcontext informativo para las notificaciones
	 * 
	 * @param companyId
	 * @param processCode
	 * @param user
	 * @param currentFlowId
	 * @param codeAction
	 * @param currentWorkItemId
	 * @param includeTransitions
	 * @param includeParticipants
	 * @return IProcessContext
	 * @throws WorkflowException
	 */
	IProcessContext buildProcessContextForNotification(final Integer companyId,
			final String processCode, final UserDto user,
			final Long currentFlowId, final String codeAction,
			final Long currentWorkItemId, final boolean includeTransitions,
			final boolean includeParticipants) throws WorkflowException;

	/**
	 * Permite obtener el processcontext para las tareas
	 * 
	 * @param companyId
	 * @param processCode
	 * @param user
	 * @param currentFlowId
	 * @param codeAction
	 * @param currentWorkItemId
	 * @param includeTransitions
	 * @param includeParticipants
	 * @return IProcessContext
	 * @throws WorkflowException
	 */
	IProcessContext buildProcessContextForTaskExecution(final Integer companyId,
			final String processCode, final UserDto user,
			final Long currentFlowId, final String codeAction,
			final Long currentWorkItemId, final boolean includeTransitions,
			final boolean includeParticipants) throws WorkflowException;

	/**
	 * 
	 * @param companyId
	 * @param processCode
	 * @param user
	 * @param processContextFilters
	 * @param includeTransitions
	 * @param includeParticipants
	 * @return
	 * @throws WorkflowException
	 */
	@Deprecated
	Collection<IProcessContext> buildProcessContexts(Integer companyId,
			String processCode, UserDto user,
			Collection<ProcessContextFilter> processContextFilters,
			boolean includeTransitions, boolean includeParticipants)
			throws WorkflowException;

	/**
	 * 
	 * @param companyId
	 * @param processCode
	 * @param user
	 * @param processContextFilters
	 * @param includeTransitions
	 * @return
	 * @throws WorkflowException
	 */
	Collection<IProcessContext> buildProcessContexts(Integer companyId,
			String processCode, UserDto user,
			Collection<ProcessContextFilter> processContextFilters,
			boolean includeTransitions) throws WorkflowException;

	/**
	 * 
	 * @param companyId
	 * @param processCode
	 * @param action
	 * @param user
	 * @param includeTransitions
	 * @param includeParticipants
	 * @return
	 * @throws WorkflowException
	 */
	@Deprecated
	IProcessContext buildProcessContext(final Integer companyId,
			final String processCode, final String action, final UserDto user,
			final boolean includeTransitions, final boolean includeParticipants)
			throws WorkflowException;

	/**
	 * 
	 * @param companyId
	 * @param processCode
	 * @param action
	 * @param user
	 * @param includeTransitions
	 * @return
	 * @throws WorkflowException
	 */
	IProcessContext buildProcessContext(final Integer companyId,
			final String processCode, final String action, final UserDto user,
			final boolean includeTransitions) throws WorkflowException;

	/**
	 * 
	 * @param processContext
	 * @param message
	 * @param action
	 * @param dataKeyStructure
	 * @param participantToUnlock
	 * @param innerTasks
	 * @param outerTasks
	 * @param relatedWiId
	 * @throws WorkflowException
	 */
	void execute(IProcessContext processContext, MessageDTO message,
			String action, DataKeyStructureDTO dataKeyStructure,
			Collection<Long> participantToUnlock,
			Collection<TaskAssignmentDTO> innerTasks,
			Collection<TaskAssignmentDTO> outerTasks, Long relatedWiId)
			throws WorkflowException;

	/**
	 * 
	 * @param processContext
	 * @param message
	 * @param action
	 * @param dataKeyStructure
	 * @param participantToUnlock
	 * @param innerTasks
	 * @param outerTasks
	 * @throws WorkflowException
	 */
	void execute(IProcessContext processContext, MessageDTO message,
			String action, DataKeyStructureDTO dataKeyStructure,
			Collection<Long> participantToUnlock,
			Collection<TaskAssignmentDTO> innerTasks,
			Collection<TaskAssignmentDTO> outerTasks) throws WorkflowException;

	/**
	 * 
	 * @param processContext
	 * @param message
	 * @param action
	 * @param dataKeyStructure
	 * @param participantToUnlock
	 * @param innerTasks
	 * @throws WorkflowException
	 */
	void execute(IProcessContext processContext, MessageDTO message,
			String action, DataKeyStructureDTO dataKeyStructure,
			Collection<Long> participantToUnlock,
			Collection<TaskAssignmentDTO> innerTasks) throws WorkflowException;

	
	/**
	 * Starts the flow held by the context; the overload below names the flow by its system id.
	 */
	void start(IProcessContext processContext, MessageDTO message,
			DataKeyStructureDTO dataKeyStructure,
			Collection<Long> participantToUnlock) throws WorkflowException;

	/**
	 * Same as start above, but the flow is chosen by flowSystemId.
	 */
	void start(IProcessContext processContext, String flowSystemId, MessageDTO message,
			DataKeyStructureDTO dataKeyStructure,
			Collection<Long> participantToUnlock) throws WorkflowException;


	/**
	 * 
	 * @param processContext
	 * @param message
	 * @param action
	 * @param dataAssignments
	 * @param participantToUnlock
	 * @param innerTasks
	 * @return
	 * @throws WorkflowException
	 */
	Collection<IProcessContext> executeMultiProcess(
			IProcessContext processContext, MessageDTO message, String action,
			Collection<DataAssignmentDTO> dataAssignments,
			Collection<Long> participantToUnlock,
			Collection<TaskAssignmentDTO> innerTasks) throws WorkflowException;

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
	 * @param action
	 * @return
	 * @throws WorkflowException
	 */
	DataTaskDTO executeTask(IProcessContext processContext, TaskDTO task,
			String action) throws WorkflowException;
	
	/**
	 * 
	 * @param companyId
	 * @param processCode
	 * @param user
	 * @param currentFlowId
	 * @param codeAction
	 * @param currentWorkItemId
	 * @param includeTransitions
	 * @param includeParticipants
	 * @param includeActivity
	 * @return
	 * @throws WorkflowException
	 */

	public IProcessContext buildProcessContext(Integer companyId,
			String processCode, UserDto user, Long currentFlowId,
			String codeAction,Long currentWorkItemId, boolean includeTransitions,
			boolean includeParticipants, boolean includeActivity) throws WorkflowException;
	
	/**
	 * Permite copiar el participantes de notificacion antes de procesar la
	 * siguiente actividad del workflow, notificando a los destinatarios actuales.
	 * 
	 * @param sourceContext : process {@link IProcessContext}
	 * @param targetContext : process {@link IProcessContext}
	 * @param currentWorkItemId : current work item id for current participant
	 *                          {@link Long}
	 * @return
	 * @throws WorkflowException
	 */
	Collection<WorkItemDTO> copyReadNotificationParticipantsGroup(final IProcessContext sourceContext, final IProcessContext targetContext,
			final Long currentWorkItemId) throws WorkflowException;

	/**
	 * Permite eliminar el grupo de participantes que firman el documento.
	 * 
	 * @param participantIds    : participant ids {@link Collection}
	 * @param wkItemIds         : work item ids {@link Collection}
	 * @param currentWorkItemId : current work item id for current participant {@link Long}
	 * @param processCodeFrom   : process code for current participant
	 *                          {@link String}
	 * @param action            : action for current process {@link String}
	 * @param companyId         : company id {@link Integer}
	 * @throws WorkflowException
	 */
	void deleteSaveParticipantGroup(final Collection<Long> participantIds, final Collection<Long> wkItemIds, final Long currentWorkItemId,
			final String processCodeFrom, final String action, final int companyId) throws WorkflowException;
}
