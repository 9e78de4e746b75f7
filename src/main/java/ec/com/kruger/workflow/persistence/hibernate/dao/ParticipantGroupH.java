/*
 * Reads and maintains ParticipantGroupDTO links between participants and groups, using the session
 * supplied by the HibernateDaoH base class. The lookups cover the links for a set of user ids, the
 * groups of one participant, the participants of a group, the groups a template participant has
 * that a target user lacks, and the active group ids a participant reaches through a hierarchy.
 * The writes are a bulk HQL delete and a bulk HQL status update. Each method clears the session
 * before querying. Several lookups project chosen columns under dotted aliases for
 * DtoResultTransformer, so their results carry only those columns.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class ParticipantGroupH extends HibernateDaoH<ParticipantGroupDTO> {

	private static final String UNCHECKED = "unchecked";
	/**
	 * Prefix for error log messages in this class; updateStatusParticipantGroup logs with its own
	 * text instead.
	 */
	private static final String ERROR = ":.Error ";

	/**
	 * 
	 * Buscar los grupos a los cuales se encuentran asignados los participantes
	 * 
	 * @param participantUserIds
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantGroupDTO> findGroupAssignedByParticipantsUserId(Collection<String> participantUserIds) throws WorkflowException {
		Session session = null;
		Criteria select = null;
		try {
			// A null or empty list returns a new empty list without touching the session, so no IN
			// restriction is ever built with no values.
			if (CollectionUtils.isEmpty(participantUserIds))
				return new ArrayList<ParticipantGroupDTO>();

			session = super.getSession();
			session.clear();
			// Inner joins each link to its participant and keeps the links whose participant user
			// id is in the list. No company or status filter is applied.
			select = session.createCriteria(ParticipantGroupDTO.class, "gp")
					.createAlias("gp.participant", "p")
					.add(Restrictions.in("p.participantUserId",
							participantUserIds));
			return (Collection<ParticipantGroupDTO>) select.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}

	}

	/**
	 * Encontrar los participantes a los que se deben añadir grupos.
	 * 
	 * @param targetUserId
	 * @param templateParticipant
	 * @return
	 * @throws WorkflowException
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantGroupDTO> findLeftParticipantsByTemplateParticipant(
			String targetUserId, ParticipantDTO templateParticipant)
			throws WorkflowException {
		Criteria select = null;
		DetachedCriteria groupSubQuery = null;
		try {
			super.getSession().clear();
			// Subquery of the group ids the target user already belongs to in that company, found
			// by inner joining each group to its participant links and their participants.
			groupSubQuery = DetachedCriteria.forClass(GroupDTO.class, "group");
			groupSubQuery
					.setProjection(Projections.property("group.id.groupId"));
			groupSubQuery.createAlias("group.participantsGroup",
					"participantsGroup", Criteria.INNER_JOIN);
			groupSubQuery.createAlias("participantsGroup.participant",
					"participant", Criteria.INNER_JOIN);
			groupSubQuery.add(Restrictions.eq("participant.id.companyId",
					templateParticipant.getId().getCompanyId()));
			groupSubQuery.add(Restrictions.eq("participant.participantUserId",
					targetUserId));

			select = super.getSession().createCriteria(
					ParticipantGroupDTO.class, "groupsParticipant");
			select.createAlias("participant", "participant",
					Criteria.INNER_JOIN);
			select.createAlias("group", "group", Criteria.INNER_JOIN);
			// Join fetching loads the participant and the group together with each link in the
			// same query.
			select.setFetchMode("participant", FetchMode.JOIN);
			select.setFetchMode("group", FetchMode.JOIN);
			select.add(Restrictions.eq("participant.id.companyId",
					templateParticipant.getId().getCompanyId()));
			select.add(Restrictions.eq("participant.participantUserId",
					templateParticipant.getParticipantUserId()));
			select.add(Restrictions.eq("participant.status",
					templateParticipant.getStatus()));
			select.add(Subqueries.propertyNotIn("groupsParticipant.groupId",
					groupSubQuery));

			return (Collection<ParticipantGroupDTO>) select.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}

	}

	/**
	 * <p>
	 * Elimina la referencia del participante a un grupo.
	 * </p>
	 * 
	 * @param deleteGroupParticipantIds
	 * @return int
	 * @throws WorkflowException
	 */
	public int deleteParticipantGroup(
			Collection<Long> deleteGroupParticipantIds, Long participantId)
			throws WorkflowException {
		Session session = null;
		Query hqlDelete = null;
		try {
			session = super.getSession();
			session.clear();

			StringBuilder delete = new StringBuilder();
			delete.append("delete from ")
					.append(ParticipantGroupDTO.class.getName())
					.append(" participantGroup where ");
			// The collection holds different ids in the two modes. With no participantId it holds
			// link ids, and every listed link is deleted. With a participantId it holds group ids,
			// and only that participant's links to those groups are deleted. Example:
			// participantId 7 with ids 3 and 4 deletes participant 7's links to groups 3 and 4.
			// Both modes bind the list to the same groupId parameter.
			if (participantId == null) {
				delete.append(" participantGroup.id.groupParticipantId in (:groupId)");
			} else {
				delete.append("participantGroup.participantId = :participantId and participantGroup.groupId in (:groupId)");
			}
			hqlDelete = session.createQuery(delete.toString());

			if (participantId != null) {
				hqlDelete.setParameter("participantId", participantId);
			}
			hqlDelete.setParameterList("groupId", deleteGroupParticipantIds);

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
		// Returns the number of link rows deleted.
		return hqlDelete.executeUpdate();
	}

	/**
	 * <p>
	 * Encuentra el Id de grupo asignado a un participante.
	 * </p>
	 * 
	 * @param participantId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<Long> findParticipantGroupByParticipantId(
			Long participantId) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		try {
			session = super.getSession();
			session.clear();
			criteria = session.createCriteria(ParticipantGroupDTO.class,
					"groupParticipant");
			// Group ids are made distinct because the joins below repeat a group once for each
			// hierarchy level and activity row it reaches.
			criteria.setProjection(Projections.distinct(Projections
					.property("groupId")));
			criteria.createAlias("groupParticipant.group", "group",
					Criteria.INNER_JOIN);
			criteria.createAlias("group.participantsHierarchyLevelsFrom",
					"participantsHierarchyLevelsFrom", Criteria.INNER_JOIN);
			criteria.createAlias(
					"participantsHierarchyLevelsFrom.participantHierarchy",
					"participantHierarchy", Criteria.INNER_JOIN);
			// This join adds no condition of its own, but as an inner join it drops groups whose
			// hierarchy has no activity entries. The link, the group and the hierarchy must all
			// carry the ACTIVE status value.
			criteria.createAlias(
					"participantHierarchy.activitiesParticipantHierarchy",
					"activitiesParticipantHierarchy", Criteria.INNER_JOIN);

			criteria.add(Restrictions.eq("groupParticipant.participantId",
					participantId));
			// Logs the ACTIVE status value used below, at info level, on every call.
			WorkflowLogger.LOG.info("_STATUS_ACT findParticipantGroupByParticipantId::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());
			criteria.add(Restrictions.eq("groupParticipant.status",
					WorkflowStatusValue.ACTIVE.getStatusValue()));
			criteria.add(Restrictions.eq("group.status",
					WorkflowStatusValue.ACTIVE.getStatusValue()));
			criteria.add(Restrictions.eq("participantHierarchy.status",
					WorkflowStatusValue.ACTIVE.getStatusValue()));
			return (Collection<Long>) criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * <p>
	 * Encuentra los participantes de un grupo.
	 * </p>
	 * 
	 * @param groupId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(
			Long groupId) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		try {
			session = super.getSession();
			session.clear();
			criteria = session.createCriteria(ParticipantGroupDTO.class,
					"participantsGroup");
			// Projects the link columns plus the participant's user complete name, user name and
			// participant user id, each under a dotted alias for DtoResultTransformer. The inner
			// joins below drop links whose participant or user is missing, and no company or
			// status filter is applied.
			criteria.setProjection(Projections
					.projectionList()
					.add(Projections
							.property("participantsGroup.id.groupParticipantId"),
							"id.groupParticipantId")
					.add(Projections
							.property("participantsGroup.id.companyId"),
							"id.companyId")
					.add(Projections.property("participantsGroup.participantId"),
							"participantId")
					.add(Projections.property("participantsGroup.groupId"),
							"groupId")
					.add(Projections
							.property("participantsGroup.orderInGroup"),
							"orderInGroup")
					.add(Projections
							.property("participantsGroup.relationCode"),
							"relationCode")
					.add(Projections.property("participantsGroup.status"),
							"status")
					.add(Projections
							.property("participantsGroup.registerUserId"),
							"registerUserId")
					.add(Projections
							.property("participantsGroup.registerDate"),
							"registerDate")
					.add(Projections
							.property("participantsGroup.lastModifierUserId"),
							"lastModifierUserId")
					.add(Projections
							.property("participantsGroup.lastModificationDate"),
							"lastModificationDate")
					.add(Projections
							.property("participantUser.userCompleteName"),
							"participant.participantUser.userCompleteName")
					.add(Projections
							.property("participantUser.userName"),
							"participant.participantUser.userName")
					.add(Projections
							.property("participant.participantUserId"),
							"participant.participantUserId"));
			criteria.addOrder(Order.asc("participantUser.userName"));
			criteria.createAlias("participantsGroup.participant", "participant",
					Criteria.INNER_JOIN);
			criteria.createAlias("participant.participantUser",
					"participantUser", Criteria.INNER_JOIN);
			criteria.add(Restrictions.eq("participantsGroup.groupId", groupId));
			criteria.setResultTransformer(new DtoResultTransformer(
					ParticipantGroupDTO.class));
			return (Collection<ParticipantGroupDTO>) criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}

	}

	/**
	 * 
	 * <p>
	 * Encuentra los grupos de los que un participante forma parte.
	 * </p>
	 * 
	 * @param companyId
	 * @param participantId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<ParticipantGroupDTO> findParticipantsGroupByParticipantId(
			Integer companyId, Long participantId, String status)
			throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		try {
			session = super.getSession();
			session.clear();
			criteria = session.createCriteria(ParticipantGroupDTO.class, "pg");
			criteria.createAlias("pg.group", "g");
			criteria.setProjection(Projections
					.distinct(Projections
							.projectionList()
							.add(Projections
									.property("pg.id.groupParticipantId"),
									"id.groupParticipantId")
							.add(Projections.property("pg.id.companyId"),
									"id.companyId")
							.add(Projections.property("pg.groupId"), "groupId")
							.add(Projections.property("pg.status"), "status")
							.add(Projections.property("g.name"), "group.name")
							.add(Projections.property("g.relationCode"),
									"group.relationCode")));
			criteria.add(Restrictions.eq("pg.id.companyId", companyId));
			criteria.add(Restrictions.eq("pg.participantId", participantId));
			if (status != null) {
				criteria.add(Restrictions.eq("pg.status", status));
			}
			criteria.setResultTransformer(new DtoResultTransformer(
					ParticipantGroupDTO.class));

			return (Collection<ParticipantGroupDTO>) criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * <p>
	 * Cambiar estado.
	 * </p>
	 * 
	 * @param participantGroup
	 * @throws WorkflowException
	 */
	public void updateStatusParticipantGroup(
			ParticipantGroupDTO participantGroup) throws WorkflowException {
		StringBuilder stringBuilder = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			stringBuilder = new StringBuilder();
			// Sets the status and audit fields from participantGroup, using its userId as the
			// modifier, and matches by link id alone with no company condition. The affected-row
			// count is ignored, so a missing link is not reported.
			stringBuilder.append("update ")
					.append(ParticipantGroupDTO.class.getName())
					.append(" parGroup ");
			stringBuilder.append("set lastModifierUserId = :pLastModifierUserId, ");
			stringBuilder.append("lastModificationDate = :pModificationDate, ");
			stringBuilder.append("status = :pStatus ");
			stringBuilder.append("where parGroup.id.groupParticipantId = :pGroupParticipantId ");
			final Query query = session.createQuery(stringBuilder.toString());
			query.setParameter("pLastModifierUserId",
					participantGroup.getUserId());
			query.setParameter("pModificationDate", new java.sql.Timestamp(
					System.currentTimeMillis()));
			query.setParameter("pStatus", participantGroup.getStatus());
			query.setParameter("pGroupParticipantId", participantGroup.getId()
					.getGroupParticipantId());
			query.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(" Error: ", e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * <p>
	 * Encuentra los participantes de un grupo por empresa y, opcionalmente, por estado.
	 * </p>
	 * 
	 * @param companyId
	 * @param groupId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(
			Integer companyId, Long groupId, String status)
			throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		try {
			session = super.getSession();
			session.clear();
			// Both company and group are required here, and a null or empty status adds no filter.
			// No joins are made, so results hold only ids, relation code and status, with no user
			// names or audit fields, and come back in no set order.
			criteria = session.createCriteria(ParticipantGroupDTO.class,
					"participantsGroup");
			criteria.setProjection(Projections
					.projectionList()
					.add(Projections
							.property("participantsGroup.id.groupParticipantId"),
							"id.groupParticipantId")
					.add(Projections
							.property("participantsGroup.id.companyId"),
							"id.companyId")
					.add(Projections.property("participantsGroup.participantId"),
							"participantId")
					.add(Projections.property("participantsGroup.groupId"),
							"groupId")
					.add(Projections
							.property("participantsGroup.relationCode"),
							"relationCode")
					.add(Projections.property("participantsGroup.status"),
							"status"));
			criteria.add(Restrictions.eq("participantsGroup.id.companyId",
					companyId));
			criteria.add(Restrictions
					.eq("participantsGroup.groupId", groupId));
			if (StringUtils.isNotEmpty(status)) {
				criteria.add(Restrictions.eq("participantsGroup.status", status));
			}
			criteria.setResultTransformer(new DtoResultTransformer(
					ParticipantGroupDTO.class));
			return (Collection<ParticipantGroupDTO>) criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}

	}

}
