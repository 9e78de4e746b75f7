package ec.com.kruger.workflow.integration.util;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

import java.util.Arrays;
import java.util.List;

/**
 * Parametros de conexion de Workflow.
 *
 */
public enum WorkflowConnectionParameter {
    /**
     * Each code is read once, from the message bundle, when the enum class is first loaded;
     * changing the bundle later does not change these values.
     */
    COMPANY_ID(WorkflowMessages.getString("ec.com.smx.workflow.compania")),
    SYSTEM_ID(WorkflowMessages.getString("ec.com.smx.workflow.sistema")),
    TOKEN(WorkflowMessages.getString("ec.com.smx.workflow.token")),
    UNIQUE_ENTITY_CODE(WorkflowMessages.getString("ec.com.smx.workflow.codigoUnicoEntidad")),
    UNIQUE_ENTITY_NAME(WorkflowMessages.getString("ec.com.smx.workflow.nombreUnicoEntidad")),
    UNIQUE_ENTITY_DESCRIPTION(WorkflowMessages.getString("ec.com.smx.workflow.descripcionUnicoEntidad")),
    URL_FROM(WorkflowMessages.getString("ec.com.smx.workflow.urlRetornar")),
    URL_TO(WorkflowMessages.getString("ec.com.smx.workflow.urlDestino")),
    USER_ID(WorkflowMessages.getString("ec.com.smx.workflow.codigoUsuario")),
    FLOW_ID(WorkflowMessages.getString("ec.com.smx.workflow.flowId")),
    FLOW_NAME(WorkflowMessages.getString("ec.com.smx.workflow.flowName")),
    WORKITEM_ID(WorkflowMessages.getString("ec.com.smx.workflow.workItemId")),
    PROCESS_CODE(WorkflowMessages.getString("ec.com.smx.workflow.processCode")),
    ACTION(WorkflowMessages.getString("ec.com.smx.workflow.action")),
    PARAMETERS_CODE(WorkflowMessages.getString("ec.com.smx.workflow.parametersCode")),
    WORKFLOW_FLAG(WorkflowMessages.getString("ec.com.smx.workflow.workflowFlag")),
    OBTAIN_NOT_FINALIZED_WORKITEMS(WorkflowMessages.getString("ec.com.smx.workflow.obtainNotFinalizedWorkItems")),
    IS_HISTORIC(WorkflowMessages.getString("ec.com.smx.workflow.is.historic"));
	
	private final String parameterCode;
	
	/**
	 * Crea el enumerado con el respectivo codigo
	 *  
	 * @param parameterCode Parametro de conexion urlDestino, codigoUsuario, etc. 
	 */
	WorkflowConnectionParameter(String parameterCode) {
		// Stored as given: if the bundle returns null or an empty key, that value is what
		// getParameterCode reports.
		this.parameterCode = parameterCode;
	}
	 
	/**
	 * Retorna el codigo del parametro a agregar a la URL
	 *  
	 * @return Parametro de conexion urlDestino, codigoUsuario, etc.
	 */
	public String getParameterCode() {
		// This is the bundle value, not the constant's name, so URL building must use this method
		// rather than name().
		return this.parameterCode;
	}
	
	/**
	 * Retorna la lista de todos los parametros de conexion.
	 * 
	 * @return Lista de parametros de conexion.
	 */
	public List<WorkflowConnectionParameter> getListValues() {
		// Arrays.asList over a fresh values() array gives a fixed-size list: set works, add and
		// remove throw UnsupportedOperationException.
		return Arrays.asList(WorkflowConnectionParameter.values());
	}
}
