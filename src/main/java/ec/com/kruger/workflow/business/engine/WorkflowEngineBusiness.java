/*
 * Runs workflow cases by resolving pluggable behaviour from four configuration lookups: node
 * implementations by activity, task handlers by task, assignment strategies by transition, and
 * parameter loaders by parameter type. Callers first build an IProcessContext, either from a flow
 * code to start a new case or from a stored flow, process and work item to act on an existing one,
 * and then call start or one of the execute overloads. The execute overloads all funnel into the
 * six-argument execute. That method rejects finalized instances and work items, copies the action,
 * message, data keys and tasks onto the context, archives the case, and then runs executeActivity.
 * executeActivity starts the flow first when there is no flow instance, blocks verify transitions
 * while their work items are still open, and runs the current activity's node. The collaborators
 * and configuration lookups are setter-injected and shared by every call, so they must all be set
 * before any business method runs.
 */
package ec.com.kruger.workflow.business.engine;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.assignment.IAssignment;
import ec.com.kruger.workflow.business.engine.node.INode;
import ec.com.kruger.workflow.business.engine.param.IParam;
import ec.com.kruger.workflow.business.engine.task.ITask;
import ec.com.kruger.workflow.business.engine.util.ProcessContextUtil;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.business.worklistv2.IWorklistV2Business;
import ec.com.kruger.workflow.commons.constant.ActivityPosition;
import ec.com.kruger.workflow.commons.constant.ActivityStatus;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.AuthorizedTransitionDateAssignmentDTO;
import ec.com.kruger.workflow.dto.DataAssignmentDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataTaskDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.MessageDTO;
import ec.com.kruger.workflow.dto.ParamReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TaskAssignmentDTO;
import ec.com.kruger.workflow.dto.TaskDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Clase encargada del negocio y de la l?gica del motor workflow
 */
public class WorkflowEngineBusiness implements IWorkflowEngineBusiness {
    
    /**
     * Used for flow, activity and participant lookups and for participant-group maintenance; it is
     * null until its setter is called, so any method that dereferences it would fail with
     * NullPointerException before then.
     */
    private IWorkflowAdministratorBusiness workflowAdministratorBusiness;
    /**
     * Used for flow structures, finalization checks, transitions, work items, flow alerts and
     * authorized transition dates.
     */
    private IWorklistBusiness worklistBusiness;
    /**
     * Used only for archiving the current work item into folders during start and execute.
     */
    private IWorklistV2Business worklistV2Business;

	public IConfigurationValue getParams() {
		return params;
	}

	public void setParams(IConfigurationValue params) {
		this.params = params;
	}

	/**
	 * Resolves an INode from an ActivityDTO, used by startWorkflow for the start activity and by
	 * executeActivity for the current activity.
	 */
	private IConfigurationValue nodes;
    /**
     * Resolves an ITask from a TaskDTO; executeInnerTask builds a TaskDTO carrying only the task
     * type so the lookup is made by work item type.
     */
    private IConfigurationValue tasks;
    /**
     * Resolves an IAssignment from a TransitionDTO, used by getOwnersParticipants to find the
     * owners of a transition.
     */
    private IConfigurationValue assignments;
    /**
     * Resolves an IParam from a parameter type value id, used by loadParams.
     */
    private IConfigurationValue params;

	/**
     * @return the workflowAdministratorBusiness
     */
    public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
        return workflowAdministratorBusiness;
    }

    /**
     * @param workflowAdministratorBusiness the workflowAdministratorBusiness to set
     */
    public void setWorkflowAdministratorBusiness(
            IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
        this.workflowAdministratorBusiness = workflowAdministratorBusiness;
    }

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
     * @return the nodes
     */
    public IConfigurationValue getNodes() {
        return nodes;
    }

    /**
     * @param nodes the nodes to set
     */
    public void setNodes(IConfigurationValue nodes) {
        this.nodes = nodes;
    }

    /**
     * @return the tasks
     */
    public IConfigurationValue getTasks() {
        return tasks;
    }

    /**
     * @param tasks the tasks to set
     */
    public void setTasks(IConfigurationValue tasks) {
        this.tasks = tasks;
    }

    /**
     * @return the assignments
     */
    public IConfigurationValue getAssignments() {
        return assignments;
    }

    /**
     * @param assignments the assignments to set
     */
    public void setAssignments(IConfigurationValue assignments) {
        this.assignments = assignments;
    }

    /**
     * @return the worklistV2Business
     */
    public IWorklistV2Business getWorklistV2Business() {
        return worklistV2Business;
    }

    /**
     * @param worklistV2Business the worklistV2Business to set
     */
    public void setWorklistV2Business(IWorklistV2Business worklistV2Business) {
        this.worklistV2Business = worklistV2Business;
    }

    
    /**
     * Metodo encargado de iniciar el flujo.
     *
     * @param processContext Contexto del proceso
     * @throws WorkflowException Excepcion de workflow
     */
    private void startWorkflow(IProcessContext processContext) throws WorkflowException {
        // When start() received no activity identificator, the start activity is looked up here as
        // the active START_ACTIVITY of the current flow with a null identificator; a start
        // activity already set on the context is kept.
        INode node = null;

        //valida que exista una actividad inicial
        if (processContext.getStartActivity() == null) {
            //si no se configur? la actividad de inicio se obtiene la actividad inicial
            processContext.setStartActivity(workflowAdministratorBusiness.findActivityByPosition(
                    processContext.getCurrentFlow().getId(),
                    ActivityPosition.START_ACTIVITY,
                    ActivityStatus.ACTIVE,
                    null));
            // Fails when the flow has no active start activity, because nothing could be passed to
            // the node lookup below.
            if (processContext.getStartActivity() == null) {
                throw new WorkflowException(new WorkflowErrorCode(
                        WorkflowErrorCode.ErrorCode.RUNTIME),
                        "No existe una actividad inicial activa");
            }
        }
        
        //se establece la actividad inicial como actividad actual
        processContext.setCurrentActivityWithTransitions(processContext.getStartActivity());

        //Se obtiene la instancia del nodo
        node = (INode) nodes.getValue(processContext.getStartActivity());

        //se realiza la ejecucion del nodo
        node.entryNode(processContext);
        // The start node receives the full entry, execute and leave sequence. executeActivity
        // later calls only execute and leave on the current node, so entry logic runs only at the
        // start of a case.
        node.execute(processContext);
        node.leaveNode(processContext);

        //las alertas del flujo se programan con la primera tarea del caso
        processContext.getCurrentFlowInstance().setCurrentWorkItem(processContext.getCurrentWorkItem());
        // The node run above must leave a current flow instance on the context, because it is
        // dereferenced here. The work item it produced is copied onto the instance so the flow
        // alerts are scheduled from that first task.
        worklistBusiness.scheduleFlowAlerts(processContext.getCurrentFlowInstance());
    }

    /** @{inheritDoc} */
    public void executeActivity(IProcessContext processContext) throws WorkflowException {
        // The flow is started first when the context has no instance. Then the action's transition
        // is checked for open verify work items, and finally the current activity's node runs with
        // execute and then leaveNode.
        INode node = null;

        //Valida que la entrada debe ser diferente de nula.
        if (processContext == null) {
            throw new WorkflowException(new WorkflowErrorCode(
                    WorkflowErrorCode.ErrorCode.RUNTIME),
                    "processContext no puede ser nulo");
        }

        // A flow is needed both for the start-activity lookup in startWorkflow and for the node
        // run on an existing case.
        if (processContext.getCurrentFlow() == null) {
            throw new WorkflowException(new WorkflowErrorCode(
                    WorkflowErrorCode.ErrorCode.RUNTIME),
                    "el flujo processContext no puede ser nulo");
        }

        //Se comprueba si se esta iniciado un flujo.
        if (processContext.getCurrentFlowInstance() == null) {
            // After startWorkflow the current activity is the start activity, unless the start
            // node changed it, and execution continues on it in this same call. One execute on a
            // new case therefore starts the flow and also applies the action.
            startWorkflow(processContext);
        }

        // Valida que las transiciones del nodo no esten nulas
        if (processContext.getCurrentActivity().getTransitionsMap() == null) {
            // existsOpenActivities reads the action's transition from this map, so a null map is
            // rejected here instead of failing inside that check.
            throw new WorkflowException(new WorkflowErrorCode(
                    WorkflowErrorCode.ErrorCode.RUNTIME),
                    "las transiciones del nodo no pueden ser nulas");
        }
        
        // A PENDING_CLOSURE error here means a verify transition still has open work items. The
        // caller can retry once those work items have an activity end date.
        if (existsOpenActivities(processContext)) {
            throw new WorkflowException(new WorkflowErrorCode(
                    WorkflowErrorCode.ErrorCode.PENDING_CLOSURE),
                    "Existen actividades que no se han cerrado para este tipo de transici\ufffdn");
        }

        //Se obtiene la instancia del nodo
        node = (INode) nodes.getValue(processContext.getCurrentActivity());

        //process se realiza la ejecuci?n del nodo
        node.execute(processContext);
        // entryNode is not called here: the node of an activity already reached is executed and
        // left, but not entered again.
        node.leaveNode(processContext);
    }
    
    /**
	 * Valida que en el procesos de Verificacion el workitem actual tenga
	 * transicion y que existan transiciones seleccionadas
	 * 
	 * @param pContext
	 *            Estructura principal Procesos
	 * @throws WorkflowException
	 *             Excepcion d flujos
	 */
	private void validateTransitionsAndSelections(IProcessContext pContext)
			throws WorkflowException {

		// A verify check needs the work item's own transition, so a work item without a transition
		// is rejected first.
		if (pContext.getCurrentWorkItem().getTransition() == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"el workitem actual no tiene transicion");
		}

		// Selections name the transitions whose work items must be closed; with none there would
		// be nothing to verify.
		if (CollectionUtils.isEmpty(pContext.getSelections())) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"No tiene asignadas transiciones que verificar: "
							+ pContext.getCurrentTransition().getName());
		}

	}
	
	
	/**
	 * Verifica que actividades se han logrado completar.
	 * 
	 * @param pContext
	 * @return boolean de validaci?n
	 * @throws WorkflowException
	 *             Excepcion de flujos
	 */
	private Boolean existsOpenActivities(IProcessContext pContext)
			throws WorkflowException {
		// Returns true only for a verify transition on which some work item of the same process
		// code is still open. Any other transition type returns false without querying.
		Collection<TransitionDTO> transitionDTOs = null;
		TransitionDTO transition = new TransitionDTO();
		WorkItemDTO workItem = null;
		Collection<WorkItemDTO> workItemDTOs = null;
		Collection<Long> transitionIds = null;

		try {

			// The current action must map to a transition of the current activity; an action with
			// no transition is rejected.
			if(pContext.getCurrentActivity().getTransitionsMap().get(
					pContext.getCurrentAction()) == null){
				throw new WorkflowException(new WorkflowErrorCode(
						WorkflowErrorCode.ErrorCode.RUNTIME),
						"no existe una transicion para la accion: "+pContext.getCurrentAction());
			}

			// Only a transition of type VERIFY_TRANSITION triggers the open-work-item check. Every
			// other type falls through to false.
			if (pContext.getCurrentActivity().getTransitionsMap().get(
					pContext.getCurrentAction()).getTransitionTypeValueId() == WorkflowTransitionType.VERIFY_TRANSITION) {
				this.validateTransitionsAndSelections(pContext);

				// Se obtiene los procesos que se van a verificar
				// Se verifica si no se ha concluido todo el proceso de las
				// actividades de los workitems asignados
				// Se busca en la antigua lista de transitionDTOs a verificar
				// con la acci?n que se est? realizando
				transition = new TransitionDTO();
				// The selected transition names are placed in the search template, so
				// findTransitions returns the transitions matching those names.
				transition.setNpName(pContext.getSelections());
				transitionDTOs = worklistBusiness.findTransitions(transition);

				if (!CollectionUtils.isEmpty(transitionDTOs)) {
					workItem = new WorkItemDTO();
					// Collects the transition ids of the matches. For example, selections for two
					// transitions found with ids 10 and 11 yield the list [10, 11] for the work
					// item search.
					transitionIds = new ArrayList<>(
							transitionDTOs.size());
					for (TransitionDTO currentTransition : transitionDTOs) {
						transitionIds
								.add(currentTransition.getId()
										.getTransitionId());
					}
					workItem.setTransitionIds(transitionIds);
					// Restricting the search to the current work item's process code keeps work
					// items of other cases on the same transitions from blocking this one.
					workItem.setProcessCode(pContext
							.getCurrentWorkItem().getProcessCode());
					workItemDTOs = worklistBusiness
							.findWorkItem(workItem);
					for (WorkItemDTO currentWorkItem : workItemDTOs) {
						// A work item with no activity end date is still open. The first one found
						// ends the scan with true, so selections matching work items with end
						// dates and one without give true.
						if (currentWorkItem.getActivityEndDate() == null) {
							WorkflowLogger.LOG
									.info("No se han culminado todas las actividades"
											+ currentWorkItem
													.getId()
													.getWorkItemId()
											+ " para mover el Flujo: "
											+ currentWorkItem
													.getFlowId());
							return true;
						}
					}
				} else {
					// A verify transition whose selections match no transitions is treated as a
					// configuration error, not as "nothing open".
					throw new WorkflowException(new WorkflowErrorCode(
							WorkflowErrorCode.ErrorCode.RUNTIME),
							"No se encontraron transiciones para el nodo de verificacion");
				}
			}
		} catch (Exception e) {
			// Every exception from the block, including the WorkflowExceptions thrown above, is
			// wrapped in a new WorkflowException. Callers therefore see the original error as its
			// cause.
			throw new WorkflowException(e);
		}
		// Reached for non-verify transitions and when every matched work item has an end date.
		return false;
	}

    /**
     * @{inheritDoc}
     */
    public void executeActivityWithSubjecByUser(IProcessContext processContext, String subjectByUserId)
    		throws WorkflowException {
    	// Runs the same path as executeActivity with the given context.
    	executeActivity(processContext);
    }

    /**
     * Ejecuta una tarea interna.
     *
     * @param taskAssignment    Asignacion con el workitem base, la tarea, el usuario y los participantes
     * @throws WorkflowException    Excepcion de workflow
     */
    @Override
	public void executeInnerTask(TaskAssignmentDTO taskAssignment) throws WorkflowException {

        // The work item, task id, user and owner participants are all required. Each null one is
        // rejected with its own message before the task handler is resolved.
        WorkItemDTO baseWorkItem = taskAssignment.getCurrentWorkItem();
        if (baseWorkItem == null) {
            throw new WorkflowException(new WorkflowErrorCode(
                    WorkflowErrorCode.ErrorCode.RUNTIME),
                    "baseWorkItem no puede ser nulo");
        }
        if (baseWorkItem.getId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(
                    WorkflowErrorCode.ErrorCode.RUNTIME),
                    "el id de baseWorkItem no puede ser nulo");
        }
        String innerTaskName = taskAssignment.getCurrentTaskId();
        if (innerTaskName == null) {
            throw new WorkflowException(new WorkflowErrorCode(
                    WorkflowErrorCode.ErrorCode.RUNTIME),
                    "innerTaskName no puede ser nulo");
        }
        String currentUserId = taskAssignment.getCurrentUserId();
        if (currentUserId == null) {
            throw new WorkflowException(new WorkflowErrorCode(
                    WorkflowErrorCode.ErrorCode.RUNTIME),
                    "currentUserId no puede ser nulo");
        }
        // An empty owner collection passes this check; only null is rejected.
        Collection<Long> ownerParticipantsIds = taskAssignment.getOwnerParticipantsIds();
        if (ownerParticipantsIds == null) {
            throw new WorkflowException(new WorkflowErrorCode(
                    WorkflowErrorCode.ErrorCode.RUNTIME),
                    "ownerParticipantsIds no puede ser nulo");
        }

        // Only the task type is set, taken from the assignment's work item type. The tasks
        // configuration therefore selects the handler by that type, and the handler receives the
        // base work item, user and owners.
        TaskDTO tarea = new TaskDTO();
		tarea.setTaskTypeValueId(taskAssignment.getWorkItemType());
        ((ITask) tasks.getValue(
        		tarea)).execute(baseWorkItem, currentUserId, ownerParticipantsIds);
    }

	@Override
	public DataTaskDTO executeTask(IProcessContext processContext,
			TaskDTO task, String userId)
			throws WorkflowException {
		// Defaults to running the task's events.
		return this.executeTask(processContext, task, userId, true);
	}

    /**
     * Ejecuta la tarea desasociada
     * @param task Configuraci?n de la tarea que se llensar?
     * @param processContext contexto del proceso de la cual se resolvera la tarea
     * @param executeEvent true si se debe ejecutar los eventos
     * @return DataTaskDTO dt con informacion de la ejecuci?n de la tarea
     * @throws WorkflowException
     */
    public DataTaskDTO executeTask(IProcessContext processContext, TaskDTO task,
    		String userId, boolean executeEvent)
            throws WorkflowException {
        // The ITask is resolved from the given TaskDTO. The executeEvent flag is passed through so
        // callers can run the task without its events.
        return ((ITask) tasks.getValue(task)).execute(processContext, userId, executeEvent);
    }


    /**
     * Ejecuta la tarea
     * @throws WorkflowException
     */
    public void executeTask(TaskAssignmentDTO taskAssignment) throws WorkflowException {
        // Task assignments run as inner tasks, so the same null checks as executeInnerTask apply.
        executeInnerTask(taskAssignment);
    }

    @Override
    public IProcessContext buildProcessContext(Integer companyId, String systemId, UserDto user,
    		Long flowId, String processCode, Long workItemId,
    		boolean obtainOnlyNotFinalizedWorkItem, boolean validateShowTransitions)
    		throws WorkflowException {
        IProcessContext processContext = null;
        FlowDTO flow = null;
        Collection<ParticipantDTO> participantCollRead = null;
        Collection<ParticipantDTO> participantCollReadHiden = null;

        // Loads the stored flow structure for the flow, process and work item. The flag limits it
        // to work items that are not finalized.
        flow = worklistBusiness.findFlowStructure(companyId, flowId,
        		processCode, workItemId, obtainOnlyNotFinalizedWorkItem);
        // The context may come back null or without a current work item, and both cases skip the
        // participant lookups below.
        processContext = ProcessContextUtil.buildProcessContext(companyId, systemId, flow, user, validateShowTransitions);
        if(processContext!=null && processContext.getCurrentWorkItem()!=null){
        	// Copy-read participants are looked up by the current work item's related work item id
        	// and its work item type.
        	participantCollRead = workflowAdministratorBusiness.findParticipantsByCopyRead(flowId, processCode,
        			processContext.getCurrentWorkItem().getRelatedWorkItemId(), processContext.getCurrentWorkItem().getWorkItemTypeValueId());
        	processContext.setCurrentParticipantCopyRead(participantCollRead);

        	//copias ocultas..
            participantCollReadHiden = workflowAdministratorBusiness.findParticipantsByCopyReadHidden(flowId, processCode,
        			processContext.getCurrentWorkItem().getRelatedWorkItemId(), user.getUserId(), WorkflowWorkItemType.READ_HIDDEN);
        	processContext.setCurrentParticipantCopyReadHidden(participantCollReadHiden);
        }

        return processContext;
    }


    @Override
    public IProcessContext buildProcessContextForNotification(Integer companyId, String systemId, UserDto user,
    		Long flowId, String processCode, Long workItemId,
    		boolean obtainOnlyNotFinalizedWorkItem, boolean validateShowTransitions)
    		throws WorkflowException {
        IProcessContext processContext = null;
        FlowDTO flow = null;

        //se obtiene la estrutura para realizar el proceso de notificaciones
        flow = worklistBusiness.findFlowStructureForNotifications(companyId, flowId, processCode, workItemId, obtainOnlyNotFinalizedWorkItem);
        processContext = ProcessContextUtil.buildProcessContext(companyId, systemId, flow, user, validateShowTransitions);

        return processContext;
    }

    @Override
    public IProcessContext buildProcessContextForTaskExecution(Integer companyId, String systemId, UserDto user, Long flowId, String processCode, Long workItemId, boolean obtainOnlyNotFinalizedWorkItem, boolean validateShowTransitions) throws WorkflowException {
        IProcessContext processContext = null;
        FlowDTO flow = null;
        Collection<ParticipantDTO> participantCollRead = null;
        Collection<ParticipantDTO> participantCollReadHiden = null;

        // Builds the context in the same order as buildProcessContext: structure, context, then
        // copy-read and hidden-copy participants when a current work item exists.
        flow = worklistBusiness.findFlowStructure(companyId, flowId, processCode, workItemId, obtainOnlyNotFinalizedWorkItem);
        processContext = ProcessContextUtil.buildProcessContext(companyId, systemId, flow, user, validateShowTransitions);
        if(processContext!=null && processContext.getCurrentWorkItem()!=null){
            participantCollRead = workflowAdministratorBusiness.findParticipantsByCopyRead(flowId, processCode, processContext.getCurrentWorkItem().getRelatedWorkItemId(), processContext.getCurrentWorkItem().getWorkItemTypeValueId());
            processContext.setCurrentParticipantCopyRead(participantCollRead);

            //copias ocultas..
            participantCollReadHiden = workflowAdministratorBusiness.findParticipantsByCopyReadHidden(flowId, processCode,
                    processContext.getCurrentWorkItem().getRelatedWorkItemId(), user.getUserId(), WorkflowWorkItemType.READ_HIDDEN);
            processContext.setCurrentParticipantCopyReadHidden(participantCollReadHiden);

        }

        return processContext;
    }

    @Override
	@Deprecated
    public Collection<IProcessContext> buildProcessContexts(Integer companyId,
			String systemId, UserDto user, Collection<ProcessContextFilter> processFilters,
			boolean obtainOnlyNotFinalizedWorkItem, boolean isTransactional)
			throws WorkflowException {
		// Forwards the filters and the finalized-work-item flag to the five-argument overload.
		return buildProcessContexts(
				companyId, systemId, user, processFilters, obtainOnlyNotFinalizedWorkItem);
	}

    @Override
    public Collection<IProcessContext> buildProcessContexts(Integer companyId, String systemId,
    		UserDto user, Collection<ProcessContextFilter> processFilters,
    		boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException {
        Collection<FlowDTO> flows = null;
        Collection<IProcessContext> processContexts = null;
        Collection<ParticipantDTO> participantCollRead = null;
        Collection<ParticipantDTO> participantCollReadHiden = null;

        //se obtiene la estructura
        flows = worklistBusiness.findFlowStructures(companyId, processFilters, obtainOnlyNotFinalizedWorkItem);

        // When no flows are found the method returns null, not an empty collection, so callers
        // must check for null.
        if (CollectionUtils.isNotEmpty(flows)) {
            processContexts = new ArrayList<IProcessContext>();

            //recorre cada flujo..
            for (FlowDTO currentFlow : flows) {
                //se construye cada process context.
                IProcessContext processContext = null;
                // Every context here is built with show-transition validation on, regardless of
                // the caller.
                processContext = ProcessContextUtil.buildProcessContext(
                		companyId, systemId, currentFlow, user, true);

                // Contexts that come back null or without a current work item are left out of the
                // result, so the result can be smaller than the flow count.
                if(processContext!=null && processContext.getCurrentWorkItem()!=null){
                	// The process code comes from the first flow instance of each flow, so each
                	// returned flow must carry at least one instance.
                	participantCollRead = workflowAdministratorBusiness.findParticipantsByCopyRead(
                			currentFlow.getId().getFlowId(), currentFlow.getFlowInstances().iterator().next().getId().getProcessCode(),
                			processContext.getCurrentWorkItem().getRelatedWorkItemId(), processContext.getCurrentWorkItem().getWorkItemTypeValueId());
                    processContext.setCurrentParticipantCopyRead(participantCollRead);

                    //copias ocultas..
                    participantCollReadHiden = workflowAdministratorBusiness.findParticipantsByCopyReadHidden(
                    		currentFlow.getId().getFlowId(), currentFlow.getFlowInstances().iterator().next().getId().getProcessCode(),
                			processContext.getCurrentWorkItem().getRelatedWorkItemId(), user.getUserId(), WorkflowWorkItemType.READ_HIDDEN);
                    processContext.setCurrentParticipantCopyReadHidden(participantCollReadHiden);

                    processContexts.add(processContext);
                }
            }
            // Logs the number of contexts kept after dropping those without a current work item.
            WorkflowLogger.LOG.info(">> Process Context construidos: {}",
            		processContexts.size());
        }

        return processContexts;
    }

    /**
     * metodo para cargar los parametros para que se configuren en las asignaciones
     * @param processContext contexto del proceso en el que se cargan los parametros
     * @param configurations lista con las configuraciones de los parametros
     * @throws WorkflowException
     */
    @Override
    public IProcessContext loadParams(IProcessContext processContext,
    		Collection<ParamReassignmentConfigurationDTO> configurations)
            throws WorkflowException {
    	// The configurations must be non-null. Each entry is handled on its own: its parameter
    	// type selects the IParam, which loads the value for the configured transition into the
    	// context.
    	for(ParamReassignmentConfigurationDTO config : configurations){
    		try{
	    		WorkflowLogger.LOG.info("procesando parametro tipo {} valor {}",
	    			config.getParamTypeValueId(), config.getTransitionId());

	    		((IParam) params.getValue(config.getParamTypeValueId())).
	    			loadParam(processContext, config.getTransitionId(), config.getParamTypeValueId());

    		} catch(Exception e){
    			// A failing parameter is logged and skipped so the remaining configurations still
    			// load. The caller gets no sign of which ones failed.
    			WorkflowLogger.LOG.error("No se pudo cargar el parametro {} ",
    				config.getParamTypeValueId());
    		}

    	}
        // The same context instance passed in is returned, now carrying the loaded parameters.
        return processContext;

    }


    @Override
    @Deprecated
    public IProcessContext buildProcessContext(Integer companyId,
			String systemId, String flowCode, UserDto user,
			boolean buildWithFirsActivity, boolean isTransactional)
			throws WorkflowException {
		// Forwards the company, system, flow code, user and first-activity flag to the
		// five-argument overload.
		return buildProcessContext(
				companyId, systemId, flowCode, user, buildWithFirsActivity);
	}

	@Override
    public IProcessContext buildProcessContext(Integer companyId, String systemId,
    		String flowCode, UserDto user, boolean buildWithFirsActivity)
    		throws WorkflowException {
        IProcessContext processContext = null;
        FlowDTO flow = null;

        //se crea el contexto del proceso
        processContext = new ProcessContext();
        // The flag is recorded on the context so later steps know whether it was built with the
        // first activity.
        processContext.startWithFirstActivity(buildWithFirsActivity);
        
        if (buildWithFirsActivity) {
            // Only an active flow is accepted. Its first activity is loaded with it and becomes
            // the context's current activity.
            flow = workflowAdministratorBusiness.findFlowByCodeWithFirstActivity(companyId,
            		flowCode, FlowStatus.ACTIVE);
            if (flow == null) {
                throw new WorkflowException(new WorkflowErrorCode(
                        WorkflowErrorCode.ErrorCode.RUNTIME),
                        "El flujo " + flowCode + " no existe o est\ufffd inactivo");
            }
            
            processContext.setCurrentFlow(flow);
            processContext.setCurrentActivityWithTransitions(
            		flow.getFirstActivity());
            
            // The first activity is detached from the flow after it has been copied onto the
            // context as the current activity. The flow held by the context then no longer carries
            // it.
            flow.setFirstActivity(null);
            
            //se obtiene las fechas asignadas de las transiciones autorizadas
            AuthorizedTransitionDateAssignmentDTO autTraDatAssDTO = new AuthorizedTransitionDateAssignmentDTO();
            autTraDatAssDTO.getId().setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
            autTraDatAssDTO.getId().setFlowId(processContext.getCurrentFlow().getId().getFlowId());
            autTraDatAssDTO.setIsFirsActivity(buildWithFirsActivity);
            autTraDatAssDTO.setTransition(new TransitionDTO());
            processContext.setAuthorizedTransitions(worklistBusiness.findAuthorizedTransitionDateAssignment(autTraDatAssDTO));

        } else {
            // Without the first activity only the active flow is loaded, and the current activity
            // is left to startWorkflow, which fills it from the start activity.
            flow = workflowAdministratorBusiness.findFlowByCode(companyId,
            		flowCode, FlowStatus.ACTIVE);
            if (flow == null) {
                throw new WorkflowException(new WorkflowErrorCode(
                        WorkflowErrorCode.ErrorCode.RUNTIME),
                        "El flujo " + flowCode + " no existe o est\ufffd inactivo");
            }
            processContext.setCurrentFlow(flow);
        }

        if (processContext != null) {
            //configuraci?n inicial.
            processContext.setWorkflowSystemId(
            		WorkflowConstants.WORKFLOW_SYSTEM_ID);
            // The workflow system id is a fixed constant, while the caller's system id is kept
            // separately. The user must be non-null because its id is read here.
            processContext.setSystemId(systemId);
            processContext.setCurrentUser(user);
        	processContext.setCurrentUserId(user.getUserId());
        	WorkflowLogger.LOG.debug("El usuario seteado en el buildProcessContext es: " + processContext.getCurrentUserId());
        }

        return processContext;

    }

	@Override
	public void execute(IProcessContext processContext, MessageDTO emailMessageDTO,
			String actionName, DataKeyStructureDTO dataKeyStructureDTO,
			Collection<Long> folderIds, Collection<TaskAssignmentDTO> startTaskAssignments) throws WorkflowException {

		//no se permite ejecutar sobre una instancia de flujo finalizada
		if (processContext.getCurrentFlowInstance() != null
				&& worklistBusiness.isFinalizedFlowInstance(processContext.getCurrentFlowInstance().getId())) {
			// A finalized flow instance cannot receive actions. The error carries the instance's
			// process code.
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.FINALIZED_FLOW_INSTANCE,
					Boolean.TRUE, processContext.getCurrentFlowInstance().getId().getProcessCode()));
		}

		//no se permite ejecutar sobre un workitem finalizado
		if (processContext.getCurrentWorkItem() != null
				&& worklistBusiness.isFinalizedWorkItem(processContext.getCurrentWorkItem().getId())) {
			// The same rule applies to a finalized work item, whose id goes into the error.
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.FINALIZED_WORK_ITEM,
					Boolean.TRUE, processContext.getCurrentWorkItem().getId().getWorkItemId()));
		}

		// The action name set here is what existsOpenActivities and the node use to pick the
		// transition, so it must be set before executeActivity.
		processContext.inicializeDataKeyStructure(dataKeyStructureDTO);
		processContext.setCurrentAction(actionName);
		processContext.setCurrentMessage(emailMessageDTO);
		processContext.setTasks(startTaskAssignments);
		if (emailMessageDTO != null) {
			// The message subject is also stored as the current subject configuration detail
			// whenever a message is given.
			processContext.setCurrentSubjectConfigurationDetail(emailMessageDTO.getEmailMessageSubject());
		}

		// Archiving failures are only logged, so a folder problem never blocks the action.
		// Archiving runs before executeActivity, so it uses the work item as it was before the
		// action.
		try {
			//se archiva el caso en las carpetas indicadas
			if (CollectionUtils.isNotEmpty(folderIds)) {
				WorkflowLogger.LOG.info("ingresa a archivar al ejecutar una accion del caso");
				this.worklistV2Business.assignCaseToFolder(processContext.getCurrentWorkItem(), folderIds,
						processContext.getCurrentUser().getUserId());
			}
		} catch (Exception ex) {
			WorkflowLogger.LOG.error("error al archivar el caso", ex);
		}

		executeActivity(processContext);
	}

	@Override
	public void execute(IProcessContext processContext, MessageDTO emailMessageDTO,
			String actionName,
			DataKeyStructureDTO dataKeyStructureDTO,
			Collection<Long> folderIds,
			Collection<TaskAssignmentDTO> startTaskAssignments,
			Collection<TaskAssignmentDTO> finishTasksAssignments,
			Long changeDate) throws WorkflowException {

		// A null changeDate falls back to the flow instance's end time below. With no flow
		// instance either, the assigned time stays null.
		processContext.setAssignedTime(changeDate);

		//si no se indica el tiempo asignado, se toma el tiempo de fin de la instancia del flujo
		if(processContext.getAssignedTime() == null && processContext.getCurrentFlowInstance() != null) {
			processContext.setAssignedTime(processContext.getCurrentFlowInstance().getEndTime());
		}
		// The finish assignments are stored on the context before execution. The six-argument
		// execute then sets the start tasks again from the same collection.
		processContext.setTasks(startTaskAssignments);
		processContext.setFinishTasks(finishTasksAssignments);

		// The finish assignments run after the action, against the context's current work item as
		// it stands then. Their failures are only logged.
		this.execute(processContext, emailMessageDTO, actionName,
				dataKeyStructureDTO, folderIds, startTaskAssignments);

		//ejecutar las tareas de participantes..
		executeInnerTaksByParticipant(finishTasksAssignments, processContext);


	}

	@Override
	public void execute(IProcessContext processContext, MessageDTO emailMessageDTO,
			String actionName,
			DataKeyStructureDTO dataKeyStructureDTO,
			Collection<Long> folderIds,
			Collection<TaskAssignmentDTO> startTaskAssignments,
			Collection<TaskAssignmentDTO> finishTaskAssignments) throws WorkflowException {

		// Passing null as changeDate makes the assigned time fall back to the flow instance's end
		// time when an instance exists.
		this.execute(processContext, emailMessageDTO, actionName, dataKeyStructureDTO, folderIds, startTaskAssignments, finishTaskAssignments, null);

	}


	@Override
	public void start(IProcessContext processContext,
			MessageDTO emailMessageDTO,
			DataKeyStructureDTO dataKeyStructureDTO,
			Collection<Long> folderIds) throws WorkflowException {

		// A null identificator makes startWorkflow look up the flow's default active start
		// activity.
		this.start(processContext, null, emailMessageDTO, dataKeyStructureDTO, folderIds);
	}


	@Override
	public void start(IProcessContext processContext, String activityIdentificator,
			MessageDTO emailMessageDTO, DataKeyStructureDTO dataKeyStructureDTO,
			Collection<Long> folderIds) throws WorkflowException {

		//Valida que la entrada debe ser diferente de nula.
		if (processContext == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"processContext no puede ser nulo");
		}

		if (processContext.getCurrentFlow() == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"el flujo processContext no puede ser nulo");
		}

		//Si se configura con el c?digo del nodo inicial entonces se configura la actividad inicial
		if (StringUtils.isNotEmpty(activityIdentificator)) {
			// The identificator selects a specific active start activity, for flows that have more
			// than one way to begin.
			processContext.setStartActivity(workflowAdministratorBusiness.findActivityByPosition(
					processContext.getCurrentFlow().getId(),
					ActivityPosition.START_ACTIVITY, ActivityStatus.ACTIVE,
					activityIdentificator));
			// An unknown identificator is an error, not a fallback to the default start activity.
			if (processContext.getStartActivity() == null) {
				throw new WorkflowException(new WorkflowErrorCode(
						WorkflowErrorCode.ErrorCode.RUNTIME),
						"No existe una actividad de inicio con relationCode: " + activityIdentificator);
			}
		}

		//se configura emailmessage..
		processContext.setCurrentMessage(emailMessageDTO);

		//se inicializan las clases
		processContext.inicializeDataKeyStructure(dataKeyStructureDTO);

		//se inicia el workflow.
		startWorkflow(processContext);

		// Archiving runs after the flow has started and its failures are only logged, so the case
		// stays started even if filing it fails.
		try {
			//se est? ejecutando una actividad con archivamiento
			if(folderIds!=null && !folderIds.isEmpty()){
				WorkflowLogger.LOG.info("ingresa a archivar al iniciar el caso");

				WorkItemDTO currentWorkitem = null;
				// When the start produced several work items, only the first one is filed, because
				// it represents the case. Otherwise the single current work item is used.
				if(CollectionUtils.isEmpty(processContext.getCurrentWorkItems())){
					currentWorkitem = processContext.getCurrentWorkItem();
				}else{
					currentWorkitem = processContext.getCurrentWorkItems().iterator().next();
				}
				//se realiza el archivamiento
				this.worklistV2Business.assignCaseToFolder(currentWorkitem, folderIds, processContext.getCurrentUser().getUserId());
			}
		} catch (WorkflowException e) {
			WorkflowLogger.LOG.error("error: ", e);
		} catch (Exception e) {
			WorkflowLogger.LOG.error("error: ", e);
		}
	}

	/**
	 * Metodo para encontrar una actividad que inici el flujo dado un flowID
	 * y un relation Code
	 *
	 * @param flowID
	 * @param relationCode
	 * @return
	 * @throws WorkflowException
	 */
	public ActivityDTO findStartActivityByRelationCode(FlowID flowID,
			String relationCode) throws WorkflowException {

		// The template sets only company, flow and relation code, and the first activity returned
		// by findActivity is used. Null is returned when nothing matches, and lookup errors are
		// wrapped in WorkflowException.
		ActivityDTO activitySearchTemplate = null;

		try {

			activitySearchTemplate = new ActivityDTO();
			activitySearchTemplate.setId(new ActivityID());
			activitySearchTemplate.getId().setCompanyId(flowID.getCompanyId());
			activitySearchTemplate.setFlowId(flowID.getFlowId());
			activitySearchTemplate.setRelationCode(relationCode);

			Collection<ActivityDTO> activities;

			activities = this.getWorkflowAdministratorBusiness().findActivity(activitySearchTemplate);

			if (CollectionUtils.isNotEmpty(activities)) {
				return activities.iterator().next();
			}

		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			activitySearchTemplate = null;
		}

		return null;
	}


	/**
	 * valida los par?metros para el multiproceso.
	 *
	 *
	 * @param processContext
	 * @param emailMessageDTO
	 * @param associationDataRoutings
	 * @throws WorkflowException
	 */
	private void validateMultiProcessParams(IProcessContext processContext,
			MessageDTO emailMessageDTO,
			Collection<DataAssignmentDTO> associationDataRoutings) throws WorkflowException {

		//validaciones
		if (processContext == null) {
			// The message and its inner email structure are required because executeMultiProcess
			// writes recipients into that structure.
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"processContext no puede ser nulo");
		}
		if (emailMessageDTO == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"message no puede ser nulo");
		}
		if (emailMessageDTO.getEmailMessage() == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"la estructura dentro message no puede ser nula");
		}
		// A null routing collection is rejected here; an empty one is rejected by the caller.
		if (associationDataRoutings == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"dataAssignment no puede ser nulo");
		}

	}

	/**
	 * @{inheritDoc}.
	 */
	@Override
	public Collection<IProcessContext> executeMultiProcess(IProcessContext processContext,
			MessageDTO emailMessageDTO, String actionName,
			Collection<DataAssignmentDTO> associationDataRoutings, Collection<Long> folderIds,
			Collection<TaskAssignmentDTO> startTasks) throws WorkflowException {

		// Parameter checks come first so that the size read below never dereferences a null
		// collection.
		this.validateMultiProcessParams(processContext, emailMessageDTO, associationDataRoutings);
        int associationDataRoutingsSize = 0;
        associationDataRoutingsSize = associationDataRoutings.size();

        // At least one routing is required, since each routing produces one executed context.
        if(associationDataRoutingsSize == 0){
        	throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"dataAssignment debe tener al menos un elemento");
        }

        IProcessContext nextProcess = null;
        Collection<IProcessContext> executedProcesses = null;
        executedProcesses = new ArrayList<IProcessContext>(associationDataRoutingsSize);
        for (DataAssignmentDTO currentDataAssignment : associationDataRoutings) {
			// Each routing needs a data key, relation code values, a non-empty user list and an
			// assignment time. The first invalid routing stops the loop, so routings before it
			// will already have executed.
			if(currentDataAssignment.getCurrentDataKey() == null){
				throw new WorkflowException(new WorkflowErrorCode(
    					WorkflowErrorCode.ErrorCode.RUNTIME),
    				"el dataKey de la asignacion no puede ser nulo");
        	}

        	if(currentDataAssignment.getCurrentRelationCodeValues() == null){
				throw new WorkflowException(new WorkflowErrorCode(
    					WorkflowErrorCode.ErrorCode.RUNTIME),
    				"los datos para la entidad no pueden ser nulos");
        	}

        	if(CollectionUtils.isEmpty(currentDataAssignment.getCurrentUsers())){
        		throw new WorkflowException(new WorkflowErrorCode(
    					WorkflowErrorCode.ErrorCode.RUNTIME),
        				"los usuarios no pueden ser nulos o vacios");
        	}

        	if(currentDataAssignment.getCurrentTime() == null){
				throw new WorkflowException(new WorkflowErrorCode(
    					WorkflowErrorCode.ErrorCode.RUNTIME),
    				"el tiempo de asignacion no puede ser nulo");
        	}

        	// With a single routing the caller's own context is executed and returned. With
        	// several, each routing runs on its own clone, so three routings give three clones and
        	// three results, and the original context is not executed.
        	if(associationDataRoutingsSize == 1){
        		nextProcess = processContext;
        	} else {
        		try{
        			nextProcess = processContext.clone();
        		} catch(CloneNotSupportedException e){
        			WorkflowLogger.LOG.error(":.Error ", e);
        			throw new WorkflowException(e);
        		}
        	}

        	//agregar al para del cuerpo del correo electr?nico el listado de usuarios a Notificar
        	emailMessageDTO.getEmailMessage().setParaDto(currentDataAssignment
                    .getCurrentUsers().toArray(new UserDto[0]));

			nextProcess.setRelationCodes(currentDataAssignment
					.getCurrentRelationCodeValues());
			// The first user of the routing becomes the chosen user on the context.
			nextProcess.setChooseUserId(currentDataAssignment
					.getCurrentUsers().iterator().next().getUserId());
			nextProcess.setChooseTimeValue(currentDataAssignment
					.getCurrentTime());

        	// Null start tasks are passed so execute does not store them. The start tasks are run
        	// afterwards as inner tasks against the work item the action produced.
        	this.execute(nextProcess, emailMessageDTO,
        			actionName,
    			currentDataAssignment.getCurrentDataKey(), folderIds, null);
        	executedProcesses.add(nextProcess);

        	//ejecutar las nuevas tareas..
        	executeInnerTaksByParticipant(startTasks, nextProcess);
        }
        return executedProcesses;
	}

    /**
     * Metodo para obtener los usuarios que se utlizan para realizar la asignaci?n.
     *
     * @param processContext Contexto del proceso de la cual se resolvera la tarea
     * @param currentTransition Transicion a la cual se debe aplicar la asignaci?n
     * @throws WorkflowException
     */
	@Override
    public Collection<ParticipantDTO> getOwnersParticipants(
    		IProcessContext processContext, TransitionDTO currentTransition)
            throws WorkflowException {
        // The assignment strategy is chosen by the transition, and it computes the owner
        // participants from the context.
        IAssignment assignment = null;

        //se obtiene la asignacion.
        assignment = (IAssignment) assignments.getValue(currentTransition);
        return assignment.findOwnersParticipants(processContext);
    }

	/**
	 * Metodo que ejecuta las tareas de participantes.
	 *
	 * @param startTasks
	 * @param tarea
	 */
	private void executeInnerTaksByParticipant(
			Collection<TaskAssignmentDTO> startTasks, IProcessContext tarea) {
		// Each assignment is bound to the context's current work item and run as a task. The
		// passed DTOs are modified in place.
		try{
        	if(CollectionUtils.isNotEmpty(startTasks)){
        		for(TaskAssignmentDTO currentTaskAssignment : startTasks){
        			currentTaskAssignment.setCurrentWorkItem(tarea.getCurrentWorkItem());
        			executeTask(currentTaskAssignment);
        		}
        	}
		} catch(WorkflowException ex){
			// The first failing task stops the remaining ones. The error is logged and not
			// rethrown, so the surrounding execute still completes.
			WorkflowLogger.LOG.error("error al ejecutar tareas internas: ", ex);
		} catch(Exception ex){
			WorkflowLogger.LOG.error("error al ejecutar tareas internas: ", ex);
		}
	}

    @Override
    public IProcessContext buildProcessContext(Integer companyId, String systemId, UserDto user,
    		Long flowId, String processCode, Long workItemId,
    		boolean obtainOnlyNotFinalizedWorkItem, boolean validateShowTransitions, boolean isHistoric)
    		throws WorkflowException {
        IProcessContext processContext = null;
        FlowDTO flow = null;
        Collection<ParticipantDTO> participantCollRead = null;
        Collection<ParticipantDTO> participantCollReadHiden = null;

        // Reads the flow structure from the historic store, and the extra true flag tells
        // ProcessContextUtil to build a historic context.
        flow = worklistBusiness.findHistoricFlowStructure(companyId, flowId, processCode, workItemId,
        		obtainOnlyNotFinalizedWorkItem);
        processContext = ProcessContextUtil.buildProcessContext(companyId, systemId, flow, user, validateShowTransitions, true);
        // Participants are loaded only when a historic current work item exists. Copy-read
        // participants come from historic data, while hidden copies use the regular lookup for the
        // requesting user.
        if(processContext!=null && processContext.getCurrentHistoricWorkItem()!=null){
        	participantCollRead = workflowAdministratorBusiness.findHistoricParticipantsByCopyRead(flowId, processCode,
        			processContext.getCurrentHistoricWorkItem().getRelatedWorkItemId(), processContext.getCurrentHistoricWorkItem().getWorkItemTypeValueId());
        	processContext.setCurrentParticipantCopyRead(participantCollRead);
        	
        	//copias ocultas..
            participantCollReadHiden = workflowAdministratorBusiness.findParticipantsByCopyReadHidden(flowId, processCode,
        			processContext.getCurrentHistoricWorkItem().getRelatedWorkItemId(), user.getUserId(), WorkflowWorkItemType.READ_HIDDEN);
        	processContext.setCurrentParticipantCopyReadHidden(participantCollReadHiden);

        }

        return processContext;
    }

	@Override
	public Collection<WorkItemDTO> copyReadNotificationParticipantsGroup(IProcessContext processContext,
			IProcessContext previousProcessContext, Long groupId) throws WorkflowException {
		// Delegates to the worklist business with both contexts and the group id, and returns the
		// work items it produces.
		return this.worklistBusiness.copyReadNotificationParticipantsGroup(
				processContext, previousProcessContext, groupId);
	}

	@Override
	public void deleteSaveParticipantGroup(
			Collection<Long> deleteParticipantGroup,
			Collection<Long> saveParticipantGroup, Long participantId,
			String relationCode, String userId, int companyId)
			throws WorkflowException {

		// Delegates to the administrator business with the ids to delete and save, the
		// participant, relation code, user and company.
		this.workflowAdministratorBusiness.deleteSaveParticipantGroup(deleteParticipantGroup,
				saveParticipantGroup, participantId, relationCode, userId, companyId);
	}


}
