/*
 * Declares the per-process state that the workflow engine reads and writes. That state covers the
 * flow and its current activity, transitions and data key, and the acting, submitting and chosen
 * users and participants. It also covers work items, tasks and their assignments, timing values,
 * relation codes, and historic copies of the flow instance, entities, work item and activity start
 * dates. Nearly every member is a getter and setter pair over one value, so the interface fixes
 * what a context carries and leaves storage to the implementation. Many earlier accessors declare
 * WorkflowException and many later ones declare nothing, so whether a caller must catch depends on
 * the member. IWorkflowEngineBusiness builds these contexts and passes them to execute, start and
 * its other operations.
 */
package ec.com.kruger.workflow.business.engine;

import ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityAssignmentDTO;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityStartDateDTO;
import ec.com.kruger.workflow.dto.AuthorizedTransitionDateAssignmentDTO;
import ec.com.kruger.workflow.dto.DataKeyDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.MessageDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.TaskAssignmentDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.historic.HistoricActivityStartDateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.smx.framework.common.util.dto.Duplex;
import ec.com.smx.framework.security.dto.UserDto;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Serializable is part of the contract, so for a context to be written out, any value an
 * implementation keeps for these accessors must itself be serializable or be transient.
 */
public interface IProcessContext extends Serializable {

	/**
	 * Object.clone is protected, so redeclaring it here lets callers copy a context through the
	 * interface type. The covariant IProcessContext return needs no cast, and an implementation
	 * may still refuse with CloneNotSupportedException.
	 */
	IProcessContext clone() throws CloneNotSupportedException;

	/**
	 * Permite asignar el flujo al contexto del proceso actual
	 * 
	 * @param currentFlow
	 * @throws WorkflowException
	 */
	public abstract void setCurrentFlow(FlowDTO currentFlow)
			throws WorkflowException;

	/**
	 * Permite obtener el flujo del contexto del proceso actual
	 * 
	 * @return FlowDTO
	 * @throws WorkflowException
	 */
	public abstract FlowDTO getCurrentFlow() throws WorkflowException;

	/**
	 * Permite setear la estructura de llave de dato.
	 * 
	 * @param dataKeyStructure
	 */
	void inicializeDataKeyStructure(DataKeyStructureDTO dataKeyStructure);

	/**
	 * The current data key is a DataKeyDTO held apart from the DataKeyStructureDTO set through
	 * inicializeDataKeyStructure and setDataKeyStructure, and apart from
	 * getOriginalDataKeyStructure further down.
	 */
	public abstract void setCurrentDataKey(DataKeyDTO currentDataKey)
			throws WorkflowException;

	public abstract DataKeyDTO getCurrentDataKey() throws WorkflowException;

	/**
	 * @return the currentUser
	 */
	public abstract UserDto getCurrentUser() throws WorkflowException;

	/**
	 * @param currentUser
	 *            the currentUser to set
	 */
	public abstract void setCurrentUser(UserDto currentUser)
			throws WorkflowException;

	/**
	 * @param currentSubmitUser
	 *            the currentSubmitUser to set
	 */
	public abstract void setCurrentSubmitUser(UserDto currentSubmitUser)
			throws WorkflowException;

	/**
	 * The submitting user has its own pair, separate from getCurrentUser and setCurrentUser, so
	 * the two values can be set independently.
	 */
	public abstract UserDto getCurrentSubmitUser() throws WorkflowException;

	/**
	 * The action is a plain String, the same type IWorkflowEngineBusiness.execute takes for its
	 * action argument.
	 */
	public abstract String getCurrentAction() throws WorkflowException;

	public abstract void setCurrentAction(String currentAction)
			throws WorkflowException;

	/**
	 * There is no plain setCurrentActivity. The activity returned by getCurrentActivity can only
	 * be set through this method or setCurrentActivityWithoutTransitions, so any caller that sets
	 * it must pick one of the two.
	 */
	public abstract void setCurrentActivityWithTransitions(ActivityDTO currentActivity)
			throws WorkflowException;

	public abstract void setCurrentActivityWithoutTransitions(
			ActivityDTO currentActivity) throws WorkflowException;

	/**
	 * Pemite setear solo las transitions cuando se tiene una activity
	 * 
	 * @param currentActivity
	 * @throws WorkflowException
	 */
	public void setCurrentTransitionsFromActivity(ActivityDTO currentActivity)
			throws WorkflowException;

	public abstract ActivityDTO getCurrentActivity() throws WorkflowException;

	/**
	 * @return the startActivity
	 */
	public abstract ActivityDTO getStartActivity() throws WorkflowException;

	/**
	 * @param activity
	 *            the startActivity to set
	 */
	public abstract void setStartActivity(ActivityDTO activity)
			throws WorkflowException;

	/**
	 * The workflow system id is a separate value from the one behind setSystemId and getSystemId
	 * further down, and the interface keeps both.
	 */
	public abstract void setWorkflowSystemId(String sysId)
			throws WorkflowException;

	public abstract String getWorkflowSystemId() throws WorkflowException;

	/**
	 * Two MessageDTO slots exist, this pair and getCurrentMessage/setCurrentMessage, and nothing
	 * here ties one to the other.
	 */
	public abstract MessageDTO getMessage() throws WorkflowException;

	public abstract void setMessage(MessageDTO message)
			throws WorkflowException;

	public abstract FlowInstanceDTO getCurrentFlowInstance()
			throws WorkflowException;

	public abstract void setCurrentFlowInstance(
			FlowInstanceDTO currentFlowInstance) throws WorkflowException;

	/**
	 * Sets the whole collection. Its getter appears later as
	 * getCurrentSubjectConfigurationDetails, and the single detail has its own pair below.
	 */
	public abstract void setCurrentSubjectConfigurationDetails(
			Collection<SubjectConfigurationDetailDTO> currentSubjectConfigurationDetails)
			throws WorkflowException;

	/**
	 * Transitions are offered three ways: as this collection, as getCurrentTransitionMap keyed by
	 * String, and through getTransitionById. Only the collection has a setter here.
	 */
	public abstract Collection<TransitionDTO> getCurrentTransitions()
			throws WorkflowException;

	public abstract void setCurrentTransitions(
			Collection<TransitionDTO> currentTransitions)
			throws WorkflowException;

	/**
	 * The visible and hidden copy-read participant lists are separate collections with separate
	 * setters.
	 */
	public abstract Collection<ParticipantDTO> getCurrentParticipantCopyRead()
			throws WorkflowException;

	public abstract void setCurrentParticipantCopyRead(
			Collection<ParticipantDTO> currentParticipantCopyRead)
			throws WorkflowException;

	public abstract Collection<ParticipantDTO> getCurrentParticipantCopyReadHidden()
			throws WorkflowException;

	public abstract void setCurrentParticipantCopyReadHidden(
			Collection<ParticipantDTO> currentParticipantCopyReadHidden)
			throws WorkflowException;

	public SubjectConfigurationDetailDTO getCurrentSubjectConfigurationDetail()
			throws WorkflowException;

	public void setCurrentSubjectConfigurationDetail(
			SubjectConfigurationDetailDTO currentSubjectConfigurationDetail)
			throws WorkflowException;

	/**
	 * This getter and setter for one Boolean flag lack get/set names, so JavaBeans introspection
	 * won't treat the flag as a property. The boxed value may be null, which would throw if
	 * unboxed in a condition.
	 */
	public abstract Boolean startedWithFirstActivity()
			throws WorkflowException;

	public abstract void startWithFirstActivity(
			Boolean startedWithFirstActivity) throws WorkflowException;

	/**
	 * Initiator, current and chosen participants are three separate ParticipantDTO slots, and none
	 * is declared as derived from another.
	 */
	public abstract ParticipantDTO getInitiatorParticipant()
			throws WorkflowException;

	public abstract void setInitiatorParticipant(
			ParticipantDTO initiatorParticipant) throws WorkflowException;

	public abstract ParticipantDTO getCurrentParticipant()
			throws WorkflowException;

	public abstract void setCurrentParticipant(
			ParticipantDTO currentParticipant) throws WorkflowException;

	public abstract TransitionDTO getCurrentTransition()
			throws WorkflowException;

	public abstract void setCurrentTransition(TransitionDTO currentTransition)
			throws WorkflowException;

	public abstract MessageDTO getCurrentMessage() throws WorkflowException;

	public abstract void setCurrentMessage(MessageDTO currentMessage)
			throws WorkflowException;

	/**
	 * The single current work item is distinct from the collection held by getCurrentWorkItems and
	 * setCurrentWorkItems further down.
	 */
	public abstract WorkItemDTO getCurrentWorkItem() throws WorkflowException;

	public abstract void setCurrentWorkItem(WorkItemDTO currentWorkItem)
			throws WorkflowException;

	public abstract ActivityAssignmentDTO getCurrentActivityAssignment()
			throws WorkflowException;

	public abstract void setCurrentActivityAssignment(
			ActivityAssignmentDTO currentActivityAssignment)
			throws WorkflowException;

	public void setChooseParticipant(ParticipantDTO chooseParticipant)
			throws WorkflowException;

	public abstract ParticipantDTO getChooseParticipant()
			throws WorkflowException;

	public abstract Collection<FlowInstanceEntityDTO> getCurrentEntities()
			throws WorkflowException;

	public abstract void setCurrentEntities(
			Collection<FlowInstanceEntityDTO> currentEntities)
			throws WorkflowException;

	public abstract void setSystemId(String systemId) throws WorkflowException;

	public abstract String getSystemId() throws WorkflowException;

	/**
	 * @return the dataKeyStructure
	 */
	public abstract DataKeyStructureDTO getDataKeyStructure()
			throws WorkflowException;

	/**
	 * @param dataKeyStructure
	 *            the dataKeyStructure to set
	 */
	public abstract void setDataKeyStructure(
			DataKeyStructureDTO dataKeyStructure) throws WorkflowException;

	/**
	 * No setter for this map is declared, so through this interface it can only be read.
	 */
	public abstract Map<String, TransitionDTO> getCurrentTransitionMap()
			throws WorkflowException;

	public abstract DataKeyStructureDTO getOriginalDataKeyStructure()
			throws WorkflowException;

	public abstract String getChooseUserId() throws WorkflowException;

	public abstract void setChooseUserId(String chooseUserId)
			throws WorkflowException;

	/**
	 * Pairs with setChooseTimeValue. getTimeAssignWorkItem further down holds another TimeValueDTO
	 * through separate accessors.
	 */
	public abstract TimeValueDTO getChooseTimeValue() throws WorkflowException;

	public abstract void setChooseTimeValue(TimeValueDTO timeValue)
			throws WorkflowException;

	/**
	 * Only a setter is declared for relation codes. Because it is a map keyed by RelationCodeType,
	 * it holds at most one code String per type.
	 */
	public abstract void setRelationCodes(
			Map<RelationCodeRelatedDTO.RelationCodeType, String> relationCodes)
			throws WorkflowException;

	public abstract Collection<SubjectConfigurationDetailDTO> getCurrentSubjectConfigurationDetails()
			throws WorkflowException;

	/**
	 * Keyed by String with String values, so each key maps to one id and putting a repeated key
	 * replaces the earlier value.
	 */
	public abstract Map<String, String> getTransitionUserIdMap()
			throws WorkflowException;

	public abstract void setTransitionUserIdMap(
			Map<String, String> transitionUserIdMap) throws WorkflowException;

	/**
	 * Unlike getCurrentUser, this id pair declares no WorkflowException and holds a String apart
	 * from the UserDto.
	 */
	public abstract String getCurrentUserId();

	public abstract void setCurrentUserId(String currentUserId);

	public abstract Collection<WorkItemDTO> getCurrentWorkItems();

	public abstract void setCurrentWorkItems(
			Collection<WorkItemDTO> currentWorkItems);

	public abstract Collection<String> getSelections();

	public abstract void setSelections(Collection<String> selections);

	public abstract Long getTypeWorkItemId();

	public abstract void setTypeWorkItemId(Long typeWorkItemId);

	public abstract ActivityDTO getPreviousActivity();

	public abstract void setPreviousActivity(ActivityDTO previousActivity);

	/**
	 * Holds two Timestamps in one Duplex, and this interface does not say which one is which.
	 */
	public abstract Duplex<Timestamp, Timestamp> getProcessTimes();

	public abstract void setProcessTimes(
			Duplex<Timestamp, Timestamp> processTimes);

	/**
	 * Looks up by Long id, whereas getCurrentTransitionMap is keyed by String, so the two lookups
	 * take different keys.
	 */
	public abstract TransitionDTO getTransitionById(Long transitionId);

	public abstract TimeValueDTO getTimeAssignWorkItem();

	public abstract void setTimeAssignWorkItem(TimeValueDTO timeValue);
	
	/**
	 * Overload of the setter above that takes an extra boxed Boolean, which may be null.
	 */
	public abstract void setTimeAssignWorkItem(TimeValueDTO timeValue, Boolean createTimeValue);
	
	/**
	 * No setCreateTimeValue is declared, so this value cannot be set directly through the
	 * interface.
	 */
	public abstract Boolean getCreateTimeValue();

	/**
	 * @return the assignmentsDataId
	 */
	public abstract Collection<IAssignmentDataId> getAssignmentsDataId();

	/**
	 * @param collectionAssignmentsDataId
	 *            the assignmentsDataId to set
	 */
	public abstract void setAssignmentsDataId(
			Collection<IAssignmentDataId> collectionAssignmentsDataId);

	/**
	 * @return the currentProcessCodes
	 */
	public abstract Collection<String> getCurrentProcessCodes();

	/**
	 * @param currentProcessCodes
	 *            the currentProcessCodes to set
	 */
	public abstract void setCurrentProcessCodes(
			Collection<String> currentProcessCodes);

	/**
	 * @return the currentRelatedWorkItemId
	 */
	public abstract Long getCurrentRelatedWorkItemId();

	/**
	 * @param currentRelatedWorkItemId
	 *            the currentRelatedWorkItemId to set
	 */
	public abstract void setCurrentRelatedWorkItemId(
			Long currentRelatedWorkItemId);

	/**
	 * @return the currentParticipantId
	 */
	public abstract Long getCurrentParticipantId();

	/**
	 * @param currentParticipantId
	 *            the currentParticipantId to set
	 */
	public abstract void setCurrentParticipantId(Long currentParticipantId);

	/**
	 * @return the usersAssigned
	 */
	public abstract Collection<UserDto> getUsersAssigned();

	/**
	 * @param collectionUsers
	 *            the usersAssigned to set
	 */
	public abstract void setUsersAssigned(Collection<UserDto> collectionUsers);

	/**
	 * @return the authorizedTransitions
	 */
	public abstract Set<AuthorizedTransitionDateAssignmentDTO> getAuthorizedTransitions();

	/**
	 * @param authorizedTransitions
	 *            the authorizedTransitions to set
	 */
	public abstract void setAuthorizedTransitions(
			Set<AuthorizedTransitionDateAssignmentDTO> authorizedTransitions);

	/**
	 * @return the activityStartDates
	 */
	public abstract Set<ActivityStartDateDTO> getActivityStartDates();

	/**
	 * @param activityStartDates
	 *            the activityStartDates to set
	 */
	public abstract void setActivityStartDates(
			Set<ActivityStartDateDTO> activityStartDates);

	/**
	 * @param tasks
	 *            the tasks to set
	 */
	public abstract void setTasks(Collection<TaskAssignmentDTO> tasks);

	/**
	 * @return the tasks
	 */
	public abstract Collection<TaskAssignmentDTO> getTasks();

	/**
	 * @return the finishTasks
	 */
	public abstract Collection<TaskAssignmentDTO> getFinishTasks();

	/**
	 * @param finishTasks
	 *            the finishTasks to set
	 */
	public abstract void setFinishTasks(
			Collection<TaskAssignmentDTO> finishTasks);

	/**
	 * @return the assignedTime
	 */
	public abstract Long getAssignedTime();

	/**
	 * @param assignedTime
	 *            the assignedTime to set
	 */
	public abstract void setAssignedTime(Long assignedTime);

	/**
	 * @return the completePercentage
	 */
	public abstract Float getCompletePercentage();

	/**
	 * @param completePercentage
	 *            the completePercentage to set
	 */
	public abstract void setCompletePercentage(Float completePercentage);

	/**
	 * @return the closeWorkItem
	 */
	public abstract Boolean getCloseWorkItem();

	/**
	 * @param closeWorkItem
	 *            the closeWorkItem to set
	 */
	public abstract void setCloseWorkItem(Boolean closeWorkItem);

	/**
	 * @return the iAssignmentDataId
	 */
	public abstract IAssignmentDataId getiAssignmentDataId();

	/**
	 * @param iAssignmentDataId
	 *            the iAssignmentDataId to set
	 */
	public abstract void setiAssignmentDataId(
			IAssignmentDataId iAssignmentDataId);

	/**
	 * @return the decisionAssignmentData
	 */
	public abstract Collection<IAssignmentDataId> getDecisionAssignmentData();

	/**
	 * @param decisionAssignmentData
	 *            the decisionAssignmentData to set
	 */
	public abstract void setDecisionAssignmentData(
			Collection<IAssignmentDataId> decisionAssignmentData);

	/**
	 * Previous work item and previous activity are separate slots. This pair declares
	 * WorkflowException, while setPreviousActivity and getPreviousActivity do not.
	 */
	public abstract void setPreviousWorkItem(WorkItemDTO previousWorkItem)
			throws WorkflowException;

	/**
	 * 
	 * @return workItenDTO previous
	 * @throws WorkflowException
	 */
	public abstract WorkItemDTO getPreviousWorkItem() throws WorkflowException;

	/**
	 * Takes and returns nothing, so whatever it saves is kept inside the implementation.
	 * restorePreviousChooseUserParticipantData is its counterpart on the same instance.
	 */
	public abstract void backupPreviuosChooseUserParticipantData()
			throws WorkflowException;

	public abstract void restorePreviousChooseUserParticipantData()
			throws WorkflowException;

	/**
	 * The relation code details and the Boolean beside them have plain accessors with no checked
	 * exceptions.
	 */
	public Collection<DetailRelationCodeDTO> getDetailsRelationCode();

	public void setDetailsRelationCode(
			Collection<DetailRelationCodeDTO> detailsRelationCode);

	public Boolean getComparatorAllDetailsRelationCode();

	public void setComparatorAllDetailsRelationCode(
			Boolean comparatorAllDetailsRelationCode);

	/**
	 * These boxed Boolean flags may be null, so test them with Boolean.TRUE.equals rather than
	 * unboxing them in a condition.
	 */
	public Boolean getHoldWorkItemWorklist();

	public void setHoldWorkItemWorklist(Boolean holdWorkItemWorklist);

	public Boolean getExecuteEvent();

	public void setExecuteEvent(Boolean executeEvent);

	public Boolean getAssignmentDataAllParticipants();

	public void setAssignmentDataAllParticipants(
			Boolean assignmentDataAllParticipants);

	/**
	 * The historic flow instance, entities and work item sit beside the live ones rather than
	 * replacing them, so one context can carry both sets at once.
	 */
	public abstract HistoricFlowInstanceDTO getCurrentHistoricFlowInstance()
			throws WorkflowException;

	public abstract void setCurrentHistoricFlowInstance(
			HistoricFlowInstanceDTO currentHistoricFlowInstance)
			throws WorkflowException;

	public abstract Collection<HistoricFlowInstanceEntityDTO> getCurrentHistoricEntities()
			throws WorkflowException;

	public abstract void setCurrentHistoricEntities(
			Collection<HistoricFlowInstanceEntityDTO> currentHistoricEntities)
			throws WorkflowException;

	public abstract HistoricWorkItemDTO getCurrentHistoricWorkItem()
			throws WorkflowException;

	public abstract void setCurrentHistoricWorkItem(
			HistoricWorkItemDTO currentHistoricWorkItem)
			throws WorkflowException;

	/**
	 * @return the historicActivityStartDates
	 */
	public abstract Set<HistoricActivityStartDateDTO> getHistoricActivityStartDates();

	/**
	 * @param historicActivityStartDates
	 *            the the historicActivityStartDates to set
	 */
	public abstract void setHistoricActivityStartDates(
			Set<HistoricActivityStartDateDTO> historicActivityStartDates);

	/**
	 * Replacement and absent participants are two separate ParticipantDTO slots, each with its own
	 * pair.
	 */
	public abstract void setParticipantReplacement(
			ParticipantDTO participantReplacement) throws WorkflowException;

	public abstract ParticipantDTO getParticipantReplacement()
			throws WorkflowException;

	public abstract ParticipantDTO getParticipantAbsent()
			throws WorkflowException;

	public abstract void setParticipantAbsent(ParticipantDTO participantAbsent)
			throws WorkflowException;

	/**
	 * A String-to-String map separate from getTransitionUserIdMap, with its own setter.
	 */
	public abstract Map<String, String> getParticipantsIdsError()
			throws WorkflowException;

	public abstract void setParticipantsIdsError(
			Map<String, String> participantsIdsError) throws WorkflowException;
	
	/**
	 * The tracing id is a boxed Long whose accessors declare WorkflowException, unlike Long
	 * accessors above such as getTypeWorkItemId.
	 */
	public Long getTracingId() throws WorkflowException;

	public void setTracingId(Long tracingId) throws WorkflowException;
}
