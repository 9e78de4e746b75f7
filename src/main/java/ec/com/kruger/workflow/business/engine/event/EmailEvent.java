/*
 * Sends workflow notification emails for an event through three entry points: one runs when a work
 * item is created, one is driven by a flow's time configuration, and one is driven by an
 * activity's event list. Each looks up the email events configured for an event id and company
 * through the message business. It then either builds each message with a plugin or hands the
 * recipients and a percentage to the message business. Recipients come from the current
 * participant, from a given participant list, or from the process context's assignments resolved
 * into users. The five collaborators are set through setters before any call, and every execute
 * returns null.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.AssignmentParticipantId;
import ec.com.kruger.workflow.business.engine.assignment.AssignmentUserId;
import ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId;
import ec.com.kruger.workflow.business.engine.plugin.IPluginManager;
import ec.com.kruger.workflow.business.engine.plugin.email.IEmailStructurePlugin;
import ec.com.kruger.workflow.business.message.IWorkflowMessageBusiness;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.EmailEventDTO;
import ec.com.kruger.workflow.dto.EventDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.ISecurityGestor;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

/**
 * 
 * Clase que implementa la logica basica del evento de envio de correo
 * 
 *
 */
public class EmailEvent extends AbstractEvent {

    /**
     * Finds the configured email events and sends the messages in all three execute methods.
     */
    private IWorkflowMessageBusiness workflowMessageBusiness;

    /**
     * Resolves directly assigned user ids into UserDto records inside obtainEmails.
     */
    private ISecurityGestor securityGestor;

    /**
     * Resolves assigned participant ids into participants inside obtainEmails; the users of those
     * participants become recipients.
     */
    private IWorklistBusiness worklistBusiness;

    /**
     * Supplies the email structure plugin named by each email event's plugin type; the work item
     * path reads it through getPluginManager.
     */
    private IPluginManager pluginManager;

    /**
     * @return the pluginManager
     */
    public IPluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * @param pluginManager the pluginManager to set
     */
    public void setPluginManager(IPluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    public IWorkflowMessageBusiness getWorkflowMessageBusiness() {
        return workflowMessageBusiness;
    }

    /**
     * @param workflowMessageBusiness the workflowMessageBusiness to set
     */
    public void setWorkflowMessageBusiness(IWorkflowMessageBusiness workflowMessageBusiness) {
        this.workflowMessageBusiness = workflowMessageBusiness;
    }

    /**
     * @return the securityGestor
     */
    public ISecurityGestor getSecurityGestor() {
        return securityGestor;
    }

    /**
     * @param securityGestor the securityGestor to set
     */
    public void setSecurityGestor(ISecurityGestor securityGestor) {
        this.securityGestor = securityGestor;
    }

    /**
     * @return the worklistBusiness
     */
    public IWorklistBusiness getWorklistBusiness() {
        return worklistBusiness;
    }

    /**
     * @param worklistBusiness the worklistBusiness to set
     */
    public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
        this.worklistBusiness = worklistBusiness;
    }

    /**
     * Loads the work item type catalog value when the created work item does not carry it yet.
     */
    private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

    public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
        return workflowAdministratorBusiness;
    }

    public void setWorkflowAdministratorBusiness(IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
        this.workflowAdministratorBusiness = workflowAdministratorBusiness;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object execute(IProcessContext processContext, EventDTO currentEvent, WorkItemDTO currentCreatedWorkItem, WorkItemDTO previousWorkItem, ParticipantDTO currentParticipant)
            throws WorkflowException {

        // como primer paso se revisa que exista el currentParticipant
        if (currentParticipant == null) {
            // Checked first because both the send condition below and the plugin read this
            // participant's id.
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "currentParticipant no puede ser nulo");
        }

        // el correo se envia solo si no hay workItem anterior dentro de un flujo, si cambia el responsable,
        // si el workItem anterior esta expirado o si es un workItem normal del mismo responsable
        if (!(previousWorkItem == null && processContext.getCurrentFlow() != null && currentCreatedWorkItem != null
                || previousWorkItem != null && (previousWorkItem.getOwnerParticipantId().longValue() != currentParticipant.getId().getParticipantId().longValue()
                || previousWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.EXPIRED
                || previousWorkItem.getOwnerParticipantId().longValue() == currentParticipant.getId().getParticipantId().longValue()
                        && previousWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.NORMAL))) {
            // Skipping rule, traced: if the previous work item is owned by participant 5, the
            // current participant is 5, and the previous type is neither NORMAL nor EXPIRED, no
            // branch holds and nothing is sent. A different owner, an EXPIRED type, or a first
            // work item inside a running flow goes on to the lookup. Both ids are compared as long
            // values, so they must be present.
            return null;
        }

        // recuperar los eventos de correo configurados para el evento
        EmailEventDTO emailEventSearchTemplate = new EmailEventDTO();
        // The same company id fills both the event side and the email side of the key, so only
        // email events of the event's own company are matched.
        emailEventSearchTemplate.getId().setEventCompanyId(currentEvent.getId().getCompanyId());
        emailEventSearchTemplate.getId().setEmailCompanyId(currentEvent.getId().getCompanyId());
        emailEventSearchTemplate.getId().setEventId(currentEvent.getId().getEventId());
        emailEventSearchTemplate.setEmail(new EventoDTO());
        // The plugin type DTO has to exist here because the status criterion is set on it on the
        // next step.
        emailEventSearchTemplate.setEmailContentPluginType(new CatalogValueDTO());

        //se agrega el criterio de estado para ignorar los registros inactivos
        emailEventSearchTemplate.getEmailContentPluginType().setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());

        Collection<EmailEventDTO> emailEvents = workflowMessageBusiness.findEmailEvent(emailEventSearchTemplate);
        WorkflowLogger.LOG.info("EmailEvent: emailEvents: {}", emailEvents);

        // With no configured email events, nothing is sent and null is returned.
        if (CollectionUtils.isNotEmpty(emailEvents)) {
            // se itera sobre los eventos de correos que esten configurados para el evento
            for (EmailEventDTO currentEmailEvent : emailEvents) {
                // creo la instancia del emailStructurePlugin
                IEmailStructurePlugin emailStructurePlugin =
                    (IEmailStructurePlugin) getPluginManager().getOrSetPlugin(currentEmailEvent.getEmailContentPluginType().getResponsibleClass());
                // The plugin is obtained before this try, so a failure there propagates to the
                // caller. Any failure below is only logged, and the loop moves on to the next
                // email event.
                try {

                    // An email event whose plugin class yields no plugin is skipped without a log
                    // entry.
                    if (emailStructurePlugin != null) {
                        // The type is loaded once from the catalog by company and type value id
                        // and stored on the work item, so later email events in the loop and the
                        // plugin see it.
                        if (currentCreatedWorkItem.getWorkItemType() == null) {
                            CatalogValueDTO workItemType = new CatalogValueDTO();
                            workItemType.getId().setCompanyId(currentCreatedWorkItem.getId().getCompanyId());
                            workItemType.getId().setCatalogValueId(currentCreatedWorkItem.getWorkItemTypeValueId());
                            workItemType = workflowAdministratorBusiness.findCatalogValueByID(workItemType.getId());

                            currentCreatedWorkItem.setWorkItemType(workItemType);

                        }
                        // se construye mediante el plugin el mensaje de correo
                        MailMensajeEST mailMensajeEST =
                            emailStructurePlugin.buildEmailStructure(processContext, currentCreatedWorkItem, currentEmailEvent.getEmail(), currentParticipant);
                        // si hay un mensaje de correo se envia
                        if (mailMensajeEST != null) {
                            // Only a non-null message is sent, so a plugin can suppress an email
                            // by returning null.
                            workflowMessageBusiness.sendEmail(mailMensajeEST, Boolean.TRUE);
                        }
                    }

                } catch (Exception e) {
                    // Catching here keeps one failing plugin or send from blocking the other
                    // configured emails.
                    WorkflowLogger.LOG.error("Error plugin mail: ", e);
                }
            }
        }

        // Callers always receive null; the work is the side effect of sending.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object execute(FlowInstanceDTO currentFlowInstance, Collection<ParticipantDTO> currentParticipants, ConfigurationTimeDetailDTO configurationTimeDetail,
                          Float percetageTrans) throws WorkflowException {

        EmailEventDTO emailEventSearchTemplate = new EmailEventDTO();
        emailEventSearchTemplate.getId().setEventCompanyId(currentFlowInstance.getId().getCompanyId());
        emailEventSearchTemplate.getId().setEmailCompanyId(currentFlowInstance.getId().getCompanyId());
        // For time-driven events the event id comes from the time configuration's event list id
        // rather than an EventDTO. Unlike the work item path, there is no active-status filter and
        // no plugin.
        emailEventSearchTemplate.getId().setEventId(configurationTimeDetail.getEventListId());
        emailEventSearchTemplate.setEmail(new EventoDTO());

        Collection<EmailEventDTO> emailEvents = workflowMessageBusiness.findEmailEvent(emailEventSearchTemplate);
        // Reads the participantUser property of each participant, so the recipients are the users
        // linked to the given participants.
        Collection<UserDto> userEmails = CollectionUtils.collect(currentParticipants, new GetInvokerTransformer("participantUser"));
        // The lookup result is used directly, so it must be a non-null collection.
        if (!emailEvents.isEmpty()) {
            for (EmailEventDTO currentEmailEvent : emailEvents) {
                // Each email event gets one send with the same recipients and the same percentage.
                workflowMessageBusiness.sendEmail(currentFlowInstance, currentEmailEvent, userEmails, percetageTrans);
            }
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object execute(IProcessContext processContext, Long eventListId, Float percetageTrans) throws WorkflowException {

        EmailEventDTO emailEventSearchTemplate = new EmailEventDTO();
        // The key's company comes from the process context's current work item, so that work item
        // must be set.
        WorkItemDTO currentWorkItem = processContext.getCurrentWorkItem();
        emailEventSearchTemplate.getId().setEventCompanyId(currentWorkItem.getId().getCompanyId());
        emailEventSearchTemplate.getId().setEmailCompanyId(currentWorkItem.getId().getCompanyId());
        emailEventSearchTemplate.getId().setEventId(eventListId);
        emailEventSearchTemplate.setEmail(new EventoDTO());

        //se revisa si no existen destinos
        if (processContext.getAssignmentsDataId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.NOT_DESTINATIONS_ALERT));
        }

        Collection<EmailEventDTO> emailEvents = workflowMessageBusiness.findEmailEvent(emailEventSearchTemplate);

        // se toman datos para direccion de correo
        // 	ya sea de un usuario o participante
        Collection<IAssignmentDataId> data = processContext.getAssignmentsDataId();
        // Resolved once and shared by every email event sent below.
        Collection<UserDto> userEmails = obtainEmails(data);

        if (!emailEvents.isEmpty()) {
            for (EmailEventDTO currentEmailEvent : emailEvents) {
                // The current activity's name is passed along with the work item, so the context
                // must also hold a current activity.
                workflowMessageBusiness.sendEmail(currentWorkItem, processContext.getCurrentActivity().getName(), currentEmailEvent, userEmails, percetageTrans);
            }
        }

        return null;
    }

    /**
     * @param data
     *            datos de asignacion (usuarios o participantes)
     * @return coleccion de {@link UserDto}
     * @throws WorkflowException
     */
    private Collection<UserDto> obtainEmails(Collection<IAssignmentDataId> data) throws WorkflowException {
        // Stays null when the assignments hold neither user nor participant ids, and the caller
        // passes that null on as the recipients.
        Collection<UserDto> userDtoCol = null;

        try {
            Collection<String> userIds = new ArrayList<String>();
            Collection<Long> participantIds = new ArrayList<Long>();
            for (IAssignmentDataId dat : data) {
                if (dat instanceof AssignmentUserId) {
                    userIds.add(((AssignmentUserId) dat).getUserId());
                    WorkflowLogger.LOG.info("user {}", dat.getUserId());
                }
                if (dat instanceof AssignmentParticipantId) {
                    participantIds.add(((AssignmentParticipantId) dat).getParticipantId());
                    WorkflowLogger.LOG.info("particpant {}", dat.getParticipantId());
                }
            }
            if (CollectionUtils.isNotEmpty(userIds)) {

                //Obtener los usuarios con emails
                UserDto user = new UserDto();
                CriteriaSearch criteruaSearch = new CriteriaSearch();
                // One IN search resolves all user ids at once; for example, three assigned user
                // ids give a single findUsers call.
                criteruaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("userId", ComparatorTypeEnum.IN_COMPARATOR, userIds.toArray()));
                user.setCriteriaSearch(criteruaSearch);
                userDtoCol = securityGestor.findUsers(user);
            }

            if (CollectionUtils.isNotEmpty(participantIds)) {
                ParticipantDTO participantDTO = new ParticipantDTO();
                participantDTO.setParticipantUser(new UserDto());
                CriteriaSearch criteruaSearch = new CriteriaSearch();
                // Participants are matched on the participantId part of their composite id, again
                // in one IN search.
                criteruaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter("id.participantId", ComparatorTypeEnum.IN_COMPARATOR, participantIds.toArray()));
                participantDTO.setCriteriaSearch(criteruaSearch);
                Collection<ParticipantDTO> participants = worklistBusiness.findParticipant(participantDTO);

                // When both users and participants are assigned, the users found above are kept
                // together with the participants' users.
                Collection<UserDto> participantUsers = CollectionUtils.collect(participants, new GetInvokerTransformer("participantUser"));
                // Users found directly are appended after the participants' users without removing
                // duplicates, so a user assigned both ways appears twice.
                if (userDtoCol != null) {
                    participantUsers.addAll(userDtoCol);
                }
                userDtoCol = participantUsers;
            }

        } catch (FrameworkException e) {
            WorkflowLogger.LOG.error("Error: ", e);
            // Search failures are logged and rethrown wrapped, so the calling execute stops before
            // sending anything.
            throw new WorkflowException(e);
        }
        return userDtoCol;
    }

}
