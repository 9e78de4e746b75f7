/*
 * Leaves the work item where it is: assign returns the context's current work item unchanged,
 * possibly null, and creates nothing. The class keeps its own worklist business reference and
 * overrides the getter and setter, so any call to getWorklistBusiness on this instance, including
 * from inherited code, reads this field. execute only logs and both finders return null.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Collection;

/**
 * Clase para realizar la asignacion por defecto.
 */
public class WithoutAssignment extends AbstractAssignment {

	/** Referencia a la logica de negocio de la administracion de operaciones con los items de trabajo. */
	private IWorklistBusiness worklistBusiness;
	
	/** @return the worklistBusiness */
	@Override
	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}
	
	/** @param worklistBusiness the worklistBusiness to set */
	@Override
	public void setWorklistBusiness(final IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}

	@Override
	public WorkItemDTO assign(final IProcessContext processContext,
			final Long workItemTypeValueId, final Integer currentHierarchyLevel)
			throws WorkflowException {
		// No lookup or helper call is made, so no new work item is stored.
		return processContext.getCurrentWorkItem();
	}

	@Override
	public void execute(final Integer companyId, final String systemId,
			final String currentUserId, final Long flowId,
			final String processCode, final Long workItemId,
			final Integer currentHierarchyLevel,
			final Integer nextHierarchyLevel,
			final Integer initialHierarchyLevel,
			final Long currentParticipantHierarchyId)
			throws WorkflowException {
		// No step runs here; the call only logs.
		WorkflowLogger.LOG.debug("Execute");
		
	}

	@Override
	public Collection<ParticipantDTO> findOwnersParticipants(
			final IProcessContext processContext) throws WorkflowException {
		return null;
	}

	@Override
	public DataKeyStructureDTO buildDataKeyStructure(
			final IProcessContext processContext) throws WorkflowException {
		return null;
	}
}
