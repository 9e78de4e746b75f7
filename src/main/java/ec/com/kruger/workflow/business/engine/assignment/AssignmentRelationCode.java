/*
 * Carries assignment data for a target named by a hierarchy relation code and resolves the
 * matching user on demand. The constructor fixes company, relation code, data key structure,
 * level, activity and decision value, while the worklist service must be injected through its
 * setter before the user id is first requested. getUserId queries active participants for that
 * relation, level and activity, takes the first one's user id and caches it for later calls.
 * Participant id, tasks, participant user id and transition relation code are not held; their
 * getters return null and their setters only log.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TaskAssignmentDTO;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

/**
 * Datos de asignacion por codigo de relacion de jerarquia.
 */
public class AssignmentRelationCode implements IAssignmentDataId {

	/**
	 * Needed only by getUserId; if it has not been injected when that method first queries, the
	 * call fails with a NullPointerException.
	 */
	private IWorklistBusiness worklistBusiness;
	
	private Integer companyId;
	
	private String relationCode;
	
	private Integer level;
	
	private Long activityId;
	
	private DataKeyStructureDTO dataKeyStructure;
	
	/**
	 * Lazily filled cache of the resolved user; null until getUserId finds a participant with a
	 * non-null user id.
	 */
	private String userId;
	
	/**
	 * Mutable through setCurrentDecisionValue and returned as stored, with no lookup.
	 */
	private Integer currentDecisionValue;
	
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
	 * Constructor.
	 * @param companyId
	 * @param relationCode
	 * @param dataKeyStructure
	 * @param level
	 * @param activityId
	 * @param currentDecisionValue
	 */
	public AssignmentRelationCode(Integer companyId, String relationCode, DataKeyStructureDTO dataKeyStructure, Integer level, Long activityId, Integer currentDecisionValue) {
		this.companyId = companyId;
		this.relationCode = relationCode;
		this.dataKeyStructure = dataKeyStructure;
		this.level = level;
		this.activityId = activityId;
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
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getUserId()
	 */
	@Override
	public String getUserId() throws WorkflowException {
		if (userId == null) {
			// The query uses the status constant for active participants, so inactive ones never
			// resolve; the activity id used is whatever value is current at the time of the first
			// call.
			Collection<ParticipantDTO> participants = worklistBusiness.findParticipantByHierarchyRelationCode(companyId, relationCode, WorkflowStatusValue.ACTIVE, level, activityId);
			// An empty or null result is a runtime error naming the relation code, not a null
			// return.
			if (CollectionUtils.isEmpty(participants)) {
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El usuario es nulo para la relacion " + relationCode);
			}
			// When several participants match, the first in the collection's iteration order wins.
			// If that participant's user id is null, nothing is cached and the next call queries
			// again.
			userId = participants.iterator().next().getParticipantUserId();
		}
		return userId;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#setCurrentActivityId(java.lang.Long)
	 */
	@Override
	public void setCurrentActivityId(Long currentActivityId) throws WorkflowException {
		// Only affects lookups not yet made: once a user id is cached, changing the activity does
		// not trigger a new query.
		activityId = currentActivityId;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getLevel()
	 */
	@Override
	public Integer getLevel() {
		return level;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getCurrentDecisionValue()
	 */
	@Override
	public Integer getCurrentDecisionValue() {
		return currentDecisionValue;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#setCurrentDecisionValue(java.lang.Integer)
	 */
	@Override
	public void setCurrentDecisionValue(Integer currentDecisionValue) {
		this.currentDecisionValue = currentDecisionValue;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getParticipantId()
	 */
	@Override
	public Long getParticipantId() throws WorkflowException {
		return null;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#setParticipantId(java.lang.Long)
	 */
	@Override
	public void setParticipantId(Long participantId) throws WorkflowException {
		WorkflowLogger.LOG.debug("participantId");
	}
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId#getTasks()
	 */
	@Override
	public Collection<TaskAssignmentDTO> getTasks() throws WorkflowException {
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
