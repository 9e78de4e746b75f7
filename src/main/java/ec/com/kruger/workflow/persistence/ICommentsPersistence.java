/*
 * Declares the comment lookups for a work item: a count filtered by comment type, and the process
 * codes that have read or new comments. Extending Serializable makes every implementation a
 * serializable object.
 */
package ec.com.kruger.workflow.persistence;

import ec.com.kruger.workflow.commons.constant.WorkflowComments;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.io.Serializable;
import java.util.Collection;

public interface ICommentsPersistence extends Serializable{

	public Long countComments(WorkItemDTO workItemDTO, WorkflowComments.WorkflowCommentsType commentsType) throws WorkflowException;
	
	public Collection<String> findProcessCodesReadComents(WorkItemDTO workItemDTO) throws WorkflowException;
	
	public Collection<String> findProcessCodesNewComents(WorkItemDTO workItemDTO) throws WorkflowException;
}
