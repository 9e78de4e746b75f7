/*
 * Holds one row of a per-activity summary: an ActivityWorkItemDataID, the activity's name,
 * description, order and filter flag, a flow id, a participant user id, a work item count and a
 * selection flag. Unlike the other DTOs here, it extends SearchDTO. Its id also has no
 * initializer, so getId returns null until setId is called. Every field is boxed or a reference,
 * so any value that was never loaded reads as null rather than zero or false.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.workflow.dto.id.ActivityWorkItemDataID;

/***
 * Clase calculada, usada para obtener datos resumidos de la cantidad de workItems
 * agrupados por actividad dentro de un workflow.
 *
 */
public class ActivityWorkItemDataDTO extends SearchDTO {


    private ActivityWorkItemDataID id;
    private String activityName;
    private String activityDescription;
    /**
     * A Long rather than a long, so a row with no order reads as null. Sorting or comparing by it
     * must allow for that.
     */
    private Long activityOrder;
    /**
     * Three states: null, true or false. Unboxing it without a null check throws.
     */
    private Boolean isFilter;
    /**
     * Id workflow.
     */
    private Long flowId;

    /**
     * Participant.
     */
    private String participantUserId;

    /**
     * Numero de registros
     */
    private Long workItemsCount;

    /**
     * Define si la actividad esta seleccionado.
     */
    private Boolean isSelected;


    public ActivityWorkItemDataID getId() {
        return id;
    }

    public void setId(ActivityWorkItemDataID id) {
        this.id = id;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public Boolean getIsFilter() {
        return isFilter;
    }

    public void setIsFilter(Boolean isFilter) {
        this.isFilter = isFilter;
    }

    public Long getFlowId() {
        return flowId;
    }

    public void setFlowId(Long flowId) {
        this.flowId = flowId;
    }

    public String getParticipantUserId() {
        return participantUserId;
    }

    public void setParticipantUserId(String participantUserId) {
        this.participantUserId = participantUserId;
    }

    /**
     * Null until set. Adding or comparing counts must guard against unboxing a null.
     */
    public Long getWorkItemsCount() {
        return workItemsCount;
    }

    public void setWorkItemsCount(Long workItemsCount) {
        this.workItemsCount = workItemsCount;
    }

    /**
     * Starts null, not false, because the field has no initializer.
     */
    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Long getActivityOrder() {
        return activityOrder;
    }

    public void setActivityOrder(Long activityOrder) {
        this.activityOrder = activityOrder;
    }

}
