package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.WorkItemDTO;

/**
 * 
 * Interfaz para la ejecucion de los eventos por Based Metadata en fase de Diseño del Flow
 *
 */
public interface IExecutableEvents {

    /**
     * Metodo para ejecutar eventos Based Metadata por Actividad (Execute inside Activities)
     * 
     * @param processContext
     * @param currentWorkItem
     * @param eventListId
     * @throws WorkflowException
     */
    void executeEvents(IProcessContext processContext, WorkItemDTO currentWorkItem, Long eventListId) throws WorkflowException;
    
}
