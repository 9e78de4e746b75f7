/*
 * Holds the historic data of an email event tied to a group transition: a composite key, the
 * related work item and event identifiers, and the audit fields that CatalogDTO declares. Each
 * identifier field sits beside its matching object field, but their setters never update each
 * other. Both user id setters cut their input to 32 characters.
 */
package ec.com.kruger.workflow.dto.historic;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricGroupTransitionEmailID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.EventoDTO;

import java.sql.Timestamp;

/**
 * @category Clase DTO que servirá para manejar los datos del group transition email
 */

public class HistoricGroupTransitionEmailDTO extends
		CatalogDTO<UserDto> {

	/**
	 * Composite key that the constructor creates, so it is non-null until setId is given null.
	 */
	private HistoricGroupTransitionEmailID id;
	
	private Long workItemId;
	
	private String eventCode;
	
	private String systemId;
	
	private String registerUserId;
	
	private Timestamp registerDate;
	
	private String lastModifierUserId;
	
	private Timestamp lastModificationDate;
	
	/**
	 * Stored apart from registerUserId; setting one leaves the other unchanged, so callers keep
	 * the two consistent.
	 */
	private UserDto registerUser;
	
	private UserDto lastModifierUser;
	
	private EventoDTO email;
	
	/**
	 * Kept separately from workItemId; neither setter derives one value from the other.
	 */
	private HistoricWorkItemDTO workItem;
	
	public HistoricGroupTransitionEmailDTO(){
		id = new HistoricGroupTransitionEmailID();
	}

	@Override
	public HistoricGroupTransitionEmailID getId() {
		return id;
	}

	public void setId(HistoricGroupTransitionEmailID id) {
		this.id = id;
	}

	public Long getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(Long workItemId) {
		this.workItemId = workItemId;
	}
	
	@Override
	public String getRegisterUserId() {
		return registerUserId;
	}

	@Override
	public void setRegisterUserId(String registerUserId) {
		// The full value is stored first and then replaced when it is too long, so a null is kept
		// as null. For example, a 40-character id keeps only its first 32 characters, and a
		// 32-character id stays unchanged.
		this.registerUserId = registerUserId;
		if(registerUserId!=null) {
			if(registerUserId.length()>32) {
				this.registerUserId = registerUserId.substring(0, 32);
			}
		}
	}


	@Override
	public Timestamp getRegisterDate() {
		return registerDate;
	}

	@Override
	public void setRegisterDate(Timestamp registerDate) {
		this.registerDate = registerDate;
	}

	@Override
	public String getLastModifierUserId() {
		return lastModifierUserId;
	}

	@Override
	public void setLastModifierUserId(String lastModifierUserId) {
		// Same rule as setRegisterUserId: null is stored as given, and any value longer than 32
		// characters keeps only characters 0 to 31.
		this.lastModifierUserId = lastModifierUserId;
		if(lastModifierUserId!=null) {
			if(lastModifierUserId.length()>32) {
				this.lastModifierUserId = lastModifierUserId.substring(0, 32);
			}
		}
	}

	@Override
	public Timestamp getLastModificationDate() {
		return lastModificationDate;
	}

	@Override
	public void setLastModificationDate(Timestamp lastModificationDate) {
		this.lastModificationDate = lastModificationDate;
	}

	@Override
	public UserDto getRegisterUser() {
		return registerUser;
	}

	@Override
	public void setRegisterUser(UserDto registerUser) {
		this.registerUser = registerUser;
	}

	@Override
	public UserDto getLastModifierUser() {
		return lastModifierUser;
	}

	@Override
	public void setLastModifierUser(UserDto lastModifierUser) {
		this.lastModifierUser = lastModifierUser;
	}

	public HistoricWorkItemDTO getWorkItem() {
		return workItem;
	}

	public void setWorkItem(HistoricWorkItemDTO workItem) {
		this.workItem = workItem;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public EventoDTO getEmail()
	{
		return email;
	}
	/**
	 * Stores the event object itself; eventCode and systemId are not read from it and must be set
	 * on their own.
	 */
	public void setEmail(EventoDTO email)
	{
		this.email = email;
	}

	
}
