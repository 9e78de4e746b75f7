/*
 * Pairs a company number with an event list number as a mutable serializable holder whose fields
 * start as null.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class EventListID implements Serializable {

    private Integer companyId;
    private Long eventListId;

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

}
