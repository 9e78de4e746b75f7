/*
 * Joins the branches of a split that sits inside another split, and tracks them by the current
 * related work item id rather than by activity. On entry it finds the open split work item. It
 * then finds or creates the join work item, owned by the split item's owner, and counts the split
 * item's other open children. Only when none remain does it leave the split node, move the related
 * id up one nesting level and call execute, which follows the first transition through leaveNode.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.WorkItemID;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class AndJoinForNestedSplit extends AbstractNode{

	@Override
	public void buildDataKey(IProcessContext processContext)
			throws WorkflowException {
		WorkflowLogger.LOG.debug("buildDataKey Method");
	}

	@Override
	public void entryNode(IProcessContext processContext)
			throws WorkflowException {
		// Locks on this node instance, so concurrent entries into it do the lookup, the join
		// creation and the count one at a time instead of interleaving.
		synchronized (this) {
			WorkflowLogger.LOG.info("INGRESA NODO DE AND JOIN FOR NESTED SPLIT {}",WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2);
			WorkItemDTO joinWorkItem = null;
			WorkItemDTO splitWorkItem = null;
			WorkItemDTO workItemSearchTemplate;
			Integer totalSplitWorkItems = 0;
			Collection<WorkItemDTO> splitWorkItems;
			Collection<WorkItemDTO> workItems ;
			try{
				// Verificar que no existan mas split de la misma transicion del or spli. En caso de existir no hacer nada.
				workItemSearchTemplate = new WorkItemDTO();
				// The first query fetches the work item whose id is the current related work item
				// id. This is the split item the branch belongs to, limited to NORMAL items of
				// this company and process whose activityEndDate is null.
				workItemSearchTemplate.setId(new WorkItemID());
				workItemSearchTemplate.getId().setCompanyId(processContext.getCurrentFlowInstance().getId().getCompanyId());
				workItemSearchTemplate.getId().setWorkItemId(processContext.getCurrentRelatedWorkItemId());
				workItemSearchTemplate.setProcessCode(processContext.getCurrentFlowInstance().getId().getProcessCode());
				workItemSearchTemplate.isNull("activityEndDate");
				workItemSearchTemplate.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
				workItemSearchTemplate.setOwnerParticipant(new ParticipantDTO());
				splitWorkItems= getWorklistBusiness().findWorkItem(workItemSearchTemplate);
				// Takes the first match. An empty result throws NoSuchElementException, which the
				// catch rethrows as a WorkflowException.
				splitWorkItem = splitWorkItems.iterator().next();

				// Obtener Work item para el join si existe.
				workItemSearchTemplate.getId().setWorkItemId(null);
				// The same template is reused. Clearing the id and owner and adding the target
				// activity and the related id turns it into a search for this join's open item
				// under the split item.
				workItemSearchTemplate.setOwnerParticipant(null);
				workItemSearchTemplate.setTransition(new TransitionDTO());
				workItemSearchTemplate.getTransition().setActivityIdTo(processContext.getCurrentActivity().getId().getActivityId());
				workItemSearchTemplate.setRelatedWorkItemId(processContext.getCurrentRelatedWorkItemId());
				Collection<WorkItemDTO> joinWorkItems = getWorklistBusiness().findWorkItem(workItemSearchTemplate);
				// With no join item yet, a NORMAL one is built and assigned to the split item's
				// owner through chooseUserId, so later arrivals find and reuse it.
				if(CollectionUtils.isEmpty(joinWorkItems)){
					if (splitWorkItem != null) {
						processContext.setChooseUserId(splitWorkItem.getOwnerParticipant().getParticipantUserId());
						joinWorkItem = buildWorkItem(processContext, WorkflowWorkItemType.NORMAL, 0);
					}
				}else{
					joinWorkItem = joinWorkItems.iterator().next();
				}

				// Contar las tareas abiertas del OR-SPLIT.
				workItemSearchTemplate.getId().setWorkItemId(null);
				// Replacing the transition drops the target-activity filter, so this lists every
				// open item related to the split item, the join item included.
				workItemSearchTemplate.setRelatedWorkItemId(splitWorkItem.getId().getWorkItemId());
				workItemSearchTemplate.setTransition(new TransitionDTO());
				workItemSearchTemplate.getTransition().setActivityTo(new ActivityDTO());
				workItems = getWorklistBusiness().findWorkItem(workItemSearchTemplate);

				if(CollectionUtils.isNotEmpty(workItems)){
					// The join item is skipped by id. Example: open items 10, 11 and 12 with join
					// 12 give 2, so the entry returns and waits. With only 12 open the count is 0
					// and the join fires.
					for (WorkItemDTO workItemDTO : workItems) {
						if(joinWorkItem.getId().getWorkItemId().longValue()!=workItemDTO.getId().getWorkItemId().longValue())
							totalSplitWorkItems++;
					}
				}

				if (totalSplitWorkItems == 0) {
					ActivityID splitActivityID = new ActivityID();
					splitActivityID.setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
					splitActivityID.setActivityId(processContext.getCurrentActivity().getRelatedActivityId());
					ActivityDTO splitActivity = getWorkflowAdministratorBusiness().findActivityByID(splitActivityID, WorkflowStatusValue.ACTIVE);
					if (splitActivity == null) {
						throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"no existe una actividad split para la actividad: "+processContext.getCurrentActivity().getId().getActivityId());
					}
					processContext.setCurrentWorkItem(splitWorkItem);
					((INode) getNodes().getValue(splitActivity)).leaveNode(processContext);
					//Preparar para la ejecucion del join
					processContext.setCurrentWorkItem(joinWorkItem);
					// The related id becomes the split item's own related id, so the next join up
					// the nesting sees the enclosing split.
					processContext.setCurrentRelatedWorkItemId(splitWorkItem.getRelatedWorkItemId());
					execute(processContext);
				}

			}catch (Exception e) {
				throw new WorkflowException(e);
			} finally {
				splitWorkItems = null;
				splitWorkItem = null;
				workItemSearchTemplate = null;
				joinWorkItem = null;
				workItems = null;
				ActivityDTO splitActivity = null;
				ActivityID splitActivityID = null;
			}
		}
	}

	@Override
	public void execute(IProcessContext processContext)
			throws WorkflowException {
		// At least one outgoing transition is required. With several, the first value from the
		// map's iterator supplies both the action name and the transition.
		if(MapUtils.isEmpty(processContext.getCurrentTransitionMap())){
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"No existen transiciones configuradas desde la actividad "+processContext.getCurrentActivity().getId().getActivityId());
		}
		processContext.setCurrentAction(processContext.getCurrentTransitionMap().values().iterator().next().getName());
		processContext.setCurrentTransition(processContext.getCurrentTransitionMap().values().iterator().next());
		leaveNode(processContext);
	}

	@Override
	public void leaveNode(IProcessContext processContext)
			throws WorkflowException {
		ActivityDTO nextActivity = null;
		try{
			nextActivity = getWorkflowAdministratorBusiness().findNextActivity(processContext.getCurrentTransitionMap(), processContext.getCurrentAction());
			if(nextActivity==null){
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"No existe una actividad desde: "+processContext.getCurrentActivity().getName()+", con la accion: "+processContext.getCurrentAction());
			}
			// Finishes the current work item as the current user, then moves the context onto the
			// next activity and enters its node, so the rest of the flow runs inside this call.
			getWorkItemBusiness().finalizeWorkItem(processContext.getCurrentWorkItem(), processContext.getCurrentUser().getUserId(),null, true);
			processContext.setPreviousActivity(processContext.getCurrentActivity());
			processContext.setCurrentActivityWithTransitions(nextActivity);
			processContext.setCurrentDataKey(null);
			WorkflowLogger.LOG.info("SALE NODO DE AND JOIN FOR NESTED SPLIT {}",WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2);
			((INode) getNodes().getValue(nextActivity)).entryNode(processContext);
		}catch(Exception e){
			throw new WorkflowException(e);
		}finally{
			nextActivity = null;
		}
	}
}
