/*
 * Runs an external method in two steps: ClasesUtil.getBeanFactory supplies the target object from
 * the MethodInformation, and ClasesUtil.invokeMethod calls the method on it.
 */
package ec.com.kruger.workflow.integration.business;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.smx.framework.common.util.ClasesUtil;
import ec.com.smx.framework.common.util.dto.MethodInformation;

public class WorkflowExternalMethodBusiness implements IWorkflowExternalMethodBusiness {

	@Override
	public Object executeExternalMethod(MethodInformation methodInformation) throws WorkflowException {

		Object bean = null;
		Object result = null;
		bean = ClasesUtil.getBeanFactory(methodInformation);
		// The result comes back unchanged; nothing here catches, so unchecked exceptions from
		// either step reach the caller.
		result = ClasesUtil.invokeMethod(bean, methodInformation);
		return result;
	}

}
