// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.beanutils.ConvertUtils;

import ec.com.smx.framework.exception.FrameworkException;

/**
 * Pasa los campos de un objeto a parametros de un URL y de vuelta, tengan o no metodos de acceso.
 * El mapa de parametros relaciona cada campo con el nombre de su parametro en el URL.
 */
public final class RequestSerializer {

	private static final String CODIFICACION = "UTF-8";

	private RequestSerializer() {
	}

	/**
	 * @param url URL base
	 * @param objeto objeto cuyos campos se envian
	 * @param parametros campo -> nombre del parametro
	 * @return el URL con un parametro por cada campo no nulo
	 */
	public static String serializarObjetoEnUrl(String url, Object objeto, Map<String, String> parametros) {
		StringBuilder resultado = new StringBuilder(url == null ? "" : url);
		char separador = resultado.indexOf("?") < 0 ? '?' : '&';
		try {
			for (Map.Entry<String, String> parametro : new TreeMap<String, String>(parametros).entrySet()) {
				Object valor = campo(objeto, parametro.getKey()).get(objeto);
				if (valor != null) {
					resultado.append(separador).append(URLEncoder.encode(parametro.getValue(), CODIFICACION)).append('=')
							.append(URLEncoder.encode(valor.toString(), CODIFICACION));
					separador = '&';
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new FrameworkException("Codificacion no soportada", e);
		} catch (Exception e) {
			throw new FrameworkException("No se pudo armar el URL de " + url, e);
		}
		return resultado.toString();
	}

	/**
	 * Llena los campos del objeto con los parametros recibidos (ya decodificados), convertidos
	 * al tipo de cada campo. Los parametros ausentes no cambian el campo.
	 *
	 * @param objeto objeto a llenar
	 * @param request parametros recibidos: nombre -> valores
	 * @param parametros campo -> nombre del parametro
	 */
	public static void desSerializarParametrosURL(Object objeto, Map<String, String[]> request, Map<String, String> parametros) {
		try {
			for (Map.Entry<String, String> parametro : parametros.entrySet()) {
				String[] valores = request.get(parametro.getValue());
				if (valores == null || valores.length == 0) {
					continue;
				}
				Field campo = campo(objeto, parametro.getKey());
				campo.set(objeto, convertir(valores[0], campo.getType()));
			}
		} catch (Exception e) {
			throw new FrameworkException("No se pudieron leer los parametros del URL", e);
		}
	}

	private static Field campo(Object objeto, String nombre) throws NoSuchFieldException {
		for (Class<?> clase = objeto.getClass(); clase != null; clase = clase.getSuperclass()) {
			try {
				Field campo = clase.getDeclaredField(nombre);
				campo.setAccessible(true);
				return campo;
			} catch (NoSuchFieldException e) {
				// sigue con la superclase
			}
		}
		throw new NoSuchFieldException(nombre);
	}

	private static Object convertir(String valor, Class<?> tipo) {
		if (String.class.equals(tipo)) {
			return valor;
		}
		if (valor == null || valor.isEmpty()) {
			return null;
		}
		if (Integer.class.equals(tipo)) {
			return Integer.valueOf(valor);
		}
		if (Long.class.equals(tipo)) {
			return Long.valueOf(valor);
		}
		if (Boolean.class.equals(tipo)) {
			return Boolean.valueOf(valor);
		}
		return ConvertUtils.convert(valor, tipo);
	}
}
