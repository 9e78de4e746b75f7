package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.EventListDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Date;

/**
 * Extends ISchedulerEventExecutor, so it is also Serializable and scheduler jobs can call
 * executeMethodEvent on it.
 */
public interface IEventExecutor extends ISchedulerEventExecutor {

    public void executeReassignmentEvent(Integer companyId, String nameProcess, String nameActivity, String clientUserId, String clientUserMessageId, String clientGlosa,
                                         Integer clientFlowId, Date emissionDate, String applicationCode, Long participantId, String signal, Long clientEventId,
                                         String applicationUserId, Long clientWorkItemId, Long eventListId, Long companyEventId, Integer eventId,
                                         Integer clientUserType, Integer clientAction) throws WorkflowException;

    public void reassign(Integer flowCompanyId, String clientThreadId, String eventName, Long eventParticipantId, String eventDescription, Long companyEventId,
                         Integer eventId, Integer clientProbableDate, Integer clientCompanyEventId, Long clientEventId, Long eventListId) throws WorkflowException;

    /**
     * 
     * 
     * @param companyId
     * @param applicationCode
     * @param eventListId
     * @param companyEventId
     * @return
     */
    public String buildTaskName(Long companyId, String applicationCode, Long eventListId, Long companyEventId) throws WorkflowException;

    /**
     * @param companyEventId
     * @param eventId
     * @param clientEventId
     * @param clientItemId
     * @throws WorkflowException
     */
    public void executeSendAlertActivity(Long companyEventId, Float eventId, Long clientEventId, Long clientItemId) throws WorkflowException;

    /**
     * Metodo para ejecutar Eventos por Actividad siendo lanzado por el scheduler
     * 
     * @param processContext
     * @param currentWorkItem
     * @param eventListId
     * @param eventCompanyId
     * @throws WorkflowException
     */
    public void executeEventList(IProcessContext processContext, WorkItemDTO currentWorkItem, Long eventListId, Object eventCompanyId) throws WorkflowException;

    /**
     * Ejecuta la lista de eventos indicada
     * 
     * @param processContext
     * @param currentWorkItem
     * @param parentWorkItem
     * @param eventList
     * @param currentParticipant
     * @throws WorkflowException
     */
    public void executeEventList(IProcessContext processContext, WorkItemDTO currentWorkItem, WorkItemDTO parentWorkItem, EventListDTO eventList,
                                 ParticipantDTO currentParticipant) throws WorkflowException;
    
    /**
     * Parameters only; no contract beyond the WorkflowException declaration is given here.
     */
    public void revokeParticipantAbsent(Integer companyId, Long eventListId, String clientFlowInstanceId, String userId) throws WorkflowException;
    
}
