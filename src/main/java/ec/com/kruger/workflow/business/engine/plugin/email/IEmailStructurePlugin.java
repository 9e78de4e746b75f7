/*
 * Contract for plugins that turn an event template, the process context and a newly created work
 * item into the mail for one participant. The alert and assign implementations return null for
 * work item types they do not handle.
 */
package ec.com.kruger.workflow.business.engine.plugin.email;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

public interface IEmailStructurePlugin {
	/*
	 * Retorna la estructura del email respectiva del evento
	 */
	MailMensajeEST buildEmailStructure(IProcessContext processContext,WorkItemDTO currentCreatedWorkItem,
			EventoDTO eventoDTO,ParticipantDTO to) throws WorkflowException;
}
