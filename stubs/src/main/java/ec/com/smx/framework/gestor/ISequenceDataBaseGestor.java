// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.gestor;

import ec.com.smx.framework.exception.FrameworkException;

/**
 * Secuencias con nombre guardadas en la base de datos.
 */
public interface ISequenceDataBaseGestor {

	/**
	 * @param sequenceName nombre de la secuencia; una secuencia nueva empieza en 1
	 * @return el siguiente valor de la secuencia
	 * @throws FrameworkException si no se pudo leer
	 */
	Long getSequenceValue(String sequenceName) throws FrameworkException;
}
