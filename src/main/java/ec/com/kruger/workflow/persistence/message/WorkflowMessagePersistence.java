/*
 * Implements the messaging persistence contract by sending each call to one of seven Hibernate
 * DAOs, all injected through setters. Creates go to crearObjeto, updates to actualizarObjeto, and
 * template finders to findBySimpleCriteriaQuery with the flags true and false. Most methods catch
 * any Exception, log it with the ERROR prefix and rethrow it wrapped in WorkflowException.
 * findPagedSubject wraps without logging, and seven delegations (findSubjectConfigurationsByFlow,
 * findSubjectConfigurationWithDetails, findSubjectConfigurationDetail,
 * countSubjectsBySimpleCriteria, findDistinctSubjectCharacterizeName, findSubjectsByRelactionCode,
 * findSubjectIdByWorkitemIds) let DAO exceptions pass through unchanged.
 */
package ec.com.kruger.workflow.persistence.message;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.EmailEventDTO;
import ec.com.kruger.workflow.dto.MessageInstanceDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationFlowDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.dto.historic.HistoricMessageInstanceDTO;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.persistence.hibernate.dao.EmailEventH;
import ec.com.kruger.workflow.persistence.hibernate.dao.HistoricMessageInstanceH;
import ec.com.kruger.workflow.persistence.hibernate.dao.MessageInstanceH;
import ec.com.kruger.workflow.persistence.hibernate.dao.SubjectConfigurationDetailH;
import ec.com.kruger.workflow.persistence.hibernate.dao.SubjectConfigurationFlowH;
import ec.com.kruger.workflow.persistence.hibernate.dao.SubjectConfigurationH;
import ec.com.kruger.workflow.persistence.hibernate.dao.SubjectH;

import java.util.Collection;

public class WorkflowMessagePersistence implements IWorkflowMessagePersistence
{
	/**
	 * Each DAO field is used only by the methods for its own entity, so a DAO left unset only
	 * breaks those methods; inside a try block the NullPointerException comes out wrapped in
	 * WorkflowException.
	 */
	private SubjectConfigurationH subjectConfigurationH;
	private SubjectConfigurationDetailH subjectConfigurationDetailH;
	private SubjectConfigurationFlowH subjectConfigurationFlowH;
	private SubjectH subjectH;
	private MessageInstanceH messageInstanceH;
	private EmailEventH emailEventH;
	private HistoricMessageInstanceH historicMessageInstanceH; 
	/**
	 * Used as the log message together with the throwable, so each logged failure carries this
	 * prefix and the full stack trace.
	 */
	private static final String ERROR = ":.Error ";


	/**
	 * Some methods reach the DAOs through these getters and others through the fields directly; in
	 * this class both read the same field.
	 */
	public SubjectConfigurationDetailH getSubjectConfigurationDetailH()
	{
		return subjectConfigurationDetailH;
	}

	public void setSubjectConfigurationDetailH(
			SubjectConfigurationDetailH subjectConfigurationDetailH)
	{
		this.subjectConfigurationDetailH = subjectConfigurationDetailH;
	}

	public SubjectConfigurationH getSubjectConfigurationH()
	{
		return subjectConfigurationH;
	}

	public void setSubjectConfigurationH(SubjectConfigurationH subjectConfigurationH)
	{
		this.subjectConfigurationH = subjectConfigurationH;
	}

	public SubjectH getSubjectH()
	{
		return subjectH;
	}

	public void setSubjectH(SubjectH subjectH)
	{
		this.subjectH = subjectH;
	}

	public EmailEventH getEmailEventH()
	{
		return emailEventH;
	}

	public void setEmailEventH(EmailEventH emailEventH)
	{
		this.emailEventH = emailEventH;
	}

	public SubjectConfigurationFlowH getSubjectConfigurationFlowH()
	{
		return subjectConfigurationFlowH;
	}

	public void setSubjectConfigurationFlowH(
			SubjectConfigurationFlowH subjectConfigurationFlowH)
	{
		this.subjectConfigurationFlowH = subjectConfigurationFlowH;
	}
	
	public MessageInstanceH getMessageInstanceH()
	{
		return messageInstanceH;
	}

	public void setMessageInstanceH(MessageInstanceH messageInstanceH)
	{
		this.messageInstanceH = messageInstanceH;
	}
	
	public HistoricMessageInstanceH getHistoricMessageInstanceH()
	{
		return historicMessageInstanceH;
	}

	public void setHistoricMessageInstanceH(HistoricMessageInstanceH historicMessageInstanceH)
	{
		this.historicMessageInstanceH = historicMessageInstanceH;
	}

	@Override
	public Collection<SubjectConfigurationFlowDTO> findSubjectConfigurationsByFlow(FlowID flowID, Long subjectGroupValueId) throws WorkflowException
	{
		// No try block here, so whatever the DAO throws reaches the caller unwrapped and unlogged.
		return subjectConfigurationFlowH.findSubjectConfigurationsByFlow(flowID, subjectGroupValueId);
	}

	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.persistence.message.IWorkflowMessagePersistence#findSubjectConfigurationWithDetails(ec.com.kruger.workflow.dto.id.FlowID, ec.com.kruger.workflow.dto.SubjectConfigurationDTO, boolean)
	 */
	@Override
	public Collection<SubjectConfigurationDTO> findSubjectConfigurationWithDetails(
		FlowID flowId, SubjectConfigurationDTO searchTemplate, boolean obtainParticipants)
	throws WorkflowException
	{
		// Reads the DAO through its getter and passes all three arguments on unchanged, without
		// wrapping exceptions.
		return this.getSubjectConfigurationH()
			.findSubjectConfigurationWithDetails(flowId, searchTemplate, obtainParticipants);
	}

	@Override
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetail(
			SubjectConfigurationDetailDTO searchTemplate,boolean obtainParticipants)
			throws WorkflowException
	{
		// Passes the template and obtainParticipants flag straight to the detail DAO; exceptions
		// are not caught.
		return subjectConfigurationDetailH.findSubjectConfigurationDetail(searchTemplate, obtainParticipants);
	}

	@Override
	public void createMessageInstance(MessageInstanceDTO messageInstance) throws WorkflowException
	{
		try
		{
			// crearObjeto stores the given DTO as a new row; any exception, including one from an
			// unset DAO, is logged and wrapped.
			messageInstanceH.crearObjeto(messageInstance);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<MessageInstanceDTO> findMessageInstance(MessageInstanceDTO searchTemplate)
			throws WorkflowException
	{
		try
		{
			// The flags true and false are the same pair every template finder in this class uses,
			// so all these searches behave alike.
			return messageInstanceH.findBySimpleCriteriaQuery(searchTemplate, true, false);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<SubjectDTO> findSubject(SubjectDTO searchTemplate) throws WorkflowException
	{
		try
		{
			return subjectH.findBySimpleCriteriaQuery(searchTemplate, true, false);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public void createSubject(SubjectDTO subjectDTO) throws WorkflowException
	{
		try
		{
			// Subjects are created and updated through the same DAO, with crearObjeto for new rows
			// and actualizarObjeto for existing ones.
			subjectH.crearObjeto(subjectDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public void updateSubject(SubjectDTO subjectDTO) throws WorkflowException
	{
		try
		{
			// actualizarObjeto writes the changes of an existing subject; failures are logged and
			// wrapped like the create path.
			subjectH.actualizarObjeto(subjectDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public void createSubjectConfiguration(SubjectConfigurationDTO subjectConfigurationDTO)	throws WorkflowException
	{
		try
		{
			subjectConfigurationH.crearObjeto(subjectConfigurationDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}
	
	@Override
	public void updateSubjectConfiguration(SubjectConfigurationDTO subjectConfigurationDTO) throws WorkflowException
	{
		try
		{
			// Configuration updates follow the same log-and-wrap pattern as the creates.
			subjectConfigurationH.actualizarObjeto(subjectConfigurationDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<SubjectConfigurationDTO> findSubjectConfiguration(SubjectConfigurationDTO searchTemplate) throws WorkflowException
	{
		try
		{
			// Configuration search without details; findSubjectConfigurationWithDetails is the
			// path that also takes a flow id and participant flag.
			return subjectConfigurationH.findBySimpleCriteriaQuery(searchTemplate, true, false);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public void createSubjectConfigurationDetail(SubjectConfigurationDetailDTO subjectConfigurationDetailDTO) throws WorkflowException
	{
		try
		{
			subjectConfigurationDetailH.crearObjeto(subjectConfigurationDetailDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}
	
	@Override
	public void updateSubjectConfigurationDetail(SubjectConfigurationDetailDTO subjectConfigurationDetailDTO) throws WorkflowException
	{
		try
		{
			// Detail updates go through the same DAO that serves findSubjectConfigurationDetail.
			subjectConfigurationDetailH.actualizarObjeto(subjectConfigurationDetailDTO);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<EmailEventDTO> findEmailEvent(EmailEventDTO searchTemplate) throws WorkflowException
	{
		try
		{
			// Email events are read-only here: this class has no create or update for them.
			return emailEventH.findBySimpleCriteriaQuery(searchTemplate, true, false);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}
	
	@Override
	public Collection<SubjectDTO> findPagedSubject(SubjectDTO subject) throws WorkflowException
	{
		try
		{
			SearchResultDTO<SubjectDTO> searchDTO = null;
			// The initial null is overwritten at once; if findPagedResults returned null, the next
			// line's NullPointerException would be wrapped.
			searchDTO = this.getSubjectH().findPagedResults(subject);
			// Only the results list is returned, so any other data in the SearchResultDTO is
			// dropped; the catch below wraps without logging.
			return searchDTO.getResults(); 
		}
		catch (Exception e)
		{
			throw new WorkflowException(e);
		}
	}
	
	@Override
	public Long countSubjectsBySimpleCriteria(SubjectDTO subject) throws WorkflowException
	{
		// Same SubjectDTO as findPagedSubject, but with no try block, so DAO exceptions propagate
		// unchanged.
		return this.getSubjectH().countResultsSearch(subject);
	}

	@Override
	public Collection<String> findDistinctSubjectCharacterizeName() throws WorkflowException
	{
		return this.getSubjectH().findDistinctSubjectCharacterizeName();
	}
	
	@Override
	public Collection<SubjectDTO> findSubjectsByRelactionCode(String relationCode) throws WorkflowException
	{
		// The relation code is passed on as given; exceptions are not caught here.
		return this.getSubjectH().findSubjectsByRelactionCode(relationCode);
	}

	@Override
	public void createHistoricMessageInstance(HistoricMessageInstanceDTO historicMessageInstance) throws WorkflowException
	{
		try
		{
			// Historic rows have their own DAO, separate from messageInstanceH, though they use
			// the same crearObjeto call.
			historicMessageInstanceH.crearObjeto(historicMessageInstance);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public int deleteMessageInstance(Collection<Long> workItems) throws WorkflowException
	{
		try
		{
			// The int from the DAO is returned unchanged; failures are logged and wrapped.
			return this.messageInstanceH.deleteMessageInstance(workItems);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<HistoricMessageInstanceDTO> findHistoricMessageInstance(HistoricMessageInstanceDTO searchTemplate) 
		throws WorkflowException
	{
		try
		{
			// Same template search as the live message instances, but run against the historic
			// DAO.
			return historicMessageInstanceH.findBySimpleCriteriaQuery(searchTemplate, true, false);
		}
		catch (Exception e)
		{
			WorkflowLogger.LOG.error(ERROR,e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<Object[]> findSubjectIdByWorkitemIds(Collection<Long> workitemIds) throws WorkflowException
	{
		// The Object[] rows come back exactly as MessageInstanceH builds them; no wrapping or
		// logging happens here.
		return this.messageInstanceH.findSubjectIdByWorkitemIds(workitemIds);
	}
}
