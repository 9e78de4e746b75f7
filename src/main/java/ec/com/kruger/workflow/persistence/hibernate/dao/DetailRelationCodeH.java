/*
 * Reads and updates detail relation code rows through Hibernate for DetailRelationCodeDTO. The
 * lookup projects selected columns plus the name of the joined relation code type, and
 * DtoResultTransformer maps them back into DetailRelationCodeDTO. The update is a bulk HQL
 * statement built from the template's fields and stamped with the current time. Both methods clear
 * the base class session first and wrap any failure in WorkflowException after logging it.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * 
 * Class: DetailRelationCodeH.java
 *
 */
public class DetailRelationCodeH extends HibernateDaoH<DetailRelationCodeDTO> {

    private static final String ERROR = ":.Error ";
    
	/**
	 * Warning name passed to SuppressWarnings on the lookup method.
	 */
	private static final String UNCHECKED = "unchecked";
    
    /**
     *Constructor
     */
    public DetailRelationCodeH(){
    	super();
    }
    
    /**
     * Returns the distinct detail codes of one relation code within one company, optionally
     * limited to a status, ordered by relationCodeId ascending. A null relationCodeId or a null
     * companyId is rejected before any session work starts.
     */
    @SuppressWarnings(UNCHECKED)
	public Collection<DetailRelationCodeDTO> findDetailRelationCodeByCab(Long relationCodeId, Integer companyId, String status)
			throws WorkflowException {
		if (relationCodeId == null || companyId == null) {
			throw new WorkflowException(
					new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "relationCodeId no puede ser nulo");
		}

		Criteria criteria = null;
		Session session = null;

		try {
			session = this.getSession();
			session.clear();
			criteria = session.createCriteria(DetailRelationCodeDTO.class, "rcd");

			ProjectionList pl = Projections.projectionList();
			pl.add(Projections.property("rcd.relationCodeId"), "relationCodeId");
			pl.add(Projections.property("rcd.id.detailRelationCodeId"), "id.detailRelationCodeId");
			pl.add(Projections.property("rcd.id.companyId"), "id.companyId");
			pl.add(Projections.property("rcd.relationCodeType"), "relationCodeType");
			pl.add(Projections.property("rcd.relationCodeValue"), "relationCodeValue");
			// The type name comes from alias cv, which createAlias defines below. The dotted alias
			// relationCodeTypeId.name lets the transformer fill the nested type object.
			pl.add(Projections.property("cv.name"), "relationCodeTypeId.name");
			pl.add(Projections.property("rcd.status"), "status");
			criteria.setProjection(Projections.distinct(pl));
			// createAlias defaults to an inner join, so detail codes without a relation code type
			// are left out of the result.
			criteria.createAlias("rcd.relationCodeTypeId", "cv");
			criteria.add(Restrictions.eq("rcd.id.companyId", companyId));
			
			if (relationCodeId != null) {
				criteria.add(Restrictions.eq("rcd.relationCodeId", relationCodeId));
			}
			if (status != null) {
				criteria.add(Restrictions.eq("rcd.status", status));
			}

			criteria.addOrder(Order.asc("rcd.relationCodeId"));
			criteria.setResultTransformer(new DtoResultTransformer(DetailRelationCodeDTO.class));
			return criteria.list();
		}

		catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}
    
	/**
	 * Sets the modifier user and a fresh modification timestamp on the row identified by
	 * detailRelationCodeId and companyId. The status is also set, but only when the template
	 * carries one. The count returned by executeUpdate is discarded, so a template that matches no
	 * row completes without any signal.
	 */
	public void updateDetailRelationCodeByTemplate(DetailRelationCodeDTO template) throws WorkflowException {
		Query update = null;
		Session session = null;
		StringBuilder hqlUpdate = null;
		try {
			if (template.getId().getDetailRelationCodeId() == null) {
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
						"detailRelationCodeId no puede ser nulo");
			}
			session = this.getSession();
			session.clear();

			hqlUpdate = new StringBuilder();
			hqlUpdate.append("update ").append(DetailRelationCodeDTO.class.getName())
					.append(" d set lastModifierUserId = :pLastModifierUserId, lastModificationDate = :pModificationDate ");
			// This clause and the pStatus binding further down depend on the same check. Both must
			// change together, or the query ends up with an unbound or unknown parameter.
			if (template.getStatus() != null) {
				hqlUpdate.append(", status = :pStatus");
			}

			hqlUpdate.append(" where d.id.detailRelationCodeId = :pDetailRelationCodeId ");
			hqlUpdate.append(" and d.id.companyId = :pCompanyId ");

			update = session.createQuery(hqlUpdate.toString());
			update.setParameter("pDetailRelationCodeId", template.getId().getDetailRelationCodeId());
			update.setParameter("pCompanyId", template.getId().getCompanyId());
			update.setParameter("pLastModifierUserId", template.getUserId());
			// The timestamp comes from the application server clock, not from the database.
			update.setParameter("pModificationDate", new Timestamp(System.currentTimeMillis()));	
			if (template.getStatus() != null) {
				update.setParameter("pStatus", template.getStatus());
			}

			update.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}

	}
}
