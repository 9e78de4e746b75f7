/*
 * Task that finds the start activities a user may access in the current flow instance's company
 * and flow. It returns them wrapped in a DataTaskDTO typed as ActivityFlowDataDTO; the work-item
 * overload does nothing.
 */
package ec.com.kruger.workflow.business.engine.task;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.DataTaskDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Collection;

public class StartFlowTask implements ITask {
	private IWorklistBusiness worklistBusiness;

	/**
	 * @return the worklistBusiness
	 */
	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}

	/**
	 * @param worklistBusiness the worklistBusiness to set
	 */
	public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}


	@Override
	public void execute(WorkItemDTO baseWorkItem, String currentUserId,Collection<Long> ownerParticipantsIds) throws WorkflowException {
	}

	@Override
	public <T> DataTaskDTO execute(IProcessContext processContext, T owner)throws WorkflowException {
		try{
			// The owner must be a String user id. Any other type makes this cast throw a
			// ClassCastException, which the WorkflowException handler below does not catch.
			Collection<ActivityFlowDataDTO> startActivities = getWorklistBusiness().findStartActivitiesByFlowAccess(
				processContext.getCurrentFlowInstance().getId().getCompanyId(),
				processContext.getCurrentFlowInstance().getId().getFlowId(),
				(String)owner);
			return new DataTaskDTO(ActivityFlowDataDTO.class, startActivities);
		}catch(WorkflowException e){
			throw e;
		}finally{
			Collection<ActivityFlowDataDTO> startActivities= null;
		}
		
	}

	@Override
	public <T> DataTaskDTO execute(IProcessContext processContext, T owner, Boolean executeEvent) throws WorkflowException {
		// The executeEvent flag is ignored, so both context forms return the same lookup result.
		return execute(processContext, owner);
	}
}
