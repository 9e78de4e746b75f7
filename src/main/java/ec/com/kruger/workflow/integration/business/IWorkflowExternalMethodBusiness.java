/*
 * Contract for running a method described by a MethodInformation and returning whatever that call
 * yields, wrapped in WorkflowException on failure.
 */
package ec.com.kruger.workflow.integration.business;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.smx.framework.common.util.dto.MethodInformation;

import java.io.Serializable;

public interface IWorkflowExternalMethodBusiness extends Serializable{

	public Object executeExternalMethod(MethodInformation methodInformation) throws WorkflowException;
}
