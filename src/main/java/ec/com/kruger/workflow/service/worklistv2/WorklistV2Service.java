package ec.com.kruger.workflow.service.worklistv2;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.workflow.business.worklistv2.IWorklistV2Business;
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

/**
 * Contiene la implementación de los servicios que ofrecerá el motor
 * para la worklist.
 * 
 */

public class WorklistV2Service implements IWorklistV2Service {

	/**
	 * Injected through the setter. Every method reads this field directly, so until it is set each
	 * call throws NullPointerException rather than WorkflowException.
	 */
	private IWorklistV2Business worklistV2Business;

	public IWorklistV2Business getWorklistV2Business() {
		return worklistV2Business;
	}

	public void setWorklistV2Business(IWorklistV2Business worklistV2Business) {
		this.worklistV2Business = worklistV2Business;
	}

	/**
	 * Encargado de obtener una lista de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * 
	 * @param workListSearhTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 */
	public Collection<FlowInstanceDataDTO> findWorklistV2(WorkListSearchTemplateDTO workListSearhTemplateDTO)
	throws WorkflowException{

		// All methods in this class are one-line delegations with no validation, so null filters
		// or ids reach the business layer unchanged.
		return worklistV2Business.findWorklistV2(workListSearhTemplateDTO);
	}

	/**
	 * findUserFlowInformationV2.
	 *
	 * @param pCompanyId the p company id
	 * @param pUserId the p user id
	 * @param pUserRoleTypeId the p user role type id
	 * @param pFlowStatus the p flow status
	 * @param pWorkListSearchTemplateDTO the p work list search template dto
	 * @param pFlowTypeValueIds the p flow type value ids
	 * @param pAccessType the p access type
	 * @param participantid the participantid
	 * @return UserFlowInformationDTO
	 * @throws WorkflowException the workflow exception
	 */
	public UserFlowInformationDTO findUserFlowInformationV2(Integer pCompanyId, String pUserId, String pUserRoleTypeId, FlowStatus pFlowStatus, WorkListSearchTemplateDTO pWorkListSearchTemplateDTO, Collection<Long> pFlowTypeValueIds, Long pAccessType, Long participantid)
			throws WorkflowException {
		// All eight arguments go through in the same order. Keep this order in sync with the
		// business signature, because several parameters share the type Long.
		return worklistV2Business.findUserFlowInformationV2(pCompanyId, pUserId, pUserRoleTypeId, pFlowStatus, pWorkListSearchTemplateDTO, pFlowTypeValueIds, pAccessType, participantid);
	}
	
	/**
	 * Encargado de obtener los workitems no leídos y marcados por usuario
	 * 
	 * @param userId, companyId, startDate
	 * @return 
	 */
	public Integer findCountUnreadWorkItemsByUser(String userId, Integer companyId, RangeValue<Timestamp> startDate) throws WorkflowException{
		
		// The service name says find, but it maps to countUnreadWorkItemsByUser; the result is an
		// Integer count, not a list.
		return worklistV2Business.countUnreadWorkItemsByUser(userId, companyId, startDate); 

	}

	/**
	 * Encargado de obtener el número de workitems por flujo
	 * 
	 * @param userId, companyId, flowId
	 * @return 
	 */
	public Map<Long, Integer> findCountWorkItemsByFlow(String userId, Integer companyId, Long [] flowId) throws WorkflowException {

		// The result is a map keyed by flow id. The array is passed as given, so an empty or null
		// array is handled by the business layer.
		return worklistV2Business.countWorkItemsByFlow(userId, companyId, flowId);
	}
	
	/**
	 * Encargado de obtener el número de workitems marcados por flujo
	 * 
	 * @param userId, companyId, flowId
	 * @return 
	 */
	public Map<Long, Integer> findCountMarkedWorkItemsByFlow(String userId, Integer companyId, Long [] flowId) throws WorkflowException {
		// Same shape as the total count above, but it counts only marked items.
		return worklistV2Business.countMarkedWorkItemsByFlow(userId, companyId, flowId);
	}
	
	
	/**
	 * Encargado de obtener el número de workitems no leídos por flujo
	 * 
	 * @param userId, companyId, flowId
	 * @return 
	 */
	public Map<Long, Integer> findCountNotReadWorkItemsByFlow(String userId, Integer companyId, Long [] flowId) throws WorkflowException {
		// Same shape as the total count above, but it counts only unread items.
		return worklistV2Business.countNotReadWorkItemsByFlow(userId, companyId, flowId);
	}
	

	/**
	 * Encargado de obtener las actividades por código flujo
	 * 
	 * @param pProcessCode
	 * @return 
	 */
	public Collection<ActivityDTO> findActivityByProcessCode(String pProcessCode, Boolean pSearchPublic) throws WorkflowException{
		
		// Both parameters go through unchanged; pSearchPublic is a Boolean and may arrive null.
		return worklistV2Business.findActivityByProcessCode(pProcessCode, pSearchPublic);
	}
	
	/**
	 * Obtiene el número de seguimiento de diario por usuario
	 * 
	 * @param userId
	 * @return
	 */
	public int findCountDailyTracingsForUser(String userId) throws WorkflowException{
		// This returns a primitive int, so the business method must not return null or unboxing
		// fails here.
		return worklistV2Business.findCountDailyTracingsForUser(userId);
	}
	
	
	/**
	 * Encargado de obtener una lista paginada de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * 
	 * @param pWorkListSearchTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 */
	public SearchResultDTO<FlowInstanceDataDTO> findPaginatedWorklistV2(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO) throws WorkflowException{
		// Paged counterpart of findWorklistV2; the paging values travel inside the search
		// template.
		return worklistV2Business.findPaginatedWorklistV2(pWorkListSearchTemplateDTO);
	}
	
	/**
	 * Encargado de registrar el flow instance padre y sus hijos 
	 * asociados 
	 * 
	 * @param relatedFlowInstanceDTO 
	 * Objeto que contiene los datos del flowInstance
	 */
	public void transRegisterRelFlowInstance(RelatedFlowInstanceDTO relatedFlowInstanceDTO) throws WorkflowException {
		// The parent and all its children are registered in one call; the trans prefix marks this
		// as a writing operation.
		worklistV2Business.registerRelFlowInstance(relatedFlowInstanceDTO);
		
	}

	/**
	 * Se encarga de obtener los flow instances hijos de un flow instance padre
	 * 
	 * @param pCompanyId, pParentFlowInsProcessCode, pFlowId 
	 * identificadores de compañía, flow instance padre y flujo
	 */
	public Collection<RelatedFlowInstanceDTO> findRelFlowInsByID(Integer pCompanyId, String pParentFlowInsProcessCode, Long pFlowId) throws WorkflowException{
		
		// Child instances are looked up by company, parent process code and flow together.
		return worklistV2Business.findRelFlowInsByID(pCompanyId, pParentFlowInsProcessCode, pFlowId);	
		
	}

	/**
	 * Encargado de obtener una lista de flow instances historicos que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * 
	 * @param pWorkListSearchTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 */
	public Collection<FlowInstanceDataDTO> findHistoricWorklistV2(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO)
	throws WorkflowException{

		// Historic counterpart of findWorklistV2, using the same template type.
		return worklistV2Business.findHistoricWorklistV2(pWorkListSearchTemplateDTO);
	}
	
	/**
	 * Encargado de obtener apartir del id del participant
	 * los flujos asociados.
	 * 
	 * @param pParticipantUserId 
	 * Id del participante
	 * @param pCompanyId 
	 * Id de la compañia
	 * @return 
	 */
	public Collection<Map<Object,Object>> findFlowsAccesByParticipantUserId(String pParticipantUserId, Integer pCompanyId)
	throws WorkflowException{

		// Each map row is returned as the business layer builds it, with untyped keys and values.
		return worklistV2Business.findFlowsAccesByParticipantUserId(pParticipantUserId, pCompanyId);
	}


	/**
	 * Encargado de obtener una lista de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * Incluye información de flujos acceso, anticipado y virtual
	 * 
	 * @param pWorkListSearchTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 */
	public Collection<FlowInstanceDataDTO> findFlowInstanceWorkListV2(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO) throws WorkflowException{

		// Unlike findWorklistV2, the results also cover access, anticipated and virtual flows, as
		// the doc above says.
		return worklistV2Business.findFlowInstanceWorkListV2(pWorkListSearchTemplateDTO);
	}
	
	/**
	 * Encargado de obtener una lista de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO. Incluye FlowInstance de 
	 * flujos acceso, anticipado y virtual para ser mostrados en la vista de
	 * Iniciar Flujo
	 * 
	 * @param workListSearhTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 */
	public Collection<FlowInstanceDataDTO> findSendFlowInstance(WorkListSearchTemplateDTO workListSearhTemplateDTO)
	throws WorkflowException{

		// Same filter family as findFlowInstanceWorkListV2, used for the start-flow view.
		return worklistV2Business.findSendFlowInstance(workListSearhTemplateDTO);
	}
	
	/**
	 * Encargado de obtener una lista de flow instances historicos que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * 
	 * @param workListSearhTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 */
	public Collection<FlowInstanceDataDTO> findHistoricWorklist(WorkListSearchTemplateDTO workListSearhTemplateDTO)
	throws WorkflowException{

		// The non-V2 historic search sits beside findHistoricWorklistV2, and both delegate
		// separately.
		return worklistV2Business.findHistoricWorklist(workListSearhTemplateDTO);
	}
	
	/**
	 * Obtiene los seguimientos diarios asociados a un usuario
	 * @param userId
	 * @return
	 */
	public Collection<String> findDailyTracingsForUser(String userId) throws WorkflowException{
		// Returns the tracing entries as strings; findCountDailyTracingsForUser returns only their
		// count.
		return worklistV2Business.findDailyTracingsForUser(userId);
	}
	
	/**
	 * Obtiene los atachments relacionados con el datakeyValue
	 * @param companyId
	 * @param datakeyValueId
	 * @param workItemId
	 * @return
	 */
	public Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItem(Integer companyId,Integer datakeyValueId, Long workItemId) throws WorkflowException {
		
		// Single-id overload; the collection overload below takes several data keys and work
		// items.
		return worklistV2Business.findAttachmentsByDatakeyAndWorkItem( companyId, datakeyValueId, workItemId);
	}
	
	/**
	 * Encargado de obtener las task instances por id
	 * @param companyId
	 * @param workItemId
	 * @return 
	 */
	public WorkItemDTO findWorkItemByWorkitemId(Integer companyId, Long workItemId) throws WorkflowException{
		// This id lookup is separate from WorkItemService.findWorkItemByWorkItemId, which uses a
		// different business interface.
		return worklistV2Business.findWorkItemByWorkitemId(companyId, workItemId);
	}
	
	/**
	 * Obtiene el número de flow instances con un flowId y participantId
	 * @param initiatorParticipantId
	 * @param flowId
	 * @return
	 */
	public Long countFlowInstancesByFlowIdAndInitiatorParticipantId(Long initiatorParticipantId, Long flowId) throws WorkflowException{
		// Count filtered by initiator participant and flow; the Long result may be null if the
		// business layer returns null.
		return worklistV2Business.countFlowInstancesByFlowIdAndInitiatorParticipantId(initiatorParticipantId, flowId);
	}
	
	/**
	 * Encargado de obtener el flowInstanceDataDTO
	 * @param flowInstanceDataDTO
	 * @return 
	 */
	public FlowInstanceDataDTO findFlowInstanceDataDTO(FlowInstanceDataDTO flowInstanceDataDTO) throws WorkflowException{
		// The DTO acts as the lookup key, and a populated instance comes back.
		return worklistV2Business.findFlowInstanceDataDTO(flowInstanceDataDTO);
	}
	
	/**
	 * Encargado de obtener un FlowInstanceDTO
	 * @param pFlowInstanceDTO
	 * @return 
	 */
	public FlowInstanceDTO findFlowInstanceDTO(FlowInstanceDTO pFlowInstanceDTO) throws WorkflowException {
		// Works like findFlowInstanceDataDTO, but for FlowInstanceDTO.
		return worklistV2Business.findFlowInstanceDTO(pFlowInstanceDTO);
	}
	
	/**
	 * Encargado de obtener una lista de flows hijos de un flujo
	 * @param pId
	 * @return 
	 */
	public Collection<FlowDTO> findChildFlowsById(Long pId) throws WorkflowException {
		// Only direct lookup by parent flow id; nothing here shows whether deeper descendants are
		// included.
		return worklistV2Business.findChildFlowsById(pId);
	}
	
	/**
	 * Encargado de obtener una lista de flows activos
	 * @param pActiveSearchFilter
	 * @param pFlowsIds
	 * @return 
	 */
	public Collection<FlowDTO> findFlowByActiveSearchFilter(Boolean pActiveSearchFilter, Collection<Long> pFlowsIds) throws WorkflowException {
		// The Boolean filter and the id collection are forwarded unchanged, so null handling
		// belongs to the business layer.
		return worklistV2Business.findFlowByActiveSearchFilter(pActiveSearchFilter, pFlowsIds);
		
	}
	
	/**
	 * Encargado de obtener una lista de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * 
	 * @param pWorkListSearchTemplateDTO
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return Collection<FlowInstanceDataDTO>
	 */
	public Collection<FlowInstanceDataDTO> findFlowInstanceBySearchTemplate(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO) throws WorkflowException {
		// Generic template search with the same filter DTO as the worklist queries.
		return worklistV2Business.findFlowInstanceBySearchTemplate(pWorkListSearchTemplateDTO);
		
	}

	/**
	 * Encargado de obtener una lista paginada de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * 
	 * @param pWorkListSearchTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 */
	public Collection<FlowInstanceDataDTO> findFlowInstancesInFolders(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO)
			throws WorkflowException {
		// The doc above says paginated, yet the method returns a plain Collection; any paging
		// happens inside the template.
		return worklistV2Business.findFlowInstancesInFolders(pWorkListSearchTemplateDTO);
		
	}

	/**
	 * Obtiene los códigos de casos asignados a carpetas.
	 * @param pWorkListSearchTemplateDTO WorkListSearchTemplateDTO
	 * @return Collection<String>
	 * @throws WorkflowException WorkflowException
	 */
	public Collection<String> findProcessCodesInFolder(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO)
			throws WorkflowException {
		// Returns only process codes, a lighter result than findCasesInFolder.
		return worklistV2Business.findProcessCodesInFolder(pWorkListSearchTemplateDTO);
	}

	/**
	 * Obtiene los casos asignados a carpetas.
	 * @param workListSearchTemplateDTO WorkListSearchTemplateDTO
	 * @return Collection<FlowInstanceDataDTO>
	 * @throws WorkflowException WorkflowException
	 */
	public Collection<FlowInstanceDataDTO> findCasesInFolder(WorkListSearchTemplateDTO workListSearchTemplateDTO) 
			throws WorkflowException {
		// Returns full case data for the folder, where findProcessCodesInFolder returns codes
		// only.
		return worklistV2Business.findCasesInFolder(workListSearchTemplateDTO);
	}

	/**
	 * Asigna casos a carpetas.
	 * @param workItem Collection<WorkItemDTO> datos de los casos a asignar.
	 * @param foldersIds Collection<Long> identificadores de las carpetas.
	 * @param currentUserId String Identificador del usuario actual.
	 * @return Collection<FolderDto>
	 * @throws WorkflowException WorkflowException
	 */
	public Collection<FolderDto> transAssignCasesToFolders(Collection<WorkItemDTO> workItem, Collection<Long> foldersIds,
			String currentUserId) 
			throws WorkflowException {
		// Writing operation; the folders returned are whatever the business layer reports after
		// assigning.
		return worklistV2Business.assignCasesToFolders(workItem, foldersIds, currentUserId);
	}

	/**
	 * Obtiene los documentos adjuntos asociados a un caso.
	 * @param companyId Integer identificador de la compañía.
	 * @param dataKeyIds Collection<Integer> Identificador del tipo de clave de datos.
	 * @param workItemIds Collection<Long> Identificador del Item de Trabajo.
	 * @return Collection<DataKeyValueFileInformationDTO> Lista de documentos adjuntos.
	 * @throws WorkflowException
	 */
	public Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItem(Integer companyId,
			Collection<Integer> dataKeyIds,	Collection<Long> workItemIds)
					throws WorkflowException {
		// Collection overload of attachment lookup, for several data keys and work items at once.
		return worklistV2Business.findAttachmentsByDatakeyAndWorkItem(companyId, dataKeyIds, workItemIds); 
	}

	/**
	 * Crea un mensaje de error en la base de datos.
	 * @param errorMessage
	 */
	public void transCreateErrorMessage(ErrorLogDTO errorMessage) {
		// This is the only method without a throws clause, so the business call cannot throw a
		// checked exception.
		worklistV2Business.registerErrorMessage(errorMessage);
	}

	/**
	 * Encargado de obtener una lista de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO. Incluye FlowInstance de 
	 * flujos acceso, anticipado y virtual para ser mostrados en la vista de
	 * Flujos
	 * 
	 * @param pWorkListSearchTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 */
	public Collection<FlowInstanceDataDTO> findInitialFluxWorklistV2(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO)
			throws WorkflowException {
		// Same filter type again, used for the flows view.
		return worklistV2Business.findInitialFluxWorklistV2(pWorkListSearchTemplateDTO);
	}

	/**
	 * Encargado de obtener la informacion de los procesos y sus actividades
	 * para las cuales tiene acceso de un usuario.
	 * Esta version es para nuevo modelo de roles para el usuario 
	 * 
	 * @param pCompanyId, pUserFlowInformation, pSearchbyProcess, pUserId, pParticipantId
	 * Parametros: identificacion compannia, informacion de flujos del usuario, 
	 * indicador de datos de flujo, identificacion usuario, 
	 * identificacion participante
	 * @return 
	 */
	public UserFlowInformationDTO findUserFlowInformationV2(Integer pCompanyId,
			UserFlowInformationDTO pUserFlowInformation, Boolean pSearchbyProcess, String pUserId, Long pParticipantId)
			throws WorkflowException {
		// Overload that fills an existing UserFlowInformationDTO; pSearchbyProcess is a Boolean
		// and may be null.
		return worklistV2Business.findUserFlowInformationV2(pCompanyId, pUserFlowInformation, pSearchbyProcess, pUserId, pParticipantId);
	}

	/**
	 * Encargado de obtener la informacion de los procesos acceso
	 * 
	 * @param pCompanyId
	 * @param pUserId
	 * @param pAccessTypeValueId
	 * @param pParticipantId
	 * @return 
	 */	
	public Collection<ActivityFlowDataDTO> findAccessFlowsByUser(
			Integer pCompanyId, String pUserId, Long pAccessTypeValueId,
			Long pParticipantId) throws WorkflowException {
		// The access type value id selects which access flows are returned.
		return worklistV2Business.findAccessFlowsByUser(pCompanyId, pUserId, pAccessTypeValueId, pParticipantId);
	}

	/**
	 * findPaginatedHistoricWorkItems 
	 * 
	 * @param workListSearchTemplateDTO  
	 * Objeto que contiene los filtros de búsqueda para WorkItemsDataDTO
	 * @return SearchResultDTO<WorkItemDataDTO>
	 */
	public SearchResultDTO<WorkItemDataDTO> findPaginatedHistoricWorkItems(
			WorkListSearchTemplateDTO workListSearchTemplateDTO, Boolean pInHistoric,Collection<Long> pNotInWorkItemIds) throws WorkflowException {
		// pInHistoric picks the data source, and pNotInWorkItemIds excludes the listed items.
		return worklistV2Business.findPaginatedHistoricWorkItems(workListSearchTemplateDTO, pInHistoric, pNotInWorkItemIds);
	}

	/**
	 * Obtiene los documentos adjuntos asociados a un caso.
	 * @param datakeyIds Collection<Integer>
	 * @param workitemIds Collection<Long>
	 * @param isHistoric Boolean
	 * @param companyId Integer
	 * @param dataKeyType Long
	 * @return Collection<DataKeyValueFileInformationDTO>
	 * @throws WorkflowException WorkflowException
	 */
	public Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItemIds(
			Collection<Integer> datakeyIds, 
			Collection<Long> workitemIds,
			Boolean isHistoric, 
			Integer companyId, 
			Long dataKeyType)
					throws WorkflowException {
		// Parameter order here differs from the other attachment lookups, with company id fourth.
		return worklistV2Business.findAttachmentsByDatakeyAndWorkItemIds(datakeyIds, workitemIds, isHistoric, companyId, dataKeyType);
	}

	/**
	 * Obtiene los flujos asociados a un participante.
	 *
	 * @param pCompanyId
	 * @param pParticipantId
	 * @param pIncludeAdvanceFlows
	 * @return Collection<FlowDTO>
	 * @throws WorkflowException
	 */
	public Collection<FlowDTO> findFlowByParticipantUserId(Integer pCompanyId, String pParticipantId, Boolean pIncludeAdvanceFlows) 
			throws WorkflowException {
		// Despite its name, pParticipantId is a String user id, as in
		// findFlowsAccesByParticipantUserId.
		return worklistV2Business.findFlowByParticipantUserId(pCompanyId, pParticipantId, pIncludeAdvanceFlows);
	}

	/**
	 * findFlowInstancesByFolders
	 * @param pWorkListSearchTemplateDTO
	 * @return 
	 * @throws WorkflowException
	 */
	public Collection<FlowInstanceFolderDTO> findFlowInstancesByFolders(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO)
			throws WorkflowException {
		// Results are grouped as FlowInstanceFolderDTO, unlike findFlowInstancesInFolders, which
		// returns flat FlowInstanceDataDTO.
		return worklistV2Business.findFlowInstancesByFolders(pWorkListSearchTemplateDTO);
	}

}
