/*
 * Handles expiry of a work item by escalating it along a participant hierarchy. execute checks
 * whether the participant hierarchy has the requested next level and derives from that the level
 * to alert and the next level. It then finalizes the current work item as expired under the
 * administrator user and copies it into a new normal work item at the current level. When the
 * alert level differs from the current level, an alert work item linked to that copy is created
 * for the participants at the alert level. Its events run and its instance number is adjusted from
 * an earlier alert. All steps share one process context, whose chosen user drives the hierarchy
 * lookups.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.IWorkflowEngineBusiness;
import ec.com.kruger.workflow.business.engine.assignment.AbstractAssignment;
import ec.com.kruger.workflow.business.engine.assignment.helper.IAssignmentHelper;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;

public class ReassignmentActivityEventExpireAlert extends AbstractAssignment {
	/**
	 * Kept in this class, with the parent's accessors overridden, so reassignWorkItem and
	 * createAlert use whatever helper was set through this class's setter.
	 */
	private IAssignmentHelper assignmentHelper;
	private IWorkflowEngineBusiness workflowEngineBusiness;

	/**
	 * @return the assignmentHelper
	 */
	@Override
	public IAssignmentHelper getAssignmentHelper() {
		return assignmentHelper;
	}

	/**
	 * @param assignmentHelper the assignmentHelper to set
	 */
	@Override
	public void setAssignmentHelper(IAssignmentHelper assignmentHelper) {
		this.assignmentHelper = assignmentHelper;
	}

	/**
	 * @return the workflowEngineBusiness
	 */
	public IWorkflowEngineBusiness getWorkflowEngineBusiness() {
		return workflowEngineBusiness;
	}

	/**
	 * @param workflowEngineBusiness the workflowEngineBusiness to set
	 */
	public void setWorkflowEngineBusiness(IWorkflowEngineBusiness workflowEngineBusiness) {
		this.workflowEngineBusiness = workflowEngineBusiness;
	}

	@Override
	public void execute(Integer companyId, String systemId, String currentUserId, Long flowId, String processCode,
	        Long workItemId, Integer currentHierarchyLevel, Integer nextHierarchyLevelParam, Integer initialHierarchyLevel,
	        Long currentParticipantHierarchyId) throws WorkflowException {
		IProcessContext currentProcessContext = null;
		ParticipantHierarchyID participantHierarchyID = null;
		Integer hierarchyLevel = null;
		Boolean existParticipantHierarchyLevel = null;
		UserDto currentUser = null;
		// Copied into a local because the next level is advanced by one when the hierarchy already
		// has it.
		Integer nextHierarchyLevel = nextHierarchyLevelParam;
		
		WorkflowLogger.LOG.info("... reasignacion por expiracion**************");

		// The current work item is then finalized, copied and alerted on in that order. The copy
		// must exist before the alert because the alert stores the copy's id as its related work
		// item.
		currentUser = super.getWorklistBusiness().findUserById(currentUserId);
		currentProcessContext = workflowEngineBusiness.buildProcessContext(companyId, systemId, currentUser, flowId,
		        processCode, workItemId, true, true);

		// A null context ends the call with nothing finalized, reassigned or alerted.
		if (currentProcessContext != null) {
			//obtenemos El id de la jerarquia del participante
			WorkflowLogger.LOG.info("Nivel: {}", currentHierarchyLevel);
			participantHierarchyID = new ParticipantHierarchyID();
			participantHierarchyID.setCompanyId(companyId);
			// Pairs the company with the caller's participant hierarchy; the same id is reused for
			// the reassignment and alert lookups.
			participantHierarchyID.setParticipantHierarchyId(currentParticipantHierarchyId);
			//verificamos si el participante existe en el siguiente nivel
			existParticipantHierarchyLevel = super.getWorklistBusiness().existsParticipantHierarchyLevel(
					participantHierarchyID, nextHierarchyLevel);
			WorkflowLogger.LOG.info("estructura del participante en el nivel: " + currentHierarchyLevel + ": "
			        + existParticipantHierarchyLevel);
			// A null answer counts as not existing. Example with next level 3: if level 3 exists,
			// the alert goes to level 3 and next becomes 4; otherwise the alert level is 2 and
			// next stays 3.
			if (BooleanUtils.isTrue(existParticipantHierarchyLevel)) {
				hierarchyLevel = nextHierarchyLevel;
				// calculamos next para crear la nueva alerta
				nextHierarchyLevel = nextHierarchyLevel + 1;
			} else {
				// Example: current level 2 with level 3 missing gives 2, equal to the current
				// level. The chosen user is then reset to the owner of the expired work item, the
				// copy goes back to that owner, and createAlert makes no alert.
				hierarchyLevel = nextHierarchyLevel - 1;
			}
			
			// finalizamos el item de trabajo actual como expirado
			this.getWorkItemBusiness().finalizeWorkItem(currentProcessContext.getCurrentWorkItem(),
			        WorkflowConstants.WORKFLOW_ADMINISTRATOR_USER_ID,
			        Long.valueOf(WorkflowWorkItemType.EXPIRED), true);
			
			// si estamos en el ultimo nivel se le asigna al owner original
			// OJO: currentHierarchyLevel == hierarchyLevel ya que hemos
			// restado uno al next level, entonces como es el
			// ultimo nivel no puede retroceder asi que se dejara todo como
			// estaba
			if (currentHierarchyLevel.equals(hierarchyLevel))
				currentProcessContext.setChooseUserId(currentProcessContext.getCurrentWorkItem().getOwnerParticipant().getParticipantUserId());
			

			//reasignamos la tarea
			WorkItemDTO reassignedWorkItem = this.reassignWorkItem(currentProcessContext, participantHierarchyID,
			        currentHierarchyLevel, initialHierarchyLevel, nextHierarchyLevel,
			        currentProcessContext.getCurrentWorkItem(), currentProcessContext.getChooseUserId());

			// se crea la alerta
			this.createAlert(companyId, currentProcessContext, participantHierarchyID, currentHierarchyLevel, hierarchyLevel,
			        nextHierarchyLevel, initialHierarchyLevel, reassignedWorkItem, currentParticipantHierarchyId);
		}
	}

	/**
	 * Metodo que crea una alerta sobre una tarea previamente finalizada
	 * @param companyId
	 * @param currentProcessContext
	 * @param participantHierarchyID
	 * @param currentHierarchyLevel
	 * @param hierarchyLevel
	 * @param nextHierarchyLevel
	 * @param initialHierarchyLevel
	 * @param relatedWorkItem
	 * @param currentParticipantHierarchyId
	 * @return alerta creada
	 * @throws WorkflowException
	 */
	protected WorkItemDTO createAlert(Integer companyId, IProcessContext currentProcessContext,
	        ParticipantHierarchyID participantHierarchyID, Integer currentHierarchyLevel, Integer hierarchyLevel,
	        Integer nextHierarchyLevel, Integer initialHierarchyLevel, WorkItemDTO relatedWorkItem,
	        Long currentParticipantHierarchyId) throws WorkflowException {
		ParticipantHierarchyStructureDTO currentParticipantHierarchyStructure = null;
		
		try {
			// Equal levels, the fallback-to-owner case from execute, return null. Comparing
			// intValue keeps this a value comparison of the two Integers.
			if (currentHierarchyLevel.intValue() != hierarchyLevel.intValue()) {
				// Encontrar los participantes de la jerarquia en el nivel de la alerta
				currentParticipantHierarchyStructure = findParticipantsStructureForAlerts(currentProcessContext,
				        participantHierarchyID, hierarchyLevel, currentHierarchyLevel, currentParticipantHierarchyId);
				
				//crear alerta
				TimeValueDTO timeValue = currentProcessContext.getCurrentWorkItem().getTimeValue();
	
				// The alert reuses the time value of the context's current work item and forwards
				// the level values unchanged.
				return createAlert(currentProcessContext, currentParticipantHierarchyStructure, timeValue,
				        currentHierarchyLevel, hierarchyLevel, nextHierarchyLevel, initialHierarchyLevel, relatedWorkItem);
			}
			return null;
		} catch (Exception e) {
			// Every exception, including the WorkflowException for a missing hierarchy structure,
			// is wrapped in a new WorkflowException.
			throw new WorkflowException(e);
		} finally {
			currentParticipantHierarchyStructure = null;
		}
	}

	/**
	 * Metodo que busca la jerarquia de los participantes, en un nivel dado
	 * @param currentProcessContext
	 * @param participantHierarchyID
	 * @param hierarchyLevel
	 * @param currentHierarchyLevel
	 * @param currentParticipantHierarchyId
	 * @return la estructura de la jerarquia de los participantes
	 * @throws WorkflowException
	 */
	protected ParticipantHierarchyStructureDTO findParticipantsStructureForAlerts(final IProcessContext currentProcessContext,
	        final ParticipantHierarchyID participantHierarchyID, final Integer hierarchyLevel,
	        final Integer currentHierarchyLevel, final Long currentParticipantHierarchyId)
	        throws WorkflowException {
		// The structure is looked up at the alert level for the context's chosen user.
		ParticipantHierarchyStructureDTO hierarchyStructure = super.getWorklistBusiness().findParticipantStructure(
		        participantHierarchyID, hierarchyLevel, currentProcessContext.getChooseUserId());

		// A missing structure is an error, so createAlert never reaches its own null check through
		// this path.
		if (hierarchyStructure == null) {
			throw new WorkflowException(
			        new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "No existe una jerarquia para el usuario "+currentProcessContext.getChooseUserId()+" en el nivel "+hierarchyLevel);
		}
		return hierarchyStructure;
	}


	/**
	 * Metodo que crea la alerta sobre la tarea finalizada
	 * @param currentProcessContext
	 * @param currentParticipantHierarchyStructure
	 * @param timeValue
	 * @param currentHierarchyLevel
	 * @param hierarchyLevel
	 * @param nextHierarchyLevel
	 * @param initialHierarchyLevel
	 * @param relatedWorkItem
	 * @return alerta creada
	 * @throws WorkflowException
	 */
	protected WorkItemDTO createAlert(final IProcessContext currentProcessContext,
			final ParticipantHierarchyStructureDTO currentParticipantHierarchyStructure, final TimeValueDTO timeValue,
			final Integer currentHierarchyLevel, final Integer hierarchyLevel, final Integer nextHierarchyLevel,
			final Integer initialHierarchyLevel, WorkItemDTO relatedWorkItem) throws WorkflowException {
		WorkItemDTO alertWorkItem = null;
		// Starting value; updateAlertInstanceNumber may raise it once the alert exists.
		int alertInstanceNumber = 1;
		
		try {
			if (currentParticipantHierarchyStructure == null) {
				return null;
			}

			// The alert goes to the hierarchy's participants at the alert level, sent by the
			// current participant. Its kind comes from getWorkflowWorkItemType, its related id is
			// the reassigned work item's id, and its data keys are the values of the current work
			// item's key map.
			alertWorkItem = assignmentHelper.assignWorkItem(currentProcessContext,
			        currentParticipantHierarchyStructure.getParticipantHierarchy().getId(),
			        currentParticipantHierarchyStructure.getParticipantHierarchyLevel().getId(),
			        currentParticipantHierarchyStructure.getParticipants(), currentProcessContext.getCurrentParticipant().getParticipantUserId(), timeValue,
			        new DataKeyStructureDTO(currentProcessContext.getCurrentWorkItem().getDataKeyValuesMap().values(), currentProcessContext.getCurrentWorkItem().getDataKeyMessage()), hierarchyLevel,
			        nextHierarchyLevel, initialHierarchyLevel, getWorkflowWorkItemType(), currentProcessContext
			                .getCurrentTransition().getEventListId(), relatedWorkItem.getId().getWorkItemId(),
			        currentProcessContext.getCurrentWorkItem().getResponseWorkItemId(), currentProcessContext
			                .getCurrentWorkItem().getPreviousWorkItemId(), alertInstanceNumber);
			
			WorkflowLogger.LOG.info(">>>al crear una alerta alertWorkItem: {}", alertWorkItem);

			// Events run with the alert hierarchy's id but with the current level, not the alert
			// level.
			super.executeEvents(
			        currentProcessContext,
			        alertWorkItem,
			        currentParticipantHierarchyStructure.getParticipantHierarchy().getId().getParticipantHierarchyId(),
			        currentHierarchyLevel);

			// The search for earlier alerts uses the expired work item's id as the related id.
			updateAlertInstanceNumber(alertWorkItem, currentProcessContext.getCurrentWorkItem().getId().getWorkItemId(),
			        alertInstanceNumber);

			return alertWorkItem;
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}

	/**
	 * Metodo que indica el tipo de alerta a crear
	 * @return el tipo de alerta
	 */
	protected long getWorkflowWorkItemType() {
		// Protected so a subclass can create another kind of work item, though
		// updateAlertInstanceNumber still searches only for ALERT items.
		return WorkflowWorkItemType.ALERT;
	}

	/**
	 * Metodo que actualiza el numero de instancia de la alerta
	 * @param alertWorkItem
	 * @param relatedWorkItemId
	 * @param alertInstanceNumber
	 * @throws WorkflowException
	 */
	protected void updateAlertInstanceNumber(WorkItemDTO alertWorkItem, Long relatedWorkItemId, int alertInstanceNumber)
	        throws WorkflowException {
		WorkItemDTO searchTemplate = null;
		WorkItemDTO previousAlert = null;

		try {
			if (alertWorkItem != null) {
				// Matches alerts of the same company and owner participant that relate to the
				// given work item.
				searchTemplate = new WorkItemDTO();
				searchTemplate.getId().setCompanyId(alertWorkItem.getId().getCompanyId());
				searchTemplate.setRelatedWorkItemId(relatedWorkItemId);
				searchTemplate.setOwnerParticipantId(alertWorkItem.getOwnerParticipantId());
				searchTemplate.setWorkItemTypeValueId(WorkflowWorkItemType.ALERT);

				Collection<WorkItemDTO> alerts = this.getWorklistBusiness().findWorkItem(searchTemplate);
				if (CollectionUtils.isNotEmpty(alerts)) {
					// Only the first match is read, so the number depends on the order
					// findWorkItem returns. Example: a previous number of 2 makes this alert 3; a
					// null number keeps the passed value.
					previousAlert = alerts.iterator().next();
					if (previousAlert.getActivityInstanceNumber() != null) {
						alertInstanceNumber = previousAlert.getActivityInstanceNumber() + 1;
					}
					// Integer and int compare by value here. The alert is written only when its
					// number is missing or different, and nothing changes when no alerts match.
					if (alertWorkItem.getActivityInstanceNumber() == null
					        || (alertWorkItem.getActivityInstanceNumber() != null && alertWorkItem
					                .getActivityInstanceNumber() != alertInstanceNumber)) {
						alertWorkItem.setActivityInstanceNumber(alertInstanceNumber);
						super.getWorklistBusiness().updateWorkItem(alertWorkItem);
					}
				}
			}
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			previousAlert = null;
		}
	}
	
	/**
	 * Metodo que reasigna la tarea finalizada
	 * @param currentProcessContext
	 * @param participantHierarchyID
	 * @param currentHierarchyLevel
	 * @param initialHierarchyLevel
	 * @param nextHierarchyLevel
	 * @param relatedWorkItem
	 * @param userId
	 * @return WorkItemDTO
	 * @throws WorkflowException
	 */
	protected WorkItemDTO reassignWorkItem(final IProcessContext currentProcessContext,
	        final ParticipantHierarchyID participantHierarchyID, final Integer currentHierarchyLevel,
	        final Integer initialHierarchyLevel, final Integer nextHierarchyLevel, final WorkItemDTO relatedWorkItem,
	        final String userId) throws WorkflowException {
		ParticipantHierarchyStructureDTO currentParticipantHierarchyStructure = null;

		try {
			// Looked up at the current level for the user passed in, which is the context's chosen
			// user and may be the owner reset in execute.
			currentParticipantHierarchyStructure = super.getWorklistBusiness().findParticipantStructure(
					participantHierarchyID, currentHierarchyLevel, userId);
			// Creates a NORMAL copy of the context's current work item with this structure's
			// hierarchy and the current work item's related level id, time value and data keys.
			// Its related id comes from the work item passed in, and its instance number is the
			// current one plus one, or 1 when unset.
			WorkItemDTO generatedWorkItem = assignmentHelper.assignWorkItemFromCopy(currentProcessContext, currentProcessContext
					.getCurrentWorkItem(), currentParticipantHierarchyStructure.getParticipantHierarchy().getId(), currentProcessContext
					.getCurrentWorkItem().getRelatedParticipantHierarchyLevel().getId(), null, currentProcessContext
					.getCurrentWorkItem().getTimeValue(), new DataKeyStructureDTO(currentProcessContext
					.getCurrentWorkItem().getDataKeyValuesMap().values(), currentProcessContext.getCurrentWorkItem().getDataKeyMessage()), initialHierarchyLevel,
					nextHierarchyLevel, initialHierarchyLevel, WorkflowWorkItemType.NORMAL, currentProcessContext
					        .getCurrentTransition().getEventListId(), currentProcessContext.getCurrentWorkItem()
					        .getResponseWorkItemId(), currentProcessContext.getCurrentWorkItem().getPreviousWorkItemId(),
					relatedWorkItem == null ? null : relatedWorkItem.getRelatedWorkItemId(),
					currentProcessContext.getCurrentWorkItem().getActivityInstanceNumber() == null ? 1 : currentProcessContext
					        .getCurrentWorkItem().getActivityInstanceNumber() + 1);

			// Events run for the copy before the alert is created, with the found hierarchy's id
			// and the current level.
			super.executeEvents(
			        currentProcessContext,
			        generatedWorkItem,
			        currentParticipantHierarchyStructure.getParticipantHierarchy().getId().getParticipantHierarchyId(),
			        currentHierarchyLevel);
			WorkflowLogger.LOG.info(">>>id de generatedWorkItem: {}", generatedWorkItem.getId().getWorkItemId());
			return generatedWorkItem;
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			currentParticipantHierarchyStructure = null;
		}
	}

	@Override
	public WorkItemDTO assign(IProcessContext processContext, Long workItemTypeValueId, Integer currentHierarchyLevel)
			throws WorkflowException {
		// Returns null; this event does all its work in execute.
		return null;
	}

	@Override
	public DataKeyStructureDTO buildDataKeyStructure(IProcessContext processContext) throws WorkflowException {
		return null;
	}

	@Override
	public Collection<ParticipantDTO> findOwnersParticipants(IProcessContext processContext) throws WorkflowException {
		return null;
	}
}
