/*
 * Holds a historic message instance: a composite key, the system, event and work item identifiers,
 * and links to a subject configuration detail and a log event, with audit fields inherited from
 * AuditDTO. It can be cloned so that the copy gets its own key object. Each identifier field is
 * set separately from its related object.
 */
package ec.com.kruger.workflow.dto.historic;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricMessageInstanceID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.BitacoraEventoDTO;

public class HistoricMessageInstanceDTO extends
		AuditDTO<UserDto> implements Cloneable {
	
	/**
	 * super.clone makes a field-by-field copy, so the copy shares every reference with the
	 * original. The key is then replaced with its own clone, so a change to one key does not reach
	 * the other. Both related objects stay shared. If setId(null) was called earlier,
	 * getId().clone() throws NullPointerException.
	 */
	@Override
	public HistoricMessageInstanceDTO clone() throws CloneNotSupportedException {
		HistoricMessageInstanceDTO clon = null;
		clon = (HistoricMessageInstanceDTO) super.clone();	
		clon.setId(getId().clone());
		return clon;
	}

	/**
	 * Initialized when the object is created, so getId and clone find a key unless setId(null) is
	 * called.
	 */
	@IdField
	private HistoricMessageInstanceID id=new HistoricMessageInstanceID();

	private String systemId;
	
	private String eventCode;
	
	/**
	 * Stored apart from binnacleEvent; setting the event object does not fill this sequence.
	 */
	private Long binnacleSequence;
	
	private Long workItemId;
	
	/**
	 * Plain identifier kept next to subjectConfigurationDetail; neither setter updates the other.
	 */
	private Long subjectConfigurationDetailId;

	@RelationField
	private SubjectConfigurationDetailDTO subjectConfigurationDetail;
	
	@RelationField
	private BitacoraEventoDTO binnacleEvent;

	@Override
	public HistoricMessageInstanceID getId() {
		return id;
	}

	public void setId(HistoricMessageInstanceID id) {
		this.id = id;
	}

	public Long getBinnacleSequence() {
		return binnacleSequence;
	}

	public void setBinnacleSequence(Long binnacleSequence) {
		this.binnacleSequence = binnacleSequence;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public Long getSubjectConfigurationDetailId() {
		return subjectConfigurationDetailId;
	}

	public void setSubjectConfigurationDetailId(Long subjectConfigurationDetailId) {
		this.subjectConfigurationDetailId = subjectConfigurationDetailId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public Long getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(Long workItemId) {
		this.workItemId = workItemId;
	}

	public SubjectConfigurationDetailDTO getSubjectConfigurationDetail() {
		return subjectConfigurationDetail;
	}

	public void setSubjectConfigurationDetail(
			SubjectConfigurationDetailDTO subjectConfigurationDetail) {
		this.subjectConfigurationDetail = subjectConfigurationDetail;
	}

	public BitacoraEventoDTO getBinnacleEvent() {
		return binnacleEvent;
	}

	public void setBinnacleEvent(BitacoraEventoDTO binnacleEvent) {
		this.binnacleEvent = binnacleEvent;
	}

}
