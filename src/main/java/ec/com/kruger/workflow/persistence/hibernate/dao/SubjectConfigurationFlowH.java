/*
 * Loads the subject configurations linked to a flow in a single HQL query. It fetch-joins each
 * configuration and its subjectConfigurationsMap, and can narrow the result to one subject group
 * value. The session is not cleared, so for rows already loaded in it Hibernate returns those same
 * instances.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.SubjectConfigurationFlowDTO;
import ec.com.kruger.workflow.dto.id.FlowID;

import java.util.Collection;

import org.hibernate.Query;

public class SubjectConfigurationFlowH extends HibernateDaoH<SubjectConfigurationFlowDTO> {

	/**
	 * 
	 * @param flowID
	 * @param subjectGroupValueId
	 * @return
	 * @throws WorkflowException
	 */
	public Collection<SubjectConfigurationFlowDTO> findSubjectConfigurationsByFlow(
			final FlowID flowID, final Long subjectGroupValueId) throws WorkflowException {
		StringBuilder query = null;
		Query hqlSelect = null;

		try {
			query = new StringBuilder();
			// The inner join fetch drops flow links without a configuration, while the left join
			// fetch keeps configurations whose map is empty. distinct collapses the repeats that
			// the fetched map produces.
			query.append("select distinct subjectConfigurationFlow from ").append(
					SubjectConfigurationFlowDTO.class.getName()).append(" as subjectConfigurationFlow ")
					.append("join fetch subjectConfigurationFlow.subjectConfiguration subjectConfiguration ")
					.append("left join fetch subjectConfiguration.subjectConfigurationsMap ")
					.append("where subjectConfigurationFlow.id.companyId = :pCompanyId ")
					.append("and subjectConfigurationFlow.id.flowId = :pFlowId");
			
			// A null subjectGroupValueId returns all configurations of the flow. This clause and
			// the binding below share the same check and must change together.
			if (subjectGroupValueId != null) {
				query.append(" and subjectConfiguration.subjectGroupValueId = :pSubjectGroupValueId");
			}

			hqlSelect = super.getSession().createQuery(query.toString());
			// FlowID supplies both the company and the flow id for the composite key match.
			hqlSelect.setParameter("pCompanyId", flowID.getCompanyId());
			hqlSelect.setParameter("pFlowId", flowID.getFlowId());
			
			if (subjectGroupValueId != null) {
				hqlSelect.setParameter("pSubjectGroupValueId", subjectGroupValueId);
			}
			
			return hqlSelect.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
}
