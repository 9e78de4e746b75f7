/*
 * Maps an activity's type id to the configuration name of the node that handles it, so the engine
 * can pick a node for each activity. The IParameter overload treats its parameter as an
 * ActivityDTO and passes its type id to the Long overload. That overload compares the id against
 * each WorkflowActivityType constant in turn and fails on no match.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.engine.BasicConfigurationValue;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.business.engine.event.ISearchParticipants;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityDTO;

/**
 * Implementation of IConfigurationValue for the workflow nodes. This class provides
 * all types of workflow nodes supported by the engine.
 * 
 */
public class Nodes extends BasicConfigurationValue implements IConfigurationValue {


	/**
	 * @see ec.com.kruger.workflow.business.engine.IConfigurationValue#getConfigurationName(ec.com.kruger.workflow.business.engine.IParameter)
	 */
	@Override
	public String getConfigurationName(IParameter parameter) throws WorkflowException {
		// The cast fails with ClassCastException for any other IParameter type; a null parameter
		// passes the cast and is rejected just below with a NULL error code.
		ActivityDTO currentActivity = null;
		// the parameter is expected to be an instance of ActivityDTO
		currentActivity = (ActivityDTO) parameter;
		if (currentActivity == null) {
			throw new WorkflowException(
					new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.NULL),
					"la actividad actual no puede ser nula");
		}
		return this.getConfigurationName(currentActivity.getActivityTypeValueId());
	}
	
	/**
	 * @see ec.com.kruger.workflow.business.engine.IConfigurationValue#getConfigurationName(java.lang.Long)
	 */
	@Override
	public String getConfigurationName(Long configurationValue) throws WorkflowException {
		// A null type id is a NULL error; an id matching none of the constants below ends in a
		// RUNTIME error.
		if (configurationValue == null) {
			throw new WorkflowException (new WorkflowErrorCode (
					WorkflowErrorCode.ErrorCode.NULL), "el tipo de actividad actual no pude ser nulo");
		}
		// Constants are checked in order and the first match wins; for example, WORKFLOW_END_EVENT
		// gives workflowEndNode and WORKFLOW_SEND_EMAIL gives workflowSendMailNode.
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_START_EVENT) {
			return "workflowStartNode";
		}
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_END_EVENT) {
			return "workflowEndNode";
		}
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_SEND_EMAIL) {
			return "workflowSendMailNode";
		}
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_ACTIVITY) {
			return "workflowActivityNode";
		}
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_OR_SPLIT_EVENT) {
			return "workflowOrSplitNode";
		}
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_SPLIT) {
            return "workflowSplitNode";
        }
		if ((configurationValue).longValue() == WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY) {
			return "workflowDynamicActivityNode";
		}
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT) {
			return "workflowAndJoinNode";
		}
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_START_WH_EVENT) {
            return "workflowStartWHNode";
        }
		if ((configurationValue).longValue() == WorkflowActivityType.WORKLFOW_DYNAMIC_DECISION) {
			return "workflowDynamicDecisionNode";
		}
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_AUTOMATIC_DECISION) {
			return "workflowAutomaticDecisionNode";
		}
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_OR_JOIN_EVENT) {
            return "workflowOrJoinNode";
        }
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2) {
            return "workflowAndJoinForNestedSplit";
        }
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_WAITING_CLOSING) {
            return "workflowWaitingClosingNode";
        }
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_OR_JOIN_PRECONFIGURED_USERS) {
            return "workflowOrJoinForPreConfiguredUsersNode";
        }
		if ((configurationValue).longValue() == WorkflowActivityType.WORKFLOW_AND_JOIN_PARTICIPANT_VALIDATOR) {
            return "workflowAndJoinParticipantValidator";
        }
		
		// Reached only when no constant matched; the message includes the raw id.
		throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME) ,
				"tipo de actividad: " + (configurationValue).longValue() + " no existente");
	}

	/**
	 * No participant search is provided for nodes: null is returned for any value.
	 */
	@Override
	public ISearchParticipants getSearchParticipant(String configurationValue) throws WorkflowException {
		return null;
	}

}
