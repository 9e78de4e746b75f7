/*
 * Loads an event list together with its active events, using HQL join fetches on the session from
 * HibernateDaoH. The search template supplies only the composite id. The status filter is always
 * the ACTIVE value from WorkflowStatusValue, not a value taken from the template.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.EventListDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Class: EventListH.java
 *
 */
public class EventListH extends HibernateDaoH<EventListDTO>{
	
	/**
	 * Constructor de la clase
	 */
	public EventListH() {
		super();
	}
		
	/**
	 * Returns the event list matching the template's eventListId and companyId, with its links and
	 * each link's event fetched in one query. The same pStatus value filters both the list and its
	 * events. Because the fetches are inner joins, a list with no active event produces an empty
	 * collection. distinct stops the list from repeating once per fetched event, and events are
	 * ordered by event.order ascending.
	 */
	@SuppressWarnings("unchecked")
	public Collection<EventListDTO> findEventList(EventListDTO searchTemplate) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = null;

		try {
			select = new StringBuilder();
			parametros = new HashMap<String, Object>();
			session = getSession();
			session.clear();
			select.append(" select distinct eventlist from ").append(EventListDTO.class.getName()).append(" eventlist ");
			select.append(" join fetch eventlist.events eventlistevents ");
			select.append(" join fetch eventlistevents.event event ");
			select.append(" where eventlist.id.eventListId = :pEventListId ");
			select.append(" and eventlist.id.companyId = :pCompanyid ");
			select.append(" and eventlist.status = :pStatus ");
			select.append(" and event.status = :pStatus ");
			select.append(" order by event.order ").append("ASC");
			parametros.put("pEventListId", searchTemplate.getId().getEventListId());
			parametros.put("pCompanyid", searchTemplate.getId().getCompanyId());
			parametros.put("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
			query = session.createQuery(select.toString());
			// setProperties binds each map entry by name, so the single pStatus entry serves both
			// places it appears.
			query.setProperties(parametros);

			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error( ":.Error ", e);
			throw new WorkflowException(e);
		}		
	}
}
