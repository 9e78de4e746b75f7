/*
 * Links an email event to a catalog value that names the plugin type building the email content,
 * on top of what its AuditDTO base carries. The plugin type appears twice, as the raw key
 * emailContentPluginTypeValueId and as the related CatalogValueDTO. Each setter updates only its
 * own field.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.dto.id.EmailEventID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.EventoDTO;

public class EmailEventDTO extends AuditDTO<UserDto>{

	/**
	 * Created eagerly, so a new instance has a key object to fill in before setId is ever called.
	 */
	@IdField
	private EmailEventID id = new EmailEventID();
	
	private Long emailContentPluginTypeValueId;
	
	@RelationField
	private EventoDTO email;
	
	@RelationField
	private CatalogValueDTO emailContentPluginType;

	
	public EmailEventID getId() {
		return id;
	}

	public void setId(EmailEventID id) {
		this.id = id;
	}

	public EventoDTO getEmail() {
		return email;
	}

	public void setEmail(EventoDTO email) {
		this.email = email;
	}

	public Long getEmailContentPluginTypeValueId() {
		return emailContentPluginTypeValueId;
	}

	public void setEmailContentPluginTypeValueId(
			Long emailContentPluginTypeValueId) {
		this.emailContentPluginTypeValueId = emailContentPluginTypeValueId;
	}

	public CatalogValueDTO getEmailContentPluginType() {
		return emailContentPluginType;
	}

	public void setEmailContentPluginType(CatalogValueDTO emailContentPluginType) {
		this.emailContentPluginType = emailContentPluginType;
	}
}
