/*
 * Gives access to assignment strategies, either the one selected by a given transition or the
 * whole map keyed by string.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.TransitionDTO;

import java.io.Serializable;
import java.util.Map;

public interface IAssignments extends Serializable{
    
    IAssignment getIAssignment(TransitionDTO transition) throws WorkflowException;

    Map<String, IAssignment> getAssignmentsMap() throws WorkflowException;
    
}
