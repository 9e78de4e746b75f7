/*
 * Implements the scheduler service by passing each call, with its arguments unchanged, to an
 * injected ISchedulerTaskBusiness, and keeps no logic of its own. The business object must be set
 * through the setter before any operation runs; otherwise the delegating calls throw
 * NullPointerException. Each service method with the trans prefix maps to the business method of
 * the same name without it.
 */
package ec.com.kruger.workflow.service.scheduler;

import ec.com.kruger.workflow.business.scheduler.ISchedulerTaskBusiness;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

public class SchedulerTaskService implements ISchedulerTaskService {
	
	/**
	 * Sole collaborator, read by every operation. It has no default, so it stays null until
	 * setSchedulerTaskBusiness is called.
	 */
	private ISchedulerTaskBusiness	schedulerTaskBusiness;
	
	/**
	 * @return the schedulerTaskBusiness
	 */
	public ISchedulerTaskBusiness getSchedulerTaskBusiness() {
		return schedulerTaskBusiness;
	}
	
	/**
	 * @param schedulerTaskBusiness
	 *            the schedulerTaskBusiness to set
	 */
	public void setSchedulerTaskBusiness(ISchedulerTaskBusiness schedulerTaskBusiness) {
		// Every operation reads this field at call time, so replacing it affects all later calls.
		this.schedulerTaskBusiness = schedulerTaskBusiness;
	}
	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.scheduler.ISchedulerTaskService#transExecuteSchedulerTasks(java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public void transExecuteSchedulerTasks(Integer companyId, Integer taskRefireCount) throws WorkflowException {
		
		// taskRefireCount is passed through as received, so a null count reaches the business
		// layer unchanged.
		this.schedulerTaskBusiness.executeSchedulerTasks(companyId, taskRefireCount);
	}
	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.scheduler.ISchedulerTaskService#executeWorkItemExpired(java.lang.String, java.lang.Integer, int)
	 */
	@Override
	public void executeWorkItemExpired(String flowName, Integer companyId, int days) throws WorkflowException {

		// The primitive days value is forwarded as-is; the caller's threshold is not checked here.
		this.schedulerTaskBusiness.executeWorkItemExpired(flowName,companyId, days);
		
	}
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.scheduler.ISchedulerTaskService#transExecuteSendSummaryEvent(java.lang.Integer)
	 */
	@Override
	public void transExecuteSendSummaryEvent(Integer companyId) throws WorkflowException {
		
		// Exceptions from the business layer reach the caller without wrapping.
		this.schedulerTaskBusiness.executeSendSummaryEvent(companyId);
		
	}
	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.scheduler.ISchedulerTaskService#executeSettingRemainingCasesToExpired(java.lang.Integer, java.lang.Long, java.lang.Integer)
	 */
	@Override
	public void executeSettingRemainingCasesToExpired(Integer companyId, Long flowId, Integer days)
			throws WorkflowException {
		
		// A null flowId or days is forwarded unchanged to the business layer.
		this.schedulerTaskBusiness.executeSettingRemainingCasesToExpired(companyId, flowId, days);
	}
	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.scheduler.ISchedulerTaskService#transExecuteSendHistoryFlowsFinished(java.lang.Integer, java.lang.Long, java.lang.Integer)
	 */
	@Override
	public void transExecuteSendHistoryFlowsFinished(Integer companyId, Long flowId, Integer months)
			throws WorkflowException {
		
		// Maps to executeSendHistoryFlowsFinished, dropping the trans prefix.
		this.schedulerTaskBusiness.executeSendHistoryFlowsFinished(companyId, flowId, months);
	}	
}
