package ec.com.kruger.workflow.commons.log;

import ec.com.kruger.utilitario.loggin.KLogFactory;
import ec.com.kruger.utilitario.loggin.resources.LogUtilMessages;

import org.slf4j.Logger;

/**
 * Clase con el Logger para el Workflow.
 *
 */
public final class WorkflowLogger {

	/**
	 * LOG Logger de la factory.
	 */
	public static final Logger LOG = KLogFactory.getLog(
			LogUtilMessages.getInstancia().getString("log.sistema.KFLOW",
					new String[] {}));

	/**
	 * WorkflowLogger constructor de la factory.
	 */
	private WorkflowLogger() {
	}

}
