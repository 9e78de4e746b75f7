// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.gestor.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.SharedSessionContract;
import org.hibernate.jdbc.ReturningWork;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;

/**
 * Secuencias guardadas en la tabla SECUENCIA (mapeada en Secuencia.hbm.xml): una fila por
 * secuencia con el ultimo valor entregado. El contador se actualiza con JDBC sobre la conexion de
 * la sesion actual, dentro de la transaccion del llamador y sin vaciar la sesion.
 */
public class SequenceDataBaseGestor extends HibernateDaoSupport implements ISequenceDataBaseGestor {

	@Override
	public Long getSequenceValue(String sequenceName) {
		return siguienteValor(currentSession(), sequenceName);
	}

	/**
	 * @param session sesion cuya conexion se usa
	 * @param nombreSecuencia nombre de la secuencia; si no existe se crea con el valor 1
	 * @return el siguiente valor de la secuencia
	 */
	public static Long siguienteValor(SharedSessionContract session, final String nombreSecuencia) {
		try {
			return session.doReturningWork(new ReturningWork<Long>() {
				@Override
				public Long execute(Connection connection) throws SQLException {
					try (PreparedStatement actualizar = connection
							.prepareStatement("UPDATE SECUENCIA SET VALOR = VALOR + 1 WHERE NOMBRESECUENCIA = ?")) {
						actualizar.setString(1, nombreSecuencia);
						if (actualizar.executeUpdate() == 0) {
							try (PreparedStatement insertar = connection
									.prepareStatement("INSERT INTO SECUENCIA (NOMBRESECUENCIA, VALOR) VALUES (?, ?)")) {
								insertar.setString(1, nombreSecuencia);
								insertar.setLong(2, 1L);
								insertar.executeUpdate();
								return 1L;
							}
						}
					}
					try (PreparedStatement consultar = connection.prepareStatement("SELECT VALOR FROM SECUENCIA WHERE NOMBRESECUENCIA = ?")) {
						consultar.setString(1, nombreSecuencia);
						try (ResultSet fila = consultar.executeQuery()) {
							fila.next();
							return fila.getLong(1);
						}
					}
				}
			});
		} catch (HibernateException e) {
			throw new FrameworkException("No se pudo obtener el valor de la secuencia " + nombreSecuencia, e);
		}
	}
}
