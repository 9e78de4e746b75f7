/*
 * Runs a reassignment event that moves a work item on automatically. It loads the user, builds the
 * process context for the work item and filters the current transitions down to those typed as
 * automatic. It then executes the first of them through the workflow engine. Before the engine
 * runs, completeParams loads into the same context the reassignment parameters configured for the
 * current transition under the automatic-execution catalog parent, so the transition executes with
 * them. Both injected collaborators must be set before execute is called. No context means nothing
 * happens, and a missing automatic transition is an error.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.IWorkflowEngineBusiness;
import ec.com.kruger.workflow.business.engine.assignment.AbstractAssignment;
import ec.com.kruger.workflow.commons.constant.WorkflowReassignmentEventType;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParamReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

public class ReassignmentActivityEventAutomaticExecution extends AbstractAssignment {
	/**
	 * Used both to build the process context and to run the chosen transition; it is only ever
	 * assigned through its setter.
	 */
	private IWorkflowEngineBusiness workflowEngineBusiness;
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

	/**
	 * @return the workflowEngineBusiness
	 */
	public IWorkflowEngineBusiness getWorkflowEngineBusiness() {
		return workflowEngineBusiness;
	}

	/**
	 * @param workflowEngineBusiness the workflowEngineBusiness to set
	 */
	public void setWorkflowEngineBusiness(IWorkflowEngineBusiness workflowEngineBusiness) {
		this.workflowEngineBusiness = workflowEngineBusiness;
	}

	@Override
	public void execute(Integer companyId, String systemId, String currentUserId, Long flowId, String processCode,
	        Long workItemId, Integer currentHierarchyLevel, Integer nextHierarchyLevel, Integer initialHierarchyLevel,
	        Long currentParticipantHierarchyId) throws WorkflowException {
		IProcessContext currentProcessContext = null;
		Collection<TransitionDTO> automaticTransitions = null;
		UserDto currentUser = null;
		WorkflowLogger.LOG.info("... ejecucion automatica**************");

		// The user is resolved first because the context builder takes the full user object, not
		// the id.
		currentUser = super.getWorklistBusiness().findUserById(currentUserId);
		currentProcessContext = workflowEngineBusiness.buildProcessContextForTaskExecution(companyId, systemId,
		        currentUser, flowId, processCode, workItemId, true, false);
		// A null context ends the call silently: no transition runs and no exception is thrown.
		if (currentProcessContext != null) {
			
			WorkflowLogger.LOG.info("____reasignacion: ejecucion automatica");
			
			// The filter matches each current transition on its transitionTypeValueId property.
			// Any exception from the search or from the logging below is wrapped in a
			// WorkflowException.
			try {
				//se obtiene transiciones automaticas si las hay
				automaticTransitions = ColeccionesUtil.simpleSearch("transitionTypeValueId",
				        WorkflowTransitionType.AUTOMATIC, currentProcessContext.getCurrentTransitions());
				if(CollectionUtils.isNotEmpty(automaticTransitions)){
					WorkflowLogger.LOG.info("____cantidad transiciones automaticas: {}", automaticTransitions.size());
				}else {
					// When nothing matches, the ids and types of all current transitions are
					// logged so the configured types can be compared with AUTOMATIC. The failure
					// itself is raised after the try block.
					WorkflowLogger.LOG.info("No existen transiciones automaticas");	
					if(currentProcessContext.getCurrentTransitions()!=null && !currentProcessContext.getCurrentTransitions().isEmpty()) {
						WorkflowLogger.LOG.info("Las transiciones actuales son");	
						for (TransitionDTO transitionDTO : currentProcessContext.getCurrentTransitions()) {		
							WorkflowLogger.LOG.info("____idTransicionactual: {}", transitionDTO.getId().getTransitionId());
							WorkflowLogger.LOG.info("____tipoTransicionactual: {}", transitionDTO.getTransitionTypeValueId());	
						}						
					}
				}
				WorkflowLogger.LOG.info("____transiciones automaticas: {}", automaticTransitions);
			} catch (Exception e) {
				WorkflowLogger.LOG.error(":.Error ", e);
				throw new WorkflowException(e);
			}
			
				
			// Both null and empty results fail here, so everything below can rely on at least one
			// automatic transition.
			if (automaticTransitions == null || automaticTransitions.isEmpty()) {
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
				        "Debe existir una transicion autom\ufffdtica para poder realizar la reasignacion de tipo ejecuci\ufffdn autom\ufffdtica");
			}
			
			// Only the first automatic transition is used; with several, the one picked depends on
			// the iteration order of the search result.
			WorkflowLogger.LOG.info("____transicion automatica: {}", automaticTransitions.iterator().next().getDescription());

			//se cargan los parametros de reasignacion configurados para la transicion actual
			this.completeParams(currentProcessContext);

			// Parameters were loaded into the context just above, so the engine sees them. The
			// transition runs by name with the context's current message and a data key structure
			// rebuilt from the current work item's key values and key message; the last two
			// arguments are null.
			workflowEngineBusiness.execute(currentProcessContext, currentProcessContext.getCurrentMessage(), automaticTransitions
			        .iterator().next().getName(), new DataKeyStructureDTO(currentProcessContext.getCurrentWorkItem().getDataKeyValues(),
			                currentProcessContext.getCurrentWorkItem().getDataKeyMessage()), null, null);
				
		}
	}
	
	/**
	 * Metodo que completa los parametros de reasignacion del contexto
	 * @param processContext
	 * @throws WorkflowException
	 */
	private void completeParams(final IProcessContext processContext) throws WorkflowException {

		// Built as a search template: only the company id, the transition id and the catalog
		// parent id are filled in. The catalog value object is created first because the parent id
		// is set through it.
		ParamReassignmentConfigurationDTO paramReaConDTO = new ParamReassignmentConfigurationDTO();
		paramReaConDTO.setParamTypeValue(new CatalogValueDTO());
		paramReaConDTO.getId().setCompanyId(processContext.getCurrentTransition().getId().getCompanyId());
		paramReaConDTO.setTransitionId(processContext.getCurrentTransition().getId().getTransitionId());
		paramReaConDTO.getParamTypeValue()
				.setCatalogValueParentId(WorkflowReassignmentEventType.WORKFLOW_EVENT_REASSIGNMENT_AUTOMATIC_EXECUTION);
		WorkflowLogger.LOG.info("codigo compania {}", paramReaConDTO.getId().getCompanyId());
		WorkflowLogger.LOG.info("transicionId {}", paramReaConDTO.getTransitionId());
		WorkflowLogger.LOG.info("getCatalogValueParentId {}", paramReaConDTO.getParamTypeValue().getCatalogValueParentId());

		Collection<ParamReassignmentConfigurationDTO> paramCatValDTOCol = workflowAdministratorBusiness.findParamReassignmentConfig(paramReaConDTO);
		WorkflowLogger.LOG.info("se encontraron {} parametros para la reasignaci\ufffdn actual", paramCatValDTOCol.size());

		// Parameters reach the engine only when the lookup found some; an empty result leaves the
		// context as it was.
		if (!paramCatValDTOCol.isEmpty()) {
			workflowEngineBusiness.loadParams(processContext, paramCatValDTOCol);
		}

	}
	
	/**
	 * @return the workflowAdministratorBusiness
	 */
	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	/**
	 * @param workflowAdministratorBusiness the workflowAdministratorBusiness to set
	 */
	public void setWorkflowAdministratorBusiness(IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}

	@Override
	public WorkItemDTO assign(IProcessContext processContext, Long workItemTypeValueId, Integer currentHierarchyLevel)
	        throws WorkflowException {
		// Returns null; this event does all its work in execute.
		return null;
	}

	@Override
	public DataKeyStructureDTO buildDataKeyStructure(IProcessContext processContext) throws WorkflowException {
		return null;
	}

	@Override
	public Collection<ParticipantDTO> findOwnersParticipants(IProcessContext processContext) throws WorkflowException {
		return null;
	}

}
