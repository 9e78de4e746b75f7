package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IConfiguration;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.EventDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Collection;

import org.springframework.context.ApplicationContextAware;

/**
 * 
* <p><b>IEvent</b></p>
*  Interface encargada de ejecutar la logida de los eventos (EMAIL, etc)
 *
 */
public interface IEvent extends IConfiguration, ApplicationContextAware {

    /**
     * Metodo encargado de ejecutar el evento (envio de email, etc), para esto se usan: el actual {@link IProcessContext}, el actual
     * {@link EventDTO}, un currentParticipant, un previousWorkItem y un currentCreatedWorkItem.
     * 
     * @param processContext
     *            contexto actual
     * 
     * @param currentEvent
     *            actual {@link EventDTO} que se va a ejecutar
     * 
     * 
     * @return objeto devuelto por la ejecucion del evento
     * 
     * 
     * @throws {@link WorkflowException}
     */

    Object execute(IProcessContext processContext, EventDTO currentEvent, WorkItemDTO currentCreatedWorkItem, WorkItemDTO previousWorkItem, ParticipantDTO currentParticipant)
            throws WorkflowException;

    /**
     * 
     * metodo que permite la ejecucion de los eventos con cambio de estado de Tarea Externa localizado en el Flow
     * 
     * @param currentFlowInstance
     * @param currentParticipants
     * @param configurationTimeDetail
     * @param percetageTrans
     * @return objeto devuelto por la ejecucion del evento
     * @throws WorkflowException
     */
    Object execute(FlowInstanceDTO currentFlowInstance, Collection<ParticipantDTO> currentParticipants, ConfigurationTimeDetailDTO configurationTimeDetail,
                   Float percetageTrans) throws WorkflowException;
    
    /**
     * Metodo para ejecutar Eventos por Actividad
     * 
     * @param processContext
     * @param eventListId
     * @param percetageTrans
     * @return objeto devuelto por la ejecucion del evento
     * @throws WorkflowException
     */
    Object execute(IProcessContext processContext, Long eventListId, Float percetageTrans) throws WorkflowException;

}
