/*
 * Ends an OR split as soon as the first branch reaches this join. entryNode finds the open split
 * work item and creates a join work item owned by the split's owner. It then finalizes every other
 * open item created under that split and lets the split activity's node leave with the split item
 * as current. Finally execute picks the first outgoing transition, and leaveNode finalizes the
 * join item and enters the next node. The whole chain runs as nested calls on one thread while
 * this node's lock is held.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.engine.IProcessContext;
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

/**
 * The Class OrJoinNode
 *
 */
public class OrJoinNode extends AbstractNode {



	/**
	 * {@inheritDoc}
	 */
	@Override
	public void buildDataKey(IProcessContext processContext) throws WorkflowException {
		// No data key is built for this join; the method only logs.
		WorkflowLogger.LOG.debug("BuildDataKey Method");	
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void entryNode(IProcessContext processContext) throws WorkflowException {
		// entryNode is synchronized on this node instance, so branches arriving together are
		// handled one after another, and every downstream node entered through execute runs before
		// the lock is released.
		WorkItemDTO joinWorkItem = null, splitWorkItem = null, workItemSearchTemplate;
		ActivityID splitActivityID = null;
		Collection<WorkItemDTO> splitWorkItems, workItems = null;
		ActivityDTO splitActivity = null; 
		String backupChooseUserId;

		try {
			workItemSearchTemplate = new WorkItemDTO();
			workItemSearchTemplate.setId(new WorkItemID());
			workItemSearchTemplate.getId().setCompanyId(processContext.getCurrentFlowInstance().getId().getCompanyId());
			// The lookup key is the context's current related work item id, which here names the
			// split work item; the null end-date condition keeps only an item that is still open.
			workItemSearchTemplate.getId().setWorkItemId(processContext.getCurrentRelatedWorkItemId());
			workItemSearchTemplate.setProcessCode(processContext.getCurrentFlowInstance().getId().getProcessCode());
			workItemSearchTemplate.isNull("activityEndDate");
			workItemSearchTemplate.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
			workItemSearchTemplate.setOwnerParticipant(new ParticipantDTO());
			splitWorkItems = getWorklistBusiness().findWorkItem(workItemSearchTemplate);
			// Only the first result is used; an empty result throws NoSuchElementException, which
			// the catch block wraps like any other exception.
			splitWorkItem = splitWorkItems.iterator().next();

			if (splitWorkItem != null) {
				// chooseUserId is swapped for the split owner's user id only around buildWorkItem,
				// so the join item is built with the split owner as chosen user, and the caller's
				// value is put back afterwards unless buildWorkItem throws.
				backupChooseUserId = processContext.getChooseUserId();
				processContext.setChooseUserId(splitWorkItem.getOwnerParticipant().getParticipantUserId());
				joinWorkItem = this.buildWorkItem(processContext, WorkflowWorkItemType.NORMAL, 0);
				processContext.setChooseUserId(backupChooseUserId);
			}

			// The same template is reused: clearing the id and setting the related id to the split
			// item turns it into a search for the still open NORMAL items created under that
			// split.
			workItemSearchTemplate.getId().setWorkItemId(null);
			workItemSearchTemplate.setRelatedWorkItemId(splitWorkItem.getId().getWorkItemId());
			workItemSearchTemplate.setTransition(new TransitionDTO());
			workItemSearchTemplate.getTransition().setActivityTo(new ActivityDTO());
			workItems = getWorklistBusiness().findWorkItem(workItemSearchTemplate);

			if (CollectionUtils.isNotEmpty(workItems)) {
				for (WorkItemDTO workItemDTO : workItems) {
					// Ids are compared as long values because != on Long objects compares
					// references; each open sibling except the new join item is finalized under
					// the current user's id.
					if (workItemDTO.getId().getWorkItemId().longValue() != joinWorkItem.getId().getWorkItemId().longValue()) {
						this.getWorkItemBusiness().finalizeWorkItem(workItemDTO, processContext.getCurrentUser().getUserId(), null, true);
					}
				}
			}


			splitActivityID = new ActivityID();
			splitActivityID.setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
			// The split activity is the current activity's related activity, looked up under the
			// current flow's company and only in ACTIVE status; if it is missing, entryNode throws
			// a runtime error.
			splitActivityID.setActivityId(processContext.getCurrentActivity().getRelatedActivityId());
			splitActivity = this.getWorkflowAdministratorBusiness().findActivityByID(splitActivityID, WorkflowStatusValue.ACTIVE);

			if (splitActivity != null) {

				WorkflowLogger.LOG.info("split_activity: {}", splitActivity.getId().getActivityId());
			} else {

				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "no existe una actividad split para la actividad: " + processContext.getCurrentActivity().getId().getActivityId());
			}



			// The split node's leaveNode takes its work item from the context, so the split item
			// is made current first and the join item is put back right after.
			processContext.setCurrentWorkItem(splitWorkItem);
			INode node = (INode) this.getNodes().getValue(splitActivity);
			node.leaveNode(processContext);
			processContext.setCurrentWorkItem(joinWorkItem);
			// The related id moves up to the split item's own related id, so for a nested split
			// the nodes after this join see the enclosing level.
			processContext.setCurrentRelatedWorkItemId(splitWorkItem.getRelatedWorkItemId());		
			this.execute(processContext);
		} catch (Exception e) {
			// Every exception, a WorkflowException included, is wrapped in a new
			// WorkflowException.
			throw new WorkflowException(e);
		} finally {
			splitWorkItems = null;
			splitWorkItem = null;
			workItemSearchTemplate = null;
			joinWorkItem = null;
			workItems = null;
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
		// With several transitions configured, the first value in the map's iteration order
		// supplies both the action name and the current transition, so only that transition is
		// followed from this node.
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
			// The next activity is resolved from the transition map by the action name that
			// execute set.
			nextActivity = this.getWorkflowAdministratorBusiness().findNextActivity(processContext.getCurrentTransitionMap(), processContext.getCurrentAction());

			if (nextActivity == null) {
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "No existe una actividad desde: " + processContext.getCurrentActivity().getName() + ", con la accion: " + processContext.getCurrentAction());
			}
			// The join item current in the context is finalized before the context switches to the
			// next activity and its transitions and clears the current data key.
			this.getWorkItemBusiness().finalizeWorkItem(processContext.getCurrentWorkItem(), processContext.getCurrentUser().getUserId(), null, true);
			processContext.setPreviousActivity(processContext.getCurrentActivity());
			processContext.setCurrentActivityWithTransitions(nextActivity);
			processContext.setCurrentDataKey(null);
			INode node = (INode) this.getNodes().getValue(nextActivity);
			// The next node is entered inside this call, so the rest of the flow runs nested under
			// this node's entryNode.
			node.entryNode(processContext);

		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			nextActivity = null;
		}

	}

}
