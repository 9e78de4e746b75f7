/*
 * Holds five key values: a company number and a number for the event, a second company number on
 * the email side, and two text parts, a system identifier and an event code. The String parts are
 * stored exactly as passed, and every field may be null until its setter runs.
 */
package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

public class EmailEventID implements Serializable {

    private Integer eventCompanyId;
    private Long eventId;
    private Integer emailCompanyId;
    private String systemId;
    private String eventCode;

    public Integer getEmailCompanyId() {
        return emailCompanyId;
    }

    public void setEmailCompanyId(Integer emailCompanyId) {
        this.emailCompanyId = emailCompanyId;
    }

    public String getEventCode() {
    	return eventCode;
    }
    
    public void setEventCode(String eventCode) {
    	this.eventCode = eventCode;
    }

    public Integer getEventCompanyId() {
        return eventCompanyId;
    }

    public void setEventCompanyId(Integer eventCompanyId) {
        this.eventCompanyId = eventCompanyId;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

}
