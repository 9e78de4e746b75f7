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
	 * Worklist queries for the second version of the inbox.
	 */
	Collection<FlowInstanceDataDTO> findWorklistV2(WorkListSearchTemplateDTO flowInstanceFilter)
	throws WorkflowException;

	/**
	 * Two overloads build user flow information; this one filters by status, template, flows,
	 * department and functionary.
	 */
	UserFlowInformationDTO findUserFlowInformationV2(Integer companyId, String userId, String participantId,
			FlowStatus flowStatus, WorkListSearchTemplateDTO templateDTO, Collection<Long> listFlowId, Long departmentId,
			Long functionaryId) throws WorkflowException;

	/**
	 * Counts unread items for a participant inside the given timestamp range.
	 */
	Integer countUnreadWorkItemsByUser(String participantId, Integer companyId, RangeValue<Timestamp> timeRangeValue)
	throws WorkflowException;

	/**
	 * The three counters below return a map keyed by flow id for the flow ids passed in.
	 */
	Map<Long, Integer> countWorkItemsByFlow(String userId, Integer companyId, Long[] flowIds) throws WorkflowException;

	Map<Long, Integer> countMarkedWorkItemsByFlow(String userId, Integer companyId, Long[] flowIds)
	throws WorkflowException;

	Map<Long, Integer> countNotReadWorkItemsByFlow(String userId, Integer companyId, Long[] flowIds)
	throws WorkflowException;

	Collection<ActivityDTO> findActivityByProcessCode(String processCode, Boolean isOrSplitEvent)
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
	 * Paged variant of the worklist search, wrapped in a SearchResultDTO.
	 */
	SearchResultDTO<FlowInstanceDataDTO> findPaginatedWorklistV2(WorkListSearchTemplateDTO wsTemplate)
	throws WorkflowException ;

	void registerRelFlowInstance(RelatedFlowInstanceDTO relFlowInstanceDTO) throws WorkflowException;

	Collection<RelatedFlowInstanceDTO> findRelFlowInsByID(Integer companyId, String processCode,
			Long agentMessageId)throws WorkflowException;

	Collection<FlowInstanceDataDTO> findHistoricWorklistV2(WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;


	Collection<Map<Object, Object>> findFlowsAccesByParticipantUserId(String participantUserId,
			Integer companyId) throws WorkflowException;

	Collection<FlowInstanceDataDTO> findFlowInstanceWorkListV2(WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;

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

	Collection<FlowDTO> findChildFlowsById(Long flowId) throws WorkflowException;

	/**
	 * Three attachment lookups exist: one by a single data key and item, one by collections of
	 * both, and one that also takes the open flag and the flow.
	 */
	Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItem(Integer companyId,
			Integer dataKeyId, Long workItemId) throws WorkflowException;

	WorkItemDTO findWorkItemByWorkitemId(Integer companyId, Long workItemId) throws WorkflowException;

	Long countFlowInstancesByFlowIdAndInitiatorParticipantId(Long flowId, Long participantId)
	throws WorkflowException;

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

	Collection<FlowInstanceDataDTO> findFlowInstancesInFolders(WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;

	Collection<String> findProcessCodesInFolder(WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;

	Collection<FlowInstanceDataDTO> findCasesInFolder(WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;

	/**
	 * Assigns many cases to folders; the single-case form follows further down.
	 */
	Collection<FolderDto> assignCasesToFolders(Collection<WorkItemDTO> workItHisDTOCol,
			Collection<Long> folders2AssignDataKeyCol, String creatorUserId) throws WorkflowException;

	Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItem(Integer companyId,
			Collection<Integer> dataKeyIds, Collection<Long> workHisIds) throws WorkflowException;

	Collection<FolderDto> assignCaseToFolder(WorkItemDTO workItHisDTOCol,
			Collection<Long> folders2AssignDataKeyCol, String modifiedUser) throws WorkflowException;

	/**
	 * The only method here that declares no WorkflowException.
	 */
	void registerErrorMessage(ErrorLogDTO errorLog);

	Collection<FlowInstanceDataDTO> findInitialFluxWorklistV2(
			WorkListSearchTemplateDTO workListSearchTemplateDTO)
	throws WorkflowException;

	UserFlowInformationDTO findUserFlowInformationV2(Integer companyId, UserFlowInformationDTO userFlowInformationDTO,
			Boolean findDeptAccess, String participantId, Long activityId)
	throws WorkflowException;

	Collection<ActivityFlowDataDTO> findAccessFlowsByUser(Integer companyId, String userId,
			Long participantId, Long rolId) throws WorkflowException;

	Collection<FlowInstanceDataDTO> findFluxAdvancedSearchWorklistV2(WorkListSearchTemplateDTO templateWSDTO)
	throws WorkflowException;

	/**
	 * The paged historic search also takes an open flag and the flow ids the user may access.
	 */
	SearchResultDTO<WorkItemDataDTO> findPaginatedHistoricWorkItems(WorkListSearchTemplateDTO workListSearchTemplateDTO,
			Boolean itsOpen, Collection<Long> accessFlowIds) throws WorkflowException;

	Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItemIds(Collection<Integer> dataKeyIds,
			Collection<Long> workItemIds, Boolean itsOpen, Integer companyId, Long flowId)
	throws WorkflowException;

	Collection<FlowDTO> findFlowByParticipantUserId(Integer companyId, String participantId, Boolean active)
	throws WorkflowException;

	Collection<FlowInstanceFolderDTO> findFlowInstancesByFolders(
			WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException;

}
