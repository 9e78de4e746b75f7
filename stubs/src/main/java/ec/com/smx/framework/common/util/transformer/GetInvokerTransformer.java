// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util.transformer;

import java.io.Serializable;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.Transformer;

import ec.com.smx.framework.exception.FrameworkException;

/**
 * Devuelve el valor de una propiedad, que puede ser anidada ("id.workItemId",
 * "participant.participantUser.userCompleteName"). Si un objeto del camino es nulo devuelve null.
 */
@SuppressWarnings("serial")
public class GetInvokerTransformer implements Transformer, Serializable {

	private final String[] propiedades;

	/**
	 * @param propiedad nombre de la propiedad; los niveles van separados por punto
	 */
	public GetInvokerTransformer(String propiedad) {
		this.propiedades = propiedad.split("\\.");
	}

	@Override
	public Object transform(Object objeto) {
		Object valor = objeto;
		try {
			for (String propiedad : propiedades) {
				if (valor == null) {
					return null;
				}
				valor = PropertyUtils.getSimpleProperty(valor, propiedad);
			}
			return valor;
		} catch (Exception e) {
			throw new FrameworkException("No se pudo leer la propiedad " + String.join(".", propiedades), e);
		}
	}
}
