/*
 * Maps a rule type id to the configuration name of a participant rule. It raises a
 * WorkflowException for a null id or for any id other than the two known rule types. The
 * parameter-based lookup and the participant search both return null.
 */
package ec.com.kruger.workflow.business.engine.rule;

import ec.com.kruger.workflow.business.engine.BasicConfigurationValue;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.business.engine.event.ISearchParticipants;
import ec.com.kruger.workflow.commons.constant.RuleTypes;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

public class Rules extends BasicConfigurationValue implements IConfigurationValue {

	@Override
	public String getConfigurationName(IParameter catalogValue) throws WorkflowException {
		return null;
	}

	@Override
	public ISearchParticipants getSearchParticipant(String configurationName) throws WorkflowException {
		return null;
	}

	@Override
	public String getConfigurationName(Long typeId) throws WorkflowException {
		// Null is rejected first because the comparisons below unbox the id with longValue().
		if (typeId == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), " la regla no pude ser nula");
		}
		// Comparison is on the primitive value, so any Long holding the constant's value matches,
		// whatever its boxing identity.
		if (typeId.longValue() == RuleTypes.WORKFLOW_PARTICIPANT_DK) {
			return "workflowParticipantRule";
		}else if (typeId.longValue() == RuleTypes.WORKFLOW_PARTICIPANT_HI) {
			return "workflowParticipantHierarchyRule";
		}else{
			// Any other id ends here with a RUNTIME error whose message includes the id.
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "tipo de PARAMETRO CATALOGO: "+typeId.longValue()+" no existente");
		}
	}

}
