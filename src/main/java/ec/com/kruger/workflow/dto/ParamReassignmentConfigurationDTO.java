/*
 * Holds one parameter value of a reassignment configuration, plus audit data, as a mutable bean on
 * CatalogDTO. The value is linked by id to a parameter type, a transition and a participant
 * hierarchy level. All state lives in its own fields and is set through setters. paramValue and
 * the two user ids are cut to a maximum length on the way in; everything else is stored as given.
 * The parameter type and the parent reassignment configuration are also held as loaded objects.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.ParamReassignmentConfigurationID;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;

/**
 * DTO that holds a parameter value of a reassignment configuration.
 * 
 */
public class ParamReassignmentConfigurationDTO extends CatalogDTO<UserDto> {

	private static final long serialVersionUID = 1L;

	/**
	 * Initialised eagerly, so a newly built instance exposes a non-null key through getId; no
	 * constructor is declared, so this initializer is the only setup step.
	 */
	private ParamReassignmentConfigurationID id = new ParamReassignmentConfigurationID();

	// Related ID
	private Long paramTypeValueId;
	
	/**
	 * The transition and the hierarchy level are held only as ids; this class has no matching
	 * object fields for them.
	 */
	private Long transitionId;

	private Long participantHierarchyLevelId;

	private String paramValue;
	
	private String registerUserId;

	private Timestamp registerDate;

	private String lastModifierUserId;

	private Timestamp lastModificationDate;
	
	// User related
	private UserDto registerUser;

	private UserDto lastModifierUser;

	// Related object
	private CatalogValueDTO paramTypeValue;

	/**
	 * Loaded parent configuration; nothing here copies its key into the id fields.
	 */
	private ReassignmentConfigurationDTO reassigmentConfiguration;

	
	@Override
	public ParamReassignmentConfigurationID getId() {
		return this.id;
	}

	public void setId(ParamReassignmentConfigurationID newId) {
		this.id = newId;
	}

	/**
	 * The numeric parameter type id is set independently of paramTypeValue, and neither setter
	 * updates the other.
	 */
	public Long getParamTypeValueId() {
		return this.paramTypeValueId;
	}

	public void setParamTypeValueId(Long newParamTypeValueId) {
		this.paramTypeValueId = newParamTypeValueId;
	}

	public Long getTransitionId() {
		return this.transitionId;
	}

	public void setTransitionId(Long newTransitionId) {
		this.transitionId = newTransitionId;
	}


	public Long getParticipantHierarchyLevelId() {
		return participantHierarchyLevelId;
	}

	public void setParticipantHierarchyLevelId(Long newParticipantHierarchyLevelId) {
		this.participantHierarchyLevelId = newParticipantHierarchyLevelId;
	}

	public String getParamValue() {
		return this.paramValue;
	}

	public void setParamValue(String newParamValue) {
		this.paramValue = newParamValue;
		// Stores at most the first 64 characters; for example, a 100-character value keeps
		// characters 0 through 63. Null passes through untouched because of the null check.
		if (this.paramValue != null && this.paramValue.length()>64) {
			this.paramValue= this.paramValue.substring(0, 64);
		}	}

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
		// User ids are capped at 32 characters: a value of exactly 32 is kept whole, while one of
		// 33 loses its last character.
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
		// Applies the same 32-character cap as the register user id.
		if (this.lastModifierUserId != null && this.lastModifierUserId.length()>32) {
			this.lastModifierUserId= this.lastModifierUserId.substring(0, 32);
		}	}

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

	@Override
	public UserDto getRegisterUser() {
		return this.registerUser;
	}

	@Override
	public void setRegisterUser(UserDto newRegisterUser) {
		this.registerUser = newRegisterUser;
	}

	@Override
	public UserDto getLastModifierUser() {
		return this.lastModifierUser;
	}

	@Override
	public void setLastModifierUser(UserDto newLastModifierUser) {
		this.lastModifierUser = newLastModifierUser;
	}

	public CatalogValueDTO getParamTypeValue() {
		return this.paramTypeValue;
	}

	public void setParamTypeValue(CatalogValueDTO newParamTypeValue) {
		this.paramTypeValue = newParamTypeValue;
	}

	public ReassignmentConfigurationDTO getReassigmentConfiguration() {
		return reassigmentConfiguration;
	}

	public void setReassigmentConfiguration(ReassignmentConfigurationDTO newReassigmentConfiguration) {
		this.reassigmentConfiguration = newReassigmentConfiguration;
	}

}
