// Stand-in for the outside e-mail messaging framework ec.com.smx.mensajeria, written from its callers in this project.
package ec.com.smx.mensajeria.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.mensajeria.dto.id.EventoID;

import java.util.Objects;

/**
 * Evento de mensajeria (tabla EVENTO): plantilla de un correo con asunto, cuerpo y remitente.
 * Asunto y descripcion llevan marcas {...} que el llamador reemplaza.
 */
@SuppressWarnings("serial")
public class EventoDTO extends SearchDTO {

	private EventoID id = new EventoID();
	private String asuntoEvento;
	private String descripcionEvento;
	private String emailRemitente;

	public EventoID getId() {
		return id;
	}

	public void setId(EventoID id) {
		this.id = id;
	}

	public String getAsuntoEvento() {
		return asuntoEvento;
	}

	public void setAsuntoEvento(String asuntoEvento) {
		this.asuntoEvento = asuntoEvento;
	}

	public String getDescripcionEvento() {
		return descripcionEvento;
	}

	public void setDescripcionEvento(String descripcionEvento) {
		this.descripcionEvento = descripcionEvento;
	}

	public String getEmailRemitente() {
		return emailRemitente;
	}

	public void setEmailRemitente(String emailRemitente) {
		this.emailRemitente = emailRemitente;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof EventoDTO)) {
			return false;
		}
		EventoDTO other = (EventoDTO) obj;
		return Objects.equals(getId(), other.getId());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getId());
	}
}
