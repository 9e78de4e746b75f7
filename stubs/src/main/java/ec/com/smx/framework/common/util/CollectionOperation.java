// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util;

import java.math.BigDecimal;
import java.util.Collection;

import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;

/**
 * Operaciones aritmeticas sobre una propiedad numerica de los elementos de una coleccion.
 */
public class CollectionOperation {

	/**
	 * @param coleccion elementos
	 * @param propiedad propiedad numerica; los valores nulos no cuentan
	 * @return la suma de la propiedad en todos los elementos (cero si no hay)
	 */
	public BigDecimal add(Collection<?> coleccion, String propiedad) {
		BigDecimal suma = BigDecimal.ZERO;
		if (coleccion == null) {
			return suma;
		}
		GetInvokerTransformer transformer = new GetInvokerTransformer(propiedad);
		for (Object elemento : coleccion) {
			Object valor = transformer.transform(elemento);
			if (valor != null) {
				suma = suma.add(new BigDecimal(valor.toString()));
			}
		}
		return suma;
	}
}
