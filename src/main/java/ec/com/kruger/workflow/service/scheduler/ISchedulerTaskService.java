/*
 * Declares the workflow module's scheduled jobs: running pending scheduler tasks, evaluating
 * expired work items of a flow, sending a summary event, marking remaining cases of a flow as
 * expired, and sending finished flows to history tables. Parameters carry @InformacionParametro
 * metadata giving a name, a description and a sample value for each input. Every operation takes a
 * company id and may fail with WorkflowException.
 */
package ec.com.kruger.workflow.service.scheduler;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.smx.framework.common.anotaciones.InformacionParametro;
import ec.com.smx.stp.commons.util.ParametroInformacionEjecucion;

import java.io.Serializable;

/**
 * Extends Serializable, so implementations and the fields they hold take part in Java
 * serialization.
 */
public interface ISchedulerTaskService extends Serializable {

	void transExecuteSchedulerTasks(
			@InformacionParametro(
					nombre = "Código de compañía", 
					descripcion = "Código de compañía bajo cuyo contexto debe realizarse la operación",
					ejemplosValores = "1"
					) 
			Integer companyId,
			
			@ParametroInformacionEjecucion
			@InformacionParametro(
					nombre = "Cantidad de ejecuciones", 
					descripcion = "Cantidad de ejecuciones de la tarea en el servidor actual", 
					ejemplosValores = "0"
					)
			Integer taskRefireCount) throws WorkflowException;
	
	/**
	 * Evaluates the work items of the given flow that exceeded the given number of days.
	 */
	void executeWorkItemExpired(
			@InformacionParametro( 
					nombre = "Nombre del flujo WF.001/ WF.002", 
					descripcion = "Nombre del flujo", 
					ejemplosValores = "WF.001: WORKFLOW DE EMAIL DE PROVEEDORES A CORPORACION FAVORITA, WF.002: WORKFLOW DE EMAIL DE CORPORACION FAVORITA A PROVEEDORES " ) 
					String flowName,
			@InformacionParametro( nombre = "Código de compañía", 
					descripcion = "Código de compañía bajo cuyo contexto debe realizarse la operación", 
					ejemplosValores = "1" )
					Integer companyId,
			@InformacionParametro(nombre = "Número de días", 
					descripcion = "Número de días", 
					ejemplosValores = "30")
					int days) throws WorkflowException;

	void transExecuteSendSummaryEvent(Integer companyId) throws WorkflowException;;

	/**
	 * Per the metadata, flowId is the flow whose cases are marked expired, and days is the minimum
	 * age in days since the tasks were created. Here days is a boxed Integer, while
	 * executeWorkItemExpired takes a primitive int.
	 */
	void executeSettingRemainingCasesToExpired(@InformacionParametro(
			nombre = "Código de compañía", 
			descripcion = "Código de compañía bajo cuyo contexto debe realizarse la operación", 
			ejemplosValores = "1") 
			Integer companyId,

			@InformacionParametro(
			nombre = "Código de flujo", 
			descripcion = "Código de flujo del cual los casos se van a marcar como expirados", 
			ejemplosValores = "1, 2, 3, 4, 5, 7, 8, 9") 
			Long flowId, 
			
			@InformacionParametro(
			nombre = "Número de días", 
			descripcion = "Número mínimo de días desde cuando las tareas fueron creadas", 
			ejemplosValores = "30") 
			Integer days) throws WorkflowException;
	
	/**
	 * months counts back from which finished flows of flowId are sent to history tables. The
	 * sample values are flowId 19 and months 2.
	 */
	void transExecuteSendHistoryFlowsFinished(@InformacionParametro(
			nombre = "Código de compañía", 
			descripcion = "Código de compañía bajo cuyo contexto debe realizarse la operación", 
			ejemplosValores = "1") 
			Integer companyId, 
									  @InformacionParametro(
			  nombre = "Código de flujo", 
			  descripcion = "Código de flujos a enviar a tablas históricas", 
			  ejemplosValores = "19")
			  Long flowId,													  
			  @InformacionParametro(
			nombre = "Número de meses", 
			descripcion = "Numero de meses el cual servirá como fecha inicial para enviar flujos terminados a tablas historicas", 
			ejemplosValores = "2") 
			Integer months) throws WorkflowException;
}
