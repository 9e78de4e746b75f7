/*
 * Implements the comment queries of ICommentsPersistence by handing each call, with its arguments
 * unchanged, to a WorkItemH DAO injected through setWorkItemH. It adds no logic, caching or
 * exception translation of its own, so a WorkflowException from the DAO reaches the caller as is.
 */
package ec.com.kruger.workflow.persistence;

import ec.com.kruger.workflow.commons.constant.WorkflowComments;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemH;

import java.util.Collection;

public class CommentsPersistence  implements ICommentsPersistence {
	
	/**
	 * Must be set before any query runs; a query made while it is null fails with a
	 * NullPointerException.
	 */
	private WorkItemH workItemH;

	/**
     * @return the workItemH
     */
    public WorkItemH getWorkItemH() {
    	return workItemH;
    }

	/**
     * @param workItemH the workItemH to set
     */
    public void setWorkItemH(WorkItemH workItemH) {
    	this.workItemH = workItemH;
    }

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.persistence.ICommentsPersistence#countComments(ec.com.kruger.workflow.dto.WorkItemDTO, ec.com.kruger.workflow.commons.constant.WorkflowComments.WorkflowCommentsType)
	 */
	@Override
    public Long countComments(WorkItemDTO workItemDTO, WorkflowComments.WorkflowCommentsType commentsType) throws WorkflowException {
		return getWorkItemH().countComments(workItemDTO, commentsType);
    }

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.persistence.ICommentsPersistence#findProcessCodesReadComents(ec.com.kruger.workflow.dto.WorkItemDTO)
	 */
	@Override
    public Collection<String> findProcessCodesReadComents(WorkItemDTO workItemDTO) throws WorkflowException {
		// Every query reaches the DAO through getWorkItemH(), so a subclass overriding the getter
		// changes the DAO used by all three.
		return getWorkItemH().findProcessCodesReadComents(workItemDTO);
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.persistence.ICommentsPersistence#findProcessCodesNewComents(ec.com.kruger.workflow.dto.WorkItemDTO)
	 */
	@Override
    public Collection<String> findProcessCodesNewComents(WorkItemDTO workItemDTO) throws WorkflowException {
		return getWorkItemH().findProcessCodesNewComents(workItemDTO);
	}
}
