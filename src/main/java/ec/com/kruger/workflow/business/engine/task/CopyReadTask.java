/*
 * Task that creates read copies of a work item. The work-item overload hands the base item, the
 * user and the owner participant ids to the assignment helper with the READ type. The context
 * overloads place the owner on the process context, have the assignment create a READ work item
 * and, when asked, run the current transition's events on it. The helper and the assignment must
 * be injected before the overload that uses them is called.
 */
package ec.com.kruger.workflow.business.engine.task;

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

public class CopyReadTask extends DefaultExecutableEvents implements ITask { 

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
		assignmentHelper.assignWorkItem(baseWorkItem, currentUserId, Long.valueOf(WorkflowWorkItemType.READ),ownerParticipantsIds);
	}
	@Override
	public <T> DataTaskDTO execute(IProcessContext processContext, T owner) throws WorkflowException {
		// The two-argument form always fires events by delegating with Boolean.TRUE.
		return execute(processContext, owner, Boolean.TRUE);
	}
	@Override
	public <T> DataTaskDTO execute(IProcessContext processContext, T owner, Boolean executeEvent) throws WorkflowException {
		WorkItemDTO assignedWorkItem=null;
		try {
			// A String owner becomes the chosen user id and a ParticipantDTO the chosen
			// participant. Other values, null included, leave the context's existing choice in
			// place for the assignment.
			if (owner instanceof String) {
				processContext.setChooseUserId((String)owner);
			}else if (owner instanceof ParticipantDTO) {
				processContext.setChooseParticipant((ParticipantDTO) owner);
			}
			assignedWorkItem = getAssignment().assign(processContext, WorkflowWorkItemType.READ,0);
			//EJECUTAMOS EVENTOS DEL WORKITEM
			if (BooleanUtils.isTrue(executeEvent)) {
				super.executeEvents(processContext, assignedWorkItem, processContext.getCurrentTransition().getEventListId());
			}
		}  catch (Exception e) {
			// Every exception, a WorkflowException included, is wrapped in a new WorkflowException
			// without logging.
			throw new WorkflowException(e);
		}finally{
			assignedWorkItem=null;
		}
		// Null comes back on success too; callers get no DataTaskDTO from this task.
		return null;
	}

}
