// Stand-in for the outside security framework ec.com.smx.frameworkv2, written from its callers in this project.
package ec.com.smx.frameworkv2.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Mensajes y configuracion del framework, del bundle ec/com/smx/frameworkv2/resources/mensajesFrameworkV2.properties.
 */
public final class FrameworkMessages {

	private static final String BUNDLE_NAME = "ec.com.smx.frameworkv2.resources.mensajesFrameworkV2";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private FrameworkMessages() {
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
