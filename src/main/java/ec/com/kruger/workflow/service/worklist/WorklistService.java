/*
 * Exposes the workflow engine's worklist operations as a service. Each method forwards its
 * arguments, unchanged and in the same order, to one IWorklistBusiness held in a field. That field
 * is filled only through the setter, so it must be injected before any other call; otherwise the
 * call throws NullPointerException. Apart from unboxing one Boolean, the class adds no logic of
 * its own: results come back exactly as the business layer returns them, and WorkflowException
 * propagates with no catch. Methods with a trans prefix call business methods named without it,
 * mostly writes such as folder assignment, marking items read, activation and updates.
 */
package ec.com.kruger.workflow.service.worklist;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ActivityStartDateDTO;
import ec.com.kruger.workflow.dto.ActivityWorkItemDataDTO;
import ec.com.kruger.workflow.dto.AuthorizedTransitionDateAssignmentDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.FlowAccessDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowInstancePercentDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.TracingFeedRateDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.UserFlowInformationDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemH;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.framework.util.dto.FolderDto;

import java.util.Collection;
import java.util.Set;

/**
 * Servicio que encapsula el negocio relacionado a un flujo de trabajo.
 */
public class WorklistService implements IWorklistService {

	/**
	 * The single collaborator behind every method here. It starts null and is set only by
	 * setWorklistBusiness, so any call made before injection fails with NullPointerException.
	 */
	private IWorklistBusiness worklistBusiness;

	/**
	 * Later methods in the class read the business object through this getter instead of the
	 * field. Both give the same object unless a subclass overrides the getter.
	 */
	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}

	/**
	 * Replaces the collaborator for all later calls. There is no null check, so passing null makes
	 * every forwarding method throw NullPointerException.
	 */
	public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}		

	/**
	 * Returns the business layer's collection itself, without copying, filtering or sorting it.
	 */
	public Collection<FlowInstanceDTO> findWorklistByUser(Integer companyId, String userId) throws WorkflowException {
		return this.worklistBusiness.findWorklistByUser(companyId, userId);
	}

	/**
	 * Takes the same company and user ids as findWorklistByUser, but the business call returns
	 * FlowDTO entries instead of flow instances.
	 */
	public Collection<FlowDTO> findWorklistStructureByUser(Integer companyId, String userId) throws WorkflowException {
		return this.worklistBusiness.findWorklistStructureByUser(companyId, userId);
	}

	/**
	 * Whatever filtering the search template describes is applied in the business layer. This
	 * method neither checks nor alters the template.
	 */
	@Override
	public Collection<FlowInstanceDataDTO> findWorklist(WorkListSearchTemplateDTO workListSearhTemplateDTO) throws WorkflowException {
		return this.worklistBusiness.findWorklist(workListSearhTemplateDTO);
	}
	
	/**
	 * Takes FlowInstanceDataDTO entries, the type findWorklist returns, so the two can be chained.
	 * The Long total is computed entirely by the business layer.
	 */
	@Override
	public Long sumAlertTask(Collection<FlowInstanceDataDTO> flowsInstances) throws WorkflowException {
		return this.worklistBusiness.sumAlertTask(flowsInstances);
	}	
	
	@Override
	public Collection<ParticipantDTO> findParticipantBySwimLane(SwimLaneID swimLaneID) throws WorkflowException {
		return this.worklistBusiness.findParticipantBySwimLane(swimLaneID);
	}
	
	/**
	 * The process context is forwarded as is, because this class keeps no context of its own.
	 */
	@Override
	public Collection<ParticipantDTO> findAllParticipants(IProcessContext processContext) throws WorkflowException {
		return this.worklistBusiness.findAllParticipants(processContext);
	}
	
	@Override
	public UserDto findUserById(String userId) throws WorkflowException {
		return this.worklistBusiness.findUserById(userId);
	}

	/**
	 * obtainTimeValue is a primitive boolean, so callers cannot pass null for it. It is forwarded
	 * together with the activity and the user id.
	 */
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructureByUser(ActivityDTO activityDTO, String userId,
			boolean obtainTimeValue) throws WorkflowException {
		return this.worklistBusiness.findParticipantStructureByUser(activityDTO, userId, obtainTimeValue);
	}
	
	/**
	 * Six-argument form, with no search template and no flow type filter. The eight-argument
	 * overload below adds both, and Java selects between them by argument count, so calls never
	 * clash.
	 */
	@Override
	public UserFlowInformationDTO findUserFlowInformation(Integer companyId, String userId, String userRoleTypeId,
			FlowStatus flowStatus, Long accessTypeValueId, Collection<String> userRoleIds) throws WorkflowException {
		return this.worklistBusiness.findUserFlowInformation(companyId, userId, userRoleTypeId, flowStatus,
				accessTypeValueId, userRoleIds);
	}

	/**
	 * Keeps the first four arguments of the shorter overload, then takes the template and flow
	 * type ids. accessTypeValueId and userRoleIds move to the end, and the business call uses that
	 * same order.
	 */
	@Override
	public UserFlowInformationDTO findUserFlowInformation(Integer companyId, String userId, String userRoleTypeId,
			FlowStatus flowStatus, WorkListSearchTemplateDTO workListSearchTemplateDTO,
			Collection<Long> flowTypeValueIds, Long accessTypeValueId, Collection<String> userRoleIds) throws WorkflowException {
		return this.worklistBusiness.findUserFlowInformation(companyId, userId, userRoleTypeId, flowStatus,
				workListSearchTemplateDTO, flowTypeValueIds, accessTypeValueId, userRoleIds);
	}
	
	/**
	 * lastActivityInstance and workItemTypeValueId are passed on to narrow the lookup. The result
	 * is a single WorkItemDTO, not a collection.
	 */
	@Override
	public WorkItemDTO findWorkItemByLastActivityInstance(FlowInstanceID flowInstanceID, Long activityId, 
			boolean lastActivityInstance, Long workItemTypeValueId) throws WorkflowException {
		return this.worklistBusiness.findWorkItemByLastActivityInstance(
				flowInstanceID, activityId, lastActivityInstance, workItemTypeValueId);
	}
	
	/**
	 * The whole template goes to the business layer. An overload further down searches by flow
	 * name, company id and a primitive int day count instead.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItem(WorkItemDTO searchTemplate) throws WorkflowException {
		return this.worklistBusiness.findWorkItem(searchTemplate);
	}
	
	/**
	 * Both ids are wrapper types and are forwarded without null checks.
	 */
	@Override
	public WorkItemDTO findWorkItemById(Integer companyId, Long workItemId) throws WorkflowException {
		return this.worklistBusiness.findWorkItemById(companyId, workItemId);
	}
	
	/**
	 * This overload excludes a collection of user ids. The overload below takes a single current
	 * user id, and Java picks between them by the type of the second argument.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipants(SwimLaneID swimLaneID,
			Collection<String> excludedUsersIds, String relationCode, WorkItemID currentWorkItemID, 
			Long workItemTypeValueId) throws WorkflowException {
		// A call with a bare null as the second argument does not compile, because null fits both
		// Collection<String> and String and neither overload is more specific. Cast the null to
		// choose one.
		return this.worklistBusiness.findParticipants(swimLaneID, excludedUsersIds, relationCode, currentWorkItemID, workItemTypeValueId);
	}

	/**
	 * Uses the same business method name as the overload above. The business overload is also
	 * chosen by the static type of currentUserId.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipants(SwimLaneID swimLaneID,
			String currentUserId, String relationCode, WorkItemID currentWorkItemID, 
			Long workItemTypeValueId) throws WorkflowException {
		return this.worklistBusiness.findParticipants(swimLaneID, currentUserId, relationCode, currentWorkItemID, workItemTypeValueId);
	}

	/**
	 * The business side drops the trans prefix: this calls assignFlowInstancesToFolders and
	 * returns the FolderDto collection it produces.
	 */
	@Override
	public Collection<FolderDto> transAssignFlowInstancesToFolders(Collection<FlowInstanceID> flowsInstancesID, 
			Collection<Long> foldersIds, String currentUserId) throws WorkflowException {
		return this.worklistBusiness.assignFlowInstancesToFolders(flowsInstancesID, foldersIds, currentUserId);
	}

	/**
	 * Takes one work item id with a collection of folder ids and forwards both to
	 * assignWorkItemToFolder.
	 */
	public Collection<FolderDto> transAssignWorkItemToFolder(WorkItemID workItemID, 
			Collection<Long> foldersIds, String currentUserId) throws WorkflowException {
		return this.worklistBusiness.assignWorkItemToFolder(workItemID, foldersIds, currentUserId);
	}
	

	/**
	 * Works on a single folder, and the int comes straight from removeFlowInstancesOfFolder. The
	 * plural transRemoveFlowInstancesOfFolders further down takes only folder ids.
	 */
	@Override
	public int transRemoveFlowInstancesOfFolder(Long folderId, Collection<FlowInstanceID> flowInstancesIDs)  throws WorkflowException {
		return this.worklistBusiness.removeFlowInstancesOfFolder(folderId, flowInstancesIDs);
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.worklist.IWorklistService#transReadWorkItem(ec.com.kruger.workflow.dto.WorkItemDataDTO, java.lang.String)
	 */
	@Override
	public void transReadWorkItem(WorkItemDataDTO workItem, String userId) throws WorkflowException {
		// This overload takes a WorkItemDataDTO. The overload below takes a WorkItemDTO, and Java
		// picks between them by the argument's static type.
		this.worklistBusiness.readWorkItem(workItem, userId);		
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.worklist.IWorklistService#transReadWorkItemsData(java.util.Collection, java.lang.String)
	 */
	@Override
	public void transReadWorkItemsData(Collection<WorkItemDataDTO> workItems, String userId) throws WorkflowException {
		// Batch form for WorkItemDataDTO items. The whole collection goes to readWorkItemsData in
		// one call, not one call per item.
		this.worklistBusiness.readWorkItemsData(workItems, userId);
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.worklist.IWorklistService#transReadWorkItem(ec.com.kruger.workflow.dto.WorkItemDTO, java.lang.String)
	 */
	@Override
	public void transReadWorkItem(WorkItemDTO workItem, String userId) throws WorkflowException {
		// Calls the same business name, readWorkItem, as the WorkItemDataDTO overload. Which
		// business overload runs follows from the static type WorkItemDTO here.
		this.worklistBusiness.readWorkItem(workItem, userId);		
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.worklist.IWorklistService#transReadWorkItems(java.util.Collection, java.lang.String)
	 */
	@Override
	public void transReadWorkItems(Collection<WorkItemDTO> workItems, String userId) throws WorkflowException {
		// Batch form for WorkItemDTO items, forwarded to readWorkItems in a single call.
		this.worklistBusiness.readWorkItems(workItems, userId);		
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.worklist.IWorklistService#transMoveFlowInstancesToFolders(java.lang.Long, java.util.Collection, java.util.Collection, java.lang.String)
	 */
	@Override
	public Collection<FolderDto> transMoveFlowInstancesToFolders(Long fromFolderId, 
			Collection<Long> toFoldersIds, Collection<FlowInstanceID> flowInstancesIDs, 
			String currentUserId) throws WorkflowException {
		// The business name is moveFlowInstancesToFolder, singular, even though several target
		// folder ids are passed. Arguments keep their order: source folder, target folders,
		// instances, then user.
		return this.worklistBusiness.moveFlowInstancesToFolder(fromFolderId, toFoldersIds, flowInstancesIDs, currentUserId);
	}

	/**
	 * The single-instance form. It calls assignFlowInstanceToFolder, not the collection variant
	 * used by transAssignFlowInstancesToFolders.
	 */
	public Collection<FolderDto> transAssignFlowInstanceToFolder(FlowInstanceID flowInstanceID, 
			Collection<Long> foldersIds, String currentUserId) throws WorkflowException {
		return this.worklistBusiness.assignFlowInstanceToFolder(flowInstanceID, foldersIds, currentUserId);
	}
	
	@Override
	public ActivityDTO findActivityByWorkItem(WorkItemID workItemID) throws WorkflowException {
		// Returns whatever ActivityDTO the business layer resolves for this work item id.
		return this.worklistBusiness.findActivityByWorkItem(workItemID);
	}

	/**
	 * Returns a Set of participants. The two overloads below return a Collection and filter
	 * by a hierarchy level id instead of a level number and status.
	 */
	@Override
	public Set<ParticipantDTO> findParticipantsByActivity(ActivityID activityID, Integer level, String status, boolean obtainTimeValue) throws WorkflowException {
		// level is an Integer and status a String, and both are forwarded unchanged. The Set
		// return type comes from the business method.
		return this.worklistBusiness.findParticipantsByActivity(activityID, level, status, obtainTimeValue);
	}	
	
	/**
	 * Takes the same four arguments as the Set-returning findParticipantsByActivity, but yields
	 * UserDto entries instead of ParticipantDTO.
	 */
	@Override
	public Set<UserDto> findParticipantsUsers(ActivityID activityID, Integer level, String status, boolean obtainTimeValue) throws WorkflowException {
		return this.worklistBusiness.findParticipantsUsers(activityID, level, status, obtainTimeValue);
	}
	
	@Override
	public Collection<ParticipantDTO> findParticipantsByActivity(ActivityID activityID, 
			Long currentParticipantHierarchyLevelId) throws WorkflowException {
		return this.worklistBusiness.findParticipantsByActivity(activityID, currentParticipantHierarchyLevelId);
	}
	
	/**
	 * Same as the two-argument overload, with a relation code added to narrow the result.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantsByActivity(ActivityID activityID,
			Long currentParticipantHierarchyLevelId, String relationCode) throws WorkflowException {
		return this.worklistBusiness.findParticipantsByActivity(activityID, currentParticipantHierarchyLevelId, relationCode);
	}
	
	/**
	 * targetUserId comes first and the template participant second, matching the business call.
	 */
	@Override
	public Collection<ParticipantDTO> findLeftParticipantsByTemplateParticipant(
			String targetUserId, ParticipantDTO templateParticipant) throws WorkflowException {
		return this.worklistBusiness.findLeftParticipantsByTemplateParticipant(targetUserId, templateParticipant);
	}
	
	/**
	 * Both user ids are Strings, passed in the same order the business layer expects: target
	 * first, referenced second. The int result is returned unchanged.
	 */
	@Override
	public int transActivateParticipants(Integer companyId, String targetParticipantUserId,
			String referencedParticipantUserId) throws WorkflowException {
		return this.worklistBusiness.activateParticipants(companyId, targetParticipantUserId, referencedParticipantUserId);
	}
	
	@Override
	public Collection<WorkItemDTO> findWorkItemByProcessAndFlow(WorkItemDTO workItemDTO) throws WorkflowException {
		return this.worklistBusiness.findWorkItemByProcessAndFlow(workItemDTO);
	}
		
	/**
	 * The TransitionDTO serves as search input, and the result is a collection of the same type.
	 */
	@Override
	public Collection<TransitionDTO> findTransitions(TransitionDTO transitionDTO) throws WorkflowException {
		return this.worklistBusiness.findTransitions(transitionDTO);
	}
	
	/**
	 * Here userId comes before companyId, the reverse of every other method in this class that
	 * takes a company id and a user id. Swapping them still compiles only if the types happen to
	 * match, so keep the order in mind.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemDontEndByUser(String userId,
			Integer companyId, Collection<Long> workitemTypevalues) throws WorkflowException {
		return this.worklistBusiness.findWorkItemDontEndByUser(userId, companyId, workitemTypevalues);
	}
	
	/**
	 * processCode comes before companyId and is forwarded without checks.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCode(String processCode, Integer companyId) throws WorkflowException {
		return this.worklistBusiness.findWorkItemDontEndByProcessCode(processCode, companyId);
	}
	/**
	 * flujoInicial is a primitive boolean and flujoInicioAcceso a String. Both are forwarded after
	 * the company and user ids.
	 */
	@Override
	public Collection<ActivityDTO> findActivityFlowByUser(Integer companyId, String userId, boolean flujoInicial,
			String flujoInicioAcceso) throws WorkflowException {
		return this.worklistBusiness.findActivityFlowByUser(companyId, userId, flujoInicial, flujoInicioAcceso);
	}
	

	/**
	 * The WorkflowStatusValue constant passes through unchanged, alongside the company and flow
	 * ids.
	 */
	@Override
	public Collection<TransitionDTO> findTransitionsByFlow(Integer companyId, Long flowId,
			WorkflowStatusValue workflowStatusValue) throws WorkflowException {
		return this.worklistBusiness.findTransitionsByFlow(companyId, flowId, workflowStatusValue);
	}
	
	@Override
	public Collection<FlowAccessDTO> findFlowAccess(FlowAccessDTO flowAccessDTO) throws WorkflowException {
		return this.worklistBusiness.findFlowAccess(flowAccessDTO);
	}
	
	/**
	 * The DTO acts as the search input, and the result is a collection of the same DTO type.
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByDTO(
			ParticipantHierarchyDTO participantHierarchyDTO) throws WorkflowException {
		return this.worklistBusiness.findParticipantHierarchyByDTO(participantHierarchyDTO);
	}
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByParticipantHierarchyLevels(
			ParticipantHierarchyDTO participantHierarchyDTO) throws WorkflowException {
		return this.worklistBusiness.findParticipantHierarchyByDTO(participantHierarchyDTO);
	}		
	
	/**
	 * isFilter is a Boolean wrapper and is forwarded without unboxing, so a null here reaches the
	 * business layer as null.
	 */
	@Override
	public Collection<ActivityDTO> findActivityByUserAndFlow(Integer companyId, String userId,
			Long flowId, Collection<Long> activityTypeValueIds, Boolean isFilter) throws WorkflowException {
		return this.worklistBusiness.findActivityByUserAndFlow(companyId, userId, flowId, activityTypeValueIds, isFilter);
	}
	
	/**
	 * Busca los participantes asociados a una estructura Jerarquica y un codigo de relaci&oacute;n
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(Integer companyId,
			String hierarchyRelationCode, WorkflowStatusValue workflowStatusValue, Integer level, Long activityId)
			throws WorkflowException {
		// The five-argument overload further down drops level and adds participantID. Java tells
		// them apart by the fourth and fifth arguments (Integer and Long here, Long and String
		// there), so null in both positions would not compile.
		return this.worklistBusiness.findParticipantByHierarchyRelationCode(companyId, hierarchyRelationCode, workflowStatusValue, level,activityId);
	}
	
	/**
	 * Differs from findParticipantByHierarchyRelationCode by the trailing participantID. It calls a separately named
	 * business method.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCodeId(Integer companyId,
			String hierarchyRelationCode, WorkflowStatusValue workflowStatusValue, Integer level, Long activityId, String participantID)
			throws WorkflowException {
		return this.worklistBusiness.findParticipantByHierarchyRelationCodeId(companyId, hierarchyRelationCode, workflowStatusValue, level,activityId, participantID);
	}
	/**
	 * Takes the same template type as findWorklist but returns only a Long, produced by the
	 * business layer.
	 */
	@Override
	public Long findFlowInstances(WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		return this.worklistBusiness.findFlowInstances(workListSearchTemplateDTO);
	}
	
	/**
	 * The activity collection and the search template go together to the business layer, which
	 * yields a single Long.
	 */
	@Override
	public Long findFlowInstancesPerActivity(Collection<ActivityDTO> activities,
			WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
		return this.worklistBusiness.findFlowInstancesPerActivity(activities, workListSearchTemplateDTO);
	}
	
	/**
	 * Returns nothing to the caller. The UserFlowInformationDTO itself is handed to the business
	 * method, so any computed quantity can reach the caller only through the objects passed in.
	 */
	@Override
	public void findFlowInstancesQuantity(UserFlowInformationDTO userFlowInformation,
			WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
		this.worklistBusiness.findFlowInstancesQuantity(userFlowInformation, workListSearchTemplateDTO);
	}
	
	@Override
	public Collection<WorkItemDTO> findWorkItemComment(WorkItemDTO workItemDTO) throws WorkflowException {
		return this.worklistBusiness.findWorkItemComment(workItemDTO);
	}	
		
	/**
	 * days is a primitive int, so it can never be null. flowName and companyId are forwarded
	 * without checks.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItem(String flowName, Integer companyId, int days) throws WorkflowException{
		return this.worklistBusiness.findWorkItem(flowName,companyId, days);
	}
	
	/**
	 * The DTO is the search input, and the results are a collection of the same type.
	 */
	@Override
	public Collection<ActivityStartDateDTO> findActivityStartDate(ActivityStartDateDTO activityStartDateDTO) throws WorkflowException{
		return this.worklistBusiness.findActivityStartDate(activityStartDateDTO);
	}
	
	/**
	 * Because the input is a Set, entries that are equal by ActivityStartDateDTO's equals are
	 * already collapsed before createActivityStartDate receives them.
	 */
	@Override
	public void transCreateActivityStartDate(Set<ActivityStartDateDTO> activityStartDateCol) throws WorkflowException{
		this.worklistBusiness.createActivityStartDate(activityStartDateCol);
	}
	
	/**
	 * autTraDatAssDTO is the search input, and the business layer returns a Set of the same DTO
	 * type.
	 */
	@Override
	public Set<AuthorizedTransitionDateAssignmentDTO> findAuthorizedTransitionDateAssignment(AuthorizedTransitionDateAssignmentDTO autTraDatAssDTO) throws WorkflowException{
		return this.worklistBusiness.findAuthorizedTransitionDateAssignment(autTraDatAssDTO); 
	}	
	
	
	/**
	 * Unlike its neighbours, this method declares no throws clause. relationCode is an array and
	 * level a primitive int; they are forwarded with companyId and relationCodeType in the
	 * business call's order.
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyDTOByRelationCode(
			String[] relationCode, int level, Integer companyId,
			String relationCodeType) {
		return this.worklistBusiness.findParticipantHierarchyDTOByRelationCode(relationCode, level, companyId, relationCodeType);
	}



	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.service.worklist.IWorklistService#findRelatedWorkItemFromSplit(ec.com.kruger.workflow.dto.WorkItemDTO)
	 */
	@Override
	public Collection<WorkItemDTO> findRelatedWorkItemFromSplit(WorkItemDTO workItemDTO) throws WorkflowException {
		// The WorkItemDTO is passed whole, and findRelatedWorkItemFromSplit returns the related
		// items as a collection.
		return this.worklistBusiness.findRelatedWorkItemFromSplit(workItemDTO);
	}
	
	
	/**
	 * The return type is WorkItemH.WorkItemDataAssignment, a nested type of a class in the
	 * persistence package, so callers see that type directly. The business object is reached
	 * through the getter.
	 */
	@Override
	public Collection<WorkItemH.WorkItemDataAssignment>  findWorkItemDataAssignmentByFlow(FlowID flowID, Collection<String> participantUsersIds, Collection<Long> workItemTypesValuesIds) throws WorkflowException{
		
		return this.getWorklistBusiness().findWorkItemDataAssignmentByFlow(flowID,  participantUsersIds,  workItemTypesValuesIds);
	
	}

	/**
	 * flowId comes first here, then processCode, label and value, all forwarded in that order
	 * through the getter.
	 */
	@Override
	public Collection<DataKeyValueDTO> findDataKeyByProcessCodeAndLabel(Long flowId, String processCode, String label, String value) throws WorkflowException{
		return this.getWorklistBusiness().findDataKeyByProcessCodeAndLabel(flowId, processCode,  label,value);
	}
	
	/**
	 * transitionRelationsCodes is an array. The result is a single String taken from the business
	 * layer.
	 */
	@Override
	public String findParticipantUserIdByTransition(Integer companyId,
			String processCode, Long flowId, String[] transitionRelationsCodes, 
			Long workItemType) throws WorkflowException{
		return this.getWorklistBusiness().findParticipantUserIdByTransition(companyId,
				processCode, flowId,transitionRelationsCodes, workItemType);
	}
	
	/**
	 * workItemsCount is a Long and filterByActivity a Boolean, and both are forwarded as wrappers
	 * without unboxing.
	 */
	@Override
	public Collection<ActivityWorkItemDataDTO> findActivitiesWithWorkitemsData(Integer companyId, 
			Long flowId, String currentUserId, Long workItemsCount, Boolean filterByActivity) throws WorkflowException {
		return this.getWorklistBusiness().findActivitiesWithWorkitemsData(companyId, flowId, currentUserId, workItemsCount, filterByActivity);
	}
	
	/**
	 * obtainTimeValue is a Boolean, but the business method receives booleanValue(). A null
	 * argument therefore throws NullPointerException here, before the business layer runs, so pass
	 * TRUE or FALSE.
	 */
	@Override
	public Collection<ActivityParticipantHierarchyDTO> findParticipantStructure(ActivityID activityID,
			Integer level, String status, Boolean obtainTimeValue) throws WorkflowException {
		return this.getWorklistBusiness().findParticipantStructure(activityID, level, status, obtainTimeValue.booleanValue());
	}	
	
	@Override
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(
			Integer companyId, String hierarchyRelationCode,
			WorkflowStatusValue workflowStatusValue, Long activityId, String participantID)
			throws WorkflowException {
		// Forwards to a five-argument business method of the same name, passing no level value.
		return this.getWorklistBusiness().findParticipantByHierarchyRelationCode(companyId, hierarchyRelationCode, workflowStatusValue,
				activityId,participantID);
	}
	
	/**
	 * Returns plain String values, not ParticipantDTO entries, for the given company and relation
	 * code.
	 */
	@Override
	public Collection<String> findParticipantsByRelationCode(Integer companyId,
			String relationCode) throws WorkflowException {
		return this.getWorklistBusiness().findParticipantsByRelationCode(companyId, relationCode);
	}
	
	@Override
	public Collection<UserDto> findUsersByParticipantsUserId(Collection<String> participantUserIds) throws WorkflowException {
		// Turns a collection of participant user ids into UserDto entries through the business
		// layer, reached via the getter.
		return this.getWorklistBusiness().findUsersByParticipantsUserId(participantUserIds);
	}
	
	/**
	 * Takes no arguments, so any scoping of the percent data is decided inside the business layer.
	 */
	@Override
	public Collection<FlowInstancePercentDTO> findPercentData() throws WorkflowException {
		return this.getWorklistBusiness().findPercentData();
	}
	
	/**
	 * Takes no arguments and returns bare Long values rather than FlowDTO entries.
	 */
	@Override
	public Collection<Long> findPublicFlows() throws WorkflowException {
		return this.getWorklistBusiness().findPublicFlows();
	}

	/**
	 * Uses the same template and result types as findWorklist, but forwards to findInstancesByFlow
	 * instead.
	 */
	@Override
	public Collection<FlowInstanceDataDTO> findInstancesByFlow(
			WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		return this.getWorklistBusiness().findInstancesByFlow(workListSearchTemplateDTO);
	}

	/**
	 * Takes several flow ids at once and returns their activities in one collection.
	 */
	@Override
	public Collection<ActivityDTO> findActivitiesByFlow(
			Collection<Long> flowIds) throws WorkflowException {
		return this.getWorklistBusiness().findActivitiesByFlow(flowIds);
	}

	@Override
	public Collection<FlowDTO> findFlowCreators(String userId)
			throws WorkflowException {
		return this.getWorklistBusiness().findFlowCreators(userId);
	}

	/**
	 * The result is a Boolean wrapper, so using it directly in a condition throws
	 * NullPointerException if null comes back.
	 */
	@Override
	public Boolean transitionHasTracing(Long transitionId) throws WorkflowException
	{
		return this.getWorklistBusiness().transitionHasTracing(transitionId);
	}
	
	/**
	 * Plural form that takes a collection of transition ids but still yields a single Boolean for
	 * the whole collection.
	 */
	@Override
	public Boolean transitionsHasTracing(Collection<Long> transitionIds) throws WorkflowException
	{
		return this.getWorklistBusiness().transitionsHasTracing(transitionIds);
	}	

	/**
	 * Keyed by a WorkItemID, rather than the company id and Long pair that findWorkItemById uses.
	 */
	@Override
	public WorkItemDTO findWorkItemWithDataKeyValueById(WorkItemID workItemID)
			throws WorkflowException {
		return this.getWorklistBusiness().findWorkItemWithDataKeyValueById(workItemID);
	}

	@Override
	public Collection<FlowDataDTO> findFlowsforMonitor(String userId)
			throws WorkflowException {
		return this.getWorklistBusiness().findFlowsforMonitor(userId);
	}

	/**
	 * processCode and flowId are passed together, and the result is a collection of
	 * TracingFeedRateDTO.
	 */
	@Override
	public Collection<TracingFeedRateDTO> findTracingsToCalculate(
			String processCode, Long flowId) throws WorkflowException {
		return this.getWorklistBusiness().findTracingsToCalculate(processCode, flowId);
	}

	@Override
	public Collection<FlowDTO> findParentFlowsByIds(
			Collection<Long> flowIds) throws WorkflowException {
		return this.getWorklistBusiness().findParentFlowsByIds(flowIds);
	}
	
	/**
	 * The order here is processCode then flowId, as in findTracingsToCalculate, whereas
	 * findDataKeyByProcessCodeAndLabel takes flowId first.
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItemsByProcessCode(String processCode, Long flowId) throws WorkflowException {
		return this.getWorklistBusiness().findWorkItemsByProcessCode(processCode, flowId);
	}

	/**
	 * comparatorAll is a Boolean wrapper forwarded as is. The result is a single ParticipantDTO,
	 * unlike most participant lookups here, which return collections.
	 */
	@Override
	public ParticipantDTO findParticipantByDetailRelationCodeAndUserId(
			Collection<DetailRelationCodeDTO> relationCodesDetails,
			Boolean comparatorAll, Integer companyId, String userId) throws WorkflowException {
		return this.worklistBusiness.findParticipantByDetailRelationCodeAndUserId(relationCodesDetails, comparatorAll, companyId, userId);
	}
	
	/**
	 * Takes the same relation code details and comparatorAll flag as the method above, without a
	 * user id, and returns a single hierarchy DTO.
	 */
	@Override
	public ParticipantHierarchyDTO findParticipantHierarchyByDetailRelationCode(
			Collection<DetailRelationCodeDTO> relationCodesDetails,
			Boolean comparatorAll, Integer companyId) throws WorkflowException {
		return this.worklistBusiness.findParticipantHierarchyByDetailRelationCode(relationCodesDetails, comparatorAll, companyId); 
	}
	
	@Override
	public Collection<FlowDTO> findSavedDraftFlows(WorkListSearchTemplateDTO worklistSearchTemplate) throws WorkflowException{
		return this.worklistBusiness.findSavedDraftFlows(worklistSearchTemplate);
	}

	/**
	 * Like findFlowsforMonitor it takes only a user id, but it returns FlowDTO entries where that
	 * method returns FlowDataDTO.
	 */
	@Override
	public Collection<FlowDTO> findMonitorDataForUser(String userId) throws WorkflowException {
		return this.worklistBusiness.findMonitorDataForUser(userId);
	}
	
	/**
	 * Passes the whole instance to updateFlowInstanceDTO. The next method also passes an array of
	 * property names.
	 */
	@Override	
	public void transUpdateFlowInstanceDTO(FlowInstanceDTO flowInstanceDTO) throws WorkflowException{
		this.worklistBusiness.updateFlowInstanceDTO(flowInstanceDTO);
	}

	@Override	
	public void transUpdateFlowInstanceDTOProperties(FlowInstanceDTO flowInstanceDTO, String[] properties) throws WorkflowException{
		this.worklistBusiness.updateFlowInstanceDTOProperties(flowInstanceDTO, properties);
	}	
	
	/**
	 * Takes only folder ids, unlike transRemoveFlowInstancesOfFolder, which also names the
	 * instances. The int comes back from removeFlowInstancesOfFolders.
	 */
	@Override
	public int transRemoveFlowInstancesOfFolders(Collection<Long> folderIds)  throws WorkflowException {
		return this.worklistBusiness.removeFlowInstancesOfFolders(folderIds);
	}
	
	@Override
	public Collection<FlowDTO> findFlowsByUserId(String userId) throws WorkflowException {
		return this.worklistBusiness.findFlowsByUserId(userId);
	}
	
	/**
	 * Returns FlowInstanceDTO entries, whereas findWorkItemComment returns WorkItemDTO.
	 * notInWorkItemIds is forwarded as a collection of Long ids.
	 */
	@Override
	public Collection<FlowInstanceDTO> findWorkItemsComment(Integer companyId, Long ownerParticipantId,
			Collection<String> processCodes, Collection<Long> notInWorkItemIds) throws WorkflowException {
		return this.worklistBusiness.findWorkItemsComment(companyId, ownerParticipantId, processCodes, notInWorkItemIds);		
	}
	
	/**
	 * Folder ids come first and work item ids second, the order in which removeWorkItemsOfFolders
	 * receives them. The int is returned unchanged.
	 */
	@Override	
	public int transRemoveWorkItemsOfFolders(Collection<Long> folderIds, Collection<Long> workItemIds) throws WorkflowException{
		return this.worklistBusiness.removeWorkItemsOfFolders(folderIds, workItemIds);
	}	
}
