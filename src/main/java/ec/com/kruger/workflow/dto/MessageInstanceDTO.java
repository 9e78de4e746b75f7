/*
 * Records one message instance for a work item. It holds a MessageInstanceID key, plain ids such
 * as eventCode, binnacleSequence and subjectConfigurationDetailId, and two related objects marked
 * @RelationField. It extends AuditDTO and overrides clone so that a copy gets its own key object
 * instead of sharing the source's.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.dto.id.MessageInstanceID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.BitacoraEventoDTO;

public class MessageInstanceDTO extends AuditDTO<UserDto> implements Cloneable {

    @Override
    public MessageInstanceDTO clone() throws CloneNotSupportedException {
        MessageInstanceDTO clon = null;
        clon = (MessageInstanceDTO) super.clone();
        clon.setId(this.getId().clone());
        return clon;
    }
    /**
     * Created on construction, so clone works on a freshly built instance without setId.
     */
    @IdField
    private MessageInstanceID id = new MessageInstanceID();
    private String systemId;
    private String eventCode;
    private Long binnacleSequence;
    private Long workItemId;
    /**
     * This id is kept apart from the subjectConfigurationDetail object below, and the same holds
     * for binnacleSequence and binnacleEvent; setting an object does not update its id.
     */
    private Long subjectConfigurationDetailId;
    @RelationField
    private SubjectConfigurationDetailDTO subjectConfigurationDetail;
    @RelationField
    private BitacoraEventoDTO binnacleEvent;

    @Override
    public MessageInstanceID getId() {
        return this.id;
    }

    public void setId(MessageInstanceID id) {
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

    public void setSubjectConfigurationDetail(SubjectConfigurationDetailDTO subjectConfigurationDetail) {
        this.subjectConfigurationDetail = subjectConfigurationDetail;
    }

    public BitacoraEventoDTO getBinnacleEvent() {
        return binnacleEvent;
    }

    public void setBinnacleEvent(BitacoraEventoDTO binnacleEvent) {
        this.binnacleEvent = binnacleEvent;
    }
}
