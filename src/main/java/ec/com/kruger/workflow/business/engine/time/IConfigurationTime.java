package ec.com.kruger.workflow.business.engine.time;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ParticipantDTO;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Interfaz utilizada para configurar el tiempo asignado al usuario.
 */
public interface IConfigurationTime extends Serializable {
	
	/**
	 * Retorna el tiempo calculado para el usuario.
	 * 
	 * @param fromAssignedTime
	 * @param assignedTime
	 * @param flowTime
	 * @param flowInstanceTime
	 * @param ownerParticipantDTO
	 * @return
	 * @throws WorkflowException
	 */
	Timestamp getAssignedTime(Timestamp fromAssignedTime, Timestamp assignedTime, Long flowTime, Long flowInstanceTime, ParticipantDTO ownerParticipantDTO) throws WorkflowException;
	

}
