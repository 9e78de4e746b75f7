/*
 * Declares the persistence operations of the workflow messaging module: reads and writes for
 * subjects, subject configurations and their details, message instances and their historic copies,
 * and email events. Several finders take a DTO of the searched type as a search template instead
 * of separate arguments. Every method reports failure through WorkflowException. Because the
 * interface extends Serializable, every implementation must itself be serializable.
 */
package ec.com.kruger.workflow.persistence.message;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.EmailEventDTO;
import ec.com.kruger.workflow.dto.MessageInstanceDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationFlowDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.dto.historic.HistoricMessageInstanceDTO;
import ec.com.kruger.workflow.dto.id.FlowID;

import java.io.Serializable;
import java.util.Collection;

public interface IWorkflowMessagePersistence extends Serializable
{	
	/**
	 * The lookup is keyed by both a flow id and a subject group value id.
	 */
	public Collection<SubjectConfigurationFlowDTO> findSubjectConfigurationsByFlow(FlowID flowID, Long subjectGroupValueId) throws WorkflowException;
	
	/**
	 * The flow id and the template are given separately; the obtainParticipants flag is passed on
	 * unchanged to the DAO in WorkflowMessagePersistence.
	 */
	public Collection<SubjectConfigurationDTO> 
	findSubjectConfigurationWithDetails(FlowID flowId, SubjectConfigurationDTO searchTemplate, boolean obtainParticipants) throws WorkflowException;
	
	/**
	 * Same obtainParticipants flag as above, but the search starts from a detail template with no
	 * flow id.
	 */
	public Collection<SubjectConfigurationDetailDTO> 
	findSubjectConfigurationDetail(SubjectConfigurationDetailDTO searchTemplate, boolean obtainParticipants) throws WorkflowException;
	
	/**
	 * Writes a new row; an update operation for message instances is not part of this contract.
	 */
	public void createMessageInstance(MessageInstanceDTO messageInstance) throws WorkflowException;
	
	/**
	 * The template's type matches the returned elements, so a MessageInstanceDTO both describes
	 * the search and forms the result.
	 */
	public Collection<MessageInstanceDTO> findMessageInstance(MessageInstanceDTO searchTemplate) throws WorkflowException;
	
	public Collection<SubjectDTO> findSubject(SubjectDTO searchTemplate) throws WorkflowException;
	
	/**
	 * Subjects, configurations and details each have a separate create and update operation;
	 * callers choose by whether the row already exists.
	 */
	public void createSubject(SubjectDTO subjectDTO) throws WorkflowException;
	
	public void updateSubject(SubjectDTO subjectDTO) throws WorkflowException;
	
	public void createSubjectConfiguration(SubjectConfigurationDTO subjectConfigurationDTO) throws WorkflowException;
	
	public Collection<SubjectConfigurationDTO> findSubjectConfiguration(SubjectConfigurationDTO searchTemplate) throws WorkflowException;
	
	public void updateSubjectConfiguration(SubjectConfigurationDTO subjectConfigurationDTO) throws WorkflowException;
	
	public void createSubjectConfigurationDetail(SubjectConfigurationDetailDTO subjectConfigurationDetailDTO) throws WorkflowException;
	
	public void updateSubjectConfigurationDetail(SubjectConfigurationDetailDTO subjectConfigurationDetailDTO) throws WorkflowException;
	
	public Collection<EmailEventDTO> findEmailEvent(EmailEventDTO searchTemplate) throws WorkflowException;
	
	/**
	 * Returns only the results list of a paged search, not the surrounding page data.
	 */
	public Collection<SubjectDTO> findPagedSubject(SubjectDTO subject) throws WorkflowException ;
	
	/**
	 * Takes the same kind of SubjectDTO criteria as findPagedSubject, so both can be called with
	 * one object to get one page and a total.
	 */
	public Long countSubjectsBySimpleCriteria(SubjectDTO subject) throws WorkflowException ;
	
	/**
	 * Takes no arguments and returns plain strings rather than DTOs.
	 */
	public Collection<String> findDistinctSubjectCharacterizeName() throws WorkflowException ;
	
	public Collection<SubjectDTO> findSubjectsByRelactionCode(String relationCode) throws WorkflowException ;
	
	/**
	 * Stores a HistoricMessageInstanceDTO, a separate type from MessageInstanceDTO, so historic
	 * rows are written through their own operation.
	 */
	public void createHistoricMessageInstance(HistoricMessageInstanceDTO historicMessageInstanceDTO) throws WorkflowException;
	
	/**
	 * The int result is whatever the DAO delete call returns for the given work item ids.
	 */
	public int deleteMessageInstance(Collection<Long> workItems) throws WorkflowException;
	
	/**
	 * Buscar mensajes historicos.
	 * 
	 * @param searchTemplate
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<HistoricMessageInstanceDTO> findHistoricMessageInstance(HistoricMessageInstanceDTO searchTemplate) 
		throws WorkflowException;
	
	/**
	 * Buscar el subjectId por workitemIds.
	 * 
	 * @param workitemIds
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<Object[]> findSubjectIdByWorkitemIds(Collection<Long> workitemIds) 
		throws WorkflowException;
}
