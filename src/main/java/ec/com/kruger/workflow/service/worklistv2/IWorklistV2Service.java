package ec.com.kruger.workflow.service.worklistv2;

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

/**
 * Contiene los servicios que ofrecerá el motor
 * para la worklist.
 */
public interface IWorklistV2Service {	

	/**
	 * Encargado de obtener una lista de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * 
	 * @param workListSearhTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 * @throws WorkflowException 
	 */
	public Collection<FlowInstanceDataDTO> findWorklistV2(WorkListSearchTemplateDTO workListSearhTemplateDTO) throws WorkflowException;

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
	 * @param participantid the participant id
	 * @return UserFlowInformationDTO
	 * @throws WorkflowException the workflow exception
	 */
	public UserFlowInformationDTO findUserFlowInformationV2(Integer pCompanyId, String pUserId, String pUserRoleTypeId,
			FlowStatus pFlowStatus, WorkListSearchTemplateDTO pWorkListSearchTemplateDTO, Collection<Long> pFlowTypeValueIds, Long pAccessType, Long participantid)
			throws WorkflowException;
	
	/**
	 * Encargado de obtener los workitems no leídos y marcados por usuario
	 * 
	 * @param userId, companyId, startDate
	 * @return 
	 * @throws WorkflowException 
	 */
	public Integer findCountUnreadWorkItemsByUser(String userId, 
			Integer companyId, RangeValue<Timestamp> startDate) throws WorkflowException;

	/**
	 * Encargado de obtener el número de workitems por flujo
	 * 
	 * @param userId, companyId, flowIds
	 * @return 
	 * @throws WorkflowException 
	 */
	public Map<Long, Integer> findCountWorkItemsByFlow(String userId, 
			Integer companyId, Long flowIds[]) throws WorkflowException;
	
	/**
	 * Encargado de obtener el número de workitems marcados por flujo
	 * 
	 * @param userId, companyId, flowIds
	 * @return 
	 * @throws WorkflowException 
	 */
	public Map<Long, Integer> findCountMarkedWorkItemsByFlow(String userId, 
			Integer companyId, Long flowIds[]) throws WorkflowException;
	
	
	/**
	 * Encargado de obtener el número de workitems no leídos por flujo
	 * 
	 * @param userId, companyId, flowIds
	 * @return 
	 * @throws WorkflowException 
	 */
	public Map<Long, Integer> findCountNotReadWorkItemsByFlow(String userId, 
			Integer companyId, Long flowIds[]) throws WorkflowException;
	

	/**
	 * Encargado de obtener las actividades por código flujo
	 * 
	 * @param processCode
	 * @return 
	 * @throws WorkflowException 
	 */
	public Collection<ActivityDTO> findActivityByProcessCode (
			String processCode, Boolean searchPublic) throws WorkflowException;
	
	/**
	 * Obtiene el número de seguimiento de diario por usuario
	 * 
	 * @param userId
	 * @return
	 * @throws WorkflowException 
	 */
	public int findCountDailyTracingsForUser(String userId) throws WorkflowException;
	

	/**
	 * Encargado de obtener una lista paginada de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * 
	 * @param pWorkListSearchTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 * @throws WorkflowException 
	 */
	public SearchResultDTO<FlowInstanceDataDTO> findPaginatedWorklistV2(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO) 
			throws WorkflowException;
	

	/**
	 * Encargado de registrar el flow instance padre y sus hijos 
	 * asociados 
	 * 
	 * @param relatedFlowInstanceDTO 
	 * Objeto que contiene los datos del flowInstance
	 */
	public void transRegisterRelFlowInstance(RelatedFlowInstanceDTO relatedFlowInstanceDTO) throws WorkflowException;

	/**
	 * Se encarga de obtener los flow instances hijos de un flow instance padre
	 * 
	 * @param pCompanyId, pParentFlowInsProcessCode, pFlowId 
	 * identificadores de compañía, flow instance padre y flujo
	 */
	public Collection<RelatedFlowInstanceDTO> findRelFlowInsByID(Integer pCompanyId, String pParentFlowInsProcessCode, Long pFlowId) throws WorkflowException;

	/**
	 * Encargado de obtener una lista de flow instances historicos que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * 
	 * @param pWorkListSearchTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 * @throws WorkflowException 
	 */
	public Collection<FlowInstanceDataDTO> findHistoricWorklistV2(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO) throws WorkflowException;

	/**
	 * Encargado de obtener apartir del id del participant
	 * los flujos asociados.
	 * 
	 * @param pParticipantUserId 
	 * Id del participante
	 * @param pCompanyId 
	 * Id de la compañia
	 * @return 
	 * @throws WorkflowException 
	 */
	public Collection<Map<Object,Object>> findFlowsAccesByParticipantUserId(String pParticipantUserId, Integer pCompanyId) throws WorkflowException;

	/**
	 * Encargado de obtener una lista de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * Incluye información de flujos acceso, anticipado y virtual
	 * 
	 * @param pWorkListSearchTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 * @throws WorkflowException 
	 */
	public Collection<FlowInstanceDataDTO> findFlowInstanceWorkListV2(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO) throws WorkflowException;

	/**
	 * Encargado de obtener una lista de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO. Incluye FlowInstance de 
	 * flujos acceso, anticipado y virtual para ser mostrados en la vista de
	 * Iniciar Flujo
	 * 
	 * @param pWorkListSearhTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 * @throws WorkflowException 
	 */
	public Collection<FlowInstanceDataDTO> findSendFlowInstance(WorkListSearchTemplateDTO pWorkListSearhTemplateDTO) throws WorkflowException;

	/**
	 * Encargado de obtener una lista de flow instances historicos que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * 
	 * @param pWorkListSearhTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 * @throws WorkflowException 
	 */
	public Collection<FlowInstanceDataDTO> findHistoricWorklist(WorkListSearchTemplateDTO pWorkListSearhTemplateDTO) throws WorkflowException;

	/**
	 * Obtiene los seguimientos diarios asociados a un usuario
	 * @param userId
	 * @return
	 * @throws WorkflowException 
	 */
	public Collection<String> findDailyTracingsForUser(String userId) throws WorkflowException;

	/**
	 * Obtiene los attachments relacionados con el datakeyValue
	 * @param companyId
	 * @param datakeyValueId
	 * @param workItemId
	 * @return
	 * @throws WorkflowException 
	 */
	public Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItem(Integer companyId,Integer datakeyValueId, Long workItemId) throws WorkflowException ; 

	/**
	 * Encargado de obtener las task instances por id
	 * @param companyId
	 * @param workitemID
	 * @return 
	 * @throws WorkflowException 
	 */
	public WorkItemDTO findWorkItemByWorkitemId(Integer companyId,Long workitemID) throws WorkflowException;

	/**
	 * Obtiene el número de flow instances con un flowId y participantId
	 * @param initiatorParticipantId
	 * @param flowId
	 * @return
	 * @throws WorkflowException 
	 */
	public Long countFlowInstancesByFlowIdAndInitiatorParticipantId(Long initiatorParticipantId,	Long flowId) throws WorkflowException;

	/**
	 * Encargado de obtener el flowInstanceDataDTO
	 * @param flowInstanceDataDTO
	 * @return 
	 * @throws WorkflowException 
	 */
	public FlowInstanceDataDTO findFlowInstanceDataDTO(	FlowInstanceDataDTO flowInstanceDataDTO) throws WorkflowException;

	/**
	 * Encargado de obtener un FlowInstanceDTO
	 * @param pFlowInstanceDTO
	 * @return 
	 * @throws WorkflowException 
	 */
	public FlowInstanceDTO findFlowInstanceDTO(FlowInstanceDTO pFlowInstanceDTO) throws WorkflowException;

	/**
	 * Encargado de obtener una lista de flows hijos de un flujo
	 * @param pId
	 * @return 
	 * @throws WorkflowException 
	 */
	public Collection<FlowDTO> findChildFlowsById(Long pId) throws WorkflowException;

	/**
	 * Encargado de obtener una lista de flows activos
	 * @param pActiveSearchFilter
	 * @param pFlowsIds
	 * @return 
	 * @throws WorkflowException 
	 */
	public Collection<FlowDTO> findFlowByActiveSearchFilter(Boolean pActiveSearchFilter, Collection<Long> pFlowsIds) throws WorkflowException;

	/**
	 * Encargado de obtener una lista de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * 
	 * @param pWorkListSearchTemplateDTO
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return Collection<FlowInstanceDataDTO>
	 * @throws WorkflowException 
	 */
	public Collection<FlowInstanceDataDTO> findFlowInstanceBySearchTemplate(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO) throws WorkflowException;
	
	/**
	 * Encargado de obtener una lista paginada de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO.
	 * 
	 * @param pWorkListSearchTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 * @throws WorkflowException 
	 */
	public Collection<FlowInstanceDataDTO> findFlowInstancesInFolders(	WorkListSearchTemplateDTO pWorkListSearchTemplateDTO) throws WorkflowException;

	/**
	 * Obtiene los códigos de instancias de procesos que están en una carpeta.
	 * @param pWorkListSearchTemplateDTO Objeto que contiene los filtros de búsqueda para worklist
	 * @return Collection<String>
	 * @throws WorkflowException WorkflowException
	 */
	public Collection<String> findProcessCodesInFolder(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO)
			throws WorkflowException;
	
	/**
	 * Obtiene los casos que están en una carpeta.
	 * @param workListSearchTemplateDTO Objeto que contiene los filtros de búsqueda para worklist
	 * @return Collection<FlowInstanceDataDTO>
	 * @throws WorkflowException WorkflowException
	 */
	public Collection<FlowInstanceDataDTO> findCasesInFolder(WorkListSearchTemplateDTO workListSearchTemplateDTO) 
			throws WorkflowException;
	
	/**
	 * Asigna casos a una carpeta.
	 * @param workItem Collection<WorkItemDTO> casos a asignar.
	 * @param foldersIds Collection<Long> identificadores de las carpetas.
	 * @param currentUserId String identificador del usuario actual.
	 * @return Collection<FolderDto>
	 * @throws WorkflowException WorkflowException
	 */
	public Collection<FolderDto> transAssignCasesToFolders(
			Collection<WorkItemDTO> workItem, 
			Collection<Long> foldersIds, 
			String currentUserId) 
			throws WorkflowException ; 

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
					throws WorkflowException ; 
	
	/**
	 * Crea un mensaje de error en la base de datos.
	 * @param errorMessage
	 */
	public void transCreateErrorMessage(ErrorLogDTO errorMessage);

	/**
	 * Encargado de obtener una lista de flow instances que cumplen
	 * con los parámetros que fueron enviados en el DTO. Incluye FlowInstance de 
	 * flujos acceso, anticipado y virtual para ser mostrados en la vista de
	 * Flujos
	 * 
	 * @param workListSearchTemplateDTO 
	 * Objeto que contiene los filtros de búsqueda para worklist
	 * @return 
	 * @throws WorkflowException 
	 */
	public Collection<FlowInstanceDataDTO> findInitialFluxWorklistV2(
			WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException;

	/**
	 * Encargado de obtener la informacion de los procesos y sus actividades
	 * para las cuales tiene acceso de un usuario.
	 * Esta version es para nuevo modelo de roles para el usuario 
	 * 
	 * @param companyId, userFlowInformation, pSearchbyProcess, pUserId, pParticipantId
	 * Parametros: identificacion compannia, informacion de flujos del usuario, 
	 * indicador de datos de flujo, identificacion usuario, 
	 * identificacion participante
	 * @return 
	 * @throws WorkflowException 
	 */
	public UserFlowInformationDTO findUserFlowInformationV2(Integer companyId,
			UserFlowInformationDTO userFlowInformation, 
			Boolean pSearchbyProcess, 
			String pUserId,
			Long pParticipantId) throws WorkflowException;

	/**
	 * Encargado de obtener la informacion de los procesos acceso
	 * 
	 * @param companyId
	 * @param pUserId
	 * @param pAccessTypeValueId
	 * @param pParticipantId
	 * @return 
	 * @throws WorkflowException 
	 */
	public Collection<ActivityFlowDataDTO> findAccessFlowsByUser(Integer companyId,
			String pUserId,Long pAccessTypeValueId, Long pParticipantId) throws WorkflowException;

	/**
	 * findPaginatedHistoricWorkItems 
	 * 
	 * @param workListSearchTemplateDTO  
	 * Objeto que contiene los filtros de búsqueda para WorkItemsDataDTO
	 * @return SearchResultDTO<WorkItemDataDTO>
	 * @throws WorkflowException 
	 */
	public SearchResultDTO<WorkItemDataDTO> findPaginatedHistoricWorkItems(
			WorkListSearchTemplateDTO workListSearchTemplateDTO, Boolean pInHistoric, Collection<Long> pNotInWorkItemIds)
			throws WorkflowException;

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
			throws WorkflowException;

	/**
	 * Obtiene los flujos asociados a un participante.
	 *
	 * @param pCompanyId
	 * @param pParticipantId
	 * @param pIncludeAdvanceFlows
	 * @return Collection<FlowDTO>
	 * @throws WorkflowException
	 */
	public Collection<FlowDTO> findFlowByParticipantUserId(
			Integer pCompanyId, 
			String pParticipantId, 
			Boolean pIncludeAdvanceFlows) 
					throws WorkflowException;

	/**
	 * findFlowInstancesByFolders
	 * @param pWorkListSearchTemplateDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<FlowInstanceFolderDTO> findFlowInstancesByFolders(WorkListSearchTemplateDTO pWorkListSearchTemplateDTO) throws WorkflowException;

}
