/*
 * Groups the data for one activity assignment into a serializable bean: a collection of
 * participants, a participant hierarchy structure, a time value and an isSameParticipant flag.
 * Every field starts null. The setters store the caller's reference without copying it.
 */
package ec.com.kruger.workflow.dto;

import java.io.Serializable;
import java.util.Collection;

public class ActivityAssignmentDTO implements Serializable {
    /**
     * The same collection is stored and returned, so anything a caller adds through the getter
     * shows up in this object.
     */
    private Collection<ParticipantDTO> participants;
    private ParticipantHierarchyStructureDTO participantHierarchyStructure;
    private TimeValueDTO timeValue;
    /**
     * A boxed Boolean has three states: null until set, then true or false. Code that unboxes it
     * must handle null first.
     */
    private Boolean isSameParticipant;

    public Collection<ParticipantDTO> getParticipants() {
        return participants;
    }

    public void setParticipants(Collection<ParticipantDTO> participants) {
        this.participants = participants;
    }

    public TimeValueDTO getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(TimeValueDTO timeValue) {
        this.timeValue = timeValue;
    }

    public ParticipantHierarchyStructureDTO getParticipantHierarchyStructure() {
        return participantHierarchyStructure;
    }

    public void setParticipantHierarchyStructure(ParticipantHierarchyStructureDTO participantHierarchyStructure) {
        this.participantHierarchyStructure = participantHierarchyStructure;
    }

	/**
	 * @return the isSameParticipant
	 */
	public Boolean getIsSameParticipant() {
		return isSameParticipant;
	}

	/**
	 * @param isSameParticipant the isSameParticipant to set
	 */
	public void setIsSameParticipant(Boolean isSameParticipant) {
		this.isSameParticipant = isSameParticipant;
	}

}
