/*
 * Lists the links between events and event lists for one company, carrying the ids and names of
 * both sides, using a Criteria projection on EventListEventDTO. The projected aliases use nested
 * paths, so DtoResultTransformer builds eventList and event sub-objects inside each result.
 * Failures are logged under the method name and wrapped in WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.EventListEventDTO;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Class: EventListEventH.java
 *
 */
public class EventListEventH extends HibernateDaoH<EventListEventDTO>{

	/**
	 * Constructor de la clase
	 */
	public EventListEventH() {
		super();
	}
	
	/**
	 * Returns distinct link rows for idCompany. When status is non-null, both the event and the
	 * event list must carry that status; when it is null, rows of any status are included. Only
	 * the four id and name properties are projected, so other fields of each result are not filled
	 * by this query.
	 */
	@SuppressWarnings(value = { "unchecked" })
    public Collection<EventListEventDTO> findAllEventsWithDetails(final Integer idCompany, final String status) throws WorkflowException {
        Session session = null;
        
        Criteria cr = null;
        try{
            session = getSession();
            session.clear();
            cr = session.createCriteria(EventListEventDTO.class, "ele");
            final ProjectionList prl = Projections.projectionList();
            
            /** Datos Event List */
            prl.add(Projections.property("evl.id.eventListId"), "eventList.id.eventListId");
            prl.add(Projections.property("evl.name"), "eventList.name");
            
            /** Datos Event */
            prl.add(Projections.property("ev.id.eventId"), "event.id.eventId");
            prl.add(Projections.property("ev.name"), "event.name");
            
            cr.setProjection(Projections.distinct(prl));
            
            // Both aliases are inner joins, so a link whose event or event list cannot be joined
            // is dropped.
            cr.createAlias("ele.event", "ev");
            cr.createAlias("ele.eventList", "evl");
                                    
            cr.add(Restrictions.eq("ele.id.companyId", idCompany));
            
            if(status != null) {
                cr.add(Restrictions.eq("ev.status", status));
                cr.add(Restrictions.eq("evl.status", status));
            }
            
			cr.setResultTransformer(new DtoResultTransformer(EventListEventDTO.class));						
			return cr.list();
                
        } catch (Exception e) {
			WorkflowLogger.LOG.error( "Error:findAllEventsWithDetails: ", e);
            throw new WorkflowException(e);
        }
        finally {
            session = null;
        }
    }
}
