/*
 * Sends a work item back in reply to the one being answered. assign finds that earlier work item:
 * the current item itself when it has no response id, otherwise the item the response id points
 * to. It then resolves the participant hierarchy level recorded on that item as related, and asks
 * the assignment helper to build the new item as a copy of the earlier one at that level, reusing
 * its time value. findOwnersParticipants reports the owner of the item named by the current
 * response id, execute only logs, and buildDataKeyStructure returns null.
 */
package ec.com.kruger.workflow.business.engine.assignment;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyLevelID;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Clase para realizar la asignacion de responder un tramite o notificacion.
 */
public class ResponseAssignment extends AbstractAssignment {

	/**
	 * The context must hold a current work item, since its fields are read directly. Returns null
	 * when the answered work item cannot be found, and throws a RUNTIME error when no hierarchy
	 * structure matches its related level.
	 */
	@Override
	public WorkItemDTO assign(final IProcessContext processContext,
			final Long workItemTypeValueId,
			final Integer currentHierarchyLevelParam) throws WorkflowException {
		WorkItemDTO lastWorkItem = null;
		WorkflowLogger.LOG.info("tipo de asignacion respuesta____");
		Long previuosWorkItemId = null;
		// Without a response id, the current item's id is used only when the item has a transition
		// id; with a response id, that id is used. For example, response id 40 gives 40.
		if (processContext.getCurrentWorkItem().getResponseWorkItemId() == null) {
			if (processContext.getCurrentWorkItem().getTransitionId() != null) {
				previuosWorkItemId = processContext.getCurrentWorkItem().getId().getWorkItemId();
			}
		} else {
			previuosWorkItemId = processContext.getCurrentWorkItem().getResponseWorkItemId();
		}
		// With no response id, the current item is copied as it stands. Otherwise a key is built
		// from the current item's company and, in this branch, the response id, and the stored
		// item is loaded.
		if (processContext.getCurrentWorkItem().getResponseWorkItemId() == null) {
			lastWorkItem = processContext.getCurrentWorkItem();
		} else {
			lastWorkItem = new WorkItemDTO();
			lastWorkItem.getId().setCompanyId(processContext.getCurrentWorkItem().getId().getCompanyId());
			lastWorkItem.getId().setWorkItemId(previuosWorkItemId);
			lastWorkItem = super.getWorklistBusiness().findWorkItemByID(lastWorkItem.getId());
		}
		ParticipantHierarchyStructureDTO participantHierarchyStructure = null;
		WorkItemDTO assignedWorkItem = null;
		Integer currentHierarchyLevel = currentHierarchyLevelParam;
		if (lastWorkItem != null) {
			WorkflowLogger.LOG.info(";;;...lastWorkItem: {}", lastWorkItem.getId().getWorkItemId());
			ParticipantHierarchyLevelID relatedParticipantHierarchyLevel = new ParticipantHierarchyLevelID();
			// Prefers the id of the loaded related hierarchy level. When that object or its id is
			// absent, the key is rebuilt from the item's related level id and the item's own
			// company.
			if (lastWorkItem.getRelatedParticipantHierarchyLevel() != null && lastWorkItem.getRelatedParticipantHierarchyLevel().getId() != null) {
				relatedParticipantHierarchyLevel = lastWorkItem.getRelatedParticipantHierarchyLevel().getId();
			} else {
				relatedParticipantHierarchyLevel.setParticipantHierarchyLevelId(lastWorkItem.getRelatedParticipantHierarchyLevelId());
				relatedParticipantHierarchyLevel.setCompanyId(lastWorkItem.getId().getCompanyId());
			}
			participantHierarchyStructure = super.getWorklistBusiness().findParticipantStructureByHierarchyLevel(relatedParticipantHierarchyLevel, false);
			if (participantHierarchyStructure == null) {
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "la jerarquia es nula");
			}
			WorkflowLogger.LOG.error(";;; jerarquiaRespuesta: {}", participantHierarchyStructure.getParticipantHierarchy().getId().getParticipantHierarchyId());
			// The hierarchy level from this structure replaces the passed level, so a related
			// level at 2 sends 2, 3, 2 to the helper.
			currentHierarchyLevel = participantHierarchyStructure.getParticipantHierarchyLevel().getLevel();
			// The copy keeps the earlier item's time value. The current work item id is passed
			// twice, followed by the context's current related work item id, and the data key
			// comes from the original data key structure.
			assignedWorkItem = this.getAssignmentHelper().assignWorkItemFromCopy(
					processContext,
					lastWorkItem,
					participantHierarchyStructure.getParticipantHierarchy().getId(),
					relatedParticipantHierarchyLevel,
					processContext.getCurrentParticipant().getParticipantUserId(),
					lastWorkItem.getTimeValue(),
					this.getAssignmentHelper().buildDataKey(processContext.getOriginalDataKeyStructure(), processContext.getCurrentTransition(), processContext.getCurrentActivity()),
					currentHierarchyLevel,
					currentHierarchyLevel + 1, currentHierarchyLevel,
					workItemTypeValueId, processContext.getCurrentTransition().getEventListId(),
					processContext.getCurrentWorkItem().getId().getWorkItemId(),
					processContext.getCurrentWorkItem().getId().getWorkItemId(),
					processContext.getCurrentRelatedWorkItemId(), 1);
		}
		return assignedWorkItem;
	}

	@Override
	public Collection<ParticipantDTO> findOwnersParticipants(
			final IProcessContext processContext) throws WorkflowException {
		// Builds a key from the current item's company and response id and loads that item.
		// Returns a one-element list with its owner participant, or null when no item is found;
		// the current work item must be present.
		Collection<ParticipantDTO> ownersParticipants = null;
		WorkItemDTO lastWorkItem = null;
		lastWorkItem = new WorkItemDTO();
		lastWorkItem.getId().setCompanyId(processContext.getCurrentWorkItem().getId().getCompanyId());
		lastWorkItem.getId().setWorkItemId(processContext.getCurrentWorkItem().getResponseWorkItemId());
		lastWorkItem = super.getWorklistBusiness().findWorkItemByID(lastWorkItem.getId());
		if (lastWorkItem != null) {
			ownersParticipants = new ArrayList<ParticipantDTO>(1);
			ownersParticipants.add(lastWorkItem.getOwnerParticipant());
		}
		return ownersParticipants;
	}

	@Override
	public void execute(final Integer companyId, final String systemId,
			final String currentUserId, final Long flowId,
			final String processCode, final Long workItemId,
			final Integer currentHierarchyLevel,
			final Integer nextHierarchyLevel,
			final Integer initialHierarchyLevel,
			final Long currentParticipantHierarchyId)
			throws WorkflowException {
		// No step runs here; the call only logs.
		WorkflowLogger.LOG.debug("Execute");

	}

	@Override
	public DataKeyStructureDTO buildDataKeyStructure(
			final IProcessContext processContext) throws WorkflowException {
		return null;
	}
}
