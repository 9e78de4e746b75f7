// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util;

/**
 * Ambiente en el que corre la aplicacion.
 */
public final class EnvironmentUtil {

	/** Propiedad del sistema que fija el ambiente. */
	public static final String PROPIEDAD_AMBIENTE = "ec.com.smx.ambiente";

	private EnvironmentUtil() {
	}

	/**
	 * @return el valor de la propiedad del sistema ec.com.smx.ambiente (CONSOLA, DESARROLLO,
	 *         PRUEBAS o PRODUCCION), o DESARROLLO si no esta fijada
	 */
	public static String getCurrentEnvironment() {
		return System.getProperty(PROPIEDAD_AMBIENTE, "DESARROLLO");
	}
}
