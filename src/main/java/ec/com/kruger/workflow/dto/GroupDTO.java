/*
 * Links a group to its participants through ParticipantGroupDTO objects and lets callers work with
 * either those links or the bare participants. getParticipants unwraps the links into a new
 * ordered set. setParticipants wraps each given participant in a new link that points back to this
 * group and adds it to the existing link set.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.GroupID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class GroupDTO extends CatalogDTO<UserDto> {

    /**
     * The key is created on construction, so getId returns a non-null GroupID unless setId is
     * passed null.
     */
    @IdField
    private GroupID id = new GroupID();
    private Set<ParticipantHierarchyLevelDTO> participantsHierarchyLevelsFrom;
    private Set<ParticipantGroupDTO> participantsGroup;
    private Set<TransitionParticipantGroupForViewDTO> transitionParticipantGroupForView;

    public Set<ParticipantGroupDTO> getParticipantsGroup() {
        return participantsGroup;
    }

    public void setParticipantsGroup(Set<ParticipantGroupDTO> participantsGroup) {
        this.participantsGroup = participantsGroup;
    }

    @Override
    public GroupID getId() {
        return id;
    }

    public void setId(GroupID id) {
        this.id = id;
    }

    public Set<ParticipantHierarchyLevelDTO> getParticipantsHierarchyLevelsFrom() {
        return participantsHierarchyLevelsFrom;
    }

    public void setParticipantsHierarchyLevelsFrom(Set<ParticipantHierarchyLevelDTO> participantsHierarchyLevelsFrom) {
        this.participantsHierarchyLevelsFrom = participantsHierarchyLevelsFrom;
    }

    public Set<TransitionParticipantGroupForViewDTO> getTransitionParticipantGroupForView() {
        return transitionParticipantGroupForView;
    }

    public void setTransitionParticipantGroupForView(Set<TransitionParticipantGroupForViewDTO> transitionParticipantGroupForView) {
        this.transitionParticipantGroupForView = transitionParticipantGroupForView;
    }

    /**
     * Builds a new LinkedHashSet on every call, in the iteration order of participantsGroup.
     * Adding to the returned set does not change the group, and links holding participants that
     * ParticipantDTO treats as equal end up as a single entry.
     */
    public Set<ParticipantDTO> getParticipants() {
        Set<ParticipantDTO> participants = new LinkedHashSet<ParticipantDTO>();
        // Returns null, not an empty set, when no link set has been assigned, so callers must
        // check for null.
        if (this.participantsGroup == null) {
            return null;
        } else {
            for (ParticipantGroupDTO currentParticipant : this.participantsGroup) {
                participants.add(currentParticipant.getParticipant());
            }
        }
        return participants;
    }

    /**
     * Adds to the existing links instead of replacing them. For example, two participants given to
     * a group with no links produce a new HashSet with two links, each pointing back to this
     * group. A null collection throws NullPointerException when its iterator is requested.
     */
    public void setParticipants(Set<ParticipantDTO> participantCollection) {
        ParticipantDTO currentParticipant;
        ParticipantGroupDTO participants;

        for (Iterator<ParticipantDTO> it = participantCollection.iterator(); it.hasNext();) {
            currentParticipant = it.next();
            participants = new ParticipantGroupDTO();
            participants.setParticipant(currentParticipant);
            // The back reference means the group and each new link refer to each other.
            participants.setGroup(this);

            // The set is created only when the first participant arrives, so an empty collection
            // leaves participantsGroup null.
            if (this.participantsGroup == null) {
                this.participantsGroup = new HashSet<ParticipantGroupDTO>();
                this.participantsGroup.add(participants);
            } else {
                this.participantsGroup.add(participants);
            }
        }
    }
}
