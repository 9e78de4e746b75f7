/*
 * Serializable plugin contract that takes the current process context and may fail with
 * WorkflowException.
 */
package ec.com.kruger.workflow.business.engine.plugin;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

import java.io.Serializable;

public interface ITransitionBusinessLogicPlugin extends Serializable {

	void executeBusinessLogic(IProcessContext processContext) throws WorkflowException;

}
