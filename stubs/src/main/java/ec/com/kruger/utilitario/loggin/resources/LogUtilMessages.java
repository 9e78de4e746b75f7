// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.loggin.resources;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Lee el bundle ec/com/kruger/utilitario/loggin/resources/logMessages.properties.
 */
public final class LogUtilMessages {

	private static final LogUtilMessages INSTANCIA = new LogUtilMessages();

	private final ResourceBundle bundle = ResourceBundle.getBundle("ec.com.kruger.utilitario.loggin.resources.logMessages");

	private LogUtilMessages() {
	}

	public static LogUtilMessages getInstancia() {
		return INSTANCIA;
	}

	/**
	 * @param key clave
	 * @param args argumentos de MessageFormat
	 * @return el texto con los argumentos
	 */
	public String getString(String key, Object[] args) {
		return MessageFormat.format(bundle.getString(key), args);
	}
}
