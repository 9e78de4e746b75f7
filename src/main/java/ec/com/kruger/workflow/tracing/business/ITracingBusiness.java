/*
 * Declares the tracing operations that the service layer forwards to. These are starting and
 * advancing a follow-up flow for a main work item, listing a work item's follow-ups, reading text
 * and attachments behind a data key, and counting follow-ups per transition. Because the interface
 * extends Serializable, every implementation is serializable.
 */
package ec.com.kruger.workflow.tracing.business;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.vo.WorkItemVO;

import java.io.Serializable;
import java.util.Collection;

public interface ITracingBusiness extends Serializable {

	void startTracingFlow(IProcessContext processContext, WorkItemDTO workItemMainProcess) throws WorkflowException;

	void executeTracingFlow(IProcessContext processContext, WorkItemDTO workItemMainProcess, DataKeyStructureDTO dataKeyStructure,
			Long advancePercentage) throws WorkflowException;

	Collection<WorkItemVO> findTracingsWorkItem(Integer companyId, Long workItemId) throws WorkflowException;

	Collection<DataKeyValueFileInformationDTO> findTextAndAttachments(DataKeyValueDTO dataKeyValueDTO, Integer companyId)
			throws WorkflowException;

	int findNumeroSeguimientos(Integer companyId, Long transitionId);
	
	/**
	 * Counts for many transitions at once and returns transition objects instead of a single int.
	 */
	Collection<TransitionDTO> findNumeroSeguimientos(Integer companyId, Collection<Long> transitionId);
	
}
