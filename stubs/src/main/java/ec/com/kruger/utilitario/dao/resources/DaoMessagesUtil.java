// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.resources;

import java.util.ResourceBundle;

/**
 * Lee el bundle ec/com/kruger/utilitario/dao/resources/daoMessages.properties.
 */
public final class DaoMessagesUtil {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("ec.com.kruger.utilitario.dao.resources.daoMessages");

	private DaoMessagesUtil() {
	}

	public static String getString(String key) {
		return BUNDLE.getString(key);
	}
}
