/*
 * Task that creates hidden read copies of a work item. The work-item overload sends the base item,
 * current user and owner participant ids to the assignment helper with the READ_HIDDEN type. The
 * three-argument context overload places the owner on the process context, asks the assignment to
 * create a READ_HIDDEN work item and, on request, runs the current transition's events on it. The
 * helper and the assignment must be injected through their setters before the overload that uses
 * them is called.
 */
package ec.com.kruger.workflow.business.engine.task;

import ec.com.kruger.utilitario.dao.commons.util.log.Log;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.IAssignment;
import ec.com.kruger.workflow.business.engine.assignment.helper.IAssignmentHelper;
import ec.com.kruger.workflow.business.engine.event.DefaultExecutableEvents;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataTaskDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Collection;

import org.apache.commons.lang3.BooleanUtils;

public class CopyHiddenReadTask extends DefaultExecutableEvents implements ITask {

	private IAssignmentHelper assignmentHelper;
	private IAssignment assignment;

	public IAssignmentHelper getAssignmentHelper() {
		return assignmentHelper;
	}
	public void setAssignmentHelper(IAssignmentHelper assignmentHelper) {
		this.assignmentHelper = assignmentHelper;
	}
	
	
	public IAssignment getAssignment() {
		return assignment;
	}
	public void setAssignment(IAssignment assignment) {
		this.assignment = assignment;
	}
	
	@Override
	public void execute(WorkItemDTO baseWorkItem, String currentUserId,Collection<Long> ownerParticipantsIds) throws WorkflowException {
		assignmentHelper.assignWorkItem(baseWorkItem, currentUserId, Long.valueOf(WorkflowWorkItemType.READ_HIDDEN),ownerParticipantsIds);
	}


	@Override
	public <T> DataTaskDTO execute(IProcessContext processContext, T owner)
			throws WorkflowException {
		// Unlike the three-argument form, this overload does no assignment and fires no events.
		return null;
	}


	@Override
	public <T> DataTaskDTO execute(IProcessContext processContext, T owner,  Boolean executeEvent) throws WorkflowException {
		WorkItemDTO assignedWorkItem=null;
		try {
			// The owner is cast by runtime type: a String becomes the chosen user id, a
			// ParticipantDTO the chosen participant. Any other value, null included, leaves the
			// context's choice as it was before the assignment runs.
			if (owner instanceof String) {
				processContext.setChooseUserId((String)owner);
			}else if (owner instanceof ParticipantDTO) {
				processContext.setChooseParticipant((ParticipantDTO) owner);
			}
			// The assignment reads the chosen user or participant just set on the context, so this
			// call must come after the owner handling.
			assignedWorkItem = getAssignment().assign(processContext, WorkflowWorkItemType.READ_HIDDEN,0);
			//EJECUTAMOS EVENTOS DEL WORKITEM
			if (BooleanUtils.isTrue(executeEvent)) {
				super.executeEvents(processContext, assignedWorkItem, processContext.getCurrentTransition().getEventListId());
			}
		}  catch (Exception e) {
			// Any failure, including a WorkflowException from the assignment or the events, is
			// logged at info level and then wrapped in a new WorkflowException.
			Log.getLogger().info("No se envio la copia");
			throw new WorkflowException(e);
			
		}finally{
			assignedWorkItem=null;
		}
		// Null is returned even on success, so the assigned work item is not passed back to the
		// caller.
		return null;
	}


}
