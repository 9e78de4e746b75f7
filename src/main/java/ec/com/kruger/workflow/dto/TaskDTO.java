/*
 * Describes a task with a key and a task type value id, and also implements IParameter so the same
 * object can be handed to code that expects that interface.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.commons.constant.WorkflowTaskType;
import ec.com.kruger.workflow.dto.id.TaskID;
import ec.com.smx.framework.security.dto.UserDto;

public class TaskDTO extends CatalogDTO<UserDto> implements IParameter
{
    @IdField
    private TaskID id;
    /**
     * Each new task starts with the type WorkflowTaskType.COPY_READ; the setter can replace it
     * with any value, including null.
     */
    private Long   taskTypeValueId = WorkflowTaskType.COPY_READ;

    @Override
    public TaskID getId()
    {
        return this.id;
    }

    public void setId(final TaskID id)
    {
        this.id = id;
    }
    
    public Long getTaskTypeValueId() {
        return taskTypeValueId;
    }

    public void setTaskTypeValueId(Long taskTypeValueId) {
        this.taskTypeValueId = taskTypeValueId;
    }
}
