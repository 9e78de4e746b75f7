package ec.com.kruger.workflow.business.worklist;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.message.IWorkflowMessageBusiness;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.WorkflowTimeUtil;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowInstancePercentDTO;
import ec.com.kruger.workflow.dto.GroupTransitionEmailDTO;
import ec.com.kruger.workflow.dto.GroupWorkItemDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.FlowDataID;
import ec.com.kruger.workflow.dto.id.TransitionID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.persistence.hibernate.restrictions.FlowRoleRestriction;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.dto.Tree;
import ec.com.smx.framework.common.util.dto.TreeNode;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.mensajeria.dto.EventoDTO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import org.apache.commons.collections.CollectionUtils;

public class WorklistBusiness implements IWorklistBusiness {

	private IWorklistPersistence worklistPersistence;

	private IWorkflowMessageBusiness workflowMessageBusiness;

	@SuppressWarnings("unused")
	public Collection<GroupTransitionEmailDTO> findPendingWorkitems(Integer companyId, Timestamp date, WorkflowStatusValue statusValue) throws WorkflowException {
		try {
			GroupTransitionEmailDTO searchTemplate = new GroupTransitionEmailDTO();
			searchTemplate.getId().setCompanyId(companyId);
			searchTemplate.setStatus(statusValue.getStatusValue());
			searchTemplate.setEmail(new EventoDTO());
			searchTemplate.setWorkItem(new WorkItemDTO());
			searchTemplate.getWorkItem().setFlowInstance(new FlowInstanceDTO());
			searchTemplate.getWorkItem().getFlowInstance().setFlow(new FlowDTO());
			CriteriaSearch endDateCriteria = new CriteriaSearch();
			// Only work items whose activity started at or before the given date, and which have
			// no activity end date, count as pending.
			endDateCriteria.addCriteriaSearchParameter(new CriteriaSearchParameter("activityStartDate", ComparatorTypeEnum.LESS_THAN_OR_EQUAL_COMPARATOR, new Timestamp[] { date }));
			searchTemplate.getWorkItem().setCriteriaSearch(endDateCriteria);
			searchTemplate.getWorkItem().isNull("activityEndDate");
			searchTemplate.getWorkItem().setOwnerParticipant(new ParticipantDTO());
			searchTemplate.getWorkItem().getOwnerParticipant().setParticipantUser(new UserDto());
			WorkflowLogger.LOG.info("inicio consulta----");
			Collection<GroupTransitionEmailDTO> pendingWorkItems = findGroupTransitionEvent(searchTemplate);
			WorkflowLogger.LOG.info("fin consulta----{}", pendingWorkItems.size());
			return pendingWorkItems;
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			GroupTransitionEmailDTO searchTemplate = null;
			CriteriaSearch endDateCriteria = null;
			Collection<GroupTransitionEmailDTO> pendingWorkItems = null;
		}
	}

	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public void executeSendSummaryEvent(Integer companyId) throws WorkflowException {
		Collection<GroupTransitionEmailDTO> pendingWorkItems = null;
		try {
			// Uses the current time as the cutoff, so every still-open item started up to now is
			// included.
			pendingWorkItems = findPendingWorkitems(companyId, new Timestamp(System.currentTimeMillis()), WorkflowStatusValue.ACTIVE);
			if (CollectionUtils.isNotEmpty(pendingWorkItems)) {
				// Groups the pending rows into one tree node per company, owner user and event
				// combination. The node value is an array in that key order, so index 1 is the
				// UserDto and index 2 is the EventoDTO. The children are the grouped
				// GroupTransitionEmailDTO rows, so each user gets one summary mail per event.
				Tree workItemsTree = ColeccionesUtil.getInstance().transformCollectionToTree(pendingWorkItems, new String[][] { { "id.companyId", "workItem.ownerParticipant.participantUser","email" } });
				for (TreeNode participant : workItemsTree.getTreeNodes()) {
					// send mail by participant
					Object values[] = (Object[]) participant.getNode();
					WorkflowLogger.LOG.info("usuario: {}", ((UserDto) values[1]).getUserId());
					WorkflowLogger.LOG.info("evento: {}", ((EventoDTO) values[2]).getId().getCodigoEvento());
					StringBuilder message = new StringBuilder();
					List<FlowDTO> flowDTOs = new ArrayList<FlowDTO>();
					List<FlowInstanceDTO> flowInstanceDTOs = new ArrayList<FlowInstanceDTO>();
					// Collects distinct flows and flow instances through equals, keeping
					// first-seen order. A flow with several pending work items in one instance is
					// listed once, and so is its process code.
					for (TreeNode treeNode : participant.getChilds()) {
						GroupTransitionEmailDTO groupTransitionEmailDTO = ((GroupTransitionEmailDTO) treeNode.getNode());
						if (!flowDTOs.contains(groupTransitionEmailDTO.getWorkItem().getFlowInstance().getFlow())) {
							flowDTOs.add(groupTransitionEmailDTO.getWorkItem().getFlowInstance().getFlow());
						}
						if (!flowInstanceDTOs.contains(groupTransitionEmailDTO.getWorkItem().getFlowInstance())) {
							flowInstanceDTOs.add(groupTransitionEmailDTO.getWorkItem().getFlowInstance());
						}
					}
					// names_flows
					for (FlowDTO flowDTO : flowDTOs) {
						// Builds one HTML block per flow: the bold flow name, then that flow's
						// process codes separated by "; ". For example, flow A with instances P1
						// and P2 gives "<b>A</b><br>P1; P2<br><br>".
						message.append("<b>").append(flowDTO.getName()).append("</b><br>");
						for (FlowInstanceDTO flowInstanceDTO : flowInstanceDTOs) {
							if (flowInstanceDTO.getFlow().equals(flowDTO)) {
								message.append(flowInstanceDTO.getId().getProcessCode()).append("; ");
							}
						}
						// Drops the trailing "; " after the last process code. If no instance of
						// this flow were collected, this would instead cut the last two characters
						// of "</b><br>", but every flow in the list came from an instance gathered
						// alongside it, so at least one code is always appended first.
						message.delete(message.length() - 2, message.length());
						message.append("<br><br>");
					}
					// Sends the mail before any row is marked inactive. If sending throws, the
					// rows for this participant stay active and are picked up again on the next
					// run. Participants handled earlier in the loop have already been updated.
					workflowMessageBusiness.sendEmail(message.toString(), (UserDto) values[1], (EventoDTO) values[2]);
					// set status inactive send mail
					for (TreeNode currentNode : participant.getChilds()) {
						GroupTransitionEmailDTO currentGroupTransitionEmail = ((GroupTransitionEmailDTO) currentNode.getNode());
						currentGroupTransitionEmail.setStatus(WorkflowStatusValue.INACTIVE.getStatusValue());
						// The update is attributed to the user who registered the row, so the
						// status change carries that same user.
						currentGroupTransitionEmail.setUserId(currentGroupTransitionEmail.getRegisterUserId());
						getWorklistPersistence().updateGroupTransitionEvent(currentGroupTransitionEmail);
						WorkflowLogger.LOG.info("current_group_transition_email: {}, {}", currentGroupTransitionEmail.getId().getGroupTransitionEmailId(), currentGroupTransitionEmail.getWorkItemId());
					}
				}
			}
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			pendingWorkItems = null;
			Tree workItemsTree = null;
		}
	}

	@Override
	public Collection<Object[]> findOwnerParticipantEvents() throws WorkflowException {
		return worklistPersistence.findOwnerParticipantEvents();
	}

	@Override
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCodeAndWorkItemType(String processCode, Integer companyId, // NOSONAR
			Long workItemTypeValueId, Collection<Long> workItemId, Long activityTypeValueId, Long swimLaneId) throws WorkflowException {
		return worklistPersistence.findWorkItemDontEndByProcessCodeAndWorkItemType(processCode, companyId, workItemTypeValueId, workItemId, activityTypeValueId, swimLaneId);
	}

	@Override
	public void createGroupWorkItem(GroupWorkItemDTO groupWorkItemDTO) throws WorkflowException {
		getWorklistPersistence().createGroupWorkItem(groupWorkItemDTO);
	}

	@Override
	public void updateGroupWorkItem(GroupWorkItemDTO groupWorkItemDTO) throws WorkflowException {
		getWorklistPersistence().updateGroupWorkItem(groupWorkItemDTO);
	}

	@Override
	public Collection<GroupWorkItemDTO> findGroupWorkItem(GroupWorkItemDTO groupWorkItemDTO) throws WorkflowException {
		return getWorklistPersistence().findGroupWorkItem(groupWorkItemDTO);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByProcessCodesUsers(Collection<String> processCodes, Collection<String> userIds) throws WorkflowException {
		return getParticipantBusiness().findParticipantsByProcessCodesUsers(processCodes, userIds);
	}

	@Override
	public void workItemExpired(String flowName, Integer companyId, int days) throws WorkflowException {
		
		String userId = WorkflowConstants.WORKFLOW_ADMINISTRATOR_USER_ID;
		Timestamp activityEndDate = WorkflowTimeUtil.getInstance().getCurrentTimestamp();

		Collection<WorkItemDTO> workItemExpired = null;
		try {
			// Only the two email flows named in the constants are processed; any other flow name
			// is logged and skipped. A null flowName throws here and is wrapped in
			// WorkflowException.
			if(!flowName.equalsIgnoreCase(WorkflowConstants.WORKFLOW_FLUJO_EMAIL_COMPRAS) && !flowName.equalsIgnoreCase(WorkflowConstants.WORKFLOW_FLUJO_EMAIL_PROVEEDORES)){
				WorkflowLogger.LOG.info("La tarea no funciona para este flujo: {}", flowName);
			}else {
				Calendar fechaAct = GregorianCalendar.getInstance();
				// The cutoff is the current date and time minus days, so 30 means items from
				// before this moment 30 days ago.
				fechaAct.add(Calendar.DATE, -days);
				workItemExpired = worklistPersistence.findWorkItemExpired(flowName, companyId, fechaAct.getTime());
				if(CollectionUtils.isNotEmpty(workItemExpired)) {
					WorkflowLogger.LOG.info("WorkItem size a caducar>>> {}", workItemExpired.size());
					WorkflowLogger.LOG.info("Nombre del flujo>>> {}", flowName);
					for (WorkItemDTO workItem : workItemExpired) {
						// For each expired item, the alert item, the normal item and the flow
						// instance are updated in that order, all with the same end timestamp and
						// the administrator user.
						worklistPersistence.updateWorkItemExpiredAlert(flowName, companyId, userId, activityEndDate, workItem.getId().getWorkItemId());
						worklistPersistence.updateWorkItemExpiredNormal(flowName, companyId, userId, activityEndDate, workItem.getId().getWorkItemId());
						worklistPersistence.updateFlowInstanceExpired(flowName, companyId, fechaAct.getTime(), userId, activityEndDate, workItem.getId().getWorkItemId());
					}
				}
			}
		} catch(Exception e) {
			throw new WorkflowException(e);
		}
	}

	@SuppressWarnings({ "unused" })
	private Collection<FlowDataDTO> findFlowsDataByUser(Integer companyId, String userId, Long accessTypeValueId, Collection<String> userRoleIds) throws WorkflowException {
		try {
			FlowDataDTO searchTemplate = new FlowDataDTO();
			searchTemplate.setId(new FlowDataID());
			searchTemplate.getId().setCompanyId(companyId);
			searchTemplate.setParticipantUserId(userId);
			// A value of 1 limits the result to flows marked as visible in the worklist.
			searchTemplate.setIsVisibleWl(1);
			// The flow-role restriction is added only when both an access type and at least one
			// role are given. Otherwise only the company, user and visibility filter applies.
			if (accessTypeValueId != null && CollectionUtils.isNotEmpty(userRoleIds)) {
				List<CriteriaRestriction> accessFlowRestrictions = new ArrayList<CriteriaRestriction>();
				accessFlowRestrictions.add(new FlowRoleRestriction(companyId, accessTypeValueId, userRoleIds, "id.flowId"));
				searchTemplate.setCriteriaRestrictions(accessFlowRestrictions);
			}
			return getWorklistPersistence().findFlowsData(searchTemplate);
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			FlowDataDTO searchTemplate = null;
		}
	}

	@Override
	public Collection<ActivityFlowDataDTO> findActivitiesFlowsDataByUser(Integer companyId, String userId, Long activityTypeValueId) throws WorkflowException {
		try {
			ActivityFlowDataDTO searchTemplate = new ActivityFlowDataDTO();
			searchTemplate.setId(new FlowDataID());
			searchTemplate.getId().setCompanyId(companyId);
			searchTemplate.setParticipantUserId(userId);
			searchTemplate.setActivityTypeValueId(activityTypeValueId);
			return getWorklistPersistence().findActivitiesFlowsData(searchTemplate);
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			ActivityFlowDataDTO searchTemplate = null;
		}
	}

	@Override
	public WorkItemDTO buildWorkItemByTransitions(IProcessContext processContext, Collection<TransitionDTO> transitions) throws WorkflowException { // NOSONAR
		WorkItemDTO currentWorkItem = null;
		if (CollectionUtils.isNotEmpty(transitions)) {
			// The lookup uses the related work item id of the current work item, not its own id.
			WorkItemID workItemID = new WorkItemID(processContext.getCurrentWorkItem().getId().getCompanyId(), processContext.getCurrentWorkItem().getRelatedWorkItemId());
			TransitionDTO currentTransition = null;
			// Stops at the first transition that yields an open normal work item. Transition order
			// therefore decides which one is returned. The method returns null when there are no
			// transitions or when none match.
			for (Iterator<TransitionDTO> i = transitions.iterator(); i.hasNext() && currentWorkItem == null;) {
				currentTransition = i.next();
				currentWorkItem = findWorkItemByTransitionAndID(workItemID, currentTransition.getId());
			}
		}
		return currentWorkItem;
	}

	@Override
	public WorkItemDTO findWorkItemByTransitionAndID(WorkItemID workItemID, TransitionID transitionID) throws WorkflowException {
		// Returns null without querying when no work item id is given.
		if (workItemID != null && workItemID.getWorkItemId() != null) {
			WorkItemDTO searchTemplate = new WorkItemDTO();
			searchTemplate.getId().setCompanyId(workItemID.getCompanyId());
			searchTemplate.getId().setWorkItemId(workItemID.getWorkItemId());
			searchTemplate.setTransitionId(transitionID.getTransitionId());
			searchTemplate.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
			searchTemplate.isNull("activityEndDate");
			Collection<WorkItemDTO> workItems = findWorkItem(searchTemplate);
			if (CollectionUtils.isNotEmpty(workItems)) {
				// Only the first match is used; any others are ignored.
				return workItems.iterator().next();
			}
		}
		return null;
	}

	@Override
	public Collection<TransitionDTO> findTransitionsByActivityTo(ActivityID activityID) throws WorkflowException {
		TransitionDTO searchTemplate = new TransitionDTO();
		searchTemplate.setId(new TransitionID());
		searchTemplate.getId().setCompanyId(activityID.getCompanyId());
		searchTemplate.setActivityIdTo(activityID.getActivityId());
		searchTemplate.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
		return findTransitions(searchTemplate);
	}

	@Override
	public Collection<ActivityFlowDataDTO> findStartActivitiesByFlowAccess(Integer companyId, Long flowId, String participantUserId) throws WorkflowException {
		return getWorklistPersistence().findStartActivitiesByFlowAccess(companyId, flowId, participantUserId);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(Integer companyId, String hierarchyRelationCode, WorkflowStatusValue workflowStatusValue, Long activityId, String participantID) throws WorkflowException {
		return getWorklistPersistence().findParticipantByHierarchyRelationCode(companyId, hierarchyRelationCode, workflowStatusValue, activityId, participantID);
	}

	@Override
	public Collection<String> findParticipantsByRelationCode(Integer companyId, String relationCode) throws WorkflowException {
		return getWorklistPersistence().findParticipantsByRelationCode(companyId, relationCode);
	}

	@Override
	public Collection<UserDto> findUsersByParticipantsUserId(Collection<String> participantUserIds) throws WorkflowException {
		return getWorklistPersistence().findUsersByParticipantsUserId(participantUserIds);
	}

	@Override
	public Collection<WorkItemDTO> executeSettingRemainingCasesToExpired(Integer companyId, Long flowId, Integer days)
			throws WorkflowException {
		Collection<WorkItemDTO> remainingWorkItems=null;
		try {
			Collection<Long> flowIdsCol = new ArrayList<Long>();
			flowIdsCol.add(flowId);
			// Zero or negative days does nothing and returns null. A null days value throws and is
			// wrapped.
			if(days.intValue()>0)
			{
				Calendar fecha = GregorianCalendar.getInstance();
			    fecha.add(Calendar.DATE, -days);
			    // The cutoff is the current time minus days. For example, days = 15 selects cases
			    // created more than 15 days ago.
			    remainingWorkItems = getWorklistPersistence().findCasesExpired(companyId, flowIdsCol,null, fecha.getTime());
			    if(CollectionUtils.isNotEmpty(remainingWorkItems))
			    {
			       	WorkflowLogger.LOG.info("El n\ufffdmero de workitems que ser\ufffdn marcados como expirados es: {}",remainingWorkItems.size());
			    	Collection<Long> workItemIds = new ArrayList<Long>();
			    	Collection<String> processCodes = new ArrayList<String>();
			    	for (WorkItemDTO wokitem : remainingWorkItems) {
						WorkflowLogger.LOG.info("Caso: {}", wokitem.getProcessCode() +" workItemId: "+wokitem.getId().getWorkItemId());
				    	workItemIds.add(wokitem.getId().getWorkItemId());
				    	processCodes.add(wokitem.getProcessCode());
					}
			    	String userId = "FRM0";
			    	Timestamp activityEndDate = WorkflowTimeUtil.getInstance().getCurrentTimestamp();
			    	// Work items are closed before their flow instances, both with one shared
			    	// timestamp and the same user id.
			    	getWorklistPersistence().closeCasesExpired(workItemIds, activityEndDate, userId);
			    	getWorklistPersistence().closeFlowInstanceExpired(processCodes, activityEndDate, userId);
			    } else if (remainingWorkItems.isEmpty()) {
			    	WorkflowLogger.LOG.info("No existen workitems que hayan sido creados antes de la fecha: {}",fecha.getTime());
			    }
			}
		} catch(Exception e) {
			throw new WorkflowException(e);
		}
		return remainingWorkItems;
	}

	@Override
	public Collection<FlowInstancePercentDTO> findPercentData() throws WorkflowException {
		return getWorklistPersistence().findPercentData();
	}

	@Override
	public Collection<Long> findPublicFlows() throws WorkflowException {
		return getWorklistPersistence().findPublicFlows();
	}

	@Override
	public Collection<FlowInstanceDataDTO> findInstancesByFlow(WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		try {
			Collection<FlowInstanceDataDTO> flowInstances = getWorklistPersistence().findInstancesByFlow(workListSearchTemplateDTO);
			if (flowInstances != null && !flowInstances.isEmpty()) {
			    for (FlowInstanceDataDTO currentFlowInstance : flowInstances) {
			        // Keeps the first work item of the instance's worklist as the current one,
			        // unless the persistence layer already set one.
			        for (WorkItemDataDTO currentWorkItem : currentFlowInstance.getWorklist()) {
				        if (currentFlowInstance.getCurrentWorkItem() == null) {
				            currentFlowInstance.setCurrentWorkItem(currentWorkItem);
				        }
			        }
			        if (currentFlowInstance.getCurrentWorkItem() == null) {
			            // Only reached when the worklist is empty and no current item was set. In
			            // that case next() throws, and the exception is wrapped in
			            // WorkflowException.
			            currentFlowInstance.setCurrentWorkItem(currentFlowInstance.getWorklist().iterator().next());
			        }
			    }
			}
			return flowInstances;
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}

}
