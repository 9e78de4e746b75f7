/*
 * Creates workflow work items for participants, saves their side records and schedules a
 * reassignment event for each new item. Both entry points that return a work item follow the same
 * path: create the item through the worklist service, fill in and save the process context's
 * activity start dates, create the context's message for the new item, then call
 * executeReassignment. The main assignWorkItem first looks for a current replacement of the first
 * participant and may also file a read-type copy for that participant. The collaborators are set
 * through setters and none is null-checked, so each one a method uses must be set before it runs.
 */
package ec.com.kruger.workflow.business.engine.assignment.helper;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.event.IEventExecutor;
import ec.com.kruger.workflow.business.message.IWorkflowMessageBusiness;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyLabel;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityStartDateDTO;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.RelatedParticipantFlowDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyLevelID;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.collections.CollectionUtils;

public class SimpleAssignmentHelper implements IAssignmentHelper{
	/**
	 * The only state the class keeps is these collaborators, so each call works from its
	 * arguments, these services and the process context it is given.
	 */
	private IWorklistBusiness worklistBusiness;
	private IWorkflowMessageBusiness workflowMessageBusiness;
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;
	private IEventExecutor eventExecutor;
	private IConfigurationValue events;
	
	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}

	public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}

	/**
	 * @return the workflowMessageBusiness
	 */
	public IWorkflowMessageBusiness getWorkflowMessageBusiness() {
		return workflowMessageBusiness;
	}

	/**
	 * @param workflowMessageBusiness the workflowMessageBusiness to set
	 */
	public void setWorkflowMessageBusiness(
			IWorkflowMessageBusiness workflowMessageBusiness) {
		this.workflowMessageBusiness = workflowMessageBusiness;
	}

	/**
	 * @return the eventExecutor
	 */
	public IEventExecutor getEventExecutor() {
		return eventExecutor;
	}

	/**
	 * @param eventExecutor the eventExecutor to set
	 */
	public void setEventExecutor(IEventExecutor eventExecutor) {
		this.eventExecutor = eventExecutor;
	}

	/**
	 * @return the workflowAdministratorBusiness
	 */
	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	/**
	 * @param workflowAdministratorBusiness the workflowAdministratorBusiness to set
	 */
	public void setWorkflowAdministratorBusiness(
			IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}

	/**
	 * @return the events
	 */
	public IConfigurationValue getEvents() {
		return events;
	}

	/**
	 * @param events the events to set
	 */
	public void setEvents(IConfigurationValue events) {
		this.events = events;
	}
	
	/**
	 * Builds one work item per owner id from baseWorkItem and its own data key values, always
	 * passing Boolean.FALSE as the last argument. A null or empty id collection builds nothing. If
	 * buildWorkItem throws, the ids after the failing one are skipped.
	 */
	@Override
	public void assignWorkItem(WorkItemDTO baseWorkItem,
			String currentUserId, Long workItemTypeValueId, Collection<Long> ownerParticipantsIds) throws WorkflowException{
		if(ownerParticipantsIds != null){
			for(Long currentOwnerParticipantId : ownerParticipantsIds){
				worklistBusiness.buildWorkItem(baseWorkItem, currentUserId, workItemTypeValueId, currentOwnerParticipantId, 
						baseWorkItem.getDataKeyValues(),Boolean.FALSE);
			}
		}
	}
	
	
	@Override
	public void executeReassignment(IProcessContext currentProcessContext,
			ParticipantHierarchyID currentParticipantHierarchyID,
			Timestamp assignedTime, WorkItemDTO currentWorkItem,
			ParticipantHierarchyLevelID currentParticipantHierarchyLevelID,
			Integer currentHierarchyLevel, Integer nextHierarchyLevel,
			Integer initialHierarchyLevel) throws WorkflowException {
		// A null work item schedules nothing.
		if( currentWorkItem!= null ){
			long currentDateInMillis=System.currentTimeMillis();
			// Schedules only for items with no type, or with a type other than READ and
			// READ_HIDDEN, so read-type items never get a reassignment event.
			if((currentWorkItem.getWorkItemTypeValueId()!=null && (WorkflowWorkItemType.READ!=currentWorkItem.getWorkItemTypeValueId().longValue() && WorkflowWorkItemType.READ_HIDDEN!=currentWorkItem.getWorkItemTypeValueId().longValue()))||
				currentWorkItem.getWorkItemTypeValueId()==null){
				// assignedTime must be non-null once the type check passes. A due time in the past
				// is moved up to now: with assignedTime at 1,000 ms and now at 5,000 ms the event
				// runs at 5,000; with assignedTime at 9,000 it runs at 9,000.
				long executionDateMillis = assignedTime.getTime();
				if(executionDateMillis < currentDateInMillis){
					executionDateMillis = currentDateInMillis;
				}
				// Registers the event against the "workflowEventExecutorTrans" target and
				// "transReassign" action on the current flow's scheduler host, running as the
				// workflow administrator user. It passes the hierarchy ids and the three hierarchy
				// levels unchanged, along with the flow id, process code, work item id, data key
				// message and current transition id.
				eventExecutor.executeReassignmentEvent(currentProcessContext.getCurrentFlow().getId().getCompanyId(),WorkflowConstants.WORKFLOW_SYSTEM_ID,currentWorkItem.getId().getWorkItemId().toString(),
						"workflowEventExecutorTrans","transReassign",currentProcessContext.getCurrentFlow().getSchedulerHostValue(),currentProcessContext.getCurrentFlow().getSchedulerHostType(),
						new Date(executionDateMillis), WorkflowConstants.WORKFLOW_ADMINISTRATOR_USER_ID,currentProcessContext.getCurrentFlow().getId().getFlowId(),
						currentProcessContext.getCurrentFlowInstance().getId().getProcessCode(), currentWorkItem.getId().getWorkItemId(),currentWorkItem.getDataKeyMessage(),currentProcessContext.getCurrentTransition().getId().getTransitionId(),currentParticipantHierarchyID.getParticipantHierarchyId(),
						currentParticipantHierarchyLevelID.getParticipantHierarchyLevelId(),currentHierarchyLevel, nextHierarchyLevel, initialHierarchyLevel);
			}
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public WorkItemDTO assignWorkItem(IProcessContext currentProcessContext,
			ParticipantHierarchyID currentParticipantHierarchyID,
			ParticipantHierarchyLevelID currentParticipantHierarchyLevelID,
			Collection<ParticipantDTO> currentParticipants, String currentUserId, 
			TimeValueDTO timeValueDTO,DataKeyStructureDTO dataKeyStructure, Integer currentHierarchyLevel,
			Integer nextHierarchyLevel, Integer initialHierarchyLevel,Long workItemTypeValueId,
			Long eventListId1,  Long relatedWorkItemId,  Long responseWorkItemId,  Long previousWorkItemId, int instanceNumber)
	throws WorkflowException {
		Collection<ParticipantDTO> ownerParticipant = new ArrayList<ParticipantDTO>();
		// Only the first participant is checked for a replacement, so currentParticipants must
		// hold at least one element or iterator().next() throws. Both ends of the lookup window
		// are the current time.
		Collection<RelatedParticipantFlowDTO> relatedParticipant = workflowAdministratorBusiness.findParticipantReplacementByParticipantId(currentParticipants.iterator().next().getId().getParticipantId(), new Timestamp(System.currentTimeMillis()),new Timestamp(System.currentTimeMillis()),currentProcessContext.getCurrentFlow().getId().getFlowId());
		// Reads as "if there is no replacement". In that case every given participant owns the
		// item. Otherwise the single owner is the first replacement found, and all other
		// participants are dropped. For example, participants [A, B] where A has replacement R
		// gives owners [R].
		if(!CollectionUtils.isNotEmpty(relatedParticipant) ){
			ownerParticipant = currentParticipants;
		}else{
			ownerParticipant.add(relatedParticipant.iterator().next().getParticipantReplacement());
		}
		WorkItemDTO currentWorkItem = null;
		// The Boolean argument is FALSE when startedWithFirstActivity is null and is its negation
		// otherwise, so TRUE gives FALSE and FALSE gives TRUE.
		currentWorkItem = worklistBusiness.createWorkitem(currentProcessContext.getCurrentFlowInstance().getId(), 
		currentProcessContext.getCurrentTransition(), timeValueDTO, dataKeyStructure, 
		ownerParticipant, currentUserId, currentParticipantHierarchyLevelID, 
		Boolean.valueOf(currentProcessContext.startedWithFirstActivity() == null ? Boolean.FALSE.booleanValue() : !currentProcessContext.startedWithFirstActivity().booleanValue()), workItemTypeValueId,
				responseWorkItemId, previousWorkItemId,  currentProcessContext.getCurrentWorkItem(),relatedWorkItemId, instanceNumber,currentProcessContext.getAssignedTime(), 
				currentProcessContext.getCurrentFlow().getAverageEndTime() );

		// When a replacement took the item and its send-copy flag is set, the original first
		// participant also receives a READ-type copy. The clone has its owner switched before the
		// copy is created, so the copy goes to that participant and not to the replacement. The
		// data key values are then saved under the copy's new id.
		if(CollectionUtils.isNotEmpty(relatedParticipant) && relatedParticipant.iterator().next().getSendCopy()){
			try {
				WorkItemDTO workItem = currentWorkItem.clone();
				workItem.setOwnerParticipantId(currentParticipants.iterator().next().getId().getParticipantId());
				workItem = worklistBusiness.createWorkItemFromCopy(workItem, workItem.getTransitionId(), Long.valueOf(WorkflowWorkItemType.READ), workItem.getRegisterUserId());
				worklistBusiness.createDataKeyValues(workItem.getId(), workItem.getDataKeyValues(), workItem.getRegisterUserId());
			} catch (Exception e) {
				// Any failure while copying, including a checked exception from clone, reaches the
				// caller as a WorkflowException.
				throw new WorkflowException(e);
			} 
		}

		// Runs after the item is created because the process code comes from the new item. Only
		// entries that have no process code get it, and entries that already have one keep theirs.
		// The whole collection is then saved at once.
		if(currentProcessContext.getActivityStartDates() != null && !currentProcessContext.getActivityStartDates().isEmpty()){
			for(ActivityStartDateDTO activityStartDate : currentProcessContext.getActivityStartDates()){
				if(activityStartDate.getId().getProcessCode() == null){
					activityStartDate.getId().setProcessCode(currentWorkItem.getProcessCode());
				}
			}
			worklistBusiness.createActivityStartDate(currentProcessContext.getActivityStartDates());
		}
		// The message is linked to the new item's id and registered under the context's current
		// user, not the currentUserId argument.
		workflowMessageBusiness.createMessage(currentProcessContext.getCurrentMessage(),
				currentWorkItem.getId(),
				currentProcessContext.getCurrentSubjectConfigurationDetail(),
				currentProcessContext.getCurrentUser().getUserId());
		// The reassignment is timed from the new item's activity end assigned time, which is
		// clamped to now if it has already passed.
		executeReassignment(currentProcessContext, currentParticipantHierarchyID,
				currentWorkItem.getActivityEndAssignedTime(), currentWorkItem,
				currentParticipantHierarchyLevelID, currentHierarchyLevel, nextHierarchyLevel, initialHierarchyLevel);
		// Attaches the label-keyed data key map to the returned item, so dataKeyStructure must be
		// non-null here.
		currentWorkItem.setDataKeyValuesMap(dataKeyStructure.getDataKeyValuesMapByLabel());
		return currentWorkItem;
	}

	/***
	 * Permite asignar una tarea desde la copia de una tarea principal
	 * @param currentProcessContext
	 * @param baseWorkItem
	 * @param currentParticipantHierarchyID
	 * @param currentParticipantHierarchyLevelID
	 * @param currentUserId
	 * @param timeValueDTO
	 * @param dataKeyStructure
	 * @param currentHierarchyLevel
	 * @param nextHierarchyLevel
	 * @param initialHierarchyLevel
	 * @param workItemTypeValueId
	 * @param eventListId
	 * @param responseWorkItemId
	 * @param previousWorkItemId
	 * @param relatedWorkItemId
	 * @param instanceNumber 
	 * @return
	 * @throws WorkflowException
	 */
	 
	@Override
	public WorkItemDTO assignWorkItemFromCopy(
			IProcessContext currentProcessContext, WorkItemDTO baseWorkItem,
			ParticipantHierarchyID currentParticipantHierarchyID,
			ParticipantHierarchyLevelID currentParticipantHierarchyLevelID,
			String currentUserId, TimeValueDTO timeValueDTO,
			DataKeyStructureDTO dataKeyStructure, Integer currentHierarchyLevel,
			Integer nextHierarchyLevel, Integer initialHierarchyLevel,
			Long workItemTypeValueId, Long eventListId,
			Long responseWorkItemId, Long previousWorkItemId, Long relatedWorkItemId, Integer instanceNumber) throws WorkflowException {
		WorkItemDTO currentWorkItem = null;
		CatalogValueDTO workItemType = null;
		// Unlike the main assignWorkItem, this path does no replacement lookup and no extra copy.
		// The item is created from baseWorkItem with the given type, transition and time values.
		currentWorkItem = worklistBusiness.createWorkItemFromCopy(baseWorkItem,
				workItemTypeValueId, currentUserId, dataKeyStructure, 
				responseWorkItemId, previousWorkItemId, relatedWorkItemId ,currentProcessContext.getCurrentTransition(),
				timeValueDTO,instanceNumber);

		// Same rule as in assignWorkItem: missing process codes are taken from the new item before
		// the dates are saved.
		if(currentProcessContext.getActivityStartDates() != null && !currentProcessContext.getActivityStartDates().isEmpty()){
			for(ActivityStartDateDTO activityStartDate : currentProcessContext.getActivityStartDates()){
				if(activityStartDate.getId().getProcessCode() == null){
					activityStartDate.getId().setProcessCode(currentWorkItem.getProcessCode());
				}
			}
			worklistBusiness.createActivityStartDate(currentProcessContext.getActivityStartDates());
		}
		workflowMessageBusiness.createMessage(currentProcessContext.getCurrentMessage(),
				currentWorkItem.getId(),
				currentProcessContext.getCurrentSubjectConfigurationDetail(),
				currentProcessContext.getCurrentUser().getUserId());
		// Loads the catalog value for the new item's type, using the item's company id and type
		// id, and attaches it to the returned item. The main assignWorkItem does not do this.
		workItemType = new CatalogValueDTO();
		workItemType.getId().setCompanyId(currentWorkItem.getId().getCompanyId());
		workItemType.getId().setCatalogValueId(currentWorkItem.getWorkItemTypeValueId());
		workItemType = workflowAdministratorBusiness.findCatalogValueByID(workItemType.getId());
		currentWorkItem.setWorkItemType(workItemType);
		// Schedules the reassignment with the same type filter and past-time clamping as the other
		// path.
		executeReassignment(currentProcessContext, currentParticipantHierarchyID,
				currentWorkItem.getActivityEndAssignedTime(), currentWorkItem,
				currentParticipantHierarchyLevelID, currentHierarchyLevel, nextHierarchyLevel, initialHierarchyLevel);
		
		return currentWorkItem;
	}
	
	
	@Override
	public DataKeyStructureDTO buildDataKey(DataKeyStructureDTO currentDataKeyStructure, TransitionDTO currentTransition, ActivityDTO currentActivity) throws WorkflowException {
		DataKeyStructureDTO dataKeyStructureTemp=null;
		// With no current structure, a new one is built with constructor argument 2. Otherwise the
		// entries are added to the structure returned by copyOf(), not to the argument itself.
		if(currentDataKeyStructure==null){
			dataKeyStructureTemp = new DataKeyStructureDTO(2);
			
		}else{
			dataKeyStructureTemp = currentDataKeyStructure.copyOf();
		}
		// Makes sure the value list exists so the two add calls below cannot fail on a null list.
		if(dataKeyStructureTemp.getDataKeyValues() == null){
			dataKeyStructureTemp.setDataKeyValues(new ArrayList<DataKeyValueDTO>());
		}
		// Appends two entries in this order: the realized action, taken from the transition
		// description, and the action still to perform, taken from the activity name. Both
		// currentTransition and currentActivity must be non-null. Labels are not checked for
		// duplicates, so calling this on its own result adds a second pair.
		dataKeyStructureTemp.getDataKeyValues().add(new DataKeyValueDTO(WorkflowDataKeyLabel.WORKFLOW_REALIZED_ACTION_LABEL,
				currentTransition.getDescription(), Boolean.FALSE, Boolean.TRUE));
		dataKeyStructureTemp.getDataKeyValues().add(new DataKeyValueDTO(WorkflowDataKeyLabel.WORKFLOW_ACTION_FOR_REALIZE_LABEL,
				currentActivity.getName(), Boolean.TRUE, Boolean.TRUE));
		
		return dataKeyStructureTemp;
		
	}
	
	
}
