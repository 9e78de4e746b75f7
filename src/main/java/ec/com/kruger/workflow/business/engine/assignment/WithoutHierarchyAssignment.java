/*
 * Assigns a work item in the flow's default participant hierarchy to the context's owner
 * participant, and first enrols that participant in a group when the hierarchy lookup finds
 * nothing. assign works out the response and previous work item ids from the context's current
 * work item. It then picks either a looked-up time value or a default one built from a configured
 * day count. Next it asks the worklist business for the default hierarchy of the first owner
 * returned by findOwnersParticipants. That hierarchy's id and its first level id go, with the
 * level numbers, to the assignment helper, which produces the returned work item.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.commons.util.WorkflowSequenceUtil;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyLevelID;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class  WithoutHierarchyAssignment extends AbstractAssignment
{
	/**
	 * Builds the default time value and looks up a participant by id in findOwnersParticipants.
	 */
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;
	/**
	 * Read through getWorklistBusiness in assign to find the owner's default hierarchy.
	 */
	private IWorklistBusiness worklistBusiness;
	
	
	/**
	 * Persists the participant group record that assign creates when no default hierarchy is
	 * found.
	 */
	private DataGestor dataGestor;
	/**
	 * Supplies the sequence value used as the new participant group's id.
	 */
	private ISequenceDataBaseGestor sequenceGestor;
	
	
	
	/**
	 * @return workflowAdministratorBusiness
	 */
	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}


	/**
	 * @param workflowAdministratorBusiness el workflowAdministratorBusiness a establecer
	 */
	public void setWorkflowAdministratorBusiness(IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}


	
	/**
	 * @return the worklistBusiness
	 */
	@Override
	public IWorklistBusiness getWorklistBusiness() {
		return worklistBusiness;
	}


	
	/**
	 * @param worklistBusiness the worklistBusiness to set
	 */
	@Override
	public void setWorklistBusiness(IWorklistBusiness worklistBusiness) {
		this.worklistBusiness = worklistBusiness;
	}


	/**
	 * @return el dataGestor
	 */
	public DataGestor getDataGestor() {
		return dataGestor;
	}

	/**
	 * @param dataGestor el dataGestor a establecer
	 */
	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	/**
	 * @return el sequenceGestor
	 */
	public ISequenceDataBaseGestor getSequenceGestor() {
		return sequenceGestor;
	}

	/**
	 * @param sequenceGestor el sequenceGestor a establecer
	 */
	public void setSequenceGestor(ISequenceDataBaseGestor sequenceGestor) {
		this.sequenceGestor = sequenceGestor;
	}

	/**
	 * <p>
	 * assign: Bisiness Method.
	 * <p>
	 *
	 * <b>Metodo que permite ejecutar la lógica </b>
	 * <ul>
	 * <li>processContext</li>
	 * <li>workItemTypeValueId</li>
	 * <li>currentHierarchyLevel</li>
	 * </ul>
	 *
	 * @param processContext
	 * @return
	 * @throws WorkflowException
	 */
	@Override
	public WorkItemDTO assign(
			IProcessContext processContext, Long workItemTypeValueId, Integer currentHierarchyLevel)
			throws WorkflowException {
		WorkItemDTO assignedWorkItem = null;
		Long responseWorkItemId = null;
		Long previousWorkItemId = null;
		TimeValueDTO timeValue = new TimeValueDTO();
		
		/* Definición de las propiedades como work item respuesta e item previo */
		if (processContext.getCurrentWorkItem() != null) {
			if (processContext.getCurrentWorkItem().getResponseWorkItemId() == null) {
				if (processContext.getCurrentWorkItem().getTransitionId() != null) {
					responseWorkItemId = processContext.getCurrentWorkItem().getId()
							.getWorkItemId();
				}
			} else {
				responseWorkItemId = processContext.getCurrentWorkItem().getResponseWorkItemId();
			}
			previousWorkItemId = processContext.getCurrentWorkItem().getId().getWorkItemId();
		}
		/* Establecimiento de la fecha de branch si no se define ser la del WorkItem */
		if(processContext.getTimeAssignWorkItem()!=null && processContext.getTimeAssignWorkItem().getTimeInMillis()!=null && processContext.getTimeAssignWorkItem().getTimeInMillis()>0){
			timeValue = super.findTimeValue(
					processContext, 
					null,
					processContext.getCurrentActivity().getId().getCompanyId(),
					processContext.getCurrentActivity().getId().getCompanyId(),
					processContext.getCurrentActivity().getId().getActivityId(), null, null,
					WorkflowStatusValue.ACTIVE.getStatusValue(), true);
		}else{
			// The default has empty details, the flow's company, the current user and a duration
			// of the configured number of days, and is then completed by the administrator
			// business.
			timeValue.setTimeValueDetails(new HashSet<>());
			timeValue.getId().setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
			timeValue.setUserId(processContext.getCurrentUserId());
			// 86400000 is milliseconds per day, so a setting of 3 gives 259200000.
			timeValue.setTimeInMillis(Long.valueOf(86400000L*WorkflowMessages.getInteger("ec.com.smx.workflow.comentario.diasworkitem")));			
			timeValue=this.workflowAdministratorBusiness.buildTimeValueDTO(timeValue);
		}
		Long workitemTypeValId = workItemTypeValueId;
		// With no current work item the passed type is ignored and NORMAL is used.
		if(processContext.getCurrentWorkItem() == null)
		{
			workitemTypeValId = WorkflowWorkItemType.NORMAL;
		}
		// Only the first owner is used for the hierarchy lookup; an empty collection makes
		// iterator().next() throw NoSuchElementException.
		Collection<ParticipantDTO> participants = findOwnersParticipants(processContext);
		//ejecucion de la jerarquia sin managido
		ParticipantHierarchyDTO participantHierarchyFound = this.getWorklistBusiness().existParticipantInDefaultHierarchy(
				processContext.getCurrentFlow().getId().getCompanyId(), participants.iterator().next().getParticipantUserId());
		
		
		// When the user has no default hierarchy, the participant is added to the configured group
		// with a sequence-generated id, order 1, a relation code equal to that id, active status
		// and the current user. The lookup is then repeated.
		if(participantHierarchyFound == null)
		{
			ParticipantGroupDTO participantGroupTemplate = new ParticipantGroupDTO();
			participantGroupTemplate.getId().setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
			String codigoGrupoParticipante = WorkflowSequenceUtil.getInstance().getSequence(this.sequenceGestor, WorkflowSequenceUtil.GROUP_PARTICIPANT_SEQUENCE);
			participantGroupTemplate.getId().setGroupParticipantId(Long.valueOf(codigoGrupoParticipante));
			participantGroupTemplate.setGroupId(Long.parseLong(WorkflowMessages.getString("ec.com.kruger.workflow.group.id")));
			participantGroupTemplate.setParticipantId(participants.iterator().next().getId().getParticipantId());
			participantGroupTemplate.setOrderInGroup(1);
			participantGroupTemplate.setRelationCode(participantGroupTemplate.getId().getGroupParticipantId().toString());
			participantGroupTemplate.setStatus(WorkflowConstants.FRAMEWORK_ESTADO_ACTIVO_LITERAL);
			participantGroupTemplate.setUserId(processContext.getCurrentUserId());
			
			// The record has to exist before the second lookup runs.
			this.dataGestor.create(participantGroupTemplate);
			
			//se vuelve a ejecutar la jerarquia
			participantHierarchyFound = this.getWorklistBusiness().existParticipantInDefaultHierarchy(
					processContext.getCurrentFlow().getId().getCompanyId(), participants.iterator().next().getParticipantUserId());
			
		}
		// Only the first level in the collection's iteration order is used.
		ParticipantHierarchyLevelID id=((ParticipantHierarchyLevelDTO) participantHierarchyFound.getParticipantHierarchyLevels().iterator().next()).getId();
		ParticipantHierarchyID idH=participantHierarchyFound.getId();
		// Current, next and initial levels are sent as currentHierarchyLevel,
		// currentHierarchyLevel + 1 and currentHierarchyLevel, so a null level fails on unboxing;
		// level 2 gives 2, 3, 2. The data key is built here directly from the original key
		// structure, transition and activity.
		assignedWorkItem = getAssignmentHelper().assignWorkItem(processContext, idH, id, participants,
				processContext.getCurrentParticipant().getParticipantUserId(), timeValue,
				getAssignmentHelper().buildDataKey(processContext.getOriginalDataKeyStructure(),
						processContext.getCurrentTransition(), processContext.getCurrentActivity()),
						currentHierarchyLevel, currentHierarchyLevel + 1, currentHierarchyLevel,
						workitemTypeValId,
						processContext.getCurrentTransition().getEventListId(),
						processContext.getCurrentRelatedWorkItemId(), responseWorkItemId,
						previousWorkItemId, 1);
		return assignedWorkItem;
	}

	
	@Override
	public DataKeyStructureDTO buildDataKeyStructure(IProcessContext processContext) throws WorkflowException {
		// Returns no structure; assign builds its data key through the assignment helper instead.
		return null;
	}

	
	@Override
	public Collection<ParticipantDTO> findOwnersParticipants(IProcessContext processContext) throws WorkflowException {
		Collection<ParticipantDTO> participants = new ArrayList<ParticipantDTO>(1);
		try {
			// Without a participant id, the context's current participant object is the owner.
			// With one, the participant is looked up by company and id and the first match is
			// used.
			if (processContext.getCurrentParticipantId() == null) {
				participants.add(processContext.getCurrentParticipant());
			} else {
				ParticipantDTO participantDTO = new ParticipantDTO();
				participantDTO.getId().setCompanyId(
						processContext.getCurrentFlow().getId().getCompanyId());
				participantDTO.getId().setParticipantId(processContext.getCurrentParticipantId());
				Collection<ParticipantDTO> partipantes = this.workflowAdministratorBusiness
						.findParticipants(participantDTO);
				participantDTO = partipantes.iterator().next();
				participants.add(participantDTO);
			}
		} catch (Exception e) {
			// Any failure, including an empty lookup result, is only logged, so the caller
			// receives an empty list.
			WorkflowLogger.LOG.error("Error: ", e);
		}
		return participants;
	}

	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.AbstractAssignment#execute(java.lang.Integer, java.lang.String, java.lang.String, java.lang.Long, java.lang.String, java.lang.Long, java.lang.Integer, java.lang.Integer, java.lang.Integer, java.lang.Long)
	 */
	@Override
	public void execute(
			Integer companyId, String systemId, String currentUserId, Long flowId,
			String processCode, Long workItemId, Integer currentHierarchyLevel,
			Integer nextHierarchyLevel, Integer initialHierarchyLevel,
			Long currentParticipantHierarchyId) throws WorkflowException {
		// Only logs; the assignment work is done in assign.
		WorkflowLogger.LOG.debug("Execute");
		
	}


}
