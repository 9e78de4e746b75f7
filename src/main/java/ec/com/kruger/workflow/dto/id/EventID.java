package ec.com.kruger.workflow.dto.id;

import java.io.Serializable;

/**
 * Identifier pairing a company id with an event id.
 */
public class EventID implements Serializable {

	private Integer companyId;
	/**
	 * Both parts form the key; an event id is looked up together with its company.
	 */
	private Long eventId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getEventId() {
		return eventId;
	}

	public void setEventId(Long eventId) {
		this.eventId = eventId;
	}

}
