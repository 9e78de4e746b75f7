/*
 * Forwards the running of an external method, described by a MethodInformation, to an injected
 * business object and returns whatever it returns.
 */
package ec.com.kruger.workflow.integration.service;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.integration.business.IWorkflowExternalMethodBusiness;
import ec.com.smx.framework.common.util.dto.MethodInformation;

public class WorkflowExternalMethodService implements
		IWorkflowExternalMethodService {

	/**
	 * Null until setWorkflowExternalMethodBusiness is called; executeExternalMethod then throws
	 * NullPointerException.
	 */
	private IWorkflowExternalMethodBusiness workflowExternalMethodBusiness;
	
	public IWorkflowExternalMethodBusiness getWorkflowExternalMethodBusiness() {
		return workflowExternalMethodBusiness;
	}

	public void setWorkflowExternalMethodBusiness(
			IWorkflowExternalMethodBusiness workflowExternalMethodBusiness) {
		this.workflowExternalMethodBusiness = workflowExternalMethodBusiness;
	}

	@Override
	public Object executeExternalMethod(MethodInformation methodInformation)
			throws WorkflowException {
		// The result and any WorkflowException pass through unchanged.
		return workflowExternalMethodBusiness.executeExternalMethod(methodInformation);
	}

}
