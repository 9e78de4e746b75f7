/*
 * Schedules alert events for a whole flow instance, one for each percentage detail of each given
 * time configuration. The offset of each event is the flow's average end time scaled by the
 * detail's percentage and added to the current time. The event executor receives that date along
 * with the flow, process code, current work item and configuration ids. The configurations are
 * used as passed in, without a reload.
 */
package ec.com.kruger.workflow.business.engine.alert;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.event.IEventExecutor;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;

import java.util.Calendar;
import java.util.Collection;

/**
 * Implementación de la alerta para programador de tareas para los flujos.
 * 
 * 
 */
public class SchedulerTaskFlow implements ISchedulerAlert {
	
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;
	
	/**
	 * Receives each scheduled alert; it must be set before schedulerAlert runs.
	 */
	private IEventExecutor eventExecutor;
	
	private IWorklistPersistence worklistPersistence;

	/**
	 * The reads before the loop sit outside any try, so a missing flow or start date throws to the
	 * caller; failures inside the loop are only logged.
	 */
	@Override
	public void schedulerAlert(FlowInstanceDTO flowInstanceDTO,	Collection<ConfigurationTimeDTO> traConTimeDTOCol) {

		//tiempo promedio del flujo
		Long averageTime = flowInstanceDTO.getFlow().getAverageEndTime(); 
		
		WorkflowLogger.LOG.info("tiempo promedio {}", averageTime);
		
		// tiempo actual
		Calendar currentDateCal = Calendar.getInstance();
		
		// Captured once, so every event in this call is offset from the same instant.
		Long currentDate = currentDateCal.getTimeInMillis();
		
		WorkflowLogger.LOG.info("tiempo actual {}", currentDate);
		
		//tiempo inicio
		Long startDate = flowInstanceDTO.getFlowStartDate().getTime();
		
		WorkflowLogger.LOG.info("tiempo inicio {}", startDate);
		
		// The elapsed time is only logged; the schedule below is offset from now.
		Long transcurrentTime = (currentDate - startDate);
		
		WorkflowLogger.LOG.info("tiempo transcurrid {}", transcurrentTime);
		
		//por cada configuración de tiempo ingresar a la tabla
		for(ConfigurationTimeDTO configurationTime : traConTimeDTOCol){
							
		Collection<ConfigurationTimeDetailDTO> detalles = configurationTime.getConfigurationDetails();
		
		// The try is per configuration: a failure, including a null detail set, stops only the
		// remaining details of that configuration, and the next configuration still runs.
		try {
			for(ConfigurationTimeDetailDTO detalle : detalles){
			
				
				//calcular el tiempo total 
				//Porcentaje *promedio /100
				Long tiempoEjecucion= ((averageTime*detalle.getPercentage().longValue())/100);
				
				//fecha que debe ser ejecutado
				Calendar fechaEjecucion = Calendar.getInstance();
				
				// The average end time is treated as milliseconds: 3,600,000 with a 25 percent
				// detail gives 900,000, so the event is set fifteen minutes from now. The
				// percentage is truncated first, so 12.5 counts as 12.
				fechaEjecucion.setTimeInMillis(currentDate + tiempoEjecucion);				
				
				// The task identifier joins the process code and flow id with no separator, so P01
				// and 42 give P0142. The work item id comes from the current work item, so a null
				// current work item fails this configuration.
				eventExecutor.executeMethodEvent(configurationTime.getId().getCompanyId(),
												WorkflowConstants.WORKFLOW_SYSTEM_ID,
												flowInstanceDTO.getId().getProcessCode() + flowInstanceDTO.getId().getFlowId().toString(),
												"workflowEventExecutorTrans", 
												"transExecuteSendAlertActivity",
												buildTaskName(flowInstanceDTO.getFlow().getName(), flowInstanceDTO.getId().getFlowId(), flowInstanceDTO.getId().getProcessCode()),
												buildTaskDescription(flowInstanceDTO.getFlow().getName(), flowInstanceDTO.getId().getFlowId(), flowInstanceDTO.getId().getProcessCode(),detalle.getPercentage()),
												flowInstanceDTO.getFlow().getSchedulerHostValue(),
												flowInstanceDTO.getFlow().getSchedulerHostType(),
												flowInstanceDTO.getRegisterUserId(),
												fechaEjecucion.getTime(),	//fecha de ejecución
												flowInstanceDTO.getCurrentWorkItem().getId().getWorkItemId(),
												detalle.getPercentage(),
												configurationTime.getId().getConfigurationTimeId(),
												detalle.getEventListId());
									
				
			}//detalles
		} catch (Exception e) {
			//error no bloqueante: se registra y se continúa
			WorkflowLogger.LOG.error("Error: ", e);
		}
		}//configuraciones de tiempo
	}
	
	/**
	 * @param flowName
	 * @param flowId
	 * @param processCode
	 * @return
	 */
	private String buildTaskName(String flowName, Long flowId, String processCode) {

		// Three label/value pairs: flow name, process code and flow id; the flow label is used for
		// both the name pair and the id pair.
		return WorkflowConstants.WORKFLOW_LABEL_FLOW + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + flowName + WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR +
				WorkflowConstants.WORKFLOW_LABEL_PROCESS_CODE + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + processCode +  WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR +
				WorkflowConstants.WORKFLOW_LABEL_FLOW + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + flowId;
	}
	
	/**
	 * @param flowName
	 * @param flowId
	 * @param processCode
	 * @param porcentaje
	 * @return
	 */
	private String buildTaskDescription(String flowName,Long flowId, String processCode, Float porcentaje){
	
		// The same pairs as the task name plus a fourth for the percentage, joined by the default
		// separator.
		return WorkflowConstants.WORKFLOW_LABEL_FLOW + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + flowName + WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR +
				WorkflowConstants.WORKFLOW_LABEL_PROCESS_CODE + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + processCode +  WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR +
				WorkflowConstants.WORKFLOW_LABEL_FLOW + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + flowId + WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR +
				WorkflowConstants.WORKFLOW_LABEL_PERCENTAGE + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + porcentaje;
	}

	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	public void setWorkflowAdministratorBusiness(
			IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}

	public IEventExecutor getEventExecutor() {
		return eventExecutor;
	}

	public void setEventExecutor(IEventExecutor eventExecutor) {
		this.eventExecutor = eventExecutor;
	}

	public IWorklistPersistence getWorklistPersistence() {
		return worklistPersistence;
	}

	public void setWorklistPersistence(IWorklistPersistence worklistPersistence) {
		this.worklistPersistence = worklistPersistence;
	}

}
