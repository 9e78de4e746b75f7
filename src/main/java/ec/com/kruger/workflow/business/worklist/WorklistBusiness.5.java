package ec.com.kruger.workflow.business.worklist;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowComments;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.CommentsDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.EventListDTO;
import ec.com.kruger.workflow.dto.ExcludedTransitionDTO;
import ec.com.kruger.workflow.dto.FlowAccessDTO;
import ec.com.kruger.workflow.dto.FlowDataDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.UserFlowInformationDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.FlowDataID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.ParticipantID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.IFolderGestor;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.framework.util.dto.FolderDto;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The Class WorklistBusiness. Implementation of IWorklistBusiness.
 * 
 * 
 * @see ec.com.kruger.workflow.business.worklist.IWorklistBusiness
 */
public class WorklistBusiness implements IWorklistBusiness {

	/** The worklist persistence. */
	private IWorklistPersistence worklistPersistence;

	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

	
	/** The folder gestor. */
	private IFolderGestor folderGestor;

	
	@Override
	public Map<String, DataKeyValueDTO> addDataKeyValues(WorkItemDTO workItem,
			Collection<DataKeyValueDTO> dataKeyValues, String userId) throws WorkflowException {
		/* Busco el max dataKeyId existente en el DTO y le sumo a uno
		 */
		Collection<DataKeyValueDTO> dataKeys = ColeccionesUtil.sort(workItem.getDataKeyValuesMap().values(), 2, new String[]{"id.dataKeyValueId"});
		// The next id is one more than the id of the first element after sorting, so for existing
		// ids 1, 2 and 5 and a sort that puts 5 first, new values start at 6. The work item needs
		// at least one existing value, because next() on an empty collection throws
		// NoSuchElementException.
		return createDataKeyValues(workItem.getId(), dataKeyValues, Integer.valueOf(dataKeys.iterator().next().getId().getDataKeyValueId().intValue()+1), userId);
	}

	
	@Override
	public void updateDataKeyValues(Collection<DataKeyValueDTO> dataKeyValues, String userId) throws WorkflowException {
		
		for (DataKeyValueDTO dataKeyValue: dataKeyValues) {
			// Values with a null id or any null key part are skipped without an error. All others
			// get the given user id before the update.
			if (dataKeyValue != null && dataKeyValue.getId() != null && dataKeyValue.getId().getCompanyId() != null &&
				dataKeyValue.getId().getWorkItemId() != null && dataKeyValue.getId().getDataKeyValueId() != null) {
				dataKeyValue.setUserId(userId);
				worklistPersistence.updateDataKeyValue(dataKeyValue);
			}
		}
	}


	@Override
	public ExcludedTransitionDTO findExcludedTransition(ExcludedTransitionDTO searchTemplate) throws WorkflowException {

		return worklistPersistence.findExcludedTransition(searchTemplate);
	}


	@Override
	public Boolean existsParticipantHierarchyLevel(ParticipantHierarchyID participantHierarchyID, int level) throws WorkflowException {

		return worklistPersistence.existsParticipantHierarchyLevel(participantHierarchyID, level);
	}


	@Override
	public Collection<EventListDTO> findEventList(EventListDTO searchTemplate) throws WorkflowException {

		return worklistPersistence.findEventList(searchTemplate);
	}


	@Override
	public UserFlowInformationDTO findUserFlowInformation(Integer companyId, String userId, String userRoleTypeId, FlowStatus flowStatus, Long accessTypeValueId,
			Collection<String> userRoleIds) throws WorkflowException {
		try {
			// This overload passes no search template and no flow type filter.
			return findUserFlowInformation(companyId, userId, userRoleTypeId, flowStatus, null, null, accessTypeValueId, userRoleIds);			
		}
		catch (WorkflowException w) {
			// The error is logged and then rethrown unchanged, so callers still receive the same
			// WorkflowException.
			WorkflowLogger.LOG.error(w.getMessage());
			throw w;	
		}
	}

	@Override
	public UserFlowInformationDTO findUserFlowInformation(Integer companyId, String userId, String userRoleTypeId, FlowStatus flowStatus,
			WorkListSearchTemplateDTO workListSearchTemplateDTO, Collection<Long> flowTypeValueIds, Long accessTypeValueId,
			Collection<String> userRoleIds) throws WorkflowException {
		UserFlowInformationDTO userFlowInformation = null;
		Collection<ActivityFlowDataDTO> flows = null;
		List<FlowDataDTO> flowsData = null;
		Collection<CatalogValueDTO> catalogValues = null;
		CatalogValueDTO catalogValueSearchTemplate = null;
		WorkListSearchTemplateDTO searchTemplate = null;
		FlowDataDTO currentFlowData = null;
		try{
			/* Busco los flujos a los que tiene acceso el usuario */
			flows = getWorklistPersistence().findFlowsByUser(companyId, userId, accessTypeValueId, userRoleIds);
			// A user with no accessible flows gets USER_WITHOUT_FLOWS instead of an empty result.
			// None of the later lookups run in that case.
			if (CollectionUtils.isEmpty(flows))
				/* El usuario no tiene flujos */
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.USER_WITHOUT_FLOWS));
			
			WorkflowLogger.LOG.info("2!!compania: {} ", companyId);
			long inicio = System.currentTimeMillis();
			WorkflowLogger.LOG.info("INICIO:");
			/* Busco la información de los flujos a los que tiene acceso el usuario */
			flowsData = (List<FlowDataDTO>)findFlowsDataByUser(companyId, userId, accessTypeValueId, userRoleIds);
			WorkflowLogger.LOG.info("fin: {}", System.currentTimeMillis()-inicio);
			/* Para saber si algún flujo al que el usuario tiene acceso, no tiene información aún.
			 * Se crea una entrada vacía del mismo.
			 */
			GetInvokerTransformer flowIdTransformer = new GetInvokerTransformer("id.flowId");
			int position = 0;
			for (ActivityFlowDataDTO currentFlow: flows){
				// A flow counts as having data when some element's id.flowId equals this flow's
				// id. Only flows with no match get a zero-count placeholder, so no flow is listed
				// twice.
				if (CollectionUtils.find(flowsData, PredicateUtils.transformedPredicate(flowIdTransformer, PredicateUtils.equalPredicate(currentFlow.getId().getFlowId()))) == null){
					currentFlowData = new FlowDataDTO();
					currentFlowData.setId(new FlowDataID());
					currentFlowData.getId().setCompanyId(currentFlow.getId().getCompanyId());
					currentFlowData.getId().setFlowId(currentFlow.getId().getFlowId());
					currentFlowData.setName(currentFlow.getName());
					currentFlowData.setDescription(currentFlow.getDescription());
					currentFlowData.setShortName(currentFlow.getShortName());
					currentFlowData.setFlowParentId(currentFlow.getFlowParentId());
					currentFlowData.setIsManageableWorklist(currentFlow.getIsManageableWorklist());
					currentFlowData.setWorkItemsCount(0L);
					// Placeholders go in at increasing positions from 0, so they lead the list in
					// the order of the accessible flows, ahead of the flows that already had data.
					// If flows A and C lack data and B has it, the result is A, C, B.
					flowsData.add(position, currentFlowData);
					position++;
				}
			}
			
			userFlowInformation = new UserFlowInformationDTO();
			userFlowInformation.setFlowsData(flowsData);
			

			// The built search template keeps only the user, role type, company and start date
			// range from the given template. It is not used further in this method.
			if (workListSearchTemplateDTO != null) {
				searchTemplate = new WorkListSearchTemplateDTO();
				searchTemplate.setAuthorizedUserId(userId);
				searchTemplate.setAuthorizedUserRolType(userRoleTypeId);
				searchTemplate.setCompanyId(companyId);
				searchTemplate.setActivityStartDateRangeValues(workListSearchTemplateDTO.getActivityStartDateRangeValues());
			}
			
			catalogValueSearchTemplate = new CatalogValueDTO();
			catalogValueSearchTemplate.getId().setCompanyId(companyId);
			catalogValueSearchTemplate.setCatalogTypeId(WorkflowWorkItemType.CATALOG_TYPE);
			catalogValueSearchTemplate.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());

			catalogValues = workflowAdministratorBusiness.findCatalogValue(catalogValueSearchTemplate);
			// With no active catalog values the work item type map is left unset, not empty.
			if (catalogValues != null && !catalogValues.isEmpty()) {
				userFlowInformation.setUserWorkItemTypes(new HashMap<Long, CatalogValueDTO>(catalogValues.size()));
				for (CatalogValueDTO currentWorkItemType: catalogValues)
					userFlowInformation.getUserWorkItemTypes().put(currentWorkItemType.getId().getCatalogValueId(), currentWorkItemType);
			}
			userFlowInformation.setComments(new CommentsDTO());
			// Only comments of type NEW are counted, across all flows and work items for this
			// user.
			userFlowInformation.getComments().setNewCommentsCount(getCommentsBusiness().countComments(companyId, null, userId, null, null, null, 
																								      WorkflowComments.WorkflowCommentsType.NEW));
			
			
			userFlowInformation.setUserFolders(folderGestor.findFolderStructureByUser(companyId, userId, FrameworkMessages.getString("framework.status.active"), true, true, false));
			userFlowInformation.setOpenFolders(findFoldersSelectedByDefault(companyId, userId));
			userFlowInformation.setAccessFlows(findActivitiesFlowsDataByUser(companyId, userId, WorkflowActivityType.WORKFLOW_START_EVENT));
			userFlowInformation.setWorkItemTypeValuesDefaultIds(new HashMap<Long, Long>());
			// Both maps link each type id to itself. The default and history views cover the same
			// seven types.
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.NORMAL, WorkflowWorkItemType.NORMAL);
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.HIDDEN, WorkflowWorkItemType.HIDDEN);
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.ALERT, WorkflowWorkItemType.ALERT);
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.EXPIRED, WorkflowWorkItemType.EXPIRED);
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.READ, WorkflowWorkItemType.READ);
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.READ_HIDDEN, WorkflowWorkItemType.READ_HIDDEN);
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.ERROR, WorkflowWorkItemType.ERROR);
			
			userFlowInformation.setWorkItemTypeValuesHistorialIds(new HashMap<Long, Long>());
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.NORMAL, WorkflowWorkItemType.NORMAL);
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.HIDDEN, WorkflowWorkItemType.HIDDEN);
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.ALERT, WorkflowWorkItemType.ALERT);
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.EXPIRED, WorkflowWorkItemType.EXPIRED);
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.READ, WorkflowWorkItemType.READ);
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.READ_HIDDEN, WorkflowWorkItemType.READ_HIDDEN);
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.ERROR, WorkflowWorkItemType.ERROR);

			userFlowInformation.setWorkflowActivityTypeHistorialIds(new Long[]{WorkflowActivityType.WORKFLOW_START_EVENT, WorkflowActivityType.WORKFLOW_ACTIVITY,
																			   WorkflowActivityType.WORKFLOW_SEND_EMAIL, WorkflowActivityType.WORKFLOW_END_EVENT,
																			   WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY, WorkflowActivityType.WORKLFOW_DYNAMIC_DECISION,
																			   WorkflowActivityType.WORKFLOW_AUTOMATIC_DECISION, WorkflowActivityType.WORKFLOW_START_WH_EVENT,
																			   WorkflowActivityType.WORKFLOW_WAITING_CLOSING});
			// The split set holds the same types as the default map except EXPIRED.
			userFlowInformation.setWorkItemTypeValuesForSplitIds(new Long[]{WorkflowWorkItemType.NORMAL, WorkflowWorkItemType.HIDDEN, WorkflowWorkItemType.ALERT,
																				WorkflowWorkItemType.READ, WorkflowWorkItemType.READ_HIDDEN,
                                                                                    WorkflowWorkItemType.ERROR});
		}
		catch (WorkflowException w) {
			WorkflowLogger.LOG.error(w.getMessage());
			throw w;	
		}		
		finally {
			// Clearing the locals happens after the result is built and does not affect the
			// returned object.
			flows = null;
			flowsData = null;
		}
		return userFlowInformation;
	}
	

	/**
	 * Find Flows AccessIds by flows Ids.
	 * 
	 * @param companyId Company Id.
	 * @param flowsIds List of flows identifiers.
	 * @return AccessIds for these flows.
	 * @throws WorkflowException Exception.
	 */
	private Collection<Long> findFlowAccessIdsByFlows(Integer companyId, Collection<Long> flowsIds) throws WorkflowException{
		FlowAccessDTO searchTemplate = null;
		try {
			searchTemplate = new FlowAccessDTO();
			searchTemplate.getId().setCompanyId(companyId);
			CriteriaSearch inFlows = new CriteriaSearch();
			// The flow ids go into one IN criterion. A null collection fails here and comes out
			// wrapped in a WorkflowException.
			inFlows.addCriteriaSearchParameter(new CriteriaSearchParameter("id.flowId", ComparatorTypeEnum.IN_COMPARATOR, flowsIds.toArray(new Long[flowsIds.size()])));
			searchTemplate.setCriteriaSearch(inFlows);
			return getWorklistPersistence().findFlowAccessPropertyValue("id.flowAccess", searchTemplate);
		}
		catch (Exception e) {
			// Every exception, including a WorkflowException, is wrapped again.
			throw new WorkflowException(e);
		}
		finally {
			searchTemplate = null;
		}
	}
	
	/**
	 * Find folders selected by default to apply to workflow filters.
	 * 
	 * @param companyId Company Id.
	 * @param userId User Id.
	 * @return Default selected folders data.
	 * @throws FrameworkException Exception.
	 */
	private Collection<FolderDto> findFoldersSelectedByDefault(Integer companyId, String userId) throws FrameworkException {
		FolderDto searchTemplate = null;
		searchTemplate = new FolderDto();
		// Only active folders that are marked as selected by default are returned.
		searchTemplate.setIsSelectedByDefault(Boolean.TRUE);
		searchTemplate.setStatus(FrameworkMessages.getString("framework.status.active"));
		return folderGestor.findFolderByFolderStructure(companyId, userId, searchTemplate);
	}


	@Override
	public Collection<String> findTransitionsNamesByFlows(Integer companyId,
			Collection<Long> flowIds, boolean obtainDistinctTransitionNames,
			WorkflowStatusValue workflowStatusValue) throws WorkflowException {
		return findTransitionsNamesByFlows(companyId, flowIds, obtainDistinctTransitionNames, workflowStatusValue);
	}


	@Override
	public ParticipantDTO findParticipantByID(ParticipantID participantID) throws WorkflowException {

		return worklistPersistence.findParticipantByID(participantID);
	}


	@Override
	public WorkItemDTO findWorkItemByID(WorkItemID workItemID) throws WorkflowException {

		return worklistPersistence.findWorkItemByID(workItemID);
	}


	@Override
	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(SwimLaneID swimLaneID, Collection<String> excludedUsersIds, String relationCode) throws WorkflowException {

		return worklistPersistence.findParticipantHierarchyLevel(swimLaneID, excludedUsersIds, relationCode);
	}

	@Override
	public Collection<ParticipantDTO> findParticipants(SwimLaneID swimLaneID, Collection<String> excludedUsersIds, String relationCode, WorkItemID currentWorkItemID, Long workItemTypeValueId) throws WorkflowException {
		Collection<ParticipantHierarchyLevelDTO> participantHierarchyLevels = null;

		Map<String, ParticipantDTO> participants = null;
		Map<Long, ParticipantDTO> participantsIds = null;
		WorkItemDTO workItemSearchTemplate = null;
		Collection<Long> assignedParticipantsIds = null;

		participantHierarchyLevels = worklistPersistence.findParticipantHierarchyLevel(swimLaneID, excludedUsersIds, relationCode);
		if (!participantHierarchyLevels.isEmpty()) {
			participants = new HashMap<String, ParticipantDTO>();
			// The id map is built only when a work item is given. Assignment flags are looked up
			// against that work item's related items.
			if (currentWorkItemID != null && currentWorkItemID.getWorkItemId() != null && currentWorkItemID.getCompanyId() != null)
				participantsIds = new HashMap<Long, ParticipantDTO>();
			for (ParticipantHierarchyLevelDTO currentLevel: participantHierarchyLevels)
				for (ParticipantDTO currentParticipant: currentLevel.getGroup().getParticipants())
					if (!participants.containsKey(currentParticipant.getParticipantUserId())) {
						// The first level that lists a user decides that user's hierarchy level.
						// Later levels with the same user id are skipped, so each user appears
						// once.
						currentParticipant.setCurrentParticipantHierarchyLevelID(currentLevel.getId());
						participants.put(currentParticipant.getParticipantUserId(), currentParticipant);
						if (currentWorkItemID != null && currentWorkItemID.getWorkItemId() != null && currentWorkItemID.getCompanyId() != null)
							participantsIds.put(currentParticipant.getId().getParticipantId(), currentParticipant);
					}
				
			if (currentWorkItemID != null && currentWorkItemID.getWorkItemId() != null && currentWorkItemID.getCompanyId() != null) {
				workItemSearchTemplate = new WorkItemDTO();
				workItemSearchTemplate.getId().setCompanyId(currentWorkItemID.getCompanyId());
				workItemSearchTemplate.setRelatedWorkItemId(currentWorkItemID.getWorkItemId());
				// participantsIds exists only when the work item id has both a work item id and a
				// company id. This block uses the same three checks, so the map is never null
				// here.
				workItemSearchTemplate.setOwnersParticipansIds(participantsIds.keySet());
				workItemSearchTemplate.setWorkItemTypeValueId(workItemTypeValueId);
				assignedParticipantsIds = findWorkItemPropertyValue("ownerParticipantId", workItemSearchTemplate);
				if (assignedParticipantsIds != null && !assignedParticipantsIds.isEmpty())
					for (Long currentAssignedParticipantId: assignedParticipantsIds)
						if (participantsIds.containsKey(currentAssignedParticipantId))
							participantsIds.get(currentAssignedParticipantId).setHasAssigned(Boolean.TRUE);
			}
			// The result is a new sorted collection of the unique participants, ordered by
			// participantUser.userCompleteName.
			return ColeccionesUtil.sort(participants.values(), 1, new String[]{"participantUser.userCompleteName"});
		}
		// Null, not an empty collection, is returned when no hierarchy level matches, so callers
		// must check for null.
		return null;
	}

	
	
	@Override
	public Collection<ParticipantDTO> findParticipants(SwimLaneID swimLaneID, String currentUserId, String relationCode, WorkItemID currentWorkItemID, Long workItemTypeValueId) throws WorkflowException {
		Collection<String> excludedUsersIds = null;
		if (StringUtils.isNotBlank(currentUserId)) {
			excludedUsersIds = new ArrayList<String>(1);
			excludedUsersIds.add(currentUserId);
		}
		// A blank or null current user excludes nobody; otherwise only that user is excluded.
		return findParticipants(swimLaneID, excludedUsersIds, relationCode, currentWorkItemID, workItemTypeValueId);
	}
}
