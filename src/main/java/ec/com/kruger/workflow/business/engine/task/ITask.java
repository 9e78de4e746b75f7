/*
 * Contract for engine tasks. One execute form works from a base work item, a current user and
 * owner participant ids. Two generic forms take a process context and an owner value, and one of
 * them adds a flag that governs event execution.
 */
package ec.com.kruger.workflow.business.engine.task;

import ec.com.kruger.workflow.business.engine.IConfiguration;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataTaskDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Collection;

public interface ITask extends IConfiguration {

	void execute(WorkItemDTO baseWorkItem, String currentUserId,Collection<Long> ownerParticipantsIds) throws WorkflowException;

	<T> DataTaskDTO execute(IProcessContext processContext, T owner) throws WorkflowException;

	<T> DataTaskDTO execute(IProcessContext processContext, T owner, Boolean executeEvent) throws WorkflowException;
 
}
