package ec.com.kruger.workflow.business.engine.alert;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

import java.io.Serializable;

/**
 * Interfaz que define los mtodos de Alerta.
 * 
 *
 */

public interface IAlert extends Serializable{
		
	/**
	 * Mtodo para la ejecucin del lgica de la Alerta.
	 * @param processContext
	 * @return
	 * @throws WorkflowException
	 */
	public Boolean run(IProcessContext processContext) throws WorkflowException;
}
