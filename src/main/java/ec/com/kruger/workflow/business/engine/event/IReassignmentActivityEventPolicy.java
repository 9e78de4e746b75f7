package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IConfiguration;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

/**
 * Policy run for activity reassignment events; as an IConfiguration it can be selected by
 * configuration name.
 */
public interface IReassignmentActivityEventPolicy extends IConfiguration {
    public void execute(Integer companyId, String applicationCode, String userId, Long reassignmentId, String reassignmentInfo,
                        Long companyEventId, Integer periodicity, Integer eventId, Integer typeProbableDate, Long applicationUserId) throws WorkflowException;
}
