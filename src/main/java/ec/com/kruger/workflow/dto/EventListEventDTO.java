/*
 * Joins one event to one event list, holding both objects plus who registered and last modified
 * the link, as ids and as user objects, and when. The two user id setters cut values longer than
 * 32 characters, so a stored id never exceeds 32 characters. The UserDto fields and dates are
 * stored as given and are not kept in step with the ids.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.EventListEventID;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;

public class EventListEventDTO extends CatalogDTO<UserDto> {

	/**
	 * Fixed so that Java serialization uses this version id instead of deriving one from the class
	 * shape.
	 */
	private static final long serialVersionUID = 633086635701027866L;
	private EventListEventID id = new EventListEventID();

	private String registerUserId;

	private Timestamp registerDate;

	private String lastModifierUserId;
	
	private EventDTO event;
	
	private EventListDTO eventList;

	private Timestamp lastModificationDate;

	private UserDto registerUser;

	private UserDto lastModifierUser;

	public EventListEventID getId() {
		return this.id;
	}

	public void setId(final EventListEventID newId) {
		this.id = newId;
	}

	public String getRegisterUserId() {
		return this.registerUserId;
	}

	public void setRegisterUserId(final String newRegisterUserId) {
		this.registerUserId = newRegisterUserId;
		// A null id is stored as null; a 40-character id keeps only characters 0 to 31, and an id
		// of 32 characters or fewer is stored unchanged.
		if (this.registerUserId != null && this.registerUserId.length() > 32) {
			this.registerUserId = this.registerUserId.substring(0, 32);
		}
	}

	public Timestamp getRegisterDate() {
		return this.registerDate;
	}

	public void setRegisterDate(final Timestamp newRegisterDate) {
		this.registerDate = newRegisterDate;
	}

	public String getLastModifierUserId() {
		return this.lastModifierUserId;
	}

	public void setLastModifierUserId(final String newLastModifierUserId) {
		this.lastModifierUserId = newLastModifierUserId;
		// Same 32-character cap as setRegisterUserId; a value of exactly 32 characters is left
		// untouched because the check is strictly greater than 32.
		if (this.lastModifierUserId != null
				&& this.lastModifierUserId.length() > 32) {
			this.lastModifierUserId = this.lastModifierUserId.substring(0, 32);
		}
	}

	public Timestamp getLastModificationDate() {
		return this.lastModificationDate;
	}

	public void setLastModificationDate(
			final Timestamp newLastModificationDate) {
		this.lastModificationDate = newLastModificationDate;
	}

	public UserDto getRegisterUser() {
		return this.registerUser;
	}

	public void setRegisterUser(final UserDto newRegisterUser) {
		this.registerUser = newRegisterUser;
	}

	public UserDto getLastModifierUser() {
		return this.lastModifierUser;
	}

	public void setLastModifierUser(final UserDto newLastModifierUser) {
		this.lastModifierUser = newLastModifierUser;
	}

	public EventDTO getEvent() {
		return event;
	}

	public void setEvent(EventDTO event) {
		this.event = event;
	}

	public EventListDTO getEventList() {
		return eventList;
	}

	public void setEventList(EventListDTO eventList) {
		this.eventList = eventList;
	}

}
