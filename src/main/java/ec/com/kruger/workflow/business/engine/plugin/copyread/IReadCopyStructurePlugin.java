package ec.com.kruger.workflow.business.engine.plugin.copyread;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

import java.util.Map;

/**
 * Supplies the users who receive read copies for a transition.
 */
public interface IReadCopyStructurePlugin {

	/**
	 * @param processContext
	 *            Contexto del proceo Actual (Transicion, Instancia,
	 *            Entidades) para la Configuracion de la misma.
	 * @return Mapa con la lista de Participantes que participan en la 
	 * ejecucion de copias de lectura
	 * @throws WorkflowException
	 */
	Map<String, Long> obtainParticipantsForCopy(IProcessContext processContext) throws WorkflowException;

}
