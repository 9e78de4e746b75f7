/*
 * Declares a configurable policy that runs a reassignment for one work item of a flow, given the
 * current, next and initial hierarchy levels and the participant hierarchy.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IConfiguration;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

public interface IReassignmentActivityEventPolicy extends IConfiguration {
    public void execute(Integer companyId, String systemId, String currentUserId, Long flowId, String processCode,
                        Long workItemId, Integer currentHierarchyLevel, Integer nextHierarchyLevel, Integer initialHierarchyLevel, Long currentParticipantHierarchyId) throws WorkflowException;
}
