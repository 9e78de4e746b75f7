/*
 * Adjusts an assigned end time through the work-calendar service. The range from fromAssignedTime
 * to assignedTime goes to getToDateForNotWorkableTimeByUser together with the owner participant's
 * company and user id, and a non-null answer becomes the new timestamp. Any failure in that call
 * is logged, and the unadjusted assignedTime is returned, as it is when the service yields null.
 */
package ec.com.kruger.workflow.business.engine.time;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.IWorkCalendarGestor;

import java.sql.Timestamp;
import java.util.Date;

public class ConfigurationWorkCalendar implements IConfigurationTime {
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

		RangeValue<Timestamp> assignedTimeRange = null;
		Date realAssignedTime = null;
		try {
			assignedTimeRange = new RangeValue<Timestamp>(fromAssignedTime, assignedTime);
			// A null owner participant or an unset workCalendarGestor throws inside this try, so
			// those cases are logged and also fall back to assignedTime.
			realAssignedTime = this.workCalendarGestor.getToDateForNotWorkableTimeByUser(ownerParticipantDTO.getId().getCompanyId(), ownerParticipantDTO.getParticipantUserId(), assignedTimeRange);
		} catch (FrameworkException e) {
			WorkflowLogger.LOG.error(":.Error ", e);
		} catch(Exception e){
			WorkflowLogger.LOG.error(":.Error ", e);
		}

		if(realAssignedTime != null) {
			WorkflowLogger.LOG.info("tiempo...asignado.... {}",realAssignedTime.getTime());
			return new Timestamp(realAssignedTime.getTime());
		}
		WorkflowLogger.LOG.info("tiempo...asignado....igual>>>> {}",assignedTime.getTime());
		return assignedTime;
	}
}
