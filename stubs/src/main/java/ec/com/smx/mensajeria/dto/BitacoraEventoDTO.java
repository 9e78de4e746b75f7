// Stand-in for the outside e-mail messaging framework ec.com.smx.mensajeria, written from its callers in this project.
package ec.com.smx.mensajeria.dto;

import ec.com.smx.mensajeria.dto.id.BitacoraEventoID;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Bitacora de un correo (tabla BITACORAEVENTO): el correo guardado y, si se envio, la fecha de envio.
 */
@SuppressWarnings("serial")
public class BitacoraEventoDTO implements Serializable {

	private BitacoraEventoID id = new BitacoraEventoID();
	private String remitente;
	/** direcciones separadas por coma */
	private String destinatarios;
	private String asunto;
	private String mensaje;
	private Boolean formatoHTML;
	private Timestamp fechaRegistro;
	private Timestamp fechaEnvio;
	private EventoDTO eventoDTO;

	public BitacoraEventoID getId() {
		return id;
	}

	public void setId(BitacoraEventoID id) {
		this.id = id;
	}

	public String getRemitente() {
		return remitente;
	}

	public void setRemitente(String remitente) {
		this.remitente = remitente;
	}

	public String getDestinatarios() {
		return destinatarios;
	}

	public void setDestinatarios(String destinatarios) {
		this.destinatarios = destinatarios;
	}

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public Boolean getFormatoHTML() {
		return formatoHTML;
	}

	public void setFormatoHTML(Boolean formatoHTML) {
		this.formatoHTML = formatoHTML;
	}

	public Timestamp getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(Timestamp fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	public Timestamp getFechaEnvio() {
		return fechaEnvio;
	}

	public void setFechaEnvio(Timestamp fechaEnvio) {
		this.fechaEnvio = fechaEnvio;
	}

	public EventoDTO getEventoDTO() {
		return eventoDTO;
	}

	public void setEventoDTO(EventoDTO eventoDTO) {
		this.eventoDTO = eventoDTO;
	}
}
