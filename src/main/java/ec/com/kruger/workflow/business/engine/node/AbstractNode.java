/*
 * Builds the work item for the process context's current transition and runs the transition's
 * business-logic plugin; concrete nodes extend it. buildWorkItem takes one of two paths. A
 * transition whose action is CREATE_WORKITEM always goes to the configured assignment strategy.
 * Any other transition first looks for an open work item for the same process code and transition:
 * if one exists, it is merged through waitingClosingLogic; if not, the strategy is used. In both
 * cases the result becomes the context's current work item, then the transition's events run, then
 * tracing. The collaborators are injected through setters and must all be set before any engine
 * method runs.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.util.log.Log;
import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.IAssignment;
import ec.com.kruger.workflow.business.engine.event.DefaultExecutableEvents;
import ec.com.kruger.workflow.business.engine.plugin.IPluginManager;
import ec.com.kruger.workflow.business.engine.plugin.ITransitionBusinessLogicPlugin;
import ec.com.kruger.workflow.business.worklist.IWorkItemBusiness;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.FlowTypes;
import ec.com.kruger.workflow.commons.constant.WorkItemActionType;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyLabel;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.WorkflowValidationUtils;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.TracingDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.TransitionTracingDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.CatalogValueID;
import ec.com.kruger.workflow.tracing.business.ITracingBusiness;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

/**
 * Define la logica abstracta del comportamiento del Nodo, siendo este el tipo
 * de actividad <code>WorkflowActivityType</code>
 * 
 */
public abstract class AbstractNode extends DefaultExecutableEvents implements INode {

    /** valor configurado de asignacion de actividades */
    private IConfigurationValue assignments;
    /** negocio de Worklist */
    private IWorklistBusiness worklistBusiness;
    /** nodos parametrizados en la configuracion */
    private IConfigurationValue nodes;
    /** negocio de workflow administracion */
    private IWorkflowAdministratorBusiness workflowAdministratorBusiness;
    /** implementacion de la entidad DataGestor */
    private DataGestor dataGestor;
    /** implementacion de interfaz negocio WorkItemBusiness */
    private IWorkItemBusiness workItemBusiness;
    /** Negocio Tracing */
    private ITracingBusiness workflowTracingBusiness;
    /** Implementacion de administrador de plugins */
    private IPluginManager workflowPluginManagerSpring;

    /**
     * Obtiene el valor de <code>workflowAdministratorBusiness</code>
     * 
     * @return el valor del atributo workflowAdministratorBusiness
     */
    public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
        return workflowAdministratorBusiness;
    }

    /**
     * Establece el valor de <code>workflowAdministratorBusiness</code>
     * 
     * @param workflowAdministratorBusiness
     *            el nuevo valor de workflowAdministratorBusiness
     */
    public void setWorkflowAdministratorBusiness(
            IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
        this.workflowAdministratorBusiness = workflowAdministratorBusiness;
    }

    /**
     * @return the assignments
     */
    public IConfigurationValue getAssignments() {
        return assignments;
    }

    /**
     * @return the worklistBusiness
     */
    public IWorklistBusiness getWorklistBusiness() {
        return worklistBusiness;
    }

    /**
     * @return the nodes
     */
    public IConfigurationValue getNodes() {
        return nodes;
    }

    /**
     * @param nodes
     *            the nodes to set
     */
    public void setNodes(IConfigurationValue nodes) {
        this.nodes = nodes;
    }

    /**
     * @param assignments
     *            the assignments to set
     */
    public void setAssignments(IConfigurationValue assignments) {
        this.assignments = assignments;
    }

    /**
     * @param worklistBusiness
     *            the worklistBusiness to set
     */
    public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
        this.worklistBusiness = worklistBusiness;
    }

    /**
     * Obtiene el valor de <code>dataGestor</code>
     * 
     * @return el valor del atributo dataGestor
     */
    public DataGestor getDataGestor() {
        return dataGestor;
    }

    /**
     * Establece el valor de <code>dataGestor</code>
     * 
     * @param dataGestor
     *            el nuevo valor de dataGestor
     */
    public void setDataGestor(DataGestor dataGestor) {
        this.dataGestor = dataGestor;
    }

    /**
     * Establece el valor de <code>workItemBusiness</code>
     * 
     * @param workItemBusiness
     *            el nuevo valor de <code>workItemBusiness</code>
     */
    public void setWorkItemBusiness(IWorkItemBusiness workItemBusiness) {
        this.workItemBusiness = workItemBusiness;
    }

    /**
     * Obtiene el valor de <code>workItemBusiness</code>
     * 
     * @return el valor del atributo workItemBusiness
     */
    public IWorkItemBusiness getWorkItemBusiness() {
        return workItemBusiness;
    }

    /**
     * Establece el valor de <code>workflowTracingBusiness</code>
     * 
     * @param workflowTracingBusiness
     *            el nuevo valor de <code>workflowTracingBusiness</code>
     */
    public void setWorkflowTracingBusiness(ITracingBusiness workflowTracingBusiness) {
        this.workflowTracingBusiness = workflowTracingBusiness;
    }

    /**
     * Obtiene el valor de <code>workflowTracingBusiness</code>
     * 
     * @return el valor de <code>workflowTracingBusiness</code>
     */
    public ITracingBusiness getWorkflowTracingBusiness() {
        return workflowTracingBusiness;
    }

    /**
     * Resolves plugin instances by class name when execute runs the transition's business logic.
     */
    public IPluginManager getWorkflowPluginManagerSpring() {
        return workflowPluginManagerSpring;
    }

    public void setWorkflowPluginManagerSpring(IPluginManager workflowPluginManagerSpring) {
        this.workflowPluginManagerSpring = workflowPluginManagerSpring;
    }

    /**
     * {@inheritDoc}
     */
    public WorkItemDTO buildWorkItem(IProcessContext processContext, Long tipoWorkItem, Integer defaultHierarchyLevel) throws WorkflowException {

        // Stays null only until one of the branches below assigns it; the method never returns it
        // as null itself.
        WorkItemDTO workItemRetornar = null; // work Item a retornar
        try {

            // se verifica si se va a crear el work
            if (processContext.getCurrentTransition() != null
                    && processContext.getCurrentTransition().getWorkItemActionTypeValueId().equals(WorkItemActionType.CREATE_WORKITEM)) {
                // A participant replacement overrides the chosen user before assignment, so the
                // strategy assigns to the replacement's user. This happens only on the create
                // path, not when a waiting item is reused.
                if (processContext.getParticipantReplacement() != null) {
                    processContext.setChooseUserId(processContext.getParticipantReplacement().getParticipantUserId());
                }

                // The assignment strategy is looked up in the assignments configuration, keyed by
                // the current transition, and cast to IAssignment. A missing or wrongly typed
                // entry fails here and is wrapped below.
                workItemRetornar =
                        ((IAssignment) assignments.getValue(processContext.getCurrentTransition())).assign(processContext, tipoWorkItem,
                                defaultHierarchyLevel);
            } else {
                // Before creating a new item, this looks for one already waiting on this
                // transition for the same process code. That lets several arrivals collapse into a
                // single work item instead of creating duplicates.
                WorkItemDTO workItemWaitingClosing = findActivityWaitingClosing(processContext.getCurrentWorkItem(), processContext.getCurrentTransition());
                // With no waiting item, this falls back to the same assignment as the create path.
                // Otherwise the waiting item is cloned and merged, and the original is finalized.
                if (workItemWaitingClosing == null)
                    workItemRetornar =
                            ((IAssignment) assignments.getValue(processContext.getCurrentTransition())).assign(processContext, tipoWorkItem,
                                    defaultHierarchyLevel);
                else
                    workItemRetornar = waitingClosingLogic(processContext, workItemWaitingClosing);
            }
            // This must run before executeTracing, which reads data keys from the context's
            // current work item. Moving it later would make tracing inspect the previous work
            // item.
            processContext.setCurrentWorkItem(workItemRetornar);
            // Events are taken from the current transition's event list and run against the newly
            // built work item.
            super.executeEvents(processContext, workItemRetornar, processContext.getCurrentTransition().getEventListId());
            executeTracing(processContext, workItemRetornar);
            return workItemRetornar;

        } catch (Exception e) {
            // Every failure, including a WorkflowException raised by a collaborator, is wrapped
            // again in a new WorkflowException.
            throw new WorkflowException(e);
        }
    }

    /**
     * The search template carries only the process code. The transition is passed separately, so
     * the match is on process code plus transition, and the result is null when nothing is
     * waiting.
     */
    public WorkItemDTO findActivityWaitingClosing(WorkItemDTO workItemDTO, TransitionDTO currentTransition) throws WorkflowException {

        WorkItemDTO workItemPlantilla = new WorkItemDTO();
        workItemPlantilla.setProcessCode(workItemDTO.getProcessCode());

        WorkItemDTO workItemFound = worklistBusiness.findWorkItemByProcessCodeAndTransition(workItemPlantilla, currentTransition);

        if (workItemFound != null)
            return workItemFound;

        return null;
    }

    /**
     * Runs the business-logic plugin configured for the current transition, if any. No catalog
     * entry means nothing runs and no error is raised.
     */
    public void execute(IProcessContext processContext) throws WorkflowException {

        Log.getLogger().debug("Estoy en el m\ufffdtodo execute del AbstractNode, voy a buscar en el catalogo la clase");
        CatalogValueDTO catalogValueSearchPlugin = new CatalogValueDTO();
        CatalogValueID catalogValueID = new CatalogValueID();
        catalogValueID.setCompanyId(processContext.getCurrentTransition().getId().getCompanyId());
        catalogValueID.setCatalogValueId(processContext.getCurrentTransition().getBusinessLogicPluginTypeValueId());
        // The catalog key combines the transition's company id with the transition's plugin type
        // value id. The entry's responsible class names the plugin implementation.
        catalogValueSearchPlugin = this.workflowAdministratorBusiness.findCatalogValueByID(catalogValueID);

        if (catalogValueSearchPlugin != null) {
            // Se verifica si existe algun clase de logica de negocio para ejecutarla
            ITransitionBusinessLogicPlugin ITransactionBussinessLogicPlugin =
                    (ITransitionBusinessLogicPlugin) workflowPluginManagerSpring.getOrSetPlugin(catalogValueSearchPlugin.getResponsibleClass());
            // The plugin receives the whole process context and may change it for the steps that
            // follow.
            ITransactionBussinessLogicPlugin.executeBusinessLogic(processContext);
        }
    }

    /**
     * Starts the tracing flow in one of two ways, chosen by flow type. Non-advanced flows are
     * triggered by a tracing data key on the current work item. Advanced flows are triggered by
     * tracing rows configured for the current transition.
     */
    private void executeTracing(IProcessContext processContext, WorkItemDTO workItemRetornar) throws WorkflowException {

        try {

            if (!processContext.getCurrentFlow().getFlowTypeValueId().equals(FlowTypes.FLUJO_AVANZADO)) {
                Collection<DataKeyValueDTO> dataKeyValues = processContext.getCurrentWorkItem().getDataKeyValues();
                for (DataKeyValueDTO dataKeyValueDTO : WorkflowValidationUtils.collectionNullCheck(dataKeyValues)) {
                    // A key qualifies only if it has a data key type and the TRACING_VALUE label.
                    // The break after the first match means tracing starts at most once per work
                    // item, even when several keys qualify.
                    if (dataKeyValueDTO.getDataKeyType() != null && dataKeyValueDTO.getLabel().equals(WorkflowDataKeyLabel.TRACING_VALUE)) {

                        // The tracing flow needs a user id on the current user object, so a
                        // missing one is filled from the context's current user id. An existing id
                        // is kept.
                        if (processContext.getCurrentUser().getUserId() == null) {
                            processContext.getCurrentUser().setUserId(processContext.getCurrentUserId());
                        }
                        WorkflowLogger.LOG.debug("Voy a iniciar el flujo de seguimiento para el workitem: {}", processContext.getCurrentTransition()
                                .getId().getTransitionId());
                        this.workflowTracingBusiness.startTracingFlow(processContext, workItemRetornar);
                        break;
                    }
                }

            } else {

                // The template is keyed on the company and transition id of the current
                // transition. Any returned row enables tracing for that transition.
                TransitionTracingDTO transitionTracingTemplate = new TransitionTracingDTO();
                transitionTracingTemplate.getId().setCompanyId(processContext.getCurrentTransition().getId().getCompanyId());
                transitionTracingTemplate.getId().setTransitionId(processContext.getCurrentTransition().getId().getTransitionId());
                transitionTracingTemplate.setTracing(new TracingDTO());
                Collection<TransitionTracingDTO> transitionTracingResult = this.dataGestor.findObjects(transitionTracingTemplate);

                if (CollectionUtils.isNotEmpty(transitionTracingResult)) {

                    if (processContext.getCurrentUser().getUserId() == null) {
                        processContext.getCurrentUser().setUserId(processContext.getCurrentUserId());
                    }
                    WorkflowLogger.LOG.debug("Voy a iniciar el flujo de seguimiento para la trancision: {}", processContext.getCurrentTransition()
                            .getId().getTransitionId());
                    this.workflowTracingBusiness.startTracingFlow(processContext, workItemRetornar);
                } else {
                    // With no tracing configured for the transition, nothing starts; the decision
                    // is only logged.
                    WorkflowLogger.LOG.debug("No Voy a iniciar el flujo de seguimiento: {}", processContext.getCurrentTransition().getId()
                            .getTransitionId());
                }
            }
        } catch (Exception e) {
            throw new WorkflowException(e);
        }

    }

    /**
     * Merges the current arrival into the work item already waiting on this transition. The
     * returned item is a new work item built from a clone; the waiting one is finalized
     * afterwards.
     */
    public WorkItemDTO waitingClosingLogic(IProcessContext processContext, WorkItemDTO workItemWaitingClosing) throws WorkflowException {
        WorkItemDTO workItemRetornar = null;
        try {

            WorkItemDTO workItemCopiar = workItemWaitingClosing.clone();
            // The clone is repointed to the current transition and chained to the context's
            // current work item as its predecessor. The new item therefore records where it came
            // from.
            workItemCopiar.setTransitionId(processContext.getCurrentTransition().getId().getTransitionId());
            workItemCopiar.setPreviousWorkItemId(processContext.getCurrentWorkItem().getId().getWorkItemId());

            WorkflowLogger.LOG.debug("processContext.getDataKeyStructure(): " + processContext.getDataKeyStructure());
            // When the context carries no data keys, the context's structure is left untouched and
            // the build below uses it as is.
            if (CollectionUtils.isNotEmpty(processContext.getDataKeyStructure().getDataKeyValues())) {
                Collection<DataKeyValueDTO> dataKeyValues = null;
                for (DataKeyValueDTO dataKey : processContext.getDataKeyStructure().getDataKeyValues()) {
                    // Each pass reads the clone's collection again, so after the loop this holds
                    // the clone's merged keys.
                    dataKeyValues = workItemCopiar.getDataKeyValues();
                    for (DataKeyValueDTO dataKeyExistente : dataKeyValues) {
                        if (dataKey.getLabel().equals(dataKeyExistente.getLabel())) {
                            // Values of keys that share a label are concatenated when they differ.
                            // For example, existing "A" and incoming "B" give "AB", while equal
                            // values stay "A". Incoming keys whose label has no counterpart on the
                            // clone are dropped.
                            if (!dataKey.getValue().equals(dataKeyExistente.getValue())) {
                                dataKeyExistente.setValue(dataKeyExistente.getValue() + dataKey.getValue());
                            }
                        }
                    }
                }
                DataKeyStructureDTO newDataKeyStructure = null;
                // The context's data key structure is replaced by the clone's full merged key
                // list, with the structure size taken from that list's count.
                newDataKeyStructure = new DataKeyStructureDTO(dataKeyValues.size());
                newDataKeyStructure.setDataKeyValues(new ArrayList<DataKeyValueDTO>(dataKeyValues));
                processContext.setDataKeyStructure(newDataKeyStructure);
            }

            // Register user, work item type and owner all come from the cloned item. The data keys
            // come from the context's structure, which holds the merged keys when the context
            // carried any.
            workItemRetornar =
                    this.worklistBusiness.buildWorkItem(workItemCopiar, workItemCopiar.getRegisterUserId(), workItemCopiar.getWorkItemTypeValueId(),
                            workItemCopiar.getOwnerParticipantId(), processContext.getDataKeyStructure().getDataKeyValues(), Boolean.TRUE);

            // The waiting item is finalized only after its replacement is built. If the build
            // throws, the waiting item stays open.
            this.workItemBusiness.finalizeWorkItem(workItemWaitingClosing, workItemWaitingClosing.getRegisterUserId(),
                    workItemWaitingClosing.getWorkItemTypeValueId(), Boolean.TRUE.booleanValue());

        } catch (Exception e) {
            // A failure in cloning, merging, building or finalizing surfaces as a
            // WorkflowException, and nothing is returned.
            throw new WorkflowException(e);
        }
        return workItemRetornar;
    }

}
