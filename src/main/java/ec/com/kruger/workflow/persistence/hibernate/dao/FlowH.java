/*
 * Reads workflow flow definitions and their runtime structure (instances, work items, transitions,
 * participants, files) through Hibernate, using HQL assembled with StringBuilder for the deep
 * fetch queries and Criteria for the simpler and projection-based lookups. Each public finder
 * takes the session from the base class, clears it, builds and runs its query, and most of them
 * log a failure and rethrow it as WorkflowException. The structure finders share two private
 * helpers that append ProcessContextFilter conditions and collect their named parameters in a map
 * bound at the end with setProperties. User-based finders resolve access through a chain from the
 * user's groups to hierarchy levels, activity links, activities and finally flows, expressed
 * either as nested HQL subqueries or as Criteria alias chains. Projection finders return FlowDTO
 * objects built by DtoResultTransformer from only the selected columns.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.business.engine.ProcessContextFilter;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.constant.FlowTypes;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.FlowAccessDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;


/**
 * Data access for FlowDTO; the only inherited member used here is getSession, and every finder
 * builds a fresh query rather than keeping any query state in fields.
 */
public class FlowH extends HibernateDaoH<FlowDTO> {

	/**
	 * Message prefix passed to the error log in the catch blocks before the exception is wrapped.
	 */
	private static final String ERROR = ":.Error ";
	
	private static final String UNCHECKED = "unchecked";

	/**
	 * Returns the distinct flows in the given status that contain at least one activity reachable
	 * by the user through an active group membership, optionally limited to a set of flow type
	 * ids, ordered by flow name.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<FlowDTO> findFlowByUser(Integer companyId,
			String userId, FlowStatus flowStatus, Collection<Long> flowTypeValueId) throws WorkflowException {

		StringBuilder select = null;
		StringBuilder activitySubQuery = null;
		StringBuilder activityParticipantHierarchySubQuery = null;
		StringBuilder participantHierarchyLevelSubQuery = null;
		StringBuilder participantSubQuery = null;
		Query query = null;
		Session session = null;

		try {

			session = super.getSession();
			// Clearing the session detaches every entity it holds and discards unflushed changes,
			// so results are loaded fresh from the database; callers must flush any pending writes
			// before calling this or any other finder here.
			session.clear();

			// Innermost step: ids of the groups the user belongs to; the single parameter
			// pParticipantStatus is reused for the participant, the group and the membership, so
			// all three must be in the active state.
			participantSubQuery = new StringBuilder();
			participantSubQuery.append("select groupParticipant.id.groupId from ")
			.append(GroupDTO.class.getName())
			.append(" groupParticipant inner join groupParticipant.participantsGroup participantsGroup inner join participantsGroup.participant participant ")
			.append("where participant.id.companyId = :pCompanyId and participant.participantUserId = :pUserId and participant.status = :pParticipantStatus ")
			.append(" and groupParticipant.status = :pParticipantStatus ")
			.append(" and participantsGroup.status = :pParticipantStatus ");			
			WorkflowLogger.LOG.info("_STATUS_ACT findFlowByUser::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());
						
			// Second step: hierarchy ids whose levels reference any of those groups, embedded as
			// text inside an in(...) clause.
			participantHierarchyLevelSubQuery = new StringBuilder();
			participantHierarchyLevelSubQuery.append("select participantHierarchyLevel.participantHierarchyId from ")
			.append(ParticipantHierarchyLevelDTO.class.getName())
			.append(" participantHierarchyLevel where participantHierarchyLevel.id.companyId = :pCompanyId and participantHierarchyLevel.groupId in(")
			.append(participantSubQuery.toString())
			.append(") ");

			// Third step: activity ids linked to those hierarchies; the company is matched on
			// activityCompanyId because that is the company column of this link's key.
			activityParticipantHierarchySubQuery = new StringBuilder();
			activityParticipantHierarchySubQuery
					.append(new StringBuilder()
							.append("select activityParticipantHierarchy.id.activityId from ")
							.append(ActivityParticipantHierarchyDTO.class.getName())
							.append(" activityParticipantHierarchy ")
							.append("where activityParticipantHierarchy.id.activityCompanyId = :pCompanyId ")
							.append("and activityParticipantHierarchy.id.participantHierarchyId in( ")
							.append(participantHierarchyLevelSubQuery.toString()).append(") ")
							.toString());

			// Fourth step: the flow id of each matched activity, so a flow qualifies as soon as
			// one of its activities is assigned to one of the user's groups.
			activitySubQuery = new StringBuilder();
			activitySubQuery.append(new StringBuilder().append("select activity.flowId from ")
					.append(ActivityDTO.class.getName()).append(" activity ")
					.append("where activity.id.companyId = :pCompanyId ").append("and activity.id.activityId in(")
					.append(activityParticipantHierarchySubQuery.toString()).append(" ) ").toString());

			// The outer query selects whole flows; distinct collapses a flow that several
			// activities would otherwise return more than once.
			select = new StringBuilder();
			select.append("select distinct flow from ")
				  .append(FlowDTO.class.getName())
				  .append(" flow where flow.id.companyId = :pCompanyId and id.flowId in (")
				.append(activitySubQuery.toString())
				.append(") and status = :pFlowSatus ");
			
			// The type clause is added only for a non-null, non-empty collection, so null and
			// empty both mean no type filter.
			if(CollectionUtils.isNotEmpty(flowTypeValueId)){
				select.append("and flowTypeValueId in (:tipoFlujos)");
			}
			
			select.append(" order by flow.name");
			query = session.createQuery(select.toString());
			// pUserId and pParticipantStatus appear only inside the nested subquery text, yet they
			// must be bound on the outer query because the whole string is one HQL statement.
			query.setParameter("pCompanyId", companyId);
			query.setParameter("pUserId", userId);
			query.setParameter("pParticipantStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
			// A null flowStatus throws a NullPointerException here, which the catch block turns
			// into a WorkflowException.
			query.setParameter("pFlowSatus", flowStatus.getStatusDescription());
			
			// Uses the same emptiness test as the clause above, so the tipoFlujos parameter is
			// bound exactly when the query text names it.
			if (!CollectionUtils.isEmpty(flowTypeValueId)) {
				query.setParameterList("tipoFlujos", flowTypeValueId);
			}

			Collection<FlowDTO> col =  ((ArrayList<FlowDTO>) query.list());
						
			return col;
		} catch (Exception e) {
			// Any exception, including NullPointerException from null arguments, is logged and
			// rethrown as WorkflowException with the original as its cause.
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Loads the flows that hold open, visible, active work items owned by the given user, with
	 * each work item's instance, owner, transition source activity and time value with its unit
	 * fetched in the same query.
	 */
	@SuppressWarnings("unchecked")
	public Collection<FlowDTO> findWorklistStructureByUser(Integer companyId, String userId) throws WorkflowException {

		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {

			session = super.getSession();
			session.clear();

			select = new StringBuilder();
			// Every join here is an inner join fetch, so a work item lacking any of these
			// associations is left out entirely; distinct removes the duplicate flow rows the
			// collection fetches produce.
			select.append("select distinct flow from ")
			.append(FlowDTO.class.getName())
			.append(" flow join fetch flow.worklist worklist join fetch worklist.flowInstance flowInstance join fetch worklist.ownerParticipant ownerParticipant ")
			.append("join fetch ownerParticipant.participantUser participantUser join fetch worklist.transition transition join fetch transition.activityFrom activityFrom join fetch worklist.timeValue timeValue join fetch timeValue.timeUnit timeUnit ")
			.append("where flow.id.companyId = :pCompanyId and flowInstance.flowEndDate is null and flowInstance.status = :pStatus and worklist.activityEndDate is null and worklist.isVisible = :pIsVisible and worklist.status = :pStatus and participantUser.userId = :pUserId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", companyId);
			// One pStatus value is applied to both the flow instance and the work item status.
			query.setParameter("pStatus", FlowStatus.ACTIVE.getStatusDescription());
			query.setParameter("pUserId", userId);
			// Only work items marked visible are returned; open means both the instance end date
			// and the activity end date are null.
			query.setParameter("pIsVisible", Boolean.TRUE);

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Appends one equality clause per non-null field of the filter and stores its value under the
	 * matching parameter name; the caller's HQL must already define the aliases flow,
	 * flowInstances and worklist and end in a where clause, since each fragment starts with "and".
	 * A null filter throws a NullPointerException.
	 */
	private StringBuilder buildRestrictionsWithProcessContextFilter(StringBuilder select,
			Map<String, Object> restrictions, ProcessContextFilter processContextFilter) {

		if (processContextFilter.getFlowId() != null) {
			select.append(" and flow.id.flowId = :pFlowId ");
			restrictions.put("pFlowId", processContextFilter.getFlowId());
		}
		if (processContextFilter.getProcessCode() != null) {
			select.append(" and flowInstances.id.processCode = :pProcessCode ");
			restrictions.put("pProcessCode", processContextFilter.getProcessCode());
		}
		if (processContextFilter.getWorkItemId() != null) {
			select.append(" and worklist.id.workItemId = :pWorkItemId ");
			restrictions.put("pWorkItemId", processContextFilter.getWorkItemId());
		}

		// Returns the same builder it was given, so the assignment at the call sites changes
		// nothing but keeps the chaining style.
		return select;
	}

	/**
	 * Multi-filter variant: gathers the distinct flow ids, process codes and work item ids across
	 * all filters and emits one in(...) clause per non-empty set; a null or empty collection
	 * leaves the query unchanged.
	 */
	private StringBuilder buildRestrictionsWithProcessContextFilters(StringBuilder select,
			Map<String, Object> restrictions, Collection<ProcessContextFilter> processContextFilters)
			throws WorkflowException {

		if (CollectionUtils.isNotEmpty(processContextFilters)) {

			Collection<Long> flowIds = new ArrayList<Long>();
			Collection<String> processcodes = new ArrayList<String>();
			Collection<Long> workItemIds = new ArrayList<Long>();

			// Duplicates are dropped with contains on a list, which keeps first-seen order and
			// costs a linear scan per value.
			for (ProcessContextFilter currentProcessContextFilter : processContextFilters) {
				if (currentProcessContextFilter.getFlowId() != null
						&& !flowIds.contains(currentProcessContextFilter.getFlowId())) {
					flowIds.add(currentProcessContextFilter.getFlowId());
				}
				if (currentProcessContextFilter.getProcessCode() != null
						&& !processcodes.contains(currentProcessContextFilter.getProcessCode())) {
					processcodes.add(currentProcessContextFilter.getProcessCode());
				}
				if (currentProcessContextFilter.getWorkItemId() != null
						&& !workItemIds.contains(currentProcessContextFilter.getWorkItemId())) {
					workItemIds.add(currentProcessContextFilter.getWorkItemId());
				}
			}

			// Each dimension is matched independently, so filters {flow 1, code A} and {flow 2,
			// code B} give flowId in (1,2) and processCode in (A,B), which also accepts flow 1
			// with code B.
			if (CollectionUtils.isNotEmpty(flowIds)) {
				select.append(" and flow.id.flowId in (:pFlowIds) ");
				restrictions.put("pFlowIds", flowIds);
			}
			if (CollectionUtils.isNotEmpty(processcodes)) {
				select.append(" and flowInstances.id.processCode in (:pProcessCodes) ");
				restrictions.put("pProcessCodes", processcodes);
			}
			if (CollectionUtils.isNotEmpty(workItemIds)) {
				select.append(" and worklist.id.workItemId in (:pWorkItemIds) ");
				restrictions.put("pWorkItemIds", workItemIds);
			}
		}

		return select;
	}

	/**
	 * Loads the flows, for one process context, with their instances and the whole graph a work
	 * item needs: initiator, owner, transition with target activity and that activity's
	 * transitions, authorized transitions, activity start dates, time value details, data key
	 * values and entities.
	 */
	public Collection<FlowDTO> findFlowStructure(Integer companyId, ProcessContextFilter processContextFilter,
			boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException {
		
		try {
			Session session = super.getSession();
			session.clear();

			Map<String, Object> restrictions = new HashMap<String, Object>();

			StringBuilder select = new StringBuilder();
			// Inner join fetches drop any instance lacking a worklist, initiator user, transition
			// target, time value details, owner user or data key values; the left joins keep rows
			// whose optional associations are absent.
			select.append("select distinct flow from ")
			.append(FlowDTO.class.getName())
			.append(" flow join fetch flow.flowInstances flowInstances join fetch flowInstances.worklist worklist join fetch flowInstances.initiatorParticipant initiatorParticipant ")
			.append("left join fetch flowInstances.activityStartDates activityStartDates left join fetch activityStartDates.transition transitionA left join fetch transitionA.activityTo activityToA join fetch initiatorParticipant.participantUser participantUser ")
			.append("join fetch worklist.transition transition join fetch transition.activityTo activityTo left join fetch transition.authorizedTransitions authorizedTransitions left join fetch authorizedTransitions.transition transitionB ")
			.append("left join fetch transitionB.activityTo activityToB left join fetch activityTo.transitionsMap transitionsMap join fetch worklist.timeValue timeValue join fetch timeValue.timeValueDetails timeValueDetails ")
			.append("join fetch worklist.ownerParticipant ownerParticipant join fetch worklist.dataKeyValuesMap dataKeyValues ")
			.append("join fetch ownerParticipant.participantUser ownerParticipantUser left join fetch flowInstances.entities entities where flow.id.companyId = :pCompanyId");
			// The key must equal the HQL parameter name because setProperties binds by name.
			restrictions.put("pCompanyId", companyId);

			// Called after the company clause so that the helper's leading "and" fragments
			// continue an existing where clause.
			select = buildRestrictionsWithProcessContextFilter(select, restrictions, processContextFilter);

			// Unless the filter asks for the last work item, only active transitions that still
			// have executions left are kept; because these conditions test the left-joined
			// transitionsMap, rows with no transitionsMap entry are then excluded, and the fetched
			// map holds only the entries that pass.
			if (!processContextFilter.isLastWorkItem()) {
				
				select.append(" and transitionsMap.status = :pActiveStatusTransition" );
				restrictions.put( "pActiveStatusTransition", WorkflowStatusValue.ACTIVE.getStatusValue() );
				
				// A transition with maximumTotalExecutions 3 and 2 existing work items passes (3 >
				// 2); with 3 work items it is excluded; a null maximum means no limit.
				select.append(" and (transitionsMap.maximumTotalExecutions > (select count(workItem.id.companyId) from ")
				.append(WorkItemDTO.class.getName())
				.append(" workItem where workItem.transitionId = transitionsMap.id.transitionId) or transitionsMap.maximumTotalExecutions is null)");
			}
			
			// Restricts to work items not yet ended inside instances not yet ended.
			if (obtainOnlyNotFinalizedWorkItem) {
				select.append(" and worklist.activityEndDate is null and flowInstances.flowEndDate is null");
			}

			WorkflowLogger.LOG.info(">>> restricciones de flujo: {}", restrictions);

			// setProperties binds each map entry to the parameter of the same name, with
			// collection values bound as lists.
			Query query = session.createQuery(select.toString()).setProperties(restrictions);

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}
	
	
	/**
	 * Same query and filtering as findFlowStructure for a single filter, with the files attached
	 * to each transition and to each data key value also fetched.
	 */
	public Collection<FlowDTO> findFlowStructureForNotifications(Integer companyId, ProcessContextFilter processContextFilter,
			boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException {
		
		try {
			Session session = super.getSession();
			session.clear();

			Map<String, Object> restrictions = new HashMap<String, Object>();

			StringBuilder select = new StringBuilder();
			// The added file joins are all left joins, so work items without files are still
			// returned.
			select.append("select distinct flow from ")
			.append(FlowDTO.class.getName())
			.append(" flow join fetch flow.flowInstances flowInstances join fetch flowInstances.worklist worklist join fetch flowInstances.initiatorParticipant initiatorParticipant ")
			.append("left join fetch flowInstances.activityStartDates activityStartDates left join fetch activityStartDates.transition transitionA left join fetch transitionA.activityTo activityToA join fetch initiatorParticipant.participantUser participantUser ")
			.append("join fetch worklist.transition transition join fetch transition.activityTo activityTo left join fetch transition.filesTransition files left join fetch files.fileInformation file  ")
			.append("left join fetch transition.authorizedTransitions authorizedTransitions left join fetch authorizedTransitions.transition transitionB ")
			.append("left join fetch transitionB.activityTo activityToB left join fetch activityTo.transitionsMap transitionsMap join fetch worklist.timeValue timeValue join fetch timeValue.timeValueDetails timeValueDetails ")
			.append("join fetch worklist.ownerParticipant ownerParticipant join fetch worklist.dataKeyValuesMap dataKeyValues ")
			.append("left join fetch dataKeyValues.filesDataKeyValue filesDataKeyValue left join fetch filesDataKeyValue.fileInformation fileInformation ")
			.append("join fetch ownerParticipant.participantUser ownerParticipantUser left join fetch flowInstances.entities entities where flow.id.companyId = :pCompanyId");
			restrictions.put("pCompanyId", companyId);

			// The same company, filter, transition-limit and not-finalized rules apply as in
			// findFlowStructure.
			select = buildRestrictionsWithProcessContextFilter(select, restrictions, processContextFilter);

			if (!processContextFilter.isLastWorkItem()) {
				
				select.append(" and transitionsMap.status = :pActiveStatusTransition" );
				restrictions.put( "pActiveStatusTransition", WorkflowStatusValue.ACTIVE.getStatusValue() );
				
				select.append(" and (transitionsMap.maximumTotalExecutions > (select count(workItem.id.companyId) from ")
				.append(WorkItemDTO.class.getName())
				.append(" workItem where workItem.transitionId = transitionsMap.id.transitionId) or transitionsMap.maximumTotalExecutions is null)");
			}
			
			if (obtainOnlyNotFinalizedWorkItem) {
				select.append(" and worklist.activityEndDate is null and flowInstances.flowEndDate is null");
			}

			WorkflowLogger.LOG.info(">>> restricciones de flujo: {}", restrictions);

			Query query = session.createQuery(select.toString()).setProperties(restrictions);

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Multi-filter variant of findFlowStructure; the active-status and execution-limit checks on
	 * the target activity's transitions are always applied here, with no last-work-item option.
	 */
	@SuppressWarnings("unchecked")
	public Collection<FlowDTO> findFlowStructure(Integer companyId,
			Collection<ProcessContextFilter> processContextFilters, boolean obtainOnlyNotFinalizedWorkItem)
			throws WorkflowException {
		try {

			Session session = super.getSession();
			session.clear();

			Map<String, Object> restrictions = new HashMap<String, Object>();

			StringBuilder select = new StringBuilder();
			// Unlike the single-filter queries, transitionsMap is an inner join fetch here, so a
			// target activity without any transitions removes the row regardless of the where
			// clause.
			select.append("select distinct flow from ")
			.append(FlowDTO.class.getName())
			.append(" flow join fetch flow.flowInstances flowInstances join fetch flowInstances.worklist worklist join fetch flowInstances.initiatorParticipant initiatorParticipant ")
			.append("left join fetch flowInstances.activityStartDates activityStartDates left join fetch activityStartDates.transition transitionA left join fetch transitionA.activityTo activityToA join fetch initiatorParticipant.participantUser participantUser ")
			.append("join fetch worklist.transition transition join fetch transition.activityTo activityTo left join fetch transition.authorizedTransitions authorizedTransitions left join fetch authorizedTransitions.transition transitionB ")
			.append("left join fetch transitionB.activityTo activityToB join fetch activityTo.transitionsMap transitionsMap join fetch worklist.timeValue timeValue join fetch timeValue.timeValueDetails timeValueDetails ")
			.append("join fetch worklist.ownerParticipant ownerParticipant join fetch worklist.dataKeyValuesMap dataKeyValues ")
			.append("join fetch ownerParticipant.participantUser ownerParticipantUser left join fetch flowInstances.entities entities where flow.id.companyId = :pCompanyId");
			restrictions.put("pCompanyId", companyId);

			// A null or empty filter collection adds nothing, leaving only the company and
			// transition conditions.
			select = buildRestrictionsWithProcessContextFilters(select, restrictions, processContextFilters);

			// pActiveStatusTransition is put into the same map, so all parameters are bound
			// together at the end.
			select.append(" and transitionsMap.status = :pActiveStatusTransition" );
			restrictions.put( "pActiveStatusTransition", WorkflowStatusValue.ACTIVE.getStatusValue() );
			
			if (obtainOnlyNotFinalizedWorkItem) {
				select.append(" and worklist.activityEndDate is null and flowInstances.flowEndDate is null");
			}

			// The limit counts every work item already created for the transition; for example a
			// maximum of 1 with one existing work item excludes that transition.
			select.append(" and (transitionsMap.maximumTotalExecutions > (select count(workItem.id.companyId) from ")
			.append(WorkItemDTO.class.getName())
			.append(" workItem where workItem.transitionId = transitionsMap.id.transitionId) or transitionsMap.maximumTotalExecutions is null)");

			WorkflowLogger.LOG.info(">>> restricciones de flujo: {}", restrictions);

			Query query = session.createQuery(select.toString()).setProperties(restrictions);

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Returns the distinct flows with an activity reachable by the user through group membership,
	 * optionally only start activities, optionally limited to the flows listed as accessible from
	 * a given flow id, ordered by flow id.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<FlowDTO> findFlowByUser(Integer companyId,
			String userId, boolean flujoInicial, String flujoInicioAcceso) throws WorkflowException {

		StringBuilder select = null;
		StringBuilder activitySubQuery = null;
		StringBuilder activityParticipantHierarchySubQuery = null;
		StringBuilder participantHierarchyLevelSubQuery = null;
		StringBuilder participantSubQuery = null;
		Query query = null;
		Session session = null;

		try {

			session = super.getSession();
			session.clear();

			participantSubQuery = new StringBuilder();
			// Only the participant's status is checked here, and its value is written into the HQL
			// as a quoted literal rather than bound as a parameter.
			participantSubQuery.append("select groupParticipant.id.groupId from ")
			.append(GroupDTO.class.getName())
			.append(" groupParticipant inner join groupParticipant.participantsGroup participantsGroup inner join participantsGroup.participant participant ")
			.append("where participant.id.companyId = :pCompanyId and participant.participantUserId = :pUserId and participant.status = '")
			.append(WorkflowStatusValue.ACTIVE.getStatusValue()).append("' ")
			;
			
			participantHierarchyLevelSubQuery = new StringBuilder();
			participantHierarchyLevelSubQuery.append("select participantHierarchyLevel.participantHierarchyId from ")
			.append(ParticipantHierarchyLevelDTO.class.getName())
			.append(" participantHierarchyLevel where participantHierarchyLevel.id.companyId = :pCompanyId and participantHierarchyLevel.groupId in(")
			.append(participantSubQuery.toString())
			.append(')');

			activityParticipantHierarchySubQuery = new StringBuilder();
			activityParticipantHierarchySubQuery
					.append("select activityParticipantHierarchy.id.activityId from ")
					.append(ActivityParticipantHierarchyDTO.class.getName())
					.append(" activityParticipantHierarchy where activityParticipantHierarchy.id.activityCompanyId = :pCompanyId and activityParticipantHierarchy.id.participantHierarchyId in(")
					.append(participantHierarchyLevelSubQuery.toString()).append(')');

			activitySubQuery = new StringBuilder();
			activitySubQuery.append("select activity.flowId from ")
					.append(ActivityDTO.class.getName()).append(" activity where ");
			// When flujoInicial is true, only activities whose type equals the configured
			// start-event value qualify; the value is read from the message resource and inserted
			// as unquoted literal text, so it must be valid HQL in that position.
			if (flujoInicial) {
				activitySubQuery.append("activity.activityTypeValueId=")
						.append(WorkflowMessages
									.getString("ec.com.smx.workflow.activity.type.start.event"))
						.append(" and ");
			}
			
			// The trailing " and " written above is completed by this clause, so the where clause
			// is well formed with or without the type condition.
			activitySubQuery.append("activity.id.companyId = :pCompanyId and activity.id.activityId in(")
				.append(activityParticipantHierarchySubQuery.toString()).append(')');

			select = new StringBuilder();
			select.append("select distinct flow from ").append(FlowDTO.class.getName())
					.append(" flow where flow.id.companyId = :pCompanyId and flow.id.flowId in (")
					.append(activitySubQuery.toString()).append(')');

			// With a non-empty flujoInicioAcceso, a flow must also appear as an active flowAccess
			// entry of the flow whose id that string holds.
			if (StringUtils.isNotEmpty(flujoInicioAcceso)) {
				select.append(" and flow.id.flowId in(select floAccess.id.flowAccess from ")
				.append(FlowAccessDTO.class.getName())
				.append(" floAccess where floAccess.id.flowId = :pFlowAccess and floAccess.status = '")
				.append(WorkflowStatusValue.ACTIVE.getStatusValue()).append("') ");
			}
			// Ordered by flow id, where the other overload orders by name.
			select.append(" order by flow.id.flowId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", companyId);
			query.setParameter("pUserId", userId);
			if (StringUtils.isNotEmpty(flujoInicioAcceso)) {
				// A string that is not a decimal long throws NumberFormatException, which is
				// wrapped in WorkflowException by the catch block.
				query.setParameter("pFlowAccess", Long.parseLong(flujoInicioAcceso));
			}

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Returns the distinct activities assigned to the user through group membership, each with its
	 * flow fetched, using the same start-activity and flow-access options as the second
	 * findFlowByUser.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ActivityDTO> findActivityFlowByUser(Integer companyId, String userId, boolean flujoInicial,
			String flujoInicioAcceso) throws WorkflowException {

		StringBuilder activitySubQuery = null;
		StringBuilder activityParticipantHierarchySubQuery = null;
		StringBuilder participantHierarchyLevelSubQuery = null;
		StringBuilder participantSubQuery = null;
		StringBuilder flowSubQuery = null;
		Query query = null;
		Session session = null;

		try {

			session = super.getSession();
			session.clear();

			participantSubQuery = new StringBuilder();
			participantSubQuery.append("select groupParticipant.id.groupId from ")
			.append(GroupDTO.class.getName())
			.append(" groupParticipant inner join groupParticipant.participantsGroup participantsGroup ")
			.append("inner join participantsGroup.participant participant where participant.id.companyId = :pCompanyId ")
			.append("and participant.participantUserId = :pUserId and participant.status = '")
			.append(WorkflowStatusValue.ACTIVE.getStatusValue()).append("' ")
					;
			
			participantHierarchyLevelSubQuery = new StringBuilder();
			participantHierarchyLevelSubQuery.append("select participantHierarchyLevel.participantHierarchyId from ")
			.append(ParticipantHierarchyLevelDTO.class.getName())
			.append(" participantHierarchyLevel where participantHierarchyLevel.id.companyId = :pCompanyId ")
			.append("and participantHierarchyLevel.groupId in(")
			.append(participantSubQuery.toString())
			.append(')');

			activityParticipantHierarchySubQuery = new StringBuilder();
			activityParticipantHierarchySubQuery.append("select activityParticipantHierarchy.id.activityId from ")
					.append(ActivityParticipantHierarchyDTO.class.getName())
					.append(" activityParticipantHierarchy where activityParticipantHierarchy.id.activityCompanyId ")
					.append("= :pCompanyId and activityParticipantHierarchy.id.participantHierarchyId in(")
					.append(participantHierarchyLevelSubQuery.toString())
					.append(')');

			activitySubQuery = new StringBuilder();
			// The variable named activitySubQuery is the top-level query here; f is the alias of
			// the fetched flow, which the access clause filters on.
			activitySubQuery.append("select distinct activity from ").append(ActivityDTO.class.getName())
					.append(" activity left join fetch activity.flow f where ");
			if (flujoInicial) {
				activitySubQuery.append("activity.activityTypeValueId=").append(WorkflowMessages
						.getString("ec.com.smx.workflow.activity.type.start.event")).append(" and ");
			}
			activitySubQuery.append("activity.id.companyId = :pCompanyId and activity.id.activityId in(")
					.append(activityParticipantHierarchySubQuery.toString()).append(')');

			// The access clause is appended after the activity conditions, so it joins them with
			// "and" without any extra check.
			if (StringUtils.isNotEmpty(flujoInicioAcceso)) {
				flowSubQuery = new StringBuilder();
				flowSubQuery.append(" and f.id.flowId in(select floAccess.id.flowAccess from ")
						.append(FlowAccessDTO.class.getName())
						.append(" floAccess where floAccess.id.flowId = :pFlowAccess and floAccess.status = '")
						.append(WorkflowStatusValue.ACTIVE.getStatusValue()).append("') ");
				activitySubQuery.append(flowSubQuery);
			}
			// No order by is added, so the order of returned activities is whatever the database
			// yields.
			query = session.createQuery(activitySubQuery.toString());
			query.setParameter("pCompanyId", companyId);
			query.setParameter("pUserId", userId);
			if (StringUtils.isNotEmpty(flujoInicioAcceso)) {
				query.setParameter("pFlowAccess", Long.parseLong(flujoInicioAcceso));
			}

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Returns the flows registered by the given user that have a parent flow; there is no try
	 * block, so Hibernate exceptions reach the caller unwrapped.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<FlowDTO> findFlowCreators(String userId) throws WorkflowException {

		Session session = null;		
		session = super.getSession();
		session.clear();
					
		Criteria select = session.createCriteria(FlowDTO.class, "flow")
					             .add(Restrictions.isNotNull("flow.flowParentId"))
					             .add(Restrictions.eq("flow.registerUserId", userId));
		return select.list();
	}

	/**
	 * Returns the flows among the given ids whose type is FlowTypes.NORMAL; exceptions are not
	 * wrapped here either.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<FlowDTO> findParentFlowsByIds(Collection<Long> flowIds) throws WorkflowException {

		Session session = null;		
		session = super.getSession();
		session.clear();		
		
		Criteria select = session.createCriteria(FlowDTO.class, "flow")
								 .add(Restrictions.in("flow.id.flowId", flowIds))
					             .add(Restrictions.eq("flow.flowTypeValueId", FlowTypes.NORMAL));
		
		return select.list();
	}

	/**
	 * Returns one partial FlowDTO per distinct combination of the projected columns for child
	 * flows the user registered that are visible in the worklist.
	 */
	@SuppressWarnings({ UNCHECKED })
	public Collection<FlowDTO> findMonitorDataForUser(String userId) throws WorkflowException {

		Criteria select = null;
		Session session = null;

		try {
			session = super.getSession();
			session.clear();

			// Each projection alias follows a FlowDTO property path such as id.flowId, which is
			// the key the transformer receives for that column; distinct applies to the whole
			// nine-column row.
			select = session	.createCriteria(FlowDTO.class, "flow")
								.setProjection(Projections.distinct(Projections.projectionList()
										.add(Projections.property("flow.id.companyId"), "id.companyId")
										.add(Projections.property("flow.id.flowId"), "id.flowId")
										.add(Projections.property("flow.name"), "name")
										.add(Projections.property("flow.shortName"), "shortName")
										.add(Projections.property("flow.description"), "description")
										.add(Projections.property("flow.isVisibleWl"), "isVisibleWl")
										.add(Projections.property("flow.isPublic"), "isPublic")
										.add(Projections.property("flow.registerUserId"), "registerUserId")
										.add(Projections.property("flow.flowParentId"), "flowParentId")))
								.add(Restrictions.eq("isVisibleWl", 1))
								.add(Restrictions.isNotNull("flowParentId"))
								.add(Restrictions.eq("registerUserId", userId));
			
			// The rows are turned into FlowDTO objects by DtoResultTransformer, so the results
			// carry only the projected columns rather than managed entities.
			select.setResultTransformer(new DtoResultTransformer(FlowDTO.class));
			
			return (Collection<FlowDTO>) select.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Historic counterpart of findFlowStructure for a single filter, reading historicFlowInstances
	 * and also fetching transition files and data key value files.
	 */
	public Collection<FlowDTO> findHistoricFlowStructure(Integer companyId, ProcessContextFilter processContextFilter,
			boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException {
		try {
			Session session = super.getSession();
			session.clear();

			Map<String, Object> restrictions = new HashMap<String, Object>();

			StringBuilder select = new StringBuilder();
			// The historic instances get the alias flowInstances so the shared restriction helper
			// and the not-finalized clause still resolve against them.
			select.append("select distinct flow from ").append(FlowDTO.class.getName())
					.append(" flow join fetch flow.historicFlowInstances flowInstances ")
					.append("join fetch flowInstances.worklist worklist ")
					.append("join fetch flowInstances.initiatorParticipant initiatorParticipant ")
					.append("left join fetch flowInstances.activityStartDates activityStartDates ")
					.append("left join fetch activityStartDates.transition transitionA ")
					.append("left join fetch transitionA.activityTo activityToA ")
					.append("join fetch initiatorParticipant.participantUser participantUser ")
					.append("join fetch worklist.transition transition ")
					.append("join fetch transition.activityTo activityTo ")
					.append("left join fetch transition.filesTransition files left join fetch files.fileInformation file  ")
					.append("left join fetch transition.authorizedTransitions authorizedTransitions ")
					.append("left join fetch authorizedTransitions.transition transitionB ")
					.append("left join fetch transitionB.activityTo activityToB ")
					.append("left join fetch activityTo.transitionsMap transitionsMap ")
					.append("join fetch worklist.timeValue timeValue ")
					.append("join fetch timeValue.timeValueDetails timeValueDetails ")
					.append("join fetch worklist.ownerParticipant ownerParticipant ")
					.append("join fetch worklist.dataKeyValuesMap dataKeyValues ")
					.append("left join fetch dataKeyValues.filesDataKeyValue filesDataKeyValue left join fetch filesDataKeyValue.fileInformation fileInformation ")
					.append("join fetch ownerParticipant.participantUser ownerParticipantUser ")
					.append("left join fetch flowInstances.entities entities where flow.id.companyId = :pCompanyId");
			restrictions.put("pCompanyId", companyId);

			select = buildRestrictionsWithProcessContextFilter(select, restrictions, processContextFilter);

			// Same active-status and execution-limit rule as the non-historic query, skipped when
			// the last work item is requested.
			if (!processContextFilter.isLastWorkItem()) {
				select.append(" and transitionsMap.status = :pActiveStatusTransition and ")
						.append("(transitionsMap.maximumTotalExecutions > (select count(workItem.id.companyId) from ")
						.append(WorkItemDTO.class.getName()).append(
								" workItem where workItem.transitionId = transitionsMap.id.transitionId) or transitionsMap.maximumTotalExecutions is null)");
				// The parameter is added after the clause text, which is fine because nothing is
				// bound until setProperties runs.
				restrictions.put("pActiveStatusTransition", WorkflowStatusValue.ACTIVE.getStatusValue());
			}

			if (obtainOnlyNotFinalizedWorkItem) {
				select.append(" and worklist.activityEndDate is null and flowInstances.flowEndDate is null");
			}

			WorkflowLogger.LOG.info(">>> restricciones de flujo: {}", restrictions);

			Query query = session.createQuery(select.toString()).setProperties(restrictions);

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}
	

	/**
	 * Returns the id, name and search filter URL of the given flows whose isActiveSearchFilter
	 * flag equals the argument.
	 */
	public Collection<FlowDTO> findFlowByActiveSearchFilter(Boolean activeSearcFilter, Collection<Long> flowIds)
			throws WorkflowException {

		Criteria criteria = null;
		Session session = null;

		try {
			session = super.getSession();
			session.clear();
			
			criteria = session.createCriteria(FlowDTO.class, "flow");

			// Distinct over these three columns; the transformer receives them under the aliases
			// given.
			criteria.setProjection(Projections.distinct((Projections.projectionList()
										.add(Projections.property("flow.id.flowId"), "id.flowId")
										.add(Projections.property("flow.name"), "name")
										.add(Projections.property("flow.urlSearchFilter"), "urlSearchFilter"))))
					.add(Restrictions.in("flow.id.flowId", flowIds))
					.add(Restrictions.eq("isActiveSearchFilter", activeSearcFilter));

			criteria.setResultTransformer(new DtoResultTransformer(FlowDTO.class));

			return (Collection<FlowDTO>) criteria.list();
			
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			// Setting the local to null only drops this method's reference; it does not close the
			// session.
			session = null;
		}
	}

	/**
	 * Returns the active flows of a company reachable from one participant through active
	 * memberships, active groups and active hierarchies, as id, parent id and name.
	 */
	public Collection<FlowDTO> findFlowByParticipantId(Integer companyId, Long participantId) throws WorkflowException {

		Criteria criteria = null;
		Session session = null;

		try {
			session = super.getSession();
			session.clear();

			// The root is the participant-group membership, so every other entity is reached
			// through the aliases created below.
			criteria = session.createCriteria(ParticipantGroupDTO.class, "participantGroup");

			// The projection names the alias flow before it is created; Criteria resolves aliases
			// only when the query runs, so this order works.
			criteria.setProjection(Projections.distinct((Projections.projectionList()
										.add(Projections.property("flow.id.flowId"), "id.flowId")
										.add(Projections.property("flow.flowParentId"), "flowParentId")
										.add(Projections.property("flow.name"), "name"))));

			// Alias chain: membership, group, hierarchy levels, hierarchy, activity links,
			// activity, flow; all inner joins, so any missing link removes the row.
			criteria = criteria.createAlias("participantGroup.group", "group", Criteria.INNER_JOIN);
			criteria = criteria.createAlias("group.participantsHierarchyLevelsFrom", "participantsHierarchyLevelsFrom", Criteria.INNER_JOIN);
			criteria = criteria.createAlias("participantsHierarchyLevelsFrom.participantHierarchy", "participantHierarchy", Criteria.INNER_JOIN);
			criteria = criteria.createAlias("participantHierarchy.activitiesParticipantHierarchy", "activitiesParticipantHierarchy", Criteria.INNER_JOIN);
			criteria = criteria.createAlias("activitiesParticipantHierarchy.activity", "activity", Criteria.INNER_JOIN);
			criteria = criteria.createAlias("activity.flow", "flow", Criteria.INNER_JOIN);

			// Distinct in the projection collapses a flow reached through several activities or
			// hierarchies into one row.
			criteria.add(Restrictions.eq("flow.id.companyId", companyId));
			criteria.add(Restrictions.eq("flow.status", FlowStatus.ACTIVE.getStatusDescription()));
			criteria.add(Restrictions.eq("participantGroup.participantId", participantId));
			WorkflowLogger.LOG.info("_STATUS_ACT findFlowByParticipantId::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());
			criteria.add(Restrictions.eq("participantGroup.status", WorkflowStatusValue.ACTIVE.getStatusValue()));
			criteria.add(Restrictions.eq("group.status", WorkflowStatusValue.ACTIVE.getStatusValue()));			
			criteria.add(Restrictions.eq("participantHierarchy.status", WorkflowStatusValue.ACTIVE.getStatusValue()));

			criteria.setResultTransformer(new DtoResultTransformer(FlowDTO.class));

			return (Collection<FlowDTO>) criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}


	/**
	 * Returns only the flow ids, without distinct, for the child flows the given user registered;
	 * failures are wrapped without being logged.
	 */
	public Collection<FlowDTO> findFlowsByUserId(String userId) throws WorkflowException{
		
		Session session = null;
		
		try {
			session = super.getSession();
			session.clear();
			
			Criteria criteria = session.createCriteria(FlowDTO.class, "flow");
			// A one-column projection list still goes through DtoResultTransformer, so each result
			// is a FlowDTO with only id.flowId filled.
			criteria.setProjection(Projections.projectionList().add(Projections.property("flow.id.flowId"), "id.flowId"));			
			criteria.add(Restrictions.isNotNull("flow.flowParentId"));
			criteria.add(Restrictions.eq("flow.registerUserId", userId));
			
			criteria.setResultTransformer(new DtoResultTransformer(FlowDTO.class));	
			
			return (Collection<FlowDTO>) criteria.list(); 
					
		} catch (Exception e) {
			throw new WorkflowException(e);
		}	
		
	}
	
	
	
	/**
	 * Lists the distinct id, name and short name of a company's flows; each optional argument adds
	 * its filter only when non-null.
	 */
	public Collection<FlowDTO> findFlowsByFlowType(Integer companyId, Long flowTypeValueId, String status, Boolean onlyFlowParentIdNull) throws WorkflowException{
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			
			Criteria criteria = session.createCriteria(FlowDTO.class, "flow");
			criteria.setProjection(Projections.distinct(Projections.projectionList()
					    				.add(Projections.property("flow.id.flowId"), "id.flowId")
					    				.add(Projections.property("flow.name"), "name")
					    				.add(Projections.property("flow.shortName"), "shortName")			
								));
			criteria.add(Restrictions.eq("flow.id.companyId", companyId));
			
			// A null type or status means that filter is not applied, not that the column must be
			// null.
			if(flowTypeValueId != null)
				criteria.add(Restrictions.eq("flow.flowTypeValueId", flowTypeValueId));
			
			if(status != null)
				criteria.add(Restrictions.eq("flow.status", status));
			
			// Only Boolean.TRUE limits the result to top-level flows; null and false both leave
			// the parent id unconstrained.
			if(onlyFlowParentIdNull != null && onlyFlowParentIdNull.booleanValue() == true)
				criteria.add(Restrictions.isNull("flow.flowParentId"));
			
			criteria.setResultTransformer(new DtoResultTransformer(FlowDTO.class));	
			
			return (Collection<FlowDTO>) criteria.list();
			
		}catch (Exception e) {
		 throw new WorkflowException(e);			
		}
	}


	/**
	 * Loads one flow by its composite key of company and flow id.
	 */
	public FlowDTO findFlowById(Integer companyId, Long flowId) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
       
		try {
        
			session = super.getSession();
			session.clear();
			
			criteria = session.createCriteria(FlowDTO.class);
			criteria.add(Restrictions.eq("id.companyId", companyId));
			criteria.add(Restrictions.eq("id.flowId", flowId));
			
		// uniqueResult yields null when no row matches and throws when more than one does, which
		// the catch block turns into WorkflowException.
		return (FlowDTO) criteria.uniqueResult();
            
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
		
	}
	
	/**
	 * Returns the active flows of a company reachable from the participant whose user id is given,
	 * with worklist and search-filter settings projected as well.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<FlowDTO> findFlowByParticipantUserId(Integer companyId, String participantUserId, Boolean includeAdvanceFlows)
			throws WorkflowException {

		Criteria criteria = null;
		Session session = null;
		
		try {
			session = super.getSession();
			session.clear();

			criteria = session.createCriteria(ParticipantGroupDTO.class, "participantGroup");

			// The last four properties are aliased with as(), giving the same alias form as the
			// two-argument add used for the first three.
			criteria.setProjection(Projections.distinct((Projections.projectionList()
										.add(Projections.property("flow.id.flowId"), "id.flowId")
										.add(Projections.property("flow.flowParentId"), "flowParentId")
										.add(Projections.property("flow.name"), "name")
										.add(Projections.property("flow.isManageableWorklist").as("isManageableWorklist"))
										.add(Projections.property("flow.flowTarget").as("flowTarget"))
										.add(Projections.property("flow.isActiveSearchFilter").as("isActiveSearchFilter"))
										.add(Projections.property("flow.urlSearchFilter").as("urlSearchFilter")))));
			
			criteria = criteria.createAlias("participantGroup.group", "group", Criteria.INNER_JOIN);
			criteria = criteria.createAlias("group.participantsHierarchyLevelsFrom", "participantsHierarchyLevelsFrom", Criteria.INNER_JOIN);
			criteria = criteria.createAlias("participantsHierarchyLevelsFrom.participantHierarchy", "participantHierarchy", Criteria.INNER_JOIN);
			criteria = criteria.createAlias("participantHierarchy.activitiesParticipantHierarchy", "activitiesParticipantHierarchy", Criteria.INNER_JOIN);
			criteria = criteria.createAlias("activitiesParticipantHierarchy.activity", "activity", Criteria.INNER_JOIN);
			criteria = criteria.createAlias("activity.flow", "flow", Criteria.INNER_JOIN);
			// The participant alias is joined so the filter can match on participantUserId instead
			// of the membership's participantId.
			criteria = criteria.createAlias("participantGroup.participant", "participant", Criteria.INNER_JOIN);

			criteria.add(Restrictions.eq("flow.id.companyId", companyId));
			criteria.add(Restrictions.eq("flow.status", FlowStatus.ACTIVE.getStatusDescription()));
			criteria.add(Restrictions.eq("participant.participantUserId", participantUserId));
			WorkflowLogger.LOG.info("_STATUS_ACT findFlowByParticipantUserId::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());
			criteria.add(Restrictions.eq("participantGroup.status", WorkflowStatusValue.ACTIVE.getStatusValue()));
			criteria.add(Restrictions.eq("participantHierarchy.status", WorkflowStatusValue.ACTIVE.getStatusValue()));
			
			// includeAdvanceFlows is unboxed here, so null throws a NullPointerException that is
			// wrapped; false limits the result to flows without a parent.
			if(!includeAdvanceFlows){
				criteria.add(Restrictions.isNull("flow.flowParentId"));
			}

			criteria.setResultTransformer(new DtoResultTransformer(FlowDTO.class));

			return (Collection<FlowDTO>) criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}
	
	
	/**
	 * Pages through flows with optional id, name and free filters; when countAgain is set it first
	 * counts the matches, clears the flag on the caller's flowDTO, and calls itself to fetch the
	 * page with that count.
	 */
	public SearchResultDTO<FlowDTO> findPaginatedFlow(FlowDTO flowDTO, Integer firstResult, Integer maxResult,
			Long countResults, Order order, Map<String, String> filters) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;		
		// Holds the count returned on the page pass; when no count is run, the caller's
		// countResults is echoed back as is.
		Long countResultTmp = countResults;

		try {
			session = super.getSession();
			session.clear();

			criteria = session.createCriteria(FlowDTO.class);

			// getCountAgain is unboxed, so a null flag throws; with the flag set, the criteria
			// returns one distinct flow id count instead of rows.
			if (flowDTO.getCountAgain()) {
				criteria.setProjection(Projections.countDistinct("id.flowId"));
			}

			if (flowDTO.getId() != null && flowDTO.getId().getFlowId() != null) {
				criteria.add(Restrictions.eq("id.flowId", flowDTO.getId().getFlowId()));
			}			
			// Case-insensitive substring match on the name; "pago" matches "Flujo de Pagos".
			if (flowDTO.getName() != null) {
				criteria.add(Restrictions.like("name", flowDTO.getName(), MatchMode.ANYWHERE).ignoreCase());
			}
			
			// Each key must be a FlowDTO property path and each value is matched anywhere in it,
			// ignoring case; every filter is combined with and.
			if (filters != null) {
				Iterator<String> current = filters.keySet().iterator();
				while (current.hasNext()) {
					String filterProperty = current.next();
					String filterValue = filters.get(filterProperty);
					criteria.add(Restrictions.like(filterProperty, filterValue, MatchMode.ANYWHERE).ignoreCase());
				}
			}						

			Collection<FlowDTO> flows = null;
			SearchResultDTO<FlowDTO> result = new SearchResultDTO<FlowDTO>();

			// Order and paging apply only on the page pass and only when firstResult is given; a
			// null maxResult at that point throws on unboxing.
			if (!flowDTO.getCountAgain() && firstResult != null) {
				criteria.addOrder(order);
				criteria.setFirstResult(firstResult);
				criteria.setMaxResults(maxResult);
			}

			// The recursion runs at most once, because the flag is set to false before the call
			// and the second pass takes the else branch.
			if (flowDTO.getCountAgain()) {
				result.setCountResults((Long) criteria.uniqueResult());
				flowDTO.setCountAgain(Boolean.FALSE);
				countResultTmp = result.getCountResults();
				return findPaginatedFlow(flowDTO, firstResult, maxResult, countResultTmp, order, filters);
			} else {
				// The page pass returns the rows together with the count, either computed above or
				// passed in by the caller.
				flows = criteria.list();
				result.setCountResults(countResultTmp);
				result.setResults(flows);
				return result;
			}
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}
	
}
