/*
 * Hibernate data access for workflow participants. Each public method takes the session from
 * HibernateDaoH, usually clears it, builds an HQL string or a Criteria, binds parameters, and
 * returns entities, projected DTOs, scalar rows or update counts. Most lookups walk the same
 * chain: participant, group membership, group, hierarchy level, hierarchy, and sometimes activity,
 * requiring the active status on most links. Four private builders nest DetachedCriteria
 * subqueries for the criteria forms of the relation-code searches, and small nested beans receive
 * aliased projections. Methods with a try block log a failure and rethrow it wrapped in
 * WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.kruger.workflow.dto.id.ParticipantID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.constants.FrameworkConstants;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.Transformers;

/**
 * ParticipantHDAO de Hibernate con metodos dao para el bean ParticipantDTO.
 * 
 */
public class ParticipantH extends HibernateDaoH<ParticipantDTO> {

	/**
	 * Prefix for the error log entries written by the catch blocks, which pass the caught
	 * exception as the second argument.
	 */
	private static final String ERROR = ":.Error ";
	private static final String UNCHECKED = "unchecked";

	/**
	 * Returns the distinct active participants belonging, through an active membership and an
	 * active group, to an active hierarchy of the swim lane and company. Users, memberships,
	 * groups, levels and hierarchies are fetched in the same query. Because the where clause
	 * filters the fetch-joined aliases, the loaded groupsParticipant collections hold only the
	 * matching active rows. The distinct keyword collapses the repeated root rows that collection
	 * fetches produce.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantBySwimLane(final SwimLaneID swimLaneID) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {
			session = super.getSession();
			// Clearing evicts every entity held by the shared Hibernate session, so results come
			// fresh from the query instead of from instances already loaded, and pending unflushed
			// changes are dropped.
			session.clear();

			// Hibernate Query Language
			select = new StringBuilder();

			select.append("select distinct participant from ").append(ParticipantDTO.class.getName()).append(" participant ")
					.append("join fetch participant.groupsParticipant groupParticipant ")
					.append("join fetch groupParticipant.group participantGroup ")
					.append("join fetch participantGroup.participantsHierarchyLevelsFrom participantsHierarchyLevelsFrom ")
					.append("join fetch participantsHierarchyLevelsFrom.participantHierarchy participantHierarchy ")
					.append("join fetch participant.participantUser participantUser ")

					.append("where ").append("participantHierarchy.id.companyId = :pCompanyId ")
					.append("and participantHierarchy.swimLaneId = :pSwimLaneId ").append("and participant.status = :pStatus ")
					.append("and groupParticipant.status = :pStatus ").append("and participantGroup.status = :pStatus ")
					.append("and participantHierarchy.status = :pStatus");

			WorkflowLogger.LOG.info("_STATUS_ACT findParticipantBySwimLane::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", swimLaneID.getCompanyId());
			query.setParameter("pSwimLaneId", swimLaneID.getSwimLaneId());
			// One pStatus binding serves all four status predicates, so participant, membership,
			// group and hierarchy must all carry the same active value.
			query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	
	/**
	 * Returns participants with an active membership in the group whose id equals groupId,
	 * fetching the memberships and their groups. The group id and the active value are written
	 * into the HQL text as quoted literals instead of bound parameters. No distinct is used, so a
	 * participant can be listed once per joined membership row.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantsByGroup(final String groupId) throws WorkflowException {
		Session session = null;
		StringBuilder select = null;
		Query query = null;

		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();

			// Se escapan las comillas simples para no romper el literal HQL
			select.append(" from ").append(ParticipantDTO.class.getName()).append(" participant ")
					.append("join fetch participant.groupsParticipant groupParticipant ")
					.append("join fetch groupParticipant.group participantGroup ")
					.append("where participantGroup.id.groupId = '").append(StringUtils.replace(groupId, "'", "''")).append("' ")
					.append("and participant.status = '").append(WorkflowStatusValue.ACTIVE.getStatusValue()).append("' ")
					.append("and groupParticipant.status = '").append(WorkflowStatusValue.ACTIVE.getStatusValue()).append("' ");

			WorkflowLogger.LOG.info("_STATUS_ACT findParticipantsByGroup::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
			query = session.createQuery(select.toString());

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Loads one participant by its composite id. createAlias makes an inner join to
	 * participantUser, so a participant without a linked user also yields null. uniqueResult
	 * returns null when nothing matches.
	 */
	public ParticipantDTO findParticipantByID(ParticipantID participantID) throws WorkflowException {
		Session session = null;

		try {
			session = super.getSession();
			session.clear();
			return (ParticipantDTO) session.createCriteria(ParticipantDTO.class).add(Restrictions.idEq(participantID))
					.createAlias("participantUser", "participantUser").uniqueResult();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Returns distinct participants whose user id is in usersId, fetching the user, the
	 * memberships, the groups and the hierarchy levels of those groups. Every join is an inner
	 * fetch join, so participants without a membership, or whose groups sit on no level, are left
	 * out. No status filter is applied.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantByUserId(final Collection<String> usersId) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {
			session = super.getSession();
			session.clear();

			// Hibernate Query Language
			select = new StringBuilder();

			select.append("select distinct participant from ").append(ParticipantDTO.class.getName()).append(" participant ")
					.append("join fetch participant.participantUser participantUser ")
					.append("join fetch participant.groupsParticipant groupParticipant ")
					.append("join fetch groupParticipant.group participantGroup ")
					.append("join fetch participantGroup.participantsHierarchyLevelsFrom participantsHierarchyLevelsFrom ")
					.append("where participantUserId in (:pUsersId)");

			query = session.createQuery(select.toString());
			query.setParameterList("pUsersId", usersId);

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}


	/**
	 * Lists participants matched by the criteria the base class builds from templateParticipant,
	 * restricted to active memberships in active groups that the target user does not already
	 * belong to in the template's company.
	 */
	@SuppressWarnings(UNCHECKED) 
	public Collection<ParticipantDTO> findLeftParticipantsByTemplateParticipant(final String targetUserId, final ParticipantDTO templateParticipant) throws WorkflowException {

		Criteria select = null;
		DetachedCriteria groupSubQuery = null;
		// Subconsulta con los grupos activos a los que pertenece
		// el usuario destino.
		try {
			// The subquery projects every group id in which a participant of the template's
			// company with participantUserId equal to targetUserId has a membership. The two
			// status restrictions added next narrow it to active groups and active memberships.
			groupSubQuery = DetachedCriteria.forClass(GroupDTO.class, "group")
					.setProjection(Projections.property("group.id.groupId"))
					.createAlias("group.participantsGroup", "participantsGroup", Criteria.INNER_JOIN)
					.createAlias("participantsGroup.participant", "participant", Criteria.INNER_JOIN)
					.add(Restrictions.eq("participant.id.companyId", templateParticipant.getId().getCompanyId()))
					.add(Restrictions.eq("participant.participantUserId", targetUserId));
	
			WorkflowLogger.LOG.info("_STATUS_ACT findLeftParticipantsByTemplateParticipant::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
			groupSubQuery.add(Restrictions.eq("group.status", WorkflowStatusValue.ACTIVE.getStatusValue()));
			groupSubQuery.add(Restrictions.eq("participantsGroup.status", WorkflowStatusValue.ACTIVE.getStatusValue()));
			
			// Creamos un criteria principal.
			select = super.getCriteriaQuery(templateParticipant, true, false);
			select.createAlias("groupsParticipant", "groupsParticipant", Criteria.INNER_JOIN)
					.createAlias("groupsParticipant.group", "group", Criteria.INNER_JOIN);
			// The JOIN fetch mode loads groupsParticipant with the main query instead of lazily.
			select.setFetchMode("groupsParticipant", FetchMode.JOIN);
			// Enlazamos el detached query mediante un propertyNotIn
			// para excluir los grupos a los que ya pertenece
			// el usuario destino.
			select.add(Subqueries.propertyNotIn("group.id.groupId", groupSubQuery));
			select.add(Restrictions.eq("groupsParticipant.status", WorkflowStatusValue.ACTIVE.getStatusValue()));
			select.add(Restrictions.eq("group.status", WorkflowStatusValue.ACTIVE.getStatusValue()));
	
			return select.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);	
			throw new WorkflowException(e);
		}
	}

	/**
	 * Bulk HQL update that sets status on every participant row of the user in the company. The
	 * last predicate skips rows already holding that status, so the returned count covers only
	 * rows actually changed. Example: three rows for the user, one already at the target status,
	 * returns 2. A bulk update does not touch instances already in memory, which the clear
	 * beforehand discards.
	 */
	public int updateStatusParticipantByUser(final Integer companyId, final String targetParticipantUserId, final String status) throws WorkflowException {
		Query update = null;
		Session session = null;
		StringBuilder hqlUpdate = null;

		try {
			session = super.getSession();
			session.clear();

			// Hibernate Query Language
			hqlUpdate = new StringBuilder();

			hqlUpdate.append("update ").append(ParticipantDTO.class.getName())
					.append(" targetParticipant set targetParticipant.status = :pStatus ")
					.append("where targetParticipant.id.companyId = :pCompanyId ")
					.append("and targetParticipant.participantUserId = :pParticipantUserId ")
					.append("and targetParticipant.status <> :pStatus");

			update = session.createQuery(hqlUpdate.toString());
			update.setParameter("pStatus", status);
			update.setParameter("pCompanyId", companyId);
			update.setParameter("pParticipantUserId", targetParticipantUserId);

			return update.executeUpdate();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}

	}

	/**
	 * Bulk update that sets the active status on all participant rows of targetParticipantUserId
	 * in the company, whatever their current status. It returns the number of rows matched,
	 * including rows that were already active.
	 */
	public int activateParticipants(final Integer companyId, final String targetParticipantUserId, final String referencedParticipantUserId) throws WorkflowException {
		Query update = null;
		Session session = null;
		StringBuilder hqlUpdate = null;
		final String PARTICIPANT_CLASS_NAME = ParticipantDTO.class.getName();

		try {
			session = super.getSession();
			session.clear();

			// Hibernate Query Language
			hqlUpdate = new StringBuilder();

			hqlUpdate.append("update ").append(PARTICIPANT_CLASS_NAME);
			hqlUpdate.append(" targetParticipant set targetParticipant.status = :pStatus ");
			hqlUpdate.append("where targetParticipant.id.companyId = :pCompanyId ");
			hqlUpdate.append("and targetParticipant.participantUserId = :pParticipantUserId ");

			if (referencedParticipantUserId != null) {
				WorkflowLogger.LOG.debug("referencedParticipantUserId is not null");
			}

			update = session.createQuery(hqlUpdate.toString());
			update.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
			update.setParameter("pCompanyId", companyId);
			update.setParameter("pParticipantUserId", targetParticipantUserId);

			if (referencedParticipantUserId != null) {
				WorkflowLogger.LOG.debug("referencedParticipantUserId is not null");
			}

			return update.executeUpdate();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}

	}


	/**
	 * Case-insensitive contains search on the linked user. A non-empty name searches userName;
	 * otherwise completename searches userCompleteName. The chosen text is wrapped as %text%, so
	 * name "ab" gives upper(u.userName) like upper('%ab%'). Paging applies only when rango is
	 * above zero, with inicio as the zero-based first row; rango 0 returns every match. The
	 * session is not cleared first.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantsByUserComName(final String name, final String completename, final int inicio, final int rango) throws WorkflowException {
		Query query = null;
		Session session = null;
		StringBuilder consulta = null;

		try {
			consulta = new StringBuilder();
			consulta.append("from ").append(ParticipantDTO.class.getName()).append(" p left join fetch p.participantUser u ");
			String filter;
			if (StringUtils.isNotEmpty(name)) {
				consulta.append("where upper(u.userName) like upper(:pFilter)");
				filter = name;
			} else {
				consulta.append("where upper(u.userCompleteName) like upper(:pFilter)");
				filter = completename;
			}
			session = super.getSession();
			query = session.createQuery(consulta.toString());
			query.setParameter("pFilter", "%" + filter + "%");
			if (rango > 0) {
				query.setFirstResult(inicio);
				query.setMaxResults(rango);
			}
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Counts the rows matched by findParticipantsByUserComName, using the same choice between name
	 * and completename and the same %text% wrapping, so both methods agree on the matching set.
	 * The join is not fetched because only count(*) is selected. Its result goes through toString
	 * and Integer.valueOf to become an int.
	 */
	public int countParticipantsByUserComName(final String name, final String completename) throws WorkflowException {
		Query query = null;
		Session session = null;
		final int MAX_LENGTH = 57;
		StringBuilder consulta = new StringBuilder(MAX_LENGTH);

		try {
			consulta.append("select count(*) from ").append(ParticipantDTO.class.getName()).append(" p left join p.participantUser u ");
			String filter;
			if (StringUtils.isNotEmpty(name)) {
				consulta.append("where upper(u.userName) like upper(:pFilter)");
				filter = name;
			} else {
				consulta.append("where upper(u.userCompleteName) like upper(:pFilter)");
				filter = completename;
			}
			session = super.getSession();
			query = session.createQuery(consulta.toString());
			query.setParameter("pFilter", "%" + filter + "%");

			return Integer.valueOf(query.uniqueResult().toString());
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Returns participants that own a work item of the flow and process code whose
	 * relatedWorkItemId and type match, with their users fetched. A non-null userId narrows the
	 * result to that user. That clause is appended after the subquery's closing parenthesis, so it
	 * applies to the outer alias p. Its parameter is bound under the same null check, keeping
	 * placeholders and bindings in step.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantsByCopyReadView(final Long flowId, final String processCode, final Long relatedWorkItemId, final String userId, final Long workItemTypeValueId)
			throws WorkflowException {
		Session session = null;

		try {
			session = super.getSession();
			session.clear();
			StringBuilder consulta = new StringBuilder();

			consulta.append(" from ").append(ParticipantDTO.class.getName())
					.append(" p left join fetch p.participantUser u ").append(" where p.id.participantId in(select ownerParticipantId from ")
					.append(WorkItemDTO.class.getName()).append(" w ").append(" where w.flowId = :pFlowId ")
					.append("and w.processCode = :pProcessCode ").append("and w.relatedWorkItemId = :pRelatedWorkItemId ")
					.append("and w.workItemTypeValueId = :pWorkItemTypeValueId ").append(") ");

			if (userId != null) {
				consulta.append("and p.participantUserId = :pParticipantUserId");

			}

			Query query = session.createQuery(consulta.toString());
			query.setParameter("pFlowId", flowId);
			query.setParameter("pProcessCode", processCode);
			query.setParameter("pRelatedWorkItemId", relatedWorkItemId);
			query.setParameter("pWorkItemTypeValueId", workItemTypeValueId);
			if (userId != null) {
				query.setParameter("pParticipantUserId", userId);
			}

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Returns participants owning work items of the flow, process and type, reached through a
	 * two-level subquery on work item ids. Here the optional user clause is appended before the
	 * final ')', so it sits inside the outer subquery while still naming the outer alias p; the
	 * closing parenthesis must come after it. Unlike the view variant there is no
	 * relatedWorkItemId filter.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantsByCopyReadManage(final Long flowId, final String processCode, final String userId, final Long workItemTypeValueId)
			throws WorkflowException {
		Session session = null;

		try {
			session = super.getSession();
			session.clear();
			StringBuilder consulta = new StringBuilder();

			consulta.append(" from ").append(ParticipantDTO.class.getName())
					.append(" p left join fetch p.participantUser u ")
					.append(" where p.id.participantId in( ").append(" select ownerParticipantId from ").append(WorkItemDTO.class.getName()).append(" w where w.id.workItemId in( ")
					.append(" select id.workItemId from ").append(WorkItemDTO.class.getName()).append(" wit ")
					.append(" where wit.flowId = :pFlowId ").append("and wit.processCode = :pProcessCode ").append("and wit.workItemTypeValueId = :pWorkItemTypeValueId ").append(")");

			if (userId != null) {
				consulta.append(" and p.participantUserId = :pParticipantUserId");
			}

			consulta.append(" )");

			Query query = session.createQuery(consulta.toString());
			query.setParameter("pFlowId", flowId);
			query.setParameter("pProcessCode", processCode);
			query.setParameter("pWorkItemTypeValueId", workItemTypeValueId);
			if (userId != null) {
				query.setParameter("pParticipantUserId", userId);
			}

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Returns the distinct participants owning any work item of the flow and process code, of any
	 * type, with their users fetched.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantByProcess(final Long flowId, final String processCode) throws WorkflowException {
		StringBuilder consulta = null;
		Query query = null;
		Session session = null;

		try {
			session = super.getSession();
			session.clear();
			consulta = new StringBuilder();

			consulta.append("select distinct p from ").append(ParticipantDTO.class.getName())
					.append(" p left join fetch p.participantUser u ")
					.append(" where p.id.participantId in( ").append(" select ownerParticipantId from ").append(WorkItemDTO.class.getName()).append(" w where w.id.workItemId in( ")
					.append(" select id.workItemId from ").append(WorkItemDTO.class.getName()).append(" wit ")
					.append(" where wit.flowId = :pFlowId ").append(" and wit.processCode = :pProcessCode ")
					.append(" ))");

			query = getSession().createQuery(consulta.toString());
			query.setParameter("pFlowId", flowId);
			query.setParameter("pProcessCode", processCode);

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Criteria form of the relation-code search: participants of the company with the given status
	 * that hold a membership whose groupId is returned by buildGroupSubQuery. Those are groups at
	 * the given level of hierarchies with exactly this relation code, linked to activityId. The
	 * status applies to participant, group and hierarchy but not to the membership. A participant
	 * with several qualifying memberships can appear once per membership, since no distinct is
	 * set.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(final Integer companyId, final String hierarchyRelationCode, final WorkflowStatusValue workflowStatusValue, final Integer level, final Long activityId)
			throws WorkflowException {
		Session session;
		try {
			session = super.getSession();
			session.clear();
			Criteria select = session.createCriteria(ParticipantDTO.class, "p")
					.add(Restrictions.eq("p.id.companyId", companyId))
					.add(Restrictions.eq("p.status", workflowStatusValue.getStatusValue()))
					.createAlias("p.groupsParticipant", "groupsParticipant", Criteria.INNER_JOIN)
					.add(Subqueries.propertyIn(
							"groupsParticipant.groupId",
							buildGroupSubQuery(companyId, workflowStatusValue, level, hierarchyRelationCode, activityId)));

			session = null;
			return select.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Same nested criteria as the overload above, further restricted to the participant whose
	 * participantUserId equals participantID.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCodeId(final Integer companyId, final String hierarchyRelationCode, final WorkflowStatusValue workflowStatusValue, final Integer level, final Long activityId, final String participantID)
			throws WorkflowException {
		Session session;
		try {
			session = super.getSession();
			session.clear();
			Criteria select = session.createCriteria(ParticipantDTO.class, "p")
					.add(Restrictions.eq("p.id.companyId", companyId))
					.add(Restrictions.eq("p.participantUserId", participantID))
					.add(Restrictions.eq("p.status", workflowStatusValue.getStatusValue()))
					.createAlias("p.groupsParticipant", "groupsParticipant", Criteria.INNER_JOIN)
					.add(Subqueries.propertyIn(
							"groupsParticipant.groupId",
							buildGroupSubQuery(companyId, workflowStatusValue, level, hierarchyRelationCode, activityId)));

			session = null;
			return select.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Obtiene la lista de {@link UserDto} para la lista de participantes proporcionada.
	 * 
	 * @param participantIds lista de identificadores de participantes.
	 * @return lista de UserDto para los participante proporcionados.
	 * @throws WorkflowException en caso de error.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<UserDto> findUsersByParticipants(Collection<Long> participantIds) throws WorkflowException {
		try {
			// A null or empty id collection returns an empty list without running a query.
			if (CollectionUtils.isEmpty(participantIds)) {
				return new ArrayList<UserDto>();
			}

			getSession().clear();

			StringBuilder select = new StringBuilder();

			// The condition u.userId = p.participantUserId is repeated in the where clause beside
			// the mapped association. distinct returns each user once even when several of the
			// given participants share it.
			select.append("select distinct u from ").append(ParticipantDTO.class.getName())
					.append(" p left join p.participantUser u where u.userId = p.participantUserId ")
					.append(" and p.id.participantId in (:participantIds)");
			WorkflowLogger.LOG.info(select.toString());

			Query query = getSession().createQuery(select.toString());
			query.setParameterList("participantIds", participantIds);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Innermost subquery: ids of the hierarchies linked to activityId, with both the activity and
	 * hierarchy company keys set to companyId.
	 */
	private DetachedCriteria buildActivityParticipantHierarchySubQuery(final Integer companyId, final Long activityId) {
		return DetachedCriteria.forClass(ActivityParticipantHierarchyDTO.class, "aph")
				.setProjection(Projections.property("aph.id.participantHierarchyId"))
				.add(Restrictions.eq("aph.id.activityCompanyId", companyId))
				.add(Restrictions.eq("aph.id.participantHierarchyCompanyId", companyId))
				.add(Restrictions.eq("aph.id.activityId", activityId));
	}

	/**
	 * Ids of the company's hierarchies that have the given status and a relation code equal to
	 * hierarchyRelationCode, kept only if the activity subquery also returns them.
	 */
	private DetachedCriteria buildParticipantHierarchySubQuery(final Integer companyId, final WorkflowStatusValue workflowStatusValue, final String hierarchyRelationCode, final Long activityId) {
		return DetachedCriteria.forClass(ParticipantHierarchyDTO.class, "ph")
				.setProjection(Projections.property("ph.id.participantHierarchyId"))
				.add(Restrictions.eq("ph.id.companyId", companyId))
				.add(Restrictions.eq("ph.status", workflowStatusValue.getStatusValue()))
				.add(Restrictions.eq("ph.relationCode", hierarchyRelationCode))
				.add(Subqueries.propertyIn(
						"ph.id.participantHierarchyId",
						buildActivityParticipantHierarchySubQuery(companyId, activityId)));
	}

	/**
	 * Group ids placed at the given level of any hierarchy returned by
	 * buildParticipantHierarchySubQuery in the company. The level rows themselves carry no status
	 * restriction.
	 */
	private DetachedCriteria buildHierarchyLevelSubQuery(final Integer companyId, final Integer level, final WorkflowStatusValue workflowStatusValue, final String hierarchyRelationCode, final Long activityId) {
		return DetachedCriteria.forClass(ParticipantHierarchyLevelDTO.class, "phl")
				.setProjection(Projections.property("phl.groupId"))
				.add(Restrictions.eq("phl.id.companyId", companyId))
				.add(Restrictions.eq("phl.level", level))
				.add(Subqueries.propertyIn(
						"phl.participantHierarchyId",
						buildParticipantHierarchySubQuery(companyId, workflowStatusValue, hierarchyRelationCode, activityId)));
	}

	/**
	 * Outermost subquery of the criteria relation-code searches: ids of the company's groups with
	 * the given status whose id appears in the level subquery. The builders nest group, level,
	 * hierarchy and activity through propertyIn. Example: company 1, level 2, activity 10 and code
	 * X select groups of company 1 with that status that sit at level 2 of hierarchies coded X,
	 * with that status, that activity 10 lists.
	 */
	private DetachedCriteria buildGroupSubQuery(final Integer companyId, final WorkflowStatusValue workflowStatusValue, final Integer level, final String hierarchyRelationCode, final Long activityId) {
		return DetachedCriteria.forClass(GroupDTO.class, "g")
				.setProjection(Projections.property("g.id.groupId"))
				.add(Restrictions.eq("g.id.companyId", companyId))
				.add(Restrictions.eq("g.status", workflowStatusValue.getStatusValue()))
				.add(Subqueries.propertyIn(
						"g.id.groupId",
						buildHierarchyLevelSubQuery(companyId, level, workflowStatusValue, hierarchyRelationCode, activityId)));
	}

	/**
	 * Returns the participantUserId of a participant owning a worklist item of the flow, process
	 * and work item type whose transition carries one of the given relation codes. No ordering is
	 * set, so with several matches the chosen one is not fixed by this query.
	 */
	public String findParticipantUserIdByTransition(final Integer companyId, final String processCode, final Long flowId, final String[] transitionRelationsCodes, final Long workItemType) throws WorkflowException {
		Session session;
		Criteria select;
		try {
			session = super.getSession();

			// eqProperty ties the transition's company to the worklist alias of the outer
			// criteria, making this a correlated subquery.
			DetachedCriteria transitionSubQuery = DetachedCriteria.forClass(TransitionDTO.class, "transition")
					.add(Restrictions.eqProperty("transition.id.companyId", "worklist.id.companyId"))
					.setProjection(Projections.property("id.transitionId"))
					.add(Restrictions.in("relationCode", transitionRelationsCodes));

			select = session.createCriteria(ParticipantDTO.class, "participant")
					.setProjection(Projections.property("participantUserId"))
					.createAlias("worklist", "worklist")
					.add(Restrictions.eq("id.companyId", companyId))
					.add(Restrictions.eq("worklist.flowId", flowId))
					.add(Restrictions.eq("worklist.processCode", processCode))
					.add(Subqueries.propertyIn("worklist.transitionId", transitionSubQuery))
					.add(Restrictions.eq("worklist.workItemTypeValueId", workItemType));

			@SuppressWarnings(UNCHECKED)
			Collection<String> participantUsersIds = select.list();

			// The negated isNotEmpty is true for a null or empty result, in which case null is
			// returned.
			if (!CollectionUtils.isNotEmpty(participantUsersIds)) {
				return null; 
			}

			return participantUsersIds.iterator().next();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
			select = null;
		}
	}

	/**
	 * Returns active participants with active memberships in groups that sit on a level of an
	 * active hierarchy whose relation code starts with relationCode. A given participantUserId
	 * keeps only hierarchies where one of that user's active groups has a level. A given nivel
	 * keeps only groups at that level. Both filters are appended to the nested subqueries in a
	 * fixed order, and their parameters are bound under the same null checks.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantHierarchy(final String participantUserId, final String relationCode, final Integer nivel) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {
			session = super.getSession();
			session.clear();

			select = new StringBuilder();
			WorkflowLogger.LOG.info("_STATUS_ACT findParticipantHierarchy::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
			select.append("select distinct participant from ")
					.append(ParticipantDTO.class.getName()).append(" participant ")
					.append("join fetch participant.groupsParticipant groupParticipant ")
					.append("join fetch groupParticipant.group participantGroup ")
					.append("where participant.status = :pStatus ")
					.append("and groupParticipant.status = :pStatus  ")

					.append("and participantGroup.id.groupId in ( ")
					.append("select parhielevel.groupId from ")
					.append(ParticipantHierarchyLevelDTO.class.getName())
					.append(" parhielevel ")
					.append("where parhielevel.participantHierarchyId in ( ")
					.append(" select parhielevel1.participantHierarchyId from ")
					.append(ParticipantHierarchyLevelDTO.class.getName())
					.append(" parhielevel1 ")
					.append("where parhielevel1.participantHierarchyId in ( ")
					.append(" select parhie.id.participantHierarchyId from ")
					.append(ParticipantHierarchyDTO.class.getName())
					.append(" parhie ")
					.append("where parhie.status = :pStatus and parhie.relationCode like (:pRelationCode) ) ");

			// This clause lands inside the parhielevel1 subquery, before the parenthesis that
			// closes it, so it selects hierarchies containing one of the user's groups. Only the
			// group's status is checked, not the membership's.
			if (participantUserId != null) {
				select.append(" and parhielevel1.groupId in ( ")
						.append("select group1.id.groupId from ")
						.append(GroupDTO.class.getName())
						.append(" group1 ")
						.append("inner join group1.participantsGroup participantsGroup ")
						.append("inner join participantsGroup.participant groupsParticipant ")
						.append("where group1.status = :pStatus ")
						.append(" and groupsParticipant.participantUserId = :pParticipantUserId )");
			}

			// Closes the parhielevel1 subquery, so the level filter that follows applies to
			// parhielevel, whose groups are returned.
			select.append(" )");

			if (nivel != null) {
				select.append(" and  parhielevel.level = :pNivel");
			}

			// Closes the outer group subquery. With both filters the text nests as: groupId in
			// (select parhielevel.groupId ... in (select parhielevel1 ... in (select parhie ...)
			// and parhielevel1.groupId in (...) ) and parhielevel.level = :pNivel ).
			select.append(" )");
			query = session.createQuery(select.toString());
			query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
			// relationCode acts as a prefix because only a trailing % is added, so R matches R, R1
			// or R-X.
			query.setParameter("pRelationCode", relationCode + "%");

			if (participantUserId != null) {
				query.setParameter("pParticipantUserId", participantUserId);
			}

			if (nivel != null) {
				query.setParameter("pNivel", nivel);
			}

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}


	/**
	 * Returns the complete name of the user owning the work item of the company, or null when no
	 * row matches. The joins are inner, so a work item without an owner or without a user also
	 * yields null.
	 */
	public String findParticipantUserByWorkItem(final Integer companyId, final Long workItemId) throws WorkflowException {
		try {
			Session session = super.getSession();
			session.clear();

			StringBuilder select = new StringBuilder();


			select.append("select u.userCompleteName from ")
					.append(WorkItemDTO.class.getName()).append(" w")
					.append(" join w.ownerParticipant p")
					.append(" join p.participantUser u")
					.append(" where w.id.companyId = :pCompanyId and w.id.workItemId = :pWorkItemId");

			return (String) session.createQuery(select.toString())
					.setParameter("pCompanyId", companyId)
					.setParameter("pWorkItemId", workItemId)
					.uniqueResult();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			Session session = null;
		}
	}

	/**
	 * Obtiene una lista de participantes de tipo persona (ParticipantDTO) los cuales poseen WorkItems en Worklist employee para la lista de processCodes proporcionada
	 * 
	 * @param companyId identificador de la compania
	 * @param processCodes Lita de processCodes del cual se obterner los participantes
	 * @return Lita de participantes
	 * @throws WorkflowException 
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantsByProcessCodes(final Integer companyId, final Collection<String> processCodes) throws WorkflowException {

		try {
			// A null or empty processCodes returns an empty HashSet without querying. Otherwise
			// the result lists the distinct owners of the company's work items with any of the
			// codes, ordered by participantId, with users fetched.
			if (CollectionUtils.isNotEmpty(processCodes)) {
				Session session = super.getSession();
				session.clear();
				StringBuilder select = new StringBuilder();

				select.append("select distinct p from ")
						.append(WorkItemDTO.class.getName()).append(" wi")
						.append(" join wi.ownerParticipant p")
						.append(" join fetch p.participantUser u")
						.append(" where")
						.append(" wi.id.companyId = :pCompanyId")
						.append(" and wi.processCode in (:pProcessCodes)")
						.append(" order by p.id.participantId");

				return session.createQuery(select.toString())
						.setParameter("pCompanyId", companyId)
						.setParameterList("pProcessCodes", processCodes)
						.list();
			}
			return new HashSet<ParticipantDTO>();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			Session session = null;
		}
	}

	/**
	 * Delegates with no company and no transition codes, so only the process-code and user filters
	 * apply. companyId is bound only inside the transition branch, so the null is never used.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantsByProcessCodesUsers(final Collection<String> processCodes, final Collection<String> userIds) throws WorkflowException {
		return findParticipantsByWorkItemData(null, processCodes, null, userIds);
	}

	/**
	 * Theta-joins work items to their owner participants. Each optional filter is appended
	 * together with its parameter in the map under the same condition, so the map holds exactly
	 * the placeholders in the text before setProperties binds them. A null or empty processCodes
	 * returns an empty HashSet. Example: processCodes {P1}, userIds {U1} and no transition codes
	 * give the processCodes and pUserIds in clauses plus an order by participantId.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantsByWorkItemData(final Integer companyId, final Collection<String> processCodes,
			final Collection<String> transitionsRelationCodes, final Collection<String> userIds) throws WorkflowException {
		try {
			if (!CollectionUtils.isEmpty(processCodes)) {
				Session session = super.getSession();
				session.clear();
				Map<String, Object> parameters = new HashMap<String, Object>();
				StringBuilder cadenaSQL = new StringBuilder();

				cadenaSQL.append("select distinct op from ")
						.append(WorkItemDTO.class.getName()).append(" w, ")
						.append(ParticipantDTO.class.getName()).append(" op ")
						.append(" where w.ownerParticipantId = op.id.participantId")
						.append(" and w.processCode in (:processCodes)");

				parameters.put("processCodes", processCodes);

				// Filtrar por uno o varios userIds
				if (CollectionUtils.isNotEmpty(userIds)) {
					cadenaSQL.append(" and op.participantUserId in (:pUserIds)");
					parameters.put("pUserIds", userIds);
				}

				// Filtrar por transitionsRelationCodes
				if (CollectionUtils.isNotEmpty(transitionsRelationCodes)) {
					// Transition filter: keeps only work items whose transition, in companyId, has
					// one of the relation codes and the active status.
					String subSelectTransition = new StringBuilder()
							.append("select t.id.transitionId from ")
							.append(TransitionDTO.class.getName())
							.append(" t where t.id.companyId = :pCompanyId and t.relationCode in (:pTransitionsRelationCodes) and t.status = :pStatus")
							.toString();

					cadenaSQL.append(" and w.transitionId in (").append(subSelectTransition).append(')');
					parameters.put("pCompanyId", companyId);
					parameters.put("pTransitionsRelationCodes", transitionsRelationCodes);
					parameters.put("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
				}

				// Ordering is added only when user ids were supplied. Otherwise the row order is
				// not fixed.
				if (CollectionUtils.isNotEmpty(userIds)) {
					cadenaSQL.append(" order by op.id.participantId");
				}

				return session.createQuery(cadenaSQL.toString())
						.setProperties(parameters)
						.list();
			}
			return new HashSet<ParticipantDTO>();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			Session session = null;
			StringBuilder cadenaSQL = null;
			Map<String, Object> parameters = null;
		}
	}

	/**
	 * Obtiene los participantes del usuario proporcionado que pertenecen a grupos de una jerarquia
	 * cuyo relationCode coincide y que esta asociada a la actividad indicada.
	 *
	 * @param companyId identificador de compania
	 * @param hierarchyRelationCode relationCode de la jerarquia
	 * @param workflowStatusValue estado a consultar
	 * @param activityId identificador de la actividad
	 * @param participantID identificador del usuario del participante
	 * @return lista de participantes encontrados
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(final Integer companyId, final String hierarchyRelationCode, final WorkflowStatusValue workflowStatusValue, final Long activityId,
			final String participantID)

			throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();

			// Hibernate Query Language
			select = new StringBuilder();

			// Query
			select
					.append("select distinct participant from ").append(ParticipantDTO.class.getName()).append(" participant ")
					// Inicio joins
					.append("inner join participant.groupsParticipant groupParticipant ")
					.append("inner join groupParticipant.group participantGroup ")
					// Fin joins
					// Comparador de id de participante
					.append("where participant.id.companyId = :pCompanyId ")
					.append("and participant.participantUserId = :pParticipantId ")
					// Estado de la persona a consultar
					.append("and participant.status = :pStatus ")

					// Inicio Group
					.append("and participantGroup.id.groupId in ( ")
					.append("select group.id.groupId from ")
					.append(GroupDTO.class.getName()).append(" group ")
					.append("where group.id.companyId = :pCompanyId ")
					// Estado de los grupos a los cuales pertence la persona
					.append("and group.status = :pStatus ")
					// Fin Group

					// Inicio ParticipantHierarchyLevel
					.append("and group.id.groupId in ( ")
					.append("select parhielevel.groupId from ")
					.append(ParticipantHierarchyLevelDTO.class.getName())
					.append(" parhielevel ")
					.append("where parhielevel.id.companyId = :pCompanyId ")
					// Fin ParticipantHierarchyLevel

					// Inicio ParticipantHierarchy
					.append("and parhielevel.participantHierarchyId in ( ")
					.append("select parhie.id.participantHierarchyId from ")
					.append(ParticipantHierarchyDTO.class.getName())
					.append(" parhie ")
					.append("where parhie.id.companyId = :pCompanyId ")
					// Estado de la jerarquia para poder tomar en cuenta sus
					// grupos
					.append("and parhie.status = :pStatus ")
					// RelactionCode pasado como parametro
					.append("and parhie.relationCode like :pRelationCode ")
					// Fin ParticipantHierarchy

					// Inicio ActivityParticipantHierarchy
					.append("and parhie.id.participantHierarchyId in ( ")
					.append("select activityparhie.id.participantHierarchyId ")
					.append(" from ")
					.append(ActivityParticipantHierarchyDTO.class.getName())
					.append(" activityparhie ")
					.append("where activityparhie.id.activityCompanyId = :pCompanyId ")
					.append("and activityparhie.id.participantHierarchyCompanyId = :pCompanyId ")
					// Comparador de id de actividad
					.append("and activityparhie.id.activityId = :pActivityId ")
					// Fin ActivityParticipantHierarchy

					.append(") ")
					// Fin ParticipantHierarchy

					.append(") ")
					// Fin ParticipantHierarchyLevel

					.append(") ")
					// Fin Group

					.append(")");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", companyId);
			query.setParameter("pParticipantId", participantID);
			// Estado que tendra la persona a consultar
			query.setParameter("pStatus", workflowStatusValue.getStatusValue());
			// Unlike the criteria overloads, the relation code is matched as a substring: the
			// value is wrapped as %code%, so AB also matches XAB1.
			query.setParameter("pRelationCode", "%" + hierarchyRelationCode + "%");
			query.setParameter("pActivityId", activityId);

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Returns the distinct user ids, as plain strings, of the company's active participants whose
	 * own relationCode equals relationCode.
	 */
	public Collection<String> findParticipantsByRelationCode(final Integer companyId, final String relationCode) throws WorkflowException {
		String participant = "participant";
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {

			session = super.getSession();
			session.clear();

			//Hibernate Query Language
			select = new StringBuilder();
			// The concatenation yields "select distinct participantUserId from", an unqualified
			// property of the single root. The later appends yield participant.id.companyId and
			// participant.status.
			select.append("select distinct ").append(participant).append("UserId").append(" from ");
			select.append(ParticipantDTO.class.getName()).append(" participant where participant.relationCode =:pRelationCode ");
			select.append(" and ").append(participant).append(".id.companyId =:pCompanyId");
			select.append(" and ").append(participant).append(".status =:pStatus");

			query = session.createQuery(select.toString());

			query.setParameter("pRelationCode", relationCode);
			query.setParameter("pCompanyId", companyId);
			query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Obtiene la lista de {@link UserDto} para la lista de identificadores de usuarios proporcionada.
	 * 
	 * @param participantUserIds lista de identificadores de usuarios.
	 * @return lista de UserDto para los usuarios proporcionados.
	 * @throws WorkflowException en caso de error.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<UserDto> findUsersByParticipantsUserId(Collection<String> participantUserIds) throws WorkflowException {
		try {
			// A null or empty collection returns an empty list without a query.
			if (CollectionUtils.isEmpty(participantUserIds)) {
				return new ArrayList<UserDto>();
			}

			getSession().clear();

			StringBuilder select = new StringBuilder(141);

			// Same user lookup as findUsersByParticipants, keyed by participantUserId instead of
			// participant id. A user shared by several participants comes back once.
			select.append("select distinct u from ").append(ParticipantDTO.class.getName())
					.append(" p left join p.participantUser u where u.userId = p.participantUserId ")
					.append(" and p.participantUserId in (:participantUserIds)");
			WorkflowLogger.LOG.info(select.toString());

			Query query = getSession().createQuery(select.toString());
			query.setParameterList("participantUserIds", participantUserIds);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Obtiene la lista de {@link ParticipantDTO} para la lista de identificadores de usuarios proporcionada.
	 * 
	 * @param participantUserIds lista de identificadores de usuarios.
	 * @return lista de ParticipantDTO para los usuarios proporcionados.
	 * @throws WorkflowException en caso de error.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantsByParticipantsUserId(Collection<String> participantUserIds) throws WorkflowException {
		try {
			// A null or empty collection returns an empty list. Otherwise participants come back
			// without fetched associations and with no status filter.
			if (CollectionUtils.isEmpty(participantUserIds)) {
				return new ArrayList<ParticipantDTO>();
			}

			getSession().clear();

			StringBuilder select = new StringBuilder(76);

			select.append("select distinct p from ").append(ParticipantDTO.class.getName())
					.append(" p where p.participantUserId in (:participantUserIds)");
			WorkflowLogger.LOG.info(select.toString());

			Query query = getSession().createQuery(select.toString());
			query.setParameterList("participantUserIds", participantUserIds);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Obtiene el {@link ParticipantDTO} para el detalle de codigo de relacion y usuario proporcionados.
	 * 
	 * @param relationCodesDetails el detalle de codigo de relacion.
	 * @param comparatorAll true si el programa debe comparar que la jerarquia encontrada contenga los detalles de
	 *        codigo proporcionados , false si la comparacion debe ser por al menos una.
	 * @param companyId identificador de la compania.
	 * @param userId identifcador del usuario.
	 * 
	 * @return el participante encontrado.
	 * @throws WorkflowException en caso de error.
	 */
	public ParticipantDTO findParticipantByDetailRelationCodeAndUserId(Collection<DetailRelationCodeDTO> relationCodesDetails, Boolean comparatorAll, Integer companyId,
			String userId)
			throws WorkflowException {
		ParticipantDTO participantFoundDTO = null;

		// There is no try block here, so Hibernate exceptions propagate without being wrapped in
		// WorkflowException.
		getSession().clear();

		WorkflowLogger.LOG.info("_STATUS_ACT findParticipantByDetailRelationCodeAndUserId::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
		StringBuilder stringQuery = new StringBuilder();
		// Fetch-joins the chain from participant to relation-code details and requires every link
		// to be active except the participant itself, which findParticipantByUserId does check.
		stringQuery.append("select distinct p from ").append(ParticipantDTO.class.getName())
				.append(" p ")
				.append("inner join fetch p.groupsParticipant groupParticipant ")
				.append("inner join fetch groupParticipant.group g ")
				.append("inner join fetch g.participantsHierarchyLevelsFrom l ")
				.append("inner join fetch l.participantHierarchy h ")
				.append("inner join fetch h.participantHierarchyLevels lev ")
				.append("inner join fetch h.relationCodeRelated r ")
				.append("inner join fetch r.detailRelationCode dr ")
				.append("where p.id.companyId = :pCompanyId ")
				.append("and p.participantUserId = :pUserId ")

				.append(" and groupParticipant.status = :pStatus ")
				.append(" and g.status = :pStatus ")
				.append(" and h.status = :pStatus ")
				.append(" and r.status = :pStatus ")
				.append(" and dr.status = :pStatus ");

		// Appends one relation-code test per detail, opening the group with "and (" at index 0 and
		// joining entries with and when comparatorAll is true, or with or otherwise. Example, two
		// details and comparatorAll false: and ( r.id.relationCodeId = (select ...
		// :pRelationCodeValue0 and relationCodeType = T0 ...) or r.id.relationCodeId = (select ...
		// :pRelationCodeValue1 ...) ). comparatorAll is read only when there are at least two
		// details.
		for (int i = 0; i < relationCodesDetails.size(); i++) {

			DetailRelationCodeDTO detailRelationCodeDTO = (DetailRelationCodeDTO) CollectionUtils.get(relationCodesDetails, i);
			if (i == 0) {
				stringQuery.append(" and ( ");
			}
			stringQuery
					.append(" r.id.relationCodeId = ")
					.append("(select relationCodeId from ")
					.append(DetailRelationCodeDTO.class.getName())
					.append(" where relationCodeValue = :pRelationCodeValue").append(i)
					.append(" and relationCodeType = ").append(detailRelationCodeDTO.getRelationCodeType()).append("")
					.append(" and relationCodeId = r.id.relationCodeId ) ");

			if (i < relationCodesDetails.size() - 1) {
				if (comparatorAll) {
					stringQuery.append(" and ");
				} else {
					stringQuery.append(" or ");
				}

			}
		}
		// Closes the group only if it was opened, so an empty collection adds no relation-code
		// condition and any fully active hierarchy of the user qualifies.
		if (!relationCodesDetails.isEmpty()) {
			stringQuery.append(" ) ");
		}
		WorkflowLogger.LOG.info(stringQuery.toString());
		Query query = getSession().createQuery(stringQuery.toString());
		query.setParameter("pCompanyId", companyId);
		query.setParameter("pUserId", userId);
		query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
		// Binds pRelationCodeValue0 to n-1 in the same index order used to build the text.
		// CollectionUtils.get walks the collection by position, so both loops see the same element
		// for each index.
		for (int i = 0; i < relationCodesDetails.size(); i++) {
			DetailRelationCodeDTO detailRelationCodeDTO = (DetailRelationCodeDTO) CollectionUtils.get(relationCodesDetails, i);
			query.setParameter("pRelationCodeValue" + i, detailRelationCodeDTO.getRelationCodeValue());
		}
		Collection<ParticipantDTO> participants = query.list();

		// Only the first participant is returned, and with no ordering the choice among several is
		// not fixed. No match returns null.
		if (CollectionUtils.isNotEmpty(participants)) {
			participantFoundDTO = participants.iterator().next();
		} else {

			WorkflowLogger.LOG.debug("No encontre ninguna jerarquia");
		}

		return participantFoundDTO;
	}

	/**
	 * Obtiene la lista de {@link ParticipantDTO} para uno o varios codigos de relacion de jerarquia proporcionados.
	 * 
	 * @param relationCode lista de relation Codes.
	 * @return lista de participantes encontrados.
	 * @throws WorkflowException en caso de error.
	 */
	public Collection<ParticipantDTO> findHierarchyParticipantsByHierarchyRelationCode(String... relationCode) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {
			session = super.getSession();
			session.clear();

			select = new StringBuilder();

			// Plain inner joins, not fetch joins, so only participants are loaded. Each
			// hierarchy's relation code must equal one of the varargs values, and every link must
			// be active.
			select.append("select distinct participant from ").append(ParticipantDTO.class.getName()).append(" participant ")
					.append("join participant.groupsParticipant groupParticipant ")
					.append("join groupParticipant.group participantGroup ")
					.append("join participantGroup.participantsHierarchyLevelsFrom participantsHierarchyLevelsFrom ")
					.append("join participantsHierarchyLevelsFrom.participantHierarchy participantHierarchy ")
					.append("where participantHierarchy.relationCode in (:pRelationCode) ").append("and participant.status = :pStatus ")
					.append("and groupParticipant.status = :pStatus ").append("and participantGroup.status = :pStatus ")
					.append("and participantHierarchy.status = :pStatus ");

			query = session.createQuery(select.toString());
			// The varargs array is bound as a list parameter for the in clause.
			query.setParameterList("pRelationCode", relationCode);
			query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
			WorkflowLogger.LOG.info("_STATUS_ACT findHierarchyParticipantsByHierarchyRelationCode::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
			Collection<ParticipantDTO> participants = query.list();
			return participants;
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Obtiene la lista de {@link ParticipantDTO} con permisos sobre la actividad proporcionada.
	 * 
	 * @param activityId identificador de la actividad.
	 * @return lista de participantes encontrados.
	 * @throws WorkflowException en caso de error.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findAllowedParticipantsForActivity(final Long activityId) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {
			session = super.getSession();
			session.clear();

			// Hibernate Query Language
			select = new StringBuilder();

			// Walks participant, membership, group, hierarchy level, hierarchy, activity link and
			// activity, and keeps the distinct participants reaching activityId. Every link up to
			// the hierarchy must be active; the activity link and the activity carry no status
			// check.
			select.append("select distinct participant from ").append(ParticipantDTO.class.getName()).append(" participant ");

			select.append("inner join participant.groupsParticipant groupParticipant ");
			select.append(" inner join groupParticipant.group participantGroup ");
			select.append(" inner join participantGroup.participantsHierarchyLevelsFrom participantsHierarchyLevelsFrom ");
			select.append(" inner join participantsHierarchyLevelsFrom.participantHierarchy participantHierarchy ");
			select.append(" inner join participantHierarchy.activitiesParticipantHierarchy activitiesParticipantHierarchy ");
			select.append(" inner join activitiesParticipantHierarchy.activity activity ");

			select.append(" where activity.id.activityId=:pActivityId ").append(" and participant.status = :pStatus ")
					.append(" and groupParticipant.status = :pStatus ").append(" and participantGroup.status = :pStatus ")
					.append(" and participantHierarchy.status = :pStatus ");
			WorkflowLogger.LOG.info("_STATUS_ACT findAllowedParticipantsForActivity::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
			query = session.createQuery(select.toString());
			query.setParameter("pActivityId", activityId);
			query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
			Collection<ParticipantDTO> participants = query.list();
			return participants;

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			select = null;
			session = null;
			query = null;
		}
	}


	@SuppressWarnings(UNCHECKED)
	public Collection<Object[]> findWorkloadForParticipantByFlow(final Long[] participantIds, final Long flowId) throws WorkflowException {
		Session session = null;
		Collection<Object[]> result = null;
		Criteria criteria = null;

		try {
			session = super.getSession();
			session.clear();

			// Counts, per participant id in participantIds, the distinct open work items of the
			// flow (activityEndDate null) whose transition leads to one of the three listed
			// activity types. Each row is {participantId, count}. The joins are inner, so
			// participants with no such item produce no row. Example: participant 7 with two open
			// qualifying items and one finished one gives {7, 2}.
			criteria = session.createCriteria(ParticipantDTO.class, "participant");
			criteria.setProjection(Projections.projectionList()
					.add(Projections.groupProperty("participant.id.participantId"))
					.add(Projections.countDistinct("workItem.id.workItemId")));
			criteria.createAlias("worklist", "workItem", Criteria.INNER_JOIN);
			criteria.createAlias("workItem.transition", "transition", Criteria.INNER_JOIN);
			criteria.createAlias("transition.activityTo", "activityTo", Criteria.INNER_JOIN);

			criteria.add(Restrictions.eq("workItem.flowId", flowId));
			criteria.add(Restrictions.isNull("workItem.activityEndDate"));
			criteria.add(Restrictions.in("activityTo.activityTypeValueId", new Long[] { Long.valueOf(WorkflowActivityType.WORKFLOW_ACTIVITY),
					Long.valueOf(WorkflowActivityType.WORKFLOW_SEND_EMAIL), Long.valueOf(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY) }));
			criteria.add(Restrictions.in("participant.id.participantId", participantIds));

			result = criteria.list();

			return result;

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
			criteria = null;
		}
	}

	/**
	 * Obtiene la lista de participantes relacionados con las transiciones preconfiguradas por los ids de transiciones proporcionados.
	 * 
	 * @param transitionIds arreglo de identificadores de transiciones.
	 * 
	 * @return lista de participantes encontrados.
	 * @throws WorkflowException en caso de error.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantsByPreconfiguredTransitionIds(final Long[] transitionIds) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {
			Session dbSession = super.getSession();
			dbSession.clear();

			StringBuilder hql = new StringBuilder();
			// Returns the distinct participants linked through
			// participantTransitionParticipantHierarchyLevel to any of the transition ids, with
			// their users fetched. The link is joined without fetching, and no status filter
			// applies.
			hql.append("select distinct participant from ")
					.append(ParticipantDTO.class.getName()).append(" participant ")
					.append("inner join participant.participantTransitionParticipantHierarchyLevel transitionparticipant ")
					.append(" join fetch participant.participantUser participantUser ")

					.append("where transitionparticipant.id.transitionId in (:pTransitionIds) ");

			Query hqlQuery = dbSession.createQuery(hql.toString());
			hqlQuery.setParameterList("pTransitionIds", transitionIds);
			return hqlQuery.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			Session dbSession = null;
			StringBuilder hql = null;
			Query hqlQuery = null;
		}
	}

	@SuppressWarnings(UNCHECKED)
	public Collection<ec.com.smx.frameworkv2.security.dto.UserDto> findUsersByUserCompleteName(final String[] userParameters) throws WorkflowException {


		try {
			Session session = super.getSession();
			session.clear();

			Criteria select = session.createCriteria(ec.com.smx.frameworkv2.security.dto.UserDto.class, "user");

			// Each non-null, non-empty entry adds its own contains restriction on
			// userCompleteName, and Criteria joins them with and, so a name must hold every
			// fragment. Example: {"AB", "", "CD"} requires both %AB% and %CD%. An array of only
			// empty entries leaves just the user-type filter.
			for (String parameter : userParameters) {
				if (parameter != null && !parameter.isEmpty()) {
					select.add(Restrictions.like("userCompleteName", parameter, MatchMode.ANYWHERE));
				}
			}

			// Restricts the result to the user type whose id is read from the framework message
			// key for internal users.
			select.add(Restrictions.eq("userTypeId", FrameworkMessages.getString("framework.userType.interno")));

			return select.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			Criteria select = null;
			Session session = null;
		}
	}

	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findHistoricParticipantsByCopyReadManage(
			final Long flowId, final String processCode, final String userId, final Long workItemTypeValueId) throws WorkflowException {
		Session session;
		try {
			session = super.getSession();
			session.clear();

			StringBuilder consulta = new StringBuilder();

			// Same shape as findParticipantsByCopyReadManage but read from historic work items.
			// The optional user clause again sits inside the outer subquery before the final ')'.
			consulta.append(" from ").append(ParticipantDTO.class.getName())
					.append(" p left join fetch p.participantUser u ")
					.append(" where p.id.participantId in( select ownerParticipantId from ")
					.append(HistoricWorkItemDTO.class.getName()).append(" w where w.id.workItemId in( ")
					.append(" select id.workItemId from ").append(HistoricWorkItemDTO.class.getName())
					.append(" wit ")
					.append(" where wit.flowId = :pFlowId ")
					.append("and wit.processCode = :pProcessCode ")
					.append("and wit.workItemTypeValueId = :pWorkItemTypeValueId")
					.append(")");

			if (userId != null) {
				consulta.append(" and p.participantUserId = :pParticipantUserId");
			}
			consulta.append(" )");

			Query query = session.createQuery(consulta.toString());
			query.setParameter("pFlowId", flowId);
			query.setParameter("pProcessCode", processCode);
			query.setParameter("pWorkItemTypeValueId", workItemTypeValueId);
			if (userId != null) {
				query.setParameter("pParticipantUserId", userId);
			}

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findHistoricParticipantsByCopyReadView(final Long flowId, final String processCode, final Long relatedWorkItemId, final String userId, final Long workItemTypeValueId)
			throws WorkflowException {
		Session session;
		try {
			session = super.getSession();
			session.clear();

			StringBuilder consulta = new StringBuilder();

			// Historic counterpart of findParticipantsByCopyReadView. The user clause follows the
			// closed subquery and is bound under the same null check.
			consulta.append(" from ").append(ParticipantDTO.class.getName())
					.append(" p left join fetch p.participantUser u ")
					.append(" where p.id.participantId in( ").append(" select ownerParticipantId from ").append(HistoricWorkItemDTO.class.getName())
					.append(" w where w.flowId = :pFlowId ")
					.append("and w.processCode = :pProcessCode ")
					.append("and w.relatedWorkItemId = :pRelatedWorkItemId ")
					.append("and w.workItemTypeValueId = :pWorkItemTypeValueId")
					.append(") ");

			if (userId != null) {
				consulta.append("and p.participantUserId = :pParticipantUserId");
			}

			Query query = session.createQuery(consulta.toString());
			query.setParameter("pFlowId", flowId);
			query.setParameter("pProcessCode", processCode);
			query.setParameter("pRelatedWorkItemId", relatedWorkItemId);
			query.setParameter("pWorkItemTypeValueId", workItemTypeValueId);

			if (userId != null) {
				query.setParameter("pParticipantUserId", userId);
			}

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantsInHierarchyByParticipantId(final String userId) throws WorkflowException {
		Session session;
		StringBuilder consulta;
		try {
			session = super.getSession();
			session.clear();

			consulta = new StringBuilder();

			// Returns participants sharing an active hierarchy with the user. The subquery
			// collects hierarchies in which the user, active and holding an active membership in
			// an active group at some level, appears. The outer query returns every active
			// participant with an active membership in an active group of those hierarchies, the
			// user included. The backup user is fetched with an inner join, so participants
			// without one are left out.
			consulta.append(" select distinct participant from ").append(ParticipantDTO.class.getName())
					.append(" participant ")
					.append("inner join participant.groupsParticipant groupParticipant ")
					.append(" inner join fetch participant.participantUser participantUser")
					.append(" inner join fetch participant.participantUserBackUp participantBackup")
					.append(" inner join groupParticipant.group participantGroup ")
					.append(" inner join participantGroup.participantsHierarchyLevelsFrom participantsHierarchyLevelsFrom ")
					.append("inner join participantsHierarchyLevelsFrom.participantHierarchy participantHierarchy ")

			.append("where participant.status = :pStatus ")
					.append("and groupParticipant.status = :pStatus  ")
					.append("and participantGroup.status = :pStatus ")
					.append("and participantHierarchy.status = :pStatus ")
					.append("and participantHierarchy.id.participantHierarchyId in ( ")
					.append(" select parthie.id.participantHierarchyId from ")
					.append(ParticipantHierarchyDTO.class.getName())
					.append(" parthie ")
					.append(" inner join parthie.participantHierarchyLevels parthielev")
					.append(" inner join parthielev.group grup ")
					.append(" inner join grup.participantsGroup pargru")
					.append(" inner join pargru.participant part")
					.append(" where part.participantUserId = :pUserId")
					.append(" and part.status = :pStatus")
					.append(" and parthie.status = :pStatus")
					.append(" and grup.status = :pStatus")
					.append(" and pargru.status = :pStatus)");

			WorkflowLogger.LOG.info("_STATUS_ACT findGroupDataAssignmentByRelactionCode::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
			Query query = session.createQuery(consulta.toString());
			query.setParameter("pUserId", userId);
			query.setParameter("pStatus", WorkflowConstants.FRAMEWORK_ESTADO_ACTIVO_LITERAL);


			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
			consulta = null;
		}
	}

	@SuppressWarnings(UNCHECKED)
	public Collection<Object[]> findParticipantByGroupIdAndProcess(final Long groupId, final String processCode) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;

		try {
			session = super.getSession();
			session.clear();

			criteria = session.createCriteria(WorkItemDTO.class, "workitem");
			// Returns distinct {participantUserId, participantId} pairs for owners of open normal
			// work items of processCode who hold a membership in groupId. The membership status is
			// not checked.
			criteria.setProjection(Projections.distinct(Projections.projectionList()
					.add(Projections.property("participant.participantUserId"))
					.add(Projections.property("participant.id.participantId"))));

			// The inner joins produce one row per membership before the distinct projection
			// collapses the duplicates.
			criteria.createAlias("workitem.ownerParticipant", "participant", Criteria.INNER_JOIN);
			criteria.createAlias("participant.groupsParticipant", "groupsParticipant", Criteria.INNER_JOIN);

			criteria.add(Restrictions.eq("workitem.processCode", processCode));
			criteria.add(Restrictions.isNull("workitem.activityEndDate"));
			criteria.add(Restrictions.eq("workitem.workItemTypeValueId", WorkflowWorkItemType.NORMAL));
			criteria.add(Restrictions.eq("groupsParticipant.groupId", groupId));
			return criteria.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantsByHierarchyRelationCode(final String relationCode) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {
			session = super.getSession();
			session.clear();

			// Hibernate Query Language
			select = new StringBuilder();

			// relationCode is passed to like unchanged, so the caller supplies any % wildcards;
			// without them the match is exact. The user is fetched, and every link up to the
			// hierarchy must be active.
			select
					.append("select distinct participant from ").append(ParticipantDTO.class.getName()).append(" participant ")
					.append("inner join fetch participant.participantUser user ")
					.append(" inner join participant.groupsParticipant groupParticipant ")
					.append(" inner join groupParticipant.group participantGroup ")
					.append(" inner join participantGroup.participantsHierarchyLevelsFrom participantsHierarchyLevelsFrom ")
					.append(" inner join participantsHierarchyLevelsFrom.participantHierarchy participantHierarchy ")

					.append("where participantHierarchy.relationCode like :pRelationCode ")
					.append(" and participant.status = :pStatus ")
					.append(" and groupParticipant.status = :pStatus ")
					.append(" and participantGroup.status = :pStatus ")
					.append(" and participantHierarchy.status = :pStatus ");

			query = session.createQuery(select.toString());
			query.setParameter("pRelationCode", relationCode);
			WorkflowLogger.LOG.info("_STATUS_ACT findGroupDataAssignmentByRelactionCode::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
			query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
			Collection<ParticipantDTO> participants = query.list();

			return participants;

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			select = null;
			session = null;
			query = null;
		}
	}

	public ParticipantDTO findParticipantByUserId(Integer companyId, String userId) throws WorkflowException {
		// Same fetch chain and first-result handling as
		// findParticipantByDetailRelationCodeAndUserId, but with no relation-code detail
		// conditions and with the participant itself required to be active. Returns the first
		// participant found, or null. There is no try block, so exceptions propagate unwrapped.
		ParticipantDTO participantFoundDTO = null;

		getSession().clear();

		StringBuilder stringQuery = new StringBuilder("");
		stringQuery.append("select distinct p from ").append(ParticipantDTO.class.getName())
				.append(" p ")
				.append("inner join fetch p.groupsParticipant groupParticipant ")
				.append("inner join fetch groupParticipant.group g ")
				.append("inner join fetch g.participantsHierarchyLevelsFrom l ")
				.append("inner join fetch l.participantHierarchy h ")
				.append("inner join fetch h.participantHierarchyLevels lev ")
				.append("inner join fetch h.relationCodeRelated r ")
				.append("inner join fetch r.detailRelationCode dr ")
				.append("where p.id.companyId = :pCompanyId ")
				.append("and p.participantUserId = :pUserId ")
				.append(" and p.status = :pStatus ")
				.append(" and groupParticipant.status = :pStatus ")
				.append(" and g.status = :pStatus ")
				.append(" and h.status = :pStatus ")
				.append(" and r.status = :pStatus ")
				.append(" and dr.status = :pStatus ");

		WorkflowLogger.LOG.info(stringQuery.toString());
		Query query = getSession().createQuery(stringQuery.toString());
		query.setParameter("pCompanyId", companyId);
		query.setParameter("pUserId", userId);
		query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());

		WorkflowLogger.LOG.info("_STATUS_ACT findParticipantByUserId::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
		Collection<ParticipantDTO> participants = query.list();

		if (CollectionUtils.isNotEmpty(participants)) {
			participantFoundDTO = participants.iterator().next();
		} else {

			WorkflowLogger.LOG.debug("No encontre ninguna jerarquia");
		}

		return participantFoundDTO;
	}

	/**
	 * Obtiene la lista de {@link ParticipantDTO} activos con usuario activo, filtrados opcionalmente por tipo de usuario.
	 * 
	 * @param userTypeId Tipo de usuario, puede ser nulo.
	 * @return lista de participantes encontrados.
	 * @throws WorkflowException en caso de error.
	 */

	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantIdAndUserNameByUserType(String userTypeId) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;

		try {
			session = super.getSession();
			session.clear();

			criteria = session.createCriteria(ParticipantDTO.class, "participant");
			// Projects only the id, the user id, the complete name and the user name. The aliases
			// are ParticipantDTO property paths handed to DtoResultTransformer, the dotted ones
			// pointing into participantUser. The participant and the user must both be active;
			// userTypeId narrows the result only when non-null.
			criteria.setProjection(Projections.projectionList()
					.add(Projections.property("participant.id.participantId"), "id.participantId")
					.add(Projections.property("participant.participantUserId"), "participantUserId")
					.add(Projections.property("participantUser.userCompleteName"), "participantUser.userCompleteName")
					.add(Projections.property("participantUser.userName"), "participantUser.userName"));
			criteria.createAlias("participant.participantUser", "participantUser", Criteria.INNER_JOIN);
			if (userTypeId != null) {
				criteria.add(Restrictions.eq("participantUser.userTypeId", userTypeId));
			}
			criteria.add(Restrictions.eq("participantUser.userStatus", FrameworkConstants.ESTADO_USUARIO_ACTIVO));
			criteria.add(Restrictions.eq("participant.status", WorkflowConstants.FRAMEWORK_ESTADO_ACTIVO_LITERAL));
			criteria.setResultTransformer(new DtoResultTransformer(ParticipantDTO.class));

			return criteria.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Obtiene el participante asociado al usuario proporcionado, incluyendo su estado.
	 * 
	 * @param companyId identificador de la compania.
	 * @param participantUserId identificador del usuario.
	 * @return el participante encontrado, si no hay ninguno devuelve nulo.
	 * @throws WorkflowException en caso de error.
	 */

	public ParticipantDTO findParticipantByParticipantUserId(final Integer companyId, final String participantUserId) throws WorkflowException {
		Criteria criteria = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			criteria = super.getSession().createCriteria(ParticipantDTO.class, "participant");
			// Projects the participant's scalar columns, including status, with no status filter,
			// so inactive participants are returned too. uniqueResult gives null when none match
			// and fails, wrapped as WorkflowException, when the user has more than one participant
			// in the company.
			criteria.setProjection(Projections.projectionList()
					.add(Projections.property("participant.id.participantId"), "id.participantId")
					.add(Projections.property("participant.id.companyId"), "id.companyId")
					.add(Projections.property("participant.participantUserId"), "participantUserId")
					.add(Projections.property("participant.signature"), "signature")
					.add(Projections.property("participant.showEndNotification"), "showEndNotification")
					.add(Projections.property("participant.status"), "status"));
			criteria.add(Restrictions.eq("participant.id.companyId", companyId));
			criteria.add(Restrictions.eq("participantUserId", participantUserId));
			criteria.setResultTransformer(new DtoResultTransformer(ParticipantDTO.class));
			return (ParticipantDTO) criteria.uniqueResult();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	@SuppressWarnings(UNCHECKED)
	/**
	 * Obtiene la lista de {@link ParticipantDTO} participantes de uno o varios grupos dados.
	 * 
	 * @param groupIds lista de ids de grupo.
	 * @return lista de participantes encontrados.
	 * @throws WorkflowException en caso de error.
	 */
	public Collection<ParticipantDTO> findParticipantsInGroupByGroupIds(final Collection<Long> groupIds) throws WorkflowException {
		Session session = null;
		StringBuilder select = null;
		Query query = null;

		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();

			// Returns distinct active participants with an active membership in any active group
			// of groupIds. Memberships and users are fetch-joined, so the loaded groupsParticipant
			// holds only those active memberships; the group join is not fetched.
			select.append(" select distinct participant from ").append(ParticipantDTO.class.getName()).append(" participant ")
					.append("join fetch participant.groupsParticipant groupParticipant ")
					.append(" join groupParticipant.group participantGroup ")
					.append(" join fetch participant.participantUser user ")
					.append("where participantGroup.id.groupId in (:pGroupids) ")
					.append("and participant.status = :pStatus ")
					.append("and groupParticipant.status = :pStatus ")
					.append("and participantGroup.status = :pStatus");

			query = session.createQuery(select.toString());
			query.setParameterList("pGroupids", groupIds);
			WorkflowLogger.LOG.info("_STATUS_ACT findParticipantsInGroupByGroupIds::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
			query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Result holder for findParticipantSignatureByUserId. Transformers.aliasToBean fills it
	 * through setters whose names match the HQL aliases signature and showEndNotification, so a
	 * renamed property needs a renamed alias.
	 */
	public static class ParticipantSignatureAssignment {
		private String signature;

		private Boolean showEndNotification;

		public String getSignature() {
			return signature;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}

		public Boolean getShowEndNotification() {
			return showEndNotification;
		}

		public void setShowEndNotification(Boolean showEndNotification) {
			this.showEndNotification = showEndNotification;
		}
	}

	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantSignatureAssignment> findParticipantSignatureByUserId(final Collection<String> usersId) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {
			session = super.getSession();
			session.clear();

			// Hibernate Query Language
			select = new StringBuilder();

			// Returns one holder per participant row of the listed users, carrying only the
			// signature and showEndNotification. No user or participant id is included in the
			// rows.
			select.append("select participant.signature as signature, participant.showEndNotification as showEndNotification from ").append(ParticipantDTO.class.getName()).append(" participant ")
					.append("where participant.participantUserId in (:pUsersId)");

			query = session.createQuery(select.toString());
			// Without this transformer the two aliased select items would come back as Object[]
			// rows instead of beans.
			query.setResultTransformer(Transformers.aliasToBean(ParticipantSignatureAssignment.class));
			query.setParameterList("pUsersId", usersId);

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Bulk update of one participant's signature by company and participant id. Returns the number
	 * of rows changed, 0 when no such participant exists.
	 */
	public int updateSignatureByParticipantId(final Integer companyId, final Long participantId, final String signature) throws WorkflowException {
		Query update = null;
		Session session = null;
		StringBuilder hqlUpdate = null;

		try {
			session = super.getSession();
			session.clear();

			// Hibernate Query Language
			hqlUpdate = new StringBuilder();

			hqlUpdate.append("update ").append(ParticipantDTO.class.getName())
					.append(" participant set participant.signature = :pSignature ")
					.append("where participant.id.companyId = :pCompanyId ")
					.append("and participant.id.participantId = :pParticipantId");

			update = session.createQuery(hqlUpdate.toString());
			update.setParameter("pSignature", signature);
			update.setParameter("pCompanyId", companyId);
			update.setParameter("pParticipantId", participantId);

			return update.executeUpdate();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	public Collection<ParticipantDTO> findParticipantsBySwimlaneId(final Integer companyId, final Long swimLaneId) throws WorkflowException {
		Criteria criteria = null;
		DetachedCriteria dcIn = null;
		Session session = null;

		try {
			session = super.getSession();
			session.clear();

			// Hierarchy ids of the swim lane in the company with the active status; they seed the
			// level query below.
			dcIn = DetachedCriteria.forClass(ParticipantHierarchyDTO.class, "ph");
			dcIn.setProjection(Projections.property("ph.id.participantHierarchyId"));
			dcIn.add(Restrictions.eq("ph.id.companyId", companyId));
			dcIn.add(Restrictions.eq("ph.swimLaneId", swimLaneId));
			dcIn.add(Restrictions.eq("ph.status", WorkflowStatusValue.ACTIVE.getStatusValue()));

			// Walks hierarchy level, group, membership, participant and user, projecting company
			// id, participant id and three user fields into ParticipantDTO. Group, membership and
			// participant must be active. No distinct is applied, so a participant reached through
			// several levels or groups appears once per path.
			criteria = session.createCriteria(ParticipantHierarchyLevelDTO.class, "phl");
			criteria.setProjection(Projections.projectionList()
					.add(Projections.property("p.id.companyId"), "id.companyId")
					.add(Projections.property("p.id.participantId"), "id.participantId")
					.add(Projections.property("u.userName"), "participantUser.userName")
					.add(Projections.property("u.userCompleteName"), "participantUser.userCompleteName")
					.add(Projections.property("u.userId"), "participantUser.userId"));

			criteria.createAlias("phl.group", "g");
			criteria.createAlias("g.participantsGroup", "pg");
			criteria.createAlias("pg.participant", "p");
			criteria.createAlias("p.participantUser", "u");

			criteria.add(Subqueries.propertyIn("phl.participantHierarchyId", dcIn));

			WorkflowLogger.LOG.info("_STATUS_ACT findParticipantsBySwimlaneId::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
			criteria.add(Restrictions.eq("g.status", WorkflowStatusValue.ACTIVE.getStatusValue()));
			criteria.add(Restrictions.eq("pg.status", WorkflowStatusValue.ACTIVE.getStatusValue()));
			criteria.add(Restrictions.eq("p.status", WorkflowStatusValue.ACTIVE.getStatusValue()));

			criteria.setResultTransformer(new DtoResultTransformer(ParticipantDTO.class));

			return criteria.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	public Collection<Object[]> findParticipantsContactsNews(final Integer changeType, final Date baseDate) throws WorkflowException {
		Session session = null;
		StringBuilder select = null;
		Query query = null;

		try {
			session = super.getSession();
			session.clear();

			select = new StringBuilder();

			// Returns {userId, userName, userCompleteName} rows for participants in groups placed
			// on hierarchies linked to a fixed activity id. changeType then adds a filter: 1 keeps
			// those registered after baseDate, 2 those modified after it with status 'ACT', and 3
			// those modified after it with status 'INA'. The filter is appended after the nested
			// subqueries close.
			select.append("select distinct participantUser.userId, participantUser.userName, participantUser.userCompleteName from ").append(ParticipantDTO.class.getName()).append(" participant")
					.append(" join participant.participantUser participantUser ")
					.append(" where participant.id.participantId in ")
					.append("(select participantGroup.participantId from ").append(ParticipantGroupDTO.class.getName()).append(" participantGroup  where participantGroup.groupId in ")
					.append("(select participantHierarchyLevel.groupId from ").append(ParticipantHierarchyLevelDTO.class.getName()).append(" participantHierarchyLevel where participantHierarchyLevel.participantHierarchyId in ")
					.append("(select activityParticipantHierarchy.id.participantHierarchyId from ")
					.append(ActivityParticipantHierarchyDTO.class.getName())
					.append(" activityParticipantHierarchy  where activityParticipantHierarchy.id.activityId = 5200")
					.append(" ) ) )");

			String status = "";

			switch (changeType) {
				case 1:
					select.append(" and participant.registerDate > :registerDate ");
					break;
				case 2:
					select.append(" and participant.lastModificationDate > :lastModificationDate ").append(" and participant.status = :status");
					status = "ACT";
					break;

				case 3:
					select.append(" and participant.lastModificationDate > :lastModificationDate ").append(" and participant.status = :status");
					status = "INA";
					break;
				default:
					break;
			}

			query = session.createQuery(select.toString());

			// Binding mirrors the switch: changeType 1 binds registerDate, and any other value
			// binds lastModificationDate and status, so a new case must append the matching
			// placeholders.
			if (changeType == 1) {
				query.setParameter("registerDate", baseDate);
			} else {
				query.setParameter("lastModificationDate", baseDate);
				query.setParameter("status", status);
			}

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	public Collection<Object[]> findContactsGroups(final Integer changeType, final Date baseDate) throws WorkflowException {
		Session session = null;
		StringBuilder select = null;
		Query query = null;

		try {
			session = super.getSession();
			session.clear();

			select = new StringBuilder();

			// Same changeType scheme applied to groups whose relationCode contains CL- anywhere,
			// returning {groupId, name} rows.
			select.append("select groupFind.id.groupId, groupFind.name from ").append(GroupDTO.class.getName()).append(" groupFind ")
					.append(" where groupFind.relationCode like :relationCode");

			String status = "";

			switch (changeType) {
				case 1:
					select.append(" and groupFind.registerDate > :registerDate ");
					break;
				case 2:
					select.append(" and groupFind.lastModificationDate > :lastModificationDate ").append(" and groupFind.status = :status");
					status = "ACT";
					break;

				case 3:
					select.append(" and groupFind.lastModificationDate > :lastModificationDate ").append(" and groupFind.status = :status");
					status = "INA";
					break;
				default:
					break;
			}

			query = session.createQuery(select.toString());

			query.setParameter("relationCode", "%CL-%");

			if (changeType == 1) {
				query.setParameter("registerDate", baseDate);
			} else {
				query.setParameter("lastModificationDate", baseDate);
				query.setParameter("status", status);
			}

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}

	}

	/**
	 * aliasToBean target for findParticipantByParticipantId. Its three property names must equal
	 * the HQL aliases userId, userName and userCompleteName.
	 */
	public static class ParticipantData {
		private String userId;
		private String userName;
		private String userCompleteName;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserCompleteName() {
			return userCompleteName;
		}

		public void setUserCompleteName(String userCompleteName) {
			this.userCompleteName = userCompleteName;
		}
	}

	public Collection<ParticipantData> findParticipantByParticipantId(Long participantId) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		try {
			Session dbSession = super.getSession();
			dbSession.clear();

			StringBuilder hql = new StringBuilder();
			// Selects the linked user's data for the participant. The filter uses participantId
			// alone, without the company part of the id, and the inner join drops participants
			// without a user.
			hql.append("select participantUser.userId as userId, participantUser.userName as userName, participantUser.userCompleteName as userCompleteName from ").append(ParticipantDTO.class.getName())
					.append(" participant join participant.participantUser participantUser ")

					.append(" where participant.id.participantId = :pParticipantId");

			Query hqlQuery = dbSession.createQuery(hql.toString());
			hqlQuery.setParameter("pParticipantId", participantId);
			hqlQuery.setResultTransformer(Transformers.aliasToBean(ParticipantData.class));
			return hqlQuery.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			StringBuilder hql = null;
			Session dbSession = null;
			Query hqlQuery = null;
		}
	}

	/**
	 * Obtiene la lista de instancias de flujo para el process code proporcionado.
	 * 
	 * @param processCode codigo de instancia del flujo.
	 * @return lista con instancias de flujos encontrados con el participante iniciador.
	 * @throws WorkflowException en caso de error.
	 */
	public Collection<FlowInstanceDTO> findInitiatorParticipantByProcessCode(String processCode) throws WorkflowException {
		Session session = null;
		StringBuilder select = null;
		Query query = null;

		try {
			session = super.getSession();
			session.clear();

			select = new StringBuilder();

			// Fetches the process code's flow instances with their initiator participant and its
			// user. The single code is bound with setParameter inside an in clause, which then
			// behaves as equality.
			select.append(" select distinct flowInstance from ").append(FlowInstanceDTO.class.getName()).append(" flowInstance ")
					.append("join fetch flowInstance.initiatorParticipant initiatorParticipant ")
					.append("join fetch initiatorParticipant.participantUser participantUser ")
					.append(" where flowInstance.id.processCode in (:pProcessCode) ");

			query = session.createQuery(select.toString());
			query.setParameter("pProcessCode", processCode);

			return query.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Row bean for findParticipantsByHierarchy. DtoResultTransformer fills each field from the
	 * projection alias of the same name, one row per distinct combination of participant,
	 * membership, group and level of the chosen hierarchy.
	 */
	public static class ParticipantsHierarchy extends SearchDTO implements Serializable {

		private Long participantId;
		private String participantName;
		private String groupName;
		/**
		 * Status of the participant's membership in the group, not of the group.
		 */
		private String parGroupStatus;



		/**
		 * Id of the hierarchy level row that places the group in the hierarchy.
		 */
		private Long levelId;
		private Integer level;
		private Long groupId;
		/**
		 * Id of the membership row linking participant and group.
		 */
		private Long groupParticipantId;
		private String groupRelationCode;
		private String userName;


		public Long getParticipantId() {
			return participantId;
		}

		public void setParticipantId(Long participantId) {
			this.participantId = participantId;
		}

		public String getParticipantName() {
			return participantName;
		}

		public void setParticipantName(String participantName) {
			this.participantName = participantName;
		}


		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public String getParGroupStatus() {
			return parGroupStatus;
		}

		public void setParGroupStatus(String parGroupStatus) {
			this.parGroupStatus = parGroupStatus;
		}



		public Long getLevelId() {
			return levelId;
		}

		public void setLevelId(Long levelId) {
			this.levelId = levelId;
		}

		public Integer getLevel() {
			return level;
		}

		public void setLevel(Integer level) {
			this.level = level;
		}

		public Long getGroupId() {
			return groupId;
		}

		public void setGroupId(Long groupId) {
			this.groupId = groupId;
		}

		public Long getGroupParticipantId() {
			return groupParticipantId;
		}

		public void setGroupParticipantId(Long groupParticipantId) {
			this.groupParticipantId = groupParticipantId;
		}

		public String getGroupRelationCode() {
			return groupRelationCode;
		}

		public void setGroupRelationCode(String groupRelationCode) {
			this.groupRelationCode = groupRelationCode;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}


	}

	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantsHierarchy> findParticipantsByHierarchy(final Integer companyId, final Long hierarchyId) throws WorkflowException {
		// Rejects a null hierarchyId or a null companyId with a RUNTIME error code before any
		// query runs.
		if (hierarchyId == null || companyId == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "hierarchyId y companyId no pueden ser nulos a la vez");
		}
		Criteria criteria = null;
		Session session = null;

		try {
			session = super.getSession();
			session.clear();

			// Lists distinct rows for every participant of the company holding a membership, of
			// any status, in a group placed on a level of hierarchyId, ordered by participant id.
			// Participant, group and level statuses are not filtered either.
			criteria = session.createCriteria(ParticipantDTO.class, "p");
			criteria.setProjection(Projections.distinct(Projections.projectionList()
					/* Datos de Participante */
					.add(Projections.property("p.id.participantId"), "participantId")
					/* Nombre de usuario del participante */
					.add(Projections.property("pu.userCompleteName"), "participantName")
					.add(Projections.property("pu.userName"), "userName")
					/* Datos de Grupo */
					.add(Projections.property("gr.id.groupId"), "groupId")
					.add(Projections.property("gr.name"), "groupName")
					.add(Projections.property("gp.status"), "parGroupStatus")
					/* Datos de participantsHierarchyLevels */
					.add(Projections.property("pl.id.participantHierarchyLevelId"), "levelId")
					.add(Projections.property("pl.level"), "level")
					.add(Projections.property("gp.id.groupParticipantId"), "groupParticipantId")
					/* Codigo de relacion del grupo */
					.add(Projections.property("gr.relationCode"), "groupRelationCode")));


			criteria.createAlias("p.participantUser", "pu");
			criteria.createAlias("p.groupsParticipant", "gp");
			criteria.createAlias("gp.group", "gr");
			criteria.createAlias("gr.participantsHierarchyLevelsFrom", "pl");


			criteria.add(Restrictions.eq("p.id.companyId", companyId));
			criteria.add(Restrictions.eq("pl.participantHierarchyId", hierarchyId));
			criteria.addOrder(Order.asc("p.id.participantId"));

			criteria.setResultTransformer(new DtoResultTransformer(ParticipantsHierarchy.class));

			return criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	public SearchResultDTO<ParticipantDTO> findPaginatedParticipants(ParticipantDTO participant, Integer firstResult, Integer maxResult, Long countResults, Order order, Map<String, String> filters)
			throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		// Runs in two passes when participant.getCountAgain() is true. The first pass projects
		// countDistinct of participant ids under the same filters, stores the total, sets
		// countAgain to false and calls itself. The second pass projects the fields, applies order
		// and paging, and returns the page with that total. When countAgain starts out false, only
		// the second pass runs and countResults is returned unchanged. Example: 45 matches,
		// firstResult 20, maxResult 10 give rows 21 to 30 with count 45.
		Long countResult = countResults;

		try {
			session = super.getSession();
			session.clear();

			criteria = session.createCriteria(ParticipantDTO.class, "p");
			if (!participant.getCountAgain()) {
				criteria.setProjection(Projections.distinct(Projections.projectionList()
						.add(Projections.property("p.id.participantId"), "id.participantId")
						.add(Projections.property("p.id.companyId"), "id.companyId")
						.add(Projections.property("p.participantUserId"), "participantUserId")
						.add(Projections.property("participantUser.userName"), "participantUser.userName")
						.add(Projections.property("participantUser.userCompleteName"), "participantUser.userCompleteName")
						.add(Projections.property("p.relationCode"), "relationCode")
						.add(Projections.property("p.status"), "status")));
			} else {
				// Counting distinct participant ids keeps the join to participantUser from
				// inflating the total.
				criteria.setProjection(Projections.countDistinct("p.id.participantId"));
			}

			// This inner join serves the projection and the user filters, so participants without
			// a user are neither counted nor listed.
			criteria.createAlias(("p.participantUser"), "participantUser");

			if (participant.getId().getParticipantId() != null) {
				criteria.add(Restrictions.eq("p.id.participantId", participant.getId().getParticipantId()));
			}

			if (participant.getRelationCode() != null) {
				criteria.add(Restrictions.like("p.relationCode", participant.getRelationCode(), MatchMode.ANYWHERE).ignoreCase());
			}

			if (participant.getParticipantUser() != null) {
				if (participant.getParticipantUser().getUserName() != null) {
					criteria.add(Restrictions.like("participantUser.userName", participant.getParticipantUser().getUserName(), MatchMode.ANYWHERE).ignoreCase());
				}
				if (participant.getParticipantUser().getUserCompleteName() != null) {
					criteria.add(Restrictions.like("participantUser.userCompleteName", participant.getParticipantUser().getUserCompleteName(), MatchMode.ANYWHERE).ignoreCase());
				}
			}

			if (participant.getStatus() != null) {
				criteria.add(Restrictions.eq("p.status", participant.getStatus()));
			}

			if (filters != null) {
				// Each entry adds a case-insensitive contains test on the property path given as
				// the key, such as p.relationCode or participantUser.userName.
				for (Iterator<String> current = filters.keySet().iterator(); current.hasNext();) {
					String filterProperty = (String) current.next();
					String filterValue = filters.get(filterProperty);
					criteria.add(Restrictions.like(filterProperty, filterValue, MatchMode.ANYWHERE).ignoreCase());
				}
			}

			Collection<ParticipantDTO> participants = null;
			SearchResultDTO<ParticipantDTO> result = new SearchResultDTO<ParticipantDTO>();

			// Ordering and paging are set only on the data pass and only when firstResult is
			// given; a null firstResult returns every match unordered.
			if (!participant.getCountAgain() && firstResult != null) {
				criteria.addOrder(order);
				criteria.setFirstResult(firstResult);
				criteria.setMaxResults(maxResult);
			}

			// The count pass changes the caller's participant, leaving countAgain false, so a
			// later call with the same object skips counting unless the flag is set again.
			if (participant.getCountAgain()) {
				result.setCountResults((Long) criteria.uniqueResult());
				participant.setCountAgain(Boolean.FALSE);
				countResult = result.getCountResults();
				return findPaginatedParticipants(participant, firstResult, maxResult, countResult, order, filters);
			}

			// The transformer is set only on the data pass, because the count pass reads a plain
			// Long through uniqueResult.
			criteria.setResultTransformer(new DtoResultTransformer(ParticipantDTO.class));
			participants = criteria.list();
			result.setCountResults(countResult);
			result.setResults(participants);
			return result;

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	public void updateParticipantByTemplate(ParticipantDTO participant) throws WorkflowException {
		Query update = null;
		Session session = null;
		StringBuilder hqlUpdate = null;

		try {
			session = super.getSession();
			session.clear();

			hqlUpdate = new StringBuilder();
			// Bulk update of one participant matched by participantId alone. It always stamps
			// lastModifierUserId from participant.getUserId() and the current time. Status and
			// relationCode are written only when non-null, and each placeholder is bound under the
			// same check that added it.
			hqlUpdate.append("update ").append(ParticipantDTO.class.getName())
					.append(" p set lastModifierUserId = :pLastModifierUserId, lastModificationDate = :pModificationDate ");

			if (participant.getStatus() != null) {
				hqlUpdate.append(", status = :pStatus");
			}

			if (participant.getRelationCode() != null) {
				hqlUpdate.append(", relationCode = :pRelationCode ");
			}

			hqlUpdate.append(" where p.id.participantId = :pParticipantId ");

			update = session.createQuery(hqlUpdate.toString());
			update.setParameter("pParticipantId", participant.getId().getParticipantId());
			update.setParameter("pLastModifierUserId", participant.getUserId());
			update.setParameter("pModificationDate", new Timestamp(System.currentTimeMillis()));

			if (participant.getStatus() != null) {
				update.setParameter("pStatus", participant.getStatus());
			}

			if (participant.getRelationCode() != null) {
				update.setParameter("pRelationCode", participant.getRelationCode());
			}

			update.executeUpdate();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}


	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantDTO> findParticipantsByCriterion(Criterion criterios) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;

		try {
			session = super.getSession();
			session.clear();
			// Applies the caller's Criterion to participants joined with their users; the
			// criterion may use the aliases participant and participantUser. The projection fills
			// only the ids, the user id and three user fields of each ParticipantDTO.
			criteria = session.createCriteria(ParticipantDTO.class, "participant");
			criteria.setProjection(Projections.projectionList()
					.add(Projections.property("participant.id.participantId"), "id.participantId")
					.add(Projections.property("participant.participantUserId"), "participantUserId")
					.add(Projections.property("participantUser.userCompleteName"), "participantUser.userCompleteName")
					.add(Projections.property("participantUser.userId"), "participantUser.userId")
					.add(Projections.property("participantUser.userName"), "participantUser.userName"));
			criteria.createAlias("participant.participantUser", "participantUser", Criteria.INNER_JOIN);
			criteria.add(criterios);
			criteria.setResultTransformer(new DtoResultTransformer(ParticipantDTO.class));
			return criteria.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}
}
