/*
 * Service contract for follow-up tracing: running a step of a follow-up flow, listing a work
 * item's follow-ups, reading text and attachments for a data key, and counting follow-ups per
 * transition. Unlike ITracingBusiness, it offers no startTracingFlow and does not extend
 * Serializable.
 */
package ec.com.kruger.workflow.tracing.service;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.vo.WorkItemVO;

import java.util.Collection;

public interface ITracingService {

	/*
	 * ----------------------------------------------------------------------- Metodos de Workflow
	 */
	public void transExecuteTracingFlow(IProcessContext processContextTracing, WorkItemDTO workItemMainProcess,
			DataKeyStructureDTO dataKeyStructure, Long advancePercentage) throws WorkflowException;

	public Collection<WorkItemVO> findTracingsWorkItem(Integer companyId, Long workItemid) throws WorkflowException;

	Collection<DataKeyValueFileInformationDTO> findTextAndAttachments(DataKeyValueDTO dataKeyValueDTO, Integer companyId)
			throws WorkflowException;

	/**
	 * Both overloads share this name: this one counts for one transition, the next takes several
	 * transition ids and returns transitions.
	 */
	public int findNumeroSeguimientos(Integer companyId, Long transitionId);
	
	Collection<TransitionDTO> findNumeroSeguimientos(Integer companyId, Collection<Long> transitionId);
	
}
