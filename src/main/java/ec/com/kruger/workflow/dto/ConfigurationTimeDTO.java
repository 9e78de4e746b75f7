/*
 * Audited DTO that groups a time configuration with its detail rows and its participants, both
 * marked as one-to-many relations. It implements IParameter, so it can be passed wherever an
 * IParameter is expected.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.OneToManyRelationField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.dto.id.ConfigurationTimeID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Set;

public class ConfigurationTimeDTO extends AuditDTO<UserDto> implements IParameter {

    /**
     * Unlike the catalog DTOs, the id is not created here and stays null until setId is called.
     */
    @IdField
    private ConfigurationTimeID           id;
    /**
     * Both sets start as null rather than empty, so readers must check for null before iterating.
     */
    @OneToManyRelationField
    private Set<ConfigurationTimeDetailDTO> configurationDetails;
    @OneToManyRelationField
    private Set<ConfigurationTimeParticipantDTO> participants;

    @Override
    public ConfigurationTimeID getId() {
        return id;
    }

    public void setId(ConfigurationTimeID id) {
        this.id = id;
    }

    public Set<ConfigurationTimeDetailDTO> getConfigurationDetails() {
        return configurationDetails;
    }

    public void setConfigurationDetails(Set<ConfigurationTimeDetailDTO> configurationDetails) {
        this.configurationDetails = configurationDetails;
    }

    public Set<ConfigurationTimeParticipantDTO> getParticipants() {
        return participants;
    }

    public void setParticipants(Set<ConfigurationTimeParticipantDTO> participants) {
        this.participants = participants;
    }

}
