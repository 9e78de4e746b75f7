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
     * @param jobName
     * @param methodName
     * @param beanName
     * @param applicationCode
     * @param clientUserId
     * @param clProcessId
     * @param clActivityId
     * @param clFlowId
     * @param jobDescription
     * @param executionDate
     * @param parameters
     * @throws WorkflowException
     */
    void executeMethodEvent(Integer companyId, String jobName, String methodName, String beanName, String applicationCode, String clientUserId, String clProcessId,
                            String clActivityId, Integer clFlowId, String jobDescription, Date executionDate, Object... parameters) throws WorkflowException;
}
