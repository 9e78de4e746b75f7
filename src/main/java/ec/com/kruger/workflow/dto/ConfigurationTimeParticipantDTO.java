package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.dto.id.ConfigurationTimeParticipantID;
import ec.com.smx.framework.security.dto.UserDto;

/**
 * Participant tied to a time configuration; the whole link lives in the composite id.
 */
public class ConfigurationTimeParticipantDTO extends AuditDTO<UserDto> {

	/**
	 * Like ConfigurationTimeDTO, the id starts null and must be assigned before use.
	 */
	@IdField
	private ConfigurationTimeParticipantID id;

	/**
	 * Returns null until setId runs; with no other fields, an unset id leaves the object with no
	 * data at all.
	 */
	@Override
	public ConfigurationTimeParticipantID getId() {
		return id;
	}

	public void setId(ConfigurationTimeParticipantID id) {
		this.id = id;
	}

}
