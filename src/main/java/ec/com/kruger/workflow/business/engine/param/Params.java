/*
 * Resolves a catalog parameter type code to a configuration name; only the Long overload does real
 * work, and the other two return null.
 */
package ec.com.kruger.workflow.business.engine.param;

import ec.com.kruger.workflow.business.engine.BasicConfigurationValue;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.business.engine.event.ISearchParticipants;
import ec.com.kruger.workflow.commons.constant.ParamTypes;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

public class Params extends BasicConfigurationValue implements IConfigurationValue {

    /**
     * Lookup by parameter object is not supported and yields null.
     */
    @Override
    public String getConfigurationName(IParameter parameter) throws WorkflowException {
        return null;
    }

	@Override
	public String getConfigurationName(Long configurationValue)
		throws WorkflowException {
		// A null type code is rejected before the comparisons below call longValue on it.
		if (configurationValue == null)
			throw new WorkflowException(
				new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
				"el tipo de parametro catalogo actual no pude ser nulo");

		// Only two codes are recognized, WORKFLOW_TRANSITION and WORKFLOW_CLASSIMPL; any other
		// value throws a runtime WorkflowException whose message contains the code.
		if (configurationValue.longValue() == ParamTypes.WORKFLOW_TRANSITION) {
			return "workflowTransitionParam";
		} else if (configurationValue.longValue() == ParamTypes.WORKFLOW_CLASSIMPL) {
			return "workflowClassImplParam";
		}else {
			throw new WorkflowException(
				new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
				"tipo de PARAMETRO CATALOGO: " + configurationValue.longValue()
					+ " no existente");
		}

	}

    @Override
    public ISearchParticipants getSearchParticipant(String configurationValue) throws WorkflowException {
        return null;
    }
}
