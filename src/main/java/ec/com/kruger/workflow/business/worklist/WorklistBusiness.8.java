package ec.com.kruger.workflow.business.worklist;

import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.IWorkflowEngineBusiness;
import ec.com.kruger.workflow.business.engine.event.IEvent;
import ec.com.kruger.workflow.business.engine.param.IParam;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.WorkflowSequenceUtil;
import ec.com.kruger.workflow.commons.util.WorkflowTimeUtil;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityStartDateDTO;
import ec.com.kruger.workflow.dto.AuthorizedTransitionDateAssignmentDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.EventDTO;
import ec.com.kruger.workflow.dto.EventListDTO;
import ec.com.kruger.workflow.dto.EventListEventDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.GroupTransitionEmailDTO;
import ec.com.kruger.workflow.dto.ParamEventDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemH;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.security.dto.UserDto;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;

public class WorklistBusiness implements IWorklistBusiness {
	
    
    private IWorklistPersistence worklistPersistence;
    
    private IWorkflowAdministratorBusiness workflowAdministratorBusiness;
    
    private ISequenceDataBaseGestor sequenceGestor;
    
    private IWorkflowEngineBusiness workflowEngineBusiness;
    
    private IConfigurationValue events;
    
    private IConfigurationValue params;
    
    public Collection<WorkItemDTO> findUnfinishedReadWorkItems(FlowInstanceID flowInstanceID) throws WorkflowException {
    	return this.worklistPersistence.findUnfinishedReadWorkItems(flowInstanceID);
    }
    
    @Override
    public Collection<Long> findUnfinishedWorkItemsIds(FlowInstanceID flowInstanceID, Long activityId, Boolean activityType, Boolean obtainUnfinishedWorkItems) throws WorkflowException {
    	return this.worklistPersistence.findUnfinishedWorkItemsIds(flowInstanceID, activityId, activityType, obtainUnfinishedWorkItems);
    }
    
    @Override
    public Collection<WorkItemDTO> findUnfinishedWorkItems(FlowInstanceID flowInstanceID, Long activityId, Boolean activityType, Boolean obtainUnfinishedWorkItems) throws WorkflowException {
    	return this.worklistPersistence.findUnfinishedWorkItems(flowInstanceID, activityId, activityType, obtainUnfinishedWorkItems);
    }
    
    @Override
    public WorkItemDTO createWorkItemFromCopy(WorkItemDTO workItemDTOCopy, Long transitionIdNew, Long workItemTypeNew, String participantIdTo) throws WorkflowException {
    	try {
    		WorkItemDTO workItemNew = (WorkItemDTO)BeanUtils.cloneBean(workItemDTOCopy);
    		workItemNew.getId().setCompanyId(workItemDTOCopy.getId().getCompanyId());
    		workItemNew.getId().setWorkItemId(WorkflowSequenceUtil.getInstance().getSequenceLong(this.sequenceGestor, WorkflowSequenceUtil.WORKITEM_SEQUENCE));
    		workItemNew.setActivityInstanceNumber(Integer.valueOf(1));
    		workItemNew.setUserId(participantIdTo);
    		workItemNew.setIsOpen(Boolean.FALSE);
    		workItemNew.setIsMarked(Boolean.FALSE);
    		workItemNew.setHoldWorkitem(Boolean.FALSE);
    		
    		if (transitionIdNew != null) {
    			workItemNew.setTransitionId(transitionIdNew);
        	}
    		
    		if (workItemTypeNew != null) {
    			workItemNew.setWorkItemTypeValueId(workItemTypeNew);
        	}
    		
    		getWorklistPersistence().createWorkItem(workItemNew);
    		
    		return workItemNew;
    		
    	} catch (Exception e) {
    		throw new WorkflowException(e);
    	}
    }
    
    @Override
    public <T> Collection<T> findTransitionPropertyValue(String idTransitionName, TransitionDTO transitionDTO) throws WorkflowException {
    	return this.getWorklistPersistence().findTransitionPropertyValue(idTransitionName, transitionDTO);
    }
    
    @Override
    public Collection<WorkItemDTO> findWorkItemComment(WorkItemDTO workItemDTO) throws WorkflowException {
    	return this.getWorklistPersistence().findWorkItemComment(workItemDTO);
    }

    @Override
    public Collection<UserDto> findUsersByParticipants(Collection<Long> participantIds) throws WorkflowException {
    	return this.getWorklistPersistence().findUsersByParticipants(participantIds);
    }
    
    @Override
    public Collection<WorkItemDTO> findWorkItem(String flowName, Integer companyId, int days) throws WorkflowException {
    	
    	Collection<Long> workItemType = new ArrayList<Long>();
		Calendar fechaAct = GregorianCalendar.getInstance();
		fechaAct.add(Calendar.DATE, -days);
		
		WorkflowLogger.LOG.info("Desde>>> {}", fechaAct.getTime());
		
		workItemType.add(WorkflowWorkItemType.NORMAL);
		workItemType.add(WorkflowWorkItemType.ALERT);
		
		WorkflowLogger.LOG.info("workItem>>> {}", workItemType.toString());
		return getWorklistPersistence().findWorkItem(flowName, companyId, fechaAct.getTime(), workItemType);
    }
    
    @Override
    public Collection<ActivityStartDateDTO> findActivityStartDate(ActivityStartDateDTO activityStartDateDTO) throws WorkflowException {
    	return this.getWorklistPersistence().findActivityStartDate(activityStartDateDTO);
    }

    /**
     * The start date defaults to now and is moved forward only when exactly one configured start
     * date exists for this company, process, flow and transition and it lies in the future. A past
     * configured date is ignored, and two or more matches are only logged, so the default stays.
     */
    private void assignActivityStartDate(WorkItemDTO workItemDTO, Integer companyId, String processCode, Long flowId, Long currentTransitionId) throws WorkflowException {
		ActivityStartDateDTO activityStartDateDTO = null;
		Collection<ActivityStartDateDTO> activityStartDateDTOCol = null;
		workItemDTO.setActivityStartDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());
		activityStartDateDTO = new ActivityStartDateDTO();
		activityStartDateDTO.getId().setCompanyId(companyId);
		activityStartDateDTO.getId().setTransitionId(currentTransitionId);
		activityStartDateDTO.getId().setProcessCode(processCode);
		activityStartDateDTO.getId().setFlowId(flowId);
		activityStartDateDTOCol = getWorklistPersistence().findActivityStartDate(activityStartDateDTO);
		if (activityStartDateDTOCol != null && !activityStartDateDTOCol.isEmpty()){
			if(activityStartDateDTOCol.size() == 1){
				activityStartDateDTO = (ActivityStartDateDTO) activityStartDateDTOCol.iterator().next();
				if(activityStartDateDTO.getStartDate().after(WorkflowTimeUtil.getInstance().getCurrentTimestamp())){
					workItemDTO.setActivityStartDate(activityStartDateDTO.getStartDate());
				}
			}else{
				WorkflowLogger.LOG.info("existe m\ufffds de una fecha de inicio configurada para la transici\ufffdn {}", currentTransitionId);
			}
			
		}
	}

    
    @Override
    public void createActivityStartDate(Set<ActivityStartDateDTO> activityStartDateDTOCol) throws WorkflowException {
    	// Every entry is inserted one at a time with no batching; a failure partway leaves the
    	// earlier entries created unless an outer transaction rolls them back.
    	for (ActivityStartDateDTO activityStartDateDTO : activityStartDateDTOCol) {
    		getWorklistPersistence().createActivityStartDate(activityStartDateDTO);
		}
    }
    
    @Override
    public Set<AuthorizedTransitionDateAssignmentDTO> findAuthorizedTransitionDateAssignment(AuthorizedTransitionDateAssignmentDTO autTraDatAssDTO) throws WorkflowException {
    	return this.getWorklistPersistence().findAuthorizedTransitionDateAssignment(autTraDatAssDTO);
    }
    
    @Override
    public Collection<ParticipantHierarchyDTO> findParticipantHierarchyDTOByRelationCode(String[] relationCode, int level, Integer companyId, String relationCodeType) {
    	return this.getWorklistPersistence().findParticipantHierarchyDTOByRelationCode(relationCode, level, companyId, relationCodeType);
    }
    
    @Override
    public Collection<WorkItemDTO> findRelatedWorkItemFromSplit(WorkItemDTO workItemDTOSearchTemplate) throws WorkflowException {
    	WorkItemDTO workItemRelatedSearchTemplateDTO = null;
    	WorkItemDTO workItemBaseDTO = null;
    	WorkItemDTO workItemVerificacionDTO = null;
    	Collection<WorkItemDTO> workItemRelatedCol = null;
    	boolean isActivity = false;
    	workItemRelatedSearchTemplateDTO = new WorkItemDTO();
    	workItemRelatedSearchTemplateDTO.getId().setCompanyId(workItemDTOSearchTemplate.getId().getCompanyId());
    	workItemRelatedSearchTemplateDTO.setFlowId(workItemDTOSearchTemplate.getFlowId());
    	workItemRelatedSearchTemplateDTO.setProcessCode(workItemDTOSearchTemplate.getProcessCode());
    	workItemRelatedSearchTemplateDTO.setRelatedWorkItemId(workItemDTOSearchTemplate.getId().getWorkItemId());
    	workItemRelatedSearchTemplateDTO.setTransition(new TransitionDTO());
    	
    	workItemBaseDTO = new WorkItemDTO();
    	workItemBaseDTO.getId().setCompanyId(workItemDTOSearchTemplate.getId().getCompanyId());
    	workItemBaseDTO.getId().setWorkItemId(workItemDTOSearchTemplate.getId().getWorkItemId());
    	workItemBaseDTO.setTransition(new TransitionDTO());
    	
    	// This assumes the base work item exists; if the lookup returns an empty collection,
    	// next() throws NoSuchElementException before the loop runs. The related search starts
    	// from the activity that the base work item leads to.
    	workItemRelatedSearchTemplateDTO.getTransition().setActivityIdFrom(findWorkItem(workItemBaseDTO).iterator().next().getTransition().getActivityIdTo());
    	// Empty nested DTOs are attached so the persistence lookup also fills transition target,
    	// time value and owner user data, which the loop reads through getActivityTo().
    	workItemRelatedSearchTemplateDTO.setTimeValue(new TimeValueDTO());
    	workItemRelatedSearchTemplateDTO.getTransition().setActivityTo(new ActivityDTO());
    	workItemRelatedSearchTemplateDTO.setOwnerParticipant(new ParticipantDTO());
    	workItemRelatedSearchTemplateDTO.getOwnerParticipant().setParticipantUser(new UserDto());
    	
    	// follow the chain of related work items until an activity or a split is reached
    	while(!isActivity){
    		workItemRelatedCol = findWorkItem(workItemRelatedSearchTemplateDTO);
    		if (workItemRelatedCol != null && (workItemRelatedCol == null || !workItemRelatedCol.isEmpty())) {
    			workItemVerificacionDTO = workItemRelatedCol.iterator().next();
    			if(workItemVerificacionDTO.getTransition().getActivityTo().getActivityTypeValueId().longValue() == WorkflowActivityType.WORKFLOW_ACTIVITY || workItemVerificacionDTO.getTransition().getActivityTo().getActivityTypeValueId().longValue() == WorkflowActivityType.WORKFLOW_SEND_EMAIL || workItemVerificacionDTO.getTransition().getActivityTo().getActivityTypeValueId().longValue() == WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY){
    				isActivity = true;
    			}else if(workItemVerificacionDTO.getTransition().getActivityTo().getActivityTypeValueId().longValue() == WorkflowActivityType.WORKFLOW_SPLIT){
    				workItemRelatedCol = null;
    				isActivity = true;
    			}else{
    				// Non-terminal nodes are skipped by moving the search start to the node this
    				// work item points to, keeping the company, flow, process code and
    				// related-work-item filter unchanged.
    				workItemRelatedSearchTemplateDTO.getTransition().setActivityIdFrom(workItemRelatedCol.iterator().next().getTransition().getActivityIdTo());
    			}
    			
			}else{
				WorkflowLogger.LOG.info("No se encontraron workitems relacionados");
				break;
			}
    	}
    	return workItemRelatedCol;
    }
    
    @Override
	public Collection<WorkItemH.WorkItemDataAssignment> findWorkItemDataAssignmentByFlow(FlowID flowID, Collection<String> participantsUserId, Collection<Long> workItemTypesValuesIds) throws WorkflowException {
    	return this.getWorklistPersistence().findWorkItemDataAssignmentByFlow(flowID, participantsUserId, workItemTypesValuesIds);
    }
    
    @Override
    public Collection<DataKeyValueDTO> findDataKeyByProcessCodeAndLabel(Long flowId, String processCode, String label, String value) throws WorkflowException {
		return getWorklistPersistence().findDataKeyByProcessCodeAndLabel(flowId, processCode, label, value);
	} 
    
    @Override
	public String findParticipantUserIdByTransition(Integer companyId, String processCode, Long flowID, String[] transitionCodes, Long workItemTypeValueID) throws WorkflowException {
		return getWorklistPersistence().findParticipantUserIdByTransition(companyId, processCode, flowID, transitionCodes, workItemTypeValueID);
	}
    
    @Override
    public ParticipantDTO findParticipantSplitGenerator(Integer companyId, Long workItemIdRelated) throws WorkflowException {
    	WorkItemID workItemIDSearchTemplate = new WorkItemID();
    	workItemIDSearchTemplate.setCompanyId(companyId);
    	workItemIDSearchTemplate.setWorkItemId(workItemIdRelated);
    	
    	WorkItemDTO workItemDTOSplit = getWorklistPersistence().findWorkItemByID(workItemIDSearchTemplate);
    	
    	WorkItemDTO workItemSearchTemplate = new WorkItemDTO();
    	workItemSearchTemplate.getId().setCompanyId(companyId);
    	workItemSearchTemplate.setProcessCode(workItemDTOSplit.getProcessCode());
    	workItemSearchTemplate.setTransition(new TransitionDTO());
    	workItemSearchTemplate.getTransition().setActivityIdTo(workItemDTOSplit.getTransition().getActivityIdFrom());
    	workItemSearchTemplate.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
    	workItemSearchTemplate.setOwnerParticipant(new ParticipantDTO());
    	workItemSearchTemplate.setOrderByField(OrderBy.orderDesc(new String[]{"activityEndDate"}));
    	
    	WorkItemDTO workItemDTOGenerator = getWorkItemPersistence().findWorkItem(workItemSearchTemplate).iterator().next();
    	
		return workItemDTOGenerator.getOwnerParticipant();
	}
    
    @Override
    public void executeSendAlertActivity(Long workItem, Float percentage, Long configurationTimeId, Long eventListId) throws WorkflowException {
    	WorkItemDTO workItemDTO = new WorkItemDTO();
    	workItemDTO.setId(new WorkItemID());
    	workItemDTO.getId().setWorkItemId(workItem);
    	workItemDTO.setFlowInstance(new FlowInstanceDTO());
    	workItemDTO.getFlowInstance().setFlow(new FlowDTO());
    	workItemDTO.setTransition(new TransitionDTO());
    	workItemDTO.getTransition().setActivityTo(new ActivityDTO());
		Collection<WorkItemDTO> workItemDTOCol = findWorkItem(workItemDTO);
		
		if(CollectionUtils.isNotEmpty(workItemDTOCol)){
			WorkItemDTO workItemActualDTO = workItemDTOCol.iterator().next();
			WorkflowLogger.LOG.info("Se debe enviar un mail de notificacion porcentaje transcurrido {}", percentage);
			Collection<EventListDTO> eventLists  = null;
			
			EventListDTO eventListSearchTemplate = new EventListDTO();
    		eventListSearchTemplate.getId().setCompanyId(workItemActualDTO.getId().getCompanyId());
    		eventListSearchTemplate.getId().setEventListId(eventListId);
    		eventListSearchTemplate.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
    		eventListSearchTemplate.setEvents(new ArrayList<EventListEventDTO>());
    		
    		EventListEventDTO ListaEventos = new EventListEventDTO();
    		ListaEventos.setEvent(new EventDTO());
    		ListaEventos.getEvent().setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
    		eventListSearchTemplate.getEvents().add(ListaEventos);
    		eventLists = findEventList(eventListSearchTemplate);
    		
    		EventListDTO currentEventList = eventLists.iterator().next();
    		UserDto userDto = new UserDto();
    		userDto.setUserId(workItemActualDTO.getRegisterUserId());
    		
    		// The context is built as the workflow system user acting on behalf of the work item's
    		// registering user, and one context is shared by every event in the list.
    		IProcessContext processContext = workflowEngineBusiness.buildProcessContext(workItemActualDTO.getId().getCompanyId(), WorkflowConstants.WORKFLOW_SYSTEM_ID, userDto, workItemActualDTO.getFlowId(), workItemActualDTO.getProcessCode(), workItemActualDTO.getId().getWorkItemId(), false, true);
    		
    		for (EventListEventDTO currentEvent : currentEventList.getEvents()) {
    			// Each event runs in its own try block, so a failing event is logged and the
    			// remaining events of the list still run. Parameters loaded by earlier events stay
    			// in the shared context.
    			try {
    				processContext.setCompletePercentage(percentage);
    				completeParams(processContext,currentEvent.getEvent());
    				((IEvent) this.events.getValue(currentEvent.getEvent().getEventTypeValueId())).execute(processContext, eventListId, percentage);
        		} catch(Exception e) {
        			WorkflowLogger.LOG.error("No se pudo enviar la alerta tipo {}",currentEvent.getId().getEventId());
        		}
			}
		}
    }
    
    /**
     * Loads the active parameters configured for the event into the context; with none configured
     * the context is left as it is.
     */
    private void completeParams(IProcessContext processContext, EventDTO currentEvent) throws WorkflowException {
		ParamEventDTO paramEventDTO = new ParamEventDTO();
		paramEventDTO.getId().setCompanyId(currentEvent.getId().getCompanyId());
		paramEventDTO.setEventId(currentEvent.getId().getEventId());
		paramEventDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
		
		Collection<ParamEventDTO> paramCatValDTOCol = this.workflowAdministratorBusiness.findParamEvent(paramEventDTO);
		
		WorkflowLogger.LOG.info("se encontraron {} parametros para la reasignaci\ufffdn actual",paramCatValDTOCol.size());
		
		if(!paramCatValDTOCol.isEmpty()) {
			loadParams(processContext, paramCatValDTOCol);
		}
	}
    
    /**
     * Each parameter is applied in collection order by the loader registered for its type value
     * id, so a later parameter may overwrite values set by an earlier one in the same context.
     */
    public IProcessContext loadParams(IProcessContext processContext, Collection<ParamEventDTO> paramEventsDTOCol) throws WorkflowException {
		for (ParamEventDTO paramEventDTO : paramEventsDTOCol) {
			WorkflowLogger.LOG.info("procesando parametro tipo {} valor {}", paramEventDTO.getParamTypeValueId(), paramEventDTO.getParamValue());
			((IParam) this.params.getValue(paramEventDTO.getParamTypeValueId())).loadParam(processContext, paramEventDTO.getParamValue(), paramEventDTO.getParamTypeValueId());
		}
		return processContext;
	}
    
    @Override
    public void createGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEventDTO) throws WorkflowException {
    	this.worklistPersistence.createGroupTransitionEvent(groupTransitionEventDTO);
    }
    
    @Override
    public void updateGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEventDTO) throws WorkflowException {
    	this.worklistPersistence.updateGroupTransitionEvent(groupTransitionEventDTO);
    }
    
    @Override
	public Collection<GroupTransitionEmailDTO> findGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEventDTO) throws WorkflowException {
		return this.worklistPersistence.findGroupTransitionEvent(groupTransitionEventDTO);
	}
}
