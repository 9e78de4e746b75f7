/*
 * Reads and deletes workflow activity records through Hibernate, each method building either an
 * HQL string or a Criteria query on the session it gets from the generic DAO base. Apart from the
 * projection helper, each method clears that session first, then builds and binds its query and
 * returns entities, partial DTOs or a delete count. Any exception raised inside a method's try
 * block is logged with a shared prefix and rethrown wrapped in WorkflowException. The user-based
 * lookups nest subqueries that walk from a user's active groups to hierarchy levels, then to
 * activity-hierarchy links, then to activities. Projection queries pass dotted aliases to
 * DtoResultTransformer to build ActivityDTO objects.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.FlowAccessDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.ParticipantID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.kruger.workflow.dto.id.WorkItemID;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Typed on ActivityDTO for the generic DAO base. It keeps no instance state, so the only thing
 * calls share is whatever session the base class returns from getSession.
 */
public class ActivityH
    extends HibernateDaoH<ActivityDTO>
{
    /**
     * Passed as the message to every error log call in this class, with the caught exception as
     * the second argument.
     */
    private static final String ERROR = ":.Error ";
    /**
     * Used only by the annotation on findActivityWithTransitions; the other methods write the same
     * literal inline.
     */
    private static final String UNCHECKED = "unchecked";

    /**
     * Loads one company's activities with their outgoing transitions fetched. The company id is
     * mandatory, and each non-null template field adds one more condition. For example, a template
     * with company id 1 and flow id 5 produces "where activity.id.companyId = :pCompanyId and
     * activity.flowId = :pFlowId" with the map {pCompanyId=1, pFlowId=5}. The suppression covers
     * the cast of Hibernate's raw list to the typed collection.
     */
    @SuppressWarnings(ActivityH.UNCHECKED)
    public Collection<ActivityDTO> findActivityWithTransitions(
        final ActivityDTO searchTemplate)
        throws WorkflowException
    {
        StringBuilder select = null;
        Query hqlSelect = null;
        Map<String, Object> parametros = null;
        try
        {
            // These three checks run inside the try, so the WorkflowException they throw is caught
            // below, logged, and wrapped again in a new WorkflowException.
            if (searchTemplate == null)
            {
                throw new WorkflowException(
                    new WorkflowErrorCode(
                        WorkflowErrorCode.ErrorCode.RUNTIME),
                    "searchTemplate no puede ser nulo");
            }
            
            if (searchTemplate.getId() == null)
            {
                throw new WorkflowException(
                    new WorkflowErrorCode(
                        WorkflowErrorCode.ErrorCode.RUNTIME),
                    "searchTemplate.id no puede ser nulo");
            }
            
            if (searchTemplate.getId().getCompanyId() == null)
            {
                throw new WorkflowException(new WorkflowErrorCode(
                    WorkflowErrorCode.ErrorCode.RUNTIME),
                    "searchTemplate.id.companyId no puede ser nulo");
            }

            // Clearing detaches every entity the session already holds and discards its unflushed
            // changes, so the activities returned are read anew from the database.
            super.getSession().clear();

            select = new StringBuilder();
            // The fetch join on transitionsMap gives one row per transition, and the left join on
            // transitionsToMap can multiply rows again. Distinct folds these back to one instance
            // per activity. The joins are left joins, so activities with no transitions still
            // match.
            select
                .append("select distinct activity from ")
                .append(ActivityDTO.class.getName())
                .append(
                    " activity left join fetch activity.transitionsMap transitionsMap left join transitionsMap.activityFrom left join transitionsMap.activityTo left join activity.transitionsToMap transitionsToMap where activity.id.companyId = :pCompanyId");

            // Holds a value for each named placeholder appended to the text. setProperties binds
            // entries by name, so a key put here must match the placeholder appended in the same
            // branch.
            parametros = new HashMap<String, Object>();
            parametros.put("pCompanyId",
                searchTemplate.getId().getCompanyId());

            if (searchTemplate.getId().getActivityId() != null)
            {
                select.append(" and activity.id.activityId = :pActivityId");
                parametros.put("pActivityId", searchTemplate.getId()
                    .getActivityId());

            }
            
            // The ids in this list are written into the query text as literals rather than bound.
            // The flag keeps the comma off the first id, so a list of 3 and 7 appends " and
            // activity.id.activityId in (3,7) ".
            if (searchTemplate.getNpActividades() != null)
            {
                boolean primeraVez = true;
                select.append(
                    " and activity.id.activityId in ("
                );
                for(Long activityId : searchTemplate.getNpActividades()){
                    if(primeraVez)
                    {
                        select.append(activityId);
                        primeraVez=false;
                    }else
                    {
                        select.append(',');
                        select.append(activityId);
                    }
                }
                select.append(") ");

            }
            
            // CollectionUtils.isEmpty is true for both null and an empty collection, so either
            // case skips this clause. The ids go into the map as an Object array under the
            // placeholder's own name.
            if (!CollectionUtils.isEmpty(searchTemplate.getNpActivityTypeValueIds())){
                select.append(" and activity.activityTypeValueId in (:activityTypeValueIds)");
                parametros.put("activityTypeValueIds",  searchTemplate.getNpActivityTypeValueIds().toArray());
            }

            // Each remaining optional field adds an equality clause and its parameter only when
            // the template value is non-null. A template holding nothing but the company id
            // therefore returns all of that company's activities.
            if (searchTemplate.getFlowId() != null)
            {
                select.append(" and activity.flowId = :pFlowId");
                parametros.put("pFlowId", searchTemplate.getFlowId());
            }

            if (searchTemplate.getActivityTypeValueId() != null)
            {
                select
                    .append(" and activity.activityTypeValueId = :pActivityTypeValueId");
                parametros.put("pActivityTypeValueId",
                    searchTemplate.getActivityTypeValueId());
            }

            if (searchTemplate.getOrder() != null)
            {
                select.append(" and activity.order = :pOrder");
                parametros.put("pOrder", searchTemplate.getOrder());
            }

            if (searchTemplate.getStatus() != null)
            {
                select.append(" and activity.status = :pStatus");
                parametros.put("pStatus", searchTemplate.getStatus());
            }

            if (searchTemplate.getRelationCode() != null)
            {
                select.append(" and activity.relationCode = :pRelationCode");
                parametros.put("pRelationCode", searchTemplate
                    .getRelationCode());
            }

            hqlSelect = super.getSession().createQuery(select.toString());
            // Logs the whole parameter map at info level before binding, which puts every filter
            // value into the log.
            WorkflowLogger.LOG.info("--parametros_: {}", parametros);
            hqlSelect.setProperties(parametros);

            // Hibernate returns an empty list, not null, when no activity matches.
            return hqlSelect.list();
        }
        catch (final Exception e)
        {
            WorkflowLogger.LOG.error(
                ActivityH.ERROR, e);
            throw new WorkflowException(e);
        }
    }

    /**
     * Returns the single activity identified by company, activity id and swimlane, loading in one
     * query its active participant hierarchies, levels, groups, group memberships, participants
     * and participant users. These joins are inner joins, so an activity with no active
     * participant chain comes back as null rather than as an activity with empty collections. When
     * obtainTimeValue is true, each level's time value and its details are fetched as well.
     */
    @SuppressWarnings("unchecked")
    public ActivityDTO findParticipantStructure(final SwimLaneID swimLaneID,
        final ActivityID activityID, final ParticipantID participantID,
        final String userId, boolean obtainTimeValue)
        throws WorkflowException
    {
        Map<String, Object> parametros = null;
        StringBuilder select = null;
        Query query = null;
        Session session = null;

        try
        {
            session = super.getSession();
            session.clear();

            select = new StringBuilder();

            select
                .append("select distinct activity from ")
                .append(ActivityDTO.class.getName())
                .append(
                    " activity join fetch activity.participantHierarchies participantHierarchy join fetch participantHierarchy.participantHierarchyLevels participantHierarchyLevels "
                    + "join fetch participantHierarchyLevels.group participantGroup join fetch participantGroup.participantsGroup groupPar join fetch groupPar.participant participants "
                    + "join fetch participants.participantUser participantUser");
            
            // Left joins let hierarchy levels without a time value still come back. This join text
            // must be appended before the where clause that follows.
            if(obtainTimeValue){
                select
                .append(
                    " left join fetch participantHierarchyLevels.timeValue timeValue left join fetch timeValue.timeValueDetails timeValueDetails");
            }

            select
                .append(
                    " where activity.id.companyId = :pCompanyId and activity.id.activityId = :pActivityId and activity.swimLaneId = :pSwimLaneId "
                    + " and participantHierarchy.status = :pStatus "
                    + " and participantGroup.status = :pStatus "
                    + " and groupPar.status = :pStatus "
                    + " and participants.status = :pStatus ");
               
            // The single :pStatus placeholder appears in four status conditions and is bound once
            // below, to the ACTIVE value logged here.
            WorkflowLogger.LOG.info("_STATUS_ACT findParticipantStructure::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());

            // Adds at most one extra filter. With no participant object, a non-null user id
            // narrows participants by their user. With a participant object, its participant id
            // narrows them and userId is ignored. If neither supplies a value, parametros stays
            // null and every active participant of the activity is fetched.
            if (participantID == null)
            {
                if (userId != null)
                {
                    select
                        .append(" and participants.participantUserId = :pParticipantUserId");

                    parametros = new HashMap<String, Object>(1);
                    parametros.put("pParticipantUserId", userId);
                }
            }
            else
            {
                if (participantID.getParticipantId() != null)
                {
                    select
                        .append(" and participants.id.participantId = :pParticipantId");

                    parametros = new HashMap<String, Object>(1);
                    parametros.put("pParticipantId", participantID
                        .getParticipantId());
                }
            }

            // swimLaneID and activityID are dereferenced here without a null check, so a null
            // argument raises a NullPointerException that the catch wraps.
            WorkflowLogger.LOG.info("_compania::: {}",swimLaneID.getCompanyId());
            WorkflowLogger.LOG.info("_swimLane::: {}",swimLaneID.getSwimLaneId());
            WorkflowLogger.LOG.info("_activity::: {}",activityID.getActivityId());
            WorkflowLogger.LOG.info("_user::: {}",userId);
            if (participantID!=null) {
            	WorkflowLogger.LOG.info("_participant::: {}",participantID.getParticipantId());
            }

            // Binds the four placeholders present in every variant of the text. The optional user
            // or participant filter is bound from the map below.
            query = session.createQuery(select.toString());
            query.setParameter("pCompanyId", swimLaneID.getCompanyId());
            query.setParameter("pSwimLaneId", swimLaneID
                .getSwimLaneId());
            query.setParameter("pActivityId", activityID
                .getActivityId());
            query.setParameter("pStatus",WorkflowStatusValue.ACTIVE.getStatusValue());

            // Routes each map entry by value type: arrays and collections go through
            // setParameterList so they can fill an "in" list, and any other value goes through
            // setParameter. In this method the map holds at most one entry, the user id or the
            // participant id.
            if ((parametros != null) && !parametros.isEmpty())
            {
                for (final String parametroActual : parametros.keySet())
                {
                    final Object valorParametroActual = parametros
                        .get(parametroActual);

                    if (valorParametroActual instanceof Object[])
                    {
                        query.setParameterList(parametroActual,
                            (Object[]) valorParametroActual);

                    }
                    else
                    {
                        if (valorParametroActual instanceof Collection)
                        {
                            query.setParameterList(parametroActual,
                                (Collection<Object>) valorParametroActual);

                        }
                        else
                        {
                            query.setParameter(parametroActual,
                                parametros.get(parametroActual));

                        }
                    }
                }
            }
            // uniqueResult returns null when no row matches.
            return (ActivityDTO) query.uniqueResult();
        }
        catch (final Exception e)
        {
            WorkflowLogger.LOG.error(
                ActivityH.ERROR, e);
            throw new WorkflowException(e);
        }
    }

    /**
     * Resolves the activity a work item points to by nesting three lookups. The work item found by
     * company and work item id gives its transitionId, that transition gives activityIdTo, and the
     * activity with that id is returned. The outer match uses the activity id alone, and the inner
     * join on activity.flow excludes an activity with no flow. Returns null when nothing matches.
     */
    @SuppressWarnings("unchecked")
    public ActivityDTO findActivityByWorkItem(final WorkItemID workItemID)
        throws WorkflowException
    {
        Query query = null;
        Session session = null;

        try
        {
            session = super.getSession();
            session.clear();

            StringBuilder select = new StringBuilder();

            select.append("select activity from ");
            select.append(ActivityDTO.class.getName())
                .append(" activity join activity.flow "
                    + "where activity.id.activityId = (select transition.activityIdTo from ");
            select
                .append(TransitionDTO.class.getName())
                .append(" transition where transition.id.transitionId = (select workItem.transitionId from ");
            select
                .append(WorkItemDTO.class.getName())
                .append(" workItem where workItem.id.companyId = ?0 and workItem.id.workItemId = ?1))");

            query = session.createQuery(select.toString());

            // The ordinal placeholders ?0 and ?1 receive the company id and the work item id, in
            // that order.
            query.setParameter(0, workItemID.getCompanyId());
            query.setParameter(1, workItemID.getWorkItemId());

            return (ActivityDTO) query.uniqueResult();
        }
        catch (final Exception e)
        {
            WorkflowLogger.LOG.error(
                ActivityH.ERROR, e);
            throw new WorkflowException(e);
        }
        finally
        {
            // Nulling these locals in finally does not change the value already returned or the
            // exception being thrown.
            query = null;
            session = null;
        }
    }

    /**
     * Returns the activities a user can take part in, with their flows fetched, by nesting four
     * queries. In order, these find the ids of active groups where the user is an active
     * participant, the hierarchy ids of levels using those groups, the activity ids linked to
     * those hierarchies, and finally the company's activities with those ids. flujoInicial
     * restricts the result to start-event activities. A non-empty flujoInicioAcceso restricts it
     * to flows listed in active FlowAccess rows whose flow id equals that value.
     */
    @SuppressWarnings("unchecked")
    public Collection<ActivityDTO> findActivityFlowByUser(
        Integer companyId,
        String userId,
        boolean flujoInicial,
        String flujoInicioAcceso)
        throws WorkflowException
    {
        StringBuilder activitySubQuery = null;
        StringBuilder activityParticipantHierarchySubQuery = null;
        StringBuilder participantHierarchyLevelSubQuery = null;
        StringBuilder participantSubQuery = null;
        StringBuilder flowSubQuery = null;
        Query query = null;
        Session session = null;

        try
        {
            session = super.getSession();
            session.clear();
            
            // Subquery para obtener los grupos deacuerdo al usuario asignado.
            participantSubQuery = new StringBuilder();
            // Innermost subquery. The participant, the group and the membership must all carry the
            // status bound to pParticipantStatus, which is ACTIVE.
            participantSubQuery
                .append("select groupParticipant.id.groupId from ");
            participantSubQuery.append(GroupDTO.class.getName())
                .append(
                    " groupParticipant inner join groupParticipant.participantsGroup participantsGroup "
                        + "inner join participantsGroup.participant participant "
                        + "where participant.id.companyId = :pCompanyId "
                        + "and participant.participantUserId = :pUserId "
                        + "and participant.status = :pParticipantStatus "
                        + "and groupParticipant.status = :pParticipantStatus "
                        + "and participantsGroup.status = :pParticipantStatus ")
                        ;
            WorkflowLogger.LOG.info("_STATUS_ACT findActivityFlowByUser::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());


            // Subquery para obtener los participantes deacuerdo a un grupo ya
            // obtenido.
            participantHierarchyLevelSubQuery = new StringBuilder();
            // Each subquery is pasted into its parent as text. Placeholders such as pCompanyId
            // therefore appear several times in the final query but are bound only once.
            participantHierarchyLevelSubQuery
                .append("select participantHierarchyLevel.participantHierarchyId from ")
                .append(ParticipantHierarchyLevelDTO.class.getName())
                .append(
                    " participantHierarchyLevel "
                        + "where participantHierarchyLevel.id.companyId = :pCompanyId "
                        + "and participantHierarchyLevel.groupId in(")
                .append(participantSubQuery.toString()).append(") ");

            // Subquery para obtener la participacion de las actividades deacuerdo
            // a los participantes obtenidos.
            activityParticipantHierarchySubQuery = new StringBuilder();
            activityParticipantHierarchySubQuery
                .append("select activityParticipantHierarchy.id.activityId from ");
            activityParticipantHierarchySubQuery
                .append(ActivityParticipantHierarchyDTO.class.getName())
                .append(
                    " activityParticipantHierarchy "
                        + "where activityParticipantHierarchy.id.activityCompanyId = :pCompanyId "
                        + "and activityParticipantHierarchy.id.participantHierarchyId in( ")
                .append(participantHierarchyLevelSubQuery.toString()).append(
                    ") ");

            // The flow is fetched under the alias f, and the optional flow-access clause filters
            // on that alias.
            activitySubQuery = new StringBuilder();
            activitySubQuery.append("select distinct activity from ");
            activitySubQuery
                .append(ActivityDTO.class.getName())
                .append(" activity left join fetch activity.flow f where ");
            
            // The start-event clause ends with "and" so that the company condition can follow it.
            // Whenever this clause is appended, pActivityTypeId must be bound.
            if (flujoInicial)
            {
                activitySubQuery
                .append("activity.activityTypeValueId = :pActivityTypeId and ");
            }
            activitySubQuery
                .append("activity.id.companyId = :pCompanyId and activity.id.activityId in(")
                .append(activityParticipantHierarchySubQuery.toString()).append(
                    ") ");
            
            // Subquery para obtener secuencias que son accedidas desde otro flujo
            if (StringUtils.isNotEmpty(flujoInicioAcceso))
            {
                flowSubQuery = new StringBuilder();
                flowSubQuery.append(" and f.id.flowId in(select floAccess.id.flowAccess from ");
                flowSubQuery
                    .append(FlowAccessDTO.class.getName())
                    .append(
                        " floAccess where floAccess.id.flowId = :pFlowAccess and floAccess.status = :pFlowStatus) ");
                activitySubQuery
                    .append(flowSubQuery.toString());
            }

            query = session.createQuery(activitySubQuery.toString());
            query.setParameter("pCompanyId", companyId);
            query.setParameter("pUserId", userId);
            query.setParameter("pParticipantStatus",WorkflowStatusValue.ACTIVE.getStatusValue());
            
            if (flujoInicial)
            {
                // The start-event type id is read from a message resource and parsed as a long. A
                // non-numeric value makes Long.parseLong throw NumberFormatException, which the
                // catch wraps.
                query.setParameter("pActivityTypeId", Long.parseLong(WorkflowMessages.getString("ec.com.smx.workflow.activity.type.start.event")));
            }
            
            // Uses the same isNotEmpty test as the text-building branch, so the two flow-access
            // placeholders are bound exactly when they exist. Long.valueOf rejects a non-numeric
            // value with NumberFormatException, which the catch wraps.
            if (StringUtils.isNotEmpty(flujoInicioAcceso))
            {
                query.setParameter("pFlowAccess", Long.valueOf(flujoInicioAcceso));
                query.setParameter("pFlowStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
            }

            return query.list();
        }
        catch (final Exception e)
        {
            WorkflowLogger.LOG.error(
                ActivityH.ERROR, e);
            throw new WorkflowException(e);
        }
    }

    /**
     * Walks from the user's active groups through hierarchy levels and activity links, like the
     * previous lookup. Here the activities are limited to one flow and returned without their flow
     * fetched. A non-empty activityTypeValueIds adds an "in" filter on activity type, and a
     * non-null isFiler adds an equality on isFilter; each is skipped otherwise.
     */
    @SuppressWarnings("unchecked")
    public Collection<ActivityDTO> findActivityByUserAndFlow(
        Integer companyId, String userId, Long flowId,
        Collection<Long> activityTypeValueIds, Boolean isFiler)
        throws WorkflowException
    {
        StringBuilder activitySubQuery = null;
        StringBuilder activityParticipantHierarchySubQuery = null;
        StringBuilder participantHierarchyLevelSubQuery = null;
        StringBuilder participantSubQuery = null;
        Query query = null;
        Session session = null;

        try
        {
            session = super.getSession();
            session.clear();

            // Subquery para obtener los grupos deacuerdo al usuario asignado.
            participantSubQuery = new StringBuilder();
            participantSubQuery
                .append("select groupParticipant.id.groupId from ");
            participantSubQuery
                .append(GroupDTO.class.getName())
                .append(
                    " groupParticipant inner join groupParticipant.participantsGroup participantsGroup "
                        + "inner join participantsGroup.participant participant "
                        + "where participant.id.companyId = :pCompanyId and participant.participantUserId = :pUserId and "
                        + "participant.status = :pParticipantStatus and groupParticipant.status = :pParticipantStatus and "
                        + "participantsGroup.status = :pParticipantStatus ")
                        ;

                 
            WorkflowLogger.LOG.info("_STATUS_ACT findActivityByUserAndFlow::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());

            // Subquery para obtener los participantes deacuerdo a un grupo
            // obtenido.
            participantHierarchyLevelSubQuery = new StringBuilder();
            // Distinct in the intermediate subqueries only removes repeated ids; it does not
            // change which activities match the outer "in".
            participantHierarchyLevelSubQuery
                .append("select distinct participantHierarchyLevel.participantHierarchyId from ");
            participantHierarchyLevelSubQuery
                .append(ParticipantHierarchyLevelDTO.class.getName())
                .append(
                    " participantHierarchyLevel where participantHierarchyLevel.id.companyId = :pCompanyId "
                        + "and participantHierarchyLevel.groupId in(")
                .append(participantSubQuery.toString()).append(") ");

            // Subquery para obtener la participacion de las actividades deacuerdo
            // a los participantes obtenidos.
            activityParticipantHierarchySubQuery = new StringBuilder();
            activityParticipantHierarchySubQuery
                .append("select distinct activityParticipantHierarchy.id.activityId from ")
                .append(ActivityParticipantHierarchyDTO.class.getName())
                .append(
                    " activityParticipantHierarchy where activityParticipantHierarchy.id.activityCompanyId = :pCompanyId "
                        + "and activityParticipantHierarchy.id.participantHierarchyId in(")
                .append(participantHierarchyLevelSubQuery.toString()).append(
                    ") ");

            activitySubQuery = new StringBuilder();
            activitySubQuery.append("select distinct activity from ")
                .append(ActivityDTO.class.getName())
                .append(
                    " activity where activity.id.companyId = :pCompanyId and activity.flowId = :pFlowId and "
                        + "activity.id.activityId in( ")
                .append(activityParticipantHierarchySubQuery.toString()).append(
                    ") ");

            // This test is repeated at binding time. The two must stay in step, because a
            // placeholder left unbound, or a value bound to a name that is not in the text, makes
            // Hibernate reject the query.
            if ((activityTypeValueIds != null)
                && (!activityTypeValueIds.isEmpty()))
            {
                activitySubQuery
                    .append("and activity.activityTypeValueId in (:pActivityTypeValueIds) ");
            }

            if (isFiler != null)
            {
                activitySubQuery.append("and activity.isFilter = :pIsFilter ");
            }

            // Binds the four placeholders every variant contains, then the two optional ones under
            // the same tests used when building the text.
            query = session.createQuery(activitySubQuery.toString());
            query.setParameter("pCompanyId", companyId);
            query.setParameter("pUserId", userId);
            query.setParameter("pParticipantStatus",WorkflowStatusValue.ACTIVE.getStatusValue());
            query.setParameter("pFlowId", flowId);

            if ((activityTypeValueIds != null)
                && (!activityTypeValueIds.isEmpty()))
            {
                query.setParameterList("pActivityTypeValueIds",
                    activityTypeValueIds);
            }
            if (isFiler != null)
            {
                query.setParameter("pIsFilter", isFiler);
            }

            return query.list();
        }
        catch (final Exception e)
        {
            WorkflowLogger.LOG.error(
                ActivityH.ERROR, e);
            throw new WorkflowException(e);
        }
    }

    /**
     * Looks up one activity by its composite key; index 0 is the activity id and index 1 the
     * company id, matching "?0" and "?1" in the text.
     */
    @SuppressWarnings("unchecked")
    public ActivityDTO findActivityById(final ActivityID id)
        throws WorkflowException
    {
        Query query = null;
        Session session = null;
        StringBuilder select = null;
        
        try
        {
            session = super.getSession();
            session.clear();

            select = new StringBuilder();
            select.append("select activity from ");
            select.append(ActivityDTO.class.getName())
                .append(
                    " activity where activity.id.activityId = ?0 and activity.id.companyId = ?1");

            query = session.createQuery(select.toString());

            // A null id throws a NullPointerException at this binding, which the catch wraps. When
            // no activity has this key, the method returns null.
            query.setParameter(0, id.getActivityId());
            query.setParameter(1, id.getCompanyId());


            return (ActivityDTO) query.uniqueResult();
        }
        catch (final Exception e)
        {
            WorkflowLogger.LOG.error(
                ActivityH.ERROR, e);
            throw new WorkflowException(e);
        }
        finally
        {
            query = null;
            select = null;
            session = null;
        }
    }

    /**
     * Metodo encargado de obtener la lista de actividades por flujo.
     * 
     * @param workListSearchTemplateDTO
     *        DTO de parametros de busqueda.
     * 
     * @return listado de actividades por flujo
     */
    @SuppressWarnings("unchecked")
    public Collection<ActivityDTO> findActivitiesByFlow(
        final WorkListSearchTemplateDTO workListSearchTemplateDTO)
        throws WorkflowException
    {
        Session session = null;

        try
        {
            // Se obtiene la session con el manejador de persistencia.
            session = super.getSession();
            session.clear();

            // Se arma el query para consultar las actividades filtradas por
            // tipo de actividad y flujo.
            final Criteria select = session
                .createCriteria(ActivityDTO.class, "activity")
                .setProjection(
                    Projections.distinct(Projections.projectionList().add(
                        Projections.property("activity.id.activityId"),
                        "id.activityId").add(
                        Projections.property("activity.flowId"), "flowId").add(
                        Projections.property("activity.activityTypeValueId"),
                        "activityTypeValueId").add(
                        Projections.property("activity.name"), "name").add(
                        Projections.property("activity.description"),
                        "description").add(
                        Projections.property("activity.order"), "order").add(
                        Projections.property("activity.status"), "status")))
                .add(
                    Restrictions.in("activity.activityTypeValueId",
                        workListSearchTemplateDTO.getActivityTypeValueIds()))
                .add(
                    Restrictions.in("activity.flowId", workListSearchTemplateDTO
                        .getFlowIds())).addOrder(Order.asc("activity.order"));
            // The criteria projects seven distinct columns, each aliased as an ActivityDTO
            // property path such as id.activityId. This transformer turns each projected row into
            // an ActivityDTO holding only those fields. Rows are filtered by both id collections
            // from the template and sorted by ascending order. A null template fails while the
            // criteria is built, and the catch wraps the error.
            select.setResultTransformer(new DtoResultTransformer(
                ActivityDTO.class));

            return select.list();
        }
        catch (final Exception e)
        {
            WorkflowLogger.LOG.error(
                ActivityH.ERROR, e);
            throw new WorkflowException(e);
        }
        finally
        {
            session = null;
        }
    }

    /**
     * Obtiene las actividades destino de las transiciones de los work items
     * del proceso indicado.
     */
    @SuppressWarnings("unchecked")
    public Collection<ActivityDTO> findActivityByProcessCode(
        final String processCode, final Boolean searchPublic)
        throws WorkflowException
    {
        StringBuilder select = null;
        Query query = null;
        Session session = null;

        try
        {
            session = super.getSession();
            session.clear();

            // The initial capacity only presizes the buffer; the query text does not depend on it.
            select = new StringBuilder(322);
            select.append(" select distinct activity");
            select.append(" from ");
            select.append(ActivityDTO.class.getName());
            select.append(" activity ");
            // The inner fetch join through transitionsToMap keeps only activities with at least
            // one transition whose id is used by a work item of the given process code.
            select.append(" inner join fetch");
            select.append(" activity.transitionsToMap transition ");
            select.append(" where") ;
            select.append(" transition.id.transitionId in (");
            select.append(" select workitem.transitionId");
            select.append(" from ");
            select.append(WorkItemDTO.class.getName());
            select.append(" workitem ");
            select.append(" where");
            select.append(" workitem.processCode = :pProcessCode");
            select.append(" ) ");
            // Activity types are limited to the five constants bound below, each converted with
            // Long.valueOf.
            select.append(" and activity.activityTypeValueId in (:pActivityTypes) ");

            // A null searchPublic adds no isPublic filter. The same test guards the binding below,
            // so the placeholder and its value always appear together.
            if (searchPublic != null)
            {
                select.append(" and activity.isPublic = :pSearchPublic ");
            }

            query = session.createQuery(select.toString());
            query.setParameter("pProcessCode", processCode);
            query.setParameterList("pActivityTypes", new Long[]
            {
                Long.valueOf(WorkflowActivityType.WORKFLOW_ACTIVITY),
                Long.valueOf(WorkflowActivityType.WORKFLOW_SEND_EMAIL),
                Long.valueOf(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY),
                Long.valueOf(WorkflowActivityType.WORKLFOW_DYNAMIC_DECISION),
                Long.valueOf(WorkflowActivityType.WORKFLOW_AUTOMATIC_DECISION)
            });
            if (searchPublic != null)
            {
                query.setParameter("pSearchPublic", searchPublic);
            }

            return query.list();
        }
        catch (final Exception e)
        {
            WorkflowLogger.LOG.error(
                ActivityH.ERROR, e);
            throw new WorkflowException(e);
        }
        finally
        {
            select = null;
            query = null;
            session = null;
        }
    }
    

    /**
     * Deletes activities by id in a single HQL statement and returns the number of rows removed.
     * The statement runs directly in the database without loading the entities, and it matches on
     * the activity id alone.
     */
    public int deleteActivityByIds(Collection<Long> activityIds) throws WorkflowException
    {
        // This check sits before the try, so its WorkflowException reaches the caller directly
        // rather than wrapped.
        if (activityIds == null)
        {
            throw new WorkflowException(
                new WorkflowErrorCode(
                    WorkflowErrorCode.ErrorCode.RUNTIME),
                "activityIds no puede ser nulo");
        }

        Session session = null;
        StringBuilder delete = null;
        Query hqlDelete = null;

        try
        {
            session = super.getSession();
            // Clearing first leaves the session holding no loaded copies of the rows being
            // deleted.
            session.clear();

            delete = new StringBuilder();
            delete.append("delete from ");
            delete.append(ActivityDTO.class.getName());
            delete.append(" activity ");
            delete.append("where activity.id.activityId in (:pActivityIds)");

            hqlDelete = session.createQuery(delete.toString());
            hqlDelete.setParameterList("pActivityIds", activityIds);

            return hqlDelete.executeUpdate();
        }
        catch (final Exception e)
        {
            WorkflowLogger.LOG.error(
                ActivityH.ERROR, e);
            throw new WorkflowException(e);
        }
    }
    /**
     * Obtiene las actividades que se encuentran relacionadas con el flujo
     * @param addSwimlane    true si se requiere agregar swimlane, false de lo contrario
     * @param idCompany      id de compania
     * @param status         estado del flujo
     * @param flowTypes      tipos de flujo
     * @return lista de actividades
     * @throws WorkflowException se produce en el caso de un error de sistema
     */
    public Collection<ActivityDTO> findActivitiesWithFlows(
        Boolean addSwimlane, Integer idCompany, String status, Long...flowTypes)
        throws WorkflowException
    {
            Session session = null;
    
            try
            {
                // Se obtiene la session con el manejador de persistencia.
                session = super.getSession();
                session.clear();
    
                // Se arma el query para consultar al actividades, sus relaciones y la
                // referencia al flujo.
                final Criteria criteria = session.createCriteria(ActivityDTO.class, "activity");

                // addSwimlane is unboxed here, so passing null throws a NullPointerException that
                // the catch wraps. The swimlane branch projects flow and swimlane columns only.
                // The other branch projects the activity id, flow id, name and status along with
                // three flow columns.
                if(addSwimlane){
                    addSwimlameProperties(criteria);
                    // The projection set in the helper already refers to sw and fl. Criteria
                    // resolves aliases when the query runs, so creating them after the projection
                    // still works.
                    criteria.createAlias("activity.swimLane", "sw");
                }else{
                    criteria.setProjection(Projections.distinct(Projections.projectionList()
                            .add(Projections.property("activity.id.activityId"), "id.activityId")
                            .add(Projections.property("activity.flowId"), "flowId")
                            .add(Projections.property("activity.name"), "name")
                            .add(Projections.property("activity.status"), "status")
                            .add(Projections.property("fl.id.flowId"), "flow.id.flowId")
                            .add(Projections.property("fl.shortName"), "flow.shortName")
                            .add(Projections.property("fl.name"), "flow.name")));
                }
                // Created on both branches, because each projection reads flow columns through fl.
                criteria.createAlias("activity.flow", "fl");
                criteria.add(
                        Restrictions.eq("activity.id.companyId", idCompany));
                // An explicit null flowTypes skips the flow-type filter; otherwise the flow type
                // must be one of the given values.
                if(flowTypes != null){
                    criteria.add(
                        Restrictions.in("fl.flowTypeValueId", flowTypes));
                }
                if (status != null){
                    criteria.add(
                        Restrictions.eq("fl.status", status));
                }

                // Builds ActivityDTO objects whose nested flow and swimlane fields are filled from
                // the dotted aliases.
                criteria.setResultTransformer(new DtoResultTransformer(ActivityDTO.class));
    
                return criteria.list();
            }
            catch (final Exception e)
            {
                WorkflowLogger.LOG.error(
                    ActivityH.ERROR, e);
                throw new WorkflowException(e);
            }
            finally
            {
                session = null;
            }
    }
    
    /**
     * Replaces any projection on the criteria with distinct flow and swimlane columns, each
     * aliased as an ActivityDTO property path, and returns the same criteria for chaining. The
     * properties refer to the aliases fl and sw, which the caller must create before the criteria
     * is listed.
     */
    public Criteria addSwimlameProperties(Criteria criteria){
        criteria.setProjection(Projections.distinct(Projections.projectionList()
                .add(Projections.property("activity.flowId"), "flowId")
                .add(Projections.property("fl.id.flowId"), "flow.id.flowId")
                .add(Projections.property("fl.name"), "flow.name")
                .add(Projections.property("sw.id.swimLaneId"), "swimLane.id.swimLaneId")
                .add(Projections.property("sw.name"), "swimLane.name")
                .add(Projections.property("sw.relationCode"), "swimLane.relationCode")));
        return criteria;
    }
    
    
    
    
    /**
     * Obtiene las actividades que se encuentran relacionadas con la jerarquia
     * @param hierarchyId    id de la jerarquia de participantes
     * @param idCompany      id de compania
     * @param status         estado de la actividad
     * @return lista de actividades
     * @throws WorkflowException se produce en el caso de un error de sistema
     */
    public Collection<ActivityDTO> findActivitiesByHierarchys(
    		Long hierarchyId, Integer idCompany, String status)
        throws WorkflowException
    {
		// Checked before the try, so this WorkflowException reaches the caller unwrapped.
		if (hierarchyId == null)
		{
			throw new WorkflowException(
				new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
				"hierarchyId no puede ser nulo");
		}
		
		Session session = null;

        try
        {
		    // Se obtiene la session con el manejador de persistencia.
            session = super.getSession();
            session.clear();

            // Se arma el query para consultar al actividades, sus relaciones y la
            // referencia al flujo.
            final Criteria criteria = session.createCriteria(ActivityParticipantHierarchyDTO.class, "activityParHier");
            // The query starts from the activity-hierarchy link entity. It projects distinct
            // activity and flow columns, reached through the activity and fl aliases created next,
            // so each activity appears once however many links it has.
            criteria.setProjection(Projections.distinct(Projections.projectionList()
	                .add(Projections.property("activity.id.activityId"), "id.activityId")
	                .add(Projections.property("activity.flowId"), "flowId")
	                .add(Projections.property("activity.name"), "name")
	                .add(Projections.property("activity.status"), "status")
	                .add(Projections.property("fl.shortName"), "flow.shortName")
	                .add(Projections.property("fl.name"), "flow.name")));
            criteria.createAlias("activityParHier.activity", "activity");
            criteria.createAlias("activity.flow", "fl");
            // Restricts by the company of the linked activity and, below, by the link's hierarchy
            // id. A non-null status adds a further filter on the activity's status.
            criteria.add(
    			Restrictions.eq("activity.id.companyId", idCompany));
            if(hierarchyId != null){
            	criteria.add(
        		Restrictions.eq("activityParHier.participantHierarchy.id.participantHierarchyId", hierarchyId));
            }
            if (status != null){
	            criteria.add(
    			Restrictions.eq("activity.status", status));
	        }

            // The transformer turns each projected row into an ActivityDTO carrying only the six
            // projected fields.
            criteria.setResultTransformer(new DtoResultTransformer(ActivityDTO.class));

            return criteria.list();
        }
        catch (final Exception e)
        {
            WorkflowLogger.LOG.error(
	            ActivityH.ERROR, e);
            throw new WorkflowException(e);
        }
        finally
        {
            session = null;
        }
    }	

    /**
     * Obtiene las actividades que se encuentran relacionadas con el flujo 
	 * identificado 
     * @param flowId id del flujo
     * @param idCompany      id de compania
     * @param status id de estado
     * @return lista de actividades
     * @throws WorkflowException se produce en el caso de un error de sistema
     */
    public Collection<ActivityDTO> findActivitiesByFlowId(
    		Long flowId, Integer idCompany, String status)
        throws WorkflowException
    {
		// Checked before the try, so this WorkflowException reaches the caller unwrapped.
		if (flowId == null)
		{
			throw new WorkflowException(
				new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
				"flowId no puede ser nulo");
		}
		
		Session session = null;

        try
        {
		    // Se obtiene la session con el manejador de persistencia.
            session = super.getSession();
            session.clear();

            // Se arma el criterio para consultar las actividades del flujo.
            final Criteria criteria = session.createCriteria(ActivityDTO.class, "act");
            criteria.add(
    			Restrictions.eq("act.id.companyId", idCompany));
            if(flowId != null){
            	criteria.add(
        		Restrictions.eq("act.flowId", flowId));
            }
            if (status != null){
	            criteria.add(
    			Restrictions.eq("act.status", status));
	        }

            // With no projection, this returns full ActivityDTO entities attached to the session,
            // in no specified order.
            return criteria.list();
        }
        catch (final Exception e)
        {
            WorkflowLogger.LOG.error(
	            ActivityH.ERROR, e);
            throw new WorkflowException(e);
        }
        finally
        {
            session = null;
        }
    }	
	
}
