/*
 * Links a transition to a participant and to a participant hierarchy level under a composite id.
 * The id object exists from construction on, and every other accessor just stores or returns the
 * related object it names.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.TransitionParticipantHierarchyLevelID;
import ec.com.smx.framework.security.dto.UserDto;

public class TransitionParticipantHierarchyLevelDTO extends
		CatalogDTO<UserDto> {

	/**
	 * Created with the instance, so getId returns a usable id unless setId is later given null.
	 */
	@IdField
	private TransitionParticipantHierarchyLevelID id = new TransitionParticipantHierarchyLevelID();

	// Related fields
	private ParticipantDTO participant;

	private TransitionDTO transition;
	private ParticipantHierarchyLevelDTO participantHierarchyLevel;

	@Override
	public TransitionParticipantHierarchyLevelID getId() {
		return id;
	}

	public void setId(
			TransitionParticipantHierarchyLevelID id) {
		this.id = id;
	}

	public ParticipantDTO getParticipant() {
		return participant;
	}

	public void setParticipant(
			ParticipantDTO participant) {
		this.participant = participant;
	}

	public TransitionDTO getTransition() {
		return transition;
	}

	public void setTransition(TransitionDTO transition) {
		this.transition = transition;
	}

	public ParticipantHierarchyLevelDTO getParticipantHierarchyLevel() {
		return participantHierarchyLevel;
	}

	public void setParticipantHierarchyLevel(
			ParticipantHierarchyLevelDTO participantHierarchyLevel) {
		this.participantHierarchyLevel = participantHierarchyLevel;
	}

}
