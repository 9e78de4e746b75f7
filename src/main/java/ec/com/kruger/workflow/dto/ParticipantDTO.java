/*
 * Describes a workflow participant: the user acting in it, a backup user, its group memberships,
 * its work items, its child participants and its links to hierarchy levels and transitions. It is
 * a mutable bean on CatalogDTO. Its collections are stored and returned by reference, so changes
 * made through a returned set are seen by this object. Its only derived value is getGroups, which
 * turns the membership set into a list of group ids.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyLevelID;
import ec.com.kruger.workflow.dto.id.ParticipantID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * DTO that represents a workflow participant.
 * 
 */
public class ParticipantDTO extends CatalogDTO<UserDto> {

	@IdField
	private ParticipantID id;

	/**
	 * The user id and the UserDto of the participant, and of its backup, are separate fields;
	 * setting an id neither loads nor changes the matching UserDto.
	 */
	private String participantUserId;

	private String participantUserIdBackup;

	private UserDto participantUser;

	private UserDto participantUserBackUp;

	/**
	 * Left null until it is set, unlike hasAssigned, so callers that unbox it to a boolean must
	 * handle null first.
	 */
	private Boolean isHierarchyParticipant;

	private Set<WorkItemDTO> worklist;

	/**
	 * Stored as given; it is not checked against the levels in
	 * participantTransitionParticipantHierarchyLevel.
	 */
	private ParticipantHierarchyLevelID currentParticipantHierarchyLevelID;

	private Collection<ParticipantDTO> childParticipants;

	/**
	 * Defaults to FALSE, so a new participant reads as not assigned without any setter call.
	 */
	private Boolean hasAssigned = Boolean.FALSE;
	
	private Set<ParticipantGroupDTO> groupsParticipant;
	
	private Set<TransitionParticipantHierarchyLevelDTO> participantTransitionParticipantHierarchyLevel;
	
	private Set<TransitionParticipantGroupForViewDTO> transitionParticipantGroupForView;
	
	private String signature;
	
	private Boolean showEndNotification;

	/**
	 * Constructor
	 */
	public ParticipantDTO() {
		// Gives each new participant its own empty ParticipantID, so getId stays non-null until
		// setId(null) is called.
		id = new ParticipantID();
	}

	@Override
	public ParticipantID getId() {
		return this.id;
	}

	/**
	 * @return the groupsParticipant
	 */
	public Set<ParticipantGroupDTO> getGroupsParticipant() {
		return groupsParticipant;
	}

	/**
	 * @param groupsParticipant
	 *            the groupsParticipant to set
	 */
	public void setGroupsParticipant(Set<ParticipantGroupDTO> groupsParticipant) {
		this.groupsParticipant = groupsParticipant;
	}

	/**
	 * Sets the id
	 * 
	 * @see ParticipantDTO#id
	 */
	public void setId(ParticipantID id) {
		this.id = id;
	}

	public String getParticipantUserId() {
		return participantUserId;
	}

	public void setParticipantUserId(String participantUserId) {
		this.participantUserId = participantUserId;
	}

	public UserDto getParticipantUser() {
		return participantUser;
	}

	public void setParticipantUser(UserDto participantUser) {
		this.participantUser = participantUser;
	}

	public UserDto getParticipantUserBackUp() {
		return participantUserBackUp;
	}

	public void setParticipantUserBackUp(UserDto participantUserBackUp) {
		this.participantUserBackUp = participantUserBackUp;
	}

	public Boolean getIsHierarchyParticipant() {
		return isHierarchyParticipant;
	}

	public void setIsHierarchyParticipant(Boolean isHierarchyParticipant) {
		this.isHierarchyParticipant = isHierarchyParticipant;
	}

	public ParticipantHierarchyLevelID getCurrentParticipantHierarchyLevelID() {
		return currentParticipantHierarchyLevelID;
	}

	public void setCurrentParticipantHierarchyLevelID(ParticipantHierarchyLevelID currentParticipantHierarchyLevelID) {
		this.currentParticipantHierarchyLevelID = currentParticipantHierarchyLevelID;
	}

	public Collection<ParticipantDTO> getChildParticipants() {
		return childParticipants;
	}

	public void setChildParticipants(Collection<ParticipantDTO> childParticipants) {
		this.childParticipants = childParticipants;
	}

	public Boolean getHasAssigned() {
		return hasAssigned;
	}

	public void setHasAssigned(Boolean hasAssigned) {
		this.hasAssigned = hasAssigned;
	}

	public Set<WorkItemDTO> getWorklist() {
		return worklist;
	}

	public void setWorklist(Set<WorkItemDTO> worklist) {
		this.worklist = worklist;
	}

	public String getParticipantUserIdBackup() {
		return participantUserIdBackup;
	}

	public void setParticipantUserIdBackup(String participantUserIdBackup) {
		this.participantUserIdBackup = participantUserIdBackup;
	}

	public Set<TransitionParticipantHierarchyLevelDTO> getParticipantTransitionParticipantHierarchyLevel() {
		return participantTransitionParticipantHierarchyLevel;
	}

	public void setParticipantTransitionParticipantHierarchyLevel(
			Set<TransitionParticipantHierarchyLevelDTO> participantTransitionParticipantHierarchyLevel) {
		this.participantTransitionParticipantHierarchyLevel = participantTransitionParticipantHierarchyLevel;
	}

	public Set<TransitionParticipantGroupForViewDTO> getTransitionParticipantGroupForView() {
		return transitionParticipantGroupForView;
	}

	public void setTransitionParticipantGroupForView(
			Set<TransitionParticipantGroupForViewDTO> transitionParticipantGroupForView) {
		this.transitionParticipantGroupForView = transitionParticipantGroupForView;
	}

	/**
	 * @return the signature
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * @param signature
	 *            the signature to set
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * @return the group ids of the participant's groups
	 */
	public Collection<Long> getGroups() {
		// Builds a new list on every call; it is neither cached nor backed by groupsParticipant,
		// so adding to the returned list changes nothing here.
		Collection<Long> groups = new ArrayList<>();
		// Requires groupsParticipant to be set: when it is null this loop throws
		// NullPointerException, and an empty set yields an empty list.
		for (Iterator<ParticipantGroupDTO> iterator = groupsParticipant.iterator(); iterator.hasNext();) {
			ParticipantGroupDTO currentParticipant = iterator.next();
			// Ids are copied in the set's iteration order and duplicates are kept; for example,
			// two memberships that both have group id 7 give [7, 7].
			groups.add(currentParticipant.getGroupId());
		}
		return groups;
	}

	public Boolean getShowEndNotification() {
		return showEndNotification;
	}

	public void setShowEndNotification(Boolean showEndNotification) {
		this.showEndNotification = showEndNotification;
	}

}
