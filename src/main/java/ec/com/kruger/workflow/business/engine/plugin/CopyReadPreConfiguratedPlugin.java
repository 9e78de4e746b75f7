/*
 * Collects the participants configured for plain read copies on the process's current transition
 * and returns them as a map from participant user id to participant id. The dataGestor bean
 * receives a template that holds the transition's company id, transition id and assignment type,
 * and it returns the matching rows, which are turned into map entries.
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

public class CopyReadPreConfiguratedPlugin implements IReadCopyStructurePlugin {

	/**
	 * When no rows match, the result is null, not an empty map. Every exception is wrapped in
	 * WorkflowException, so callers handle a single failure type.
	 */
	@Override
	public Map<String, Long> obtainParticipantsForCopy(IProcessContext processContext) throws WorkflowException {
		Map<String, Long> participantUserIds = null;
		try{
			TransitionParticipantHierarchyLevelDTO template = new TransitionParticipantHierarchyLevelDTO();
			template.getId().setCompanyId(processContext.getCurrentTransition().getId().getCompanyId());
			template.getId().setTransitionId(processContext.getCurrentTransition().getId().getTransitionId());
			template.setParticipant(new ParticipantDTO());
			// The COPY assignment type is the only filter that sets this plugin apart from the
			// hidden-copy plugin.
			template.getId().setAssignmentType(WorkflowTransitionAssignmentType.COPY);
			DataGestor dataGestor = (DataGestor) WorkflowFactory.getBean("dataGestor");
			Collection<TransitionParticipantHierarchyLevelDTO> result = (Collection<TransitionParticipantHierarchyLevelDTO>) dataGestor.findObjects(template);
			if (result != null && !result.isEmpty()){
				participantUserIds = new HashMap<String, Long>();
				for (TransitionParticipantHierarchyLevelDTO transitionParticipantHierarchyLevelDTO : result) {
					// A repeated user id overwrites the earlier entry, so the last row read
					// supplies its participant id.
					participantUserIds.put(transitionParticipantHierarchyLevelDTO.getParticipant().getParticipantUserId(), transitionParticipantHierarchyLevelDTO.getParticipant().getId().getParticipantId());
				}
			}
		}catch(Exception e){
			throw new WorkflowException(e);
		}
		return participantUserIds;
	}

}
