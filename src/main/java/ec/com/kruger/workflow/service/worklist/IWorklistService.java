package ec.com.kruger.workflow.service.worklist;

import ec.com.kruger.workflow.business.engine.IProcessContext;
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

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

/**
 * Main worklist service contract. It covers searches of cases, participants, activities and
 * transitions, folder assignment of flow instances, read marks, and participant hierarchies.
 */
public interface IWorklistService extends Serializable {

	/**
	 * <b>
	 * Busca la lista de casos.
	 * </b>
	 * 
	 * @param wLWorkListSearchTemplateDTO
	 * @return Collection<FlowInstanceDataDTO>
	 * @throws WorkflowException
	 */
	Collection<FlowInstanceDataDTO> findWorklist(
			WorkListSearchTemplateDTO wLWorkListSearchTemplateDTO)
			throws WorkflowException;

	/**
	 * <b>
	 * Encuentra el conjunto de participantes(Roles funcionales) que tiene una
	 * calle de nado determinada
	 * </b>
	 * 
	 * 
	 * @param aSwimLaneID
	 *            calle de nado
	 * @return Conjunto de participantes
	 * @throws WorkflowException: 
	 * 		problemas accediendo a los metadatos del workflow
	 */
	Collection<ParticipantDTO> findParticipantBySwimLane(
			SwimLaneID aSwimLaneID) throws WorkflowException;

	/**
	 * <b>
	 * Encuentra todos los participantes
	 * </b>
	 * 
	 * @return conjunto de objetos de tipo ParticipantDTO con todos los
	 *         participantes
	 * @param aIProcessContext
	 *            proceso de contexto
	 * @return Colección de participantes del flujo
	 * @throws WorkflowException
	 *             : excepción de negocio del sistema
	 */
	Collection<ParticipantDTO> findAllParticipants(
			IProcessContext aIProcessContext) throws WorkflowException;

	/**
	 * <b>
	 * Busca un usuario por id
	 * </b>
	 * 
	 * @param userId
	 *            identificador del usuario que se desea encontrar
	 * @return el usuario encontrado
	 * @throws WorkflowException
	 *             : excepción de negocio del sistema
	 */
	UserDto findUserById(String userId)
			throws WorkflowException;

	
	/**
	 * request Responsable
	 * @param activityDefinitionDTO
	 * @param userId
	 * @param obtainTimeValue
	 * @return ParticipantHierarchyStructureDTO
	 */
	ParticipantHierarchyStructureDTO findParticipantStructureByUser(
			ActivityDTO activityDefinitionDTO, String userId,
			boolean obtainTimeValue) throws WorkflowException;

	/**
	 * Find user flow information
	 * 
	 * @param companyId
	 * @param userId
	 * @param userRoleTypeId
	 * @param status
	 * @param accessTypeValueId
	 * @param userRoleIds
	 * @return UserFlowInformationDTO
	 * @throws WorkflowException
	 */
	UserFlowInformationDTO findUserFlowInformation(Integer companyId, String userId,
			String userRoleTypeId, FlowStatus status, Long accessTypeValueId, Collection<String> userRoleIds)
			throws WorkflowException;

	/**
	 * Overload that adds a search template and flow type value ids on top of the company, user,
	 * user role type, status, access type and user role filters.
	 */
	UserFlowInformationDTO findUserFlowInformation(Integer companyId, String userId,
				String userRoleTypeId, FlowStatus status, 
				WorkListSearchTemplateDTO worklistSearchTemplateDTO , 
				Collection<Long> flowTypeValueIds, Long accessTypeValueId,
				Collection<String> userRoleIds)
		
			throws WorkflowException;
	
	/**
	 * <b>
	 * Encuentra el work item a través de la instancia de actividad
	 * </b>
	 * 
	 * @param flowInstanceID
	 *            ID de la instancia de flujo
	 * @param activityDefinitionID
	 *            ID de la definición de actividad
	 * @param lastActivityInstance
	 *            WorkItem
	 * @param workItemTypeValueId
	 *            identificador del tipo de work item
	 * @return el WorkItem encontrado
	 * 
	 * @throws WorkflowException
	 *             : excepción de negocio del sistema
	 */
	WorkItemDTO findWorkItemByLastActivityInstance(
			FlowInstanceID flowInstanceID, Long activityDefinitionID,
			boolean lastActivityInstance,Long workItemTypeValueId) throws WorkflowException;

	/**
	 * <b>
	 * Busca workItems de acuerdo al criterio especificado
	 * </b>
	 * 
	 * @param workItem
	 *            WorkItem que contiene los criterios
	 * @return Collection<WorkItemDTO>
	 * @throws WorkflowException
	 */
	Collection<WorkItemDTO> findWorkItem(WorkItemDTO workItem)
			throws WorkflowException;

	/**
	 * @param wLFlowInstanceDataDTOList
	 * @return Long
	 */
	Long sumAlertTask(Collection<FlowInstanceDataDTO> wLFlowInstanceDataDTOList)
			throws WorkflowException;

	/**
	 * @param companyId
	 * @param workItemId
	 * @return WorkItemDTO
	 * @throws WorkflowException
	 */
	WorkItemDTO findWorkItemById(Integer companyId, Long workItemId)
			throws WorkflowException;

	/**
	 * find user associated to swimlane cycle.
	 * 
	 * @param swimLaneId
	 *            swim lane ID.
	 * @param excludedUsersIds
	 *            user IDs to exclude
	 * @param relationCode
	 *            relation code
	 * @param workItemId
	 *            work item ID
	 * @param workItemTypeValueId
	 * @return the user associated to swimLaneId cycle, otherwise NULL.
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipants(SwimLaneID swimLaneId,
			Collection<String> excludedUsersIds, String relationCode,
			WorkItemID workItemId, Long workItemTypeValueId) throws WorkflowException;
	
	/**
	 * Single-user variant of findParticipants; it takes the current user id to exclude instead of a
	 * collection.
	 */
	Collection<ParticipantDTO> findParticipants(SwimLaneID swimLaneId,
			String currentUserId, String relationCode,
			WorkItemID workItemId, Long workItemTypeValueId) throws WorkflowException;
	
	/**
	 * @param flowInstanceIds
	 * @param folderIds
	 * @param currentUserId
	 * @return Collection<FolderDto>
	 */
	Collection<FolderDto> transAssignFlowInstancesToFolders(
			Collection<FlowInstanceID> flowInstanceIds, 
			Collection<Long> folderIds, String currentUserId) throws WorkflowException;
	
	/**
	 * Remove the flow instances of the folder
	 * 
	 * @param folderId
	 * @param flowInstanceIds
	 * @return int
	 */	
	int transRemoveFlowInstancesOfFolder(Long folderId, Collection<FlowInstanceID> flowInstanceIds)throws WorkflowException;

	/**
	 * @param sourceFolderID
	 * @param aFolderID
	 * @param aFlowInstancesList
	 * @param currentUserId
	 * @return Collection<FolderDto>
	 */
	Collection<FolderDto> transMoveFlowInstancesToFolders(
			Long sourceFolderID,
			Collection<Long> aFolderID,
			Collection<FlowInstanceID> aFlowInstancesList,
			String currentUserId) throws WorkflowException;

	/**
	 * @param workItemId
	 * @return ActivityDTO
	 */
	ActivityDTO findActivityByWorkItem(WorkItemID workItemId) throws WorkflowException;

	/**
	 * @param activityId
	 * @param level
	 * @param status
	 * @param obtainTimeValue
	 * @return Set<ParticipantDTO>
	 */
	Set<ParticipantDTO> findParticipantsByActivity(
			ActivityID activityId,
			Integer level,
			String status,
			boolean obtainTimeValue) throws WorkflowException;
	
	/**
	 * @param activityId
	 * @param currentParticipantHierarchyLevelId
	 * @return Collection<ParticipantDTO>
	 */
	Collection<ParticipantDTO> findParticipantsByActivity(ActivityID activityId,
			Long currentParticipantHierarchyLevelId) throws WorkflowException;

	/**
	 * <b>
	 * find participants for a given activity and hierarchy level according to the active 
	 * flow participant hierarchy.
	 * @param	activityId
	 * @param	currentParticipantHierarchyLevelId
	 * @param	relationCode relation code
	 * @return the participants linked to the activity given by activityId param. 
	 * </b> 
	 *
	 */
	Collection<ParticipantDTO> findParticipantsByActivity(ActivityID activityId,
			Long currentParticipantHierarchyLevelId, String relationCode) throws WorkflowException;
	
	/**
	 * @param activityId
	 * 		  activity ID.
	 * @param level
	 * 		  hierarchy level.
	 * @param status
	 * @param obtainTimeValue
	 * @return Set<UserDto>
	 */
	Set<UserDto> findParticipantsUsers(ActivityID activityId,
			Integer level, String status,
			boolean obtainTimeValue) throws WorkflowException;

	/**
	 * @param targetUserId
	 * @param templateParticipant
	 * @return Collection<ParticipantDTO>
	 */
	Collection<ParticipantDTO> findLeftParticipantsByTemplateParticipant(
			String targetUserId, ParticipantDTO templateParticipant) throws WorkflowException;
	
	/**
	 * @param companyId
	 * @param targetParticipantUserId
	 * @param referencedParticipantUserId
	 * @return int
	 */
	int transActivateParticipants(Integer companyId, String targetParticipantUserId, String referencedParticipantUserId) 
		throws WorkflowException;
	
	/**
	 * Marca al WorkItem como leído
	 * 
	 * @param workItem, 
	 *          workItem
	 * @param userId
	 *          Id del usuario           
	 * @throws WorkflowException
	 */
	void transReadWorkItem(WorkItemDataDTO workItem, String userId)  throws WorkflowException;
	
	/**
	 * Marca un conjunto de WorkItemData como leídos
	 * 
	 * @param workItemDatas
	 * 			WorkItemDataDTO's collection
	 * @param userId
	 * @throws WorkflowException
	 */
	void transReadWorkItemsData(Collection<WorkItemDataDTO> workItemDatas, String userId)	throws WorkflowException;
	
	/**
	 * Marca un WorkItem como leido
	 * 
	 * @param workItem
	 * @param userId
	 * @throws WorkflowException
	 */
	void transReadWorkItem(WorkItemDTO workItem, String userId)	throws WorkflowException;
	
	/**
	 * Marca un conjunto de WorkItems como leidos
	 * 
	 * @param workItems
	 * @param userId
	 * @throws WorkflowException
	 */
	void transReadWorkItems(Collection<WorkItemDTO> workItems, String userId) throws WorkflowException;

	/**
	 * Busca los workItems relacionados por proceso y por flujo
	 * 
	 * @param workItemDTO
	 * @throws WorkflowException
	 */
	Collection<WorkItemDTO> findWorkItemByProcessAndFlow(WorkItemDTO workItemDTO) throws WorkflowException;	
	
	/**
	 * Obtener todas las transiciones dado el id del workItem 
	 * 
	 * @param findTransitionFromWorkItemDTO, Transicion Detalle--> El peso de cada transition, Objetivo de la transicion, participantes, y (fuente,destino) 
	 * @throws WorkflowException
	 */
	Collection<TransitionDTO> findTransitions(TransitionDTO findTransitionFromWorkItemDTO)
	throws WorkflowException;
	
	/**
	 * @param userId
	 *            Id de usuario
	 * @param companyId
	 *            Id de compañía
	 * @param workItemTypeValueIds
	 *            Ids de los tipos de work item
	 * @return Todos los work items asociados a un determinado usuario
	 * @throws WorkflowException
	 *             Excepción de acceso a la capa del sistema
	 */	
	Collection<WorkItemDTO> findWorkItemDontEndByUser(String userId, Integer companyId,
			Collection<Long> workItemTypeValueIds) throws WorkflowException;

	/**
	 * @param processCode
	 *            Código del proceso
	 * @param companyID
	 *            Id de compañía
	 * @return Todos los work items asociados a un determinado proceso
	 * @throws WorkflowException
	 *             Excepción de acceso a la capa del sistema
	 */
	Collection<WorkItemDTO> findWorkItemDontEndByProcessCode(String processCode,Integer companyID) 
	throws WorkflowException;
	
	/**
	 * Obtener las actividades asignadas ordenadas al usuario de un flujo de trabajo
	 * consultar la informacion segun correspondiente parametro 
	 * 
	 * @param companyId,
	 *            Pais del usuario loggeado al momento de consultar la informacion
	 * @param userId,
	 *            Documento del Usuario
	 * @param flujoInicial,
	 *              Determina si solo se buscan actividades de inicio 
	 * @param flujoInicioAcceso
	 *            Id del flujo de acceso; limita la busqueda a los flujos 
	 *            accedidos desde el (vacio: sin limite)            
	 * @throws WorkflowException
	 */
	Collection<ActivityDTO> findActivityFlowByUser(Integer companyId, String userId,
			boolean flujoInicial , String flujoInicioAcceso) throws WorkflowException;

	/**
	 * <b>
	 *  Find transitions for a given flow (if transitionStatus param
	 * is not NULL; otherwise, find transitions for a given process).
	 * </b>
	 * 
	 * @param companyId 
	 * 		  loogged company ID.
	 * @param flowId
	 *            flow id.
	 * @param transitionStatus.
	 *            is not null if transitions for a given flow imediately 
	 *            ordered by transition status is wanted. 
	 * @return transitions for a given flow ordered by transition status (if transitionStatus param
	 * is not NULL; otherwise, transactions for a given process).
	 * @throws WorkflowException
	 *             : excepcion de negocio del sistema.
	 */
	Collection<TransitionDTO> findTransitionsByFlow(Integer companyId, Long flowId, 
			WorkflowStatusValue transitionStatus) throws WorkflowException;
	
	
	/**
	 * Searches flow access records that match the given criteria object.
	 */
	Collection<FlowAccessDTO> findFlowAccess(FlowAccessDTO flowAccessDTO) throws WorkflowException;
	
	/**
	 * Obtener todas las descripciones de la jerarguia de participantes de acuerdo 
	 * al id de tipo de jerarquia --> retorna en un collecion
	 * 
	 * @param participantHierarchyDTO
	 * @throws WorkflowException
	 * 
	 */
	Collection<ParticipantHierarchyDTO> findParticipantHierarchyByDTO(ParticipantHierarchyDTO participantHierarchyDTO)
	throws WorkflowException;
	
	/**
	 * Obtener todos los participantes de la jerarquia de acuerdo 
	 * ale id del nivel de jerarquia --> retorna en un collecion
	 * 
	 * @param participantHierarchyDTO
	 * @throws WorkflowException
	 * 
	 */
	Collection<ParticipantHierarchyDTO> findParticipantHierarchyByParticipantHierarchyLevels(ParticipantHierarchyDTO participantHierarchyDTO)
	throws WorkflowException;
	
	
	/**
	 * Obtener todas las actividaades de un flujo dado 
	 * 
	 * @param companyId 
	 * 			Id de la company
	 * @param userId 
	 * 			Id del participante     
	 * @param flowId
	 * 			Id del flujo 
	 * @param activityTypeValueIds
	 * 			Ids de los tipos de actividad
	 * @param isFilter 
	 * 			Valor de isFilter de la actividad; nulo no filtra
	 * @throws WorkflowException
	 * 
	 */
	Collection<ActivityDTO> findActivityByUserAndFlow
	(Integer companyId, String userId, Long flowId, Collection<Long> activityTypeValueIds, 
			Boolean isFilter)
	throws WorkflowException;
	
	
	/**
	 * Obtener todas los participantes de acuerdo 
	 * de acuerdo al descripcion 
	 * 
	 * @param companyId 
	 * 			Id de la company	
	 * @param hierarchyRelationCode 
	 * 			Código de relación de la jerarquía     
	 * @param status
	 * 			Estado del participante
	 * @param levels
	 * 			Niveles de jerarquia de participantes
	 * @param activityId 
	 * 			Id de la actividad	
	 * @throws WorkflowException
	 * 
	 */
	Collection<ParticipantDTO> findParticipantByHierarchyRelationCode	
	(Integer companyId, String hierarchyRelationCode, WorkflowStatusValue status, Integer levels,Long activityId) throws WorkflowException;

	/**
	 * Obtener todas los participantes de acuerdo 
	 * de acuerdo al descripcion 
	 * 
	 * @param companyId 
	 * 			Id de la company	
	 * @param hierarchyRelationCode 
	 * 			Código de relación de la jerarquía     
	 * @param status
	 * 			Estado del participante
	 * @param levels
	 * 			Niveles de jerarquia de participantes
	 * @param activityId 
	 * 			Id de la actividad	
	 * @param participantID
	 * 			Id de usuario del participante
	 * @throws WorkflowException
	 * 
	 */
	Collection<ParticipantDTO> findParticipantByHierarchyRelationCodeId
	(Integer companyId, String hierarchyRelationCode, WorkflowStatusValue status, Integer levels,
			Long activityId, String participantID) throws WorkflowException;	
	
	/**
	 * <b>
	 * Query database to get the cases total number for current user.
	 * </b>
	 * 
	 * @param  workListSearchTemplateDTO.
	 * 		   specifies how to generate current user flows tree.
	 * @return
	 * @throws WorkflowException
	 */
	Long findFlowInstances(WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException;
	
	
	/**
	 * @param activities, 
	 *             flow activities list.
	 * @param searchTemplateDTO,
	 *             work list search template.      
	 * @return
	 * @throws WorkflowException
	 */
	Long findFlowInstancesPerActivity(
			Collection<ActivityDTO> activities,
			WorkListSearchTemplateDTO searchTemplateDTO)
			throws WorkflowException;	
	
	
	/**
	 * @param userFlowInfDTO
	 *           UserFlowInformationDTO
	 * @param workListSearchTemplateDTO 
	 *           WorkListSearchTemplateDTO
	 * 
	 * @throws WorkflowException 
	 *           : business layer execption.
	 */
	void findFlowInstancesQuantity(UserFlowInformationDTO userFlowInfDTO,
			WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException;

	/**
	 * Busca los comentarios de un workItem de acuerdo al cirterio especificado
	 * 
	 * @param workItem
	 *            WorkItem que contiene los criterios de búsqueda
	 * @return Collection<WorkItemDTO>
	 * @throws WorkflowException
	 */
	Collection<WorkItemDTO> findWorkItemComment(WorkItemDTO workItem)
	throws WorkflowException;
	
	/**
	 * @param companyId
	 * @param flowName
	 * @param days if days = 0 not apply days condition.
	 * @return work items expired in the given days and unvisited by participants.
	 * @throws WorkflowException
	 *            : business layer execption.
	 */
	Collection<WorkItemDTO> findWorkItem(String flowName, Integer companyId, int days) throws WorkflowException;
	
	/**
	 * <b>
	 * binds ActivityDefinition, activity instance, start date and 
	 * ActivityAlert.
	 * </b>
	 * 
	 * @param activityStartDateDTO,
	 *            search criteria.
	 * @return the activity start date found.
	 * 
	 *  @throws WorkflowException, 
	 *              if persistent error happens.
	 */
	Collection<ActivityStartDateDTO> findActivityStartDate(ActivityStartDateDTO activityStartDateDTO)
			throws WorkflowException;
	
	
	
	/**
	 * Creates the given activity start date records. The set parameter means duplicate entries, by
	 * the DTO's equality, are passed only once.
	 */
	void transCreateActivityStartDate(Set<ActivityStartDateDTO> activityStartDateCol )throws WorkflowException;
	
	/**
	 * <b>
	 * binds AuthorizedTransitionDateAssignment, transition, Start AuthorizedTransitionDateAssignment Date and 
	 * dateAssignment.name.
	 * </b>
	 * 
	 * @param authorizedTransitionDateAssignmentDTO.
	 * 	
	 * @return 
	 * 
	 *  @throws WorkflowException, 
	 *              if persistent error happens.
	 */
	Set<AuthorizedTransitionDateAssignmentDTO> findAuthorizedTransitionDateAssignment(AuthorizedTransitionDateAssignmentDTO authorizedTransitionDateAssignmentDTO)
			throws WorkflowException;
	
	/**
	 * @param relationsCode
	 * @param Hierarchylevel
	 * @param companyId
	 * @param relationCodeType
	 * @return
	 */
	Collection<ParticipantHierarchyDTO> findParticipantHierarchyDTOByRelationCode(String[] relationsCode, int Hierarchylevel, Integer companyId, String relationCodeType);
	
	/**
	 * @param workItemDTOCriteria
	 * @return
	 * @throws WorkflowException
	 */
	Collection<WorkItemDTO> findRelatedWorkItemFromSplit(WorkItemDTO workItemDTOCriteria) throws WorkflowException;

	/**
	 * @param aFlowID
	 * @param participantUsersIds
	 * @param workItemTypesValuesIds
	 * @return
	 * @throws WorkflowException
	 */
	Collection<WorkItemH.WorkItemDataAssignment> findWorkItemDataAssignmentByFlow(
			FlowID aFlowID,
			Collection<String> participantUsersIds,
			Collection<Long> workItemTypesValuesIds)
			throws WorkflowException;

	/**
	 * @param aFlowID
	 * @param processCode
	 * @param aLabel
	 * @param value
	 * @return
	 * @throws WorkflowException
	 */
	Collection<DataKeyValueDTO> findDataKeyByProcessCodeAndLabel(Long aFlowID, String processCode, String aLabel, String value) throws WorkflowException;
	
	/**
	 * find user associated to swimlane cycle.
	 * Note: if it doesn't have past transition, it return currenly user.
	 * 
	 * @param companyId, loogged company ID.
	 * @param processCode, case process code.
	 * @param flowId, flow ID.
	 * @param transitionRelationsCodes
	 * 			  relation codes of the transitions to match.
	 * @param workItemType, work item type value ID.
	 * @return the user associated to swimLaneId cycle, otherwise NULL.
	 * @throws WorkflowException
	 */
	String findParticipantUserIdByTransition(Integer companyId, String processCode,  
			Long flowId, String[] transitionRelationsCodes, Long workItemType) throws WorkflowException;
	
	/**
	 * filterByActivity is a nullable Boolean flag.
	 */
	Collection<ActivityWorkItemDataDTO> findActivitiesWithWorkitemsData(Integer companyId,
			Long flowId, String userId, Long workItemsCount,
			Boolean filterByActivity)
	   throws WorkflowException;
	
	Collection<ActivityParticipantHierarchyDTO> findParticipantStructure(ActivityID activityID,
			Integer level, String status, Boolean obtainTimeValue)  throws WorkflowException ;
	
	/**
	 * Overload that uses participantID in place of the hierarchy levels.
	 */
	Collection<ParticipantDTO> findParticipantByHierarchyRelationCode	
	(Integer companyId, String hierarchyRelationCode, WorkflowStatusValue status, Long activityId,String participantID) throws WorkflowException;

	Collection<String> findParticipantsByRelationCode(Integer companyId, String relationCode) throws WorkflowException;
	
	Collection<UserDto> findUsersByParticipantsUserId(Collection<String> participantUserIds) throws WorkflowException;

	Collection<FlowInstancePercentDTO> findPercentData() throws WorkflowException;
	
	Collection<Long> findPublicFlows() throws WorkflowException;
	
	Collection<FlowInstanceDataDTO> findInstancesByFlow(WorkListSearchTemplateDTO wLWorkListSearchTemplateDTO)
			throws WorkflowException;
	
	Collection<ActivityDTO> findActivitiesByFlow(Collection<Long> aFlowId) throws WorkflowException;
	
	public Collection<FlowDTO> findFlowCreators(String userId) throws WorkflowException;
	
	/**
	 * Tells whether the single transition has tracing; transitionsHasTracing checks a collection
	 * of transitions.
	 */
	Boolean transitionHasTracing (Long aTransitionID) throws WorkflowException;	
	
	WorkItemDTO findWorkItemWithDataKeyValueById(WorkItemID workItemId) throws WorkflowException;
	
	/**
	 * Retorna todos los flujos y datos necesarios para luego armar Arboles y sacar las partes importantes de el
	 * para que puedan ser mostradas en Monitor de Actividades
	 * @param userId
	 *            Id del usuario
	 * @return Todos los flujos segun los parametros
	 * @throws WorkflowException
	 *             Excepción de acceso a la capa del sistema
	 *             
	 **/
	Collection<FlowDataDTO> findFlowsforMonitor(String userId) 
	throws WorkflowException;
	
	
	Collection<TracingFeedRateDTO> findTracingsToCalculate(String processCode,
			Long flowId) throws WorkflowException;
	
	Boolean transitionsHasTracing(Collection<Long> transitionIDs)
			throws WorkflowException;
	
	/**
	 * Returns the collection of FlowDTO parents of the given flowIds
	 * @param flowIds
	 * @return
	 * @throws WorkflowException
	 */
	Collection<FlowDTO> findParentFlowsByIds(Collection<Long> flowIds)throws WorkflowException;
	
	Collection<WorkItemDTO> findWorkItemsByProcessCode(String processCode, Long flowId) throws WorkflowException;

	ParticipantDTO findParticipantByDetailRelationCodeAndUserId(Collection<DetailRelationCodeDTO> relationCodeDetailsCriteria, Boolean comparatorAll, Integer companyId, String participantUserId) throws WorkflowException;
	
	ParticipantHierarchyDTO findParticipantHierarchyByDetailRelationCode(Collection<DetailRelationCodeDTO> relationCodesDetails, Boolean comparatorAll, Integer companyID) throws WorkflowException;
	
	/* Saved draft flows
	 * @param workListSearchTemplateDTO search criteria
	 * @return
	 * @throws WorkflowException
	 */
	Collection<FlowDTO> findSavedDraftFlows(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException;
	
	void transUpdateFlowInstanceDTO(FlowInstanceDTO flowInstanceDTO) throws WorkflowException;
	
	/**
	 * Updates the flow instance but leaves out the named properties.
	 */
	void transUpdateFlowInstanceDTOProperties(FlowInstanceDTO flowInstanceDTO, String[] propertiesToExclude) throws WorkflowException;
	
	/**
	 * All Flows created for Monitor of activities
	 * @param userID
	 * @return
	 * @throws WorkflowException
	 */
	Collection<FlowDTO> findMonitorDataForUser(String userID) throws WorkflowException;
	
	/**
	 * Removing all flows from the folders whose ids are into the collection
	 * @param folderIds
	 * @return
	 * @throws WorkflowException
	 */
	int transRemoveFlowInstancesOfFolders(Collection<Long> folderIds) throws WorkflowException;
	
	/**
	 * To take flows from the current user
	 * @param userID
	 * @return
	 * @throws WorkflowException
	 */
	Collection<FlowDTO> findFlowsByUserId(String userID) throws WorkflowException;
	
	/**
	 * Commentaries of a flowInstance
	 * @param companyID
	 * @param ownerParticipantId
	 * @param processCodes
	 * @param notInWorkItemIds
	 * @return
	 */
	Collection<FlowInstanceDTO> findWorkItemsComment(Integer companyID, Long ownerParticipantId, Collection<String> processCodes,Collection<Long> notInWorkItemIds) throws WorkflowException;
	
	/**
	 * Removes work items from folders; the return value is an int.
	 */
	int transRemoveWorkItemsOfFolders(Collection<Long> folderIds, Collection<Long> workItemIds)throws WorkflowException;
	
}
