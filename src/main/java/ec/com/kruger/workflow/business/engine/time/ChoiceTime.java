/*
 * Resolves the time value held in the process context (getTimeAssignWorkItem) to a stored record.
 * It first looks the value up by its company and time-value id. If that finds nothing and the
 * context's create flag is FALSE, it looks for an existing record with the same company, millis
 * and alert percentage. As a last resort it creates a new record with details. The result is
 * written back into the context, so later steps see the stored record.
 */
package ec.com.kruger.workflow.business.engine.time;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.id.TimeValueID;

public class ChoiceTime implements ISelectTime {

	/**
	 * workflowAdministratorBusiness valor que tendra
	 * workflowAdministratorBusiness.
	 */
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

	/**
	 * obtiene el valor de workflowAdministratorBusiness.
	 * 
	 * @return workflowAdministratorBusiness
	 */
	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	/**
	 * Establecer el valor de workflowAdministratorBusiness.
	 * 
	 * @param workflowAdministratorBusiness
	 *            . valor a establecer workflowAdministratorBusiness.
	 */
	public void setWorkflowAdministratorBusiness(IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}

	/**
	 * Returns null and leaves the context as it is unless the context holds an assigned time with
	 * millis and a create flag.
	 */
	@Override
	public TimeValueDTO findTimeValue(IProcessContext processContext, TimeValueDTO defaultTimeValue, Integer activityCompanyId,
			Integer participantHierarchyCompanyId, Long activityId, Long participantHierarchyId, Long participantHierarchyLevelId,
			String status, Boolean obtainTimeValue) throws WorkflowException {
		TimeValueDTO activityEndAssignedTimeByUser = null;

		if (processContext.getTimeAssignWorkItem() != null
				&& processContext.getCreateTimeValue() != null && processContext.getTimeAssignWorkItem().getTimeInMillis() != null) {
			TimeValueDTO timeValueFound = null;
			activityEndAssignedTimeByUser = new TimeValueDTO();
			activityEndAssignedTimeByUser = processContext.getTimeAssignWorkItem();

			// An id lookup needs both the company and the time-value id; if either is missing, the
			// lookup is skipped and the code falls through to the template search or creation.
			if (activityEndAssignedTimeByUser.getId() != null && activityEndAssignedTimeByUser.getId().getCompanyId() != null
					&& activityEndAssignedTimeByUser.getId().getTimeValueId() != null) {
				TimeValueID timeValueID = new TimeValueID();
				timeValueFound = new TimeValueDTO();
				timeValueID.setCompanyId(activityEndAssignedTimeByUser.getId().getCompanyId());
				timeValueID.setTimeValueId(activityEndAssignedTimeByUser.getId().getTimeValueId());
				timeValueFound = workflowAdministratorBusiness.findTimeValueByID(timeValueID, true);
				if (timeValueFound != null) {
					activityEndAssignedTimeByUser = timeValueFound;
				}
			}
			if (timeValueFound == null) {
				// Only an explicit FALSE create flag allows reuse of a matching existing record;
				// with TRUE the code goes straight to creating a new one.
				if (processContext.getCreateTimeValue() == Boolean.FALSE) {
					TimeValueDTO timeValueTemplate = new TimeValueDTO();
					// The template takes the company of the current flow, not the company carried
					// on the assigned time.
					timeValueTemplate.getId().setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
					timeValueTemplate.setTimeInMillis(activityEndAssignedTimeByUser.getTimeInMillis());
					if (activityEndAssignedTimeByUser.getLeftTimeAlertPercentage() != null) {
						timeValueTemplate.setLeftTimeAlertPercentage(activityEndAssignedTimeByUser.getLeftTimeAlertPercentage());
					} else {
						// Without a percentage, the default is 100 divided by the configured
						// message value; for example, a configured value of 4 would give 25.0.
						timeValueTemplate.setLeftTimeAlertPercentage(100.0 / Double.parseDouble(WorkflowMessages
								.getString("ec.com.smx.workflow.porcentaje.leftTimeAlertPercentage")));
					}
					timeValueTemplate.addJoin("timeValueDetails");
					timeValueFound = workflowAdministratorBusiness.findUniqueTimeValueDTO(timeValueTemplate);
					if (timeValueFound != null) {
						activityEndAssignedTimeByUser = timeValueFound;
					}
				}

				if (timeValueFound == null) {
					TimeValueDTO timeValueCreated = new TimeValueDTO();
					// The context's own DTO is reused, so its company and user id are overwritten
					// before it goes to buildAndCreateTimeValueWithDetails, whose returned record
					// then replaces it.
					timeValueCreated = activityEndAssignedTimeByUser;
					timeValueCreated.getId().setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
					timeValueCreated.setUserId(processContext.getCurrentUserId());
					timeValueCreated = workflowAdministratorBusiness.buildAndCreateTimeValueWithDetails(timeValueCreated);
					activityEndAssignedTimeByUser = timeValueCreated;
				}
			}
			// Storing the resolved record back means later reads of the context get the persisted
			// record instead of the raw value first placed there.
			processContext.setTimeAssignWorkItem(activityEndAssignedTimeByUser);
		}
		return activityEndAssignedTimeByUser;
	}

}
