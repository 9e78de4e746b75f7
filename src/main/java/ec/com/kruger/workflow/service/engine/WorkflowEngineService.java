/*
 * Implements the workflow engine service by forwarding every call to the IWorkflowEngineBusiness
 * held in workflowEngineBusiness. The seven methods that start or execute processes or tasks are
 * synchronized on this instance, so on one service object they run one at a time. The build, owner
 * lookup, inner task, copy and participant group methods take no lock. The isTransactional flag of
 * the build methods is never forwarded as given.
 */
package ec.com.kruger.workflow.service.engine;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.IWorkflowEngineBusiness;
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

import java.util.Collection;

public class WorkflowEngineService implements IWorkflowEngineService {

	/**
	 * Set through the setter; every method fails with a NullPointerException until it holds an
	 * instance.
	 */
	private IWorkflowEngineBusiness workflowEngineBusiness;

	public IWorkflowEngineBusiness getWorkflowEngineBusiness() {
		return workflowEngineBusiness;
	}
	public void setWorkflowEngineBusiness(
			IWorkflowEngineBusiness workflowEngineBusiness) {
		this.workflowEngineBusiness = workflowEngineBusiness;
	}
	
	/**
	 * Not synchronized, so it can run at the same time as a start or execute call on the same
	 * object.
	 */
	@Override
	public void transExecuteInnerTask(TaskAssignmentDTO taskAssignment)	throws WorkflowException
	{
		this.workflowEngineBusiness.executeInnerTask(taskAssignment);
	}

	/**
	 * The eighth argument to the business layer is the literal true. For example, a call with
	 * isTransactional false still builds with true.
	 */
	@Override
	public IProcessContext transBuildProcessContext(Integer companyId, String systemId,UserDto currentUser, Long flowId, String processCode, Long workItemId,	boolean obtainOnlyNotFinalizedWorkItem, boolean isTransactional) throws WorkflowException 
	{
		return this.workflowEngineBusiness.buildProcessContext(companyId, systemId,currentUser, flowId, processCode, workItemId, obtainOnlyNotFinalizedWorkItem, true);
	}

	/**
	 * Only five of the six arguments are passed on; isTransactional is dropped.
	 */
	@Override
	public Collection<IProcessContext> transBuildProcessContexts(Integer companyId, String systemId,UserDto currentUser, Collection<ProcessContextFilter> processContextFilters, boolean obtainOnlyNotFinalizedWorkItem, boolean isTransactional) throws WorkflowException 
	{
		return this.workflowEngineBusiness.buildProcessContexts(companyId, systemId,currentUser,processContextFilters, obtainOnlyNotFinalizedWorkItem);
	}
	
	@Override
	public IProcessContext transBuildProcessContext(Integer companyId,String systemId, String flowCode, UserDto currentUser, boolean buildWithFirsActivity,boolean isTransactional) throws WorkflowException {
		// buildWithFirsActivity is forwarded and isTransactional is not.
		return this.workflowEngineBusiness.buildProcessContext(companyId, systemId,flowCode, currentUser, buildWithFirsActivity);
	}

	/**
	 * The lock is this object's monitor. A second thread calling any synchronized method here
	 * waits for this call to return, but a separate service instance does not block it.
	 */
	@Override
	public synchronized void transStart(IProcessContext processContext,MessageDTO message,	DataKeyStructureDTO dataKeyStructure, Collection<Long> folderIds) throws WorkflowException 
	{
		this.workflowEngineBusiness.start(processContext, message, dataKeyStructure, folderIds);
	}
	
	@Override
	public synchronized void transStart(IProcessContext processContext, String startActivityRelationCode, MessageDTO message, DataKeyStructureDTO dataKeyStructure, Collection<Long> folderIds)throws WorkflowException
	{
		// Uses the getter instead of the field, as transExecuteTask does. An override of
		// getWorkflowEngineBusiness would affect only these two calls.
		getWorkflowEngineBusiness().start(processContext, startActivityRelationCode, message, dataKeyStructure, folderIds);
	}

	@Override
	public synchronized void transExecute(IProcessContext processContext,	MessageDTO message, String actionName,	DataKeyStructureDTO dataKeyStructure, Collection<Long> folderIds, Collection<TaskAssignmentDTO> startTaskAssignment, Collection<TaskAssignmentDTO> finishTasksAssignments, Long assignedTime) throws WorkflowException 
	{
		// assignedTime is forwarded unchanged, with no check for null or range.
		this.workflowEngineBusiness.execute(processContext, message, actionName, dataKeyStructure, folderIds, startTaskAssignment, finishTasksAssignments, assignedTime);
	}
	
	@Override
	public synchronized void transExecute(IProcessContext processContext,	MessageDTO message, String actionName,	DataKeyStructureDTO dataKeyStructure, Collection<Long> folderIds,Collection<TaskAssignmentDTO> startTasksAssignments, Collection<TaskAssignmentDTO> finishTasksAssignments) throws WorkflowException {
		// Same as the previous overload without assignedTime. It holds the same lock.
		this.workflowEngineBusiness.execute(processContext, message, actionName,dataKeyStructure, folderIds, startTasksAssignments, finishTasksAssignments);
		
	}

	@Override
	public synchronized void transExecute(IProcessContext processContext,MessageDTO message, String actionName,	DataKeyStructureDTO dataKeyStructure, Collection<Long> folderIds, Collection<TaskAssignmentDTO> startTasksAssignment) throws WorkflowException 
	{
		this.workflowEngineBusiness.execute(processContext, message, actionName, dataKeyStructure, folderIds, startTasksAssignment);
	}
	
	@Override
	public synchronized Collection<IProcessContext> transExecuteMultiProcess(IProcessContext processContext, MessageDTO message, String actionName, Collection<DataAssignmentDTO> dataAssignment, Collection<Long> folderIds, Collection<TaskAssignmentDTO> tasksAssignments)throws WorkflowException{
		// Returns the business layer's collection directly, without copying or checking it.
		return this.workflowEngineBusiness.executeMultiProcess(processContext, message, actionName, dataAssignment, folderIds, tasksAssignments);
	}
	
	@Override
	public Collection<ParticipantDTO> transGetOwnersParticipants(IProcessContext processContext, TransitionDTO currentTransition) throws WorkflowException
	{
		// Runs without the lock, so it can read a context that a synchronized execute call on
		// another thread is changing.
		return this.workflowEngineBusiness.getOwnersParticipants(processContext, currentTransition);
		
	}
	
	@Override
	public synchronized DataTaskDTO transExecuteTask(IProcessContext processContext, TaskDTO task, String userId) throws WorkflowException 
	{
		// Synchronized like the execute methods, so running a task waits for any start or execute
		// call in progress on this object.
		return getWorkflowEngineBusiness().executeTask(processContext, task, userId);
	}
	

	@Override
	public IProcessContext transBuildProcessContext(Integer companyId,
			String systemId, UserDto currentUser, Long flowId,
			String processCode, Long workItemId,
			boolean obtainOnlyNotFinalizedWorkItem, boolean isTransactional,
			boolean isHistoric) throws WorkflowException {
		// isHistoric is forwarded, but isTransactional is again replaced by true.
		return this.workflowEngineBusiness.buildProcessContext(companyId, systemId,currentUser, flowId, processCode, workItemId, obtainOnlyNotFinalizedWorkItem, true,isHistoric);
	}
	@Override
	public Collection<WorkItemDTO> copyReadNotificationParticipantsGroup(
			IProcessContext currentProcessContext,
			IProcessContext previousProcessContext, Long groupId)
			throws WorkflowException {
		// No lock is taken and the result is returned as the business layer built it.
		return this.workflowEngineBusiness.copyReadNotificationParticipantsGroup(currentProcessContext, previousProcessContext, groupId);
	}
	@Override
	public void transDeleteSaveParticipantGroup(
			Collection<Long> deleteGroupParticipantIds,
			Collection<Long> saveGroupIds, Long participantId,
			String areaTrabajo, String userId, int companyId)
			throws WorkflowException {
		// The arguments are forwarded in declaration order with no lock. companyId stays a
		// primitive int throughout.
		this.workflowEngineBusiness.deleteSaveParticipantGroup(deleteGroupParticipantIds, saveGroupIds, participantId, areaTrabajo, userId, companyId);
	}
	

}
