/*
 * Coordinates subject-configuration lookups and workflow mail around two collaborators:
 * workflowMessagePersistence for subjects, configurations, details, email events and message
 * instances, and mensajeriaG for events and mail messages. The configuration lookups gather
 * configuration ids for a flow, load configurations with their flat detail maps, and relink those
 * details into parent and child trees in memory; the IProcessContext variants keep the result on
 * the context. The mail methods fill a MailMensajeEST from event templates by replacing
 * placeholders, add host and port from MensajeriaMessages, and pass it to mensajeriaG. Message
 * instances tie a work item and a subject detail to a registered event binnacle entry, and
 * findMessage follows that tie back. Every collaborator arrives through a setter and must be set
 * before any business method runs.
 */
package ec.com.kruger.workflow.business.message;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.message.entity.EmailContent;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.SubjectConfigurationDetailStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowComments;
import ec.com.kruger.workflow.commons.constant.WorkflowMessageConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.commons.util.WorkflowSequenceUtil;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.EmailEventDTO;
import ec.com.kruger.workflow.dto.ExcludedTransitionDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.MessageDTO;
import ec.com.kruger.workflow.dto.MessageInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationFlowDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.historic.HistoricMessageInstanceDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricWorkItemID;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.SubjectConfigurationDetailID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.message.IWorkflowMessagePersistence;
import ec.com.smx.framework.common.util.StringUtil;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.commons.exception.MENSAJERIAException;
import ec.com.smx.mensajeria.commons.resources.MensajeriaMessages;
import ec.com.smx.mensajeria.dto.BitacoraEventoDTO;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.dto.id.BitacoraEventoID;
import ec.com.smx.mensajeria.dto.id.EventoID;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;
import ec.com.smx.mensajeria.gestor.MensajeriaG;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class WorkflowMessageBusiness implements IWorkflowMessageBusiness {

	/**
	 * Backs every read and write of subjects, subject configurations, details, message instances,
	 * historic message instances and email events in this class.
	 */
	private IWorkflowMessagePersistence workflowMessagePersistence;

	/**
	 * Every event lookup, mail registration and mail delivery goes through this object, and its
	 * exceptions are wrapped into WorkflowException by the callers here.
	 */
	private MensajeriaG mensajeriaG;

	/**
	 * Passed to WorkflowSequenceUtil whenever a new id is drawn for a message instance, subject,
	 * subject configuration or configuration detail.
	 */
	private ISequenceDataBaseGestor sequenceGestor;

	/**
	 * Read only by findSubjectWhitParentsById, to load the excluded transition that a detail
	 * points to.
	 */
	private IWorklistBusiness worklistBusiness;

	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;


	public MensajeriaG getMensajeriaG() {
		return mensajeriaG;
	}

	public void setMensajeriaG(MensajeriaG mensajeriaG) {
		this.mensajeriaG = mensajeriaG;
	}

	public IWorkflowMessagePersistence getWorkflowMessagePersistence() {
		return workflowMessagePersistence;
	}

	public void setWorkflowMessagePersistence(
			IWorkflowMessagePersistence workflowMessagePersistence) {
		this.workflowMessagePersistence = workflowMessagePersistence;
	}

	public ISequenceDataBaseGestor getSequenceGestor() {
		return sequenceGestor;
	}

	public void setSequenceGestor(ISequenceDataBaseGestor sequenceGestor) {
		this.sequenceGestor = sequenceGestor;
	}

	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}

	public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}

	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	public void setWorkflowAdministratorBusiness(
			IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}

	/**
	 * Builds one SubjectConfigurationDTO search template and hands it to the FlowID overload. The
	 * template always carries company, relation codes and the status description; when a flow id
	 * is given, it also gets the ids of the configurations tied to that flow. Example: a flow
	 * linked to configuration A with an empty sub-map and to configuration B with sub-map {C, D}
	 * gives the id list [A, C, D]; B itself is not in the list. subjectConfigurationDetailStatus
	 * must not be null.
	 */
	@Override
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetailTree(
			Integer companyId, Long flowId,
			SubjectConfigurationDetailStatus subjectConfigurationDetailStatus,
			String[] relationCodes, boolean obtainParticipants, Long subjectGroupValueId) throws WorkflowException {

		FlowID flowID = null;
		SubjectConfigurationDTO searchTemplate = null;
		Collection<SubjectConfigurationFlowDTO> subjectConfigurationsByFlow = null;
		Collection<Long> subjectConfigurationIds = null;
		
		searchTemplate = new SubjectConfigurationDTO();

		searchTemplate.getId().setCompanyId(companyId);
		searchTemplate.setRelationCodes(relationCodes);
		
		searchTemplate.setStatus(subjectConfigurationDetailStatus.getStatusDescription());

		// The nested detail template gets the same status text as the configuration template, so
		// configurations and their details are searched with one status.
		searchTemplate
				.setNpSubjectConfigurationSearchTemplate(new SubjectConfigurationDetailDTO());
		
		searchTemplate.getNpSubjectConfigurationSearchTemplate().setStatus(subjectConfigurationDetailStatus.getStatusDescription());

		// With no flow id, flowID stays null and no id list is set, so the search is narrowed only
		// by company, relation codes and status.
		if (flowId != null) {
			flowID = new FlowID();
			flowID.setCompanyId(companyId);
			flowID.setFlowId(flowId);

			WorkflowLogger.LOG.debug("busqueda para el flujo: {}", flowID.getFlowId());
			
			// subjectGroupValueId goes straight to persistence and may be null; the returned
			// collection is used without a null check.
			subjectConfigurationsByFlow = workflowMessagePersistence.findSubjectConfigurationsByFlow(flowID, subjectGroupValueId);

			WorkflowLogger.LOG.debug("cantidad de configuraciones: {}", subjectConfigurationsByFlow.size());

			// An empty flow result leaves the id list unset, which means no id restriction at all
			// rather than a restriction to zero ids.
			if (!subjectConfigurationsByFlow.isEmpty()) {
				WorkflowLogger.LOG.debug("cantidad de configuraciones2: {}", subjectConfigurationsByFlow.size());
				
				subjectConfigurationIds = new ArrayList<Long>();
				
				for (SubjectConfigurationFlowDTO currentSubjectConfigurationFlow : subjectConfigurationsByFlow) {
					
					WorkflowLogger.LOG.debug("id config asunto principal... {}", currentSubjectConfigurationFlow.getId().getSubjectConfigurationId());
					
					// Entries whose configuration or sub-map was not loaded add no id at all.
					if (currentSubjectConfigurationFlow.getSubjectConfiguration() == null || 
							currentSubjectConfigurationFlow.getSubjectConfiguration().getSubjectConfigurationsMap() == null) {
						continue;
					}
					
					// A configuration with an empty sub-map adds just its own id to the list
					// gathered so far.
					if (currentSubjectConfigurationFlow.getSubjectConfiguration().getSubjectConfigurationsMap().isEmpty()) {
						
						subjectConfigurationIds.add(
								currentSubjectConfigurationFlow.
								getId().getSubjectConfigurationId());
						
						continue;
					}
					
					WorkflowLogger.LOG.debug("mapa de asuntos**** {}", currentSubjectConfigurationFlow.getSubjectConfiguration().getSubjectConfigurationsMap().values().size());
					
					// For a configuration that has children, only the child ids are added; the
					// parent's own id is left out.
					for (SubjectConfigurationDTO currentSubjectConfiguration : currentSubjectConfigurationFlow.getSubjectConfiguration().
							getSubjectConfigurationsMap().values()) {
						
						WorkflowLogger.LOG.debug("id config asunto... {}", currentSubjectConfiguration.getId().getSubjectConfigurationId());
						
						subjectConfigurationIds.add(currentSubjectConfiguration.getId().getSubjectConfigurationId());
					}
				}
				
				// Only set when the flow returned at least one configuration; the list may still
				// be empty if every entry was skipped.
				searchTemplate.setSubjectConfigurationIds(subjectConfigurationIds);


			}

		}

		// flowID is null when no flow id was given, and the overload passes it on unchanged.
		return findSubjectConfigurationDetailTree(flowID,
				searchTemplate, obtainParticipants);
	}

	/**
	 * Loads configurations with their details through findSubjectConfigurationWithDetails, then
	 * flattens the root details of every configuration into one list. Only details without a
	 * parent reach the result; deeper levels stay reachable through each root's getSubjectsChilds
	 * set. The caller's template is changed on the way, since its nested detail template is
	 * cleared once the search is done.
	 */
	@Override
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetailTree(
			FlowID flowID, 
			SubjectConfigurationDTO searchTemplateParam,
			boolean obtainParticipants) throws WorkflowException {
		
		Collection<SubjectConfigurationDTO> subjectConfigurations = null;
		Collection<SubjectConfigurationDetailDTO> subjectsConfigurationsDetail = null;
		SubjectConfigurationDTO actualSubjectConfiguration = null;
		SubjectConfigurationDTO searchTemplate = searchTemplateParam;
		
		subjectConfigurations = this.findSubjectConfigurationWithDetails(flowID, searchTemplate, obtainParticipants);
		
		// After this call the caller's template no longer holds its nested detail template, so
		// reusing the same template object runs a search without it.
		searchTemplate.setNpSubjectConfigurationSearchTemplate(null);
		searchTemplate = null;
		
		subjectsConfigurationsDetail = new ArrayList<SubjectConfigurationDetailDTO>();
		
		// Results follow the order of the returned configurations and, within each one, the order
		// its root list was built in.
		for (Iterator<SubjectConfigurationDTO> iteratorSubjectConfigurations = subjectConfigurations.iterator(); iteratorSubjectConfigurations
				.hasNext();) {
			
			actualSubjectConfiguration = (SubjectConfigurationDTO)iteratorSubjectConfigurations.next();
			
			// getSubjectConfigurationDetails holds only the roots collected by
			// findSubjectConfigurationWithDetails.
			subjectsConfigurationsDetail.addAll(actualSubjectConfiguration.getSubjectConfigurationDetails());
		}
		return subjectsConfigurationsDetail;
	}

	/**
	 * Turns the flat details map of each configuration into a tree. A detail with a parent id is
	 * attached to the child set of the detail stored under that id in the same map; one without is
	 * added to the configuration's root list. Example: details 10 (no parent), 11 (parent 10) and
	 * 12 (parent 11) give roots [10], 10 with children {11} and 11 with children {12}. Map
	 * iteration order does not matter, because children attach to the parent objects held in the
	 * map whether or not the parent has been visited yet.
	 */
	@Override
	public Collection<SubjectConfigurationDTO> findSubjectConfigurationWithDetails(FlowID flowID, 
			SubjectConfigurationDTO searchTemplate,
			boolean obtainParticipants) 
			throws WorkflowException {

		Collection<SubjectConfigurationDTO> subjectConfigurations = null;
		SubjectConfigurationDTO actualSubjectConfiguration = null;
		SubjectConfigurationDetailDTO actualSubjectConfigutarionDetail = null;
		SubjectConfigurationDetailDTO subjectConfigurationDetailParent = null;
		
		subjectConfigurations = getWorkflowMessagePersistence().findSubjectConfigurationWithDetails(flowID, searchTemplate,  obtainParticipants);
		
		for (Iterator<SubjectConfigurationDTO> iteratorSubjectConfigurations = subjectConfigurations.iterator(); iteratorSubjectConfigurations
				.hasNext();) {
			
			actualSubjectConfiguration = (SubjectConfigurationDTO)iteratorSubjectConfigurations.next();
			for (Iterator<SubjectConfigurationDetailDTO> iterator = actualSubjectConfiguration.getSubjectConfigurationDetailsMap().values().iterator(); iterator
					.hasNext();) {
				
				actualSubjectConfigutarionDetail = (SubjectConfigurationDetailDTO) iterator.next();
				
				if(actualSubjectConfigutarionDetail.
						getConfigurationDetailParentId() != null){
					
					// The parent must be present in this configuration's own map under its parent
					// id; details of other configurations are not searched.
					subjectConfigurationDetailParent = actualSubjectConfiguration.getSubjectConfigurationDetailsMap().
								get(actualSubjectConfigutarionDetail.getConfigurationDetailParentId());
					
					// The child set is created on first use; the LinkedHashSet keeps children in
					// the order they were met, and the contains test keeps each child in once.
					if(subjectConfigurationDetailParent.getSubjectsChilds() == null){
						subjectConfigurationDetailParent.setSubjectsChilds(new LinkedHashSet<SubjectConfigurationDetailDTO>());
						subjectConfigurationDetailParent.getSubjectsChilds().add(actualSubjectConfigutarionDetail);
					}else{
						
						if(!subjectConfigurationDetailParent.getSubjectsChilds().contains(actualSubjectConfigutarionDetail)){
							subjectConfigurationDetailParent.getSubjectsChilds().add(actualSubjectConfigutarionDetail);
						}
					}
					
				}else{
					
					// The root list is created on first use, and the contains test stops a detail
					// from being added twice when it is already in the list.
					if(actualSubjectConfiguration.getSubjectConfigurationDetails() == null){
						actualSubjectConfiguration.setSubjectConfigurationDetails(new ArrayList<SubjectConfigurationDetailDTO>());
						actualSubjectConfiguration.getSubjectConfigurationDetails().
								add(actualSubjectConfigutarionDetail);
					}else{
						if(!actualSubjectConfiguration.getSubjectConfigurationDetails().
								contains(actualSubjectConfigutarionDetail)){
							
							actualSubjectConfiguration.getSubjectConfigurationDetails().
							add(actualSubjectConfigutarionDetail);
						}
					}
				}
			}
			
			// Dropping the map leaves the tree as the only view of the details on the returned
			// objects, so a later caller finds a null map.
			actualSubjectConfiguration.setSubjectConfigurationDetailsMap(null);
		}
		
		return subjectConfigurations;
				
	}

	@Override
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetail(
			SubjectConfigurationDetailDTO searchTemplate,
			boolean obtainParticipants) throws WorkflowException {

		return workflowMessagePersistence.findSubjectConfigurationDetail(
				searchTemplate, obtainParticipants);

	}

	/**
	 * Looks up one detail by company and detail id, loads its excluded transition when one is
	 * referenced, and fills its complete name through findParents. Returns null when nothing
	 * matches. The ExcludedTransitionDTO template takes its company from the found detail, not
	 * from the id argument.
	 */
	@Override
	public SubjectConfigurationDetailDTO findSubjectWhitParentsById(
			SubjectConfigurationDetailID id, boolean obtainParticipants)
			throws WorkflowException {

		SubjectConfigurationDetailDTO searchTemplate = null;
		SubjectConfigurationDetailDTO currentSubjectConfigurationDetail = null;
		Collection<SubjectConfigurationDetailDTO> subjectsConfigurations = null;

		ExcludedTransitionDTO excludedTransitionTemplate = null;
		
		searchTemplate = new SubjectConfigurationDetailDTO();

		searchTemplate.getId().setCompanyId(id.getCompanyId());
		searchTemplate.getId().setSubjectConfigurationDetailId(
				id.getSubjectConfigurationDetailId());

		subjectsConfigurations = this.findSubjectConfigurationDetail(
				searchTemplate, obtainParticipants);

		if (!subjectsConfigurations.isEmpty()) {
			// Only the first match is used; a search by full id is expected to return at most one
			// detail.
			currentSubjectConfigurationDetail = (SubjectConfigurationDetailDTO) subjectsConfigurations
					.iterator().next();

			// The excluded transition is loaded only when the detail holds its id; otherwise the
			// field is left as persistence returned it.
			if (currentSubjectConfigurationDetail.getExcludedTransitionsId() != null) {

				excludedTransitionTemplate = new ExcludedTransitionDTO();
				excludedTransitionTemplate.getId().setCompanyId(
						currentSubjectConfigurationDetail.getId().getCompanyId());
				
				excludedTransitionTemplate.getId().setExcludedTransitionId(
						currentSubjectConfigurationDetail.getExcludedTransitionsId());					
				
				currentSubjectConfigurationDetail.setExcludedTransition(this.
						worklistBusiness.findExcludedTransition(excludedTransitionTemplate));
			}
			
			// The returned string is not needed here, since findParents also stores the name on
			// each detail it visits.
			this.findParents(currentSubjectConfigurationDetail);

			return currentSubjectConfigurationDetail;
		}

		return null;

	}
	
	/**
	 * Builds the name as characterize name, ": ", subject name, and when a parent id is set
	 * appends the separator and the parent's complete name by recursion. Example: a detail "Tipo:
	 * Pago" whose parent is "Area: Finanzas" with no parent of its own ends up named "Tipo: Pago"
	 * + separator + "Area: Finanzas". Each call overwrites the stored name first, so calling it
	 * again gives the same result instead of appending twice. getSubject must be loaded on every
	 * level, and getSubjectDetailParent whenever a parent id is set.
	 */
	private String findParents(SubjectConfigurationDetailDTO subjectDetail)
	throws WorkflowException {
		
		subjectDetail.setSubjectCompleteName(subjectDetail.getSubject().
				getCharacterizeName()+
				": "+
				subjectDetail.getSubject().getName());

		if(subjectDetail.getConfigurationDetailParentId() != null){
			
			subjectDetail.setSubjectCompleteName(subjectDetail.getSubjectCompleteName()+
					WorkflowMessageConstants.SUBJECT_COMPLETE_NAME_SEPARATOR+
					findParents(subjectDetail.getSubjectDetailParent()));
			
		}
		
		return subjectDetail.getSubjectCompleteName();
	}
	

	/**
	 * Resolves the event by company, system and event code, then sends with the event's
	 * asuntoEvento as subject in HTML format. Every exception, including the WorkflowException
	 * from getEvento when the event is missing, is logged and wrapped in a new WorkflowException.
	 */
	public void sendEmail(Integer companyId, String systemId, String eventCode,
			String message, Boolean deleteAttachmentFiles, String from,
			String... to) throws WorkflowException {
		EventoDTO eventoDTO = null;
		try {
			eventoDTO = getEvento(companyId, systemId, eventCode);
			
			
			
			sendEmail(eventoDTO, eventoDTO.getAsuntoEvento(), message, true,
					deleteAttachmentFiles, from, to);
		} catch (Exception e) {
            WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Fills a new MailMensajeEST with sender, recipients, subject, body, event and HTML flag, adds
	 * host and port from the MensajeriaMessages keys mail.serverHost and mail.puerto, and passes
	 * it to envioMail. Any exception is wrapped without being logged here.
	 */
	public void sendEmail(EventoDTO eventoDTO, String subject, String message,
			Boolean isHTMLformat, Boolean deleteAttachmentFiles, String from,
			String... to) throws WorkflowException {
		MailMensajeEST mailMensajeEST = null;
		try {
			mailMensajeEST = new MailMensajeEST();
			mailMensajeEST.setDe(from);
			mailMensajeEST.setPara(to);
			mailMensajeEST.setAsunto(subject);
			mailMensajeEST.setMensaje(message);
			mailMensajeEST.setEventoDTO(eventoDTO);
			mailMensajeEST.setHost(MensajeriaMessages
					.getString("mail.serverHost"));
			mailMensajeEST.setPuerto(MensajeriaMessages.getString("mail.puerto"));
			mailMensajeEST.setFormatoHTML(isHTMLformat);

			mensajeriaG.envioMail(mailMensajeEST, deleteAttachmentFiles);

		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			mailMensajeEST = null;
		}
	}

	/**
	 * Fills the event template through EmailContent: no subject replacements and a two-row body
	 * table, placeholders in the first row and their values in the second, so {USER_NAME} becomes
	 * the user's complete name and {MESSAGE} the given text. The cast on null picks the String[][]
	 * constructor. The mail goes from the event's sender address to the user's address, in HTML,
	 * without deleting attachments.
	 */
	@Override
	public void sendEmail(String message, UserDto to, EventoDTO event) throws WorkflowException {
		EmailContent emailContent = new EmailContent((String[][]) null,
				new String[][]{{"{USER_NAME}","{MESSAGE}"},{to.getUserCompleteName(),message}},
				event);
		this.sendEmail(event, emailContent.getSubject(), emailContent.getMessage(), true, false, event.getEmailRemitente(), to.getUserEmail());
	}
	
	/**
	 * Builds a notification for one participant from the event templates: descripcionEvento for
	 * the body and asuntoEvento for the subject. User, process code and action text go into the
	 * body; flow name goes into both when a flow is given; process code always goes into the
	 * subject; entity code and description go into the body when an entity is given. The work item
	 * type then decides the rest, and placeholders with no value given stay in the text as
	 * written.
	 */
	@Override
	public void sendEmail(FlowDTO currentFlow, WorkItemDTO currentWorkItem, TransitionDTO currentTransition, FlowInstanceEntityDTO currentEntity,
			EventoDTO eventoDTO, String from, ParticipantDTO to) throws WorkflowException {
		MailMensajeEST mailMensajeEST = null;
		
		StringBuilder mensaje = null;
		StringBuilder asunto = null;
		
		// The placeholders are plain text markers in the event templates; {SUBJECT} is only filled
		// for comment work items and only in the subject.
		final String REPLACE_TEXT_USER = "{USER_NAME}";
		final String REPLACE_TEXT_PROCESS_CODE = "{PROCESS_CODE}";
		final String REPLACE_TEXT_SUBJECT = "{SUBJECT}";
		final String REPLACE_TEXT_FLOW_NAME = "{FLOW_NAME}";
		final String REPLACE_TEXT_ACTION_DESCRIPTION = "{ACTION_DESCRIPTION}";
		final String REPLACE_TEXT_ENTITY_CODE = "{ENTITY_CODE}";
		final String REPLACE_TEXT_ENTITY_DESCRIPTION = "{ENTITY_DESCRIPTION}";
		final String REPLACE_TEXT_WORK_ITEM_TYPE = "{WORK_ITEM_TYPE}";
		
		mailMensajeEST = new MailMensajeEST();
		mailMensajeEST.setDe(from);
		// The participant must carry a loaded user with an email address, because it is read here
		// and again for the recipient list.
		WorkflowLogger.LOG.debug("************para: {}", to.getParticipantUser().getUserEmail());
		mailMensajeEST.setPara(new String[]{to.getParticipantUser().getUserEmail()});
		
		mensaje = new StringBuilder(eventoDTO.getDescripcionEvento());
		StringUtil.reemplazar(mensaje, REPLACE_TEXT_USER, to.getParticipantUser().getUserCompleteName());
		StringUtil.reemplazar(mensaje, REPLACE_TEXT_PROCESS_CODE, currentWorkItem.getProcessCode());
		StringUtil.reemplazar(mensaje, REPLACE_TEXT_ACTION_DESCRIPTION, currentTransition.getDescription());

		asunto = new StringBuilder(eventoDTO.getAsuntoEvento());

		WorkflowLogger.LOG.debug("************asunto: {}", asunto);

		// currentFlow may be null, in which case {FLOW_NAME} stays in both body and subject.
		if (currentFlow != null) {
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_FLOW_NAME, currentFlow.getName());
			StringUtil.reemplazar(asunto, REPLACE_TEXT_FLOW_NAME,currentFlow.getName());
		}
		StringUtil.reemplazar(asunto, REPLACE_TEXT_PROCESS_CODE, currentWorkItem.getProcessCode());
		
		// currentEntity may be null, leaving the entity placeholders in the body.
		if (currentEntity != null) {
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_ENTITY_CODE, currentEntity.getId().getEntityCode());
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_ENTITY_DESCRIPTION, currentEntity.getDescription());
		}
		
		// getWorkItemTypeValueId must not be null. Types other than NORMAL, HIDDEN and COMMENT get
		// their type name in the body; COMMENT gets title and comment handling; NORMAL and HIDDEN
		// have the placeholder blanked.
		if (currentWorkItem.getWorkItemTypeValueId().longValue() != WorkflowWorkItemType.NORMAL
		   && currentWorkItem.getWorkItemTypeValueId().longValue() != WorkflowWorkItemType.HIDDEN
		   && currentWorkItem.getWorkItemTypeValueId().longValue() != WorkflowWorkItemType.COMMENT) {
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_WORK_ITEM_TYPE, currentWorkItem.getWorkItemType().getName());
		} else if (currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.COMMENT) {
				
			// The title replaces {SUBJECT} only when the data map exists and has a TITLE_LABEL
			// entry.
			if (currentWorkItem.getDataKeyValuesMap() != null && currentWorkItem.getDataKeyValuesMap().get(WorkflowComments.TITLE_LABEL)  != null) {
				StringUtil.reemplazar(asunto, REPLACE_TEXT_SUBJECT, 
						((DataKeyValueDTO)currentWorkItem.getDataKeyValuesMap().get(WorkflowComments.TITLE_LABEL)).getValue());
			}
			
			// When a comment entry exists, the body built so far is dropped and replaced by the
			// intro text plus the comment, so the earlier body replacements do not reach the mail.
			if (currentWorkItem.getDataKeyValuesMap() != null && 
					currentWorkItem.getDataKeyValuesMap().get(WorkflowComments.COMMENT_LABEL)  != null) {

				String contenidoMail=((DataKeyValueDTO)currentWorkItem.getDataKeyValuesMap().get(WorkflowComments.COMMENT_LABEL)).getValue();
				// Comments of 20 characters or fewer are kept whole; longer ones are cut to a
				// configured percentage of their length.
				if (contenidoMail != null && contenidoMail.length() > 20){
					int porcentajeLargo = WorkflowMessages.getInteger("ec.com.smx.workflow.porcentaje.mail.contenido");
					// Integer division rounds down. Example: a percentage of 50 and a 60-character
					// comment give 3000 / 100 = 30, so the body gets a space, the first 30
					// characters and " ... ".
					int largo = (porcentajeLargo * (contenidoMail.length())) / 100;
					contenidoMail = " " + contenidoMail.substring(0,largo) + " ... ";						
				}
				mensaje = new StringBuilder(WorkflowMessages.getString("ec.com.smx.workflow.intro.mensaje.mail") +
							contenidoMail);
			}
				
		} else {
			// NORMAL and HIDDEN work items have the type placeholder removed from the body.
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_WORK_ITEM_TYPE, "");
		}
		
		WorkflowLogger.LOG.debug("************asunto: {}", asunto);
		mailMensajeEST.setAsunto(asunto.toString());
		mailMensajeEST.setMensaje(mensaje.toString());
		mailMensajeEST.setEventoDTO(eventoDTO);
		mailMensajeEST.setHost(MensajeriaMessages.getString("mail.serverHost"));
		mailMensajeEST.setPuerto(MensajeriaMessages.getString("mail.puerto"));
		mailMensajeEST.setFormatoHTML(true);

		try {
			// The second argument is the flag the other overloads call deleteAttachmentFiles, here
			// set to true.
			mensajeriaG.envioMail(mailMensajeEST, true);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Sends with a temporary save flag: the caller's guardarMensaje is kept, replaced by
	 * saveMessage for the send, and restored in finally so the caller's object gets its own value
	 * back even when sending fails. Host and port are overwritten from MensajeriaMessages and are
	 * not restored.
	 */
	@Override
	public void sendEmail(MailMensajeEST mailMensajeEST, Boolean deleteAttachmentFiles, Boolean saveMessage)
			throws WorkflowException {
		
		Boolean saveMessageValue = null;
		
		saveMessageValue = mailMensajeEST.isGuardarMensaje();
		
		mailMensajeEST.setGuardarMensaje(saveMessage);
		mailMensajeEST.setHost(MensajeriaMessages
				.getString("mail.serverHost"));
		mailMensajeEST.setPuerto(MensajeriaMessages.getString("mail.puerto"));
		
		try {
			mensajeriaG.envioMail(mailMensajeEST, deleteAttachmentFiles);
			
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		}finally{			
			mailMensajeEST.setGuardarMensaje(saveMessageValue);
		}
	}
	
	/**
	 * Sends the object exactly as the caller built it; host and port are not filled here, so the
	 * caller must have set them.
	 */
	@Override
	public void sendEmail(MailMensajeEST mailMensajeEST, Boolean deleteAttachmentFiles) throws WorkflowException {
		
		try {
			mensajeriaG.envioMail(mailMensajeEST, deleteAttachmentFiles);
			
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		}
	}
	

	/**
	 * Registers the mail without sending it, with the same keep, override and restore handling of
	 * guardarMensaje as the three-argument sendEmail; host and port are left untouched.
	 */
	@Override
	public void registerEmail(MailMensajeEST mailMensajeEST, Boolean saveMessage)
			throws WorkflowException {
		
		Boolean saveMessageValue = null;
		
		saveMessageValue = mailMensajeEST.isGuardarMensaje();
		
		mailMensajeEST.setGuardarMensaje(saveMessage);		
		
		try {
			mensajeriaG.registrarMailMensajeEST(mailMensajeEST);
			
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		}finally{			
			mailMensajeEST.setGuardarMensaje(saveMessageValue);
		}
	}
	

	/**
	 * Same as the three-argument sendEmail, including the temporary save flag and the host and
	 * port overwrite.
	 */
	public void sendAutoCopyEmail(MailMensajeEST mailMensajeEST, Boolean deleteAttachmentFiles, Boolean saveMessage) throws WorkflowException {
		
		this.sendEmail(mailMensajeEST, deleteAttachmentFiles, saveMessage);
	}
	
	/**
	 * Fetches the event by company, system and event code. A messaging exception is logged and
	 * wrapped; a null result becomes a RUNTIME WorkflowException whose text names the three keys,
	 * so callers never get a null event back.
	 */
	private EventoDTO getEvento(Integer companyId, String systemId, String eventCode)throws WorkflowException {
       EventoID eventoID = null;
       EventoDTO event = null;
       
       eventoID = new EventoID();
	   eventoID.setCompanyId(companyId);
	   eventoID.setSystemId(systemId);
	   eventoID.setCodigoEvento(eventCode);

	WorkflowLogger.LOG.debug("1:mail enviado con "+eventoID.getCodigoEvento()+" "+eventoID.getCompanyId()+" "+eventoID.getSystemId());
       try {
		 event = mensajeriaG.obtenerEventoPorID(eventoID);
	} catch (MENSAJERIAException e) {
        WorkflowLogger.LOG.error(":.Error ",e);
		throw new WorkflowException(e);
	}
	   if (event == null) 	
	   {
		   
		   throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"no existe el evento (compania) "+companyId +"-(sistema) "+systemId+"-(evento) "+eventCode);
	   }
	return event;
	}

	
	/**
	 * Links a registered event binnacle entry to a work item and a subject detail. The company
	 * comes from the work item id, the system, event code and binnacle sequence from the binnacle
	 * id, and a new instance id is always drawn here; since the id is set, the overload below does
	 * not draw a second one.
	 */
	@Override
	public void createMessageInstance(BitacoraEventoID eventBinnacleID, 
			WorkItemID workItemID,
			SubjectConfigurationDetailID  subjectConfigurationDetailID,
			String userId)
			throws WorkflowException {
		
		MessageInstanceDTO messageInstance = null;
				
		messageInstance = new MessageInstanceDTO();
		
		messageInstance.getId().setCompanyId(workItemID.getCompanyId());
		messageInstance.getId().setMessageInstanceId(WorkflowSequenceUtil.getInstance().getSequenceLong(sequenceGestor, WorkflowSequenceUtil.MESSAGE_INSTANCE_SEQUENCE));
		messageInstance.setSystemId(eventBinnacleID.getSystemId());
		messageInstance.setEventCode(eventBinnacleID.getCodigoEvento());
		messageInstance.setBinnacleSequence(eventBinnacleID.getNumeroSecuencialBitacora());
		messageInstance.setWorkItemId(workItemID.getWorkItemId());
		messageInstance.setSubjectConfigurationDetailId(subjectConfigurationDetailID.getSubjectConfigurationDetailId());
		messageInstance.setUserId(userId);
		
		createMessageInstance(messageInstance);
	}

	/**
	 * Draws an id only when none is set, so callers may supply their own; persistence receives the
	 * object with the id filled.
	 */
	@Override
	public void createMessageInstance(MessageInstanceDTO messageInstance) throws WorkflowException {

		if(messageInstance.getId().getMessageInstanceId() == null){
			messageInstance.getId().setMessageInstanceId(WorkflowSequenceUtil.getInstance().getSequenceLong(sequenceGestor, WorkflowSequenceUtil.MESSAGE_INSTANCE_SEQUENCE));
		}
		
		workflowMessagePersistence.createMessageInstance(messageInstance);
	}
	
	/**
	 * Registers the mail message and then creates the instance that ties it to the work item. When
	 * the message, the work item id, the detail or the detail id is null, nothing happens and no
	 * error is raised. The instance reads its binnacle key from getNpBitacoraEvento after
	 * registration has run, so registration must come first. Both exception types are logged and
	 * wrapped in a new WorkflowException.
	 */
	@Override
	public void createMessage(MessageDTO messageDTO, 
			WorkItemID workItemID,
			SubjectConfigurationDetailDTO subjectConfigurationDetailDTO,
			String userId)
			throws WorkflowException{

		try {
			
			if (messageDTO != null && workItemID != null && subjectConfigurationDetailDTO != null && 
					subjectConfigurationDetailDTO.getId() != null) {

		        mensajeriaG.registrarMailMensajeEST(messageDTO.getEmailMessage());
		        
		        createMessageInstance(messageDTO.getEmailMessage().getNpBitacoraEvento().getId(), 
		        		workItemID, subjectConfigurationDetailDTO.getId(), userId);
		        
			}
	       	
		} catch (MENSAJERIAException e) {
            WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		} catch (WorkflowException e) {
            WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		}

	}

	@Override
	public Collection<MessageInstanceDTO> findMessageInstance(MessageInstanceDTO searchTemplate) throws WorkflowException {

		return workflowMessagePersistence.findMessageInstance(searchTemplate);
	}
	
	/**
	 * Searches by company and work item id and returns the first instance found, or null when the
	 * result is null or empty.
	 */
	@Override
	public MessageInstanceDTO findMessageInstanceByWorkItem(WorkItemID workItemID)
			throws WorkflowException {
		
		MessageInstanceDTO messageInstanceSearchTemplate = null;
		Collection<MessageInstanceDTO> messagesInstances = null;
		
		messageInstanceSearchTemplate = new MessageInstanceDTO();

		messageInstanceSearchTemplate.getId().setCompanyId(workItemID.getCompanyId());
		messageInstanceSearchTemplate.setWorkItemId(workItemID.getWorkItemId());
		
		messagesInstances = this.findMessageInstance(messageInstanceSearchTemplate);

		if(messagesInstances != null && !messagesInstances.isEmpty() ){
			return messagesInstances.iterator().next();
		}
		
		return null;
	}
	
	/**
	 * Follows a work item back to its message: finds the first instance for the work item,
	 * rebuilds the binnacle key from the instance's company, event code, binnacle sequence and
	 * system, then loads the subject detail with its parent names and the mail message for that
	 * key. Returns null when the work item has no instance.
	 */
	@Override
	public MessageDTO findMessage(WorkItemID workItemID)
			throws WorkflowException {
		
		MessageInstanceDTO searchTemplate = null;
		MessageInstanceDTO currentMessageInstance = null;
		BitacoraEventoID binnacleEventID = null;
		BitacoraEventoDTO binnacleEventDTO = null;
		MessageDTO currentMessage = null;		
		SubjectConfigurationDetailID subjectConfigurationDetailID = null;

		Collection<MessageInstanceDTO> messageInstances = null;

		try {
			searchTemplate = new MessageInstanceDTO();
			searchTemplate.getId().setCompanyId(workItemID.getCompanyId());
			searchTemplate.setWorkItemId(workItemID.getWorkItemId());

			messageInstances = this.findMessageInstance(searchTemplate);

			if(messageInstances.isEmpty()){
				return null;
			}
			
			binnacleEventID = new BitacoraEventoID();
			currentMessageInstance = (MessageInstanceDTO)messageInstances.iterator().next();
			
			binnacleEventID.setCompanyId(currentMessageInstance.getId().getCompanyId());
			binnacleEventID.setCodigoEvento(currentMessageInstance.getEventCode());
			binnacleEventID.setNumeroSecuencialBitacora(currentMessageInstance.getBinnacleSequence());
			binnacleEventID.setSystemId(currentMessageInstance.getSystemId());
			
			binnacleEventDTO = new BitacoraEventoDTO();
			binnacleEventDTO.setId(binnacleEventID);
			
			currentMessage = new MessageDTO();
			
			subjectConfigurationDetailID = new SubjectConfigurationDetailID();
			
			subjectConfigurationDetailID.setCompanyId(workItemID.getCompanyId());
			subjectConfigurationDetailID.setSubjectConfigurationDetailId(currentMessageInstance.getSubjectConfigurationDetailId());
			
			// Participants are not loaded for the subject; only the detail, its excluded
			// transition and the complete name are filled.
			currentMessage.setEmailMessageSubject(this.findSubjectWhitParentsById(subjectConfigurationDetailID, false));
			
			currentMessage.setEmailMessage(mensajeriaG.obtenerMailMensajeESTByBitacoraEventoID(binnacleEventDTO));
			
			return currentMessage;
		} catch (MENSAJERIAException e) {
            WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<SubjectDTO> findSubject(SubjectDTO searchTemplate) throws WorkflowException {
		return workflowMessagePersistence.findSubject(searchTemplate);
	}
	
	/**
	 * Saves a subject while keeping its relation code unique within the company, and returns false
	 * instead of saving when the code is taken. With an id the subject is updated; without one it
	 * gets a new id and is inserted. Example: updating subject 5 to code X returns false when
	 * subject 7 of the same company already has X, and updates when only subject 5 has it. Every
	 * exception is logged and wrapped.
	 */
	@Override
	public boolean createSubject(SubjectDTO subjectDTO ) throws WorkflowException {
		SubjectDTO subjectDTOSearch =null;
		Collection<SubjectDTO>subjects=null;
		try {
			if (subjectDTO.getId().getSubjectId() != null) {
				WorkflowLogger.LOG.debug("en actualizar");
				subjectDTOSearch=new SubjectDTO();
				subjectDTOSearch.getId().setCompanyId(subjectDTO.getId().getCompanyId());
				subjectDTOSearch.setRelationCode(subjectDTO.getRelationCode());
				subjects=workflowMessagePersistence.findSubject(subjectDTOSearch);
				WorkflowLogger.LOG.debug("tama\ufffdo col: {}", subjects.size());
				for (SubjectDTO subject :subjects){
					// The match is rechecked on company and relation code as well as a different
					// id, so the result does not rest on how exactly persistence filters the
					// template. The argument's relation code must not be null.
					if(subjectDTO.getId().getCompanyId().equals(subject.getId().getCompanyId())
							&& !subjectDTO.getId().getSubjectId().equals(subject.getId().getSubjectId())
							&& subjectDTO.getRelationCode().equals(subject.getRelationCode())){
							return false;
					}
				}
				WorkflowLogger.LOG.debug("actualiza");
				workflowMessagePersistence.updateSubject(subjectDTO);
				return true;
			} else {
				WorkflowLogger.LOG.debug("en crear");
				subjectDTOSearch=new SubjectDTO();
				subjectDTOSearch.getId().setCompanyId(subjectDTO.getId().getCompanyId());
				subjectDTOSearch.setRelationCode(subjectDTO.getRelationCode());
				subjects=workflowMessagePersistence.findSubject(subjectDTOSearch);
				// For a new subject any existing row with the same company and relation code
				// blocks the insert.
				if (subjects!=null && subjects.size()>0){
					WorkflowLogger.LOG.debug("No crea, ya existe");
					return false; 
				}
				// The new id is written into the caller's DTO before the insert runs.
				subjectDTO.getId().setSubjectId(Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, WorkflowSequenceUtil.SUBJECT_SEQUENCE)));
				workflowMessagePersistence.createSubject(subjectDTO);
				return true;
			}
		} catch (Exception e) {
            WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		}
	}
	
	@Override
	public Collection<SubjectConfigurationDTO> findSubjectConfiguration(SubjectConfigurationDTO searchTemplate) throws WorkflowException {
		return workflowMessagePersistence.findSubjectConfiguration(searchTemplate);
	}

	/**
	 * Saves a subject configuration while keeping its relation code unique within the company.
	 * With an id, the stored row is loaded; if the relation code changes, the new code must be
	 * unused, and then the row is updated. Without an id, the code must be unused and any parent
	 * configuration must exist before a new id is drawn and the row inserted. Returns false when a
	 * check fails and true otherwise.
	 */
	@Override
	public boolean createSubjectConfiguration(SubjectConfigurationDTO subjectConfigurationDTO ) throws WorkflowException {
		SubjectConfigurationDTO searchSubject = null;
		Collection<SubjectConfigurationDTO> subjects=null;
		try{
		if (subjectConfigurationDTO.getId().getSubjectConfigurationId() != null) {
			WorkflowLogger.LOG.debug("actualizar");				
			searchSubject=new SubjectConfigurationDTO();
			searchSubject.getId().setCompanyId(subjectConfigurationDTO.getId().getCompanyId());
			searchSubject.getId().setSubjectConfigurationId(subjectConfigurationDTO.getId().getSubjectConfigurationId());
			subjects=workflowMessagePersistence.findSubjectConfiguration(searchSubject);
			if (subjects!=null && subjects.size()>0){
				for (SubjectConfigurationDTO subject :subjects){
					if(subjectConfigurationDTO.getId().getSubjectConfigurationId().equals(subject.getId().getSubjectConfigurationId())
							&& !subjectConfigurationDTO.getRelationCode().equals(subject.getRelationCode())){
							WorkflowLogger.LOG.debug("relation code diferente");
							// The same template is reused with the id cleared, so this search is
							// by company and the new relation code.
							searchSubject.getId().setSubjectConfigurationId(null);
							searchSubject.setRelationCode(subjectConfigurationDTO.getRelationCode());
							Collection<SubjectConfigurationDTO> colSubjects=findSubjectConfiguration(searchSubject);
							if (colSubjects!=null && colSubjects.size()>0){
								WorkflowLogger.LOG.debug("ya hay un objeto con ese relationCode");
								return false;
							}
					}
				}
				workflowMessagePersistence.updateSubjectConfiguration(subjectConfigurationDTO);
			} else {
				// When no configuration has that id, the method returns true and writes nothing.
				return true;
			}
		} else {
			WorkflowLogger.LOG.debug("va a crear");
			searchSubject=new SubjectConfigurationDTO();
			searchSubject.getId().setCompanyId(subjectConfigurationDTO.getId().getCompanyId());
			searchSubject.setRelationCode(subjectConfigurationDTO.getRelationCode());
			subjects=workflowMessagePersistence.findSubjectConfiguration(searchSubject);
			if (subjects!=null && subjects.size()>0){
				WorkflowLogger.LOG.debug("ya existe el relationCode");
				searchSubject.setRelationCode(null);
				return false;
			}
			
			// A parent id is checked by searching the company for a configuration with that id; a
			// missing parent returns false before any id is drawn.
			if(subjectConfigurationDTO.getConfigurationParentId()!=null){
				subjects=null;
				searchSubject.setRelationCode(null);
				// The relation code is cleared on the reused template so the parent is matched by
				// id alone.
				searchSubject.getId().setSubjectConfigurationId(subjectConfigurationDTO.getConfigurationParentId());
				subjects=workflowMessagePersistence.findSubjectConfiguration(searchSubject);
				if(subjects == null || subjects.isEmpty()){
					WorkflowLogger.LOG.debug("No existe el padre");
					return false;
				}
			}

			WorkflowLogger.LOG.debug("crea");
			subjectConfigurationDTO.getId().setSubjectConfigurationId(Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, WorkflowSequenceUtil.SUBJECT_CONFIGURATION_SEQUENCE)));
			workflowMessagePersistence.createSubjectConfiguration(subjectConfigurationDTO);
		}
		}
		catch (Exception e) {
            WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		}
		
		return true;
	}

	/**
	 * Inserts when the detail has no id, updates otherwise. Errors are logged and the result is
	 * false.
	 */
	@Override
	public boolean createSubjectConfigurationDetailDTO(SubjectConfigurationDetailDTO subjectConfigurationDetailDTO ) throws WorkflowException {
		try {
			// The drawn id is written into the caller's DTO before the insert, so it stays there
			// even if the insert fails, and a later call with the same object takes the update
			// branch.
			if (subjectConfigurationDetailDTO.getId()
					.getSubjectConfigurationDetailId() == null) {
				WorkflowLogger.LOG.debug("Va a insertar detail");
				subjectConfigurationDetailDTO.getId()
						.setSubjectConfigurationDetailId(WorkflowSequenceUtil
								.getInstance().getSequenceLong(
										sequenceGestor,
										WorkflowSequenceUtil.SUBJECT_CONFIGURATION_DETAIL_SEQUENCE));
				workflowMessagePersistence.createSubjectConfigurationDetail(subjectConfigurationDetailDTO);
			} else {
				WorkflowLogger.LOG.debug("va a actualizar detail");
				workflowMessagePersistence.updateSubjectConfigurationDetail(subjectConfigurationDetailDTO);
			}
		} catch (Exception ex) {
			WorkflowLogger.LOG.error(":.Error ", ex);
			return false;
		}
		return true;
	}
	
	/**
	 * Saves each detail in iteration order through createSubjectConfigurationDetailDTO. Its
	 * boolean result is not checked, so a failed detail does not stop the others and is not
	 * reported to the caller.
	 */
	@Override
	public void createSubjectConfigurationDetails(Collection<SubjectConfigurationDetailDTO> subjectConfigurationDetails )
	throws WorkflowException{
		
		for (Iterator<SubjectConfigurationDetailDTO> iterator = subjectConfigurationDetails
				.iterator(); iterator.hasNext();) {
			SubjectConfigurationDetailDTO actualSubjectDetail = (SubjectConfigurationDetailDTO) iterator
					.next();
			
			this.createSubjectConfigurationDetailDTO(actualSubjectDetail);
		}
	}

	@Override
	public Collection<EmailEventDTO> findEmailEvent(EmailEventDTO searchTemplate) throws WorkflowException {
		return workflowMessagePersistence.findEmailEvent(searchTemplate);
	}

	@Override
	public Collection<SubjectDTO> findPagedSubject(SubjectDTO subject) throws WorkflowException {

		return getWorkflowMessagePersistence().findPagedSubject(subject);
	}

	@Override
	public Long countSubjectsBySimpleCriteria(SubjectDTO subject) throws WorkflowException {

		return getWorkflowMessagePersistence().countSubjectsBySimpleCriteria(subject);
	}

	@Override
	public Collection<String> findDistinctSubjectCharacterizeName() throws WorkflowException {

		return getWorkflowMessagePersistence().findDistinctSubjectCharacterizeName();
	}

	/**
	 * True when persistence returns at least one subject for the code; no company is passed, so
	 * the check covers whatever that query searches.
	 */
	@Override
	public boolean existeSubjectRelactionCode(String relationCode) throws WorkflowException {

		Collection<SubjectDTO> collection = null;
		collection = getWorkflowMessagePersistence().findSubjectsByRelactionCode(relationCode);
		if (collection.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Inserts with a new id and a register date when the subject has no id, otherwise stamps the
	 * modification date and updates. No relation code check is made, unlike createSubject.
	 */
	@Override
	public void registrarSubject(SubjectDTO subjectDTO) throws WorkflowException {

		if (subjectDTO.getId().getSubjectId() == null) {
			subjectDTO.getId().setSubjectId(
					Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor,WorkflowSequenceUtil.SUBJECT_SEQUENCE)));
			subjectDTO.setRegisterDate(new Timestamp(System.currentTimeMillis()));
			getWorkflowMessagePersistence().createSubject(subjectDTO);
		} else {
			subjectDTO.setLastModificationDate(new Timestamp(System.currentTimeMillis()));
			getWorkflowMessagePersistence().updateSubject(subjectDTO);
		}
	}

	/**
	 * Reuses the detail cached on the context when it has the current flow's company and the
	 * requested detail id; otherwise loads it with its parent names and stores it on the context,
	 * which may store null. On a cache hit obtainParticipants is not looked at, so the cached
	 * detail keeps whatever participants it was loaded with.
	 */
	@Override
	public SubjectConfigurationDetailDTO findSubjectConfigurationDetail(
			IProcessContext processContext, Long subjectConfigurationDetailId,
			boolean obtainParticipants) throws WorkflowException {
		
		if (processContext.getCurrentSubjectConfigurationDetail() != null 
				&& processContext.getCurrentSubjectConfigurationDetail().getId().getCompanyId().equals(processContext.getCurrentFlow().getId().getCompanyId())
				&& processContext.getCurrentSubjectConfigurationDetail().getId().getSubjectConfigurationDetailId().longValue() == subjectConfigurationDetailId.longValue()) {
			WorkflowLogger.LOG.debug("detalle existente");
			return processContext.getCurrentSubjectConfigurationDetail();
		}
		SubjectConfigurationDetailID id = new SubjectConfigurationDetailID();
		id.setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
		id.setSubjectConfigurationDetailId(subjectConfigurationDetailId);
		processContext.setCurrentSubjectConfigurationDetail(findSubjectWhitParentsById(id, obtainParticipants));
		return processContext.getCurrentSubjectConfigurationDetail();
	}

	/**
	 * Fills the context's detail list once, with no flow filter, active status and the subject
	 * relation codes of the current data key. This method and the two below share the same context
	 * slot, so whichever runs first fills it and the others return that collection regardless of
	 * their own filters.
	 */
	@Override
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationDetails(
			IProcessContext processContext, boolean obtainParticipants)
			throws WorkflowException {
		if (processContext.getCurrentSubjectConfigurationDetails() == null) {
			processContext
					.setCurrentSubjectConfigurationDetails(findSubjectConfigurationDetailTree(
							processContext.getCurrentFlow().getId().getCompanyId(), 
							null,
							SubjectConfigurationDetailStatus.ACTIVE, 
							processContext.getCurrentDataKey()
									.getRelationCodeArrayValues(
											RelationCodeRelatedDTO.RelationCodeType.SUBJECT_RELATION_CODE), obtainParticipants, null));
		}
		return processContext.getCurrentSubjectConfigurationDetails();
	}

	/**
	 * Relation codes must be present on the data key even when the list is already cached, since
	 * the check runs first. An empty context slot is filled for the current flow and subject
	 * group, with active status.
	 */
	@Override
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByRelationCode(
			IProcessContext processContext, boolean obtainParticipants, Long subjectGroupValueId) throws WorkflowException {
		
		
		if (processContext.getCurrentDataKey().getRelationCodeArrayValues(
				RelationCodeRelatedDTO.RelationCodeType.SUBJECT_RELATION_CODE) == null) {
			throw new WorkflowException(
					new WorkflowErrorCode(
							WorkflowErrorCode.ErrorCode.RUNTIME),
					"los codigos de relacion no pueden ser nulos");
		}
		if (processContext.getCurrentSubjectConfigurationDetails() == null) {
			processContext
					.setCurrentSubjectConfigurationDetails(findSubjectConfigurationDetailTree(
							processContext.getCurrentFlow().getId().getCompanyId(), 
							processContext.getCurrentFlow().getId().getFlowId(),
							SubjectConfigurationDetailStatus.ACTIVE, 
							processContext.getCurrentDataKey()
									.getRelationCodeArrayValues(
											RelationCodeRelatedDTO.RelationCodeType.SUBJECT_RELATION_CODE), obtainParticipants, subjectGroupValueId));
		}
		return processContext.getCurrentSubjectConfigurationDetails();
	}

	/**
	 * Fills an empty context slot with the active details of the current flow, without relation
	 * code filtering.
	 */
	@Override
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByFlow(
			IProcessContext processContext, boolean obtainParticipants) throws WorkflowException {
		
		
		if (processContext.getCurrentSubjectConfigurationDetails() == null) {
			processContext
					.setCurrentSubjectConfigurationDetails(findSubjectConfigurationDetailTree(
							processContext.getCurrentFlow().getId().getCompanyId(), 
							processContext.getCurrentFlow().getId().getFlowId(),
							SubjectConfigurationDetailStatus.ACTIVE, 
							null, obtainParticipants, null));
		}
		return processContext.getCurrentSubjectConfigurationDetails();
	}

	/**
	 * Sends a percentage notice for a flow instance to each user. Subject and body come from the
	 * email event's templates, with process code and percentage in both and flow name in the body
	 * only. Example: a percentage of 75 becomes "75.0" through String.valueOf on the Float. One
	 * MailMensajeEST is reused; only body and recipient change per user, and the first failure
	 * stops the loop after earlier users have already been sent to.
	 */
	@Override
	public void sendEmail(FlowInstanceDTO currentFlowInstance, EmailEventDTO currentEmailEvent, Collection<UserDto> userEmails, Float percentage) throws WorkflowException {
		MailMensajeEST mailMensajeEST = new MailMensajeEST();
		
		final String REPLACE_TEXT_PROCESS_CODE = "{PROCESS_CODE}";
		final String REPLACE_TEXT_PERCENTAGE = "{PERCENTAGE}";
		final String REPLACE_TEXT_FLOW_NAME = "{FLOW_NAME}";
		final String REPLACE_TEXT_USER = "{USER_NAME}";
		
		
		StringBuilder asunto = new StringBuilder(currentEmailEvent.getEmail().getAsuntoEvento());

		StringUtil.reemplazar(asunto, REPLACE_TEXT_PROCESS_CODE, currentFlowInstance.getId().getProcessCode());
		StringUtil.reemplazar(asunto, REPLACE_TEXT_PERCENTAGE, String.valueOf(percentage));		

		mailMensajeEST.setAsunto(asunto.toString());
		
		StringBuilder mensaje = new StringBuilder(currentEmailEvent.getEmail().getDescripcionEvento());
		StringUtil.reemplazar(mensaje, REPLACE_TEXT_PROCESS_CODE, currentFlowInstance.getId().getProcessCode());
		StringUtil.reemplazar(mensaje, REPLACE_TEXT_PERCENTAGE, String.valueOf(percentage));
		StringUtil.reemplazar(mensaje, REPLACE_TEXT_FLOW_NAME, currentFlowInstance.getFlow().getName());
		
		mailMensajeEST.setMensaje(mensaje.toString());
		mailMensajeEST.setDe(currentEmailEvent.getEmail().getEmailRemitente());
		mailMensajeEST.setEventoDTO(currentEmailEvent.getEmail());
		mailMensajeEST.setHost(MensajeriaMessages
				.getString("mail.serverHost"));
		mailMensajeEST.setPuerto(MensajeriaMessages.getString("mail.puerto"));
		mailMensajeEST.setFormatoHTML(true);
		
		try {
			
			for (UserDto user : userEmails) {
				
				// Each user gets a fresh copy of the shared body; replacing in the shared builder
				// would remove {USER_NAME} after the first user and give every later user the
				// first name.
				StringBuilder asuntoFinal = new StringBuilder(mensaje);
				StringUtil.reemplazar(asuntoFinal, REPLACE_TEXT_USER, user.getUserCompleteName());
				
				mailMensajeEST.setMensaje(asuntoFinal.toString());
				mailMensajeEST.setPara(new String[]{user.getUserEmail()});
				
				// The attachment flag is true on every send in the loop.
				mensajeriaG.envioMail(mailMensajeEST, true);
			}
		} catch (Exception e) {
            WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		}		
	}
	
	
	/**
	 * Same per-user percentage notice as the flow instance overload, but for a work item: process
	 * code comes from the work item, the flow name from its flow instance, and {ACTIVIDAD_NAME} is
	 * filled in subject and body only when activityName is not null.
	 */
	@Override
	public void sendEmail(WorkItemDTO currentWorkItem, String activityName ,
			EmailEventDTO currentEmailEvent, Collection<UserDto> userEmails,
			Float percentage) throws WorkflowException {
		
		MailMensajeEST mailMensajeEST = new MailMensajeEST();
		
		final String REPLACE_TEXT_PROCESS_CODE = "{PROCESS_CODE}";
		final String REPLACE_TEXT_ACTIVITY_NAME = "{ACTIVIDAD_NAME}";
		final String REPLACE_TEXT_PERCENTAGE = "{PERCENTAGE}";
		final String REPLACE_TEXT_FLOW_NAME = "{FLOW_NAME}";
		final String REPLACE_TEXT_USER = "{USER_NAME}";
		
		
		StringBuilder asunto = new StringBuilder(currentEmailEvent.getEmail().getAsuntoEvento());

		StringUtil.reemplazar(asunto, REPLACE_TEXT_PROCESS_CODE, currentWorkItem.getProcessCode());
		StringUtil.reemplazar(asunto, REPLACE_TEXT_PERCENTAGE, String.valueOf(percentage));
		
		if(activityName != null){
			StringUtil.reemplazar(asunto, REPLACE_TEXT_ACTIVITY_NAME, activityName);
		}

		
		mailMensajeEST.setAsunto(asunto.toString());
		
		StringBuilder mensaje = new StringBuilder(currentEmailEvent.getEmail().getDescripcionEvento());
		
		StringUtil.reemplazar(mensaje, REPLACE_TEXT_PROCESS_CODE, currentWorkItem.getProcessCode());
		StringUtil.reemplazar(mensaje, REPLACE_TEXT_PERCENTAGE, String.valueOf(percentage));
		StringUtil.reemplazar(mensaje, REPLACE_TEXT_FLOW_NAME, currentWorkItem.getFlowInstance().getFlow().getName());

		if(activityName != null){
			StringUtil.reemplazar(mensaje, REPLACE_TEXT_ACTIVITY_NAME, activityName);
		}

		mailMensajeEST.setMensaje(mensaje.toString());
		mailMensajeEST.setDe(currentEmailEvent.getEmail().getEmailRemitente());
		mailMensajeEST.setEventoDTO(currentEmailEvent.getEmail());
		mailMensajeEST.setHost(MensajeriaMessages
				.getString("mail.serverHost"));
		mailMensajeEST.setPuerto(MensajeriaMessages.getString("mail.puerto"));
		mailMensajeEST.setFormatoHTML(true);
		
		try {
			
			for (UserDto user : userEmails) {
				
				// A per-user copy of the body, for the same reason as in the flow instance
				// overload.
				StringBuilder asuntoFinal = new StringBuilder(mensaje);				
				StringUtil.reemplazar(asuntoFinal, REPLACE_TEXT_USER, user.getUserCompleteName());
				
				mailMensajeEST.setMensaje(asuntoFinal.toString());
				mailMensajeEST.setPara(new String[]{user.getUserEmail()});
				
				mensajeriaG.envioMail(mailMensajeEST, true);
			}
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		}
	
		
	}

	/**
	 * Registers one mail message and sends it to the participant of each work item data entry. For
	 * each entry it creates a message instance tying that work item to the registered binnacle
	 * entry and to the message's subject detail, rebuilds the body from the event description with
	 * the participant's name, and sends it. A null message or collection does nothing.
	 */
	@Override
	public void createMessageMail(MessageDTO messageDTO,Collection<WorkItemDataDTO> workItem, String userId) throws WorkflowException{
		WorkItemDTO workItemDTO = null;
		try {
			
			workItemDTO = new WorkItemDTO();
			
			WorkflowLogger.LOG.debug("message>>> {}, workitemID>>> {}", messageDTO, workItem);
			if (messageDTO != null && workItem != null) {

				WorkflowLogger.LOG.debug("mensaje>>> {}", messageDTO.getEmailMessage());
		        mensajeriaG.registrarMailMensajeEST(messageDTO.getEmailMessage());
		        
		        final String REPLACE_TEXT_USER = "{TO_USER_NAME_COMPLETE_NAME}";
		        int sentCount = 0;
		        
		        for (WorkItemDataDTO workItemID : workItem) {
		        	// One WorkItemDTO is reused as the id holder; createMessageInstance copies the
		        	// values out, so each instance gets the id of its own entry.
		        	workItemDTO.getId().setCompanyId(workItemID.getId().getCompanyId());
		        	workItemDTO.getId().setWorkItemId(workItemID.getId().getWorkItemId());
		        
			        createMessageInstance(messageDTO.getEmailMessage().getNpBitacoraEvento().getId(), 
			        		workItemDTO.getId(), messageDTO.getEmailMessageSubject().getId(), userId);
			        
			        // The body restarts from the event template on each pass, so the previous
			        // participant's name does not carry over.
			        StringBuilder mensaje = new StringBuilder(messageDTO
							.getEmailMessage().getEventoDTO().getDescripcionEvento());

					StringUtil.reemplazar(mensaje, REPLACE_TEXT_USER, workItemID.getParticipantUserCompleteName());
					messageDTO.getEmailMessage().setMensaje(mensaje.toString());
					
					// The attachment flag is true only on the last send. Example: with three
					// entries the flags go false, false, true, so attachments are kept until the
					// last participant's mail has been passed on.
					sendEmail(messageDTO.getEmailMessage(), Boolean.valueOf(++sentCount == workItem.size()));
				}
			}
	       	
		} catch (MENSAJERIAException e) {
            WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		} catch (WorkflowException e) {
            WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		}

	}

	@Override
	public void createHistoricMessageInstance(HistoricMessageInstanceDTO historicMessageInstance) throws WorkflowException {
		workflowMessagePersistence.createHistoricMessageInstance(historicMessageInstance);
		
	}

	@Override
	public int deleteMessageInstance(Collection<Long> workItems) throws WorkflowException {
		// Returns whatever count persistence reports for the given work item ids.
		return workflowMessagePersistence.deleteMessageInstance(workItems);
	}
	
	
	/**
	 * Mirrors findMessage for a work item but reads the historic instance, then loads the subject
	 * detail and the mail message the same way.
	 */
	@Override
	public MessageDTO findMessage(HistoricWorkItemID workItemID) throws WorkflowException {
		
		HistoricMessageInstanceDTO searchTemplate = null;
		HistoricMessageInstanceDTO currentMessageInstance = null;
		BitacoraEventoID binnacleEventID = null;
		BitacoraEventoDTO binnacleEventDTO = null;
		MessageDTO currentMessage = null;		
		SubjectConfigurationDetailID subjectConfigurationDetailID = null;

		Collection<HistoricMessageInstanceDTO> messageInstances = null;

		try {
			searchTemplate = new HistoricMessageInstanceDTO();
			searchTemplate.getId().setCompanyId(workItemID.getCompanyId());
			searchTemplate.setWorkItemId(workItemID.getWorkItemId());

			messageInstances = this.findHistoricMessageInstance(searchTemplate);

			if(messageInstances.isEmpty()){
				return null;
			}
			
			binnacleEventID = new BitacoraEventoID();
			currentMessageInstance = (HistoricMessageInstanceDTO)messageInstances.iterator().next();
			
			binnacleEventID.setCompanyId(currentMessageInstance.getId().getCompanyId());
			binnacleEventID.setCodigoEvento(currentMessageInstance.getEventCode());
			binnacleEventID.setNumeroSecuencialBitacora(currentMessageInstance.getBinnacleSequence());
			binnacleEventID.setSystemId(currentMessageInstance.getSystemId());
			
			binnacleEventDTO = new BitacoraEventoDTO();
			binnacleEventDTO.setId(binnacleEventID);
			
			currentMessage = new MessageDTO();
			
			subjectConfigurationDetailID = new SubjectConfigurationDetailID();
			
			subjectConfigurationDetailID.setCompanyId(workItemID.getCompanyId());
			subjectConfigurationDetailID.setSubjectConfigurationDetailId(currentMessageInstance.getSubjectConfigurationDetailId());
			
			currentMessage.setEmailMessageSubject(this.findSubjectWhitParentsById(subjectConfigurationDetailID, false));
			
			currentMessage.setEmailMessage(mensajeriaG.obtenerMailMensajeESTByBitacoraEventoID(binnacleEventDTO));
			
			return currentMessage;
		} catch (MENSAJERIAException e) {
            WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
		
		
		
	}
	
	public Collection<HistoricMessageInstanceDTO> findHistoricMessageInstance(
			HistoricMessageInstanceDTO searchTemplate) throws WorkflowException {

		return workflowMessagePersistence.findHistoricMessageInstance(searchTemplate);
	}

	/**
	 * Unlike the context variant, this one does not cache: each call rejects null relation codes
	 * and then searches active details for the given company, flow and subject group.
	 */
	@Override
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByRelationCode(Integer companyId,
			Long flowId, String[] relationCodes, boolean obtainParticipants, Long subjectGroupValueId) throws WorkflowException {
		
		
		if (relationCodes == null) {
			throw new WorkflowException(
					new WorkflowErrorCode(
							WorkflowErrorCode.ErrorCode.RUNTIME),
					"los codigos de relacion no pueden ser nulos");
		}

		Collection<SubjectConfigurationDetailDTO> subjectConfigurationDetailDTOs = 
		
				findSubjectConfigurationDetailTree(
						companyId,
						flowId,
						SubjectConfigurationDetailStatus.ACTIVE, 
						relationCodes, obtainParticipants, subjectGroupValueId);

		return subjectConfigurationDetailDTOs;
	}

	/**
	 * Turns two-column rows into a map, the first column as key and the second as value, both
	 * parsed from their toString form. Example: a row [101, 7] puts 101 -> 7. A repeated key keeps
	 * the value of the later row, and a null or empty result gives an empty map.
	 */
	@Override
	public Map<Long, Long> findSubjectIdByWorkitemIds(Collection<Long> workitemIds) throws WorkflowException {
		
		Map<Long, Long> result = new HashMap<Long, Long>();
		
		Collection<Object[]> results = workflowMessagePersistence.findSubjectIdByWorkitemIds(workitemIds);
		
		if(CollectionUtils.isNotEmpty(results)){
			
			Object[] object = null;
			
			for (Object current : results) {
				
				object = (Object[])current;
				
				result.put(Long.parseLong(object[0].toString()), Long.parseLong(object[1].toString()));
			}
			
		}
		
		return result;
	
	}

}
