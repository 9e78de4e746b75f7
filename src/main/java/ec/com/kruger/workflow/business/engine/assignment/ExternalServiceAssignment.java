/*
 * Implements the assignment contract without doing any assignment work. execute only writes a
 * debug log entry, while assign, buildDataKeyStructure and findOwnersParticipants each return
 * null, so callers get no work item, data key or owner collection from it.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Collection;

public class ExternalServiceAssignment extends AbstractAssignment {

	@Override
	public void execute(Integer companyId, String systemId,
			String currentUserId, Long flowId, String processCode,
			Long workItemId, Integer currentHierarchyLevel,
			Integer nextHierarchyLevel, Integer initialHierarchyLevel,
			Long currentParticipantHierarchyId) throws WorkflowException {
		WorkflowLogger.LOG.debug("Execute");
	}

	/**
	 * A caller that reads this result receives null, since no work item is created here.
	 */
	@Override
	public WorkItemDTO assign(IProcessContext processContext,
			Long workItemTypeValueId,
				Integer currentHierarchyLevel) throws WorkflowException {

		return null;
	}

	@Override
	public DataKeyStructureDTO buildDataKeyStructure(
			IProcessContext processContext) throws WorkflowException {

		return null;
	}

	@Override
    public Collection<ParticipantDTO> findOwnersParticipants(IProcessContext processContext) throws WorkflowException {
        return null;
    }
}
