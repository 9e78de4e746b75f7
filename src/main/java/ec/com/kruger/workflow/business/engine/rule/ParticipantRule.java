/*
 * Rule that reads the last-participant data key of the current work item and passes each user id
 * found there to the process context as the chosen user. The same context instance is returned,
 * whether or not it was changed.
 */
package ec.com.kruger.workflow.business.engine.rule;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyLabel;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;

import java.util.Map;

public class ParticipantRule implements IRule {
	private IWorklistBusiness worklistBusiness;
	

	
	@Override
	public IProcessContext validateRule(IProcessContext processContext, CatalogValueDTO catalogValueDTO) throws WorkflowException {
		Map<String, DataKeyValueDTO> dataKeyValues = processContext.getCurrentWorkItem().getDataKeyValuesMap();
		// With the key absent, the context is returned untouched.
		if (dataKeyValues.containsKey(WorkflowDataKeyLabel.WORKFLOW_LAST_PARTICPANT_LABEL) ) {
				// String.split treats the separator constant as a regular expression and drops
				// trailing empty segments. A null stored value would raise a NullPointerException
				// here.
				String[] userIds = dataKeyValues.get(WorkflowDataKeyLabel.WORKFLOW_LAST_PARTICPANT_LABEL).getValue().split(WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR);
				// Ids are handed to setChooseUserId one at a time, in the order they appear in the
				// stored value.
				for (String userId : userIds) {
					processContext.setChooseUserId(userId);
				}
		}
		
		return processContext;
	}

	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}

	public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}

}
