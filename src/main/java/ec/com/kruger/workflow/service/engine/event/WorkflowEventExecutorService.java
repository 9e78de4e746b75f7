/*
 * Forwards each asynchronous workflow event request (reassignment, alert sending, revocation of a
 * participant absence) unchanged to an injected event executor. The executor's exceptions pass
 * straight back to the caller. The executor must be set through the setter before any call, or
 * that call fails with a NullPointerException.
 */
package ec.com.kruger.workflow.service.engine.event;

import ec.com.kruger.workflow.business.engine.event.IEventExecutor;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

/**
 * Clase que implementa las reglas de negocio para la ejecucion de Eventos Asincronos 
 *
 */
public class WorkflowEventExecutorService implements
		IWorkflowEventExecutorService {

	/**
	 * The delegate that does the actual work, shared by all three operations.
	 */
	private IEventExecutor workflowEventExecutor;
	
	/**
	 * @return the workflowEventExecutor
	 */
	public IEventExecutor getWorkflowEventExecutor() {
		return workflowEventExecutor;
	}

	/**
	 * @param workflowEventExecutor the workflowEventExecutor to set
	 */
	public void setWorkflowEventExecutor(IEventExecutor workflowEventExecutor) {
		this.workflowEventExecutor = workflowEventExecutor;
	}

	/**
	 * Reassignment and alert sending are synchronized on this service instance, so at most one of
	 * the two runs at a time per instance. Revocation below takes no lock and can overlap with
	 * either of them.
	 */
	@Override
	public synchronized void transReassign(Integer companyId, String systemId,
			String currentUserId, Long flowId, String processCode,
			Long workItemId, Integer currentHierarchyLevel,
			Integer nextHierarchyLevel, Integer initialHierarchyLevel,
			Long currentParticipantHierarchyId, Long reassignmentTypeValueId)
			throws WorkflowException {
		workflowEventExecutor.reassign(companyId, systemId, currentUserId, flowId, processCode, workItemId, currentHierarchyLevel, nextHierarchyLevel, initialHierarchyLevel, currentParticipantHierarchyId, reassignmentTypeValueId);
	}

	@Override
	public synchronized void transExecuteSendAlertActivity(Long workItem,
			Float percentage, Long configurationTimeId, Long eventListId)
			throws WorkflowException {
		workflowEventExecutor.executeSendAlertActivity(workItem, percentage, configurationTimeId, eventListId);
	}

	@Override
	public void transRevokeParticipantAbsent(Integer companyId, Long participantAbsentId,
			String absentStartDate,	String absentEndDate) throws WorkflowException {
		workflowEventExecutor.revokeParticipantAbsent(companyId, participantAbsentId, absentStartDate, absentEndDate);
	}
}
