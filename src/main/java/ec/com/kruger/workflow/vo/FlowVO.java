package ec.com.kruger.workflow.vo;

import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;

import java.io.Serializable;
import java.util.List;

/**
 * <b> Contenedor general del flujo </b>: the flow to create, its activities in the order they are
 * drawn, and the participant who builds it. It is the input of the basic flow and notification
 * wizards.
 */
public class FlowVO implements Serializable {

	/**
	 * The flow being created. Every field here is null until set, and each getter returns what was
	 * last set, null included.
	 */
	private FlowDTO flowDTO;
	/**
	 * Activities are looked up by their position in this list, which the dependency strings of
	 * each activity refer to.
	 */
	private List<ActivityVO> activities;
	/**
	 * Participant logged in while the flow is built; its first group's hierarchy is used for the
	 * new activities.
	 */
	private ParticipantDTO loggedParticipantDTO;

	public FlowDTO getFlowDTO() {
		return flowDTO;
	}

	public void setFlowDTO(FlowDTO flowDTO) {
		this.flowDTO = flowDTO;
	}

	public List<ActivityVO> getActivities() {
		return activities;
	}

	/**
	 * The list is stored as given, not copied. Reordering it after the set changes which activity
	 * each dependency string points to.
	 */
	public void setActivities(List<ActivityVO> activities) {
		this.activities = activities;
	}

	public ParticipantDTO getLoggedParticipantDTO() {
		return loggedParticipantDTO;
	}

	public void setLoggedParticipantDTO(ParticipantDTO loggedParticipantDTO) {
		this.loggedParticipantDTO = loggedParticipantDTO;
	}

}
