package ec.com.kruger.workflow.integration.business;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.integration.dto.WorkflowConnection;
import ec.com.smx.framework.security.dto.UserDto;

import java.io.Serializable;
import java.util.Map;

/**
 * Builds and rebuilds the WorkflowConnection passed between an external system and the workflow
 * screens.
 */
public interface IWorkflowIntegrationBusiness extends Serializable{

	/**
	 * Metodo encargado de construir la conexion correspondiente dependiendo a los parametros requeridos por exposicion de los servicios
	 * 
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
	WorkflowConnection buildWorkflowConnection(Integer companyId, String systemIdFrom, String systemIdTo,
			String uniqueEntityCode, String uniqueEntityName, String uniqueEntityDescription, String flowName,
			String token, String urlFrom, String action, String codeParameters, String workflowFlag) throws WorkflowException;

	/**
	 * Metodo encargado de reconstruir la conexion con el usuario y los parametros seteados
	 * 
	 * @param userDto
	 * @param requestConnectionParameters
	 * @return
	 * @throws WorkflowException
	 */
	WorkflowConnection rebuildWorkflowConnection(UserDto userDto, Map<String, String[]> requestConnectionParameters)
			throws WorkflowException;
	
	/**
	 * Metodo encargado de reconstruir la conexion con el usuario y los parametros seteados
	 * 
	 * @param requestConnectionParameters
	 * @return
	 * @throws WorkflowException
	 */
	WorkflowConnection rebuildWorkflowConnection(Map<String, String[]> requestConnectionParameters)
			throws WorkflowException;
	
	/**
	 * Metodo encargado de contruir la conexion correspondiente dependiendo a los parametros requeridos por exposicion de los servicios
	 * 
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
	WorkflowConnection buildConnectionForManageWorkItem(Integer companyId, String systemIdFrom, String urlFrom,
			String token, Long flowId, String flowName, String processCode, Long workItemId, String uniqueEntityCode,
			String uniqueEntityName, String uniqueEntityDescription, String codeParameters, String workflowFlag)
					throws WorkflowException;
	
	/**
	 * Metodo encargado de contruir la conexion correspondiente dependiendo a los parametros requeridos por exposicion de los servicios
	 * 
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
	WorkflowConnection buildConnectionForManageWorkItem(Integer companyId, String systemIdFrom, String urlFrom,
			String token, Long flowId, String flowName, String processCode, Long workItemId, String uniqueEntityCode,
			String uniqueEntityName, String uniqueEntityDescription, String codeParameters, String workflowFlag,
			Boolean obtainNotFinalizedWorkItems)
					throws WorkflowException;
	
	/**
	 * Metodo encargado de contruir la conexion correspondiente dependiendo a los parametros requeridos por exposicion de los servicios
	 * 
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
	WorkflowConnection buildConnectionForManageWorkItem(Integer companyId, String systemIdFrom, String urlFrom,
			String token, Long flowId, String flowName, String processCode, Long workItemId, String uniqueEntityCode,
			String uniqueEntityName, String uniqueEntityDescription, String codeParameters, String workflowFlag,
			Boolean obtainNotFinalizedWorkItems, Boolean isHistoric)
					throws WorkflowException;

}
