/*
 * Holds four key values linking an activity to a participant hierarchy: a company and a number for
 * the activity, and a company and a number for the hierarchy, each null until its setter runs.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class ActivityParticipantHierarchyDataID implements Serializable {

    private Integer activityCompanyId;
    private Long activityId;
    /**
     * Held as a String while the activity company number is an Integer, so both the getter and the
     * setter for it work with text.
     */
    private String participantHierarchyCompanyId;
    private Long participantHierarchyId;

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

    public String getParticipantHierarchyCompanyId() {
        return participantHierarchyCompanyId;
    }

    public void setParticipantHierarchyCompanyId(String participantHierarchyCompanyId) {
        this.participantHierarchyCompanyId = participantHierarchyCompanyId;
    }

    public Long getParticipantHierarchyId() {
        return participantHierarchyId;
    }

    public void setParticipantHierarchyId(Long participantHierarchyId) {
        this.participantHierarchyId = participantHierarchyId;
    }

}
