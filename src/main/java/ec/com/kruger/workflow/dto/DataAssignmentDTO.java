/*
 * Serializable carrier of the current assignment context: users, time, data key, relation code
 * values, the transition's name and relation code, and a participant user id. It has no logic.
 * Each setter keeps the reference passed in and each getter returns that same object, so changes
 * made through a returned collection or map show in this instance.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO.RelationCodeType;
import ec.com.smx.framework.security.dto.UserDto;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class DataAssignmentDTO implements Serializable {

    private Collection<UserDto>                                 currentUsers;
    private TimeValueDTO                            currentTime;
    /**
     * Structured data key, which builds its label-and-value message from its own entries.
     */
    private DataKeyStructureDTO                        currentDataKey;
    /**
     * Keyed by RelationCodeType, the same shape that DataKeyDTO.setRelationCodeValues accepts; in
     * that method a null value causes a throw.
     */
    private Map<RelationCodeType, String>           currentRelationCodeValues;
    private String                                  transitionName;
    private String                                  participantUserId;
    /**
     * Plain string kept apart from transitionName; nothing here relates the two.
     */
    private String                                  transitionRelationCode;
    
    public DataKeyStructureDTO getCurrentDataKey() {
		return currentDataKey;
	}
	public void setCurrentDataKey(DataKeyStructureDTO currentDataKey) {
		this.currentDataKey = currentDataKey;
	}
	public Map<RelationCodeType, String> getCurrentRelationCodeValues() {
		return currentRelationCodeValues;
	}
	public void setCurrentRelationCodeValues(Map<RelationCodeType, String> currentRelationCodeValues) {
		this.currentRelationCodeValues = currentRelationCodeValues;
	}
	public TimeValueDTO getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(TimeValueDTO currentTime) {
		this.currentTime = currentTime;
	}
	public Collection<UserDto> getCurrentUsers() {
		return currentUsers;
	}
	public void setCurrentUsers(Collection<UserDto> currentUsers) {
		this.currentUsers = currentUsers;
	}
	public String getTransitionName() {
		return transitionName;
	}
	public void setTransitionName(String transitionName) {
		this.transitionName = transitionName;
	}
    public String getParticipantUserId() {
        return participantUserId;
    }
    public void setParticipantUserId(String participantUserId) {
        this.participantUserId = participantUserId;
    }
    public String getTransitionRelationCode() {
        return transitionRelationCode;
    }
    public void setTransitionRelationCode(String transitionRelationCode) {
        this.transitionRelationCode = transitionRelationCode;
    }
    
}
