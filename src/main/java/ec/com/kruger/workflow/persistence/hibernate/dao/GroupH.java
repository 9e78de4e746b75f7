/*
 * Data access for workflow groups (GroupDTO) on top of the generic HibernateDaoH, mixing HQL
 * strings, Criteria queries and one bulk update. Every method that builds its own query first
 * takes the inherited session and clears it, so pending unflushed changes on that session are
 * discarded and later reads come from the database, then logs any failure and wraps it in
 * WorkflowException; probarConsultasGroup instead logs and returns null. The two assignment
 * queries project joined group, participant and user columns into the nested GroupDataAssignment
 * bean, while findPaginatedGroup calls itself once to count before it fetches a page.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.GroupDTO;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;

public class GroupH extends HibernateDaoH<GroupDTO>{

	/**
	 * 
	 * @param group
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<GroupDTO> probarConsultasGroup(GroupDTO group) throws WorkflowException {
		Collection<GroupDTO> collection = null;
		try {
			// Passes the given GroupDTO to the inherited findBySimpleCriteriaQuery; any exception
			// is only logged, so on failure the method returns null instead of throwing and
			// callers must check for it.
			collection = super.findBySimpleCriteriaQuery(group);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Exception DAO en GroupH", e);
		}
		return collection;
	}
	@SuppressWarnings("unchecked")
	public Collection<ec.com.kruger.workflow.dto.GroupDTO> findGroupsByRelactionCode(String relationCode)
			throws WorkflowException {
		Session session = null;
		Query query = null;
		StringBuilder select = null;

		try {
			session = super.getSession();
			session.clear();

			select = new StringBuilder();
			WorkflowLogger.LOG.info("_STATUS_ACT findParticipantStructure::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
			// The active status value is concatenated into the HQL text as a quoted literal, while
			// relationCode is bound as a named parameter; the result is every GroupDTO whose
			// relationCode equals the argument exactly and whose status is active.
			select.append("from ").append(GroupDTO.class.getName()).append(
					new StringBuilder(" group where group.relationCode = :pRelationCode ")
							.append("and group.status ='").append(WorkflowStatusValue.ACTIVE.getStatusValue())
							.append("'").toString());

			query = session.createQuery(select.toString());
			query.setParameter("pRelationCode", relationCode);

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);

			throw new WorkflowException(e);
		}
	}
	/**
	 * Sets countAgain on the caller's own DTO, then asks the inherited findPagedResults for a
	 * search result; it returns 0 when no result object or no result list comes back, otherwise
	 * the count that result reports. Any exception, including one from a null groupDTO, is
	 * rethrown as WorkflowException.
	 */
	public long countResultsSearch(GroupDTO groupDTO) throws WorkflowException {
		try {
			// Para evitar que se devuelva vacio el countResults
			SearchResultDTO<GroupDTO> searchDTO = null;
			groupDTO.setCountAgain(true);
			searchDTO = findPagedResults(groupDTO);
			WorkflowLogger.LOG.info("tamano {}", searchDTO.getCountResults());
			if ((searchDTO == null) || (searchDTO.getResults() == null)) {
				return 0;
			}
			return searchDTO.getCountResults();
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}
	/**
	 * 
	 * @param relationCode
	 * @param companyId
	 * @param isCustomGroup
	 * @return
	 * @throws WorkflowException
	 */
	@SuppressWarnings("unchecked")
	public Collection<GroupDataAssignment> findGroupDataAssignmentByRelactionCode(String relationCode, Integer companyId,
			Boolean isCustomGroup) throws WorkflowException {
		Session session = null;
		Query query = null;
		StringBuilder select = null;

		try {
			session = super.getSession();
			session.clear();

			// Selects one row per group, participant and user combination; each alias must match a
			// setter of GroupDataAssignment for the aliasToBean transformer, and isLastLevel,
			// description and hierarchyLevel are not selected, so they stay null.
			select = new StringBuilder("select")
					.append(" groupWorCom.id.groupId as groupId")
					.append(", groupWorCom.name as name")
					.append(", groupWorCom.relationCode as relationCode")
					.append(", participant.id.participantId as participantId")
					.append(", participant.participantUserId as participantUserId")
					.append(", participant.signature as signature")
					.append(", participantUser.userId as userId")
					.append(", participantUser.userName as userName")
					.append(", participantUser.userCompleteName as userCompleteName")
					.append(", participantUser.userEmail as userEmail")
					.append(" from ").append(GroupDTO.class.getName())
					.append(" groupWorCom")
					.append(" left join groupWorCom.participantsGroup participantsGroup")
					.append(" left join participantsGroup.participant participant")
					.append(" left join participant.participantUser participantUser")
					.append(" where groupWorCom.id.companyId = :pCompanyId");

			// isCustomGroup is unboxed here, so a null value fails and is rethrown as
			// WorkflowException. Custom groups match only the user-group pattern; otherwise codes
			// matching either the CL- pattern or the user-group pattern are accepted.
			if(isCustomGroup) {
				select.append(" and groupWorCom.relationCode like :pRelationCodeUser");
			}else {
				select.append(" and (groupWorCom.relationCode like :pRelationCodeCl or groupWorCom.relationCode like :pRelationCodeUser)");
			}
			WorkflowLogger.LOG.info("_STATUS_ACT findGroupDataAssignmentByRelactionCode::: {}", WorkflowStatusValue.ACTIVE.getStatusValue());
			// One status parameter filters the group, its participant link and the participant, so
			// all three must be active for a row to appear.
			select.append(" and groupWorCom.status = :pStatus "
							+ " and participantsGroup.status = :pStatus "
							+ " and participant.status = :pStatus ");
			
			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", companyId);
			
			// pRelationCodeCl exists only in the non-custom query text, so it is bound only in
			// that branch; binding it otherwise would fail as an unknown parameter.
			if(!isCustomGroup) {
				query.setParameter("pRelationCodeCl", "CL-%");
			}
			
			// Example: relationCode "ABC" binds pRelationCodeUser to "GP-ABC%", matching codes
			// such as "GP-ABC" or "GP-ABC01"; a null relationCode becomes "GP-null%" through
			// string concatenation. pStatus is bound to the literal "ACT".
			query.setParameter("pRelationCodeUser", "GP-" + relationCode + "%")
					.setParameter("pStatus", "ACT");

			query.setResultTransformer(Transformers.aliasToBean(GroupDataAssignment.class));

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);

			throw new WorkflowException(e);
		}
	}

	/**
	 * 
	 * @param companyId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	@SuppressWarnings("unchecked")
	public Collection<GroupDataAssignment> findGroupAndParticipantGroup(Integer companyId, String status)
			throws WorkflowException {
		Session session = null;
		Query query = null;
		StringBuilder select = null;

		try {
			session = super.getSession();
			session.clear();

			// Inner joins keep only groups that have a participant link, a participant and a user,
			// and distinct collapses identical projected rows. Groups whose codes match the CL- or
			// GP- patterns are excluded, as are rows whose participant-group code matches the
			// pattern bound to pRelationCodeWa.
			select = new StringBuilder("select distinct").append(" groupWorCom.id.groupId as groupId")
					.append(", groupWorCom.name as name").append(", groupWorCom.relationCode as relationCode")
					.append(", participant.id.participantId as participantId")
					.append(", participant.participantUserId as participantUserId")
					.append(", participant.signature as signature").append(", participantUser.userId as userId")
					.append(", participantUser.userName as userName")
					.append(", participantUser.userCompleteName as userCompleteName")
					.append(", participantUser.userEmail as userEmail").append(" from ")
					.append(GroupDTO.class.getName()).append(" groupWorCom")
					.append(" join groupWorCom.participantsGroup participantsGroup")
					.append(" join participantsGroup.participant participant")
					.append(" join participant.participantUser participantUser")
					.append(" where groupWorCom.id.companyId = :pCompanyId ")
					.append("and groupWorCom.relationCode not like :pRelationCodeCl ")
					.append("and groupWorCom.relationCode not like :pRelationCodeGp ")
					.append("and participantsGroup.relationCode not like :pRelationCodeWa ");
			// A null status drops the status filter; the clause and its binding sit behind the
			// same check so the query text and parameters stay in step. Only the group's status is
			// filtered here.
			if (status != null) {
				select.append(" and groupWorCom.status = :pStatus");
			}

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", companyId);
			if (status != null) {
				query.setParameter("pStatus", status);
			}

			query.setParameter("pRelationCodeCl", "CL-%");
			query.setParameter("pRelationCodeGp", "GP-%");
			query.setParameter("pRelationCodeWa", "WORCOMAREA%-");

			query.setResultTransformer(Transformers.aliasToBean(GroupDataAssignment.class));

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);

			throw new WorkflowException(e);
		}
	}

	/**
	 * 
	 * @param companyId
	 * @param status
	 * @return
	 * @throws WorkflowException
	 */
	@SuppressWarnings("unchecked")
	public Collection<GroupDTO> findGroups(Integer companyId, String status) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;

		try {
			session = super.getSession();
			session.clear();

			criteria = session.createCriteria(GroupDTO.class, "g");
			// Projects distinct (groupId, name, relationCode) triples under aliases written as
			// GroupDTO property paths for the DtoResultTransformer; no other GroupDTO columns are
			// selected.
			criteria.setProjection(Projections.distinct(
					Projections.projectionList().add(Projections.property("g.id.groupId"), "id.groupId")
							.add(Projections.property("g.name"), "name").add(Projections.property("g.relationCode"), "relationCode")));
			criteria.add(Restrictions.eq("g.id.companyId", companyId));

			// With a null status, groups of the company in every status are returned.
			if (status != null) {
				criteria.add(Restrictions.eq("g.status", status));
			}

			criteria.setResultTransformer(new DtoResultTransformer(GroupDTO.class));

			return criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);

			throw new WorkflowException(e);
		}
	}

	/**
	 * 
	 * @param companyId
	 * @param groupIds
	 * @param status
	 * @param userId
	 * @throws WorkflowException
	 */
	public void updateStatusGroups(Integer companyId, Collection<Long> groupIds, String status, String userId)
			throws WorkflowException {
		Session session = null;
		Query query = null;
		StringBuilder sb = null;
		try {
			session = super.getSession();
			session.clear();

			sb = new StringBuilder();
			// The bulk HQL update runs directly in the database without loading GroupDTO
			// instances; because the session was cleared first, later reads in it fetch the new
			// values. Only groups of the given company whose ids are in groupIds change, each
			// getting the new status, userId as last modifier and the current JVM time as
			// modification date.
			sb.append("update ").append(GroupDTO.class.getName()).append(" gr ");
			sb.append("set lastModifierUserId = :gLastModifierUserId, ")
					.append("lastModificationDate = :gModificationDate, ").append("status = :gStatus ")
					.append("where gr.id.groupId in (:gGroupsId) ").append("and gr.id.companyId = :gCompanyId ");
			query = session.createQuery(sb.toString());
			query.setParameter("gLastModifierUserId", userId);
			query.setParameter("gModificationDate", new Timestamp(System.currentTimeMillis()));
			query.setParameter("gStatus", status);
			query.setParameterList("gGroupsId", groupIds);
			query.setParameter("gCompanyId", companyId);

			// The row count returned by executeUpdate is not passed back to the caller.
			query.executeUpdate();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(" Error: ", e);
			throw new WorkflowException(e);
		} finally {
			// Only drops the local reference; the session itself is not closed here.
			session = null;
		}

	}
	/**
	 * 
	 * @param group
	 * @param firstResult
	 * @param maxResult
	 * @param countResults
	 * @param order
	 * @return
	 * @throws WorkflowException
	 */
	public SearchResultDTO<GroupDTO> findPaginatedGroup(GroupDTO group, Integer firstResult, Integer maxResult,
			Long countResults, Order order) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		Long countResult = countResults;

		try {

			session = super.getSession();
			session.clear();

			criteria = session.createCriteria(GroupDTO.class);
			// Two passes over the same filters: with countAgain true the query becomes a distinct
			// count of group ids and paging is skipped, then the flag is cleared on the caller's
			// DTO and the method calls itself to list the page. countAgain is unboxed, so it must
			// be non-null.
			if (group.getCountAgain()) {
				criteria.setProjection(Projections.countDistinct("id.groupId"));
			}
			if (group.getId() != null && group.getId().getGroupId() != null) {
				criteria.add(Restrictions.eq("id.groupId", group.getId().getGroupId()));
			}
			if (group.getName() != null) {
				// Name and relationCode match case-insensitively anywhere in the value, so "ven"
				// matches "Ventas"; a null filter is left out.
				criteria.add(Restrictions.like("name", group.getName(), MatchMode.ANYWHERE).ignoreCase());
			}

			if (group.getRelationCode() != null) {
				criteria.add(Restrictions.like("relationCode", group.getRelationCode(), MatchMode.ANYWHERE).ignoreCase());
			}
			Collection<GroupDTO> groups = null;
			SearchResultDTO<GroupDTO> result = new SearchResultDTO<GroupDTO>();
			// Order and paging apply only on the listing pass and only when firstResult is given;
			// maxResult is then unboxed, so it must be non-null. Example: firstResult 20 and
			// maxResult 10 return rows 21 to 30 in the given order.
			if (!group.getCountAgain() && firstResult != null) {
				criteria.addOrder(order);
				criteria.setFirstResult(firstResult);

				criteria.setMaxResults(maxResult);
			}
			if (group.getCountAgain()) {
				result.setCountResults((Long) criteria.uniqueResult());
				group.setCountAgain(Boolean.FALSE);

				countResult = result.getCountResults();

				// Example: countAgain true with name "ven" first counts, say, 57 matching groups,
				// then returns the requested page carrying countResults 57; when countAgain starts
				// false, the countResults argument is passed through unchanged.
				return findPaginatedGroup(group, firstResult, maxResult, countResult, order);
			} else {
				groups = criteria.list();
				result.setCountResults(countResult);
				result.setResults(groups);

				return result;
			}
		} catch (Exception e) {
			WorkflowLogger.LOG.error("Error: findPaginatedGroup", e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}
	/**
	 * Flat bean filled by aliasToBean from the two assignment queries, one instance per joined
	 * row, so a group with several participants appears several times.
	 */
	public static class GroupDataAssignment {
		private Long groupId;
		private String name;
		private String relationCode;
		private Long participantId;
		private String participantUserId;
		private String signature;
		private String userId;
		private String userName;
		private String userCompleteName;
		private String userEmail;
		/**
		 * Neither query in this file selects these three fields, so they stay null on beans built
		 * there.
		 */
		private Boolean isLastLevel;
		private String description;
		private Long hierarchyLevel;

		public Long getGroupId() {
			return groupId;
		}

		public void setGroupId(Long groupId) {
			this.groupId = groupId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getRelationCode() {
			return relationCode;
		}

		public void setRelationCode(String relationCode) {
			this.relationCode = relationCode;
		}

		public Long getParticipantId() {
			return participantId;
		}

		public void setParticipantId(Long participantId) {
			this.participantId = participantId;
		}

		public String getParticipantUserId() {
			return participantUserId;
		}

		public void setParticipantUserId(String participantUserId) {
			this.participantUserId = participantUserId;
		}

		public String getSignature() {
			return signature;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}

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

		public String getUserEmail() {
			return userEmail;
		}

		public void setUserEmail(String userEmail) {
			this.userEmail = userEmail;
		}

		public Long getHierarchyLevel() {
			return hierarchyLevel;
		}

		public void setHierarchyLevel(Long hierarchyLevel) {
			this.hierarchyLevel = hierarchyLevel;
		}

		public Boolean getIsLastLevel() {
			return isLastLevel;
		}

		public void setIsLastLevel(Boolean isLastLevel) {
			this.isLastLevel = isLastLevel;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

	}

}
