// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.gestor;

import java.sql.Timestamp;
import java.util.Date;

import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.exception.FrameworkException;

/**
 * Calendario de trabajo de cada usuario: sus periodos no laborables.
 */
public interface IWorkCalendarGestor {

	/**
	 * Corre el fin del rango para que el tiempo laborable entre el inicio y el nuevo fin sea el
	 * del rango, saltando los periodos no laborables del usuario.
	 *
	 * @param companyId compania
	 * @param userId usuario
	 * @param range inicio y fin del tiempo asignado
	 * @return el nuevo fin, o null si el usuario no tiene periodos no laborables
	 * @throws FrameworkException si no se pudo leer el calendario
	 */
	Date getToDateForNotWorkableTimeByUser(Integer companyId, String userId, RangeValue<Timestamp> range) throws FrameworkException;

	/**
	 * Copia a un usuario los periodos no laborables activos de otro; los que ya tiene no se
	 * repiten.
	 *
	 * @param companyId compania
	 * @param fromUserId usuario de origen
	 * @param toUserId usuario de destino
	 * @param registerUserId usuario que registra la copia
	 * @param status estado de los periodos copiados
	 * @throws FrameworkException si no se pudo copiar
	 */
	void copyWorkCalendarFromUserToUser(Integer companyId, String fromUserId, String toUserId, String registerUserId, String status)
			throws FrameworkException;
}
