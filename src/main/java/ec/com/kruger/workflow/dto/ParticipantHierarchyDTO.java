/*
 * Defines a participant hierarchy tied to a swim lane and a relation code, together with its
 * levels and the activities that use it, as a mutable bean on CatalogDTO. Each of the swim lane
 * and relation code links is held both as an id and as an object, and the setters never
 * synchronise the two.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Set;

/**
 * Class that represents the Participant Hierarchy definition.
 * 
 * 
 */
public class ParticipantHierarchyDTO extends CatalogDTO<UserDto> {
	/**
	 * Created with the instance, so getId is non-null on a fresh object.
	 */
	@IdField
	private ParticipantHierarchyID id = new ParticipantHierarchyID();

	/**
	 * Set separately from swimLane; a caller that loads swimLane must also set this id if other
	 * code reads it.
	 */
	private Long swimLaneId;

	private SwimLaneDTO swimLane;

	/**
	 * Stored as the caller's set, by reference.
	 */
	private Set<ParticipantHierarchyLevelDTO> participantHierarchyLevels;
	
	/**
	 * Follows the same id-and-object split as the swim lane, paired with relationCodeRelated.
	 */
	private Long relationCodeId;
	
	private RelationCodeDTO relationCodeRelated;
	
	/**
	 * Held by reference like the levels, so the getter returns the same set that was passed in.
	 */
	private Set<ActivityParticipantHierarchyDTO> activitiesParticipantHierarchy;
	
	
	/**
	 * @return the relationCodeRelated
	 */
	public RelationCodeDTO getRelationCodeRelated() {
		return relationCodeRelated;
	}
	
	/**
	 * @return the activitiesParticipantHierarchy
	 */
	public Set<ActivityParticipantHierarchyDTO> getActivitiesParticipantHierarchy() {
		return activitiesParticipantHierarchy;
	}

	/**
	 * @param activitiesParticipantHierarchy
	 *            the activitiesParticipantHierarchy to set
	 */
	public void setActivitiesParticipantHierarchy(
			Set<ActivityParticipantHierarchyDTO> activitiesParticipantHierarchy) {
		this.activitiesParticipantHierarchy = activitiesParticipantHierarchy;
	}

	/**
	 * @param relationCodeRelated
	 *            the relationCodeRelated to set
	 */
	public void setRelationCodeRelated(RelationCodeDTO relationCodeRelated) {
		this.relationCodeRelated = relationCodeRelated;
	}

	public Long getRelationCodeId() {
		return relationCodeId;
	}

	public void setRelationCodeId(Long relationCodeId) {
		this.relationCodeId = relationCodeId;
	}

	@Override
	public ParticipantHierarchyID getId() {
		return id;
	}

	public void setId(ParticipantHierarchyID id) {
		this.id = id;
	}

	public Long getSwimLaneId() {
		return swimLaneId;
	}

	public void setSwimLaneId(Long swimLaneId) {
		this.swimLaneId = swimLaneId;
	}

	public Set<ParticipantHierarchyLevelDTO> getParticipantHierarchyLevels() {
		return participantHierarchyLevels;
	}

	public void setParticipantHierarchyLevels(Set<ParticipantHierarchyLevelDTO> participantHierarchyLevels) {
		this.participantHierarchyLevels = participantHierarchyLevels;
	}

	public SwimLaneDTO getSwimLane() {
		return swimLane;
	}

	public void setSwimLane(SwimLaneDTO swimLane) {
		this.swimLane = swimLane;
	}

}
