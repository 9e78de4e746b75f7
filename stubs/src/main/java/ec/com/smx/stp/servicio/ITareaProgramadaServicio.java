// Stand-in for the outside scheduled-tasks framework ec.com.smx.stp, written from its callers in this project.
package ec.com.smx.stp.servicio;

import java.util.Collection;

import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.dto.TareaProgramadaDTO;

/**
 * Servicio transaccional de tareas programadas (bean tareaProgramadaServicio).
 */
public interface ITareaProgramadaServicio {

	/**
	 * Ver TareaProgramadaGestor.seleccionarParaEjecucionTareasProgramadasDeEjecucionUnica.
	 *
	 * @param companyId compania
	 * @param sistemas sistemas de las tareas
	 * @param usuario usuario que pide la seleccion
	 * @param vecesEjecutada veces que la tarea periodica que selecciona ya corrio en este servidor
	 * @return las tareas pendientes
	 * @throws STPException si no se pudo leer
	 */
	Collection<TareaProgramadaDTO> transSeleccionarParaEjecucionTareasProgramadasDeEjecucionUnica(Integer companyId, String[] sistemas,
			String usuario, Integer vecesEjecutada) throws STPException;
}
