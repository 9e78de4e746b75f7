package ec.com.kruger.workflow.integration.service;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.smx.framework.common.util.dto.MethodInformation;

import java.io.Serializable;

/**
 * Service contract for running an external method described by a MethodInformation.
 */
public interface IWorkflowExternalMethodService extends Serializable{

	/**
	 * Ejecuta un método externo 
	 * @param methodInformation
	 * @return
	 * @throws WorkflowException
	 */
	Object executeExternalMethod(MethodInformation methodInformation) throws WorkflowException;
}
