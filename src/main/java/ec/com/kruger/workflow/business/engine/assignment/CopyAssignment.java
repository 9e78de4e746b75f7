/*
 * Reuses the whole chosen-participant assignment but builds the data key from the current work
 * item's key values and message, so the context must hold a current work item.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;

public class CopyAssignment extends ChoiceParticipantAssignment {

	@Override
	public DataKeyStructureDTO buildDataKeyStructure(
			IProcessContext processContext) throws WorkflowException {
		
		return new DataKeyStructureDTO(processContext.getCurrentWorkItem().getDataKeyValuesMap().values(), processContext.getCurrentWorkItem().getDataKeyMessage());
	}
	

}
