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
	 * @param documentId
	 * @param isSource
	 * @return ParticipantHierarchyStructureDTO
	 */
	ParticipantHierarchyStructureDTO findParticipantStructureByUser(
			ActivityDTO activityDefinitionDTO, String documentId,
			boolean isSource) throws WorkflowException;

	/**
	 * Find user flow information
	 * 
	 * @param companyId
	 * @param userId
	 * @param processCode
	 * @param status
	 * @param folderId
	 * @param masterFolderID
	 * @return UserFlowInformationDTO
	 * @throws WorkflowException
	 */
	UserFlowInformationDTO findUserFlowInformation(Integer companyId, String userId,
			String processCode, FlowStatus status, Long folderId, Collection<String> masterFolderID)
			throws WorkflowException;

	/**
	 * Overload that adds a search template, specific folder ids and the logged user's id on top of
	 * the company, user, process and status filters.
	 */
	UserFlowInformationDTO findUserFlowInformation(Integer companyId, String userId,
				String processCode, FlowStatus status, 
				WorkListSearchTemplateDTO worklistSearchTemplateDTO , 
				Collection<Long> specificFolderID, Long loggedUserId,
				Collection<String> masterFolderID)
		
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
	 * @param isActive
	 *            WorkItem
	 * @param testDefID
	 *            identificador de la definición prueba
	 * @return el WorkItem encontrado
	 * 
	 * @throws WorkflowException
	 *             : excepción de negocio del sistema
	 */
	WorkItemDTO findWorkItemByLastActivityInstance(
			FlowInstanceID flowInstanceID, Long activityDefinitionID,
			boolean isActive,Long testDefID) throws WorkflowException;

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
	 * @param participantIds
	 *            participant IDs
	 * @param sourceParticipantUserId
	 *            source participant user ID
	 * @param workItemId
	 *            work item ID
	 * @param code
	 * @return the user associated to swimLaneId cycle, otherwise NULL.
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipants(SwimLaneID swimLaneId,
			Collection<String> participantIds, String sourceParticipantUserId,
			WorkItemID workItemId, Long code) throws WorkflowException;
	
	/**
	 * Single-participant variant of findParticipants; it takes one participant id instead of a
	 * collection.
	 */
	Collection<ParticipantDTO> findParticipants(SwimLaneID swimLaneId,
			String inParticipantId, String sourceParticipantUserId,
			WorkItemID workItemId, Long code) throws WorkflowException;
	
	/**
	 * @param flowInstanceIds
	 * @param folderIds
	 * @param folderName
	 * @return Collection<FolderDto>
	 */
	Collection<FolderDto> transAssignFlowInstancesToFolders(
			Collection<FlowInstanceID> flowInstanceIds, 
			Collection<Long> folderIds, String folderName) throws WorkflowException;
	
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
	 * @param aFolderName
	 * @return Collection<FolderDto>
	 */
	Collection<FolderDto> transMoveFlowInstancesToFolders(
			Long sourceFolderID,
			Collection<Long> aFolderID,
			Collection<FlowInstanceID> aFlowInstancesList,
			String aFolderName) throws WorkflowException;

	/**
	 * @param workItemId
	 * @return ActivityDTO
	 */
	ActivityDTO findActivityByWorkItem(WorkItemID workItemId) throws WorkflowException;

	/**
	 * @param activityId
	 * @param companyId
	 * @param companyDocType
	 * @param companyIdNumber
	 * @return Set<ParticipantDTO>
	 */
	Set<ParticipantDTO> findParticipantsByActivity(
			ActivityID activityId,
			Integer companyId,
			String companyDocType,
			boolean companyIdNumber) throws WorkflowException;
	
	/**
	 * @param activityId
	 * @param flowId
	 * @return Collection<ParticipantDTO>
	 */
	Collection<ParticipantDTO> findParticipantsByActivity(ActivityID activityId,
			Long flowId) throws WorkflowException;

	/**
	 * <b>
	 * find participants for a given activity and flow according to the active 
	 * flow participant hierarchy.
	 * @param	activityId
	 * @param	flowId
	 * @param	documentId logged user document ID
	 * @return the participants linked to the activity given by activityId param. 
	 * </b> 
	 *
	 */
	Collection<ParticipantDTO> findParticipantsByActivity(ActivityID activityId,
			Long flowId, String documentId) throws WorkflowException;
	
	/**
	 * @param activityId
	 * 		  activity ID.
	 * @param companyId
	 * 		  loogged company ID.
	 * @param requestResponsibleDocType
	 * @param requestResponsibleId
	 * @return Set<UserDto>
	 */
	Set<UserDto> findParticipantsUsers(ActivityID activityId,
			Integer companyId, String requestResponsibleDocType,
			boolean requestResponsibleId) throws WorkflowException;

	/**
	 * @param processCode
	 * @param templateParticipant
	 * @return Collection<ParticipantDTO>
	 */
	Collection<ParticipantDTO> findLeftParticipantsByTemplateParticipant(
			String processCode, ParticipantDTO templateParticipant) throws WorkflowException;
	
	/**
	 * @param companyId
	 * @param processCode
	 * @param participantUserId
	 * @return int
	 */
	int transActivateParticipants(Integer companyId, String processCode, String participantUserId) 
		throws WorkflowException;
	
	/**
	 * Marca al WorkItem como leído
	 * 
	 * @param workItem, 
	 *          workItem
	 * @param participantId
	 *          Id del participante           
	 * @throws WorkflowException
	 */
	void transReadWorkItem(WorkItemDataDTO workItem, String participantId)  throws WorkflowException;
	
	/**
	 * Marca un conjunto de WorkItemData como leídos
	 * 
	 * @param workItemDatas
	 * 			WorkItemDataDTO's collection
	 * @param participantId
	 * @throws WorkflowException
	 */
	void transReadWorkItemsData(Collection<WorkItemDataDTO> workItemDatas, String participantId)	throws WorkflowException;
	
	/**
	 * Marca un WorkItem como leido
	 * 
	 * @param workItem
	 * @param participantID
	 * @throws WorkflowException
	 */
	void transReadWorkItem(WorkItemDTO workItem, String participantID)	throws WorkflowException;
	
	/**
	 * Marca un conjunto de WorkItems como leidos
	 * 
	 * @param workItems
	 * @param participantID
	 * @throws WorkflowException
	 */
	void transReadWorkItems(Collection<WorkItemDTO> workItems, String participantID) throws WorkflowException;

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
	 * @param processesID
	 *            Ids de los procesos
	 * @return Todos los work items asociados a un determinado usuario
	 * @throws WorkflowException
	 *             Excepción de acceso a la capa del sistema
	 */	
	Collection<WorkItemDTO> findWorkItemDontEndByUser(String userId, Integer companyId,
			Collection<Long> processesID) throws WorkflowException;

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
	 * @param loggedUserId,
	 *              Determina si es el usuario loggeado o no 
	 * @param processCode
	 *            Proceso al cual pertenece el flujo de trabajo 
	 *            (tabla twlfactivitydefinition)            
	 * @throws WorkflowException
	 */
	Collection<ActivityDTO> findActivityFlowByUser(Integer companyId, String userId,
			boolean loggedUserId , String processCode) throws WorkflowException;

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
	 * @param specificFolderIds
	 * 			Ids de las carpetas
	 * @param loggedUserId 
	 * 			Determina si es el usuario loggeado o no
	 * @throws WorkflowException
	 * 
	 */
	Collection<ActivityDTO> findActivityByUserAndFlow
	(Integer companyId, String userId, Long flowId, Collection<Long> specificFolderIds, 
			Boolean loggedUserId)
	throws WorkflowException;
	
	
	/**
	 * Obtener todas los participantes de acuerdo 
	 * de acuerdo al descripcion 
	 * 
	 * @param companyId 
	 * 			Id de la company	
	 * @param userId 
	 * 			Id del participante     
	 * @param status
	 * 			Estado del participante
	 * @param levels
	 * 			Niveles de jerarquia de participantes
	 * @param flowId 
	 * 			Id del flujo	
	 * @throws WorkflowException
	 * 
	 */
	Collection<ParticipantDTO> findParticipantByHierarchyRelationCode	
	(Integer companyId, String userId, WorkflowStatusValue status, Integer levels,Long flowId) throws WorkflowException;

	/**
	 * Obtener todas los participantes de acuerdo 
	 * de acuerdo al descripcion 
	 * 
	 * @param companyId 
	 * 			Id de la company	
	 * @param userId 
	 * 			Id del participante     
	 * @param status
	 * 			Estado del participante
	 * @param levels
	 * 			Niveles de jerarquia de participantes
	 * @param flowId 
	 * 			Id del flujo	
	 * @param relationCode
	 * 			Código de relación
	 * @throws WorkflowException
	 * 
	 */
	Collection<ParticipantDTO> findParticipantByHierarchyRelationCodeId
	(Integer companyId, String userId, WorkflowStatusValue status, Integer levels,
			Long flowId, String relationCode) throws WorkflowException;	
	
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
	 * @param processCode
	 * @param days if days = 0 not apply days condition.
	 * @return work items expired in the given days and unvisited by participants.
	 * @throws WorkflowException
	 *            : business layer execption.
	 */
	Collection<WorkItemDTO> findWorkItem(String processCode, Integer companyId, int days) throws WorkflowException;
	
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
	void transCreateActivityStartDate(Set<ActivityStartDateDTO> activityStartDateIdNumber )throws WorkflowException;
	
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
	 * @param processCode
	 * @return
	 */
	Collection<ParticipantHierarchyDTO> findParticipantHierarchyDTOByRelationCode(String[] relationsCode, int Hierarchylevel, Integer companyId, String processCode);
	
	/**
	 * @param workItemDTOCriteria
	 * @return
	 * @throws WorkflowException
	 */
	Collection<WorkItemDTO> findRelatedWorkItemFromSplit(WorkItemDTO workItemDTOCriteria) throws WorkflowException;

	/**
	 * @param aFlowID
	 * @param aFieldDefinitionList
	 * @param aTransactionIDList
	 * @return
	 * @throws WorkflowException
	 */
	Collection<WorkItemH.WorkItemDataAssignment> findWorkItemDataAssignmentByFlow(
			FlowID aFlowID,
			Collection<String> aFieldDefinitionList,
			Collection<Long> aTransactionIDList)
			throws WorkflowException;

	/**
	 * @param aFlowID
	 * @param aName
	 * @param aLabel
	 * @param aType
	 * @return
	 * @throws WorkflowException
	 */
	Collection<DataKeyValueDTO> findDataKeyByProcessCodeAndLabel(Long aFlowID, String aName, String aLabel, String aType) throws WorkflowException;
	
	/**
	 * find user associated to swimlane cycle.
	 * Note: if it doesn't have past transition, it return currenly user.
	 * 
	 * @param companyId, loogged company ID.
	 * @param userId, loogged user ID.
	 * @param transitionId, transition ID.
	 * @param activityIds
	 * 			  list of transaction target previously searched.
	 * @param flowId, previous searched transaction flow ID.
	 * @return the user associated to swimLaneId cycle, otherwise NULL.
	 * @throws WorkflowException
	 */
	String findParticipantUserIdByTransition(Integer companyId, String userId,  
			Long transitionId, String[] activityIds, Long flowId) throws WorkflowException;
	
	/**
	 * loggedUserId is a nullable Boolean flag, not an id.
	 */
	Collection<ActivityWorkItemDataDTO> findActivitiesWithWorkitemsData(Integer companyId,
			Long flowId, String userId, Long specificFlowId,
			Boolean loggedUserId)
	   throws WorkflowException;
	
	Collection<ActivityParticipantHierarchyDTO> findParticipantStructure(ActivityID activityID,
			Integer companyId, String userId, Boolean isSource)  throws WorkflowException ;
	
	/**
	 * Overload that uses relationcodeName in place of the hierarchy levels.
	 */
	Collection<ParticipantDTO> findParticipantByHierarchyRelationCode	
	(Integer companyId, String userId, WorkflowStatusValue status, Long flowId,String relationcodeName) throws WorkflowException;

	Collection<String> findParticipantsByRelationCode(Integer companyId, String relationCode) throws WorkflowException;
	
	Collection<UserDto> findUsersByParticipantsUserId(Collection<String> participantIds) throws WorkflowException;

	Collection<FlowInstancePercentDTO> findPercentData() throws WorkflowException;
	
	Collection<Long> findPublicFlows() throws WorkflowException;
	
	Collection<FlowInstanceDataDTO> findInstancesByFlow(WorkListSearchTemplateDTO wLWorkListSearchTemplateDTO)
			throws WorkflowException;
	
	Collection<ActivityDTO> findActivitiesByFlow(Collection<Long> aFlowId) throws WorkflowException;
	
	public Collection<FlowDTO> findFlowCreators(String aProcessCode) throws WorkflowException;
	
	/**
	 * Tells whether the single transition has tracing; transitionsHasTracing checks a collection
	 * of transitions.
	 */
	Boolean transitionHasTracing (Long aTransitionID) throws WorkflowException;	
	
	WorkItemDTO findWorkItemWithDataKeyValueById(WorkItemID workItemId) throws WorkflowException;
	
	/**
	 * Retorna todos los flujos y datos necesarios para luego armar Arboles y sacar las partes importantes de el
	 * para que puedan ser mostradas en Monitor de Actividades
	 * @param processCode
	 *            Código del proceso
	 * @return Todos los flujos segun los parametros
	 * @throws WorkflowException
	 *             Excepción de acceso a la capa del sistema
	 *             
	 **/
	Collection<FlowDataDTO> findFlowsforMonitor(String processCode) 
	throws WorkflowException;
	
	
	Collection<TracingFeedRateDTO> findTracingsToCalculate(String processCode,
			Long swimLaneDefinitionId) throws WorkflowException;
	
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

	ParticipantDTO findParticipantByDetailRelationCodeAndUserId(Collection<DetailRelationCodeDTO> relationCodeDetailsCriteria, Boolean activeValue, Integer companyId, String participantUserId) throws WorkflowException;
	
	ParticipantHierarchyDTO findParticipantHierarchyByDetailRelationCode(Collection<DetailRelationCodeDTO> relationCodesDetails, Boolean activeParticipantHierarchy, Integer companyID) throws WorkflowException;
	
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
	 * Removing all flows that whose id are into the collection
	 * @param flowsIDs
	 * @return
	 * @throws WorkflowException
	 */
	int transRemoveFlowInstancesOfFolders(Collection<Long> flowsIDs) throws WorkflowException;
	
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
	 * @param flowID
	 * @param flowsIDs
	 * @param folderIDs
	 * @return
	 */
	Collection<FlowInstanceDTO> findWorkItemsComment(Integer companyID, Long flowID, Collection<String> flowsIDs,Collection<Long> folderIDs) throws WorkflowException;
	
	/**
	 * Removes work items from folders; the return value is an int.
	 */
	int transRemoveWorkItemsOfFolders(Collection<Long> flowsIds, Collection<Long> workItemIds)throws WorkflowException;
	
}
