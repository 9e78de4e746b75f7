package ec.com.kruger.workflow.business.administrator;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.SequenceValueDTO;

import java.io.Serializable;

/**
 * @interfazBusiness
 * Interface that contains methods for establish all relation between the application and the database
 */
public interface IWorkflowSequenceBussines extends Serializable {
	
	/**
	 * @param sequenceValueDTO
	 * @throws WorkflowException
	 */
	public void createSequenceValue (SequenceValueDTO sequenceValueDTO) throws WorkflowException;
	
	/**
	 * @param nameSequence
	 * @param initValue
	 * @param companyId
	 * @return
	 * @throws WorkflowException
	 */
	public Long getSequenceValue (String nameSequence,Long initValue, Integer companyId) throws WorkflowException;
}
