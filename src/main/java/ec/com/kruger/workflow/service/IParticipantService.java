package ec.com.kruger.workflow.service;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.smx.framework.common.util.dto.Duplex;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * The Interface IParticipantService.
 *
 *
 */
public interface IParticipantService extends Serializable{

	/**
	 * Find participants by process codes.
	 *
	 * @param processCodes
	 *            the process codes
	 * @return the collection
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	Collection<ParticipantDTO> findParticipantsByProcessCodes(Integer companyId, Collection<String> processCodes)
			throws WorkflowException;

	/**
	 * Finds participants whose participant entities are of type process for the specified list of process codes.
	 *
	 * @param processCodes
	 * @param participantUserId
	 * @return a duplex containing a participant as first argument, and a list of participants as second argument
	 *         of the duplex.
	 * @throws WorkflowException
	 */
	Duplex<ParticipantDTO, Collection<ParticipantDTO>> findDistinctParticipantsByProcessCodes(Integer companyId,Collection<String> processCodes,
				String participantUserId) throws WorkflowException;
	/**
	 * Finds ALL participants whose participant entities are of type process for the specified list of process codes.
	 *
	 * @param processCodes
	 * @param currentUserId
	 * @return the list of participants for the specified process codes
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findAllDistinctParticipantsByProcessCodes(Integer companyId, Collection<String> processCodes,
			String currentUserId) throws WorkflowException;

	/**
	 * Finds the participants assigned to a set of processes codes and a set of participant user ids.
	 *
	 * @param processCodes
	 *            the process codes
	 * @param participantUserIds
	 *            the participant user ids
	 * @return collection of participants
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsByProcessCodesUsers(Collection<String> processCodes,
			Collection<String> participantUserIds) throws WorkflowException;

	/**
	 * Trans update participant.
	 *
	 * @param participantDTO
	 *            the participant dto
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	void transUpdateParticipant(ParticipantDTO participantDTO) throws WorkflowException;

	/**
	 * Produces a flat collection containing hierarchy relationship participants.
	 *
	 * @param hierarchyCode
	 *            the hierarchy code
	 * @return A flat collection containing hierarchy relationship participants.
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	Collection<ParticipantDTO> findHierarchyParticipantsByHierarchyRelationCode(String... hierarchyCode)
			throws WorkflowException;

	/**
	 * Finds the workloads found given a list of participants identifiers.
	 *
	 * @param participantIds
	 *            list of ids of participants
	 * @param flowId
	 *            the flow id
	 * @return A list of participants and their respective workloads
	 *
	 */
	Map<Integer, Long> findWorkloadForParticipantByFlow(Long[] participantIds, Long flowId)
			throws WorkflowException;

	/**
	 *
	 * @param transitionIds
	 *            list of transition identifiers [pre-configured participant transitions ]
	 * @return collection of participants whose participant entitties lye in a specified transition list
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsByPreconfiguredTransitionIds(Long[] transitionIds)
			throws WorkflowException;

	/**
	 * Finds the participants belonging to a hierarchy, with respect to a parent participant.
	 *
	 * @param participantId
	 *            the participant id
	 * @return Collection of participants that are childs in terms of the hierarchical relationship
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsInHierarchyByParticipantId(String participantId)
			throws WorkflowException;

	/**
	 * Looks up participants by a set of user ids and, unlike the process-code lookups, takes no
	 * company id, so any company scoping is left to the business layer.
	 */
	Collection<ParticipantDTO> findParticipantsByUserId(Collection<String> userIds) throws WorkflowException;

	/**
	 * The overload without a company id. It is resolved by argument count, so passing a null
	 * company id to the two-argument form still selects that form, not this one.
	 */
	ParticipantDTO findParticipantByParticipantUserId(String participantUserId) throws WorkflowException;

	/**
	 * Finds participants by hierarchy Relation Code
	 *
	 * @param relationCode
	 *            the hierarchy code
	 * @return A flat collection containing the hierarchy relationship participants.
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	Collection<ParticipantDTO> findParticipantsByHierarchyRelationCode(String relationCode)
			throws WorkflowException;

	/**
	 * The company-scoped form of the single-user lookup. Callers holding a company id should use
	 * this form so that the company is passed through to the business layer.
	 */
	ParticipantDTO findParticipantByParticipantUserId(Integer companyId, String participantUserId)throws WorkflowException;
	/**
	 * Finds the participants belonging to the given groups.
	 * @param groupIds the group ids
	 * @return the list of participants
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsInGroupByGroupIds ( Collection<Long>groupIds)throws WorkflowException ;

	/**
	 * Named with the trans prefix like transUpdateParticipant, marking it as a write. The
	 * implementation passes the company id, participant id and signature straight through
	 * unchanged, so any validation of the signature happens further down.
	 */
	void transUpdateSignatureByParticipantId(Integer companyId, Long participantId, String signature) throws WorkflowException;
	/**
	 * Finds the participants of the given swimlane.
	 * @param companyId
	 * @param swimlaneId
	 * @return the participants
	 * @throws WorkflowException
	 */
	Collection<ParticipantDTO> findParticipantsBySwimlaneId(Integer companyId, Long swimlaneId)throws WorkflowException;
}
