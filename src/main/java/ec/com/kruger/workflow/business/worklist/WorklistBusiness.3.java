package ec.com.kruger.workflow.business.worklist;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode.ErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.WorkflowTimeUtil;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.OptionDTO;
import ec.com.kruger.workflow.dto.OptionGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.OptionGroupID;
import ec.com.kruger.workflow.dto.id.OptionID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyLevelID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.kruger.workflow.dto.id.TimeValueID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.worklist.IWorkItemPersistence;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.CollectionOperation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;

public class WorklistBusiness implements IWorklistBusiness{


	private IWorklistPersistence worklistPersistence;
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;
	private IWorkItemPersistence workItemPersistence;

	
	
	@Deprecated
	@Override
	public void finalizeWorkItem(WorkItemDTO workItem, String userId, Long workItemTypeValueId, boolean finalizeRelatedWorkItems) throws WorkflowException{
		
		if(workItem==null)
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME, true, "workItem es nulo"));
		
		if(workItem.getId()==null)
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME, true, "el id del workItem es nulo"));
		
		if(userId==null)
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME, true, "userId es nulo"));
		
		workItem.setActivityEndDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());
		if(workItemTypeValueId!=null){
			workItem.setWorkItemTypeValueId(workItemTypeValueId);
		}
		workItem.setUserId(userId);
		
		// A held item is released only when its resulting type is READ or READ_HIDDEN; other held
		// items stay held.
		if(workItem.getHoldWorkitem()){
			if(workItem.getWorkItemTypeValueId().equals(WorkflowWorkItemType.READ)
					|| workItem.getWorkItemTypeValueId().equals(WorkflowWorkItemType.READ_HIDDEN)){
				workItem.setHoldWorkitem(Boolean.FALSE);
			}
		}
		
		getWorklistPersistence().updateWorkItem(workItem);
		
		// Runs after the update, so the related alert is finalized only once this item has been
		// stored.
		if(finalizeRelatedWorkItems){
			finalizeRelatedWorkItem(workItem.getId(), userId, WorkflowWorkItemType.ALERT);
		}
	}

	
	@Override
	public void readWorkItem(WorkItemDTO workItem, String userId) throws WorkflowException{
		readWorkItemBasic(workItem, userId);
	}
	
	@Override
	public void readWorkItem(WorkItemDataDTO workItem, String userId) throws WorkflowException{
		readWorkItemBasic(workItem, userId);
	}
	
	@Override
	public void readWorkItemsData(Collection<WorkItemDataDTO> workItems, String userId) throws WorkflowException{
		readWorkItemsBasic(workItems, userId);
	}
	
	@Override
	public void readWorkItems(Collection<WorkItemDTO> workItems, String userId) throws WorkflowException{
		readWorkItemsBasic(workItems, userId);
	}
	
	/**
	 * Accepts either DTO type. A WorkItemDataDTO is reloaded by company and work item id, so the
	 * finalize below acts on the stored item rather than on the view object passed in.
	 */
	private void readWorkItemBasic(Object workItem, String userId) throws WorkflowException{
		WorkItemDTO currentWorkItem;
		
		try {
			if(workItem instanceof WorkItemDataDTO){
				WorkItemDataDTO currentWorkItemData = (WorkItemDataDTO)workItem;
				WorkItemID workItemID = new WorkItemID();
				workItemID.setCompanyId(currentWorkItemData.getId().getCompanyId());
				workItemID.setWorkItemId(currentWorkItemData.getId().getWorkItemId());
				currentWorkItem = findWorkItemById(workItemID);
			}else{
				currentWorkItem = (WorkItemDTO) workItem;
			}
			
			// Only READ and READ_HIDDEN items are finalized; any other type, or an item not found,
			// is left untouched without error.
			if(currentWorkItem!=null
					&& currentWorkItem.getWorkItemTypeValueId()!=null
					&& (currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ
					|| currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ_HIDDEN)){
				// Passes null so the stored type is kept, and false so related alert items are not
				// finalized.
				finalizeWorkItem(currentWorkItem, userId, null, false);
			}
		} catch (Exception e) {
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.WORK_ITEM_READ_NOT_FINALIZED, true));
		}finally{
			WorkItemID workItemID = null;
			currentWorkItem = null;
			WorkItemDataDTO currentWorkItemData = null;
		}
	}
	
	/**
	 * Items are read one by one in iteration order; the first failure stops the loop, and items
	 * already finalized stay finalized.
	 */
	private void readWorkItemsBasic(Collection workItems, String userId) throws WorkflowException{
		for(Object workItemDTO : workItems){
			readWorkItemBasic(workItemDTO, userId);
		}
	}
	
	@Deprecated
	private void finalizeRelatedWorkItem(WorkItemID relatedWorkItemID, String userId, Long relatedWorkItemTypeId) throws WorkflowException{
		WorkItemDTO relatedWorkItem = null;
		Collection<WorkItemDTO> relatedWorkItems = null;
		
		relatedWorkItem = new WorkItemDTO();
		relatedWorkItem.getId().setCompanyId(relatedWorkItemID.getCompanyId());
		relatedWorkItem.setRelatedWorkItemId(relatedWorkItemID.getWorkItemId());
		relatedWorkItem.setWorkItemTypeValueId(relatedWorkItemTypeId);
		relatedWorkItem.isNull("activityEndDate");
		
		relatedWorkItems = worklistPersistence.findWorkItem(relatedWorkItem);
		if(CollectionUtils.isNotEmpty(relatedWorkItems)){
			relatedWorkItem = relatedWorkItems.iterator().next();
			// Passes true, so finalizing an alert also finalizes an open alert related to it,
			// following the chain until no open one remains.
			finalizeWorkItem(relatedWorkItem, userId, relatedWorkItemTypeId, true);
		}
	}
	
	
	/**
	 * All four arguments are required. Returns the first matching item, or null when none matches.
	 */
	@Override
	public WorkItemDTO findSpecificWorkItemByOwner( Integer companyId, 
			Long workItemId, 
			Long ownerId, 
			Long workItemTypeId)
	throws WorkflowException{

		if(companyId==null) throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "compania nula");
		if(workItemId==null) throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "id del item nulo");
		if(ownerId==null) throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "owner nulo");
		if(workItemTypeId==null) throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "tipo de item nulo");

		WorkItemDTO workItem = null;
		Collection<WorkItemDTO> workItems = null;
		
		workItem = new WorkItemDTO();
		workItem.getId().setCompanyId(companyId);
		workItem.getId().setWorkItemId(workItemId);
		workItem.setOwnerParticipantId(ownerId);
		workItem.setWorkItemTypeValueId(workItemTypeId);
		workItems = findWorkItem(workItem);

		if(!workItems.isEmpty()) return workItems.iterator().next();
		return null;
	}
	
	/**
	 * Order matters: the flow instance is closed first, then the given item is marked as last.
	 * After that, every read item still unfinished in the flow is also marked as last, so it
	 * counts as part of the closed flow.
	 */
	@Override
	public void finalizeFlowInstance(FlowInstanceDTO flowInstance, WorkItemDTO workItem, ParticipantDTO participant, String userId) throws WorkflowException{
		flowInstance.setFlowEndDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());
		flowInstance.setFinisherParticipantId(participant.getId().getParticipantId());
		flowInstance.setUserId(userId);
		worklistPersistence.updateFlowInstance(flowInstance);
		
		workItem.setWasLast(Boolean.TRUE);
		workItemPersistence.updateWorkItem(workItem);
		
		Collection<WorkItemDTO> unfinishedReadWorkitems = findUnfinishedReadWorkItems(flowInstance.getId());
		
		for (WorkItemDTO workItemDTO : unfinishedReadWorkitems) {
			workItemDTO.setWasLast(Boolean.TRUE);
			workItemPersistence.updateWorkItem(workItemDTO);
		}
	}
	
	@Override
	public Collection<FlowInstanceDataDTO> findWorklist(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
		Collection<FlowInstanceDataDTO> flowInstances = null;
		
		try {
			flowInstances = worklistPersistence.findWorklist(workListSearchTemplateDTO);
			
			// Time values are cached by id for the whole call, so each distinct time value is
			// fetched once across all flow instances. The company comes from the search template.
			if(CollectionUtils.isNotEmpty(flowInstances)){
				TimeValueID timeValueSearchTemplate = new TimeValueID();
				
				timeValueSearchTemplate.setCompanyId(workListSearchTemplateDTO.getCompanyId());
				
				Map<Long, TimeValueDTO> timeValues = new HashMap<Long, TimeValueDTO>();
				TimeValueDTO currentTimeValue;
				Long alertTaskCount;
				for(FlowInstanceDataDTO currentFlowInstance : flowInstances){					
					alertTaskCount = 0L;
					
					for(WorkItemDataDTO currentWorkItem : currentFlowInstance.getWorklist()){
						
						// Alert items are counted per flow instance and get the participant user
						// of the work item they relate to.
						if(currentWorkItem.getWorkItemTypeValueId().longValue()==WorkflowWorkItemType.ALERT){
							alertTaskCount += 1L;
							currentWorkItem.setRelatedParticipantUser(this.getParticipantBusiness().findParticipantUserByWorkItem(currentWorkItem.getId().getCompanyId(), currentWorkItem.getRelatedWorkItemId()));
						}
						
						// READ and READ_HIDDEN items of other users are hidden. They get no time
						// value and can never be picked as the current item in this branch.
						if(currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ
								&& !currentWorkItem.getParticipantUserId().equals(workListSearchTemplateDTO.getAuthorizedUserId())){
							currentWorkItem.setShowToParticipant(Boolean.FALSE);
						}else if(currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ_HIDDEN
								&& !currentWorkItem.getParticipantUserId().equals(workListSearchTemplateDTO.getAuthorizedUserId())){
							currentWorkItem.setShowToParticipant(Boolean.FALSE);
						}else{
							currentTimeValue = timeValues.get(currentWorkItem.getTimeValueId());
							
							if(currentTimeValue==null){
								timeValueSearchTemplate.setTimeValueId(currentWorkItem.getTimeValueId());
								currentTimeValue = workflowAdministratorBusiness.findTimeValueByID(timeValueSearchTemplate, true, true);
								timeValues.put(currentWorkItem.getTimeValueId(), currentTimeValue);
							}
							
							currentWorkItem.setTimeValue(currentTimeValue);
							
							// Outside history mode, the first eligible item in worklist order
							// becomes the current item. When the only-authorized flag is true, any
							// visible item qualifies. When it is false, only the authorized user's
							// own item does. When the flag is null, none is picked here.
							if(currentFlowInstance.getCurrentWorkItem()==null
									&& BooleanUtils.isFalse(workListSearchTemplateDTO.getIsHistory())){
	
								if(BooleanUtils.isTrue(workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems())) {
									currentFlowInstance.setCurrentWorkItem(currentWorkItem);
									
								}else if(BooleanUtils.isFalse(workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems())
										&& workListSearchTemplateDTO.getAuthorizedUserId().equals(currentWorkItem.getParticipantUserId())){
									
									WorkflowLogger.LOG.info("****>>>> ingresa en item: {}",
											currentWorkItem.getId().getWorkItemId());
									currentFlowInstance.setCurrentWorkItem(currentWorkItem);
								}
							}
						}
						
						// An item can be managed only when its start is strictly before now; a
						// start equal to or after now gives false.
						if(currentWorkItem.getActivityStartDate().before(WorkflowTimeUtil.getInstance().getCurrentTimestamp())){
							currentWorkItem.setCanManage(true);
						}else{
							currentWorkItem.setCanManage(false);
						}
					}
					
					// In history mode the worklist is sorted by activityStartDate and placed in a
					// LinkedHashSet, which keeps that sorted order. No current item is chosen.
					if(BooleanUtils.isTrue(workListSearchTemplateDTO.getIsHistory())){
						Collection<WorkItemDataDTO> currentWorkList;
						
						currentWorkList = ColeccionesUtil.sort(currentFlowInstance.getWorklist(), 2, new String[]{"activityStartDate"});
						
						currentFlowInstance.setWorklist(null);
						currentFlowInstance.setWorklist(new LinkedHashSet<WorkItemDataDTO>(currentWorkList));

						currentWorkList = null;
						
					}else if(currentFlowInstance.getCurrentWorkItem()==null){
						WorkflowLogger.LOG.info("<<>>> ingresa en item");
						currentFlowInstance.setCurrentWorkItem(currentFlowInstance.getWorklist().iterator().next());
					}
					
					// The current item always gets the same option group 1 with options 1, 2 and 3
					// (details, history, comments) for the instance's company.
					if(currentFlowInstance.getCurrentWorkItem()!=null){
						StringBuilder detalles = new StringBuilder();
						detalles.append("Detalles");

						OptionDTO details = new OptionDTO(new OptionID(currentFlowInstance.getId().getCompanyId(), 1L), false, detalles.toString(), "/actividades/detallesWorkItem.jsp");
						OptionDTO history = new OptionDTO(new OptionID(currentFlowInstance.getId().getCompanyId(), 2L), false, "Historial", "/actividades/historialWorkItem.jsp");
						OptionDTO comments = new OptionDTO(new OptionID(currentFlowInstance.getId().getCompanyId(), 3L), false, "Comentarios", "/actividades/comentariosWorkItem.jsp");
						
						currentFlowInstance.getCurrentWorkItem().setOptionGroup(new OptionGroupDTO(new OptionGroupID(currentFlowInstance.getId().getCompanyId(), 1L), details, history, comments));
					}
					
					currentFlowInstance.setAlertTaskTotal(alertTaskCount);
				}
			}
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally{
			Map<Long, TimeValueDTO> timeValues = null;
			TimeValueID timeValueSearchTemplate = null;
			TimeValueDTO currentTimeValue = null;
		}
		
		return flowInstances;
	}
	
	/**
	 * Adds up alertTaskTotal over all instances. Returns 0 for null or empty input; a failure in
	 * the sum is only logged, and 0 is returned.
	 */
	@Override
	public Long sumAlertTask(Collection<FlowInstanceDataDTO> flowsInstances) {
		
		Long alertTaskTotalGlobal = 0L;
		
		if(CollectionUtils.isNotEmpty(flowsInstances)){
			try {
				alertTaskTotalGlobal = new CollectionOperation().add(flowsInstances, "alertTaskTotal").longValue();
			} catch (Exception e) {
				WorkflowLogger.LOG.error(e.getMessage());
			}
		}
		return alertTaskTotalGlobal;
	}	
	
	@Override
	public Collection<ParticipantDTO> findParticipantBySwimLane(SwimLaneID swimLaneID) throws WorkflowException{
		return worklistPersistence.findParticipantBySwimLane(swimLaneID);
	}
	

	
	/**
	 * Returns null when the level or its hierarchy is not found. Otherwise it returns participants
	 * without duplicates, keyed by participant id, in no fixed order.
	 */
	private Collection<ParticipantDTO> findAllParticipants(ParticipantHierarchyLevelID participantHierarchyLevelID, SwimLaneID swimLaneID, boolean obtainTimeValue) throws WorkflowException{
		ParticipantHierarchyDTO participantHierarchy = null;
		ParticipantHierarchyID participantHierarchyID = null;
		ParticipantHierarchyLevelDTO participantHierarchyLevel = null;
		Collection<Long> excludedParticipantHierarchiesIds = null;
		
		List<ParticipantHierarchyDTO> hiearchiesParticipantsBySwimLane = null;
		Map<Long, ParticipantDTO> participants = null;
		
		participantHierarchyLevel = findParticipantHierarchyLevelByID(participantHierarchyLevelID, false);
		
		if(participantHierarchyLevel!=null){
			participantHierarchyID = new ParticipantHierarchyID();
			participantHierarchyID.setCompanyId(participantHierarchyLevel.getId().getCompanyId());
			participantHierarchyID.setParticipantHierarchyId(participantHierarchyLevel.getParticipantHierarchyId());
			
			participantHierarchy = worklistPersistence.findParticipantHierarchyByID(participantHierarchyID, false);
			
			if(participantHierarchy!=null){
				// Without a swim lane, only the level's own hierarchy is used. With a swim lane,
				// the other hierarchies of the lane are added, excluding the own one so it is not
				// listed twice.
				if(swimLaneID==null){
					hiearchiesParticipantsBySwimLane = new ArrayList<ParticipantHierarchyDTO>();
				}else{
					if(participantHierarchy!=null){
						excludedParticipantHierarchiesIds = new ArrayList<Long>(1);
						excludedParticipantHierarchiesIds.add(participantHierarchy.getId().getParticipantHierarchyId());
					}
					
					hiearchiesParticipantsBySwimLane = (List<ParticipantHierarchyDTO>) worklistPersistence.findParticipantHierarchyBySwimLaneWithExcludedIds(swimLaneID, excludedParticipantHierarchiesIds, obtainTimeValue);
				}
				
				if(hiearchiesParticipantsBySwimLane!=null){
					
					// The own hierarchy is placed first so that, when a participant appears in
					// several levels, it keeps the level where it is first met, starting with its
					// own hierarchy.
					hiearchiesParticipantsBySwimLane.add(0, participantHierarchy);
					participants = new HashMap<Long, ParticipantDTO>();
					
					for (ParticipantHierarchyDTO currentParticipantHierarchy : hiearchiesParticipantsBySwimLane) {
						for (ParticipantHierarchyLevelDTO currentParticipantHierarchyLevel : currentParticipantHierarchy.getParticipantHierarchyLevels()) {
							for (ParticipantDTO currentParticipant : currentParticipantHierarchyLevel.getGroup().getParticipants()) {
								if(!participants.containsKey(currentParticipant.getId().getParticipantId())){
									currentParticipant.setCurrentParticipantHierarchyLevelID(currentParticipantHierarchyLevel.getId());
									participants.put(currentParticipant.getId().getParticipantId(), currentParticipant);
								}
							}
						}
					}
				}
				
				if(participants!=null){
					return participants.values();
				}
			}
		}
		return null;
	}
	
	
	@Override
	public Collection<ParticipantDTO> findAllParticipants(IProcessContext processContext) throws WorkflowException {
		// The current activity and current work item are required. The company is taken from the
		// activity.
		if(processContext.getCurrentActivity()==null){
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "la actividad actual no puede ser nula");
		}
		
		if(processContext.getCurrentWorkItem()==null){
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el workItem actual no puede ser nulo");
		}
		
		ParticipantHierarchyLevelID participantHierarchyLevelID = null;
		
		// Returns null when the work item has no related hierarchy level. The swim lane is passed
		// as null, so only that level's own hierarchy is searched.
		if(processContext.getCurrentWorkItem().getRelatedParticipantHierarchyLevelId()!=null){
			participantHierarchyLevelID = new ParticipantHierarchyLevelID();
			participantHierarchyLevelID.setCompanyId(processContext.getCurrentActivity().getId().getCompanyId());
			participantHierarchyLevelID.setParticipantHierarchyLevelId(processContext.getCurrentWorkItem().getRelatedParticipantHierarchyLevelId());
			return findAllParticipants(participantHierarchyLevelID, null, false);
		}
		
		return null;
	}
	
	
}
