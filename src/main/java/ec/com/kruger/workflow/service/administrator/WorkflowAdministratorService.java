/*
 * Exposes the workflow administration operations to callers as a thin layer over two delegates.
 * These operations cover flows, activities, transitions, catalogs, groups, participants,
 * hierarchies, parameters, subjects, reassignments and cases. Nothing is checked, converted,
 * cached or caught here: arguments reach the delegate in the order the delegate expects, and
 * results and exceptions come back untouched. Most methods whose names start with trans call the
 * business method with that prefix removed and the next letter lowercased. The only shared state
 * is the two delegate references. They must be set through the setters before any other call,
 * since this class has no constructor logic that fills them.
 */
package ec.com.kruger.workflow.service.administrator;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorFlowBusiness;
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

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * Servicio de administración del workflow. Every method hands its call in one line to the
 * administrator business, or, for the flow wizard methods, to the administrator flow business.
 */
public class WorkflowAdministratorService implements IWorkflowAdministratorService {

	/**
	 * Both delegates are injected through their setters and have no default; a call reaching a
	 * delegate that was not set throws a NullPointerException.
	 */
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

	/**
	 * Only transCreateBasicFlow, transCreateNotification and transCreateUpdateFlow use this
	 * delegate, so leaving it unset fails those three calls and no others.
	 */
	private IWorkflowAdministratorFlowBusiness workflowAdministratorFlowBusiness;

	/**
	 * Returns the held reference itself, which is null until the setter has run.
	 */
	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	/**
	 * Runs no null check, so passing null puts the service back in the state where every business
	 * call throws a NullPointerException.
	 */
	public void setWorkflowAdministratorBusiness(IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}

	/**
	 * Returns the held reference itself, which is null until the setter has run.
	 */
	public IWorkflowAdministratorFlowBusiness getWorkflowAdministratorFlowBusiness() {
		return workflowAdministratorFlowBusiness;
	}

	/**
	 * Replaces the flow wizard delegate with no null check; the setter for the other delegate does
	 * not change it.
	 */
	public void setWorkflowAdministratorFlowBusiness(IWorkflowAdministratorFlowBusiness workflowAdministratorFlowBusiness) {
		this.workflowAdministratorFlowBusiness = workflowAdministratorFlowBusiness;
	}

	@Override
	public Collection<FlowDTO> findFlow(Integer companyId) throws WorkflowException {
		// The collection comes back exactly as the business returns it, with no null-to-empty
		// conversion in this layer.
		return this.workflowAdministratorBusiness.findFlow(companyId);
	}

	@Override
	public FlowDTO findFlowByCode(Integer companyId, String flowCode, FlowStatus flowStatus) throws WorkflowException {
		// FlowStatus reaches the business as given, null included, so any default status rule
		// lives in the business method.
		return this.workflowAdministratorBusiness.findFlowByCode(companyId, flowCode, flowStatus);
	}

	@Override
	public FlowDTO findFlowByCodeWithFirstActivity(Integer companyId, String flowCode, FlowStatus flowStatus) throws WorkflowException {
		// Takes the same three arguments as findFlowByCode and differs from it only in the
		// business method it calls.
		return this.workflowAdministratorBusiness.findFlowByCodeWithFirstActivity(companyId, flowCode, flowStatus);
	}

	@Override
	public Collection<ActivityDTO> findActivityWithTransitions(ActivityDTO activityDTO) throws WorkflowException {
		// The caller's ActivityDTO instance is the one the business receives, so any change the
		// business makes to it is visible to the caller afterwards.
		return this.workflowAdministratorBusiness.findActivityWithTransitions(activityDTO);
	}

	@Override
	public ActivityDTO findActivityByOrder(FlowID flowId, Long activityOrder, ActivityStatus activityStatus) throws WorkflowException {
		// activityOrder is a boxed Long and can arrive as null; nothing here rejects it.
		return this.workflowAdministratorBusiness.findActivityByOrder(flowId, activityOrder, activityStatus);
	}

	@Override
	public Collection<ActivityDTO> findActivityByType(FlowID flowId, Long activityType, ActivityStatus activityStatus) throws WorkflowException {
		// activityType is a raw Long code, while the status is an ActivityStatus enum; both pass
		// through unchanged.
		return this.workflowAdministratorBusiness.findActivityByType(flowId, activityType, activityStatus);
	}

	@Override
	public ActivityDTO findActivityByPosition(FlowID flowID, ActivityPosition activityPosition, ActivityStatus generalStatus, String relationCode) throws WorkflowException {
		// The four arguments keep the same order on both sides, and the relation code string is
		// passed as given.
		return this.workflowAdministratorBusiness.findActivityByPosition(flowID, activityPosition, generalStatus, relationCode);
	}

	@Override
	public Collection<CatalogTypeDTO> findCatalogType(CatalogTypeDTO catalogTypeDTO) throws WorkflowException {
		return this.workflowAdministratorBusiness.findCatalogType(catalogTypeDTO);
	}

	@Override
	public boolean transCreateCatalogType(CatalogTypeDTO catalogTypeDTO) throws WorkflowException {
		// The boolean result of createCatalogType is returned unchanged to the caller.
		return this.workflowAdministratorBusiness.createCatalogType(catalogTypeDTO);
	}

	@Override
	public Collection<CatalogValueDTO> findCatalogValue(CatalogValueDTO catalogValueDTO) throws WorkflowException {
		return this.workflowAdministratorBusiness.findCatalogValue(catalogValueDTO);
	}

	@Override
	public boolean transCreateCatalogValue(CatalogValueDTO catalogValueDTO) throws WorkflowException {
		// The catalog value DTO is handed over as the same instance, and the boolean outcome comes
		// back unchanged.
		return this.workflowAdministratorBusiness.createCatalogValue(catalogValueDTO);
	}

	@Override
	public Collection<GroupDTO> findGroups(GroupDTO groupDTO) throws WorkflowException {
		// This is one of two findGroups overloads, and the compiler picks one by argument list. A
		// single GroupDTO selects this one, while an Integer and a String select the company and
		// status variant further down.
		return this.workflowAdministratorBusiness.findGroups(groupDTO);
	}

	@Override
	public Long countGroups(GroupDTO searchGroup) throws WorkflowException {
		// Takes the same GroupDTO type as findPagedGroups, so one template object can supply both
		// the total count and the page of rows.
		return this.workflowAdministratorBusiness.countGroups(searchGroup);
	}

	@Override
	public Collection<GroupDTO> findPagedGroups(GroupDTO searchGroup) throws WorkflowException {
		// Any paging data travels inside the GroupDTO itself, because this method takes no
		// separate first or maximum arguments.
		return this.workflowAdministratorBusiness.findPagedGroups(searchGroup);
	}

	@Override
	public boolean existeGroupRelationcode(String relationcode) throws WorkflowException {
		// The relation code string is forwarded as given, and the boolean answer is returned
		// without change.
		return this.workflowAdministratorBusiness.existeGroupRelationcode(relationcode);
	}

	@Override
	public void transRegisterGroup(GroupDTO groupDTO) throws WorkflowException {
		// A WorkflowException from registerGroup reaches the caller directly, since nothing is
		// caught here.
		this.workflowAdministratorBusiness.registerGroup(groupDTO);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByGroup(String strGroupFilter) throws WorkflowException {
		// The filter is a plain String passed through unchanged; this layer does no parsing or
		// trimming.
		return this.workflowAdministratorBusiness.findParticipantsByGroup(strGroupFilter);
	}

	@Override
	public Collection<ParticipantDTO> findParticipants(ParticipantDTO searchParticipant) throws WorkflowException {
		// The template DTO is forwarded as the same object reference.
		return this.workflowAdministratorBusiness.findParticipants(searchParticipant);
	}

	/**
	 * The name keeps the interface's misspelling. The business returns the registered participant,
	 * which this void method drops.
	 */
	@Override
	public void transRegsiterParticipant(ParticipantDTO participantDTO) throws WorkflowException {
		this.workflowAdministratorBusiness.registerParticipant(participantDTO);
	}

	@Override
	public Long countParticipants(ParticipantDTO searchParticipant) throws WorkflowException {
		// Takes the same ParticipantDTO type as findPagedParticipants, so one template can drive
		// both the count and the page.
		return this.workflowAdministratorBusiness.countParticipants(searchParticipant);
	}

	@Override
	public Collection<ParticipantDTO> findPagedParticipants(ParticipantDTO searchParticipant) throws WorkflowException {
		// The paged result collection comes back exactly as the business builds it.
		return this.workflowAdministratorBusiness.findPagedParticipants(searchParticipant);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantByUserId(Collection<String> userId) throws WorkflowException {
		// The same collection of user ids is handed on without a copy, so an empty or null
		// collection reaches the business as it is.
		return this.workflowAdministratorBusiness.findParticipantByUserId(userId);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByUserComName(String userName, String userCompleteName, int start, int limit) throws WorkflowException {
		// start and limit are primitive ints, so they can never be null, and no range check is
		// applied here. For example, start 20 and limit 10 reach the business as exactly 20 and
		// 10.
		return this.workflowAdministratorBusiness.findParticipantsByUserComName(userName, userCompleteName, start, limit);
	}

	@Override
	public int countParticipantsByUserComName(String userName, String userCompleteName) throws WorkflowException {
		// Takes the same two name filters as findParticipantsByUserComName, so a caller can pair
		// the total with a page built from identical filters.
		return this.workflowAdministratorBusiness.countParticipantsByUserComName(userName, userCompleteName);
	}

	@Override
	public int transChangeStatusParticipantByUserId(Integer companyId, String status, String participantUserId) throws WorkflowException {
		// The service receives status before participantUserId but passes participantUserId before
		// status to the business. Both are Strings, so the compiler would not notice if either
		// list were reordered. For example, a call with (1, "A", "u1") reaches the business as (1,
		// "u1", "A").
		return this.workflowAdministratorBusiness.changeStatusParticipantByUserId(companyId, participantUserId, status);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByCopyRead(Long flowId, String processCode, Long relatedWorkItemId, Long workItemTypeValueId) throws WorkflowException {
		// The four boxed ids are passed in the order received, and any of them may be null.
		return this.workflowAdministratorBusiness.findParticipantsByCopyRead(flowId, processCode, relatedWorkItemId, workItemTypeValueId);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantByProcess(Long flowId, String processCode) throws WorkflowException {
		// flowId here is a plain Long rather than the FlowID type used by the activity lookups.
		return this.workflowAdministratorBusiness.findParticipantByProcess(flowId, processCode);
	}

	@Override
	public TimeValueDTO transBuildTimeValueDTO(TimeValueDTO processTotalDiffValueDTO) throws WorkflowException {
		// The returned DTO comes from buildTimeValueDTO; nothing in this method copies or alters
		// the argument.
		return this.workflowAdministratorBusiness.buildTimeValueDTO(processTotalDiffValueDTO);
	}

	@Override
	public void transCreateDataWorkflowParticipant(Integer companyId, String userId, String administratorUserId, String registerUserId, String relationCode) throws WorkflowException {
		// This five-argument overload passes four consecutive Strings. The compiler cannot catch a
		// swap among userId, administratorUserId, registerUserId and relationCode, so their order
		// must match on both sides.
		this.workflowAdministratorBusiness.createDataWorkflowParticipant(companyId, userId, administratorUserId, registerUserId, relationCode);
	}

	@Override
	public Collection<ActivityDTO> findActivity(ActivityDTO activityDTO) throws WorkflowException {
		// The ActivityDTO is forwarded as the same instance, and the result collection comes back
		// unchanged.
		return this.workflowAdministratorBusiness.findActivity(activityDTO);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantHierarchy(String participantUserId, String relationCode, Integer level) throws WorkflowException {
		// This overload returns ParticipantDTO values keyed by user id, relation code and level.
		// The five-argument overload further down returns ParticipantHierarchyDTO values instead.
		return this.workflowAdministratorBusiness.findParticipantHierarchy(participantUserId, relationCode, level);
	}

	@Override
	public TimeValueDTO findTimeValueByID(TimeValueID timeValueID, boolean obtainDetails) throws WorkflowException {
		// obtainDetails is a primitive boolean, so callers must choose true or false explicitly;
		// null is impossible.
		return this.workflowAdministratorBusiness.findTimeValueByID(timeValueID, obtainDetails);
	}

	@Override
	public Collection<FlowSystemDTO> findFlowSystem(FlowSystemDTO flowSystem) throws WorkflowException {
		// The FlowSystemDTO argument reaches the business unchanged.
		return this.workflowAdministratorBusiness.findFlowSystem(flowSystem);
	}

	@Override
	public void transCreateBasicFlow(FlowVO flowVO) throws WorkflowException {
		// Goes to the flow business delegate rather than the general one, so it needs the flow
		// delegate setter to have run.
		this.workflowAdministratorFlowBusiness.createBasicFlow(flowVO);
	}

	@Override
	public void transCreateNotification(FlowVO flowVO) throws WorkflowException {
		// Also goes to the flow business delegate, with the same FlowVO type as
		// transCreateBasicFlow.
		this.workflowAdministratorFlowBusiness.createNotification(flowVO);
	}

	@Override
	public int transDeleteCatalogValueByIds(Long[] catalogValueIds) throws WorkflowException {
		// The array object itself is handed over, so any change the business makes to it is
		// visible to the caller. The int result is returned as given.
		return this.workflowAdministratorBusiness.deleteCatalogValueByIds(catalogValueIds);
	}

	@Override
	public Collection<UserDto> findUsersByUserCompleteName(String[] userCompleteNames) throws WorkflowException {
		// The String array is passed as the same object, and a null array reaches the business as
		// null.
		return this.workflowAdministratorBusiness.findUsersByUserCompleteName(userCompleteNames);
	}

	@Override
	public Collection<TransitionDTO> findTransitionsByFlowId(Long flowId) throws WorkflowException {
		// The result collection is returned without filtering or sorting.
		return this.workflowAdministratorBusiness.findTransitionsByFlowId(flowId);
	}

	@Override
	public void transCreateUpdateFlow(FlowDTO dto, Boolean isCrearVersion) throws WorkflowException {
		// Uses the flow business delegate. isCrearVersion is a boxed Boolean, so null reaches it
		// alongside true and false.
		this.workflowAdministratorFlowBusiness.createUpdateFlow(dto, isCrearVersion);
	}

	@Override
	public void transRegisterParticipantAbsent(Collection<RelatedParticipantFlowDTO> participantAbsences) throws WorkflowException {
		// The collection of absences is handed over as the same object, with no copying or
		// emptiness check.
		this.workflowAdministratorBusiness.registerParticipantAbsent(participantAbsences);
	}

	@Override
	public Collection<RelatedParticipantFlowDTO> findParticipantReplacementByParticipantId(Long participantCode, Timestamp startDate, Timestamp endDate, Long flowId) throws WorkflowException {
		// The two Timestamps are forwarded unchanged, and this layer never checks that startDate
		// precedes endDate.
		return this.workflowAdministratorBusiness.findParticipantReplacementByParticipantId(participantCode, startDate, endDate, flowId);
	}

	@Override
	public int transCreateUpdateDeleteActivitiesByFlow(Collection<ActivityDTO> createActivities, Collection<ActivityDTO> updateActivities, Collection<Long> deleteActivities, Integer company) throws WorkflowException {
		// Creates and updates are passed as DTOs, while deletes are passed as Long ids. The
		// company comes last here, and the int result is returned unchanged.
		return this.workflowAdministratorBusiness.createUpdateDeleteActivitiesByFlow(createActivities, updateActivities, deleteActivities, company);
	}

	@Override
	public int transCreateUpdateDeleteTransitionsByFlow(Collection<TransitionDTO> createTransitions, Collection<TransitionDTO> updateTransitions, Collection<Long> deleteTransitions, Integer company) throws WorkflowException {
		// Follows the same create, update and delete-by-id shape as the activity method above,
		// again with the company last.
		return this.workflowAdministratorBusiness.createUpdateDeleteTransitionsByFlow(createTransitions, updateTransitions, deleteTransitions, company);
	}

	@Override
	public <V extends SearchDTO> SearchResultDTO<V> findObjectsPaged(V searchDTO) throws WorkflowException {
		// V is inferred from the argument's static type, so the caller receives a SearchResultDTO
		// of that same type without a cast.
		return this.workflowAdministratorBusiness.findObjectsPaged(searchDTO);
	}

	@Override
	public void transCreateUpdateGroup(GroupDTO groupDTO, Boolean isCrearGrupo) throws WorkflowException {
		// isCrearGrupo is a boxed Boolean and is forwarded as is, null included.
		this.workflowAdministratorBusiness.createUpdateGroup(groupDTO, isCrearGrupo);
	}

	@Override
	public void transCreateUpdateDeleteParticipantGroups(Integer companyId, Collection<ParticipantGroupDTO> createParticipantGroups, Collection<ParticipantGroupDTO> updateParticipantGroups, Collection<Long> deleteParticipantGroups) throws WorkflowException {
		// Unlike the activity and transition variants, companyId comes first here. Argument
		// positions differ from one create, update and delete method to the next.
		this.workflowAdministratorBusiness.createUpdateDeleteParticipantGroups(companyId, createParticipantGroups, updateParticipantGroups, deleteParticipantGroups);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantIdAndUserNameByUserType(String userTypeId) throws WorkflowException {
		// userTypeId is a String key passed unchanged.
		return this.workflowAdministratorBusiness.findParticipantIdAndUserNameByUserType(userTypeId);
	}

	@Override
	public Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(Long groupId) throws WorkflowException {
		// This is the one-argument overload. The three-argument one further down also takes a
		// company and a status.
		return this.workflowAdministratorBusiness.findParticipantGroupByGroupId(groupId);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantSignatureByUserId(Collection<String> userIds) throws WorkflowException {
		// The same collection of user ids is passed on without a copy.
		return this.workflowAdministratorBusiness.findParticipantSignatureByUserId(userIds);
	}

	@Override
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeId(Integer companyId, Long catalogTypeId, Boolean onlyActive) throws WorkflowException {
		// onlyActive is a boxed Boolean, so null reaches the business alongside true and false.
		return this.workflowAdministratorBusiness.findCatalogsByCatalogTypeId(companyId, catalogTypeId, onlyActive);
	}

	@Override
	public void transCreateUpdateParameterWorkflowType(ParameterWorkflowTypeDTO parameterWorkflowTypeDTO, Boolean isNewType, String userName) throws WorkflowException {
		// isNewType is a boxed Boolean, and userName is forwarded after it in the same position.
		this.workflowAdministratorBusiness.createUpdateParameterWorkflowType(parameterWorkflowTypeDTO, isNewType, userName);
	}

	@Override
	public Collection<ParameterWorkflowValueDTO> findParameterValueByParameterTypeId(Integer companyId, Long parameterTypeId) throws WorkflowException {
		// Both arguments reach the business in the same order they are received here.
		return this.workflowAdministratorBusiness.findParameterValueByParameterTypeId(companyId, parameterTypeId);
	}

	@Override
	public void transCreateUpdateDeleteCatalogValues(Integer companyId, Collection<CatalogValueDTO> catalogValuesToCreate, Collection<CatalogValueDTO> catalogValuesToUpdate, Collection<Long> catalogValueIdsToDelete, String userName) throws WorkflowException {
		// The create and update collections hold DTOs, while the delete collection holds ids.
		// userName comes last, and the company comes first.
		this.workflowAdministratorBusiness.createUpdateDeleteCatalogValues(companyId, catalogValuesToCreate, catalogValuesToUpdate, catalogValueIdsToDelete, userName);
	}

	@Override
	public void transCreateUpdateDeleteParameterValues(Integer companyId, Collection<ParameterWorkflowValueDTO> parameterValuesToCreate, Collection<ParameterWorkflowValueDTO> parameterValuesToUpdate, Collection<Long> parameterValueIdsToDelete, String userName) throws WorkflowException {
		// Follows the same argument layout as transCreateUpdateDeleteCatalogValues, but applies to
		// parameter values.
		this.workflowAdministratorBusiness.createUpdateDeleteParameterValues(companyId, parameterValuesToCreate, parameterValuesToUpdate, parameterValueIdsToDelete, userName);
	}

	@Override
	public SearchResultDTO<ParameterWorkflowTypeDTO> findPaginatedParameterWorkflowTypes(ParameterWorkflowTypeDTO parameterWorkflowTypeDTO, Integer first, Integer maxResult, Long countResults, Order order, Map<String, String> filtersMap) throws WorkflowException {
		// Order is the Hibernate criterion type. first, maxResult and countResults are forwarded
		// with no bounds or null checks here.
		return this.workflowAdministratorBusiness.findPaginatedParameterWorkflowTypes(parameterWorkflowTypeDTO, first, maxResult, countResults, order, filtersMap);
	}

	@Override
	public void transCreateUpdateCatalogType(CatalogTypeDTO catalogTypeDTO, Boolean isNew, String user) throws WorkflowException {
		// isNew is a boxed Boolean, and user is forwarded as the last argument.
		this.workflowAdministratorBusiness.createUpdateCatalogType(catalogTypeDTO, isNew, user);
	}

	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchy(Integer companyId, Long participantId, String userId, Boolean onlyHierarchy, String status) throws WorkflowException {
		// This five-argument overload returns ParticipantHierarchyDTO values. onlyHierarchy may be
		// null because it is a boxed Boolean.
		return this.workflowAdministratorBusiness.findParticipantHierarchy(companyId, participantId, userId, onlyHierarchy, status);
	}

	@Override
	public void transCreateDataWorkflowParticipant(Integer companyId, String userId, Long participantId, ParticipantDTO participantDTO, UserFolderStructureCompanyDto structure, Collection<ParticipantGroupDTO> participantGroupsToCreate, Collection<ParticipantGroupDTO> participantGroupsToUpdate, Boolean onlyParentNull) throws WorkflowException {
		// This eight-argument overload takes DTOs and participant group collections instead of the
		// plain Strings of the other transCreateDataWorkflowParticipant.
		this.workflowAdministratorBusiness.createDataWorkflowParticipant(companyId, userId, participantId, participantDTO, structure, participantGroupsToCreate, participantGroupsToUpdate, onlyParentNull);
	}

	@Override
	public SearchResultDTO<ParticipantHierarchyDTO> findParticipantHierarchys(ParticipantHierarchyDTO participantHierarchyDTO, Integer first, Integer maxResult, Long countResults, Order order, Map<String, String> filters) throws WorkflowException {
		// Has the same parameter list as findPaginatedParticipantHierarchy but calls a different
		// business method, so the two are not interchangeable here.
		return this.workflowAdministratorBusiness.findParticipantHierarchys(participantHierarchyDTO, first, maxResult, countResults, order, filters);
	}

	@Override
	public Collection<ParticipantHierarchyLevelDTO> findParticipantsByHierarchy(Integer company, Long hierarchyId) throws WorkflowException {
		// The two arguments keep their order on both sides.
		return this.workflowAdministratorBusiness.findParticipantsByHierarchy(company, hierarchyId);
	}

	@Override
	public Collection<SwimLaneDTO> findAllSwimLane(Integer company, String status) throws WorkflowException {
		// status is a plain String, not an enum, and it passes through unchanged.
		return this.workflowAdministratorBusiness.findAllSwimLane(company, status);
	}

	@Override
	public Collection<RelationCodeDTO> findRelationCodeByStatus(String status) throws WorkflowException {
		// The status String is forwarded as given.
		return this.workflowAdministratorBusiness.findRelationCodeByStatus(status);
	}

	@Override
	public Collection<DetailRelationCodeDTO> findDetailRelationCodeByCab(Long cab, Integer company, String status) throws WorkflowException {
		// The three arguments reach the business in the same order they are received.
		return this.workflowAdministratorBusiness.findDetailRelationCodeByCab(cab, company, status);
	}

	@Override
	public Collection<ActivityDTO> findActivitiesWithFlows(Boolean addSwimlane, Integer companyId, String status, Long... flowTypes) throws WorkflowException {
		// flowTypes is varargs and reaches the business as an array. A call with no flow types
		// passes an empty array, while an explicit null passes null.
		return this.workflowAdministratorBusiness.findActivitiesWithFlows(addSwimlane, companyId, status, flowTypes);
	}

	@Override
	public Collection<GroupH.GroupDataAssignment> findGroupAndParticipantGroup(Integer companyId, String status) throws WorkflowException {
		// The result type is nested in the GroupH persistence class, so callers of this service
		// compile against that class.
		return this.workflowAdministratorBusiness.findGroupAndParticipantGroup(companyId, status);
	}

	@Override
	public Collection<SwimLaneDTO> findSwimLaneWithFlows(Boolean addSwimlane, Integer company, String status, Long... flowTypes) throws WorkflowException {
		// Handles varargs the same way as findActivitiesWithFlows: omitted flow types give an
		// empty array, and an explicit null gives null.
		return this.workflowAdministratorBusiness.findSwimLaneWithFlows(addSwimlane, company, status, flowTypes);
	}

	@Override
	public Collection<FlowDTO> findFlowsByFlowType(Integer companyId, Long flowTypeId, String status, Boolean onlyFlowParentIdNull) throws WorkflowException {
		// onlyFlowParentIdNull is a boxed Boolean forwarded as is.
		return this.workflowAdministratorBusiness.findFlowsByFlowType(companyId, flowTypeId, status, onlyFlowParentIdNull);
	}

	@Override
	public Collection<ActivityDTO> findActivitiesByHierarchys(Long fkParticipantHierarchy, Integer company, String status) throws WorkflowException {
		// fkParticipantHierarchy is the hierarchy id and comes before the company, unlike in the
		// level lookup below.
		return this.workflowAdministratorBusiness.findActivitiesByHierarchys(fkParticipantHierarchy, company, status);
	}

	@Override
	public Collection<ParticipantHierarchyLevelDTO> findLevelsByHierarchys(Long hierarchyId, Integer company, String status) throws WorkflowException {
		// The hierarchy id comes first, then the company, then the status.
		return this.workflowAdministratorBusiness.findLevelsByHierarchys(hierarchyId, company, status);
	}

	@Override
	public Collection<ParticipantGroupDTO> findParticipantsGroupByParticipantId(Integer company, Long partCode, String status) throws WorkflowException {
		// partCode is passed in the middle position, as the business expects.
		return this.workflowAdministratorBusiness.findParticipantsGroupByParticipantId(company, partCode, status);
	}

	@Override
	public Collection<GroupDTO> findGroups(Integer company, String status) throws WorkflowException {
		// This is the company and status overload of findGroups and takes no template object.
		return this.workflowAdministratorBusiness.findGroups(company, status);
	}

	@Override
	public SearchResultDTO<ParticipantDTO> findPaginatedParticipants(ParticipantDTO template, Integer firstRow, Integer maxRows, Long countResults, Order order, Map<String, String> filters) throws WorkflowException {
		// The paging values and filters are forwarded untouched, with the template first.
		return this.workflowAdministratorBusiness.findPaginatedParticipants(template, firstRow, maxRows, countResults, order, filters);
	}

	/**
	 * The business method is named createDataWorkHierarchy and takes the same nine arguments.
	 */
	@Override
	public void transCreateDataWorkflowHierarchy(Integer companyId, ParticipantHierarchyDTO hierarchy, String userId, RelationCodeDTO cablRelationCode, Collection<ActivityParticipantHierarchyDTO> activityHierarchyInsert, Collection<ParticipantHierarchyLevelDTO> participantHierarchyLevelInsert, Collection<ParticipantGroupDTO> participantGroupInsert, Collection<ReassignmentConfigurationDTO> reassignmentConfigurationToCreate, Boolean onlyReassignment) throws WorkflowException {
		this.workflowAdministratorBusiness.createDataWorkHierarchy(companyId, hierarchy, userId, cablRelationCode, activityHierarchyInsert, participantHierarchyLevelInsert, participantGroupInsert, reassignmentConfigurationToCreate, onlyReassignment);
	}

	@Override
	public Collection<TransitionDTO> findAllTransitionsByFlows(Integer company, Collection<Long> flowIds, Long flowType, String status) throws WorkflowException {
		// The flowIds collection is handed over as the same object, and flowType is a single Long.
		return this.workflowAdministratorBusiness.findAllTransitionsByFlows(company, flowIds, flowType, status);
	}

	@Override
	public Collection<EventListEventDTO> findAllEventsWithDetails(Integer company, String status) throws WorkflowException {
		return this.workflowAdministratorBusiness.findAllEventsWithDetails(company, status);
	}

	@Override
	public SearchResultDTO<ReassignmentConfigurationDTO> findPaginatedReassigmentByTemplate(ReassignmentConfigurationDTO configurationDTO, Integer first, Integer maxResult, Long countResults, Order order, Map<String, String> filters) throws WorkflowException {
		// Has the same argument layout as the other paginated searches: template, first, max,
		// count, order, filters.
		return this.workflowAdministratorBusiness.findPaginatedReassigmentByTemplate(configurationDTO, first, maxResult, countResults, order, filters);
	}

	@Override
	public SearchResultDTO<FlowInstanceDataDTO> findPaginatedCases(WorkListSearchTemplateDTO criteria, Map<String, String> additionalFilters, Order order) throws WorkflowException {
		// Paging data travels inside the criteria object. Only the extra filters and the order are
		// separate arguments.
		return this.workflowAdministratorBusiness.findPaginatedCases(criteria, additionalFilters, order);
	}

	@Override
	public Collection<ReassignmentConfigurationDTO> findReassigmentByTemplate(ReassignmentConfigurationDTO template) throws WorkflowException {
		// This is the non-paged counterpart of findPaginatedReassigmentByTemplate and takes only
		// the template.
		return this.workflowAdministratorBusiness.findReassigmentByTemplate(template);
	}

	@Override
	public FlowDTO findFlowById(Integer company, Long flowId) throws WorkflowException {
		// Looks up by numeric id with the company first, unlike findFlowByCode, which also takes a
		// status.
		return this.workflowAdministratorBusiness.findFlowById(company, flowId);
	}

	@Override
	public SearchResultDTO<WorkItemDataDTO> findPaginatedWorkItemsByProcessCode(WorkListSearchTemplateDTO criteria, Map<String, String> additionalFilters, Order order) throws WorkflowException {
		// Takes the same criteria, filters and order layout as findPaginatedCases.
		return this.workflowAdministratorBusiness.findPaginatedWorkItemsByProcessCode(criteria, additionalFilters, order);
	}

	@Override
	public SearchResultDTO<SubjectDTO> findPaginatedSubjects(SubjectDTO subjectDTO, Map<String, String> subjectFilters, Order order, Integer first, Integer maxResult, Long countResults) throws WorkflowException {
		// The argument order here is filters, order, first, max, count. This differs from
		// findPaginatedFlow, so the two cannot share a call pattern.
		return this.workflowAdministratorBusiness.findPaginatedSubjects(subjectDTO, subjectFilters, order, first, maxResult, countResults);
	}

	@Override
	public SearchResultDTO<FlowDTO> findPaginatedFlow(FlowDTO flowDTO, Integer first, Integer maxResult, Long countResults, Order order, Map<String, String> flowFilters) throws WorkflowException {
		// Here the paging values precede order and filters, and they are forwarded without checks.
		return this.workflowAdministratorBusiness.findPaginatedFlow(flowDTO, first, maxResult, countResults, order, flowFilters);
	}

	@Override
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetails(Integer companyId, Collection<Long> subjectConfigurationIds, SubjectConfigurationDetailDTO subjectConfigurationDetail) throws WorkflowException {
		// The id collection and the detail template are both passed as the same objects.
		return this.workflowAdministratorBusiness.findSubjectConfigurationDetails(companyId, subjectConfigurationIds, subjectConfigurationDetail);
	}

	@Override
	public Collection<SubjectConfigurationDTO> findParentSubjectConfiguration(Integer companyId, SubjectConfigurationDTO subjectConfigurationDTO, Collection<Long> subjectConfigurationIds, Boolean onlyParentNull) throws WorkflowException {
		// onlyParentNull is a boxed Boolean forwarded unchanged.
		return this.workflowAdministratorBusiness.findParentSubjectConfiguration(companyId, subjectConfigurationDTO, subjectConfigurationIds, onlyParentNull);
	}

	@Override
	public void transUpdateStatusGroups(Integer companyId, Collection<Long> groupIds, String status, String userId) throws WorkflowException {
		// The group id collection is handed over without a copy, and the status and userId Strings
		// follow it.
		this.workflowAdministratorBusiness.updateStatusGroups(companyId, groupIds, status, userId);
	}

	@Override
	public Collection<SubjectDTO> findSubjectsByStatus(Integer companyId, String statusActive, Collection<Long> subjectsIds, Boolean includeBlogs) throws WorkflowException {
		// includeBlogs is a boxed Boolean, and subjectsIds is passed as the same collection
		// object.
		return this.workflowAdministratorBusiness.findSubjectsByStatus(companyId, statusActive, subjectsIds, includeBlogs);
	}

	@Override
	public Collection<ParticipantHierarchyDTO> findHierarchysByStatus(String hierarchyStatusActive) throws WorkflowException {
		// Takes only a status String, with no company argument.
		return this.workflowAdministratorBusiness.findHierarchysByStatus(hierarchyStatusActive);
	}

	@Override
	public SearchResultDTO<ParticipantHierarchyDTO> findPaginatedParticipantHierarchy(ParticipantHierarchyDTO participantHierarchyDTO, Integer first, Integer maxResult, Long countResults, Order order, Map<String, String> filters) throws WorkflowException {
		// Calls a different business method than findParticipantHierarchys even though both take
		// the same arguments.
		return this.workflowAdministratorBusiness.findPaginatedParticipantHierarchy(participantHierarchyDTO, first, maxResult, countResults, order, filters);
	}

	@Override
	public void transCreateSubjectConfigurationDetail(Integer companyId, String userName, Collection<SubjectConfigurationDetailDTO> detailsToCreate, SubjectConfigurationDTO configurationDTO, Collection<SubjectConfigurationDetailDTO> detailsToUpdate, Collection<SubjectDTO> existentSubjectRecords) throws WorkflowException {
		// userName comes second, ahead of the collections, and configurationDTO sits between the
		// create and update collections.
		this.workflowAdministratorBusiness.createSubjectConfigurationDetail(companyId, userName, detailsToCreate, configurationDTO, detailsToUpdate, existentSubjectRecords);
	}

	@Override
	public SearchResultDTO<CatalogTypeDTO> findPaginatedCatalogType(CatalogTypeDTO catTyDTO, Integer firstResult, Integer maxResult, Long countResults, Order order) throws WorkflowException {
		// Unlike most paginated searches here, this one takes no filters map.
		return this.workflowAdministratorBusiness.findPaginatedCatalogType(catTyDTO, firstResult, maxResult, countResults, order);
	}

	@Override
	public SearchResultDTO<GroupDTO> findPaginatedGroup(GroupDTO template, Integer firstResult, Integer maxResult, Long countResults, Order order) throws WorkflowException {
		// Also takes no filters map; the template, range and order are forwarded unchanged.
		return this.workflowAdministratorBusiness.findPaginatedGroup(template, firstResult, maxResult, countResults, order);
	}

	@Override
	public SubjectConfigurationDetailDTO findLastOrder() throws WorkflowException {
		// Takes no arguments, so no company or status narrows the lookup in this layer.
		return this.workflowAdministratorBusiness.findLastOrder();
	}

	@Override
	public Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(Integer companyId, Long groupId, String status) throws WorkflowException {
		// This three-argument overload adds a company and a status to the group id.
		return this.workflowAdministratorBusiness.findParticipantGroupByGroupId(companyId, groupId, status);
	}

	@Override
	public Collection<ActivityDTO> findActivitiesByFlowId(Long flowId, Integer companyId, String status) throws WorkflowException {
		// flowId comes before companyId here, the reverse of most company-scoped lookups.
		return this.workflowAdministratorBusiness.findActivitiesByFlowId(flowId, companyId, status);
	}

	@Override
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeIdAndStatus(Integer companyId, Long catalogTypeId, String status) throws WorkflowException {
		// Takes a status String where findCatalogsByCatalogTypeId takes an onlyActive Boolean.
		return this.workflowAdministratorBusiness.findCatalogsByCatalogTypeIdAndStatus(companyId, catalogTypeId, status);
	}

	@Override
	public SubjectDTO transCreateUpdateSubject(SubjectDTO subjectDTO, Integer companyId, String userId, Collection<BlogSubjectFileInformationDTO> filesToInsert, Collection<BlogSubjectFileInformationDTO> filesToDelete) throws WorkflowException {
		// The SubjectDTO that createUpdateSubject returns is passed back to the caller as given.
		return this.workflowAdministratorBusiness.createUpdateSubject(subjectDTO, companyId, userId, filesToInsert, filesToDelete);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByCriterion(Criterion filter) throws WorkflowException {
		// The caller builds the Hibernate Criterion, and it reaches the business unmodified.
		return this.workflowAdministratorBusiness.findParticipantsByCriterion(filter);
	}

	@Override
	public void transFinalizeFlowInstanceAndWorkItems(Integer companyId, WorkListSearchTemplateDTO criteria, String userId) throws WorkflowException {
		// The search criteria object is forwarded as is, with the company first and the user last.
		this.workflowAdministratorBusiness.finalizeFlowInstanceAndWorkItems(companyId, criteria, userId);
	}

	@Override
	public void transRemoveRelatedFlowInstance(Integer company, String userId, FlowInstanceDataDTO dto, RelatedFlowInstanceDTO relatedFlowInstanceDTO) throws WorkflowException {
		// Both DTOs are handed over as the same instances the caller supplied.
		this.workflowAdministratorBusiness.removeRelatedFlowInstance(company, userId, dto, relatedFlowInstanceDTO);
	}

	@Override
	public Collection<ParticipantHierarchyDTO> findHierarchysByGroup(Long groupId, Integer companyId, String status) throws WorkflowException {
		// The group id comes first, then the company and status.
		return this.workflowAdministratorBusiness.findHierarchysByGroup(groupId, companyId, status);
	}

	@Override
	public ParameterWorkflowValueDTO findParameterValueByName(Integer companyId, String parameterName) throws WorkflowException {
		// The parameter name String is forwarded unchanged, and the single value DTO is returned
		// as given.
		return this.workflowAdministratorBusiness.findParameterValueByName(companyId, parameterName);
	}
}
