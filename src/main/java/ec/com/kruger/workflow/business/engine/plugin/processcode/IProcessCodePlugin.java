/*
 * Contract for turning a process context and a numeric sequence into a process code string.
 */
package ec.com.kruger.workflow.business.engine.plugin.processcode;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

public interface IProcessCodePlugin {
	String buildProcessCode(IProcessContext processContext, Long sequence) throws WorkflowException ;
}
