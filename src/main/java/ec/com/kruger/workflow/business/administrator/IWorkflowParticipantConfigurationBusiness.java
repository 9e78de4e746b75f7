package ec.com.kruger.workflow.business.administrator;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.TransitionParticipantHierarchyLevelDTO;

import java.io.Serializable;
import java.util.Collection;

/**
 * @interfazBusiness
 * Interface that interacts for configure a process participant
 */
public interface IWorkflowParticipantConfigurationBusiness extends Serializable {
	
	/**
	 * Find the configurated participants for a transition
	 * @param processContext
	 * @param workItemTypeValueId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<TransitionParticipantHierarchyLevelDTO> findConfiguratedParticipantsForTransition (IProcessContext processContext, Long workItemTypeValueId) throws WorkflowException;
	
	/**
	 * Find a configurated participant
	 * @param processContext
	 * @param workItemTypeValueId
	 * @return
	 * @throws WorkflowException
	 */
	public String findConfiguratedParticipantUserId (IProcessContext processContext, Long workItemTypeValueId) throws WorkflowException;
}
