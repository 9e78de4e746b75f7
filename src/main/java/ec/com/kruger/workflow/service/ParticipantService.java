package ec.com.kruger.workflow.service;

import ec.com.kruger.workflow.business.IParticipantBusiness;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.smx.framework.common.util.dto.Duplex;

import java.util.Collection;
import java.util.Map;

/**
 * The Class ParticipantService.
 *
 *
 */
public class ParticipantService implements IParticipantService {

	/** The participant business. */
	private IParticipantBusiness participantBusiness;

	/**
	 * Gets the participant business.
	 *
	 * @return the participant business
	 */
	public IParticipantBusiness getParticipantBusiness() {
		// Most delegating methods go through this getter, so a subclass that overrides it changes
		// where those calls are routed. The signature update, the company-scoped user lookup and
		// the swimlane lookup read the field directly and are not affected by such an override.
		return participantBusiness;
	}

	/**
	 * Sets the participant business.
	 *
	 * @param participantBusiness
	 *            the new participant business
	 */
	public void setParticipantBusiness(final IParticipantBusiness participantBusiness) {
		// The only way the collaborator is set. Until this has been called, every service method
		// fails with a NullPointerException, because none of them checks the field. Because the
		// interface is Serializable, serializing this service also serializes the object stored
		// here, which then has to be serializable itself.
		this.participantBusiness = participantBusiness;
	}

	/**
	 * Find participants by process codes.
	 *
	 * @param processCodes
	 *            the process codes
	 * @return the collection
	 * @throws WorkflowException
	 *             the workflow exception
	 */
	public Collection<ParticipantDTO> findParticipantsByProcessCodes(Integer companyId, final Collection<String> processCodes) throws WorkflowException {
		// Every method in this class forwards its arguments unchanged and adds no checks, so null
		// or empty inputs and any WorkflowException are handled entirely by the business layer.
		return getParticipantBusiness().findParticipantsByProcessCodes(companyId, processCodes);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ec.com.kruger.workflow.service.IParticipantService
	 * #findDistinctParticipantsByProcessCodes( java.lang.Integer,
	 * java.util.Collection, java.lang.String)
	 */
	public Duplex<ParticipantDTO, Collection<ParticipantDTO>> findDistinctParticipantsByProcessCodes(Integer companyId, 
			final Collection<String> processCodes,final String participantUserId) throws WorkflowException {
		// The first element of the returned duplex is a single participant and the second is a
		// collection, as built by the business layer. This class does not reorder or filter either
		// element.
		return getParticipantBusiness().findDistinctParticipantsByProcessCodes(companyId, processCodes, participantUserId);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ec.com.kruger.workflow.service.IParticipantService
	 * #findAllDistinctParticipantsByProcessCodes( java.lang.Integer,
	 * java.util.Collection, java.lang.String)
	 */
	public Collection<ParticipantDTO> findAllDistinctParticipantsByProcessCodes(Integer companyId, 
			final Collection<String> processCodes,final String currentUserId) throws WorkflowException {
		return getParticipantBusiness().findAllDistinctParticipantsByProcessCodes(companyId, processCodes, currentUserId);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ec.com.kruger.workflow.service.IParticipantService
	 * #findParticipantsByProcessCodesUsers (java.util.Collection,
	 * java.util.Collection)
	 */
	public Collection<ParticipantDTO> findParticipantsByProcessCodesUsers(final Collection<String> processCodes,
			final Collection<String> participantUserIds) throws WorkflowException {
		return getParticipantBusiness().findParticipantsByProcessCodesUsers(processCodes, participantUserIds);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ec.com.kruger.workflow.service.IParticipantService
	 * #transUpdateParticipant(ec.
	 * com.kruger.workflow.dto.ParticipantDTO)
	 */
	public void transUpdateParticipant(final ParticipantDTO participantDTO) throws WorkflowException {
		// The service name carries the trans prefix, but the call goes to updateParticipant.
		// Renaming either method therefore needs both layers to be checked.
		getParticipantBusiness().updateParticipant(participantDTO);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ec.com.kruger.workflow.service.IParticipantService
	 * #findHierarchyParticipantsByHierarchyRelationCode (java.lang.String[])
	 */
	public Collection<ParticipantDTO> findHierarchyParticipantsByHierarchyRelationCode(final String... hierarchyCode)
			throws WorkflowException {
		// The varargs array is handed on as it is, so a call with no codes passes an empty array
		// rather than null.
		return getParticipantBusiness().findHierarchyParticipantsByHierarchyRelationCode(hierarchyCode);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ec.com.kruger.workflow.service.IParticipantService
	 * #findWorkloadForParticipantByFlow(java.lang.Long[], java.lang.Long)
	 */
	public Map<Integer, Long> findWorkloadForParticipantByFlow(final Long[] participantIds, final Long flowId)
			throws WorkflowException {
		// The map keys are Integer even though the participant ids are Long, so lookups into the
		// result have to use the key type that the business layer produces.
		return getParticipantBusiness().findWorkloadForParticipantByFlow(participantIds, flowId);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ec.com.kruger.workflow.service.IParticipantService
	 * #findParticipantsByPreconfiguredTransitionIds(java.lang.Long[])
	 */
	public Collection<ParticipantDTO> findParticipantsByPreconfiguredTransitionIds(final Long[] transitionIds)
			throws WorkflowException {
		return getParticipantBusiness().findParticipantsByPreconfiguredTransitionIds(transitionIds);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ec.com.kruger.workflow.service.IParticipantService
	 * #findParticipantsInHierarchyByParticipantId(java.lang.String)
	 */
	public Collection<ParticipantDTO> findParticipantsInHierarchyByParticipantId(final String participantId)
			throws WorkflowException {
		return getParticipantBusiness().findParticipantsInHierarchyByParticipantId(participantId);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ec.com.kruger.workflow.service.IParticipantService
	 * #findParticipantsByUserId(java.util.Collection)
	 */
	public Collection<ParticipantDTO> findParticipantsByUserId(final Collection<String> userIds)
			throws WorkflowException {
		return getParticipantBusiness().findParticipantsByUserId(userIds);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ec.com.kruger.workflow.service.IParticipantService
	 * #findParticipantByParticipantUserId(java.lang.String)
	 */
	public ParticipantDTO findParticipantByParticipantUserId(final String participantUserId) throws WorkflowException {
		return getParticipantBusiness().findParticipantByParticipantUserId(participantUserId);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ec.com.kruger.workflow.service.IParticipantService
	 * #findParticipantsByHierarchyRelationCode(java.lang.String)
	 */
	public Collection<ParticipantDTO> findParticipantsByHierarchyRelationCode(String relationCode)throws WorkflowException {
		return getParticipantBusiness().findParticipantsByHierarchyRelationCode(relationCode);
	}
	/**
	 * Find participant by participant user id.
	 *
	 * @param companyId the company id.
	 * @param participantUserId the participant user id.
	 * @return the participant
	 * @throws WorkflowException
	 */
	public ParticipantDTO findParticipantByParticipantUserId(Integer companyId,String participantUserId) throws WorkflowException {
		// Reads the field directly instead of calling getParticipantBusiness.
		return participantBusiness.findParticipantByParticipantUserId(companyId, participantUserId);
	}
	/**
	 * Find participants for list of ids.
	 *
	 * @param groupIds the group ids.
	 * @return the participants
	 * @throws WorkflowException
	 */
	public Collection<ParticipantDTO> findParticipantsInGroupByGroupIds ( Collection<Long>groupIds)throws WorkflowException {
		return getParticipantBusiness().findParticipantsInGroupByGroupIds(groupIds);
	}

	/**
	 * Trans update signature by participant id.
	 *
	 * @param companyId the company id.
	 * @param participantId the participant id.
	 * @param signature the signature
	 * @throws WorkflowException
	 */
	public void transUpdateSignatureByParticipantId(Integer companyId, Long participantId, String signature) throws WorkflowException {
		
		// Forwards to updateSignatureByParticipantId without the trans prefix, through the field
		// rather than the getter.
		participantBusiness.updateSignatureByParticipantId(companyId, participantId, signature);
	}

	public Collection<ParticipantDTO> findParticipantsBySwimlaneId(
			Integer companyId, Long swinlaneId) throws WorkflowException {
		// The parameter here is spelled swinlaneId while the interface uses swimlaneId. The value
		// is passed through unchanged.
		return  participantBusiness.findParticipantsBySwimlaneId(companyId, swinlaneId);
	}
}
