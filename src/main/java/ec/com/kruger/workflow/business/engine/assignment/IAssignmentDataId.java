/*
 * Describes the serializable data an assignment carries: user and participant identity, data key
 * structure, hierarchy level, tasks, a current decision value and a transition relation code. Most
 * members may throw WorkflowException, but getLevel and the participant user id and transition
 * relation code accessors do not.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.TaskAssignmentDTO;

import java.io.Serializable;
import java.util.Collection;

public interface IAssignmentDataId extends Serializable{

	String getUserId() throws WorkflowException;
	
	DataKeyStructureDTO getDataKeyStructure() throws WorkflowException;
	
	void setCurrentActivityId(Long currentActivityId) throws WorkflowException;
	
	Integer getLevel();
	
    void setCurrentDecisionValue(Integer currentDecisionValue) throws WorkflowException;
    
    Integer getCurrentDecisionValue() throws WorkflowException;
    
	Long getParticipantId() throws WorkflowException;

	void setParticipantId(Long participantId) throws WorkflowException;
	
	Collection<TaskAssignmentDTO> getTasks() throws WorkflowException;
	
	String getParticipantUserId();
	
	void setParticipantUserId(String participantUserId);
	
	String getTransitionRelationCode();
	
	
	void setTransitionRelationCode(String transitionRelationCode);
}
