/*
 * Declares the worklist queries and actions behind version 2 of the work list. It covers searches
 * over flow instances by WorkListSearchTemplateDTO, per-flow and per-user counts, user flow
 * information, attachments, folders and related flow instances. Most searches take the same
 * template DTO, so one filter object serves the plain, paged, historic, folder and advanced
 * searches. Every method declares WorkflowException except registerErrorMessage. Unlike
 * IWorkItemBusiness, this interface does not extend Serializable.
 */
package ec.com.kruger.workflow.business.worklistv2;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.ErrorLogDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceFolderDTO;
import ec.com.kruger.workflow.dto.RelatedFlowInstanceDTO;
import ec.com.kruger.workflow.dto.UserFlowInformationDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.util.dto.FolderDto;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

public interface IWorklistV2Business {

	/**
	 * Unpaged search; findPaginatedWorklistV2 takes the same template type but wraps its rows in a
	 * SearchResultDTO.
	 */
	Collection<FlowInstanceDataDTO> findWorklistV2(WorkListSearchTemplateDTO flowInstanceFilter)
	throws WorkflowException;

	/**
	 * Two overloads build user flow information; this one takes status, template, flow types,
	 * access type and participant.
	 */
	UserFlowInformationDTO findUserFlowInformationV2(Integer companyId, String userId, String userRoleTypeId,
			FlowStatus flowStatus, WorkListSearchTemplateDTO templateDTO, Collection<Long> flowTypeValueIds, Long accessTypeValueId,
			Long participantId) throws WorkflowException;

	/**
	 * Counts unread items for a user inside the given timestamp range.
	 */
	Integer countUnreadWorkItemsByUser(String userId, Integer companyId, RangeValue<Timestamp> timeRangeValue)
	throws WorkflowException;

	/**
	 * Flow ids arrive as an array, and counts come back in a map keyed by Long; the two methods
	 * below use the same shape for marked and unread items.
	 */
	Map<Long, Integer> countWorkItemsByFlow(String userId, Integer companyId, Long[] flowIds) throws WorkflowException;

	Map<Long, Integer> countMarkedWorkItemsByFlow(String userId, Integer companyId, Long[] flowIds)
	throws WorkflowException;

	Map<Long, Integer> countNotReadWorkItemsByFlow(String userId, Integer companyId, Long[] flowIds)
	throws WorkflowException;

	/**
	 * searchPublic is a Boolean object, so callers can pass null as well as true or false.
	 */
	Collection<ActivityDTO> findActivityByProcessCode(String processCode, Boolean searchPublic)
	throws WorkflowException;

	/**
	 * Find daily works
	 *
	 * @param userCode
	 * @return
	 * @throws WorkflowException
	 */
	int findCountDailyTracingsForUser(String userCode) throws WorkflowException;

	/**
	 * Paged form of findWorklistV2; the paging data travels inside the template and the result.
	 */
	SearchResultDTO<FlowInstanceDataDTO> findPaginatedWorklistV2(WorkListSearchTemplateDTO wsTemplate)
	throws WorkflowException ;

	/**
	 * Stores a link between flow instances; findRelFlowInsByID reads such links back by company,
	 * process code and flow id.
	 */
	void registerRelFlowInstance(RelatedFlowInstanceDTO relFlowInstanceDTO) throws WorkflowException;

	Collection<RelatedFlowInstanceDTO> findRelFlowInsByID(Integer companyId, String processCode,
			Long flowId)throws WorkflowException;

	/**
	 * One of two historic searches; findHistoricWorklist, below, has the same signature but a
	 * different name.
	 */
	Collection<FlowInstanceDataDTO> findHistoricWorklistV2(WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;


	/**
	 * Returns generic maps with Object keys and values, so callers must know which keys the
	 * implementation puts in each row.
	 */
	Collection<Map<Object, Object>> findFlowsAccesByParticipantUserId(String participantUserId,
			Integer companyId) throws WorkflowException;

	Collection<FlowInstanceDataDTO> findFlowInstanceWorkListV2(WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;

	/**
	 * Same template parameter as the other searches, with the same result type as findWorklistV2.
	 */
	Collection<FlowInstanceDataDTO> findSendFlowInstance(WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;

	Collection<FlowInstanceDataDTO> findHistoricWorklist(WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;

	/**
	 * Find daily works
	 *
	 * @param userCode
	 * @return
	 * @throws WorkflowException
	 */
	Collection<String> findDailyTracingsForUser(String userCode) throws WorkflowException;

	/**
	 * Looks up flows by a parent flow id and returns FlowDTO rows rather than flow instances.
	 */
	Collection<FlowDTO> findChildFlowsById(Long flowId) throws WorkflowException;

	/**
	 * Three attachment lookups exist: one by a single data key and item, one by collections of
	 * both, and one that also takes the historic flag and the data key type.
	 */
	Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItem(Integer companyId,
			Integer dataKeyValueId, Long workItemId) throws WorkflowException;

	/**
	 * Same parameters as findWorkItemByWorkItemId in IWorkItemBusiness, under a name with
	 * different capitalization.
	 */
	WorkItemDTO findWorkItemByWorkitemId(Integer companyId, Long workItemId) throws WorkflowException;

	/**
	 * Returns the count as a Long, unlike the Integer counts above.
	 */
	Long countFlowInstancesByFlowIdAndInitiatorParticipantId(Long initiatorParticipantId, Long flowId)
	throws WorkflowException;

	/**
	 * Both this lookup and findFlowInstanceDTO take a DTO of the same type they return, used as
	 * the search template.
	 */
	FlowInstanceDataDTO findFlowInstanceDataDTO(FlowInstanceDataDTO flowInstanceDataDTO)
	throws WorkflowException;

	/**
	 * Busca un FlowInstanceDTO basado en el criterio de busqueda.
	 * @param templateFlowInstanceDTO
	 * @return
	 * @throws WorkflowException
	 */
	FlowInstanceDTO findFlowInstanceDTO(FlowInstanceDTO templateFlowInstanceDTO)
	throws WorkflowException;

	/**
	 * Buscar los flujos que pueda ver cualquier usuario
	 *
	 * @param isActive
	 * @param flujoIdCol
	 * @return Collection FlowDTO
	 */
	public Collection<FlowDTO> findFlowByActiveSearchFilter(Boolean isActive, Collection<Long> flujoIdCol)
	throws WorkflowException;

	Collection<FlowInstanceDataDTO> findFlowInstanceBySearchTemplate(WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;

	/**
	 * Three folder queries share the template: instances in folders, the process codes found in a
	 * folder, and the cases in a folder.
	 */
	Collection<FlowInstanceDataDTO> findFlowInstancesInFolders(WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;

	Collection<String> findProcessCodesInFolder(WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;

	Collection<FlowInstanceDataDTO> findCasesInFolder(WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;

	/**
	 * Bulk form of assignCaseToFolder; both take folder ids and the current user id and return
	 * FolderDto results.
	 */
	Collection<FolderDto> assignCasesToFolders(Collection<WorkItemDTO> workItHisDTOCol,
			Collection<Long> foldersIds, String currentUserId) throws WorkflowException;

	Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItem(Integer companyId,
			Collection<Integer> dataKeyValueIds, Collection<Long> workHisIds) throws WorkflowException;

	Collection<FolderDto> assignCaseToFolder(WorkItemDTO workitem,
			Collection<Long> foldersIds, String currentUserId) throws WorkflowException;

	/**
	 * The only method here without a throws clause, so implementations cannot report a failure to
	 * store the log through WorkflowException.
	 */
	void registerErrorMessage(ErrorLogDTO errorLog);

	Collection<FlowInstanceDataDTO> findInitialFluxWorklistV2(
			WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;

	/**
	 * Second user flow information overload: it starts from an existing UserFlowInformationDTO and
	 * a flowData flag instead of status, template and flow types.
	 */
	UserFlowInformationDTO findUserFlowInformationV2(Integer companyId, UserFlowInformationDTO userFlowInformationDTO,
			Boolean flowData, String userId, Long participantId)
	throws WorkflowException;

	/**
	 * Takes the same company, user, access type and participant arguments as the first
	 * findUserFlowInformationV2 overload, without status and template.
	 */
	Collection<ActivityFlowDataDTO> findAccessFlowsByUser(Integer companyId, String userId,
			Long accessTypeValueId, Long participantId) throws WorkflowException;

	Collection<FlowInstanceDataDTO> findFluxAdvancedSearchWorklistV2(WorkListSearchTemplateDTO templateWSDTO)
	throws WorkflowException;

	/**
	 * The paged historic search also takes a historic-tables flag and the work item ids to leave out.
	 */
	SearchResultDTO<WorkItemDataDTO> findPaginatedHistoricWorkItems(WorkListSearchTemplateDTO workListSearchTemplateDTO,
			Boolean inHistoricTables, Collection<Long> notInWorkItemIds) throws WorkflowException;

	Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItemIds(Collection<Integer> dataKeyIds,
			Collection<Long> workItemIds, Boolean isHistoric, Integer companyId, Long dataKeyType)
	throws WorkflowException;

	/**
	 * includeAdvanceFlows is a Boolean object, so null is a possible third value.
	 */
	Collection<FlowDTO> findFlowByParticipantUserId(Integer companyId, String participantId, Boolean includeAdvanceFlows)
	throws WorkflowException;

	/**
	 * Returns FlowInstanceFolderDTO rows, pairing instances with folders, unlike
	 * findFlowInstancesInFolders, which returns FlowInstanceDataDTO.
	 */
	Collection<FlowInstanceFolderDTO> findFlowInstancesByFolders(
			WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException;

}
