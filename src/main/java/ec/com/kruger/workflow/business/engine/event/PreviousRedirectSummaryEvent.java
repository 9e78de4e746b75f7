/*
 * Emails the owners of work items that came through the previous activity's redirect transition
 * when a new work item is created. The context-based execute runs only when the process context
 * asks for event execution. It finds the redirect transition's id, collects work items from that
 * transition in the current process, and loads the first email-event configuration for the current
 * event. It then resolves that configuration's content plugin through the plugin manager and sends
 * one built message per distinct owner participant. Failures are logged rather than thrown, every
 * overload returns null, and the two other overloads do nothing.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.plugin.IPluginManager;
import ec.com.kruger.workflow.business.engine.plugin.email.IEmailStructurePlugin;
import ec.com.kruger.workflow.business.message.IWorkflowMessageBusiness;
import ec.com.kruger.workflow.business.worklist.IWorkItemBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowAdvancedFlowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.EmailEventDTO;
import ec.com.kruger.workflow.dto.EventDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class PreviousRedirectSummaryEvent extends AbstractEvent {

	private IPluginManager pluginManager;
	private IWorkItemBusiness workItemBusiness;
	private IWorkflowMessageBusiness workflowMessageBusiness;

	public IPluginManager getPluginManager() {
		return pluginManager;
	}

	public void setPluginManager(IPluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	public IWorkItemBusiness getWorkItemBusiness() {
		return workItemBusiness;
	}

	public void setWorkItemBusiness(IWorkItemBusiness workItemBusiness) {
		this.workItemBusiness = workItemBusiness;
	}

	public IWorkflowMessageBusiness getWorkflowMessageBusiness() {
		return workflowMessageBusiness;
	}

	public void setWorkflowMessageBusiness(IWorkflowMessageBusiness workflowMessageBusiness) {
		this.workflowMessageBusiness = workflowMessageBusiness;
	}

	@Override
	public Object execute(IProcessContext processContext, EventDTO currentEvent, WorkItemDTO currentCreatedWorkItem, WorkItemDTO previousWorkItem, ParticipantDTO currentParticipant)
			throws WorkflowException {
		Map<String, TransitionDTO> transitionMap = null;
		Long transitionId = null;
		WorkItemDTO workItemTemplate = null;
		Collection<WorkItemDTO> workItemCollection = null;
		Collection<ParticipantDTO> participantCollection = null;
		EmailEventDTO emailEventTemplate = null;
		Collection<EmailEventDTO> emailEventCollection = null;
		IEmailStructurePlugin emailStructurePluginImpl = null;
		MailMensajeEST emailMessageEST = null;
		try {
			// getExecuteEvent returns a Boolean; the null check keeps an unset flag from being
			// unboxed and treats it as false.
			if (processContext.getExecuteEvent() != null && processContext.getExecuteEvent()) {
				transitionMap = processContext.getPreviousActivity().getTransitionsMap();
				// The existence check accepts either the configured message value or the
				// upper-case constant as the key. The lookups below use the configured message value
				// and then the upper-case constant.
				// Any resulting failure is caught and logged by the catch block.
				if (transitionMap.containsKey(WorkflowMessages.getString(WorkflowAdvancedFlowConstants.REDIRECT_TRANSITION)) || transitionMap.containsKey(StringUtils
						.upperCase(WorkflowAdvancedFlowConstants.REDIRECT_TRANSITION))) {
					// The entry under the configured message key is preferred; the null check
					// covers the case where only the upper-case key matched.
					TransitionDTO redirectTransition = transitionMap.get(WorkflowMessages.getString(WorkflowAdvancedFlowConstants.REDIRECT_TRANSITION));
					transitionId = redirectTransition != null ? redirectTransition.getId().getTransitionId() : null;
					if (transitionId == null) {
						// Reached only when the configured key gave no transition, so the
						// upper-case key's entry supplies the id.
						transitionId = transitionMap.get(StringUtils.upperCase(WorkflowAdvancedFlowConstants.REDIRECT_TRANSITION)).getId().getTransitionId();
					}
					workItemTemplate = new WorkItemDTO();
					workItemTemplate.setTransitionId(transitionId);
					// Work items are filtered by the redirect transition and by the current flow
					// instance's process code.
					workItemTemplate.setProcessCode(processContext.getCurrentFlowInstance().getId().getProcessCode());
					workItemTemplate.setOwnerParticipant(new ParticipantDTO());
					workItemTemplate.getOwnerParticipant().setParticipantUser(new UserDto());
					workItemCollection = getWorkItemBusiness().findWorkItem(workItemTemplate);
					// No email is sent unless work items were found, an event is present and that
					// event names a default plugin type.
					if (CollectionUtils.isNotEmpty(workItemCollection) && currentEvent != null && currentEvent.getDefaultEventPluginTypeValueId() != null) {
						emailEventTemplate = new EmailEventDTO();
						// The current event's company id fills both the event and the email
						// company parts of the key.
						emailEventTemplate.getId().setEventCompanyId(currentEvent.getId().getCompanyId());
						emailEventTemplate.getId().setEmailCompanyId(currentEvent.getId().getCompanyId());
						emailEventTemplate.getId().setEventId(currentEvent.getId().getEventId());
						emailEventTemplate.setEmail(new EventoDTO());
						emailEventTemplate.setEmailContentPluginType(new CatalogValueDTO());
						// Only configurations whose content plugin type is active are requested.
						emailEventTemplate.getEmailContentPluginType().setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
						emailEventCollection = getWorkflowMessageBusiness().findEmailEvent(emailEventTemplate);
						if (CollectionUtils.isNotEmpty(emailEventCollection)) {
							// Only the first configuration is used, even when several match.
							emailEventTemplate = emailEventCollection.iterator().next();
							// The plugin instance is obtained from the responsible class name
							// stored on the content plugin type; a null plugin means nothing is
							// sent.
							emailStructurePluginImpl = (IEmailStructurePlugin) getPluginManager().getOrSetPlugin(emailEventTemplate.getEmailContentPluginType()
									.getResponsibleClass());
							if (emailStructurePluginImpl != null) {
								// Maps each found work item to its ownerParticipant, so a
								// participant appears once for every work item it owns.
								participantCollection = CollectionUtils.collect(workItemCollection, new GetInvokerTransformer(("ownerParticipant")));
								// Deduplicated so that a participant owning several redirected
								// work items receives a single email.
								participantCollection = removeDuplicate(participantCollection);
								for (ParticipantDTO currentParticipantUser : participantCollection) {
									// Every message is built from the newly created work item and
									// the configured email; only the recipient participant varies.
									emailMessageEST = emailStructurePluginImpl.buildEmailStructure(processContext, currentCreatedWorkItem, emailEventTemplate.getEmail(),
											currentParticipantUser);
									// A null structure from the plugin skips that participant
									// without stopping the loop.
									if (emailMessageEST != null) {
										getWorkflowMessageBusiness().sendEmail(emailMessageEST, Boolean.TRUE);
									}
								}
							}
						}
					}
				} else {
					WorkflowLogger.LOG.info("La Actividad no posee transiciones de redireccion, no se realiza ninguna accion");
				}
			}
		} catch (Exception gEx) {
			// The exception is logged with its message and not rethrown, so the caller continues
			// as if the event had succeeded.
			WorkflowLogger.LOG.error("Se produjo un Error al ejecutar el evento");
			WorkflowLogger.LOG.error(gEx.getMessage());
		} finally {
			transitionMap = null;
			workItemTemplate = null;
			transitionId = null;
			workItemCollection = null;
			participantCollection = null;
			emailEventTemplate = null;
			emailEventCollection = null;
			emailStructurePluginImpl = null;
			emailMessageEST = null;
		}
		return null;
	}

	@Override
	public Object execute(FlowInstanceDTO currentFlowInstance, Collection<ParticipantDTO> currentParticipants, ConfigurationTimeDetailDTO configurationTimeDetail,
			Float percetageTrans) throws WorkflowException {
		// This time-based variant performs no work and returns null.
		return null;
	}

	@Override
	public Object execute(IProcessContext processContext, Long eventListId, Float percetageTrans) throws WorkflowException {
		// This event-list variant performs no work and returns null.
		return null;
	}

	// Deja un solo participante por cada id de participante
	public Collection<ParticipantDTO> removeDuplicate(Collection<ParticipantDTO> participantList) {
		Collection<ParticipantDTO> participantCollection = new ArrayList<ParticipantDTO>();
		Map<Long, ParticipantDTO> participantMap = new HashMap<Long, ParticipantDTO>();
		for (ParticipantDTO participant : participantList) {
			// Keyed by participant id, a later participant with the same id replaces the earlier
			// one; for example, [A id 1, B id 2, C id 1] leaves the map as {1: C, 2: B}.
			participantMap.put(participant.getId().getParticipantId(), participant);
		}
		// The result follows HashMap iteration order, not the input order.
		participantCollection.addAll(participantMap.values());
		return participantCollection;
	}
}
