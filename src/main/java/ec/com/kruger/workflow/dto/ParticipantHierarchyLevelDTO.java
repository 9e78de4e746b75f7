/*
 * Describes one level of a participant hierarchy: the group acting at it, its level number,
 * whether it is the last level, a time value, and its links to activities and transitions. It
 * extends AuditDTO rather than CatalogDTO. Most members store values as given.
 * getLiteralAssignedTime derives readable text from timeValue on first use and caches it in
 * literalAssignedTime, which setLiteralAssignedTime can overwrite.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.TimeValueCalendar;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyLevelID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Set;

/**
 * DTO that contains all required attributes of Participant Hierarchy Level
 * object.<br/>
 * 
 */
public class ParticipantHierarchyLevelDTO extends AuditDTO<UserDto> {

	/**
	 * Eagerly created, so a new level has a non-null key.
	 */
	@IdField
	private ParticipantHierarchyLevelID id = new ParticipantHierarchyLevelID();

	private Long participantHierarchyId;

	private Long groupId;

	/**
	 * Holds only an id; getLiteralAssignedTime reads the timeValue object, so setting this id
	 * alone leaves the literal text unaffected.
	 */
	private Long timeValueId;

	/**
	 * A numeric amount stored as given; no member here converts it or checks it against timeValue.
	 */
	private Double activityTimeValue;

	private Integer level;

	private Boolean isLastLevel;

	private GroupDTO group;

	private ParticipantHierarchyDTO participantHierarchy;

	private TimeValueDTO timeValue;

	private Set<ActivityParticipantHierarchyLevelDTO> activityParticipantHierarchyLevel;

	/**
	 * Cache for getLiteralAssignedTime, where null means the text has not been computed yet.
	 */
	private String literalAssignedTime;
	
	private Set<TransitionParticipantHierarchyLevelDTO> participantHierarchyLevelTransition;
	
	

	@Override
	public ParticipantHierarchyLevelID getId() {
		return id;
	}

	public void setId(ParticipantHierarchyLevelID id) {
		this.id = id;
	}

	public Double getActivityTimeValue() {
		return activityTimeValue;
	}

	public void setActivityTimeValue(Double activityTimeValue) {
		this.activityTimeValue = activityTimeValue;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Long getParticipantHierarchyId() {
		return participantHierarchyId;
	}

	public void setParticipantHierarchyId(Long participantHierarchyId) {
		this.participantHierarchyId = participantHierarchyId;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getTimeValueId() {
		return timeValueId;
	}

	public void setTimeValueId(Long timeValueId) {
		this.timeValueId = timeValueId;
	}

	public GroupDTO getGroup() {
		return group;
	}

	public void setGroup(GroupDTO group) {
		this.group = group;
	}

	public TimeValueDTO getTimeValue() {
		return timeValue;
	}

	public void setTimeValue(TimeValueDTO timeValue) {
		this.timeValue = timeValue;
	}

	public ParticipantHierarchyDTO getParticipantHierarchy() {
		return participantHierarchy;
	}

	public void setParticipantHierarchy(ParticipantHierarchyDTO participantHierarchy) {
		this.participantHierarchy = participantHierarchy;
	}

	public Boolean getIsLastLevel() {
		return isLastLevel;
	}

	public void setIsLastLevel(Boolean isLastLevel) {
		this.isLastLevel = isLastLevel;
	}

	/**
	 * Lazily builds the literal text of the assigned time; falls back to an
	 * empty string when it cannot be computed.
	 */
	public String getLiteralAssignedTime() {
		// Only a null cache triggers work, so once any value is stored, including the fallback,
		// later calls return it even if timeValue changes; setLiteralAssignedTime(null) forces a
		// recomputation.
		if (literalAssignedTime == null)
			try {
				// Any exception other than WorkflowException passes out of the method and leaves
				// the cache null, so the next call tries again.
				literalAssignedTime = TimeValueCalendar.getInstance().getLiteralTime(this.timeValue);
			}catch(WorkflowException e) {
				// The failure is logged once per computation; because the fallback is then cached,
				// repeated calls do not log again.
				WorkflowLogger.LOG.error(":.Error ",e);
				literalAssignedTime = "";
			}
		  return literalAssignedTime;
	}

	public void setLiteralAssignedTime(String literalAssignedTime) {
		this.literalAssignedTime = literalAssignedTime;
	}

	/**
	 * @return the activityParticipantHierarchyLevel
	 */
	public Set<ActivityParticipantHierarchyLevelDTO> getActivityParticipantHierarchyLevel() {
		return activityParticipantHierarchyLevel;
	}

	/**
	 * @param activityParticipantHierarchyLevel
	 *            the activityParticipantHierarchyLevel to set
	 */
	public void setActivityParticipantHierarchyLevel(
			Set<ActivityParticipantHierarchyLevelDTO> activityParticipantHierarchyLevel) {
		this.activityParticipantHierarchyLevel = activityParticipantHierarchyLevel;
	}

	/**
	 * @return the participantHierarchyLevelTransition
	 */
	public Set<TransitionParticipantHierarchyLevelDTO> getParticipantHierarchyLevelTransition() {
		return participantHierarchyLevelTransition;
	}

	/**
	 * @param participantHierarchyLevelTransition
	 *            the participantHierarchyLevelTransition to set
	 */
	public void setParticipantHierarchyLevelTransition(
			Set<TransitionParticipantHierarchyLevelDTO> participantHierarchyLevelTransition) {
		this.participantHierarchyLevelTransition = participantHierarchyLevelTransition;
	}

	
}
