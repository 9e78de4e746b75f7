package ec.com.kruger.workflow.persistence.administrator;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.BlogSubjectDTO;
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
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.CatalogValueID;
import ec.com.kruger.workflow.dto.id.DataKeyValueFileInformationID;
import ec.com.kruger.workflow.dto.id.TimeValueID;
import ec.com.kruger.workflow.persistence.hibernate.dao.DataKeyValueFileInformationH;
import ec.com.kruger.workflow.persistence.hibernate.dao.GroupH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantH;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantHierarchyH;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * The Interface IWorkflowAdministratorPersistence.
 *
 */
public interface IWorkflowAdministratorPersistence extends Serializable
{
	/**
	 * Find flow.
	 *
	 * @param flow the flow
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<FlowDTO> findFlow(FlowDTO flow)
			throws WorkflowException;

	/**
	 * Find activity with transitions.
	 *
	 * @param activity the activity
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<ActivityDTO> findActivityWithTransitions(ActivityDTO activity)
			throws WorkflowException;

	/**
	 * Find activity.
	 *
	 * @param activity the activity
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<ActivityDTO> findActivity(ActivityDTO activity)
			throws WorkflowException;


	/**
	 * Crear en el modelo de workflow un nuevo tipo de catálogo.
	 *
	 * @param catalogType the catalog type
	 * @throws WorkflowException the workflow exception
	 */
	public void createCatalogType(CatalogTypeDTO catalogType)			
			throws WorkflowException;
	
	/**
	 * Retornar una lista de tipos de catálogo que coincidan con el parámetro de búsqueda.
	 *
	 * @param catalogType the catalog type
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<CatalogTypeDTO> findCatalogType(CatalogTypeDTO catalogType)
			throws WorkflowException;
	
	/**
	 * Actualizar un tipo de catálogo.
	 *
	 * @param catalogType the catalog type
	 * @throws WorkflowException the workflow exception
	 */
	public void updateCatalogType(CatalogTypeDTO catalogType)
			throws WorkflowException;
	
	/**
	 * Retornar una lista de CatalogValueDTO.
	 *
	 * @param catalogValue the catalog value
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<CatalogValueDTO> findCatalogValue(CatalogValueDTO catalogValue)
			throws WorkflowException;
	
	/**
	 * Crea el CatalogValueDTO.
	 *
	 * @param catalogValue the catalog value
	 * @throws WorkflowException the workflow exception
	 */
	public void createCatalogValue(CatalogValueDTO catalogValue)
			throws WorkflowException;
	
	/**
	 * Actualiza el CatalogValueDTO.
	 *
	 * @param catalogValue the catalog value
	 * @throws WorkflowException the workflow exception
	 */
	public void updateCatalogValue(CatalogValueDTO catalogValue)
			throws WorkflowException;
	
	/**
	 * Retorna una coleccion de TimeValueDetailDTO.
	 *
	 * @param timeValueDetail the time value detail
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<TimeValueDetailDTO> findTimeValueDetail(TimeValueDetailDTO timeValueDetail)
	throws WorkflowException;
	
	/**
	 * Retorna una lista TimeValueDTO.
	 *
	 * @param timeValueId the time value id
	 * @param obtainDetails whether the time value details are loaded
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<TimeValueDTO> findTimeValue(TimeValueID timeValueId, boolean obtainDetails)
	throws WorkflowException;
	
	/**
	 * Retorna un arreglo de TimeValueDTO.
	 *
	 * @param timeValueId the time value id
	 * @param searchWithTimeValueDetail the search with time value detail
	 * @param obtainUnitDetails whether the time units of the details are loaded
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<TimeValueDTO> findTimeValue(TimeValueID timeValueId, boolean searchWithTimeValueDetail, boolean obtainUnitDetails)
	throws WorkflowException;
	
	/**
	 * Find groups.
	 *
	 * @param group the group
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<GroupDTO> findGroups(GroupDTO group)
			throws WorkflowException;
	
	/**
	 * Count groups.
	 *
	 * @param group the group
	 * @return the count
	 * @throws WorkflowException the workflow exception
	 */
	public Long countGroups(GroupDTO group)
			throws WorkflowException;
	
	/**
	 * Retorna una coleccion de groups.
	 *
	 * @param group the group
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<GroupDTO> findPagedGroups(GroupDTO group)
			throws WorkflowException;
	
	/**
	 * Retorna una lista de grupos que tenga un código de relación asignado.
	 *
	 * @param groupCodeRelation the group code relation
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<GroupDTO> findGroupsByRelationCode(String groupCodeRelation)
			throws WorkflowException;
	
	/**
	 * Crea un objeto Grupo.
	 *
	 * @param group the group
	 * @throws WorkflowException the workflow exception
	 */
	public void createGroup(GroupDTO group)
			throws WorkflowException;
	
	/**
	 * Actualiza el grupo.
	 *
	 * @param group the group
	 * @throws WorkflowException the workflow exception
	 */
	public void updateGroup(GroupDTO group)
			throws WorkflowException;
	
	
	/**
	 * Obtiene la lista de participantes de un grupo.
	 * 
	 * @param groupCode Codigo del Group a Buscar
	 * @return Una lista de ParticipantDTO que se encuentra en el Group Code 
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<ParticipantDTO> findParticipantsByGroup(String groupCode) 
			throws WorkflowException;
	/**
	 * Get Participant List from Participant DTO
	 *  
	 * @param participant participant template used as search filter
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */	
	public Collection<ParticipantDTO> findParticipants(ParticipantDTO participant) 
			throws WorkflowException;
	/**
	 * Creates a participant.
	 * @param participant Participant Data Transfer Object 
	 * @throws WorkflowException
	 */
	public void createParticipant(ParticipantDTO participant) 
			throws WorkflowException;
	/**
	 * Updates a participant.
	 * @param participant Participant Data Transfer Object 
	 * @throws WorkflowException
	 */
	public void updateParticipant(ParticipantDTO participant) 
			throws WorkflowException;
	
	/**
	 * Counts the participants matching the template.
	 * @param participant Participant Data Transfer Object used as search filter
	 * @return the number of participants found
	 * @throws WorkflowException
	 */
	public Long countParticipants(ParticipantDTO participant) 
			throws WorkflowException;
	/**
	 * Find paged participants.
	 * @param participant participant template used as search filter
	 * @return the collection
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findPagedParticipants(ParticipantDTO participant) 
			throws WorkflowException;
	
	/**
	 * Find participants by a collection of user ids.
	 *  
	 * @param userId user ids to search
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<ParticipantDTO> findParticipantByUserId(Collection<String> userId) 
			throws WorkflowException;
	
	/**
	 * Find catalog value by id.
	 * 
	 * @param catalogValue the catalog value ID
	 * @return the catalog value DTO
	 * @throws WorkflowException the workflow exception
	 */
	public CatalogValueDTO findCatalogValueByID(CatalogValueID catalogValue) 
			throws WorkflowException;
	
	
	/**
	 * Retorna una lista de configuraciones de parametros de reasignacion.
	 * @param paramReassignmentConfig the param reassignment config
	 * @return the collection
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<ParamReassignmentConfigurationDTO> findParamReassignmentConfig(ParamReassignmentConfigurationDTO paramReassignmentConfig)
			throws WorkflowException;
	
	/**
	 * Find participants by user complete name.
	 * 
	 * @param userComName
	 * @param completename
	 * @param first 
	 * @param maxResult
	 * @return 
	 * @throws WorkflowException the workflow exception
	 */
	public Collection<ParticipantDTO> findParticipantsByUserComName(String userComName, String completename, int first, int maxResult) 
			throws WorkflowException;
	
	/**
	 * Counts the participants whose user name, or else complete name (completename), matches.
	 * It takes the same filters as findParticipantsByUserComName without first and maxResult, so
	 * the two can pair up to page one result set and report its total size.
	 */
	public int countParticipantsByUserComName(String userComName, String completename)
			throws WorkflowException;
	
	/**
	 * Updates the Participant Status 
	 * 
	 * @param companyId
	 * @param targetParticipantUserId
	 * @param status
	 * @return the number of updated records
	 * @throws WorkflowException
	 */
	public int updateStatusParticipantByUser(Integer companyId, String targetParticipantUserId, String status) 
			throws WorkflowException;
	
	/**
	 * find Participants By Copy Read View 
	 * @param flowId 
	 * @param processCode 
	 * @param relatedWorkItemId 
	 * @param userId 
	 * @param workItemTypeValueId 
	 * @return the collection
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantsByCopyReadView(
		Long flowId, 
		String processCode, 
		Long relatedWorkItemId, 
		String userId, 
		Long workItemTypeValueId) 
	throws WorkflowException;
	
	/**
	 * find Participants By Copy Read Manage
	 * @param flowId 
	 * @param processCode 
	 * @param userId
	 * @param workItemTypeValueId 
	 * @return the collection
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantsByCopyReadManage(
		Long flowId, 
		String processCode, 
		String userId, 
		Long workItemTypeValueId)
	throws WorkflowException;
	
	/**
	 * Retorna una lista de Participantes que pertenezcan a un proceso y al Instance id Provisto
	 * 
	 * @param flowId
	 * @param processCode
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantByProcess(Long flowId, String processCode)
			throws WorkflowException;
			
	/**
	 * Returns one TimeValueDTO matching the template instead of a collection, so callers should
	 * expect a single row per template.
	 */
	public TimeValueDTO findUniqueTimeValueDTO(
			TimeValueDTO timeValue)
			throws WorkflowException;

	/**
	 * Persists a new time value from the given DTO.
	 */
	public void createTimeValueDTO(TimeValueDTO timeValue)
			throws WorkflowException;

	/**
	 * Persists a new time value detail row. The time value it belongs to is expected to exist
	 * already, so createTimeValueDTO runs first.
	 */
	public void createTimeValueDetailDTO(TimeValueDetailDTO timeValueDetail)
			throws WorkflowException;
			
	/**
	 * Returns the time configurations that match the fields set on the template.
	 */
	public Collection<ConfigurationTimeDTO> findConfigurationTimeDTO(
			ConfigurationTimeDTO configurationTime) throws WorkflowException;
	
	/**
	 * Returns the time configuration detail rows that match the fields set on the template.
	 */
	public Collection<ConfigurationTimeDetailDTO> findConfigurationTimeDetailDTO(
			ConfigurationTimeDetailDTO configurationTimeDetail) throws WorkflowException;
	
	/**
	 * Returns the time configurations tied to transitions that match the template.
	 */
	public Collection<TransitionConfigurationTimeDTO> findTransiConfTimeDTO(
			TransitionConfigurationTimeDTO transitionConfigurationTime) throws WorkflowException;
	
	/**
	 * Returns the related catalog values that match the template.
	 */
	public Collection<RelatedCatalogValueDTO> findRelatedCatalogValue(RelatedCatalogValueDTO relatedCatalogValue) throws WorkflowException;
			
	/**
	 * Returns the event parameters that match the template.
	 */
	public Collection<ParamEventDTO> findParamEvent(ParamEventDTO paramEvent) throws WorkflowException;
			
	/**
	 * Writes the properties named in atributos from the activity DTO to the activity with its id, and
	 * returns how many rows changed.
	 */
	public int updateActivityByID(ActivityDTO activity, String[] atributos) throws WorkflowException;

	/**
	 * Returns the participants of the hierarchies whose relation code starts with relationCode,
	 * optionally narrowed to the hierarchies of participantUserId and to the level nivel.
	 */
	public Collection<ParticipantDTO> findParticipantHierarchy(
			String participantUserId, String relationCode, Integer nivel)
			throws WorkflowException;

	/**
	 * Returns the flow systems that match the template. The parameter name starts with a capital
	 * letter, as it stands.
	 */
	public Collection<FlowSystemDTO> findFlowSystem(FlowSystemDTO FlowSystem)
			throws WorkflowException;

	/**
	 * Returns participants by user id. It is a separate method from findParticipantByUserId, which
	 * also takes a collection of user ids.
	 */
	public Collection<ParticipantDTO> findParticipantsByParticipantsUserId(
			Collection<String> userId) throws WorkflowException;

	/**
	 * Creates the link between a participant and a group. The DTO type is written fully qualified
	 * even though ParticipantGroupDTO is imported.
	 */
	public void createGroupParticipant(
			ec.com.kruger.workflow.dto.ParticipantGroupDTO participantGroup)
			throws WorkflowException;

	/**
	 * Updates an existing participant and group link.
	 */
	public void updateGroupParticipant(
			ec.com.kruger.workflow.dto.ParticipantGroupDTO participantGroup)
			throws WorkflowException;

	/**
	 * Returns the group assignments held by the participants with the given user ids.
	 */
	public Collection<ParticipantGroupDTO> findGroupAssignedByParticipantsUserId(Collection<String> userId)
			throws WorkflowException;

	/**
	 * Returns time values of company companyId whose ids are in timeValueId. The two flags work
	 * as in findTimeValue: obtainDetails also loads the detail rows, obtainUnitDetails also their
	 * time units.
	 */
	public Collection<TimeValueDTO> findTimeValuesByTimeValueIds(Integer companyId, boolean obtainDetails,
			boolean obtainUnitDetails, Collection<Long> timeValueId)
			throws WorkflowException;
			
	/**
	 * Deletes the catalog values with the given ids and returns how many rows were removed, which
	 * can be fewer than the ids passed.
	 */
	public int deleteCatalogValueByIds(Long[] catalogValueIds) throws WorkflowException;
	
	/**
	 * Obtener los usuarios por nombre completo
	 * @param userCompleteName
	 * @return
	 * @throws WorkflowException 
	 */
	public Collection<UserDto> findUsersByUserCompleteName(String[] userCompleteName) throws WorkflowException;
	
	/**
	 * obtiene los transition por flow
	 * @param flowId
	 * @return
	 * @throws WorkflowException 
	 */
	public Collection<TransitionDTO> findTransitionsByFlowId(
			Long flowId)
			throws WorkflowException;
	
	/**
	 * Historic counterpart of findParticipantsByCopyReadManage, with the same parameters in the same
	 * order.
	 */
	public Collection<ParticipantDTO> findHistoricParticipantsByCopyReadManage(
			final Long flowId, 
			final String processCode, 
			final String userId, 
			final Long workItemTypeValueId)
			throws WorkflowException;
	
	/**
	 * Historic counterpart of findParticipantsByCopyReadView, with the same parameters in the same
	 * order.
	 */
	public Collection<ParticipantDTO> findHistoricParticipantsByCopyReadView(
			final  Long flowId, 
			final  String processCode, 
			final  Long relatedWorkItemId, 
			final  String userId, 
			final  Long workItemTypeValueId)
			throws WorkflowException;
	
	/**
	 * Removes the participant's group links listed in deleteGroupParticipantIds and returns how many rows were
	 * deleted. The name participanId is spelled this way in the code.
	 */
	public int deleteParticipantGroup(Collection<Long> deleteGroupParticipantIds, Long participanId) throws WorkflowException;
	
	/**
	 * Returns the ids of the participant-group links that belong to the participant. Its result
	 * fits the deleteGroupParticipantIds argument of deleteParticipantGroup.
	 */
	public  Collection<Long> findParticipantGroupByParticipantId(Long participanId) throws WorkflowException;
	
	/**
	 * Records a participant as absent, together with the replacement described by the related
	 * participant flow.
	 */
	public void registerParticipantAbsent(RelatedParticipantFlowDTO relatedParticipantFlow) throws WorkflowException;
	
	/**
	 * Returns the replacements registered for a participant within one flow.
	 */
	public Collection<RelatedParticipantFlowDTO> findParticipantReplacementByParticipantId(Long participantId, Long flowId) throws WorkflowException;
	
	/**
	 * Persists a new activity.
	 */
	public void createActivity(ActivityDTO activity) throws WorkflowException;
	
	/**
	 * Deletes the activities with the given ids and returns how many rows were removed.
	 */
	public int deleteActivityByIds(Collection<Long> activityIds) throws WorkflowException;
	
	/**
	 * Updates an existing activity from the DTO.
	 */
	public void updateActivity(ActivityDTO activity) throws WorkflowException;
	
	/**
	 * Deletes the transitions with the given ids and returns how many rows were removed.
	 */
	public int deleteTransitionByIds(Collection<Long> transitionIds) throws WorkflowException;
	
	/**
	 * Persists a new transition.
	 */
	public void createTransition(TransitionDTO transition) throws WorkflowException;
	
	/**
	 * Updates an existing transition from the DTO.
	 */
	public void updateTransition(TransitionDTO transition) throws WorkflowException;
	
	/**
	 * Returns participants of the given user type. Only the id and user name are expected to be
	 * filled in.
	 */
	public Collection<ParticipantDTO> findParticipantIdAndUserNameByUserType(String userType) throws WorkflowException;
	
	/**
	 * Returns the participant-group links of one group. There is an overload below that also
	 * filters by company and status.
	 */
	public Collection<ec.com.kruger.workflow.dto.ParticipantGroupDTO> findParticipantGroupByGroupId(final Long groupId) throws WorkflowException;
	
	/**
	 * Returns the attachment assignments for a data key value information id. showDatafile decides
	 * whether the file bytes are loaded.
	 */
	public Collection<DataKeyValueFileInformationH.FileInformationDataAssignment> findAttachmentsByDatakeyValueInformationId(
			DataKeyValueFileInformationID dataKeyValueFileInformationId, Boolean showDatafile) throws WorkflowException;
	
	/**
	 * Returns the catalog values of one catalog type within a company; includeStatus keeps only active ones.
	 */
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeId(Integer companyId, Long catalogTypeId, Boolean includeStatus) throws WorkflowException;
	
	/**
	 * Overload that filters time values by company and id only, with no detail flags.
	 */
	public Collection<TimeValueDTO> findTimeValuesByTimeValueIds(Integer companyId, Collection<Long> timeValueIds) throws WorkflowException;

	/**
	 * Returns group data assignments of the company for a relation code; isCustomGroup drops "CL-" ones.
	 * The method name spells it "Relaction", as it stands.
	 */
	public Collection<GroupH.GroupDataAssignment> findGroupDataAssignmentByRelactionCode(String groupCodeRelation, Integer companyId, Boolean isCustomGroup) throws WorkflowException;
		
	/**
	 * Returns attachments for the given data keys and work items of the company. isHistoric picks the
	 * historic or the current table, and dataKeyType filters by the data key type.
	 */
	public Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItemIds(Collection<Integer> datakeyId,
			Collection<Long> workItemIds, Boolean isHistoric, Integer companyId, Long dataKeyType) throws WorkflowException;
	/**
	 * Returns the signature assignments of the participants with the given user ids.
	 */
	public Collection<ParticipantH.ParticipantSignatureAssignment> findParticipantSignatureByUserId(Collection<String> userIds) throws WorkflowException;
	
	/**
	 * Save parameter workflow type
	 * @param parameterWorkflowType parameter workflow type to save
	 * @throws WorkflowException workflow exception
	 */
	public void createParameterWorkflowType(ParameterWorkflowTypeDTO parameterWorkflowType) throws WorkflowException;
	
	/**
	 * Update selected parameter workflow type
	 * @param parameterWorkflowType parameter workflow type to update
	 * @param userCode user code who updates it
	 * @throws WorkflowException workflow exception
	 */
	public void updateParameterWorkflowType(ParameterWorkflowTypeDTO parameterWorkflowType, String userCode) throws WorkflowException;
	
	/**
	 * find parameter workflow values by parameter type id
	 * @param companyId company id
	 * @param parameterTypeId parameter type id
	 * @return collection of parameter workflow values
	 * @throws WorkflowException worflow exception
	 */
	public Collection<ParameterWorkflowValueDTO> findParameterValueByParameterTypeId(Integer companyId, Long parameterTypeId) throws WorkflowException;
	
	/**
	 * Delete parameter workflow values 
	 * @param parameterWorkflowValueIds parameter workflow value ids to delete
	 * @return quantity deleted
	 * @throws WorkflowException workflow exception
	 */
	public int deleteParameterWorkflowValues(Collection<Long> parameterWorkflowValueIds) throws WorkflowException;
	
	/**
	 * Save parameter workflow value
	 * @param parameterWorkflowValue parameter workflow value to save
	 * @throws WorkflowException workflow exception
	 */
	public void createParameterWorkflowValue(ParameterWorkflowValueDTO parameterWorkflowValue) throws WorkflowException;
	
	/**
	 * Update selected parameter workflow value
	 * @param parameterWorkflowValue parameter workflow value to update
	 * @param userCode user code who updates it
	 * @throws WorkflowException workflow exception
	 */
	public void updateParameterWorkflowValue(ParameterWorkflowValueDTO parameterWorkflowValue, String userCode) throws WorkflowException;
	

	/**
	 * Metodo para cargar los datos de forma paginada y ordenada.
	 * @param parameterWorkflowType
	 * @param startRow
	 * @param rowCount
	 * @param countResults
	 * @param order
	 * @param filters
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ParameterWorkflowTypeDTO> findPaginatedParameterWorkflowTypes(ParameterWorkflowTypeDTO parameterWorkflowType, Integer startRow, Integer rowCount, Long countResults, Order order, Map<String, String> filters) throws WorkflowException;
	
	/**
	 * Update selected catalog type
	 * @param catalogType catalog type to update
	 * @param userCode user code who updates it
	 * @throws WorkflowException workflow exception
	 */
	public void updateCatalogType(CatalogTypeDTO catalogType, String userCode) throws WorkflowException;
	
	/**
	 * Actualiza el objeto de CatalogValue
	 * @param catalogValue
	 * @param usuario
	 * @throws WorkflowException
	 */
	public void updateCatalogValue(CatalogValueDTO catalogValue, String usuario) throws WorkflowException;
	
	/**
	 * Get Participant Hierarchy detail
	 * @param companyId company id to filter
	 * @param participantId participant id
	 * @param userCode user code
	 * @param onlyHierarchy if true, the participants of the groups are not queried
	 * @param hierarchyStatus hierarchy status
	 * @return Collection<ParticipantHierarchyDetail>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<ParticipantHierarchyH.ParticipantHierarchyDetail> findParticipantHierarchy(Integer companyId, Long participantId, String userCode, Boolean onlyHierarchy, String hierarchyStatus) throws WorkflowException;

	/**
	 * Metodo para cargar los datos de forma paginada y ordenada.
	 * @param participantHierarchy
	 * @param startRow
	 * @param rowCount
	 * @param countResults
	 * @param order
	 * @param filters
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ParticipantHierarchyDTO> findParticipantHierarchys(ParticipantHierarchyDTO participantHierarchy,
			Integer startRow, Integer rowCount, Long countResults, Order order, Map<String, String> filters) throws WorkflowException;
	
	/**
	 * find participant hierarchy
	 * @param companyId company id filter
	 * @param hierarchyId hierarchy id filter 
	 * @return Collection<ParticipantsHierarchy>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<ParticipantH.ParticipantsHierarchy> findParticipantsByHierarchy(Integer companyId, Long hierarchyId) throws WorkflowException;
	
	/**
	 * Find all swim line
	 * @param companyId company id filter
	 * @param status swim lane status
	 * @return Collection<SwimLaneDTO>
	 * @throws WorkflowException
	 */
	public Collection<SwimLaneDTO> findAllSwimLane(Integer companyId, String status)throws WorkflowException;

	/**
	 * find Relation Code By Status
	 * @param status relation code status
	 * @return Collection<RelationCodeDTO>
	 * @throws WorkflowException
	 */
	public Collection<RelationCodeDTO> findRelationCodeByStatus(String status) throws WorkflowException;
	
	/**
	 * find Detail Relation Code By Cab
	 * @param relationCodeId parent relation code id
	 * @param companyId company id
	 * @param status detail status
	 * @return  Collection<DetailRelationCodeDTO>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<DetailRelationCodeDTO> findDetailRelationCodeByCab(Long relationCodeId, Integer companyId, String status)throws WorkflowException;
	
	/**
	 * Obtener todas las actividades
	 * @param addSwimlane true si se requiere agregar swimlane, false de lo contrario
	 * @param idCompany id de compania
	 * @param status estado del flujo
	 * @param flowTypes tipos de flujo
	 * @return Collection<ActivityDTO>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<ActivityDTO> findActivitiesWithFlows(Boolean addSwimlane, Integer idCompany, String status, Long ...flowTypes) throws WorkflowException;

	/**
	 * Obtiene una lista de Grupos y Participantes Agrupados
	 * @param companyId id de compania
	 * @param status estado a buscar
	 * @return Collection<GroupDataAssignment>
	 */
	public Collection<GroupH.GroupDataAssignment> findGroupAndParticipantGroup(Integer companyId, String status)throws WorkflowException;	
	
	/**
	 * Obtiene una lista de flujos por tipo de flujo.
	 * @param companyId id de compania
	 * @param flowTypeValueId tipo de flujo
	 * @param status estado del flujo
	 * @param onlyFlowParentIdNull si es true, solo flujos sin flujo padre
	 * @return
	 */
	public Collection<FlowDTO> findFlowsByFlowType(Integer companyId, Long flowTypeValueId, String status, Boolean onlyFlowParentIdNull)throws WorkflowException;
	
	/**
	 * Obtiene las actividades por hierarchy id
	 * @param hierarchyId hierarchy id filter
	 * @param idCompany company id
	 * @param status status to filter
	 * @return Collection<ActivityDTO>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<ActivityDTO>findActivitiesByHierarchys(final Long hierarchyId, final Integer idCompany, final String status)throws WorkflowException;
	
	/**
	 * Obtiene los Niveles de Jerarquias de Participantes
	 * @param hierarchyId hierarchy id filter
	 * @param idCompany company id
	 * @param status status to filter
	 * @return Collection<ParticipantHierarchyLevelDTO>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<ParticipantHierarchyLevelDTO>findLevelsByHierarchys(final Long hierarchyId, final Integer idCompany, final String status)throws WorkflowException;

	/**
	 * Obtiene los grupos por participante
	 * @param companyId company id filter
	 * @param participantId participant id filter
	 * @param status status filter
	 * @return Collection<ParticipantGroupDTO>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<ParticipantGroupDTO> findParticipantsGroupByParticipantId(Integer companyId, Long participantId, String status)throws WorkflowException;

	/**
	 * Obtiene una lista de grupos
	 * @param companyId company id to filter
	 * @param status status to filter
	 * @return Collection<GroupDTO>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<GroupDTO> findGroups(Integer companyId, String status) throws WorkflowException;
	
	/**
	 * Obtiene una lista de participantes de acuerdo al template y con paginación.
	 * @param participant
	 * @param first
	 * @param max
	 * @param countResults
	 * @param order
	 * @param filters
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ParticipantDTO> findPaginatedParticipants(ParticipantDTO participant,
			Integer first, Integer max, Long countResults, Order order, final Map<String, String> filters) throws WorkflowException;	
	
	/**
	 * Update parameterStatus by participantGroup
	 * @param participantGroup participantGroup object
	 * @throws WorkflowException workflow exception
	 */
	public void updateStatusParticipantGroup(ParticipantGroupDTO participantGroup) throws WorkflowException;
	
	/**
	 * Update Object Participant by Template
	 * @param participant participant to filter account user
	 * @throws WorkflowException workflow exception
	 */
	public void updateParticipantByTemplate(ParticipantDTO participant) throws WorkflowException;
	
	/**
	 * Create relationCode value
	 * @param relationCode relationCode object
	 * @throws WorkflowException workflow exception
	 */
	public void createRelationCode(RelationCodeDTO relationCode)throws WorkflowException;
	
	/**
	 * Create DetailRelationCode 
	 * @param detailRelationCode detailRelationCode object
	 * @throws WorkflowException workflow exception
	 */
	public void createDetailRelationCode(DetailRelationCodeDTO detailRelationCode)throws WorkflowException;
	
	/**
	 * Create a hierarchy
	 * @param participantHierarchy  participantHierarchy object
	 * @throws WorkflowException workflow exception
	 */
	public void createHierarchy(ParticipantHierarchyDTO participantHierarchy)throws WorkflowException;
	
	/**
	 * create the relationship of activities and jerarquias
	 * @param activityParticipantHierarchy relation activity
	 * @throws WorkflowException workflow exception 
	 */
	public void createActivityParticipantHierarchy(ActivityParticipantHierarchyDTO activityParticipantHierarchy)throws WorkflowException;
	
	/**
	 * Create a Participant Hierarchy Level
	 * @param participantHierarchyLevel hierarchy level
	 * @throws WorkflowException workflow exception
	 */
	public void createLevelParticipantHierarchy(ParticipantHierarchyLevelDTO participantHierarchyLevel)throws WorkflowException;
	
	/**
	 * Obtiene todas las transitions por flow ids
	 * @param companyId company id
	 * @param flowIds flow ids
	 * @param flowType flow type
	 * @param status flow status
	 * @return Collection<TransitionDTO>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<TransitionDTO> findAllTransitionsByFlows(Integer companyId, Collection<Long> flowIds, Long flowType, String status)throws WorkflowException;
	
	/**
	 * Update record by participant hierarchy
	 * @param participantHierarchy participant hierarchy
	 * @throws WorkflowException workflow exception
	 */
	public void updateParticipantHierarchyByTemplate(ParticipantHierarchyDTO participantHierarchy) throws WorkflowException;
	
	/**
	 * Update detail relation code by detail relation code
	 * @param detailRelationCode detail relation code
	 * @throws WorkflowException workflow exception
	 */
	public void updateDetailRelationCodeByTemplate(DetailRelationCodeDTO detailRelationCode) throws WorkflowException;
	
	/**
	 * Obtiene todos los eventos hijos y detalles del evento
	 * @param idCompany company id
	 * @param status event status
	 * @return Collection<EventListEventDTO>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<EventListEventDTO> findAllEventsWithDetails(Integer idCompany, String status)throws WorkflowException;
	
	/**
	 * Create a reassigment configuration 
	 * @param reassignmentConfiguration reassigment configuration
	 * @throws WorkflowException workflow exception
	 */
	public void createReassignmentConfiguration(ReassignmentConfigurationDTO reassignmentConfiguration)throws WorkflowException;
	
	/**
	 * Search Reassigments by template paginated
	 * @param reassignmentConfiguration reassignmentConfiguration 
	 * @param startRow start row to filter
	 * @param rowCount row count paginated
	 * @param countResults total count of results
	 * @param order order filter data
	 * @param filters filters data 
	 * @return SearchResultDTO<ReassignmentConfigurationDTO>
	 * @throws WorkflowException workflow exception
	 */
	public SearchResultDTO<ReassignmentConfigurationDTO> findPaginatedReassigmentByTemplate(ReassignmentConfigurationDTO reassignmentConfiguration, Integer startRow, Integer rowCount, Long countResults, Order order, final Map<String, String> filters)throws WorkflowException;
	
	/**
	 * Obtiene la lista de casos de una solicitud
	 * @param workListSearchTemplate search template
	 * @param order order data
	 * @param filters filters data
	 * @return SearchResultDTO<FlowInstanceDataDTO>
	 * @throws WorkflowException workflow exception
	 */
	public SearchResultDTO<FlowInstanceDataDTO> findPaginatedCases(WorkListSearchTemplateDTO workListSearchTemplate, final Map<String, String> filters, final Order order)throws WorkflowException;
	
	/**
	 * Find reassignment configurations by template
	 * @param reassignmentConfiguration reassignment configuration filters data
	 * @return Collection<ReassignmentConfigurationDTO>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<ReassignmentConfigurationDTO> findReassigmentByTemplate(ReassignmentConfigurationDTO reassignmentConfiguration)throws WorkflowException;
	
	/**
	 * Find flow by id
	 * @param companyId company id filter data
	 * @param workflowId id filter data
	 * @return FlowDTO
	 * @throws WorkflowException workflow exception
	 */
	public FlowDTO findFlowById(Integer companyId, Long workflowId)throws WorkflowException;
	
	
	/**
	 * Obtiene todos los workitem correspondiente al processcode
	 * @param workListSearchTemplate workListSearchTemplate 
	 * @param order order data filter
	 * @param filters  filters data filter
	 * @return SearchResultDTO<WorkItemDataDTO>
	 * @throws WorkflowException workflow exception
	 */
	public SearchResultDTO<WorkItemDataDTO> findPaginatedWorkItemsByProcessCode(WorkListSearchTemplateDTO workListSearchTemplate, final Map<String, String> filters, final Order order)throws WorkflowException;

	/**
	 * Find attachments by information id
	 * @param informationId information id
	 * @param companyId company id filter
	 * @param showDatafile if true, only records that have data files
	 * @return Collection<FileInformationDto>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<FileInformationDto> findAttachmentsByInformationId(Long informationId, Integer companyId, Boolean showDatafile) throws WorkflowException;
	
	/**
	 * Obtiene una lista de tareas paginado.
	 * @param subjectFilter
	 * @param filters
	 * @param order
	 * @param startRow
	 * @param rowCount
	 * @param countResults
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<SubjectDTO> findPaginatedSubjects(SubjectDTO subjectFilter, final Map<String, String> filters, final Order order, Integer startRow, Integer rowCount, Long countResults)throws WorkflowException;

	/**
	 * Obtiene una lista de flujos paginado.
	 * @param flow
	 * @param startRow
	 * @param rowCount
	 * @param countResults
	 * @param order
	 * @param filters
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<FlowDTO> findPaginatedFlow(FlowDTO flow, Integer startRow,
			Integer rowCount, Long countResults, Order order, Map<String, String> filters)
			throws WorkflowException;
	
	
	/**
	 * Returns subject configuration details of the given company, limited to the listed parent
	 * configuration ids and to the fields set on the filter.
	 */
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetails(Integer companyId, Collection<Long> subjectConfigIds, SubjectConfigurationDetailDTO subjectConfigFilter)throws WorkflowException;
	
	/**
	 * Returns subject configurations that match the filter, limited to the listed subject
	 * configuration ids; onlyParentNull keeps only top-level ones.
	 */
	public Collection<SubjectConfigurationDTO> findParentSubjectConfiguration(Integer companyId, SubjectConfigurationDTO subjectFilter , Collection<Long> subjectConfigurationIds, Boolean onlyParentNull)throws WorkflowException;
	
	/**
	 * Sets the status of every listed group in one operation and records who changed it and when.
	 * The modification date is the current time; userId is recorded as the modifier.
	 */
	public void updateStatusGroups(Integer companyId, Collection<Long> groupIds, String status, String userId)throws WorkflowException;
	
	/**
	 * Returns subjects of the company with the given status, limited to the listed subject ids.
	 * includeBlogs decides whether their blogs are loaded too.
	 */
	public Collection<SubjectDTO> findSubjectsByStatus(Integer companyId, String status, Collection<Long> subjectIds, Boolean includeBlogs)throws WorkflowException;
	
	/**
	 * Returns the participant hierarchies with the given status.
	 */
	public Collection<ParticipantHierarchyDTO> findHierarchysByStatus(String status)throws WorkflowException;
	
	/**
	 * Obtiene una lista de jerarquias paginado.
	 * @param participantHierarchyFilter
	 * @param startRow
	 * @param rowCount
	 * @param countResults
	 * @param order
	 * @param filters
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<ParticipantHierarchyDTO> findPaginatedParticipantHierarchy(ParticipantHierarchyDTO participantHierarchyFilter, Integer startRow, Integer rowCount, Long countResults, Order order, final Map<String, String> filters)throws WorkflowException;
	
	/**
	 * Persists a new subject configuration detail.
	 */
	public void createSubjectConfigurationDetail(SubjectConfigurationDetailDTO subjectConfigurationDetailDTO)throws WorkflowException;
	
	/**
	 * Obtiene una lista de tipos de catalogos paginado.
	 * @param catalogTypeFilter
	 * @param startRow
	 * @param rowCount
	 * @param countResults
	 * @param order
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<CatalogTypeDTO> findPaginatedCatalogType(CatalogTypeDTO catalogTypeFilter, Integer startRow, Integer rowCount, Long countResults, Order order)throws WorkflowException;
	
	/**
	 * Obtiene una lista de grupos paginado.
	 * @param groupFilter
	 * @param startRow
	 * @param rowCount
	 * @param countResults
	 * @param order
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<GroupDTO> findPaginatedGroup(GroupDTO groupFilter, Integer startRow, Integer rowCount, Long countResults, Order order)throws WorkflowException;
	
	/**
	 * Updates an existing subject configuration detail.
	 */
	public void updateSubjectConfigurationDetail(SubjectConfigurationDetailDTO subjectConfigurationDetailDTO)throws WorkflowException;
	
	/**
	 * Returns the detail holding the last order value, so a new detail can take the next position.
	 * It takes no arguments, so it does not look at any particular configuration.
	 */
	public SubjectConfigurationDetailDTO findLastOrder()throws WorkflowException;
	
	/**
	 * Updates an existing subject configuration.
	 */
	public void updateSubjectConfiguration(final SubjectConfigurationDTO subjectConfiguration) throws WorkflowException;
	
	/**
	 * Persists a new subject configuration.
	 */
	public void createSubjectConfiguration(SubjectConfigurationDTO subjectConfigurationDTO)throws WorkflowException;
	
	/**
	 * Return list of participants group using group id
	 * @param companyId company id filter
	 * @param groupId group id
	 * @param status status to filter
	 * @return Collection<ParticipantGroupDTO>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(Integer companyId, final Long groupId, final String status) throws WorkflowException;
	
	/**
	 * Returns the activities of one flow of the company with the given status.
	 */
	public Collection<ActivityDTO> findActivitiesByFlowId(Long flowId, Integer idCompany, String status)throws WorkflowException;

	/**
	 * Returns the catalog values of a catalog type within the company, with the given status (null
	 * for any).
	 */
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeIdAndStatus(Integer companyId, Long catalogTypeId, String status) throws WorkflowException;
	
	/**
	 * Persists a new subject.
	 */
	public void createSubject(SubjectDTO subject) throws WorkflowException;
	
	/**
	 * Updates a subject and records userCode as the person who modified it.
	 */
	public void updateSubject(SubjectDTO subject, String userCode) throws WorkflowException;
	
	/**
	 * Persists a new blog entry for a subject.
	 */
	public void createBlog(BlogSubjectDTO blogSubject)throws WorkflowException;
	
	/**
	 * Updates a blog entry and records userCode as the person who modified it.
	 */
	public void updateBlog(BlogSubjectDTO blogSubject, String userCode)throws WorkflowException;
	
	/**
	 * Return list of participants
	 * @param criterionPart to filter user client
	 * @return Collection<ParticipantDTO>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<ParticipantDTO> findParticipantsByCriterion(Criterion criterionPart) throws WorkflowException;
	
	/**
	 * Loads the work item identified by the DTO together with its data keys.
	 */
	public WorkItemDTO findWorkItemWithDataKeysById(WorkItemDTO workItemDTO) throws WorkflowException;
	
	/**
	 * Closes the open work items of the given process codes (and ids, if any), setting the given
	 * status and recording userId as the modifier.
	 */
	public void finalizeWorkItemsOpen(Integer companyId, Collection<String> processCode, String status, String userId, Collection<Long> workItemIds) throws WorkflowException;
	
	/**
	 * Closes the open flow instances with the given process codes, setting the given status and
	 * recording userId as the modifier.
	 */
	public void finalizeFlowInstanceOpen(Integer companyId, Collection<String> processCode, String status, String userId) throws WorkflowException;
	
	/**
	 * Return lis of work items
	 * @param criterionPart to filter user client
	 * @param includeTransition whether the transition is fetched too
	 * @return Collection<WorkItemDTO>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<WorkItemDTO> findWorkItemsByCriterion(Criterion criterionPart, Boolean includeTransition) throws WorkflowException;
	
	/**
	 * Return list of hierarchys by group
	 * @param groupId group id
	 * @param idCompany company id
	 * @param status status to filter
	 * @return Collection<ParticipantHierarchyDTO>
	 * @throws WorkflowException workflow exception
	 */
	public Collection<ParticipantHierarchyDTO> findHierarchysByGroup(Long groupId, Integer idCompany, String status) throws WorkflowException;
	
	/**
	 * Looks up one parameter value by its name within a company. It returns a single DTO,
	 * not a collection.
	 */
	public ParameterWorkflowValueDTO findParameterValueByName(Integer companyId, String parameterName) throws WorkflowException;
}
