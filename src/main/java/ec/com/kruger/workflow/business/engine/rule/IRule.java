/*
 * Contract for a rule that checks a process context against a catalog value and hands back a
 * process context for further processing.
 */
package ec.com.kruger.workflow.business.engine.rule;

import ec.com.kruger.workflow.business.engine.IConfiguration;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.CatalogValueDTO;

public interface IRule extends IConfiguration {

	IProcessContext validateRule(IProcessContext processContext, CatalogValueDTO catalogValueDTO) throws WorkflowException;

}
