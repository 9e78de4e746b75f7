/*
 * Schedules the next follow-up on a main process work item when a workflow transition fires. It
 * reads the main work item id from the current work item's data keys and loads that item. It then
 * takes the tracing linked to the item's transition and uses its frequency as the time assigned to
 * the next work item. Finally it compares the follow-ups the tracing allows with the normal work
 * items already at the target activity, and stores a decision assignment pointing back to the main
 * item in the process context.
 */
package ec.com.kruger.workflow.tracing.business;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId;
import ec.com.kruger.workflow.business.engine.plugin.ITransitionBusinessLogicPlugin;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TracingDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.TransitionTracingDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

public class DecisionTracingBusiness implements ITransitionBusinessLogicPlugin {
	/**
	 * Used for every lookup below. It is injected through the setter and must be set before
	 * executeBusinessLogic runs, or the first query throws NullPointerException.
	 */
	private DataGestor dataGestor;

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	@Override
	public void executeBusinessLogic(IProcessContext processContext) throws WorkflowException {
		WorkflowLogger.LOG.debug("Estoy en la clase executeBusinessLogic");
		Collection<DataKeyValueDTO> dataKeys = processContext.getCurrentWorkItem().getDataKeyValues();
		String workItemId = null;
		if (dataKeys != null && !dataKeys.isEmpty()) {
			// Scans every data key. If several carry the relation label the last one wins; if none
			// does, the method ends without touching the context.
			for (DataKeyValueDTO dataKeyValueDTO : dataKeys) {
				if (dataKeyValueDTO.getLabel().equals(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.relationcode.workitem"))) {
					workItemId = dataKeyValueDTO.getValue();
				}
			}
		}

		if (workItemId != null) {
			WorkItemDTO workItemTemplate = new WorkItemDTO();
			workItemTemplate.getId().setCompanyId(processContext.getCurrentWorkItem().getId().getCompanyId());
			// The key value must be a numeric work item id; any other text makes parseLong throw
			// NumberFormatException.
			workItemTemplate.getId().setWorkItemId(Long.parseLong(workItemId));
			workItemTemplate.setTransition(new TransitionDTO());
			WorkItemDTO workItemMainProcess = (WorkItemDTO) dataGestor.findUnique(workItemTemplate);
			if (workItemMainProcess != null) {
				TimeValueDTO timeAssignWorkItem = new TimeValueDTO();
				TransitionTracingDTO transitionTracingTemplate = new TransitionTracingDTO();
				// The found item's transition is read here, so it must come back non-null from the
				// lookup above.
				transitionTracingTemplate.getId().setCompanyId(workItemMainProcess.getTransition().getId().getCompanyId());
				transitionTracingTemplate.getId().setTransitionId(workItemMainProcess.getTransition().getId().getTransitionId());
				transitionTracingTemplate.setTracing(new TracingDTO());
				Collection<TransitionTracingDTO> transitionTracingResult = dataGestor.findObjects(transitionTracingTemplate);
				if (transitionTracingResult != null && !transitionTracingResult.isEmpty()) {
					// Only the first tracing linked to the transition is used; any others are
					// ignored.
					TracingDTO tracing = ((TransitionTracingDTO) CollectionUtils.get(transitionTracingResult, 0)).getTracing();
					timeAssignWorkItem.setTimeInMillis(tracing.getFrecuency());
					processContext.setTimeAssignWorkItem(timeAssignWorkItem, Boolean.TRUE);
					// Total time divided by frequency with integer division, minus one. For
					// example, time 30000 and frequency 10000 give 3 - 1 = 2. A zero frequency
					// makes the division throw.
					long numberTracingConfigurated = (tracing.getTime() / tracing.getFrecuency()) - 1;

					WorkItemDTO workItemTemplateDTO = new WorkItemDTO();
					workItemTemplateDTO.setProcessCode(processContext.getCurrentWorkItem().getProcessCode());
					TransitionDTO transition = new TransitionDTO();
					transition.setActivityIdTo(processContext.getCurrentTransition().getActivityIdTo());
					workItemTemplateDTO.setTransition(transition);
					workItemTemplateDTO.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
					// Normal work items with the same process code at this transition's target
					// activity count as the follow-ups already created.
					Collection<WorkItemDTO> numberTracingAvailable = dataGestor.findObjects(workItemTemplateDTO);
					WorkflowLogger.LOG.debug("Segumientos creados :" + numberTracingAvailable.size());
					WorkflowLogger.LOG.debug("Segumientos configurados :" + numberTracingConfigurated);

					DataKeyStructureDTO dataKeyStructure = new DataKeyStructureDTO(2);
					dataKeyStructure.add(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.relationcode.workitem"),
							workItemMainProcess.getId().getWorkItemId(), Boolean.FALSE, Boolean.FALSE);

					IAssignmentDataId asignacion = null;
					// Taken only when some follow-ups exist and fewer than configured. With 2
					// configured and 1 found, the frequency stays as the assigned time; with none
					// found, or 2 or more, the else branch runs.
					if (numberTracingAvailable != null && !numberTracingAvailable.isEmpty()
							&& numberTracingConfigurated > numberTracingAvailable.size()) {
						asignacion = WorkflowFactory.getDecisionAssignmentData(dataKeyStructure, null, Integer.parseInt(
								WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.transicion.continuar")), null);

					} else {
						asignacion = WorkflowFactory.getDecisionAssignmentData(dataKeyStructure, null, Integer.parseInt(
								WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.transicion.continuar")), null);
						// Replaces the assigned time set earlier from the frequency with the
						// configured one-year value in milliseconds.
						TimeValueDTO yearInMilis = new TimeValueDTO();
						yearInMilis.setTimeInMillis(Long.parseLong(
								WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.un.anio.en.milisegundos")));
						processContext.setTimeAssignWorkItem(yearInMilis, Boolean.TRUE);
					}
					// Reached only when a tracing was found; with no tracing the context keeps no
					// assignment from this plugin.
					processContext.setiAssignmentDataId(asignacion);
				}
			}

		}
	}

}
