// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.persistence;

import java.io.Serializable;
import java.util.Properties;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.MappingException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.type.Type;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.impl.SequenceDataBaseGestor;

/**
 * Generador de Hibernate para claves compuestas: si la propiedad "propiedad" de la clave de la
 * entidad es nula, la llena con el siguiente valor de la secuencia "secuencia" (ver
 * SequenceDataBaseGestor); el resto de la clave la asigna quien guarda la entidad.
 */
public class SequenceIdentifierGenerator implements IdentifierGenerator {

	private String secuencia;
	private String propiedad;

	@Override
	public void configure(Type type, Properties params, ServiceRegistry serviceRegistry) throws MappingException {
		secuencia = params.getProperty("secuencia");
		propiedad = params.getProperty("propiedad");
	}

	@Override
	public Serializable generate(SharedSessionContractImplementor session, Object object) {
		Serializable clave = session.getEntityPersister(null, object).getIdentifier(object, session);
		try {
			if (PropertyUtils.getProperty(clave, propiedad) == null) {
				PropertyUtils.setProperty(clave, propiedad, SequenceDataBaseGestor.siguienteValor(session, secuencia));
			}
		} catch (FrameworkException e) {
			throw e;
		} catch (Exception e) {
			throw new FrameworkException("No se pudo asignar " + propiedad + " desde la secuencia " + secuencia, e);
		}
		return clave;
	}
}
