/*
 * Exposes the workflow messaging operations by forwarding every call to an injected messaging
 * business object. These cover searching subjects and their configuration trees, creating
 * subjects, configurations and details, registering and sending mail, and creating messages for
 * work items. No method adds logic beyond choosing arguments: a few overloads fill in null for a
 * flow identifier or for an extra trailing argument, and several business methods are reached
 * under different names. Results and WorkflowException pass back unchanged, and the business
 * object must be set through the setter before any call.
 */
package ec.com.kruger.workflow.service.message;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.message.IWorkflowMessageBusiness;
import ec.com.kruger.workflow.commons.constant.SubjectConfigurationDetailStatus;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.MessageDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.SubjectConfigurationDetailID;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

import java.util.Collection;
import java.util.Map;

/**
 * Service que tiene las reglas de negocio trasnsaccionales para mensajeria en el workflow
 *
 */
public class WorkflowMessageService implements IWorkflowMessageService{

	/**
	 * The single collaborator that every method delegates to. Some methods read it directly and
	 * others through the getter, which in this class returns this same field.
	 */
	private IWorkflowMessageBusiness workflowMessageBusiness;

	public IWorkflowMessageBusiness getWorkflowMessageBusiness() {
		return workflowMessageBusiness;
	}

	public void setWorkflowMessageBusiness(IWorkflowMessageBusiness workflowMessageBusiness) {
		this.workflowMessageBusiness = workflowMessageBusiness;
	}
	
	@Override
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetailTree(Integer companyId, Long flowId,
			SubjectConfigurationDetailStatus subjectConfigurationDetailStatus, String[] relationCodes, boolean obtainParticipants)
			throws WorkflowException {
		// The business method takes a sixth argument that this overload has no parameter for, so
		// it is always passed as null.
		return workflowMessageBusiness.findSubjectConfigurationDetailTree(companyId, flowId, subjectConfigurationDetailStatus, relationCodes, obtainParticipants, null);
	}

	@Override
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetailTree(
			FlowID flowID, SubjectConfigurationDTO searchTemplate, boolean obtainParticipants) throws WorkflowException {
		return getWorkflowMessageBusiness().findSubjectConfigurationDetailTree(flowID, searchTemplate, obtainParticipants);
	}
	
	@Override
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetailTree(SubjectConfigurationDTO searchTemplate, boolean obtainParticipants) throws WorkflowException {
		// Makes the same business call as the FlowID overload with the flow identifier left null.
		// For example, findSubjectConfigurationDetailTree(t, true) behaves like
		// findSubjectConfigurationDetailTree(null, t, true).
		return workflowMessageBusiness.findSubjectConfigurationDetailTree(null, searchTemplate, obtainParticipants);
	}
	
	
	@Override
	public Collection<SubjectConfigurationDTO> findSubjectConfigurationWithDetails(
			SubjectConfigurationDTO searchTemplate, boolean obtainParticipants) throws WorkflowException {
		// The business method's first argument is always passed as null, so only the template and
		// the participants flag come from the caller.
		return getWorkflowMessageBusiness().findSubjectConfigurationWithDetails(null, searchTemplate, obtainParticipants);
	}


	@Override
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetail(
			SubjectConfigurationDetailDTO searchTemplate, boolean obtainParticipants)
			throws WorkflowException {
		return getWorkflowMessageBusiness().findSubjectConfigurationDetail(searchTemplate, obtainParticipants);
	}

	
	@Override
	public SubjectConfigurationDetailDTO findSubjectWhitParentsById(
			SubjectConfigurationDetailID id, boolean obtainParticipants)
			throws WorkflowException {
		return getWorkflowMessageBusiness().findSubjectWhitParentsById(id, obtainParticipants);
	}


	@Override
	public Collection<SubjectDTO> findSubject(SubjectDTO searchTemplate)
			throws WorkflowException {
		return getWorkflowMessageBusiness().findSubject(searchTemplate);
	}
	
	
	@Override
	public boolean transCreateSubject(SubjectDTO subjectDTO)
			throws WorkflowException {
		// The business method drops the trans prefix, as do the other create and register methods
		// below, and its boolean is returned unchanged.
		return getWorkflowMessageBusiness().createSubject(subjectDTO);
	}

	
	@Override
	public Collection<SubjectConfigurationDTO> findSubjectConfiguration(
			SubjectConfigurationDTO searchTemplate) throws WorkflowException {
		return getWorkflowMessageBusiness().findSubjectConfiguration(searchTemplate);
	}


	@Override
	public boolean transCreateSubjectConfiguration(
			SubjectConfigurationDTO subjectConfigurationDTO)
			throws WorkflowException {
		return getWorkflowMessageBusiness().createSubjectConfiguration(subjectConfigurationDTO);
	}

	
	@Override
	public void transSendEmail(MailMensajeEST mailMensajeEST,
			Boolean deleteAttachmentFiles, Boolean saveMessage)
			throws WorkflowException {
		// Both flags are boxed Booleans forwarded as given, null included; this class does not
		// default them.
		workflowMessageBusiness.sendEmail(mailMensajeEST, deleteAttachmentFiles, saveMessage);
	}
	
	@Override
	public void transRegisterEmail(MailMensajeEST mailMensajeEST, Boolean saveMessage) throws WorkflowException{
		// Unlike transSendEmail, there is no attachment-deletion flag; only saveMessage is
		// forwarded.
		workflowMessageBusiness.registerEmail(mailMensajeEST, saveMessage);
	}
	
	
	@Override
	public boolean transCreateSubjectConfigurationDetail(
			SubjectConfigurationDetailDTO subjectConfigurationDetailDTO)
			throws WorkflowException {
		// The business method carries a DTO suffix that the interface name lacks, and the boolean
		// it returns is passed back as is.
		return getWorkflowMessageBusiness().createSubjectConfigurationDetailDTO(subjectConfigurationDetailDTO);
	}

	@Override
	public void transCreateSubjectConfigurationDetails(Collection<SubjectConfigurationDetailDTO> subjectConfigurationDetails)
			throws WorkflowException {
		// Batch counterpart of transCreateSubjectConfigurationDetail. The collection is handed
		// over whole, with no per-item loop or result here.
		getWorkflowMessageBusiness().createSubjectConfigurationDetails(subjectConfigurationDetails);
	}

	@Override
	public Collection<SubjectDTO> findPagedSubject(SubjectDTO subject)
			throws WorkflowException {
		return getWorkflowMessageBusiness().findPagedSubject(subject);
	}

	@Override
	public Long countSubjectsBySimpleCriteria(SubjectDTO subject)
			throws WorkflowException {
		// Returns the business layer's Long as is, so a null count is not replaced by zero here.
		return getWorkflowMessageBusiness().countSubjectsBySimpleCriteria(subject);
	}

	@Override
	public Collection<String> findDistinctSubjectCharacterizeName()
			throws WorkflowException {
		return getWorkflowMessageBusiness().findDistinctSubjectCharacterizeName();
	}

	@Override
	public boolean existeSubjectRelactionCode(String relationCode) throws WorkflowException {
		return getWorkflowMessageBusiness().existeSubjectRelactionCode(relationCode);
	}

	@Override
	public void transRegistrarSubject(SubjectDTO subjectDTO)
			throws WorkflowException {
		// Forwards to registrarSubject, which returns nothing, unlike transCreateSubject, whose
		// boolean result reaches the caller.
		getWorkflowMessageBusiness().registrarSubject(subjectDTO);
	}

	/*
	 * (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.message.IWorkflowMessageService#findSubjectConfigurationDetail(ec.com.kruger.workflow.business.engine.IProcessContext, java.lang.Long, boolean)
	 */
	@Override
	public SubjectConfigurationDetailDTO findSubjectConfigurationDetail(
			IProcessContext processContext, Long subjectConfigurationDetailId,
			boolean obtainParticipants) throws WorkflowException {
		// This lookup and the three below read the field directly and pass the process context
		// object itself, leaving its interpretation to the business layer.
		return workflowMessageBusiness.findSubjectConfigurationDetail(processContext, subjectConfigurationDetailId, obtainParticipants);
	}

	/*
	 * (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.message.IWorkflowMessageService#findCurrentSubjectConfigurationDetails(ec.com.kruger.workflow.business.engine.IProcessContext, boolean)
	 */
	@Override
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationDetails(
			IProcessContext processContext, boolean obtainParticipants)
			throws WorkflowException {
		return workflowMessageBusiness.findCurrentSubjectConfigurationDetails(processContext, obtainParticipants);
	}
	
	/*
	 * (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.message.IWorkflowMessageService#findCurrentSubjectConfigurationsByRelationCode(ec.com.kruger.workflow.business.engine.IProcessContext, boolean, java.lang.Long)
	 */
	@Override
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByRelationCode(
			IProcessContext processContext, boolean obtainParticipants, Long subjectGroupValueId)
			throws WorkflowException {
		// This is the context-based overload; the one further down with the same name takes
		// company, flow and relation codes explicitly instead of a process context.
		return workflowMessageBusiness.findCurrentSubjectConfigurationsByRelationCode(processContext, obtainParticipants, subjectGroupValueId);
	}
	
	@Override
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByFlow(
			IProcessContext processContext, boolean obtainParticipants)
			throws WorkflowException {
		return workflowMessageBusiness.findCurrentSubjectConfigurationsByFlow(processContext, obtainParticipants);
	}

	@Override
	public void transCreateMessage(MessageDTO messageDTO, Collection<WorkItemDataDTO> workitems,
			String userId) throws WorkflowException {
		// Forwards to createMessageMail in one business call for all the given work items, with
		// userId passed as given.
		workflowMessageBusiness.createMessageMail(messageDTO, workitems, userId);
	}
	
	@Override
	public Collection<SubjectConfigurationDetailDTO> findCurrentSubjectConfigurationsByRelationCode(Integer companyId, Long flowId,
			String[] relationCodes, boolean obtainParticipants, Long subjectGroupValueId) throws WorkflowException {
		// Explicit-argument variant of the context overload above; all five values are forwarded
		// in the same order.
		return workflowMessageBusiness.findCurrentSubjectConfigurationsByRelationCode(companyId, flowId, relationCodes, obtainParticipants, subjectGroupValueId);
	}

	@Override
	public Map<Long, Long> findSubjectIdByWorkitemIds(Collection<Long> workitemIds) throws WorkflowException {
		// The map is returned as built by the business layer, without copying or filtering here.
		return workflowMessageBusiness.findSubjectIdByWorkitemIds(workitemIds);
	}
}
