/*
 * Assigns a work item to the participant group of the first level of the first hierarchy linked to
 * the current activity. assign looks up the activity's active participant structures and fails
 * when there are none. It then resolves that level's time value, derives the response work item id
 * from the current work item, and passes the group's participants to the helper with fixed levels
 * 0, 1 and 0. execute only logs, and findOwnersParticipants and buildDataKeyStructure return null,
 * so assign builds its data key through the helper directly.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

public class HierarchyAssignment extends AbstractAssignment {

	@Override
	public WorkItemDTO assign(IProcessContext processContext, Long workItemTypeValueId, Integer currentHierarchyLevel) throws WorkflowException 
	{
		Collection<ActivityParticipantHierarchyDTO> hierarchiesByActivity = null;
		// The first element of the returned collection is the one used, so its iteration order
		// decides which hierarchy receives the work item.
		hierarchiesByActivity = super.getWorklistBusiness().findParticipantStructure(processContext.getCurrentActivity().getId(),
				0, WorkflowStatusValue.ACTIVE.getStatusValue(), true);
		
		// CollectionUtils.isEmpty treats a null result the same as an empty one, so both fail with
		// the activity id in the message.
		if(CollectionUtils.isEmpty(hierarchiesByActivity)){
			throw new WorkflowException(
					new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
							"No existen jerarquias asignadas a la actividad: " + processContext.getCurrentActivity().getId().getActivityId());
		}
		
		ParticipantHierarchyDTO currentHierarchy = null;
		ActivityParticipantHierarchyDTO currentActivityParticipantHierarchy = null;
		ParticipantHierarchyLevelDTO currentParticipantHierarchyLevel = null;
		WorkItemDTO assignedWorkItem = null;
		TimeValueDTO timeValue = null;
		
		currentActivityParticipantHierarchy = hierarchiesByActivity.iterator().next();
		currentHierarchy = currentActivityParticipantHierarchy.getParticipantHierarchy();
		// Only the first level of the chosen hierarchy is used; an empty level collection makes
		// next() throw NoSuchElementException.
		currentParticipantHierarchyLevel = currentHierarchy.getParticipantHierarchyLevels().iterator().next();
		
		
		// The level's own time value is the starting point, and the ids come from the
		// activity-hierarchy link's composite key rather than from the context's activity.
		timeValue= findTimeValue(processContext, currentParticipantHierarchyLevel.getTimeValue(), currentActivityParticipantHierarchy.getId().getActivityCompanyId(),
				currentActivityParticipantHierarchy.getId().getParticipantHierarchyCompanyId(), currentActivityParticipantHierarchy.getId().getActivityId(),
				currentActivityParticipantHierarchy.getId().getParticipantHierarchyId(), currentParticipantHierarchyLevel.getId().getParticipantHierarchyLevelId(),
				WorkflowStatusValue.ACTIVE.getStatusValue(), true);
		
		Long responseWorkItemId=null;
		
		// Same rule as in the chosen-participant assignment: the current item's response id if
		// set, else its own id when it has a transition id, else null. The previous id is computed
		// inline in the helper call instead.
		if(processContext.getCurrentWorkItem() != null){
			if(processContext.getCurrentWorkItem().getResponseWorkItemId()==null){
	        	if(processContext.getCurrentWorkItem().getTransitionId() != null){
	        		responseWorkItemId=processContext.getCurrentWorkItem().getId().getWorkItemId();
	        	}
	        }else{
	        	responseWorkItemId=processContext.getCurrentWorkItem().getResponseWorkItemId();
	        }
		}

		// The assigning user is the current user's id, and the levels are fixed at 0, 1, 0
		// whatever the currentHierarchyLevel argument; the previous work item id is null when
		// there is no current work item.
		assignedWorkItem= getAssignmentHelper().assignWorkItem(processContext, currentHierarchy.getId(),
				currentParticipantHierarchyLevel.getId(), currentParticipantHierarchyLevel.getGroup().getParticipants(),
				processContext.getCurrentUser().getUserId(), timeValue,
				getAssignmentHelper().buildDataKey(processContext.getOriginalDataKeyStructure(), processContext.getCurrentTransition(),processContext.getCurrentActivity()),
				0, 1, 0,workItemTypeValueId,processContext.getCurrentTransition().getEventListId()
				,processContext.getCurrentRelatedWorkItemId(),responseWorkItemId,
				processContext.getCurrentWorkItem()==null?null:processContext.getCurrentWorkItem().getId().getWorkItemId(),1);

		return assignedWorkItem;
	}

    @Override
    public void execute(Integer companyId, String systemId,
            String currentUserId, Long flowId, String processCode,
            Long workItemId, Integer currentHierarchyLevel,
            Integer nextHierarchyLevel, Integer initialHierarchyLevel,
            Long currentParticipantHierarchyId) throws WorkflowException {
        WorkflowLogger.LOG.debug("Execute");
        
    }

    @Override
    public Collection<ParticipantDTO> findOwnersParticipants(IProcessContext processContext) throws WorkflowException {
        return null;
    }

    @Override
    public DataKeyStructureDTO buildDataKeyStructure(IProcessContext processContext) throws WorkflowException {
        return null;
    }

}
