package ec.com.kruger.workflow.service.administrator;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.commons.constant.ActivityPosition;
import ec.com.kruger.workflow.commons.constant.ActivityStatus;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.BlogSubjectFileInformationDTO;
import ec.com.kruger.workflow.dto.CatalogTypeDTO;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.EventListEventDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowSystemDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParameterWorkflowTypeDTO;
import ec.com.kruger.workflow.dto.ParameterWorkflowValueDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.RelatedFlowInstanceDTO;
import ec.com.kruger.workflow.dto.RelatedParticipantFlowDTO;
import ec.com.kruger.workflow.dto.RelationCodeDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.dto.SwimLaneDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.TimeValueID;
import ec.com.kruger.workflow.persistence.hibernate.dao.GroupH;
import ec.com.kruger.workflow.vo.FlowVO;
import ec.com.smx.framework.multicompany.dto.UserFolderStructureCompanyDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * Contract for administering workflow definitions, participants, groups, catalogs, parameters and
 * hierarchies. It extends Serializable, so any implementation, and every field it holds, must stay
 * serializable. Every method declares the checked WorkflowException, and callers must handle it or
 * declare it.
 */
public interface IWorkflowAdministratorService extends Serializable {

	/**
	 * findFlow
	 * @return Collection<FlowDTO>
	 * @throws WorkflowException
	 */
	Collection<FlowDTO> findFlow(Integer companyId) throws WorkflowException;
	/**
	 * findFlowByCode
	 * @return FlowDTO
	 * @throws WorkflowException
	 */
	FlowDTO findFlowByCode(Integer companyId, String flowCode, FlowStatus flowStatus )throws WorkflowException;
	
	/**
	 *
	 * findFlowByCodeWithFirstActivity
	 * @return
	 */
	FlowDTO findFlowByCodeWithFirstActivity(Integer companyId, String flowCode, FlowStatus flowStatus) throws WorkflowException;
	
	/**
	 * findActivityWithTransitions
	 * @return Collection<ActivityDTO>
	 * @throws WorkflowException
	 */
	Collection<ActivityDTO> findActivityWithTransitions(ActivityDTO activityDTO) throws WorkflowException;
	
	/**
	 * findActivityByOrder
	 * @return ActivityDTO
	 * @throws WorkflowException
	 */
	ActivityDTO findActivityByOrder(FlowID flowId, Long activityOrder, ActivityStatus activityStatus) throws WorkflowException;
	
	/**
	 * findActivityByType
	 * @return Collection<ActivityDTO>
	 * @throws WorkflowException
	 */
	Collection<ActivityDTO> findActivityByType(FlowID flowId, Long activityType, ActivityStatus activityStatus)throws WorkflowException;

	/**
	 * Unlike the other activity lookups, this one also takes a relation code. Callers must pass it
	 * along with the flow id, the position and the status.
	 */
	ActivityDTO findActivityByPosition(FlowID flowID, ActivityPosition activityPosition, ActivityStatus generalStatus, String relationCode) throws WorkflowException;
	/**
	 * Method used to search data for catalog type using
	 * an CatalogTypeDTO instance as search template
	 *
	 * @param catalogTypeDTO Search template
	 * @return Collection<CatalogTypeDTO>
	 * @throws WorkflowException
	 */
	Collection<CatalogTypeDTO> findCatalogType(CatalogTypeDTO catalogTypeDTO) throws WorkflowException;

	/**
	 * Method used to create a new CatalogType in persistent layer
	 *
	 * @param catalogTypeDTO CatalogTypeDTO to be persisted
	 * @return boolean operation result
	 * @throws WorkflowException
	 */
	boolean transCreateCatalogType(CatalogTypeDTO catalogTypeDTO) throws WorkflowException;
	/**
	 * Method used to search data for catalog values using
	 * an CatalogValueDTO instance as search template
	 *
	 * @param catalogValueDTO Search template
	 * @return Collection<CatalogValueDTO>
	 * @throws WorkflowException
	 */
	Collection<CatalogValueDTO> findCatalogValue(CatalogValueDTO catalogValueDTO) throws WorkflowException;

	/**
	 * Method used to create a new CatalogValue in persistent layer
	 *
	 * @param catalogValueDTO CatalogValueDTO to be persisted
	 * @return boolean operation result
	 * @throws WorkflowException
	 */
	boolean transCreateCatalogValue(CatalogValueDTO catalogValueDTO) throws WorkflowException;
	/**
	 * findGroups
	 * @return Collection<GroupDTO>
	 * @throws WorkflowException
	 */
	Collection<GroupDTO> findGroups(GroupDTO groupDTO) throws WorkflowException;

	/**
	 * countGroups
	 * @return Long
	 * @throws WorkflowException
	 */
	Long countGroups(GroupDTO searchGroup)throws WorkflowException;

	/**
	 * findPagedGroups
	 * @return Collection<GroupDTO>
	 * @throws WorkflowException
	 */
	Collection<GroupDTO> findPagedGroups(GroupDTO searchGroup)throws WorkflowException;

	/**
	 * existeGroupRelationcode
	 * @return boolean
	 * @throws WorkflowException
	 */
	boolean existeGroupRelationcode(String relationcode)throws WorkflowException;

	/**
	 * transRegisterGroup
	 * @throws WorkflowException
	 */
	void transRegisterGroup(GroupDTO groupDTO)throws WorkflowException;

	/**
	 * findParticipantsByGroup
	 *
	 * @param strGroupFilter
	 * @return Collection<ParticipantDTO>
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsByGroup(String strGroupFilter)throws WorkflowException;

	/**
	 * findParticipants
	 * @return Collection<ParticipantDTO>
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipants(ParticipantDTO searchParticipant)throws WorkflowException;

	/**
	 * transRegsiterParticipant
	 * @param participantDTO
	 * @throws WorkflowException
	 */
	void transRegsiterParticipant(ParticipantDTO participantDTO)throws WorkflowException;

	/**
	 * countParticipants
	 * @return Long
	 * @throws WorkflowException
	 */
	Long countParticipants(ParticipantDTO searchParticipant) throws WorkflowException;

	/**
	 * findPagedParticipants
	 * @return Collection<ParticipantDTO>
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findPagedParticipants(ParticipantDTO searchParticipant) throws WorkflowException;

	/**
	 * Finds all participants with username
	 *
	 * @param userId
	 * @return Collection<ParticipantDTO>
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantByUserId(Collection<String> userId)throws WorkflowException; 

	/**
	 * Find the Participants by userName or userCompleteName.
	 * @param userName
	 * @param userCompleteName
	 * @return Collection<ParticipantDTO>
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsByUserComName(String userName, String userCompleteName, int start, int limit)throws WorkflowException;
	/**
	 * This count takes the same user name and user complete name as the paged search
	 * findParticipantsByUserComName. A caller pairing the two for paging must build both sets of
	 * arguments from the same input.
	 */
	int countParticipantsByUserComName(String userName, String userCompleteName) throws WorkflowException;
	
	/**
	 * The company, status and participant user id are passed as separate plain values, not a DTO. The name's
	 * "trans" prefix, like the other write methods here, marks it as a state-changing operation.
	 */
	int transChangeStatusParticipantByUserId(Integer companyId, String status, String participantUserId) throws WorkflowException;

	/**
	 * Find the Participants for copy-read.
	 * @param flowId
	 * @param processCode
	 * @param relatedWorkItemId
	 * @param workItemTypeValueId
	 * @return Collection<ParticipantDTO>
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsByCopyRead(Long flowId, String processCode,Long relatedWorkItemId, Long workItemTypeValueId) throws WorkflowException;

	/**
	 * Find the Participants by flowId and processCode.
	 * @param flowId
	 * @param processCode
	 * @return Collection<ParticipantDTO>
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantByProcess(Long flowId, String processCode) throws WorkflowException;

	/**
	 * transBuildTimeValueDTO
	 *
	 * @param processTotalDiffValueDTO
	 * @return TimeValueDTO
	 */
	TimeValueDTO transBuildTimeValueDTO (TimeValueDTO processTotalDiffValueDTO) throws WorkflowException;

	/**
	 * transCreateDataWorkflowParticipant
	 *
	 * @param companyId
	 * @param userId
	 * @param administratorUserId
	 * @param registerUserId
	 * @param relationCode
	 */
	void transCreateDataWorkflowParticipant(Integer companyId, String userId, String administratorUserId, String registerUserId, String relationCode) throws WorkflowException;

	/**
	 * Finds all activities for a specific workflow
	 * @param activityDTO
	 * @return Collection<ActivityDTO>
	 * @throws WorkflowException
	 */
	Collection<ActivityDTO> findActivity(ActivityDTO activityDTO) throws WorkflowException;

	/**
	 * This overload keeps the name findParticipantHierarchy but returns ParticipantDTO. The other
	 * overload takes a company id, a participant id, a user id, a flag and a status, and returns
	 * ParticipantHierarchyDTO. Java picks the overload by parameter types, so check the argument
	 * list when changing either one.
	 */
	Collection<ParticipantDTO> findParticipantHierarchy(String participantUserId, String relationCode, Integer level) throws WorkflowException;

	/**
	 * findTimeValueByID
	 * @param timeValueID
	 * @param obtainDetails
	 * @return TimeValueDTO
	 * @throws WorkflowException
	 */
	TimeValueDTO findTimeValueByID(TimeValueID timeValueID, boolean obtainDetails) throws WorkflowException;

	/**
	 * findFlowSystem
	 * @param flowSystem
	 * @return Collection<FlowSystemDTO>
	 * @throws WorkflowException
	 */
	Collection<FlowSystemDTO> findFlowSystem(FlowSystemDTO flowSystem)throws WorkflowException;

	/**
	 * Receives the whole FlowVO rather than a FlowDTO. Whatever the implementation reads must be
	 * filled in on the value object before the call.
	 */
	void transCreateBasicFlow(FlowVO flowVO)throws WorkflowException;

	/**
	 * Shares the FlowVO argument with transCreateBasicFlow. A caller that creates both the flow
	 * and its notification passes the same value object to each.
	 */
	void transCreateNotification(FlowVO flowVO) throws WorkflowException;

	/**
	 * transDeleteCatalogValueByIds
	 * @param catalogValueIds
	 * @return int
	 * @throws WorkflowException
	 */
	int transDeleteCatalogValueByIds(Long[]catalogValueIds)throws WorkflowException;

	/**
	 * @param userCompleteNames
	 * @return
	 * @throws WorkflowException
	 */
	Collection<UserDto> findUsersByUserCompleteName(String[] userCompleteNames)throws WorkflowException;
	
	/**
	 * @param flowId
	 * @return
	 * @throws WorkflowException
	 */
	Collection<TransitionDTO> findTransitionsByFlowId(Long flowId) throws WorkflowException;

	/**
	 * Hace el registro de la información del proceso.
	 * @param dto {@link FlowDTO}
	 * @param isCrearVersion Boolean
	 * @throws WorkflowException
	 */
	void transCreateUpdateFlow(FlowDTO dto, Boolean isCrearVersion) throws WorkflowException;

	/**
	 * Permite registrar una lista de participantes ausentes.
	 * @param participantAbsences Collection<{@link RelatedParticipantFlowDTO}>
	 * @throws WorkflowException
	 */
	void transRegisterParticipantAbsent(Collection<RelatedParticipantFlowDTO> participantAbsences)throws WorkflowException;

	/**
	 * Verifica si para el participante ausente hay remplazo
	 * @param participantCode Long
	 * @param startDate Timestamp
	 * @param endDate Timestamp
	 * @param flowId Long
	 * @return Collection<{@link RelatedParticipantFlowDTO}>
	 * @throws WorkflowException
	 */
	Collection<RelatedParticipantFlowDTO> findParticipantReplacementByParticipantId(Long participantCode,
				Timestamp startDate, Timestamp endDate, Long flowId)throws WorkflowException;

	/**
	 * Applies creates, updates and deletes of activities in one call. Deletions are passed as ids
	 * only, while creates and updates carry full DTOs. The company is given once for the whole
	 * batch. Any of the three collections may be the empty set when that kind of change is not
	 * needed.
	 */
	int transCreateUpdateDeleteActivitiesByFlow(Collection<ActivityDTO> createActivities, Collection<ActivityDTO> updateActivities, Collection<Long> deleteActivities, Integer company)throws WorkflowException;

	/**
	 * Same batch shape as the activity method above, applied to transitions. Both take the company
	 * as an Integer.
	 */
	int transCreateUpdateDeleteTransitionsByFlow(Collection<TransitionDTO> createTransitions, Collection<TransitionDTO> updateTransitions, Collection<Long> deleteTransitions, Integer company) throws WorkflowException;

	/**
	 * Este m&eacute;todo permite obtener un SearchResultDTO con una lista de objetos hibernate, a partir
	 * de un SearchDTO que contiene los par&aacute;metros de b&uacute;squeda.
	 * @param searchDTO Objeto de b&uacute;squeda.
	 * @return Resultado de la b&uacute;squeda.
	 * @throws WorkflowException En caso de no poder ejecutar la b&uacute;squeda.
	 */
	<V extends SearchDTO> SearchResultDTO<V> findObjectsPaged(V searchDTO) throws WorkflowException;

	/**
	 * Hace el registro de los datos del grupo.
	 * @param groupDTO {@link GroupDTO}
	 * @param isCrearGrupo Boolean
	 * @throws WorkflowException
	 */
	void transCreateUpdateGroup(GroupDTO groupDTO, Boolean isCrearGrupo) throws WorkflowException;

	/**
	 * Permite eliminar los participantes de un grupo y guardar los seleccionados.
	 * @param companyId
	 * @param createParticipantGroups
	 * @param updateParticipantGroups
	 * @param deleteParticipantGroups
	 * @throws WorkflowException
	 */
	void transCreateUpdateDeleteParticipantGroups(Integer companyId,Collection<ParticipantGroupDTO> createParticipantGroups,
			Collection<ParticipantGroupDTO> updateParticipantGroups, Collection<Long> deleteParticipantGroups)
					throws WorkflowException;

	/**
	 * Permite obtener los nombres de usuarios por tipo de usuario.
	 * @param userTypeId String
	 * @return Collection<{@link ParticipantDTO}>
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantIdAndUserNameByUserType(String userTypeId)throws WorkflowException;

	/**
	 * findParticipantGroupByGroupId
	 * @return
	 * @throws WorkflowException
	 */
	Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(Long groupId)throws WorkflowException;

	/**
	 * Permite obtener los datos de la firma de los participantes.
	 * @param userIds Collection<String>
	 * @return Collection<{@link ParticipantDTO}>
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantSignatureByUserId(Collection<String> userIds) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param catalogTypeId
	 * @param onlyActive
	 * @return
	 * @throws WorkflowException
	 */
	Collection<CatalogValueDTO> findCatalogsByCatalogTypeId(Integer companyId, Long catalogTypeId, Boolean onlyActive) throws WorkflowException;

	/**
	 *
	 * @param parameterWorkflowTypeDTO
	 * @param isNewType
	 * @param userName
	 * @throws WorkflowException
	 */
	void transCreateUpdateParameterWorkflowType(ParameterWorkflowTypeDTO parameterWorkflowTypeDTO, Boolean isNewType, String userName) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param parameterTypeId
	 * @return
	 * @throws WorkflowException
	 */
	Collection<ParameterWorkflowValueDTO> findParameterValueByParameterTypeId(Integer companyId, Long parameterTypeId) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param catalogValuesToCreate
	 * @param catalogValuesToUpdate
	 * @param catalogValueIdsToDelete
	 * @param userName
	 * @throws WorkflowException
	 */
	void transCreateUpdateDeleteCatalogValues(Integer companyId, Collection<CatalogValueDTO> catalogValuesToCreate, Collection<CatalogValueDTO> catalogValuesToUpdate,
			Collection<Long> catalogValueIdsToDelete, String userName) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param parameterValuesToCreate
	 * @param parameterValuesToUpdate
	 * @param parameterValueIdsToDelete
	 * @param userName
	 * @throws WorkflowException
	 */
	void transCreateUpdateDeleteParameterValues(Integer companyId, Collection<ParameterWorkflowValueDTO> parameterValuesToCreate,
			Collection<ParameterWorkflowValueDTO> parameterValuesToUpdate, Collection<Long> parameterValueIdsToDelete, String userName) throws WorkflowException;

	/**
	 * findPaginatedParameterWorkflowTypes
	 * @param parameterWorkflowTypeDTO
	 * @param first
	 * @param maxResult
	 * @param countResults
	 * @param order
	 * @param filtersMap
	 * @return SearchResultDTO<ParameterWorkflowTypeDTO>
	 * @throws WorkflowException
	 */
	SearchResultDTO<ParameterWorkflowTypeDTO> findPaginatedParameterWorkflowTypes(ParameterWorkflowTypeDTO parameterWorkflowTypeDTO,
			Integer first, Integer maxResult, Long countResults, Order order,
			Map<String, String> filtersMap) throws WorkflowException;

	/**
	 *
	 * @param catalogTypeDTO
	 * @param isNew
	 * @param user
	 * @throws WorkflowException
	 */
	void transCreateUpdateCatalogType(CatalogTypeDTO catalogTypeDTO, Boolean isNew, String user) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param participantId
	 * @param userId
	 * @param onlyHierarchy
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	Collection<ParticipantHierarchyDTO> findParticipantHierarchy(Integer companyId, Long participantId, String userId, Boolean onlyHierarchy, String status) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param userId
	 * @param participantId
	 * @param participantDTO
	 * @param structure
	 * @param participantGroupsToCreate
	 * @param participantGroupsToUpdate
	 * @param onlyParentNull
	 * @throws WorkflowException
	 */
	void transCreateDataWorkflowParticipant(Integer companyId, String userId, Long participantId,
			ParticipantDTO participantDTO, UserFolderStructureCompanyDto structure, Collection<ParticipantGroupDTO> participantGroupsToCreate,
			Collection<ParticipantGroupDTO> participantGroupsToUpdate, Boolean onlyParentNull) throws WorkflowException;

	/**
	 * The paging arguments are Integer and countResults, the row count carried into the result, is
	 * a Long. Order is the Hibernate criterion order type, which ties callers to Hibernate.
	 */
	SearchResultDTO<ParticipantHierarchyDTO> findParticipantHierarchys(ParticipantHierarchyDTO participantHierarchyDTO,
			Integer first, Integer maxResult, Long countResults,
			Order order, Map<String, String> filters) throws WorkflowException;

	/**
	 *
	 * @param company
	 * @param hierarchyId
	 * @return
	 * @throws WorkflowException
	 */
	Collection<ParticipantHierarchyLevelDTO> findParticipantsByHierarchy(Integer company, Long hierarchyId) throws WorkflowException;

	/**
	 * Permite obtener el listado de cabLane que se comparten entre participantes.
	 * @param company Integer
	 * @param status String
	 * @return Collection<{@link SwimLaneDTO}>
	 * @throws WorkflowException
	 */
	Collection<SwimLaneDTO> findAllSwimLane(Integer company, String status) throws WorkflowException;

	/**
	 * Permite obtener los codelines por estado.
	 * @param status String
	 * @return Collection<{@link RelationCodeDTO}>
	 * @throws WorkflowException
	 */
	Collection<RelationCodeDTO> findRelationCodeByStatus(String status) throws WorkflowException;

	/**
	 * Permite obtener el detalle de un codeline.
	 * @param cab Long
	 * @param company Integer
	 * @param status String
	 * @return Collection<{@link DetailRelationCodeDTO}>
	 * @throws WorkflowException
	 */
	Collection<DetailRelationCodeDTO> findDetailRelationCodeByCab(Long cab, Integer company, String status)throws WorkflowException;

	/**
	 *
	 * @param addSwimlane
	 * @param companyId
	 * @param status
	 * @param flowTypes
	 * @return
	 * @throws WorkflowException
	 */
	Collection<ActivityDTO> findActivitiesWithFlows(Boolean addSwimlane, Integer companyId, String status, Long ... flowTypes) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	Collection<GroupH.GroupDataAssignment> findGroupAndParticipantGroup(Integer companyId, String status) throws WorkflowException;


	/**
	 * flowTypes is varargs. Calling with no ids passes an empty array, never null, so the
	 * implementation sees a zero-length array in that case. The same holds for
	 * findActivitiesWithFlows.
	 */
	public Collection<SwimLaneDTO> findSwimLaneWithFlows(Boolean addSwimlane, Integer company, String status, Long ...flowTypes) throws WorkflowException;

	/**
	 *
	 * @param onlyFlowParentIdNull
	 * @param companyId
	 * @param status
	 * @param flowTypeId
	 * @return
	 * @throws WorkflowException
	 */
	Collection<FlowDTO> findFlowsByFlowType(Integer companyId, Long flowTypeId, String status, Boolean onlyFlowParentIdNull) throws WorkflowException;

	/**
	 * Permite obtener la información de la relación de las actividades con la jerarquía.
	 * @param fkParticipantHierarchy Long
	 * @param company Integer
	 * @param status String
	 * @return Collection<{@link ActivityDTO}>
	 * @throws WorkflowException
	 */
	Collection<ActivityDTO> findActivitiesByHierarchys(Long fkParticipantHierarchy, Integer company, String status) throws WorkflowException;

	/**
	 * Permite obtener la información de la relación de los niveles de la jerarquía.
	 * @param hierarchyId Long
	 * @param company Integer
	 * @param status String
	 * @return Collection<{@link ParticipantHierarchyLevelDTO}>
	 * @throws WorkflowException
	 */
	Collection<ParticipantHierarchyLevelDTO> findLevelsByHierarchys(Long hierarchyId, Integer company, String status)throws WorkflowException;

	/**
	 * Permite obtener la información de la relación de los participantes con los grupos.
 	 * @param company Integer
 	 * @param partCode Long
	 * @param status String
	 * @return Collection<{@link ParticipantGroupDTO}>
	 * @throws WorkflowException
	 */

	Collection<ParticipantGroupDTO> findParticipantsGroupByParticipantId(Integer company, Long partCode, String status) throws WorkflowException;

	/**
	 * Permite obtener todos los grupos existentes.
	 * @param company Integer
	 * @param status String
	 * @return Collection<{@link GroupDTO}>
	 * @throws WorkflowException
	 */
	Collection<GroupDTO> findGroups(Integer company, String status) throws WorkflowException;

	/**
	 *
	 * @param template
	 * @param firstRow
	 * @param maxRows
	 * @param countResults
	 * @param order
	 * @param filters
	 * @return
	 * @throws WorkflowException
	 */
	SearchResultDTO<ParticipantDTO> findPaginatedParticipants(ParticipantDTO template, Integer firstRow, Integer maxRows, Long countResults, Order order, Map<String, String> filters) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param hierarchy
	 * @param userId
	 * @param cablRelationCode
	 * @param activityHierarchyInsert
	 * @param participantHierarchyLevelInsert
	 * @param participantGroupInsert
	 * @param reassignmentConfigurationToCreate
	 * @param onlyReassignment
	 * @throws WorkflowException
	 */
	void transCreateDataWorkflowHierarchy(Integer companyId, ParticipantHierarchyDTO hierarchy, String userId, RelationCodeDTO cablRelationCode, Collection<ActivityParticipantHierarchyDTO> activityHierarchyInsert, Collection<ParticipantHierarchyLevelDTO> participantHierarchyLevelInsert, Collection<ParticipantGroupDTO> participantGroupInsert, Collection<ReassignmentConfigurationDTO> reassignmentConfigurationToCreate, Boolean onlyReassignment) throws WorkflowException;

	/**
	 *
	 * @param company
	 * @param flowIds
	 * @param flowType
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	Collection<TransitionDTO> findAllTransitionsByFlows(Integer company, Collection<Long> flowIds, Long flowType, String status) throws WorkflowException;

	/**
	 * Permite obtener los eventos con sus detalles y tipo de evento correspondientes.
	 * @param company Integer
	 * @param status String
	 * @return Collection<{@link EventListEventDTO}>
	 * @throws WorkflowException
	 */
	Collection<EventListEventDTO> findAllEventsWithDetails(Integer company, String status)	throws WorkflowException;

	/**
	 *
	 * @param configurationDTO
	 * @param first
	 * @param maxResult
	 * @param countResults
	 * @param order
	 * @param filters
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ReassignmentConfigurationDTO> findPaginatedReassigmentByTemplate(ReassignmentConfigurationDTO configurationDTO, Integer first, Integer maxResult, Long countResults, Order order, Map<String, String> filters) throws WorkflowException;

	/**
	 *
	 * @param criteria
	 * @param additionalFilters
	 * @param order
	 * @return
	 * @throws WorkflowException
	 */
	SearchResultDTO<FlowInstanceDataDTO> findPaginatedCases(WorkListSearchTemplateDTO criteria,
			Map<String, String> additionalFilters, Order order) throws WorkflowException;

	/**
	 * Permite obtener los reasignadores existentes.
	 * @param template {@link ReassignmentConfigurationDTO}
	 * @return Collection<{@link ReassignmentConfigurationDTO}>
	 * @throws WorkflowException
	 */
	Collection<ReassignmentConfigurationDTO> findReassigmentByTemplate(ReassignmentConfigurationDTO template) throws WorkflowException;

	/**
	 *
	 * @param company
	 * @param flowId
	 * @return
	 * @throws WorkflowException
	 */
	FlowDTO findFlowById(Integer company, Long flowId) throws WorkflowException;

	/**
	 * Permite buscar los items del negocio requeridos con su correspondiente información.
	 * @param criteria WorkListSearchTemplateDTO
	 * @param additionalFilters Map<String, String>
	 * @param order Order
	 * @return SearchResultDTO<WorkItemDataDTO>
	 * @throws WorkflowException
	 */
	SearchResultDTO<WorkItemDataDTO> findPaginatedWorkItemsByProcessCode(WorkListSearchTemplateDTO criteria,
			Map<String, String> additionalFilters, Order order) throws WorkflowException;

	/**
	 * Method used to search pages of subjects using
	 * filter, order and pagination
	 * @param subjectDTO Subject DTO instance as filter
	 * @param subjectFilters Map<String,String> instance with search filters mappings
	 * @param order Sorting order
	 * @param first Register position used as pagination
	 * @param maxResult Display register count
	 * @param countResults Row count carried into the result.
	 * @return SearchResultDTO<SubjectDTO> instance
	 * @throws WorkflowException
	 */
	SearchResultDTO<SubjectDTO> findPaginatedSubjects(SubjectDTO subjectDTO, Map<String, String> subjectFilters, Order order, Integer first, Integer maxResult, Long countResults) throws WorkflowException;

	/**
	 * Method used to search pages of flowDTO using
	 * filter, order and pagination
	 *
	 * @param flowDTO a FlowDTO instance as filter
	 * @param first Register position used as pagination
	 * @param maxResult Display register count
	 * @param countResults Row count carried into the result.
	 * @param order Sorting order
	 * @param flowFilters Map<String, String> instance with search filters mappings
	 * @return SearchResultDTO<FlowDTO>
	 * @throws WorkflowException
	 */
	SearchResultDTO<FlowDTO> findPaginatedFlow(FlowDTO flowDTO, Integer first, Integer maxResult, Long countResults, Order order, Map<String, String> flowFilters) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param subjectConfigurationIds
	 * @param subjectConfigurationDetail
	 * @return
	 * @throws WorkflowException
	 */
	Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetails(Integer companyId, Collection<Long> subjectConfigurationIds, SubjectConfigurationDetailDTO subjectConfigurationDetail) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param subjectConfigurationDTO
	 * @param subjectConfigurationIds
	 * @param onlyParentNull
	 * @return
	 * @throws WorkflowException
	 */
	Collection<SubjectConfigurationDTO> findParentSubjectConfiguration(Integer companyId, SubjectConfigurationDTO subjectConfigurationDTO,
			Collection<Long> subjectConfigurationIds, Boolean onlyParentNull) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param groupIds
	 * @param status
	 * @param userId
	 * @throws WorkflowException
	 */
	void transUpdateStatusGroups(Integer companyId, Collection<Long> groupIds, String status, String userId) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param statusActive
	 * @param subjectsIds
	 * @param includeBlogs
	 * @return
	 * @throws WorkflowException
	 */
	Collection<SubjectDTO> findSubjectsByStatus(Integer companyId, String statusActive, Collection<Long> subjectsIds, Boolean includeBlogs) throws WorkflowException;

	/**
	 *
	 * @param hierarchyStatusActive
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantHierarchyDTO> findHierarchysByStatus(String hierarchyStatusActive) throws WorkflowException;

	/**
	 *
	 * @param participantHierarchyDTO
	 * @param first
	 * @param maxResult
	 * @param countResults
	 * @param order
	 * @param filters
	 * @return
	 * @throws WorkflowException
	 */
	SearchResultDTO<ParticipantHierarchyDTO> findPaginatedParticipantHierarchy(ParticipantHierarchyDTO participantHierarchyDTO,
			Integer first, Integer maxResult, Long countResults, Order order, Map<String, String> filters) throws WorkflowException;

	/**
	 * Create and Update a linked List to SubjectConfigurationDetailDTO instances
	 * @param companyId Company identifier
	 * @param userName User name
	 * @param detailsToCreate Collection of SubjectConfigurationDetailDTO to create
	 * @param configurationDTO SubjectConfigurationDTO instance
	 * @param detailsToUpdate Colletion of SubjectConfigurationDetailDTO to update
	 * @param existentSubjectRecords Collection<SubjectDTO> to configure
	 * @throws WorkflowException
	 */
	void transCreateSubjectConfigurationDetail(Integer companyId, String userName, Collection<SubjectConfigurationDetailDTO> detailsToCreate,
			SubjectConfigurationDTO configurationDTO, Collection<SubjectConfigurationDetailDTO> detailsToUpdate, Collection<SubjectDTO> existentSubjectRecords) throws WorkflowException;

	/**
	 * Paged catalog-type search that, unlike the subject and flow page searches, takes no filter
	 * map. Only the template, the paging bounds and the order narrow the result.
	 */
	SearchResultDTO<CatalogTypeDTO> findPaginatedCatalogType(CatalogTypeDTO catTyDTO, Integer firstResult, Integer maxResult, Long countResults, Order order) throws WorkflowException;

	/**
	 * Paginated find Group {@link GroupDTO} using SearchDTO for pagination
	 * @param template {@link GroupDTO} with search template
	 * @param firstResult first result
	 * @param maxResult max result
	 * @param countResults Row count carried into the result
	 * @param order Sorting order
	 * @return {@link SearchResultDTO} with found data
	 * @throws WorkflowException
	 */
	SearchResultDTO<GroupDTO> findPaginatedGroup(GroupDTO template, Integer firstResult, Integer maxResult, Long countResults, Order order) throws WorkflowException;

	/**
	 * Takes no company or other argument, so the signature gives no way to scope the last order to
	 * a company or configuration.
	 */
	SubjectConfigurationDetailDTO findLastOrder() throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param groupId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(Integer companyId, Long groupId, String status) throws WorkflowException;

	/**
	 *
	 * @param flowId
	 * @param companyId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	Collection<ActivityDTO> findActivitiesByFlowId(Long flowId, Integer companyId, String status) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param catalogTypeId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	Collection<CatalogValueDTO> findCatalogsByCatalogTypeIdAndStatus(Integer companyId, Long catalogTypeId, String status) throws WorkflowException;

	/**
	 *
	 * @param subjectDTO
	 * @param companyId
	 * @param userId
	 * @param filesToInsert
	 * @param filesToDelete
	 * @return
	 * @throws WorkflowException
	 */
	SubjectDTO transCreateUpdateSubject(SubjectDTO subjectDTO, Integer companyId, String userId,
			Collection<BlogSubjectFileInformationDTO> filesToInsert, Collection<BlogSubjectFileInformationDTO> filesToDelete) throws WorkflowException;

	/**
	 *
	 * @param filter
	 * @return
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsByCriterion(Criterion filter) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param criteria
	 * @param userId
	 * @throws WorkflowException
	 */
	void transFinalizeFlowInstanceAndWorkItems(Integer companyId, WorkListSearchTemplateDTO criteria, String userId) throws WorkflowException;

	/**
	 *
	 * @param company
	 * @param userId
	 * @param dto
	 * @param relatedFlowInstanceDTO
	 * @throws WorkflowException
	 */
	void transRemoveRelatedFlowInstance(Integer company, String userId, FlowInstanceDataDTO dto, RelatedFlowInstanceDTO relatedFlowInstanceDTO) throws WorkflowException;

	/**
	 *
	 * @param groupId
	 * @param companyId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	Collection<ParticipantHierarchyDTO> findHierarchysByGroup(Long groupId, Integer companyId, String status) throws WorkflowException;

	/**
	 *
	 * @param companyId
	 * @param parameterName
	 * @return
	 * @throws WorkflowException
	 */
	ParameterWorkflowValueDTO findParameterValueByName(Integer companyId, String parameterName) throws WorkflowException;

}
