/*
 * Task that assigns a base work item as a NORMAL copy through the assignment helper. Of its three
 * execute overloads, only the work-item one has an effect; both process-context overloads return
 * null without side effects.
 */
package ec.com.kruger.workflow.business.engine.task;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.helper.IAssignmentHelper;
import ec.com.kruger.workflow.business.engine.event.DefaultExecutableEvents;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataTaskDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Collection;

public class CopyNormalTask extends DefaultExecutableEvents implements ITask {

	
		/**
		 * This field must be set through setAssignmentHelper before the work-item execute runs,
		 * because that method dereferences it directly.
		 */
		private IAssignmentHelper assignmentHelper;

		@Override
		public void execute(WorkItemDTO baseWorkItem, String currentUserId,Collection<Long> ownerParticipantsIds) throws WorkflowException {
			// The current user and owner participant ids are forwarded unchanged; the helper
			// receives NORMAL as the work item type.
			assignmentHelper.assignWorkItem(baseWorkItem, currentUserId, Long.valueOf(WorkflowWorkItemType.NORMAL),ownerParticipantsIds);
		}

		@Override
		public <T> DataTaskDTO execute(IProcessContext processContext, T owner)	throws WorkflowException {
			return null;
		}

		@Override
		public <T> DataTaskDTO execute(IProcessContext processContext, T owner,  Boolean executeEvent) throws WorkflowException {
			
			return null;
		}

		public IAssignmentHelper getAssignmentHelper() {
			return assignmentHelper;
		}

		public void setAssignmentHelper(IAssignmentHelper assignmentHelper) {
			this.assignmentHelper = assignmentHelper;
		}

}
