/*
 * Schedules alert events for the current work item of a flow instance, one for each percentage
 * detail of each given time configuration. schedulerAlert reads the stored flow instance by
 * process code and company to get its scheduler host. It then reloads each configuration with its
 * details through the administrator business and passes each computed execution date to the event
 * executor. Failures are logged and never thrown, so one bad configuration is skipped while the
 * others still run.
 */
package ec.com.kruger.workflow.business.engine.alert;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.event.IEventExecutor;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ConfigurationTimeID;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

/**
 * Implementación de la alerta que gestiona las Actividades.
 * 
 *
 */
public class SchedulerTaskActivity implements ISchedulerAlert{

	/**
	 * Reloads each time configuration together with its percentage details.
	 */
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;
	
	/**
	 * Receives every scheduled alert and also builds its task name.
	 */
	private IEventExecutor eventExecutor;
	
	/**
	 * Finds the stored flow instance whose flow gives the scheduler host value and type.
	 */
	private IWorklistPersistence worklistPersistence;

	@Override
	public void schedulerAlert(FlowInstanceDTO flowDTO,	Collection<ConfigurationTimeDTO> traConTimeDTOCol) {

		//actividad actual de la instancia
		WorkItemDTO workItemDTO = flowDTO.getCurrentWorkItem(); 
		
		try {
			
			// The query example is filled only with the work item's process code and company id;
			// the empty flow and id objects exist so the setters below have something to fill.
			FlowInstanceDTO flowInstanceDTO = new FlowInstanceDTO();
			
			FlowDTO flow2DTO= new FlowDTO();
			
			flowInstanceDTO.setFlow(flow2DTO);
			
			FlowInstanceID id = new FlowInstanceID();
			
			flowInstanceDTO.setId(id);
			
			if(workItemDTO != null){
				flowInstanceDTO.getId().setProcessCode(workItemDTO.getProcessCode());
				flowInstanceDTO.getId().setCompanyId(workItemDTO.getId().getCompanyId());;
				
				Collection<FlowInstanceDTO> flowInstanceDTOCol = worklistPersistence.findFlowInstancesObject(flowInstanceDTO, null);
				
				// Takes the first match; an empty result throws NoSuchElementException, which the
				// outer catch logs, and then nothing is scheduled.
				flowInstanceDTO = flowInstanceDTOCol.iterator().next();
				
				//recuperar el tiempo de la tabla
				for(ConfigurationTimeDTO tranConTimeDTO : traConTimeDTOCol){
					// The try is per configuration: an exception for one configuration is logged
					// and the loop moves on to the next.
					try {
						
						ConfigurationTimeDTO configurationTimeDTO = new ConfigurationTimeDTO();
						
						ConfigurationTimeID confTimeID = new ConfigurationTimeID();
						
						configurationTimeDTO.setId(confTimeID);
						// Only the configuration id is copied from the input entry; its details
						// come from the lookup below.
						configurationTimeDTO.getId().setConfigurationTimeId(tranConTimeDTO.getId().getConfigurationTimeId());
						configurationTimeDTO.setConfigurationDetails(new HashSet<ConfigurationTimeDetailDTO>());
						
						
						
						Collection<ConfigurationTimeDTO> configurationDTOCol = workflowAdministratorBusiness.findConfigurationTimeDTO(configurationTimeDTO);
						
						
						//Tiempo asignado de fin de la actividad
						Long averageTime = workItemDTO.getActivityEndAssignedTime().getTime();
											
						
						// tiempo actual
						Calendar currentDateCal = Calendar.getInstance();
						
						Long currentDate = currentDateCal.getTimeInMillis();
						
						WorkflowLogger.LOG.info("tiempo actual {}", currentDate);
						
						//tiempo inicio
						Long startDate = workItemDTO.getActivityStartDate().getTime();
												
						// Turns the assigned end time into the work item's planned duration in
						// milliseconds; for example, start 1,000,000 and assigned end 1,600,000
						// give 600,000.
						averageTime = (averageTime - startDate);
						
						WorkflowLogger.LOG.info("tiempo promedio {}", averageTime);
						
						WorkflowLogger.LOG.info("tiempo inicio {}", startDate);
						
						for(ConfigurationTimeDTO configurationTime : configurationDTOCol){
												
						Collection<ConfigurationTimeDetailDTO> detalles = configurationTime.getConfigurationDetails();
						
						for(ConfigurationTimeDetailDTO detalle : detalles){
							//calcular el tiempo total 
							//Porcentaje *promedio /100
							Long tiempoEjecucion= ((averageTime*detalle.getPercentage().longValue())/100);
							
							//fecha que debe ser ejecutado
							Calendar fechaEjecucion = Calendar.getInstance();
							
							// The offset is counted from now, not from the start date: a 600,000
							// ms duration and a 50 percent detail give 300,000, so the event is
							// set five minutes from now. The Float percentage is cut to a whole
							// number first, so 33.9 counts as 33.
							fechaEjecucion.setTimeInMillis(currentDate + tiempoEjecucion);
							
							// There is one event per detail; the company id comes from the
							// reloaded configuration, not from the work item.
							eventExecutor.executeMethodEvent(configurationTime.getId().getCompanyId(),
									WorkflowConstants.WORKFLOW_SYSTEM_ID,
									workItemDTO.getId().getWorkItemId().toString(),
									"workflowEventExecutorTrans", 
									"transExecuteSendAlertActivity",
									eventExecutor.buildTaskName(workItemDTO.getFlowId(), workItemDTO.getProcessCode(), workItemDTO.getId().getWorkItemId(), workItemDTO.getTransitionId()),
									buildTaskDescription(workItemDTO.getFlowId(), workItemDTO.getProcessCode(), workItemDTO.getId().getWorkItemId(), workItemDTO.getTransitionId(),detalle.getPercentage()),
									flowInstanceDTO.getFlow().getSchedulerHostValue(),
									flowInstanceDTO.getFlow().getSchedulerHostType(),
									workItemDTO.getRegisterUserId(),
									fechaEjecucion.getTime(),	//fecha de ejecución
									workItemDTO.getId().getWorkItemId(),
									detalle.getPercentage(),
									configurationTime.getId().getConfigurationTimeId(),
									detalle.getEventListId());
							
						}//detalles
						}//diferentes tiempos dentro de la misma actividad
						
					} catch (Exception e) {
						//error no bloqueante: se registra y se continúa
						WorkflowLogger.LOG.error("Error al generar la configuración de tiempos", e);
					}
				}//configuration times
		
			}
		} catch (Exception e) {
			// Reached when the work item's id is incomplete or when the flow instance lookup fails
			// or finds nothing; the method still returns normally.
			WorkflowLogger.LOG.error("Error al obtener los datos del flujo ", e);
		}

	}
	
	/**
	 * @param flowId
	 * @param processCode
	 * @param workItemId
	 * @param transitionId
	 * @param percentage
	 * @return
	 * @throws WorkflowException
	 */
	public String buildTaskDescription(Long flowId, String processCode,Long workItemId, Long transitionId, Float percentage) throws WorkflowException{

		// Joins five label/value pairs (flow id, process code, work item id, transition id,
		// percentage), each written as label, start-list symbol and value, with the default
		// separator between pairs; a null argument appears as the text null.
		return WorkflowConstants.WORKFLOW_LABEL_FLOW + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + flowId + WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR +
			   WorkflowConstants.WORKFLOW_LABEL_PROCESS_CODE + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + processCode +  WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR +
			   WorkflowConstants.WORKFLOW_LABEL_WORKITEM + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + workItemId +  WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR +
			   WorkflowConstants.WORKFLOW_LABEL_TRANSITION + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + transitionId + WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR +
			   WorkflowConstants.WORKFLOW_LABEL_PERCENTAGE + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + percentage;
	}

	
	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	/**
	 * If any collaborator is left unset, schedulerAlert logs an error instead of scheduling.
	 */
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
