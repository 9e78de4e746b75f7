package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.task.ITask;
import ec.com.kruger.workflow.commons.constant.MarkedActivity;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.WorkflowTimeUtil;
import ec.com.kruger.workflow.commons.util.WorkflowValidationUtils;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.TaskAssignmentDTO;
import ec.com.kruger.workflow.dto.TaskDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.WorkItemID;

import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Define la actividad del nodo asociado a una actividad
 * 
 */
public class ActivityNode extends AbstractNode {

    /** Tareas Asignacion */
    private IConfigurationValue tasks;

    /**
     * Obtiene el valor de <code>tasks</code>
     * 
     * @return el valor del atributo tasks
     */
    public IConfigurationValue getTasks() {
        return tasks;
    }

    /**
     * Establece el valor de <code>tasks</code>
     * 
     * @param tasks
     *            el nuevo valor de tasks
     */
    public void setTasks(IConfigurationValue tasks) {
        this.tasks = tasks;
    }

    /**
     * {@inheritDoc}
     */
    public void entryNode(IProcessContext processContext) throws WorkflowException {

        // Enters the activity: builds the data key, assigns a work item, updates the current
        // activity or work item, then runs the configured task alerts.
        WorkflowLogger.LOG.info("INGRESA NODO DE ACTIVIDAD");
        /* seteo en valor nulo el work Item */
        WorkItemDTO assignedWorkItem = null;
        Integer defaultHierarchyLevel = null;
        try {
            // construye la data-key
            buildDataKey(processContext);
            // obtiene el nivel de jerarquia si es que existe
            defaultHierarchyLevel = getHierarchyLevel(processContext);
            // crea el work Item
            long tipoWorkItem = WorkflowWorkItemType.NORMAL;

            // A type id of 0 means no type was requested, and NORMAL is used. getTypeWorkItemId()
            // must not be null here, or unboxing throws.
            if (processContext.getTypeWorkItemId().longValue() != 0L)
                tipoWorkItem = processContext.getTypeWorkItemId();

            assignedWorkItem = buildWorkItem(processContext, tipoWorkItem, defaultHierarchyLevel);
            if (assignedWorkItem == null) {
                throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                        "no se realizo la asignacion correctamente, el workitem retornado es nulo");
            }
            /* Validacion si es un retorno No cierra WorkItem se asigna a la actividad el padre */
            if (processContext.getCurrentTransition().getTransitionTypeValueId().longValue() == WorkflowTransitionType.NO_CLOSE) {
                processContext.setCurrentActivityWithTransitions(processContext.getPreviousActivity());
            } else
                processContext.setCurrentWorkItem(assignedWorkItem);

            /* Agrego a los workitems actuales el creado en caso de que la actividad sea marcada por el parametro de current_activity */
            if (processContext.getCurrentActivity().getMarkedActivity().equals(MarkedActivity.ACTIVITY_CURRENT_ACTIVITY))
                WorkflowValidationUtils.collectionNullCheck(processContext.getCurrentWorkItems()).add(assignedWorkItem);

            /* Alertas del sistema */
            try {
                // Task alerts run on the chosen user and participant data, which is backed up
                // before them and restored after. Any failure is only logged. If a task throws,
                // the loop stops and the restore is skipped, because the catch wraps the whole
                // block.
                if (CollectionUtils.isNotEmpty(processContext.getTasks())) {
                    processContext.backupPreviuosChooseUserParticipantData();
                    for (TaskAssignmentDTO task : processContext.getTasks()) {
                        TaskDTO tarea = new TaskDTO();
                        tarea.setTaskTypeValueId(task.getWorkItemType());
                        ((ITask) tasks.getValue(tarea)).execute(processContext, task.getCurrentUserId());
                    }
                    processContext.restorePreviousChooseUserParticipantData();
                }
            } catch (Exception e) {
                WorkflowLogger.LOG.error(e.getMessage());
            }
            WorkflowLogger.LOG.info("TIEMPO FIN --> {}", WorkflowTimeUtil.getInstance().getCurrentTimestamp());
        } catch (Exception e) {
            throw new WorkflowException(e);
        } finally {
            assignedWorkItem = null;
        }
    }

    /**
     * Runs the finish tasks one by one, logging each failure so that the rest continue. The
     * transition plugin from the parent runs only when finish tasks exist. Errors from the plugin
     * are logged, not thrown, and then the chosen user data is not restored.
     */
    @Override
    public void execute(IProcessContext processContext) throws WorkflowException {
        try {
            if (CollectionUtils.isNotEmpty(processContext.getFinishTasks())) {
                processContext.backupPreviuosChooseUserParticipantData();
                /* Alertas del sistema */
                for (TaskAssignmentDTO task : processContext.getFinishTasks()) {
                    try {
                        TaskDTO tarea = new TaskDTO();
                        tarea.setTaskTypeValueId(task.getWorkItemType());
                        ((ITask) tasks.getValue(tarea)).execute(processContext, task.getCurrentUserId());
                    } catch (WorkflowException e) {
                        WorkflowLogger.LOG.error(e.getMessage());
                    } catch (Exception e) {
                        WorkflowLogger.LOG.error(e.getMessage());
                    }
                }
                super.execute(processContext);
                processContext.restorePreviousChooseUserParticipantData();
            }
        } catch (Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    public void leaveNode(IProcessContext processContext) throws WorkflowException {

        ActivityDTO nextActivity = null;// siguiente actividad a ejecutar
        Map<String, TransitionDTO> leaveTransitions = null;// transiciones de salida de la actividad
        Integer defaultHierarchyLevel = null;
        try {
            // se obtiene las transiciones de salida el nodo
            leaveTransitions = processContext.getCurrentActivity().getTransitionsMap();
            if (leaveTransitions == null) {
                throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "las transiciones del nodo no pueden ser nulas");
            }
            // The hierarchy level of the arriving transition is carried over onto the leaving
            // transition chosen by the current action. The action must match a transition key, or
            // the next line throws NullPointerException.
            defaultHierarchyLevel = processContext.getCurrentTransition().getDefaultHierarchyLevel();
            processContext.setCurrentTransition(leaveTransitions.get(processContext.getCurrentAction()));
            processContext.getCurrentTransition().setDefaultHierarchyLevel(defaultHierarchyLevel);
            WorkflowLogger.LOG.info("la accion es: {}", processContext.getCurrentAction());
            // se obtiene la siguiente actividad
            nextActivity = getWorkflowAdministratorBusiness().findNextActivity(leaveTransitions, processContext.getCurrentAction());
            if (nextActivity == null) {
                throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "No existe una actividad desde: "
                        + processContext.getCurrentActivity().getName() + ", con la accion: " + processContext.getCurrentAction());
            }

            WorkflowLogger.LOG.info("proxima actividad: {}", nextActivity.getName());

            // se verifica si debe de cerrar el workitem actual
            if (processContext.getCurrentTransition().getTransitionTypeValueId().longValue() != WorkflowTransitionType.NO_CLOSE
                    && processContext.getCloseWorkItem()) {
                getWorkItemBusiness().finalizeWorkItem(processContext.getCurrentWorkItem(), processContext.getCurrentUser().getUserId(), null, true);
            } else if (processContext.getHoldWorkItemWorklist()) {
                getWorkItemBusiness().holdWorkitemOnWorkist(processContext.getCurrentWorkItem(), processContext.getCurrentUser().getUserId());
            }
            // The previous activity must be recorded before switching, because a NO_CLOSE entry
            // into the next node returns to it.
            processContext.setPreviousActivity(processContext.getCurrentActivity());
            // se setea la proxima actividad a la actual
            processContext.setCurrentActivityWithTransitions(nextActivity);
            // Se limpia datakey para regenerarlo en la siguiente actividad
            processContext.setCurrentDataKey(null);
            // Asigna el workitem split en caso de que exista
            if (assignSplitRelatedWorkItemId(processContext.getCurrentFlowInstance().getId().getCompanyId(), processContext.getCurrentWorkItem()
                    .getRelatedWorkItemId())) {
                processContext.setCurrentRelatedWorkItemId(processContext.getCurrentWorkItem().getRelatedWorkItemId());
            }
            // DONT_FLOW_MOVE only repositions the context; the next node is not entered.
            if (processContext.getCurrentTransition().getTransitionTypeValueId().longValue() != WorkflowTransitionType.DONT_FLOW_MOVE) {
                WorkflowLogger.LOG.info("SALE NODO DE ACTIVIDAD");
                ((INode) super.getNodes().getValue(nextActivity)).entryNode(processContext);
            }
        } catch (Exception e) {
            WorkflowLogger.LOG.error("ERROR: {}", e);
            throw new WorkflowException(e);
        }
    }

    public void buildDataKey(IProcessContext processContext) throws WorkflowException {
        StringBuilder dataKeyMessage = null;

        // crea el datakey
        dataKeyMessage = new StringBuilder();// se crea el datakey
        processContext.setCurrentDataKey(null);
        processContext.setCurrentDataKey(WorkflowFactory.getDataKey());
        if (processContext.getCurrentEntities() != null) {
            for (FlowInstanceEntityDTO currentFlowInstanceEntity : processContext.getCurrentEntities()) {
                dataKeyMessage.append(currentFlowInstanceEntity.getName() + ": " + currentFlowInstanceEntity.getId().getEntityCode()
                        + WorkflowConstants.WORKFLOW_DATAKEY_SEPARATOR + "  ");
            }
        }
        dataKeyMessage.append(processContext.getCurrentTransition().getDescription() + WorkflowConstants.WORKFLOW_DATAKEY_SEPARATOR + "  "
                + processContext.getCurrentActivity().getDescription() + WorkflowConstants.WORKFLOW_DATAKEY_SEPARATOR + "  ");        
        // The message is one uppercased line: each entity as "name: code", then the transition and
        // activity descriptions, every part followed by the separator and two spaces.
        processContext.getCurrentDataKey().setDataKeyMessage(dataKeyMessage.toString().toUpperCase());
        // creado el datakey
    }

    /**
     * Metodo que asigna el workitem split en caso de que exista
     * 
     * @param companyId
     *            id de la compania
     * @param workItemId
     *            id del workitem
     * @return <code>true</code> cuando es un split de lo contrario <code>false</code>
     * @throws WorkflowException
     *             lanza excepcion al error generado
     */
    private Boolean assignSplitRelatedWorkItemId(Integer companyId, Long workItemId) throws WorkflowException {

        ActivityDTO splitActivity = null; // actividad asociada al workItemTmp
        WorkItemID workItemID = null; // identificador de trabajo
        try {

            // Origen del workitem no exista no es split
            if (workItemId == null) {
                return false;
            }

            workItemID = new WorkItemID();
            workItemID.setCompanyId(companyId);
            workItemID.setWorkItemId(workItemId);

            // obtiene el workItem Padre
            splitActivity = getWorklistBusiness().findActivityByWorkItem(workItemID);

            // The related work item counts as a split only when its activity type is
            // WORKFLOW_SPLIT. A missing activity gives false.
            return (splitActivity != null) ? (splitActivity.getActivityTypeValueId().longValue() == WorkflowActivityType.WORKFLOW_SPLIT) : false;

        } catch (Exception e) {
            throw new WorkflowException(e);
        } finally {
            splitActivity = null;
            workItemID = null;
        }
    }

    /**
     * Obtiene el nivel de jerarquia
     * 
     * @param processContext
     *            contexto del proceso
     * @return nivel de jerarquia a asociar en la busqueda
     */
    private Integer getHierarchyLevel(IProcessContext processContext) throws WorkflowException {
        Integer hierarchyLevel = null; // va contener el nivel de jerarquia de la busqueda
        // se verifica si existe nivel de jerarquia
        hierarchyLevel = (processContext.getCurrentTransition().getDefaultHierarchyLevel() == null) ? 0 : processContext.getCurrentTransition()
                .getDefaultHierarchyLevel();

        return hierarchyLevel;
    }
}
