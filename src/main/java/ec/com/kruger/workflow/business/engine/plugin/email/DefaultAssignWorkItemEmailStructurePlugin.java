/*
 * Builds the HTML email sent to one participant when a work item is created, and returns null for
 * alert work items. The event's subject and description act as templates. Their markers are filled
 * from the participant, the work item's process code, the current transition, the current flow and
 * the first current entity. Comment work items get a different body: a configured intro text
 * followed by the escaped, possibly shortened comment. Their subject may also be filled from the
 * work item's title data. escapeHtml serves only that comment path.
 */
package ec.com.kruger.workflow.business.engine.plugin.email;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowComments;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.framework.common.util.StringUtil;
import ec.com.smx.mensajeria.commons.resources.MensajeriaMessages;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import org.apache.commons.collections.CollectionUtils;

public class DefaultAssignWorkItemEmailStructurePlugin implements
		IEmailStructurePlugin {

	@Override
	public MailMensajeEST buildEmailStructure(IProcessContext processContext,
			WorkItemDTO currentCreatedWorkItem, EventoDTO eventoDTO,
			ParticipantDTO to) throws WorkflowException {
		final String REPLACE_TEXT_USER = "{USER_NAME}";
		final String REPLACE_TEXT_PROCESS_CODE = "{PROCESS_CODE}";
		final String REPLACE_TEXT_SUBJECT = "{SUBJECT}";
		final String REPLACE_TEXT_FLOW_NAME = "{FLOW_NAME}";
		final String REPLACE_TEXT_ACTION_DESCRIPTION = "{ACTION_DESCRIPTION}";
		final String REPLACE_TEXT_ENTITY_CODE = "{ENTITY_CODE}";
		final String REPLACE_TEXT_ENTITY_DESCRIPTION = "{ENTITY_DESCRIPTION}";
		final String REPLACE_TEXT_ENTITY_NAME = "{ENTITY_NAME}";
		final String REPLACE_TEXT_WORK_ITEM_TYPE = "{WORK_ITEM_TYPE}";

		// Declared outside the try so the finished message can be returned after it. Any exception
		// inside, such as a missing participant user or transition, is rethrown wrapped in
		// WorkflowException.
		MailMensajeEST mailMensajeEST = null;
		StringBuilder mensaje = null;
		StringBuilder asunto = null;

		try {
			if (currentCreatedWorkItem.getWorkItemTypeValueId() == WorkflowWorkItemType.ALERT) {
				// No se debe enviar correo para el tipo de alerta
				return null;
			}

			// Only the first entity yielded by the collection's iterator is used. With no current
			// entities, the entity markers below are not passed to reemplazar at all.
			FlowInstanceEntityDTO currentEntity = CollectionUtils.isNotEmpty(processContext.getCurrentEntities()) ? processContext.getCurrentEntities().iterator().next() : null;

			// **************INICIO DE LA CONSTRUCCION DEL MENSAJE*************

			mailMensajeEST = new MailMensajeEST();
			mailMensajeEST.setDe(eventoDTO.getEmailRemitente());
			
			WorkflowLogger.LOG.info("************para: {}", to.getParticipantUser().getUserEmail()); 

			// The recipient array always holds exactly one address, the participant user's email.
			mailMensajeEST.setPara(new String[] { to.getParticipantUser().getUserEmail() });

			mensaje = new StringBuilder(eventoDTO.getDescripcionEvento());
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_USER, to.getParticipantUser().getUserCompleteName());
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_PROCESS_CODE, currentCreatedWorkItem.getProcessCode());
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_ACTION_DESCRIPTION, processContext.getCurrentTransition().getDescription());

			asunto = new StringBuilder(eventoDTO.getAsuntoEvento());
			WorkflowLogger.LOG.info("************asunto: {}", asunto);
              // The flow name goes into both body and subject, but only when a current flow
              // exists. Otherwise the {FLOW_NAME} marker is not touched.
              if(processContext.getCurrentFlow() != null){
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_FLOW_NAME, processContext.getCurrentFlow().getName());
			StringUtil.reemplazar(asunto, REPLACE_TEXT_FLOW_NAME, processContext.getCurrentFlow().getName());
			}
			StringUtil.reemplazar(asunto, REPLACE_TEXT_PROCESS_CODE, currentCreatedWorkItem.getProcessCode());

			if (currentEntity != null) {
				StringUtil.reemplazar(mensaje, REPLACE_TEXT_ENTITY_CODE, currentEntity.getId().getEntityCode());
				StringUtil.reemplazar(mensaje, REPLACE_TEXT_ENTITY_NAME, currentEntity.getName());
				StringUtil.reemplazar(mensaje, REPLACE_TEXT_ENTITY_DESCRIPTION, currentEntity.getDescription());
			}
			
			WorkflowLogger.LOG.info("tipo workitem : {}", currentCreatedWorkItem.getWorkItemTypeValueId());
			// ALERT has already returned, so this branch covers every type except NORMAL, HIDDEN
			// and COMMENT, and shows the type's name. NORMAL and HIDDEN fall to the last branch,
			// which fills the marker with an empty string.
			if (currentCreatedWorkItem.getWorkItemTypeValueId() != WorkflowWorkItemType.NORMAL &&
					currentCreatedWorkItem.getWorkItemTypeValueId() != WorkflowWorkItemType.HIDDEN && 
					currentCreatedWorkItem.getWorkItemTypeValueId() != WorkflowWorkItemType.COMMENT) {
				StringUtil.reemplazar(mensaje, REPLACE_TEXT_WORK_ITEM_TYPE, currentCreatedWorkItem.getWorkItemType().getName());
			} else if (currentCreatedWorkItem.getWorkItemTypeValueId() == WorkflowWorkItemType.COMMENT){
				
				WorkflowLogger.LOG.info("labelTitulo : {}",WorkflowComments.TITLE_LABEL);
				
				// The title entry of the data map supplies the {SUBJECT} text. Without a map or a
				// title entry, the subject keeps its marker.
				if (currentCreatedWorkItem.getDataKeyValuesMap()!=null && currentCreatedWorkItem.getDataKeyValuesMap().get(WorkflowComments.TITLE_LABEL)!=null){
					WorkflowLogger.LOG.info("reemplazando titulo : {}", asunto);
					StringUtil.reemplazar(asunto, REPLACE_TEXT_SUBJECT, currentCreatedWorkItem.getDataKeyValuesMap().get(WorkflowComments.TITLE_LABEL).getValue());
				}
				
				if (currentCreatedWorkItem.getDataKeyValuesMap()!=null && currentCreatedWorkItem.getDataKeyValuesMap().get(WorkflowComments.COMMENT_LABEL)!=null){
					String contenidoMail = currentCreatedWorkItem.getDataKeyValuesMap().get(WorkflowComments.COMMENT_LABEL).getValue();
					WorkflowLogger.LOG.info("reemplazando mensaje : {}", contenidoMail);
					// Recorta el contenido al porcentaje configurado
					if(contenidoMail != null && contenidoMail.length() > 20) {
						int porcentajeLargo = WorkflowMessages
								.getInteger("ec.com.smx.workflow.porcentaje.mail.contenido");
						int largo = (porcentajeLargo * contenidoMail.length()) / 100;
						contenidoMail = " " + contenidoMail.substring(0, largo) + " ... ";
					}
					
					// For comments the whole body is replaced here, so the template substitutions
					// made above on mensaje are discarded. The subject keeps its substitutions.
					mensaje = new StringBuilder(WorkflowMessages.getString("ec.com.smx.workflow.intro.mensaje.mail"));
					// The comment is escaped because the message is marked as HTML below. Its
					// characters would otherwise be read as markup.
					mensaje.append(escapeHtml(contenidoMail));
				}				
			} else {
				StringUtil.reemplazar(mensaje, REPLACE_TEXT_WORK_ITEM_TYPE, "");
			}

			
			WorkflowLogger.LOG.info("************asunto: {}", asunto);
			mailMensajeEST.setAsunto(asunto.toString());
			mailMensajeEST.setMensaje(mensaje.toString());

			mailMensajeEST.setEventoDTO(eventoDTO);

			// Host and port come from the messaging configuration keys, not from the event.
			mailMensajeEST.setHost(MensajeriaMessages.getString("mail.serverHost"));
			mailMensajeEST.setPuerto(MensajeriaMessages.getString("mail.puerto"));
			mailMensajeEST.setFormatoHTML(true);

		} catch (Exception e) {
			throw new WorkflowException(e);
		}

		return mailMensajeEST;

	}

	/**
	 * Replaces the five characters &, <, >, " and ' with their HTML entities and copies all others
	 * unchanged, so "a<b" becomes "a&lt;b". Null input returns null. The builder starts at the
	 * input length and grows as entities lengthen the text.
	 */
	private static String escapeHtml(String texto) {
		if (texto == null) {
			return null;
		}
		StringBuilder resultado = new StringBuilder(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			switch (c) {
			case '&': resultado.append("&amp;"); break;
			case '<': resultado.append("&lt;"); break;
			case '>': resultado.append("&gt;"); break;
			case '"': resultado.append("&quot;"); break;
			case '\'': resultado.append("&#39;"); break;
			default: resultado.append(c);
			}
		}
		return resultado.toString();
	}

}
