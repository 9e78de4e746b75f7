package ec.com.kruger.workflow.business.scheduler;

import ec.com.kruger.workflow.commons.exception.WorkflowException;

import java.io.Serializable;

/**
 * 
 * Interfaz del gestor de tareas programadas
 * 
 */
public interface ISchedulerTaskBusiness extends Serializable{
	/**
	 * Permite ejecutar el programador de tareas.
	 * @param idCompany
	 * @param numVeces
	 * @throws WorkflowException
	 */
	public void executeSchedulerTasks(Integer idCompany, Integer numVeces) throws WorkflowException;

	/**
	 * Permite determinar aquellos tareas en bandeja que se han quedados estancados por mas de los días estipulados en parámetro day.
	 * @param processId      Proceso del cual se requiere notificar las tareas. 
	 * @param idCompany      Id de la compañía.
	 * @param numberOfDays   Número de días estipulados para el envío de notificación.
	 * @throws WorkflowException
	 */
	public void executeWorkItemExpired(String processId, Integer idCompany, int numberOfDays) throws WorkflowException;

	/**
	 * Permite enviar correos a los técnicos con sus casos asignados.
	 * @param idCompany      Id de la compañía.
	 * @throws WorkflowException
	 */
	public void executeSendSummaryEvent(Integer idCompany) throws WorkflowException;
	
	/**
	 * Permite establecer los tramites restantes como expirados.
	 * @param idCompany      Id de la compañía.
	 * @param idProcess      Id del proceso.
	 * @param numberOfDays   Número de días.
	 * @throws WorkflowException
	 */
	public void executeSettingRemainingCasesToExpired(Integer idCompany, Long idProcess, Integer numberOfDays)throws WorkflowException;

	/**
	 * Envía al histórico los flujos finalizados.
	 * @param idCompany        Id de la compañía.
	 * @param idProcess        Id del proceso.
	 * @param numberOfMonths   Número de meses.
	 * @throws WorkflowException
	 */
	public void executeSendHistoryFlowsFinished(Integer idCompany, Long idProcess, Integer numberOfMonths) throws WorkflowException;
   
}
