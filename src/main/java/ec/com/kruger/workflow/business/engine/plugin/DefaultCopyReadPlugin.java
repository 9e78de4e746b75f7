/*
 * Finds read-copy recipients through the first entity of the process context. The worklist
 * business bean lists the users related to that entity's company id and entity code, and each user
 * id is mapped to 0. The result stays null when the context is null, the entity code is null or no
 * users are returned.
 */
package ec.com.kruger.workflow.business.engine.plugin;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.plugin.copyread.IReadCopyStructurePlugin;
import ec.com.kruger.workflow.business.worklist.WorklistBusiness;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DefaultCopyReadPlugin implements IReadCopyStructurePlugin {

	@Override
	public Map<String, Long> obtainParticipantsForCopy(IProcessContext processContext){
		Collection<String> participantUserIds = null;
		Map<String, Long> participantUserIdsMap = null;
		try {
			if (processContext != null){
				// Only the first entity counts; an empty entity collection throws here and ends up
				// in the catch below.
				FlowInstanceEntityDTO flowInstanceEntityDTO = (FlowInstanceEntityDTO) processContext.getCurrentEntities().iterator().next();
				if (flowInstanceEntityDTO.getId().getEntityCode() != null){
					WorklistBusiness worklistBusiness = (WorklistBusiness) WorkflowFactory.getBean("worklistBusiness");
					participantUserIds = worklistBusiness.findParticipantsByRelationCode(flowInstanceEntityDTO.getId().getCompanyId(), flowInstanceEntityDTO.getId().getEntityCode());
					if (participantUserIds != null && !participantUserIds.isEmpty()){
						participantUserIdsMap = new HashMap<String, Long>();
						for (String userId : participantUserIds) {
							participantUserIdsMap.put(userId, 0l);
						}
					}
				}
			}
		} catch (Exception e) {
			WorkflowLogger.LOG.error("Se produjo un Error al ejecutar las copias de lectura  en el DefaultCopyReadTask");
		}
		return participantUserIdsMap;
	}

}
