/*
 * Holds a company number, an event list number and an event number in one serializable object,
 * each null until set.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class EventListEventID implements Serializable {

    /**
     * Fixed stream version, kept constant so compatible changes to the class do not break reading
     * older serialized data.
     */
    private static final long serialVersionUID = 3550690790969177283L;
    private Integer companyId;
    private Long eventListId;
    private Long eventId;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Long getEventListId() {
        return eventListId;
    }

    public void setEventListId(Long eventListId) {
        this.eventListId = eventListId;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

}
