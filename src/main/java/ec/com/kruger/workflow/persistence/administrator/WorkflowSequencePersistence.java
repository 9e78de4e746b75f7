package ec.com.kruger.workflow.persistence.administrator;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.SequenceValueDTO;
import ec.com.kruger.workflow.persistence.hibernate.dao.SequenceValueH;

/**
 * The Class WorkflowSequencePersistence.
 */

public class WorkflowSequencePersistence  implements IWorkflowSequencePersistence
{
	
	/** The sequence value h. */
	SequenceValueH sequenceValueH;
	
	/**
	 * Gets the sequence value h.
	 *
	 * @return the sequence value h
	 */
	public SequenceValueH getSequenceValueH() {
		// Returns whatever was injected, which may be null if the setter was never called.
		return sequenceValueH;
	}

	/**
	 * Sets the sequence value h.
	 *
	 * @param sequenceValueH the new sequence value h
	 */
	public void setSequenceValueH(SequenceValueH sequenceValueH) {
		// Every method in this class uses this DAO, so it must be set before any of them is
		// called.
		this.sequenceValueH = sequenceValueH;
	}

	/**
	 * Creates a sequence value.
	 *
	 * @param sequenceValue the sequence value
	 * @throws WorkflowException the workflow exception
	 */
	@Override
	public void createSequenceValue(SequenceValueDTO sequenceValue)
			throws WorkflowException {

		// Any exception from the DAO is logged and wrapped, so callers only ever see
		// WorkflowException from this method.
		try {
			// Persists the DTO as a new row. Nothing here checks whether a sequence with the same
			// key already exists.
			sequenceValueH.crearObjeto(sequenceValue);
			
		} catch (Exception e) {
			// The stack trace is logged here before the exception is wrapped, so a caller that
			// logs it again will record it twice.
			WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		} 
				
	}

	/**
	 * Updates a sequence value.
	 *
	 * @param sequenceValue the sequence value
	 * @throws WorkflowException the workflow exception
	 */
	@Override
	public void updateSequenceValue(SequenceValueDTO sequenceValue)
			throws WorkflowException {
		
		// Any failure from the DAO comes back to the caller as a WorkflowException.
		try {
			// Writes the sequence's current value through the DAO. When two updates run at the
			// same time, any ordering between them depends on the caller's transaction.
			sequenceValueH.updateSequence(sequenceValue);
			
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		}
	}

	
	/**
	 * Finds a sequence.
	 *
	 * @param sequenceValue the sequence value
	 * @return the sequence value dto
	 * @throws WorkflowException the workflow exception
	 */
	@Override
	public SequenceValueDTO findSequence(SequenceValueDTO sequenceValue)
			throws WorkflowException {
		
		// Any failure from the lookup is logged and wrapped.
		try {
			// Returns the DAO's result as it is, so a missing sequence reaches the caller in
			// whatever form the DAO reports it.
			return sequenceValueH.findSequence(sequenceValue);
			
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ",e);
			throw new WorkflowException(e);
		}
	}

	
	/**
	 * Gets a sequence.
	 *
	 * @param seq the seq
	 * @return the sequence
	 * @throws WorkflowException the workflow exception
	 */
	@Override
	public SequenceValueDTO getSequence(String seq)
			throws WorkflowException {

		// This call is not wrapped, unlike the other methods: runtime exceptions from the DAO
		// propagate as they are and are not logged here.
		return sequenceValueH.getSequence(seq);
	}
	
	
}
