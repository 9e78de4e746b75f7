/*
 * Translates an assignment type value into the configuration name of the assignment strategy that
 * handles it, either from a raw value or from the assignment type held on a transition. The value
 * is compared against the assignment type constants in a fixed order and the first match picks a
 * fixed name; any other value or a null is a runtime WorkflowException. Participant search is not
 * provided by this configuration and always yields null.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.business.engine.BasicConfigurationValue;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.business.engine.event.ISearchParticipants;
import ec.com.kruger.workflow.commons.constant.WorkflowAssignmentType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.TransitionDTO;

/**
 * Tipos de asignaciones.
 */
public class Assignments extends BasicConfigurationValue implements IConfigurationValue {
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getConfigurationName(IParameter parameter) throws WorkflowException {
		String configurationName;
		// The parameter is cast to a transition before the null check; a null passes the cast and
		// is rejected below, while a non-transition parameter raises ClassCastException.
		TransitionDTO currentTransition = (TransitionDTO)parameter;
		Long configurationValue;
		
		if (currentTransition == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "la transicion actual no puede ser nula");
		}
		// Delegates to the value-based overload, so a transition without an assignment type fails
		// there with the null-type error.
		configurationValue = currentTransition.getAssignmentTypeValueId();
		configurationName = this.getConfigurationName(configurationValue);
		
		return configurationName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getConfigurationName(Long configurationValue) throws WorkflowException {
		String configurationName;
		
		if (configurationValue == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "el tipo de asignacion no puede ser nulo");
		}
		// For example, a value equal to the hierarchy assignment constant fails the first two
		// tests and returns workflowHierarchyAssignment.
		if (configurationValue.longValue() == WorkflowAssignmentType.WORKFLOW_INITIATOR_ASSIGNMENT) {
			configurationName = "workflowInitiatorAssignment";
		}
		else if (configurationValue.longValue() == WorkflowAssignmentType.WORKFLOW_SUBJECT_ASSIGNMENT) {
			configurationName = "workflowSubjectAssignment";
		}
		else if (configurationValue.longValue() == WorkflowAssignmentType.WORKFLOW_HIERARCHY_ASSIGNMENT) {
			configurationName = "workflowHierarchyAssignment";
		}
		else if (configurationValue.longValue() == WorkflowAssignmentType.WORKFLOW_CHOICE_PARTICIPANT_ASSIGNMENT) {
			configurationName = "workflowChoiceParticipantAssignment";
		}
		else if (configurationValue.longValue() == WorkflowAssignmentType.WORKFLOW_RESPONSE_ASSIGNMENT) {
			configurationName = "workflowResponseAssignment";
		}
		else if (configurationValue.longValue() == WorkflowAssignmentType.WORKFLOW_SUBMIT_ASSIGNMENT) {
			configurationName = "workflowSubmitAssignment";
		}
		else if (configurationValue.longValue() == WorkflowAssignmentType.WORKFLOW_SUBMIT_ASSIGNMENT) {
			configurationName = "workflowSubmitAssignment";
		}
		else if (configurationValue.longValue() == WorkflowAssignmentType.WORKFLOW_WITHOUT_HIERARCHY) {
			configurationName = "workflowWithoutHierarchyAssignment";
		}
		else if (configurationValue.longValue() == WorkflowAssignmentType.WORKFLOW_WORKLOAD_ASSIGNMENT) {
			configurationName = "workflowWorkloadAssignment";
		}
		else {
			// Values outside the known constants are never mapped to a default name; the message
			// includes the rejected value.
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "tipo de asignacion " + configurationValue + " no existente");
		}
		
		return configurationName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ISearchParticipants getSearchParticipant(String configurationValue) throws WorkflowException {
		// No implementado.
		return null;
	}
}
