package ec.com.kruger.workflow.integration.service;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.integration.dto.WorkflowConnection;
import ec.com.smx.framework.security.dto.UserDto;

import java.io.Serializable;
import java.util.Map;

/**
 * Service contract for creating WorkflowConnection objects that carry workflow call parameters and
 * for rebuilding them from request parameters.
 */
public interface IWorkflowIntegrationService extends Serializable{
	
	/**
	 * Método generalizado transaccional que construye la conexión workflow con el negocio Business
	 * @param companyId
	 * @param systemIdFrom
	 * @param systemIdTo
	 * @param uniqueEntityCode
	 * @param uniqueEntityName
	 * @param uniqueEntityDescription
	 * @param flowName
	 * @param token
	 * @param urlFrom
	 * @param action
	 * @param codeParameters
	 * @param workflowFlag
	 * @return
	 * @throws WorkflowException
	 */
	WorkflowConnection transBuildWorkflowConnection(Integer companyId, String systemIdFrom, String systemIdTo,
			String uniqueEntityCode, String uniqueEntityName, String uniqueEntityDescription, String flowName, String token,
			String urlFrom,String action, String codeParameters, String workflowFlag) throws WorkflowException;
	
	/**
	 * Método transaccional que permite reconstruir la la conexión de workflow directamente desde las url que se transmiten por POST
	 * @param userDto
	 * @param requestConnectionParameters
	 * @return
	 * @throws WorkflowException
	 */
	WorkflowConnection rebuildWorkflowConnection(UserDto userDto,Map<String,String[]> requestConnectionParameters)throws WorkflowException;
	
	/**
	 * Método transaccional que permite reconstruir la la conexión de workflow directamente desde las url que se transmiten por POST
	 * @param requestConnectionParameters
	 * @return
	 * @throws WorkflowException
	 */
	WorkflowConnection rebuildWorkflowConnection(Map<String,String[]> requestConnectionParameters)throws WorkflowException;
	
	/**
	 * Método que permite realizar acciones en el WorkItem (por ejemplo dar logout a un WorkItem)
	 * @param companyId
	 * @param systemIdFrom
	 * @param urlFrom
	 * @param token
	 * @param flowId
	 * @param flowName
	 * @param processCode
	 * @param workItemId
	 * @param uniqueEntityCode
	 * @param uniqueEntityName
	 * @param uniqueEntityDescription
	 * @param codeParameters
	 * @param workflowFlag
	 * @return
	 * @throws WorkflowException
	 */
	WorkflowConnection transBuildConnectionForManageWorkItem(Integer companyId, String systemIdFrom, 
			String urlFrom, String token, Long flowId,String flowName, String processCode, Long workItemId,
			String uniqueEntityCode,String uniqueEntityName,String uniqueEntityDescription, 
			String codeParameters, String workflowFlag) throws WorkflowException;
	
	/**
	 * Método que permite realizar acciones en el WorkItem (por ejemplo dar logout a un WorkItem)
	 * @param companyId
	 * @param systemIdFrom
	 * @param urlFrom
	 * @param token
	 * @param flowId
	 * @param flowName
	 * @param processCode
	 * @param workItemId
	 * @param uniqueEntityCode
	 * @param uniqueEntityName
	 * @param uniqueEntityDescription
	 * @param codeParameters
	 * @param workflowFlag
	 * @param obtainNotFinalizedWorkItems
	 * @return
	 * @throws WorkflowException
	 */
	@Deprecated
	WorkflowConnection transBuildConnectionForManageWorkItem(Integer companyId, String systemIdFrom, 
			String urlFrom, String token, Long flowId,String flowName, String processCode, Long workItemId,
			String uniqueEntityCode,String uniqueEntityName,String uniqueEntityDescription, 
			String codeParameters, String workflowFlag, Boolean obtainNotFinalizedWorkItems) throws WorkflowException;
	
	/**
	 * Método que permite realizar acciones en el WorkItem (por ejemplo dar logout a un WorkItem)
	 * @param companyId
	 * @param systemIdFrom
	 * @param urlFrom
	 * @param token
	 * @param flowId
	 * @param flowName
	 * @param processCode
	 * @param workItemId
	 * @param uniqueEntityCode
	 * @param uniqueEntityName
	 * @param uniqueEntityDescription
	 * @param codeParameters
	 * @param workflowFlag
	 * @param obtainNotFinalizedWorkItems
	 * @param isHistoric
	 * @return
	 * @throws WorkflowException
	 */
	WorkflowConnection transBuildConnectionForManageWorkItem(Integer companyId, String systemIdFrom,
			String urlFrom, String token, Long flowId,String flowName, String processCode, Long workItemId,
			String uniqueEntityCode,String uniqueEntityName,String uniqueEntityDescription, 
			String codeParameters, String workflowFlag, Boolean obtainNotFinalizedWorkItems, Boolean isHistoric) throws WorkflowException;
}
