/*
 * Wraps another node and runs its entry once per assignment. entryNode first loads the
 * pre-configured participants for the current transition and turns them into receiver keys and the
 * context's assignment list. It then loads each assignment's data key structure, tasks, user and
 * participant into the shared process context before calling the wrapped node's entryNode. Because
 * the context is shared state, the transition, activity and work item captured before the loop are
 * put back after each call. When the flow's parent matches a configured id, each assignment goes
 * through assigmentParticipantWoritem, which records failures per user instead of stopping and
 * collects each resulting work item. execute, leaveNode and buildDataKey hand the call to the
 * wrapped node.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.administrator.IWorkflowParticipantConfigurationBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionAssignmentType;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionPriorityType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.commons.util.WorkflowValidationUtils;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.TransitionParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;

/**
 * 
 * Evalua las asignaciones de workitem de los participantes preconfigurados y las delega al nodo envuelto.
 * 
 */
public class DynamicNodeWrapper extends AbstractNode {

    /**
     * Node that does the real entry, execute, leave and data-key work; it must be set before any
     * of those methods run, because each of them calls it without a null check.
     */
    private INode wrappedNode;
    
    /**
     * Source of the pre-configured participants; entryNode calls it first, so it must be set
     * before entry.
     */
    private IWorkflowParticipantConfigurationBusiness workflowParticipantConfigurationBusiness;
    
    /**
     * @return the wrappedNode
     */
    public INode getWrappedNode() {
        return wrappedNode;
    }

    /**
     * @param wrappedNode the wrappedNode to set
     */
    public void setWrappedNode(INode wrappedNode) {
        this.wrappedNode = wrappedNode;
    }
    
    /**
     * @param workflowParticipantConfigurationBusiness
     *            the workflowParticipantConfigurationBusiness to set
     */
    public void setWorkflowParticipantConfigurationBusiness(
            IWorkflowParticipantConfigurationBusiness workflowParticipantConfigurationBusiness) {
        this.workflowParticipantConfigurationBusiness = workflowParticipantConfigurationBusiness;
    }

    /**
     * @see ec.com.kruger.workflow.business.engine.node.AbstractNode#entryNode(ec.com.kruger.workflow.business.engine.IProcessContext)
     */
    @Override
    public void entryNode(IProcessContext processContext) throws WorkflowException {
    	WorkflowLogger.LOG.info("INGRESA NODO DYNAMICNODEWRAPPER");
        Long currentActivityId = 0L;
        ActivityDTO currentActivity = null;
        TransitionDTO currentTransition = null;
		Boolean isFlowComunicaciones = null;
        int i = 0;
        try {
        	/**
         	* Se buscan los participantes preconfigurados.
         	*/
        	Collection<TransitionParticipantHierarchyLevelDTO> transitionParticipantHierarchyLevelResult = this.workflowParticipantConfigurationBusiness.findConfiguratedParticipantsForTransition(processContext, null);
        	// Builds the assignments from the pre-configured participants, if any.
        	this.validatePreConfiguredUsers(transitionParticipantHierarchyLevelResult, processContext);
        	
        	// Whether or not pre-configured participants were found, at least one assignment must
        	// be in the context by now; a null or empty list stops entry with a RUNTIME error,
        	// which the catch below wraps again.
        	if (CollectionUtils.isEmpty(processContext.getAssignmentsDataId())) {
        		throw new WorkflowException(
        				new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
        				"Las asignaciones no pueden ser nulas o vacias");
        	}
        	
        	// The counter is still zero here, so the target activity id, activity and transition
        	// are captured once before the loop; the wrapped node may change them in the context,
        	// and they are restored from these copies after every call.
        	if (i == 0) {
        		currentActivityId = processContext.getCurrentTransition().getActivityIdTo();
        		currentActivity = processContext.getCurrentActivity();
        		currentTransition = processContext.getCurrentTransition();
        	}
        	
			// Original work item, put back into the context after each wrapped call so that each
			// assignment starts from the same one.
			WorkItemDTO currentWorkItem = processContext.getCurrentWorkItem(); 
			
			// True only for flows whose parent is the configured parent flow; it selects the
			// error-tolerant per-assignment path below.
			isFlowComunicaciones = this.validateFlow(processContext);
			
			for (IAssignmentDataId assignmentDataId : processContext.getAssignmentsDataId()) {
				// Outside that flow, any failure in the wrapped node ends the loop and reaches the
				// catch, so the remaining assignments are not processed.
				if (BooleanUtils.isNotTrue(isFlowComunicaciones)) {
					//Prioridad
					if (currentTransition.getPriorityTypeValueId() != null &&
							currentTransition.getPriorityTypeValueId().equals(WorkflowTransitionPriorityType.URGENTE)) {
						// An URGENTE transition adds the priority label to this assignment's data
						// key structure before that structure is loaded into the context.
						assignmentDataId.getDataKeyStructure().add(
								WorkflowMessages.getString("etiqueta.prioridad"),
								Long.valueOf(WorkflowTransitionPriorityType.URGENTE), Boolean.FALSE, Boolean.FALSE);
								}
					
					// The context must hold this assignment's keys, tasks, user, participant and
					// the assignment itself before the wrapped node runs, because the wrapped node
					// receives only the context.
					processContext.inicializeDataKeyStructure(assignmentDataId.getDataKeyStructure());					
					processContext.setTasks(assignmentDataId.getTasks());
					assignmentDataId.setCurrentActivityId(currentActivityId);
					processContext.setChooseUserId(assignmentDataId.getUserId());

                    WorkflowLogger.LOG.info("assignmentDataId.getParticipantId(),{}", assignmentDataId.getParticipantId());
					processContext.setCurrentParticipantId(assignmentDataId.getParticipantId());

					WorkflowLogger.LOG.info(".........................................................{}, {}", i,processContext.getChooseUserId());

					processContext.setiAssignmentDataId(assignmentDataId);
					
					// Resets the current activity before each call so every assignment enters from
					// the same activity; the transition is put back right after the call.
					processContext.setCurrentActivityWithTransitions(currentActivity);
					this.getWrappedNode().entryNode(processContext);
					processContext.setCurrentTransition(currentTransition);
					
					// Counts processed assignments; the value is only used in the log lines.
					i++;
				
					processContext.setCurrentWorkItem(currentWorkItem);
				
				} else {
					
					// A FALSE result means the failure was already recorded for that user, so the
					// counter and the work item list stay unchanged and the loop moves on to the
					// next assignment.
					if (BooleanUtils.isTrue(this.assigmentParticipantWoritem(processContext, currentTransition, currentActivity, 
							currentActivityId, assignmentDataId, i))) {
						i++;
						processContext.setCurrentWorkItems(WorkflowValidationUtils.collectionNullCheck(processContext.getCurrentWorkItems()));
						// After a successful call the context's current work item is whatever the
						// wrapped node left there; it is added to the collected list before the
						// original is restored.
						processContext.getCurrentWorkItems().add(processContext.getCurrentWorkItem());
						processContext.setCurrentWorkItem(currentWorkItem);
					}
				}
			}

        } catch (Exception e) {
            // Every failure, including the empty-assignment check above, leaves the method as a
            // WorkflowException wrapping the cause.
            throw new WorkflowException(e);
        } finally {
            currentActivity = null;
            currentTransition = null;
        }
    }
    
    /**
     * Runs one assignment through the wrapped node in the same steps as the plain loop in
     * entryNode, but catches any Exception or Error. It returns TRUE on success and FALSE after
     * saving the message under the assignment's user id, so the result is never null.
     */
    public Boolean assigmentParticipantWoritem(IProcessContext processContext, TransitionDTO currentTransition, ActivityDTO currentActivity, Long currentActivityId, IAssignmentDataId assignmentDataId, int i) {
    	Boolean isCorrectAssigmentParticipant = null;
    
    	try {
    		
    	// The error map is created lazily so that currentErrorSave has a map to put into.
    	if (processContext.getParticipantsIdsError() == null) {
    		processContext.setParticipantsIdsError(new HashMap<>());
    	}
 
		//Prioridad
		if (currentTransition.getPriorityTypeValueId() != null &&
				currentTransition.getPriorityTypeValueId().equals(WorkflowTransitionPriorityType.URGENTE)) {
			assignmentDataId.getDataKeyStructure().add(
					WorkflowMessages.getString("etiqueta.prioridad"),
					Long.valueOf(WorkflowTransitionPriorityType.URGENTE), Boolean.FALSE, Boolean.FALSE);
					}
		
		processContext.inicializeDataKeyStructure(assignmentDataId.getDataKeyStructure());					
		processContext.setTasks(assignmentDataId.getTasks());
		assignmentDataId.setCurrentActivityId(currentActivityId);
		processContext.setChooseUserId(assignmentDataId.getUserId());

        WorkflowLogger.LOG.info("assignmentDataId.getParticipantId(),{}", assignmentDataId.getParticipantId());
		processContext.setCurrentParticipantId(assignmentDataId.getParticipantId());

		WorkflowLogger.LOG.info(".........................................................{}, {}", i,processContext.getChooseUserId());

		processContext.setiAssignmentDataId(assignmentDataId);
		
		processContext.setCurrentActivityWithTransitions(currentActivity);
		this.getWrappedNode().entryNode(processContext);
		processContext.setCurrentTransition(currentTransition);
		
		isCorrectAssigmentParticipant = Boolean.TRUE;  
    	
    	} catch (Exception ex) {
    		
    		isCorrectAssigmentParticipant = Boolean.FALSE;
    		
    		// Only the message is kept; if two assignments with the same user id fail, the later
    		// message replaces the earlier one.
    		currentErrorSave(processContext, assignmentDataId, ex.getMessage());
    		
    	} catch (Error e) {
    		
    		isCorrectAssigmentParticipant = Boolean.FALSE;
    		
    		currentErrorSave(processContext, assignmentDataId, e.getMessage());
    	}

    	return isCorrectAssigmentParticipant;
    }
    
    /**
     * Stores the error message keyed by the assignment's user id; a WorkflowException while
     * reaching the map is only logged, so the caller still returns FALSE normally.
     */
    public void currentErrorSave(IProcessContext processContext, IAssignmentDataId assignmentDataId, String errorMensaje) {
    	
    	try {
			processContext.getParticipantsIdsError().put(assignmentDataId.getUserId(), errorMensaje);
		} catch (WorkflowException e) {
            WorkflowLogger.LOG.error("ERROR: ", e);
		}  		
    }
    
    /**
     * @see ec.com.kruger.workflow.business.engine.node.INode#execute(ec.com.kruger.workflow.business.engine.IProcessContext)
     */
    @Override
    public void execute(IProcessContext processContext) throws WorkflowException {
		this.getWrappedNode().execute(processContext);
    }

    /**
     * @see ec.com.kruger.workflow.business.engine.node.AbstractNode#leaveNode(ec.com.kruger.workflow.business.engine.IProcessContext)
     */
    @Override
    public void leaveNode(IProcessContext processContext) throws WorkflowException {
    	WorkflowLogger.LOG.info("SALE DEL NODO DYNAMICNODEWRAPPER");
    	// Leaving is handed to the wrapped node once for the whole node, not once per assignment.
    	this.getWrappedNode().leaveNode(processContext);
    }

    /**
     * @see ec.com.kruger.workflow.business.engine.node.AbstractNode#buildDataKey(ec.com.kruger.workflow.business.engine.IProcessContext)
     */
    @Override
    public void buildDataKey(IProcessContext processContext) throws WorkflowException {
		this.getWrappedNode().buildDataKey(processContext);
    }
    
    /**
     * 
     * Adds the receivers (to, copy, hidden copy) and the subject to the data key structure.
     * @param processContext
     * @throws WorkflowException
     */
	private void validateReceiversData(IProcessContext processContext,
			Collection<TransitionParticipantHierarchyLevelDTO> transitionParticipantHierarchyLevelResult) throws WorkflowException {
		/*
		 * Manejo de asignación.
		 */
		String to = "";
		String copy = "";
		String hiddenCopy = "";
		// Each list is built with a trailing comma: TASK participants u1 then u2 make to equal
		// "u1,u2,". Participants of any other assignment type are skipped.
		for (TransitionParticipantHierarchyLevelDTO transitionParticipantHierarchyLevelDTO : transitionParticipantHierarchyLevelResult) {
			if (transitionParticipantHierarchyLevelDTO.getId().getAssignmentType().equals(WorkflowTransitionAssignmentType.TASK)) {
				to = to.concat(transitionParticipantHierarchyLevelDTO.getParticipant().getParticipantUserId()).concat(",");
			} else if (transitionParticipantHierarchyLevelDTO.getId().getAssignmentType().equals(WorkflowTransitionAssignmentType.COPY)) {
				copy = copy.concat(transitionParticipantHierarchyLevelDTO.getParticipant().getParticipantUserId()).concat(",");
			} else if (transitionParticipantHierarchyLevelDTO.getId().getAssignmentType().equals(WorkflowTransitionAssignmentType.HIDDEN_COPY)) {
				hiddenCopy = hiddenCopy.concat(transitionParticipantHierarchyLevelDTO.getParticipant().getParticipantUserId()).concat(",");
			}
		}
		
		// A list is added to the data key structure only when at least one participant had that
		// type; the subject below is always added, taken from the current activity's name.
		if (!"".equals(to)) {
			processContext.getDataKeyStructure().add(WorkflowMessages.getString("etiqueta.para.mayuscula"), to,
				   Boolean.FALSE, Boolean.FALSE);
        }
		
		if (!"".equals(copy)) {
			processContext.getDataKeyStructure().add(WorkflowMessages.getString("etiqueta.con.copia"), copy,
		            Boolean.FALSE, Boolean.FALSE);	
		}

		if (!"".equals(hiddenCopy)) {
			processContext.getDataKeyStructure().add(WorkflowMessages.getString("etiqueta.con.copia.oculta"), hiddenCopy,
					Boolean.FALSE, Boolean.FALSE);			
		}
		
        /*
		 * Manejo del asunto del correo
		 */
        processContext.getDataKeyStructure().add(WorkflowMessages.getString("etiqueta.asunto"), processContext.getCurrentActivity().getName(),
                Boolean.FALSE, Boolean.FALSE);
	}
	
	/**
	 * 
	 * Builds the assignments of the process context from the pre-configured participants.
	 * 
	 * @param transitionParticipantHierarchyLevelResult
	 * 		Results of the participants pre-configurated.
	 * @throws WorkflowException
	 * 		Workflow generic exception.
	 */
	private void validatePreConfiguredUsers(Collection<TransitionParticipantHierarchyLevelDTO> transitionParticipantHierarchyLevelResult, IProcessContext processContext) throws WorkflowException {
		
		// With no pre-configured participants nothing changes here, and entryNode relies on
		// assignments already present in the context.
		if (CollectionUtils.isNotEmpty(transitionParticipantHierarchyLevelResult)) {
			Collection<IAssignmentDataId> assignmentData = new ArrayList<IAssignmentDataId>();
			// Receiver and subject keys go into the context's data key structure first, so the
			// assignments built next are created with that structure.
			this.validateReceiversData(processContext, transitionParticipantHierarchyLevelResult);
			
			// All-participants mode makes one assignment per TASK participant, so two TASK users
			// give two wrapped-node runs; otherwise a single assignment for the current user is
			// made, whatever the participant count.
			if (processContext.getAssignmentDataAllParticipants()) {
				for (TransitionParticipantHierarchyLevelDTO transitionParticipantHierarchyLevelDTO : transitionParticipantHierarchyLevelResult) {
					if (transitionParticipantHierarchyLevelDTO.getId().getAssignmentType().equals(WorkflowTransitionAssignmentType.TASK)) {
						assignmentData.add(WorkflowFactory.getAssignmentUserId(transitionParticipantHierarchyLevelDTO.getParticipant().getParticipantUserId(),
		                        	processContext.getDataKeyStructure(), null, null, null));
					}
				}
			} 
			else
			{				
				assignmentData.add(WorkflowFactory.getAssignmentUserId(processContext.getCurrentUserId(), processContext.getDataKeyStructure(), null, 
						null, null));
			}

			// Replaces any assignment list already in the context.
			processContext.setAssignmentsDataId(assignmentData);
		}
	}	
	
	/**
	 * 
	 * Determines if the parent of the current flow is the configured parent flow.
	 * 
	 * @param processContext 
	 * 		Current workflow context.
	 */
	private boolean validateFlow(IProcessContext processContext) throws WorkflowException {
		// False when the flow has no parent; the configured id is read from the message resources
		// on every call.
		return  processContext.getCurrentFlow().getFlowParentId() != null && 
				processContext.getCurrentFlow().getFlowParentId().
				equals(WorkflowMessages.getLong("ec.com.smx.workflow.id.flujos.padres"));
	}

}
