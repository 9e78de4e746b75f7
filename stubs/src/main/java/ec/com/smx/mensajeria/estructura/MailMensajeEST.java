// Stand-in for the outside e-mail messaging framework ec.com.smx.mensajeria, written from its callers in this project.
package ec.com.smx.mensajeria.estructura;

import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.BitacoraEventoDTO;
import ec.com.smx.mensajeria.dto.EventoDTO;

import java.io.Serializable;

/**
 * Correo a enviar o guardar con MensajeriaG. Los destinatarios son para mas los correos de paraDto.
 */
@SuppressWarnings("serial")
public class MailMensajeEST implements Serializable {

	private String de;
	private String[] para;
	private UserDto[] paraDto;
	private String asunto;
	private String mensaje;
	private String host;
	private String puerto;
	private Boolean formatoHTML;
	/** si es TRUE, envioMail deja ademas el correo en la bitacora */
	private Boolean guardarMensaje;
	private EventoDTO eventoDTO;
	/** bitacora del correo, llena al guardarlo; no se guarda */
	private BitacoraEventoDTO npBitacoraEvento;

	public String getDe() {
		return de;
	}

	public void setDe(String de) {
		this.de = de;
	}

	public String[] getPara() {
		return para;
	}

	public void setPara(String[] para) {
		this.para = para;
	}

	public UserDto[] getParaDto() {
		return paraDto;
	}

	public void setParaDto(UserDto[] paraDto) {
		this.paraDto = paraDto;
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

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPuerto() {
		return puerto;
	}

	public void setPuerto(String puerto) {
		this.puerto = puerto;
	}

	public Boolean getFormatoHTML() {
		return formatoHTML;
	}

	public void setFormatoHTML(Boolean formatoHTML) {
		this.formatoHTML = formatoHTML;
	}

	public Boolean isGuardarMensaje() {
		return guardarMensaje;
	}

	public void setGuardarMensaje(Boolean guardarMensaje) {
		this.guardarMensaje = guardarMensaje;
	}

	public EventoDTO getEventoDTO() {
		return eventoDTO;
	}

	public void setEventoDTO(EventoDTO eventoDTO) {
		this.eventoDTO = eventoDTO;
	}

	public BitacoraEventoDTO getNpBitacoraEvento() {
		return npBitacoraEvento;
	}

	public void setNpBitacoraEvento(BitacoraEventoDTO npBitacoraEvento) {
		this.npBitacoraEvento = npBitacoraEvento;
	}
}
