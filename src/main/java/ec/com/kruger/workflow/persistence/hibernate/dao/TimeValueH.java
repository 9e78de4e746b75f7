package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.id.TimeValueID;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Clase que implementa el DAO de la tabla TimeValue usando hibernate.
 */
public class TimeValueH extends HibernateDaoH<TimeValueDTO> {

	/**
	 * MÃ©todo que busca un {@link TimeValueDTO} a partir de un criterio de bÃºsqueda.
	 * 
	 * @param searchTemplate Criterio de bÃºsqueda.
	 * @param obtainDetails Indica si se obtienen el detalle.
	 * 
	 * @return Lista de {@link TimeValueDTO}.
	 * 
	 * @throws WorkflowException En caso de que exista un error en el proceso.
	 */
	public Collection<TimeValueDTO> findTimeValue(TimeValueID searchTemplate,
			boolean obtainDetails) throws WorkflowException {
		// Delegates with obtainUnitDetails false, so time units are never fetched through this
		// overload even when details are.
		return findTimeValue(searchTemplate, obtainDetails, false);
	}

	/**
	 * MÃ©todo que busca un {@link TimeValueDTO} a partir de un criterio de bÃºsqueda.
	 * 
	 * @param searchTemplate Criterio de bÃºsqueda.
	 * @param obtainDetails Indica si se obtienen el detalle.
	 * @param obtainUnitDetails Indica si se obtienen el detalle de las unidades de tiempo.
	 * 
	 * @return Lista de {@link TimeValueDTO}.
	 * 
	 * @throws WorkflowException En caso de que exista un error en el proceso.
	 */
	public Collection<TimeValueDTO> findTimeValue(TimeValueID searchTemplate,
			boolean obtainDetails, boolean obtainUnitDetails)
			throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		
		try {
			// Obtengo la session de hibernate.
			session = super.getSession();
			// Clearing the session detaches every entity loaded earlier in it, so the returned
			// objects are fresh reads and any unflushed changes made through this session are
			// discarded.
			session.clear();
			
			select = new StringBuilder();
			// The distinct is needed because a join fetch of a collection returns one row per
			// detail; without it a time value with three details would come back three times.
			select.append("select distinct timeValue from ");
			select.append(TimeValueDTO.class.getName()).append(" timeValue");
			if(obtainDetails){
				// Being an inner join fetch, a time value with no details is left out of the
				// result when obtainDetails is true.
				select.append(" join fetch timeValue.timeValueDetails timeValueDetails");
				if(obtainUnitDetails){
					// Time units are only fetched through the detail alias, so obtainUnitDetails
					// has no effect unless obtainDetails is also true.
					select.append(" join fetch timeValueDetails.timeUnit timeUnit");
				}
			}
			// Both key parts must match, so a null company or time value id in the template yields
			// no rows.
			select.append(" where timeValue.id.companyId = :pCompanyId and timeValue.id.timeValueId = :pTimeValueId");

			//Setear los parÃ¡metros del query
			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", searchTemplate.getCompanyId());
			query.setParameter("pTimeValueId", searchTemplate.getTimeValueId());
			
			// An empty list, not null, is returned when nothing matches.
			return query.list();
			
		} catch (Exception e) {
			// Any failure, including a null searchTemplate, is logged and rethrown wrapped in
			// WorkflowException.
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * MÃ©todo que busca los {@link TimeValueDTO} de una empresa a partir de sus identificadores.
	 * 
	 * @param companyId Identificador de la empresa.
	 * @param obtainDetails Indica si se obtienen el detalle.
	 * @param obtainUnitDetails Indica si se obtienen el detalle de las unidades de tiempo.
	 * @param timeValueIds Identificadores de los timeValue a buscar.
	 * 
	 * @return Lista de {@link TimeValueDTO}.
	 * 
	 * @throws WorkflowException En caso de que exista un error en el proceso.
	 */
	public Collection<TimeValueDTO> findTimeValuesByTimeValueIds(Integer companyId, boolean obtainDetails, boolean obtainUnitDetails, Collection<Long> timeValueIds)
			throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		
		try {
			// Obtengo la session de hibernate.
			session = super.getSession();
			session.clear();
			
			select = new StringBuilder();
			// Distinct collapses the duplicate rows produced by the collection join fetch below.
			select.append("select distinct timeValue from ");
			select.append(TimeValueDTO.class.getName()).append(" timeValue");
			if(obtainDetails){
				select.append(" join fetch timeValue.timeValueDetails timeValueDetails");
				if(obtainUnitDetails){
					select.append(" join fetch timeValueDetails.timeUnit timeUnit");
				}
			}
			// The in list must hold at least one id; an empty collection may produce invalid SQL
			// on many databases.
			select.append(" where timeValue.id.companyId = :pCompanyId and timeValue.id.timeValueId in (:pTimeValueId)");

			//Setear los parÃ¡metros del query
			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", companyId);
			// The ids are bound as a list, so very long collections can exceed the database's
			// limit on parameters in an in clause.
			query.setParameterList("pTimeValueId", timeValueIds);
			
			return query.list();
			
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Busca una lista de timeValue por timeValueIds.
	 * 
	 * @param companyId identificador de la empresa.
	 * @param timeValueIds identificadores de los timeValue a buscar.
	 * @return lista de {@link TimeValueDTO} con el identificador y el porcentaje de alerta.
	 * @throws WorkflowException en caso de que exista un error en el proceso.
	 */
	public Collection<TimeValueDTO> findTimeValuesByTimeValueIds(Integer companyId, Collection<Long> timeValueIds)
			throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		
		try{
			session = super.getSession();
			session.clear();
			criteria = session.createCriteria(TimeValueDTO.class,"timeValue");
			// Only the id and alert percentage are projected; the transformer builds partial DTOs,
			// so other fields stay unset.
			criteria.setProjection(Projections.distinct(Projections.projectionList()
					.add(Projections.property("timeValue.id.timeValueId"), "id.timeValueId")
					.add(Projections.property("timeValue.leftTimeAlertPercentage"), "leftTimeAlertPercentage")
				));			
			
			criteria.add(Restrictions.eq("timeValue.id.companyId", companyId));
			criteria.add(Restrictions.in("timeValue.id.timeValueId", timeValueIds));
			
			// Aliases such as id.timeValueId tell the transformer which nested property of
			// TimeValueDTO to fill.
			criteria.setResultTransformer(new DtoResultTransformer(TimeValueDTO.class));
			
			return criteria.list();
		} catch (Exception e){
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		} finally{
			session=null;
		}
	}
	

}
