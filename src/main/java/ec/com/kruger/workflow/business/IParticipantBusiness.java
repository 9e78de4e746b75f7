package ec.com.kruger.workflow.business;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.smx.framework.common.util.dto.Duplex;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * . Interfaz con los metodos para la entidad Participant.
 */
public interface IParticipantBusiness extends Serializable {

	/**
	 * Busca al participante de un proceso finalizado segun la tarea.
	 * 
	 * @param companyId
	 * @param workItemId
	 * @return usuario de la tarea de ese proceso.
	 * @throws WorkflowException
	 */
	String findParticipantUserByWorkItem(Integer companyId, Long workItemId) throws WorkflowException;

	/**
	 * Buscar los posibles participantes a partir de los cod de los procesos
	 * relacionados con la participacion y que tenga el asignada.
	 * 
	 * @param companyId
	 * @param processCodes
	 *        Codigos de los procesos relacionados con la participacion
	 * @return Lista con los posibles participantes
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsByProcessCodes(Integer companyId, Collection<String> processCodes)
			throws WorkflowException;
	
	/**
	 * Buscar los posibles participantes a partir de los cod de los procesos
	 * relacionados con la participacion y que tenga el asignada agrupados en
	 * un arbol con los valores en el orden: companyId, participantUserId
	 * 
	 * @param companyId
	 * @param processCodes
	 *        Codigos de los procesos relacionados con la participacion
	 * @param currentUserId
	 *        Id del usuario de la hoja actual para no mostrar un arbol con
	 *        unicamente un participante en caso que se encuentre entre los
	 *        participantes del template de notificaciones, por defecto se pasa
	 *        valor nulo
	 * @return un duplex con el participante al cual le corresponde la hoja
	 *        actual y una coleccion con los diferentes participantes de las
	 *        plantillas de notificacion, luego ingresar aqui el nodo para que
	 *        por cada participante replique uno de los valores del arbol
	 *        generado
	 * @throws WorkflowException
	 */
	Duplex<ParticipantDTO, Collection<ParticipantDTO>> findDistinctParticipantsByProcessCodes(
			Integer companyId, Collection<String> processCodes,
			String currentUserId) throws WorkflowException;
	
	/**
	 * Buscar los posibles participantes a partir de los cod de los procesos
	 * relacionados con la participacion y que tenga el asignada agrupados en
	 * una coleccion, el primer valor obedece a la hoja actual y el resto a la
	 * misma con los diferentes participantes de las
	 * plantillas de notificacion, luego ingresar aqui la variable del nodo para
	 * que por cada participante replique uno de los valores del array generado
	 * 
	 * @param companyId
	 * @param processCodes
	 *        Codigos de los procesos relacionados con la participacion
	 * @param currentUserId
	 *        Id del usuario de la hoja actual para no mostrar un arbol con
	 *        unicamente un participante en caso que se encuentre entre los
	 *        participantes del template de notificaciones
	 * @return la hoja actual y los diferentes participantes de las
	 *        plantillas de notificacion, luego ingresar aqui el nodo para que
	 *        por cada participante replique uno de los valores del ArrayList
	 *        generado
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findAllDistinctParticipantsByProcessCodes(
			Integer companyId, Collection<String> processCodes,
			String currentUserId) throws WorkflowException;
	
	/**
	 * Buscar los posibles participantes a partir de los cod de los procesos
	 * relacionados con la participacion y que tenga el participante
	 * 
	 * @param processCodes
	 *        Codigos de los procesos relacionados con la participacion
	 * @param userIds
	 *        Lista de ids de los traductores
	 * @return Lista con los posibles participantes
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsByProcessCodesUsers(Collection<String> processCodes,
			Collection<String> userIds) throws WorkflowException;

	/**
	 * Busca los participantes segun el proceso, transicion del workItem y los
	 * participantes
	 * 
	 * @param companyId
	 * @param processCodes
	 *        codigos de los procesos
	 * @param transitionsRelationCodes
	 *        codigos de las relaciones de las transiciones
	 * @param userIds
	 * @return lista de participantes
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsByWorkItemData(Integer companyId, Collection<String> processCodes,
			Collection<String> transitionsRelationCodes, Collection<String> userIds) throws WorkflowException;
	
	/**
	 * Actualiza el estado del participante
	 * 
	 * @param participant
	 * @throws WorkflowException
	 */
	void updateParticipant(ParticipantDTO participant) throws WorkflowException;
	
	/**
	 * Busca todos los participantes que esten en la jerarquìa de donde se encuentre la relacion.
	 * 
	 * @param relationCode
	 * @return
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findHierarchyParticipantsByHierarchyRelationCode(String... relationCode)
			throws WorkflowException;

	/**
	 * Busca todos los participantes hijos de los padre de una jerarquia en la
	 * cual tambien deben estar los hijos del usuario con el que se inicio la
	 * búsqueda que esten asociados a la actividad.
	 * 
	 * @param activityId
	 * @return coleccion de partipantes que son los padres y los hijos de ellos
	 *         permitidos con el usuario para una actividad
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findAllowedParticipantsForActivity(Long activityId) throws WorkflowException;
	
	/**
	 * Devuelve la cantidad de flujos pendientes por participante.
	 * 
	 * @param participantIds
	 * @param flowId
	 * @return
	 */
	Map<Integer, Long> findWorkloadForParticipantByFlow(Long[] participantIds, Long flowId) throws WorkflowException;
	
	/**
	 * Busca los participantes de las relaciones involucradas con las
	 * transiciones que se pasan
	 * 
	 * @param transitionIds
	 * @return coleccion de participantes con las relaciones de la actividad de
	 *         la transicion
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsByPreconfiguredTransitionIds(Long[] transitionIds)
			throws WorkflowException;
	
	/**
	 * Devuelve a los participantes que sean de la misma hijerarquia que el participante con el usuario que llega.
	 * @param user
	 * @return
	 */
	Collection<ParticipantDTO> findParticipantsInHierarchyByParticipantId(String user) throws WorkflowException;
	
	/**
	 * Finds the participants of a group within a process. Each map entry comes from one result
	 * row: the first column as text is the key and the second column, parsed as a number, is the
	 * value. If two rows share a key, the later row replaces the earlier one.
	 */
	Map<String, Long> findParticipantByGroupIdAndProcess(Long groupId, String processCode)  throws WorkflowException;
	
	/**
	 * Busca los participante segun la lista de usuario pasado
	 * @param userIds
	 * @return Participantes encontrados
	 */
	Collection<ParticipantDTO> findParticipantsByUserId(Collection<String> userIds) throws WorkflowException;
	
	/**
	 * Busca los participantes segun el ID del participante pasado
	 * @param participantUserId
	 * @return Participantes encontrados
	 */
	ParticipantDTO findParticipantByParticipantUserId(String participantUserId) throws WorkflowException;

	/**
	 * Busca los participantes por relacion de nodos en la jerarquia
	 * 
	 * @param codigoRelacion
	 * @return Participantes encontrados
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsByHierarchyRelationCode(String codigoRelacion) throws WorkflowException;
	
	/**
	 * Busca el participant con respecto a su id segun el usuario de participante relacionado
	 * @param companyId
	 * @param participantUserId
	 * @return
	 * @throws WorkflowException
	 */
	ParticipantDTO findParticipantByParticipantUserId(Integer companyId, String participantUserId) throws WorkflowException ;
	
	/**
	 * Buscar los participantes relacionados con los grupos dados
	 * 
	 * @param groupIds
	 *        ids de los grupos
	 * @return Coleccion de participantes
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsInGroupByGroupIds(Collection<Long> groupIds)
			throws WorkflowException;

	/**
	 * Actualiza la firma digital de un participante.
	 * @param companyId companyId
	 * @param participantId id participante
	 * @param firmaDigital firma participante
	 */
	void updateSignatureByParticipantId(Integer companyId, Long participantId, String firmaDigital) throws WorkflowException;

	/**
	 * Devuelve los participantes que pertenecen a un swimlane.
	 * @param companyId
	 * @param swimlaneId
	 * @return
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsBySwimlaneId(Integer companyId,
			Long swimlaneId) throws WorkflowException;

	/**
	 * Returns raw result rows for the company from the given date, unchanged from the persistence
	 * layer. Callers must know the column order because no DTO is built.
	 */
	Collection<Object[]> findParticipantsContactsNews(Integer companyId, Date from)
			throws WorkflowException;
	
	/**
	 * Returns raw result rows for contact groups of the company from the given date, with no
	 * conversion. Callers read the columns by position.
	 */
	Collection<Object[]> findContactsGroups(Integer companyId, Date from)
			throws WorkflowException;
}
