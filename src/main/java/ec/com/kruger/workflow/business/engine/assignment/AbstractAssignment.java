/*
 * Base for assignment strategies that supplies two shared steps and leaves execution, assignment,
 * owner lookup and data key building to subclasses. findTimeValue first asks the injected time
 * selector for a value and, only when it gives none, falls back to the time configured for the
 * activity and hierarchy level, or to the caller's default. executeEvents looks up the single
 * hierarchy level matching a company, hierarchy and level number, then the reassignment
 * configuration for that level and the current transition, and runs its event list through the
 * inherited event runner. The selector, helper and work item business are set through setters, so
 * each is null until injected.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.helper.IAssignmentHelper;
import ec.com.kruger.workflow.business.engine.event.DefaultExecutableEvents;
import ec.com.kruger.workflow.business.engine.time.ISelectTime;
import ec.com.kruger.workflow.business.worklist.IWorkItemBusiness;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ActivityParticipantHierarchyLevelID;
import ec.com.kruger.workflow.dto.id.ReassignmentConfigurationID;

import java.util.Collection;

/**
 * Funcionalidad de asignaciones.
 */
public abstract class AbstractAssignment extends DefaultExecutableEvents implements IAssignment {
	
	/** Seleccion del tiempo de ejecucion de la asignacion. **/
	private ISelectTime choiceTime;
	
	/** Ayudante de asignaciones. **/
	private IAssignmentHelper assignmentHelper;

	/**
	 * Work item business service injected by setter; within this class it is only exposed through
	 * its getter.
	 */
	private IWorkItemBusiness workItemBusiness;
	
	/**
	 * @return the assignmentHelper
	 */
	public IAssignmentHelper getAssignmentHelper() {
		return assignmentHelper;
	}
	
	/**
	 * @param assignmentHelper the assignmentHelper to set
	 */
	public void setAssignmentHelper(IAssignmentHelper assignmentHelper) {
		this.assignmentHelper = assignmentHelper;
	}
	
	/**
	 * @return the choiceTime
	 */
	public ISelectTime getChoiceTime() {
		return choiceTime;
	}
	
	/**
	 * @param choiceTime the choiceTime to set
	 */
	public void setChoiceTime(ISelectTime choiceTime) {
		// Must be set before findTimeValue is called, because that method dereferences the
		// selector on its first step without a null check.
		this.choiceTime = choiceTime;
	}
	
	/**
	 * @return the workItemBusiness
	 */
	public IWorkItemBusiness getWorkItemBusiness() {
		return workItemBusiness;
	}
	
	/**
	 * @param workItemBusiness the workItemBusiness to set
	 */
	public void setWorkItemBusiness(IWorkItemBusiness workItemBusiness) {
		this.workItemBusiness = workItemBusiness;
	}
	
	/**
	 * Ejecuta los eventos de reasignacion configurados para el nivel de jerarquia actual.
	 */
	public void executeEvents(IProcessContext processContext, WorkItemDTO currentCreatedWorkItem, Long participantHierarchyId, Integer currentHierarchyLevel) throws WorkflowException {
		// Every exception raised below, including WorkflowException, is logged and not rethrown,
		// so a failed lookup or event run never reaches the caller and the method simply returns.
		try {
			WorkflowLogger.LOG.info("----Ejecutando eventos de reasignacion");
			ParticipantHierarchyLevelDTO levelSearchTemplate = new ParticipantHierarchyLevelDTO();
			// The level search is scoped to the company of the flow currently held by the process
			// context, so the context must already have a current flow.
			levelSearchTemplate.getId().setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
			levelSearchTemplate.setParticipantHierarchyId(participantHierarchyId);
			levelSearchTemplate.setLevel(currentHierarchyLevel);
			Collection<ParticipantHierarchyLevelDTO> participantsLevels = getWorklistBusiness().findParticipantHierarchyLevel(levelSearchTemplate);
			// Events run only when exactly one level matches; no match, a null result or several
			// matches all skip the reassignment without any error.
			if (participantsLevels != null && participantsLevels.size() == 1) {
				levelSearchTemplate = participantsLevels.iterator().next();
				ReassignmentConfigurationID searchTemplate = new ReassignmentConfigurationID();
				searchTemplate.setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
				// The reassignment configuration is keyed by company, current transition and the
				// matched level's own id, so the same level can carry different event lists on
				// different transitions.
				searchTemplate.setTransitionId(processContext.getCurrentTransition().getId().getTransitionId());
				searchTemplate.setParticipantHierarchyLevelId(participantsLevels.iterator().next().getId().getParticipantHierarchyLevelId());
				ReassignmentConfigurationDTO reassignment = getWorklistBusiness().findReassignmentConfigurationByID(searchTemplate);
				
				// A level with no reassignment configuration for this transition is not an error;
				// nothing is executed.
				if (reassignment != null) {
					super.executeEvents(processContext, currentCreatedWorkItem, reassignment.getEventListId());
				}
			}
		}
		catch (WorkflowException e) {
			WorkflowLogger.LOG.error("Error: ", e);
		}
		catch (Exception e) {
			WorkflowLogger.LOG.error("Error: ", e);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public TimeValueDTO findTimeValue(IProcessContext processContext, TimeValueDTO defaultTimeValue, Integer activityCompanyId, Integer participantHierarchyCompanyId, Long activityId, Long participantHierarchyId, Long participantHierarchyLevelId, String status, Boolean obtainTimeValue) throws WorkflowException {
		try {
			ActivityParticipantHierarchyLevelID actParHieLevID;
			// The selector is consulted first; a non-null answer is returned as is and skips the
			// lookup below.
			TimeValueDTO returnTimeValue = getChoiceTime().findTimeValue(processContext, defaultTimeValue, activityCompanyId, participantHierarchyCompanyId, activityId, participantHierarchyId, participantHierarchyLevelId, status, obtainTimeValue);
			if (returnTimeValue == null) {
				actParHieLevID = new ActivityParticipantHierarchyLevelID();
				actParHieLevID.setActivityCompanyId(activityCompanyId);
				actParHieLevID.setParticipantHierarchyCompanyId(participantHierarchyCompanyId);
				actParHieLevID.setActivityId(activityId);
				actParHieLevID.setParticipantHierarchyId(participantHierarchyId);
				actParHieLevID.setParticipantHierarchyLevelId(participantHierarchyLevelId);
			
				// Fallback lookup by the full composite key, filtered by status and passing the
				// obtainTimeValue flag through.
				ActivityParticipantHierarchyLevelDTO actParHieLevDTO = getWorklistBusiness().findActivityParticipantHierarchyLevelById(actParHieLevID, status, obtainTimeValue);
				// Default null and no row gives null; default null and a row gives the row's time;
				// default set and no row gives the default; default set and a row gives the row's
				// time. For example, with a non-null default and a stored row whose time value is
				// null, the result is null rather than the default.
				if (defaultTimeValue == null) {			
					if (actParHieLevDTO != null) {
						returnTimeValue = actParHieLevDTO.getTimeValue();
					}				
				}
				else {			
					if (actParHieLevDTO == null) {
						returnTimeValue = defaultTimeValue;				
					}
					else {
						returnTimeValue = actParHieLevDTO.getTimeValue();
					}
				}
			}
			return returnTimeValue;
		}
		catch (Exception e) {
			// Any failure, from the selector or the lookup, is rethrown wrapped in a new
			// WorkflowException, so even a WorkflowException arrives wrapped one level deeper.
			throw new WorkflowException(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignment#execute(java.lang.Integer, java.lang.String, java.lang.String, java.lang.Long, java.lang.String, java.lang.Long, java.lang.Integer, java.lang.Integer, java.lang.Integer, java.lang.Long)
	 */
	public abstract void execute(Integer companyId, String systemId, String currentUserId, Long flowId, String processCode, Long workItemId, Integer currentHierarchyLevel, Integer nextHierarchyLevel, Integer initialHierarchyLevel, Long currentParticipantHierarchyId)throws WorkflowException;
	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignment#assign(ec.com.kruger.workflow.business.engine.IProcessContext, java.lang.Long, java.lang.Integer)
	 */
	public abstract WorkItemDTO assign(IProcessContext processContext, Long workItemTypeValueId, Integer currentHierarchyLevel) throws WorkflowException;
	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignment#findOwnersParticipants(ec.com.kruger.workflow.business.engine.IProcessContext)
	 */
	public abstract Collection<ParticipantDTO> findOwnersParticipants(IProcessContext processContext) throws WorkflowException;

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.IAssignment#buildDataKeyStructure(ec.com.kruger.workflow.business.engine.IProcessContext)
	 */
	public abstract DataKeyStructureDTO buildDataKeyStructure(IProcessContext processContext) throws WorkflowException;
}
