/*
 * Looks up the participants preconfigured as hidden copies for the process's current transition.
 * It returns them as a map from participant user id to participant id. A query-by-example
 * template, filled with the transition's company id, transition id and assignment type, goes to
 * the dataGestor bean. Each matching row adds one entry to the map.
 */
package ec.com.kruger.workflow.business.engine.plugin;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.plugin.copyread.IReadCopyStructurePlugin;
import ec.com.kruger.workflow.commons.constant.WorkflowTransitionAssignmentType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TransitionParticipantHierarchyLevelDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CopyReadHiddenPreConfiguratedPlugin implements IReadCopyStructurePlugin {

	/**
	 * Returns null rather than an empty map when nothing matches. Any exception, such as one from
	 * a context without a current transition, is rethrown wrapped in WorkflowException.
	 */
	@Override
	public Map<String, Long> obtainParticipantsForCopy(IProcessContext processContext) throws WorkflowException {
		Map<String, Long> participantUserIds = null;
		try{
			TransitionParticipantHierarchyLevelDTO template = new TransitionParticipantHierarchyLevelDTO();
			template.getId().setCompanyId(processContext.getCurrentTransition().getId().getCompanyId());
			template.getId().setTransitionId(processContext.getCurrentTransition().getId().getTransitionId());
			template.setParticipant(new ParticipantDTO());
			// Selects only HIDDEN_COPY assignments; CopyReadPreConfiguratedPlugin runs the same
			// query with COPY instead.
			template.getId().setAssignmentType(WorkflowTransitionAssignmentType.HIDDEN_COPY);
			DataGestor dataGestor = (DataGestor) WorkflowFactory.getBean("dataGestor");
			Collection<TransitionParticipantHierarchyLevelDTO> result = (Collection<TransitionParticipantHierarchyLevelDTO>) dataGestor.findObjects(template);
			if (result != null && !result.isEmpty()){
				participantUserIds = new HashMap<String, Long>();
				for (TransitionParticipantHierarchyLevelDTO transitionParticipantHierarchyLevelDTO : result) {
					// If a user id appears on two rows, the participant id from the last row
					// iterated wins.
					participantUserIds.put(transitionParticipantHierarchyLevelDTO.getParticipant().getParticipantUserId(), transitionParticipantHierarchyLevelDTO.getParticipant().getId().getParticipantId());
				}
			}
		}catch(Exception e){
			throw new WorkflowException(e);
		}
		return participantUserIds;
	}

}
