/*
 * Resolves which task implementation to use, by configuration name, either from a TaskDTO or
 * straight from a task type id. A null task, a null type id or an unknown type raises a
 * WorkflowException. The participant search returns null.
 */
package ec.com.kruger.workflow.business.engine.task;

import ec.com.kruger.workflow.business.engine.BasicConfigurationValue;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.business.engine.event.ISearchParticipants;
import ec.com.kruger.workflow.commons.constant.WorkflowTaskType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.TaskDTO;

public class Tasks extends BasicConfigurationValue implements IConfigurationValue {

	@Override
	public String getConfigurationName(IParameter currentTask)
			throws WorkflowException {
		TaskDTO taskDTO =null;		
		// The cast comes before the null check. A null parameter casts to null and reaches the
		// NULL error, while a parameter that is not a TaskDTO throws a ClassCastException here.
		taskDTO = (TaskDTO) currentTask;
		if (taskDTO == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.NULL), "la tarea actual no pueder ser nula");
		}
		// A TaskDTO with a null type id fails in the id-based overload with its own NULL error.
		return getConfigurationName(taskDTO.getTaskTypeValueId());

	}

	@Override
	public ISearchParticipants getSearchParticipant(String configurationName)
			throws WorkflowException {
		return null;
	}

	@Override
	public String getConfigurationName(Long taskTypeId) throws WorkflowException {
		if (taskTypeId==null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.NULL), "el tipo de tarea actual no puede ser nulo");
		}else if(taskTypeId.longValue() == WorkflowTaskType.COPY_READ.longValue()) {
				return "workflowCopyReadTask";
		}else if(taskTypeId.longValue() == WorkflowWorkItemType.READ) {
			return "workflowCopyReadTask";
		}else if(taskTypeId.longValue() == WorkflowTaskType.COPY_HIDDEN_READ.longValue()) {
			return "workflowCopyHiddenReadTask";
		}
		else if(taskTypeId.longValue() == WorkflowTaskType.START_FLOW.longValue()) {
			return "workflowStartFlowTask";
		}else if (taskTypeId.longValue() == WorkflowTaskType.COPY_NORMAL.longValue()) {
			return "workflowCopyNormalTask";
		}else{
			// An id matching none of the five constants, such as a type with no registered task,
			// ends with a RUNTIME error naming that id.
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "tipo de tarea "+taskTypeId+" no existente");
		}

	}

}
