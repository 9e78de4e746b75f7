package ec.com.kruger.workflow.persistence.administrator;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.SequenceValueDTO;

import java.io.Serializable;

/**
 * Persistence contract for stored sequence values, which are created, updated and read back by
 * template or by name.
 */
public interface IWorkflowSequencePersistence extends Serializable
{
	/**
	 * Crea un valor de secuencia.
	 *
	 * @param sequenceValue the sequence value
	 * @throws WorkflowException the workflow exception
	 */
	public void createSequenceValue(SequenceValueDTO sequenceValue)
			throws WorkflowException;		

	/**
	 * Actualizar la secuencia de números.
	 *
	 * @param sequenceValue the sequence value
	 * @throws WorkflowException the workflow exception
	 */
	public void updateSequenceValue(SequenceValueDTO sequenceValue)
			throws WorkflowException;
	
	/**
	 * Buscar en la base de datos la secuencia almacenada.
	 *
	 * @param sequenceValue the sequence value
	 * @return the sequence value dto
	 * @throws WorkflowException the workflow exception
	 */
	public SequenceValueDTO findSequence(SequenceValueDTO sequenceValue)
			throws WorkflowException;
	/**
	 * Obtener un secuencia almacenada en la base de datos.
	 *
	 * @param seq the seq
	 * @return the sequence
	 * @throws WorkflowException the workflow exception
	 */
	public SequenceValueDTO getSequence(String seq)
			throws WorkflowException;
}
