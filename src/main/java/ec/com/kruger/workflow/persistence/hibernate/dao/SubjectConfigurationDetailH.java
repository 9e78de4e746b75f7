/*
 * Queries and updates subject configuration detail rows. One finder loads a single detail as a
 * managed graph through HQL fetch joins, and can optionally reach the participants. Another
 * projects flat columns from the detail and its joined subject, configuration, hierarchy and time
 * value into DTOs, narrowed by optional template fields, and a third reads the highest order
 * value. The update rewrites selected columns of one detail, found by its composite id, through
 * bulk HQL. Every method clears the session first and wraps failures in WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;

import java.sql.Timestamp;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * @description Clase que contiene las consultas relacionadas con el objeto SubjectConfigurationDetailDTO.
 */
public class SubjectConfigurationDetailH extends HibernateDaoH<SubjectConfigurationDetailDTO> {

	/**
	 * 
	 * @param searchTemplate
	 * @param obtainParticipants
	 * @return
	 * @throws WorkflowException 
	 */
	@SuppressWarnings("unchecked")
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetail(
			final SubjectConfigurationDetailDTO searchTemplate, final boolean obtainParticipants) throws WorkflowException {
		StringBuilder query = null;
		Query hqlSelect = null;

		try {
			super.getSession().clear();
			query = new StringBuilder();
			// Left joins keep the detail even when it has no subject, hierarchy or levels, and
			// distinct collapses the root rows that the fetched collections repeat.
			query.append("select distinct subjectConfigurationDetail from ")
					.append(SubjectConfigurationDetailDTO.class.getName())
					.append(" as subjectConfigurationDetail ")
					.append(" left join fetch subjectConfigurationDetail.subject as subject ")
					.append(" left join fetch subjectConfigurationDetail.participantHierarchy as participantHierarchy ")
					.append(" left join fetch participantHierarchy.participantHierarchyLevels as participantHierarchyLevels");

			// The participant joins hang off the participantHierarchyLevels alias, so they must
			// stay after that join and before the where clause appended next. When
			// obtainParticipants is false, groups and participants are not fetched by this query.
			if (obtainParticipants) {
				query.append(
					" left join fetch participantHierarchyLevels.group as participantGroup ")
					.append("left join fetch participantGroup.participantsGroup groupPar ")
					.append("left join fetch groupPar.participant participants ")
					.append("left join fetch participants.participantUser as participantUser");
			}

			// The time value joins are always added. The where clause closes the text, so any
			// further join has to be inserted before this append.
			query.append(
					" left join fetch participantHierarchyLevels.timeValue as hierarchyLevelTimeValue ")
					.append(
					"left join fetch hierarchyLevelTimeValue.timeValueDetails as hierarchyLevelTimeValueDetails ")
					.append(
							"where subjectConfigurationDetail.id.companyId = :pCompanyId "
									+ "and subjectConfigurationDetail.id.subjectConfigurationDetailId = :psubjectConfigurationDetailId");

			hqlSelect = super.getSession().createQuery(query.toString());
			// setInteger and setLong take primitives, so a null company or detail id in the
			// template fails on unboxing and surfaces as WorkflowException.
			hqlSelect.setInteger("pCompanyId", searchTemplate.getId().getCompanyId());
			hqlSelect.setLong("psubjectConfigurationDetailId", searchTemplate.getId().getSubjectConfigurationDetailId());

			return hqlSelect.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * 
	 * @param companyId
	 * @param subjectConfigurationIds
	 * @param subjectConfigurationDetail
	 * @return
	 * @throws WorkflowException
	 */
	@SuppressWarnings(value = "unchecked")
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetails(
		final Integer companyId, final Collection<Long> subjectConfigurationIds,
		final SubjectConfigurationDetailDTO subjectConfigurationDetail) throws WorkflowException {

		Session session = null;

		try {
			session = super.getSession();
			session.clear();
			Criteria criteria = session.createCriteria(SubjectConfigurationDetailDTO.class, "scd");

			// Each alias is the DTO property path that DtoResultTransformer fills, and the nested
			// paths build the subject, configuration, hierarchy and time value parts. Distinct
			// applies across all projected columns together.
			criteria.setProjection(Projections.distinct(Projections.projectionList()
				.add(Projections.property("sc.configurationParentId"), "subjectConfiguration.configurationParentId")
				.add(Projections.property("scd.id.subjectConfigurationDetailId"),
					"id.subjectConfigurationDetailId")
				.add(Projections.property("scd.id.companyId"), "id.companyId")
				.add(Projections.property("scd.subjectId"), "subjectId")
				.add(Projections.property("scd.subjectConfigurationId"), "subjectConfigurationId")
				.add(Projections.property("scd.configurationDetailParentId"), "configurationDetailParentId")
				.add(Projections.property("scd.participantHierarchyId"), "participantHierarchyId")
				.add(Projections.property("s.id.companyId"), "subject.id.companyId")
				.add(Projections.property("s.id.subjectId"), "subject.id.subjectId")
				.add(Projections.property("s.description"), "subject.description")
				.add(Projections.property("s.name"), "subject.name")
				.add(Projections.property("s.relationCode"), "subject.relationCode")
				.add(Projections.property("s.characterizeName"), "subject.characterizeName")
				.add(Projections.property("s.status"), "subject.status")
				.add(Projections.property("scd.level"), "level")
				.add(Projections.property("scd.isLastLevel"), "isLastLevel")
				.add(Projections.property("scd.status"), "status")
				.add(Projections.property("ph.id.participantHierarchyId"),
					"participantHierarchy.id.participantHierarchyId")
				.add(Projections.property("ph.name"), "participantHierarchy.name")
				.add(Projections.property("ptv.id.timeValueId"),
					"processTimeValue.id.timeValueId")));

			// Subject and configuration are inner joins, so details missing either are left out.
			// Hierarchy and time value are left joins and give null fields when absent.
			criteria.createAlias("scd.subject", "s");
			criteria.createAlias("scd.subjectConfiguration", "sc");
			criteria.createAlias("sc.subjectConfiguration", "scl", Criteria.LEFT_JOIN);
			criteria.createAlias("scd.participantHierarchy", "ph", Criteria.LEFT_JOIN);
			criteria.createAlias("scd.processTimeValue", "ptv", Criteria.LEFT_JOIN);

			// The company is the only mandatory filter.
			criteria.add(Restrictions.eq("scd.id.companyId", companyId));

			// With a template, getSubject() is read without a null check, so the template must
			// carry a subject; otherwise the NullPointerException comes back wrapped as
			// WorkflowException. Each text field is a case-insensitive contains match, so a name
			// of "abc" becomes like '%abc%' ignoring case.
			if (subjectConfigurationDetail != null) {
				if (subjectConfigurationDetail.getSubject().getName() != null) {
					criteria.add(Restrictions.like("s.name",
						subjectConfigurationDetail.getSubject().getName(), MatchMode.ANYWHERE).ignoreCase());
				}
				if (subjectConfigurationDetail.getSubject().getCharacterizeName() != null) {
					criteria.add(Restrictions.like("s.characterizeName",
						subjectConfigurationDetail.getSubject().getCharacterizeName(), MatchMode.ANYWHERE).ignoreCase());
				}
				if (subjectConfigurationDetail.getSubject().getRelationCode() != null) {
					criteria.add(Restrictions.like("s.relationCode",
						subjectConfigurationDetail.getSubject().getRelationCode(), MatchMode.ANYWHERE).ignoreCase());
				}
				// Status is matched exactly, not by pattern.
				if (subjectConfigurationDetail.getStatus() != null) {
					criteria.add(Restrictions.eq("scd.status", subjectConfigurationDetail.getStatus()));
				}
			}

			// A null or empty id collection means no filter on the configuration, not an empty
			// result.
			if (CollectionUtils.isNotEmpty(subjectConfigurationIds)) {
				criteria.add(Restrictions.in("scd.subjectConfigurationId", subjectConfigurationIds));
			}

			criteria.setResultTransformer(new DtoResultTransformer(SubjectConfigurationDetailDTO.class));

			return criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error("findSubjectConfigurationDetails: ", e);
			throw new WorkflowException(e);
		}

	}

	/**
	 * 
	 * @param template
	 * @throws WorkflowException
	 */
	public void updateSubjectConfigurationDetail(
		final SubjectConfigurationDetailDTO template)
		throws WorkflowException {
		StringBuilder stringBuilder = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();

			stringBuilder = new StringBuilder();
			// This is a bulk update of six columns on one detail, found by company and detail id.
			// It bypasses the session, so copies already loaded elsewhere are not refreshed.
			stringBuilder.append("update ").append(SubjectConfigurationDetailDTO.class.getName())
				.append(" scd ").append("set lastModifierUserId = :scdLastModifierUserId, ")
				.append("lastModificationDate = :scdModificationDate, ").append(
					"subjectId = :pSubjectId, ").append("status = :scdStatus, ").append(
					"participantHierarchyId = :pParticipantHierarchyId, ").append(
					"isLastLevel = :pIsLastLevel ").append(
					"where scd.id.subjectConfigurationDetailId = :scdConfDetId ").append(
					"and scd.id.companyId = :scdCompanyId ");

			Query query = session.createQuery(stringBuilder.toString());
			// Every template value is written as given, so the template must carry all six current
			// values, not only the changed ones.
			query.setParameter("scdLastModifierUserId", template.getUserId());
			// The modification time comes from the application clock.
			query.setParameter("scdModificationDate", new Timestamp(System.currentTimeMillis()));
			query.setParameter("pSubjectId", template.getSubjectId());
			query.setParameter("scdStatus", template.getStatus());
			query.setParameter("scdConfDetId", template.getId().getSubjectConfigurationDetailId());
			query.setParameter("scdCompanyId", template.getId().getCompanyId());
			query.setParameter("pParticipantHierarchyId", template
				.getParticipantHierarchyId());
			query.setParameter("pIsLastLevel", template.getIsLastLevel());
			query.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(" Error: ", e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}
	
		/**
		 * 
		 * @return
		 * @throws WorkflowException 
		 */
		public SubjectConfigurationDetailDTO findLastOrder() throws WorkflowException {
			Session session = null;

			try {
				session = super.getSession();
				session.clear();
				Criteria criteria = session.createCriteria(SubjectConfigurationDetailDTO.class, "scd");

				// This takes the maximum order across every detail of every company, since no
				// restriction is added, and the transformer writes it into the order property of a
				// new DTO. Over an empty table the SQL max is null.
				criteria.setProjection(Projections.projectionList().add(
					Projections.max("scd.order"), "order"));

				criteria.setResultTransformer(new DtoResultTransformer(
						SubjectConfigurationDetailDTO.class));

				// An aggregate without grouping yields exactly one row, so uniqueResult does not
				// meet multiple results here.
				return (SubjectConfigurationDetailDTO) criteria.uniqueResult();
			} catch (Exception e) {
				WorkflowLogger.LOG.error("findSubjectConfigurationDetails: ", e);
				throw new WorkflowException(e);
			}
		}
}
