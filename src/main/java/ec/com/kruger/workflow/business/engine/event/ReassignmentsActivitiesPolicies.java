/*
 * Translates a reassignment type id into the name of the configuration that handles it. It accepts
 * either the id itself or a reassignment configuration that carries it. Six type ids are
 * recognized. Any other id, or a missing one, raises a runtime WorkflowException. This class
 * provides no participant searcher.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.BasicConfigurationValue;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.commons.constant.WorkflowReassignmentEventType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;

public class ReassignmentsActivitiesPolicies extends BasicConfigurationValue implements IConfigurationValue {

	/**
	 * Expects the parameter to be a ReassignmentConfigurationDTO; any other type fails the cast
	 * with a ClassCastException. A null parameter passes the cast and is then rejected explicitly.
	 * A configuration without a type id is also rejected.
	 */
	@Override
	public String getConfigurationName(IParameter parameter) throws WorkflowException {
		ReassignmentConfigurationDTO currentReassignment = null;
		currentReassignment = (ReassignmentConfigurationDTO)parameter;
		if(currentReassignment == null){
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"La reasignacion actual no puede ser nula");
		}
		if(currentReassignment.getReassignmentTypeValueId() == null){
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"el tipo de reasignacion no puede ser nulo");
		}
		return this.getConfigurationName(currentReassignment.getReassignmentTypeValueId());
	}

	/**
	 * Compares by long value, so boxed Longs match on their value. For example, an id equal to
	 * WORKFLOW_EVENT_REASSIGNMENT_EXPIRED_ALERT_ALL returns
	 * workflowEventReassignmentExpiredAlertAll. An id matching none of the six constants falls
	 * through to an exception whose message names that id.
	 */
	@Override
	public String getConfigurationName(Long configurationValue) throws WorkflowException {
		if(configurationValue == null){
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"el tipo de reasignacion no puede ser nulo");
		}
		WorkflowLogger.LOG.debug("Info parametro {}: ", configurationValue);
		if(configurationValue.longValue() == WorkflowReassignmentEventType.WORKFLOW_EVENT_REASSIGNMENT_EXPIRED_ALERT){
			return "workflowEventReassignmentExpiredAlert";
		}else if(configurationValue.longValue() == WorkflowReassignmentEventType.WORKFLOW_EVENT_REASSIGNMENT_EXPIRED_ALERT_MAIL){
			return "workflowEventReassignmentExpiredAlertMail";
		}else if(configurationValue.longValue() == WorkflowReassignmentEventType.WORKFLOW_EVENT_REASSIGNMENT_AUTOMATIC_EXECUTION){
			return "workflowEventReassignmentAutomaticExecution";
		}else if(configurationValue.longValue() == WorkflowReassignmentEventType.WORKFLOW_EVENT_REASSIGNMENT_SIMPLE_AUTOMATIC_FINALIZATION){
			return "workflowEventReassignmentSimpleAutomaticFinalization";
		}else if(configurationValue.longValue() == WorkflowReassignmentEventType.WORKFLOW_EVENT_REASSIGNMENT_EXPIRED_ALERT_ALL){
			WorkflowLogger.LOG.debug("Info retornando {}: ", "workflowEventReassignmentExpiredAlertAll");
			return "workflowEventReassignmentExpiredAlertAll";
		}else if(configurationValue.longValue() == WorkflowReassignmentEventType.WORKFLOW_EVENT_REASSIGNMENT_DINAMIC_ALERT){
			WorkflowLogger.LOG.debug("Info retornando {}: ", "workflowEventReassignmentExpiredAlertDynamic");
			return "workflowEventReassignmentExpiredAlertDynamic";
		}
		throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"tipo de reasignacion " + configurationValue + " no existente");
	}

	/**
	 * Always returns null, because this configuration only names reassignment handlers.
	 */
	@Override
	public ISearchParticipants getSearchParticipant(String configurationValue) throws WorkflowException {
		return null;
	}
	
}
