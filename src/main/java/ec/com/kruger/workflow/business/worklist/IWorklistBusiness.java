/*
 * Declares the service contract for a workflow worklist as one Serializable interface. Its methods
 * take and return DTOs and typed ID wrappers for flows, flow instances, activities, transitions,
 * work items, participants and their hierarchy levels, data key values, folders and group events.
 * Identifiers come in mixed forms: wrapper IDs such as WorkItemID and FlowInstanceID sit beside
 * bare Integer company ids and Long or String keys, so the same entity can be reached through
 * several signatures. Many names are overloaded, so the static types of the arguments choose the
 * variant at compile time. Every method except findParticipantHierarchyDTOByRelationCode declares
 * the checked WorkflowException.
 */
package ec.com.kruger.workflow.business.worklist;

import ec.com.kruger.workflow.business.engine.IProcessContext;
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
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.EventListDTO;
import ec.com.kruger.workflow.dto.ExcludedTransitionDTO;
import ec.com.kruger.workflow.dto.FlowAccessDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowInstancePercentDTO;
import ec.com.kruger.workflow.dto.GroupTransitionEmailDTO;
import ec.com.kruger.workflow.dto.GroupWorkItemDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TracingFeedRateDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.UserFlowInformationDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkItemFolderDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.ActivityParticipantHierarchyLevelID;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyLevelID;
import ec.com.kruger.workflow.dto.id.ParticipantID;
import ec.com.kruger.workflow.dto.id.ReassignmentConfigurationID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.kruger.workflow.dto.id.TransitionID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemH;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.framework.util.dto.FolderDto;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Extending Serializable makes every implementing class serializable too. Any instance field an
 * implementation keeps must therefore be serializable itself or be marked transient, or writing
 * the object out fails with NotSerializableException. The explicit public modifier on each method
 * adds nothing, since interface methods are public anyway.
 */
public interface IWorklistBusiness extends Serializable {

	/**
	 * This overload takes the same arguments as the one below except the WorkItemDTO, which that
	 * overload accepts in addition. instanceNumber is a primitive int, so unlike the Long
	 * identifiers beside it, it can never be null.
	 */
	public WorkItemDTO createWorkitem(FlowInstanceID flowInstanceId, TransitionDTO transitionId, TimeValueDTO timeValue,
			DataKeyStructureDTO dataKeyStructure, Collection<ParticipantDTO> participants, String userId,
			ParticipantHierarchyLevelID currentHierarchyLevel, Boolean isForward, Long workItemTypeValueId,
			Long parentWorkItemId, Long previousWorkItemId, Long relatedWorkItemId, int instanceNumber, Long assignedTime,
			Long flowTime) throws WorkflowException;

	/**
	 * Metodo que ejecuta la creación de un workItem con apertura de actividades
	 * siguientes.
	 * 
	 * @param flowInstanceId
	 * @param transitionId
	 * @param dataKeyStructure
	 * @param participants     -- Participantes destino a los que se va a enviar el
	 *                         workitem
	 * @param userId           -- Usuario que genera el wi
	 * @param currentHierarchyLevel
	 * @param isForward        -- Tipo
	 * @param workItemTypeValueId -- Tipo del workitem
	 * @param parentWorkItemId
	 * @param previousWorkItemId -- Workitem previo del cual proviene el
	 *                         wi
	 * @param relatedWorkItemId
	 * @param flowTime
	 * @return
	 * @throws WorkflowException
	 */
	public WorkItemDTO createWorkitem(FlowInstanceID flowInstanceId, TransitionDTO transitionId, TimeValueDTO timeValue,
			DataKeyStructureDTO dataKeyStructure, Collection<ParticipantDTO> participants, String userId,
			ParticipantHierarchyLevelID currentHierarchyLevel, Boolean isForward, Long workItemTypeValueId,
			Long parentWorkItemId, Long previousWorkItemId, WorkItemDTO lastInstance, Long relatedWorkItemId, int instanceNumber,
			Long assignedTime, Long flowTime) throws WorkflowException;

	/**
	 * Returns void, so nothing comes back through the return value. The overload below, which
	 * takes a FlowID and a participant, returns a FlowInstanceDTO instead.
	 */
	public void createFlowInstance(FlowInstanceDTO flowInstance) throws WorkflowException;

	/**
	 * Stores the alerts of the instance's flow time configuration, if the flow has one, for the
	 * instance's current work item (its first one).
	 */
	public void scheduleFlowAlerts(FlowInstanceDTO flowInstance) throws WorkflowException;

	/**
	 * relationCodes is a Map keyed by the nested RelationCodeRelatedDTO.RelationCodeType, so a
	 * single call can carry at most one RelationCodeRelatedDTO per key. Putting a second value
	 * under the same key replaces the first before this method sees it. assignedTime and
	 * processCode are boxed or reference types, so both accept null.
	 */
	public FlowInstanceDTO createFlowInstance(FlowID flowId, ParticipantDTO participant,
			Map<RelationCodeRelatedDTO.RelationCodeType, RelationCodeRelatedDTO> relationCodes, Long assignedTime,
			String processCode) throws WorkflowException;

	/**
	 * obtainTimeValue is a primitive boolean here and in the other findParticipantStructureByUser
	 * overloads. In findActivityParticipantHierarchyLevelById it is a Boolean, so there a null
	 * value is possible.
	 */
	public Collection<ParticipantHierarchyDTO> findParticipantStructuresByUser(SwimLaneID swimLaneId,
			ActivityID activityId, String userId, boolean obtainTimeValue) throws WorkflowException;

	/**
	 * This is the first of three findParticipantStructureByUser overloads. It takes separate
	 * SwimLaneID and ActivityID wrappers plus a String user id, while the next two take a whole
	 * ActivityDTO instead.
	 */
	public ParticipantHierarchyStructureDTO findParticipantStructureByUser(SwimLaneID swimLaneId, ActivityID activityId,
			String userId, boolean obtainTimeValue) throws WorkflowException;

	/**
	 * With an ActivityDTO first, the user is a UserDto here and a String in the next overload. A
	 * call such as findParticipantStructureByUser(activity, null, true) is rejected as ambiguous,
	 * because neither type is more specific, so a null user needs a cast naming the intended type.
	 */
	public ParticipantHierarchyStructureDTO findParticipantStructureByUser(ActivityDTO activityDto, UserDto userDto,
			boolean obtainTimeValue) throws WorkflowException;

	/**
	 * Returns the same type as the UserDto overload; only the way the user is identified differs.
	 */
	public ParticipantHierarchyStructureDTO findParticipantStructureByUser(ActivityDTO activityDto, String userId,
			boolean obtainTimeValue) throws WorkflowException;

	/**
	 * Has the same three parameters as findParticipantStructure below but returns a collection of
	 * ParticipantHierarchyDTO rather than one ParticipantHierarchyStructureDTO. level is a
	 * primitive int here, whereas the findParticipantStructure overload keyed by ActivityID takes
	 * an Integer that may be null.
	 */
	public Collection<ParticipantHierarchyDTO> findParticipantStructures(
			ParticipantHierarchyID participantHierarchyId, int level, String participantCode) throws WorkflowException;

	/**
	 * The two names differ by one letter and share a parameter list. Calling the wrong one fails
	 * to compile only when its result is assigned to the other method's return type.
	 */
	public ParticipantHierarchyStructureDTO findParticipantStructure(ParticipantHierarchyID participantHierarchyId,
			int level, String participantCode) throws WorkflowException;

	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByDTO(ParticipantHierarchyDTO participantHierarchyDTO)
			throws WorkflowException;

	/**
	 * Takes the same ParticipantHierarchyDTO and returns the same collection type as
	 * findParticipantHierarchyByDTO, so the method name alone decides which lookup runs.
	 */
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByParticipantHierarchyLevels(
			ParticipantHierarchyDTO participantHierarchyDTO) throws WorkflowException;

	/**
	 * Returns FlowInstanceDTO items, while findWorklistStructureByUser takes the same company id
	 * and user code but returns FlowDTO items.
	 */
	public Collection<FlowInstanceDTO> findWorklistByUser(Integer companyId, String userCode) throws WorkflowException;

	public Collection<FlowDTO> findWorklistStructureByUser(Integer companyId, String userCode) throws WorkflowException;

	/**
	 * findFlowStructure, findFlowStructureForNotifications and findHistoricFlowStructure share
	 * this exact parameter list and return type. Swapping one call for another therefore compiles
	 * cleanly, and only the name tells them apart. obtainOnlyNotFinalizedWorkItem is a primitive
	 * boolean, so it cannot be left null.
	 */
	public FlowDTO findFlowStructure(Integer companyId, Long flowId, String processCode, Long workItemId,
			boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException;

	public FlowDTO findFlowStructureForNotifications(Integer companyId, Long flowId, String processCode,
			Long workItemId, boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException;

	/**
	 * Replaces the single flow id, process code and work item id of findFlowStructure with a
	 * collection of ProcessContextFilter, and returns a collection of FlowDTO instead of one.
	 */
	public Collection<FlowDTO> findFlowStructures(Integer companyId,
			Collection<ProcessContextFilter> processContextFilters, boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException;

	@Deprecated
	public void finalizeWorkItem(WorkItemDTO workItem, String participantCode, Long workItemTypeValueId, boolean reassignedWorkItem)
			throws WorkflowException;

	/**
	 * readWorkItem is overloaded on WorkItemDataDTO and WorkItemDTO, and the static type of the
	 * first argument picks the variant. A bare null is either bound to the more specific type or
	 * rejected as ambiguous, so a cast makes the choice explicit.
	 */
	public void readWorkItem(WorkItemDataDTO workItemData, String participantCode) throws WorkflowException;

	/**
	 * Collection form of the WorkItemDataDTO readWorkItem, with the same participant code;
	 * readWorkItems below is the matching form for WorkItemDTO.
	 */
	public void readWorkItemsData(Collection<WorkItemDataDTO> workItemDataList, String participantCode)
			throws WorkflowException;

	public void readWorkItem(WorkItemDTO workItem, String participantCode) throws WorkflowException;

	public void readWorkItems(Collection<WorkItemDTO> workItems, String participantCode) throws WorkflowException;

	/**
	 * Takes the participant both as a ParticipantDTO and as a separate String participantCode,
	 * alongside the instance and the work item.
	 */
	public void finalizeFlowInstance(FlowInstanceDTO flowInstance, WorkItemDTO workItem, ParticipantDTO participant,
			String participantCode) throws WorkflowException;

	/**
	 * Its result type, a collection of FlowInstanceDataDTO, is exactly what sumAlertTask accepts,
	 * so this list can be passed straight to it.
	 */
	public Collection<FlowInstanceDataDTO> findWorklist(WorkListSearchTemplateDTO flowInstanceTemplate)
			throws WorkflowException;

	/**
	 * Returns a boxed Long, so a caller that unboxes it into a long gets a NullPointerException if
	 * the value is null.
	 */
	public Long sumAlertTask(Collection<FlowInstanceDataDTO> worklist) throws WorkflowException;

	/**
	 * findWorkItemById has two overloads: this one takes an Integer company id and a Long id, the
	 * other a WorkItemID wrapper. findWorkItemByID, findWorkItemByWorkitemId and
	 * findWorkItemByWorkItemId are separate methods, because Java names are case-sensitive.
	 */
	public WorkItemDTO findWorkItemById(Integer companyId, Long workItemId) throws WorkflowException;

	public WorkItemDTO findWorkItemWithTransitionAndActivityByID(WorkItemID workItemId) throws WorkflowException;

	public WorkItemDTO findWorkItemByProcessCodeAndTransition(WorkItemDTO workItem, TransitionDTO transition)
			throws WorkflowException;

	public Collection<ParticipantDTO> findParticipantBySwimLane(SwimLaneID swimLaneId) throws WorkflowException;

	public Collection<ParticipantDTO> findAllParticipants(IProcessContext processContext) throws WorkflowException;

	/**
	 * Returns the framework UserDto rather than a workflow DTO and looks it up from a String id
	 * alone, with no company id.
	 */
	public UserDto findUserById(String userId) throws WorkflowException;

	/**
	 * This overload and the one taking only a ParticipantHierarchyLevelDTO share the same name.
	 * This one adds obtainCompleteStructure, and a third variant searches by swim lane and user codes.
	 */
	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(
			ParticipantHierarchyLevelDTO participantHierarchyLevel, boolean obtainCompleteStructure) throws WorkflowException;

	/**
	 * obtainCompleteStructure is a primitive boolean here, as it is in the
	 * findParticipantHierarchyLevel overload above.
	 */
	public ParticipantHierarchyLevelDTO findParticipantHierarchyLevelByID(ParticipantHierarchyLevelID id,
			boolean obtainCompleteStructure) throws WorkflowException;

	/**
	 * The second createWorkItemFromCopy overload takes far fewer arguments, including a Long
	 * workItemTypeNew, and no data key structure or transition details.
	 */
	public WorkItemDTO createWorkItemFromCopy(WorkItemDTO workItem, Long workItemTypeId, String participantCode,
			DataKeyStructureDTO dataKeyStructure, Long responseWorkItemId, Long previousWorkItemId, Long relatedWorkItemId,
			TransitionDTO transitionDTO, TimeValueDTO timeValueDTO, Integer instanceNumber) throws WorkflowException;

	/**
	 * findWorkItemByID, findWorkItemWithTransitionAndActivityByID,
	 * findWorkItemWithDataKeyValueById, findWorkItemByWorkitemId and findWorkItemDataByWorkitemId
	 * all share this signature: one WorkItemID in, one WorkItemDTO out. The method name is the
	 * only thing that selects between them.
	 */
	public WorkItemDTO findWorkItemById(WorkItemID workItemId) throws WorkflowException;

	/**
	 * findWorkItem is overloaded. This form takes a WorkItemDTO; the other takes a flow name, a
	 * company id and a primitive int day count.
	 */
	public Collection<WorkItemDTO> findWorkItem(WorkItemDTO workItemDTO) throws WorkflowException;

	/**
	 * T is not tied to any argument, so the caller's assignment fixes it and the compiler cannot
	 * check it against the property named by propertyName. If the returned elements have another
	 * type, the failure shows up as a ClassCastException where an element is read as T.
	 */
	public <T> Collection<T> findWorkItemPropertyValue(String propertyName, WorkItemDTO workItemDTO)
			throws WorkflowException;

	/**
	 * Follows the same generic pattern as findWorkItemPropertyValue but for a TransitionDTO, and T
	 * is just as unchecked.
	 */
	public <T> Collection<T> findTransitionPropertyValue(String propertyName, TransitionDTO transitionDTO)
			throws WorkflowException;

	public void updateWorkItem(WorkItemDTO workItem) throws WorkflowException;

	public ReassignmentConfigurationDTO findReassignmentConfigurationByID(ReassignmentConfigurationID id)
			throws WorkflowException;

	/**
	 * findParticipantStructureByParticipant mirrors findParticipantStructureByUser but identifies
	 * the participant by a ParticipantID. This overload takes SwimLaneID and ActivityID wrappers;
	 * the next one takes an ActivityDTO.
	 */
	public ParticipantHierarchyStructureDTO findParticipantStructureByParticipant(SwimLaneID swimLaneId,
			ActivityID activityId, ParticipantID participantID, boolean obtainTimeValue) throws WorkflowException;

	public ParticipantHierarchyStructureDTO findParticipantStructureByParticipant(ActivityDTO activityDto,
			ParticipantID participantId, boolean obtainTimeValue) throws WorkflowException;

	/**
	 * Keyed by a ParticipantHierarchyLevelID alone, yet it returns the same
	 * ParticipantHierarchyStructureDTO type as the user-based and participant-based variants.
	 */
	public ParticipantHierarchyStructureDTO findParticipantStructureByHierarchyLevel(
			ParticipantHierarchyLevelID participantHierarchyLevelId, boolean obtainTimeValue) throws WorkflowException;

	public Collection<WorkItemDTO> findWorkItemWithTimeValueDetails(WorkItemDTO workItem) throws WorkflowException;

	/**
	 * The flow instance arrives as a FlowInstanceID wrapper, but the activity as a bare Long.
	 * lastActivityInstance is a primitive boolean, while workItemTypeValueId accepts null.
	 */
	public WorkItemDTO findWorkItemByLastActivityInstance(FlowInstanceID flowInstanceId, Long activityId,
			boolean lastActivityInstance, Long workItemTypeValueId) throws WorkflowException;

	/**
	 * Returns a Map keyed by String. Because map keys are unique, two values that land on the same
	 * key cannot both appear in the result. addDataKeyValues has the same value, user and return
	 * types but takes a whole WorkItemDTO instead of a WorkItemID.
	 */
	public Map<String, DataKeyValueDTO> createDataKeyValues(WorkItemID workItemId,
			Collection<DataKeyValueDTO> datakeyValues, String userCode) throws WorkflowException;

	public Map<String, DataKeyValueDTO> addDataKeyValues(WorkItemDTO workItem,
			Collection<DataKeyValueDTO> datakeyValues, String userCode) throws WorkflowException;

	/**
	 * Takes no work item argument: only the values and a user code are passed, and nothing is
	 * returned.
	 */
	public void updateDataKeyValues(Collection<DataKeyValueDTO> datakeyValues, String userCode)
			throws WorkflowException;

	/**
	 * Takes and returns the same DTO type, yielding a single ExcludedTransitionDTO rather than a
	 * collection.
	 */
	public ExcludedTransitionDTO findExcludedTransition(ExcludedTransitionDTO excludedTransition)
			throws WorkflowException;

	/**
	 * Returns a boxed Boolean. Using the result directly in a condition unboxes it, which throws a
	 * NullPointerException if the value is null. isFinalizedWorkItem and isFinalizedFlowInstance
	 * instead return a primitive boolean.
	 */
	public Boolean existsParticipantHierarchyLevel(ParticipantHierarchyID participantHierarchyId, int hierarchyLevel)
			throws WorkflowException;

	public Collection<EventListDTO> findEventList(EventListDTO eventDto) throws WorkflowException;

	/**
	 * This is the shorter findUserFlowInformation overload. The longer one inserts a
	 * WorkListSearchTemplateDTO and a Collection of Long flow ids between flowStatus and
	 * accessTypeValueId, and keeps every other parameter in the same order.
	 */
	public UserFlowInformationDTO findUserFlowInformation(Integer companyId, String userCode, String userRoleTypeId,
			FlowStatus flowStatus, Long accessTypeValueId, Collection<String> userRoleIds) throws WorkflowException;

	public UserFlowInformationDTO findUserFlowInformation(Integer companyId, String userCode, String userRoleTypeId,
			FlowStatus flowStatus, WorkListSearchTemplateDTO flowInstanceDataTemplate, Collection<Long> flowIds,
			Long accessTypeValueId, Collection<String> userRoleIds) throws WorkflowException;

	/**
	 * Takes status as the typed WorkflowStatusValue. obtainDistinctTransitionNames is a primitive
	 * boolean, and the result is plain String names.
	 */
	public Collection<String> findTransitionsNamesByFlows(Integer companyId, Collection<Long> flowIds,
			boolean obtainDistinctTransitionNames, WorkflowStatusValue workflowStatusValue) throws WorkflowException;

	public ParticipantDTO findParticipantByID(ParticipantID participantId) throws WorkflowException;

	public WorkItemDTO findWorkItemByID(WorkItemID workItemId) throws WorkflowException;

	/**
	 * All four identifiers are boxed values rather than ID wrappers, so any of them accepts null
	 * at compile time.
	 */
	public WorkItemDTO findSpecificWorkItemByOwner(Integer companyId, Long workItemId, Long ownerId, Long workItemTypeId)
			throws WorkflowException;

	/**
	 * Takes several user codes at once together with a single relationCode String, returning
	 * hierarchy level DTOs.
	 */
	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(
			SwimLaneID swimLaneID, Collection<String> userCodes, String relationCode)
			throws WorkflowException;

	/**
	 * findParticipants has two five-argument overloads. This one takes a Collection of excluded
	 * user ids; the other takes one String currentUserId. A null second argument is ambiguous,
	 * since neither Collection nor String is more specific, and a cast is needed to pick one.
	 */
	public Collection<ParticipantDTO> findParticipants(SwimLaneID swimLaneID,
			Collection<String> excludedUsersIds, String relationCode, WorkItemID auditWorkItemId, Long workItemTypeValueId)
			throws WorkflowException;

	/**
	 * copyAlerts is a boxed Boolean, so null is accepted at compile time. Both ownerParticipantId
	 * and the data key values are passed in alongside the source WorkItemDTO.
	 */
	public WorkItemDTO buildWorkItem(WorkItemDTO workItem, String currentUserId, Long workItemTypeValueId, Long ownerParticipantId,
			Collection<DataKeyValueDTO> dataKeyValues, Boolean copyAlerts) throws WorkflowException;

	/**
	 * Takes only an IProcessContext. buildWorkItemByTransitions takes the same context plus a
	 * collection of TransitionDTO and also returns a WorkItemDTO.
	 */
	public WorkItemDTO buildStartWorkItem(IProcessContext processContext) throws WorkflowException;

	public Collection<ParticipantDTO> findParticipants(SwimLaneID swimLaneId, String currentUserId,
			String relationCode, WorkItemID previousWorkItemId, Long workItemTypeValueId) throws WorkflowException;

	/**
	 * Despite its name, the workItem parameter is a WorkItemID wrapper. The returned FolderDto
	 * type comes from the framework util package, not from the workflow DTOs.
	 */
	public Collection<FolderDto> assignWorkItemToFolder(WorkItemID workItem, Collection<Long> folderIds, String userId)
			throws WorkflowException;

	/**
	 * Plural form of assignFlowInstanceToFolder: it takes a collection of FlowInstanceID instead
	 * of one id, with the same folder ids, user id and return type.
	 */
	public Collection<FolderDto> assignFlowInstancesToFolders(Collection<FlowInstanceID> flowInstanceIds,
			Collection<Long> folderIds, String userId) throws WorkflowException;

	/**
	 * Returns a primitive int, so a value is present whenever the call completes.
	 * removeFlowInstancesOfFolders and removeWorkItemsOfFolders also return int.
	 */
	public int removeFlowInstancesOfFolder(Long folderId, Collection<FlowInstanceID> flowInstanceIds)
			throws WorkflowException;

	/**
	 * Takes one Long folderId alongside a collection of Long newFolderIds, plus the flow instance
	 * ids and the user id.
	 */
	public Collection<FolderDto> moveFlowInstancesToFolder(Long folderId, Collection<Long> newFolderIds,
			Collection<FlowInstanceID> flowInstanceIds, String userId) throws WorkflowException;

	public Collection<FolderDto> assignFlowInstanceToFolder(FlowInstanceID flowInstanceId, Collection<Long> folderIds,
			String userId) throws WorkflowException;

	public Collection<WorkItemFolderDTO> findWorkItemFolder(WorkItemFolderDTO workItemFolderDto)
			throws WorkflowException;

	public ActivityDTO findActivityByWorkItem(WorkItemID workItem) throws WorkflowException;

	public ActivityDTO findActivityById(ActivityID id) throws WorkflowException;

	/**
	 * This findParticipantStructure overload is keyed by ActivityID. Its level is a boxed Integer
	 * and its status a free-form String, and it returns ActivityParticipantHierarchyDTO items, a
	 * different type from the ParticipantHierarchyID overload.
	 */
	public Collection<ActivityParticipantHierarchyDTO> findParticipantStructure(ActivityID activityId,
			Integer level, String status, boolean obtainTimeValue) throws WorkflowException;

	/**
	 * Returns a Set, so participants that are equal under ParticipantDTO.equals appear at most
	 * once in the result.
	 */
	public Set<ParticipantDTO> findParticipantsByActivity(ActivityID activityId, Integer level, String status,
			boolean obtainTimeValue) throws WorkflowException;

	/**
	 * Has the same parameters as findParticipantsByActivity above but yields a Set of framework
	 * UserDto objects instead of participant DTOs.
	 */
	public Set<UserDto> findParticipantsUsers(ActivityID activityId, Integer level, String status,
			boolean obtainTimeValue) throws WorkflowException;

	/**
	 * currentParticipantHierarchyLevelId is a bare Long rather than a ParticipantHierarchyLevelID
	 * wrapper.
	 */
	public Collection<ParticipantDTO> findParticipantsByActivity(ActivityID activityId, Long currentParticipantHierarchyLevelId)
			throws WorkflowException;

	/**
	 * The final modifiers on these parameters are not part of the method signature, so they place
	 * no constraint on implementing classes.
	 */
	public Collection<ParticipantDTO> findParticipantsByActivity(final ActivityID activityId, final Long currentParticipantHierarchyLevelId,
			final String relationCode) throws WorkflowException;

	public Collection<ParticipantDTO> findParticipant(ParticipantDTO participantDto) throws WorkflowException;

	/**
	 * Returns a primitive boolean, so unlike the Boolean-returning checks here it cannot be null.
	 */
	public boolean isFinalizedWorkItem(WorkItemID workItemId) throws WorkflowException;

	public boolean isFinalizedFlowInstance(FlowInstanceID flowInstanceId) throws WorkflowException;

	public Collection<ParticipantDTO> findLeftParticipantsByTemplateParticipant(String participantCode,
			ParticipantDTO templateParticipantDto) throws WorkflowException;

	/**
	 * Takes the same argument types as findLeftParticipantsByTemplateParticipant but returns
	 * ParticipantGroupDTO items instead of ParticipantDTO.
	 */
	public Collection<ParticipantGroupDTO> findLeftParticipantsByTemplateParticipantNew(String userCode,
			ParticipantDTO template) throws WorkflowException;

	/**
	 * Returns a primitive int and identifies both participants by String codes together with the
	 * company id.
	 */
	public int activateParticipants(Integer companyId, String participantCode, String referencedParticipantUserId)
			throws WorkflowException;

	public Collection<WorkItemDTO> findWorkItemByProcessAndFlow(WorkItemDTO workItemDto) throws WorkflowException;

	public Collection<TransitionDTO> findTransitions(TransitionDTO transitionDTO) throws WorkflowException;

	/**
	 * workitemTypevalues is a Collection of Long, in contrast to the single Long type filters used
	 * by its sibling lookups.
	 */
	public Collection<WorkItemDTO> findWorkItemDontEndByUser(String userCode, Integer companyId,
			Collection<Long> workitemTypevalues) throws WorkflowException;

	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCode(String processNumber, Integer companyId)
			throws WorkflowException;

	/**
	 * Both activityNames and relationCodes are collections, while the type filter is a single Long
	 * named type.
	 */
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCodeAndActivityNamesOrRelationCodes(
			String processNumber, Integer companyId, Collection<String> activityNames, Collection<String> relationCodes,
			Long type) throws WorkflowException;

	/**
	 * flujoInicial is a primitive boolean and flujoInicioAcceso a String. The final modifier on it
	 * is not part of the signature.
	 */
	public Collection<ActivityDTO> findActivityFlowByUser(Integer companyId, String participantCode,
			boolean flujoInicial, final String flujoInicioAcceso) throws WorkflowException;

	/**
	 * status is typed as WorkflowStatusValue here, whereas the findParticipantStructure overload
	 * keyed by ActivityID takes status as a plain String.
	 */
	public Collection<TransitionDTO> findTransitionsByFlow(Integer companyId, Long flowId, WorkflowStatusValue status)
			throws WorkflowException;

	/**
	 * Takes a FlowAccessDTO as the filter and returns a collection of the same type;
	 * findDataKeyValueDTO below follows the same shape for DataKeyValueDTO.
	 */
	public Collection<FlowAccessDTO> findFlowAccess(FlowAccessDTO filtervalue) throws WorkflowException;

	public Collection<DataKeyValueDTO> findDataKeyValueDTO(DataKeyValueDTO filter) throws WorkflowException;

	public ActivityParticipantHierarchyLevelDTO findActivityParticipantHierarchyLevelById(
			ActivityParticipantHierarchyLevelID hierarchyLevelId, String status,
			Boolean obtainTimeValue) throws WorkflowException;

	/**
	 * The two five-argument findParticipantByHierarchyRelationCode overloads differ in their last
	 * two parameters: Integer level with Long activityId here, and Long activityId with String
	 * participantID in the other. A call passing null for both is ambiguous and needs casts.
	 * findParticipantByHierarchyRelationCodeId takes all six.
	 */
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(Integer companyId, String hierarchyRelationCode,
			WorkflowStatusValue status, Integer level, Long activityId) throws WorkflowException;

	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCodeId(Integer companyId,
			String hierarchyRelationCode, WorkflowStatusValue status, Integer level, Long activityId,
			String participantID) throws WorkflowException;

	/**
	 * activityIds is a collection of Long ids, and isFilter is a boxed Boolean.
	 */
	public Collection<ActivityDTO> findActivityByUserAndFlow(Integer companyId, String participantCode, Long flowId,
			Collection<Long> activityIds, Boolean isFilter) throws WorkflowException;

	/**
	 * Returns a single Long rather than instances. findInstancesByFlow takes the same template
	 * type and returns FlowInstanceDataDTO items.
	 */
	public Long findFlowInstances(WorkListSearchTemplateDTO flowInstanceTemplate) throws WorkflowException;

	public FlowInstanceDTO findFlowInstanceById(FlowInstanceID flowInstanceId) throws WorkflowException;

	/**
	 * Deprecated, so each call site gets a compile-time warning. Like findFlowInstances, it
	 * returns one Long, but it also takes a collection of activities.
	 */
	@Deprecated
	public Long findFlowInstancesPerActivity(Collection<ActivityDTO> activities,
			WorkListSearchTemplateDTO flowInstanceTemplate) throws WorkflowException;

	/**
	 * Returns void, so any figures it produces cannot come back through the return value and must
	 * be observed elsewhere.
	 */
	public void findFlowInstancesQuantity(UserFlowInformationDTO userFlowInformationDto,
			WorkListSearchTemplateDTO flowInstanceTemplate) throws WorkflowException;

	/**
	 * Has the same four parameters as findUnfinishedWorkItems but returns Long ids instead of
	 * WorkItemDTO objects. All three trailing arguments are boxed.
	 */
	public Collection<Long> findUnfinishedWorkItemsIds(FlowInstanceID flowInstanceId, Long activityId, Boolean activityType,
			Boolean obtainUnfinishedWorkItems) throws WorkflowException;

	public Collection<WorkItemDTO> findUnfinishedWorkItems(FlowInstanceID flowInstanceId, Long activityId,
			Boolean activityType, Boolean obtainUnfinishedWorkItems) throws WorkflowException;

	/**
	 * participantCode comes last here, whereas it is third in the longer createWorkItemFromCopy
	 * overload.
	 */
	public WorkItemDTO createWorkItemFromCopy(WorkItemDTO workItem, Long transitionIdNew, Long workItemTypeNew,
			String participantCode) throws WorkflowException;

	/**
	 * Returns WorkItemDTO items, while findWorkItemsComment returns FlowInstanceDTO items and
	 * filters by company, owner, process codes and excluded ids.
	 */
	public Collection<WorkItemDTO> findWorkItemComment(WorkItemDTO workItemDTO) throws WorkflowException;

	/**
	 * Keys users by Long participant ids; findUsersByParticipantsUserId returns the same UserDto
	 * collection keyed by String user ids.
	 */
	public Collection<UserDto> findUsersByParticipants(Collection<Long> participantIds) throws WorkflowException;

	/**
	 * days is a primitive int, so zero or negative values are the only possible
	 * out-of-range inputs.
	 */
	public void workItemExpired(String flowName, Integer companyId, int days) throws WorkflowException;

	/**
	 * Takes the same three parameters as workItemExpired but returns the work items instead of
	 * void.
	 */
	public Collection<WorkItemDTO> findWorkItem(String flowName, Integer companyId, int days)
			throws WorkflowException;

	public Collection<ActivityStartDateDTO> findActivityStartDate(ActivityStartDateDTO activityStartDateDto)
			throws WorkflowException;

	/**
	 * Takes a Set, so duplicates under ActivityStartDateDTO.equals are already collapsed before
	 * the call.
	 */
	public void createActivityStartDate(Set<ActivityStartDateDTO> activityStartDateDtoSet) throws WorkflowException;

	/**
	 * Returns a Set of the same DTO type that is passed in as the filter.
	 */
	public Set<AuthorizedTransitionDateAssignmentDTO> findAuthorizedTransitionDateAssignment(
			AuthorizedTransitionDateAssignmentDTO filter) throws WorkflowException;

	/**
	 * This is the only method here without a throws clause, so it can signal failure only through
	 * unchecked exceptions. relationCodeIds is a String array and level a primitive int.
	 */
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyDTOByRelationCode(String[] relationCodeIds,
			int level, Integer companyId, String relationCodeType);

	/**
	 * The element type is a nested class of WorkItemH from the persistence hibernate dao package.
	 * Callers of this interface therefore compile against that persistence class, not only against
	 * the DTOs.
	 */
	public Collection<WorkItemH.WorkItemDataAssignment> findWorkItemDataAssignmentByFlow(FlowID flowId,
			Collection<String> participantsUserId, Collection<Long> workItemTypesValuesIds) throws WorkflowException;

	/**
	 * Deprecated; call sites get a compile-time warning.
	 */
	@Deprecated
	public Collection<WorkItemDTO> findRelatedWorkItemFromSplit(WorkItemDTO workItemDto) throws WorkflowException;

	/**
	 * flowId is a bare Long, and the process code, label and value are passed as Strings.
	 */
	public Collection<DataKeyValueDTO> findDataKeyByProcessCodeAndLabel(Long flowId, String processCode,
			String label, String value) throws WorkflowException;

	/**
	 * transitionCodes is an array, so callers may pass an empty array or null; which case is accepted
	 * depends on the implementation.
	 */
	public String findParticipantUserIdByTransition(Integer companyId, String processCode, Long flowID, String[] transitionCodes,
			Long workItemTypeValueID) throws WorkflowException;

	public ParticipantDTO findParticipantSplitGenerator(Integer companyId, Long workItemId) throws WorkflowException;

	/**
	 * The work item is a bare Long rather than a WorkItemID, and percentage is a boxed Float, so
	 * null is accepted at compile time.
	 */
	public void executeSendAlertActivity(Long workItem, Float percentage, Long configurationTimeId, Long eventListId)
			throws WorkflowException;

	/**
	 * createGroupTransitionEvent, updateGroupTransitionEvent and findGroupTransitionEvent all take
	 * a GroupTransitionEmailDTO. The find variant returns a collection of that same type.
	 */
	public void createGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEmailDTO) throws WorkflowException;

	public void updateGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEmailDTO) throws WorkflowException;

	public Collection<GroupTransitionEmailDTO> findGroupTransitionEvent(
			GroupTransitionEmailDTO groupTransitionEmailDTO) throws WorkflowException;

	/**
	 * Takes only an Integer company id and returns nothing.
	 */
	public void executeSendSummaryEvent(Integer companyId) throws WorkflowException;

	/**
	 * Takes no arguments and returns untyped Object arrays, so callers must know each position's
	 * type and cast it themselves.
	 */
	public Collection<Object[]> findOwnerParticipantEvents() throws WorkflowException;

	/**
	 * workItemId here is a collection of Long, while workItemType, activityTypeValueId and
	 * swimLaneId are single Long values.
	 */
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCodeAndWorkItemType(String processNumber,
			Integer companyId, Long workItemType, Collection<Long> workItemId, Long activityTypeValueId, Long swimLaneId)
			throws WorkflowException;

	/**
	 * The GroupWorkItemDTO trio follows the same create, update and find shape as the group
	 * transition methods above.
	 */
	public void createGroupWorkItem(GroupWorkItemDTO groupWorkItemDTO) throws WorkflowException;

	public void updateGroupWorkItem(GroupWorkItemDTO groupWorkItemDTO) throws WorkflowException;

	public Collection<GroupWorkItemDTO> findGroupWorkItem(GroupWorkItemDTO groupWorkItemDTO) throws WorkflowException;

	/**
	 * Both filters are String collections: process codes and participant user ids.
	 */
	public Collection<ParticipantDTO> findParticipantsByProcessCodesUsers(Collection<String> processCodes,
			Collection<String> participantUserIds) throws WorkflowException;

	public WorkItemDTO buildWorkItemByTransitions(IProcessContext processContext, Collection<TransitionDTO> transitions)
			throws WorkflowException;

	/**
	 * Keyed by two wrappers: a WorkItemID and a TransitionID.
	 */
	public WorkItemDTO findWorkItemByTransitionAndID(WorkItemID workItemId, TransitionID transitionId)
			throws WorkflowException;

	public Collection<TransitionDTO> findTransitionsByActivityTo(ActivityID activityTo) throws WorkflowException;

	/**
	 * workItemsCount is a boxed Long, and filterByActivity is a boxed Boolean.
	 */
	public Collection<ActivityWorkItemDataDTO> findActivitiesWithWorkitemsData(Integer companyId, Long flowId,
			String userId, Long workItemsCount, Boolean filterByActivity) throws WorkflowException;

	public Collection<ActivityFlowDataDTO> findActivitiesFlowsDataByUser(Integer companyId, String participantCode,
			Long activityTypeValueId) throws WorkflowException;

	/**
	 * Takes a company id, a Long flowId and a String userId, and returns the same
	 * ActivityFlowDataDTO type as findActivitiesFlowsDataByUser.
	 */
	public Collection<ActivityFlowDataDTO> findStartActivitiesByFlowAccess(Integer companyId, Long flowId,
			String userId) throws WorkflowException;

	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(
			ParticipantHierarchyLevelDTO participantHierarchyLevel) throws WorkflowException;

	/**
	 * Derives a String from an IProcessContext alone.
	 */
	public String generateProcessCode(IProcessContext processContext) throws WorkflowException;

	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(Integer companyId, String hierarchyRelationCode,
			WorkflowStatusValue status, Long activityId, String participantID) throws WorkflowException;

	/**
	 * Returns plain Strings rather than participant DTOs.
	 */
	public Collection<String> findParticipantsByRelationCode(Integer companyId, String relationCodeRelated)
			throws WorkflowException;

	public Collection<UserDto> findUsersByParticipantsUserId(Collection<String> userIds) throws WorkflowException;

	/**
	 * days is a boxed Integer and may be null, unlike days in workItemExpired, which
	 * is a primitive int.
	 */
	public Collection<WorkItemDTO> executeSettingRemainingCasesToExpired(Integer companyId, Long flowId, Integer days)
			throws WorkflowException;

	/**
	 * Takes no arguments and returns FlowInstancePercentDTO items.
	 */
	public Collection<FlowInstancePercentDTO> findPercentData() throws WorkflowException;

	/**
	 * Takes no arguments and returns bare Long flow ids.
	 */
	public Collection<Long> findPublicFlows() throws WorkflowException;

	public Collection<FlowInstanceDataDTO> findInstancesByFlow(WorkListSearchTemplateDTO flowInstanceTemplate)
			throws WorkflowException;

	public Collection<ActivityDTO> findActivitiesByFlow(Collection<Long> flowIds) throws WorkflowException;

	/**
	 * The participant is passed as a plain String.
	 */
	public Collection<FlowDTO> findFlowCreators(String participant) throws WorkflowException;

	/**
	 * Returns a boxed Boolean, so unboxing it in a condition throws a NullPointerException if the
	 * value is null. transitionsHasTracing has the same return type for a collection of ids.
	 */
	public Boolean transitionHasTracing(Long transitionId) throws WorkflowException;

	public WorkItemDTO findWorkItemWithDataKeyValueById(WorkItemID workItemId) throws WorkflowException;

	public Collection<FlowDataDTO> findFlowsforMonitor(String userId) throws WorkflowException;

	/**
	 * processCode is the case and flowId the flow, a Long as in most other methods.
	 */
	public Collection<TracingFeedRateDTO> findTracingsToCalculate(String processCode, Long flowId)
			throws WorkflowException;

	public Boolean transitionsHasTracing(Collection<Long> transitionIds) throws WorkflowException;

	/**
	 * Takes Long flow ids and returns FlowDTO objects. findFlowParentActivitiesByUser accepts such
	 * ids as parentFlowIds.
	 */
	public Collection<FlowDTO> findParentFlowsByIds(Collection<Long> flowIds) throws WorkflowException;

	public Collection<ActivityFlowDataDTO> findFlowParentActivitiesByUser(Integer companyId, String participantCode,
			Collection<Long> parentFlowIds, Boolean filterActivity) throws WorkflowException;

	public Collection<WorkItemDTO> findWorkItemsByProcessCode(String processCode, Long flowId)
			throws WorkflowException;

	/**
	 * comparatorAll is a boxed Boolean. The relation codes arrive as a collection of
	 * DetailRelationCodeDTO, and one ParticipantDTO is returned.
	 */
	public ParticipantDTO findParticipantByDetailRelationCodeAndUserId(
			Collection<DetailRelationCodeDTO> relationCodes, Boolean comparatorAll, Integer companyId,
			String participantCode) throws WorkflowException;

	/**
	 * Shares the relation code collection and comparatorAll with the method above, but takes no
	 * participant code and returns one ParticipantHierarchyDTO.
	 */
	public ParticipantHierarchyDTO findParticipantHierarchyByDetailRelationCode(
			Collection<DetailRelationCodeDTO> relationCodes, Boolean comparatorAll, Integer companyId)
			throws WorkflowException;

	/**
	 * Returns a ParticipantHierarchyDTO rather than a boolean, despite the exists-style name.
	 */
	public ParticipantHierarchyDTO existParticipantInDefaultHierarchy(Integer companyId, String participantCode)
			throws WorkflowException;

	/**
	 * Takes the same WorkListSearchTemplateDTO type as findWorklist but returns FlowDTO items.
	 */
	public Collection<FlowDTO> findSavedDraftFlows(WorkListSearchTemplateDTO flowInstanceTemplate)
			throws WorkflowException;

	public void updateFlowInstanceDTO(FlowInstanceDTO flowInstance) throws WorkflowException;

	/**
	 * properties is an array of property names, given as strings rather than typed
	 * accessors, so a misspelt name is not caught by the compiler.
	 */
	public void updateFlowInstanceDTOProperties(FlowInstanceDTO flowInstance, String[] properties)
			throws WorkflowException;

	/**
	 * The user is a plain String code, with no company id.
	 */
	public Collection<FlowDTO> findMonitorDataForUser(String userCode) throws WorkflowException;

	/**
	 * months is a boxed Integer, so null is accepted at compile time.
	 */
	public void executeSendHistoryFlowsFinished(Integer companyId, Long flowId, Integer months)
			throws WorkflowException;

	/**
	 * Has the same Integer and Long parameters as findWorkItemById and returns the same type; only
	 * the name separates them.
	 */
	public WorkItemDTO findHistoricWorkItemById(Integer companyId, Long workItemId) throws WorkflowException;

	public int removeFlowInstancesOfFolders(Collection<Long> folderIds) throws WorkflowException;

	public FlowDTO findHistoricFlowStructure(Integer companyId, Long flowId, String processCode, Long workItemId,
			boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException;

	/**
	 * Takes two IProcessContext objects and a Long groupId, and returns WorkItemDTO items.
	 */
	public Collection<WorkItemDTO> copyReadNotificationParticipantsGroup(IProcessContext originProcess,
			IProcessContext targetProcess, Long groupId) throws WorkflowException;

	/**
	 * Both dates are plain Strings, so their format is not enforced by the type system.
	 */
	public void revokeParticipantAbsent(Integer companyId, Long participantAbsentId, String absentStartDate, String absentEndDate)
			throws WorkflowException;

	/**
	 * All three ids are bare Long values, and the method returns nothing.
	 */
	public void updateWorkItemOwnerParticipant(Long absentParticipantId, Long replaceParticipantId, Long flowId)
			throws WorkflowException;

	public ParticipantDTO findParticipantByUserId(Integer companyId, String userId) throws WorkflowException;

	public WorkItemDTO findWorkItemByWorkitemId(WorkItemID workItemId) throws WorkflowException;

	/**
	 * The final modifier on userId is not part of the signature and binds no implementation.
	 */
	public Collection<FlowDTO> findFlowsByUserId(final String userId) throws WorkflowException;

	/**
	 * Differs from findWorkItemByWorkitemId in the case of one letter and in its parameters: an
	 * Integer company id and a Long id instead of a WorkItemID.
	 */
	public WorkItemDTO findWorkItemByWorkItemId(Integer companyId, final Long workItemId) throws WorkflowException;

	public WorkItemDTO findWorkItemDataByWorkitemId(final WorkItemID workItemId) throws WorkflowException;

	/**
	 * Despite the name, it returns a FlowInstanceDTO, not a work item type.
	 */
	public FlowInstanceDTO findWorkItemDataVO(final WorkItemID workItemId) throws WorkflowException;

	public ParticipantDTO findInitiatorParticipantByProcessCode(final String processCode) throws WorkflowException;

	/**
	 * notInWorkItemIds is a collection of Long; all four parameters are final, which does not
	 * affect implementations.
	 */
	public Collection<FlowInstanceDTO> findWorkItemsComment(final Integer companyId, final Long ownerParticipantId,
			final Collection<String> processCodes, final Collection<Long> notInWorkItemIds) throws WorkflowException;

	/**
	 * Takes Long folder ids and Long work item ids, not WorkItemID wrappers, and returns a
	 * primitive int.
	 */
	public int removeWorkItemsOfFolders(Collection<Long> folderIds, Collection<Long> workItemIds)
			throws WorkflowException;

}
