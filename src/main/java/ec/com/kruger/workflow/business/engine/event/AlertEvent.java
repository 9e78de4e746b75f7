/*
 * Creates one alert work item for each assignment held in the process context, each a copy of the
 * context's current work item with that assignment's participant set as owner. Only the overload
 * that takes a process context and an event list id does any work; the other two return null. A
 * failure for one participant is logged and the loop moves on, so the other participants still get
 * their alert.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.EventDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;

/**
 * <p>Evento que crea una alerta para cada participante asignado en el contexto del proceso.</p>
 */
public class AlertEvent extends AbstractEvent {

	/**
	 * Must be injected through the setter before execute runs; if it is missing, each copy fails
	 * and is only logged.
	 */
	private IWorklistBusiness worklistBusiness;

	@Override
	public Object execute(IProcessContext processContext, EventDTO currentEvent, WorkItemDTO currentCreatedWorkItem,
			WorkItemDTO previousWorkItem, ParticipantDTO currentParticipant) throws WorkflowException {
		return null;
	}

	@Override
	public Object execute(FlowInstanceDTO currentFlowInstance, Collection<ParticipantDTO> currentParticipants,
			ConfigurationTimeDetailDTO configurationTimeDetail, Float percetageTrans) throws WorkflowException {
		return null;
	}

	@Override
	public Object execute(IProcessContext processContext, Long eventListId, Float percetageTrans)
			throws WorkflowException {
		
		UserDto userDto=new UserDto();
		userDto.setUserId(processContext.getChooseUserId());
		
		// A null assignment list is rejected with NOT_DESTINATIONS_ALERT, while an empty list
		// passes and creates no alerts.
		if(processContext.getAssignmentsDataId() == null){
			throw new WorkflowException(
					new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.NOT_DESTINATIONS_ALERT));
		}
		
		for(IAssignmentDataId dat : processContext.getAssignmentsDataId()){
			try {
				// The same current work item is changed on every pass, so its owner must be set
				// right before each copy; after the loop it keeps the last participant as owner.
				processContext.getCurrentWorkItem().setOwnerParticipantId(dat.getParticipantId());
				// The copy is typed as an alert, tied to the current transition's id, and created
				// under the workflow administrator user.
				worklistBusiness.createWorkItemFromCopy(
						processContext.getCurrentWorkItem(),
						processContext
								.getCurrentTransition()
								.getId()
								.getTransitionId(),
						Long.valueOf(WorkflowWorkItemType.ALERT),
						WorkflowConstants.WORKFLOW_ADMINISTRATOR_USER_ID);
			} catch (Exception e) {
				// Catching per participant means one failed copy does not stop the alerts for the
				// rest.
				WorkflowLogger.LOG
						.error("ERROR. no se creo la alerta par el particpante {}",dat.getParticipantId());
			}
		}

		
		// Always returns null, so callers get no result from this event.
		return null;
	}

	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}

	public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}
}
