package ec.com.kruger.workflow.business.worklist;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ActivityWorkItemDataDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.FlowAccessDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.UserFlowInformationDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.ActivityParticipantHierarchyLevelID;
import ec.com.kruger.workflow.dto.id.ActivityWorkItemDataID;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.apache.commons.collections.CollectionUtils;

/**
 * Capa de lógica de negocio del proceso WORKLIST.
 */
public class WorklistBusiness implements IWorklistBusiness {
	
	private IWorklistPersistence worklistPersistence;
	
	@SuppressWarnings("unchecked")
	@Override
	public Set<ParticipantDTO> findParticipantsByActivity(
			ActivityID activityID, Integer level, String status,
			boolean obtainTimeValue) throws WorkflowException {
		
		// Two collects walk the structure activity hierarchy -> participant hierarchy -> levels ->
		// group -> participants. The result is the union of all participants reached.
		Collection<ActivityParticipantHierarchyDTO> activitiesHierarchies = null;
		
		// La coleccion devuelta por el 1er. collect, contiene colecciones de ParticipantHierarchyLevelDTO.
		Collection<Set<ParticipantHierarchyLevelDTO>> participantLevels = null;
		
		// La coleccion devuelta por el 2do. collect, contiene colecciones de ParticipantDTO.
		Collection<Set<ParticipantDTO>> participantsByLevel = null;
		
		// La coleccion final de participantes por activityID.
		Set<ParticipantDTO> participants = null;
		
		// findParticipantStructure is not shown in this class. Its result is dereferenced
		// directly, so it must never return null.
		activitiesHierarchies = findParticipantStructure(activityID, level, status, obtainTimeValue);
		
		// Returns null, not an empty set, when no hierarchy matches or no levels are found.
		// Callers must test for null, as findParticipantsUsers does.
		if(!activitiesHierarchies.isEmpty()){
			// Se obtiene la coleccion de niveles de participantes por cada jerarquia obtenida.
			participantLevels = 
					CollectionUtils.collect(
							activitiesHierarchies, 
							new GetInvokerTransformer("participantHierarchy.participantHierarchyLevels"));
			if(!participantLevels.isEmpty()){
				participantsByLevel = new ArrayList<Set<ParticipantDTO>>();
				participants = new HashSet<ParticipantDTO>();
				// De la coleccion de niveles por hierarquia, se obtienen los
				// participantes por cada nivel.
				for(Set<ParticipantHierarchyLevelDTO> currentParticipantsLevels:participantLevels){
					// Every level of every hierarchy is flattened into one shared list. The list
					// is not cleared between hierarchies, so earlier sets are re-read on each
					// pass.
					participantsByLevel.addAll(
							CollectionUtils.collect(
									currentParticipantsLevels, 
									new GetInvokerTransformer("group.participants")));
					
					// Re-adding sets already merged on an earlier pass is harmless because
					// participants is a HashSet. Duplicates by equals collapse, but the work grows
					// with the number of hierarchies.
					for(Set<ParticipantDTO> currentParticipantSet:participantsByLevel){
						participants.addAll(currentParticipantSet);
					}
				}
			}
		}
		
		return participants;
	}
	
	@Override
	public Set<UserDto> findParticipantsUsers(ActivityID activityID, Integer level, String status, boolean obtainTimeValue) throws WorkflowException {	
		Set<UserDto> participantsUsers = null;
		Set<ParticipantDTO> participants = null;
		
		// Se obtienen los niveles de participantes que cumplan con la actividad.
		participants = findParticipantsByActivity(activityID, level, status, obtainTimeValue);
		
		// The null check is required because findParticipantsByActivity(ActivityID, Integer,
		// String, boolean) returns null when nothing matches. In that case this method also
		// returns null.
		if((participants != null) && (!participants.isEmpty())){
			// Users are collected from each participant's participantUser. Two participants that
			// share one user collapse into a single UserDto entry if UserDto equality says so.
			participantsUsers = new HashSet<UserDto>(
				                	CollectionUtils.collect(
				                		participants, 
				                		new GetInvokerTransformer("participantUser")));
		}
		
		return participantsUsers;
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByActivity(ActivityID activityID, Long currentParticipantHierarchyLevelId) throws WorkflowException {
		// Same lookup with no relation code, passing null to the relationCode overload.
		return findParticipantsByActivity(activityID, currentParticipantHierarchyLevelId, null);
	}
	
	@Override
	public Collection<ParticipantDTO> findParticipantsByActivity(
			ActivityID activityID, Long currentParticipantHierarchyLevelId, String relationCode) throws WorkflowException {
		Collection<ParticipantHierarchyLevelDTO> participantLevels = null;
		Map<String, ParticipantDTO> participants = null;
		ParticipantHierarchyLevelDTO currentParticipantHierarchyLevel = null;
		ParticipantHierarchyDTO currentParticipantHierarchy = null;
		ParticipantHierarchyID	currentParticipantHierarchyID = null;
				
		// Search template built from the company of the activity and the given level id. It is
		// used to find the current level, and from that its owning hierarchy.
		currentParticipantHierarchyLevel = new ParticipantHierarchyLevelDTO();
		currentParticipantHierarchyLevel.getId().setCompanyId(activityID.getCompanyId());
		currentParticipantHierarchyLevel.getId().setParticipantHierarchyLevelId(currentParticipantHierarchyLevelId);
		
		participantLevels = worklistPersistence.findParticipantHierarchyLevel(currentParticipantHierarchyLevel, false);
		WorkflowLogger.LOG.info("1era.Consulta Tama\ufffdo participantLevels ---> {}", participantLevels.size());
		if(!participantLevels.isEmpty()){
			// Only the first level returned is used. Its participantHierarchyId names the
			// hierarchy whose levels are merged below.
			currentParticipantHierarchyLevel = participantLevels.iterator().next();
			currentParticipantHierarchyID = new ParticipantHierarchyID();
			currentParticipantHierarchyID.setCompanyId(currentParticipantHierarchyLevel.getId().getCompanyId());
			currentParticipantHierarchyID.setParticipantHierarchyId(currentParticipantHierarchyLevel.getParticipantHierarchyId());
			
			currentParticipantHierarchy = worklistPersistence.findParticipantHierarchyByID(currentParticipantHierarchyID, false);
			WorkflowLogger.LOG.info("2da. Consulta Jerarquia Encontrada ---> {}",
					currentParticipantHierarchy != null ? currentParticipantHierarchy.getId().getParticipantHierarchyId() : null);
			if(currentParticipantHierarchy != null){
				participantLevels = new ArrayList<ParticipantHierarchyLevelDTO>();
				// The hierarchy's own levels come first, followed by the levels tied to this
				// activity and relation code. Because of this order, on a duplicate UserId the
				// hierarchy's levels win the first-seen check below.
				participantLevels.addAll(currentParticipantHierarchy.getParticipantHierarchyLevels());

				WorkflowLogger.LOG.info("Es diferente de la actividad 3");
				participantLevels.addAll(worklistPersistence.findParticipantHierarchyLevelByActivity(activityID, currentParticipantHierarchy.getId(), relationCode));
				WorkflowLogger.LOG.info("3era.Consulta Tama\ufffdo participantLevels despues addAll ---> {}", participantLevels.size());
				WorkflowLogger.LOG.info("ACTIVIDAD:" + activityID.getActivityId()+ "HERARQUIA:" + currentParticipantHierarchy.getId().getParticipantHierarchyId());
				if(!participantLevels.isEmpty()){
					participants = new HashMap<String, ParticipantDTO>();
					
					// A partir de este punto se han TODOS los niveles de representacion de partcipantes
					// asociados a una actividad. Se debe evitar que existan dos o mas participantes con 
					// el mismo UserId. Se devuelve la lista de participantes con el nivel de jerarquia.
					
					// Se inicia la obtencion de participantes por cada nivel encontrado.
					for(ParticipantHierarchyLevelDTO currentParticipantLevel:participantLevels){
						for(ParticipantDTO currentParticipant:currentParticipantLevel.getGroup().getParticipants()){
							// Deduplicates by participantUserId: the first level where a user
							// appears keeps that user. A user in two levels is stamped with the
							// earlier level's id, and the later one is ignored.
							if(!participants.containsKey(currentParticipant.getParticipantUserId())){
								// This mutates the ParticipantDTO held by the level's group, so
								// the level id is written back onto the shared object.
								currentParticipant.setCurrentParticipantHierarchyLevelID(
										currentParticipantLevel.getId());
								// Se coloca el listado de grupos asignados al participante
								Collection<String> participantUserIds = new ArrayList<String>();
								participantUserIds.add(currentParticipant.getParticipantUserId());
								
								// One persistence query is made per distinct user, so the number
								// of calls grows with the number of unique participants.
								Collection<ParticipantGroupDTO> groupsParticipant = worklistPersistence.findGroupAssignedByParticipantsUserId(participantUserIds);
								currentParticipant.setGroupsParticipant(new HashSet<ParticipantGroupDTO>(groupsParticipant));
								participants.put(
										currentParticipant.getParticipantUserId(), 
										currentParticipant);
							}
						}
					}
					
					WorkflowLogger.LOG.info("Cantidad Participantes a retornar ---> {}", participants.values().size());
					// Sorted by the stamped hierarchy level id so callers receive participants in
					// level order. The argument 1 is passed to ColeccionesUtil.sort as given.
					return ColeccionesUtil.sort(
							participants.values(), 
							1, 
							new String[]{ "currentParticipantHierarchyLevelID.participantHierarchyLevelId" });
				}
			}
		}
		
		// Returns null, not an empty collection, when the level, the hierarchy or any participant
		// level is missing.
		return null;
	}
		
	@Override
	public boolean isFinalizedWorkItem(WorkItemID workItemID)
			throws WorkflowException {
		
		// A null id is rejected as a RUNTIME WorkflowException before any query runs.
		if (workItemID == null) {
			// Mostrar Error...
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"workItemID no puede ser nulo");
		}
		
		WorkItemDTO workItemSearchTemplate = null;
		Collection<Timestamp> activitiesEndDates = null;
		
		workItemSearchTemplate = new WorkItemDTO();
		workItemSearchTemplate.getId().setCompanyId(workItemID.getCompanyId());
		workItemSearchTemplate.getId().setWorkItemId(workItemID.getWorkItemId());
		
		// Reads only the activityEndDate property of the matching work items. An empty result
		// means the work item does not exist, and that raises an exception instead of returning
		// false.
		activitiesEndDates = worklistPersistence.findWorkItemPropertyValue("activityEndDate", workItemSearchTemplate);
		
		if(activitiesEndDates == null || activitiesEndDates.isEmpty()){
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"No existe el workItem: " + workItemID.getWorkItemId());
		}
		else{
			Timestamp activityEndDate =  null;
			// Only the first date returned is checked. A non-null end date means the work item has
			// finished.
			activityEndDate = activitiesEndDates.iterator().next();
			// Si tiene fecha de terminacion, se retorna verdadero, caso contrario, falso.
			return (activityEndDate != null)?true:false;
		}
	}
	
	
	@Override
	public boolean isFinalizedFlowInstance(FlowInstanceID flowInstanceID)
			throws WorkflowException {
		
		if (flowInstanceID == null) {
			// Mostrar Error...
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"flowInstanceId no puede ser nulo");
		}
		
		FlowInstanceDTO flowInstanceSearchTemplate = null;
		Collection<Timestamp> flowsEndDates = null;
		
		flowInstanceSearchTemplate = new FlowInstanceDTO();
		flowInstanceSearchTemplate.getId().setCompanyId(flowInstanceID.getCompanyId());
		flowInstanceSearchTemplate.getId().setFlowId(flowInstanceID.getFlowId());
		flowInstanceSearchTemplate.getId().setProcessCode(flowInstanceID.getProcessCode());
		
		// Uses the same pattern as isFinalizedWorkItem. The search template needs company, flowId
		// and processCode, and an empty result means the instance does not exist.
		flowsEndDates = worklistPersistence.findFlowInstancePropertyValue("flowEndDate", flowInstanceSearchTemplate);
		
		if(flowsEndDates == null || flowsEndDates.isEmpty()){
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"No existe el flowInstance: " + flowInstanceID.getFlowId());
		}
		else{
			Timestamp flowEndDate =  null;
			// Only the first flowEndDate returned decides the result.
			flowEndDate = flowsEndDates.iterator().next();
			// Si tiene fecha de terminacion, se retorna verdadero, caso contrario, falso.
			return (flowEndDate != null)?true:false;
		}
	}
	
	@Override
	public Collection<ParticipantDTO> findLeftParticipantsByTemplateParticipant(
			String targetUserId, ParticipantDTO templateParticipant)
			throws WorkflowException {
		
		return worklistPersistence.findLeftParticipantsByTemplateParticipant(targetUserId, templateParticipant);
	}

	@Override
	public Collection<ParticipantGroupDTO> findLeftParticipantsByTemplateParticipantNew(
			String targetUserId, ParticipantDTO templateParticipant)
			throws WorkflowException {
		
		return worklistPersistence.findLeftParticipantsByTemplateParticipantNew(targetUserId, templateParticipant);
	}

	
	@Override
	public int activateParticipants(Integer companyId,
			String targetParticipantUserId, String referencedParticipantUserId)
			throws WorkflowException {
		return worklistPersistence.activateParticipants(companyId, targetParticipantUserId, referencedParticipantUserId);
	}
	
	@Override
	public Collection<WorkItemDTO> findWorkItemByProcessAndFlow(
			WorkItemDTO workItemDTO) throws WorkflowException {
		return worklistPersistence.findWorkItemByProcessAndFlow(workItemDTO);
	}

	@Override
	public Collection<TransitionDTO> findTransitions(
			TransitionDTO transitionDTO) throws WorkflowException {
		return worklistPersistence.findTransitions(transitionDTO);
	}

	@Override
	public Collection<WorkItemDTO> findWorkItemDontEndByUser(String userId, Integer companyId, Collection<Long> workitemTypevalues) throws WorkflowException {
		return worklistPersistence.findWorkItemDontEndByUser(userId, companyId, workitemTypevalues);
	}

	@Override
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCode(String processCode, Integer companyId) throws WorkflowException {
		return worklistPersistence.findWorkItemDontEndByProcessCode(processCode, companyId);
	}

	
	@Override
	public Collection<ActivityDTO> findActivityFlowByUser(Integer companyId, String userId, boolean flujoInicial, String flujoInicioAcceso) throws WorkflowException {
		return worklistPersistence.findActivityFlowByUser(companyId, userId, flujoInicial,flujoInicioAcceso);
	}

	@Override
	public Collection<TransitionDTO> findTransitionsByFlow(Integer companyId, Long flowId, WorkflowStatusValue workflowStatusValue) throws WorkflowException {
		return worklistPersistence.findTransitionsByFlow(companyId, flowId, workflowStatusValue);
	}


	@Override
	public Collection<FlowAccessDTO> findFlowAccess(FlowAccessDTO flowAccessDTO) throws WorkflowException {
		return worklistPersistence.findFlowAccess(flowAccessDTO);
	}
	@Override
	public Collection<DataKeyValueDTO> findDataKeyValueDTO(DataKeyValueDTO dataKeyValueDTO) throws WorkflowException {
		return worklistPersistence.findDataKeyValueDTO(dataKeyValueDTO);
	}

	@Override
	public ActivityParticipantHierarchyLevelDTO findActivityParticipantHierarchyLevelById(ActivityParticipantHierarchyLevelID actParHieLevId, String status, Boolean obtainTimeValue) throws WorkflowException {
		return worklistPersistence.findActivityParticipantHierarchyLevelById(actParHieLevId, status, obtainTimeValue);
	}
	
	@Override
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(Integer companyId, String hierarchyRelationCode, WorkflowStatusValue workflowStatusValue, Integer level, Long activityId) throws WorkflowException{
		return worklistPersistence.findParticipantByHierarchyRelationCode(companyId, hierarchyRelationCode, workflowStatusValue, level, activityId);
	}
	
	@Override
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCodeId(Integer companyId, String hierarchyRelationCode, WorkflowStatusValue workflowStatusValue, Integer level, Long activityId, String participantID) throws WorkflowException{
		return worklistPersistence.findParticipantByHierarchyRelationCodeId(companyId, hierarchyRelationCode, workflowStatusValue, level, activityId, participantID);
	}

	@Override
	public Collection<ActivityDTO> findActivityByUserAndFlow(Integer companyId, String userId, Long flowId,
			Collection<Long> activityTypeValueIds, Boolean isFilter) throws WorkflowException {

		return worklistPersistence.findActivityByUserAndFlow(companyId,userId, flowId,activityTypeValueIds, isFilter);
	}

	@Override
	public Long findFlowInstances(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
		return worklistPersistence.findFlowInstances(workListSearchTemplateDTO);
	}
	
	@Override
	public FlowInstanceDTO findFlowInstanceById(FlowInstanceID flowInstanceID) throws WorkflowException {
		return worklistPersistence.findFlowInstanceById(flowInstanceID);
	}
	
	@Override
	public void findFlowInstancesQuantity(UserFlowInformationDTO userFlowInformation, WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
	}
	
	@Override
	public Long findFlowInstancesPerActivity(Collection<ActivityDTO> activities, WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {	
		
		// A private copy of the search template is made, so the caller's flow and activity id
		// lists are never overwritten while looping. The authorized user id, the role type and the
		// activity start date range are all required: a null value in any of them throws a
		// NullPointerException.
		WorkListSearchTemplateDTO workListSearchTemplateDTOAux = new WorkListSearchTemplateDTO();
		Long instancesQuantity = 0L;
			
		workListSearchTemplateDTOAux.setCompanyId(workListSearchTemplateDTO.getCompanyId());
		workListSearchTemplateDTOAux.setFlowIds(new ArrayList<Long>());
		workListSearchTemplateDTOAux.setActivityIds(new ArrayList<Long>());
		workListSearchTemplateDTOAux.setAuthorizedUserId(new String(workListSearchTemplateDTO.getAuthorizedUserId()));
		workListSearchTemplateDTOAux.setAuthorizedUserRolType(new String(workListSearchTemplateDTO.getAuthorizedUserRolType()));
		// Both range bounds are cloned Timestamps. Changing the copy's dates cannot alter the
		// caller's template.
		workListSearchTemplateDTOAux.setActivityStartDateRangeValues(new RangeValue((Timestamp)((Timestamp)workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue()).clone(), (Timestamp)((Timestamp)workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue()).clone()));
		
		for (ActivityDTO activity : activities) {	
			// The lists are cleared each time so that every query counts exactly one flow and one
			// activity.
			workListSearchTemplateDTOAux.getFlowIds().clear();
			workListSearchTemplateDTOAux.getActivityIds().clear();
			
			workListSearchTemplateDTOAux.getFlowIds().add(new Long(activity.getFlowId().longValue()));
			workListSearchTemplateDTOAux.getActivityIds().add(new Long(activity.getId().getActivityId().longValue()));
			// The count is stored on each activity and also summed into the total. A null count
			// from persistence would make the unboxing in the sum throw.
			activity.setNpInstancesQuantity(worklistPersistence.findFlowInstances(workListSearchTemplateDTOAux));
			instancesQuantity = instancesQuantity + activity.getNpInstancesQuantity();
		}
				
		workListSearchTemplateDTOAux = null;
		
		return instancesQuantity;
	}
	
	@Override
	public Collection<ActivityWorkItemDataDTO> findActivitiesWithWorkitemsData(Integer companyId, Long flowId, String currentUserId, Long workItemsCount, Boolean filterByActivity) throws WorkflowException {
		Collection<ActivityFlowDataDTO> activities = null;
		Collection<ActivityWorkItemDataDTO> activitiesWithWorkitems = null;
		ActivityWorkItemDataDTO searchTemplate = null;
		
		try{
			// When workItemsCount is positive, real per-activity counts come from persistence.
			// Otherwise activities are listed with a count of 0, which avoids counting.
			if(workItemsCount != null && workItemsCount > 0){
				searchTemplate = new ActivityWorkItemDataDTO();
				searchTemplate.setId(new ActivityWorkItemDataID());
				searchTemplate.getId().setCompanyId(companyId);
				searchTemplate.setFlowId(flowId);
				searchTemplate.setParticipantUserId(currentUserId);
				searchTemplate.setIsFilter(filterByActivity);
				activitiesWithWorkitems = getWorklistPersistence().findActivitiesWorkItemsData(searchTemplate);
			}
			else{	
				activities = getWorklistPersistence().findActivitiesByUser(companyId, currentUserId, flowId, filterByActivity);	
				if(CollectionUtils.isNotEmpty(activities)){
					// Stays null when the user has no activities, so this method can return null.
					activitiesWithWorkitems = new ArrayList<ActivityWorkItemDataDTO>(activities.size()); 
					for(ActivityFlowDataDTO currentActivity:activities){
						ActivityWorkItemDataDTO currentActivityWorkitem = new ActivityWorkItemDataDTO();
						currentActivityWorkitem.setId(new ActivityWorkItemDataID());
						currentActivityWorkitem.getId().setCompanyId(companyId);
						currentActivityWorkitem.getId().setActivityId(currentActivity.getActivityId());
						currentActivityWorkitem.setActivityName(currentActivity.getActivityName());
						currentActivityWorkitem.setActivityDescription(currentActivity.getActivityDescription());
						currentActivityWorkitem.setIsFilter(filterByActivity);
						currentActivityWorkitem.setActivityOrder(currentActivity.getActivityOrder());
						currentActivityWorkitem.setWorkItemsCount(0L);
						
						activitiesWithWorkitems.add(currentActivityWorkitem);
					}
				}
			}		
		}
		catch(Exception e){
			// Every failure, including runtime exceptions, is wrapped as a WorkflowException.
			throw new WorkflowException(e);
		}
		finally{
			activities = null; 
			searchTemplate = null;
		}
		return activitiesWithWorkitems;
	}

}
