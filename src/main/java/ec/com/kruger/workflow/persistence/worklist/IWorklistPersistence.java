package ec.com.kruger.workflow.persistence.worklist;

import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.workflow.business.engine.ProcessContextFilter;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ActivityStartDateDTO;
import ec.com.kruger.workflow.dto.ActivityWorkItemDataDTO;
import ec.com.kruger.workflow.dto.AuthorizedTransitionDateAssignmentDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.EventListDTO;
import ec.com.kruger.workflow.dto.ExcludedTransitionDTO;
import ec.com.kruger.workflow.dto.FlowAccessDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.FlowInstanceFolderDTO;
import ec.com.kruger.workflow.dto.FlowInstancePercentDTO;
import ec.com.kruger.workflow.dto.GroupTransitionEmailDTO;
import ec.com.kruger.workflow.dto.GroupWorkItemDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.TracingFeedRateDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemFolderDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricActivityStartDateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricDataKeyValueDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.historic.HistoricGroupTransitionEmailDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricWorkItemID;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.ActivityParticipantHierarchyLevelID;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyLevelID;
import ec.com.kruger.workflow.dto.id.ParticipantID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantH;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemH;
import ec.com.smx.framework.security.dto.UserDto;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * Provides persistence services over Worklist. 
 * It has the logic to create, update and retrieving back flow of work
 * (business objects that belongs to WorkList module)
 */
public interface IWorklistPersistence extends Serializable {

    /**
     * Creates the work item dto.
     *
     * @param workItem            Work item to persist
     * @throws WorkflowException thrown if this process fails.
     */
    public void createWorkItem(WorkItemDTO workItem) throws WorkflowException;

    /**
     * Creates the flow instance.
     *
     * @param flowInstance            Flow instance to persist
     * @throws WorkflowException thrown if this process fails.
     */
    public void createFlowInstance(FlowInstanceDTO flowInstance) throws WorkflowException;
    
    /**
     * Overload of updateFlowInstance(String, Integer, Date, String, Timestamp, Collection) further
     * down; this one takes the whole DTO, the other takes separate filter and value arguments.
     */
    public void updateFlowInstance(FlowInstanceDTO flowInstance) throws WorkflowException;

    /**
     * Flow instance entity
     *
     * @param flowInstanceEntity            Flow instance Entity to persist
     * @throws WorkflowException thrown if this process fails.
     */
    public void createFlowInstanceEntity(FlowInstanceEntityDTO flowInstanceEntity) throws WorkflowException;

    /**
     * Updates a work item 
     * @param workItem
     * @throws WorkflowException
     */
    @Deprecated
    public void updateWorkItem(WorkItemDTO workItem) throws WorkflowException;
   
    /**
     * Get the valid paths graph of given activity that involves from/to the given participant
     * @param swimLaneId Swimlane to which ask for the paths
     * @param activityId Activity to which ask for the paths. If given, it will return all hierarchy levels inside paths
     * @param userId User whole hierarchy has to be considered
     * @param obtainTimeValue Whether the level time values must be returned too 
     * @return Filtered participan hierarchy structure that could build a complete/incomplete path that involves the given participant
     */
    public Collection<ParticipantHierarchyDTO> findParticipantStructureByUser(SwimLaneID swimLaneId, ActivityID activityId, String userId, boolean obtainTimeValue) throws WorkflowException;

    /**
     * Get the valid paths graph of given activity that involves from/to the given participant
     * @param swimLaneId Swimlane to which ask for the paths
     * @param activityId Activity to which ask for the paths. If given, it will return all hierarchy levels inside paths
     * @param participantId Participant whom hierarchy has to be considered
     * @param obtainTimeValue Whether the level time values must be returned too 
     * @return Filtered participan hierarchy structure that could build a complete/incomplete path that involves the given participant
     */
    public Collection<ParticipantHierarchyDTO> findParticipantStructureByParticipant(SwimLaneID swimLaneId, ActivityID activityId, ParticipantID participantId, boolean obtainTimeValue) throws WorkflowException;
    /**
     * Get the valid paths graph that involves from/to the given participant
     * @param hierarchyId Scoped participan hierarchy ID
     * @param inclusiveLevel Note this level will always be included in result set
     * @return Filtered participan hierarchy structure that could build a complete/incomplete path that involves the given participant
     */
    public Collection<ParticipantHierarchyDTO> findParticipantStructure(ParticipantHierarchyID hierarchyId, int inclusiveLevel, String userId) throws WorkflowException;

    /**
     * Get the user inbox (worklist)
     * @param companyId Company ID
     * @param userCode User code
     * @return Flow Instances that belongs to given user inbox, this is news, in progress and events flows.
     * @throws WorkflowException
     */
    public Collection<FlowInstanceDTO> findWorklistByUser(Integer companyId,
    		String userCode)
            throws WorkflowException;
    
    /**
     * Get the user inbox flow structure (worklist)
     * @param companyId Company ID
     * @param userCode User code
     * @return Filtered participan hierarchy structure that could build a complete/incomplete path that involves the given user
     * @throws WorkflowException
     */
    public Collection<FlowDTO> findWorklistStructureByUser(Integer companyId, String userCode) throws WorkflowException;

    /**
     * Get a flow structure (participant hierarchy related to a flow)
     * @param parameters Needed parms for filtering bussiness condition, parms must be known to resolve metadata
     * @param obtainOnlyNotFinalizedWorkItem Whether only unfinished work items of unfinished instances are returned
     * @return Filtered participan hierarchy structure that could build a complete/incomplete intering/leaving/peer path that accomplishes the parameters
     * @throws WorkflowException
     */
    public Collection<FlowDTO> findFlowStructure(Integer companyId, ProcessContextFilter parameters, boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException;

    /**
     * Get the user worklist (Peer Hierarchy)
     * @param parameters Needed parms for filtering bussiness condition, parms must be known to resolve metadata
     * @param obtainOnlyNotFinalizedWorkItem Whether only unfinished work items of unfinished instances are returned
     * @return Filtered participant hierarchy structure that could build a complete/incomplete intering/leaving/peer path that accomplishes the parameters
     * @throws WorkflowException
     */
    public Collection<FlowDTO> findFlowStructureForNotifications(Integer companyId, ProcessContextFilter parameters, boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException;
    
    /**
     * Get the user worklist (Peer Hierarchy)
     * @param processContextFilters Needed parms for filtering bussiness condition, parms must be known to resolve metadata
     * @param obtainOnlyNotFinalizedWorkItem Whether only unfinished work items of unfinished instances are returned
     * @return Filtered participant hierarchy structure that could build a complete/incomplete intering/leaving/peer path that accomplishes the parameters
     * @throws WorkflowException
     */
    public Collection<FlowDTO> findFlowStructure(Integer companyId, Collection<ProcessContextFilter> processContextFilters, boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException;

    /**
     * Get the flows instances on given user inbox
     * @param worklist Vo needed to search for
     * @return Flow instances data that accomplishes the search template
     * @throws WorkflowException
     */
    public Collection<FlowInstanceDataDTO> findWorklist(WorkListSearchTemplateDTO worklist) throws WorkflowException;

    /**
     * Get the work items that acomplishes the business constrains
     * @param workItem vo needed to search for
     * @return Work items that accomplishes the given filter
     * @throws WorkflowException
     */
    @Deprecated
    public Collection<WorkItemDTO> findWorkItem(WorkItemDTO workItem) throws WorkflowException;
    
    /**
     * Get the work items that acomplishes the business constrains
     * @param workItemProperty that should be retrieved
     * @param workItem vo needed to search for
     * @return property value
     * @throws WorkflowException
     */
    public <T> Collection<T> findWorkItemPropertyValue(String workItemProperty, WorkItemDTO workItem) throws WorkflowException;

    /**
     * Get the flow that acomplishes the business constrains
     * @param flowInstanceProperty that should be retrieved
     * @param flowInstance vo needed to search for
     * @return property value
     * @throws WorkflowException
     */
    public <T> Collection<T> findFlowInstancePropertyValue(String flowInstanceProperty, FlowInstanceDTO flowInstance) throws WorkflowException;

    /**
     * Find all participant that belongs to the given swimlane
     * @param swimLaneId SwimLaneID target for which search for
     * @return Participants that belongs to the swimlane
     * @throws WorkflowException
     */
    public Collection<ParticipantDTO> findParticipantBySwimLane(SwimLaneID swimLaneId) throws WorkflowException;

    /**
     * Find all participant hierarchy identified by given ID
     * @param hierarchyId ParticipantHierarchyID ID for which search for
     * @param obtainTimeValue whether or not to bring the level time values
     * @return ParticipantHierarchy that is identified by the given ID
     * @throws WorkflowException
     */
    public ParticipantHierarchyDTO findParticipantHierarchyByID(ParticipantHierarchyID hierarchyId, boolean obtainTimeValue) throws WorkflowException;

    /**
     * Find all participant hierarchy that belongs to the given swimlane
     * @param swimLaneId SwimLaneID SwimLane target for which search for
     * @param obtainTimeValue whether or not to bring the level time values
     * @return Participant ParticipantHierarchy that belongs to the swimlane
     * @throws WorkflowException
     */
    public Collection<ParticipantHierarchyDTO> findParticipantHierarchyBySwimLane(SwimLaneID swimLaneId, boolean obtainTimeValue) throws WorkflowException;

    /**
     * Find all participant hierarchy that belongs to the given swimlane
     * @param swimLaneId SwimLaneID SwimLane target for which search for
     * @param excludedIds IDs that must be excluded on result set
     * @param obtainTimeValue whether or not to bring the level time values
     * @return Participant ParticipantHierarchy that belongs to the swimlane
     * @throws WorkflowException
     */
    public Collection<ParticipantHierarchyDTO> findParticipantHierarchyBySwimLaneWithExcludedIds(SwimLaneID swimLaneId, Collection<Long> excludedIds, boolean obtainTimeValue) throws WorkflowException;

    /**
     * Find all participant hierarchy level that has a participant and other attribute matching input
     * @param participantHierarchyLevel ParticipantHierarchyLevelDTO result searched for
     * @param obtainCompleteStructure whether to query down to the participant users (true) or only the level data (false)
     * @return Participant ParticipantHierarchyLevelDTO that has a participant and other attribute matching input
     * @throws WorkflowException
     */
    public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(ParticipantHierarchyLevelDTO participantHierarchyLevel, boolean obtainCompleteStructure) throws WorkflowException;

    /**
     * Find all participant hierarchy that has a hierarchy level matching input
     * @param hierarchyLevelId ParticipantHierarchyLevelID result searched for
     * @param obtainTimeValue whether or not to bring the level time values
     * @return Participant Participant hierarchy that has a hierarchy level matching input
     * @throws WorkflowException
     */
    public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByHierarchyLevel(ParticipantHierarchyLevelID hierarchyLevelId, boolean obtainTimeValue) throws WorkflowException;

    /**
     * Find all participant hierarchy that has a hierarchy level matching input
     * @param participantHierarchyDTO ParticipantHierarchyDTO result searched for
     * @return Participant Participant hierarchy that has a hierarchy level matching input
     * @throws WorkflowException
     */
    public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByDTO(ParticipantHierarchyDTO participantHierarchyDTO) throws WorkflowException;

    /**
     * Find all participant hierarchy levels by the participant hierarchyDTO id.
     * @param hierarchyDTO ParticipantHierarchyDTO result searched for
     * @return Participant Participant hierarchy that has a hierarchy level matching input
     * @throws WorkflowException
     */
    public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByParticipantHierarchyLevels(ParticipantHierarchyDTO hierarchyDTO) throws WorkflowException;

    /**
     * Find all reassignment configuration that has a hierarchy, a hierarchy level and a hierarchy level to reassign
     * @param reassignmentConfigurationDTO ReassignmentConfigurationDTO result searched for
     * @return Reansisgnment configuration that has a hierarchy, a hierarchy level and a hierarchy level to reassign
     * @throws WorkflowException
     */
    public Collection<ReassignmentConfigurationDTO> findReassignmentConfiguration(ReassignmentConfigurationDTO reassignmentConfigurationDTO) throws WorkflowException;

    /**
     * Find all work items that has been completed or not
     * @param workItemDTO result searched for
     * @return WorkItems that has a participant and other attribute matching input
     * @throws WorkflowException
     */
    public Collection<WorkItemDTO> findWorkItemWithTimeValueDetails(WorkItemDTO workItemDTO) throws WorkflowException;

    /**
     * Find all work items that belongs to last activity instance
     * @return WorkItems that has a participant and other attribute matching input
     * @throws WorkflowException
     */
    public Collection<WorkItemDTO> findWorkItemByLastActivityInstance(FlowInstanceID flowInstanceId, Long activityId, boolean lastActivityInstance, Long workItemTypeValueId) throws WorkflowException;

    /**
     * Persist data state
     * @param dataKeyValue VO to persist
     * @throws WorkflowException
     */
    public void createDataKeyValue(DataKeyValueDTO dataKeyValue) throws WorkflowException;

    /**
     * Update data state
     * @param dataKeyValue VO to persist
     * @throws WorkflowException
     */
    public void updateDataKeyValue(DataKeyValueDTO dataKeyValue) throws WorkflowException;
    
    /**
     * Get transitions being excluded by any condition
     * @return matching transitions
     * @throws WorkflowException
     */
    public ExcludedTransitionDTO findExcludedTransition(ExcludedTransitionDTO filter) throws WorkflowException;
    
    /**
     * Overload of findParticipantStructure that returns a single ActivityDTO rather than a
     * collection; it takes both a ParticipantID and a user id, while the other overloads take one
     * or the other.
     */
    public ActivityDTO findParticipantStructure(SwimLaneID swimLaneId, ActivityID activityId, ParticipantID participantId, String userId, boolean obtainTimeValue) throws WorkflowException;
    
    /**
     * Returns a boxed Boolean, so a caller that unboxes the result in a condition gets a
     * NullPointerException if an implementation returns null.
     */
    Boolean existsParticipantHierarchyLevel(ParticipantHierarchyID participantHierarchyID, int level) throws WorkflowException;

    /**
     * Get the event dto that matches filter
     * @return matching EventListDTO
     * @throws WorkflowException
     */
    public Collection<EventListDTO> findEventList(EventListDTO eventList) throws WorkflowException;
    
    /**
     * The obtainDistinctTransitionNames flag and workflowStatusValue narrow which transition names
     * come back for the given flow ids.
     */
    public Collection<String> findTransitionsNamesByFlows(Integer companyId, Collection<Long> flowIds, boolean obtainDistinctTransitionNames, WorkflowStatusValue workflowStatusValue) throws WorkflowException;
    
    /**
     * Single-result lookup by identifier; the collection-returning search by example is
     * findParticipant(ParticipantDTO).
     */
    public ParticipantDTO findParticipantByID(ParticipantID participantId) throws WorkflowException;
    
    /**
     * Single-result lookup by identifier. findWorkItemWithTransitionAndActivityByID,
     * findWorkItemWithDataKeyValueById and findWorkItemByWorkitemId take the same WorkItemID type.
     */
    public WorkItemDTO findWorkItemByID(WorkItemID workItemId) throws WorkflowException;
    
    /**
     * Same key as findWorkItemByID; the name indicates the transition and activity are loaded
     * along with the work item.
     */
    public WorkItemDTO findWorkItemWithTransitionAndActivityByID(WorkItemID workItemId) throws WorkflowException;

    /**
     * Retrieves first pending work item or iterable if there is not any pending
     * @param workItemDTO
     * @param transitionDTO
     */
    public WorkItemDTO findWorkItemByProcessCodeAndTransition(WorkItemDTO workItemDTO, TransitionDTO transitionDTO) throws WorkflowException;
    
    /**
     * Find all participant hierarchy level that has a participant and other attribute matching input
     * @param swimLaneID SwimLane target for which search for
     * @param excludedUsersIds
     * @param relationCode
     * @return Participant ParticipantHierarchyLevelDTO that has a participant and other attribute matching input
     * @throws WorkflowException
     */
    public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(SwimLaneID swimLaneID, Collection<String> excludedUsersIds, String relationCode) throws WorkflowException;
    
    /**
     * Persist a work item folder 
     * @param workItemFolder WorkItemFolderDTO to be persisted
     * @throws WorkflowException thrown if this task fails.
     */
    public void createWorkItemFolder(WorkItemFolderDTO workItemFolder) throws WorkflowException;
    
    /**
     * Retrieves a work item folder by a given params
     * @param workItemFolder
     * @return a collection of folders that matches given params.
     * @throws WorkflowException thrown if this task fails.
     */
    public Collection<WorkItemFolderDTO> findWorkItemFolder(WorkItemFolderDTO workItemFolder) throws WorkflowException;
    
    /**
     * Persist a flow instance folder 
     * @param folder FlowInstanceFolderDTO to be persisted
     * @throws WorkflowException thrown if this task fails.
     */
    public void createFlowInstanceFolder(FlowInstanceFolderDTO folder) throws WorkflowException;

    /**
     * Delete a folder dto and its related flow instances that match all the searching params 
     * @param companyId Identifies the company.
     * @param id folder id to remove 
     * @throws WorkflowException
     */
    public int deleteFlowInstancesOfFolder(Integer companyId, Long id, Long flowDefinitionId, Collection<String> processCodes) throws WorkflowException;

    
    /**
     * Retrieves a flow instance folder by a given params
     * @param flowInstanceFolderSearchTemplate
     * @return a collection of folders that matches given params.
     * @throws WorkflowException thrown if this task fails.
     */
    public Collection<FlowInstanceFolderDTO> findFlowInstanceFolder(FlowInstanceFolderDTO flowInstanceFolderSearchTemplate) throws WorkflowException;

    /**
     * Resolves the activity that the given work item belongs to.
     */
    ActivityDTO findActivityByWorkItem(WorkItemID workItemID) throws WorkflowException;
    
    /**
     * Direct lookup of an activity by its own identifier.
     */
    ActivityDTO findActivityById(ActivityID activityID) throws WorkflowException;
    
    /**
     * Overload of findParticipantStructure keyed by activity, level and status that returns activity-level
     * hierarchy DTOs, unlike the swimlane-based overloads.
     */
    Collection<ActivityParticipantHierarchyDTO> findParticipantStructure(ActivityID activityID, Integer level, String status, boolean obtainTimeValue) throws WorkflowException;

    /**
     * Narrows the levels to one activity, excluding one hierarchy, filtered by relation code.
     */
    Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevelByActivity(ActivityID activityID, ParticipantHierarchyID excludedParticipantHierarchyID, String relationCode) throws WorkflowException;

    /**
     * Search by example; the DTO carries the filter values.
     */
    Collection<ParticipantDTO> findParticipant(ParticipantDTO participant) throws WorkflowException;

    /**
     * Parameters are declared final, which does not affect implementations; flowTypeIDs narrows
     * the result to the listed flow types.
     */
    Collection<FlowDTO> findFlowByUser(final Integer companyId, final String userCode, final FlowStatus status, final Collection<Long> flowTypeIDs) throws WorkflowException;

    /**
     * Obtiene los involucrados en el flujo que no tienen asignado ningún involucrado en los niveles futuros hasta el
     * final del flujo.
     *
     * @param targetUserId
     * @param templateParticipant
     * @return
     * @throws WorkflowException
     */
    Collection<ParticipantDTO> findLeftParticipantsByTemplateParticipant(String targetUserId, ParticipantDTO templateParticipant) throws WorkflowException;

    /**
     * Obtiene los involucrados en el flujo que no tienen asignado ningún involucrado en los niveles futuros hasta el
     * final del flujo.
     *
     * @param targetUserId
     * @param templateParticipant
     * @return
     * @throws WorkflowException
     */
    Collection<ParticipantGroupDTO> findLeftParticipantsByTemplateParticipantNew(String targetUserId, ParticipantDTO templateParticipant) throws WorkflowException;

    /**
     * Marca como activos los participantes del usuario targetParticipantUserId en la empresa.
     *
     * @param companyId Identifier for the company.
     * @param targetParticipantUserId   User id of the participants to activate.
     * @param referencedParticipantUserId Referenced participant user id; it is only logged.
     * @return Number of participant rows updated.
     * @throws WorkflowException On error.
     */
    int activateParticipants(Integer companyId, String targetParticipantUserId, String referencedParticipantUserId) throws WorkflowException;

    /**
     * Find workitem by process and flow
     * @param workItem filter
     * @return workItems by process and flow
     * @throws WorkflowException If an error occurs.
     */
    Collection<WorkItemDTO> findWorkItemByProcessAndFlow(WorkItemDTO workItem) throws WorkflowException;

    /**
     * @param transitionFilter required info to retrieve corresponding transitions
     * @return transitions matching criteria
     * @throws WorkflowException On error.
     */
    Collection<TransitionDTO> findTransitions(TransitionDTO transitionFilter) throws WorkflowException;

    /**
     * Unfinished work items of the user's participants; a null or empty type collection does not filter.
     */
    Collection<WorkItemDTO> findWorkItemDontEndByUser(String userId, Integer companyId, Collection<Long> workitemTypevalues) throws WorkflowException;

    /**
     * Unfinished work items for one process code and company.
     */
    Collection<WorkItemDTO> findWorkItemDontEndByProcessCode(String processCode, Integer companyId) throws WorkflowException;

    /**
     * Unfinished work items of the process whose target activity has one of activityNames or one of
     * relationCodes; workItemType narrows the result.
     */
    Collection<WorkItemDTO> findWorkItemDontEndByProcessCodeAndActivityNames(String processCode, Integer companyId, Collection<String> activityNames, Collection<String> relationCodes, Long workItemType) throws WorkflowException;

    /**
     * @param companyId Identifier for the company.
     * @return List of ActivityDTO For activity tree view.
     * @throws WorkflowException On error.
     */
    Collection<ActivityDTO> findActivityFlowByUser(Integer companyId, String userCode, boolean flujoInicial, String flujoInicioAcceso) throws WorkflowException;

    /**
     * Transitions of one flow of the company in the given status.
     */
    Collection<TransitionDTO> findTransitionsByFlow(Integer companyId, Long flowId, WorkflowStatusValue status) throws WorkflowException;

    /**
     * @param flowAccessFilter required info to retrieve corresponding flowAccess
     * @return flowAccess matching criteria
     * @throws WorkflowException On error.
     */
    Collection<FlowAccessDTO> findFlowAccess(FlowAccessDTO flowAccessFilter) throws WorkflowException;

    /**
     * @param flowAccessProperty FlowAccess property to extract
     * @param flowAccessFilter   required info to retrieve corresponding flowAccess
     * @return flowAccess matching criteria
     * @throws WorkflowException On error.
     */
    <T> Collection<T> findFlowAccessPropertyValue(String flowAccessProperty, FlowAccessDTO flowAccessFilter) throws WorkflowException;

    /**
     * @param dataKeyValue required info to retrieve corresponding information
     * @return dataKeyValue matching criteria
     * @throws WorkflowException On error.
     */
    Collection<DataKeyValueDTO> findDataKeyValueDTO(DataKeyValueDTO dataKeyValue) throws WorkflowException;

    /**
     * Finds an ActivityPArticipantHierarchyLevelDTO given its ID.
     *
     * @param actParHieLevId         NUmeric identifier.
     * @param status Estado de los registros a consultar.
     * @param obtainTimeValue         whether to retrieve time value information or not
     * @return NUll if does not exists (or if does not accomplishes requirements) or ActivityPArticipantHierarchyLevelDTO
     */
    ActivityParticipantHierarchyLevelDTO findActivityParticipantHierarchyLevelById(ActivityParticipantHierarchyLevelID actParHieLevId, String status, Boolean obtainTimeValue) throws WorkflowException;

    /**
     * @param companyId identifier of the company
     * @param hierarchyRelationCode                relation code of the hierarchy.
     * @param status                needed condition
     * @param activityId        identifier of the activity
     * @return Collection participants
     * @throws WorkflowException thrown if this process fails
     */
    Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(Integer companyId, String hierarchyRelationCode, WorkflowStatusValue status, Integer level, Long activityId) throws WorkflowException;
    
    /**
     * Retrieve all participants matching^2 hierarchyRelationCode and hierarchyRelationId both at once
     * @param companyId identifier of the company
     * @param hierarchyRelationCode relation code of the hierarchy.
     * @param status needed condition
     * @param activityId identifier of the activity
     * @param participantID identifier of participant (set only if needed to be involved)
     * @return Collection participants
     * @throws WorkflowException thrown if this process fails
     */
    Collection<ParticipantDTO> findParticipantByHierarchyRelationCodeId(Integer companyId, String hierarchyRelationCode, WorkflowStatusValue status, Integer level, Long activityId, String participantID) throws WorkflowException;

    /**
     * Find activities by filtered parameteres.
     *
     * @return Resulting activities.
     * @throws WorkflowException If an error occurs.
     */
    public Collection<ActivityDTO> findActivityByUserAndFlow(Integer companyId, String userCode, Long flowDefinitionId, Collection<Long> activityTypeValueIds, Boolean isFilter) throws WorkflowException;

    /**
     * Find flow instances by template search.
     *
     * @param template Filtering criteria.
     * @return Number of results for the filter.
     * @throws WorkflowException On error.
     */
    Long findFlowInstances(WorkListSearchTemplateDTO template) throws WorkflowException;

    /**
     * Find a flow instance by given id.
     *
     * @param flowInstanceId Flow instance Id.
     * @return Instance found.
     * @throws WorkflowException If an error occurs.
     */
    FlowInstanceDTO findFlowInstanceById(FlowInstanceID flowInstanceId) throws WorkflowException;

    /**
     * Retrieves the unfinished read work items for the given flow instance.
     *
     * @param flowInstanceId Identifier for the flow instance.
     * @return Unfinished read work items
     * @throws WorkflowException On error.
     */
    public Collection<WorkItemDTO> findUnfinishedReadWorkItems(FlowInstanceID flowInstanceId) throws WorkflowException;

    /**
     * Retrieves the ids of all unfinished work items in given flow instance.
     *
     * @param flowInstanceId Identifier for the flow instance.
     * @param activityId   Activity id, or activity type when activityType is true.
     * @param activityType  true: activityId is the activity type; false or null: it is the id.
     * @param obtainUnfinishedWorkItems  if only unfinished work items
     * @return Found unfinished work items.
     * @throws WorkflowException If an error occurs.
     */
    Collection<Long> findUnfinishedWorkItemsIds(FlowInstanceID flowInstanceId, Long activityId, Boolean activityType, Boolean obtainUnfinishedWorkItems) throws WorkflowException;

    /**
     * Retrieves all unfinished work items in given flow instance.
     *
     * @param flowInstanceId Identifier for the flow instance.
     * @param activityId   Activity id, or activity type when activityType is true.
     * @param activityType  true: activityId is the activity type; false or null: it is the id.
     * @param obtainUnfinishedWorkItems  if only unfinished work items
     * @return Found unfinished work items.
     * @throws WorkflowException If an error occurs.
     */
    Collection<WorkItemDTO> findUnfinishedWorkItems(FlowInstanceID flowInstanceId, Long activityId, Boolean activityType, Boolean obtainUnfinishedWorkItems) throws WorkflowException;

    /**
     * @param transitionProperty param to search by
     * @param transitionFilter   required info to retrieve corresponding transitions
     * @return transitions matching criteria
     * @throws WorkflowException On error.
     */
    <T> Collection<T> findTransitionPropertyValue(String transitionProperty, TransitionDTO transitionFilter) throws WorkflowException;

    /**
     * Returns work items rather than comment objects; the filter is given by example.
     */
    public Collection<WorkItemDTO> findWorkItemComment(WorkItemDTO workItem) throws WorkflowException;

    /**
     * Maps participant identifiers to framework user DTOs; findUsersByParticipantsUserId does the
     * same from String user ids.
     */
    Collection<UserDto> findUsersByParticipants(Collection<Long> participantIds) throws WorkflowException;

    /**
     * Search by example; findActivityStartDates further down has the same signature shape.
     */
    public Collection<ActivityStartDateDTO> findActivityStartDate(ActivityStartDateDTO filter) throws WorkflowException;
    
    /**
     * Creates or updates the given activity start date record.
     */
    public void createActivityStartDate(ActivityStartDateDTO activityStartDate) throws WorkflowException;

    
    /**
     * Returns one instance for the filter, unlike findFlowInstancesObject, which returns a
     * collection.
     */
    public FlowInstanceDTO findFlowInstance(FlowInstanceDTO filter) throws WorkflowException;

	/**
	 * Overload of findWorkItem with explicit filters instead of a DTO: unfinished work items of the
	 * given types of the flow named flowName, started since sentDate.
	 */
	public Collection<WorkItemDTO> findWorkItem(String flowName, Integer companyId, Date sentDate, Collection<Long> workItemType) throws WorkflowException;

	/**
	 * Bulk form of updateFlowInstance: flowName, companyId, sentDate and workItemType select
	 * the rows, while userId (the modifier) and closeDate are the values written.
	 */
	public void updateFlowInstance(String flowName, 
									Integer companyId, Date sentDate, String userId, Timestamp closeDate, 
									Collection<Long> workItemType) throws WorkflowException;

	/**
	 * Bulk form of updateWorkItem, with the same split of selecting arguments and written values
	 * as the flow instance variant above.
	 */
	public void updateWorkItem(String flowName, 
			Integer companyId, Date sentDate, String userId, Timestamp closeDate, 
			Collection<Long> workItemType) throws WorkflowException;
	
	/**
	 * Returns a Set, so duplicates by the DTO's equality are collapsed, unlike the Collection
	 * returned by the other finders.
	 */
	public Set<AuthorizedTransitionDateAssignmentDTO> findAuthorizedTransitionDateAssignment(AuthorizedTransitionDateAssignmentDTO filter) throws WorkflowException;

    /**
     * This is the only method in the interface without a WorkflowException clause, so
     * implementations can signal failure only through unchecked exceptions.
     */
    Collection<ParticipantHierarchyDTO> findParticipantHierarchyDTOByRelationCode(String[] relationCodes, int level, Integer companyId, final String relationCodeType);
	/**
	 * Returns a nested type of WorkItemH, so callers depend on the Hibernate DAO class directly
	 * instead of a DTO.
	 */
	public Collection<WorkItemH.WorkItemDataAssignment> findWorkItemDataAssignmentByFlow(FlowID flowID, Collection<String> participantUsersIds, Collection<Long> workItemTypesValuesIds) throws WorkflowException;
	
	/**
	 * Search by flow definition, process code and one label/value pair.
	 */
	Collection<DataKeyValueDTO> findDataKeyByProcessCodeAndLabel(Long flowDefinitionId, String processCode, String labelName, String value) throws WorkflowException;
	
	/**
	 * Takes a CriteriaSearch alongside the example filter, so the query can carry criteria that
	 * the DTO cannot express.
	 */
	public Collection<FlowInstanceDTO> findFlowInstancesObject(FlowInstanceDTO filter, CriteriaSearch criteriaSearch) throws WorkflowException;

	/**
	 * Returns a single user id as a String, resolved from the process, the flow, the relation codes and
	 * the work item type.
	 */
	String findParticipantUserIdByTransition(Integer companyId, String processCode, Long flowId, String[] relationCodes,
			Long workItemType) throws WorkflowException;

    /**
     * Create, update and find form a group for GroupTransitionEmailDTO;
     * createHistoricGroupTransitionEvent and deleteGroupTransitionEvent act on the same records.
     */
    public void createGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEmailDTO) throws WorkflowException;

    /**
     * Counterpart of createGroupTransitionEvent for existing records.
     */
    public void updateGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEmailDTO) throws WorkflowException;

    /**
     * Search by example for group transition events.
     */
    public Collection<GroupTransitionEmailDTO> findGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEmailDTO) throws WorkflowException;

    /**
     * Returns untyped rows as Object[], so callers must know the column order of each row.
     */
    public Collection<Object[]> findOwnerParticipantEvents() throws WorkflowException;
	/**
	 * Retrives process that still not ended and has owner.
	 */
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCodeAndWorkItemType(String processCode, Integer companyId, Long workItemTypeId, Collection<Long> workItemId, Long activityTypeValueId, Long swimLaneId) throws WorkflowException;

    /**
     * Search by example; createGroupWorkItem and updateGroupWorkItem write the same DTO type.
     */
    public Collection<GroupWorkItemDTO> findGroupWorkItem(GroupWorkItemDTO filter) throws WorkflowException;

    /**
     * Persists a new group work item.
     */
    public void createGroupWorkItem(GroupWorkItemDTO groupWorkItemDTO) throws WorkflowException;

    /**
     * Updates an existing group work item.
     */
    public void updateGroupWorkItem(GroupWorkItemDTO groupWorkItemDTO) throws WorkflowException;

	/**
	 * Expired work items of the flow named flowName in the company, started before date.
	 */
	public Collection<WorkItemDTO> findWorkItemExpired(String flowName, Integer companyId, Date date) throws WorkflowException;

	/**
	 * The Alert and Normal variants take identical parameters, so only the method name selects the
	 * behaviour.
	 */
	public void updateWorkItemExpiredAlert(String flowName,
			Integer companyId, String userId, Timestamp closeDate, Long workItemId) throws WorkflowException;

	/**
	 * Same parameters as updateWorkItemExpiredAlert; pick by name.
	 */
	public void updateWorkItemExpiredNormal(String flowName,
			Integer companyId, String userId, Timestamp closeDate, Long workItemId) throws WorkflowException;

	/**
	 * Flow instance counterpart of the expired work item updates; it takes date as a
	 * Date and closeDate as a Timestamp.
	 */
	public void updateFlowInstanceExpired(String flowName,
			Integer companyId, Date date, String userId, Timestamp closeDate, Long workItemId) throws WorkflowException;
	
	
    /**
     * Search by example.
     */
    public Collection<FlowDataDTO> findFlowsData(FlowDataDTO flowDataDTO) throws WorkflowException;
	
	/**
	 * Search by example.
	 */
	public Collection<ActivityFlowDataDTO> findActivitiesFlowsData(ActivityFlowDataDTO activityFlowData) throws WorkflowException;
	
	/**
	 * Search by example.
	 */
	public Collection<ActivityWorkItemDataDTO> findActivitiesWorkItemsData(ActivityWorkItemDataDTO activityWorkItemData) throws WorkflowException;

	/**
	 * Start activities of the given flow that participantUserId has access to.
	 */
	Collection<ActivityFlowDataDTO> findStartActivitiesByFlowAccess(Integer companyId, Long flowId, String participantUserId) throws WorkflowException;
	
	/**
	 * userRoleIds narrows the flows returned for the user.
	 */
	public Collection<ActivityFlowDataDTO> findFlowsByUser(final Integer companyId, final String referenceUserCode, final Long accessTypeValueId, final Collection<String> userRoleIds) throws WorkflowException;
	
	/**
	 * filterActivity is a boxed Boolean, so null is a possible argument distinct from true and
	 * false.
	 */
	public Collection<ActivityFlowDataDTO> findActivitiesByUser(Integer companyId, String referenceUserCode, Long flowId, Boolean filterActivity) throws WorkflowException;
	
	/**
	 * Third overload of findParticipantHierarchyLevel; it has no obtainCompleteStructure flag.
	 */
	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(ParticipantHierarchyLevelDTO filter) throws WorkflowException;

	/**
	 * Overload of findParticipantByHierarchyRelationCode with the same arity as the earlier one. A
	 * call passing null literals for both of the last two arguments will not compile, because
	 * (Integer, Long) and (Long, String) are both applicable and neither is more specific.
	 */
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(Integer companyId, String hierarchyRelationCode, WorkflowStatusValue status, Long activityId, String participantId) throws WorkflowException;

	/**
	 * Returns codes as Strings, not participant DTOs.
	 */
	public Collection<String> findParticipantsByRelationCode(Integer companyId, String relationCode) throws WorkflowException;
	
    /**
     * Retrieve user's data by participants
     * @param participantIds
     * @return users data.
     * @throws WorkflowException On error.
     */
    public Collection<UserDto> findUsersByParticipantsUserId(Collection<String> participantIds) throws WorkflowException;

    /**
     * processCode and expirationDate select the work items; closeCasesExpired acts on the ids
     * they yield.
     */
    public Collection<WorkItemDTO> findCasesExpired(Integer companyId, Collection<Long> flowDefinitionIds, Collection<String> processCode, Date expirationDate) throws WorkflowException;

	/**
	 * Closes the listed work items as expired with the given timestamp, recording userId.
	 */
	void closeCasesExpired(
			Collection<Long> workItemIds,
			Timestamp currentTimestamp,
			String userId) throws WorkflowException;

	/**
	 * Flow instance counterpart of closeCasesExpired, keyed by process codes.
	 */
	void closeFlowInstanceExpired(
			Collection<String> processCodes,
			Timestamp currentTimestamp,
			String userId) throws WorkflowException;

	/**
	 * No filter arguments; returns percent data for every flow instance the query covers.
	 */
	public Collection<FlowInstancePercentDTO> findPercentData() throws WorkflowException;
	/**
	 * No arguments; returns the identifiers of public flows.
	 */
	public Collection<Long> findPublicFlows() throws WorkflowException;

    /**
     * Takes the same template type as findInstancesByFlow.
     */
    public Collection<ActivityDTO> findActivitiesByFlow(WorkListSearchTemplateDTO templateDTO) throws WorkflowException;

	/**
	 * Takes the same template type as findActivitiesByFlow and returns instance data.
	 */
	public Collection<FlowInstanceDataDTO> findInstancesByFlow(WorkListSearchTemplateDTO templateDTO) throws WorkflowException;

	/**
	 * Flows registered by userId that have a parent flow.
	 */
	public Collection<FlowDTO> findFlowCreators(String userId) throws WorkflowException;

	/**
	 * Single-id form of transitionsHasTracing.
	 */
	public Boolean transitionHasTracing(Long transitionId) throws WorkflowException;

	/**
	 * Same WorkItemID key as findWorkItemByID; the name indicates the data key values are
	 * included.
	 */
	public WorkItemDTO findWorkItemWithDataKeyValueById(WorkItemID workItemId) throws WorkflowException;

	/**
	 * Keyed by the same String user ids as findUsersByParticipantsUserId.
	 */
	Collection<ParticipantGroupDTO> findGroupAssignedByParticipantsUserId(Collection<String> participantIds) throws WorkflowException;
	/**
	 * Search by a single user id.
	 */
	public Collection<FlowDataDTO> findFlowsforMonitor(String userId) throws WorkflowException;

	/**
	 * Overload of findTracingsToCalculate for one process code and flow; the other overload
	 * takes only a collection of work item ids.
	 */
	Collection<TracingFeedRateDTO> findTracingsToCalculate(String processCode, Long flowId) throws WorkflowException;

	/**
	 * Collection form of transitionHasTracing; it returns one Boolean for the whole set.
	 */
	public Boolean transitionsHasTracing(Collection<Long> transitionIds) throws WorkflowException;

	/**
	 * Looks up parent flows for the given flow ids.
	 */
	Collection<FlowDTO> findParentFlowsByIds(Collection<Long> flowIds) throws WorkflowException;

	/**
	 * flowIds lists the parent or child flows whose activities are returned for the
	 * user.
	 */
	public Collection<ActivityFlowDataDTO> findFlowParentActivitiesByUser(Integer companyId, String referenceUserCode, Collection<Long> flowIds, Boolean filterActivity) throws WorkflowException;
	/**
	 * Overload of findWorkItemsByProcessCode without workitemTypeValues.
	 */
	public Collection<WorkItemDTO> findWorkItemsByProcessCode(String processCode, Collection<Long> activityTypevalues) throws WorkflowException;

	/**
	 * The two DetailRelationCode lookups share arguments except referenceUserCode, and return a
	 * participant and a hierarchy respectively.
	 */
	public ParticipantDTO findParticipantByDetailRelationCodeAndUserId(Collection<DetailRelationCodeDTO> relationCodesDetails, Boolean comparatorAll, Integer companyId, String referenceUserCode) throws WorkflowException;
	/**
	 * Same filters as findParticipantByDetailRelationCodeAndUserId, without referenceUserCode.
	 */
	public ParticipantHierarchyDTO findParticipantHierarchyByDetailRelationCode(Collection<DetailRelationCodeDTO> relationCodesDetails, Boolean comparatorAll, Integer companyId) throws WorkflowException;

	/**
	 * Returns the hierarchy itself rather than a Boolean, despite the exist prefix.
	 */
	public ParticipantHierarchyDTO existParticipantInDefaultHierarchy(Integer companyId, String referenceUserCode) throws WorkflowException;

    /**
     * Uses the worklist search template to find saved drafts.
     */
    Collection<FlowDTO> findSavedDraftFlows(WorkListSearchTemplateDTO templateDTO) throws WorkflowException;

	/**
	 * Keyed by userId, like the folder id lookups below.
	 */
	Collection<FlowDTO> findMonitorDataForUser(String userId) throws WorkflowException;

	/**
	 * Third update entry for flow instances by DTO, alongside updateFlowInstance(FlowInstanceDTO)
	 * and updateFlowInstanceByID.
	 */
	void updateFlowInstanceDTO(FlowInstanceDTO flowInstance) throws WorkflowException;

	/**
	 * properties names the DTO properties to write; the result is an int.
	 */
	int updateFlowInstanceByID(FlowInstanceDTO flowInstance, String[] properties) throws WorkflowException;

	/**
	 * Returns a primitive long, so a missing folder cannot be reported as null.
	 */
	long findFolderIdByFolderName(String userId, String folderName) throws WorkflowException;

    /**
	 * Persist HistoricFlowInstanceDTO 
	 * @param historicFlowInstance VO to persist
	 * @throws WorkflowException
	 */
	public void createHistoricFlowInstance(HistoricFlowInstanceDTO historicFlowInstance) throws WorkflowException;
	
	/**
	 * Persist HistoricWorkItemDTO 
	 * @param historicWorkItem VO to persist
	 * @throws WorkflowException
	 */
	public void createHistoricWorkItem(HistoricWorkItemDTO historicWorkItem) throws WorkflowException;

	/**
	 * Persist HistoricDataKeyValueDTO 
	 * @param historicDataKeyValue VO to persist
	 * @throws WorkflowException
	 */
	public void createHistoricDataKeyValue(HistoricDataKeyValueDTO historicDataKeyValue) throws WorkflowException;

	/**
	 * Persist HistoricGroupTransitionEmailDTO 
	 * @param historicGroupTransitionEvent VO to persist
	 * @throws WorkflowException
	 */
	public void createHistoricGroupTransitionEvent(HistoricGroupTransitionEmailDTO historicGroupTransitionEvent) throws WorkflowException;

	/**
	 * Search by example.
	 */
	public Collection<FlowInstanceEntityDTO> findFlowInstanceEntity(FlowInstanceEntityDTO flowInstanceEntity) throws WorkflowException;
	
	/**
	 * Historic copy for flow instance entities, next to the other createHistoric methods.
	 */
	public void createHistoricFlowInstanceEntity(HistoricFlowInstanceEntityDTO historicFlowInstanceEntity) throws WorkflowException;
		
	/**
	 * Historic copy for activity start dates.
	 */
	public void createHistoricActivityStartDate(HistoricActivityStartDateDTO historicActivityStartDate) throws WorkflowException;

	/**
	 * Same parameter type as findActivityStartDate.
	 */
	public Collection<ActivityStartDateDTO> findActivityStartDates(ActivityStartDateDTO activityStartDateDTO) throws WorkflowException;
     
    /**
     * Keyed by work item ids; the result is an int.
     */
    public int deleteDataKeyValues(Collection<Long> workItems) throws WorkflowException;
    
	/**
	 * Keyed by work item ids, not by process code.
	 */
	public int deleteGroupTransitionEvent(Collection<Long> workItemIds) throws WorkflowException;
	
	/**
	 * Acts on the work items of one process code; the delete methods below share the same key.
	 */
	public void updateNullWorkItem(String processCode) throws WorkflowException;
	
	/**
	 * Deletes by process code; the result is an int.
	 */
	public int deleteWorkItem(String processCode) throws WorkflowException;
	
	/**
	 * Deletes by process code.
	 */
	public int deleteFlowInstanceEntity(String processCode) throws WorkflowException;
	
	/**
	 * Deletes by process code.
	 */
	public int deleteActivityStartDate(String processCode) throws WorkflowException;
	
	/**
	 * Deletes by process code.
	 */
	public int deleteFlowInstance(String processCode) throws WorkflowException;

	/**
	 * Collection form of deleteFlowInstancesOfFolder, without user or flow filters.
	 */
	public int deleteFlowInstancesOfFolders(Collection<Long> folderIds) throws WorkflowException;

	/**
	 * Same signature shape as findFolderIdByFolderName; it also returns a primitive long.
	 */
	public long findFolderIdByFolderCodeValue(String userId, String folderCodeValue) throws WorkflowException;

	/**
	 * Returns only ids, whereas findTracingsToCalculate returns full DTOs.
	 */
	public Collection<Long> findWorkItemsTracingsToCalculate(String processCode, Long flowId) throws WorkflowException;

	/**
	 * Overload of findTracingsToCalculate keyed only by work item ids.
	 */
	public Collection<TracingFeedRateDTO> findTracingsToCalculate(Collection<Long> workItemIds) throws WorkflowException;

	/**
	 * Historic counterpart of findWorkItemByID, using HistoricWorkItemID.
	 */
	public HistoricWorkItemDTO findHistoricWorkItemByID(HistoricWorkItemID workItemId) throws WorkflowException;
	
    /**
     * Historic counterpart of findFlowStructure(Integer, ProcessContextFilter, boolean).
     */
    Collection<FlowDTO> findHistoricFlowStructure(Integer companyId, ProcessContextFilter parameters,boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException;

	/**
	 * Returns a single participant for the user.
	 */
	public ParticipantDTO findParticipantByUserId(Integer companyId, String referenceUserCode)
			  throws WorkflowException;
	
	/**
	 * Overload of findWorkItemsByProcessCode with workitemTypeValues as work item types to exclude.
	 */
	public Collection<WorkItemDTO> findWorkItemsByProcessCode(String processCode, Collection<Long> activityTypevalues, Collection<Long> workitemTypeValues) 
			 throws WorkflowException;
	
	/**
	 * Takes the same WorkItemID key as findWorkItemByID.
	 */
	public WorkItemDTO findWorkItemByWorkitemId(WorkItemID workItemId) throws WorkflowException;

	/**
	 * userId is the String user id; no company id is taken.
	 */
	public Collection<FlowDTO> findFlowsByUserId(String userId) throws WorkflowException;

	/**
	 * Returns WorkItemH nested types rather than DTOs.
	 */
	public Collection<WorkItemH.WorkItemDataH> findWorkItemDataByWorkitemId(WorkItemID workitemId) throws WorkflowException;

	/**
	 * Same key and return type as findWorkItemDataByWorkitemId.
	 */
	public Collection<WorkItemH.WorkItemDataH> findWorkItemDataVO(WorkItemID workitemId) throws WorkflowException;

	/**
	 * Returns ParticipantH nested data for a raw Long id, not a ParticipantID.
	 */
	public Collection<ParticipantH.ParticipantData> findParticipantByParticipantId(Long participantId) throws WorkflowException;

	/**
	 * Despite its name, returns flow instances.
	 */
	public Collection<FlowInstanceDTO> findInitiatorParticipantByProcessCode(String processCode) throws WorkflowException;

	/**
	 * processCodes selects the processes and notInWorkItemIds excludes work items; both narrow the result.
	 */
	public Collection<WorkItemDTO> findWorkItemsComment(Integer companyId, Long ownerParticipantId, Collection<String> processCodes, Collection<Long> notInWorkItemIds) throws WorkflowException;

	/**
	 * Removes work items from the target folders; the result is an int.
	 */
	public int removeWorkItemsOfFolders(Collection<Long> folderIds, Collection<Long> workItemIds) throws WorkflowException;

}
