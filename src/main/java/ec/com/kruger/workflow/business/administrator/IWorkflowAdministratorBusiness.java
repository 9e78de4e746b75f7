package ec.com.kruger.workflow.business.administrator;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.commons.constant.ActivityPosition;
import ec.com.kruger.workflow.commons.constant.ActivityStatus;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.constant.TimeValueDetailStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.BlogSubjectFileInformationDTO;
import ec.com.kruger.workflow.dto.CatalogTypeDTO;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.EventListEventDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowSystemDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParamEventDTO;
import ec.com.kruger.workflow.dto.ParamReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.ParameterWorkflowTypeDTO;
import ec.com.kruger.workflow.dto.ParameterWorkflowValueDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.RelatedCatalogValueDTO;
import ec.com.kruger.workflow.dto.RelatedFlowInstanceDTO;
import ec.com.kruger.workflow.dto.RelatedParticipantFlowDTO;
import ec.com.kruger.workflow.dto.RelationCodeDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.dto.SwimLaneDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TimeValueDetailDTO;
import ec.com.kruger.workflow.dto.TransitionConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.CatalogValueID;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.TimeValueID;
import ec.com.kruger.workflow.persistence.hibernate.dao.GroupH;
import ec.com.smx.framework.multicompany.dto.UserFolderStructureCompanyDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * 
 * Business Interface
 * 
 */
public interface IWorkflowAdministratorBusiness extends Serializable {

	/**
	 * 
	 * @param company
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<FlowDTO> findFlow (Integer company) throws WorkflowException;
	
	/**
	 * 
	 * @param systemId
	 * @param flowId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public FlowDTO findFlowByCode(Integer systemId, String flowId, FlowStatus status) throws WorkflowException;

	/**
	 * 
	 * @param systemId
	 * @param flowId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public FlowDTO findFlowByCodeWithFirstActivity(Integer systemId, String flowId, FlowStatus status) throws WorkflowException;

	/**
	 * 
	 * @param activityDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ActivityDTO> findActivityWithTransitions(ActivityDTO activityDTO) throws WorkflowException;
	
	/**
	 * 
	 * @param activityID
	 * @param order
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public ActivityDTO findActivityByOrder (FlowID activityID, Long order, ActivityStatus status) throws WorkflowException;

	/**
	 * 
	 * @param metadataValue
	 * @param order
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ActivityDTO> findActivityByType (FlowID metadataValue, Long order, ActivityStatus status) throws WorkflowException;

	/**
	 * 
	 * @param workflowID
	 * @param activityPosition
	 * @param status
	 * @param codeSwimLane
	 * @return
	 * @throws WorkflowException
	 */
	public ActivityDTO findActivityByPosition(FlowID workflowID,ActivityPosition activityPosition, ActivityStatus status, String codeSwimLane)
		throws WorkflowException;
	
	/**
	 * 
	 * @param transitionRules
	 * @param code
	 * @return
	 * @throws WorkflowException
	 */
	public ActivityDTO findNextActivity (Map<String,TransitionDTO> transitionRules, String code) throws WorkflowException;

	/**
	 * 
	 * @param participants
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ActivityDTO> findNextActivities (Map<String,TransitionDTO> participants) throws WorkflowException;
	
	/**
	 * 
	 * @param catalogTypeDTO
	 * @return
	 * @throws WorkflowException
	 */
	public boolean createCatalogType(CatalogTypeDTO catalogTypeDTO) throws WorkflowException;

	/**
	 * 
	 * @param catalogTypeDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<CatalogTypeDTO> findCatalogType(CatalogTypeDTO catalogTypeDTO) throws WorkflowException;

	/**
	 * 
	 * @param catalogValueDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<CatalogValueDTO> findCatalogValue(CatalogValueDTO catalogValueDTO) throws WorkflowException;
	
	/**
	 * 
	 * @param catalogValueDTO
	 * @return
	 * @throws WorkflowException
	 */
	public boolean createCatalogValue(CatalogValueDTO catalogValueDTO) throws WorkflowException;
	
	/**
	 * Busca los detalles de un acción 
	 * @param timeValueID
	 * @param timeValueDetailStatus
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<TimeValueDetailDTO> findTimeValueDetailByTimeValueID(TimeValueID timeValueID, TimeValueDetailStatus timeValueDetailStatus)
		throws WorkflowException;
	
	/**
	 * 
	 * @param timeValueID
	 * @param findRecursive
	 * @return
	 * @throws WorkflowException
	 */
	public TimeValueDTO findTimeValueByID(TimeValueID timeValueID, boolean findRecursive) 
		throws WorkflowException;
	
	/**
	 * 
	 * @param timeValueDTO
	 * @return
	 * @throws WorkflowException
	 */
	public TimeValueDTO findUniqueTimeValueDTO (TimeValueDTO timeValueDTO) throws WorkflowException;
	
	/**
	 * 
	 * @param timeValueID
	 * @param findRecursive
	 * @param findInactive
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<TimeValueDTO> findTimeValue(TimeValueID timeValueID, boolean findRecursive, boolean findInactive) 
		throws WorkflowException;
	
	/**
	 * 
	 * @param timeValueID
	 * @param findRecursive
	 * @param findInactive
	 * @return
	 * @throws WorkflowException
	 */
	public TimeValueDTO findTimeValueByID(TimeValueID timeValueID, boolean findRecursive, boolean findInactive) 
		throws WorkflowException;

	/**
	 * Encuentra los grupos de participantes
	 * @param groupParameterDTO , paramentros del grupo
	 * @return
	 * @throws WorkflowException
	 */
	public Collection < GroupDTO > findGroups ( GroupDTO groupParameterDTO ) throws WorkflowException;
	
	/**
	 * Cuenta los grupos de participantes
	 * @param groupParameterDTO , paramentros del grupo
	 * @return
	 * @throws WorkflowException
	 */
	public Long countGroups ( GroupDTO groupParameterDTO ) throws WorkflowException;

	/**
	 * Encuentra los grupos de participantes aplicando paginado
	 * @param groupDTO , paramentros del grupo
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<GroupDTO> findPagedGroups(GroupDTO groupDTO) throws WorkflowException;
	
	/**
	 * Busca los grupos de participantes segun el relationcode
	 * @param relationCode, codigo de cab o relation
	 * @return existeRelation, indica si existe o no una relacion
	 * @throws WorkflowException
	 */
	public boolean existeGroupRelationcode (String relationCode) throws WorkflowException;

	/**
	 * Crea un grupo
	 * @param groupParameterDTO, dto que contiene los datos
	 * 							 del grupo
	 * @throws WorkflowException
	 */
	public void registerGroup ( GroupDTO groupParameterDTO) throws WorkflowException;
	
	/**
	 * Retorna los participantes de un grupo
	 * @param relationCode
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantsByGroup ( String relationCode ) throws WorkflowException;
	
	/**
	 * Encuentra participantes de acuerdo al <code>ParticipantDTO</code>
	 * @param participantParameterDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection < ParticipantDTO > findParticipants ( ParticipantDTO participantParameterDTO ) throws WorkflowException;
	
	/**
	 * Registra un participante en el sistema
	 * @param participantDTO, parametros del participante
	 * @return
	 * @throws WorkflowException
	 */
	public ParticipantDTO registerParticipant ( ParticipantDTO participantDTO) throws WorkflowException;
	
	/**
	 * Crear un participante 
	 * @param participantDTO
	 * @throws WorkflowException
	 */
	public void createParticipant ( ParticipantDTO participantDTO) throws WorkflowException;
	
	/**
	 * Cuenta los participantes de acuerdo al <code>ParticipantDTO</code> recibido
	 * @param participantDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Long countParticipants ( ParticipantDTO participantDTO ) throws WorkflowException;

	/**
	 * Busca los participantes de acuerdo al <code>ParticipantDTO</code> recibido
	 * @param participantDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findPagedParticipants(ParticipantDTO participantDTO) throws WorkflowException;

	/**
	 * 
	 * @param catalogValueID
	 * @return
	 * @throws WorkflowException
	 */
	public CatalogValueDTO findCatalogValueByID(CatalogValueID catalogValueID) throws WorkflowException ;
	
	/**
	 * Busca los participantes por user id
	 * @param userId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantByUserId ( Collection<String> userId ) throws WorkflowException;
	
	/**
	 * Encuentra a un paricipante by nombres y apellidos
	 * @param userId
	 * @param userCompleteName
	 * @param firstResult
	 * @param maxResults
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantsByUserComName(String userId, String userCompleteName, int firstResult,int maxResults) throws WorkflowException;
	
	/**
	 * Cuenta a un paricipante by nombres y apellidos
	 * @param userId
	 * @param userCompleteName
	 * @return
	 * @throws WorkflowException
	 */
	public int countParticipantsByUserComName(String userId, String userCompleteName) throws WorkflowException ;
	
	/**
	 * Modifica el estado de los participantes
	 * @param systemId
	 * @param participantId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public int changeStatusParticipantByUserId(Integer systemId,String participantId, String status) throws WorkflowException ;

	/**
	 * Encuentra usuarios con copias de lectura
	 * @param workId
	 * @param userId
	 * @param activityId
	 * @param flowId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantsByCopyRead (Long workId, String userId, Long activityId, Long flowId)
		throws WorkflowException;
	
	/**
	 * Devuelve los usuarios que son parte de un hilo y que han sido ocultados.
	 * @param workId. id del hilo de trabajo
	 * @param copyReadHiddenFlag. estado de ocultamiento
	 * @param userId. usuario del cual se consulta su workitems
	 * @param activityId. id de la actividad
	 * @param flowId. id del flujo
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantsByCopyReadHidden(Long workId, String userId, Long activityId, String copyReadHiddenFlag, Long flowId)
		throws WorkflowException;
	
	/**
	 * Encuentra los usuarios que son parte de un hilo y que pueden ser visualizados.
	 * @param workId
	 * @param userId
	 * @param activityId
	 * @param copyReadHiddenFlag
	 * @param flowId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantsByCopyReadView(Long workId, String userId, Long activityId, String copyReadHiddenFlag, Long flowId)
		throws WorkflowException;
	
	/**
	 * Find participants with copy read manage.
	 *
	 * @param workId the work id
	 * @param userId the user id
	 * @param copyReadHiddenFlag the copy read hidden flag
	 * @param flowId the flow id
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<ParticipantDTO> findParticipantsByCopyReadManage(Long workId, String userId,	String copyReadHiddenFlag, Long flowId) throws WorkflowException;
	
	/**
	 * 
	 * @param caseId
	 * @param swimlaneId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantByProcess (Long caseId, String swimlaneId) throws WorkflowException;
	
	/**
	 * 
	 * @param timeValueDTO
	 * @return
	 * @throws WorkflowException
	 */
	public TimeValueDTO buildTimeValueDTO (TimeValueDTO timeValueDTO) throws WorkflowException;
	
	/**
	 * 
	 * @param timeValueDTO
	 * @return
	 * @throws WorkflowException
	 */
	public TimeValueDTO buildAndCreateTimeValueWithDetails (TimeValueDTO timeValueDTO) throws WorkflowException;
	
	/**
	 * 
	 * @param systemId
	 * @param userId
	 * @param participantUserId
	 * @param relationCode
	 * @param status
	 * @throws WorkflowException
	 */
	public void createDataWorkflowParticipant (Integer systemId, String userId, String participantUserId, String relationCode, String status) throws WorkflowException;
	
	/**
	 * 
	 * @param activityDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ActivityDTO> findActivity (ActivityDTO activityDTO) throws WorkflowException;
	
	/**
	 * 
	 * @param activityID
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public ActivityDTO findActivityByID (ActivityID activityID, WorkflowStatusValue status) throws WorkflowException;
	
	/**
	 * <p>Find data ConfigurationTime</p>
	 * @param configurationTimeDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ConfigurationTimeDTO> findConfigurationTimeDTO(ConfigurationTimeDTO configurationTimeDTO) throws WorkflowException;
	
	/**
	 * 
	 * @param configurationTimeDetailDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ConfigurationTimeDetailDTO> findConfigurationTimeDetailDTO ( ConfigurationTimeDetailDTO configurationTimeDetailDTO ) throws WorkflowException;
	
	/**
	 * 
	 * @param transitionConfigurationTimeDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<TransitionConfigurationTimeDTO> findTransiConfTimeDTO ( TransitionConfigurationTimeDTO transitionConfigurationTimeDTO ) throws WorkflowException;
	
	/**
	 * Extrae datos para revisar y reasignar workitems.
	 * @param paramReassignmentConfig the param reassignment config dto
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection < ParamReassignmentConfigurationDTO > findParamReassignmentConfig(
			ParamReassignmentConfigurationDTO paramReassignmentConfig) throws WorkflowException;

	/**
	 * <p>Consulta el nombre del flujo de acuerdo al flowId</p>
	 * @param flowDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<FlowDTO> findFlow (FlowDTO flowDTO) throws WorkflowException ;
	
	/**
	 * <p>Consulta informacion relacionada con el catalogo</p>
	 * @param relatedCatalogValueDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<RelatedCatalogValueDTO> findRelatedCatalogValue(RelatedCatalogValueDTO relatedCatalogValueDTO) throws WorkflowException;
	
	/**
	 * 
	 * @param paramEventDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParamEventDTO>findParamEvent(ParamEventDTO paramEventDTO) throws WorkflowException;
	
	/**
	 * 
	 * @param activityDTO
	 * @param activityFields
	 * @return
	 * @throws WorkflowException
	 */
	public int updateActivityByID (ActivityDTO activityDTO, String[] activityFields) throws WorkflowException;
	
	/**
	 * 
	 * @param RoleId
	 * @param systemDTOParameter
	 * @param text
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantHierarchy ( String RoleId, String systemDTOParameter, Integer text ) throws WorkflowException;
	
	/**
	 * 
	 * @param flowSystemDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<FlowSystemDTO> findFlowSystem (FlowSystemDTO flowSystemDTO) throws WorkflowException;
	
	/**
	 * 
	 * @param systemId
	 * @param findRecursive
	 * @param findInactive
	 * @param timeValuesIds
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<TimeValueDTO> findTimeValuesByTimeValueIds(Integer systemId,boolean findRecursive,boolean findInactive,Collection<Long> timeValuesIds) 
		throws WorkflowException;
	
	/**
	 * 
	 * @param keys
	 * @return
	 * @throws WorkflowException
	 */
	public int deleteCatalogValueByIds(Long[] keys) throws WorkflowException;

	/**
	 * Encuentra las transiciones originadas por un workflow
	 * @param flowId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<TransitionDTO> findTransitionsByFlowId(Long flowId) throws WorkflowException;
	
	/**
	 * Consulta los datos de usuario por su nombre y apellidos
	 * @param userCompleteNames, colección de nombres y apellidos
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<UserDto> findUsersByUserCompleteName(String[] userCompleteNames) throws WorkflowException;
	
	/**
	 * Carga los participantes historicos de un cab de acuerdo al flujo, usuario y activity seleccionado.
	 * @param workId, identificador del cab
	 * @param userId, identificador del usuario
	 * @param activityId, identificador de la actividad
	 * @param flowId, identificador del flujo
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findHistoricParticipantsByCopyRead (Long workId, String userId, Long activityId, Long flowId)
		throws WorkflowException;
	
	/**
	 * Carga los participantes historicos de un cab de acuerdo al flujo, usuario y activity seleccionado de los usuarios ocultos.
	 * @param workId, id del hilo de trabajo
	 * @param copyReadHiddenFlag, estado de ocultamiento
	 * @param userId, usuario del cual se consulta su workitems
	 * @param activityId, id de la actividad
	 * @param flowId, id del flujo
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findHistoricParticipantsByCopyReadHidden(Long workId, String userId, Long activityId, String copyReadHiddenFlag, Long flowId)
		throws WorkflowException;
	
	/**
	 * Guarda y elimina los participantes que en su secuencia siguen a un participante seleccionado
	 * @param idsDelete, identificadores a eliminar
	 * @param idsSave, identificadores a guardar
	 * @param groupId
	 * @param userId, identificador del usuario
	 * @param status
	 * @param lineage
	 * @throws WorkflowException
	 */
	public void deleteSaveParticipantGroup (Collection<Long> idsDelete,Collection<Long> idsSave, Long groupId, String userId, String status, int lineage) throws WorkflowException;
	
	/**
	 * 
	 * @param participantReplacement
	 * @throws WorkflowException
	 */
	public void registerParticipantAbsent(Collection<RelatedParticipantFlowDTO> participantReplacement)
		throws WorkflowException;

	/**
	 * 
	 * @param systemId
	 * @param relatedParticipantFlowId
	 * @param revokeId
	 * @param detailRevoke
	 * @throws WorkflowException
	 */
	public void revokeParticipantAbsent(Integer systemId, Long relatedParticipantFlowId,String revokeId,String detailRevoke)
		throws WorkflowException;
	/**
	 * 
	 * @param participantId
	 * @param startDate
	 * @param endDate
	 * @param flowId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<RelatedParticipantFlowDTO> findParticipantReplacementByParticipantId( Long participantId, Timestamp startDate, Timestamp endDate, Long flowId) throws WorkflowException;
	
	
	/**
	 * 
	 * @param activitiesToCreate
	 * @param activitiesToUpdate
	 * @param idsActivityToDelete
	 * @param systemId
	 * @return
	 * @throws WorkflowException
	 */
	public int createUpdateDeleteActivitiesByFlow (Collection<ActivityDTO> activitiesToCreate, Collection<ActivityDTO> activitiesToUpdate, Collection<Long> idsActivityToDelete, Integer systemId) throws WorkflowException;
	
	/**
	 * 
	 * @param transitionsToCreate
	 * @param transitionsToUpdate
	 * @param idsTransitionToDelete
	 * @param systemId
	 * @return
	 * @throws WorkflowException
	 */
	public int createUpdateDeleteTransitionsByFlow (Collection<TransitionDTO> transitionsToCreate, Collection<TransitionDTO> transitionsToUpdate, Collection<Long> idsTransitionToDelete,
			Integer systemId) throws WorkflowException;

	/**
	 * 
	 * @param searchDTO
	 * @return
	 * @throws WorkflowException
	 */
	public <V extends SearchDTO> SearchResultDTO<V> findObjectsPaged(V searchDTO) throws WorkflowException; 
	
	/**
	 * 
	 * @param groupDTO
	 * @param participantDTO
	 * @throws WorkflowException
	 */
	public void registerGroupParticipant(GroupDTO groupDTO, ParticipantDTO participantDTO) throws WorkflowException;
	
	/**
	 * 
	 * @param groupDTO
	 * @param isNew
	 * @throws WorkflowException
	 */
	public void createUpdateGroup(GroupDTO groupDTO, Boolean isNew) throws WorkflowException;
	
	/**
	 * 
	 * @param systemId
	 * @param participantGroupsToCreate
	 * @param participantGroupsToUpdate
	 * @param participantGroupIds
	 * @throws WorkflowException
	 */
	public void createUpdateDeleteParticipantGroups(Integer systemId,
		Collection<ParticipantGroupDTO> participantGroupsToCreate, Collection<ParticipantGroupDTO> participantGroupsToUpdate,
		Collection<Long> participantGroupIds) throws WorkflowException;
	
	/**
	 * 
	 * @param userType
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantIdAndUserNameByUserType(String userType)
		throws WorkflowException;

	/**
	 * 
	 * @param groupId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(Long groupId)
		throws WorkflowException;
	
	/**
	 * 
	 * @param systemId
	 * @param dataKeyId
	 * @param id
	 * @param active
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<FileInformationDto> findDatakeyValueInformationIdById(Integer systemId, Integer dataKeyId, Long id,Boolean active) throws WorkflowException;
	
	/**
	 * 
	 * @param systemId
	 * @param catalogTypeId
	 * @param active
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeId(Integer systemId,Long catalogTypeId, Boolean active) throws WorkflowException;
	
	/**
	 * 
	 * @param systemId
	 * @param timeValueIds
	 * @return
	 * @throws WorkflowException
	 */

	public Collection<TimeValueDTO> findTimeValuesByTimeValueIds(Integer systemId,	Collection<Long> timeValueIds) throws WorkflowException;
	
	
	/**
	 * 
	 * @param relationCode
	 * @param systemId
	 * @param state
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<GroupH.GroupDataAssignment> findGroupByRelactionCode(
			String relationCode, Integer systemId, Boolean state) throws WorkflowException;
	/**
	 * 
	 * @param keys
	 * @param workItemIds
	 * @param active
	 * @param systemId
	 * @param workItemId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItemIds(
			Collection<Integer> keys, Collection<Long> workItemIds,
			Boolean active, Integer systemId , Long workItemId) throws WorkflowException;
	
	
	/**
	 * 
	 * @param participantDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantSignatureByUserId (Collection<String> participantDTO) throws WorkflowException;

	/**
	 * 
	 * @param parameterWorkflowTypeDTO
	 * @param isNew
	 * @param userId
	 * @throws WorkflowException
	 */
	public void createUpdateParameterWorkflowType(
			ParameterWorkflowTypeDTO parameterWorkflowTypeDTO, Boolean isNew,
			String userId) throws WorkflowException;

	/**
	 * 
	 * @param systemId
	 * @param typeParameterId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParameterWorkflowValueDTO> findParameterValueByParameterTypeId (Integer systemId, Long typeParameterId)throws WorkflowException;
	 
	/**
	 * 
	 * @param systemId
	 * @param catalogValuesToCreate
	 * @param catalogValuesToUpdate
	 * @param catalogValueIds
	 * @param userId
	 * @throws WorkflowException
	 */
	public void createUpdateDeleteCatalogValues(Integer systemId,
			Collection<CatalogValueDTO> catalogValuesToCreate,
			Collection<CatalogValueDTO> catalogValuesToUpdate,
			Collection<Long> catalogValueIds, String userId)
			throws WorkflowException;
	
	/**
	 * 
	 * @param systemId
	 * @param parameterValuesToCreate
	 * @param parameterValuesToUpdate
	 * @param parameterValueIds
	 * @param userId
	 * @throws WorkflowException
	 */
	public void createUpdateDeleteParameterValues(Integer systemId,
			Collection<ParameterWorkflowValueDTO> parameterValuesToCreate,
			Collection<ParameterWorkflowValueDTO> parameterValuesToUpdate,
			Collection<Long> parameterValueIds, String userId)
			throws WorkflowException;
	
	/**
	 * 
	 * @param paramWorkflow
	 * @param firstResult
	 * @param maxResults
	 * @param userId
	 * @param compareObject
	 * @param findPagingParams
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ParameterWorkflowTypeDTO> findPaginatedParameterWorkflowTypes (
			ParameterWorkflowTypeDTO paramWorkflow, Integer firstResult,
			Integer maxResults, Long userId,
			Order compareObject, Map<String, String> findPagingParams ) throws WorkflowException;
	
	/**
	 * 
	 * @param catalogType
	 * @param isNew
	 * @param userId
	 * @throws WorkflowException
	 */
	public void createUpdateCatalogType(CatalogTypeDTO catalogType,
			Boolean isNew, String userId) throws WorkflowException;
	 
	/**
	 * 
	 * @param systemId
	 * @param participantHierarchyId
	 * @param participantId
	 * @param status
	 * @param levels
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchy (Integer systemId, Long participantHierarchyId, String participantId, Boolean status, String levels) throws WorkflowException;
	
	/**
	 * 
	 * @param systemId
	 * @param userId
	 * @param hierarchyLevelId
	 * @param hierarchyDTO
	 * @param participanSesionDTO
	 * @param participantGroupsToCreate
	 * @param paraticipantGroupsToUpdate
	 * @param isNew
	 * @throws WorkflowException
	 */
	public void createDataWorkflowParticipant (Integer systemId, String userId, Long hierarchyLevelId, ParticipantDTO hierarchyDTO, UserFolderStructureCompanyDto participanSesionDTO,
		Collection<ParticipantGroupDTO> participantGroupsToCreate, Collection<ParticipantGroupDTO> paraticipantGroupsToUpdate, Boolean isNew) throws WorkflowException;
	
	/**
	 * 
	 * @param parameterDTO
	 * @param firstResult
	 * @param maxResults
	 * @param userId
	 * @param compareObject
	 * @param findPagingParams
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ParticipantHierarchyDTO> findParticipantHierarchys(
			ParticipantHierarchyDTO parameterDTO, Integer firstResult,
			Integer maxResults, Long userId, Order compareObject,
			Map<String, String> findPagingParams )
			throws WorkflowException;
	 
	/**
	 * 
	 * @param systemId
	 * @param hierarchyLevelId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantHierarchyLevelDTO> findParticipantsByHierarchy(
			Integer systemId, Long hierarchyLevelId) throws WorkflowException;

	/**
	 * 
	 * @param systemId
	 * @param participantId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SwimLaneDTO> findAllSwimLane(Integer systemId, String participantId) throws WorkflowException;
	
	/**
	 * Encuentra todos los CAB's con estado determinado
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<RelationCodeDTO> findRelationCodeByStatus(String status) throws WorkflowException;
	 
	/**
	 * Dado un id de un CAB, encuentra todos sus detalles
	 * @param relationCodeId
	 * @param systemId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<DetailRelationCodeDTO> findDetailRelationCodeByCab(Long relationCodeId, Integer systemId,String status) throws WorkflowException;
	
	/**
	 * Encuentra todas los activities de los flows indicados.
	 * @param activity
	 * @param systemId
	 * @param participantId
	 * @param flowIds
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ActivityDTO> findActivitiesWithFlows(Boolean activity,Integer systemId, String participantId,Long ... flowIds) 
		throws WorkflowException;
	
	/**
	 * 
	 * @param systemId
	 * @param participantId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<GroupH.GroupDataAssignment> findGroupAndParticipantGroup(Integer systemId,String participantId) 
		throws WorkflowException;
	
	/**
	 * Encuentra todas los carriles de los flows indicados.
	 * @param activity
	 * @param systemId
	 * @param participantId
	 * @param flowIds
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SwimLaneDTO> findSwimLaneWithFlows(Boolean activity,Integer systemId, String participantId,Long ... flowIds) 
		throws WorkflowException;
	
	/**
	 * Encuentra los flows de acuerdo al flowTypeId
	 * @param systemId
	 * @param flowTypeId
	 * @param activity
	 * @param activity2
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<FlowDTO> findFlowsByFlowType(Integer systemId, Long flowTypeId,String activity,Boolean activity2)
		throws WorkflowException;
	
	/**
	 * 
	 * @param participantHierarchyId
	 * @param systemId
	 * @param activeS
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ActivityDTO> findActivitiesByHierarchys(
			Long participantHierarchyId, Integer systemId,
			String activeS) throws WorkflowException;
	
	/**
	 * 
	 * @param participantHierarchyId
	 * @param systemId
	 * @param activeS
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantHierarchyLevelDTO> findLevelsByHierarchys(
			Long participantHierarchyId, Integer systemId,
			String activeS) throws WorkflowException;
	
	/**
	 * 
	 * @param systemId
	 * @param groupId
	 * @param activeS
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantGroupDTO> findParticipantsGroupByParticipantId(Integer systemId,Long groupId,String activeS) 
		throws WorkflowException;
	
	/**
	 * 
	 * @param systemId
	 * @param userId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<GroupDTO> findGroups (Integer systemId,String userId)
		throws WorkflowException;
	
	/**
	 * 
	 * @param participantDTO
	 * @param firstResult
	 * @param maxResults
	 * @param userId
	 * @param compareObject
	 * @param findPagingParams
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ParticipantDTO> findPaginatedParticipants(
			ParticipantDTO participantDTO, Integer firstResult,
			Integer maxResults, Long userId, Order compareObject,
			Map<String, String> findPagingParams) throws WorkflowException;
	
	/**
	 * 
	 * @param systemId
	 * @param parameterHH
	 * @param participantId
	 * @param relatedCodeId
	 * @param hierarchyLevelActivities
	 * @param hierarchyParticipantGroups
	 * @param participantGroupsToCreate
	 * @param participantGroupsToUpdate
	 * @param isNew
	 * @throws WorkflowException
	 */
	public void createDataWorkHierarchy(Integer systemId,
			ParticipantHierarchyDTO parameterHH, String participantId,
			RelationCodeDTO relatedCodeId,
			Collection<ActivityParticipantHierarchyDTO> hierarchyLevelActivities,
		    Collection<ParticipantHierarchyLevelDTO> hierarchyParticipantGroups,
			Collection<ParticipantGroupDTO> participantGroupsToCreate,
			Collection<ReassignmentConfigurationDTO> participantGroupsToUpdate,
			Boolean isNew) throws WorkflowException ;
	
	/**
	 * 
	 * @param systemId
	 * @param processId
	 * @param workItemId
	 * @param typeTransition
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<TransitionDTO> findAllTransitionsByFlows(Integer systemId, Collection<Long> processId, Long workItemId,String typeTransition) 
		throws WorkflowException ;
	
	/**
	 * 
	 * @param systemId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<EventListEventDTO> findAllEventsWithDetails(Integer systemId, String status) 
		throws WorkflowException ;
	
	/**
	 * 
	 * @param parameterDTOP
	 * @param firstResult
	 * @param maxResults
	 * @param userId
	 * @param compareObject
	 * @param findPagingParams
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ReassignmentConfigurationDTO> findPaginatedReassigmentByTemplate(
			ReassignmentConfigurationDTO parameterDTOP, Integer firstResult, 
			Integer maxResults, Long userId, Order compareObject, Map<String, String> findPagingParams) throws WorkflowException ;
	 
	/**
	 * @param template
	 * @param findPagingParams
	 * @param compareObject
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<FlowInstanceDataDTO> findPaginatedCases(
			WorkListSearchTemplateDTO template, Map<String, String> findPagingParams, Order compareObject)
		    throws WorkflowException;
 
 	/**
	 * 
	 * @param parameterDTOR
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ReassignmentConfigurationDTO> findReassigmentByTemplate ( ReassignmentConfigurationDTO parameterDTOR ) throws WorkflowException;

	/**
	 * Encuentra por id
	 * @param systemID
	 * @param processCode
	 * @return
	 * @throws WorkflowException
	 */
	public FlowDTO findFlowById (Integer systemID,Long processCode) throws WorkflowException;
	
	/**
	 * @param template
	 * @param findPagingParams
	 * @param compareObject
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<WorkItemDataDTO> findPaginatedWorkItemsByProcessCode(
			WorkListSearchTemplateDTO template, Map<String, String> findPagingParams, Order compareObject)
		    throws WorkflowException;
	
	/**
	 * 
	 * @param typeInformationId
	 * @param systemId
	 * @param active
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<FileInformationDto> findAttachmentsByInformationId (Long typeInformationId, Integer systemId,Boolean active) throws WorkflowException;

	/**
	 * @param subjectParameter
	 * @param findPagingParams
	 * @param compareObject
	 * @param firstResult
	 * @param maxResults
	 * @param userId
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<SubjectDTO> findPaginatedSubjects (SubjectDTO subjectParameter, Map<String, String> findPagingParams, Order compareObject, Integer firstResult,
			Integer maxResults, Long userId ) throws WorkflowException ;
	
	/**
	 * @param parameterFlow
	 * @param firstResult
	 * @param maxResults
	 * @param userId
	 * @param compareObject
	 * @param findPagingParams
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<FlowDTO> findPaginatedFlow ( FlowDTO parameterFlow,Integer firstResult, 
			Integer maxResults, Long userId, Order compareObject,Map<String, String> findPagingParams) throws WorkflowException;
	
	/**
	 * @param systemId
	 * @param subjectConfigurationIds
	 * @param subConfigurationDetailParameter
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetails(Integer systemId,Collection<Long> subjectConfigurationIds, SubjectConfigurationDetailDTO subConfigurationDetailParameter) throws WorkflowException;
	
	/**
	 * @param systemId
	 * @param subjectConfigurationParameter
	 * @param ids
	 * @param active
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SubjectConfigurationDTO> findParentSubjectConfiguration (Integer systemId,SubjectConfigurationDTO subjectConfigurationParameter, Collection<Long> ids, Boolean active)
	   throws WorkflowException;
	
	/**
	 * @param systemId
	 * @param ids
	 * @param active
	 * @param userId
	 * @throws WorkflowException
	 */
	public void updateStatusGroups (Integer systemId, Collection<Long> ids, String active, String userId)
		throws WorkflowException;
	
	/**
	 * @param systemId
	 * @param active
	 * @param ids
	 * @param find
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SubjectDTO> findSubjectsByStatus(Integer systemId, String active, Collection<Long> ids, Boolean find)
		throws WorkflowException;

	/**
	 * @param active
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantHierarchyDTO> findHierarchysByStatus(String active)
		throws WorkflowException ;
	
	/**
	 * @param parameterHierarchy
	 * @param firstResult
	 * @param maxResults
	 * @param userId
	 * @param compareObject
	 * @param findPagingParams
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ParticipantHierarchyDTO> findPaginatedParticipantHierarchy (ParticipantHierarchyDTO parameterHierarchy, Integer firstResult, Integer maxResults, Long userId,
		Order compareObject, Map<String, String> findPagingParams)
		throws WorkflowException;

	/**
	 * @param systemId
	 * @param userId
	 * @param subConfigurationDetailsToCreate
	 * @param subConfigurationParameter
	 * @param subjectConfigurationDetailsToUpdate
	 * @param subjectsToUpdate
	 * @throws WorkflowException
	 */
	public void createSubjectConfigurationDetail(Integer systemId, String userId,
			Collection<SubjectConfigurationDetailDTO> subConfigurationDetailsToCreate,
			SubjectConfigurationDTO subConfigurationParameter, Collection<SubjectConfigurationDetailDTO> subjectConfigurationDetailsToUpdate,
			Collection<SubjectDTO> subjectsToUpdate) 
			throws WorkflowException;
	
	/**
	 * @param catalogTypeParameterDTO
	 * @param firstResult
	 * @param maxResults
	 * @param userId
	 * @param compareObject
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<CatalogTypeDTO> findPaginatedCatalogType( CatalogTypeDTO catalogTypeParameterDTO, Integer firstResult, Integer maxResults,
	Long userId, Order compareObject) throws WorkflowException ;
	
	/**
	 * @param groupDTO
	 * @param firstResult
	 * @param maxResults
	 * @param userId
	 * @param compareObject
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<GroupDTO> findPaginatedGroup (GroupDTO groupDTO, Integer firstResult, Integer maxResults, Long userId, Order compareObject )
		throws WorkflowException ;

	/**
	 * @return
	 * @throws WorkflowException
	 */
	public SubjectConfigurationDetailDTO findLastOrder() throws WorkflowException;

	/**
	 * @param systemId
	 * @param groupParticpantId
	 * @param active
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(Integer systemId,Long groupParticpantId, String active)
		throws WorkflowException;
	
	/**
	 * @param flowId
	 * @param systemId
	 * @param active
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ActivityDTO> findActivitiesByFlowId(Long flowId,Integer systemId,String active)
		throws WorkflowException;
	
	/**
	 * @param systemId
	 * @param catalogTypeId
	 * @param active
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeIdAndStatus(Integer systemId, Long catalogTypeId, String active)
		throws WorkflowException;
	
	/**
	 * @param subjectDTO
	 * @param systemId
	 * @param participantId
	 * @param files
	 * @param newFiles
	 * @return
	 * @throws WorkflowException
	 */
	public SubjectDTO createUpdateSubject (SubjectDTO subjectDTO, Integer systemId, String participantId, Collection<BlogSubjectFileInformationDTO> files
			, Collection<BlogSubjectFileInformationDTO> newFiles) throws WorkflowException;

	/**
	 * @param assignedToUserCriterion
	 * @return
	 * @throws WorkflowException
	 */
	public  Collection<ParticipantDTO> findParticipantsByCriterion(Criterion assignedToUserCriterion)
		throws WorkflowException;
	
	/**
	 * @param systemId
	 * @param template
	 * @param participantId
	 * @throws WorkflowException
	 */
	public void finalizeFlowInstanceAndWorkItems (Integer systemId, WorkListSearchTemplateDTO template, String participantId)  
	 throws WorkflowException;

	/**
	 * @param systemId
	 * @param userId
	 * @param flowInstance
	 * @param relatedInstance
	 * @throws WorkflowException
	 */
	 public void removeRelatedFlowInstance (Integer systemId, String userId, FlowInstanceDataDTO flowInstance, RelatedFlowInstanceDTO relatedInstance) 
		 throws WorkflowException;
	 
	 /**
	  * @param groupId
	  * @param systemId
	  * @param active
	  * @return
	  * @throws WorkflowException
	  */
	 public Collection<ParticipantHierarchyDTO> findHierarchysByGroup(Long groupId, Integer systemId, String active)
		 throws WorkflowException;

	/**
	 * @param systemId
	 * @param parameterValueName
	 * @return
	 * @throws WorkflowException
	 */
	public ParameterWorkflowValueDTO findParameterValueByName(Integer systemId,String parameterValueName) 
		throws WorkflowException;
	
}
