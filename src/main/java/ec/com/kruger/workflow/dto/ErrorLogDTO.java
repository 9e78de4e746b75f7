/*
 * Records one workflow error: the process code and flow draft it happened in, the participant and
 * participant user involved, and a short and a long text describing it. All fields are plain
 * strings with no defaults or length checks, filled through setters.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.ErrorLogID;
import ec.com.smx.framework.security.dto.UserDto;

public class ErrorLogDTO extends CatalogDTO<UserDto> {

    /**
     * Unlike most other DTOs here, the key is not created eagerly, so getId returns null until
     * setId is called.
     */
    @IdField
    private ErrorLogID id;
    
    private String processCode;
    
    private String flowDraftId;
    
    /**
     * Both texts are stored as given; nothing here derives shortText from largeText or caps either
     * length.
     */
    private String shortText;
    
    private String largeText;
    
    private String participantId;
    
    private String participantUserId;

    public String getProcessCode() {
		return processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public String getShortText() {
		return shortText;
	}

	public void setShortText(String shortText) {
		this.shortText = shortText;
	}

	public String getLargeText() {
		return largeText;
	}

	public void setLargeText(String largeText) {
		this.largeText = largeText;
	}

	public String getParticipantId() {
		return participantId;
	}

	public void setParticipantId(String participantId) {
		this.participantId = participantId;
	}

	public String getParticipantUserId() {
		return participantUserId;
	}

	public void setParticipantUserId(String participantUserId) {
		this.participantUserId = participantUserId;
	}

	public String getFlowDraftId() {
		return flowDraftId;
	}

	public void setFlowDraftId(String flowDraftId) {
		this.flowDraftId = flowDraftId;
	}

	@Override
    public ErrorLogID getId() {
        return id;
    }

    public void setId(ErrorLogID id) {
        this.id = id;
    }

}
