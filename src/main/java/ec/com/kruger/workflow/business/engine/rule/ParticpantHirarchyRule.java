/*
 * Implements the rule contract with a validation that returns null, and it does not read or change
 * the given process context.
 */
package ec.com.kruger.workflow.business.engine.rule;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.CatalogValueDTO;

public class ParticpantHirarchyRule implements IRule {


	@Override
	public IProcessContext validateRule(IProcessContext processContext, CatalogValueDTO catalogValueDTO) throws WorkflowException {
		return null;
	}




}
