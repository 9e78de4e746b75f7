/*
 * Builds a process code by joining a configured prefix message, the current flow's id, a
 * configured separator message and the given sequence number.
 */
package ec.com.kruger.workflow.business.engine.plugin.processcode;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

public class DefaultBuildProcessCodePlugin implements IProcessCodePlugin {

	@Override
	public String buildProcessCode(IProcessContext processContext,Long sequence) throws WorkflowException {
		StringBuilder secuenceNextValue = new StringBuilder();
		// The order is fixed: for flow id 7 and sequence 42 the result is prefix, "7", separator,
		// "42". A null sequence is appended as the text "null".
		secuenceNextValue
				.append(WorkflowMessages.getString("ec.com.smx.workflow.code.process.initial"))
				.append(processContext.getCurrentFlow().getId().getFlowId())
				.append(WorkflowMessages.getString("ec.com.kruger.processCode.separator.symbol"))
				.append(sequence);
		return secuenceNextValue.toString();
	}

}
