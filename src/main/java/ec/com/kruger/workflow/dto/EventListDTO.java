/*
 * Groups events into a list, holding the list's key and the EventListEventDTO link records that
 * each tie one event to this list.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.EventListID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;

public class EventListDTO extends CatalogDTO<UserDto> {

	private EventListID id = new EventListID();
	
	/**
	 * Null until setEvents is called; the collection is stored by reference, not copied.
	 */
	private Collection<EventListEventDTO> events;

	public EventListID getId() {
		return id;
	}

	public void setId(EventListID id) {
		this.id = id;
	}

	public Collection<EventListEventDTO> getEvents() {
		return events;
	}

	public void setEvents(Collection<EventListEventDTO> events) {
		this.events = events;
	}

}
