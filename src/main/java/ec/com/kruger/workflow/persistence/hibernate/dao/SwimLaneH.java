/*
 * Lists a company's swim lanes as light DTOs that hold only id, company, name and relation code,
 * optionally limited to one status. This class does not extend the base DAO: it takes the current
 * session from a SessionFactory. setSessionFactory must be called before any query, and
 * getCurrentSession needs a session bound to the running context.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.SwimLaneDTO;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * SwimLaneH.java
 * 
 * Implementa los servicios de acceso a datos.
 */
public class SwimLaneH  {

	private static final String UNCHECKED = "unchecked";  
	private SessionFactory sessionFactory;
	
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@SuppressWarnings(UNCHECKED)
    public Collection<SwimLaneDTO> findAllSwimLane(Integer companyId,String status) throws WorkflowException{
		Criteria criteria = null;
		Session session = null;
		try{	
			session = sessionFactory.getCurrentSession();
			session.clear();
			criteria = session.createCriteria(SwimLaneDTO.class, "sw");

			// The aliases match SwimLaneDTO property paths so the DtoResultTransformer can fill
			// them. Every other DTO field is left unset.
			criteria.setProjection(Projections.projectionList().add(
					Projections.property("sw.id.swimLaneId"), "id.swimLaneId").add(
							Projections.property("sw.id.companyId"), "id.companyId").add(
									Projections.property("sw.name"), "name").add(
											Projections.property("sw.relationCode"), "relationCode"));

			criteria.add(Restrictions.eq("sw.id.companyId", companyId));

			// A null status lists lanes of every status; otherwise the status must match exactly.
			if(status!=null)
				criteria.add(Restrictions.eq("sw.status",status ));

			criteria.setResultTransformer(new DtoResultTransformer(
					SwimLaneDTO.class));

			return criteria.list();
		}catch(Exception e){
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}finally{
			session = null;
		}

	} 
}
