// Stand-in for the outside e-mail messaging framework ec.com.smx.mensajeria, written from its callers in this project.
package ec.com.smx.mensajeria.gestor;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.HibernateException;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.commons.exception.MENSAJERIAException;
import ec.com.smx.mensajeria.commons.resources.MensajeriaMessages;
import ec.com.smx.mensajeria.dto.BitacoraEventoDTO;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.dto.id.EventoID;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

/**
 * Envio de correos por SMTP (JavaMail) y su bitacora en la tabla BITACORAEVENTO. Los eventos
 * (plantillas de correo) estan en la tabla EVENTO.
 */
public class MensajeriaG extends HibernateDaoSupport {

	/** Secuencia de numeroSecuencialBitacora. */
	public static final String SECUENCIA_BITACORA = "SEQ_BITACORA_EVENTO";

	private ISequenceDataBaseGestor sequenceGestor;

	public void setSequenceGestor(ISequenceDataBaseGestor sequenceGestor) {
		this.sequenceGestor = sequenceGestor;
	}

	/**
	 * Envia el correo al servidor host:puerto del correo (o al de mensajesMensajeria.properties si
	 * no los tiene). Si guardarMensaje es TRUE lo deja ademas en la bitacora con su fecha de envio.
	 *
	 * @param mailMensajeEST correo
	 * @param deleteAttachmentFiles si se borran los archivos adjuntos despues del envio; estos
	 *            correos no llevan adjuntos
	 * @throws MENSAJERIAException si no se pudo enviar o guardar
	 */
	public void envioMail(MailMensajeEST mailMensajeEST, Boolean deleteAttachmentFiles) throws MENSAJERIAException {
		List<String> destinatarios = obtenerDestinatarios(mailMensajeEST);
		if (destinatarios.isEmpty()) {
			throw new MENSAJERIAException("El correo no tiene destinatarios");
		}
		Properties propiedades = new Properties();
		propiedades.put("mail.smtp.host", StringUtils.defaultIfEmpty(mailMensajeEST.getHost(), MensajeriaMessages.getString("mail.serverHost")));
		propiedades.put("mail.smtp.port", StringUtils.defaultIfEmpty(mailMensajeEST.getPuerto(), MensajeriaMessages.getString("mail.puerto")));
		try {
			MimeMessage mensaje = new MimeMessage(Session.getInstance(propiedades));
			mensaje.setFrom(new InternetAddress(mailMensajeEST.getDe()));
			for (String destinatario : destinatarios) {
				mensaje.addRecipient(Message.RecipientType.TO, new InternetAddress(destinatario));
			}
			mensaje.setSubject(mailMensajeEST.getAsunto(), StandardCharsets.UTF_8.name());
			if (Boolean.TRUE.equals(mailMensajeEST.getFormatoHTML())) {
				mensaje.setContent(mailMensajeEST.getMensaje(), "text/html; charset=UTF-8");
			} else {
				mensaje.setText(mailMensajeEST.getMensaje(), StandardCharsets.UTF_8.name());
			}
			mensaje.setSentDate(new Date());
			Transport.send(mensaje);
		} catch (MessagingException e) {
			throw new MENSAJERIAException("No se pudo enviar el correo " + mailMensajeEST.getAsunto(), e);
		}
		if (Boolean.TRUE.equals(mailMensajeEST.isGuardarMensaje())) {
			guardar(mailMensajeEST, new Timestamp(System.currentTimeMillis()));
		}
	}

	/**
	 * Guarda el correo en la bitacora sin enviarlo y deja la bitacora en npBitacoraEvento.
	 *
	 * @param mailMensajeEST correo; su eventoDTO da la compania, el sistema y el evento
	 * @throws MENSAJERIAException si el correo no tiene evento
	 */
	public void registrarMailMensajeEST(MailMensajeEST mailMensajeEST) throws MENSAJERIAException {
		guardar(mailMensajeEST, null);
	}

	/**
	 * @param eventoID clave del evento
	 * @return el evento, o null si no existe
	 * @throws MENSAJERIAException si no se pudo leer
	 */
	public EventoDTO obtenerEventoPorID(EventoID eventoID) throws MENSAJERIAException {
		try {
			return currentSession().get(EventoDTO.class, eventoID);
		} catch (HibernateException e) {
			throw new MENSAJERIAException("No se pudo leer el evento " + eventoID.getCodigoEvento(), e);
		}
	}

	/**
	 * Arma de nuevo un correo guardado en la bitacora.
	 *
	 * @param bitacoraEventoDTO bitacora (basta el id)
	 * @return el correo, o null si la bitacora no existe
	 * @throws MENSAJERIAException si no se pudo leer
	 */
	public MailMensajeEST obtenerMailMensajeESTByBitacoraEventoID(BitacoraEventoDTO bitacoraEventoDTO) throws MENSAJERIAException {
		BitacoraEventoDTO bitacora = null;
		try {
			bitacora = currentSession().get(BitacoraEventoDTO.class, bitacoraEventoDTO.getId());
		} catch (HibernateException e) {
			throw new MENSAJERIAException("No se pudo leer la bitacora " + bitacoraEventoDTO.getId().getNumeroSecuencialBitacora(), e);
		}
		if (bitacora == null) {
			return null;
		}
		MailMensajeEST mailMensajeEST = new MailMensajeEST();
		mailMensajeEST.setDe(bitacora.getRemitente());
		mailMensajeEST.setPara(StringUtils.isEmpty(bitacora.getDestinatarios()) ? new String[0] : bitacora.getDestinatarios().split(","));
		mailMensajeEST.setAsunto(bitacora.getAsunto());
		mailMensajeEST.setMensaje(bitacora.getMensaje());
		mailMensajeEST.setFormatoHTML(bitacora.getFormatoHTML());
		mailMensajeEST.setEventoDTO(bitacora.getEventoDTO());
		mailMensajeEST.setHost(MensajeriaMessages.getString("mail.serverHost"));
		mailMensajeEST.setPuerto(MensajeriaMessages.getString("mail.puerto"));
		mailMensajeEST.setNpBitacoraEvento(bitacora);
		return mailMensajeEST;
	}

	private void guardar(MailMensajeEST mailMensajeEST, Timestamp fechaEnvio) throws MENSAJERIAException {
		EventoDTO evento = mailMensajeEST.getEventoDTO();
		if (evento == null || evento.getId() == null) {
			throw new MENSAJERIAException("El correo " + mailMensajeEST.getAsunto() + " no tiene evento");
		}
		BitacoraEventoDTO bitacora = new BitacoraEventoDTO();
		bitacora.getId().setCompanyId(evento.getId().getCompanyId());
		bitacora.getId().setSystemId(evento.getId().getSystemId());
		bitacora.getId().setCodigoEvento(evento.getId().getCodigoEvento());
		bitacora.getId().setNumeroSecuencialBitacora(sequenceGestor.getSequenceValue(SECUENCIA_BITACORA));
		bitacora.setRemitente(mailMensajeEST.getDe());
		bitacora.setDestinatarios(StringUtils.join(obtenerDestinatarios(mailMensajeEST), ","));
		bitacora.setAsunto(mailMensajeEST.getAsunto());
		bitacora.setMensaje(mailMensajeEST.getMensaje());
		bitacora.setFormatoHTML(mailMensajeEST.getFormatoHTML());
		bitacora.setFechaRegistro(new Timestamp(System.currentTimeMillis()));
		bitacora.setFechaEnvio(fechaEnvio);
		bitacora.setEventoDTO(evento);
		try {
			currentSession().save(bitacora);
			currentSession().flush();
		} catch (HibernateException e) {
			throw new MENSAJERIAException("No se pudo guardar el correo " + mailMensajeEST.getAsunto(), e);
		}
		mailMensajeEST.setNpBitacoraEvento(bitacora);
	}

	private List<String> obtenerDestinatarios(MailMensajeEST mailMensajeEST) {
		List<String> destinatarios = new ArrayList<String>();
		if (mailMensajeEST.getPara() != null) {
			for (String para : Arrays.asList(mailMensajeEST.getPara())) {
				if (StringUtils.isNotBlank(para)) {
					destinatarios.add(para.trim());
				}
			}
		}
		if (mailMensajeEST.getParaDto() != null) {
			for (UserDto usuario : mailMensajeEST.getParaDto()) {
				if (usuario != null && StringUtils.isNotBlank(usuario.getUserEmail())) {
					destinatarios.add(usuario.getUserEmail().trim());
				}
			}
		}
		return destinatarios;
	}
}
