/*
 * Runs an event list for a newly created work item by handing it to an injected executor, with the
 * work item's owner as the participant. The worklist business is only stored and exposed here.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.WorkItemDTO;

public abstract class DefaultExecutableEvents implements IExecutableEvents {
	
	private IEventExecutor eventExecutor;
	
	private IWorklistBusiness worklistBusiness;

	/**
	 * @return the worklistBusiness
	 */
	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}

	/**
	 * @param worklistBusiness
	 *            the worklistBusiness to set
	 */
	public void setWorklistBusiness(
			IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}

	public IEventExecutor getEventExecutor() {
		return eventExecutor;
	}

	public void setEventExecutor(IEventExecutor eventExecutor) {
		this.eventExecutor = eventExecutor;
	}

	@Override
	public void executeEvents(IProcessContext processContext,WorkItemDTO currentCreatedWorkItem,Long eventListId) throws WorkflowException{
		try {

			// If the created work item is null, the NullPointerException is raised inside the try
			// and only logged.
			eventExecutor.executeEventList(processContext, currentCreatedWorkItem,eventListId,currentCreatedWorkItem.getOwnerParticipantId());
		} catch (Exception e) {
			// Any exception from the executor is logged and dropped, so callers never see a
			// failure despite the throws clause.
			WorkflowLogger.LOG.error(":.Error ",e);
		}
		
	}
}
