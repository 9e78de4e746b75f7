/*
 * Assigns a work item to the allowed participant whose workload ranking key for the current flow
 * is smallest. assign loads the participants permitted on the current activity and lets
 * findUserToManage pick one. It stores that user in the context as the chosen user, then fetches
 * the user's hierarchy structure. That structure's hierarchy, level and participants drive the
 * time value lookup and the call to the assignment helper. The hierarchy level comes from the
 * structure, not from the caller, and every failure inside assign leaves it as a
 * WorkflowException.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.business.IParticipantBusiness;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class WorkloadAssignment extends AbstractAssignment 
{
	/**
	 * Supplies the participants allowed on an activity and the per-flow map used to rank them.
	 */
	private IParticipantBusiness participantBusiness;

	
	/**
	 * @return el participantBusiness
	 */
	public IParticipantBusiness getParticipantBusiness() {
		return participantBusiness;
	}

	/**
	 * @param participantBusiness el participantBusiness a establecer
	 */
	public void setParticipantBusiness(IParticipantBusiness participantBusiness) {
		this.participantBusiness = participantBusiness;
	}

	/**
	 * <p>assign: Bisiness Method.<p>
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
	public WorkItemDTO assign(IProcessContext processContext, Long workItemTypeValueId, Integer currentHierarchyLevelParam) throws WorkflowException 
	{
		Collection<ParticipantDTO> allowedParticipants;
		ParticipantDTO assignedParticipant;
		ParticipantHierarchyStructureDTO participantHierarchyStructure;
		
		TimeValueDTO timeValue = null;
		Long responseWorkItemId = null;
		Long previuosWorkItemId = null;
		WorkItemDTO currentWorkItem = null;
		
		Integer currentHierarchyLevel = currentHierarchyLevelParam;
		try
		{
			//Obtenemos el listado de todas las personas que pueden gestionar actividad seleccionada.
			allowedParticipants = this.participantBusiness.findAllowedParticipantsForActivity(processContext.getCurrentActivity().getId().getActivityId());
			// A null list and an empty list both stop assignment with the same NULL-coded
			// exception.
			if(allowedParticipants == null)
			{
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.NULL), "No existen participantes que puedan gestionar la actividad");
			}
			if(allowedParticipants.isEmpty())
			{
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.NULL), "No existen participantes que puedan gestionar la actividad");
			}
			//Buscamos la persona menos cargada.
			assignedParticipant = findUserToManage(processContext, allowedParticipants);
			//se almacena el usuario asignado.
			processContext.setChooseUserId(assignedParticipant.getParticipantUserId());
			//Buscamos la jerarquía del participante.
			participantHierarchyStructure = super.getWorklistBusiness().
					findParticipantStructureByUser(
							processContext.getCurrentActivity(), 
							processContext.getChooseUserId(),
							processContext.getChooseTimeValue()==null);
			if(participantHierarchyStructure == null)
			{
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "la jerarquia del participante no puede ser nula");
			}

			// A chosen time value in the context replaces the structure's participant time value;
			// otherwise the structure's own value is kept.
			if(processContext.getChooseTimeValue()==null){
				participantHierarchyStructure.setParticipantTimeValue(participantHierarchyStructure.getParticipantTimeValue());
			}else{
				participantHierarchyStructure.setParticipantTimeValue(processContext.getChooseTimeValue());
			}
			
			// Looked up with the activity's company, the hierarchy's company, and the hierarchy
			// and level ids taken from the structure.
			timeValue = super.findTimeValue(
					processContext, 
					participantHierarchyStructure.getParticipantTimeValue(),
					processContext.getCurrentActivity().getId().getCompanyId(),
					participantHierarchyStructure.getParticipantHierarchy().getId().getCompanyId(),
					processContext.getCurrentActivity().getId().getActivityId(), participantHierarchyStructure.getParticipantHierarchy().getId().getParticipantHierarchyId(), participantHierarchyStructure.getParticipantHierarchyLevel().getId().getParticipantHierarchyLevelId(),
					WorkflowStatusValue.ACTIVE.getStatusValue(), true);
			/* Definición de las propiedades como work item respuesta e item previo */
			if (processContext.getCurrentWorkItem() != null) {
				// The response id is the current item's response id if set, otherwise its own id
				// when it came through a transition. The previous id is the current item's id.
				if (processContext.getCurrentWorkItem().getResponseWorkItemId() == null) {
					if (processContext.getCurrentWorkItem().getTransitionId() != null) {
						responseWorkItemId = processContext.getCurrentWorkItem().getId().getWorkItemId();
					}
				} else {
					responseWorkItemId = processContext.getCurrentWorkItem().getResponseWorkItemId();
				}
				previuosWorkItemId = processContext.getCurrentWorkItem().getId().getWorkItemId();
			}
			// The caller's level is overwritten here, so currentHierarchyLevelParam never reaches
			// the helper. A structure level of 3 sends 3, 4 and 3 as current, next and initial
			// levels.
			currentHierarchyLevel = participantHierarchyStructure.getParticipantHierarchyLevel().getLevel(); 
			// All participants of the hierarchy structure are passed, not only the chosen one, and
			// the current user is passed as the assigning user.
			currentWorkItem = getAssignmentHelper().assignWorkItem(
					processContext, participantHierarchyStructure.getParticipantHierarchy().getId(), 
					participantHierarchyStructure.getParticipantHierarchyLevel().getId(), participantHierarchyStructure.getParticipants(), 
					processContext.getCurrentUserId(), timeValue, 
					buildDataKeyStructure(processContext), currentHierarchyLevel, currentHierarchyLevel+1, currentHierarchyLevel, 
					workItemTypeValueId, 
					processContext.getCurrentTransition().getEventListId(), 
					processContext.getCurrentRelatedWorkItemId(), 
					responseWorkItemId, previuosWorkItemId, 
					1
					);
		}
		catch(Exception e)
		{
			// This also catches the WorkflowExceptions thrown above, so callers see every failure
			// wrapped in a new WorkflowException; only the message is logged.
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}
		finally
		{
			// Clearing these locals leaves currentWorkItem untouched, so the assigned item is
			// still returned.
			assignedParticipant = null;
			allowedParticipants = null;
			timeValue = null;
			participantHierarchyStructure = null;
			responseWorkItemId = null;
			previuosWorkItemId = null;
		}
		return currentWorkItem;
	}
	
	/**
	 * <p>findUserToManage: Fiding a person with less workitems.<p>
	 * 
	 * 
	 * @param processContext
	 * @param allowedParticipants
	 * @return
	 */
	public ParticipantDTO findUserToManage(
			IProcessContext processContext, Collection<ParticipantDTO> allowedParticipants)
	{
		Map<Long, ParticipantDTO> participants = new HashMap<Long, ParticipantDTO>();
		Map<Integer, Long> result = null;
		TreeMap<Integer, Long> orderedResult = null;
		ParticipantDTO participantSelected = null;
		try
		{
			//Organizamos los participantes por id
			for(ParticipantDTO currentParticipant : allowedParticipants)
			{
				// Keying by participant id collapses duplicate ids to the last one, so each id is
				// sent once to the workload query.
				participants.put(currentParticipant.getId().getParticipantId(), currentParticipant);
			}
			result = this.participantBusiness.findWorkloadForParticipantByFlow(
					participants.keySet().toArray(new Long[participants.keySet().size()]), processContext.getCurrentFlow().getId().getFlowId()
					);
			//El primer registro es con el que buscamos
			orderedResult = new TreeMap<Integer, Long>(result);
			participantSelected = participants.get(orderedResult.firstEntry().getValue());
		}
		catch(Exception e)
		{
			// Errors are only logged, so the caller gets null when no participant could be
			// selected.
			WorkflowLogger.LOG.error(e.getMessage());
		}
		finally
		{
			result = null;
			participants = null;
			orderedResult = null;
		}
		return participantSelected;
	}
	
	
	/**
	 * <p>buildDataKeyStructure: Building datakey for a work item.<p>
	 * 
	 * @param processContext
	 * @return
	 */
	@Override
	public DataKeyStructureDTO buildDataKeyStructure(IProcessContext processContext) throws WorkflowException
	{
		// Built from the context's original data key structure, current transition and current
		// activity, and passed by assign to the helper.
		return getAssignmentHelper().buildDataKey(
				processContext.getOriginalDataKeyStructure(), 
				processContext.getCurrentTransition(), 
				processContext.getCurrentActivity());
	}

	
	/* (non-Javadoc)
	 * @see ec.com.kruger.workflow.business.engine.assignment.AbstractAssignment#findOwnersParticipants(ec.com.kruger.workflow.business.engine.IProcessContext)
	 */
	@Override
	public Collection<ParticipantDTO> findOwnersParticipants(
			IProcessContext processContext) throws WorkflowException {
		// Returns null; assign takes its participants from the hierarchy structure instead.
		return null;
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
