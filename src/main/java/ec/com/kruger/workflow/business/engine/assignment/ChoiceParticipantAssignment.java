/*
 * Assigns a work item to an explicitly chosen participant instead of one found by walking a
 * hierarchy. assign takes one of two routes, depending on whether the process context carries a
 * chosen ParticipantDTO. Without one, it resolves a user id and loads that user's hierarchy
 * structure; a preconfigured id from the participant configuration business replaces any chosen
 * user id already in the context. With one, it loads the structure by the chosen participant's
 * hierarchy level and narrows the participant list to that single participant. Both routes then
 * resolve a time value, derive the response and previous work item ids, and pass everything to the
 * assignment helper, wrapping any exception in a WorkflowException.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.business.administrator.IWorkflowParticipantConfigurationBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.ArrayList;
import java.util.Collection;

public class ChoiceParticipantAssignment extends AbstractAssignment {

	/**
	 * Source of preconfigured participant user ids, read only on the route without a chosen
	 * participant; it must be injected through the setter before assign runs that route.
	 */
	private IWorkflowParticipantConfigurationBusiness workflowParticipantConfigurationBusiness;

	public IWorkflowParticipantConfigurationBusiness getWorkflowParticipantConfigurationBusiness() {
		return workflowParticipantConfigurationBusiness;
	}

	public void setWorkflowParticipantConfigurationBusiness(
			IWorkflowParticipantConfigurationBusiness workflowParticipantConfigurationBusiness) {
		this.workflowParticipantConfigurationBusiness = workflowParticipantConfigurationBusiness;
	}

	@Override
	public void execute(Integer companyId, String systemId,
			String currentUserId, Long flowId, String processCode,
			Long workItemId, Integer currentHierarchyLevel,
			Integer nextHierarchyLevel, Integer initialHierarchyLevel,
			Long currentParticipantHierarchyId) throws WorkflowException {
		WorkflowLogger.LOG.debug("execute");
	}

	/**
	 * The caller's currentHierarchyLevelParam never reaches the helper: on both routes it is
	 * overwritten by the level of the resolved hierarchy level before use.
	 */
	@Override
	public WorkItemDTO assign(
			IProcessContext processContext,
			Long workItemTypeValueId,
				Integer currentHierarchyLevelParam) throws WorkflowException {
		WorkItemDTO currentWorkItem = null;
		Long responseWorkItemId = null;
		Long previuosWorkItemId = null;
		TimeValueDTO timeValue = null;
		Integer currentHierarchyLevel = currentHierarchyLevelParam;
		WorkflowLogger.LOG.info("tipo de asignacion:: por seleccion de participante");
		ParticipantHierarchyStructureDTO  participantHierarchyStructure;
		try {			

			// A null chosen participant selects the user-id route; otherwise the participant-level
			// route below runs.
			if(processContext.getChooseParticipant()==null){
				WorkflowLogger.LOG.info("ChooseParticipant en el processContext es nulo, asignacion a chooseUserId");
	            // A preconfigured user id for this work item type takes precedence: when one is
	            // found, it replaces whatever chooseUserId the context already held.
	            String userId = this.getWorkflowParticipantConfigurationBusiness().findConfiguratedParticipantUserId(processContext, workItemTypeValueId);
	            
	            if(userId!=null){
	            	WorkflowLogger.LOG.info("Asginacion a Usuario preconfigurado");
		            processContext.setChooseUserId(userId);
	            }
				
				// Fails only when neither a preconfigured id nor a caller-supplied chooseUserId is
				// present.
				if(processContext.getChooseUserId()==null){
					throw new WorkflowException(
							new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
									"Para la asignaci\ufffdn se debe seleccionar un participante en forma explicita y el participante seleccionado es nulo");
				}
				WorkflowLogger.LOG.info("=========================>USUARIO A ASIGNAR: {}", processContext.getChooseUserId());
				
				// The third argument is true exactly when the context has no chosen time value,
				// the same condition that decides below whether the structure's own time value is
				// kept.
				ParticipantHierarchyStructureDTO participantHierarchyStructureByUser = super.getWorklistBusiness().findParticipantStructureByUser(processContext.getCurrentActivity(), processContext.getChooseUserId(), processContext.getChooseTimeValue()==null);				
	    		
	    		if(participantHierarchyStructureByUser==null){
					throw new WorkflowException(
							new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
									"la jerarquia del participante no puede ser nula");					
				}
	    		
	    		// A chosen time value in the context overrides the one that came with the user's
	    		// hierarchy structure.
	    		if(processContext.getChooseTimeValue() == null){
	    			participantHierarchyStructureByUser.setParticipantTimeValue(participantHierarchyStructureByUser.getParticipantTimeValue());
	    		}else{
	    			participantHierarchyStructureByUser.setParticipantTimeValue(processContext.getChooseTimeValue());
	    		}
	    		
	    		// Resolves the effective time value for this activity and hierarchy level with the
	    		// active status and the obtain flag set to true; this resolved value, not the
	    		// structure's raw one, goes to the helper.
	    		timeValue = findTimeValue(processContext, participantHierarchyStructureByUser.getParticipantTimeValue(),processContext.getCurrentActivity().getId().getCompanyId(),
							participantHierarchyStructureByUser.getParticipantHierarchy().getId().getCompanyId(), processContext.getCurrentActivity().getId().getActivityId(),
							participantHierarchyStructureByUser.getParticipantHierarchy().getId().getParticipantHierarchyId(), participantHierarchyStructureByUser.getParticipantHierarchyLevel().getId().getParticipantHierarchyLevelId(),
							WorkflowStatusValue.ACTIVE.getStatusValue(), true);
	    		
	    		// responseWorkItemId is the current item's response id when it has one; otherwise
	    		// it is the current item's own id, but only if that item has a transition id;
	    		// otherwise it stays null. E.g. item 42 with no response id and transition 7 gives
	    		// 42, while item 42 with response id 30 gives 30.
	    		if(processContext.getCurrentWorkItem() != null){
		            if(processContext.getCurrentWorkItem().getResponseWorkItemId()==null){
		            	if(processContext.getCurrentWorkItem().getTransitionId() != null){
		            		responseWorkItemId = processContext.getCurrentWorkItem().getId().getWorkItemId();
		            	}
		            }else{
		            	responseWorkItemId = processContext.getCurrentWorkItem().getResponseWorkItemId();
		            }
		            
		            // The current item becomes the previous item of the new one; both ids stay
		            // null when the context has no current work item.
		            previuosWorkItemId = processContext.getCurrentWorkItem().getId().getWorkItemId();
		        }
	    		
	    		// This level feeds the helper as level, level+1, level, so level 2 is passed as 2,
	    		// 3, 2.
	    		currentHierarchyLevel = participantHierarchyStructureByUser.getParticipantHierarchyLevel().getLevel();

	    		// On this route the assigning user is the context's current user id, and every
	    		// participant in the user's structure is offered the work item.
	    		currentWorkItem= getAssignmentHelper().assignWorkItem(processContext, participantHierarchyStructureByUser.getParticipantHierarchy().getId(),
	    				participantHierarchyStructureByUser.getParticipantHierarchyLevel().getId(), participantHierarchyStructureByUser.getParticipants(),
							processContext.getCurrentUserId(), timeValue, buildDataKeyStructure(processContext), currentHierarchyLevel,
							currentHierarchyLevel+1, currentHierarchyLevel,workItemTypeValueId,processContext.getCurrentTransition().getEventListId(),
							processContext.getCurrentRelatedWorkItemId(),responseWorkItemId,previuosWorkItemId,1);
			}else{				
								
				
				// The chosen participant must carry its hierarchy level id, because it keys both
				// the structure lookup and the helper call.
				if(processContext.getChooseParticipant().getCurrentParticipantHierarchyLevelID()==null){
					throw new WorkflowException(
							new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
									"El nivel de la jerarquia del participante seleccionado no puede ser nulo");
				}
	    		
	    		// The boolean is true when there is no current work item, the same condition under
	    		// which the structure's own time value is kept below.
	    		participantHierarchyStructure = super.getWorklistBusiness().findParticipantStructureByHierarchyLevel(
	    				processContext.getChooseParticipant().getCurrentParticipantHierarchyLevelID(),processContext.getCurrentWorkItem() == null);
	    		
	    		if(participantHierarchyStructure == null){
					throw new WorkflowException(
							new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
									"la jerarquia del participante no puede ser nula");
				}
				// only the chosen participant receives the work item
				participantHierarchyStructure.setParticipants(new ArrayList<ParticipantDTO>(1));
				participantHierarchyStructure.getParticipants().add(processContext.getChooseParticipant());
				
				// With a current work item, its time value replaces the structure's, and the
				// response and previous ids are derived by the same rule as on the user route.
				if(processContext.getCurrentWorkItem()==null){
		    		participantHierarchyStructure.setParticipantTimeValue(participantHierarchyStructure.getParticipantTimeValue());
				}else{
					participantHierarchyStructure.setParticipantTimeValue(processContext.getCurrentWorkItem().getTimeValue());
		           
		            if(processContext.getCurrentWorkItem().getResponseWorkItemId()==null){
		            	if(processContext.getCurrentWorkItem().getTransitionId() != null){
		            		responseWorkItemId = processContext.getCurrentWorkItem().getId().getWorkItemId();
		            	}
		            }else{
		            	responseWorkItemId = processContext.getCurrentWorkItem().getResponseWorkItemId();
		            }
		            
		            previuosWorkItemId = processContext.getCurrentWorkItem().getId().getWorkItemId();
				}			
				
				// Same time value resolution as on the user route, fed from the participant-level
				// structure.
				timeValue = super.findTimeValue(processContext, participantHierarchyStructure.getParticipantTimeValue(), processContext.getCurrentActivity().getId().getCompanyId(),
							participantHierarchyStructure.getParticipantHierarchy().getId().getCompanyId(), processContext.getCurrentActivity().getId().getActivityId(),
							participantHierarchyStructure.getParticipantHierarchy().getId().getParticipantHierarchyId(), participantHierarchyStructure.getParticipantHierarchyLevel().getId().getParticipantHierarchyLevelId(),
							WorkflowStatusValue.ACTIVE.getStatusValue(), true);
	    		
	    		currentHierarchyLevel = participantHierarchyStructure.getParticipantHierarchyLevel().getLevel();
	    		
	    		// Unlike the user route, the assigning user here is the current participant's user
	    		// id, and the level id comes from the chosen participant rather than from the
	    		// loaded structure.
	    		currentWorkItem= getAssignmentHelper().assignWorkItem(processContext, participantHierarchyStructure.getParticipantHierarchy().getId(),
		    				processContext.getChooseParticipant().getCurrentParticipantHierarchyLevelID(), participantHierarchyStructure.getParticipants(),
								processContext.getCurrentParticipant().getParticipantUserId(), timeValue, buildDataKeyStructure(processContext), currentHierarchyLevel,
								currentHierarchyLevel+1, currentHierarchyLevel,workItemTypeValueId,processContext.getCurrentTransition().getEventListId(),
								processContext.getCurrentRelatedWorkItemId(),responseWorkItemId,previuosWorkItemId,1);
			}

		} catch (Exception e) {
			// Every failure, including the WorkflowExceptions thrown above and any null
			// dereference on the context's activity, transition or participant, is rewrapped in a
			// new WorkflowException.
			throw new WorkflowException(e);
		}finally{			
			participantHierarchyStructure = null;
			timeValue = null;
		}
		return currentWorkItem;
	}

	/**
	 * Builds the data key through the helper from the context's original data key structure,
	 * current transition and current activity; CopyAssignment overrides this to reuse the current
	 * work item's key instead.
	 */
	@Override
	public DataKeyStructureDTO buildDataKeyStructure(IProcessContext processContext) throws WorkflowException {

		return getAssignmentHelper().buildDataKey(
				processContext.getOriginalDataKeyStructure(), processContext.getCurrentTransition(),processContext.getCurrentActivity());
	}

	@Override
	public Collection<ParticipantDTO> findOwnersParticipants(
			IProcessContext processContext) throws WorkflowException {
		return null;
	}
}
