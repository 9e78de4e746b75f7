package ec.com.kruger.workflow.business.engine.alert;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

/**
 * Alerta visual de tiempo restante de una actividad.
 * 
 *
 */

public class LeftTimeAlert implements IVisualAlert {
	
	/**
	 * Sin cálculo implementado; siempre retorna verdadero.
	 */
	@Override
	public Boolean run(IProcessContext processContext) throws WorkflowException {
		
		// Every caller sees this alert as applicable, whatever the context holds.
		return Boolean.TRUE;
	}

}
