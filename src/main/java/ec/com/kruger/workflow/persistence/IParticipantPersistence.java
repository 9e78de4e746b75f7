/*
 * Declares the participant data operations the workflow layer relies on: lookups by company, work
 * item, process codes, users, hierarchy relation codes, groups, swimlanes, activities and
 * preconfigured transitions, plus two updates and two queries keyed by a change type and a base
 * date. Most lookups return ParticipantDTO collections. The workload, group-and-process and
 * contact queries return raw Object[] rows whose columns this interface does not describe. Every
 * method may throw WorkflowException, and the interface extends Serializable.
 */
package ec.com.kruger.workflow.persistence;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ParticipantDTO;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

public interface IParticipantPersistence extends Serializable  {
	public String findParticipantUserByWorkItem(Integer companyId, Long workItemId) throws WorkflowException;
	
	public Collection<ParticipantDTO> findParticipantsByProcessCodes(Integer companyId, Collection<String> processCodes) throws WorkflowException;
	public Collection<ParticipantDTO> findParticipantsByProcessCodesUsers(Collection<String> processCodes,  Collection<String> userIds) throws WorkflowException;
	public Collection<ParticipantDTO> findParticipantsByWorkItemData(Integer companyId, Collection<String> processCodes, Collection<String> transitionsRelationCode, Collection<String> userIds) throws WorkflowException;
	public void updateParticipant(ParticipantDTO participant)  throws WorkflowException;

	/**
	 * Takes varargs, so callers may pass one code, several, or none, in which case the
	 * implementation receives an empty array.
	 */
	public Collection<ParticipantDTO> findHierarchyParticipantsByHierarchyRelationCode(String... relationCode) throws WorkflowException;
	public Collection<ParticipantDTO> findAllowedParticipantsForActivity(Long activityId) throws WorkflowException;
	/**
	 * Both arguments are plain arrays, so several participants are checked against one flow in a
	 * single call, with the result given as untyped rows.
	 */
	public Collection<Object[]> findWorkloadForParticipantByFlow(Long[] participantId, Long flowId) throws WorkflowException;
	public Collection<ParticipantDTO> findParticipantsByPreconfiguredTransitionIds(Long[] preconfiguredTransitionIds) throws WorkflowException;
	public Collection<ParticipantDTO> findParticipantsInHierarchyByParticipantId(
	        String participantRootId) throws WorkflowException;
	public Collection<Object[]> findParticipantByGroupIdAndProcess(Long groupId, String process) throws WorkflowException;

	/**
	 * Busca los participantes por datos
	 * 
	 * @param participantDTO
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipants(ParticipantDTO participantDTO) throws WorkflowException;

	public Collection<ParticipantDTO> findParticipantsByParticipantsUserId(Collection<String> participantUserIds) throws WorkflowException;

	public Collection<ParticipantDTO> findParticipantsByHierarchyRelationCode(String relationCode) throws WorkflowException;

	public ParticipantDTO findParticipantByParticipantUserId(Integer companyId, String participantUserId) throws WorkflowException;

	public Collection<ParticipantDTO> findParticipantsInGroupByGroupIds(Collection<Long> groupIds) throws WorkflowException;

	/**
	 * Unlike the lookups, this changes stored data and returns nothing; the company id is passed
	 * along with the participant id.
	 */
	public void updateSignatureByParticipantId(Integer companyId, Long participantId, String signature) throws WorkflowException;

	public Collection<ParticipantDTO> findParticipantsBySwimlaneId(Integer companyId, Long swimLaneId) throws WorkflowException;

	/**
	 * Obtiene los nuevos contactos de participantes
	 * 
	 * @param changeType
	 * @param baseDate
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<Object[]> findParticipantsContactsNews(Integer changeType, Date baseDate) throws WorkflowException;

	/**
	 * Obtie los grupos para busqueda de contactos para el ressync
	 * @param changeType
	 * @param baseDate
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<Object[]> findContactsGroups(Integer changeType, Date baseDate) throws WorkflowException;
}
