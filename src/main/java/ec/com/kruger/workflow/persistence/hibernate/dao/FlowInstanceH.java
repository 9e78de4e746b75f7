/*
 * Runs the Hibernate queries that read, count, close and delete workflow flow instances and their
 * worklist rows. Almost every public method gets the inherited session, clears it, then builds
 * either an HQL string or a Criteria whose values come from a WorkListSearchTemplateDTO, and runs
 * it. HQL text and parameters grow together: each filter appends a clause with a named ':param'
 * and puts the same key into a HashMap, which setProperties binds at the end, so a clause added
 * without its map entry breaks the query. The private build* helpers append flow-state and
 * authorization conditions to the caller's StringBuilder and map, and return that same builder.
 * Argument checks made before a try throw WorkflowException with a RUNTIME code directly, while
 * failures inside a try are logged and rethrown wrapped in a new WorkflowException. Two methods
 * write to the database: a bulk delete by process code and a bulk update that closes open
 * instances.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.constant.FlowInstanceStatus;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceFolderDTO;
import ec.com.kruger.workflow.dto.FlowInstancePercentDTO;
import ec.com.kruger.workflow.dto.FluxDataDTO;
import ec.com.kruger.workflow.dto.MessageInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class FlowInstanceH extends HibernateDaoH<FlowInstanceDTO> {

    private static final String UNCHECKED = "unchecked";
    /**
     * Named-parameter key for the authorized user. Several builders put it into the same map, and
     * a HashMap keeps one value per key, so every ':pUserId' in one query binds to the same user.
     * A later put only overwrites the entry with the value from the same template.
     */
    private static final String USERID_PARAM = "pUserId";
    private static final String COMPANYID_PARAM = "pCompanyId";
    /**
     * The key is spelled 'pFlowsIds'. Clauses elsewhere that write ':pFlowsIds' literally
     * therefore bind to the same map entry as clauses built from this constant.
     */
    private static final String FLOWIDS_PARAM = "pFlowsIds";
    private static final String FLOW_TYPE_VALUE_IDS_PARAM = "pFlowTypeValueIds";

    /**
     * Agrega a la consulta la restriccion de los flujos a los que el usuario autorizado tiene acceso.
     */
    private StringBuilder buildRestrictionForAuthorizedFlows(WorkListSearchTemplateDTO workListSearchTemplateDTO, StringBuilder select, Map<String, Object> parametros) {
        // Correlated subquery text shared by the owner-check branches below. It finds any work
        // item with the outer flowInstance's company, flow and process code whose owner
        // participant's user is the bound user. It is used inside exists(), so only whether a row
        // exists matters, not the column it selects.
        final StringBuilder subSelectExists = new StringBuilder(259);
        subSelectExists.append("select workItem.id.companyId from ")
                .append(WorkItemDTO.class.getName())
                .append(" workItem where workItem.id.companyId = flowInstance.id.companyId and workItem.flowId = flowInstance.id.flowId and workItem.processCode = flowInstance.id.processCode and workItem.ownerParticipant.participantUserId = :")
                .append(FlowInstanceH.USERID_PARAM)
                .append("");
        WorkflowLogger.LOG.info("isHistory()-------> {}",workListSearchTemplateDTO.getIsHistory());
        // A null isHistory is treated like FALSE. The condition appended here reads:
        // (validateOwner true and the row is assigned to the user) or (validateOwner false and the
        // user owns some work item of that process). Example: a worklist row with validateOwner
        // false that is assigned to someone else still passes when the user owns any work item
        // with the same process code.
        if(workListSearchTemplateDTO.getIsHistory() == null || workListSearchTemplateDTO.getIsHistory().equals(Boolean.FALSE)){
            WorkflowLogger.LOG.info("Busqueda Normal - Listado de Casos");
            // Obtiene los Flujos Autorizados si soy el participante del Worklist Actual o mi participante está en la interface.
            select.append(" and ((worklist.validateOwner = :pValidateOwnerActive and worklist.participantUserId = :")
                    .append(FlowInstanceH.USERID_PARAM).append(")")
                    .append(" or (worklist.validateOwner = :pValidateOwnerInactive and exists( ").append(subSelectExists.toString()).append(" )))");
            // These three entries back the ':pUserId', ':pValidateOwnerActive' and
            // ':pValidateOwnerInactive' placeholders just appended. The two flags are bound as
            // parameters, not written into the text as literals.
            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
            parametros.put("pValidateOwnerActive", true);
            parametros.put("pValidateOwnerInactive", false);
        }else{
            if(workListSearchTemplateDTO.getIsHistory().equals(Boolean.TRUE)){
                WorkflowLogger.LOG.info("Busqueda Historial");
                WorkflowLogger.LOG.info("Rol del usuario -----> {}",workListSearchTemplateDTO.getAuthorizedUserRolType());
                // History search: a role type string exactly equal to 'INTERNO' gets the same
                // owner-or-participant condition as the normal search. A null role type fails this
                // equals test and goes to the else branch.
                if("INTERNO".equals(workListSearchTemplateDTO.getAuthorizedUserRolType())){
                    WorkflowLogger.LOG.info("Usuario Interno");
                    WorkflowLogger.LOG.debug("Usuario Interno");
                    // Obtiene los Flujos Autorizados si soy el participante del Worklist Actual o mi participante está en la interface.
                    select.append(" and ((worklist.validateOwner = :pValidateOwnerActive and worklist.participantUserId = :")
                            .append(FlowInstanceH.USERID_PARAM).append(")")
                            .append(" or (worklist.validateOwner = :pValidateOwnerInactive and exists( ").append(subSelectExists.toString()).append(" )))");
                    parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
                    parametros.put("pValidateOwnerActive", true);
                    parametros.put("pValidateOwnerInactive", false);
                }else{
                    if(!"INTERNO".equals(workListSearchTemplateDTO.getAuthorizedUserRolType())){
                        WorkflowLogger.LOG.info("Usuario Externo");
                        // For any other role type, a process code containing the substring 'F5-'
                        // limits access to rows assigned to the user, with no validateOwner
                        // alternative. StringUtils.contains returns false for a null process code,
                        // so a null code takes the broader condition below.
                        if(StringUtils.contains(workListSearchTemplateDTO.getProcessCode(), "F5-")){
                            WorkflowLogger.LOG.info("Flujo Consultado 5 ");
                            // Obtiene los Flujos Autorizados si soy el participante del Worklist Actual
                            select.append(" and worklist.participantUserId = :").append(FlowInstanceH.USERID_PARAM);
                            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
                        }else{
                            WorkflowLogger.LOG.info("Flujo Consultado ******************");
                            // Obtiene los Flujos Autorizados si soy el participante del Worklist Actual o mi participante está en la interface.
                            select.append(" and ((worklist.validateOwner = :pValidateOwnerActive and worklist.participantUserId = :")
                                    .append(FlowInstanceH.USERID_PARAM).append(")")
                                    .append(" or (worklist.validateOwner = :pValidateOwnerInactive and exists( ").append(subSelectExists.toString()).append(" )))");
                            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
                            parametros.put("pValidateOwnerActive", true);
                            parametros.put("pValidateOwnerInactive", false);
                        }
                    }
                }
            }
        }
        // Returns the same builder it received, now extended, so a caller that ignores the result
        // behaves the same as one that reassigns it. Every fragment appended here starts with '
        // and', so the select must already end in a complete condition.
        return select;
    }

    /**
     * Strictest authorization: keeps only worklist rows whose participantUserId is the authorized
     * user, with no validateOwner or subquery alternative. Callers use it when no status is
     * requested and when ObtainOnlyAuthorizedUserItems is TRUE. Like the other builders it starts
     * with ' and' and puts pUserId into the map.
     */
    private StringBuilder buildRestrictionForAuthorizedWorkItems(WorkListSearchTemplateDTO workListSearchTemplateDTO, StringBuilder select, Map<String, Object> parametros) {
        select.append(" and worklist.participantUserId = :").append(FlowInstanceH.USERID_PARAM);
        parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
        return select;
    }

    /**
     * Builds a flow-state condition and then an authorization clause. The state fragment has no
     * leading 'and', so callers write ' and ' or '(' before calling. Example with
     * ShowFinishedFlows null and ObtainOnlyAuthorizedUserItems TRUE: ' flowInstance.flowEndDate is
     * null and worklist.activityEndDate is null and worklist.participantUserId = :pUserId'.
     */
    private StringBuilder buildRestrictionsWithPermissionsForOpenFlows(WorkListSearchTemplateDTO workListSearchTemplateDTO, StringBuilder select, Map<String, Object> parametros) throws WorkflowException {

        // Both template values checked here must be set. The flag is unboxed further down, so a
        // null flag would otherwise fail with a NullPointerException instead of this message.
        if (workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "al buscar los flujos abiertos ObtainOnlyAuthorizedUserItems no puede ser nulo");
        }
        if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "al buscar los flujos abiertos el usuario autorizado no puede ser nulo");
        }
        StringBuilder result = null;
        // Only an explicit TRUE selects the open-or-closed fragment. Null and FALSE both restrict
        // the result to open flows with pending activities.
        if (workListSearchTemplateDTO.getShowFinishedFlows() != null && workListSearchTemplateDTO.getShowFinishedFlows()) {
            result = buildRestrictionsForOpenCloseFlows(select);
        } else {
            result = buildRestrictionsForOpenFlows(select);
        }
        // TRUE limits rows to the user's own items. FALSE uses the owner-or-participant rules,
        // which can also admit rows assigned to others when validateOwner is false.
        if (workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems()) {
            WorkflowLogger.LOG.info("ObtainOnlyAuthorizedUserItems true");
            result = buildRestrictionForAuthorizedWorkItems(workListSearchTemplateDTO, result, parametros);
        } else {
            WorkflowLogger.LOG.info("ObtainOnlyAuthorizedUserItems false");
            result = buildRestrictionForAuthorizedFlows(workListSearchTemplateDTO, result, parametros);
        }
        return result;
    }

    /**
     * buildRestrictionsForOpenFlows
     */
    private StringBuilder buildRestrictionsForOpenFlows(StringBuilder select) throws WorkflowException {
        // A flow counts as open when the instance has no end date and the joined worklist row has
        // no activity end date, so only pending work items of running flows match. The fragment
        // has no leading 'and' and adds no parameters.
        select.append(" flowInstance.flowEndDate is null and worklist.activityEndDate is null");
        return select;
    }

    /**
     * buildRestrictionsForCloseFlows
     */
    private StringBuilder buildRestrictionsForCloseFlows(StringBuilder select, Map<String, Object> parametros) throws WorkflowException {
        // Closed flows: the instance has an end date, and only the worklist row flagged wasLast is
        // kept. That gives the final row of each finished flow instead of its whole history. Adds
        // 'pWasLast' as TRUE.
        select.append(" flowInstance.flowEndDate is not null and worklist.wasLast = :pWasLast");
        parametros.put("pWasLast", Boolean.TRUE);
        return select;
    }

    /**
     * buildRestrictionsWithPermissionsForCloseFlows
     */
    private StringBuilder buildRestrictionsWithPermissionsForCloseFlows(WorkListSearchTemplateDTO workListSearhTemplateDTO, StringBuilder select, Map<String, Object> parametros) throws WorkflowException {
        // Only the authorized user is required here. Closed flows always get the
        // owner-or-participant check from buildRestrictionForAuthorizedFlows and never the
        // own-items-only check.
        if (workListSearhTemplateDTO.getAuthorizedUserId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "al buscar los flujos cerrados el usuario autorizado no puede ser nulo");
        }
        StringBuilder result = buildRestrictionsForCloseFlows(select, parametros);
        result = buildRestrictionForAuthorizedFlows(workListSearhTemplateDTO, result, parametros);
        return result;
    }

    /**
     * findWorklist
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FlowInstanceDataDTO> findWorklist(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {

        // Main worklist search. It returns the company's instances with their worklist, data key
        // values and entities fetched, narrowed by whichever template fields are set. It then adds
        // an authorization clause chosen from the history flag, the process code and
        // StatusForObtainProcess. These two checks run before the try, so their WorkflowException
        // is thrown unwrapped; later failures, including builder exceptions, are caught and
        // rewrapped.
        if (workListSearchTemplateDTO.getCompanyId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), " El  codigo de   la   compania   no   puede  ser  nulo");
        }
        if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), " El usuario autorizado a ver la lista de casos no puede ser nulo");
        }
        StringBuilder select = null;
        Query query = null;
        Session session = null;
        Map<String, Object> parametros = null;
        try {
            session = super.getSession();
            // clear() detaches everything already loaded in the session. The instances then come
            // back built by this query, with collections filled by its fetch joins, rather than
            // taken from the session cache.
            session.clear();
            select = new StringBuilder();
            // distinct is needed because fetching collections returns one root row per child
            // combination; Hibernate collapses those rows into distinct FlowInstanceDataDTO
            // objects. The inner joins drop instances with no worklist row or no data key value,
            // while the left join keeps instances without entities. Conditions placed later on
            // worklist, dataKeyValues or entities also limit which children get loaded into those
            // collections.
            select.append(" select distinct flowInstance from ")
                .append(FlowInstanceDataDTO.class.getName())
                .append(" flowInstance join fetch flowInstance.worklist worklist  join fetch worklist.dataKeyValuesMap dataKeyValues ")
                .append(" left join fetch flowInstance.entities entities where   flowInstance.id.companyId = :")
                .append(FlowInstanceH.COMPANYID_PARAM).append(" ");

            // Filled alongside the clauses and bound in one call at the end. Every placeholder in
            // the final text needs a key here, including the ones appended by the private
            // builders.
            parametros = new HashMap<>();
            parametros.put(FlowInstanceH.COMPANYID_PARAM, workListSearchTemplateDTO.getCompanyId());

            // Null and empty collections both skip this filter, so an unset list means no
            // restriction rather than no results. The same rule holds for the flow-type and label
            // filters that follow.
            if ((workListSearchTemplateDTO.getFlowIds() != null) && !workListSearchTemplateDTO.getFlowIds().isEmpty()) {
                select.append(" and flowInstance.id.flowId in (:").append(FlowInstanceH.FLOWIDS_PARAM).append(") ");
                parametros.put(FlowInstanceH.FLOWIDS_PARAM, workListSearchTemplateDTO.getFlowIds());
            }

            if ((workListSearchTemplateDTO.getFlowTypeValueIds() != null) && !workListSearchTemplateDTO.getFlowTypeValueIds().isEmpty()) {
                select.append(" and flowInstance.flowTypeValueId in (:").append(FlowInstanceH.FLOW_TYPE_VALUE_IDS_PARAM).append(") ");
                parametros.put(FlowInstanceH.FLOW_TYPE_VALUE_IDS_PARAM, workListSearchTemplateDTO.getFlowTypeValueIds());
            }

            // Restricts the fetched data key entries to the listed labels. An instance whose
            // worklist has none of these labels drops out, and the instances that remain carry
            // only the matching entries.
            if (!CollectionUtils.isEmpty(workListSearchTemplateDTO.getDataKeyLabels())) {
                select.append(" and dataKeyValues.label in (:dataKeyLabels)");
                parametros.put("dataKeyLabels", workListSearchTemplateDTO.getDataKeyLabels());
            }

            // The process code selects between two sets of filters. Without a single code, the
            // search uses a list of codes (with optional date ranges) or, failing that, the
            // advanced field filters. With one code, it matches exactly for history searches and
            // by substring otherwise.
            if (workListSearchTemplateDTO.getProcessCode() == null) {
                if (CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getProcessCodes())) {
                    select.append(" and flowInstance.id.processCode in (:pProcessCodes)");
                    parametros.put("pProcessCodes", workListSearchTemplateDTO.getProcessCodes());
                    // Date filters under a code list apply only when TypesWorkItem is TRUE;
                    // BooleanUtils.isTrue treats null as false. The start-date range wins when
                    // present, and the end-date range is used only without it. Each bound is
                    // optional, so a range with only a bottom value becomes an open-ended '>='
                    // check.
                    if (BooleanUtils.isTrue(workListSearchTemplateDTO.getTypesWorkItem())) {
                        if (workListSearchTemplateDTO.getActivityStartDateRangeValues() == null) {
                            if (workListSearchTemplateDTO.getActivityEndDateRangeValues() != null) {
                                if (workListSearchTemplateDTO.getActivityEndDateRangeValues().getBottomValue() != null) {
                                    select.append(" and worklist.activityEndDate>=:pActivityEndDateBottom");
                                    parametros.put("pActivityEndDateBottom", workListSearchTemplateDTO.getActivityEndDateRangeValues().getBottomValue());
                                }
                                if (workListSearchTemplateDTO.getActivityEndDateRangeValues().getTopValue() != null) {
                                    select.append(" and worklist.activityEndDate <= :pActivityEndDateTop");
                                    parametros.put("pActivityEndDateTop", workListSearchTemplateDTO.getActivityEndDateRangeValues().getTopValue());
                                }
                            }
                        } else {
                            if (workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue() != null) {
                                select.append(" and worklist.activityStartDate>=:pActivityStartDateBottom ");
                                parametros.put("pActivityStartDateBottom", workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue());
                            }
                            if (workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue() != null) {
                                select.append(" and worklist.activityStartDate <= :pActivityStartDateTop");
                                parametros.put("pActivityStartDateTop", workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue());
                            }
                        }
                    }
                } else {
                    // Advanced search: each non-null field below adds one more AND condition, so
                    // combining fields narrows the result. These filters apply only when neither a
                    // single process code nor a code list was given.
                    if (workListSearchTemplateDTO.getActivityIds() != null && !workListSearchTemplateDTO.getActivityIds().isEmpty()) {
                        select.append(" and worklist.activityIdTo in (:pActivityIds)");
                        parametros.put("pActivityIds", workListSearchTemplateDTO.getActivityIds());
                    }
                    if (workListSearchTemplateDTO.getDataKeyMessage() != null) {
                        select.append(" and upper(dataKeyValues.value) like :pDataKeyMessage");
                        // Text filters here upper-case the input, wrap it in '%' and compare it
                        // against upper(column), which gives a case-insensitive substring match.
                        // Example: 'abc' binds '%ABC%' and matches 'xAbCy'. This filter works on
                        // the fetched dataKeyValues, so only matching entries are loaded into the
                        // map.
                        parametros.put("pDataKeyMessage", "%" + workListSearchTemplateDTO.getDataKeyMessage().toUpperCase() + "%");
                    }
                    if (StringUtils.isNotEmpty(workListSearchTemplateDTO.getInDataKey())) {
                        // The subquery collects work item ids of the same process whose data key
                        // value contains the text, and the worklist row must be one of them.
                        // Unlike pDataKeyMessage, this leaves the fetched data key entries
                        // untouched and only selects rows. It reuses the company entry already in
                        // the map.
                        String dataKeySubQuery = new StringBuilder("select distinct dataKey.id.workItemId")
                            .append(" from ")
                            .append(DataKeyValueDTO.class.getName())
                            .append(" dataKey")
                            .append(" join dataKey.workItem workItem")
                            .append(" join workItem.flowInstance processInstance")
                            .append(" where").append(" dataKey.id.companyId = :").append(FlowInstanceH.COMPANYID_PARAM)
                            .append(" and processInstance.id.processCode = flowInstance.id.processCode")
                            .append(" and upper(dataKey.value) like :pDataKeyValue")
                            .toString();
                        select.append(" and worklist.id.workItemId in (" + dataKeySubQuery + ") ");
                        parametros.put("pDataKeyValue", "%" + workListSearchTemplateDTO.getInDataKey().toUpperCase() + "%");
                    }
                    // Outside the code-list branch, the start-date range applies whatever
                    // TypesWorkItem holds, and the end-date range is not used at all.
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
                        // The template holds work item types as a map. Only its values are bound
                        // to the 'in' list; the keys play no part in the query.
                        parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
                    }
                    if (workListSearchTemplateDTO.getEntitiy() != null) {
                        // Matches the entity code, name or description. Because entities comes
                        // from a left join, instances without entities cannot satisfy this
                        // condition once an entity text is given.
                        select.append(" and (upper(entities.id.entityCode) like :pEntity or upper(entities.name) like :pEntity or upper(entities.description) like :pEntity)");
                        parametros.put("pEntity", "%" + workListSearchTemplateDTO.getEntitiy().toUpperCase() + "%");
                    }
                    // The message-content filter runs only when keyword, system id and event code
                    // are all set; if any one is null it is skipped. It keeps worklist rows that
                    // have a message instance of that system and event, tied to the work item,
                    // whose binnacle event text contains the keyword.
                    if (workListSearchTemplateDTO.getItemContentKeyWord() != null && workListSearchTemplateDTO.getSystemId() != null && workListSearchTemplateDTO.getEventCode() != null) {
                        select.append(" and exists (select messageInstance.id.companyId from ")
                            .append(MessageInstanceDTO.class.getName())
                            .append(" messageInstance join messageInstance.binnacleEvent binnacleEvent where messageInstance.id.companyId = :")
                            .append(FlowInstanceH.COMPANYID_PARAM)
                            .append(" and messageInstance.systemId = :pSystemId and messageInstance.eventCode = :pEventCode")
                            .append(" and messageInstance.workItemId = worklist.id.workItemId  and upper(binnacleEvent.mensaje) like :pItemContentKeyWord )");
                        parametros.put("pSystemId", workListSearchTemplateDTO.getSystemId());
                        parametros.put("pEventCode", workListSearchTemplateDTO.getEventCode());
                        parametros.put("pItemContentKeyWord", "%" + workListSearchTemplateDTO.getItemContentKeyWord().toUpperCase() + "%");
                    }
                    if (workListSearchTemplateDTO.getActionName() != null) {
                        // Keeps work items reached through a transition whose name contains the
                        // action text. The transition must belong to the worklist row's company.
                        select.append(" and worklist.transitionId in (select transition.id.transitionId from ")
                            .append(TransitionDTO.class.getName()).append(" transition where")
                            .append(" transition.id.companyId = worklist.id.companyId")
                            .append(" and upper(transition.name) like :pActionName)");
                        parametros.put("pActionName", "%" + workListSearchTemplateDTO.getActionName().toUpperCase() + "%");
                    }

                    if (workListSearchTemplateDTO.getInitiatorParticipant() != null) {
                        // The instance's initiator participant must belong to a user whose name,
                        // complete name or e-mail contains the text. This subquery has no company
                        // condition.
                        select.append(" and flowInstance.initiatorParticipantId in (select participant.id.participantId from ")
                            .append(ParticipantDTO.class.getName())
                            .append(" participant join participant.participantUser initiatorUser where")
                            .append(" upper(initiatorUser.userName) like :pInitiatorParticipant")
                            .append(" or upper(initiatorUser.userCompleteName) like :pInitiatorParticipant")
                            .append(" or upper(initiatorUser.userEmail) like :pInitiatorParticipant)");
                        parametros.put("pInitiatorParticipant", "%" + workListSearchTemplateDTO.getInitiatorParticipant().toUpperCase() + "%");
                    }
                }
            } else {
                // History searches match the process code exactly, while other searches bind
                // '%code%'. Example: code '12' matches '12', '312' and '1203' in a normal search,
                // but only '12' in history.
                if (workListSearchTemplateDTO.isHistorySearch()) {
                    select.append(" and flowInstance.id.processCode = :pProcessCode");
                    parametros.put("pProcessCode", workListSearchTemplateDTO.getProcessCode());
                } else {
                    select.append(" and flowInstance.id.processCode like :pProcessCode");
                    parametros.put("pProcessCode", new StringBuilder("%").append(workListSearchTemplateDTO.getProcessCode()).append("%").toString());
                    // Work item types are filtered here for non-history single-code searches.
                    // History searches add the same clause in the authorization section further
                    // down.
                    if (workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
                        select.append(" and worklist.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
                        parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
                    }
                }
            }

            // Null and an empty string both skip this filter. The user text matches the assignee's
            // user id or complete name, ignoring case.
            if (workListSearchTemplateDTO.getUserToSearch() != null && !workListSearchTemplateDTO.getUserToSearch().equals("")) {
                select.append(" and ( upper(worklist.participantUserId) like :pUserToSearch or  upper(worklist.participantUserCompleteName) like :pUserToSearch )");
                parametros.put("pUserToSearch", "%" + workListSearchTemplateDTO.getUserToSearch().toUpperCase() + "%");
            }

            if (workListSearchTemplateDTO.getActivity() != null && !workListSearchTemplateDTO.getActivity().equals("")) {
                select.append(" and ( upper(worklist.activityName) like :pActivity or worklist.activityName = null )");
                parametros.put("pActivity", "%" + workListSearchTemplateDTO.getActivity().toUpperCase() + "%");
            }

            // Whatever branch was taken above, only worklist rows flagged isFilter are kept; the
            // flag is bound as a parameter.
            select.append(" and worklist.isFilter = :").append("pIsFilter");
            parametros.put("pIsFilter", true);

            // The process must be filed in one of the given folders for the same flow, with an
            // active folder link. The key 'pStatus' is shared with the status filter near the end,
            // and both put the same ACTIVE description, so changing one value changes the other.
            if (workListSearchTemplateDTO.getFoldersIds() != null && !workListSearchTemplateDTO.getFoldersIds().isEmpty()) {
                select.append(" and flowInstance.id.processCode in (select flowInstanceFolder.id.processCode from ")
                    .append(FlowInstanceFolderDTO.class.getName()).append(" flowInstanceFolder where ")
                    .append(" flowInstanceFolder.id.companyId = :pCompanyId")
                    .append(" and flowInstanceFolder.id.flowId = flowInstance.id.flowId and flowInstanceFolder.id.folderId in (:pFoldersIds)")
                    .append(" and flowInstanceFolder.status = :pStatus)");
                parametros.put("pFoldersIds", workListSearchTemplateDTO.getFoldersIds());
                parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            }
            // Authorization is added after all field filters. History searches use the
            // owner-or-participant check and then filter on work item types and activity types.
            if (workListSearchTemplateDTO.isHistorySearch()) {
                WorkflowLogger.LOG.info("busqueda tareas: es historial");
                if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
                    throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "al buscar por historial, el usuario autorizado no puede ser nulo");
                }
                select = buildRestrictionForAuthorizedFlows(workListSearchTemplateDTO, select, parametros);

                if (workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
                    select.append(" and worklist.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
                    parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
                }

                // Activity types are applied only in history searches in this method; in the
                // non-history path, activityTypeValueIds is ignored.
                if (workListSearchTemplateDTO.getActivityTypeValueIds() != null && org.apache.commons.collections.CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getActivityTypeValueIds())) {
                    select.append(" and worklist.activityTypeValueId in (:pActivityTypeValueIds)");
                    parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
                }
            } else {
                WorkflowLogger.LOG.info("busqueda tareas: no es historial");
                if (workListSearchTemplateDTO.getProcessCode() == null) {
                    WorkflowLogger.LOG.info("busqueda tareas: sin tomar en cuenta processCode");
                    // Without a process code and without a requested status, only rows assigned to
                    // the user are returned. With a status, the builders append their own state
                    // condition, and ' and ' is written first because those fragments start
                    // without a conjunction.
                    if (workListSearchTemplateDTO.getStatusForObtainProcess() == null) {
                        select = buildRestrictionForAuthorizedWorkItems(workListSearchTemplateDTO, select, parametros);
                    } else {
                        WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null");
                        if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.OPEN)) {
                            WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 1");
                            select.append(" and ");
                            select = buildRestrictionsWithPermissionsForOpenFlows(workListSearchTemplateDTO, select, parametros);
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.CLOSE)) {
                            WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 2");
                            select.append(" and ");
                            select = buildRestrictionsWithPermissionsForCloseFlows(workListSearchTemplateDTO, select, parametros);
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.OPEN_OR_CLOSE)) {
                            WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 3");
                            // OPEN_OR_CLOSE wraps both permission fragments in one OR group. Each
                            // half carries its own authorization clause, and both halves share the
                            // single pUserId entry. Shape: ' and ( (open... and auth ) or (
                            // closed... and auth))'.
                            select.append(" and ( (");
                            select = buildRestrictionsWithPermissionsForOpenFlows(workListSearchTemplateDTO, select, parametros);
                            select.append(" ) or ( ");
                            select = buildRestrictionsWithPermissionsForCloseFlows(workListSearchTemplateDTO, select, parametros);
                            select.append("))");
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.COMMENT_OPEN)) {
                            // COMMENT_OPEN and COMMENT_CLOSE only test the activity end date and
                            // the assignee, with no flow end-date condition. A status value that
                            // matches none of these branches adds no state or authorization
                            // condition.
                            select.append(" and worklist.activityEndDate is null and worklist.participantUserId = :").append(FlowInstanceH.USERID_PARAM);
                            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.COMMENT_CLOSE)) {
                            select.append(" and worklist.activityEndDate is not null and worklist.participantUserId = :").append(FlowInstanceH.USERID_PARAM);
                            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
                        }
                    }
                } else {
                    WorkflowLogger.LOG.info("busqueda tareas: tomando en cuenta processCode");
                    // With a process code outside history, rows of open and of closed flows are
                    // both accepted, and then the owner-or-participant check applies. The
                    // 'pWasLast' entry added by the closed half serves the whole query.
                    select.append(" and (( ");
                    select = buildRestrictionsForOpenFlows(select);
                    select.append(" ) or  ( ");
                    select = buildRestrictionsForCloseFlows(select, parametros);
                    select.append("))");
                    select = buildRestrictionForAuthorizedFlows(workListSearchTemplateDTO, select, parametros);
                }
            }

            // When ShowHoldWorkitems is null, both the instance and the entity must be active;
            // missing entities from the left join still pass. When it is set, only the hold flag
            // is compared and no status condition is added.
            if (workListSearchTemplateDTO.getShowHoldWorkitems() == null) {
                select.append(" and flowInstance.status = :").append("pStatus").append(" and (entities.status = :").append("pStatus").append(" or entities.status is null)");
                parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            }else{
                select.append(" and worklist.holdWorkitem = :pHoldWorkitem");
                parametros.put("pHoldWorkitem", workListSearchTemplateDTO.getShowHoldWorkitems());
            }

            // The clause from OrderBy is pasted into the HQL as text, so it must use this query's
            // aliases, such as flowInstance and worklist.
            if (workListSearchTemplateDTO.getOrderByField() != null) {
                OrderBy orderby = workListSearchTemplateDTO.getOrderByField();
                select.append(" order by ").append(orderby.getSecuenceOrderClause());
            }

            query = session.createQuery(select.toString());
            WorkflowLogger.LOG.info("fin>>>busqueda_wi");
            WorkflowLogger.LOG.info("parametros: {}", parametros);
            // setProperties looks up each named parameter of the query in the map, so map entries
            // no clause uses are ignored. A placeholder without an entry stays unbound and fails
            // at execution. Collection values are bound as lists, which is how the 'in (:...)'
            // placeholders receive theirs.
            query.setProperties(parametros);
            // Paging applies only when both FirstResult and MaxResults are set; if either is null,
            // the full result is returned. Because collections are fetch-joined, Hibernate applies
            // these limits in memory after reading the rows.
            if (workListSearchTemplateDTO.getFirstResult() != null && workListSearchTemplateDTO.getMaxResults() != null) {
                query.setFirstResult(workListSearchTemplateDTO.getFirstResult())
                    .setMaxResults(workListSearchTemplateDTO.getMaxResults());
            }
            WorkflowLogger.LOG.info(".consulta de workitems. ");
            Collection<FlowInstanceDataDTO> flows = query.list();
            return flows;

        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            // Only the message is logged, not the stack trace. A WorkflowException raised by the
            // builders inside the try ends up wrapped in another WorkflowException.
            throw new WorkflowException(e);
        }
    }

    /**
     * findWorklistV2
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FlowInstanceDataDTO> findWorklistV2(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Variant of findWorklist with different filter rules. Activity types become a general
        // filter, and entity text and user text can be ORed together. The activity text also
        // searches data key values, and IncludeAllUsers can add an extra assignee restriction. The
        // two null checks run before the try and are not wrapped.
        if (workListSearchTemplateDTO.getCompanyId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El codigo de la compania  no puede ser nulo");
        }
        if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El usuario autorizado a ver la lista de casos no puede ser nulo");
        }
        StringBuilder select = null;
        Query query = null;
        Session session = null;
        Map<String, Object> parametros = null;
        try {
            WorkflowLogger.LOG.info("Inicio: findWorklistV2 en FlowInstanceH");
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            // Se obtiene Instancias de Proceso con los WorkItems actuales
			select.append(" select  distinct  flowInstance from ");
			// Both branches append the same joins, differing only in spacing, so
			// getSearchInHistoricData does not change the query.
			if (workListSearchTemplateDTO.getSearchInHistoricData() == null) {
				select.append(FlowInstanceDataDTO.class.getName())
						.append(" flowInstance join fetch flowInstance.worklist worklist join fetch"
								+ " worklist.dataKeyValuesMap dataKeyValues "
								+ "  left join fetch flowInstance.entities entities");
			} else {
				select.append(FlowInstanceDataDTO.class.getName())
						.append(" flowInstance join fetch flowInstance.worklist worklist join fetch"
								+ " worklist.dataKeyValuesMap dataKeyValues "
								+ "   left join fetch flowInstance.entities entities");
			}
			// ':pCompanyId' is written literally but equals COMPANYID_PARAM, so the entry put just
			// below binds it.
			select.append(" where flowInstance.id.companyId = :pCompanyId ");

            parametros = new HashMap<>();
            parametros.put(FlowInstanceH.COMPANYID_PARAM, workListSearchTemplateDTO.getCompanyId());

            if ((workListSearchTemplateDTO.getFlowIds() != null) && !workListSearchTemplateDTO.getFlowIds().isEmpty()) {
                select.append(" and flowInstance.id.flowId in (:").append(FlowInstanceH.FLOWIDS_PARAM).append(") ");
                parametros.put(FlowInstanceH.FLOWIDS_PARAM, workListSearchTemplateDTO.getFlowIds());
            }
            if ((workListSearchTemplateDTO.getFlowTypeValueIds() != null) && !workListSearchTemplateDTO.getFlowTypeValueIds().isEmpty()) {
                select.append(" and flowInstance.flowTypeValueId in (:").append(FlowInstanceH.FLOW_TYPE_VALUE_IDS_PARAM).append(") ");
                parametros.put(FlowInstanceH.FLOW_TYPE_VALUE_IDS_PARAM, workListSearchTemplateDTO.getFlowTypeValueIds());
            }
            if (!CollectionUtils.isEmpty(workListSearchTemplateDTO.getDataKeyLabels())) {
                select.append(" and dataKeyValues.label in (:dataKeyLabels)");
                parametros.put("dataKeyLabels", workListSearchTemplateDTO.getDataKeyLabels());
            }
            // Unlike findWorklist, activity types filter every search here. The history branch
            // below may append the same clause again with the same key and value, and the repeated
            // condition binds identically.
            if (!CollectionUtils.isEmpty(workListSearchTemplateDTO.getActivityTypeValueIds())) {
                select.append(" and worklist.activityTypeValueId in (:pActivityTypeValueIds) ");
                parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
            }
            // isNotEmpty treats an empty code like null here and sends it to the code-list branch.
            // The authorization step later tests getProcessCode() == null, so an empty, non-null
            // code still takes the process-code authorization there.
            if (StringUtils.isNotEmpty(workListSearchTemplateDTO.getProcessCode())) {
                if (workListSearchTemplateDTO.isHistorySearch()) {
                    select.append(" and flowInstance.id.processCode = :pProcessCode");
                    parametros.put("pProcessCode", workListSearchTemplateDTO.getProcessCode());
                } else {
                    select.append(" and flowInstance.id.processCode like :pProcessCode");
                    parametros.put("pProcessCode", new StringBuilder("%").append(workListSearchTemplateDTO.getProcessCode()).append("%").toString());
                    if (workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
                        select.append(" and worklist.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
                        parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
                    }
                }
            } else {
                if (CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getProcessCodes())) {
                    select.append(" and flowInstance.id.processCode in (:pProcessCodes)");
                    parametros.put("pProcessCodes", workListSearchTemplateDTO.getProcessCodes());
                    if (BooleanUtils.isTrue(workListSearchTemplateDTO.getTypesWorkItem())) {
                        if (workListSearchTemplateDTO.getActivityStartDateRangeValues() == null) {
                            if (workListSearchTemplateDTO.getActivityEndDateRangeValues() != null) {
                                if (workListSearchTemplateDTO.getActivityEndDateRangeValues().getBottomValue() != null) {
                                    select.append(" and worklist.activityEndDate>=:pActivityEndDateBottom");
                                    parametros.put("pActivityEndDateBottom", workListSearchTemplateDTO.getActivityEndDateRangeValues().getBottomValue());
                                }
                                if (workListSearchTemplateDTO.getActivityEndDateRangeValues().getTopValue() != null) {
                                    select.append(" and worklist.activityEndDate <= :pActivityEndDateTop");
                                    parametros.put("pActivityEndDateTop", workListSearchTemplateDTO.getActivityEndDateRangeValues().getTopValue());
                                }
                            }
                        } else {
                            if (workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue() != null) {
                                select.append(" and worklist.activityStartDate>=:pActivityStartDateBottom");
                                parametros.put("pActivityStartDateBottom", workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue());
                            }
                            if (workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue() != null) {
                                select.append(" and worklist.activityStartDate <= :pActivityStartDateTop");
                                parametros.put("pActivityStartDateTop", workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue());
                            }
                        }
                    }
                } else {
                    if (workListSearchTemplateDTO.getActivityIds() != null && !workListSearchTemplateDTO.getActivityIds().isEmpty()) {
                        select.append(" and worklist.activityIdTo in (:pActivityIds)");
                        parametros.put("pActivityIds", workListSearchTemplateDTO.getActivityIds());
                    }
                    if (workListSearchTemplateDTO.getDataKeyMessage() != null) {
                        select.append(" and upper(dataKeyValues.value) like :pDataKeyMessage");
                        parametros.put("pDataKeyMessage", "%" + workListSearchTemplateDTO.getDataKeyMessage().toUpperCase() + "%");
                    }
                    if (StringUtils.isNotEmpty(workListSearchTemplateDTO.getInDataKey())) {
                        String dataKeySubQuery = new StringBuilder("select distinct dataKey.id.workItemId")
                            .append(" from ").append(DataKeyValueDTO.class.getName()).append(" dataKey")
                            .append(" join dataKey.workItem workItem")
                            .append(" join workItem.flowInstance processInstance")
                            .append(" where").append(" dataKey.id.companyId = :").append(FlowInstanceH.COMPANYID_PARAM)
                            .append(" and processInstance.id.processCode = flowInstance.id.processCode")
                            .append(" and upper(dataKey.value) like :pDataKeyValue").toString();
                        // The data-key subquery reads ':pCompanyId', which is bound by the company
                        // entry put at the start.
                        select.append(" and worklist.id.workItemId in (").append(dataKeySubQuery).append(") ");
                        parametros.put("pDataKeyValue", "%" + workListSearchTemplateDTO.getInDataKey().toUpperCase() + "%");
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
                    // In this method the entity filter applies here only when no user text is
                    // given. When both texts are present, the combined OR condition further down
                    // handles them.
                    if (workListSearchTemplateDTO.getEntitiy() != null && workListSearchTemplateDTO.getUserToSearch() == null) {
                        select.append(" and (upper(entities.id.entityCode) like :pEntity or upper(entities.name) like :pEntity or upper(entities.description) like :pEntity)");
                        parametros.put("pEntity", "%" + workListSearchTemplateDTO.getEntitiy().toUpperCase() + "%");
                    }
                    if (workListSearchTemplateDTO.getItemContentKeyWord() != null && workListSearchTemplateDTO.getSystemId() != null && workListSearchTemplateDTO.getEventCode() != null) {
                        select.append(" and exists (select messageInstance.id.companyId from ")
                            .append(MessageInstanceDTO.class.getName())
                            .append(" messageInstance join messageInstance.binnacleEvent binnacleEvent where messageInstance.id.companyId = :")
                            .append(FlowInstanceH.COMPANYID_PARAM)
                            .append(" and messageInstance.systemId = :pSystemId and messageInstance.eventCode = :pEventCode")
                            .append(" and messageInstance.workItemId = worklist.id.workItemId  and upper(binnacleEvent.mensaje) like :pItemContentKeyWord )");
                        parametros.put("pSystemId", workListSearchTemplateDTO.getSystemId());
                        parametros.put("pEventCode", workListSearchTemplateDTO.getEventCode());
                        parametros.put("pItemContentKeyWord", "%" + workListSearchTemplateDTO.getItemContentKeyWord().toUpperCase() + "%");
                    }
                    if (workListSearchTemplateDTO.getActionName() != null) {
                        select.append(" and worklist.transitionId in (select transition.id.transitionId from ")
                            .append(TransitionDTO.class.getName()).append(" transition where")
                            .append(" transition.id.companyId = worklist.id.companyId")
                            .append(" and upper(transition.name) like :pActionName)");
                        parametros.put("pActionName", "%" + workListSearchTemplateDTO.getActionName().toUpperCase() + "%");
                    }

                    if (workListSearchTemplateDTO.getInitiatorParticipant() != null) {
                        select.append(" and flowInstance.initiatorParticipantId in (select participant.id.participantId from ")
                            .append(ParticipantDTO.class.getName())
                            .append(" participant join participant.participantUser initiatorUser where")
                            .append(" upper(initiatorUser.userName) like :pInitiatorParticipant")
                            .append(" or upper(initiatorUser.userCompleteName) like :pInitiatorParticipant")
                            .append(" or upper(initiatorUser.userEmail) like :pInitiatorParticipant)");
                        parametros.put("pInitiatorParticipant", "%" + workListSearchTemplateDTO.getInitiatorParticipant().toUpperCase() + "%");
                    }
                }
            }

            // User and entity texts combine in three ways. A user text alone matches the
            // assignee's complete name. A user text plus a non-empty entity text matches the
            // assignee's name or the entity code, name or description. An entity text alone is
            // handled only in the advanced branch above. Example: user 'ana' with entity 'xyz'
            // keeps a row whose assignee name contains 'ANA' even when no entity matches.
            if (workListSearchTemplateDTO.getUserToSearch() != null && !workListSearchTemplateDTO.getUserToSearch().isEmpty() && workListSearchTemplateDTO.getEntitiy() == null) {
                select.append(" and ( upper(worklist.participantUserCompleteName) like :pUserToSearch )");
                parametros.put("pUserToSearch", "%" + workListSearchTemplateDTO.getUserToSearch().toUpperCase() + "%");
            }

            if (workListSearchTemplateDTO.getUserToSearch() != null && !workListSearchTemplateDTO.getUserToSearch().isEmpty() && workListSearchTemplateDTO.getEntitiy() != null && !workListSearchTemplateDTO.getEntitiy().isEmpty()) {
                select.append(" and (upper(worklist.participantUserCompleteName) like :pUserToSearch  or upper(entities.id.entityCode) like :pEntity or upper(entities.name) like :pEntity or upper(entities.description) like :pEntity ) ");
                parametros.put("pEntity", "%" + workListSearchTemplateDTO.getEntitiy().toUpperCase() + "%");
                parametros.put("pUserToSearch", "%" + workListSearchTemplateDTO.getUserToSearch().toUpperCase() + "%");
            }

            // The activity text matches either the activity name or a fetched data key value. When
            // only data key values match, just the matching entries are loaded into
            // dataKeyValuesMap.
            if (workListSearchTemplateDTO.getActivity() != null && !workListSearchTemplateDTO.getActivity().isEmpty()) {
                select.append(" and ( upper(worklist.activityName) like :pActivity or upper(dataKeyValues.value) like :pActivity )");
                parametros.put("pActivity", "%" + workListSearchTemplateDTO.getActivity().toUpperCase() + "%");
            }

            select.append(" and worklist.isFilter = :").append("pIsFilter");
            parametros.put("pIsFilter", true);

            if (workListSearchTemplateDTO.getFoldersIds() != null && !workListSearchTemplateDTO.getFoldersIds().isEmpty()) {
                select.append(" and flowInstance.id.processCode in (select flowInstanceFolder.id.processCode from ")
                    .append(FlowInstanceFolderDTO.class.getName()).append(" flowInstanceFolder where ")
                    .append(" flowInstanceFolder.id.companyId = :pCompanyId")
                    .append(" and flowInstanceFolder.id.flowId = flowInstance.id.flowId and flowInstanceFolder.id.folderId in (:pFoldersIds)")
                    .append(" and flowInstanceFolder.status = :pStatus)");
                parametros.put("pFoldersIds", workListSearchTemplateDTO.getFoldersIds());
                parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            }
            // Authorization follows the same rules as in findWorklist: history searches use the
            // owner-or-participant check, and other searches choose by process code and
            // StatusForObtainProcess.
            if (workListSearchTemplateDTO.isHistorySearch()) {
                WorkflowLogger.LOG.info("busqueda tareas: es historial");
                if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
                    throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "al buscar por historial, el usuario autorizado no puede ser nulo");
                }
                select = buildRestrictionForAuthorizedFlows(workListSearchTemplateDTO, select, parametros);

                if (workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
                    select.append(" and worklist.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
                    parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
                }

                if (workListSearchTemplateDTO.getActivityTypeValueIds() != null && org.apache.commons.collections.CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getActivityTypeValueIds())) {
                    select.append(" and worklist.activityTypeValueId in (:pActivityTypeValueIds)");
                    parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
                }
            } else {
                WorkflowLogger.LOG.info("busqueda tareas: no es historial");
                // A null code takes this branch. An empty code, skipped by the filter above, goes
                // to the process-code branch at the end instead.
                if (workListSearchTemplateDTO.getProcessCode() == null) {
                    WorkflowLogger.LOG.info("busqueda tareas: sin tomar en cuenta processCode");
                    if (workListSearchTemplateDTO.getStatusForObtainProcess() == null) {
                        select = buildRestrictionForAuthorizedWorkItems(workListSearchTemplateDTO, select, parametros);
                    } else {
                        WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null");
                        if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.OPEN)) {
                            WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 1");
                            select.append(" and ");
                            select = buildRestrictionsWithPermissionsForOpenFlows(workListSearchTemplateDTO, select, parametros);
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.CLOSE)) {
                            WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 2");
                            select.append(" and ");
                            select = buildRestrictionsWithPermissionsForCloseFlows(workListSearchTemplateDTO, select, parametros);
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.OPEN_OR_CLOSE)) {
                            WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 3");
                            select.append(" and ((");
                            select = buildRestrictionsWithPermissionsForOpenFlows(workListSearchTemplateDTO, select, parametros);
                            select.append(" )    or   ( ");
                            select = buildRestrictionsWithPermissionsForCloseFlows(workListSearchTemplateDTO, select, parametros);
                            select.append("))");
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.COMMENT_OPEN)) {
                            select.append("   and worklist.activityEndDate is null and worklist.participantUserId = :").append(FlowInstanceH.USERID_PARAM);
                            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.COMMENT_CLOSE)) {
                            select.append(" and worklist.activityEndDate is not null and worklist.participantUserId = :").append(FlowInstanceH.USERID_PARAM);
                            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
                        }
                    }
                } else {
                    WorkflowLogger.LOG.info("busqueda tareas: tomando en cuenta processCode");
                    select.append(" and ( ( ");
                    select = buildRestrictionsForOpenFlows(select);
                    select.append(" )  or  (   ");
                    select = buildRestrictionsForCloseFlows(select, parametros);
                    select.append("))");
                    select = buildRestrictionForAuthorizedFlows(workListSearchTemplateDTO, select, parametros);
                }
            }

            // Same status rule as in findWorklist: a null ShowHoldWorkitems requires active
            // instance and entity status, and a set one compares only the hold flag.
            if (workListSearchTemplateDTO.getShowHoldWorkitems() == null) {
                select.append(" and flowInstance.status = :").append("pStatus").append(" and (entities.status = :").append("pStatus").append(" or entities.status is null)");
                parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            }else{
                select.append(" and worklist.holdWorkitem = :pHoldWorkitem");
                parametros.put("pHoldWorkitem", workListSearchTemplateDTO.getShowHoldWorkitems());
            }

            // IncludeAllUsers FALSE adds one more assignee restriction; TRUE or null adds nothing.
            // The clause reuses the ':pUserId' value that the authorization step above put into
            // the map, since this block puts no entry of its own.
            if ((workListSearchTemplateDTO.getIncludeAllUsers() != null) && (!workListSearchTemplateDTO.getIncludeAllUsers())) {
                select.append(" and worklist.participantUserId = :").append(FlowInstanceH.USERID_PARAM).append(" ");
            }

            if (workListSearchTemplateDTO.getOrderByField() != null) {
                OrderBy orderby = workListSearchTemplateDTO.getOrderByField();
                select.append(" order by ").append(orderby.getSecuenceOrderClause());
            }
            query = session.createQuery(select.toString());
            WorkflowLogger.LOG.info("fin>>>busqueda_wi");
            WorkflowLogger.LOG.info("parametros: {}", parametros);
            query.setProperties(parametros);
            // Paging applies only when both limits are set, as in findWorklist.
            if (workListSearchTemplateDTO.getFirstResult() != null && workListSearchTemplateDTO.getMaxResults() != null) {
                query.setFirstResult(workListSearchTemplateDTO.getFirstResult())
                    .setMaxResults(workListSearchTemplateDTO.getMaxResults());
            }
            WorkflowLogger.LOG.info("..consulta de workitems... ");
            Collection<FlowInstanceDataDTO> flows = query.list();
            return flows;
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        } finally {
            // This only drops the local reference; the session obtained from the base class is not
            // closed here.
            session = null;
        }
    }

    /**
     * findWorklistByUser
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FlowInstanceDTO> findWorklistByUser(Integer companyId, String userId) throws WorkflowException {
        // Returns open, active instances that hold a visible, active, pending worklist item owned
        // by the given user id. The same query loads the flow, the owner participant and its user,
        // the transition and its source activity, and the time value details. Every join is an
        // inner join fetch, so an instance missing any of these associations is left out.
        // Parameters are bound one by one rather than through a map.
        StringBuilder select = null;
        Query query = null;
        Session session = null;

        try {
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            select.append("select   distinct   flowInstance from ")
                .append(FlowInstanceDTO.class.getName())
                .append(" flowInstance join fetch flowInstance.flow flow")
                .append(" join fetch flowInstance.worklist worklist")
                .append(" join fetch worklist.ownerParticipant ownerParticipant")
                .append(" join fetch ownerParticipant.participantUser participantUser")
                .append(" join fetch worklist.transition transition")
                .append(" join fetch transition.activityFrom activityFrom")
                .append(" join fetch worklist.timeValue timeValue")
                .append(" join fetch timeValue.timeValueDetails timeValueDetails")
                .append(" join fetch timeValue.timeValueDetails timeUnit")
                .append(" where flowInstance.id.companyId = :pCompanyId")
                .append(" and flowInstance.flowEndDate is null")
                .append(" and flowInstance.status = :").append("pStatus")
                .append(" and worklist.activityEndDate is null")
                .append(" and worklist.isVisible = :").append("pIsVisible")
                .append(" and worklist.status = :").append("pStatus")
                .append(" and participantUser.userId = :").append(FlowInstanceH.USERID_PARAM);
            query = session.createQuery(select.toString());
            query.setParameter(FlowInstanceH.COMPANYID_PARAM, companyId);
            // 'pStatus' binds the same ACTIVE description to both the instance status and the
            // worklist item status.
            query.setParameter("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            query.setParameter(FlowInstanceH.USERID_PARAM, userId);
            query.setParameter("pIsVisible", Boolean.TRUE);
            // No null checks are made on the arguments. A null company or user id is bound as is,
            // and the equality comparison then matches no rows.
            return query.list();
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /**
     * findFlowInstances
     */
    public Long findFlowInstances(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Counts active, open instances of the given flows that have at least one qualifying work
        // item. The item must be pending, lead through its transition to one of the given
        // activities, start inside the date range, and be owned by a participant of the authorized
        // user. The correlated subquery counts matching process codes for the outer instance, so
        // '> 0' acts as an existence test.
        StringBuilder select = null;
        Query query = null;
        Session session = null;
        Object result = null;
        try {
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            select.append("select count(flowInstance.id.processCode) from ").append(FlowInstanceDTO.class.getName())
                .append(" flowInstance where flowInstance.id.companyId = :" + FlowInstanceH.COMPANYID_PARAM + " and")
                .append(" flowInstance.id.flowId in (:" + FlowInstanceH.FLOWIDS_PARAM + ") and ")
                .append(" (select count(distinct workItem.processCode) from ")
                .append(WorkItemDTO.class.getName())
                .append(" workItem where workItem.id.companyId = :" + FlowInstanceH.COMPANYID_PARAM + " and")
                .append(" workItem.flowId in (:" + FlowInstanceH.FLOWIDS_PARAM + ") and workItem.transitionId in")
                .append(" (select transition.id.transitionId from ")
                .append(TransitionDTO.class.getName())
                .append(" transition where transition.id.companyId = :" + FlowInstanceH.COMPANYID_PARAM + "")
                .append(" and transition.activityIdTo in (:pActivityId)) and workItem.activityEndDate is null and ")
                .append(" workItem.activityStartDate >= :pActivityStartDateBottom and workItem.activityStartDate <= :pActivityStartDateTop")
                .append(" and workItem.processCode = flowInstance.id.processCode and workItem.status = :" + "pStatus")
                .append(" and workItem.ownerParticipantId in (select participant.id.participantId from ")
                .append(ParticipantDTO.class.getName())
                .append(" participant where participant.id.companyId = :" + FlowInstanceH.COMPANYID_PARAM)
                .append(" and participant.participantUserId = :pParticipantUserId)) > 0 and flowInstance.flowEndDate is null")
                .append(" and flowInstance.status = :" + "pStatus");

            query = session.createQuery(select.toString());
            query.setParameter(FlowInstanceH.COMPANYID_PARAM, workListSearchTemplateDTO.getCompanyId());
            query.setParameter("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            // Flow ids, activity ids and the start-date range must all be set. The lists are bound
            // with setParameterList and the range is dereferenced, so a null range raises an
            // exception that the catch wraps.
            query.setParameterList(FlowInstanceH.FLOWIDS_PARAM, workListSearchTemplateDTO.getFlowIds());
            query.setParameterList("pActivityId", workListSearchTemplateDTO.getActivityIds());
            query.setParameter("pActivityStartDateBottom",
                workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue());
            query.setParameter("pActivityStartDateTop",
                workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue());
            query.setParameter("pParticipantUserId", workListSearchTemplateDTO.getAuthorizedUserId());
            // A count query yields a Long. A null result is mapped to 0 before unboxing.
            result = query.uniqueResult();
            return result == null
                ? 0L
                : ((Long) result).longValue();
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        } finally {
            session = null;
        }
    }

    /**
     * findFlowInstanceById
     */
    public FlowInstanceDTO findFlowInstanceById(FlowInstanceID flowInstanceID) throws WorkflowException {
        // Looks up one instance by its three-part key: company, flow and process code.
        // uniqueResult returns null when nothing matches, and it throws, wrapped below, if more
        // than one row comes back.
        StringBuilder select = null;
        Query query = null;
        Session session = null;

        try {
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            select.append("select    distinct flowInstance from ")
                .append(FlowInstanceDTO.class.getName())
                .append(" flowInstance where flowInstance.id.companyId = :pCompanyId and flowInstance.id.flowId = :pFlowId")
                .append(" and flowInstance.id.processCode = :pProcessCode");

            query = session.createQuery(select.toString());
            query.setParameter(FlowInstanceH.COMPANYID_PARAM, flowInstanceID.getCompanyId());
            query.setParameter("pFlowId", flowInstanceID.getFlowId());
            query.setParameter("pProcessCode", flowInstanceID.getProcessCode());

            return (FlowInstanceDTO) query.uniqueResult();
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /**
     * findPercentData
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FlowInstancePercentDTO> findPercentData() throws WorkflowException {
        // Loads every FlowInstancePercentDTO row with no filter and no ordering, so the result
        // grows with the table.
        StringBuilder select = null;
        Query query = null;
        Session session = null;

        try {
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            select.append("select flowInstancePercent from ");
            select.append(FlowInstancePercentDTO.class.getName()).append(" flowInstancePercent");

            query = session.createQuery(select.toString());

            return query.list();
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /**
     * findInstancesByFlow
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FlowInstanceDataDTO> findInstancesByFlow(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Lists instances with their worklist, data keys and entities. A history search selects
        // one process code exactly, and other searches may restrict by flow ids. The work item
        // types map and the activity type list are required: values() is called on the map and
        // both are bound to 'in' lists with no check. A null map therefore throws inside the try
        // and is wrapped.
        StringBuilder select = null;
        Query query = null;
        Session session = null;
        Map<String, Object> parametros = null;
        try {
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            // The worklist is a left join fetch, but the inner join fetch on its data key map and
            // the worklist conditions below still require a matching worklist row.
            select.append("select    distinct   flowInstance  from ")
                .append(FlowInstanceDataDTO.class.getName()).append(" flowInstance")
                .append(" left join fetch flowInstance.worklist worklist")
                .append(" join fetch worklist.dataKeyValuesMap dataKeyValues ")
                .append(" left join fetch flowInstance.entities entities ")
                .append("where  flowInstance.id.companyId = :")
                .append(FlowInstanceH.COMPANYID_PARAM);

            parametros = new HashMap<>();
            parametros.put(FlowInstanceH.COMPANYID_PARAM, workListSearchTemplateDTO.getCompanyId());

            if (workListSearchTemplateDTO.isHistorySearch()) {
                select.append(" and flowInstance.id.processCode = :pProcessCode");
                parametros.put("pProcessCode", workListSearchTemplateDTO.getProcessCode());
            } else {
                if ((workListSearchTemplateDTO.getFlowIds() != null) && !workListSearchTemplateDTO.getFlowIds().isEmpty()) {
                    select.append(" and flowInstance.id.flowId in (:")
                        .append(FlowInstanceH.FLOWIDS_PARAM).append(")  ")
                        ;
                    parametros.put(FlowInstanceH.FLOWIDS_PARAM, workListSearchTemplateDTO.getFlowIds());
                }
            }

            select.append(" and worklist.isFilter = :").append("pIsFilter")
                .append(" and worklist.workItemTypeValueId in (:pWorkItemTypeValuesIds)")
                .append(" and worklist.activityTypeValueId in (:pActivityTypeValueIds)");
            parametros.put("pIsFilter", true);
            parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
            parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
            // Initiator and monitor filters compare the stored id and flag for equality, unlike
            // the text-based initiator search of the worklist methods.
            if (workListSearchTemplateDTO.getInitiatorParticipantId() != null) {
                select.append(" and flowInstance.initiatorParticipantId= :pInitiatorParticipant");
                parametros.put("pInitiatorParticipant", workListSearchTemplateDTO.getInitiatorParticipantId());
            }
            if (workListSearchTemplateDTO.getIsMonitorInstance() != null) {
                select.append(" and flowInstance.showOnMonitorList = :pShowOnMonitorList");
                parametros.put("pShowOnMonitorList", workListSearchTemplateDTO.getIsMonitorInstance());

            }
            // A history search uses the template's OrderBy when one is given, and no ordering
            // otherwise. A non-history search always orders by process code and ignores OrderBy.
            if ((workListSearchTemplateDTO.getOrderByField() != null) && workListSearchTemplateDTO.isHistorySearch()) {
                OrderBy orderby = workListSearchTemplateDTO.getOrderByField();
                select.append(" order by ").append(orderby.getSecuenceOrderClause());
            } else {
                if (!workListSearchTemplateDTO.isHistorySearch()) {
                    select.append(" order by flowInstance.id.processCode");
                }
            }
            query = session.createQuery(select.toString());
            WorkflowLogger.LOG.info("parametros: {}", parametros);
            query.setProperties(parametros);

            WorkflowLogger.LOG.info("..consulta de workitems... ");
            Collection<FlowInstanceDataDTO> flows = query.list();

            return flows;
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /**
     * findInstancesByFlowV2
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FlowInstanceDataDTO> findInstancesByFlowV2(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Criteria version of findInstancesByFlow that selects only the process code, flow id,
        // parent flow id and monitor flag, with distinct applied to that tuple.
        // DtoResultTransformer builds FlowInstanceDataDTO objects from the projection aliases,
        // which are property paths of the DTO such as 'id.processCode'. Because a projection is
        // set, only these columns come back, whatever fetch modes are configured.
        Session session = null;
        Criteria criteria = null;
        try {
            session = super.getSession();
            session.clear();

            criteria = session.createCriteria(FlowInstanceDataDTO.class, "flowInstance")
                .setProjection(Projections.distinct(Projections.projectionList()
                    .add(Projections.property("flowInstance.id.processCode"), "id.processCode")
                    .add(Projections.property("flowInstance.id.flowId"), "id.flowId")
                    .add(Projections.property("flowInstance.flowParentId"), "flowParentId")
                    .add(Projections.property("flowInstance.showOnMonitorList"), "showOnMonitorList")));

            // A left join on the worklist combined with an inner join on its data key map means an
            // instance needs a worklist row that has data key values to appear.
            criteria.createAlias("flowInstance.worklist", "worklist", Criteria.LEFT_JOIN);
            criteria.createAlias("worklist.dataKeyValuesMap", "dataKeyValues", Criteria.INNER_JOIN);

            criteria.setFetchMode("flowInstance.worklist", FetchMode.JOIN);
            criteria.setFetchMode("worklist.dataKeyValuesMap", FetchMode.JOIN);

            criteria.add(Restrictions.eq("flowInstance.id.companyId", workListSearchTemplateDTO.getCompanyId()));

            if (workListSearchTemplateDTO.isHistorySearch()) {
                criteria.add(Restrictions.eq("flowInstance.id.processCode", workListSearchTemplateDTO.getProcessCode()));
            } else {
                if ((workListSearchTemplateDTO.getFlowIds() != null) && !workListSearchTemplateDTO.getFlowIds().isEmpty()) {
                    criteria.add(Restrictions.in("flowInstance.id.flowId", workListSearchTemplateDTO.getFlowIds()));
                }
            }

            criteria.add(Restrictions.eq("worklist.isFilter", true));
            // As in the HQL version, the work item types map and the activity type list are passed
            // to Restrictions.in without checks.
            criteria.add(Restrictions.in("worklist.workItemTypeValueId", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values()));
            criteria.add(Restrictions.in("worklist.activityTypeValueId", workListSearchTemplateDTO.getActivityTypeValueIds()));

            if (workListSearchTemplateDTO.getInitiatorParticipantId() != null) {
                criteria.add(Restrictions.eq("flowInstance.initiatorParticipantId", workListSearchTemplateDTO.getInitiatorParticipantId()));
            }
            if (workListSearchTemplateDTO.getIsMonitorInstance() != null) {
                criteria.add(Restrictions.eq("flowInstance.showOnMonitorList", workListSearchTemplateDTO.getIsMonitorInstance()));
            }

            criteria.setResultTransformer(new DtoResultTransformer(FlowInstanceDataDTO.class));

            WorkflowLogger.LOG.info("..consulta de workitems... ");
            Collection<FlowInstanceDataDTO> flows = criteria.list();
            return flows;
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /**
     * findPaginatedWorklistV2
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public SearchResultDTO<FlowInstanceDataDTO> findPaginatedWorklistV2(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Paged version of the worklist search. Filters follow findWorklist (user, activity and
        // advanced-field rules) combined with findWorklistV2's code handling and general
        // activity-type filter. It returns one page plus the total number of distinct matching
        // process codes. Page and count come from the same query text and map, so a filter added
        // here affects both.
        if (workListSearchTemplateDTO.getCompanyId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El codigo de la compania no puede ser  nulo");
        }
        if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El usuario autorizado a ver la lista de casos no puede ser nulo");
        }
        StringBuilder select = null;
        Query query = null;
        Query queryCount = null;
        Session session = null;
        Map<String, Object> parametros = null;

        try {
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            // Se obtiene Instancias de Proceso con los WorkItems actuales
            select.append("select distinct flowInstance from ");
            		// As in findWorklistV2, both branches of the historic-data switch append
            		// identical joins.
            		if (workListSearchTemplateDTO.getSearchInHistoricData() == null) {
                    select.append(FlowInstanceDataDTO.class.getName()).append(" flowInstance join fetch flowInstance.worklist worklist join fetch"
                        + " worklist.dataKeyValuesMap dataKeyValues "
                        + "  left join fetch flowInstance.entities entities");
                } else {
                    select.append(FlowInstanceDataDTO.class.getName()).append(" flowInstance join fetch flowInstance.worklist worklist join fetch"
                        + " worklist.dataKeyValuesMap dataKeyValues "
                        + "   left join fetch flowInstance.entities entities");
                }
            select.append(" where flowInstance.id.companyId = :pCompanyId");
            parametros = new HashMap<>();
            // Keys are literal strings equal to the constants used elsewhere ('pCompanyId',
            // 'pFlowsIds', 'pFlowTypeValueIds'). The shared builders and subqueries that use
            // COMPANYID_PARAM therefore bind to these same entries.
            parametros.put("pCompanyId", workListSearchTemplateDTO.getCompanyId());
            if ((workListSearchTemplateDTO.getFlowIds() != null) && !workListSearchTemplateDTO.getFlowIds().isEmpty()) {
                select.append(" and flowInstance.id.flowId in (:pFlowsIds)");
                parametros.put("pFlowsIds", workListSearchTemplateDTO.getFlowIds());
            }

            if ((workListSearchTemplateDTO.getFlowTypeValueIds() != null) && !workListSearchTemplateDTO.getFlowTypeValueIds().isEmpty()) {
                select.append(" and flowInstance.flowTypeValueId in (:pFlowTypeValueIds)");
                parametros.put("pFlowTypeValueIds", workListSearchTemplateDTO.getFlowTypeValueIds());
            }

            if (!CollectionUtils.isEmpty(workListSearchTemplateDTO.getDataKeyLabels())) {
                select.append(" and dataKeyValues.label in (:dataKeyLabels)");
                parametros.put("dataKeyLabels", workListSearchTemplateDTO.getDataKeyLabels());
            }
            if (!CollectionUtils.isEmpty(workListSearchTemplateDTO.getActivityTypeValueIds())) {
                select.append(" and worklist.activityTypeValueId in (:pActivityTypeValueIds) ");
                parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
            }

            if (StringUtils.isNotEmpty(workListSearchTemplateDTO.getProcessCode())) {
                if (workListSearchTemplateDTO.isHistorySearch()) {
                    select.append(" and flowInstance.id.processCode = :pProcessCode");
                    parametros.put("pProcessCode", workListSearchTemplateDTO.getProcessCode());
                } else {
                    select.append(" and flowInstance.id.processCode like :pProcessCode");
                    parametros.put("pProcessCode", new StringBuilder("%").append(workListSearchTemplateDTO.getProcessCode()).append("%").toString());

                    if (workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
                        select.append(" and worklist.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
                        parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
                    }
                }
            } else {
                if (CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getProcessCodes())) {
                    select.append(" and flowInstance.id.processCode in (:pProcessCodes)");
                    parametros.put("pProcessCodes", workListSearchTemplateDTO.getProcessCodes());
                    if (BooleanUtils.isTrue(workListSearchTemplateDTO.getTypesWorkItem())) {
                        if (workListSearchTemplateDTO.getActivityStartDateRangeValues() == null) {
                            if (workListSearchTemplateDTO.getActivityEndDateRangeValues() != null) {
                                if (workListSearchTemplateDTO.getActivityEndDateRangeValues().getBottomValue() != null) {
                                    select.append(" and worklist.activityEndDate>=:pActivityEndDateBottom");
                                    parametros.put("pActivityEndDateBottom", workListSearchTemplateDTO.getActivityEndDateRangeValues().getBottomValue());
                                }
                                if (workListSearchTemplateDTO.getActivityEndDateRangeValues().getTopValue() != null) {
                                    select.append(" and worklist.activityEndDate <= :pActivityEndDateTop");
                                    parametros.put("pActivityEndDateTop", workListSearchTemplateDTO.getActivityEndDateRangeValues().getTopValue());
                                }
                            }
                        } else {
                            if (workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue() != null) {
                                select.append(" and worklist.activityStartDate>=:pActivityStartDateBottom");
                                parametros.put("pActivityStartDateBottom", workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue());
                            }
                            if (workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue() != null) {
                                select.append(" and worklist.activityStartDate <= :pActivityStartDateTop");
                                parametros.put("pActivityStartDateTop", workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue());
                            }
                        }
                    }

                } else {
                    if ((workListSearchTemplateDTO.getActivityIds() != null) && !workListSearchTemplateDTO.getActivityIds().isEmpty()) {
                        select.append(" and worklist.activityIdTo in (:pActivityIds)");
                        parametros.put("pActivityIds", workListSearchTemplateDTO.getActivityIds());
                    }
                    if (workListSearchTemplateDTO.getDataKeyMessage() != null) {
                        select.append(" and upper(dataKeyValues.value) like :pDataKeyMessage");
                        parametros.put("pDataKeyMessage", "%" + workListSearchTemplateDTO.getDataKeyMessage().toUpperCase() + "%");
                    }
                    if (StringUtils.isNotEmpty(workListSearchTemplateDTO.getInDataKey())) {
                        String dataKeySubQuery = new StringBuilder("select distinct dataKey.id.workItemId")
                            .append(" from ").append(DataKeyValueDTO.class.getName()).append(" dataKey")
                            .append(" join dataKey.workItem workItem")
                            .append(" join workItem.flowInstance processInstance")
                            .append(" where").append(" dataKey.id.companyId = :").append(FlowInstanceH.COMPANYID_PARAM)
                            .append(" and processInstance.id.processCode = flowInstance.id.processCode")
                            .append(" and upper(dataKey.value) like :pDataKeyValue")
                            .toString();
                        select.append(" and worklist.id.workItemId in (" + dataKeySubQuery + ") ");
                        parametros.put("pDataKeyValue", "%" + workListSearchTemplateDTO.getInDataKey().toUpperCase() + "%");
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
                    if (workListSearchTemplateDTO.getEntitiy() != null) {
                        select.append(" and (upper(entities.id.entityCode) like :pEntity or upper(entities.name) like :pEntity or upper(entities.description) like :pEntity)");
                        parametros.put("pEntity", "%" + workListSearchTemplateDTO.getEntitiy().toUpperCase() + "%");
                    }
                    if (workListSearchTemplateDTO.getItemContentKeyWord() != null && workListSearchTemplateDTO.getSystemId() != null && workListSearchTemplateDTO.getEventCode() != null) {
                        select.append(" and exists (select messageInstance.id.companyId from ")
                            .append(MessageInstanceDTO.class.getName()).append(" messageInstance join messageInstance.binnacleEvent binnacleEvent where")
                            .append(" messageInstance.id.companyId = :" + FlowInstanceH.COMPANYID_PARAM).append(" and messageInstance.systemId = :pSystemId and messageInstance.eventCode = :pEventCode")
                            .append(" and messageInstance.workItemId = worklist.id.workItemId  and upper(binnacleEvent.mensaje) like :pItemContentKeyWord )");
                        parametros.put("pSystemId", workListSearchTemplateDTO.getSystemId());
                        parametros.put("pEventCode", workListSearchTemplateDTO.getEventCode());
                        parametros.put("pItemContentKeyWord", "%" + workListSearchTemplateDTO.getItemContentKeyWord().toUpperCase() + "%");
                    }
                    if (workListSearchTemplateDTO.getActionName() != null) {
                        select.append(" and worklist.transitionId in (select transition.id.transitionId from ").append(TransitionDTO.class.getName())
                            .append(" transition where transition.id.companyId = worklist.id.companyId and upper(transition.name) like :pActionName)");
                        parametros.put("pActionName", "%" + workListSearchTemplateDTO.getActionName().toUpperCase() + "%");
                    }
                    if (workListSearchTemplateDTO.getInitiatorParticipant() != null) {
                        select.append(" and flowInstance.initiatorParticipantId in ")
                            .append("(select participant.id.participantId from ")
                            .append(ParticipantDTO.class.getName()).append(" participant join participant.participantUser initiatorUser")
                            .append(" where upper(initiatorUser.userName) like :pInitiatorParticipant")
                            .append(" or upper(initiatorUser.userCompleteName) like :pInitiatorParticipant")
                            .append(" or upper(initiatorUser.userEmail) like :pInitiatorParticipant)");
                        parametros.put("pInitiatorParticipant", "%" + workListSearchTemplateDTO.getInitiatorParticipant().toUpperCase() + "%");
                    }
                }
            }
            // These follow findWorklist: the user text matches the assignee's id or complete name,
            // and the activity text is checked against the activity name only.
            if (workListSearchTemplateDTO.getUserToSearch() != null && !workListSearchTemplateDTO.getUserToSearch().equals("")) {
                select.append(" and ( upper(worklist.participantUserId) like :pUserToSearch or  upper(worklist.participantUserCompleteName) like :pUserToSearch )");
                parametros.put("pUserToSearch", "%" + workListSearchTemplateDTO.getUserToSearch().toUpperCase() + "%");
            }

            if (workListSearchTemplateDTO.getActivity() != null && !workListSearchTemplateDTO.getActivity().equals("")) {
                select.append(" and ( upper(worklist.activityName) like :pActivity or worklist.activityName = null )");
                parametros.put("pActivity", "%" + workListSearchTemplateDTO.getActivity().toUpperCase() + "%");
            }

            select.append(" and worklist.isFilter = :").append("pIsFilter");
            parametros.put("pIsFilter", true);

            if (workListSearchTemplateDTO.getFoldersIds() != null && !workListSearchTemplateDTO.getFoldersIds().isEmpty()) {
                select.append(" and flowInstance.id.processCode in (select flowInstanceFolder.id.processCode from ").append(FlowInstanceFolderDTO.class.getName())
                    .append(" flowInstanceFolder where ").append(" flowInstanceFolder.id.companyId = :pCompanyId").append(" and flowInstanceFolder.id.flowId = flowInstance.id.flowId and flowInstanceFolder.id.folderId in (:pFoldersIds)")
                    .append(" and flowInstanceFolder.status = :pStatus)");
                parametros.put("pFoldersIds", workListSearchTemplateDTO.getFoldersIds());
                parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            }
            if (workListSearchTemplateDTO.isHistorySearch()) {
                WorkflowLogger.LOG.info("busqueda tareas: es historial");
                if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
                    throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "al buscar por historial, el usuario autorizado no puede ser nulo");
                }
                select = buildRestrictionForAuthorizedFlows(workListSearchTemplateDTO, select, parametros);
                if (workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
                    select.append(" and worklist.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
                    parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
                }

                if (workListSearchTemplateDTO.getActivityTypeValueIds() != null && org.apache.commons.collections.CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getActivityTypeValueIds())) {
                    select.append(" and worklist.activityTypeValueId in (:pActivityTypeValueIds)");
                    parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
                }
            } else {
                WorkflowLogger.LOG.info("busqueda tareas: no es historial");
                // A null code takes the status-driven branch. An empty code, skipped by the
                // process-code filter above, falls to the open-or-closed branch at the end.
                if (workListSearchTemplateDTO.getProcessCode() == null) {
                    WorkflowLogger.LOG.info("busqueda tareas: sin tomar en cuenta processCode");
                    if (workListSearchTemplateDTO.getStatusForObtainProcess() == null) {
                        select = buildRestrictionForAuthorizedWorkItems(workListSearchTemplateDTO, select, parametros);
                    } else {
                        WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null");
                        if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.OPEN)) {
                            WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 1");
                            select.append(" and ");
                            select = buildRestrictionsWithPermissionsForOpenFlows(workListSearchTemplateDTO, select, parametros);
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.CLOSE)) {
                            WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 2");
                            select.append(" and ");
                            select = buildRestrictionsWithPermissionsForCloseFlows(workListSearchTemplateDTO, select, parametros);
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.OPEN_OR_CLOSE)) {
                            WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 3");
                            select.append(" and    ((");
                            select = buildRestrictionsWithPermissionsForOpenFlows(workListSearchTemplateDTO, select, parametros);
                            select.append(" ) or      (");
                            select = buildRestrictionsWithPermissionsForCloseFlows(workListSearchTemplateDTO, select, parametros);
                            select.append("))");
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.COMMENT_OPEN)) {
                            select.append(" and worklist.activityEndDate is null and worklist.participantUserId = :").append(FlowInstanceH.USERID_PARAM);
                            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.COMMENT_CLOSE)) {
                            select.append(" and worklist.activityEndDate is not null and worklist.participantUserId = :").append(FlowInstanceH.USERID_PARAM);
                            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
                        }
                    }
                } else {
                    WorkflowLogger.LOG.info("busqueda tareas: tomando en cuenta processCode");
                    select.append("   and ((");
                    select = buildRestrictionsForOpenFlows(select);
                    select.append(" ) or        (");
                    select = buildRestrictionsForCloseFlows(select, parametros);
                    select.append("))");
                    select = buildRestrictionForAuthorizedFlows(workListSearchTemplateDTO, select, parametros);
                }
            }

            if (workListSearchTemplateDTO.getShowHoldWorkitems() == null) {
                select.append(" and flowInstance.status = :").append("pStatus").append(" and (entities.status = :").append("pStatus").append(" or entities.status is null)");
                parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            }else{
                select.append(" and worklist.holdWorkitem = :pHoldWorkitem");
                parametros.put("pHoldWorkitem", workListSearchTemplateDTO.getShowHoldWorkitems());
            }

            if (workListSearchTemplateDTO.getOrderByField() != null) {
                OrderBy orderby = workListSearchTemplateDTO.getOrderByField();
                select.append(" order by ").append(orderby.getSecuenceOrderClause());
            }

            query = session.createQuery(select.toString());
            WorkflowLogger.LOG.info("fin>>>busqueda_wi");
            WorkflowLogger.LOG.info("parametros: {}", parametros);
            query.setProperties(parametros);
            // Unlike findWorklist, paging always applies here: a null FirstResult starts at 0, and
            // a null MaxResults takes 20 rows.
            if (workListSearchTemplateDTO.getFirstResult() == null) {
                query.setFirstResult(0);
            } else {
                query.setFirstResult(workListSearchTemplateDTO.getFirstResult());
            }

            if (workListSearchTemplateDTO.getMaxResults() == null) {
                query.setMaxResults(20);
            } else {
                query.setMaxResults(workListSearchTemplateDTO.getMaxResults());
            }

            WorkflowLogger.LOG.info("..consulta de workitems... ");
            @SuppressWarnings("rawtypes")
            Collection flows = query.list();
            // The page holds the distinct FlowInstanceDataDTO entities, each with its filtered
            // collections loaded.
            SearchResultDTO<FlowInstanceDataDTO> result = new SearchResultDTO<>();
            result.setResults(flows);

            // Reutiliza la misma consulta para contar los casos sin paginacion
            String countSelect = workListSearchTemplateDTO.getOrderByField() != null
                ? select.substring(0, select.lastIndexOf(" order by ")) : select.toString();
            // The count query is derived from the page query. The ORDER BY tail is cut at its last
            // ' order by ', which exists only when OrderBy was set. Then 'distinct flowInstance'
            // becomes 'count(distinct flowInstance.id.processCode)' and each 'fetch' is blanked,
            // turning fetch joins into plain joins as an aggregate needs. Example: 'select
            // distinct flowInstance from X flowInstance join fetch flowInstance.worklist worklist'
            // becomes 'select count(distinct flowInstance.id.processCode) from X flowInstance join
            // flowInstance.worklist worklist'.
            queryCount = session.createQuery(
                countSelect.replaceAll("distinct flowInstance", "count(distinct flowInstance.id.processCode)").replaceAll("fetch", " ")
            );
            // The same map is bound again. No paging is set on this query, so it counts every
            // matching process.
            queryCount.setProperties(parametros);

            Long countResults = (Long) queryCount.uniqueResult();
            // The total does not depend on FirstResult or MaxResults, so a caller can derive the
            // number of pages from it. Example: 45 matches with MaxResults 20 gives pages of 20,
            // 20 and 5.
            result.setCountResults(countResults);
            return result;

        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /**
     * buildRestrictionsForOpenCloseFlows
     */
    private StringBuilder buildRestrictionsForOpenCloseFlows(StringBuilder select) throws WorkflowException {
        // Each OR pair is true for every row. The fragment therefore accepts open and closed flows
        // and pending and finished activities alike, while still giving callers a complete
        // condition to follow with ' and ...'.
        select.append(" (flowInstance.flowEndDate is null or flowInstance.flowEndDate is not null) "
            + " and (worklist.activityEndDate is null or worklist.activityEndDate is not null) ");
        return select;
    }

    /**
     * deleteFlowInstance
     */
    public int deleteFlowInstance(String processCode) throws WorkflowException {
        // An empty code is refused with a RUNTIME WorkflowException before the try. A null code
        // fails at isEmpty() with a NullPointerException that is not wrapped.
        if (processCode.isEmpty()) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "processCode no puede ser vacio");
        }
        Session session = null;
        Query hqlDelete = null;
        try {
            session = super.getSession();
            session.clear();
            StringBuilder delete = new StringBuilder();
            // HQL bulk delete that matches on process code only, so instances of every company and
            // flow sharing that code are removed. As a bulk statement it bypasses objects already
            // loaded in a session. executeUpdate returns the number of rows deleted.
            delete.append("delete from ").append(FlowInstanceDTO.class.getName())
                .append(" instance where instance.id.processCode = (:pProcessCode)");

            hqlDelete = session.createQuery(delete.toString());
            hqlDelete.setParameter("pProcessCode", processCode);
            // return numero de instancias eliminadas
            return hqlDelete.executeUpdate();
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /**
     * findFlowInstanceWorkListV2
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FlowInstanceDataDTO> findFlowInstanceWorkListV2(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Worklist search without the data key join: instances come back with worklist rows and
        // entities only, so there is no data key, user text, activity text or advanced-field
        // filtering. Process-code and authorization rules follow findWorklistV2, except for OPEN.
        // The result is never paged and has no IncludeAllUsers switch.
        if (workListSearchTemplateDTO.getCompanyId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El codigo de la compania no puede ser nulo   ");
        }
        if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El usuario autorizado a ver la lista de casos no puede ser nulo");
        }
        StringBuilder select = null;
        Query query = null;
        Session session = null;
        Map<String, Object> parametros = null;
        try {
            WorkflowLogger.LOG.info("Inicio: findFlowInstanceWorkListV2 en FlowInstanceH");
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            // Se obtiene Instancias de Proceso con los WorkItems actuales
            select.append("select distinct flowInstance from ")
                .append(FlowInstanceDataDTO.class.getName()).append(" flowInstance join fetch flowInstance.worklist worklist")
                .append(" left join fetch flowInstance.entities entities where flowInstance.id.companyId = :pCompanyId");

            parametros = new HashMap<>();
            parametros.put("pCompanyId", workListSearchTemplateDTO.getCompanyId());

            if ((workListSearchTemplateDTO.getFlowIds() != null) && !workListSearchTemplateDTO.getFlowIds().isEmpty()) {
                select.append(" and flowInstance.id.flowId in (:pFlowsIds)");
                parametros.put("pFlowsIds", workListSearchTemplateDTO.getFlowIds());
            }

            if ((workListSearchTemplateDTO.getFlowTypeValueIds() != null) && !workListSearchTemplateDTO.getFlowTypeValueIds().isEmpty()) {
                select.append(" and flowInstance.flowTypeValueId in (:pFlowTypeValueIds)");
                parametros.put("pFlowTypeValueIds", workListSearchTemplateDTO.getFlowTypeValueIds());
            }

            if (!CollectionUtils.isEmpty(workListSearchTemplateDTO.getActivityTypeValueIds())) {
                select.append(" and worklist.activityTypeValueId in (:pActivityTypeValueIds) ");
                parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
            }

            if (StringUtils.isNotEmpty(workListSearchTemplateDTO.getProcessCode())) {
                if (workListSearchTemplateDTO.isHistorySearch()) {
                    select.append(" and flowInstance.id.processCode = :pProcessCode");
                    parametros.put("pProcessCode", workListSearchTemplateDTO.getProcessCode());
                } else {
                    select.append(" and flowInstance.id.processCode like :pProcessCode");
                    parametros.put("pProcessCode", new StringBuilder("%").append(workListSearchTemplateDTO.getProcessCode()).append("%").toString());
                    if (workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
                        select.append(" and worklist.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
                        parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
                    }
                }
            } else {
                // Without a process code, activity ids, the start-date range and work item types
                // apply here directly. The processCodes list used by the other searches is not
                // consulted.
                if (CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getActivityIds())) {
                    select.append(" and worklist.activityIdTo in (:pActivityIds)");
                    parametros.put("pActivityIds", workListSearchTemplateDTO.getActivityIds());
                }
                if (workListSearchTemplateDTO.getActivityStartDateRangeValues() != null) {
                    if (workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue() != null) {
                        select.append(" and worklist.activityStartDate>=:pActivityStartDateBottom");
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
            }

            select.append(" and worklist.isFilter = :").append("pIsFilter");
            parametros.put("pIsFilter", true);

            if (workListSearchTemplateDTO.getFoldersIds() != null && !workListSearchTemplateDTO.getFoldersIds().isEmpty()) {
                select.append(" and flowInstance.id.processCode in (select flowInstanceFolder.id.processCode from ").append(FlowInstanceFolderDTO.class.getName())
                    .append(" flowInstanceFolder where ").append(" flowInstanceFolder.id.companyId = :pCompanyId")
                    .append(" and flowInstanceFolder.id.flowId = flowInstance.id.flowId and flowInstanceFolder.id.folderId in (:pFoldersIds)")
                    .append(" and flowInstanceFolder.status = :pStatus) ");
                parametros.put("pFoldersIds", workListSearchTemplateDTO.getFoldersIds());
                parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            }
            if (workListSearchTemplateDTO.isHistorySearch()) {
                WorkflowLogger.LOG.info("busqueda tareas: es historial");
                if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
                    throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "al buscar por historial, el usuario autorizado no puede ser nulo");
                }
                select = buildRestrictionForAuthorizedFlows(workListSearchTemplateDTO, select, parametros);
                if (workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
                    select.append(" and worklist.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
                    parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
                }
                if (workListSearchTemplateDTO.getActivityTypeValueIds() != null && org.apache.commons.collections.CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getActivityTypeValueIds())) {
                    select.append(" and worklist.activityTypeValueId in (:pActivityTypeValueIds)");
                    parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
                }
            } else {
                WorkflowLogger.LOG.info("busqueda tareas: no es historial");
                if (workListSearchTemplateDTO.getProcessCode() == null) {
                    WorkflowLogger.LOG.info("busqueda tareas: sin tomar en cuenta processCode");
                    if (workListSearchTemplateDTO.getStatusForObtainProcess() == null) {
                        select = buildRestrictionForAuthorizedWorkItems(workListSearchTemplateDTO, select, parametros);
                    } else {
                        WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null");
                        // OPEN here is the same condition as COMMENT_OPEN: a pending activity
                        // assigned to the user, with no flow end-date check and no
                        // ObtainOnlyAuthorizedUserItems check.
                        if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.OPEN)) {
                            WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 1");
                            select.append(" and worklist.activityEndDate is null and worklist.participantUserId = :").append(FlowInstanceH.USERID_PARAM);
                            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.CLOSE)) {
                            WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 2");
                            select.append(" and ");
                            select = buildRestrictionsWithPermissionsForCloseFlows(workListSearchTemplateDTO, select, parametros);
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.OPEN_OR_CLOSE)) {
                            WorkflowLogger.LOG.info("busqueda tareas: getStatusForObtainProcess() != null : 3");
                            select.append(" and ((");
                            select = buildRestrictionsWithPermissionsForOpenFlows(workListSearchTemplateDTO, select, parametros);
                            select.append(" ) or (");
                            select = buildRestrictionsWithPermissionsForCloseFlows(workListSearchTemplateDTO, select, parametros);
                            select.append("))");
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.COMMENT_OPEN)) {
                            select.append(" and worklist.activityEndDate is null and worklist.participantUserId = :").append(FlowInstanceH.USERID_PARAM);
                            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
                        } else if (workListSearchTemplateDTO.getStatusForObtainProcess().equals(FlowInstanceStatus.COMMENT_CLOSE)) {
                            select.append(" and worklist.activityEndDate is not null and worklist.participantUserId = :").append(FlowInstanceH.USERID_PARAM);
                            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
                        }
                    }
                } else {
                    // With a process code, rows of open and closed flows pass, under the
                    // owner-or-participant check.
                    WorkflowLogger.LOG.info("busqueda tareas: tomando en cuenta processCode");
                    select.append(" and ((");
                    select = buildRestrictionsForOpenFlows(select);
                    select.append(" ) or (");
                    select = buildRestrictionsForCloseFlows(select, parametros);
                    select.append("))");
                    select = buildRestrictionForAuthorizedFlows(workListSearchTemplateDTO, select, parametros);
                }
            }

            if (workListSearchTemplateDTO.getShowHoldWorkitems() == null) {
                select.append(" and flowInstance.status = :").append("pStatus").append(" and (entities.status = :").append("pStatus").append(" or entities.status is null)");
                parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            }else{
                select.append(" and worklist.holdWorkitem = :pHoldWorkitem");
                parametros.put("pHoldWorkitem", workListSearchTemplateDTO.getShowHoldWorkitems());
            }

            if (workListSearchTemplateDTO.getOrderByField() != null) {
                OrderBy orderby = workListSearchTemplateDTO.getOrderByField();
                select.append(" order by ").append(orderby.getSecuenceOrderClause());
            }
            query = session.createQuery(select.toString());
            WorkflowLogger.LOG.info("parametros: {}", parametros);
            query.setProperties(parametros);

            WorkflowLogger.LOG.info("..consulta de workitems... ");
            Collection<FlowInstanceDataDTO> flows = query.list();
            return flows;
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /**
     * findSendFlowInstance
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FlowInstanceDataDTO> findSendFlowInstance(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Finds active instances whose parent flow is in FlowIds and whose worklist row is a work
        // item registered by the authorized user. That item must also start inside the date range
        // and have one of the given work item types. Every filter is mandatory: FlowIds, the date
        // range and the types map are bound unconditionally. A null range or map raises an
        // exception inside the try, which is wrapped.
        if (workListSearchTemplateDTO.getCompanyId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El codigo de la compania no puede    ser nulo");
        }
        if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El usuario autorizado a ver la lista de casos no puede ser nulo");
        }
        StringBuilder select = null;
        Query query = null;
        Session session = null;
        Map<String, Object> parametros = null;
        try {
            WorkflowLogger.LOG.info("Inicio: findSendFlowInstance en FlowInstanceH");
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            // Se obtiene Instancias de Proceso con los WorkItems actuales
            select.append("select distinct flowInstance from ")
                .append(FlowInstanceDataDTO.class.getName())
                .append(" flowInstance join fetch flowInstance.worklist worklist left join fetch flowInstance.entities entities")
                .append(" where flowInstance.id.companyId = :pCompanyId and flowInstance.flowParentId in (:pFlowsIds) and worklist.isFilter = :pIsFilter and flowInstance.status = :pStatus and (entities.status = :pStatus or entities.status is null)")
                .append(" and worklist.id.workItemId in (select w.id.workItemId from ")
                .append(WorkItemDTO.class.getName())
                .append(" w where  w.id.companyId = :pCompanyId and w.activityStartDate >= :pActivityStartDateBottom and w.activityStartDate <= :pActivityStartDateTop and w.registerUserId = :pUserId and w.workItemTypeValueId in (:pWorkItemTypeValuesIds))");

            parametros = new HashMap<>();
            parametros.put("pCompanyId", workListSearchTemplateDTO.getCompanyId());
            parametros.put("pFlowsIds", workListSearchTemplateDTO.getFlowIds());
            parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            parametros.put("pIsFilter", true);
            parametros.put("pActivityStartDateBottom", workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue());
            parametros.put("pActivityStartDateTop", workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue());
            parametros.put("pUserId", workListSearchTemplateDTO.getAuthorizedUserId());
            // Only the map's values are bound, as in the other searches.
            parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());

            query = session.createQuery(select.toString());
            WorkflowLogger.LOG.info("parametros: {}", parametros);
            query.setProperties(parametros);

            WorkflowLogger.LOG.info("..consulta de workitems findSendFlowInstance... ");
            return query.list();
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /**
     * Cuenta las instancias de un flujo iniciadas por un participante.
     */
    public Long countFlowInstancesByFlowIdAndInitiatorParticipantId(Long initiatorParticipantId, Long flowId) throws WorkflowException {
        // Counts distinct process codes of one flow's instances started by one participant. There
        // is no company condition, so instances of every company count. An aggregate without
        // grouping returns one row, which is cast to Long and unboxed.
        Session session = null;
        try {
            session = super.getSession();
            session.clear();
            Criteria criteria = session.createCriteria(FlowInstanceDTO.class, "flowInstance");
            criteria.setProjection(Projections.projectionList().add(Projections.countDistinct("flowInstance.id.processCode")));
            criteria.add(Restrictions.eq("flowInstance.initiatorParticipantId", initiatorParticipantId));
            criteria.add(Restrictions.eq("flowInstance.id.flowId", flowId));
            return ((Long) criteria.uniqueResult()).longValue();
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        } finally {
            session = null;
        }
    }

    /**
     * findFlowInstanceBySearchTemplate
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FlowInstanceDataDTO> findFlowInstanceBySearchTemplate(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Lightweight search by activity types, work item types and process codes over instances
        // with their worklist and entities. It has no authorization, status or date condition and
        // does not check the template. Process codes are compared on worklist.processCode, not on
        // the instance key.
        StringBuilder select = null;
        Query query = null;
        Session session = null;
        Map<String, Object> parametros = null;
        try {
            select = new StringBuilder(386);
            parametros = new HashMap<>();
            session = super.getSession();
            session.clear();
            select.append("select distinct flowInstance from ").append(FlowInstanceDataDTO.class.getName())
                .append(" flowInstance join fetch flowInstance.worklist worklist ")
                .append("  left join fetch flowInstance.entities entities where flowInstance.id.companyId = :" + FlowInstanceH.COMPANYID_PARAM);
            parametros.put(FlowInstanceH.COMPANYID_PARAM, workListSearchTemplateDTO.getCompanyId());
            if (!CollectionUtils.isEmpty(workListSearchTemplateDTO.getActivityTypeValueIds())) {
                select.append(" and worklist.activityTypeValueId in (:pActivityTypeValueIds) ");
                parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
            }
            if (workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
                select.append(" and worklist.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
                parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
            }
            // Null and empty lists skip each of these filters. With none set, every instance of
            // the company that has an isFilter worklist row is returned.
            if (!CollectionUtils.isEmpty(workListSearchTemplateDTO.getProcessCodes())) {
                select.append(" and worklist.processCode in (:pProcessCode) ");
                parametros.put("pProcessCode", workListSearchTemplateDTO.getProcessCodes());
            }
            select.append(" and worklist.isFilter = :").append("pIsFilter");
            parametros.put("pIsFilter", true);

            WorkflowLogger.LOG.info("parametros: {}", parametros);
            query = session.createQuery(select.toString());
            query.setProperties(parametros);
            Collection<FlowInstanceDataDTO> flows = query.list();
            return flows;
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        } finally {
            // Nulling the locals has no effect on the session or the query; they go out of scope
            // when the method returns.
            select = null;
            query = null;
            session = null;
            parametros = null;
        }
    }

    /**
     * findFlowInstancesInFolders
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FlowInstanceDataDTO> findFlowInstancesInFolders(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Three template checks run first, and then the search requires folder ids; it throws at
        // the end of the method when they are null or empty. The results are active instances of
        // the company whose worklist row is assigned to the user, with data keys and entities
        // fetched.
        if (workListSearchTemplateDTO == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El workListSearchTemplateDTO es nulo");
        }
        if (workListSearchTemplateDTO.getCompanyId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), " El codigo de la compania no puede ser nulo    ");
        }
        if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El usuario autorizado a ver la lista de casos no puede ser nulo");
        }
        if ((workListSearchTemplateDTO.getFoldersIds() != null) && !workListSearchTemplateDTO.getFoldersIds().isEmpty()) {
            try {
                Session session = super.getSession();
                session.clear();
                StringBuilder select = new StringBuilder(830);
                select.append("select distinct flowInstance from ").append(FlowInstanceDataDTO.class.getName())
                    .append(" flowInstance join fetch flowInstance.worklist worklist   "
                        + " join fetch worklist.dataKeyValuesMap dataKeyValues "
                        + "left join fetch flowInstance.entities entities where  flowInstance.id.companyId = :pCompanyId "
                        + " and flowInstance.status = :pFlowInstanceStatus and worklist.participantUserId = :pUserId");

                Map<String, Object> parametros = new HashMap<>();
                parametros.put("pCompanyId", workListSearchTemplateDTO.getCompanyId());
                parametros.put("pFlowInstanceStatus", FlowStatus.ACTIVE.getStatusDescription());
                parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());

                if ((workListSearchTemplateDTO.getFoldersIds() != null) && !workListSearchTemplateDTO.getFoldersIds().isEmpty()) {
                    // This folder subquery has no company or flow condition. It matches any active
                    // link between the process code and one of the folders.
                    select.append(" and flowInstance.id.processCode in (select flowInstanceFolder.id.processCode from ")
                        .append(FlowInstanceFolderDTO.class.getName()).append(" flowInstanceFolder where")
                        .append(" flowInstanceFolder.id.folderId in (:pFoldersIds) and flowInstanceFolder.status = :pStatus)");
                    parametros.put("pFoldersIds", workListSearchTemplateDTO.getFoldersIds());
                    parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
                }

                // The initiator text matches the user name or complete name; e-mail is not
                // searched here.
                if (workListSearchTemplateDTO.getInitiatorParticipant() != null) {
                    select.append(" and flowInstance.initiatorParticipantId in (select participant.id.participantId from ")
                        .append(ParticipantDTO.class.getName()).append(" participant join participant.participantUser initiatorUser where")
                        .append(" upper(initiatorUser.userName) like :pInitiatorParticipant")
                        .append(" or upper(initiatorUser.userCompleteName) like :pInitiatorParticipant)");
                    parametros.put("pInitiatorParticipant", "%" + workListSearchTemplateDTO.getInitiatorParticipant().toUpperCase() + "%");
                }

                if ((workListSearchTemplateDTO.getUserToSearch() != null) && !workListSearchTemplateDTO.getUserToSearch().equals("")) {
                    select.append(" and upper(worklist.participantUserCompleteName) like :pUserToSearch");
                    parametros.put("pUserToSearch", "%" + workListSearchTemplateDTO.getUserToSearch().toUpperCase() + "%");
                }

                // The activity text matches the activity name or a data key value. When only data
                // key values match, just those entries are fetched.
                if ((workListSearchTemplateDTO.getActivity() != null) && !workListSearchTemplateDTO.getActivity().equals("")) {
                    select.append(" and ( upper(worklist.activityName) like :pActivity or upper(dataKeyValues.value) like :pActivity)");
                    parametros.put("pActivity", "%" + workListSearchTemplateDTO.getActivity().toUpperCase() + "%");
                }

                Query query = session.createQuery(select.toString());
                query.setProperties(parametros);
                return query.list();
            } catch (final Exception e) {
                WorkflowLogger.LOG.error(e.getMessage());
                throw new WorkflowException(e);
            }
        }
        // Reached only when FoldersIds is null or empty, because the folder branch above returns
        // or throws.
        throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "No puede faltar el id de carpeta donde realizar la busqueda");
    }

    /**
     * findProcessCodesInFolder
     *
     * @param workListSearchTemplateDTO
     * @return
     * @throws WorkflowException
     */
    public Collection<String> findProcessCodesInFolder(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Returns the distinct process codes of the company's instances that are filed in any of
        // the given folders with an active link. The DetachedCriteria is a correlated subquery:
        // eqProperty ties folder.id.flowId to the outer alias 'flowInstance', so that alias must
        // match the one given to createCriteria below. A null template throws inside the try and
        // is wrapped.
        DetachedCriteria folderSubQuery = null;
        Criteria criteria = null;
        Session session = null;
        try {
            session = super.getSession();
            session.clear();
            folderSubQuery = DetachedCriteria.forClass(FlowInstanceFolderDTO.class, "folder");
            folderSubQuery.setProjection(Projections.property("folder.id.processCode"));
            folderSubQuery.add(Restrictions.eq("folder.id.companyId", workListSearchTemplateDTO.getCompanyId()));
            folderSubQuery.add(Restrictions.eqProperty("folder.id.flowId", "flowInstance.id.flowId"));
            folderSubQuery.add(Restrictions.in("folder.id.folderId", workListSearchTemplateDTO.getFoldersIds()));
            folderSubQuery.add(Restrictions.eq("folder.status", FlowStatus.ACTIVE.getStatusDescription()));

            criteria = session.createCriteria(FlowInstanceDTO.class, "flowInstance");
            // The projection is a single distinct property, so list() yields the process code
            // strings rather than entities.
            criteria.setProjection(Projections.projectionList().add(Projections.distinct(Projections.property("flowInstance.id.processCode"))));
            criteria.add(Restrictions.eq("flowInstance.id.companyId", workListSearchTemplateDTO.getCompanyId()));
            criteria.add(Subqueries.propertyIn("flowInstance.id.processCode", folderSubQuery));
            return criteria.list();
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        } finally {
            session = null;
        }
    }

    /**
     * findCasesInFolder
     *
     * @param workListSearchTemplateDTO
     * @return
     * @throws WorkflowException
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FlowInstanceDataDTO> findCasesInFolder(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Loads instances filed in the given folders. Only worklist rows whose work item id is
        // recorded on an active folder link are joined and fetched. Both subqueries repeat the
        // same company, flow, folder and status conditions. Without folder ids only the company
        // limits the result, and every instance with worklist and data key values is returned.
        try {
            Session session = super.getSession();
            session.clear();
            StringBuilder select = new StringBuilder(461);
            select.append("select distinct flowInstance from ").append(FlowInstanceDataDTO.class.getName())
                .append(" flowInstance join fetch flowInstance.worklist worklist join fetch"
                    + " worklist.dataKeyValuesMap dataKeyValues left join fetch flowInstance.entities entities where  flowInstance.id.companyId ="
                    + " :pCompanyId ");

            Map<String, Object> parametros = new HashMap<>();
            parametros.put("pCompanyId", workListSearchTemplateDTO.getCompanyId());

            if ((workListSearchTemplateDTO.getFoldersIds() != null) && !workListSearchTemplateDTO.getFoldersIds().isEmpty()) {
                select.append(" and flowInstance.id.processCode in (select flowInstanceFolder.id.processCode from ");
                select.append(FlowInstanceFolderDTO.class.getName())
                    .append(" flowInstanceFolder where flowInstanceFolder.id.companyId = :pCompanyId and flowInstanceFolder.id.flowId = flowInstance.id.flowId and flowInstanceFolder.id.folderId in (:pFoldersIds) and flowInstanceFolder.status = :pStatus) and worklist.id.workItemId in (select flowInstanceFolder.workItemId from ")
                    .append(FlowInstanceFolderDTO.class.getName())
                    .append(" flowInstanceFolder where flowInstanceFolder.id.companyId = :pCompanyId "
                        + " and flowInstanceFolder.id.flowId = flowInstance.id.flowId"
                        + " and flowInstanceFolder.id.folderId in (:pFoldersIds) and flowInstanceFolder.status = :pStatus)");
                parametros.put("pFoldersIds", workListSearchTemplateDTO.getFoldersIds());
                parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            }

            // No status, assignee or isFilter condition is applied; the folder links alone decide
            // which rows appear.
            Query query = session.createQuery(select.toString());
            query.setProperties(parametros);
            return query.list();
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /**
     * findInitialFluxWorklistV2
     *
     * @param workListSearchTemplateDTO
     * @return
     * @throws WorkflowException
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FluxDataDTO> findInitialFluxWorklistV2(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Returns the authorized user's pending work from the flat FluxDataDTO view. Each row
        // already carries activity, participant and status columns, so no joins are needed. Flow
        // ids, activity types, the start-date range and work item types are optional filters. The
        // assignee, pending activity and isFilter conditions are always applied.
        if (workListSearchTemplateDTO.getCompanyId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "  El codigo de la compania no  puede ser nulo      ");
        }
        if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El usuario autorizado a ver la lista de casos no puede ser nulo");
        }
        StringBuilder select = null;
        Query query = null;
        Session session = null;
        Map<String, Object> parametros = null;
        try {
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            // Se obtiene Instancias de Flujo con las WorkInstances actuales
            select.append("select distinct flowInstance from ").append(FluxDataDTO.class.getName()).append(" flowInstance")
                .append(" where flowInstance.id.companyId = :pCompanyId");

            parametros = new HashMap<>();
            parametros.put("pCompanyId", workListSearchTemplateDTO.getCompanyId());

            if ((workListSearchTemplateDTO.getFlowIds() != null) && !workListSearchTemplateDTO.getFlowIds().isEmpty()) {
                select.append(" and flowInstance.flowId in (:pFlowsIds)");
                parametros.put("pFlowsIds", workListSearchTemplateDTO.getFlowIds());
            }
            if (!CollectionUtils.isEmpty(workListSearchTemplateDTO.getActivityTypeValueIds())) {
                select.append(" and flowInstance.activityTypeValueId in (:pActivityTypeValueIds) ");
                parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
            }
            if (workListSearchTemplateDTO.getActivityStartDateRangeValues() != null) {
                // between is inclusive at both ends. Both bounds are bound whenever the range
                // object exists, even if one of them is null.
                select.append(" and flowInstance.activityStartDate between :pActivityStartDateBottom and :pActivityStartDateTop ");
                parametros.put("pActivityStartDateBottom", workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue());
                parametros.put("pActivityStartDateTop", workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue());
            }
            if ((workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null) && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
                select.append(" and flowInstance.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
                parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
            }

            select.append(" and flowInstance.isFilter = :").append("pIsFilter");
            parametros.put("pIsFilter", true);
            select.append(" and flowInstance.activityEndDate is null and flowInstance.participantUserId = :").append(FlowInstanceH.USERID_PARAM);
            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());

            // Active status is required only while ShowHoldWorkitems is null. Setting it removes
            // the status condition and, unlike the worklist searches, adds no hold-flag condition
            // in its place.
            if (workListSearchTemplateDTO.getShowHoldWorkitems() == null) {
                select.append(" and flowInstance.status = :").append("pStatus").append(" ");
                parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());
            }
            // Ordenamiento de la lista de trabajo
            select.append(" order by flowInstance.activityInstanceNumber desc, flowInstance.activityEndAssignedTime asc, "
                + " flowInstance.activityTypeValueId desc, flowInstance.ownerParticipantId asc ");

            query = session.createQuery(select.toString());
            WorkflowLogger.LOG.info("parametros: {}", parametros);
            query.setProperties(parametros);
            // The fixed order puts higher activity instance numbers first, then earlier assigned
            // end times, higher activity type ids and lower owner participant ids as tie-breakers.
            Collection<FluxDataDTO> flows = query.list();

            return flows;

        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        } finally {
            session = null;
        }
    }

    /**
     * findFluxAdvancedSearchWorklistV2
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FluxDataDTO> findFluxAdvancedSearchWorklistV2(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Uses the same view as findInitialFluxWorklistV2, with entities left-joined and fetched.
        // Its fixed conditions are isFilter, a pending activity, the assignee, and active status
        // of both the row and any entity; missing entities pass. It has no ShowHoldWorkitems
        // switch and no ordering clause.
        if (workListSearchTemplateDTO.getCompanyId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El codigo  de  la compania no puede  ser nulo ");
        }
        if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El usuario autorizado a ver la lista de casos no puede ser nulo");
        }
        StringBuilder select = null;
        Query query = null;
        Session session = null;
        Map<String, Object> parametros = null;
        try {
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            // Se obtiene Instancias de Flujo con las WorkInstances actuales
            select.append("select distinct flowInstance from ").append(FluxDataDTO.class.getName()).append(" flowInstance")
                .append(" left join fetch flowInstance.entities entities where flowInstance.id.companyId = :pCompanyId");

            parametros = new HashMap<>();
            parametros.put("pCompanyId", workListSearchTemplateDTO.getCompanyId());

            if ((workListSearchTemplateDTO.getFlowIds() != null) && !workListSearchTemplateDTO.getFlowIds().isEmpty()) {
                select.append(" and flowInstance.id.flowId in (:pFlowsIds)");
                parametros.put("pFlowsIds", workListSearchTemplateDTO.getFlowIds());
            }
            if (!CollectionUtils.isEmpty(workListSearchTemplateDTO.getActivityTypeValueIds())) {
                select.append(" and flowInstance.activityTypeValueId in (:pActivityTypeValueIds) ");
                parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
            }
            if (workListSearchTemplateDTO.getActivityStartDateRangeValues() != null) {
                select.append(" and flowInstance.activityStartDate between :pActivityStartDateBottom and :pActivityStartDateTop ");
                parametros.put("pActivityStartDateBottom", workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue());
                parametros.put("pActivityStartDateTop", workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue());
            }
            if ((workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null) && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
                select.append(" and flowInstance.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
                parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
            }

            // The status key is bound once and compared on both the row and the entity, so both
            // must carry the ACTIVE description.
            select.append(" and flowInstance.isFilter = :").append("pIsFilter")
                .append(" and flowInstance.activityEndDate is null and flowInstance.participantUserId = :")
                .append(FlowInstanceH.USERID_PARAM)
                .append(" and flowInstance.status = :").append("pStatus")
                .append(" and (entities.status = :").append("pStatus")
                .append(" or entities.status is null)");

            parametros.put("pIsFilter", true);
            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
            parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());

            query = session.createQuery(select.toString());
            WorkflowLogger.LOG.info("parametros: {}", parametros);
            query.setProperties(parametros);
            return query.list();
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /**
     * findFluxSimpleSearchWorklistV2
     *
     * @param workListSearchTemplateDTO
     * @return
     * @throws WorkflowException
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public Collection<FluxDataDTO> findFluxSimpleSearchWorklistV2(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
        // Simple search over the flux view. Flow, flow type, activity type, date range and work
        // item type filters are optional. It requires the assignee, isFilter and active status
        // but, unlike the other flux searches, no pending-activity condition, so finished work
        // items of the user also match.
        if (workListSearchTemplateDTO.getCompanyId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), " El  codigo  de  la  compania no puede ser nulo");
        }
        if (workListSearchTemplateDTO.getAuthorizedUserId() == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "El usuario autorizado a ver la lista de casos no puede ser nulo");
        }
        StringBuilder select = null;
        Query query = null;
        Session session = null;
        Map<String, Object> parametros = null;
        try {
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            // Se obtiene Instancias de Flujo con las WorkInstances actuales
            select.append("select distinct flowInstance from ").append(FluxDataDTO.class.getName()).append(" flowInstance")
                .append(" where flowInstance.id.companyId = :pCompanyId");

            parametros = new HashMap<>();
            parametros.put("pCompanyId", workListSearchTemplateDTO.getCompanyId());

            if ((workListSearchTemplateDTO.getFlowIds() != null) && !workListSearchTemplateDTO.getFlowIds().isEmpty()) {
                select.append(" and flowInstance.flowId in (:pFlowsIds)");
                parametros.put("pFlowsIds", workListSearchTemplateDTO.getFlowIds());
            }
            if ((workListSearchTemplateDTO.getFlowTypeValueIds() != null) && !workListSearchTemplateDTO.getFlowTypeValueIds().isEmpty()) {
                select.append(" and flowInstance.flowTypeValueId in (:pFlowTypeValueIds)");
                parametros.put("pFlowTypeValueIds", workListSearchTemplateDTO.getFlowTypeValueIds());
            }
            if (!CollectionUtils.isEmpty(workListSearchTemplateDTO.getActivityTypeValueIds())) {
                select.append(" and flowInstance.activityTypeValueId in (:pActivityTypeValueIds) ");
                parametros.put("pActivityTypeValueIds", workListSearchTemplateDTO.getActivityTypeValueIds());
            }
            if (workListSearchTemplateDTO.getActivityStartDateRangeValues() != null) {
                select.append(" and flowInstance.activityStartDate between :pActivityStartDateBottom and :pActivityStartDateTop ");
                parametros.put("pActivityStartDateBottom", workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue());
                parametros.put("pActivityStartDateTop", workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue());
            }
            if ((workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null) && !workListSearchTemplateDTO.getWorkItemTypeValuesIds().isEmpty()) {
                select.append(" and flowInstance.workItemTypeValueId in (:pWorkItemTypeValuesIds)");
                parametros.put("pWorkItemTypeValuesIds", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values());
            }
            // The combined user-or-entity match applies only when both texts are non-empty; with
            // just one of them set, neither text filters anything here.
            if (workListSearchTemplateDTO.getUserToSearch() != null && !workListSearchTemplateDTO.getUserToSearch().isEmpty() && workListSearchTemplateDTO.getEntitiy() != null && !workListSearchTemplateDTO.getEntitiy().isEmpty()) {
                select.append(" and (upper(flowInstance.participantUserCompleteName) like :pUserToSearch  or upper(entities.id.entityCode) like :pEntity or upper(entities.name) like :pEntity or upper(entities.description) like :pEntity)");
                parametros.put("pEntity", "%" + workListSearchTemplateDTO.getEntitiy().toUpperCase() + "%");
                parametros.put("pUserToSearch", "%" + workListSearchTemplateDTO.getUserToSearch().toUpperCase() + "%");
            }
            select.append(" and flowInstance.isFilter = :").append("pIsFilter")
                .append(" and flowInstance.participantUserId = :").append(FlowInstanceH.USERID_PARAM)
                .append(" and flowInstance.status = :").append("pStatus");

            parametros.put("pIsFilter", true);
            parametros.put(FlowInstanceH.USERID_PARAM, workListSearchTemplateDTO.getAuthorizedUserId());
            parametros.put("pStatus", FlowStatus.ACTIVE.getStatusDescription());

            query = session.createQuery(select.toString());
            WorkflowLogger.LOG.info("parametros: {}", parametros);
            query.setProperties(parametros);
            return query.list();
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /**
     * findPaginatedCases for ordered data
     */
    @SuppressWarnings(FlowInstanceH.UNCHECKED)
    public SearchResultDTO<FlowInstanceDataDTO> findPaginatedCases(WorkListSearchTemplateDTO workListSearchTemplateDTO, Map<String, String> filters, Order order) throws WorkflowException {
        // Criteria-based case list in two stages. dcIn selects distinct process codes from
        // instances joined to worklist, initiator user, flow and entities, filtered by the
        // template. The outer criteria on FlowInstanceDataDTO keeps rows whose process code is in
        // that set, adds caller column filters, and projects either a count or the display
        // columns. createAlias makes inner joins, so instances without an entity or initiator
        // never qualify.
        Session session = null;
        Criteria criteria = null;

        try {
            session = super.getSession();
            session.clear();
            DetachedCriteria dcIn = DetachedCriteria.forClass(FlowInstanceDTO.class, "fi");
            criteria = session.createCriteria(FlowInstanceDataDTO.class, "fid");
            dcIn.setProjection(
                Projections.distinct(Projections.projectionList().add(Projections.property("wl.processCode"), "processCode"))
            );
            dcIn.createAlias("fi.worklist", "wl");
            dcIn.createAlias("fi.initiatorParticipant", "p");
            dcIn.createAlias("p.participantUser", "pu");
            dcIn.createAlias("fi.flow", "f");
            dcIn.createAlias("fi.entities", "ent");

            // Process code and user name use case-insensitive matching anywhere in the value, the
            // Criteria equivalent of the '%TEXT%' pattern in the HQL searches.
            if (StringUtils.isNotEmpty(workListSearchTemplateDTO.getProcessCode())) {
                dcIn.add(Restrictions.like("wl.processCode", workListSearchTemplateDTO.getProcessCode(), MatchMode.ANYWHERE).ignoreCase());
            }
            if (StringUtils.isNotEmpty(workListSearchTemplateDTO.getUserToSearch())) {
                dcIn.add(Restrictions.like("pu.userCompleteName", workListSearchTemplateDTO.getUserToSearch(), MatchMode.ANYWHERE).ignoreCase());
            }
            // This range filters the flow start date, not activity dates. Both bounds go to ge and
            // le whenever the range object exists.
            if (workListSearchTemplateDTO.getActivityStartDateRangeValues() != null) {
                dcIn.add(Restrictions.ge("fi.flowStartDate", workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue()));
                dcIn.add(Restrictions.le("fi.flowStartDate", workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue()));
            }
            // Only an explicit FALSE hides finished flows; null and TRUE include them.
            if (workListSearchTemplateDTO.getShowFinishedFlows() != null && !workListSearchTemplateDTO.getShowFinishedFlows()) {
                dcIn.add(Restrictions.isNull("fi.flowEndDate"));
            }
            // Si se consulta el flujo padre configurado, incluye tambien sus flujos hijos
            if (CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getFlowIds())) {
                // CollectionUtils.exists compares each id with equals, so the ids must be Long,
                // like the value from WorkflowMessages.getLong, for the parent branch to match.
                // Example: ids [P, 9], where P is that value, produce 'flowId in (P, 9) or
                // flow.flowParentId = P'.
                if (CollectionUtils.exists(workListSearchTemplateDTO.getFlowIds(), PredicateUtils.equalPredicate(WorkflowMessages.getLong("ec.com.smx.workflow.id.flujos.padres")))) {
                    dcIn.add(Restrictions.or(Restrictions.in("wl.flowId", workListSearchTemplateDTO.getFlowIds()), Restrictions.eq("f.flowParentId", WorkflowMessages.getLong("ec.com.smx.workflow.id.flujos.padres"))));
                } else {
                    dcIn.add(Restrictions.in("wl.flowId", workListSearchTemplateDTO.getFlowIds()));
                }
            }
            if ((workListSearchTemplateDTO.getWorkItemTypeValuesIds() != null) && CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getWorkItemTypeValuesIds().values())) {
                dcIn.add(Restrictions.in("wl.workItemTypeValueId", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values()));
            }

            // The entity text is matched only against the entity description.
            if (StringUtils.isNotEmpty(workListSearchTemplateDTO.getEntitiy())) {
                dcIn.add(Restrictions.like("ent.description", workListSearchTemplateDTO.getEntitiy(), MatchMode.ANYWHERE).ignoreCase());
            }

            // Caller filters go on the outer criteria. Each key is a FlowInstanceDataDTO property
            // path, each value is matched anywhere and ignoring case, and all are ANDed. Keys are
            // used as property names without checks, so an unknown one makes Hibernate fail and
            // the catch wraps the error.
            if (filters != null) {
                Iterator<String> current = filters.keySet().iterator();
                while (current.hasNext()) {
                    String filterProperty = current.next();
                    String filterValue = filters.get(filterProperty);
                    criteria.add(Restrictions.like(filterProperty, filterValue, MatchMode.ANYWHERE).ignoreCase());
                }
            }

            // This is a two-pass call. With countAgain set, the first pass only counts distinct
            // process codes. It then clears the flag and calls itself again to load the page.
            if (workListSearchTemplateDTO.getCountAgain()) {
                // getCountAgain is unboxed, so the flag must be TRUE or FALSE, never null. The
                // count is taken over process codes of outer rows that pass the caller filters.
                criteria.setProjection(Projections.countDistinct("fid.id.processCode"));
            } else {
                // Aliases name the FlowInstanceDataDTO properties filled by DtoResultTransformer;
                // nested ids use dotted paths such as 'id.flowId'. Distinct applies to the whole
                // tuple.
                criteria.setProjection(Projections.distinct(Projections.projectionList()
                    .add(Projections.property("fid.id.flowId"), "id.flowId")
                    .add(Projections.property("fid.name"), "name")
                    .add(Projections.property("fid.shortName"), "shortName")
                    .add(Projections.property("fid.id.processCode"), "id.processCode")
                    .add(Projections.property("fid.status"), "status")
                    .add(Projections.property("fid.flowStartDate"), "flowStartDate")
                    .add(Projections.property("fid.flowEndDate"), "flowEndDate")
                    .add(Projections.property("fid.userCompleteName"), "userCompleteName")
                    .add(Projections.property("fid.initiatorParticipantId"), "initiatorParticipantId")
                    .add(Projections.property("fid.userEmail"), "userEmail")
                    .add(Projections.property("fid.relationCode"), "relationCode")
                    .add(Projections.property("fid.userId"), "userId")
                    .add(Projections.property("fid.flowParentId"), "flowParentId")
                ));
            }

            // The subquery link is added in both passes, so the count and the page always cover
            // the same set of cases.
            criteria.add(Subqueries.propertyIn("fid.id.processCode", dcIn));

            Collection<FlowInstanceDataDTO> flowInstanceDatas = null;
            SearchResultDTO<FlowInstanceDataDTO> result = new SearchResultDTO<>();
            // Order and paging apply only on the loading pass and only when FirstResult is set.
            // MaxResults is then unboxed into setMaxResults, so it must be non-null as well.
            if (!workListSearchTemplateDTO.getCountAgain() && workListSearchTemplateDTO.getFirstResult() != null) {
                criteria.addOrder(order);
                criteria.setFirstResult(workListSearchTemplateDTO.getFirstResult());
                criteria.setMaxResults(workListSearchTemplateDTO.getMaxResults());
            }
            // The count pass reports the total with the page that the recursive call loads. The flag
            // is reset before recursing, so the recursion stops after one level. The DTO passed in
            // is changed by this call.
            if (workListSearchTemplateDTO.getCountAgain()) {
                // The count arrives as an Object and is converted to Long through its string form.
                result.setCountResults(Long.valueOf(criteria.uniqueResult().toString()));
                workListSearchTemplateDTO.setCountAgain(Boolean.FALSE);
                result.setResults(findPaginatedCases(workListSearchTemplateDTO, filters, order).getResults());
            } else {

                // The transformer turns each projected tuple into a FlowInstanceDataDTO, so the
                // page holds DTOs built from the selected columns only.
                criteria.setResultTransformer(new DtoResultTransformer(FlowInstanceDataDTO.class));
                flowInstanceDatas = criteria.list();
                result.setResults(flowInstanceDatas);
            }
            return result;
        } catch (final Exception e) {
            WorkflowLogger.LOG.error("findPaginatedCases : ", e);
            throw new WorkflowException(e);
        }
    }

    /**
     * findFlowInstancesOpenByProcesscode
     *
     * @param processCode
     * @return
     * @throws WorkflowException
     */
    public Collection<FlowInstanceDTO> findFlowInstancesOpenByProcesscode(Collection<String> processCode) throws WorkflowException {
        // Returns instances with no flow end date whose process code is in the given collection,
        // across all companies and flows. The collection goes straight into Restrictions.in
        // without an empty check.
        Session session = null;
        Criteria criteria = null;
        try {
            session = super.getSession();
            session.clear();
            criteria = session.createCriteria(FlowInstanceDTO.class)
                .add(Restrictions.isNull("flowEndDate"))
                .add(Restrictions.in("id.processCode", processCode));
            return criteria.list();
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }

    /* Cierra las instancias de flujo abiertas de los processCode indicados */
    public void finalizeFlowInstanceOpen(Integer companyId, Collection<String> processCode, String status, String userId) throws WorkflowException {
        // A null or empty collection is refused before any query. This WorkflowException is built
        // with a null error code rather than the RUNTIME code used elsewhere.
        if (CollectionUtils.isEmpty(processCode)) {
            throw new WorkflowException(null, "No pueden ser nulos los valores de processCode");
        }
        Session session = null;
        try {
            StringBuilder stringBuilder = null;
            HashMap<String, Object> parametros = new HashMap<>();
            session = super.getSession();
            session.clear();
            stringBuilder = new StringBuilder();
            // Bulk update that touches only rows still without flowEndDate, so a repeated call
            // leaves already closed instances with their first end date and status. Status,
            // modifier and both timestamps are written in one statement, and the row count from
            // executeUpdate is not returned.
            stringBuilder.append("update ").append(FlowInstanceDTO.class.getName()).append(" flowInstance set flowInstance.status = :pStatus")
                .append(", flowInstance.flowEndDate = :pEndDate, ")
                .append("  flowInstance.lastModifierUserId = :pModifiedUserId, flowInstance.lastModificationDate = :pModificationDate")
                .append(" where flowInstance.flowEndDate is null and flowInstance.id.companyId = :pCompanyId and ")
                .append("flowInstance.id.processCode in (:pProcessCode)");

            parametros.put("pStatus", status);
            parametros.put("pModifiedUserId", userId);
            // Two separate currentTimeMillis calls produce the modification date and the end date,
            // so the two values can differ slightly.
            parametros.put("pModificationDate", new Timestamp(System.currentTimeMillis()));
            parametros.put("pEndDate", new Timestamp(System.currentTimeMillis()));
            parametros.put("pCompanyId", companyId);
            parametros.put("pProcessCode", processCode);
            Query query = session.createQuery(stringBuilder.toString());
            query.setProperties(parametros);
            query.executeUpdate();
            // Clears the local reference only; the session itself is not closed.
            session = null;
        } catch (final Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            throw new WorkflowException(e);
        }
    }


}
