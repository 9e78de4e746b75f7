/*
 * Implements IParticipantPersistence as a pass-through over a ParticipantH DAO injected with
 * setParticipantH. Each method forwards its arguments to one DAO method and returns its result, if
 * any, unchanged, with no validation, caching or exception translation. Each DAO method shares the
 * name of the method that calls it, except two: updateParticipant calls actualizarObjeto, and
 * findParticipants calls findBySimpleCriteriaQuery. The methods up to findParticipants reach the
 * DAO through getParticipantH(), while the later ones read the field directly, so overriding the
 * getter only redirects the earlier group.
 */
package ec.com.kruger.workflow.persistence;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantH;

import java.util.Collection;
import java.util.Date;

public class ParticipantPersistence implements IParticipantPersistence
{
    /**
     * Must be set before the first call; until then every method dereferences null and throws
     * NullPointerException. As a non-transient field of a Serializable class, Java serialization
     * of this object also tries to write it.
     */
    private ParticipantH participantH;
    
    public ParticipantH getParticipantH()
    {
        return participantH;
    }
    
    public void setParticipantH(ParticipantH participantH)
    {
        this.participantH = participantH;
    }
    
    /* (non-Javadoc)
     * @see ec.com.kruger.workflow.persistence.IParticipantPersistence#findParticipantUserByWorkItem(java.lang.Integer, java.lang.Long)
     */
    @Override
    public String findParticipantUserByWorkItem(Integer companyId, Long workItemId) throws WorkflowException
    {
        // Returns a single user id string for the work item within the company, exactly as the DAO
        // gives it.
        return getParticipantH().findParticipantUserByWorkItem(companyId, workItemId);
    }

    @Override
    public Collection<ParticipantDTO> findParticipantsByProcessCodes(Integer companyId, Collection<String> processCodes) throws WorkflowException
    {
        return getParticipantH().findParticipantsByProcessCodes(companyId, processCodes);
    }

    @Override
    public Collection<ParticipantDTO> findParticipantsByProcessCodesUsers(Collection<String> processCodes, Collection<String> userIds) throws WorkflowException
    {
        return getParticipantH().findParticipantsByProcessCodesUsers(processCodes, userIds);
    }

	@Override
	public Collection<ParticipantDTO> findParticipantsByWorkItemData(
			Integer companyId, Collection<String> processCodes,
			Collection<String> transitionsRelationCodes, Collection<String> userIds) throws WorkflowException {
        return getParticipantH().findParticipantsByWorkItemData(companyId, processCodes, transitionsRelationCodes, userIds);
	}
	
	@Override
	public void updateParticipant(ParticipantDTO participantDTO)
			throws WorkflowException {
		// The whole DTO is handed to actualizarObjeto; nothing is checked or copied here, so the
		// DAO receives the DTO's field values as they stand at call time.
		getParticipantH().actualizarObjeto(participantDTO);
	}

    @Override
    public Collection<ParticipantDTO> findHierarchyParticipantsByHierarchyRelationCode(String... relationCode) throws WorkflowException
    {
        // The varargs array is forwarded as one array argument, so a call with no codes passes an
        // empty array on to the DAO.
        return getParticipantH().findHierarchyParticipantsByHierarchyRelationCode(relationCode);
    }

    @Override
    public Collection<ParticipantDTO> findAllowedParticipantsForActivity(Long activityId) throws WorkflowException
    {
        return getParticipantH().findAllowedParticipantsForActivity(activityId);
    }

	@Override
	public Collection<Object[]> findWorkloadForParticipantByFlow(Long[] participantIds, Long flowId) throws WorkflowException
	{
	    // The parameter is named participantIds here but participantId in the interface; Java
	    // binds arguments by position, so the difference has no effect.
	    return getParticipantH().findWorkloadForParticipantByFlow(participantIds , flowId);
	}

    @Override
    public Collection<ParticipantDTO> findParticipantsByPreconfiguredTransitionIds(Long[] preconfiguredTransitionIds) throws WorkflowException
    {
        return getParticipantH().findParticipantsByPreconfiguredTransitionIds(preconfiguredTransitionIds);
    }

    @Override
    public Collection<ParticipantDTO> findParticipantsInHierarchyByParticipantId(String participantRootId) throws WorkflowException
    {
        return getParticipantH().findParticipantsInHierarchyByParticipantId(participantRootId);
    }

    @Override
    public Collection<Object[]> findParticipantByGroupIdAndProcess(Long groupId, String processCode) throws WorkflowException
    {
        return getParticipantH().findParticipantByGroupIdAndProcess(groupId, processCode);
    }

    /* (non-Javadoc)
     * @see ec.com.kruger.workflow.persistence.IParticipantPersistence#findParticipants(ec.com.kruger.workflow.dto.ParticipantDTO)
     */
    @Override
    public Collection<ParticipantDTO> findParticipants(ParticipantDTO searchParticipant) throws WorkflowException
    {
        // The search DTO itself is passed as the criteria object, so findBySimpleCriteriaQuery
        // decides which of its fields filter the result.
        return getParticipantH().findBySimpleCriteriaQuery(searchParticipant);
    }

    /* (non-Javadoc)
     * @see ec.com.kruger.workflow.persistence.IParticipantPersistence#findParticipantsByParticipantsUserId(java.util.Collection)
     */
    @Override
    public Collection<ParticipantDTO> findParticipantsByParticipantsUserId(Collection<String> participantUserIds) throws WorkflowException
    {
        // From here to the end of the class the field is read directly instead of through
        // getParticipantH().
        return participantH.findParticipantsByParticipantsUserId(participantUserIds);
    }

	@Override
	public Collection<ParticipantDTO> findParticipantsByHierarchyRelationCode(
			String relationCode) throws WorkflowException {
		return participantH.findParticipantsByHierarchyRelationCode(relationCode);
	}

	@Override
    public ParticipantDTO findParticipantByParticipantUserId(Integer companyId,	String participantUserId) throws WorkflowException
    {
		return participantH.findParticipantByParticipantUserId(companyId, participantUserId);
    }

	@Override
    public Collection<ParticipantDTO> findParticipantsInGroupByGroupIds(Collection<Long> groupIds) throws WorkflowException
    {
        return participantH.findParticipantsInGroupByGroupIds(groupIds);
    }

	@Override
    public void updateSignatureByParticipantId(Integer companyId, Long participantId, String signature) throws WorkflowException
    {
	    // This update returns nothing, so a failure shows up only as a WorkflowException or
	    // runtime exception from the DAO.
	    participantH.updateSignatureByParticipantId(companyId, participantId, signature);
    }

	@Override
    public Collection<ParticipantDTO> findParticipantsBySwimlaneId(Integer companyId, Long swimLaneId) throws WorkflowException
    {
		return participantH.findParticipantsBySwimlaneId(companyId, swimLaneId);
    }

	@Override
    public Collection<Object[]> findParticipantsContactsNews(Integer changeType, Date baseDate) throws WorkflowException
    {
	    // changeType and baseDate go to the DAO unchanged; the Object[] row layout is set by the
	    // DAO's query, not by this class.
	    return participantH.findParticipantsContactsNews(changeType, baseDate);
    }

	@Override
    public Collection<Object[]> findContactsGroups(Integer changeType, Date baseDate) throws WorkflowException
    {
	    return participantH.findContactsGroups(changeType, baseDate);
    }

}
