/*
 * Loads the workflow message bundle once, picking a locale variant from the current environment
 * name. Keys are then read as text, numbers or flags, and a missing key gets a fallback value
 * instead of an exception.
 */
package ec.com.kruger.workflow.commons.resource;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.smx.framework.common.util.EnvironmentUtil;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Clase con mensajes para el Workflow.
 *
 */
public final class WorkflowMessages {

	private static final String BUNDLE_NAME = "ec.com.kruger.workflow.commons.resource.workflowmessages";
	private static ResourceBundle resourceBundle;
	private static Locale locale;

	static {
		resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME);
		// This empty locale stays in effect when the environment matches none of the four names.
		locale = new Locale("");
		String env = EnvironmentUtil.getCurrentEnvironment();

		if (env.equals("CONSOLA")) {
			locale = new Locale("con");
		} else if (env.equals("DESARROLLO")) {
			locale = new Locale("des");
		} else if (env.equals("PRUEBAS")) {
			locale = new Locale("pru");
		} else if (env.equals("PRODUCCION")) {
			locale = new Locale("pro");
		}

		// Reloads the bundle with the chosen locale. For example, DESARROLLO gives locale des, so
		// workflowmessages_des is searched before the base bundle.
		resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
	}

	private WorkflowMessages() {
	}

	public static String getString(String key) {
		try {
			return resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			// A missing key foo returns !foo!.
			return '!' + key + '!';
		}
	}

	public static Long getLong(String key) {
		try {
			// A missing key gives -1; a non-numeric value throws NumberFormatException.
			return Long.parseLong(resourceBundle.getString(key));
		} catch (MissingResourceException e) {
			return -1L;
		}
	}

	public static Boolean getBoolean(String key) throws WorkflowException {
        try {
            // Reads through getString, so a missing key yields !key! and therefore false. Only the
            // text true, ignoring case, gives true.
            return Boolean.valueOf(getString(key));
        } catch (MissingResourceException e) {
            throw new WorkflowException(e);
        }
    }

	public static Integer getInteger(String key) {
		try {
			return Integer.parseInt(resourceBundle.getString(key));
		} catch (MissingResourceException e) {
			return -1;
		}
	}

}
