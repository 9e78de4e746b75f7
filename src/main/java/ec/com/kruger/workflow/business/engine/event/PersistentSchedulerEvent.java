/*
 * Schedules workflow reassignments as persistent one-time tasks, and carries a reassignment out
 * through a configured policy. executeReassignmentEvent checks a global activation flag and loads
 * the reassignment configuration for the transition and hierarchy level. When a configuration
 * exists, it passes a task name from buildTaskName and the reassignment arguments to
 * executeMethodEvent, which registers the task with the scheduler manager. reassign picks an
 * IReassignmentActivityEventPolicy from reassignmentsActivitiesPolicies by reassignment type and
 * delegates to it. Both collaborators are injected through setters and must be set before the
 * method that uses them runs; worklist access comes from the inherited getWorklistBusiness.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.id.ReassignmentConfigurationID;
import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.gestor.TareaProgramadaGestor;

import java.util.Date;

/**
 * 
 * Clase que implementa los eventos de reasignacion mediante tareas programadas persistentes.
 * 
 */
public class PersistentSchedulerEvent extends SimpleEventExecutor {

	/**
	 * Scheduler manager used by executeMethodEvent; only STPException raised by it is converted
	 * into WorkflowException.
	 */
	private TareaProgramadaGestor schedulerTaskBusiness;
	/**
	 * Lookup from a reassignment type value id to a policy object; every value it returns must
	 * implement IReassignmentActivityEventPolicy or the cast in reassign throws
	 * ClassCastException.
	 */
	private IConfigurationValue reassignmentsActivitiesPolicies;

	public TareaProgramadaGestor getSchedulerTaskBusiness() {
		return schedulerTaskBusiness;
	}

	public void setSchedulerTaskBusiness(TareaProgramadaGestor schedulerTaskBusiness) {
		this.schedulerTaskBusiness = schedulerTaskBusiness;
	}

	public IConfigurationValue getReassignmentsActivitiesPolicies() {
		return reassignmentsActivitiesPolicies;
	}

	public void setReassignmentsActivitiesPolicies(IConfigurationValue reassignmentsActivitiesPolicies) {
		this.reassignmentsActivitiesPolicies = reassignmentsActivitiesPolicies;
	}

	@Override
	public void executeMethodEvent(Integer companyId, String systemId, String entityCode, String beanId, String methodName, String schedulerTaskName,
			String schedulerTaskDescription, String schedulerHostValue, Integer schedulerHostType, String idUsuarioEjecucion, Date executionDate,
			Object... methodParameters) throws WorkflowException {
		TareaProgramadaDTO scheduledTaskDTO = null;
		TareaProgramadaID scheduledTaskID = null;
		WorkflowLogger.LOG.info(";;;_entityCode.PersistentSchedulerEvent: {}", entityCode);
		scheduledTaskDTO = new TareaProgramadaDTO();
		scheduledTaskID = new TareaProgramadaID();
		// The id carries only the company and system codes; entityCode is stored separately below
		// as the task's NpIdTarea value.
		scheduledTaskID.setCodigoCompania(companyId);
		scheduledTaskID.setCodigoSistema(systemId);
		scheduledTaskDTO.setId(scheduledTaskID);
		scheduledTaskDTO.setNombreTarea(schedulerTaskName);
		scheduledTaskDTO.setDescripcionTarea(schedulerTaskDescription);
		scheduledTaskDTO.setNombreMetodo(methodName);
		scheduledTaskDTO.setNombreBeanMetodo(beanId);
		// The host value and host type become the task's group code and group type.
		scheduledTaskDTO.setCodigoGrupo(schedulerHostValue);
		scheduledTaskDTO.setTipoGrupo(schedulerHostType);
		scheduledTaskDTO.setNpIdTarea(entityCode);
		try {
			// Requests a single execution at executionDate with persistence, handing
			// methodParameters to the scheduler unchanged.
			schedulerTaskBusiness.calendarizarTareaEjecucionUnicaConPersistencia(scheduledTaskDTO, executionDate, Boolean.TRUE, idUsuarioEjecucion,
					methodParameters);
		} catch (STPException stpEx) {
			// The STPException is logged and then rethrown wrapped, so callers only deal with
			// WorkflowException.
			WorkflowLogger.LOG.error(":.Error ", stpEx);
			throw new WorkflowException(stpEx);
		}
	}

	@Override
	public void reassign(Integer companyId, String systemId, String currentUserId, Long flowId, String processCode, Long workItemId, Integer currentHierarchyLevel,
			Integer nextHierarchyLevel, Integer initialHierarchyLevel, Long currentParticipantHierarchyId, Long reassignmentTypeValueId) throws WorkflowException {
		WorkflowLogger.LOG.info("Evento de Reasignacion");
		// The policy is chosen solely by reassignmentTypeValueId; all other arguments are
		// forwarded to it unchanged.
		IReassignmentActivityEventPolicy reassignmentPolicy = (IReassignmentActivityEventPolicy) reassignmentsActivitiesPolicies.getValue(reassignmentTypeValueId);
		reassignmentPolicy.execute(companyId, systemId, currentUserId, flowId, processCode, workItemId, currentHierarchyLevel, nextHierarchyLevel,
				initialHierarchyLevel, currentParticipantHierarchyId);
	}

	@Override
	public void executeReassignmentEvent(Integer companyId, String systemId, String entityCode, String beanId, String methodName, String schedulerHostValue,
			Integer schedulerHostType, Date executionDate, String currentUserId, Long flowId, String processCode, Long workItemId, String dataKeyMessage,
			Long transitionId, Long currentParticipantHierarchyId, Long currentParticipantHierarchyLevelId, Integer currentHierarchyLevel,
			Integer nextHierarchyLevel, Integer initialHierarchyLevel) throws WorkflowException {
		ReassignmentConfigurationID reassignmentConfigurationID = null;
		ReassignmentConfigurationDTO reassignmentConfigurationDTO = null;
		// Global switch read from the workflow message properties; when it is false, nothing is
		// scheduled and only an info line is logged.
		if (WorkflowMessages.getBoolean("ec.com.smx.workflow.activate.reassignment")) {
			reassignmentConfigurationID = new ReassignmentConfigurationID();
			reassignmentConfigurationID.setCompanyId(companyId);
			reassignmentConfigurationID.setTransitionId(transitionId);
			reassignmentConfigurationID.setParticipantHierarchyLevelId(currentParticipantHierarchyLevelId);
			// The configuration key is company, transition and current participant hierarchy
			// level; when no configuration exists for that key, the event is skipped after
			// logging.
			reassignmentConfigurationDTO = getWorklistBusiness().findReassignmentConfigurationByID(reassignmentConfigurationID);
			if (reassignmentConfigurationDTO == null) {
				WorkflowLogger.LOG.info("****la configuracion de la reasignacion es nula****");
			} else {
				// The trailing varargs follow reassign's parameter order exactly, from companyId
				// through currentParticipantHierarchyId and then the configured
				// reassignmentTypeValueId; dataKeyMessage becomes the task description and
				// currentUserId the executing user.
				executeMethodEvent(companyId, systemId, entityCode, beanId, methodName, buildTaskName(flowId, processCode, workItemId, transitionId),
						dataKeyMessage, schedulerHostValue, schedulerHostType, currentUserId, executionDate, companyId, systemId, currentUserId, flowId,
						processCode, workItemId, currentHierarchyLevel, nextHierarchyLevel, initialHierarchyLevel, currentParticipantHierarchyId,
						reassignmentConfigurationDTO.getReassignmentTypeValueId());
			}
		} else {
			WorkflowLogger.LOG.info("****la reasignacion no esta activa****");
		}
	}

	@Override
	public String buildTaskName(Long flowId, String processCode, Long workItemId, Long transitionId) throws WorkflowException {
		// Concatenates four label/value pairs in the fixed order flow, process code, work item,
		// transition; each label is followed by the start symbol, and pairs are joined by the
		// default separator. A null argument appears as the text "null". For example, flowId 5,
		// "P1", workItemId 9 and transitionId 3 give the flow label, symbol, "5", separator, and
		// so on, ending in "3".
		return WorkflowConstants.WORKFLOW_LABEL_FLOW + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + flowId + WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR
				+ WorkflowConstants.WORKFLOW_LABEL_PROCESS_CODE + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + processCode + WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR
				+ WorkflowConstants.WORKFLOW_LABEL_WORKITEM + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + workItemId + WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR
				+ WorkflowConstants.WORKFLOW_LABEL_TRANSITION + WorkflowConstants.WORKFLOW_START_LIST_SYMBOL + transitionId;
	}

	@Override
	public void executeSendAlertActivity(Long workItem, Float percentage, Long configurationTimeId, Long eventListId) throws WorkflowException {
		try {
			// Delegates to the worklist business; any exception, checked or runtime, is wrapped in
			// WorkflowException.
			getWorklistBusiness().executeSendAlertActivity(workItem, percentage, configurationTimeId, eventListId);
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}
}
