/*
 * Builds and runs one HQL query that lists historic flow instances, each fetched with its worklist
 * items, their data key values and any linked entities, for one company and one authorized user.
 * findHistoricWorklistV2 turns each filled-in field of the search template into an appended where
 * condition and puts the matching named parameter into one map, which is bound to the query in a
 * single call at the end. The private builders all append to that same StringBuilder and map and
 * return the builder. The flow-state builders write a bare condition, so callers place " and " or
 * an opening parenthesis before them. Names such as pCompanyId, pUserId and pStatus are shared by
 * several conditions and subqueries, so a later put under the same key replaces the earlier entry.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import static ec.com.kruger.workflow.commons.log.WorkflowLogger.LOG;

import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.constant.FlowInstanceStatus;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode.ErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.FlowInstanceFolderDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricDataKeyValueDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.historic.HistoricMessageInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * DAO typed on HistoricFlowInstanceDTO that gets its session from HibernateDaoH; the worklist
 * query below returns HistoricFlowInstanceDataDTO rows.
 */
public class HistoricFlowInstanceH extends HibernateDaoH<HistoricFlowInstanceDTO> {
	
	/**
	 * Prefix of the error log entry written when the worklist query fails.
	 */
	private static final String ERROR = ":.Error ";

/**
 * Builds the query in a fixed order: from clause, template filters, authorization by search mode,
 * status or hold filter, user restriction, then order by. It then binds all parameters, applies
 * paging and returns the list. Any exception inside the try, including the WorkflowException
 * raised for a null user in history mode, is logged and rethrown wrapped in a new
 * WorkflowException.
 */
public Collection<HistoricFlowInstanceDataDTO> findHistoricWorklistV2(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
	
	// These two checks run before the try, so their errors reach the caller unwrapped and are not
	// logged.
	if (workListSearchTemplateDTO.getCompanyId() == null) {
		throw new WorkflowException(
			new WorkflowErrorCode(ErrorCode.RUNTIME), 
			"El codigo de la compania no puede ser nulo"
		);
	}
	if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
		throw new WorkflowException(
			new WorkflowErrorCode(ErrorCode.RUNTIME), 
			"El usuario autorizado a ver la lista de casos no puede ser nulo"
		);
	}

	StringBuilder select = null;
	Query query = null;
	
	Session session = null;
	Map<String, Object> parametros = null;

	try {
		LOG.info("Inicio: findHistoricWorklistV2 en HistoricFlowInstanceH");
		session = super.getSession();
		// clear() evicts every entity the session holds and drops pending unflushed changes, so
		// the results are loaded from the database rather than reused from earlier loads in this
		// session.
		session.clear();
		select = new StringBuilder();
		
		// distinct makes Hibernate return each flow instance once, although the join fetches yield
		// one row per worklist item, data key value and entity combination.
		select.append("select distinct flowInstance from ");
		
		// Worklist and data key values are inner joins, so a flow with no worklist item or no data
		// key value is never returned; entities is a left join, so flows without entities stay.
		if((workListSearchTemplateDTO.getSearchInHistoricData() == null)) {
		select.append(HistoricFlowInstanceDataDTO.class.getName()).append(" flowInstance join fetch flowInstance.worklist worklist join fetch worklist.dataKeyValuesMap dataKeyValues left join fetch flowInstance.entities entities");
		} else {
			if (!workListSearchTemplateDTO.getSearchInHistoricData())
				select.append(HistoricFlowInstanceDataDTO.class.getName()).append(" flowInstance join fetch flowInstance.worklist worklist join fetch worklist.dataKeyValuesMap dataKeyValues left join fetch flowInstance.entities entities");
			else
				select.append(HistoricFlowInstanceDataDTO.class.getName()).append(" flowInstance join fetch flowInstance.worklist worklist join fetch worklist.dataKeyValuesMap dataKeyValues left join fetch flowInstance.entities entities");
		}
		parametros = new HashMap<String, Object>();
		// The company condition always comes first, so every later fragment can start with " and
		// ". pCompanyId is also read by the data key, message and folder subqueries.
		select.append(" where flowInstance.id.companyId = :pCompanyId");
		parametros.put("pCompanyId", workListSearchTemplateDTO.getCompanyId());

		if (workListSearchTemplateDTO.getFlowIds() != null && !workListSearchTemplateDTO.getFlowIds().isEmpty()) {

			select.append(" and flowInstance.id.flowId in (:pFlowsIds)");
			parametros.put("pFlowsIds", workListSearchTemplateDTO.getFlowIds());
		}

		if (workListSearchTemplateDTO.getFlowTypeValueIds() != null  && !workListSearchTemplateDTO.getFlowTypeValueIds().isEmpty()) {
			select.append(" and flowInstance.flowTypeValueId in (:pFlowTypeValueIds)");
			parametros.put("pFlowTypeValueIds", workListSearchTemplateDTO.getFlowTypeValueIds());
		}

		
		// Because the condition is on the fetch-joined alias, it also narrows each returned item's
		// data key values to those with a listed label.
		if (!CollectionUtils.isEmpty(workListSearchTemplateDTO.getDataKeyLabels())) {
			select.append(" and dataKeyValues.label in (:dataKeyLabels)");
			parametros.put("dataKeyLabels", workListSearchTemplateDTO.getDataKeyLabels());
			
		} 
		
		
		
		// In history mode this condition is appended again below; the second put stores the same
		// collection under the same key.
		if (!CollectionUtils.isEmpty(workListSearchTemplateDTO.getActivityTypeValueIds())) {
			select.append(" and worklist.activityTypeValueId in (:pActivityTypeValueIds) ");
			parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
		}

		// A history search matches the process code exactly; other searches match it as a
		// substring, e.g. "F5-12" binds the pattern "%F5-12%".
		if (StringUtils.isNotEmpty(workListSearchTemplateDTO.getProcessCode())) {

			if (workListSearchTemplateDTO.isHistorySearch()) {
				select.append(" and flowInstance.id.processCode = :pProcessCode");
				parametros.put("pProcessCode", workListSearchTemplateDTO.getProcessCode());
			} else {
				select.append(" and flowInstance.id.processCode like :pProcessCode");
				parametros.put("pProcessCode", new StringBuilder("%").append(workListSearchTemplateDTO.getProcessCode()).append("%").toString());
				// Only the values of the work item type map are bound, not its keys.
				if (workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
					select.append(" and worklist.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
					parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
				}
			}

		} else {
			
			// With no single process code, a list of codes is matched exactly; only when that list
			// is empty do the detail filters in the else block apply.
			if(CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getProcessCodes())) {
				select.append(" and flowInstance.id.processCode in (:pProcessCodes)");
				parametros.put("pProcessCodes", workListSearchTemplateDTO.getProcessCodes());
				// With typesWorkItem true, the activity start date range wins when present, and
				// the end date range is used only when it is null. Each bound is optional, e.g. a
				// range with only a bottom value yields just activityEndDate >= that value.
				if(BooleanUtils.isTrue(workListSearchTemplateDTO.getTypesWorkItem())) {
					if(workListSearchTemplateDTO.getActivityStartDateRangeValues() == null) {
						if(workListSearchTemplateDTO.getActivityEndDateRangeValues() != null) {
							if(workListSearchTemplateDTO.getActivityEndDateRangeValues().getBottomValue() != null) {
								select.append(" and worklist.activityEndDate>=:pActivityEndDateBottom");
								parametros.put("pActivityEndDateBottom", workListSearchTemplateDTO.getActivityEndDateRangeValues().getBottomValue());
				
							}
							if(workListSearchTemplateDTO.getActivityEndDateRangeValues().getTopValue() != null) {
								select.append(" and worklist.activityEndDate <= :pActivityEndDateTop");
								parametros.put("pActivityEndDateTop", workListSearchTemplateDTO.getActivityEndDateRangeValues().getTopValue());
							}
						}
					} else {
						if(workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue() != null) {
							select.append(" and worklist.activityStartDate>=:pActivityStartDateBottom");
							parametros.put("pActivityStartDateBottom", workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue());			
						}
						if(workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue() != null) {
							select.append(" and worklist.activityStartDate <= :pActivityStartDateTop");
							parametros.put("pActivityStartDateTop", workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue());
						}
					}
				}
				
			}else {
					
					
					if (workListSearchTemplateDTO.getActivityIds() != null && !workListSearchTemplateDTO.getActivityIds().isEmpty()) {
						select.append(" and worklist.activityIdTo in (:pActivityIds)");
						parametros.put("pActivityIds", workListSearchTemplateDTO.getActivityIds());
					}
					// Case-insensitive substring match, e.g. "abc" binds "%ABC%" against
					// upper(value). Since it is on the fetch-joined alias, it also narrows the
					// data key values fetched.
					if (workListSearchTemplateDTO.getDataKeyMessage() != null) {
						select.append(" and upper(dataKeyValues.value) like :pDataKeyMessage");
						parametros.put("pDataKeyMessage", "%" + workListSearchTemplateDTO.getDataKeyMessage().toUpperCase() + "%");
					}
					// Correlated subquery: keeps worklist items that appear among the work items
					// of the same process code and company having a data key value containing the
					// text. Unlike the message filter above, it selects items without narrowing
					// their fetched data key values.
					if(StringUtils.isNotEmpty(workListSearchTemplateDTO.getInDataKey())) {
						String dataKeySubQuery = new StringBuilder("select distinct dataKey.id.workItemId from ")
							.append(HistoricDataKeyValueDTO.class.getName())
							.append(" dataKey join dataKey.workItem workItem join workItem.flowInstance processInstance where dataKey.id.companyId = :pCompanyId and processInstance.id.processCode = flowInstance.id.processCode and upper(dataKey.value) like :pDataKeyValue ")
							.toString();
						select.append(" and worklist.id.workItemId in (").append(dataKeySubQuery).append(") ");
						parametros.put("pDataKeyValue", new StringBuilder("%").append(workListSearchTemplateDTO.getInDataKey().toUpperCase()).append("%").toString());
					}

					if (workListSearchTemplateDTO.getActivityStartDateRangeValues() != null) {
						if (workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue() != null) {
							select.append(" and worklist.activityStartDate >= :pActivityStartDateBottom");
							parametros.put("pActivityStartDateBottom", workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue());
						}
						if (workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue() != null) {
							select.append(" and worklist.activityStartDate <= :pActivityStartDateTop");
							parametros.put("pActivityStartDateTop", workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue());
						}
					}
					if (workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
						select.append(" and worklist.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
						parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
					}
					// Entities is left-joined, so with this filter set only flows having an entity
					// whose code, name or description contains the text remain.
					if(workListSearchTemplateDTO.getEntitiy() != null) {
						
						select.append(" and (upper(entities.id.entityCode) like :pEntity or upper(entities.name) like :pEntity or upper(entities.description) like :pEntity)");
						
						parametros.put("pEntity", "%" + workListSearchTemplateDTO.getEntitiy().toUpperCase() + "%");
					}

					// Keyword, system id and event code must all be set; if any one is null the
					// message filter is skipped. The exists subquery looks for a message instance
					// of this worklist item whose binnacle event text contains the keyword,
					// ignoring case.
					if (workListSearchTemplateDTO.getItemContentKeyWord() != null && workListSearchTemplateDTO.getSystemId() != null
							&& workListSearchTemplateDTO.getEventCode() != null) {
						select.append(" and exists")
							.append(" (select messageInstance.id.companyId from ")
							.append(HistoricMessageInstanceDTO.class.getName())
							.append(" messageInstance join messageInstance.binnacleEvent binnacleEvent")
							.append(" where ")
							.append(" messageInstance.id.companyId = :pCompanyId ")
							.append(" and messageInstance.systemId = :pSystemId ") 
							.append(" and messageInstance.eventCode = :pEventCode ") 
							.append(" and messageInstance.workItemId = worklist.id.workItemId ")
							.append(" and upper(binnacleEvent.mensaje) like :pItemContentKeyWord ")
							.append(")");
						parametros.put("pSystemId", workListSearchTemplateDTO.getSystemId());
						parametros.put("pEventCode", workListSearchTemplateDTO.getEventCode());
						parametros.put("pItemContentKeyWord", "%" + workListSearchTemplateDTO.getItemContentKeyWord().toUpperCase() + "%");
					}

					// Keeps items whose transition, in the same company, has a name containing the
					// action text.
					if (workListSearchTemplateDTO.getActionName() != null) {
						select.append(" and worklist.transitionId in (select transition.id.transitionId from ")
							.append(TransitionDTO.class.getName())
							.append(" transition where transition.id.companyId = worklist.id.companyId and upper(transition.name) like :pActionName)");
						parametros.put("pActionName", "%" + workListSearchTemplateDTO.getActionName().toUpperCase() + "%");
					}

					// Keeps flows whose initiator participant has a user name, full name or email
					// containing the text.
					if (workListSearchTemplateDTO.getInitiatorParticipant() != null) {
						select.append(" and flowInstance.initiatorParticipantId in (select participant.id.participantId from ");
						select.append(ParticipantDTO.class.getName()).append(" participant ").append(" join participant.participantUser initiatorUser");
						select.append(" where upper(initiatorUser.userName) like :pInitiatorParticipant ").append("or upper(initiatorUser.userCompleteName) like :pInitiatorParticipant ")
								.append("or upper(initiatorUser.userEmail) like :pInitiatorParticipant)");
						parametros.put("pInitiatorParticipant", "%" + workListSearchTemplateDTO.getInitiatorParticipant().toUpperCase() + "%");
					}
				}
		}

		// Applies in every search mode: the upper-cased text is matched against the item's
		// participant user id or full name.
		if (workListSearchTemplateDTO.getUserToSearch() != null && !workListSearchTemplateDTO.getUserToSearch().equals("") ) {
			select.append(" and ( upper(worklist.participantUserId) like :pUserToSearch or ")
				.append(" upper(worklist.participantUserCompleteName) like :pUserToSearch )");
			parametros.put("pUserToSearch", "%" + workListSearchTemplateDTO.getUserToSearch().toUpperCase() + "%");
		}

		// The upper-cased text is matched as a substring of the activity name.
		if (workListSearchTemplateDTO.getActivity() != null && !workListSearchTemplateDTO.getActivity().equals("")  ) {
			select.append(" and ( upper(worklist.activityName) like :pActivity or worklist.activityName = null )");
			parametros.put("pActivity", "%" + workListSearchTemplateDTO.getActivity().toUpperCase() + "%");
		}

		// Only worklist items whose isFilter flag is true are ever returned.
		select.append(" and worklist.isFilter = :pIsFilter");
		parametros.put("pIsFilter", true);

		// folders
		if (workListSearchTemplateDTO.getFoldersIds() != null && !workListSearchTemplateDTO.getFoldersIds().isEmpty()) {
			// Keeps processes filed under one of the given folders through an active folder link
			// for the same flow. pStatus is shared with the active-status condition below, which
			// puts the same value.
			select.append(" and flowInstance.id.processCode in (select flowInstanceFolder.id.processCode from ");
			select.append(FlowInstanceFolderDTO.class.getName()).append(" flowInstanceFolder where ");
			select.append(" flowInstanceFolder.id.companyId = :pCompanyId").append(" and flowInstanceFolder.id.flowId = flowInstance.id.flowId");
			select.append(" and flowInstanceFolder.id.folderId in (:pFoldersIds) and flowInstanceFolder.status = :pStatus)");
			parametros.put("pFoldersIds", workListSearchTemplateDTO.getFoldersIds());
			parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
		}

		// History mode applies the ownership rule; the other mode branches on the process code and
		// the requested flow status.
		if (workListSearchTemplateDTO.isHistorySearch()) {

			LOG.info("busqueda tareas: es historial");
			if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
				throw new WorkflowException(
					new WorkflowErrorCode(ErrorCode.RUNTIME), 
					"al buscar por historial, el "	+ "usuario autorizado no puede ser nulo"
				);
			}

			select = buildRestrictionForAuthorizedFlows(workListSearchTemplateDTO, select, parametros);
			// These two filters may already be in the text from above; the repeat adds the same
			// condition and the put replaces the entry with the same value.
			if (workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
				select.append(" and worklist.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
				parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
			}
			if (workListSearchTemplateDTO.getActivityTypeValueIds() != null && CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getActivityTypeValueIds())){
				select.append(" and worklist.activityTypeValueId in (:pActivityTypeValueIds)");
				parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
			}
		} 
		
		else {
			LOG.info("busqueda tareas: no es historial");
			// A null and an empty process code differ here: the empty string skipped the
			// isNotEmpty test above but still takes the process-code branch below.
			if (workListSearchTemplateDTO.getProcessCode() == null) {

				LOG.info("busqueda tareas: sin tomar en cuenta processCode");
				// With no requested status only items assigned to the user are returned, with no
				// open or closed condition.
				if (workListSearchTemplateDTO.getStatusForObtainProcess() == null) {

					select = buildRestrictionForAuthorizedWorkItems(workListSearchTemplateDTO, select, parametros);

				} else {

					LOG.info("busqueda tareas: getStatusForObtainProcess() != null");
					if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.OPEN)) 
					{
						LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 1");
						// The state builders write a bare condition, so " and " is appended first.
						select.append(" and ");
						select = buildRestrictionsWithPermissionsForOpenFlows(workListSearchTemplateDTO, select, parametros);

					} 
					else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.CLOSE)) 
					{
						LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 2");
						select.append(" and ");
						select = buildRestrictionsWithPermissionsForCloseFlows(workListSearchTemplateDTO, select, parametros);

					} 
					else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.OPEN_OR_CLOSE)) {

						LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 3");
						// Both builders run inside one parenthesized or; each appends its own
						// authorization conditions within its group, and both put the same pUserId
						// value.
						select.append(" and ((");
						select = buildRestrictionsWithPermissionsForOpenFlows(workListSearchTemplateDTO, select, parametros);
						select.append(" ) or (");
						select = buildRestrictionsWithPermissionsForCloseFlows(workListSearchTemplateDTO, select, parametros);
						select.append("))");

					} 
					else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.COMMENT_OPEN)) {
						// The comment statuses skip the permission builders and only test whether
						// the user's item has ended. A status matching none of these branches adds
						// no state or user condition.
						select.append(" and worklist.activityEndDate is null and worklist.participantUserId = :pUserId");
						parametros.put("pUserId", workListSearchTemplateDTO.getAuthorizedUserId());

					} 
					else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.COMMENT_CLOSE)) {
						select.append(" and worklist.activityEndDate is not null and worklist.participantUserId = :pUserId");
						parametros.put("pUserId", workListSearchTemplateDTO.getAuthorizedUserId());

					}

				}
				
			} else {

				LOG.info("busqueda tareas: tomando en cuenta processCode");

				// With a process code, open items of open flows and last items of closed flows are
				// both returned, then restricted by the ownership rule.
				select.append(" and ((");
				select = buildRestrictionsForOpenFlows(select);
				select.append(" ) or (");
				select = buildRestrictionsForCloseFlows(select, parametros);
				select.append("))");

				select = buildRestrictionForAuthorizedFlows(workListSearchTemplateDTO, select, parametros);
			}

		}

		// Without a hold flag, only active flows are kept, with active entities or none at all;
		// with the flag set, the status filter is skipped and only items whose hold state equals
		// the flag remain.
		if (workListSearchTemplateDTO.getShowHoldWorkitems() == null) {
			select.append(" and flowInstance.status = :pStatus and (entities.status = :pStatus or entities.status is null)");
			parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
		} else {
			select.append(" and worklist.holdWorkitem = :pHoldWorkitem");
			parametros.put("pHoldWorkitem", workListSearchTemplateDTO.getShowHoldWorkitems());
		}

		// incluir todos los usuarios
		if (workListSearchTemplateDTO.getIncludeAllUsers() != null && !workListSearchTemplateDTO.getIncludeAllUsers()) {
			// Only an explicit false reaches here; null or true leaves other participants' items
			// in. No map entry is added: the condition uses the pUserId put by the authorization
			// step above.
			select.append(" and worklist.participantUserId = :pUserId ");
		}

		
		
		
		// The clause text from OrderBy is appended verbatim, after every condition.
		if(workListSearchTemplateDTO.getOrderByField() != null) {
			OrderBy orderby = workListSearchTemplateDTO.getOrderByField();
			select.append(" order by ").append(orderby.getSecuenceOrderClause());
		}
		
		
		
		query = session.createQuery(select.toString());
		LOG.info("fin>>>busqueda_wi");
		LOG.info("parametros: {}" ,  parametros);
		// Each named parameter of the query is bound from the map entry with the same name;
		// collection values fill the in (...) lists.
		query.setProperties(parametros);
		// Paging applies only when both first result and max results are set.
		if ((workListSearchTemplateDTO.getFirstResult() != null) && (workListSearchTemplateDTO.getMaxResults() != null)) {
			query.setFirstResult(workListSearchTemplateDTO.getFirstResult()).setMaxResults(workListSearchTemplateDTO.getMaxResults());
		}
		LOG.info("..consulta de workitems... ");
		return query.list();
	} catch (Exception e) {
		// Logged with the stack trace before being wrapped.
		LOG.error(HistoricFlowInstanceH.ERROR, e);
		throw new WorkflowException(e);
	}

}


/**
 * Adds the ownership rule: when validateOwner is true the item must be assigned to the user; when
 * false the user must own some historic work item of the same company, flow and process. External
 * users searching an "F5-" process code get only items assigned to them instead. When isHistory is
 * null, false or true, pUserId is put with the authorized user id.
 */
private StringBuilder buildRestrictionForAuthorizedFlows(WorkListSearchTemplateDTO workListSearchTemplateDTO, StringBuilder select, Map<String, Object> parametros) {

	// Correlated subquery text on HistoricWorkItemDTO, embedded in exists(...) below and bound
	// through :pUserId.
	StringBuilder subSelectExists = new StringBuilder(259);
	subSelectExists.append("select workItem.id.companyId from ").append(HistoricWorkItemDTO.class.getName())
		.append(" workItem where workItem.id.companyId = flowInstance.id.companyId").append(" and workItem.flowId = flowInstance.id.flowId")
		.append(" and workItem.processCode = flowInstance.id.processCode").append(" and workItem.ownerParticipant.participantUserId = :pUserId");

	LOG.info("isHistory()-------> {}" , workListSearchTemplateDTO.getIsHistory());

	// isHistory null or false, an internal role with isHistory true, and the external non-F5 case
	// all produce the same owner rule.
	if (workListSearchTemplateDTO.getIsHistory() == null || workListSearchTemplateDTO.getIsHistory().equals(Boolean.FALSE)) {

		LOG.info("Busqueda Normal - Listado de Casos");
		select.append(" and ((worklist.validateOwner = :pValidateOwnerActive and worklist.participantUserId = :pUserId)").append(" or (worklist.validateOwner = :pValidateOwnerInactive and exists( ")
				.append(subSelectExists.toString()).append(" )))");
		parametros.put("pUserId", workListSearchTemplateDTO.getAuthorizedUserId());
		parametros.put("pValidateOwnerActive", true);
		parametros.put("pValidateOwnerInactive", false);
	

	}
	
	else if (workListSearchTemplateDTO.getIsHistory().equals(Boolean.TRUE)) {

		LOG.info("Busqueda Historial");
			
		LOG.info("Rol del usuario -----> {}", workListSearchTemplateDTO.getAuthorizedUserRolType());
			
		// A null role is not "INTERNO", so it takes the external branch.
		if ("INTERNO".equals(workListSearchTemplateDTO.getAuthorizedUserRolType())) {			
			LOG.debug("Usuario Interno");

			select.append(" and ((worklist.validateOwner = :pValidateOwnerActive and worklist.participantUserId = :pUserId)").append(" or (worklist.validateOwner = :pValidateOwnerInactive and exists( ")
					.append(subSelectExists.toString()).append(" )))");
			parametros.put("pUserId", workListSearchTemplateDTO.getAuthorizedUserId());
			parametros.put("pValidateOwnerActive", true);
			parametros.put("pValidateOwnerInactive", false);				
			

		} 
		
		else if (!"INTERNO".equals(workListSearchTemplateDTO.getAuthorizedUserRolType())) {
				
					// StringUtils.contains returns false for a null process code, so the F5
					// restriction applies only when a code containing that text is given, e.g.
					// "F5-001".
					LOG.info("Usuario Externo");
					
					// external users only see their own items on "F5-" processes
					if(StringUtils.contains(workListSearchTemplateDTO.getProcessCode(), "F5-")) {
						
												
						LOG.info("Flujo Consultado 5 ");
						
						select.append(" and worklist.participantUserId = :pUserId");
						
						parametros.put("pUserId", workListSearchTemplateDTO.getAuthorizedUserId());
					} 
					
					else {
						
						LOG.info("Flujo Consultado ******************");

						select.append(" and ((worklist.validateOwner = :pValidateOwnerActive and worklist.participantUserId = :pUserId)").append(" or (worklist.validateOwner = :pValidateOwnerInactive and exists( ")
						.append(subSelectExists.toString()).append(" )))");
						parametros.put("pUserId", workListSearchTemplateDTO.getAuthorizedUserId());
						parametros.put("pValidateOwnerActive", true);
						parametros.put("pValidateOwnerInactive", false);
						
					}
					
				
		}
	}
	return select;
}


/**
 * Requires obtainOnlyAuthorizedUserItems and the user id. Appends the open-state condition, or an
 * always-true one when finished flows are requested, then either the strict assignment rule or the
 * ownership rule. The null check lets the flag be unboxed below.
 */
private StringBuilder buildRestrictionsWithPermissionsForOpenFlows(WorkListSearchTemplateDTO workListSearchTemplateDTO, StringBuilder select, Map<String, Object> parametros)
		throws WorkflowException {
	if (workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems() == null) {
		throw new WorkflowException(
			new WorkflowErrorCode(ErrorCode.RUNTIME),
			"al buscar los flujos abiertos " + "ObtainOnlyAuthorizedUserItems no puede ser nulo"
		);
	}
	if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
		throw new WorkflowException(
			new WorkflowErrorCode(ErrorCode.RUNTIME),
			"al buscar los flujos abiertos el "
				+ "usuario autorizado no puede ser nulo"
		);
	}

	StringBuilder result = null;
	// A null showFinishedFlows counts as false.
	if (workListSearchTemplateDTO.getShowFinishedFlows() != null && workListSearchTemplateDTO.getShowFinishedFlows()) {
		result = buildRestrictionsForOpenCloseFlows(select);
	} else {
		result = buildRestrictionsForOpenFlows(select);
	}

	if (workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems()) {
		LOG.info("ObtainOnlyAuthorizedUserItems true");
		result = buildRestrictionForAuthorizedWorkItems(workListSearchTemplateDTO, result, parametros);
	} else {
		LOG.info("ObtainOnlyAuthorizedUserItems false");
		result = buildRestrictionForAuthorizedFlows(workListSearchTemplateDTO, result, parametros);
	}

	return result;
}

/**
 * Each or-pair is true for every row, so this adds no restriction while still giving the caller's
 * preceding " and " a complete condition to join.
 */
private StringBuilder buildRestrictionsForOpenCloseFlows(StringBuilder select) throws WorkflowException {

	select.append(" (flowInstance.flowEndDate is null or flowInstance.flowEndDate is not null) ").append(" and (worklist.activityEndDate is null or worklist.activityEndDate is not null) ");

	return select;
}

/**
 * Open means neither the flow nor the worklist item has an end date.
 */
private StringBuilder buildRestrictionsForOpenFlows(StringBuilder select) throws WorkflowException {

	select.append(" flowInstance.flowEndDate is null ").append("and worklist.activityEndDate is null");
	
	return select;
}

/**
 * Strictest rule: the item must be assigned to the authorized user. Unlike the state builders, the
 * text starts with its own " and ".
 */
private StringBuilder buildRestrictionForAuthorizedWorkItems(WorkListSearchTemplateDTO workListSearchTemplateDTO,
	StringBuilder select, Map<String, Object> parametros) {
	select.append(" and worklist.participantUserId = :pUserId");
	parametros.put("pUserId", workListSearchTemplateDTO.getAuthorizedUserId());

	return select;
}

private StringBuilder buildRestrictionsForCloseFlows(StringBuilder select, Map<String, Object> parametros) throws WorkflowException {

	// Closed means the flow has an end date; only worklist items flagged wasLast are kept for it.
	select.append(" flowInstance.flowEndDate is not null ").append("and worklist.wasLast = :pWasLast");
	parametros.put("pWasLast", Boolean.TRUE);

	return select;
}

/**
 * Requires the user id, then appends the closed-state condition followed by the ownership rule
 * from buildRestrictionForAuthorizedFlows.
 */
private StringBuilder buildRestrictionsWithPermissionsForCloseFlows(WorkListSearchTemplateDTO workListSearhTemplateDTO, StringBuilder select,
	Map<String, Object> parametros) throws WorkflowException {


	if (workListSearhTemplateDTO.getAuthorizedUserId() == null) {
		throw new WorkflowException(
			new WorkflowErrorCode(ErrorCode.RUNTIME),
			"al buscar los flujos cerrados el usuario autorizado no puede ser nulo"
		);
	}
	StringBuilder result = buildRestrictionsForCloseFlows(select, parametros);
	result = buildRestrictionForAuthorizedFlows(workListSearhTemplateDTO, result, parametros);

	return result;
}


}
