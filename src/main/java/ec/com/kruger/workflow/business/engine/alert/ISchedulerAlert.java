package ec.com.kruger.workflow.business.engine.alert;

import ec.com.kruger.workflow.dto.ConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;

import java.io.Serializable;
import java.util.Collection;

/**
 * Interfaz que define los mtodos de Alerta.
 * 
 *
 */
public interface ISchedulerAlert extends Serializable {

	/**
	 * Mtodo para la ejecucin del lgica de la Scheduler Alerta global.
	 */
	public abstract void schedulerAlert(FlowInstanceDTO flow, Collection<ConfigurationTimeDTO> traConTimeDTOCol);

}
