/*
 * Holds four key values linking an activity to a participant hierarchy, each side carrying its own
 * Integer company number and its own Long number, all null until set through the setters.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ActivityParticipantHierarchyID implements Serializable {

    private Integer activityCompanyId;
    private Long participantHierarchyId;
    private Long activityId;
    /**
     * Separate from activityCompanyId, so the activity side and the hierarchy side can hold
     * different company numbers.
     */
    private Integer participantHierarchyCompanyId;

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Long getParticipantHierarchyId() {
        return participantHierarchyId;
    }

    public void setParticipantHierarchyId(Long participantHierarchyId) {
        this.participantHierarchyId = participantHierarchyId;
    }

    public Integer getActivityCompanyId() {
        return activityCompanyId;
    }

    public void setActivityCompanyId(Integer activityCompanyId) {
        this.activityCompanyId = activityCompanyId;
    }

    public Integer getParticipantHierarchyCompanyId() {
        return participantHierarchyCompanyId;
    }

    public void setParticipantHierarchyCompanyId(Integer participantHierarchyCompanyId) {
        this.participantHierarchyCompanyId = participantHierarchyCompanyId;
    }

}
