/*
 * Rescales an assignment window by the ratio flowInstanceTime/flowTime: the span from
 * fromAssignedTime to assignedTime is multiplied by that ratio and added back to the start. When
 * either flow time is null, the assigned time is returned unchanged.
 */
package ec.com.kruger.workflow.business.engine.time;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.smx.framework.gestor.IWorkCalendarGestor;

import java.sql.Timestamp;

public class ConfigurationAverageTime implements IConfigurationTime {

	private IWorkCalendarGestor workCalendarGestor;

	public IWorkCalendarGestor getWorkCalendarGestor() {
		return workCalendarGestor;
	}

	public void setWorkCalendarGestor(IWorkCalendarGestor workCalendarGestor) {
		this.workCalendarGestor = workCalendarGestor;
	}

	@Override
	public Timestamp getAssignedTime(Timestamp fromAssignedTime, Timestamp assignedTime, Long flowTime,
			Long flowInstanceTime, ParticipantDTO ownerParticipantDTO) throws WorkflowException {
		if (flowTime != null && flowInstanceTime != null) {
			// Example: start 0, assigned 10,000 ms, flowTime 4,000, flowInstanceTime 2,000 gives
			// 10,000×2,000/4,000 = 5,000, so the result is start + 5,000. Multiplying before
			// dividing keeps the long division from truncating the ratio to 0.
			Long tiempoReal = assignedTime.getTime() - fromAssignedTime.getTime();

			WorkflowLogger.LOG.info("tiempo asignado: {}", new Timestamp(assignedTime.getTime()));
			WorkflowLogger.LOG.info("tiempo flujo: {}", new Timestamp(fromAssignedTime.getTime() + flowTime));
			WorkflowLogger.LOG.info("tiempo instancia: {}", new Timestamp(fromAssignedTime.getTime() + flowInstanceTime));

			WorkflowLogger.LOG.info(
					"tiempo res: {}",
					new Timestamp(fromAssignedTime.getTime() + ((tiempoReal * flowInstanceTime) / flowTime)));

			return new Timestamp(fromAssignedTime.getTime() + ((tiempoReal * flowInstanceTime) / flowTime));
		}
		return assignedTime;
	}
}
