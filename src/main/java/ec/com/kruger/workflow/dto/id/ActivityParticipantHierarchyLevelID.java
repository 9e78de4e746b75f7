/*
 * Holds five key values that point from an activity to one level inside a participant hierarchy:
 * the activity's company and number, the hierarchy's company and number, and the level number.
 * Each is a nullable wrapper set on its own, so an instance stays partly filled until every setter
 * has run.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ActivityParticipantHierarchyLevelID implements Serializable {

    private Integer activityCompanyId;
    private Long activityId;
    private Integer participantHierarchyCompanyId;
    private Long participantHierarchyId;
    /**
     * Level number; the one part not also carried by the four-part activity-to-hierarchy holder,
     * whose other four fields have the same types.
     */
    private Long participantHierarchyLevelId;

    public Long getParticipantHierarchyLevelId() {
        return participantHierarchyLevelId;
    }

    public void setParticipantHierarchyLevelId(Long participantHierarchyLevelId) {
        this.participantHierarchyLevelId = participantHierarchyLevelId;
    }

    public Integer getActivityCompanyId() {
        return activityCompanyId;
    }

    public void setActivityCompanyId(Integer activityCompanyId) {
        this.activityCompanyId = activityCompanyId;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Integer getParticipantHierarchyCompanyId() {
        return participantHierarchyCompanyId;
    }

    public void setParticipantHierarchyCompanyId(Integer participantHierarchyCompanyId) {
        this.participantHierarchyCompanyId = participantHierarchyCompanyId;
    }

    public Long getParticipantHierarchyId() {
        return participantHierarchyId;
    }

    public void setParticipantHierarchyId(Long participantHierarchyId) {
        this.participantHierarchyId = participantHierarchyId;
    }

}
