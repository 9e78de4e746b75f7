/*
 * Closes a flow instance at its end activity. entryNode finalizes the incoming work item when no
 * parallel hold worklist exists, then every still-open work item of the same company and process
 * except read and hidden-read ones, then a newly built NORMAL work item that becomes the current
 * one, and finally the flow instance itself. It then calls its own execute, which only logs, and
 * leaveNode, which checks that the end activity has no outgoing transitions.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Collection;
import java.util.Map;

public class EndNode extends AbstractNode {

    /**
     * @see ec.com.kruger.workflow.business.engine.node.AbstractNode#buildDataKey(ec.com.kruger.workflow.business.engine.IProcessContext)
     */
    @Override
    public void buildDataKey(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.debug("BuilDataKey Method");
    }

    /**
     * @see ec.com.kruger.workflow.business.engine.node.AbstractNode#entryNode(ec.com.kruger.workflow.business.engine.IProcessContext)
     */
    @Override
    public void entryNode(IProcessContext processContext) throws WorkflowException 
    {
        WorkflowLogger.LOG.info("INGRESA NODO DE FIN {}", WorkflowActivityType.WORKFLOW_END_EVENT);
        
        // A null hold worklist means the incoming work item is finalized here; otherwise it is not
        // finalized directly at this step.
        if(processContext.getHoldWorkItemWorklist() == null)/*si se finaliza sin ninguna intervencion de usuario paralelo.*/
        {
			this.getWorkItemBusiness().finalizeWorkItem(processContext.getCurrentWorkItem(), processContext.getCurrentUser().getUserId(),
					null, true);		
        }
			
		// Open work items are matched by company and process code with no activity end date; READ
		// and READ_HIDDEN types are excluded, so they stay open.
		Long[] workitemTypes = {WorkflowWorkItemType.READ, WorkflowWorkItemType.READ_HIDDEN};
		
		WorkItemDTO searchTemplate = new WorkItemDTO();
		searchTemplate.getId().setCompanyId(processContext.getCurrentWorkItem().getId().getCompanyId());
        searchTemplate.setProcessCode(processContext.getCurrentWorkItem().getProcessCode());
        searchTemplate.isNull("activityEndDate");
		searchTemplate.
			addCriteriaSearchParameter("workItemTypeValueId", ComparatorTypeEnum.NOT_IN_COMPARATOR, workitemTypes);
	
		/**
    	 * Se buscan todos los workitem activos que no sean de lectura ni de lectura oculta.
    	 */
    	Collection<WorkItemDTO> workItems = this.getWorklistBusiness().findWorkItem(searchTemplate);
    	
    	/**
    	 * Se finalizan.
    	 */
		for (WorkItemDTO currentWorkItem : workItems) {			
	        this.getWorkItemBusiness().finalizeWorkItem(currentWorkItem, processContext.getCurrentUser().getUserId(),
	                null, true);
		}		
		/**
		 * Se construye el workItem actual como NORMAL y se finaliza
		 */
		WorkItemDTO currentWorkItem = this.buildWorkItem(processContext, WorkflowWorkItemType.NORMAL, 0);
		// Built with hierarchy level 0; the new item becomes the context's current work item and
		// is the one finalizeFlowInstance receives.
		processContext.setCurrentWorkItem(currentWorkItem);
		
		this.getWorkItemBusiness().finalizeWorkItem(processContext.getCurrentWorkItem(), processContext.getCurrentUser().getUserId(),
                null, true);
		
        this.getWorklistBusiness().finalizeFlowInstance(processContext.getCurrentFlowInstance(), processContext.getCurrentWorkItem(),
                processContext.getCurrentParticipant(), processContext.getCurrentUser().getUserId());

        // Entry runs execute and leaveNode itself, so the end node completes within one entryNode
        // call.
        this.execute(processContext);
        this.leaveNode(processContext);
    }

    /**
     * @see ec.com.kruger.workflow.business.engine.node.INode#execute(ec.com.kruger.workflow.business.engine.IProcessContext)
     */
    @Override
    public void execute(IProcessContext processContext) throws WorkflowException {
        WorkflowLogger.LOG.debug("Execute Method");
    }

    /**
     * @see ec.com.kruger.workflow.business.engine.node.AbstractNode#leaveNode(ec.com.kruger.workflow.business.engine.IProcessContext)
     */
    @Override
    public void leaveNode(IProcessContext processContext) throws WorkflowException {
    	WorkflowLogger.LOG.info("Elimina las alertas y workitems de lectura y lectura oculta al finalizar el flujo");
        Map<String, TransitionDTO> leaveTransitions = processContext.getCurrentActivity().getTransitionsMap();
        // This check runs after all work items and the flow instance are finalized: a null
        // transitions map or any outgoing transition throws a RUNTIME error.
        if (leaveTransitions == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                    "La colecci\ufffdn de transiciones del nodo final no puede ser nula.");
        } else if (!leaveTransitions.isEmpty()) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
                    "La colecci\ufffdn de transiciones del nodo final debe estar vac\ufffda.");
        }

		WorkflowLogger.LOG.info("SALE NODO DE FIN {}", WorkflowActivityType.WORKFLOW_END_EVENT);
    }

}
