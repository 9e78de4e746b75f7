/*
 * Sends an expiry alert to each participant of a hierarchy structure on its own, by running the
 * parent's alert creation once per participant. The method takes a snapshot of the participant
 * list. For each entry it then narrows the structure's own list to that single participant before
 * calling the parent. Each parent call therefore sees exactly one recipient, while the hierarchy,
 * level and timing arguments stay the same for every call.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Clase utilizada para envio de mensajes a todos los usuarios que participan en el workItem
 * */
public class ReassignmentActivityEventExpireAlertAll extends ReassignmentActivityEventExpireAlert {

	/**
	 * Returns null on every path, so callers get no alert work item back even when alerts were
	 * created. A null structure creates nothing. After the loop, the structure passed in holds
	 * only the last participant, because its own list is rewritten on each pass. Callers that read
	 * the structure afterwards will see that single entry.
	 */
	@Override
	protected WorkItemDTO createAlert(IProcessContext currentProcessContext, 
										ParticipantHierarchyStructureDTO currentParticipantHierarchyStructure, 
										TimeValueDTO timeValue, 
										Integer currentHierarchyLevel, 
										Integer hierarchyLevel, 
										Integer nextHierarchyLevel, 
										Integer initialHierarchyLevel, 
										WorkItemDTO relatedWorkItem) throws WorkflowException {
		if(currentParticipantHierarchyStructure != null){
			// The list is copied first because the loop below clears and refills the structure's
			// own collection on every pass, and the loop must still visit the full original set.
			Collection<ParticipantDTO> participants = new ArrayList(currentParticipantHierarchyStructure.getParticipants());
			for(ParticipantDTO currentPanticipat  : participants){
				WorkflowLogger.LOG.info("CURRENT PARTTICIPANT USER J {} ", currentPanticipat.getParticipantUserId());
				WorkflowLogger.LOG.info("CURRENT PARTTICIPANT J {} ",  currentPanticipat.getId().getParticipantId());
				WorkflowLogger.LOG.info("CURRENT PARTTICIPANT GROUP J {} ",  currentParticipantHierarchyStructure.getParticipantGroup().getId().getGroupId());
				WorkflowLogger.LOG.info("CURRENT PARTTICIPANT GROUP D J {} ",  currentParticipantHierarchyStructure.getParticipantGroup().getDescription());
				WorkflowLogger.LOG.info("CURRENT PARTTICIPANT HI J {} ",  currentParticipantHierarchyStructure.getParticipantHierarchy().getId().getParticipantHierarchyId());
				WorkflowLogger.LOG.info("CURRENT PARTTICIPANT HI J {} ",  currentParticipantHierarchyStructure.getParticipantHierarchy().getDescription());
				currentParticipantHierarchyStructure.getParticipants().clear();
				currentParticipantHierarchyStructure.getParticipants().add(currentPanticipat);
				super.createAlert(currentProcessContext, currentParticipantHierarchyStructure, timeValue,
						currentHierarchyLevel, hierarchyLevel, nextHierarchyLevel, initialHierarchyLevel, relatedWorkItem);
			}
		}
		return null;
	}
}
