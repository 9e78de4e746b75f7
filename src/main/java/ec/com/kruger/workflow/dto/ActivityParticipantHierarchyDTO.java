/*
 * Joins one ActivityDTO to one ParticipantHierarchyDTO as an audited bean keyed by an
 * ActivityParticipantHierarchyID. The id is created with the object, so getId returns a non-null
 * value unless setId is given null. Both related DTOs start null and are held as plain references.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.dto.id.ActivityParticipantHierarchyID;
import ec.com.smx.framework.security.dto.UserDto;

@SuppressWarnings("serial")
public class ActivityParticipantHierarchyDTO extends AuditDTO<UserDto> {

    @IdField
    private ActivityParticipantHierarchyID id = new ActivityParticipantHierarchyID();

    private ParticipantHierarchyDTO participantHierarchy;

    private ActivityDTO activity;

    /**
     * @return the id
     */
    @Override
    public ActivityParticipantHierarchyID getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(ActivityParticipantHierarchyID id) {
        this.id = id;
    }

    /**
     * @return the activity
     */
    public ActivityDTO getActivity() {
        return activity;
    }

    /**
     * @param activity the activity to set
     */
    public void setActivity(ActivityDTO activity) {
        this.activity = activity;
    }

    /**
     * @return the participantHierarchy
     */
    public ParticipantHierarchyDTO getParticipantHierarchy() {
        return participantHierarchy;
    }

    /**
     * @param participantHierarchy the participantHierarchy to set
     */
    public void setParticipantHierarchy(ParticipantHierarchyDTO participantHierarchy) {
        this.participantHierarchy = participantHierarchy;
    }


}
