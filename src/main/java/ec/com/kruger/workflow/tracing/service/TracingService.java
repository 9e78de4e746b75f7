/*
 * Implements ITracingService by forwarding each call unchanged to an ITracingBusiness and
 * returning its result, adding no checks or logic of its own. The business object comes from
 * setWorkflowTracingBusiness and must be set before any method is called, since every method
 * dereferences it. transExecuteTracingFlow maps to executeTracingFlow, while the other methods
 * keep their names.
 */
package ec.com.kruger.workflow.tracing.service;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.tracing.business.ITracingBusiness;
import ec.com.kruger.workflow.vo.WorkItemVO;

import java.util.Collection;

public class TracingService implements ITracingService {
	/**
	 * Only collaborator of this service; if it is null, every call below throws
	 * NullPointerException.
	 */
	private ITracingBusiness workflowTracingBusiness;

	public void setWorkflowTracingBusiness(ITracingBusiness workflowTracingBusiness) {
		this.workflowTracingBusiness = workflowTracingBusiness;
	}

	@Override
	public void transExecuteTracingFlow(IProcessContext processContextTracing, WorkItemDTO workItemMainProcess,
			DataKeyStructureDTO dataKeyStructure, Long advancePercentage) throws WorkflowException {
		this.workflowTracingBusiness.executeTracingFlow(processContextTracing, workItemMainProcess, dataKeyStructure, advancePercentage);
	}

	@Override
	public Collection<WorkItemVO> findTracingsWorkItem(Integer companyId, Long workItemid) throws WorkflowException {
		return this.workflowTracingBusiness.findTracingsWorkItem(companyId, workItemid);
	}

	@Override
	public Collection<DataKeyValueFileInformationDTO> findTextAndAttachments(DataKeyValueDTO dataKeyValueDTO, Integer companyId)
			throws WorkflowException {
		return this.workflowTracingBusiness.findTextAndAttachments(dataKeyValueDTO, companyId);

	}

	@Override
	public int findNumeroSeguimientos(Integer companyId, Long transitionId) {
		// Both findNumeroSeguimientos overloads pass straight through. The type of the second
		// argument decides at compile time which one runs.
		return this.workflowTracingBusiness.findNumeroSeguimientos(companyId, transitionId);
	}

	@Override
	public Collection<TransitionDTO> findNumeroSeguimientos(Integer companyId, Collection<Long> transitionId) {
		return this.workflowTracingBusiness.findNumeroSeguimientos(companyId, transitionId);
	}
}
