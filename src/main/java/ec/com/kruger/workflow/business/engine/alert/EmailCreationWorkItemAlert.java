package ec.com.kruger.workflow.business.engine.alert;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.message.IWorkflowMessageBusiness;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

/**
 * Implementación de alerta para el envío por email de los correos de creación
 * de una actividad.
 * 
 *
 */

public class EmailCreationWorkItemAlert implements IAlert {
	
	private IWorkflowMessageBusiness workflowMessagesBusiness;
	
	public IWorkflowMessageBusiness getWorkflowMessagesBusiness() {
		return workflowMessagesBusiness;
	}

	public void setWorkflowMessagesBusiness(IWorkflowMessageBusiness workflowMessagesBusiness) {
		this.workflowMessagesBusiness = workflowMessagesBusiness;
	}

	/**
	 * Sin lógica implementada; retorna null.
	 */
	@Override
	public Boolean run(IProcessContext processContext) throws WorkflowException {
		
		// Callers receive null rather than a Boolean, so they must not unbox the result without
		// checking it.
		return null;
	}

}
