package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.commons.exception.WorkflowException;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * Interfaz creada para ser usada cuando se ejecutan "Execute by Scheduler"
 *
 */
public interface ISchedulerEventExecutor extends Serializable {

    /**
     * 
     * Metodo para ejecutar Scheduler Events que ya se encontraban en Base
     * 
     * @param companyId
     * @param systemId
     * @param entityCode
     * @param beanName
     * @param methodName
     * @param schedulerTaskName
     * @param schedulerTaskDescription
     * @param schedulerHostValue
     * @param schedulerHostType
     * @param idUsuarioEjecucion
     * @param executionDate
     * @param parameters
     * @throws WorkflowException
     */
    void executeMethodEvent(Integer companyId, String systemId, String entityCode, String beanName, String methodName, String schedulerTaskName, String schedulerTaskDescription,
                            String schedulerHostValue, Integer schedulerHostType, String idUsuarioEjecucion, Date executionDate, Object... parameters) throws WorkflowException;
}
