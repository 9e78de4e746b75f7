// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import ec.com.smx.framework.exception.FrameworkException;

/**
 * Utilitarios de fechas.
 */
public final class ManejoFechas {

	private ManejoFechas() {
	}

	/**
	 * Lee una fecha con el formato dado. Acepta despues una fraccion de segundo como la que deja
	 * Timestamp.toString ("2020-01-31 10:00:00.0").
	 *
	 * @param fecha texto de la fecha
	 * @param formato patron de SimpleDateFormat
	 * @return la fecha
	 */
	public static Timestamp convertirATimestamp(String fecha, String formato) {
		SimpleDateFormat lector = new SimpleDateFormat(formato);
		lector.setLenient(false);
		ParsePosition posicion = new ParsePosition(0);
		Date leida = fecha == null ? null : lector.parse(fecha, posicion);
		if (leida == null) {
			throw new FrameworkException("La fecha " + fecha + " no tiene el formato " + formato);
		}
		Timestamp resultado = new Timestamp(leida.getTime());
		String resto = fecha.substring(posicion.getIndex());
		if (resto.matches("\\.\\d{1,9}")) {
			StringBuilder nanos = new StringBuilder(resto.substring(1));
			while (nanos.length() < 9) {
				nanos.append('0');
			}
			resultado.setNanos(Integer.parseInt(nanos.toString()));
		} else if (!resto.isEmpty()) {
			throw new FrameworkException("La fecha " + fecha + " no tiene el formato " + formato);
		}
		return resultado;
	}
}
