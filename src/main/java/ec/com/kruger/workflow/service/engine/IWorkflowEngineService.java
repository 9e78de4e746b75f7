/*
 * Declares the service contract of the workflow engine. It builds process contexts for an existing
 * process or from a flow code, starts and advances processes with messages, data keys, folder ids
 * and task assignments, runs tasks, and maintains participant groups. Every start, execute and
 * task method takes an IProcessContext, which is the type the build methods return. The interface
 * extends Serializable, so every implementation is a Serializable type.
 */
package ec.com.kruger.workflow.service.engine;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.ProcessContextFilter;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataAssignmentDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataTaskDTO;
import ec.com.kruger.workflow.dto.MessageDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TaskAssignmentDTO;
import ec.com.kruger.workflow.dto.TaskDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.framework.security.dto.UserDto;

import java.io.Serializable;
import java.util.Collection;

public interface IWorkflowEngineService extends Serializable{

	/**
	 * This method takes only a task assignment and no process context.
	 */
	public void transExecuteInnerTask(TaskAssignmentDTO taskAssignment) throws WorkflowException;

	/**
	 * Looks up an existing process by flowId, processCode and workItemId. In
	 * WorkflowEngineService, true is sent to the business layer in place of isTransactional, so
	 * passing false changes nothing.
	 */
	public IProcessContext transBuildProcessContext( Integer companyId, String systemId, UserDto currentUser, Long flowId, String processCode, Long workItemId,boolean obtainOnlyNotFinalizedWorkItem, boolean isTransactional) throws WorkflowException;
	
	/**
	 * This is the batch form: it returns one context per filter. The isTransactional argument is
	 * accepted but not forwarded by WorkflowEngineService.
	 */
	public Collection<IProcessContext> transBuildProcessContexts(Integer companyId,String systemId, UserDto currentUser, Collection<ProcessContextFilter> processContextFilters,boolean obtainOnlyNotFinalizedWorkItem, boolean isTransactional) throws WorkflowException;

	/**
	 * Builds a context from a flowCode instead of an existing process. buildWithFirsActivity is
	 * forwarded, and isTransactional is not.
	 */
	public IProcessContext transBuildProcessContext( Integer companyId,String systemId, String flowCode, UserDto currentUser, boolean buildWithFirsActivity, boolean isTransactional) throws WorkflowException;
	
	public void transStart(IProcessContext processContext, MessageDTO message, DataKeyStructureDTO dataKeyStructure, Collection<Long> folderIds) throws WorkflowException;

	/**
	 * Same as the previous start, plus startActivityRelationCode to choose the starting activity
	 * relation.
	 */
	public void transStart(IProcessContext processContext, String startActivityRelationCode, MessageDTO message, DataKeyStructureDTO dataKeyStructure, Collection<Long> folderIds) throws WorkflowException;

	/**
	 * This is the widest execute overload: it adds finish assignments and an assignedTime to the
	 * start assignments.
	 */
	public void transExecute(IProcessContext processContext, MessageDTO message, String actionName, DataKeyStructureDTO dataKeyStructure, Collection<Long> folderIds, Collection<TaskAssignmentDTO> startTaskAssignment, Collection<TaskAssignmentDTO> finishTasksAssignments, Long assignedTime) throws WorkflowException;
	
	public void transExecute(IProcessContext processContext, MessageDTO message, String actionName, DataKeyStructureDTO dataKeyStructure, Collection<Long> folderIds, Collection<TaskAssignmentDTO> startTasksAssignments, Collection<TaskAssignmentDTO> finishTasksAssignments) throws WorkflowException;;
	
	/**
	 * This is the narrowest execute overload: it has start assignments only and no finish
	 * assignments or time.
	 */
	public void transExecute(IProcessContext processContext, MessageDTO message, String actionName, DataKeyStructureDTO dataKeyStructure, Collection<Long> folderIds, Collection<TaskAssignmentDTO> startTasksAssignment) throws WorkflowException;

	/**
	 * Takes a collection of data assignments instead of one DataKeyStructureDTO, and returns the
	 * resulting collection of contexts.
	 */
	public Collection<IProcessContext> transExecuteMultiProcess(IProcessContext processContext, MessageDTO message,  String actionName, Collection<DataAssignmentDTO> dataAssignment, Collection<Long> folderIds, Collection<TaskAssignmentDTO> tasksAssignments) throws WorkflowException;;
	
	public Collection<ParticipantDTO> transGetOwnersParticipants(IProcessContext processContext, TransitionDTO currentTransition) throws WorkflowException;
	
	public DataTaskDTO transExecuteTask(IProcessContext processContext, TaskDTO task, String userId) throws WorkflowException;
	
	/**
	 * Adds isHistoric to the first lookup. The implementation again sends true for the
	 * transactional flag.
	 */
	public IProcessContext transBuildProcessContext( Integer companyId, String systemId, UserDto currentUser, Long flowId, String processCode, Long workItemId, boolean obtainOnlyNotFinalizedWorkItem, boolean isTransactional, boolean isHistoric) throws WorkflowException;
	
	/**
	 * Copies read notifications from one context to another for a group and returns the work items
	 * it yields.
	 */
	public Collection<WorkItemDTO> copyReadNotificationParticipantsGroup (IProcessContext currentProcessContext, IProcessContext previousProcessContext, Long groupId)throws WorkflowException;
	
	/**
	 * companyId is a primitive int here, so a caller unboxing a null Integer fails before the call
	 * is made.
	 */
	public void transDeleteSaveParticipantGroup(Collection<Long> deleteGroupParticipantIds, Collection<Long> saveGroupIds, Long participantId, String areaTrabajo, String userId, int companyId)throws WorkflowException;
	
}
