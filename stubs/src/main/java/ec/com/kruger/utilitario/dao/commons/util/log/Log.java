// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.util.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logger del framework de datos.
 */
public final class Log {

	private static final Logger LOGGER = LoggerFactory.getLogger("ec.com.kruger.utilitario");

	private Log() {
	}

	public static Logger getLogger() {
		return LOGGER;
	}
}
