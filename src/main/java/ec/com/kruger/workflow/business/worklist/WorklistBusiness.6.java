package ec.com.kruger.workflow.business.worklist;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.message.IWorkflowMessageBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.WorkflowSequenceUtil;
import ec.com.kruger.workflow.commons.util.WorkflowTimeUtil;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.FlowInstanceFolderDTO;
import ec.com.kruger.workflow.dto.MessageInstanceDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemFolderDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.FlowInstanceFolderID;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.dto.id.WorkItemFolderID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.worklist.IWorkItemPersistence;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.util.dto.FolderDto;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.collections.CollectionUtils;

public class WorklistBusiness implements IWorklistBusiness {

	private IWorklistPersistence worklistPersistence;

	private IWorkflowMessageBusiness workflowMessageBusiness;

	private ISequenceDataBaseGestor sequenceGestor;

	private IWorkItemPersistence workItemPersistence;

	/**
	 * Builds a copy of the base work item for the given owner and type, then persists it. It
	 * carries over the base item's message instance and data key values, and optionally moves the
	 * base item's alerts onto the copy.
	 */
	@Override
	public WorkItemDTO buildWorkItem(WorkItemDTO baseWorkItem, String currentUserId, Long workItemTypeValueId,
			Long ownerParticipantId, Collection<DataKeyValueDTO> dataKeyValues, Boolean copyAlerts)
			throws WorkflowException {
		WorkItemDTO buildedWorkItem = null;
		MessageInstanceDTO baseMessageInstance = null;
		MessageInstanceDTO buildedMessageInstance = null;

		buildedWorkItem = new WorkItemDTO();
		buildedWorkItem.getId().setCompanyId(baseWorkItem.getId().getCompanyId());
		buildedWorkItem
				.getId()
				.setWorkItemId(
						WorkflowSequenceUtil.getInstance().getSequenceLong(this.sequenceGestor,
								WorkflowSequenceUtil.WORKITEM_SEQUENCE));
		buildedWorkItem.setFlowId(baseWorkItem.getFlowId());
		buildedWorkItem.setProcessCode(baseWorkItem.getProcessCode());
		buildedWorkItem.setTransitionId(baseWorkItem.getTransitionId());
		buildedWorkItem.setOwnerParticipantId(ownerParticipantId);
		buildedWorkItem.setIsVisible(Boolean.TRUE);
		buildedWorkItem.setTimeValueId(baseWorkItem.getTimeValueId());
		buildedWorkItem.setActivityStartDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());
		buildedWorkItem.setWorkItemTypeValueId(workItemTypeValueId);
		buildedWorkItem.setDataKeyMessage(baseWorkItem.getDataKeyMessage());
		buildedWorkItem.setWasLast(Boolean.FALSE);
		buildedWorkItem.setResponseWorkItemId(baseWorkItem.getResponseWorkItemId());
		buildedWorkItem.setPreviousWorkItemId(baseWorkItem.getPreviousWorkItemId());
		// Each new item starts as the first and last activity instance, with no end date and
		// closed.
		buildedWorkItem.setIsLastActivityInstance(Boolean.TRUE);
		buildedWorkItem.setActivityInstanceNumber(1);
		// The base item's id is kept as the related id, which is how the alert lookup below finds
		// what belonged to it.
		buildedWorkItem.setRelatedWorkItemId(baseWorkItem.getId().getWorkItemId());
		buildedWorkItem.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
		buildedWorkItem.setUserId(currentUserId);
		buildedWorkItem.setRelatedParticipantHierarchyLevelId(baseWorkItem.getRelatedParticipantHierarchyLevelId());
		buildedWorkItem.setIsOpen(Boolean.FALSE);
		buildedWorkItem.setIsMarked(Boolean.FALSE);
		buildedWorkItem.setHoldWorkitem(Boolean.FALSE);
		// The assigned end time is copied only when the base item has one; otherwise it stays
		// unset.
		if (baseWorkItem.getActivityEndAssignedTime() != null) {
			buildedWorkItem.setActivityEndAssignedTime(baseWorkItem.getActivityEndAssignedTime());
		}

		// The item is persisted before the message instance and data key values, which both
		// reference its new id.
		this.worklistPersistence.createWorkItem(buildedWorkItem);

		// A message instance is copied only when the base item has one. The copy gets a fresh
		// sequence id and points at the new work item.
		baseMessageInstance = this.workflowMessageBusiness.findMessageInstanceByWorkItem(baseWorkItem.getId());
		if (baseMessageInstance != null) {
			buildedMessageInstance = new MessageInstanceDTO();
			buildedMessageInstance.getId().setCompanyId(baseMessageInstance.getId().getCompanyId());
			buildedMessageInstance
					.getId()
					.setMessageInstanceId(
							WorkflowSequenceUtil.getInstance().getSequenceLong(this.sequenceGestor,
									WorkflowSequenceUtil.MESSAGE_INSTANCE_SEQUENCE));
			buildedMessageInstance.setSystemId(baseMessageInstance.getSystemId());
			buildedMessageInstance.setEventCode(baseMessageInstance.getEventCode());
			buildedMessageInstance.setBinnacleSequence(baseMessageInstance.getBinnacleSequence());
			buildedMessageInstance.setWorkItemId(buildedWorkItem.getId().getWorkItemId());
			buildedMessageInstance.setSubjectConfigurationDetailId(baseMessageInstance
					.getSubjectConfigurationDetailId());
			buildedMessageInstance.setUserId(currentUserId);

			this.workflowMessageBusiness.createMessageInstance(buildedMessageInstance);
		}

		// A null collection means the base item's data key values are copied. A non-null
		// collection, even an empty one, is used as given.
		if (dataKeyValues == null) {
			createDataKeyValues(buildedWorkItem.getId(), baseWorkItem.getDataKeyValues(), currentUserId);
		} else {
			createDataKeyValues(buildedWorkItem.getId(), dataKeyValues, currentUserId);
		}

		// copyAlerts is unboxed here, so it must not be null.
		if (copyAlerts) {
			WorkItemDTO alertTemplate = new WorkItemDTO();
			alertTemplate.setRelatedWorkItemId(baseWorkItem.getId().getWorkItemId());
			alertTemplate.setWorkItemTypeValueId(WorkflowWorkItemType.ALERT);
			alertTemplate.setActivityEndDate(null);
			// The alerts found are re-pointed from the base item to the new one, so afterwards
			// they no longer refer to the base item.
			Collection<WorkItemDTO> alerts = this.workItemPersistence.findWorkItem(alertTemplate);
			if (CollectionUtils.isNotEmpty(alerts)) {
				for (WorkItemDTO alert : alerts) {
					alert.setRelatedWorkItemId(buildedWorkItem.getId().getWorkItemId());
					this.workItemPersistence.updateWorkItem(alert);
				}
			}
		}
		return buildedWorkItem;
	}

	/**
	 * Creates and persists the initial work item of a flow instance, owned by the initiator. It
	 * has no transition, previous, response or related item.
	 */
	@Override
	public WorkItemDTO buildStartWorkItem(IProcessContext processContext) throws WorkflowException {
		WorkItemDTO buildedWorkItem = null;

		buildedWorkItem = new WorkItemDTO();
		buildedWorkItem.getId().setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
		buildedWorkItem
				.getId()
				.setWorkItemId(
						WorkflowSequenceUtil.getInstance().getSequenceLong(this.sequenceGestor,
								WorkflowSequenceUtil.WORKITEM_SEQUENCE));
		buildedWorkItem.setFlowId(processContext.getCurrentFlow().getId().getFlowId());
		buildedWorkItem.setProcessCode(processContext.getCurrentFlowInstance().getId().getProcessCode());
		buildedWorkItem.setTransitionId(null);
		buildedWorkItem.setOwnerParticipantId(processContext.getInitiatorParticipant().getId().getParticipantId());
		buildedWorkItem.setIsVisible(Boolean.TRUE);
		buildedWorkItem.setTimeValueId(1L);
		buildedWorkItem.setActivityStartDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());
		buildedWorkItem.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
		buildedWorkItem.setDataKeyMessage("INICIO");
		buildedWorkItem.setWasLast(Boolean.FALSE);
		buildedWorkItem.setResponseWorkItemId(null);
		buildedWorkItem.setPreviousWorkItemId(null);
		buildedWorkItem.setIsLastActivityInstance(Boolean.TRUE);
		buildedWorkItem.setActivityInstanceNumber(1);
		buildedWorkItem.setRelatedWorkItemId(null);
		buildedWorkItem.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
		buildedWorkItem.setUserId(processContext.getCurrentUserId());
		buildedWorkItem.setRelatedParticipantHierarchyLevelId(null);
		// The start item is created already finished: its end date and assigned end time are the
		// creation moment.
		buildedWorkItem.setActivityEndDate(new Timestamp(System.currentTimeMillis()));
		buildedWorkItem.setActivityEndAssignedTime(new Timestamp(System.currentTimeMillis()));
		buildedWorkItem.setIsOpen(Boolean.FALSE);
		buildedWorkItem.setIsMarked(Boolean.FALSE);
		buildedWorkItem.setHoldWorkitem(Boolean.FALSE);

		this.worklistPersistence.createWorkItem(buildedWorkItem);

		return buildedWorkItem;
	}

	/**
	 * One work item is built for each owner id, with the base item's data key values and no alert
	 * copying. An empty collection creates none.
	 */
	public void createWorkItems(WorkItemDTO baseWorkItem, String currentUserId, Long workItemTypeValueId,
			Collection<Long> ownerParticipantsIds) throws WorkflowException {
		for (Long currentOwnerParticipantId : ownerParticipantsIds) {
			this.worklistPersistence.createWorkItem(buildWorkItem(baseWorkItem, currentUserId, workItemTypeValueId,
					currentOwnerParticipantId, null, Boolean.FALSE));
		}
	}

	@Override
	public Collection<FolderDto> assignWorkItemToFolder(WorkItemID workItemID, Collection<Long> foldersIds,
			String currentUserId) throws WorkflowException {
		WorkItemFolderDTO workItemFolder = null;
		WorkItemFolderDTO assignedWorkitemFolder = null;
		WorkItemFolderID workItemFolderID = null;
		Collection<FolderDto> noAssginedFolders = null;

		workItemFolderID = new WorkItemFolderID();
		workItemFolderID.setCompanyId(workItemID.getCompanyId());
		workItemFolderID.setWorkItemId(workItemID.getWorkItemId());
		noAssginedFolders = new ArrayList<FolderDto>();
		// The same id object is reused and its folder id is set again on each pass. Folders that
		// already hold the work item are returned, not linked again; the result is empty when all
		// were new.
		for (Long currentFolderId : foldersIds) {
			assignedWorkitemFolder = null;
			workItemFolderID.setFolderId(currentFolderId);
			assignedWorkitemFolder = this.findWorkItemFolderByID(workItemFolderID);
			if (assignedWorkitemFolder == null) {
				workItemFolder = new WorkItemFolderDTO();
				workItemFolder.setId(workItemFolderID);
				workItemFolder.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
				workItemFolder.setUserId(currentUserId);
				this.worklistPersistence.createWorkItemFolder(workItemFolder);
			} else {
				noAssginedFolders.add(assignedWorkitemFolder.getFolder());
			}
		}
		return noAssginedFolders;
	}

	@Override
	public Collection<FolderDto> assignFlowInstancesToFolders(Collection<FlowInstanceID> flowsInstancesID,
			Collection<Long> foldersIds, String currentUserId) throws WorkflowException {
		// A null or empty collection is rejected. Each instance is then assigned on its own, and
		// the per-instance call also rejects null or empty folder ids.
		if (CollectionUtils.isEmpty(flowsInstancesID)) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"La coleccion de ids de instancias de  flujo no puede ser nula ");
		}

		Collection<FolderDto> noAssginedFolders = null;
		Map<Long, FolderDto> noAssginedFoldersTotal = null;

		// The map is keyed by folder id, so a folder already linked to several of the instances is
		// reported only once in the result.
		noAssginedFoldersTotal = new HashMap<Long, FolderDto>();
		for (FlowInstanceID currentFlowInstanceID : flowsInstancesID) {
			noAssginedFolders = assignFlowInstanceToFolder(currentFlowInstanceID, foldersIds, currentUserId);
			if (CollectionUtils.isNotEmpty(noAssginedFolders)) {
				for (FolderDto currentFolder : noAssginedFolders) {
					noAssginedFoldersTotal.put(currentFolder.getId().getFolderId(), currentFolder);
				}
			}
		}

		return noAssginedFoldersTotal.values();
	}

	@Override
	public int removeFlowInstancesOfFolder(Long folderId, Collection<FlowInstanceID> flowInstancesIDs)
			throws WorkflowException {
		// A null or empty collection is rejected before any grouping or deletion runs.
		if (CollectionUtils.isEmpty(flowInstancesIDs)) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"La coleccion de ids de instancias de flujo no puede ser nula");
		}

		int removedFlowInstances = 0;
		Collection<FlowInstanceID> orderedFlowInstancesIDs = null;

		Map<Integer, Collection<FlowInstanceID>> datos1 = null;
		Map<Long, Collection<String>> datos2 = null;
		Map<Integer, Map<Long, Collection<String>>> datosT = null;

		// Sorting by company, flow and process code makes each grouped list below keep that order.
		// The sorted collection is the one grouped; the caller's collection is the one still used
		// by the move operation.
		orderedFlowInstancesIDs = ColeccionesUtil.sort(flowInstancesIDs, 1, new String[] {
				"companyId", "flowId", "processCode" });

		// group the flow instances by company
		datos1 = new HashMap<Integer, Collection<FlowInstanceID>>();
		for (FlowInstanceID currentFlowInstanceID : orderedFlowInstancesIDs) {
			if (!datos1.containsKey(currentFlowInstanceID.getCompanyId())) {
				datos1.put(currentFlowInstanceID.getCompanyId(), new ArrayList<FlowInstanceID>());
			}
			datos1.get(currentFlowInstanceID.getCompanyId()).add(currentFlowInstanceID);
		}

		WorkflowLogger.LOG.info("datos1>>> {}", datos1);

		// within each company, group the process codes by flow
		datosT = new HashMap<Integer, Map<Long, Collection<String>>>();
		for (Integer o : datos1.keySet()) {
			datos2 = new HashMap<Long, Collection<String>>();
			for (FlowInstanceID currentFlowInstanceID : datos1.get(o)) {

				if (!datos2.containsKey(currentFlowInstanceID.getFlowId())) {
					datos2.put(currentFlowInstanceID.getFlowId(), new ArrayList<String>());
				}
				datos2.get(currentFlowInstanceID.getFlowId()).add(currentFlowInstanceID.getProcessCode());
			}

			WorkflowLogger.LOG.info("datos2>>> {}", datos2);

			datosT.put(o, datos2);
		}

		for (Integer o : datosT.keySet()) {
			for (Long o1 : datosT.get(o).keySet()) {
				// Each company and flow pair gets one delete call, with all of its process codes,
				// and the returned counts are added up. For example, instances (1,10,"A"),
				// (1,10,"B") and (1,20,"C") give two calls: company 1 with flow 10 and ["A","B"],
				// then company 1 with flow 20 and ["C"].
				removedFlowInstances += this.worklistPersistence.deleteFlowInstancesOfFolder(o, folderId, o1, datosT.get(
						o).get(o1));
			}
		}

		return removedFlowInstances;
	}

	@Override
	public Collection<FolderDto> moveFlowInstancesToFolder(Long fromFolderId, Collection<Long> toFoldersIds,
			Collection<FlowInstanceID> flowInstancesIDs, String currentUserId) throws WorkflowException {
		// Removal runs before assignment. If the source folder is also one of the targets, the
		// instances are unlinked and then linked again, so they are not reported as already
		// assigned.
		removeFlowInstancesOfFolder(fromFolderId, flowInstancesIDs);
		return assignFlowInstancesToFolders(flowInstancesIDs, toFoldersIds, currentUserId);
	}

	@Override
	public Collection<FolderDto> assignFlowInstanceToFolder(FlowInstanceID flowInstanceID, Collection<Long> foldersIds,
			String currentUserId) throws WorkflowException {
		// A null or empty folder id collection is rejected before any lookup.
		if (CollectionUtils.isEmpty(foldersIds)) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"La coleccion de ids de carpetas no puede ser nulo");
		}

		FlowInstanceFolderDTO flowInstanceFolder = null;
		FlowInstanceFolderDTO assignedFlowInstanceFolder = null;
		FlowInstanceFolderID flowInstanceFolderID = null;
		Collection<FolderDto> noAssginedFolders = null;

		flowInstanceFolderID = new FlowInstanceFolderID();
		flowInstanceFolderID.setCompanyId(flowInstanceID.getCompanyId());
		flowInstanceFolderID.setFlowId(flowInstanceID.getFlowId());
		flowInstanceFolderID.setProcessCode(flowInstanceID.getProcessCode());
		noAssginedFolders = new ArrayList<FolderDto>();
		// An existing link is not created again; its folder is returned instead. The result is
		// empty when every folder was newly linked.
		for (Long currentFolderId : foldersIds) {
			assignedFlowInstanceFolder = null;
			flowInstanceFolderID.setFolderId(currentFolderId);
			assignedFlowInstanceFolder = this.findFlowInstanceFolderByID(flowInstanceFolderID);
			if (assignedFlowInstanceFolder == null) {
				flowInstanceFolder = new FlowInstanceFolderDTO();
				flowInstanceFolder.setId(flowInstanceFolderID);
				flowInstanceFolder.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
				flowInstanceFolder.setUserId(currentUserId);
				this.worklistPersistence.createFlowInstanceFolder(flowInstanceFolder);
			} else {
				noAssginedFolders.add(assignedFlowInstanceFolder.getFolder());
			}
		}

		return noAssginedFolders;
	}

	private WorkItemFolderDTO findWorkItemFolderByID(WorkItemFolderID workItemFolderID) throws WorkflowException {
		WorkItemFolderDTO workItemFolderSearchTemplate = null;
		Collection<WorkItemFolderDTO> workItemsInFolder = null;

		workItemFolderSearchTemplate = new WorkItemFolderDTO();
		workItemFolderSearchTemplate.setId(workItemFolderID);
		workItemFolderSearchTemplate.setFolder(new FolderDto());
		workItemsInFolder = this.findWorkItemFolder(workItemFolderSearchTemplate);
		workItemFolderSearchTemplate.setFolder(null);
		workItemFolderSearchTemplate = null;
		// Only the first match is used; null means the work item is not in that folder.
		if (workItemsInFolder != null && !workItemsInFolder.isEmpty()) {
			return workItemsInFolder.iterator().next();
		} else {
			return null;
		}
	}

	private FlowInstanceFolderDTO findFlowInstanceFolderByID(FlowInstanceFolderID flowInstanceFolderID)
			throws WorkflowException {
		FlowInstanceFolderDTO flowInstanceFolderSearchTemplate = null;
		Collection<FlowInstanceFolderDTO> flowInstancesInFolder = null;

		flowInstanceFolderSearchTemplate = new FlowInstanceFolderDTO();
		flowInstanceFolderSearchTemplate.setId(flowInstanceFolderID);
		flowInstanceFolderSearchTemplate.setFolder(new FolderDto());
		flowInstancesInFolder = this.worklistPersistence.findFlowInstanceFolder(flowInstanceFolderSearchTemplate);
		flowInstanceFolderSearchTemplate.setFolder(null);
		flowInstanceFolderSearchTemplate = null;
		// Only the first match is used; null means the instance is not in that folder.
		if (flowInstancesInFolder != null && !flowInstancesInFolder.isEmpty()) {
			return flowInstancesInFolder.iterator().next();
		} else {
			return null;
		}
	}

	@Override
	public Collection<WorkItemFolderDTO> findWorkItemFolder(WorkItemFolderDTO workItemFolderSearchTemplate)
			throws WorkflowException {
		return this.worklistPersistence.findWorkItemFolder(workItemFolderSearchTemplate);
	}

	@Override
	public ActivityDTO findActivityByWorkItem(WorkItemID workItemID) throws WorkflowException {
		return this.worklistPersistence.findActivityByWorkItem(workItemID);
	}

	@Override
	public ActivityDTO findActivityById(ActivityID id) throws WorkflowException {
		return this.worklistPersistence.findActivityById(id);
	}

	@Override
	public Collection<ActivityParticipantHierarchyDTO> findParticipantStructure(ActivityID activityID, Integer level,
			String status, boolean obtainTimeValue) throws WorkflowException {
		return this.worklistPersistence.findParticipantStructure(activityID, level, status, obtainTimeValue);
	}

}
