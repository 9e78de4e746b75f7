/*
 * Builds the HTML email for a previous-redirect summary sent to one participant. The event
 * description is filled with the participant's full name, the work item's process code, and the
 * descriptions of current entities named NOVEDAD and LOCAL. "DATO NO DISPONIBLE" is passed for
 * both markers after those entities are processed, or directly when there are no entities. The
 * event subject is used unchanged. Any failure is rethrown as WorkflowException.
 */
package ec.com.kruger.workflow.business.engine.plugin.email;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.framework.common.util.StringUtil;
import ec.com.smx.mensajeria.commons.resources.MensajeriaMessages;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import org.apache.commons.collections.CollectionUtils;

public class DefaultPreviousRedirectSummaryEmailStructurePlugin implements IEmailStructurePlugin{
	
	@Override
	public MailMensajeEST buildEmailStructure(IProcessContext processContext,
			WorkItemDTO currentCreatedWorkItem, EventoDTO eventoDTO,
			ParticipantDTO to) throws WorkflowException {
		final String DATO_NO_DISPONIBLE = "DATO NO DISPONIBLE";
		final String REPLACE_TEXT_USER = "{USER_NAME}";
		final String REPLACE_TEXT_PROCESS_CODE = "{PROCESS_CODE}";
		final String REPLACE_TEXT_NOVELTY = "{NOVELTY}";
		final String REPLACE_TEXT_LOCAL = "{LOCAL}";
		
		MailMensajeEST mailMensajeEST = null;
		StringBuilder mensaje = null;
		StringBuilder asunto  = null;
		
		try{
			// The message is built in this local and returned from inside the try.
			MailMensajeEST mailMensaje = new MailMensajeEST(); 
			mailMensaje.setDe(eventoDTO.getEmailRemitente());
			mailMensaje.setPara(new String[]{to.getParticipantUser().getUserEmail()});
			
			StringBuilder asuntoMail = new StringBuilder(eventoDTO.getAsuntoEvento());
			StringBuilder mensajeMail = new StringBuilder(eventoDTO.getDescripcionEvento());
			StringUtil.reemplazar(mensajeMail, REPLACE_TEXT_USER, to.getParticipantUser().getUserCompleteName());
			StringUtil.reemplazar(mensajeMail, REPLACE_TEXT_PROCESS_CODE, currentCreatedWorkItem.getProcessCode());
			
			if(CollectionUtils.isNotEmpty(processContext.getCurrentEntities())){
				// Every entity is checked, so if several share a name, each one's description is
				// passed to reemplazar in iteration order. Names other than NOVEDAD and LOCAL are
				// ignored.
				for (FlowInstanceEntityDTO entity : processContext.getCurrentEntities()){
					if("NOVEDAD".equals(entity.getName())){
						StringUtil.reemplazar(mensajeMail, REPLACE_TEXT_NOVELTY, entity.getDescription());
					}else if("LOCAL".equals(entity.getName())){
						StringUtil.reemplazar(mensajeMail, REPLACE_TEXT_LOCAL, entity.getDescription());
					}
				}
				// These calls run after the loop so that the fallback text is offered only once
				// the matching entities have had their turn at the markers.
				StringUtil.reemplazar(mensajeMail, REPLACE_TEXT_NOVELTY, DATO_NO_DISPONIBLE);
				StringUtil.reemplazar(mensajeMail, REPLACE_TEXT_LOCAL, DATO_NO_DISPONIBLE);
			}else{
				StringUtil.reemplazar(mensajeMail, REPLACE_TEXT_NOVELTY, DATO_NO_DISPONIBLE);
				StringUtil.reemplazar(mensajeMail, REPLACE_TEXT_LOCAL, DATO_NO_DISPONIBLE);
			}
			
			mailMensaje.setAsunto(asuntoMail.toString());
			mailMensaje.setMensaje(mensajeMail.toString());	
			mailMensaje.setEventoDTO(eventoDTO);
			// Host and port are read from the messaging configuration, the same keys the other
			// plugins use.
			mailMensaje.setHost(MensajeriaMessages.getString("mail.serverHost"));
			mailMensaje.setPuerto(MensajeriaMessages.getString("mail.puerto"));
			mailMensaje.setFormatoHTML(true);
			
			return mailMensaje;
			
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			mailMensajeEST = null;
			mensaje = null;
			asunto  = null;
		}
	}

}
