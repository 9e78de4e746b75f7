/*
 * Holds the data a decision-driven assignment carries: a data key structure, a participant user
 * id, a current decision value and a transition relation code. All four are set by the constructor
 * and can be replaced through setters. The remaining IAssignmentDataId members keep no state:
 * getLevel, getParticipantId, getTasks and getUserId return null, and setCurrentActivityId and
 * setParticipantId only write a debug log entry, so the values passed to them are not kept.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.TaskAssignmentDTO;

import java.util.Collection;

public class DecisionAssignmentData implements IAssignmentDataId{

	private DataKeyStructureDTO dataKeyStructure;
	
	private String participantUserId;
	
	private Integer currentDecisionValue;
	
	private String transitionRelationCode;
	
	/**
	 * Stores all four arguments as given, with no null checks, so any of them may be null.
	 */
	public DecisionAssignmentData(DataKeyStructureDTO dataKeyStructure, String participantUserId, 
					Integer currentDecisionValue, String transitionRelationCode) {
		super();
		this.dataKeyStructure = dataKeyStructure;
		this.participantUserId = participantUserId;
		this.currentDecisionValue = currentDecisionValue;
		this.transitionRelationCode = transitionRelationCode;
	}
	
	@Override
	public void setCurrentActivityId(Long currentActivityId)
			throws WorkflowException {
		WorkflowLogger.LOG.debug("currentActivityId");
	}


	@Override
	public Integer getLevel() {
		return null;
	}


	@Override
	public Long getParticipantId() throws WorkflowException {
		return null;
	}


	@Override
	public void setParticipantId(Long participantId) throws WorkflowException {
		WorkflowLogger.LOG.debug("participantId");
	}


	@Override
	public Collection<TaskAssignmentDTO> getTasks() throws WorkflowException {
		return null;
	}


	@Override
	public String getUserId() throws WorkflowException {
		// Returns null even when participantUserId is set; the user is available only through
		// getParticipantUserId.
		return null;
	}

	@Override
	public DataKeyStructureDTO getDataKeyStructure() {
		return dataKeyStructure;
	}

	public void setDataKeyStructure(DataKeyStructureDTO dataKeyStructure) {
		this.dataKeyStructure = dataKeyStructure;
	}

	@Override
	public String getParticipantUserId() {
		return participantUserId;
	}

	@Override
	public void setParticipantUserId(String participantUserId) {
		this.participantUserId = participantUserId;
	}

	@Override
	public Integer getCurrentDecisionValue() {
		return currentDecisionValue;
	}

	@Override
	public void setCurrentDecisionValue(Integer currentDecisionValue) {
		this.currentDecisionValue = currentDecisionValue;
		
	}

	@Override
	public String getTransitionRelationCode() {
		return transitionRelationCode;
	}

	@Override
	public void setTransitionRelationCode(String transitionRelationCode) {
		this.transitionRelationCode = transitionRelationCode;
		
	}
	
}
