/*
 * Runs the workflow's scheduled jobs for a company. One method selects one-time scheduled tasks
 * from the scheduled-task manager and hands them to the calendaring utility. The others pass their
 * arguments unchanged to the worklist business. Both collaborators arrive through setters and must
 * be set before any execute method runs. Every method wraps any exception in WorkflowException, so
 * callers see one exception type.
 */
package ec.com.kruger.workflow.business.scheduler;

import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.gestor.TareaProgramadaGestor;

import java.util.Collection;

/**
 * Ejecuta las tareas programadas del workflow.
 * 
 */
public class SchedulerTaskBusiness implements ISchedulerTaskBusiness{


	/**
	 * Receives every delegated call except those made by executeSchedulerTasks.
	 */
	private IWorklistBusiness worklistBusiness;
	
	/** gestor de tareas programadas. */
	private TareaProgramadaGestor	tareaProgramadaGestor;
	
	/**
	 * @return the worklistBusiness
	 */
	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}

	/**
	 * @param worklistBusiness the worklistBusiness to set
	 */
	public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}

	/**
	 * @return the tareaProgramadaGestor
	 */
	public TareaProgramadaGestor getTareaProgramadaGestor() {
		return tareaProgramadaGestor;
	}

	/**
	 * @param tareaProgramadaGestor the tareaProgramadaGestor to set
	 */
	public void setTareaProgramadaGestor(TareaProgramadaGestor tareaProgramadaGestor) {
		this.tareaProgramadaGestor = tareaProgramadaGestor;
	}

	@Override
	public void executeSchedulerTasks(Integer idCompany, Integer numVeces) throws WorkflowException {
		Collection<TareaProgramadaDTO> scheduledTasks = null;
		try {
			// Selection is limited to the workflow system id and runs as the workflow
			// administrator user. numVeces is passed to the manager as given.
			scheduledTasks = tareaProgramadaGestor.seleccionarParaEjecucionTareasProgramadasDeEjecucionUnica(idCompany, new String[] { WorkflowConstants.WORKFLOW_SYSTEM_ID },
					WorkflowConstants.WORKFLOW_ADMINISTRATOR_USER_ID, numVeces);
			// The selected tasks go straight to the shared calendaring instance. A failure in
			// either the selection or the calendaring step lands in the same catch.
			UtilCalendarizacion.getInstancia().calendarizarTareasDeEjecucionUnica(scheduledTasks, true, null);
		} catch (Exception e) {
			// Only this method logs before wrapping; the other methods rethrow without logging.
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public void executeWorkItemExpired(String processId, Integer idCompany, int numberOfDays) throws WorkflowException{
		try {
			// Any failure from the worklist, checked or unchecked, reaches the caller as a
			// WorkflowException with the original exception as its cause.
			this.worklistBusiness.workItemExpired(processId,idCompany, numberOfDays);
		} catch (Exception e) {
			throw new WorkflowException(e);		
		}	
		
	}

	@Override
	public void executeSendSummaryEvent(Integer idCompany) throws WorkflowException {
		try {
			this.worklistBusiness.executeSendSummaryEvent(idCompany);
		}catch (Exception e) {
			throw new WorkflowException(e);		
		}
		
	}

	@Override
	public void executeSettingRemainingCasesToExpired(Integer idCompany, Long idProcess, Integer numberOfDays)throws WorkflowException {
		try {
			// numberOfDays is passed on as the worklist's days.
			this.worklistBusiness.executeSettingRemainingCasesToExpired(idCompany, idProcess, numberOfDays);
		} catch (Exception e) {
			throw new WorkflowException(e);		
		}
	}
	
	@Override
	public void executeSendHistoryFlowsFinished(Integer idCompany, Long idProcess, Integer numberOfMonths) throws WorkflowException {
		try {
			// numberOfMonths is passed on unchanged. This class applies no range check to it or to
			// the other counts.
			this.worklistBusiness.executeSendHistoryFlowsFinished(idCompany, idProcess, numberOfMonths);
		} catch (Exception e) {
			throw new WorkflowException(e);		
		}
		
	}
}
