/*
 * Creates hidden read copies for users chosen by a plugin. When the triggering event has a default
 * plugin type, that type's catalog value in the event's company names the plugin class, and the
 * plugin manager supplies an instance. The plugin returns a map of participants. For each user id
 * drawn from it, a COPY_HIDDEN_READ task runs through the workflow engine bean on a clone of the
 * process context. The other two execute overloads do nothing and return null.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.WorkflowEngineBusiness;
import ec.com.kruger.workflow.business.engine.plugin.IPluginManager;
import ec.com.kruger.workflow.business.engine.plugin.copyread.IReadCopyStructurePlugin;
import ec.com.kruger.workflow.business.worklist.IWorkItemBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowTaskType;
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

/**
 * The Class SumaryCopyReadHiddenEvent.
 *
 * @package ec.com.kruger.workflow.business.engine.event
 */
public class SumaryCopyReadHiddenEvent extends AbstractEvent {

	/** The plugin manager. */
	private IPluginManager pluginManager;

	/** The workflow administrator business. */
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

	/** The work item business. */
	private IWorkItemBusiness workItemBusiness;

	/**
	 * Gets the plugin manager.
	 *
	 * @return the plugin manager
	 */
	public IPluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Gets the workflow administrator business.
	 *
	 * @return the workflow administrator business
	 */
	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	/**
	 * Sets the plugin manager.
	 *
	 * @param pluginManager the new plugin manager
	 */
	public void setPluginManager(IPluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	/**
	 * Sets the workflow administrator business.
	 *
	 * @param workflowAdministratorBusiness the new workflow administrator business
	 */
	public void setWorkflowAdministratorBusiness(IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}

	/**
	 * Gets the work item business.
	 *
	 * @return the work item business
	 */
	public IWorkItemBusiness getWorkItemBusiness() {
		return workItemBusiness;
	}

	/**
	 * Sets the work item business.
	 *
	 * @param workItemBusiness the new work item business
	 */
	public void setWorkItemBusiness(IWorkItemBusiness workItemBusiness) {
		this.workItemBusiness = workItemBusiness;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.event.IEvent#execute(ec.com.kruger.workflow.business.engine.IProcessContext, ec.com.kruger.workflow.dto.EventDTO, ec.com.kruger.workflow.dto.WorkItemDTO, ec.com.kruger.workflow.dto.WorkItemDTO, ec.com.kruger.workflow.dto.ParticipantDTO)
	 */
	@Override
	public Object execute(IProcessContext processContext, EventDTO currentEvent, WorkItemDTO currentCreatedWorkItem, WorkItemDTO previousWorkItem, ParticipantDTO currentParticipant) throws WorkflowException {
		// Any exception in the whole sequence is caught and only logged, so no failure here
		// reaches the caller, and the method returns null either way.
		try {
			if(currentEvent!=null){
				// Events with no default plugin type value create no copies.
				if(currentEvent.getDefaultEventPluginTypeValueId()!=null){
					CatalogValueDTO catalogValueSearchPlugin = new CatalogValueDTO();
					CatalogValueID catalogValueID = new CatalogValueID();
					catalogValueID.setCompanyId(currentEvent.getId().getCompanyId());
					catalogValueID.setCatalogValueId(currentEvent.getDefaultEventPluginTypeValueId());
					// The catalog value is found by its composite ID (company of the event, plugin
					// type value), and its responsible class names the plugin to load.
					catalogValueSearchPlugin = workflowAdministratorBusiness.findCatalogValueByID(catalogValueID);
					if(catalogValueSearchPlugin!=null){
						// The loaded plugin must implement IReadCopyStructurePlugin. Any other
						// class fails the cast, and the catch below logs that failure.
						IReadCopyStructurePlugin plugin = (IReadCopyStructurePlugin) getPluginManager().getOrSetPlugin(catalogValueSearchPlugin.getResponsibleClass());
						// The user ids iterated below come from this map, passed through
						// mapNullCheck before the loop.
						Map<String, Long> participantUserIds = plugin.obtainParticipantsForCopy(processContext);
						// One task template is used for every copy, and its task type is the only
						// field set.
						TaskDTO task = new TaskDTO();
						task.setTaskTypeValueId(WorkflowTaskType.COPY_HIDDEN_READ);
						for(String userid : WorkflowValidationUtils.mapNullCheck(participantUserIds)){
							// Each user's task runs on a fresh clone of the context rather than on
							// the context passed in.
							IProcessContext processContextClone = processContext.clone();
							// The engine is fetched by bean name from the application context on
							// each pass of the loop rather than held as a field.
							WorkflowEngineBusiness workflowEngineBusiness = (WorkflowEngineBusiness) super.getApplicationContext().getBean("workflowEngineBusiness");
							// The last argument is Boolean.FALSE for every copy.
							workflowEngineBusiness.executeTask(processContextClone, task, userid, Boolean.FALSE);
						}
					}
				}
			}
		} catch (Exception e) {
			// Only this fixed message is logged; the caught exception and its stack trace are not
			// passed to the logger.
			WorkflowLogger.LOG.error("Se produjo un Error al ejecutar las copias de lectura  en el DefaultCopyReadTask");
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.event.IEvent#execute(ec.com.kruger.workflow.dto.FlowInstanceDTO, java.util.Collection, ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO, java.lang.Float)
	 */
	@Override
	public Object execute(FlowInstanceDTO currentFlowInstance, Collection<ParticipantDTO> currentParticipants, ConfigurationTimeDetailDTO configurationTimeDetail, Float percetageTrans)
			throws WorkflowException {
		// This overload takes no action and returns null.
		return null;
	}

	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.event.IEvent#execute(ec.com.kruger.workflow.business.engine.IProcessContext, java.lang.Long, java.lang.Float)
	 */
	@Override
	public Object execute(IProcessContext processContext, Long eventListId, Float percetageTrans) throws WorkflowException {
		// This overload takes no action and returns null.
		return null;
	}
}
