package ec.com.kruger.workflow.business.worklist;

import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.TracingFeedRateDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.FlowDataID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.hibernate.restrictions.FlowRoleRestriction;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDtoId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.PredicateUtils;

public class WorklistBusiness implements IWorklistBusiness {

	private IWorklistPersistence worklistPersistence;

	/**
	 * Find the activities from an specific flow of a process.
	 * @param 	flowIds					Flow Identifiers.
	 * @throws 	WorkflowException
	 */
	@Override
	public Collection<ActivityDTO> findActivitiesByFlow(Collection<Long> flowIds) throws WorkflowException {
		
		// Only regular, send-email and dynamic activities are searched; other activity types of
		// the flows are left out.
		WorkListSearchTemplateDTO workListSearchTemplateDTO = new WorkListSearchTemplateDTO();

		Collection<Long> activityValueTypeIds = new ArrayList<Long>();
		activityValueTypeIds.add(WorkflowActivityType.WORKFLOW_ACTIVITY);
		activityValueTypeIds.add(WorkflowActivityType.WORKFLOW_SEND_EMAIL);
		activityValueTypeIds.add(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY);
		
		workListSearchTemplateDTO.setActivityTypeValueIds(activityValueTypeIds);
		workListSearchTemplateDTO.setFlowIds(flowIds);
		
		return getWorklistPersistence().findActivitiesByFlow(workListSearchTemplateDTO);
	}

	/**
	 * Get the flows for the given creator user.
	 * @param userId
	 * @throws WorkflowException 
	 */
	@Override
	public Collection<FlowDTO> findFlowCreators(String userId) throws WorkflowException {		
		return getWorklistPersistence().findFlowCreators(userId);
	}
	
	public Collection<FlowDataDTO> findFlowsDataForMonitor(Integer companyId, String userId, Long accessTypeValueId, Collection<String> userRoleIds) throws WorkflowException{
	    FlowDataDTO flowData = null;
	       try{ 
	    Collection<FlowDataDTO> flows = null;

	    flowData = new FlowDataDTO();
	    flowData.setId(new FlowDataID());
	    flowData.getId().setCompanyId(companyId);
	    flowData.setParticipantUserId(userId);
	    flowData.setIsVisibleWl(1);
	    
	    // The role-based flow restriction is added only when an access type and at least one role
	    // are given; otherwise flows are filtered by company, participant user and worklist
	    // visibility alone.
	    if( accessTypeValueId != null && CollectionUtils.isNotEmpty(userRoleIds)){      
	      List<CriteriaRestriction> accessFlowRestrictions = new ArrayList<CriteriaRestriction>();
	      // "id.flowId" names the property of FlowDataDTO the restriction applies to, so renaming
	      // that id field requires changing this string.
	      accessFlowRestrictions.add(new FlowRoleRestriction(companyId,accessTypeValueId, userRoleIds, "id.flowId"));
	      flowData.setCriteriaRestrictions(accessFlowRestrictions);
	    }   
	    
	    flows = getWorklistPersistence().findFlowsData(flowData);
	     
	   return flows;
	  }
	   catch(Exception e){
	    throw new WorkflowException(e);
	   }finally {
	    flowData = null;
	  }
	 }

	/**
	 * Find if have tracing for one transition.
	 * @param transitionId Transition Identifier.
	 * @throws WorkflowException
	 */
	@Override
	public Boolean transitionHasTracing(Long transitionId)throws WorkflowException {
		return getWorklistPersistence().transitionHasTracing(transitionId);
	}
	
	/**
	 * @see IWorklistBusiness.findWorkItemWithDataKeyValueById
	 */
	@Override
	public WorkItemDTO findWorkItemWithDataKeyValueById(WorkItemID workItemID) throws WorkflowException{
		return getWorklistPersistence().findWorkItemWithDataKeyValueById(workItemID);
	}
	
	/**
	 * @see IWorklistBusiness.findFlowsforMonitor
	 */
	@Override
	public Collection<FlowDataDTO> findFlowsforMonitor( String userId) throws WorkflowException {		
		return getWorklistPersistence().findFlowsforMonitor(userId);
	}

	/**
	 * Validates that the current tracing has any value and the auxiliary tracing lacks some value.
	 * @param currentTracing		Current tracing to validate.
	 * @param currentAuxTracings	Auxiliary tracing to validate.
	 */
	private boolean validateTracing(TracingFeedRateDTO currentTracing,TracingFeedRateDTO currentAuxTracings) {
		// Both arguments must be non-null; a null tracing throws NullPointerException here.
		return ( (currentTracing.getTracingFlowId() != null || currentTracing.getTracingProcessCode() != null || currentTracing.getTracingWorkItem() != null) && (currentAuxTracings.getTracingFlowId() == null || currentAuxTracings.getTracingProcessCode() == null || currentAuxTracings.getTracingWorkItem() == null));
	}
	

	@Override
	public Collection<TracingFeedRateDTO> findTracingsToCalculate(String processCode, Long flowId)throws WorkflowException {
		Collection<TracingFeedRateDTO> tracingsData = new ArrayList<TracingFeedRateDTO>();
		Collection<TracingFeedRateDTO> tracingsResult = new ArrayList<TracingFeedRateDTO>();
		Collection<Long> workItems = getWorklistPersistence().findWorkItemsTracingsToCalculate(processCode,flowId);

		// With no work items the tracing query is skipped and an empty result is returned.
		if (!workItems.isEmpty()) {
			tracingsData = getWorklistPersistence().findTracingsToCalculate(workItems);
		}

		// Each tracing is merged only with rows that share its work item id; rows are copied into
		// a fresh list per pass so the filter never shrinks tracingsData while it is being
		// iterated.
		for (TracingFeedRateDTO currentTracing : tracingsData) {
			Collection<TracingFeedRateDTO> tracingsDataAux = new ArrayList<TracingFeedRateDTO>(tracingsData);

			CollectionUtils.filter(tracingsDataAux, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.workItemId"), PredicateUtils.equalPredicate(currentTracing.getId().getWorkItemId())));

			for (TracingFeedRateDTO currentAuxTracings : tracingsDataAux) {
				// A tracing spreads its flow id, process code and work item to a sibling only when
				// it has at least one of them and the sibling lacks at least one, so later passes
				// can overwrite values an earlier pass copied in.
				if (this.validateTracing(currentTracing, currentAuxTracings)) {
					currentAuxTracings.setTracingFlowId(currentTracing.getTracingFlowId());
					currentAuxTracings.setTracingProcessCode(currentTracing.getTracingProcessCode());
					currentAuxTracings.setTracingWorkItem(currentTracing.getTracingWorkItem());
				}
			}

			// Every row of a work item is seen again on each pass for that work item; contains
			// keeps the result to one entry per row, using the DTO's own equals.
			for (TracingFeedRateDTO currentAuxResultTracings : tracingsDataAux) {
				if (!tracingsResult.contains(currentAuxResultTracings)) {
					tracingsResult.add(currentAuxResultTracings);
				}
			}

		}

		return tracingsResult;
	}

	@Override
	public Boolean transitionsHasTracing(Collection<Long> transitionIds)throws WorkflowException {
		return getWorklistPersistence().transitionsHasTracing(transitionIds);
	}

	@Override
	public Collection<FlowDTO> findParentFlowsByIds(Collection<Long> flowIds)throws WorkflowException {
		return getWorklistPersistence().findParentFlowsByIds(flowIds);
	}

	@Override
	public Collection<ActivityFlowDataDTO> findFlowParentActivitiesByUser(Integer companyId, String participantUserId,Collection<Long> flowIds, Boolean filterActivity) throws WorkflowException {
		return getWorklistPersistence().findFlowParentActivitiesByUser(companyId, participantUserId, flowIds, filterActivity);
	}

	@Override
	public Collection<WorkItemDTO> findWorkItemsByProcessCode(String processCode,Long flowId) throws WorkflowException {
		// The activity type list is passed both to the activity lookup and to the work item
		// lookup, so both use the same three types.
		Collection<Long> activityValueTypeIds = new ArrayList<Long>();
		Collection<Long> workitemValueTypeIds = new ArrayList<Long>();
		
		WorkListSearchTemplateDTO workListSearchTemplateDTO = new WorkListSearchTemplateDTO();
		
		Collection<Long> flowIds =  new ArrayList<Long>();
		flowIds.add(flowId);

		activityValueTypeIds.add(WorkflowActivityType.WORKFLOW_ACTIVITY);
		activityValueTypeIds.add(WorkflowActivityType.WORKFLOW_SEND_EMAIL);
		activityValueTypeIds.add(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY);
		
		workitemValueTypeIds.add(WorkflowWorkItemType.ALERT);
		workitemValueTypeIds.add(WorkflowWorkItemType.READ);
		workitemValueTypeIds.add(WorkflowWorkItemType.READ_HIDDEN);
		
		workListSearchTemplateDTO.setActivityTypeValueIds(activityValueTypeIds);
		workListSearchTemplateDTO.setFlowIds(flowIds);
		
		Collection<ActivityDTO> activities = getWorklistPersistence().findActivitiesByFlow(workListSearchTemplateDTO);
		Collection<WorkItemDTO> workItemsFound = getWorklistPersistence().findWorkItemsByProcessCode(processCode, activityValueTypeIds, workitemValueTypeIds);
		
		// Removes from the flow's activities every activity that already has a work item for this
		// process code, matched by the activity id of the transition's target.
		Iterator<WorkItemDTO> workItems = workItemsFound.iterator();
		
		while(workItems.hasNext()){
			WorkItemDTO currentWorkItem = workItems.next();
			Iterator<ActivityDTO> filteredActivities = activities.iterator();
			
			while(filteredActivities.hasNext()){				
				ActivityDTO currentActivity = filteredActivities.next();
				
				// Assumes each found work item has a transition with a target activity and id; any
				// null along that chain throws NullPointerException.
				if(currentActivity.getId().getActivityId().equals(currentWorkItem.getTransition().getActivityTo().getId().getActivityId())){
					filteredActivities.remove();
				}
			}
		}
		
		// Each activity with no work item yet gets a placeholder with only the target activity,
		// process code and an empty owner name, so callers can read the owner without null checks.
		for(ActivityDTO act : activities){
			WorkItemDTO workItemToAdd = new WorkItemDTO();
			TransitionDTO transitionToAdd = new TransitionDTO();
			transitionToAdd.setActivityTo(act);
			workItemToAdd.setTransition(transitionToAdd);
			workItemToAdd.setProcessCode(processCode);
			workItemToAdd.setOwnerParticipant(new ParticipantDTO());
			workItemToAdd.getOwnerParticipant().setParticipantUser(new UserDto());
			workItemToAdd.getOwnerParticipant().getParticipantUser().setUserCompleteName("");
			workItemsFound.add(workItemToAdd);
		}
		
		// The placeholders carry no id, so their place in the sort depends on how
		// ColeccionesUtil.sort handles a null id.workItemId.
		Collection<WorkItemDTO> list = ColeccionesUtil.sort(workItemsFound, 2, new String[] { "id.workItemId" });
		
		return list;
	}
	
	@Override
	public ParticipantDTO findParticipantByDetailRelationCodeAndUserId (Collection<DetailRelationCodeDTO> relationCodesDetails,Boolean comparatorAll, Integer companyId, String userId) throws WorkflowException {
		return worklistPersistence.findParticipantByDetailRelationCodeAndUserId(relationCodesDetails, comparatorAll, companyId, userId);
	}
	
	@Override
	public ParticipantHierarchyDTO findParticipantHierarchyByDetailRelationCode (Collection<DetailRelationCodeDTO> relationCodesDetails, Boolean comparatorAll, Integer companyId) throws  WorkflowException {
		return worklistPersistence.findParticipantHierarchyByDetailRelationCode(relationCodesDetails, comparatorAll, companyId);
	}
	
	@Override
	public ParticipantHierarchyDTO existParticipantInDefaultHierarchy (Integer companyId, String userId) throws  WorkflowException {
		return worklistPersistence.existParticipantInDefaultHierarchy(companyId, userId);
	}
	
	@Override
	public Collection<FlowDTO> findSavedDraftFlows (WorkListSearchTemplateDTO worklistSearchTemplate) throws WorkflowException {
		return worklistPersistence.findSavedDraftFlows(worklistSearchTemplate);
	}
	
	@Override
	public Collection<FlowDTO> findMonitorDataForUser(String userId)  throws WorkflowException {
		return worklistPersistence.findMonitorDataForUser(userId);
	}
	
	@Override
	public void updateFlowInstanceDTO( FlowInstanceDTO flowInstanceDTO ) throws WorkflowException {
		worklistPersistence.updateFlowInstanceDTO(flowInstanceDTO);
	}
	
	/**
	 * {@inheritDoc}
	 * @throws WorkflowException
	 */
	@Override
	public void updateFlowInstanceDTOProperties(FlowInstanceDTO flowInstanceDTO,String[] properties) throws WorkflowException {
				
		// A null instance or id is rejected before the update, so the persistence call always gets
		// an id to log and match on.
		if(flowInstanceDTO == null) {
			 throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME, true,"workItem es nulo"));
		}
		
		if(flowInstanceDTO.getId() == null) {
			 throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME, true,"el id del workItem es nulo"));
		}
		
		 // The persistence call receives the original array, not this list; a null array throws
		 // NullPointerException here.
		 Collection<String> propertiesAct = new ArrayList<String>();
		 for (String property : properties) {
			propertiesAct.add(property);
		}
		
		WorkflowLogger.LOG.info("actualizar el FlowInstance: {} ; {}", flowInstanceDTO.getId().getFlowId(), flowInstanceDTO.getId().getProcessCode());
		getWorklistPersistence().updateFlowInstanceByID(flowInstanceDTO, properties);
		WorkflowLogger.LOG.info("finalizar actualizar el flowInstance");
	}
	
	public long findFolderIdByFolderName(String userId, String folderName) throws WorkflowException{
		return worklistPersistence.findFolderIdByFolderName(userId, folderName);
	}
	

	/**
	 * Fills the file information of the data key from its attached files,
	 * according to the data key type.
	 * @param currentDataKey
	 */
	public void validateFiles(DataKeyValueDTO currentDataKey){
		// Nothing is done when the data key has no attached files.
		if(currentDataKey.getFilesDataKeyValue() != null && !currentDataKey.getFilesDataKeyValue().isEmpty()){
			// For large text only the first attached file is used, and only when no file
			// information is set yet; its company id and file information id are copied into a new
			// FileInformationDto.
			if( currentDataKey.getDataKeyType().equals(WorkflowDataKeyType.LARGE_TEXT) ){
				if(currentDataKey.getFileInformation() == null){
					FileInformationDto currentFileInfo = new FileInformationDto();
					((FileInformationDtoId)currentFileInfo.getId()).setCompanyId(((FileInformationDtoId)((DataKeyValueFileInformationDTO)currentDataKey.getFilesDataKeyValue().iterator().next()).getFileInformation().getId()).getCompanyId());
					((FileInformationDtoId)currentFileInfo.getId()).setFileInformationId(((FileInformationDtoId)((DataKeyValueFileInformationDTO)currentDataKey.getFilesDataKeyValue().iterator().next()).getFileInformation().getId()).getFileInformationId());
					currentDataKey.setFileInformation(currentFileInfo);
				}
			}else if(currentDataKey.getDataKeyType().equals(WorkflowDataKeyType.ATTACHMENT)){
				// For attachments each file's information is added once; a null list is created on
				// the first file, and later files are skipped when the list already contains an
				// equal entry.
				for(DataKeyValueFileInformationDTO files : currentDataKey.getFilesDataKeyValue()){
					
					if(currentDataKey.getFileInformations() == null){
						currentDataKey.setFileInformations(new ArrayList<FileInformationDto>());
						currentDataKey.getFileInformations().add(files.getFileInformation());
						continue;
					}
					
					if(!currentDataKey.getFileInformations().contains(files.getFileInformation()))
						currentDataKey.getFileInformations().add(files.getFileInformation());
				}
			}
		}
	}
	
}
