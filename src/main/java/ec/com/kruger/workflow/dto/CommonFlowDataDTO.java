package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.workflow.dto.id.FlowDataID;

/**
 * Flow data shared by the flow summaries (FlowDataDTO) and the activity summaries
 * (ActivityFlowDataDTO): the flow key, its names and the user the data is read for.
 */
@SuppressWarnings("serial")
public class CommonFlowDataDTO extends SearchDTO {

	/**
	 * The id starts null; callers set a new FlowDataID before filling it.
	 */
	private FlowDataID id;

	private String name;

	private String shortName;

	private String description;

	/**
	 * User whose worklist the data belongs to.
	 */
	private String participantUserId;

	/**
	 * Returns null until setId runs, so code reading the company or flow id must check it first.
	 */
	public FlowDataID getId() {
		return id;
	}

	public void setId(FlowDataID id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getParticipantUserId() {
		return participantUserId;
	}

	/**
	 * A user id held as a String, the same kind of value WorkItemH compares with
	 * ownerParticipant.participantUserId.
	 */
	public void setParticipantUserId(String participantUserId) {
		this.participantUserId = participantUserId;
	}

}
