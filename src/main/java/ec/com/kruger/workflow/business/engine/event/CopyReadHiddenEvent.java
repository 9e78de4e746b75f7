package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.WorkflowEngineBusiness;
import ec.com.kruger.workflow.business.engine.plugin.IPluginManager;
import ec.com.kruger.workflow.business.engine.plugin.copyread.IReadCopyStructurePlugin;
import ec.com.kruger.workflow.business.worklist.IWorkItemBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowTaskType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.WorkflowValidationUtils;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.EventDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TaskDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.CatalogValueID;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * <p>
 * Clase que representa el evento de Copia oculta para lectura.
 * </p>
 * 
 */
public class CopyReadHiddenEvent extends AbstractEvent {

	/** Representa el administrador de plugins */
	private IPluginManager pluginManager;

	/** Representa el negocio del administration del workflow **/
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

	/** Negocio del WorkItem **/
	private IWorkItemBusiness workItemBusiness;

	/**
	 * Obtiene el pluginManager
	 * 
	 * @return the pluginManager
	 */
	public IPluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Permite inyectar el pluginManager.
	 * 
	 * @param pluginManager
	 *            the pluginManager to set
	 */
	public void setPluginManager(IPluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	/**
	 * Obtiene el workflowAdministratorBusiness
	 * 
	 * @return the workflowAdministratorBusiness
	 */
	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	/**
	 * Permite inyectar el workflowAdministratorBusiness.
	 * 
	 * @param workflowAdministratorBusiness
	 *            the workflowAdministratorBusiness to set
	 */
	public void setWorkflowAdministratorBusiness(IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}

	/**
	 * Obtiene el workItemBusiness
	 * 
	 * @return the workItemBusiness
	 */
	public IWorkItemBusiness getWorkItemBusiness() {
		return workItemBusiness;
	}

	/**
	 * Permite inyectar el workItemBusiness.
	 * 
	 * @param workItemBusiness
	 *            the workItemBusiness to set
	 */
	public void setWorkItemBusiness(IWorkItemBusiness workItemBusiness) {
		this.workItemBusiness = workItemBusiness;
	}

	@Override
	public Object execute(IProcessContext processContext, EventDTO currentEvent, WorkItemDTO currentCreatedWorkItem,
			WorkItemDTO previousWorkItem, ParticipantDTO currentParticipant) throws WorkflowException {
		// Any failure is logged and swallowed, so the caller's task continues; the log text names
		// the plain copy task, not this hidden variant.
		try {
			// Verificamos si existe plugin para realizar busqueda de los
			// participantes a leer
			if (currentEvent != null && currentEvent.getDefaultEventPluginTypeValueId() != null) {
				// Obtenemos plugin a ejecutar
				CatalogValueDTO catalogValueSearchPlugin = new CatalogValueDTO();
				CatalogValueID catalogValueID = new CatalogValueID();
				catalogValueID.setCompanyId(currentEvent.getId().getCompanyId());
				catalogValueID.setCatalogValueId(currentEvent.getDefaultEventPluginTypeValueId());
				catalogValueSearchPlugin = workflowAdministratorBusiness.findCatalogValueByID(catalogValueID);
				if (catalogValueSearchPlugin != null) {
					// Verifica si el plugin existe y lo instancia.
					IReadCopyStructurePlugin plugin = (IReadCopyStructurePlugin) this.getPluginManager()
							.getOrSetPlugin(catalogValueSearchPlugin.getResponsibleClass());
					// Obtiene los participantes a los que se enviara la
					// copia.
					Map<String, Long> participantUserIds = plugin.obtainParticipantsForCopy(processContext);
					TaskDTO task = new TaskDTO();
					// Same flow as CopyReadEvent except the task type is COPY_HIDDEN_READ; the
					// existing-copy check still looks only for READ work items.
					task.setTaskTypeValueId(WorkflowTaskType.COPY_HIDDEN_READ);
					// por cada participante obtenido, se proseguira a
					// comprobar
					// que este no posea algun evento de copia pendiente
					// el cual
					// no halla sido atendido por el ususario.
					for (String userid : WorkflowValidationUtils.mapNullCheck(participantUserIds)) {
						WorkItemDTO workItemDTO = new WorkItemDTO();
						workItemDTO.setFlowId(processContext.getCurrentWorkItem().getFlowId());
						workItemDTO.setProcessCode(processContext.getCurrentWorkItem().getProcessCode());
						workItemDTO.setWorkItemTypeValueId(WorkflowWorkItemType.READ);
						workItemDTO.setOwnerParticipantId(participantUserIds.get(userid));
						Collection<WorkItemDTO> workItemDTOs = workItemBusiness.findWorkItem(workItemDTO);
						if (CollectionUtils.isEmpty(workItemDTOs)) {
							// Each task runs on a clone of the context, so the shared
							// processContext is not changed between users.
							IProcessContext processContextClone = processContext.clone();
							WorkflowEngineBusiness workflowEngineBusiness = (WorkflowEngineBusiness) super
									.getApplicationContext().getBean("workflowEngineBusiness");
							workflowEngineBusiness.executeTask(processContextClone, task, userid, Boolean.FALSE);
						}

					}

				}
			}
		} catch (Exception e) {
			WorkflowLogger.LOG.error("Se produjo un Error al ejecutar las copias de lectura  en el DefaultCopyReadTask");
		}
		return null;
	}

	@Override
	public Object execute(FlowInstanceDTO currentFlowInstance, Collection<ParticipantDTO> currentParticipants,
			ConfigurationTimeDetailDTO configurationTimeDetail, Float percetageTrans) throws WorkflowException {
		return null;
	}

	@Override
	public Object execute(IProcessContext processContext, Long eventListId, Float percetageTrans)
			throws WorkflowException {
		return null;
	}

}
