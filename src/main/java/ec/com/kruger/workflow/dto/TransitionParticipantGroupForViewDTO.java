/*
 * Connects a transition, a participant and a group, holding both the raw ids with an assignment
 * type and the loaded related objects. Accessors only store and return values. The id object is
 * created at construction, and nothing links the scalar ids to the objects.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.TransitionParticipantGroupForViewID;
import ec.com.smx.framework.security.dto.UserDto;

public class TransitionParticipantGroupForViewDTO extends CatalogDTO<UserDto> {
	
	TransitionParticipantGroupForViewID id = new TransitionParticipantGroupForViewID();
	
	/**
	 * These scalar ids are kept apart from the transition, participant and group objects below, so
	 * a caller must set both sides when both are needed.
	 */
	private Long transitionId;
	
	private Long participantId;
	
	private Long groupId;
	
	/**
	 * Held as a bare Long with no matching related object, unlike the three ids above.
	 */
	private Long assignmentType;
	
	/**
	 * These three related fields are package-private, so code in this package can bypass the
	 * setters.
	 */
	TransitionDTO transition;
	
	ParticipantDTO participant;
	
	GroupDTO group;

	@Override
	public TransitionParticipantGroupForViewID getId() {
		return id;
	}

	public void setId(TransitionParticipantGroupForViewID id) {
		this.id = id;
	}

	public Long getTransitionId() {
		return transitionId;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

	public Long getParticipantId() {
		return participantId;
	}

	public void setParticipantId(Long participantId) {
		this.participantId = participantId;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getAssignmentType() {
		return assignmentType;
	}

	public void setAssignmentType(Long assignmentType) {
		this.assignmentType = assignmentType;
	}

	public TransitionDTO getTransition() {
		return transition;
	}

	public void setTransition(TransitionDTO transition) {
		this.transition = transition;
	}

	public ParticipantDTO getParticipant() {
		return participant;
	}

	public void setParticipant(ParticipantDTO participant) {
		this.participant = participant;
	}

	public GroupDTO getGroup() {
		return group;
	}

	public void setGroup(GroupDTO group) {
		this.group = group;
	}
	
}
