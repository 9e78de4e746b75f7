/*
 * Declares the contract for the worklist queries and their few writes. It covers template-driven
 * searches of flow instances, flux data, folders and historic items; per-user and per-flow work
 * item counts; and lookups of activities, transitions, flows and data keys. It also stores related
 * flow instances, their status and error logs. Many searches take a WorkListSearchTemplateDTO as
 * their single filter object. Unlike IWorkItemPersistence, it does not extend Serializable.
 */
package ec.com.kruger.workflow.persistence.worklistv2;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.ErrorLogDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.FlowInstanceFolderDTO;
import ec.com.kruger.workflow.dto.FluxDataDTO;
import ec.com.kruger.workflow.dto.RelatedFlowInstanceDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.TransitionFileInformationDTO;
import ec.com.kruger.workflow.dto.TransitionParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDataDTO;
import ec.com.smx.framework.common.util.dto.RangeValue;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

public interface IWorklistV2Persistence {

	/**
	 * Returns a plain collection, while findPaginatedWorklistV2 takes the same template type and
	 * returns a SearchResultDTO page.
	 */
	public Collection<FlowInstanceDataDTO> findWorklistV2(WorkListSearchTemplateDTO workListSearchTemplate) throws WorkflowException;

	public Collection<ActivityFlowDataDTO> findFlowsByUser(Integer companyId, String participantUserId, Long participantId, Long accessTypeValueId) throws WorkflowException;

	public Collection<FlowDataDTO> findFlowsData(FlowDataDTO flowDataFilter, Long participantFK, String alias) throws WorkflowException;

	/**
	 * Single total for the user in flow flowId (all flows if null); timeInterval bounds the creation
	 * time and isPending selects pending items.
	 */
	public Integer countWorkItemsByUserAndFlow(String participantUserId, Integer companyId, Long flowId, Boolean isPending, RangeValue<Timestamp> timeInterval) throws WorkflowException;

	/**
	 * Accepts several flow ids at once and returns rows as untyped Object arrays, so callers must
	 * read columns by position and cast them. countWorkItemsByUserAndFlow, by contrast, returns a
	 * single Integer.
	 */
	public Collection<Object[]> countWorkItemsByFlow(String participantUserId, Integer companyId, Long[] flowId) throws WorkflowException;

	/**
	 * Same argument and result shape as countWorkItemsByFlow, so the same positional reading of
	 * each Object array applies.
	 */
	public Collection<Object[]> countMarkedWorkItemsByFlow(String participantUserId, Integer companyId, Long[] flowId) throws WorkflowException;

	/**
	 * Again shares the Object array row shape of countWorkItemsByFlow.
	 */
	public Collection<Object[]> countNotReadWorkItemsByFlow(String participantUserId, Integer companyId, Long[] flowId) throws WorkflowException;

	public Collection<ActivityDTO> findActivityByProcessCode(String processCode, Boolean searchPublic) throws WorkflowException;

	/**
	 * Returns a primitive int, so an implementation cannot signal an absent count with null.
	 */
	public int findCountDailyTracingsForUser(String userId) throws WorkflowException;

	public SearchResultDTO<FlowInstanceDataDTO> findPaginatedWorklistV2(WorkListSearchTemplateDTO workListSearchTemplate) throws WorkflowException;

	public void createRelFlowInstance(RelatedFlowInstanceDTO relatedFlowInstance) throws WorkflowException;

	public Collection<RelatedFlowInstanceDTO> findRelFlowInsByID(Integer companyId, String processCode, Long flowId) throws WorkflowException;

	public Collection<HistoricFlowInstanceDataDTO> findHistoricWorklistV2(WorkListSearchTemplateDTO workListSearchTemplate) throws WorkflowException;

	/**
	 * Each result is a Map with Object keys and values, so the signature fixes neither key names
	 * nor value types, and callers must cast.
	 */
	public Collection<Map<Object, Object>> findFlowsAccesByParticipantUserId(String userId, Integer companyId) throws WorkflowException;

	public Collection<FlowInstanceDataDTO> findFlowInstanceWorkListV2(WorkListSearchTemplateDTO workListSearchTemplate) throws WorkflowException;

	/**
	 * Reads current data keys; findDataKeysHistoricByWorkItemIds takes the same id collection for
	 * the historic counterpart.
	 */
	public Collection<DataKeyValueDTO> findDataKeysByWorkItemIds(Collection<Long> workItemIds) throws WorkflowException;

	public Collection<FlowInstanceDataDTO> findSendFlowInstance(WorkListSearchTemplateDTO workListSearchTemplate) throws WorkflowException;

	/**
	 * Takes work item ids, unlike findCountDailyTracingsForUser, which takes a user id, and
	 * returns Strings rather than a count.
	 */
	public Collection<String> findDailyTracingsForUser(Collection<Long> workitemIds) throws WorkflowException;

	/**
	 * Takes the user id; the tracked work item ids come back as Strings.
	 */
	public Collection<String> findTracingWorkItemId(String userId) throws WorkflowException;

	/**
	 * Returns a boxed Long, so a caller that unboxes it directly fails with a NullPointerException
	 * if the implementation returns null.
	 */
	public Long countFlowInstancesByFlowIdAndInitiatorParticipantId(Long initiatorParticipantId, Long flowId) throws WorkflowException;

	public Collection<DataKeyValueDTO> findDataKeyByLabelAndValue(String key, String value) throws WorkflowException;

	public Collection<FlowDTO> findFlowByActiveSearchFilter(Boolean activeSearcFilter, Collection<Long> flowIds) throws WorkflowException;

	public Collection<FlowInstanceDataDTO> findFlowInstanceBySearchTemplate(WorkListSearchTemplateDTO workListSearchTemplate) throws WorkflowException;

	public Collection<FlowInstanceDataDTO> findFlowInstancesInFolders(WorkListSearchTemplateDTO workListSearchTemplate) throws WorkflowException;

	public Collection<String> findProcessCodesInFolder(WorkListSearchTemplateDTO workListSearchTemplate) throws WorkflowException;
	
	public Collection<FlowInstanceDataDTO> findCasesInFolder(WorkListSearchTemplateDTO workListSearchTemplate) throws WorkflowException;
	
	/**
	 * The only method here without a throws clause, so an implementation can report failures only
	 * through unchecked exceptions.
	 */
	public void createErrorMessage(ErrorLogDTO errorLog);

	public Collection<FluxDataDTO> findInitialFluxWorklistV2(WorkListSearchTemplateDTO workListSearchTemplate) throws WorkflowException;
	
	public Collection<FlowInstanceEntityDTO> findEntitiesByProcessCodes(Collection<String> procesCodes) throws WorkflowException;

	public Collection<FlowDTO> findFlowByParticipantId(Integer companyId, Long participantId) throws WorkflowException;

	public Collection<FluxDataDTO> findFluxSimpleSearchWorklistV2(WorkListSearchTemplateDTO workListSearchTemplate) throws WorkflowException;

	public Collection<DataKeyValueDTO> findDataKeysHistoricByWorkItemIds(Collection<Long> workItemIds) throws WorkflowException;

	public Collection<FlowDTO> findFlowByParticipantUserId(Integer companyId, String userId, Boolean includeAdvanceFlows) throws WorkflowException;
	
	public Collection<FlowInstanceFolderDTO> findFlowInstancesByFolders(WorkListSearchTemplateDTO workListSearchTemplate) throws WorkflowException;

	public Collection<FlowInstanceDTO> findFlowInstancesOpenByProcesscode(Collection<String> listProcessCode) throws WorkflowException;

	/**
	 * This method and the two below share one shape: a company id plus a collection of ids.
	 */
	public Collection<TransitionParticipantHierarchyLevelDTO> findTransitionParticipantHierarchyLevel(Integer companyId, Collection<Long> transitionIds) throws WorkflowException;

	public Collection<TransitionFileInformationDTO> findTransitionFileInformation(Integer companyId, Collection<Long> transitionIds) throws WorkflowException;

	public Collection<TransitionDTO> findTransitionsByActivity(Integer companyId, Collection<Long> activityIds) throws WorkflowException;

	/**
	 * Sets newStatus on the related flow instances with a process code in processCode or, when that
	 * is empty, a work item id in workItemIds.
	 */
	public void updateRelFloInsStatus(Integer companyId, String userId, Collection<Long> workItemIds, Collection<String> processCode, String newStatus) throws WorkflowException;
}
