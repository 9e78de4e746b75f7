/*
 * Holds one record linking a transition to a configuration time, with the raw key values, the
 * loaded related objects and audit fields. Every accessor just stores or returns its field, except
 * the two user-id setters, which cut ids longer than 32 characters. The composite id object exists
 * from construction on. Nothing keeps the scalar ids in step with the related objects.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.dto.id.TransitionConfigurationTimeID;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;

public class TransitionConfigurationTimeDTO extends AuditDTO<UserDto> {
	private static final long serialVersionUID = 1L;
		
	/**
	 * Created with the object, so getId returns a usable id until someone calls setId with null.
	 */
	private TransitionConfigurationTimeID id = new TransitionConfigurationTimeID();
		
	/**
	 * The three scalar key fields below are set apart from the related objects further down, so
	 * setting transition does not update transitionId, and the reverse holds too.
	 */
	private Long transitionId;
	
	private Long configurationTimeId;
	
	private Long transitionActionTypeValueId;
	
	private String registerUserId;
				    
	private Timestamp registerDate;
	
	private String lastModifierUserId;
				    
	private Timestamp lastModificationDate;
	
	/**
	 * The related DTOs are independent of the scalar ids above, and either side may be null while
	 * the other is filled.
	 */
	private TransitionDTO transition;
	
	private ConfigurationTimeDTO configurationTime;
	
	private CatalogValueDTO transitionActionType;
	
	/**
	 * These user objects are separate from registerUserId and lastModifierUserId, and setting one
	 * never fills the other.
	 */
	private UserDto registerUser;
	
	private UserDto lastModifierUser;
	
	@Override
	public TransitionConfigurationTimeID getId() {
		return id;
	}

	public void setId(TransitionConfigurationTimeID id) {
		this.id = id;
	}
	
	public Long getTransitionId() {
		return transitionId;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

	public Long getConfigurationTimeId() {
		return configurationTimeId;
	}

	public void setConfigurationTimeId(Long configurationTimeId) {
		this.configurationTimeId = configurationTimeId;
	}

	public Long getTransitionActionTypeValueId() {
		return this.transitionActionTypeValueId;
	}

	public void setTransitionActionTypeValueId(Long transitionActionTypeValueId) {
		this.transitionActionTypeValueId = transitionActionTypeValueId;
	}

	@Override
	public String getRegisterUserId() {
		return registerUserId;
	}

	/**
	 * The value is stored first and then shortened, so a 40-character id keeps only its first 32
	 * characters, and null passes through unchanged.
	 */
	@Override
	public void setRegisterUserId(String registerUserId) {
		this.registerUserId = registerUserId;
		// the user id is limited to 32 characters
		if(this.registerUserId!=null && this.registerUserId.length()>32)
			this.registerUserId=	this.registerUserId.substring(0, 32);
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
		this.lastModifierUserId = lastModifierUserId;
		// Uses the same 32-character cut as setRegisterUserId: a 50-character id is stored as its
		// first 32 characters, and null or shorter values are kept as given.
		if(this.lastModifierUserId!=null && this.lastModifierUserId.length()>32)
			this.lastModifierUserId = this.lastModifierUserId.substring(0, 32);
	}

	@Override
	public Timestamp getLastModificationDate() {
		return lastModificationDate;
	}

	@Override
	public void setLastModificationDate(Timestamp lastModificationDate) {
		this.lastModificationDate = lastModificationDate;
	}

	public TransitionDTO getTransition() {
		return transition;
	}

	public void setTransition(TransitionDTO transition) {
		this.transition = transition;
	}

	public ConfigurationTimeDTO getConfigurationTime() {
		return configurationTime;
	}

	public void setConfigurationTime(ConfigurationTimeDTO configurationTime) {
		this.configurationTime = configurationTime;
	}

	public CatalogValueDTO getTransitionActionType() {
		return transitionActionType;
	}

	public void setTransitionActionType(CatalogValueDTO transitionActionType) {
		this.transitionActionType = transitionActionType;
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
	
}
