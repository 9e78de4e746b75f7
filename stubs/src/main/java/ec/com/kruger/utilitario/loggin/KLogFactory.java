// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.loggin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entrega loggers slf4j por nombre.
 */
public final class KLogFactory {

	private KLogFactory() {
	}

	public static Logger getLog(String name) {
		return LoggerFactory.getLogger(name);
	}
}
