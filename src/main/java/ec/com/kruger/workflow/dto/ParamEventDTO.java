/*
 * Holds one parameter value attached to an event, along with its audit data, as a mutable bean on
 * CatalogDTO. Callers fill it through setters. Three of the setters cut over-long strings to a
 * fixed length as they store them, while dates, users and related objects are stored exactly as
 * given. The event and the parameter type are each held twice, as a numeric id and as a loaded
 * object.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.ParamEventID;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;

/**
 * DTO that holds a parameter value of an event.
 * 
 */
public class ParamEventDTO extends CatalogDTO<UserDto> {
	private static final long serialVersionUID = -2094172051043479125L;

	/**
	 * Starts as a fresh ParamEventID, so getId returns a non-null key on a new instance; only
	 * setId(null) can make it null.
	 */
	private ParamEventID id = new ParamEventID();

	/**
	 * This id is set independently of paramTypeValue, so a caller that changes one must also
	 * change the other if both are read later.
	 */
	private Long paramTypeValueId;

	private Long eventId;

	private String paramValue;
	
	private String registerUserId;

	private Timestamp registerDate;

	private String lastModifierUserId;

	private Timestamp lastModificationDate;

	/**
	 * Loaded event object; eventId is never read from it or written into it.
	 */
	private EventDTO event;

	private CatalogValueDTO paramTypeValue;

	private UserDto registerUser;

	private UserDto lastModifierUser;

	
	public ParamEventDTO() {
	}

	@Override
	public ParamEventID getId() {
		return this.id;
	}

	public void setId(ParamEventID newId) {
		this.id = newId;
	}

	public Long getParamTypeValueId() {
		return paramTypeValueId;
	}

	public void setParamTypeValueId(Long newParamTypeValueId) {
		this.paramTypeValueId = newParamTypeValueId;
	}

	public Long getEventId() {
		return eventId;
	}

	public void setEventId(Long newEventId) {
		this.eventId = newEventId;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String newParamValue) {
		this.paramValue = newParamValue;
		// Keeps only the first 64 characters: a 70-character value is stored as its first 64,
		// while a value of 64 characters or fewer, or null, is stored unchanged. getParamValue can
		// therefore differ from what was passed in.
		if (this.paramValue != null && this.paramValue.length()>64) {
			this.paramValue= this.paramValue.substring(0, 64);
		}
	}

	/**
	 * @return the registerUserId
	 */
	@Override
	public String getRegisterUserId() {
		return registerUserId;
	}

	/**
	 * @param newRegisterUserId the registerUserId to set
	 */
	@Override
	public void setRegisterUserId(String newRegisterUserId) {
		this.registerUserId = newRegisterUserId;
		// Cuts to 32 characters in the same way that setParamValue cuts to 64; a 40-character user
		// id is stored as its first 32.
		if (this.registerUserId != null && this.registerUserId.length()>32) {
			this.registerUserId= this.registerUserId.substring(0, 32);
		}
	}

	/**
	 * @return the registerDate
	 */
	@Override
	public Timestamp getRegisterDate() {
		return registerDate;
	}

	/**
	 * @param newRegisterDate
	 *            the registerDate to set
	 */
	@Override
	public void setRegisterDate(Timestamp newRegisterDate) {
		this.registerDate = newRegisterDate;
	}

	/**
	 * @return the lastModifierUserId
	 */
	@Override
	public String getLastModifierUserId() {
		return lastModifierUserId;
	}

	/**
	 * @param newLastModifierUserId
	 *            the lastModifierUserId to set
	 */
	@Override
	public void setLastModifierUserId(String newLastModifierUserId) {
		this.lastModifierUserId = newLastModifierUserId;
		// Applies the same 32-character cut as setRegisterUserId, so both user ids follow one
		// length rule.
		if (this.lastModifierUserId != null && this.lastModifierUserId.length()>32) {
			this.lastModifierUserId= this.lastModifierUserId.substring(0, 32);
		}
		
	}

	/**
	 * @return the lastModificationDate
	 */
	@Override
	public Timestamp getLastModificationDate() {
		return lastModificationDate;
	}

	/**
	 * @param newLastModificationDate
	 *            the lastModificationDate to set
	 */
	@Override
	public void setLastModificationDate(Timestamp newLastModificationDate) {
		this.lastModificationDate = newLastModificationDate;
	}

	public EventDTO getEvent() {
		return event;
	}

	public void setEvent(EventDTO newEvent) {
		this.event = newEvent;
	}

	public CatalogValueDTO getParamTypeValue() {
		return paramTypeValue;
	}

	public void setParamTypeValue(CatalogValueDTO newParamTypeValue) {
		this.paramTypeValue = newParamTypeValue;
	}

	/**
	 * @return the registerUser
	 */
	@Override
	public UserDto getRegisterUser() {
		return this.registerUser;
	}

	/**
	 * @param newRegisterUser
	 *            the registerUser to set
	 */
	@Override
	public void setRegisterUser(UserDto newRegisterUser) {
		this.registerUser = newRegisterUser;
	}

	/**
	 * @return the lastModifierUser
	 */
	@Override
	public UserDto getLastModifierUser() {
		return lastModifierUser;
	}

	/**
	 * @param newLastModifierUser
	 *            the lastModifierUser to set
	 */
	@Override
	public void setLastModifierUser(UserDto newLastModifierUser) {
		this.lastModifierUser = newLastModifierUser;
	}

	
}
