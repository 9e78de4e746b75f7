package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.ParticipantGroupID;
import ec.com.smx.framework.security.dto.UserDto;

/**
 * Membership of a participant in a group, carrying both the plain ids and the related objects.
 * The related objects are held by reference and not kept in step with groupId and participantId.
 */
public class ParticipantGroupDTO extends CatalogDTO<UserDto> {

	/**
	 * Starts as an empty id, so callers can fill its parts right after the constructor.
	 */
	@IdField
	private ParticipantGroupID id = new ParticipantGroupID();

	private Long groupId;

	private Long participantId;

	/**
	 * Position of the participant within the group.
	 */
	private Integer orderInGroup;

	private GroupDTO group;

	private ParticipantDTO participant;

	@Override
	public ParticipantGroupID getId() {
		return id;
	}

	/**
	 * A null argument replaces the empty id built at construction, so getId can then return null.
	 */
	public void setId(ParticipantGroupID id) {
		this.id = id;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getParticipantId() {
		return participantId;
	}

	public void setParticipantId(Long participantId) {
		this.participantId = participantId;
	}

	/**
	 * An Integer, so null means no position; nothing here checks for gaps or repeated positions in
	 * a group.
	 */
	public Integer getOrderInGroup() {
		return orderInGroup;
	}

	public void setOrderInGroup(Integer orderInGroup) {
		this.orderInGroup = orderInGroup;
	}

	public GroupDTO getGroup() {
		return group;
	}

	/**
	 * Only the reference is stored; groupId keeps its old value.
	 */
	public void setGroup(GroupDTO group) {
		this.group = group;
	}

	public ParticipantDTO getParticipant() {
		return participant;
	}

	public void setParticipant(ParticipantDTO participant) {
		this.participant = participant;
	}

}
