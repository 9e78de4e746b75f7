// Stand-in for the outside scheduled-tasks framework ec.com.smx.stp, written from its callers in this project.
package ec.com.smx.stp.commons.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Configuracion de las tareas programadas, del bundle ec/com/smx/stp/commons/util/mensajesSTP.properties.
 */
public final class MessagesAplicacionSTP {

	private static final String BUNDLE_NAME = "ec.com.smx.stp.commons.util.mensajesSTP";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private MessagesAplicacionSTP() {
	}

	/**
	 * @param key clave
	 * @return el valor, o !clave! si la clave no existe
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
