/*
 * Joins a split that created one work item per preconfigured user, and moves the flow on only
 * after all of them are done. Each arriving branch finds or creates a single join work item owned
 * by the split's owner and counts the split's other still open items. When that count is zero, it
 * sets closeNode and lets the split node leave. execute then takes the first outgoing transition.
 * leaveNode finalizes the join item only when closeNode is true, and separately decides whether to
 * enter the next node. closeNode carries this decision from entryNode to leaveNode.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.WorkItemID;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * Nodo que permite cerrar solo un workitem de los que se
 * generaron en un nodeSplitPreConfigurado un split por cada usuario.
 *
 */
public class OrJoinNodeForPreConfiguredUsers extends AbstractNode {

	/**
	 * This is instance state shared by every call on this node. It is reset on each entry and
	 * becomes true once all preconfigured users have finished, so leaveNode sees the value of the
	 * current entry.
	 */
	Boolean closeNode = Boolean.FALSE;


	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void entryNode(IProcessContext processContext) throws WorkflowException {
		// Unlike OrJoinNode, this variant waits for all split items to close before finalizing the
		// split. Every branch that arrives reuses one join item, and exceptions are logged and
		// rethrown to the caller.
		WorkItemDTO joinWorkItem = null, splitWorkItem = null, workItemSearchTemplate;
		String backupChooseUserId;
		ActivityDTO splitActivity = null;
		ActivityID splitActivityID = null;
		Collection<WorkItemDTO> joinWorkitems = null;
		Collection<WorkItemDTO> splitWorkItems = null;
		Collection<WorkItemDTO> unClosedWorkItems = null;
		Integer totalSplitWorkItems = 0;
		// leaveNode is not synchronized, so a call to it from outside entryNode reads whatever
		// flag the latest entry on this instance left.
		closeNode = Boolean.FALSE;

		try { 
			//Obtiene los workItem del join y ancestros de la actividad
			workItemSearchTemplate = new WorkItemDTO(); 
			workItemSearchTemplate.setId(new WorkItemID());
			workItemSearchTemplate.getId().setCompanyId(processContext.getCurrentFlowInstance().getId().getCompanyId());
			workItemSearchTemplate.setProcessCode(processContext.getCurrentFlowInstance().getId().getProcessCode());
			workItemSearchTemplate.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
			workItemSearchTemplate.setTransition(new TransitionDTO()); 
			// The join search matches NORMAL items under the current related work item id whose
			// transition leads to this activity; it has no end-date condition, so an already
			// finalized join item can also be found and reused.
			workItemSearchTemplate.getTransition().setActivityIdTo(processContext.getCurrentActivity().getId().getActivityId());
			workItemSearchTemplate.setRelatedWorkItemId(processContext.getCurrentRelatedWorkItemId());		
			joinWorkitems = getWorklistBusiness().findWorkItem(workItemSearchTemplate);

			//Obtiene un split workItem del conteo
			workItemSearchTemplate = new WorkItemDTO();
			workItemSearchTemplate.setId(new WorkItemID());
			workItemSearchTemplate.getId().setCompanyId(processContext.getCurrentFlowInstance().getId().getCompanyId());
			// This second template looks up the split item itself: its id is the current related
			// work item id, and it must still be open.
			workItemSearchTemplate.getId().setWorkItemId(processContext.getCurrentRelatedWorkItemId());

			workItemSearchTemplate.setProcessCode(processContext.getCurrentFlowInstance().getId().getProcessCode());
			workItemSearchTemplate.isNull("activityEndDate");
			workItemSearchTemplate.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
			workItemSearchTemplate.setOwnerParticipant(new ParticipantDTO());
			splitWorkItems = getWorklistBusiness().findWorkItem(workItemSearchTemplate);
			// Throws NoSuchElementException when no open split item exists; the catch block logs
			// and rethrows it.
			splitWorkItem = splitWorkItems.iterator().next();

			// The first branch to arrive builds the join item for the split owner by swapping
			// chooseUserId around buildWorkItem; later branches find it through the first query
			// and reuse the first match instead of building another.
			if (CollectionUtils.isEmpty(joinWorkitems)) {

				if (splitWorkItem != null) {
					backupChooseUserId = processContext.getChooseUserId();
					processContext.setChooseUserId(splitWorkItem.getOwnerParticipant().getParticipantUserId());
					joinWorkItem = this.buildWorkItem(processContext, WorkflowWorkItemType.NORMAL, 0);
					processContext.setChooseUserId(backupChooseUserId);

				}
			} else {
				joinWorkItem = joinWorkitems.iterator().next();
			}

			//Obtiene wi del split sin cerrar y verifica si ya todos los usuarios preconfigurados
			//finalizaron sus tareas
			workItemSearchTemplate = new WorkItemDTO();
			workItemSearchTemplate.setId(new WorkItemID());
			// Still open NORMAL items related to the split item within the same process code are
			// the pending branches; this search has no company filter.
			workItemSearchTemplate.setRelatedWorkItemId(splitWorkItem.getId().getWorkItemId());
			workItemSearchTemplate.isNull("activityEndDate");
			workItemSearchTemplate.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);

			workItemSearchTemplate.setProcessCode(processContext.getCurrentFlowInstance().getId().getProcessCode());
			unClosedWorkItems = getWorklistBusiness().findWorkItem(workItemSearchTemplate);

			if(CollectionUtils.isNotEmpty(unClosedWorkItems)) {
				for (WorkItemDTO workItemDTO : unClosedWorkItems) {
					// The join item is left out of the count by id, compared as long values.
					// Example: users A, B and C each got a split item; while B's and C's are still
					// open the count is 2 and the node stays open, and once no other item is open
					// the count is 0.
					if (joinWorkItem.getId().getWorkItemId().longValue() !=  workItemDTO.getId().getWorkItemId().longValue()) {
						totalSplitWorkItems ++;
					}
				}
			}

			if (totalSplitWorkItems == 0) {
				// Solo se procede a cerrar el nodo si hay cero workItems sin cerrar
				closeNode = true;
				// Only on a zero count is the split activity, the current activity's related
				// ACTIVE activity, looked up and its node left with the split item as current work
				// item; while branches remain, the split item is not touched.
				splitActivityID = new ActivityID();
				splitActivityID.setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
				splitActivityID.setActivityId(processContext.getCurrentActivity().getRelatedActivityId());
				splitActivity = this.getWorkflowAdministratorBusiness().findActivityByID(splitActivityID, WorkflowStatusValue.ACTIVE);

				if (splitActivity == null) {
					throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "no existe una actividad split para la actividad: " + processContext.getCurrentActivity().getId().getActivityId());
				}
				processContext.setCurrentWorkItem(splitWorkItem);
				INode node = (INode) this.getNodes().getValue(splitActivity);
				node.leaveNode(processContext);
			}
			//Usa el wi de join en caso de que se vayan a cerrar los demas wi
			processContext.setCurrentWorkItem(joinWorkItem);
			processContext.setCurrentRelatedWorkItemId(splitWorkItem.getRelatedWorkItemId());		
			this.execute(processContext);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(e.getMessage());
			// Every exception is logged by its message and wrapped in a new WorkflowException,
			// even when it already is one.
			throw new WorkflowException(e);
		}finally {
			splitWorkItems = null;
			splitWorkItem = null;
			workItemSearchTemplate = null;
			joinWorkItem = null;
			joinWorkitems = null;
			unClosedWorkItems = null;
			splitActivity = null;
			splitActivityID = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute(IProcessContext processContext) throws WorkflowException {
		if (MapUtils.isEmpty(processContext.getCurrentTransitionMap())) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "No existen transiciones configuradas desde la actividad " + processContext.getCurrentActivity().getId().getActivityId());
		}
		// The first transition in the map's iteration order supplies both the action name and the
		// current transition.
		processContext.setCurrentAction(processContext.getCurrentTransitionMap().values().iterator().next().getName());
		processContext.setCurrentTransition(processContext.getCurrentTransitionMap().values().iterator().next());
		this.leaveNode(processContext);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void leaveNode(IProcessContext processContext) throws WorkflowException {
		ActivityDTO nextActivity = null;

		try { 
			// The next activity is resolved by the action set in execute, and the context fields
			// below are updated even when the next node is not entered.
			nextActivity = this.getWorkflowAdministratorBusiness().findNextActivity(processContext.getCurrentTransitionMap(), processContext.getCurrentAction());
			if (nextActivity == null) {
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "No existe una actividad desde: " + processContext.getCurrentActivity().getName() + ", con la accion: " + processContext.getCurrentAction());
			}
			// Solo se cierra el workItem si cerro el nodo
			if (closeNode) {
				this.getWorkItemBusiness().finalizeWorkItem(processContext.getCurrentWorkItem(), processContext.getCurrentUser().getUserId(), null, true);
			}
			processContext.setPreviousActivity(processContext.getCurrentActivity());
			processContext.setCurrentActivityWithTransitions(nextActivity);
			processContext.setCurrentDataKey(null);

			// The end activity is recognized by its name against a configured message: contains is
			// case sensitive, while equalsIgnoreCase also accepts the exact text in another case.
			// The end node is entered only when closeNode is true, so the flow cannot reach it
			// while branches remain open.
			if (nextActivity.getName().contains(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.actividad.fin")) || 
					nextActivity.getName().equalsIgnoreCase(WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.actividad.fin"))) {

				if(closeNode) {
					WorkflowLogger.LOG.info("SALE NODO DE OR JOIN FOR PRECONFIGURED USERS {}", WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2);
					INode node = (INode) this.getNodes().getValue(nextActivity);
					node.entryNode(processContext);
				}
			} else {
				WorkflowLogger.LOG.info("SALE NODO DE OR JOIN FOR PRECONFIGURED USERS {}", WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2);
				// For any other next activity the decision ignores closeNode: the next node is
				// entered only when no work item exists with this process code and the current
				// transition's id, so arrivals that find such an item stop here.
				WorkItemDTO searchTemplate = new WorkItemDTO();
				searchTemplate.setProcessCode(processContext.getCurrentWorkItem().getProcessCode());
				searchTemplate.setTransitionId(processContext.getCurrentTransition().getId().getTransitionId());
				Collection<WorkItemDTO> workItems = getWorklistBusiness().findWorkItem(searchTemplate);

				if (workItems == null || workItems.isEmpty()) {
					INode node = (INode) this.getNodes().getValue(nextActivity); 
					node.entryNode(processContext);
				}
			}
		} catch (Exception e) {
			// Exceptions, including the WorkflowExceptions thrown above, are wrapped in a new
			// WorkflowException without logging.
			throw new WorkflowException(e);
		} finally {
			nextActivity = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void buildDataKey(IProcessContext processContext) throws WorkflowException {
		// Only logs; no data key is built for this node.
		WorkflowLogger.LOG.debug("BuildDataKey Method");
	}

}
