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

    public void executeReassignmentEvent(Integer companyId, String systemId, String entityCode, String beanId, String methodName, String schedulerHostValue,
                                         Integer schedulerHostType, Date executionDate, String currentUserId, Long flowId, String processCode, Long workItemId,
                                         String dataKeyMessage, Long transitionId, Long currentParticipantHierarchyId, Long currentParticipantHierarchyLevelId, Integer currentHierarchyLevel,
                                         Integer nextHierarchyLevel, Integer initialHierarchyLevel) throws WorkflowException;

    public void reassign(Integer flowCompanyId, String systemId, String currentUserId, Long flowId, String processCode, Long workItemId,
                         Integer currentHierarchyLevel, Integer nextHierarchyLevel, Integer initialHierarchyLevel, Long currentParticipantHierarchyId, Long reassignmentTypeValueId) throws WorkflowException;

    /**
     * 
     * 
     * @param flowId
     * @param processCode
     * @param workItemId
     * @param transitionId
     * @return
     */
    public String buildTaskName(Long flowId, String processCode, Long workItemId, Long transitionId) throws WorkflowException;

    /**
     * @param workItem
     * @param percentage
     * @param configurationTimeId
     * @param eventListId
     * @throws WorkflowException
     */
    public void executeSendAlertActivity(Long workItem, Float percentage, Long configurationTimeId, Long eventListId) throws WorkflowException;

    /**
     * Metodo para ejecutar Eventos por Actividad siendo lanzado por el scheduler
     * 
     * @param processContext
     * @param currentWorkItem
     * @param eventListId
     * @param currentParticipant
     * @throws WorkflowException
     */
    public void executeEventList(IProcessContext processContext, WorkItemDTO currentWorkItem, Long eventListId, Object currentParticipant) throws WorkflowException;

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
    public void revokeParticipantAbsent(Integer companyId, Long participantAbsentId, String absentStartDate, String absentEndDate) throws WorkflowException;
    
}
