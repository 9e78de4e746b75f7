package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.plugin.IPluginManager;
import ec.com.kruger.workflow.business.engine.plugin.devicenotifications.IDeviceNotificationsPlugin;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.EventDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.CatalogValueID;

import java.util.Collection;

/**
 * <p>Evento que envia una notificación Push sobre un dispositivo
 * móvil, para informar al participante del ejecución.</p>
 *
 */
public class DeviceNotificationEvent extends AbstractEvent {
	
	
	/**Representa el administrador de plugins*/
	private IPluginManager pluginManager;

	/**Representa el negocio del administration del workflow**/
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

	/**
	 * Obtiene el pluginManager
	 * @return the pluginManager
	 */
	public IPluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Permite inyectar el pluginManager.
	 * @param pluginManager the pluginManager to set
	 */
	public void setPluginManager(IPluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	/**
	 * Obtiene el workflowAdministratorBusiness
	 * @return the workflowAdministratorBusiness
	 */
	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	/**
	 * Permite inyectar el workflowAdministratorBusiness.
	 * @param workflowAdministratorBusiness the workflowAdministratorBusiness to set
	 */
	public void setWorkflowAdministratorBusiness(
			IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.event.IEvent#execute(
	 * ec.com.kruger.workflow.business.engine.IProcessContext,
	 *  ec.com.kruger.workflow.dto.EventDTO, ec.com.kruger.workflow.dto.WorkItemDTO, ec.com.kruger.workflow.dto.WorkItemDTO, 
	 *  ec.com.kruger.workflow.dto.ParticipantDTO)
	 */
	@Override
	public Object execute(IProcessContext processContext, EventDTO currentEvent, WorkItemDTO currentCreatedWorkItem,
			WorkItemDTO previousWorkItem, ParticipantDTO currentParticipant) throws WorkflowException {
		// Sending is optional: any failure, including a null participant or work item, is logged
		// and does not block the task.
		try {
			//Verificamos si existe plugin de notificacion configurado para el evento
			if (currentEvent != null && currentEvent.getDefaultEventPluginTypeValueId()!=null) {
				//Obtenemos plugin a ejecutar
				CatalogValueDTO catalogValueSearchPlugin = new CatalogValueDTO();
				CatalogValueID catalogValueID=new CatalogValueID();
				catalogValueID.setCompanyId(currentEvent.getId().getCompanyId());
				catalogValueID.setCatalogValueId(currentEvent.getDefaultEventPluginTypeValueId());
				catalogValueSearchPlugin = workflowAdministratorBusiness.findCatalogValueByID(catalogValueID);
				if (catalogValueSearchPlugin != null) {
					//Verifica si el plugin existe y lo instancia.
					IDeviceNotificationsPlugin plugin = (IDeviceNotificationsPlugin) this.getPluginManager().getOrSetPlugin(catalogValueSearchPlugin.getResponsibleClass());
					// Message layout is "processCode;title;description", with ';' as separator; a
					// description containing ';' adds extra fields.
					StringBuilder notificationMessage = new StringBuilder();
					notificationMessage.append(currentCreatedWorkItem.getProcessCode());
					notificationMessage.append(';');
					notificationMessage.append(WorkflowMessages.getString("ec.com.kruger.workflow.titulo.notificacion.dispositivo"));
					notificationMessage.append(';');
					notificationMessage.append(currentEvent.getDescription());
					// The description is sent twice: inside the composed message and again as a
					// separate argument.
					plugin.sendNotificationToDevices(currentParticipant.getParticipantUserId(), currentCreatedWorkItem.getId().getWorkItemId(),
							notificationMessage.toString(), currentEvent.getDescription());
				}
			}
		}catch (Exception e) {
			WorkflowLogger.LOG.error("Se produjo un Error al ejecutar las notificaciones al Dispositivo");
			// El evento de envío de notificación no debe impedir que la tarea se
			// efectué
			WorkflowLogger.LOG.error(e.getMessage());
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.event.IEvent#execute(ec.com.kruger.workflow.dto.FlowInstanceDTO, 
	 * java.util.Collection, ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO, java.lang.Float)
	 */
	@Override
	public Object execute(FlowInstanceDTO currentFlowInstance, Collection<ParticipantDTO> currentParticipants,
			ConfigurationTimeDetailDTO configurationTimeDetail, Float percetageTrans) throws WorkflowException {
		return null;
	}

	@Override
	public Object execute(IProcessContext processContext,
			Long eventListId, Float percetageTrans) throws WorkflowException {
		return null;
	}
}
