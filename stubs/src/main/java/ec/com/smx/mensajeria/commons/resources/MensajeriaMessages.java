// Stand-in for the outside e-mail messaging framework ec.com.smx.mensajeria, written from its callers in this project.
package ec.com.smx.mensajeria.commons.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Configuracion de la mensajeria (servidor de correo), del bundle
 * ec/com/smx/mensajeria/commons/resources/mensajesMensajeria.properties.
 */
public final class MensajeriaMessages {

	private static final String BUNDLE_NAME = "ec.com.smx.mensajeria.commons.resources.mensajesMensajeria";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private MensajeriaMessages() {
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
