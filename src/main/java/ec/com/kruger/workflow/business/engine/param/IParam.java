/*
 * Contract for a parameter type that loads its value into the process context and exposes the rule
 * registry it validates with.
 */
package ec.com.kruger.workflow.business.engine.param;

import ec.com.kruger.workflow.business.engine.IConfiguration;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

public interface IParam extends IConfiguration {

    public IProcessContext loadParam(IProcessContext processContext, Object value,Long catalogValueId) throws WorkflowException;
    public IConfigurationValue getRules();

}
