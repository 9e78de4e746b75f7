/*
 * Reads and updates participant hierarchy records through Hibernate, building on the generic
 * HibernateDaoH for ParticipantHierarchyDTO. Most finders build HQL with fetch joins that run from
 * a hierarchy through its relation codes, levels, groups, memberships, participants and users, and
 * keep only rows whose statuses equal the active status value. The other finders use Criteria with
 * projections, which DtoResultTransformer turns into flat or partial DTOs. The two paginated
 * searches can run twice: first a count pass when the template asks for one, then a pass for the
 * page. Most methods clear the shared session before querying and wrap failures in
 * WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.utilitario.dao.commons.util.log.Log;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyLevelID;
import ec.com.kruger.workflow.dto.id.ParticipantID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.PredicateUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class ParticipantHierarchyH extends HibernateDaoH<ParticipantHierarchyDTO> {

	/**
	 * Prefix for the error log entries written before a failure is rethrown as WorkflowException.
	 */
	private static final String ERROR = ":.Error ";

	/**
	 * Suppression key for converting raw Query and Criteria list results into typed collections.
	 */
	private static final String UNCHECKED = "unchecked";

	/**
	 * Loads the active hierarchies of one swim lane that include a given activity, optionally
	 * narrowed to one participant or one user. Relation codes, levels, groups, memberships,
	 * participants and users are fetched in the same query. Every join except the time value joins
	 * is inner, so a hierarchy missing any link in that chain is not returned. The status
	 * conditions apply to fetched aliases, so the fetched collections hold only the active
	 * children that matched, not every child of the hierarchy.
	 */
	@SuppressWarnings(UNCHECKED)
	private Collection<ParticipantHierarchyDTO> findParticipantStructure(SwimLaneID swimLaneID, ActivityID activityID, ParticipantID participantID,
			String userId, boolean obtainTimeValue) throws WorkflowException {

		Map<String, Object> parametros = null;
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {

			session = super.getSession();
			// Clearing evicts every instance the shared session holds and drops its pending
			// unflushed changes. Callers that rely on such changes must flush before calling, and
			// any entities they hold become detached.
			session.clear();
			select = new StringBuilder();

			// The fetch joins produce one row per joined child, and distinct collapses these so
			// each hierarchy appears once.
			select.append("select distinct participantHierarchy from ").append(ParticipantHierarchyDTO.class.getName());
			select
			.append(" participantHierarchy ")
			.append("join fetch participantHierarchy.relationCodeRelated relationCodes ")
			.append("join fetch relationCodes.detailRelationCode detailRelationCodes ")
			.append("join fetch participantHierarchy.participantHierarchyLevels participantHierarchyLevels ")
			.append("join fetch participantHierarchyLevels.group participantGroup ")
			.append("join fetch participantGroup.participantsGroup groupPar ")
			.append("join fetch groupPar.participant participants ")
			.append("join fetch participants.participantUser participantUser ")
			.append("join fetch participantHierarchy.swimLane swimLane ")
			.append("join fetch swimLane.activities activities");
			// Time values are left joined so that levels without a time value still match. When
			// obtainTimeValue is false, this query does not load them.
			if(obtainTimeValue){
				select
				.append(" left join fetch participantHierarchyLevels.timeValue timeValue ")
				.append("left join fetch timeValue.timeValueDetails timeValueDetails");
			}

			select.append(" where ");
			// The single pStatus parameter is reused for every status check, so the hierarchy,
			// relation codes, details, groups, memberships and participants must all carry the
			// active status value.
			select.append("participantHierarchy.id.companyId = :pCompanyId and participantHierarchy.swimLaneId = :pSwimLaneId and activities.id.activityId = :pActivityId");
			select.append(" and participantHierarchy.status = :pStatus and relationCodes.status = :pStatus and detailRelationCodes.status = :pStatus and participantGroup.status = :pStatus and groupPar.status = :pStatus and participants.status = :pStatus");


			// A participant id takes precedence over userId: when both are given, only the
			// participant filter is added. When neither is given, the query covers every active
			// participant of the activity.
			if (participantID != null && participantID.getParticipantId() != null) {
				select.append(" and participants.id.participantId = :pParticipantId");
				parametros = new HashMap<>(1);
				parametros.put("pParticipantId", participantID.getParticipantId());
			} else if (userId != null) {
				select.append(" and participants.participantUserId = :pParticipantUserId");
				parametros = new HashMap<>(1);
				parametros.put("pParticipantUserId", userId);
			}


			// A null swimLaneID or activityID fails here with a NullPointerException, which the
			// catch below turns into a WorkflowException.
			WorkflowLogger.LOG.info("_compania::: {}",swimLaneID.getCompanyId());
			WorkflowLogger.LOG.info("_swimLane::: {}",swimLaneID.getSwimLaneId());
			WorkflowLogger.LOG.info("_activity::: {}",activityID.getActivityId());
			WorkflowLogger.LOG.info("_user::: {}", userId);
			WorkflowLogger.LOG.info("_STATUS_ACT findParticipantStructure::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());
			if (participantID != null){
				WorkflowLogger.LOG.info("_participant::: {}", participantID.getParticipantId());
			}

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", swimLaneID.getCompanyId());
			query.setParameter("pSwimLaneId", swimLaneID.getSwimLaneId());
			query.setParameter("pActivityId", activityID.getActivityId());
			// Company, swim lane and activity are taken from the two ids, and the status is fixed
			// to the active value. The optional participant or user filter is bound in the loop
			// below.
			query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());


			// Here the map holds at most one scalar entry. Arrays and collections are still bound
			// as lists, so the same loop can serve an in clause.
			if (parametros != null && !parametros.isEmpty()) {
				for (String parametroActual : parametros.keySet()) {
					Object valorParametroActual = parametros.get(parametroActual);
					if (valorParametroActual instanceof Object[]) {
						query.setParameterList(parametroActual, (Object[]) valorParametroActual);
					} else if (valorParametroActual instanceof Collection) {
						query.setParameterList(parametroActual, (Collection) valorParametroActual);
					} else {
						query.setParameter(parametroActual, parametros.get(parametroActual));
					}
				}
			}
			return query.list();

		}catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}

	}

	/**
	 * Passes no participant id, so userId is the only participant filter. A null userId leaves no
	 * participant filter at all.
	 */
	public Collection<ParticipantHierarchyDTO> findParticipantStructureByUser(SwimLaneID swimLaneID, ActivityID activityID, String userId, boolean obtainTimeValue)throws WorkflowException{

		return findParticipantStructure(swimLaneID, activityID, null, userId, obtainTimeValue);

	}

	/**
	 * Passes userId as null, so a null participantID, or one whose inner id is null, leaves no
	 * participant filter.
	 */
	public Collection<ParticipantHierarchyDTO> findParticipantStructureByParticipant(SwimLaneID swimLaneID, ActivityID activityID, ParticipantID participantID, boolean obtainTimeValue)throws WorkflowException{

		return findParticipantStructure(swimLaneID, activityID, participantID, null, obtainTimeValue);

	}

	/**
	 * Returns the first match, or null when no active, fully linked hierarchy has this id. The
	 * inner id must be set: without it, no branch of the shared finder binds the company
	 * parameter, and the query fails with a wrapped error.
	 */
	public ParticipantHierarchyDTO findParticipantHierarchyByID(ParticipantHierarchyID participantHierarchyID, boolean obtainTimeValue) throws WorkflowException{

		Collection<ParticipantHierarchyDTO> participantHierarchies = null;

		participantHierarchies = findParticipantHierarchy(participantHierarchyID, null, null, null, obtainTimeValue);

		if(!participantHierarchies.isEmpty()){
			return participantHierarchies.iterator().next();
		}

		return null;
	}

	/**
	 * Because the level condition applies to a fetched alias, each returned hierarchy's levels
	 * collection holds only the matching level.
	 */
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByHierarchyLevel(ParticipantHierarchyLevelID participantHierarchyLevelID, boolean obtainTimeValue) throws WorkflowException{
		return findParticipantHierarchy(null, null, participantHierarchyLevelID, null, obtainTimeValue);
	}

	/**
	 * Returns every active, fully linked hierarchy of the swim lane.
	 */
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyBySwimLane(SwimLaneID swimLaneID, boolean obtainTimeValue) throws WorkflowException{

		return findParticipantHierarchy(null, swimLaneID, null, null, obtainTimeValue);

	}

	/**
	 * Works like the swim lane search but leaves out hierarchies whose ids are in the given
	 * collection. The shared finder casts that collection to List for logging, so it must be a
	 * List.
	 */
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyBySwimLaneWithExcludedIds(SwimLaneID swimLaneID, Collection<Long> excludedParticipantHierarchiesIds, boolean obtainTimeValue) throws WorkflowException{

		return findParticipantHierarchy(null, swimLaneID, null, excludedParticipantHierarchiesIds, obtainTimeValue);

	}


	/**
	 * Finds active hierarchies that match the template's relation code value and the level number
	 * of its first hierarchy level, optionally also joining that level's group, members,
	 * participants and users. When the template has no relation code or no levels, the method
	 * marks the template active and hands it to the inherited findBySimpleCriteriaQuery instead.
	 * Only the first level and the first group membership of the template are read. This method
	 * does not clear the session.
	 */
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByParticipantHierarchyLevels(ParticipantHierarchyDTO participantHierarchyDTO) throws WorkflowException{
		Criteria criteria;
		ParticipantHierarchyLevelDTO participantHierarchyLevelDTO;
		try {
			// The criteria is created before the checks below, but neither early return uses it.
			criteria = getSession().createCriteria(ParticipantHierarchyDTO.class, "participantHierarchy");
			if(participantHierarchyDTO.getRelationCode() == null){

				WorkflowLogger.LOG.info("_STATUS_ACT findParticipantHierarchyByParticipantHierarchyLevels::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());
				// The status is set on the caller's DTO, so the caller sees that change after the
				// call.
				participantHierarchyDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
				return findBySimpleCriteriaQuery(participantHierarchyDTO);
			}

			if(CollectionUtils.isEmpty(participantHierarchyDTO.getParticipantHierarchyLevels())){

				WorkflowLogger.LOG.info("_STATUS_ACT::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());
				participantHierarchyDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
				return findBySimpleCriteriaQuery(participantHierarchyDTO);
			}

			// Se define el estado solo de Las relaciones configuradas
			WorkflowLogger.LOG.info("_STATUS_ACT findParticipantHierarchyByParticipantHierarchyLevels::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());
			criteria.add(Restrictions.eq("participantHierarchy.status",WorkflowStatusValue.ACTIVE.getStatusValue()));

			// These joins are left joins, but the equality conditions on the joined aliases reject
			// rows where the joined entity is absent. As a result, only hierarchies with an active
			// relation code detail of the given value match.
			criteria.createAlias("participantHierarchy.relationCodeRelated", "relationCodes", Criteria.LEFT_JOIN);
			criteria.add(Restrictions.eq("relationCodes.status",WorkflowStatusValue.ACTIVE.getStatusValue()));
			criteria.createAlias("relationCodes.detailRelationCode", "detailRelationCodes", Criteria.LEFT_JOIN);
			criteria.add(Restrictions.eq("detailRelationCodes.status",WorkflowStatusValue.ACTIVE.getStatusValue()));
			criteria.add(Restrictions.eq("detailRelationCodes.relationCodeValue", participantHierarchyDTO.getRelationCode()));

			criteria.createAlias("participantHierarchyLevels", "participantLevel", Criteria.LEFT_JOIN);
			// Only the first level's number is compared. For a template holding levels 1 and 2,
			// whichever level the set iterates first decides the match.
			participantHierarchyLevelDTO = participantHierarchyDTO.getParticipantHierarchyLevels().iterator().next();
			criteria.add(Restrictions.eq("participantLevel.level",participantHierarchyLevelDTO.getLevel()));

			// The group, membership and participant aliases add only active status conditions, not
			// id matches, so they require active joined entities rather than specific ones.
			if(participantHierarchyLevelDTO.getGroup() != null){
				criteria.createAlias("participantHierarchyLevels.group", "group", Criteria.LEFT_JOIN);
				// Se define el estado solo de Las relaciones configuradas
				criteria.add(Restrictions.eq("group.status",WorkflowStatusValue.ACTIVE.getStatusValue()));

				if(CollectionUtils.isNotEmpty(participantHierarchyLevelDTO.getGroup().getParticipantsGroup())) {
					criteria.createAlias("participantHierarchyLevels.group.participantsGroup", "participantsGroup", Criteria.LEFT_JOIN);
					// Se define el estado solo de Las relaciones configuradas
					criteria.add(Restrictions.eq("participantsGroup.status",WorkflowStatusValue.ACTIVE.getStatusValue()));
					// The first membership must carry a participant, because its participantUser
					// is read next. Whether that user is present only decides whether the user
					// join is added.
					ParticipantDTO participantDTO = ((ParticipantGroupDTO) participantHierarchyLevelDTO.getGroup().getParticipantsGroup().iterator().next()).getParticipant();
					criteria.createAlias("participantHierarchyLevels.group.participantsGroup.participant", "participants", Criteria.LEFT_JOIN);
					// Se define el estado solo de Las relaciones configuradas
					criteria.add(Restrictions.eq("participants.status",WorkflowStatusValue.ACTIVE.getStatusValue()));
					if (participantDTO.getParticipantUser() != null) {
						// This alias adds a join to participant users without any condition on
						// them.
						criteria.createAlias("participantHierarchyLevels.group.participantsGroup.participant.participantUser", "participantUser",
								Criteria.LEFT_JOIN);
					}
				}
			}
			// The joins repeat a hierarchy once per matching child row, and this transformer keeps
			// each root entity only once.
			criteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);

			return criteria.list();
		}catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Shared finder behind the id, level and swim lane lookups. It uses the same inner fetch chain
	 * and active status checks as the activity search, but without the swim lane and activity
	 * joins. Each id that is given adds its own condition.
	 */
	@SuppressWarnings(UNCHECKED)
	private Collection<ParticipantHierarchyDTO> findParticipantHierarchy(ParticipantHierarchyID participantHierarchyID,SwimLaneID swimLaneID, ParticipantHierarchyLevelID participantHierarchyLevelID, Collection<Long> excludedParticipantHierarchiesIds, boolean obtainTimeValue) throws WorkflowException {

		Map<String, Object> parametros = null;
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {

			// The excluded id collection is not counted here, so it cannot be the only filter.
			// This exception is raised inside the try, so the catch below wraps it in a new
			// WorkflowException.
			if (participantHierarchyID == null && swimLaneID == null && participantHierarchyLevelID == null) {
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "participantHierarchyID y swimLaneID y  participantHierarchyLevelID no pueden ser nulos a la vez");
			}

			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select distinct participantHierarchy from ");
			select.append(ParticipantHierarchyDTO.class.getName())
			.append(" participantHierarchy ")
			.append(" join fetch participantHierarchy.relationCodeRelated relationCodes ")
			.append("join fetch relationCodes.detailRelationCode detailRelationCodes ")
			.append("join fetch participantHierarchy.participantHierarchyLevels participantHierarchyLevels ")
			.append("join fetch participantHierarchyLevels.group participantGroup ")
			.append("join fetch participantGroup.participantsGroup groupPar ")
			.append("join fetch groupPar.participant participants ")
			.append("join fetch participants.participantUser participantUser");
			if(obtainTimeValue){
				select
				.append(" left join fetch participantHierarchyLevels.timeValue timeValue ")
				.append("left join fetch timeValue.timeValueDetails timeValueDetails");
			}
			select
			.append(" where ")
			.append("participantHierarchy.id.companyId = :pCompanyId");

			WorkflowLogger.LOG.info("_STATUS_ACT findParticipantHierarchy::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());
			select
			.append(" and participantHierarchy.status = :pStatus ")
			.append("and relationCodes.status = :pStatus ")
			.append("and detailRelationCodes.status = :pStatus ")
			.append("and participantGroup.status = :pStatus ")
			.append("and groupPar.status = :pStatus ")
			.append("and participants.status = :pStatus");

			// Each branch also stores pCompanyId from its own id, so when several ids are given
			// the last one wins, in the order hierarchy, swim lane, level. For example, a
			// hierarchy id in company 1 and a level id in company 2 query company 2. If no branch
			// runs, pCompanyId stays unbound and the query fails.
			parametros=new HashMap<>();
			parametros.put("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
			if (participantHierarchyID != null && participantHierarchyID.getParticipantHierarchyId() != null) {
				WorkflowLogger.LOG.info("__jerarquiaID: {}", participantHierarchyID.getParticipantHierarchyId());
				select.append(" and participantHierarchy.id.participantHierarchyId = :pParticipantHierarchyId");
				parametros.put("pParticipantHierarchyId",participantHierarchyID.getParticipantHierarchyId());
				parametros.put("pCompanyId", participantHierarchyID.getCompanyId());

			}

			if (swimLaneID != null && swimLaneID.getSwimLaneId() != null) {
				WorkflowLogger.LOG.info("__swimLaneID: {}", swimLaneID.getSwimLaneId());
				select.append(" and participantHierarchy.swimLaneId = :pSwimLaneId");
				parametros.put("pSwimLaneId",swimLaneID.getSwimLaneId());
				parametros.put("pCompanyId", swimLaneID.getCompanyId());

			}

			if (participantHierarchyLevelID != null && participantHierarchyLevelID.getParticipantHierarchyLevelId() != null) {
				select.append(" and participantHierarchyLevels.id.participantHierarchyLevelId = :pParticipantHierarchyLevelId");
				parametros.put("pParticipantHierarchyLevelId",participantHierarchyLevelID.getParticipantHierarchyLevelId());
				parametros.put("pCompanyId", participantHierarchyLevelID.getCompanyId());
			}

			if(excludedParticipantHierarchiesIds != null) {
				// A collection that is not a List fails this cast with ClassCastException, which
				// the catch below wraps.
				WorkflowLogger.LOG.info("__excludedProperties: {}",(List)excludedParticipantHierarchiesIds);
				select.append(" and participantHierarchy.id.participantHierarchyId not in (:pExcludedParticipantHierarchiesIds)");
				parametros.put("pExcludedParticipantHierarchiesIds", excludedParticipantHierarchiesIds);
			}

			query = session.createQuery(select.toString());

			if (MapUtils.isNotEmpty(parametros)) {
				// setProperties binds each named parameter of the query from the map entry with
				// the same name, so map keys that are not in the query text are ignored. The
				// excluded id collection is bound as a list for the not in clause.
				query.setProperties(parametros);
			}

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}

	}

	/**
	 * Loads one hierarchy, fetching only its levels at the given number, together with their time
	 * values, groups, memberships, participants and users. The result can be narrowed to one user
	 * name.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantHierarchyDTO> findParticipantStructure(ParticipantHierarchyID participantHierarchyID, int level, String userId) throws WorkflowException {

		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {

			session = super.getSession();
			session.clear();
			select = new StringBuilder();

			select.append("select distinct participantHierarchy from ").append(ParticipantHierarchyDTO.class.getName());
			select.append(" participantHierarchy ").append("join fetch participantHierarchy.relationCodeRelated relationCodes ")
			.append("join fetch relationCodes.detailRelationCode detailRelationCodes ")
			.append("join fetch participantHierarchy.participantHierarchyLevels participantHierarchyLevels ")
			.append("join fetch participantHierarchyLevels.group participantGroup ")
			.append("join fetch participantGroup.participantsGroup groupPar ")
			.append("join fetch groupPar.participant participants ")
			.append("join fetch participants.participantUser participantUser ")
			.append("left join fetch participantHierarchyLevels.timeValue timeValue ")
			.append("left join fetch timeValue.timeValueDetails timeValueDetails");
			select.append(" where ");
			// Memberships and participants are compared with the framework active literal here and
			// with the workflow active value below, so a row passes only where its status equals
			// both.
			select.append("participantHierarchy.id.companyId = :pCompanyId and participantHierarchy.id.participantHierarchyId = :pParticipantHierarchyId and participantHierarchyLevels.level = :pLevel ").append("and groupPar.status= :pGroupParticipantStatus ").append("and participants.status= :pParticipantStatus ");
			if (userId != null) {
				select.append(" and participants.participantUserId = :pUserId");
			}

			// A null participantHierarchyID fails here, and the catch below wraps the error as
			// WorkflowException.
			WorkflowLogger.LOG.info("jerarquia::_ compania: {}",participantHierarchyID.getCompanyId());
			WorkflowLogger.LOG.info("jerarquia::_ participanId: {}",participantHierarchyID.getParticipantHierarchyId());
			WorkflowLogger.LOG.info("jerarquia::_ nivel: {}",level);
			WorkflowLogger.LOG.info("_STATUS_ACT findParticipantStructure::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());

			select.append(" and participantHierarchy.status = :pStatus and relationCodes.status = :pStatus ")
			.append("and detailRelationCodes.status = :pStatus ")
			.append("and participantGroup.status = :pStatus ")
			.append("and groupPar.status = :pStatus ")
			.append("and participants.status = :pStatus ");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", participantHierarchyID.getCompanyId());
			query.setParameter("pParticipantHierarchyId", participantHierarchyID.getParticipantHierarchyId());
			// For example, level 2 keeps only each hierarchy's level-2 rows in the fetched levels
			// collection.
			query.setParameter("pLevel", level);
			query.setParameter("pGroupParticipantStatus", WorkflowConstants.FRAMEWORK_ESTADO_ACTIVO_LITERAL);
			query.setParameter("pParticipantStatus", WorkflowConstants.FRAMEWORK_ESTADO_ACTIVO_LITERAL);
			query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());

			if (userId != null) {
				query.setParameter("pUserId", userId);
			}


			WorkflowLogger.LOG.info("---->>>select de asignacion de alertas");



			return query.list();

		}catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}

	}

	/**
	 * Returns the active hierarchies whose relation code details carry any of the given values
	 * under the named relation code type, fetching only the levels at the given number. No try
	 * block surrounds this code, so Hibernate errors reach the caller unchanged rather than as
	 * WorkflowException.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyDTOByRelationCode(String[] relationCode, int level, Integer companyId, String relationCodeType){

		StringBuilder select = null;
		Query query = null;
		Session session = null;

		session = super.getSession();
		session.clear();
		select = new StringBuilder();
		WorkflowLogger.LOG.info("entro");

		select.append("select distinct participantHierarchy from ").append(ParticipantHierarchyDTO.class.getName());
		select.append(" participantHierarchy ").append("join fetch participantHierarchy.relationCodeRelated relationCode ").append("join fetch relationCode.detailRelationCode detailRelationCode ").append("join fetch detailRelationCode.relationCodeTypeId relationCodeType ").append("join fetch participantHierarchy.participantHierarchyLevels participantHierarchyLevels ").append("join fetch participantHierarchyLevels.group participantGroup ").append("join fetch participantGroup.participantsGroup groupPar ").append("join fetch groupPar.participant participants ").append("join fetch participants.participantUser participantUser ");

		select.append("where ").append("participantHierarchy.id.companyId = :pCompanyId and detailRelationCode.relationCodeValue in (:pRelationCode) and relationCodeType.value = :pRelationCodeType and participantHierarchyLevels.level = :pLevel");

		WorkflowLogger.LOG.info("_STATUS_ACT findParticipantHierarchyDTOByRelationCode::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());
		select.append(" and participantHierarchy.status = :pStatus and relationCode.status = :pStatus ").append("and detailRelationCode.status = :pStatus ").append("and participantGroup.status = :pStatus ").append("and groupPar.status = :pStatus ").append("and participants.status = :pStatus ");

		query = session.createQuery(select.toString());
		query.setParameter("pCompanyId", companyId);
		// The array is bound as a list for the in clause. For example, the values A and B match
		// details whose value is either one.
		query.setParameterList("pRelationCode", relationCode);
		query.setParameter("pLevel", level);
		query.setParameter("pRelationCodeType", relationCodeType);
		query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());

		return query.list();

	}


	/**
	 * Returns the first hierarchy of the company whose relation code has details matching the
	 * given value and type pairs: all of them when comparatorAll is true, any of them otherwise.
	 * Returns null when nothing matches. The session is cleared first, but errors are not wrapped
	 * here.
	 */
	public ParticipantHierarchyDTO findParticipantHierarchyByDetailRelationCode(Collection<DetailRelationCodeDTO> relationCodesDetails, Boolean comparatorAll, Integer companyId) throws WorkflowException{

		ParticipantHierarchyDTO participantHierarchyFoundDTO = null;
		DetailRelationCodeDTO detailRelationCodeDTO;
		getSession().clear();
		StringBuilder stringQuery = new StringBuilder(343);
		stringQuery.append("select distinct p from ").append(ParticipantHierarchyDTO.class.getName()).append(" p inner join fetch p.participantHierarchyLevels l inner join fetch p.relationCodeRelated r inner join fetch r.detailRelationCode dr where p.id.companyId = :pCompanyId");

		// Builds one subquery clause per relation code detail. The clauses are grouped in
		// parentheses preceded by "and", and are joined by "and" when comparatorAll is true and by "or"
		// otherwise. For example, with three details and comparatorAll false, the query ends with
		// "and (c0 or c1 or c2)".
		for(int i = 0; i < relationCodesDetails.size(); i++){
			// CollectionUtils.get walks the collection up to index i. This loop and the binding
			// loop below must therefore see the same iteration order, so that each
			// pRelationCodeValue i meets its own subquery.
			detailRelationCodeDTO = (DetailRelationCodeDTO) CollectionUtils.get(relationCodesDetails, i);
			// With an empty collection no clause is added, and the first hierarchy of the company
			// that has levels and relation code details is returned.
			if(i == 0){
				stringQuery.append(" and (");
			}
			// Each subquery is correlated with the outer relation code id, so it holds when that
			// relation code has a detail with value number i and the given type. The type is
			// placed in the query text, and the value is bound by its indexed name.
			stringQuery.append(" r.id.relationCodeId = (select relationCodeId from ")
			.append(DetailRelationCodeDTO.class.getName())
			.append(" where relationCodeValue = :pRelationCodeValue").append(i).append(" ")
			.append("and relationCodeType =").append(detailRelationCodeDTO.getRelationCodeType())
			.append(" and relationCodeId = r.id.relationCodeId)");
			if(i < relationCodesDetails.size()-1){
				// comparatorAll is unboxed only when two or more details are given. A null value
				// therefore throws in that case but not for a single detail.
				if(comparatorAll){
					stringQuery.append(" and ");
				}else{
					stringQuery.append(" or ");
				}
			}else{
				stringQuery.append(")");
			}
		}
		WorkflowLogger.LOG.info(stringQuery.toString());
		Query query =  getSession().createQuery(stringQuery.toString());
		query.setParameter("pCompanyId", companyId);
		for(int i = 0; i < relationCodesDetails.size(); i++){
			detailRelationCodeDTO = (DetailRelationCodeDTO) CollectionUtils.get(relationCodesDetails, i);
			query.setParameter("pRelationCodeValue" + i, detailRelationCodeDTO.getRelationCodeValue());
		}
		Collection<ParticipantHierarchyDTO> participantHierarchysDTO = query.list();
		if(CollectionUtils.isNotEmpty(participantHierarchysDTO)){
			// Only the first of possibly several matches is returned, in the order the query
			// returns them.
			participantHierarchyFoundDTO = participantHierarchysDTO.iterator().next();
		}else{
			Log.getLogger().debug("No encontre ninguna jerarquia");
		}
		return participantHierarchyFoundDTO;
	}

	/**
	 * Returns the default hierarchy when the user belongs to one of its active groups through an
	 * active membership and participant, and null otherwise. The default hierarchy's id is read
	 * from the workflow message resources. Only the levels are fetched, and the where clause
	 * limits them to levels whose group holds the user. This method does not clear the session.
	 */
	public ParticipantHierarchyDTO existParticipantInDefaultHierarchy(Integer companyId, String userId) throws WorkflowException{

		ParticipantHierarchyDTO participantHierarchyDefault = null;
		StringBuilder stringQuery = new StringBuilder("");
		stringQuery.append("select distinct p from ").append(ParticipantHierarchyDTO.class.getName())
		.append(" p inner join fetch p.participantHierarchyLevels l inner join l.group g inner join g.participantsGroup gp inner join gp.participant par ")
		.append("where p.id.companyId = :pCompanyId and p.id.participantHierarchyId = :pParticipantHierarchyId ")
		.append("and par.participantUserId = :pParticipantUserId and g.status = :pStatus  and gp.status = :pStatus  and par.status = :pStatus ");

		WorkflowLogger.LOG.info("_STATUS_ACT existParticipantInDefaultHierarchy::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());

		Query query =  getSession().createQuery(stringQuery.toString());
		query.setParameter("pCompanyId", companyId);
		// Long.parseLong throws NumberFormatException when the configured entry is not a number,
		// and that exception is not wrapped.
		query.setParameter("pParticipantHierarchyId", Long.parseLong(WorkflowMessages.getString("ec.com.kruger.workflow.participant.hierarchy.id")));
		query.setParameter("pParticipantUserId",userId);
		query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());

		Collection<ParticipantHierarchyDTO> list = query.list();

		if(list != null && !list.isEmpty()){
			participantHierarchyDefault = list.iterator().next();
		}
		return participantHierarchyDefault;
	}

	/**
	 * DTO utilizado para el resultado de la consulta findParticipantHierarchy definida a continuacion
	 */
	public static class ParticipantHierarchyDetail implements Serializable{

		/**
		 * These fields are filled from the projection aliases of the participant hierarchy finder
		 * below, which use the same names. parGroupStatus and groupParticipantId get values only
		 * when onlyHierarchy is false.
		 */
		private Long participantHierarchyId;
		private String hierarchyName;
		private String hierarchyDescription;
		private String hierarchyRelationCode;
		private String swimlaneName;
		private String hierarchyStatus;
		private Integer hierarchyLevel;
		private Long groupId;
		private String groupName;
		private String parGroupStatus;
		private Long participantHierarchyLevelId;
		private Integer companyId;
		private Long groupParticipantId;


		/**
		 * @return participantHierarchyId
		 */
		public Long getParticipantHierarchyId() {
			return participantHierarchyId;
		}

		/**
		 * @param participantHierarchyId
		 */
		public void setParticipantHierarchyId(Long participantHierarchyId) {
			this.participantHierarchyId = participantHierarchyId;
		}

		/**
		 * @return swimlaneName
		 */
		public String getSwimlaneName() {
			return swimlaneName;
		}

		/**
		 * @param swimlaneName
		 */
		public void setSwimlaneName(String swimlaneName) {
			this.swimlaneName = swimlaneName;
		}

		/**
		 * @return hierarchyName
		 */
		public String getHierarchyName() {
			return hierarchyName;
		}

		/**
		 * @param hierarchyName
		 */
		public void setHierarchyName(String hierarchyName) {
			this.hierarchyName = hierarchyName;
		}

		/**
		 * @return hierarchyDescription
		 */
		public String getHierarchyDescription() {
			return hierarchyDescription;
		}

		/**
		 * @param hierarchyDescription
		 */
		public void setHierarchyDescription(String hierarchyDescription) {
			this.hierarchyDescription = hierarchyDescription;
		}

		/**
		 * @return hierarchyStatus
		 */
		public String getHierarchyStatus() {
			return hierarchyStatus;
		}

		/**
		 * @param hierarchyStatus
		 */
		public void setHierarchyStatus(String hierarchyStatus) {
			this.hierarchyStatus = hierarchyStatus;
		}

		/**
		 * @return hierarchyLevel
		 */
		public Integer getHierarchyLevel() {
			return hierarchyLevel;
		}

		/**
		 * @param hierarchyLevel
		 */
		public void setHierarchyLevel(Integer hierarchyLevel) {
			this.hierarchyLevel = hierarchyLevel;
		}

		/**
		 * @return hierarchyRelationCode
		 */
		public String getHierarchyRelationCode() {
			return hierarchyRelationCode;
		}

		/**
		 * @param hierarchyRelationCode
		 */
		public void setHierarchyRelationCode(String hierarchyRelationCode) {
			this.hierarchyRelationCode = hierarchyRelationCode;
		}

		/**
		 * @return groupId
		 */
		public Long getGroupId() {
			return groupId;
		}

		/**
		 * @param groupId
		 */
		public void setGroupId(Long groupId) {
			this.groupId = groupId;
		}

		/**
		 * @return groupName
		 */
		public String getGroupName() {
			return groupName;
		}

		/**
		 * @param groupName
		 */
		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		/**
		 * @return parGroupStatus
		 */
		public String getParGroupStatus() {
			return parGroupStatus;
		}

		/**
		 * @param parGroupStatus
		 */
		public void setParGroupStatus(String parGroupStatus) {
			this.parGroupStatus = parGroupStatus;
		}

		/**
		 * @return participantHierarchyLevelId
		 */
		public Long getParticipantHierarchyLevelId() {
			return participantHierarchyLevelId;
		}

		/**
		 * @param participantHierarchyLevelId
		 */
		public void setParticipantHierarchyLevelId(Long participantHierarchyLevelId) {
			this.participantHierarchyLevelId = participantHierarchyLevelId;
		}

		/**
		 * @return companyId
		 */
		public Integer getCompanyId() {
			return companyId;
		}

		/**
		 * @param companyId
		 */
		public void setCompanyId(Integer companyId) {
			this.companyId = companyId;
		}

		/**
		 * @return the groupParticipantId
		 */
		public Long getGroupParticipantId() {
			return groupParticipantId;
		}

		/**
		 * @param groupParticipantId the groupParticipantId to set
		 */
		public void setGroupParticipantId(Long groupParticipantId) {
			this.groupParticipantId = groupParticipantId;
		}



	}

	/**
	 * Método para obtener las jerarquías de participantes
	 * @param companyId, las jerarquías filtradas por este companyId
	 * @param participantId, las jerarquías filtradas por este participantId
	 * @param userId, las jerarquías filtradas por este userId(nombre de usuario)
	 * @param onlyHierarchy, si es true no se consultan los participantes de los grupos
	 * @param hierarchyStatus, las jerarquías filtradas por este estado
	 * @return {@code Collection<ParticipantHierarchyDetail>} las jerarquías que cumplan con los filtros definidos en los parámetros
	 * @throws WorkflowException
	 */
	public Collection<ParticipantHierarchyDetail> findParticipantHierarchy(Integer companyId, Long participantId, String userId, Boolean onlyHierarchy, String hierarchyStatus) throws WorkflowException{

		// Returns projected rows, not entities. With onlyHierarchy true there is one distinct row
		// per hierarchy level; otherwise there is one per level membership. Each row becomes a
		// ParticipantHierarchyDetail.
		Criteria criteria = null;
		Session session = null;

		try {


			session = super.getSession();

			session.clear();
			// The hl and group aliases used by the projections are created further down. Criteria
			// allows this because aliases are resolved when the query runs.
			criteria = session.createCriteria(ParticipantHierarchyDTO.class, "h");

			// A null onlyHierarchy throws on unboxing. The userId and participantId filters use
			// the participant alias, which onlyHierarchy true creates only for them.
			if(onlyHierarchy){
				// Without a user or participant filter the membership joins are skipped, so a
				// level whose group has no members still yields a row.
				if(userId != null || participantId != null){
					criteria.createAlias("group.participantsGroup", "parGroup");
					criteria.createAlias("parGroup.participant", "participant");
				}
				// In this branch, groupId comes from the level's groupId property. The other
				// branch reads it from the joined group's id.
				criteria.setProjection(Projections.distinct(Projections.projectionList()
						.add(Projections.property("h.id.participantHierarchyId"), "participantHierarchyId")
						.add(Projections.property("h.id.companyId"), "companyId")
						.add(Projections.property("h.name"), "hierarchyName")
						.add(Projections.property("h.relationCode"), "hierarchyRelationCode")
						.add(Projections.property("h.description"), "hierarchyDescription")
						.add(Projections.property("h.status"), "hierarchyStatus")
						.add(Projections.property("hl.id.participantHierarchyLevelId"), "participantHierarchyLevelId")
						.add(Projections.property("hl.level"), "hierarchyLevel")
						.add(Projections.property("hl.groupId"), "groupId")
						.add(Projections.property("group.name"), "groupName")));
			}else{
				// These inner joins drop levels whose group has no member, and they add one row
				// for each membership.
				criteria.createAlias("group.participantsGroup", "parGroup");
				criteria.createAlias("parGroup.participant", "participant");
				criteria.setProjection(Projections.distinct(Projections.projectionList()
						.add(Projections.property("h.id.participantHierarchyId"), "participantHierarchyId")
						.add(Projections.property("h.id.companyId"), "companyId")
						.add(Projections.property("h.name"), "hierarchyName")
						.add(Projections.property("h.relationCode"), "hierarchyRelationCode")
						.add(Projections.property("h.description"), "hierarchyDescription")
						.add(Projections.property("h.status"), "hierarchyStatus")
						.add(Projections.property("hl.id.participantHierarchyLevelId"), "participantHierarchyLevelId")
						.add(Projections.property("hl.level"), "hierarchyLevel")
						.add(Projections.property("group.id.groupId"), "groupId")
						.add(Projections.property("group.name"), "groupName")
						.add(Projections.property("parGroup.status"), "parGroupStatus")
						.add(Projections.property("parGroup.id.groupParticipantId"), "groupParticipantId")));
			}


			// Both joins are inner, so hierarchies without levels, and levels without a group,
			// yield no row.
			criteria.createAlias("h.participantHierarchyLevels", "hl");
			criteria.createAlias("hl.group", "group");


			// companyId is always applied, while the other filters are applied only when given.
			// hierarchyStatus is compared exactly as passed and does not default to active.
			criteria.add(Restrictions.eq("h.id.companyId", companyId));
			if(userId != null){
				criteria.add(Restrictions.eq("participant.participantUserId", userId));
			}
			if(participantId != null){
				criteria.add(Restrictions.eq("participant.id.participantId", participantId));
			}
			if(hierarchyStatus != null){
				criteria.add(Restrictions.eq("h.status", hierarchyStatus));
			}

			criteria.setResultTransformer(new DtoResultTransformer(ParticipantHierarchyDetail.class));

			return criteria.list();
		}catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}finally{
			session = null;
		}

	}

	/**
	 * Pages through hierarchies matching the template's filters. Each row is a projected
	 * ParticipantHierarchyDTO carrying its swim lane name and relation code. When the template's
	 * countAgain is true, the method first counts and then calls itself for the page. Both joins
	 * are inner, so only hierarchies whose swim lane has at least one activity are counted and
	 * returned.
	 */
	public SearchResultDTO<ParticipantHierarchyDTO> findParticipantHierarchys(ParticipantHierarchyDTO participantHierarchyDTO, Integer firstResult, Integer maxResult, Long countResults, Order order, Map<String, String> filters) throws WorkflowException{

		Session session = null;
		Criteria criteria = null;

		Long countResult = countResults;

		try {
			session = super.getSession();
			session.clear();
			criteria = session.createCriteria(ParticipantHierarchyDTO.class, "ph");
			criteria.createAlias("ph.swimLane", "swimLane");
			criteria.createAlias("swimLane.activities", "activities");

			// getCountAgain is unboxed, so the template must set it; a null value throws.
			if (participantHierarchyDTO.getCountAgain()) {
				criteria.setProjection(Projections.countDistinct("ph.id.participantHierarchyId"));
			} else {

				criteria.setProjection(Projections.distinct(Projections.projectionList()

						.add(Projections.property("ph.id.participantHierarchyId"), "id.participantHierarchyId")
						.add(Projections.property("ph.id.companyId"), "id.companyId")
						.add(Projections.property("swimLane.name"), "swimLane.name")
						.add(Projections.property("swimLane.relationCode"), "swimLane.relationCode")
						.add(Projections.property("ph.swimLaneId"), "swimLaneId")
						.add(Projections.property("ph.name"), "name")
						.add(Projections.property("ph.description"), "description")
						.add(Projections.property("ph.status"), "status")
						.add(Projections.property("ph.relationCodeId"), "relationCodeId")
						.add(Projections.property("ph.relationCode"), "relationCode")));

			}


			if(participantHierarchyDTO.getId() != null && participantHierarchyDTO.getId().getParticipantHierarchyId() != null){
				criteria.add(Restrictions.eq("ph.id.participantHierarchyId", participantHierarchyDTO.getId().getParticipantHierarchyId()));
			}

			if(participantHierarchyDTO.getName() != null){
				// Name and relation code are matched as case-insensitive substrings. For example,
				// abc matches a name of xAbCy.
				criteria.add(Restrictions.like("ph.name", participantHierarchyDTO.getName(), MatchMode.ANYWHERE).ignoreCase());
			}

			if(participantHierarchyDTO.getRelationCode() != null){
				criteria.add(Restrictions.like("ph.relationCode", participantHierarchyDTO.getRelationCode(), MatchMode.ANYWHERE).ignoreCase());
			}

			if(participantHierarchyDTO.getSwimLane() != null && CollectionUtils.isNotEmpty(participantHierarchyDTO.getSwimLane().getActivities())){
				// The template's activities are reduced to their flowId values, and a hierarchy
				// matches when any activity of its swim lane has one of those values.
				criteria.add(Restrictions.in("activities.flowId",CollectionUtils.collect(participantHierarchyDTO.getSwimLane().getActivities(),new GetInvokerTransformer("flowId"))));
			}

			// Filter keys are Criteria property paths that may use the ph, swimLane and activities
			// aliases. Each value is matched as a case-insensitive substring, and every filter
			// must hold.
			if(filters != null){
				Iterator<String> current=filters.keySet().iterator();

				while(current.hasNext()){
					String filterProperty=current.next();
					String filterValue=filters.get(filterProperty);
					criteria.add(Restrictions.like(filterProperty, filterValue, MatchMode.ANYWHERE).ignoreCase());
				}
			}


			Collection<ParticipantHierarchyDTO> participantHierarchys = null;

			SearchResultDTO<ParticipantHierarchyDTO> result = new SearchResultDTO<>();

			// Order, offset and size apply only on the page pass. When firstResult is null, all
			// rows are returned with no added order.
			if(!participantHierarchyDTO.getCountAgain()&&firstResult!=null){
				criteria.addOrder(order);
				criteria.setFirstResult(firstResult);
				criteria.setMaxResults(maxResult);
			}

			// Count pass example: with 57 matches, firstResult 20 and maxResult 10, this stores
			// 57, sets countAgain to false on the caller's template and recurses. The second pass
			// then returns rows 21 to 30 with count 57. The caller's template keeps countAgain
			// false afterwards.
			if (participantHierarchyDTO.getCountAgain()) {
				result.setCountResults((Long)criteria.uniqueResult());
				participantHierarchyDTO.setCountAgain(Boolean.FALSE);
				countResult=result.getCountResults();
				return findParticipantHierarchys(participantHierarchyDTO, firstResult, maxResult, countResult, order, filters);
			}

			criteria.setResultTransformer(new DtoResultTransformer(ParticipantHierarchyDTO.class));

			participantHierarchys = criteria.list();

			// On a page pass the count is either the value the caller passed in countResults or
			// the count just computed.
			result.setCountResults(countResult);
			result.setResults(participantHierarchys);

			return result;

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}finally{
			session = null;
		}
	}

	/**
	 * Overwrites the status, relation code, relation code id, name and description of one
	 * hierarchy row with the template's values. It stamps the template's userId and the current
	 * time as the last modification. The bulk update goes straight to the database, so instances
	 * already loaded elsewhere are not refreshed. No error is raised when no row matches.
	 */
	public void updateParticipantHierarchyByTemplate(ParticipantHierarchyDTO template) throws WorkflowException{

		Query update = null;
		Session session = null;
		StringBuilder hqlUpdate = null;

		try {
			// The where clause takes both key parts, participantHierarchyId and the company id. Any
			// null template field is written as null.
			if (template.getId().getParticipantHierarchyId() == null) {
				// A null template id fails on this line with NullPointerException. That error, and
				// the WorkflowException thrown here, are both wrapped by the catch below.
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "participantHierarchyID no puede ser nulo");
			}

			session = super.getSession();
			session.clear();
			hqlUpdate = new StringBuilder();
			hqlUpdate.append("update ").append(ParticipantHierarchyDTO.class.getName());
			hqlUpdate.append(" p set lastModifierUserId = :pLastModifierUserId, lastModificationDate = :pModificationDate, status = :pStatus, ");
			hqlUpdate.append("relationCode = :pRelationCode, relationCodeId = :pRelationCodeId, name = :pName, description = :pDescription ");
			hqlUpdate.append(" where p.id.participantHierarchyId = :pParticipantHierarchyId ");
			hqlUpdate.append(" and p.id.companyId = :pCompanyId ");


			update = session.createQuery(hqlUpdate.toString());
			update.setParameter("pParticipantHierarchyId", template.getId().getParticipantHierarchyId());
			update.setParameter("pCompanyId", template.getId().getCompanyId());
			update.setParameter("pLastModifierUserId", template.getUserId());
			update.setParameter("pModificationDate", new Timestamp(System.currentTimeMillis()));
			update.setParameter("pStatus", template.getStatus());
			update.setParameter("pRelationCode",template.getRelationCode());
			update.setParameter("pRelationCodeId",template.getRelationCodeId());
			update.setParameter("pName",template.getName());
			update.setParameter("pDescription",template.getDescription());
			update.executeUpdate();

		}catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}finally{
			session = null;
		}
	}

	/**
	 * Loads every hierarchy whose status equals the given value, with no joins. Errors are wrapped
	 * without being logged. A null status binds as null, and an SQL equality against null matches
	 * no row.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantHierarchyDTO> findHierarchysByStatus(String status) throws WorkflowException {

		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {

			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("from ");
			select.append(ParticipantHierarchyDTO.class.getName()).append(" ph where ph.status = :pStatus ");

			query = session.createQuery(select.toString());
			query.setParameter("pStatus", status);
			return query.list();

		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}


	/**
	 * Pages through the company's hierarchies, projecting only id, name and relation code. A
	 * second query then loads the levels of the hierarchies on the page, including each level's
	 * group id and name, and attaches them sorted by level. As in the other paginated search,
	 * countAgain true triggers a count pass that recurses once for the page.
	 */
	public SearchResultDTO<ParticipantHierarchyDTO> findPaginatedParticipantHierarchy(ParticipantHierarchyDTO template, Integer firstResult, Integer maxResult, Long countResults, Order order, Map<String, String> filters) throws WorkflowException{

		Session session = null;
		Criteria criteria = null;
		Collection<ParticipantHierarchyDTO> participantHierarchys = null;
		Collection<ParticipantHierarchyLevelDTO> participantHierarchyLevels = null;
		SearchResultDTO<ParticipantHierarchyDTO> result = null;
		String filterProperty;
		String filterValue;
		Collection<Long> participantHierarchyIds;
		Collection<ParticipantHierarchyLevelDTO> auxParticipantHierarchyLevels;

		Long countResult = countResults;

		try {

			session = super.getSession();
			session.clear();
			criteria = session.createCriteria(ParticipantHierarchyDTO.class, "ph");

			if(template.getCountAgain()){
				criteria.setProjection(Projections.countDistinct("ph.id.participantHierarchyId"));
			}else{
				criteria.setProjection(Projections.distinct(Projections.projectionList()
						.add(Projections.property("ph.id.participantHierarchyId"), "id.participantHierarchyId")
						.add(Projections.property("ph.name"), "name")
						.add(Projections.property("ph.relationCode"), "relationCode")));
			}

			// The inner join to levels leaves hierarchies without levels out of both the count and
			// the page. The distinct projection keeps one row per hierarchy.
			criteria.createAlias("ph.participantHierarchyLevels", "participantHierarchyLevels");

			// The template id must be set, because its company id is always applied.
			criteria.add(Restrictions.eq("ph.id.companyId", template.getId().getCompanyId()));

			if(template.getStatus() != null){
				criteria.add(Restrictions.eq("ph.status", template.getStatus()));
			}

			if(filters != null){
				Iterator<String> current=filters.keySet().iterator();

				while(current.hasNext()){
					filterProperty = current.next();
					filterValue = filters.get(filterProperty);
					// The id filter is parsed as a Long and matched exactly; a non-numeric value
					// throws NumberFormatException, which is wrapped below. For example, 12
					// matches only hierarchy 12, while a name filter of 12 matches any name
					// containing it.
					if("id.participantHierarchyId".equals(filterProperty)){
						criteria.add(Restrictions.eq(filterProperty, Long.valueOf(filterValue)));
					}else{
						criteria.add(Restrictions.like(filterProperty, filterValue, MatchMode.ANYWHERE).ignoreCase());
					}
				}
			}


			participantHierarchys = null;

			result = new SearchResultDTO<>();

			if(!template.getCountAgain()&&firstResult!=null){
				criteria.addOrder(order);
				criteria.setFirstResult(firstResult);
				criteria.setMaxResults(maxResult);
			}

			// Uses the same count-then-recurse step as the other paginated search, leaving
			// countAgain false on the template.
			if (template.getCountAgain()) {
				result.setCountResults((Long)criteria.uniqueResult());
				template.setCountAgain(Boolean.FALSE);
				countResult=result.getCountResults();
				return findPaginatedParticipantHierarchy(template, firstResult, maxResult, countResult, order, filters);
			}

			criteria.setResultTransformer(new DtoResultTransformer(ParticipantHierarchyDTO.class));

			participantHierarchys = criteria.list();

			//Se completa la presentacion de los participantHierarchyLevels
			if(CollectionUtils.isNotEmpty(participantHierarchys)){

				// Only the ids of hierarchies on this page are collected, so the level query is
				// bounded by the page size. For example, a page holding ids 5 and 8 loads the
				// levels of those two hierarchies only.
				participantHierarchyIds = CollectionUtils.collect(participantHierarchys, new GetInvokerTransformer("id.participantHierarchyId"));

				//Se buscan los participantHierarchyLevels de las participantHierarchys encontradas
				criteria = session.createCriteria(ParticipantHierarchyLevelDTO.class, "phl");
				// The inner join to the group means levels without a group are not attached.
				criteria.createAlias("phl.group", "group");

				criteria.setProjection(Projections.distinct(Projections.projectionList()
						.add(Projections.property("phl.id.participantHierarchyLevelId"), "id.participantHierarchyLevelId")
						.add(Projections.property("phl.participantHierarchyId"), "participantHierarchyId")
						.add(Projections.property("phl.level"), "level")
						.add(Projections.property("phl.groupId"), "groupId")
						.add(Projections.property("group.id.groupId"), "group.id.groupId")
						.add(Projections.property("group.name"), "group.name")));

				criteria.add(Restrictions.in("phl.participantHierarchyId", participantHierarchyIds));

				criteria.setResultTransformer(new DtoResultTransformer(ParticipantHierarchyLevelDTO.class));

				participantHierarchyLevels = criteria.list();

				auxParticipantHierarchyLevels = null;

				//Se asocian los participantHierarchyLevels a las participantHierarchys encontradas utilizadas para la presentacion de datos en el filtrado
				for(ParticipantHierarchyDTO current : participantHierarchys){
					// A fresh LinkedHashSet keeps the order produced by sorting on the level
					// property. The select keeps only levels whose participantHierarchyId equals
					// this hierarchy's id, so in the example above, hierarchy 5 receives only its
					// own levels.
					current.setParticipantHierarchyLevels(new LinkedHashSet<ParticipantHierarchyLevelDTO>());
					//Filtrado de participantHierarchyLevels correspondientes a la participantHierarchy actual.
					auxParticipantHierarchyLevels = CollectionUtils.select(participantHierarchyLevels,
							PredicateUtils.transformedPredicate(new GetInvokerTransformer("participantHierarchyId"),
									PredicateUtils.equalPredicate(current.getId().getParticipantHierarchyId())));
					//ordenar la Coleccion de filtros por nivel
					current.getParticipantHierarchyLevels().addAll(ColeccionesUtil.sort(auxParticipantHierarchyLevels, 1, new String[]{"level"}));
				}

			}

			result.setCountResults(countResult);
			result.setResults(participantHierarchys);

			return result;
		} catch (Exception e) {
			// Only the message is logged here, not the stack trace.
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}
	}

	/**
	 * Returns each hierarchy of the company that uses the given group at any level, optionally
	 * limited to one status. A null groupId is rejected before the try, so that exception is
	 * neither logged nor wrapped.
	 */
	public Collection<ParticipantHierarchyDTO> findHierarchysByGroup(Long groupId, Integer idCompany, String status) throws WorkflowException {

		if(groupId==null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "groupId no puede ser nulo");
		}

		Session session=null;

		try {
			session = super.getSession();
			session.clear();

			Criteria criteria=session.createCriteria(ParticipantHierarchyDTO.class, "h");
			// The join to levels is inner, and the group condition is checked on each level row.
			criteria.createAlias("h.participantHierarchyLevels", "level");
			criteria.add(Restrictions.eq("h.id.companyId",idCompany));

			if(groupId!=null) {
				criteria.add(Restrictions.eq("level.groupId", groupId));
			}

			if(status!=null) {
				criteria.add(Restrictions.eq("h.status", status));
			}
			//Se optiene una lista excluyendo repetidos
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

			// A hierarchy that uses the group at levels 1 and 3 yields two joined rows, and the
			// distinct root transformer set above returns it once.
			return criteria.list();

		}catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}finally{
			session = null;
		}
	}

}
