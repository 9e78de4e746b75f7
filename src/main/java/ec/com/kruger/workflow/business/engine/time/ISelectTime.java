/*
 * Contract for resolving the TimeValueDTO for a work item from the process context plus activity,
 * participant-hierarchy and status arguments; ChoiceTime implements it using the time value held
 * in the context.
 */
package ec.com.kruger.workflow.business.engine.time;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.TimeValueDTO;

import java.io.Serializable;

public interface ISelectTime extends Serializable {

	TimeValueDTO findTimeValue(IProcessContext processContext, TimeValueDTO defaultTimeValue, Integer activityCompanyId,
			Integer participantHierarchyCompanyId, Long activityId, Long participantHierarchyId, Long participantHierarchyLevelId,
			String status, Boolean obtainTimeValue) throws WorkflowException;
}
