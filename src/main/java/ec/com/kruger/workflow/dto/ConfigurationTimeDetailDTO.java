/*
 * One detail row of a time configuration. It links an event list and its parent configuration both
 * by id and by object, and carries a percentage that sets the natural ordering of rows.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.dto.id.ConfigurationTimeDetailID;
import ec.com.smx.framework.security.dto.UserDto;

public class ConfigurationTimeDetailDTO extends AuditDTO<UserDto> implements IParameter, Comparable<ConfigurationTimeDetailDTO> {
	
	@IdField
    private ConfigurationTimeDetailID id;
    private Long configurationTimeId;
    private Long eventListId;
	private EventListDTO eventList;
    private ConfigurationTimeDTO configurationTime;
    /**
     * Boxed value; compareTo unboxes it, so it must be set on every row that gets sorted.
     */
    private Float percentage;
    
    public Long getConfigurationTimeId() {
		return this.configurationTimeId;
	}
	public void setConfigurationTimeId(Long configurationTimeId) {
		this.configurationTimeId = configurationTimeId;
	}
	@Override
    public ConfigurationTimeDetailID getId() {
		return id;
	}
	public void setId(ConfigurationTimeDetailID id) {
		this.id = id;
	}
	public Long getEventListId() {
		return eventListId;
	}
	public void setEventListId(Long eventListId) {
		this.eventListId = eventListId;
	}
	public EventListDTO getEventList() {
		return eventList;
	}
	public void setEventList(EventListDTO eventList) {
		this.eventList = eventList;
	}
	public ConfigurationTimeDTO getConfigurationTime() {
		return configurationTime;
	}
	public void setConfigurationTime(ConfigurationTimeDTO configurationTime) {
		this.configurationTime = configurationTime;
	}
	public Float getPercentage() {
		return percentage;
	}
	public void setPercentage(Float percentage) {
		this.percentage = percentage;
	}

	/**
	 * Orders rows by ascending percentage: 0.25 against 0.5 gives -1, and equal values give 0. A
	 * NaN percentage makes both tests false, so it compares equal to anything. Rows with equal
	 * percentages compare as 0, so a TreeSet keeps only one of them.
	 */
	@Override
	public int compareTo(ConfigurationTimeDetailDTO o) {
		if(this.percentage > o.getPercentage()) return 1;
		if(this.percentage < o.getPercentage()) return -1;
		return 0;
	}
	
}
