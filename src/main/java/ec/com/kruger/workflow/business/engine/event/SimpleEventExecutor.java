/*
 * Resolves an event list by id and runs each configured event in it. The first executeEventList
 * turns the participant into a ParticipantDTO, which may arrive as a bare Long id or as a
 * ParticipantDTO already. It then finds the active event list for the current flow's company and
 * passes the first match to the second overload. That overload looks up each event's
 * implementation in the events configuration and calls it with both the new and previous work
 * items. The worklist business and the events configuration are set through setters and must be
 * set before any call.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.EventListDTO;
import ec.com.kruger.workflow.dto.EventListEventDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

/**
 * The Class SimpleEventExecutor.
 */
public abstract class SimpleEventExecutor implements IEventExecutor {
	
	/** The worklist business. */
	private IWorklistBusiness worklistBusiness;
	
	/** The events. */
	private IConfigurationValue events;
	
	/**
	 * Gets the events.
	 *
	 * @return the events
	 */
	public IConfigurationValue getEvents() {
		return events;
	}

	/**
	 * Sets the events.
	 *
	 * @param events the new events
	 */
	public void setEvents(IConfigurationValue events) {
		// Each event DTO listed in an executed event list is used as a key here, and the value
		// found must be an IEvent, since executeEventList casts it to one.
		this.events = events;
	}

	/**
	 * Gets the worklist business.
	 *
	 * @return the worklist business
	 */
	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}

	/**
	 * Sets the worklist business.
	 *
	 * @param worklistBusiness the new worklist business
	 */
	public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.event.IEventExecutor#executeEventList(ec.com.kruger.workflow.business.engine.IProcessContext, ec.com.kruger.workflow.dto.WorkItemDTO, java.lang.Long, java.lang.Object)
	 */
	@Override
	public void executeEventList(IProcessContext processContext, WorkItemDTO currentCreatedWorkItem, Long eventListId, Object currentParticipant) throws WorkflowException{
		WorkflowLogger.LOG.info("buscando eventos actuales para evento: {}", eventListId);
		// Nothing runs unless all of these are present: a current flow, a created work item, an
		// event list id, and a participant that is a Long or a ParticipantDTO. Any other case
		// returns quietly with no error, but processContext itself must not be null.
		if(processContext.getCurrentFlow() != null && currentCreatedWorkItem != null && currentParticipant != null && (currentParticipant instanceof Long || currentParticipant instanceof ParticipantDTO) && eventListId != null){
			ParticipantDTO ownerParticipant;
			// A Long is read as a participant id within the created work item's company:
			// participant 15 of a work item in company 1 becomes a lookup by ID (1, 15).
			if(currentParticipant instanceof Long){
				ownerParticipant = new ParticipantDTO();
				ownerParticipant.getId().setCompanyId(currentCreatedWorkItem.getId().getCompanyId());
				ownerParticipant.getId().setParticipantId((Long)currentParticipant);
				// The stored participant replaces the template, so the events get the full record
				// rather than only the id.
				ownerParticipant = worklistBusiness.findParticipantByID(ownerParticipant.getId());
			}else
				ownerParticipant = (ParticipantDTO)currentParticipant;
			// The template filters by the flow's company, the requested list id and active status,
			// so an inactive list is never run.
			EventListDTO eventListSearchTemplate = new EventListDTO();
			eventListSearchTemplate.getId().setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
			eventListSearchTemplate.getId().setEventListId(eventListId);
			eventListSearchTemplate.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
			Collection<EventListDTO> eventLists = getWorklistBusiness().findEventList(eventListSearchTemplate);
			// Only the first list found is executed, and the previous work item passed on is the
			// context's current work item, not the newly created one.
			if(CollectionUtils.isNotEmpty(eventLists))
				executeEventList(processContext, currentCreatedWorkItem, processContext.getCurrentWorkItem(), eventLists.iterator().next(), ownerParticipant);
		}
	}
	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.event.IEventExecutor#executeEventList(ec.com.kruger.workflow.business.engine.IProcessContext, ec.com.kruger.workflow.dto.WorkItemDTO, ec.com.kruger.workflow.dto.WorkItemDTO, ec.com.kruger.workflow.dto.EventListDTO, ec.com.kruger.workflow.dto.ParticipantDTO)
	 */
	@Override
	public void executeEventList(IProcessContext processContext, WorkItemDTO currentCreatedWorkItem, WorkItemDTO previousWorkItem, EventListDTO currentEventList, ParticipantDTO currentParticipant) throws WorkflowException{
		// Events run in the order the list returns them, and each gets its own EventDTO. Nothing
		// is caught here, so an exception from one event stops the ones after it.
		for(EventListEventDTO currentEvent :currentEventList.getEvents())
			((IEvent)getEvents().getValue(currentEvent.getEvent())).execute(processContext, currentEvent.getEvent(), currentCreatedWorkItem, previousWorkItem, currentParticipant);
	}
	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.event.IEventExecutor#revokeParticipantAbsent(java.lang.Integer, java.lang.Long, java.lang.String, java.lang.String)
	 */
	@Override
	public void revokeParticipantAbsent(Integer companyId, Long participantAbsentId, String absentStartDate, String absentEndDate)
			throws WorkflowException {
		// The worklist business handles this call; its arguments are passed on unchanged.
		worklistBusiness.revokeParticipantAbsent(companyId, participantAbsentId, absentStartDate, absentEndDate);
	}
}
