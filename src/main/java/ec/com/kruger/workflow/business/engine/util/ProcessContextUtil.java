/*
 * Builds and tears down the IProcessContext for one step of a workflow. A context is filled from a
 * FlowDTO: its first flow instance and that instance's first work item are taken as current. The
 * transition, participants, data key, message and visible transitions are derived from them, and a
 * parallel path does the same from historic flow instances and historic work items. Outgoing
 * transitions are loaded only when isManageableWorkItem or its historic twin says so, unless
 * validation is turned off. deleteProcessContext later nulls the context's references and several
 * links inside the DTOs it holds.
 */
package ec.com.kruger.workflow.business.engine.util;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.ProcessContext;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ExcludedTransitionDetailDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.security.dto.UserDto;

import java.io.Serializable;
import java.util.Collection;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class ProcessContextUtil implements Serializable {

	/**
	 * Método que permite cargar el objeto IProcesContext con la información de
	 * flow.
	 * 
	 * @param currentFlow
	 * @param currentUser
	 * @throws WorkflowException
	 */
	public static IProcessContext buildProcessContext(Integer companyId,
			String systemId, FlowDTO currentFlow, UserDto currentUser,
			boolean validateShowTransitions) throws WorkflowException {
		// A null flow yields a null context. Otherwise the flow must hold at least one flow
		// instance with at least one work item, since iterator().next() on an empty collection
		// throws NoSuchElementException, which is not caught here.
		if (currentFlow == null) {
			return null;
		}
		IProcessContext processContext = null;
		Collection<TransitionDTO> excludedTransitions = null;
		processContext = new ProcessContext();
		processContext.setCurrentUser(currentUser);
		processContext.setCurrentFlow(currentFlow);
		// Only the first instance is used; which one that is depends on the iteration order of the
		// flow's collection.
		processContext.setCurrentFlowInstance((FlowInstanceDTO) processContext
				.getCurrentFlow().getFlowInstances().iterator().next());
		processContext.setCurrentEntities(processContext
				.getCurrentFlowInstance().getEntities());
		// Entities and the worklist are copied into the context and then cleared on the instance,
		// so the work item has to be read from the worklist before it is nulled.
		processContext.getCurrentFlowInstance().setEntities(null);
		processContext.setCurrentWorkItem((WorkItemDTO) processContext
				.getCurrentFlowInstance().getWorklist().iterator().next());
		processContext.getCurrentFlowInstance().setWorklist(null);
		// The transition comes from the work item, and its target activity supplies both the
		// activity without transitions and, when allowed, the transitions list.
		processContext.setCurrentTransition(processContext
				.getCurrentWorkItem().getTransition());
		processContext.setAuthorizedTransitions(processContext
				.getCurrentTransition().getAuthorizedTransitions());
		processContext.setActivityStartDates(processContext
				.getCurrentFlowInstance().getActivityStartDates());
		// fija la actividad sin transiciones
		processContext.setCurrentActivityWithoutTransitions(processContext
				.getCurrentTransition().getActivityTo());
		// isManageableWorkItem never returns null, so isTrue only unboxes the result.
		Boolean showTransitions = BooleanUtils
				.isTrue(isManageableWorkItem(processContext.getCurrentWorkItem(), currentUser));

		// With validateShowTransitions false, transitions are loaded whether or not the current
		// user may manage the item.
		if (showTransitions || !validateShowTransitions) {
			processContext.setCurrentTransitionsFromActivity(processContext
					.getCurrentTransition().getActivityTo());
		}
		processContext.setCurrentDataKey(WorkflowFactory.getDataKey());
		processContext
				.getCurrentDataKey()
				.setDataKeyMessage(
						processContext.getCurrentWorkItem()
								.getDataKeyMessage());
		processContext.setCurrentMessage(processContext.getCurrentFlow()
				.getMessage());
		// The subject configuration, which later drives the excluded transitions, is set only when
		// the flow has a message.
		if (processContext.getCurrentMessage() != null) {
			processContext
					.setCurrentSubjectConfigurationDetail(processContext
							.getCurrentMessage().getEmailMessageSubject());
		}
		processContext.setInitiatorParticipant(processContext
				.getCurrentFlowInstance().getInitiatorParticipant());
		processContext.setCurrentParticipant(processContext
				.getCurrentWorkItem().getOwnerParticipant());
		// The current user id is the work item owner's, not currentUser's, so it is set even when
		// currentUser is null.
		processContext.setCurrentUserId(processContext.getCurrentWorkItem()
				.getOwnerParticipant().getParticipantUserId());
		processContext.startWithFirstActivity(Boolean.FALSE);
		processContext.setSystemId(systemId);
		// Guarded by the same condition as the transitions call above, so exclusions apply only
		// when setCurrentTransitionsFromActivity ran and the subject configuration has an
		// excluded-transition entry.
		if ((showTransitions || !validateShowTransitions)
				&& (processContext.getCurrentSubjectConfigurationDetail() != null && processContext
						.getCurrentSubjectConfigurationDetail()
						.getExcludedTransition() != null)) {
			for (ExcludedTransitionDetailDTO currentExcludedTransition : processContext
					.getCurrentSubjectConfigurationDetail()
					.getExcludedTransition().getExcludedTransitionsDetails()) {
				try {
					// Each detail hides the current transitions whose id.transitionId matches it.
					// A failure on one detail is logged and the loop moves on, so the other
					// exclusions still apply.
					excludedTransitions = ColeccionesUtil.simpleSearch(
							"id.transitionId",
							currentExcludedTransition.getTransitionId(),
							processContext.getCurrentTransitions());
					for (TransitionDTO currentTransition : excludedTransitions) {
						currentTransition.setIsVisible(Boolean.FALSE);
					}
				} catch (Exception e) {
					WorkflowLogger.LOG.error(":.Error ", e);
				}
			}
		}
		return processContext;
	}

	/**
	 * Determina si el workItem debe ser gestionado por el usuario actual.
	 * 
	 * @param currentWorkItem
	 * @param currentUser
	 * @return
	 */
	public static Boolean isManageableWorkItem(WorkItemDTO currentWorkItem,
			UserDto currentUser) {
		// True only for a NORMAL, COMMENT, ERROR or EXPIRED item with no activity end date, and
		// only when no user is given or the user's id equals the owner's participant user id. Two
		// null ids count as equal under StringUtils.equals. Any exception, such as a null type id
		// or owner, yields false. Example: an open NORMAL item owned by the caller gives true;
		// once its end date is set, it gives false.
		try {
			if (currentWorkItem != null
					&& (WorkflowWorkItemType.NORMAL == currentWorkItem
							.getWorkItemTypeValueId().longValue()
							|| WorkflowWorkItemType.COMMENT == currentWorkItem
									.getWorkItemTypeValueId().longValue()
							|| WorkflowWorkItemType.ERROR == currentWorkItem
									.getWorkItemTypeValueId().longValue() || WorkflowWorkItemType.EXPIRED == currentWorkItem
							.getWorkItemTypeValueId().longValue())
					&& currentWorkItem.getActivityEndDate() == null) {
				// A null currentUser skips the owner check, so callers without a user treat every
				// open item of these types as manageable.
				if (currentUser == null
						|| (currentUser != null && StringUtils.equals(
								currentUser.getUserId(), currentWorkItem
										.getOwnerParticipant()
										.getParticipantUserId()))) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Borrar el objeto ProcessContext de memoria.
	 * 
	 * @param processContext
	 * @throws WorkflowException
	 */
	public static void deleteProcessContext(IProcessContext processContext)
			throws WorkflowException {
		// Clears references in the context and in the DTOs it points to, so callers still holding
		// the FlowDTO, message, flow instance or work item see those links nulled too. A null
		// context is ignored; any exception is logged and rethrown wrapped in WorkflowException.
		try {
			IProcessContext processContextToDelete = processContext;
			if (processContextToDelete != null) {
				if (processContextToDelete.getCurrentFlow() != null) {
					processContextToDelete.getCurrentFlow().setFlowInstances(
							null);
					// The flow's message is cleared before the flow reference is dropped.
					// buildProcessContext sets the current message from this same flow, so this
					// normally empties that object as well.
					if (processContextToDelete.getCurrentFlow().getMessage() != null) {
						processContextToDelete.getCurrentFlow().getMessage()
								.setEmailMessage(null);
						processContextToDelete.getCurrentFlow().getMessage()
								.setEmailMessageSubject(null);
					}
					processContextToDelete.setCurrentFlow(null);
				}
				if (processContextToDelete.getCurrentMessage() != null) {
					processContextToDelete.getCurrentMessage().setEmailMessage(
							null);
					processContextToDelete.getCurrentMessage()
							.setEmailMessageSubject(null);
					processContextToDelete.setCurrentMessage(null);
				}
				if (processContextToDelete.getCurrentFlowInstance() != null) {
					processContextToDelete.getCurrentFlowInstance().setEntities(
							null);
					processContextToDelete.getCurrentFlowInstance().setWorklist(
							null);
					processContextToDelete.getCurrentFlowInstance()
							.setInitiatorParticipant(null);
					processContextToDelete.setCurrentFlowInstance(null);
				}
				if (processContextToDelete.getCurrentWorkItem() != null) {
					processContextToDelete.getCurrentWorkItem()
							.setTransition(null);
					processContextToDelete.getCurrentWorkItem()
							.setOwnerParticipant(null);
					processContextToDelete.getCurrentWorkItem().setDataKeyMessage(
							null);
					processContextToDelete.setCurrentWorkItem(null);
				}
				// When a current activity is set, its transitions map is dropped and the
				// activity-without-transitions reference is cleared.
				if (processContextToDelete.getCurrentActivity() != null) {
					processContextToDelete.getCurrentActivity().setTransitionsMap(
							null);
					processContextToDelete.setCurrentActivityWithoutTransitions(null);
				}
				if (processContextToDelete.getCurrentTransition() != null) {
					if (processContextToDelete.getCurrentTransition()
							.getActivityTo() != null) {
						processContextToDelete.getCurrentTransition()
								.setActivityTo(null);
					}
					processContextToDelete.setCurrentTransition(null);
				}
				if (processContextToDelete.getCurrentDataKey() != null) {
					processContextToDelete.getCurrentDataKey().setDataKeyMessage(
							null);
					processContextToDelete.setCurrentDataKey(null);
				}
				// These setters run without null checks because they only drop the context's own
				// references, not links inside other objects.
				processContextToDelete.setCurrentParticipant(null);
				processContextToDelete.setInitiatorParticipant(null);
				processContextToDelete.setCurrentSubjectConfigurationDetail(null);
				processContextToDelete.setCurrentSubjectConfigurationDetails(null);
				processContextToDelete.setChooseParticipant(null);
				processContextToDelete.setCurrentAction(null);
				processContextToDelete.setCurrentActivityAssignment(null);
				processContextToDelete.setCurrentSubmitUser(null);
				processContextToDelete.setStartActivity(null);
				processContextToDelete.setSystemId(null);
				processContextToDelete.setWorkflowSystemId(null);
				processContextToDelete.setCurrentTransitions(null);
				processContextToDelete.setCurrentWorkItems(null);
				processContextToDelete.setAssignmentsDataId(null);
				// Only the local variable is reset; the caller's reference to the context is
				// unaffected.
				processContextToDelete = null;
			}
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
	
	//HISTORIC

		/**
		 * Método que permite cargar el objeto IProcesContext con la información de
		 * flow.
		 * 
		 * @param currentFlow
		 * @param currentUser
		 * @throws WorkflowException
		 */
		public static IProcessContext buildProcessContext(Integer companyId,
				String systemId, FlowDTO currentFlow, UserDto currentUser,
				boolean validateShowTransitions, boolean isHistoric) throws WorkflowException {
			// Mirrors the non-historic builder but reads the first historic flow instance and its
			// first historic work item. Activity start dates go into the historic field, and
			// transitions are decided with isManageableHistoricWorkItem. An empty historic
			// collection throws NoSuchElementException here as well.
			if (currentFlow == null) {
				return null;
			}
			IProcessContext processContext = null;
			Collection<TransitionDTO> excludedTransitions = null;
			processContext = new ProcessContext();
			processContext.setCurrentUser(currentUser);
			processContext.setCurrentFlow(currentFlow);
			processContext.setCurrentHistoricFlowInstance((HistoricFlowInstanceDTO) processContext
					.getCurrentFlow().getHistoricFlowInstances().iterator().next());
			processContext.setCurrentHistoricEntities(processContext
					.getCurrentHistoricFlowInstance().getEntities());
			// As in the non-historic path, entities and the worklist are cleared on the historic
			// instance after copying, so the work item is taken before the worklist is nulled.
			processContext.getCurrentHistoricFlowInstance().setEntities(null);
			processContext.setCurrentHistoricWorkItem((HistoricWorkItemDTO) processContext
					.getCurrentHistoricFlowInstance().getWorklist().iterator().next());
			processContext.getCurrentHistoricFlowInstance().setWorklist(null);
			
			processContext.setCurrentTransition(processContext
					.getCurrentHistoricWorkItem().getTransition());
			
			processContext.setAuthorizedTransitions(processContext
					.getCurrentTransition().getAuthorizedTransitions());
			processContext.setHistoricActivityStartDates(processContext
					.getCurrentHistoricFlowInstance().getActivityStartDates());
			// fija la actividad sin transiciones
			processContext.setCurrentActivityWithoutTransitions(processContext
					.getCurrentTransition().getActivityTo());
			Boolean showTransitions = BooleanUtils
					.isTrue(isManageableHistoricWorkItem(processContext.getCurrentHistoricWorkItem(), currentUser));

			if (showTransitions || !validateShowTransitions) {
				processContext.setCurrentTransitionsFromActivity(processContext
						.getCurrentTransition().getActivityTo());
			}
			processContext.setCurrentDataKey(WorkflowFactory.getDataKey());
			processContext
					.getCurrentDataKey()
					.setDataKeyMessage(
							processContext.getCurrentHistoricWorkItem()
									.getDataKeyMessage());
			processContext.setCurrentMessage(processContext.getCurrentFlow()
					.getMessage());
			if (processContext.getCurrentMessage() != null) {
				processContext
						.setCurrentSubjectConfigurationDetail(processContext
								.getCurrentMessage().getEmailMessageSubject());
			}
			processContext.setInitiatorParticipant(processContext
					.getCurrentHistoricFlowInstance().getInitiatorParticipant());
			processContext.setCurrentParticipant(processContext
					.getCurrentHistoricWorkItem().getOwnerParticipant());
			// The current user id is the historic owner's participant user id, independent of
			// currentUser.
			processContext.setCurrentUserId(processContext.getCurrentHistoricWorkItem()
					.getOwnerParticipant().getParticipantUserId());
			processContext.startWithFirstActivity(Boolean.FALSE);
			processContext.setSystemId(systemId);
			// Same exclusion pass as the non-historic builder: matching current transitions are
			// hidden and per-detail failures are logged.
			if ((showTransitions || !validateShowTransitions)
					&& processContext.getCurrentSubjectConfigurationDetail() != null
					&& processContext.getCurrentSubjectConfigurationDetail()
							.getExcludedTransition() != null) {
				for (ExcludedTransitionDetailDTO currentExcludedTransition : processContext
						.getCurrentSubjectConfigurationDetail()
						.getExcludedTransition().getExcludedTransitionsDetails()) {
					try {
						excludedTransitions = ColeccionesUtil.simpleSearch(
								"id.transitionId",
								currentExcludedTransition.getTransitionId(),
								processContext.getCurrentTransitions());
						for (TransitionDTO currentTransition : excludedTransitions) {
							currentTransition.setIsVisible(Boolean.FALSE);
						}
					} catch (Exception e) {
						WorkflowLogger.LOG.error(":.Error ", e);
					}
				}
			}
			return processContext;
		}

		/**
		 * Determina si el workItem debe ser gestionado por el usuario actual.
		 * 
		 * @param currentWorkItem
		 * @param currentUser
		 * @return
		 */
		public static Boolean isManageableHistoricWorkItem(HistoricWorkItemDTO currentWorkItem,
				UserDto currentUser) {
			// Applies the same type, open-end-date and owner rules as isManageableWorkItem to a
			// historic work item; a null item or any exception gives false.
			try {
				if (currentWorkItem != null
						&& (WorkflowWorkItemType.NORMAL == currentWorkItem
								.getWorkItemTypeValueId().longValue()
								|| WorkflowWorkItemType.COMMENT == currentWorkItem
										.getWorkItemTypeValueId().longValue()
								|| WorkflowWorkItemType.ERROR == currentWorkItem
										.getWorkItemTypeValueId().longValue() || WorkflowWorkItemType.EXPIRED == currentWorkItem
								.getWorkItemTypeValueId().longValue())
						&& currentWorkItem.getActivityEndDate() == null) {
					if (currentUser == null
							|| (currentUser != null && StringUtils.equals(
									currentUser.getUserId(), currentWorkItem
											.getOwnerParticipant()
											.getParticipantUserId()))) {
						return true;
					}
				}
			} catch (Exception e) {
				return false;
			}
			return false;
		}

	// HISTORIC
}
