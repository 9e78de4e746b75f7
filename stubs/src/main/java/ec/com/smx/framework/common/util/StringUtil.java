// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util;

/**
 * Utilitarios de texto.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Reemplaza en el mismo texto todas las apariciones de la marca; un valor nulo se reemplaza
	 * por texto vacio.
	 *
	 * @param texto texto a modificar
	 * @param marca texto a buscar, por ejemplo "{USER_NAME}"
	 * @param valor texto que la reemplaza
	 */
	public static void reemplazar(StringBuilder texto, String marca, String valor) {
		if (texto == null || marca == null || marca.isEmpty()) {
			return;
		}
		String reemplazo = valor == null ? "" : valor;
		int posicion = texto.indexOf(marca);
		while (posicion >= 0) {
			texto.replace(posicion, posicion + marca.length(), reemplazo);
			posicion = texto.indexOf(marca, posicion + reemplazo.length());
		}
	}
}
