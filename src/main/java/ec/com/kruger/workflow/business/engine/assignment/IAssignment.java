/*
 * Defines what each assignment strategy offers the engine. assign creates and returns the work
 * item for the context, findOwnersParticipants reports the owning participants, findTimeValue
 * resolves the time value for an activity and hierarchy level, and buildDataKeyStructure produces
 * the data key attached to the work item. It also takes on the reassignment event policy contract
 * it extends.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.event.IReassignmentActivityEventPolicy;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Collection;

public interface IAssignment extends IReassignmentActivityEventPolicy{
    WorkItemDTO assign(IProcessContext processContext, Long workItemTypeValueId, Integer currentHierarchyLevel) throws WorkflowException;
    
    Collection<ParticipantDTO> findOwnersParticipants(IProcessContext processContext) throws WorkflowException;

    TimeValueDTO findTimeValue(IProcessContext processContext, TimeValueDTO timeValue, Integer activityCompanyId, Integer participantHierarchyCompanyId,
                                Long activityId, Long participantHierarchyId, Long participantHierarchyLevelId, String statusValue,
                                Boolean obtainTimeValue) 
                                        throws WorkflowException;
    
    DataKeyStructureDTO buildDataKeyStructure(IProcessContext processContext) throws WorkflowException;
}
