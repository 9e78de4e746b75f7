/*
 * Defines a workflow event as a catalog entry that implements IParameter. It holds its key, the
 * event type both as a raw value id and as a loaded catalog value, and a default plugin type value
 * id.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.dto.id.EventID;
import ec.com.smx.framework.security.dto.UserDto;

public class EventDTO extends CatalogDTO<UserDto> implements IParameter {

	/**
	 * Not initialized, so getId returns null until setId is called.
	 */
	private EventID id;
	
	private Long eventTypeValueId;

	private Long defaultEventPluginTypeValueId;
	
	private CatalogValueDTO eventType;
	
	public EventID getId() {
		return id;
	}

	public void setId(EventID id) {
		this.id = id;
	}

	public Long getEventTypeValueId() {
		return eventTypeValueId;
	}

	/**
	 * The parameter is named eventTypeId, but it is stored into eventTypeValueId.
	 */
	public void setEventTypeValueId(Long eventTypeId) {
		this.eventTypeValueId = eventTypeId;
	}

	public CatalogValueDTO getEventType() {
		return eventType;
	}

	public void setEventType(CatalogValueDTO eventType) {
		this.eventType = eventType;
	}

	public Long getEventListId() {
		return null;
	}

	public void setEventListId(Long eventListId) {
		
	}

	public Long getDefaultEventPluginTypeValueId() {
		return defaultEventPluginTypeValueId;
	}

	public void setDefaultEventPluginTypeValueId(
			Long defaultEventPluginTypeValueId) {
		this.defaultEventPluginTypeValueId = defaultEventPluginTypeValueId;
	}
	
}
