/*
 * Carries assignment data for a target whose user id is already known, so no lookup is needed,
 * together with its data key structure, hierarchy level, task list and decision value. All of
 * these come from the constructor and are returned as given; only the decision value can be
 * changed afterwards. Participant id, participant user id and transition relation code are not
 * held: their getters return null and their setters log the field name at debug level and discard
 * the argument, as does the activity id setter.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.TaskAssignmentDTO;

import java.util.Collection;

/**
 * Datos de asignacion por identificador de usuario.
 */
public class AssignmentUserId implements IAssignmentDataId {

	private DataKeyStructureDTO dataKeyStructure;
	
	/**
	 * Fixed at construction and returned without lookup or validation, so a null passed in is
	 * returned as null.
	 */
	private String userId;
	
	private Integer level;
	
	/**
	 * Stored as the reference passed in; getTasks returns that same reference, so changes made
	 * through it by the caller or a reader are shared.
	 */
	private Collection<TaskAssignmentDTO> tasks;
	
	/**
	 * The only field with a working setter; setCurrentDecisionValue overwrites it.
	 */
	private Integer currentDecisionValue;
	
	/**
	 * Constructor.
	 * @param userId
	 * @param dataKeyStructure
	 * @param level
	 * @param tasks
	 * @param currentDecisionValue
	 */
	public AssignmentUserId(String userId, DataKeyStructureDTO dataKeyStructure, Integer level, Collection<TaskAssignmentDTO> tasks, Integer currentDecisionValue) {
		this.userId = userId;
		this.dataKeyStructure = dataKeyStructure;
		this.level = level;
		this.tasks = tasks;
		this.currentDecisionValue = currentDecisionValue;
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
		return level;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getUserId()
	 */
	@Override
	public String getUserId() throws WorkflowException {
		return userId;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#setCurrentActivityId(java.lang.Long)
	 */
	@Override
	public void setCurrentActivityId(Long currentActivityId) throws WorkflowException {
		// No activity id is stored; the call leaves the object unchanged and logs only the
		// parameter name.
		WorkflowLogger.LOG.debug("currentActivityId");
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#setCurrentDecisionValue(java.lang.Integer)
	 */
	@Override
	public void setCurrentDecisionValue(Integer decisionValue) throws WorkflowException {
		this.currentDecisionValue = decisionValue;		
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getCurrentDecisionValue()
	 */
	@Override
	public Integer getCurrentDecisionValue() throws WorkflowException {
		return currentDecisionValue;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getParticipantId()
	 */
	@Override
	public Long getParticipantId() throws WorkflowException {
		// Participant id is not part of this assignment data; null is returned regardless of any
		// earlier setParticipantId call.
		return null;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#setParticipantId(java.lang.Long)
	 */
	@Override
	public void setParticipantId(Long participantId) throws WorkflowException {
		WorkflowLogger.LOG.debug("participantId");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<TaskAssignmentDTO> getTasks() throws WorkflowException {
		return tasks;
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
