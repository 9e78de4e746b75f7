/*
 * Picks the company's run-once scheduler tasks for the workflow system and hands them to the
 * scheduler. runSingleExecutionSchedulerTasks first asks the scheduled-task service to select
 * those tasks for the given executor and refire count. It then passes the same collection to
 * UtilCalendarizacion to be scheduled, and returns it to the caller. Any exception from either
 * step is logged and rethrown wrapped in WorkflowException. The class is an eagerly built
 * singleton with no fields.
 */
package ec.com.kruger.workflow.business.scheduler.util;

import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.smx.stp.commons.factory.STPFactory;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dto.TareaProgramadaDTO;

import java.util.Collection;

/**
 * Utilidad para tareas runonce.
 *
 *
 */
public final class SchedulerUtils {

    /**
     * Created when the class is initialized, so getInstance never returns null and needs no
     * locking.
     */
    private static final SchedulerUtils INSTANCE = new SchedulerUtils();

    public static SchedulerUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Private so that INSTANCE stays the only object of this class.
     */
    private SchedulerUtils() {
        super();
    }

    /**
     * Ejecuta tareas del scheduler de ejecución unica.
     *
     * @return
     * @throws WorkflowException
     */
    public Collection<TareaProgramadaDTO> runSingleExecutionSchedulerTasks(Integer companyId,
            String userExecutorId, Integer taskRefireCount) throws WorkflowException {
        Collection<TareaProgramadaDTO> schedulerTasks = null;
        try {
            // Selection must come first: the scheduling call below works only on the collection
            // returned here, filtered to the single workflow system id.
            schedulerTasks = STPFactory
                    .getTareaProgramadaServicio()
                    .transSeleccionarParaEjecucionTareasProgramadasDeEjecucionUnica(companyId,
                    new String[]{WorkflowConstants.WORKFLOW_SYSTEM_ID}, userExecutorId, taskRefireCount);

            // Programar para que se ejecuten las tareas de ejecución unica en el scheduler
            UtilCalendarizacion
                    .getInstancia()
                    .calendarizarTareasDeEjecucionUnica(schedulerTasks, Boolean.TRUE, null);
            return schedulerTasks;
        } catch (Exception e) {
            // Catches every Exception, runtime ones included, so callers only ever see
            // WorkflowException from this method.
            WorkflowLogger.LOG.error(":.Error ", e);
            throw new WorkflowException(e);
        }
    }
}
