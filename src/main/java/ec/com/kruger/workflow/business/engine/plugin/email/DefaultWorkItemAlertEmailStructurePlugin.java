/*
 * Builds the HTML email for alert work items and returns null for every other type, which is the
 * reverse of the assign plugin's check. The event description is filled with the recipient's full
 * name, process code, transition description, flow name, first current entity and work item type
 * name. It also carries the full name of the participant responsible for the related work item,
 * fetched through the participant business bean. The subject gets the flow name and process code.
 * Failures are wrapped in WorkflowException.
 */
package ec.com.kruger.workflow.business.engine.plugin.email;

import ec.com.kruger.workflow.business.IParticipantBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.framework.common.util.StringUtil;
import ec.com.smx.mensajeria.commons.resources.MensajeriaMessages;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import org.apache.commons.collections.CollectionUtils;

public class DefaultWorkItemAlertEmailStructurePlugin implements IEmailStructurePlugin {

	@Override
	public MailMensajeEST buildEmailStructure(IProcessContext processContext, WorkItemDTO currentCreatedWorkItem, EventoDTO eventoDTO, ParticipantDTO to) throws WorkflowException {
		final String REPLACE_TEXT_USER = "{TO_USER_NAME_COMPLETE_NAME}";
		final String REPLACE_TEXT_RESPONSIBLE_USER = "{RESPONSIBLE_USER_COMPLETE_NAME}";
		final String REPLACE_TEXT_PROCESS_CODE = "{PROCESS_CODE}";
		final String REPLACE_TEXT_FLOW_NAME = "{FLOW_NAME}";
		final String REPLACE_TEXT_ACTION_DESCRIPTION = "{ACTION_DESCRIPTION}";
		final String REPLACE_TEXT_ENTITY_NAME = "{ENTITY_NAME}";
		final String REPLACE_TEXT_ENTITY_CODE = "{ENTITY_CODE}";
		final String REPLACE_TEXT_ENTITY_DESCRIPTION = "{ENTITY_DESCRIPTION}";
		final String REPLACE_TEXT_WORK_ITEM_TYPE = "{WORK_ITEM_TYPE}";

		try {
			// Solo se debe enviar correo para el tipo de alerta
			if (currentCreatedWorkItem.getWorkItemTypeValueId() != WorkflowWorkItemType.ALERT) {
				return null;
			}
			
			// Only the first entity from the iterator is used. With none, the entity markers are
			// left as they are.
			FlowInstanceEntityDTO currentEntity = CollectionUtils.isNotEmpty(processContext.getCurrentEntities()) ? processContext.getCurrentEntities().iterator().next() : null;
			MailMensajeEST mailMensajeEST = new MailMensajeEST();

			mailMensajeEST.setDe(eventoDTO.getEmailRemitente());
			mailMensajeEST.setPara(new String[] { to.getParticipantUser().getUserEmail() });
			
			StringBuilder mensaje = new StringBuilder(eventoDTO.getDescripcionEvento());

			StringUtil.reemplazar(mensaje, REPLACE_TEXT_USER, to.getParticipantUser().getUserCompleteName());
			
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_PROCESS_CODE, currentCreatedWorkItem.getProcessCode());
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_ACTION_DESCRIPTION, processContext.getCurrentTransition().getDescription());
			
			// The bean is fetched from WorkflowFactory on every call. The lookup uses the current
			// work item's company id with its related work item id, and the returned name fills
			// the responsible-user marker.
			IParticipantBusiness workflowParticipantBusiness = (IParticipantBusiness) WorkflowFactory.getBean("workflowParticipantBusiness");
			String alertUserCompleteName = workflowParticipantBusiness.findParticipantUserByWorkItem(currentCreatedWorkItem.getId().getCompanyId(), currentCreatedWorkItem.getRelatedWorkItemId());
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_RESPONSIBLE_USER, alertUserCompleteName);
			
			StringBuilder asunto = new StringBuilder(eventoDTO.getAsuntoEvento());
			// The flow name is substituted in body and subject only when a current flow exists.
			if(processContext.getCurrentFlow() != null){
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_FLOW_NAME, processContext.getCurrentFlow().getName());
			StringUtil.reemplazar(asunto, REPLACE_TEXT_FLOW_NAME, processContext.getCurrentFlow().getName());
			}
			StringUtil.reemplazar(asunto, REPLACE_TEXT_PROCESS_CODE, currentCreatedWorkItem.getProcessCode());

			if (currentEntity != null) {
				StringUtil.reemplazar(mensaje, REPLACE_TEXT_ENTITY_NAME, currentEntity.getName());
				StringUtil.reemplazar(mensaje, REPLACE_TEXT_ENTITY_CODE, currentEntity.getId().getEntityCode());
				StringUtil.reemplazar(mensaje, REPLACE_TEXT_ENTITY_DESCRIPTION, currentEntity.getDescription());
			}

			// Unlike the assign plugin, no branch on type is needed here, since only ALERT work
			// items reach this line.
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_WORK_ITEM_TYPE, currentCreatedWorkItem.getWorkItemType().getName());

			mailMensajeEST.setAsunto(asunto.toString());
			mailMensajeEST.setMensaje(mensaje.toString());
			mailMensajeEST.setEventoDTO(eventoDTO);
			mailMensajeEST.setHost(MensajeriaMessages.getString("mail.serverHost"));
			mailMensajeEST.setPuerto(MensajeriaMessages.getString("mail.puerto"));
			mailMensajeEST.setFormatoHTML(true);

			return mailMensajeEST;

		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}

}
