/*
 * Carries assignment data for a target identified only by participant id, together with the data
 * key structure supplied at construction. Of the data the assignment interface can expose, it
 * holds only these two values: the level, user id, decision value, tasks, participant user id and
 * transition relation code getters all return null. Setters for values it does not hold write a
 * debug line with the field name and drop the argument, so callers can call them on any assignment
 * data but cannot read the values back.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.TaskAssignmentDTO;

import java.util.Collection;

/**
 * Datos de asignacion por identificador de participante.
 */
public class AssignmentParticipantId implements IAssignmentDataId {
	
	/**
	 * The only mutable field; it can be replaced through setParticipantId after construction.
	 */
	private Long participantId;
	
	/**
	 * Fixed at construction; no setter exists, so the same structure instance is returned for the
	 * object's lifetime.
	 */
	private DataKeyStructureDTO dataKeyStructure;
	
	/**
	 * Constructor.
	 * @param participantId
	 * @param dataKeyStructure
	 */
	public AssignmentParticipantId(Long participantId, DataKeyStructureDTO dataKeyStructure) {
		this.participantId = participantId;
		this.dataKeyStructure = dataKeyStructure;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getCurrentDecisionValue()
	 */
	@Override
	public Integer getCurrentDecisionValue() throws WorkflowException {
		// No decision value is kept for participant-based assignment, so callers must handle null
		// here.
		return null;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getDataKeyStructure()
	 */
	@Override
	public DataKeyStructureDTO getDataKeyStructure() throws WorkflowException {
		return dataKeyStructure;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getLevel()
	 */
	@Override
	public Integer getLevel() {
		return null;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getParticipantId()
	 */
	@Override
	public Long getParticipantId() throws WorkflowException {
		return participantId;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getUserId()
	 */
	@Override
	public String getUserId() throws WorkflowException {
		return null;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#setCurrentActivityId(java.lang.Long)
	 */
	@Override
	public void setCurrentActivityId(Long currentActivityId) throws WorkflowException {
		// The activity id is not stored; only the parameter name is logged, never its value.
		WorkflowLogger.LOG.debug("currentActivityId");
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#setCurrentDecisionValue(java.lang.Integer)
	 */
	@Override
	public void setCurrentDecisionValue(Integer decisionValue) throws WorkflowException {
		WorkflowLogger.LOG.debug("decisionValue");
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#setParticipantId(java.lang.Long)
	 */
	@Override
	public void setParticipantId(Long participantId) throws WorkflowException {
		this.participantId = participantId;
	}
	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getTasks()
	 */
	@Override
	public Collection<TaskAssignmentDTO> getTasks() throws WorkflowException {
		// No task list is carried; null, not an empty collection, is returned, so callers
		// iterating the result must check for null first.
		return null;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getParticipantUserId()
	 */
	@Override
	public String getParticipantUserId() {
		return null;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#setParticipantUserId(java.lang.String)
	 */
	@Override
	public void setParticipantUserId(String participantUserId) {
		WorkflowLogger.LOG.debug("participantUserId");
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getTransitionRelationCode()
	 */
	@Override
	public String getTransitionRelationCode() {
		return null;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#setTransitionRelationCode(java.lang.String)
	 */
	@Override
	public void setTransitionRelationCode(String transitionRelationCode) {
		WorkflowLogger.LOG.debug("transitionRelationCode");
	}
	
	
}
