/*
 * Holds an ActivityParticipantHierarchyLevelID together with a time value. The value is kept both
 * as a numeric id and as a TimeValueDTO object. The id is created with the object.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.dto.id.ActivityParticipantHierarchyLevelID;
import ec.com.smx.framework.security.dto.UserDto;

public class ActivityParticipantHierarchyLevelDTO extends AuditDTO<UserDto> {

	public TimeValueDTO getTimeValue() {
		return timeValue;
	}

	public void setTimeValue(TimeValueDTO timeValue) {
		this.timeValue = timeValue;
	}

	private ActivityParticipantHierarchyLevelID id = new ActivityParticipantHierarchyLevelID();

	/**
	 * Set separately from timeValue. Neither setter changes the other field, so the two can
	 * disagree.
	 */
	private Long timeValueId;

	private TimeValueDTO timeValue;

	/**
	 * @return the id
	 */
	@Override
	public ActivityParticipantHierarchyLevelID getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(ActivityParticipantHierarchyLevelID id) {
		this.id = id;
	}

	public Long getTimeValueId() {
		return timeValueId;
	}

	public void setTimeValueId(Long timeValueId) {
		this.timeValueId = timeValueId;
	}
}
