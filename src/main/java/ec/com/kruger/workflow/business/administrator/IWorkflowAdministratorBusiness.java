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
	 * @param companyId
	 * @param flowId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public FlowDTO findFlowByCode(Integer companyId, String flowId, FlowStatus status) throws WorkflowException;

	/**
	 * 
	 * @param companyId
	 * @param flowId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public FlowDTO findFlowByCodeWithFirstActivity(Integer companyId, String flowId, FlowStatus status) throws WorkflowException;

	/**
	 * 
	 * @param activityDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ActivityDTO> findActivityWithTransitions(ActivityDTO activityDTO) throws WorkflowException;
	
	/**
	 * 
	 * @param flowID
	 * @param order
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public ActivityDTO findActivityByOrder (FlowID flowID, Long order, ActivityStatus status) throws WorkflowException;

	/**
	 * 
	 * @param flowID
	 * @param activityType
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ActivityDTO> findActivityByType (FlowID flowID, Long activityType, ActivityStatus status) throws WorkflowException;

	/**
	 * 
	 * @param workflowID
	 * @param activityPosition
	 * @param status
	 * @param relationCode
	 * @return
	 * @throws WorkflowException
	 */
	public ActivityDTO findActivityByPosition(FlowID workflowID,ActivityPosition activityPosition, ActivityStatus status, String relationCode)
		throws WorkflowException;
	
	/**
	 * 
	 * @param transitionRules
	 * @param actionName
	 * @return
	 * @throws WorkflowException
	 */
	public ActivityDTO findNextActivity (Map<String,TransitionDTO> transitionRules, String actionName) throws WorkflowException;

	/**
	 * 
	 * @param transitionsMap
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ActivityDTO> findNextActivities (Map<String,TransitionDTO> transitionsMap) throws WorkflowException;
	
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
	 * @param obtainDetails
	 * @return
	 * @throws WorkflowException
	 */
	public TimeValueDTO findTimeValueByID(TimeValueID timeValueID, boolean obtainDetails) 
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
	 * @param obtainDetails
	 * @param obtainUnitDetails
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<TimeValueDTO> findTimeValue(TimeValueID timeValueID, boolean obtainDetails, boolean obtainUnitDetails) 
		throws WorkflowException;
	
	/**
	 * 
	 * @param timeValueID
	 * @param obtainDetails
	 * @param obtainUnitDetails
	 * @return
	 * @throws WorkflowException
	 */
	public TimeValueDTO findTimeValueByID(TimeValueID timeValueID, boolean obtainDetails, boolean obtainUnitDetails) 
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
	 * @param groupId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantsByGroup ( String groupId ) throws WorkflowException;
	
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
	 * @param name
	 * @param userCompleteName
	 * @param firstResult
	 * @param maxResults
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantsByUserComName(String name, String userCompleteName, int firstResult,int maxResults) throws WorkflowException;
	
	/**
	 * Cuenta a un paricipante by nombres y apellidos
	 * @param name
	 * @param userCompleteName
	 * @return
	 * @throws WorkflowException
	 */
	public int countParticipantsByUserComName(String name, String userCompleteName) throws WorkflowException ;
	
	/**
	 * Modifica el estado de los participantes
	 * @param companyId
	 * @param userId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public int changeStatusParticipantByUserId(Integer companyId,String userId, String status) throws WorkflowException ;

	/**
	 * Encuentra usuarios con copias de lectura
	 * @param flowId
	 * @param processCode
	 * @param relatedWorkItemId
	 * @param workItemTypeValueId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantsByCopyRead (Long flowId, String processCode, Long relatedWorkItemId, Long workItemTypeValueId)
		throws WorkflowException;
	
	/**
	 * Devuelve los usuarios que son parte de un hilo y que han sido ocultados.
	 * @param flowId. id del flujo
	 * @param userId. usuario del participante por el que se filtra
	 * @param processCode. código de proceso del caso
	 * @param relatedWorkItemId. id del work item relacionado
	 * @param workItemTypeValueId. tipo de work item
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantsByCopyReadHidden(Long flowId, String processCode, Long relatedWorkItemId, String userId, Long workItemTypeValueId)
		throws WorkflowException;
	
	/**
	 * Encuentra los usuarios que son parte de un hilo y que pueden ser visualizados.
	 * @param flowId
	 * @param processCode
	 * @param relatedWorkItemId
	 * @param userId
	 * @param workItemTypeValueId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantsByCopyReadView(Long flowId, String processCode, Long relatedWorkItemId, String userId, Long workItemTypeValueId)
		throws WorkflowException;
	
	/**
	 * Find participants with copy read manage.
	 *
	 * @param flowId the flow id
	 * @param processCode the process code
	 * @param userId the participant's user id
	 * @param workItemTypeValueId the work item type value id
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<ParticipantDTO> findParticipantsByCopyReadManage(Long flowId, String processCode,	String userId, Long workItemTypeValueId) throws WorkflowException;
	
	/**
	 * 
	 * @param flowId
	 * @param processCode
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantByProcess (Long flowId, String processCode) throws WorkflowException;
	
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
	 * @param companyId
	 * @param userId
	 * @param participantUserId
	 * @param registerUserId
	 * @param relationCode
	 * @throws WorkflowException
	 */
	public void createDataWorkflowParticipant (Integer companyId, String userId, String participantUserId, String registerUserId, String relationCode) throws WorkflowException;
	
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
	 * @param participantUserId
	 * @param relationCode
	 * @param nivel
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantHierarchy ( String participantUserId, String relationCode, Integer nivel ) throws WorkflowException;
	
	/**
	 * 
	 * @param flowSystemDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<FlowSystemDTO> findFlowSystem (FlowSystemDTO flowSystemDTO) throws WorkflowException;
	
	/**
	 * 
	 * @param companyId
	 * @param obtainDetails
	 * @param obtainUnitDetails
	 * @param timeValuesIds
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<TimeValueDTO> findTimeValuesByTimeValueIds(Integer companyId,boolean obtainDetails,boolean obtainUnitDetails,Collection<Long> timeValuesIds) 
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
	 * Carga los participantes historicos de un cab de acuerdo al flujo, proceso y work item relacionado seleccionados.
	 * @param flowId, identificador del flujo
	 * @param processCode, código de proceso del caso
	 * @param relatedWorkItemId, identificador del work item relacionado
	 * @param workItemTypeValueId, tipo de work item
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findHistoricParticipantsByCopyRead (Long flowId, String processCode, Long relatedWorkItemId, Long workItemTypeValueId)
		throws WorkflowException;
	
	/**
	 * Carga los participantes historicos de un cab de acuerdo al flujo, proceso, work item relacionado y usuario seleccionados de los usuarios ocultos.
	 * @param flowId, id del flujo
	 * @param userId, usuario del participante por el que se filtra
	 * @param processCode, código de proceso del caso
	 * @param relatedWorkItemId, id del work item relacionado
	 * @param workItemTypeValueId, tipo de work item
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findHistoricParticipantsByCopyReadHidden(Long flowId, String processCode, Long relatedWorkItemId, String userId, Long workItemTypeValueId)
		throws WorkflowException;
	
	/**
	 * Guarda y elimina los participantes que en su secuencia siguen a un participante seleccionado
	 * @param idsDelete, identificadores a eliminar
	 * @param idsSave, identificadores a guardar
	 * @param participantId
	 * @param areaTrabajo, área de trabajo
	 * @param userId, identificador del usuario
	 * @param companyId
	 * @throws WorkflowException
	 */
	public void deleteSaveParticipantGroup (Collection<Long> idsDelete,Collection<Long> idsSave, Long participantId, String areaTrabajo, String userId, int companyId) throws WorkflowException;
	
	/**
	 * 
	 * @param participantReplacement
	 * @throws WorkflowException
	 */
	public void registerParticipantAbsent(Collection<RelatedParticipantFlowDTO> participantReplacement)
		throws WorkflowException;

	/**
	 * 
	 * @param companyId
	 * @param participantAbsentId
	 * @param absentStartDate
	 * @param absentEndDate
	 * @throws WorkflowException
	 */
	public void revokeParticipantAbsent(Integer companyId, Long participantAbsentId,String absentStartDate,String absentEndDate)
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
	 * @param companyId
	 * @return
	 * @throws WorkflowException
	 */
	public int createUpdateDeleteActivitiesByFlow (Collection<ActivityDTO> activitiesToCreate, Collection<ActivityDTO> activitiesToUpdate, Collection<Long> idsActivityToDelete, Integer companyId) throws WorkflowException;
	
	/**
	 * 
	 * @param transitionsToCreate
	 * @param transitionsToUpdate
	 * @param idsTransitionToDelete
	 * @param companyId
	 * @return
	 * @throws WorkflowException
	 */
	public int createUpdateDeleteTransitionsByFlow (Collection<TransitionDTO> transitionsToCreate, Collection<TransitionDTO> transitionsToUpdate, Collection<Long> idsTransitionToDelete,
			Integer companyId) throws WorkflowException;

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
	 * @param companyId
	 * @param participantGroupsToCreate
	 * @param participantGroupsToUpdate
	 * @param participantGroupIds
	 * @throws WorkflowException
	 */
	public void createUpdateDeleteParticipantGroups(Integer companyId,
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
	 * @param companyId
	 * @param dataKeyValueId
	 * @param workItemId
	 * @param showDatafile
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<FileInformationDto> findDatakeyValueInformationIdById(Integer companyId, Integer dataKeyValueId, Long workItemId,Boolean showDatafile) throws WorkflowException;
	
	/**
	 * 
	 * @param companyId
	 * @param catalogTypeId
	 * @param active
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeId(Integer companyId,Long catalogTypeId, Boolean active) throws WorkflowException;
	
	/**
	 * 
	 * @param companyId
	 * @param timeValueIds
	 * @return
	 * @throws WorkflowException
	 */

	public Collection<TimeValueDTO> findTimeValuesByTimeValueIds(Integer companyId,	Collection<Long> timeValueIds) throws WorkflowException;
	
	
	/**
	 * 
	 * @param relationCode
	 * @param companyId
	 * @param isCustomGroup
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<GroupH.GroupDataAssignment> findGroupByRelactionCode(
			String relationCode, Integer companyId, Boolean isCustomGroup) throws WorkflowException;
	/**
	 * 
	 * @param keys
	 * @param workItemIds
	 * @param isHistoric
	 * @param companyId
	 * @param dataKeyType
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItemIds(
			Collection<Integer> keys, Collection<Long> workItemIds,
			Boolean isHistoric, Integer companyId , Long dataKeyType) throws WorkflowException;
	
	
	/**
	 * 
	 * @param usersId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantSignatureByUserId (Collection<String> usersId) throws WorkflowException;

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
	 * @param companyId
	 * @param typeParameterId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParameterWorkflowValueDTO> findParameterValueByParameterTypeId (Integer companyId, Long typeParameterId)throws WorkflowException;
	 
	/**
	 * 
	 * @param companyId
	 * @param catalogValuesToCreate
	 * @param catalogValuesToUpdate
	 * @param catalogValueIds
	 * @param userId
	 * @throws WorkflowException
	 */
	public void createUpdateDeleteCatalogValues(Integer companyId,
			Collection<CatalogValueDTO> catalogValuesToCreate,
			Collection<CatalogValueDTO> catalogValuesToUpdate,
			Collection<Long> catalogValueIds, String userId)
			throws WorkflowException;
	
	/**
	 * 
	 * @param companyId
	 * @param parameterValuesToCreate
	 * @param parameterValuesToUpdate
	 * @param parameterValueIds
	 * @param userId
	 * @throws WorkflowException
	 */
	public void createUpdateDeleteParameterValues(Integer companyId,
			Collection<ParameterWorkflowValueDTO> parameterValuesToCreate,
			Collection<ParameterWorkflowValueDTO> parameterValuesToUpdate,
			Collection<Long> parameterValueIds, String userId)
			throws WorkflowException;
	
	/**
	 * 
	 * @param paramWorkflow
	 * @param firstResult
	 * @param maxResults
	 * @param countResults
	 * @param order
	 * @param filters
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ParameterWorkflowTypeDTO> findPaginatedParameterWorkflowTypes (
			ParameterWorkflowTypeDTO paramWorkflow, Integer firstResult,
			Integer maxResults, Long countResults,
			Order order, Map<String, String> filters ) throws WorkflowException;
	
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
	 * @param companyId
	 * @param participantId
	 * @param userId
	 * @param onlyHierarchy
	 * @param hierarchyStatus
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchy (Integer companyId, Long participantId, String userId, Boolean onlyHierarchy, String hierarchyStatus) throws WorkflowException;
	
	/**
	 * 
	 * @param companyId
	 * @param userId
	 * @param participantId
	 * @param participantDTO
	 * @param userFolderStructureCompany
	 * @param participantGroupsToCreate
	 * @param paraticipantGroupsToUpdate
	 * @param onlyParentNull
	 * @throws WorkflowException
	 */
	public void createDataWorkflowParticipant (Integer companyId, String userId, Long participantId, ParticipantDTO participantDTO, UserFolderStructureCompanyDto userFolderStructureCompany,
		Collection<ParticipantGroupDTO> participantGroupsToCreate, Collection<ParticipantGroupDTO> paraticipantGroupsToUpdate, Boolean onlyParentNull) throws WorkflowException;
	
	/**
	 * 
	 * @param parameterDTO
	 * @param firstResult
	 * @param maxResults
	 * @param countResults
	 * @param order
	 * @param filter
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ParticipantHierarchyDTO> findParticipantHierarchys(
			ParticipantHierarchyDTO parameterDTO, Integer firstResult,
			Integer maxResults, Long countResults, Order order,
			Map<String, String> filter )
			throws WorkflowException;
	 
	/**
	 * 
	 * @param companyId
	 * @param hierarchyLevelId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantHierarchyLevelDTO> findParticipantsByHierarchy(
			Integer companyId, Long hierarchyLevelId) throws WorkflowException;

	/**
	 * 
	 * @param companyId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SwimLaneDTO> findAllSwimLane(Integer companyId, String status) throws WorkflowException;
	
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
	 * @param companyId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<DetailRelationCodeDTO> findDetailRelationCodeByCab(Long relationCodeId, Integer companyId,String status) throws WorkflowException;
	
	/**
	 * Encuentra todas los activities de los flows de los tipos indicados.
	 * @param addSwimlane
	 * @param idCompany
	 * @param status
	 * @param flowTypes
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ActivityDTO> findActivitiesWithFlows(Boolean addSwimlane,Integer idCompany, String status,Long ... flowTypes) 
		throws WorkflowException;
	
	/**
	 * 
	 * @param companyId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<GroupH.GroupDataAssignment> findGroupAndParticipantGroup(Integer companyId,String status) 
		throws WorkflowException;
	
	/**
	 * Encuentra todas los carriles de los flows de los tipos indicados.
	 * @param addSwimlane
	 * @param idCompany
	 * @param status
	 * @param flowTypes
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SwimLaneDTO> findSwimLaneWithFlows(Boolean addSwimlane,Integer idCompany, String status,Long ... flowTypes) 
		throws WorkflowException;
	
	/**
	 * Encuentra los flows de acuerdo al flowTypeId
	 * @param companyId
	 * @param flowTypeId
	 * @param status
	 * @param onlyFlowParentIdNull
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<FlowDTO> findFlowsByFlowType(Integer companyId, Long flowTypeId,String status,Boolean onlyFlowParentIdNull)
		throws WorkflowException;
	
	/**
	 * 
	 * @param participantHierarchyId
	 * @param idCompany
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ActivityDTO> findActivitiesByHierarchys(
			Long participantHierarchyId, Integer idCompany,
			String status) throws WorkflowException;
	
	/**
	 * 
	 * @param participantHierarchyId
	 * @param idCompany
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantHierarchyLevelDTO> findLevelsByHierarchys(
			Long participantHierarchyId, Integer idCompany,
			String status) throws WorkflowException;
	
	/**
	 * 
	 * @param companyId
	 * @param participantId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantGroupDTO> findParticipantsGroupByParticipantId(Integer companyId,Long participantId,String status) 
		throws WorkflowException;
	
	/**
	 * 
	 * @param companyId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<GroupDTO> findGroups (Integer companyId,String status)
		throws WorkflowException;
	
	/**
	 * 
	 * @param participantDTO
	 * @param firstResult
	 * @param maxResults
	 * @param countResults
	 * @param order
	 * @param filters
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ParticipantDTO> findPaginatedParticipants(
			ParticipantDTO participantDTO, Integer firstResult,
			Integer maxResults, Long countResults, Order order,
			Map<String, String> filters) throws WorkflowException;
	
	/**
	 * 
	 * @param companyId
	 * @param parameterHH
	 * @param userId
	 * @param relationCodeDTO
	 * @param activityParticipantList
	 * @param participantHierarchyLevelList
	 * @param participantGroupsToCreate
	 * @param reassigmentList
	 * @param onlyReassignment
	 * @throws WorkflowException
	 */
	public void createDataWorkHierarchy(Integer companyId,
			ParticipantHierarchyDTO parameterHH, String userId,
			RelationCodeDTO relationCodeDTO,
			Collection<ActivityParticipantHierarchyDTO> activityParticipantList,
		    Collection<ParticipantHierarchyLevelDTO> participantHierarchyLevelList,
			Collection<ParticipantGroupDTO> participantGroupsToCreate,
			Collection<ReassignmentConfigurationDTO> reassigmentList,
			Boolean onlyReassignment) throws WorkflowException ;
	
	/**
	 * 
	 * @param companyId
	 * @param flowIds
	 * @param flowType
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<TransitionDTO> findAllTransitionsByFlows(Integer companyId, Collection<Long> flowIds, Long flowType,String status) 
		throws WorkflowException ;
	
	/**
	 * 
	 * @param idCompany
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<EventListEventDTO> findAllEventsWithDetails(Integer idCompany, String status) 
		throws WorkflowException ;
	
	/**
	 * 
	 * @param parameterDTOP
	 * @param firstResult
	 * @param maxResults
	 * @param countResults
	 * @param order
	 * @param filters
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ReassignmentConfigurationDTO> findPaginatedReassigmentByTemplate(
			ReassignmentConfigurationDTO parameterDTOP, Integer firstResult, 
			Integer maxResults, Long countResults, Order order, Map<String, String> filters) throws WorkflowException ;
	 
	/**
	 * @param template
	 * @param filters
	 * @param order
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<FlowInstanceDataDTO> findPaginatedCases(
			WorkListSearchTemplateDTO template, Map<String, String> filters, Order order)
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
	 * @param companyId
	 * @param flowId
	 * @return
	 * @throws WorkflowException
	 */
	public FlowDTO findFlowById (Integer companyId,Long flowId) throws WorkflowException;
	
	/**
	 * @param template
	 * @param filters
	 * @param order
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<WorkItemDataDTO> findPaginatedWorkItemsByProcessCode(
			WorkListSearchTemplateDTO template, Map<String, String> filters, Order order)
		    throws WorkflowException;
	
	/**
	 * 
	 * @param typeInformationId
	 * @param companyId
	 * @param showDatafile
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<FileInformationDto> findAttachmentsByInformationId (Long typeInformationId, Integer companyId,Boolean showDatafile) throws WorkflowException;

	/**
	 * @param subjectParameter
	 * @param filters
	 * @param order
	 * @param firstResult
	 * @param maxResults
	 * @param countResults
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<SubjectDTO> findPaginatedSubjects (SubjectDTO subjectParameter, Map<String, String> filters, Order order, Integer firstResult,
			Integer maxResults, Long countResults ) throws WorkflowException ;
	
	/**
	 * @param parameterFlow
	 * @param firstResult
	 * @param maxResults
	 * @param countResults
	 * @param order
	 * @param filters
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<FlowDTO> findPaginatedFlow ( FlowDTO parameterFlow,Integer firstResult, 
			Integer maxResults, Long countResults, Order order,Map<String, String> filters) throws WorkflowException;
	
	/**
	 * @param companyId
	 * @param subjectConfigurationIds
	 * @param subConfigurationDetailParameter
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetails(Integer companyId,Collection<Long> subjectConfigurationIds, SubjectConfigurationDetailDTO subConfigurationDetailParameter) throws WorkflowException;
	
	/**
	 * @param companyId
	 * @param subjectConfigurationParameter
	 * @param ids
	 * @param onlyParentNull
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SubjectConfigurationDTO> findParentSubjectConfiguration (Integer companyId,SubjectConfigurationDTO subjectConfigurationParameter, Collection<Long> ids, Boolean onlyParentNull)
	   throws WorkflowException;
	
	/**
	 * @param companyId
	 * @param ids
	 * @param status
	 * @param userId
	 * @throws WorkflowException
	 */
	public void updateStatusGroups (Integer companyId, Collection<Long> ids, String status, String userId)
		throws WorkflowException;
	
	/**
	 * @param companyId
	 * @param status
	 * @param ids
	 * @param includeBlogs
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SubjectDTO> findSubjectsByStatus(Integer companyId, String status, Collection<Long> ids, Boolean includeBlogs)
		throws WorkflowException;

	/**
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantHierarchyDTO> findHierarchysByStatus(String status)
		throws WorkflowException ;
	
	/**
	 * @param parameterHierarchy
	 * @param firstResult
	 * @param maxResults
	 * @param countResults
	 * @param order
	 * @param filters
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ParticipantHierarchyDTO> findPaginatedParticipantHierarchy (ParticipantHierarchyDTO parameterHierarchy, Integer firstResult, Integer maxResults, Long countResults,
		Order order, Map<String, String> filters)
		throws WorkflowException;

	/**
	 * @param companyId
	 * @param userId
	 * @param subConfigurationDetailsToCreate
	 * @param subConfigurationParameter
	 * @param subjectConfigurationDetailsToUpdate
	 * @param subjectsToUpdate
	 * @throws WorkflowException
	 */
	public void createSubjectConfigurationDetail(Integer companyId, String userId,
			Collection<SubjectConfigurationDetailDTO> subConfigurationDetailsToCreate,
			SubjectConfigurationDTO subConfigurationParameter, Collection<SubjectConfigurationDetailDTO> subjectConfigurationDetailsToUpdate,
			Collection<SubjectDTO> subjectsToUpdate) 
			throws WorkflowException;
	
	/**
	 * @param catalogTypeParameterDTO
	 * @param firstResult
	 * @param maxResults
	 * @param countResults
	 * @param order
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<CatalogTypeDTO> findPaginatedCatalogType( CatalogTypeDTO catalogTypeParameterDTO, Integer firstResult, Integer maxResults,
	Long countResults, Order order) throws WorkflowException ;
	
	/**
	 * @param groupDTO
	 * @param firstResult
	 * @param maxResults
	 * @param countResults
	 * @param order
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<GroupDTO> findPaginatedGroup (GroupDTO groupDTO, Integer firstResult, Integer maxResults, Long countResults, Order order )
		throws WorkflowException ;

	/**
	 * @return
	 * @throws WorkflowException
	 */
	public SubjectConfigurationDetailDTO findLastOrder() throws WorkflowException;

	/**
	 * @param companyId
	 * @param groupId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(Integer companyId,Long groupId, String status)
		throws WorkflowException;
	
	/**
	 * @param flowId
	 * @param idCompany
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ActivityDTO> findActivitiesByFlowId(Long flowId,Integer idCompany,String status)
		throws WorkflowException;
	
	/**
	 * @param companyId
	 * @param catalogTypeId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeIdAndStatus(Integer companyId, Long catalogTypeId, String status)
		throws WorkflowException;
	
	/**
	 * @param subjectDTO
	 * @param companyId
	 * @param userId
	 * @param files
	 * @param filesInformationToDelete
	 * @return
	 * @throws WorkflowException
	 */
	public SubjectDTO createUpdateSubject (SubjectDTO subjectDTO, Integer companyId, String userId, Collection<BlogSubjectFileInformationDTO> files
			, Collection<BlogSubjectFileInformationDTO> filesInformationToDelete) throws WorkflowException;

	/**
	 * @param criterios
	 * @return
	 * @throws WorkflowException
	 */
	public  Collection<ParticipantDTO> findParticipantsByCriterion(Criterion criterios)
		throws WorkflowException;
	
	/**
	 * @param companyId
	 * @param template
	 * @param userId
	 * @throws WorkflowException
	 */
	public void finalizeFlowInstanceAndWorkItems (Integer companyId, WorkListSearchTemplateDTO template, String userId)  
	 throws WorkflowException;

	/**
	 * @param companyId
	 * @param userId
	 * @param flowInstance
	 * @param relatedInstance
	 * @throws WorkflowException
	 */
	 public void removeRelatedFlowInstance (Integer companyId, String userId, FlowInstanceDataDTO flowInstance, RelatedFlowInstanceDTO relatedInstance) 
		 throws WorkflowException;
	 
	 /**
	  * @param groupId
	  * @param idCompany
	  * @param status
	  * @return
	  * @throws WorkflowException
	  */
	 public Collection<ParticipantHierarchyDTO> findHierarchysByGroup(Long groupId, Integer idCompany, String status)
		 throws WorkflowException;

	/**
	 * @param companyId
	 * @param parameterValueName
	 * @return
	 * @throws WorkflowException
	 */
	public ParameterWorkflowValueDTO findParameterValueByName(Integer companyId,String parameterValueName) 
		throws WorkflowException;
	
}
