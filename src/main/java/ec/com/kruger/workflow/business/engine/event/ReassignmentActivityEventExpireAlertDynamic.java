/*
 * Finds the participants for a dynamic alert. It first checks that the current transition has a
 * reassignment configuration for the current hierarchy level. If it does, it hands the search to a
 * pluggable searcher driven by the work item's data keys. Alert creation, one alert per
 * participant found, is inherited from the parent class.
 */
package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.ReassignmentConfigurationID;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

/**
 * Clase utilizada para envio de mensajes a todos los usuarios que participan en el workItem
 * */
public class ReassignmentActivityEventExpireAlertDynamic extends ReassignmentActivityEventExpireAlertAll {

	/**
	 * Source of the participant searcher. It must be injected before any lookup reaches a
	 * configured level, because it is used there without a null check.
	 */
	private IConfigurationValue searchParticipants;

	public IConfigurationValue getSearchParticipants() {
		return searchParticipants;
	}

	public void setSearchParticipants(IConfigurationValue searchParticipants) {
		this.searchParticipants = searchParticipants;
	}

	/**
	 * Returns null when no hierarchy level matches the flow's company, the current level and the
	 * hierarchy id. It also returns null when the transition has no reassignment configuration for
	 * that level. Only the first matching level is used. The lookup filters by
	 * currentHierarchyLevel, while the searcher receives hierarchyLevel together with the current
	 * work item's data key map.
	 */
	@Override
	protected ParticipantHierarchyStructureDTO findParticipantsStructureForAlerts(IProcessContext currentProcessContext,
																				  ParticipantHierarchyID participantHierarchyID,
																				  Integer hierarchyLevel, 
																				  Integer currentHierarchyLevel, 
																				  Long currentParticipantHierarchyId) throws WorkflowException {
		ParticipantHierarchyLevelDTO participantHieLev = new ParticipantHierarchyLevelDTO();
		participantHieLev.getId().setCompanyId(currentProcessContext.getCurrentFlow().getId().getCompanyId());
		participantHieLev.setLevel(currentHierarchyLevel);
		participantHieLev.setParticipantHierarchyId(currentParticipantHierarchyId);
		Collection<ParticipantHierarchyLevelDTO> hierarchyLevels = getWorklistBusiness().findParticipantHierarchyLevel(participantHieLev, false);
		if(CollectionUtils.isNotEmpty(hierarchyLevels)){
			participantHieLev = hierarchyLevels.iterator().next();
			ReassignmentConfigurationID reassignmentConfigurationID = new ReassignmentConfigurationID();
			reassignmentConfigurationID.setTransitionId(currentProcessContext.getCurrentTransition().getId().getTransitionId());
			reassignmentConfigurationID.setCompanyId(currentProcessContext.getCurrentTransition().getId().getCompanyId());
			// The configuration key combines the current transition's id and company with the
			// matched level's id. The same level can therefore have a configuration for one
			// transition and none for another.
			reassignmentConfigurationID.setParticipantHierarchyLevelId(participantHieLev.getId().getParticipantHierarchyLevelId());
			ReassignmentConfigurationDTO reassignmentConfigurationDTO = getWorklistBusiness().findReassignmentConfigurationByID(reassignmentConfigurationID);
			if(reassignmentConfigurationDTO != null){
				ISearchParticipants searchParticipant = getSearchParticipants().getSearchParticipant(null);
				return searchParticipant.findParticipantByDataKey(currentProcessContext.getCurrentWorkItem().getDataKeyValuesMap(), hierarchyLevel);	
			}
		}
		return null;
	}
}
