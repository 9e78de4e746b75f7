package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IConfiguration;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;

import java.util.Collection;
import java.util.Map;

/**
 * 
 * interface creada con el fin de definir la busqueda por Based Metadata y por time participants
 * 
 * 
 */
public interface ISearchParticipants extends IConfiguration {

    /**
     * 
     * metodo para realizar la busqueda de participantes para enviar los email's
     * 
     * 
     * @param dataKeyValues
     * @param companyId
     * @return
     * @throws WorkflowException
     */
    ParticipantHierarchyStructureDTO findParticipantByDataKey(Map<String, DataKeyValueDTO> dataKeyValues, Integer companyId) throws WorkflowException;

    
    /**
     * Unlike findParticipantByDataKey, this resolves participants from the running process context
     * rather than from data key values.
     */
    Collection<ParticipantDTO> findParticipants(IProcessContext processContext) throws WorkflowException;  
    
}
