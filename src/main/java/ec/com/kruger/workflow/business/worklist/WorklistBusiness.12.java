package ec.com.kruger.workflow.business.worklist;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.workflow.business.IParticipantBusiness;
import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.ProcessContextFilter;
import ec.com.kruger.workflow.business.message.IWorkflowMessageBusiness;
import ec.com.kruger.workflow.commons.constant.FlowTypes;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.WorkflowHistoricConverterUtil;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricWorkItemID;
import ec.com.kruger.workflow.dto.id.DataKeyValueID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemH;
import ec.com.kruger.workflow.persistence.worklist.IWorkItemPersistence;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.smx.framework.security.dto.UserDto;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class WorklistBusiness implements IWorklistBusiness {

	private IWorklistPersistence worklistPersistence;
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;
	private IWorkflowMessageBusiness workflowMessageBusiness;
	private IParticipantBusiness participantBusiness;
	private IWorkItemPersistence workItemPersistence;
	private IWorkItemBusiness workItemBusiness;

	@Override
	public WorkItemDTO findHistoricWorkItemById(Integer companyId, Long workItemId)
			throws WorkflowException {
		HistoricWorkItemID historicWorkItemID = null;
		historicWorkItemID = new HistoricWorkItemID();
		historicWorkItemID.setCompanyId(companyId);
		historicWorkItemID.setWorkItemId((workItemId));
		// Returns null when no historic item exists. Null ids are rejected with a
		// WorkflowException by the overload.
		HistoricWorkItemDTO historic = findHistoricWorkItemById(historicWorkItemID);
		if (historic != null) {
			return WorkflowHistoricConverterUtil.getInstance().convertHisToWorkItemDTO(historic);
		}
		return null;
	}

	public HistoricWorkItemDTO findHistoricWorkItemById(HistoricWorkItemID workItemID)
			throws WorkflowException {
		if (workItemID == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"el ID no puede ser nulo");
		}
		if (workItemID.getCompanyId() == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"la compa\ufffdia no puede ser nula");
		}
		if (workItemID.getWorkItemId() == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"el id del workItem no puede ser nulo");
		}
		HistoricWorkItemDTO searchTemplate = null;
		Collection<HistoricWorkItemDTO> workItems = null;
		searchTemplate = new HistoricWorkItemDTO();
		searchTemplate.getId().setCompanyId(workItemID.getCompanyId());
		searchTemplate.getId().setWorkItemId(workItemID.getWorkItemId());

		workItems = workItemPersistence.findHistoricWorkItem(searchTemplate);

		// Only the first match is returned; any others are ignored. A null result from persistence
		// would throw here.
		if (!workItems.isEmpty()) {
			searchTemplate = null;
			return workItems.iterator().next();
		}
		return null;
	}

	@Override
	public int removeFlowInstancesOfFolders(Collection<Long> folderIds) throws WorkflowException {
		if (folderIds == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"La coleccion de ids de folders no puede ser nula");
		}
		// An empty collection is rejected like a null one, with the same message, so the delete
		// always receives at least one id.
		if (folderIds.isEmpty()) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"La coleccion de ids de folders no puede ser nula");
		}
		return worklistPersistence.deleteFlowInstancesOfFolders(folderIds);
	}

	@Override
	public FlowDTO findHistoricFlowStructure(Integer companyId, Long flowId, String processCode,
			Long workItemId, boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException {
		if (flowId == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"el flowId no puede ser nulo");
		}
		if (processCode == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"el processCode no puede ser nulo");
		}
		FlowDTO flowStructure = null;
		Collection<FlowDTO> flows = null;
		// The historic work item must exist, because getWasLast() is read from it without a null
		// check. When workItemId is null the lookup still runs with a null id.
		HistoricWorkItemDTO workItemDTO = worklistPersistence.findHistoricWorkItemByID(
				new  HistoricWorkItemID(companyId, workItemId));
		ProcessContextFilter processContextFilter = new ProcessContextFilter(flowId, processCode,
				workItemId, workItemDTO.getWasLast());
		flows = worklistPersistence.findHistoricFlowStructure(companyId, processContextFilter,
				obtainOnlyNotFinalizedWorkItem);
		if (CollectionUtils.isNotEmpty(flows)) {
			HistoricWorkItemID currentWorkItemID;
			// Without a work item id, the message is taken from the first work item of the first
			// instance of the first flow found. This assumes each of these collections is
			// non-empty.
			if (workItemId == null) {
				currentWorkItemID = flows.iterator().next().getHistoricFlowInstances().iterator()
						.next().getWorklist().iterator().next().getId();
			} else {
				currentWorkItemID = new HistoricWorkItemID();
				currentWorkItemID.setCompanyId(companyId);
				currentWorkItemID.setWorkItemId(workItemId);
			}
			// Only the first flow is returned, even when the query yields several.
			flowStructure = flows.iterator().next();
			flowStructure.setMessage(workflowMessageBusiness.findMessage(currentWorkItemID));
			WorkflowLogger.LOG.info("flujos encontrados__mensaje: {}", flowStructure.getMessage());
			return flowStructure;
		}

		return null;
	}

	@Override
	public Collection<WorkItemDTO> copyReadNotificationParticipantsGroup(IProcessContext processContext,
			IProcessContext previousProcessContext, Long groupId) throws WorkflowException {
		WorkItemDTO searchWorkitem = null;
		TransitionDTO searchTransition = null;
		ActivityDTO searchActivity = null;
		Map<String, Long> participantUserIds = null;
		Collection<WorkItemDTO> auxWorkitems = null;
		Collection<WorkItemDTO> workItemsReturn = null;
		try{
			if (groupId != null) {
				// Obtengo los participantes parametrizados como grupo
				participantUserIds = participantBusiness.findParticipantByGroupIdAndProcess(groupId,
								processContext.getCurrentWorkItem().getProcessCode());
				if (MapUtils.isNotEmpty(participantUserIds)) {
					// creo el filtro para obtener los workitems a copiar las notificaciones
					searchWorkitem = new WorkItemDTO();
					searchTransition = new TransitionDTO();
					searchActivity = new ActivityDTO();
					searchActivity
							.addCriteriaSearchParameter(
									"activityTypeValueId",
									ComparatorTypeEnum.IN_COMPARATOR,
									new Long[] { Long.valueOf(WorkflowActivityType.WORKFLOW_ACTIVITY),
											Long.valueOf(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY) });
					// Without a previous activity no activity id is set, so the search matches any
					// activity of the two listed types.
					if (processContext.getPreviousActivity() != null) {
						//En flujo avanzado con usuarios preconfigurados se toma la actividad del contexto anterior
						if (processContext.getCurrentFlow().getFlowTypeValueId().equals(FlowTypes.FLUJO_AVANZADO) &&
								processContext.getPreviousActivity().getActivityTypeValueId().equals(
								WorkflowActivityType.WORKFLOW_OR_JOIN_PRECONFIGURED_USERS)) {
							searchActivity
							.getId()
							.setActivityId(
									previousProcessContext.getCurrentActivity().getId()
									.getActivityId());
						} else {
							searchActivity
							.getId()
							.setActivityId(
									processContext.getPreviousActivity().getId()
											.getActivityId());
						}
					}
					searchTransition.setActivityTo(searchActivity);
					searchWorkitem.setTransition(searchTransition);
					searchWorkitem.setOwnerParticipant(new ParticipantDTO());
					searchWorkitem.setProcessCode(processContext.getCurrentWorkItem().getProcessCode());
					// Only items not yet finished (no activityEndDate) are candidates.
					searchWorkitem.isNull("activityEndDate");
					// The IN value wraps the whole collection of participant ids in a one-element
					// array.
					searchWorkitem.addCriteriaSearchParameter("ownerParticipantId",
							ComparatorTypeEnum.IN_COMPARATOR, new Collection[] { participantUserIds.values() });
					searchWorkitem.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
					auxWorkitems = findWorkItem(searchWorkitem);

					workItemsReturn = new ArrayList<WorkItemDTO>();
					IProcessContext processContextClone;
					// One clone of the context per matching work item, with the current work item
					// cloned too. The owner, data keys and end date set below then change only the
					// copy and not the caller's processContext.
					for(WorkItemDTO currentWorkitem: auxWorkitems){
						processContextClone = processContext.clone();
						processContextClone.setCurrentWorkItem(processContextClone.getCurrentWorkItem().clone());

						processContextClone.getCurrentWorkItem().setOwnerParticipantId(currentWorkitem.getOwnerParticipantId());
						if (previousProcessContext != null) {
							// In an advanced flow the matched item stays open and is returned to
							// the caller, and the copy takes the data keys and time value of the
							// previous context. In any other flow the matched item is finalized
							// here and is not returned.
							if (processContext.getCurrentFlow().getFlowTypeValueId().equals(FlowTypes.FLUJO_AVANZADO)) {
								//Si el flujo es avanzado se deben tomar los valores anteriores.
								Map<String, DataKeyValueDTO> datakeys = previousProcessContext.getCurrentWorkItem().getDataKeyValuesMap();
								// Null label, hasAction and isVisibleInManageTaskDescription
								// become "IND", false and false. These entries are changed in
								// place inside previousProcessContext, whose map is then shared
								// with the clone.
								for (DataKeyValueDTO dataKey:datakeys.values()) {
									if (dataKey.getLabel() == null) {
										dataKey.setLabel("IND");
									}
									if(dataKey.getHasAction() == null) {
										dataKey.setHasAction(false);
									}
									if (dataKey.getIsVisibleInManageTaskDescription() == null) {
										dataKey.setIsVisibleInManageTaskDescription(false);
									}
								}
								processContextClone.getCurrentWorkItem().setDataKeyValuesMap(previousProcessContext.getCurrentWorkItem().getDataKeyValuesMap());
								processContextClone.getCurrentWorkItem().setTimeValue(previousProcessContext.getCurrentWorkItem().getTimeValue());
								// ADD WORKITEM ONLY SHOULD TO ADVANCED FLOW
								workItemsReturn.add(currentWorkitem);
							} else
								workItemBusiness.finalizeWorkItem(currentWorkitem, processContext.getCurrentUser().getUserId(),null, true);
						}
						// The copy is always created open, even when the cloned work item was
						// already finished.
						processContextClone.getCurrentWorkItem().setActivityEndDate(null);
						// Each matched item yields a READ-type work item that reuses the matched
						// item's transition and owner user, followed by its data key values for
						// that user.
						createDataKeyValues(createWorkItemFromCopy(processContextClone.getCurrentWorkItem(), currentWorkitem.getTransitionId(),
								Long.valueOf(WorkflowWorkItemType.READ), currentWorkitem.getOwnerParticipant().getParticipantUserId()).getId(),
								processContextClone.getCurrentWorkItem().getDataKeyValues(), currentWorkitem.getOwnerParticipant().getParticipantUserId());
					}
				}
			}
			// Runs whether or not groupId is null. In a NORMAL flow, exactly one open NORMAL work
			// item for the process code means it is the last one, so that item and the flow
			// instance are finalized together. With zero or several open items nothing is closed.
			if (processContext.getCurrentFlow().getFlowTypeValueId().equals(FlowTypes.NORMAL)) {
				searchWorkitem = new WorkItemDTO();
				searchWorkitem.setProcessCode(processContext.getCurrentWorkItem().getProcessCode());
				searchWorkitem.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
				searchWorkitem.isNull("activityEndDate");
				auxWorkitems = findWorkItem(searchWorkitem);
				if (auxWorkitems != null && auxWorkitems.size() == 1) {
					//Finalizo la instancia del participante, y la del flujo
					workItemBusiness.finalizeWorkItem(auxWorkitems.iterator().next(), processContext.getCurrentUser().getUserId(),null, true);
					finalizeFlowInstance(processContext.getCurrentFlowInstance(),
							processContext.getCurrentWorkItem(),
							processContext.getCurrentParticipant(),
							processContext.getCurrentUser().getUserId());
				}
			}
			searchWorkitem = null;
			searchTransition = null;
			searchActivity = null;
			auxWorkitems = null;
			participantUserIds = null;
			// An empty result is returned as null, never as an empty collection. Every failure,
			// WorkflowException included, is wrapped again in a new WorkflowException.
			if (!CollectionUtils.isEmpty(workItemsReturn)) {
				return workItemsReturn;
			}
			return null;
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}

	@Override
	public void revokeParticipantAbsent(Integer companyId, Long participantAbsentId, String absentStartDate, String absentEndDate)
			throws WorkflowException {
		workflowAdministratorBusiness.revokeParticipantAbsent(companyId, participantAbsentId, absentStartDate, absentEndDate);
	}

	@Override
	public void updateWorkItemOwnerParticipant(Long absentParticipantId, Long replaceParticipantId, Long flowId)
			throws WorkflowException {
		workItemBusiness.updateWorkItemOwnerParticipant(absentParticipantId, replaceParticipantId, flowId);
	}

	@Override
	public ParticipantDTO findParticipantByUserId(Integer companyId, String userId) throws WorkflowException{
		return worklistPersistence.findParticipantByUserId(companyId, userId);
	}

	@Override
	public WorkItemDTO findWorkItemByWorkitemId(WorkItemID workItemID) throws WorkflowException {
		return worklistPersistence.findWorkItemByWorkitemId(workItemID);
	}

	@Override
	public Collection<FlowDTO> findFlowsByUserId(String userId) throws WorkflowException {
		return worklistPersistence.findFlowsByUserId(userId);
	}

	@Override
	public WorkItemDTO findWorkItemByWorkItemId(Integer companyId, Long workItemId) throws WorkflowException {
		return workItemBusiness.findWorkItemByWorkItemId(companyId, workItemId);
	}

	@Override
	public WorkItemDTO findWorkItemDataByWorkitemId(WorkItemID workItemID) throws WorkflowException {
		WorkItemDTO workItemDTO = null;
		Collection<WorkItemH.WorkItemDataH> workItemDataHs = worklistPersistence.findWorkItemDataByWorkitemId(workItemID);
		// Every row belongs to the same work item and differs only in its data key. The work item,
		// owner and user fields are therefore read from the first row only.
		if(workItemDataHs != null && !workItemDataHs.isEmpty()){
			workItemDTO = new WorkItemDTO();
			workItemDTO.setId(new WorkItemID());
			workItemDTO.getId().setCompanyId(workItemDataHs.iterator().next().getCompanyId());
			workItemDTO.getId().setWorkItemId(workItemDataHs.iterator().next().getWorkItemId());
			workItemDTO.setProcessCode(workItemDataHs.iterator().next().getProcessCode());
			workItemDTO.setActivityStartDate(workItemDataHs.iterator().next().getActivityStartDate());
			workItemDTO.setActivityEndDate(workItemDataHs.iterator().next().getActivityEndDate());
			workItemDTO.setActivityEndAssignedTime(workItemDataHs.iterator().next().getActivityEndAssignedTime());
			workItemDTO.setWorkItemTypeValueId(workItemDataHs.iterator().next().getWorkItemTypeValueId());
			workItemDTO.setFlowId(workItemDataHs.iterator().next().getFlowId());
			workItemDTO.setTimeValueId(workItemDataHs.iterator().next().getTimeValueId());
			workItemDTO.setDataKeyMessage(workItemDataHs.iterator().next().getDataKeyMessage());
			workItemDTO.setTransitionId(workItemDataHs.iterator().next().getTransitionId());
			workItemDTO.setIsOpen(workItemDataHs.iterator().next().getIsOpen());
			workItemDTO.setPreviousWorkItemId(workItemDataHs.iterator().next().getPreviousWorkItemId());

			UserDto userDto = new UserDto();
			userDto.setUserName(workItemDataHs.iterator().next().getUserName());
			userDto.setUserCompleteName(workItemDataHs.iterator().next().getUserCompleteName());
			userDto.setUserId(workItemDataHs.iterator().next().getUserId());

			ParticipantDTO participantDTO = new ParticipantDTO();
			participantDTO.setParticipantUser(userDto);
			workItemDTO.setOwnerParticipant(participantDTO);

			Map<String, DataKeyValueDTO> dataKeys = new HashMap<String, DataKeyValueDTO>();
			DataKeyValueDTO dataKeyValueDTO;
			for(WorkItemH.WorkItemDataH workItemDataH: workItemDataHs){
				dataKeyValueDTO = new DataKeyValueDTO();
				dataKeyValueDTO.setLabel(workItemDataH.getLabel());
				dataKeyValueDTO.setValue(workItemDataH.getValue());
				dataKeyValueDTO.setId(new DataKeyValueID());
				// The company id comes from the request ID, not from the row.
				dataKeyValueDTO.getId().setCompanyId(workItemID.getCompanyId());
				dataKeyValueDTO.getId().setDataKeyValueId(workItemDataH.getDataKeyValueId());
				dataKeyValueDTO.getId().setWorkItemId(workItemDataH.getWorkItemId());
				dataKeyValueDTO.setDataKeyType(workItemDataH.getDataKeyType());
				dataKeyValueDTO.setHasAction(workItemDataH.getHasAction());
				dataKeyValueDTO.setIsVisibleInManageTaskDescription(workItemDataH.getIsVisibleInManageTaskDescription());
				// Keyed by label, so a later row with the same label replaces an earlier one, and
				// rows with null labels share one null key.
				dataKeys.put(workItemDataH.getLabel(), dataKeyValueDTO);
			}
			workItemDTO.setDataKeyValuesMap(dataKeys);
		}
		// Null when no rows were found.
		return workItemDTO;
	}
}
