/*
 * Business-layer service for workflow participants that passes almost every lookup and update
 * straight to an IParticipantPersistence, which must be supplied through the setter before any
 * method runs. A few methods add their own logic. The distinct-participant lookups group the
 * process-code results into a tree by company and participant user, then split out the current
 * user's participant. The workload and group lookups turn raw persistence rows into maps. The
 * single-user lookup reduces a result list to its first element. Checked WorkflowExceptions are
 * only caught in the tree-building and single-user lookups, where they are logged and rethrown
 * wrapped.
 */
package ec.com.kruger.workflow.business;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.WorkflowParticipantUtil;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.persistence.IParticipantPersistence;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.dto.Duplex;
import ec.com.smx.framework.common.util.dto.Tree;
import ec.com.smx.framework.common.util.dto.TreeNode;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Metodos para la entidad Participante.
 * 
 */
public class ParticipantBusiness implements IParticipantBusiness {

	/**
	 * Shared persistence gateway used by every method; it has no default, so it is null until
	 * setParticipantPersistence is called.
	 */
	private IParticipantPersistence participantPersistence;

	
	/**
	 * metodo para acceder a IParticipantPersistence
	 * @return la instancia de IParticipantPersistence
	 */
	public IParticipantPersistence getParticipantPersistence() {
		return participantPersistence;
	}
	
	public void setParticipantPersistence(
			IParticipantPersistence participantPersistence) {
		this.participantPersistence = participantPersistence;
	}


	@Override
	public String findParticipantUserByWorkItem(Integer companyId, Long workItemId) throws WorkflowException {

		// Returns null without querying when either id is missing, so callers get the same null
		// for "no input" as for "no participant found".
		if (companyId == null || workItemId == null) {
			return null;
		}

		return getParticipantPersistence().findParticipantUserByWorkItem(companyId, workItemId);
	}
	
	@Override
	public Collection<ParticipantDTO> findParticipantsByProcessCodes(Integer companyId, Collection<String> processCodes)
			throws WorkflowException {

		return getParticipantPersistence().findParticipantsByProcessCodes(
			companyId, processCodes);
	}
	
	/**
	 * Builds a Duplex whose first object is the current user's participant and whose second object
	 * holds every other distinct participant. Returns null when the tree cannot be built.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Duplex<ParticipantDTO, Collection<ParticipantDTO>> findDistinctParticipantsByProcessCodes(
			Integer companyId, Collection<String> processCodes, 
			String currentUserId)
			throws WorkflowException{
		try {
			Collection<ParticipantDTO> participants =
					findParticipantsByProcessCodes(companyId, processCodes);
			// Groups the participants by the path id.companyId then participantUserId. Each
			// top-level node carries an Object[] whose index 1 is the participant user id, and its
			// first child yields the participant kept for that node.
			Tree participantsTree = ColeccionesUtil.getInstance().transformCollectionToTree(
					participants, new String[][]{{"id.companyId","participantUserId"}});
			// The second object is only created after this check, so a null tree gives a null
			// Duplex rather than one with an empty collection.
			if (participantsTree == null) {
				return null;
			}
			
			Duplex<ParticipantDTO, Collection<ParticipantDTO>> participantsData =
					new Duplex<ParticipantDTO, Collection<ParticipantDTO>>();
			participantsData.setSecondObject(new ArrayList<ParticipantDTO>());
			/*
			 * Guarda al participante del usuario actual como primer objeto
			 * y a los demas participantes en la coleccion
			 */
			for (TreeNode currentParticipantNode : participantsTree.getTreeNodes()) {
				Object[] nodeValues = (Object[]) currentParticipantNode.getNode();
				// Only the first node whose user id equals currentUserId goes into the first
				// object; the firstObject null check sends any later match to the collection. With
				// a null or empty currentUserId, every participant lands in the collection and the
				// first object stays null. For example, nodes for users "a","b" with currentUserId
				// "b" give first = b's participant and collection = [a's participant].
				if (participantsData.getFirstObject() == null &&
						StringUtils.isNotEmpty(currentUserId) &&
						currentUserId.compareTo((String)nodeValues[1]) == 0) {
					participantsData.setFirstObject(
							(ParticipantDTO) (((TreeNode) 
									currentParticipantNode.getChilds().iterator().next())
								.getNode()));
					continue;
				}
				((Collection<ParticipantDTO>)participantsData.getSecondObject()).add(
						(ParticipantDTO) (((TreeNode) 
								currentParticipantNode.getChilds().iterator().next())
							.getNode()));
			}
			return participantsData;
		} catch (WorkflowException e) {
			// Any lookup failure is logged, then rethrown wrapped in a new WorkflowException, so
			// callers see the original only as its cause.
			WorkflowLogger.LOG.error("Error: ", e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Hands the Duplex from the method above, which may be null, to
	 * WorkflowParticipantUtil.joinParticipants, which produces the single collection returned
	 * here.
	 */
	@Override
	public Collection<ParticipantDTO> findAllDistinctParticipantsByProcessCodes(
			Integer companyId, Collection<String> processCodes,
			String currentUserId) throws WorkflowException {

		return WorkflowParticipantUtil.getInstance().joinParticipants(
				findDistinctParticipantsByProcessCodes(
						companyId, processCodes, currentUserId));
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByProcessCodesUsers(Collection<String> processCodes,
			Collection<String> userIds) throws WorkflowException {

		return getParticipantPersistence()
			.findParticipantsByProcessCodesUsers(processCodes, userIds);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByWorkItemData(Integer companyId,
			Collection<String> processCodes, Collection<String> transitionsRelationCodes,
			Collection<String> userIds) throws WorkflowException {

		return getParticipantPersistence()
				.findParticipantsByWorkItemData(companyId, processCodes, transitionsRelationCodes, userIds);
	}
	
	@Override
	public void updateParticipant(ParticipantDTO participant)
			throws WorkflowException {
		
		getParticipantPersistence().updateParticipant(participant);
	}
	
	@Override
	public Collection<ParticipantDTO> findHierarchyParticipantsByHierarchyRelationCode(String... relationCode) throws WorkflowException {

		return getParticipantPersistence().findHierarchyParticipantsByHierarchyRelationCode(relationCode);
	}
	
	@Override
	public Collection<ParticipantDTO> findAllowedParticipantsForActivity(Long activityId) throws WorkflowException {

		return getParticipantPersistence().findAllowedParticipantsForActivity(activityId);
	}


	/**
	 * Builds a map keyed by the pending-flow count with the participant id as value, the reverse
	 * of the row layout. Any requested participant with no row is put under key 0.
	 */
	@Override
	public Map<Integer, Long> findWorkloadForParticipantByFlow(Long[] participantIds, Long flowId) throws WorkflowException {
		/*Object[0] Identificador del participante
		 *Object[1] Contador
		 */
		Map<Integer, Long> result = new HashMap<Integer, Long>();
		Collection<Object[]> workload = getParticipantPersistence().findWorkloadForParticipantByFlow(participantIds, flowId);
		Collection<Long> participantsWithWorkload = new ArrayList<Long>();
		// Both columns are parsed from their toString form, so the persistence may return any
		// numeric type. For example, rows [7,3] and [9,1] with participantIds {7,9,12} give {3=7,
		// 1=9, 0=12}. A later row with the same count overwrites an earlier one under that key,
		// and likewise only one id remains under key 0.
		for (Object flow : workload){
			Object[] row = (Object[])flow;
			result.put(Integer.parseInt(row[1].toString()), Long.parseLong(row[0].toString()));
			participantsWithWorkload.add(Long.parseLong(row[0].toString()));
		}
		// contains compares Long values with equals, so ids parsed from the rows match the
		// requested ids by value, not by identity.
		for (Long ids : participantIds){
			if (!participantsWithWorkload.contains(ids)){
				result.put(0, ids);
			}
		}
		return result;	
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByPreconfiguredTransitionIds(
			Long[] transitionIds) throws WorkflowException {

		return getParticipantPersistence().findParticipantsByPreconfiguredTransitionIds(transitionIds);
	}

 	@Override
 	public Collection<ParticipantDTO> findParticipantsInHierarchyByParticipantId(String user) throws WorkflowException {
		return getParticipantPersistence().findParticipantsInHierarchyByParticipantId(user);
	}
 	
 	/**
 	 * Maps column 0 of each row, as a string, to column 1 parsed as a long. A repeated key keeps
 	 * the value from the last row.
 	 */
 	@Override
	public Map<String, Long> findParticipantByGroupIdAndProcess(Long groupId, String processCode) throws WorkflowException {
 		Map<String, Long> result = new HashMap<String, Long>();
 		Collection<Object[]> participants = getParticipantPersistence().findParticipantByGroupIdAndProcess(groupId,processCode);
 		for(Object participant : participants){
 			Object[] row = (Object[])participant;
 			result.put(row[0].toString(),Long.parseLong(row[1].toString()));
 		}
 		return result;
 	}

 	@Override
 	public Collection<ParticipantDTO> findParticipantsByUserId(Collection<String> userIds) throws WorkflowException {
 		// Builds a query-by-example DTO with an IN criterion on participantUserId. The id
 		// collection is wrapped as the only element of a Collection array, the value form passed
 		// to addCriteriaSearchParameter. It is then run through the generic findParticipants
 		// query.
 		ParticipantDTO searchParticipant = new ParticipantDTO();
 		searchParticipant.setParticipantUser(new UserDto());
 		searchParticipant.addCriteriaSearchParameter("participantUserId",ComparatorTypeEnum.IN_COMPARATOR, new Collection[]{userIds});
 		return getParticipantPersistence().findParticipants(searchParticipant);
 	}

	/**
	 * Wraps the single user id in a one-element list to reuse the list-based lookup. A null id is
	 * still added and passed through.
	 */
	@Override
	public ParticipantDTO findParticipantByParticipantUserId(
			String participantUserId) throws WorkflowException {
		try {
			Collection<String> participantUserIds = new ArrayList<>();
			participantUserIds.add(participantUserId);
			Collection<ParticipantDTO> findParticipants = getParticipantPersistence()
					.findParticipantsByParticipantsUserId(participantUserIds);
			// Both a null and an empty result map to null, so callers only need a null check.
			if (findParticipants == null || findParticipants.isEmpty()) {
				return null;
			}
			// When several participants share the user id, the one returned is whichever the
			// collection's iterator yields first.
			return findParticipants.iterator().next();
		} catch (WorkflowException e) {
			WorkflowLogger.LOG.error("Error: ", e);
			throw new WorkflowException(e);
		}

	}
	
	 @Override
	 public Collection<ParticipantDTO> findParticipantsByHierarchyRelationCode(String codigoRelacion)
	    throws WorkflowException {

	   return getParticipantPersistence().findParticipantsByHierarchyRelationCode(codigoRelacion);
	 }

    @Override
    public ParticipantDTO findParticipantByParticipantUserId(Integer companyId, String participantUserId) throws WorkflowException {
        return participantPersistence.findParticipantByParticipantUserId(companyId, participantUserId);
    }

	@Override
	public Collection<ParticipantDTO> findParticipantsInGroupByGroupIds(Collection<Long> groupIds)
			throws WorkflowException {
		return getParticipantPersistence().findParticipantsInGroupByGroupIds(groupIds);
	}

	@Override
	public void updateSignatureByParticipantId(Integer companyId, Long participantId, String firmaDigital) throws WorkflowException {
		participantPersistence.updateSignatureByParticipantId(companyId,participantId,firmaDigital);
		
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsBySwimlaneId(
			Integer companyId, Long swimlaneId) throws WorkflowException{
		return participantPersistence.findParticipantsBySwimlaneId(companyId,swimlaneId);
	}

	@Override
	public Collection<Object[]> findParticipantsContactsNews(Integer companyId, Date from) throws WorkflowException {
		return participantPersistence.findParticipantsContactsNews(companyId, from);
	}
	
	
	@Override
	public Collection<Object[]> findContactsGroups(Integer companyId, Date from) throws WorkflowException {
		return participantPersistence.findContactsGroups(companyId, from);
	}
	

}
