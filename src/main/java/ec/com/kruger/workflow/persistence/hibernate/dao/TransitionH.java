package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

/**
 * Clase que implementa el DAO de la tabla Transition usando hibernate.
 */
public class TransitionH extends HibernateDaoH<TransitionDTO>{

	/**
	 * Busca las transiciones y/o tareas de un workflow de acuerdo al indicador enviado.
	 * @param companyId identificador de la empresa.
	 * @param flowIds identificadores del flujo.
	 * @param obtainDistinctTransitionNames indica si se obtienen solo los nombres distintos.
	 * @param workflowStatusValue valor del estado que se desea buscar.
	 * @return lista de strings representando sus nombres.
	 * @throws WorkflowException cuando ocurre un problema con hibernate o la base de datos.
	 */
	public Collection<String> findTransitionsNamesByFlows(Integer companyId,
			Collection<Long> flowIds, boolean obtainDistinctTransitionNames,
			WorkflowStatusValue workflowStatusValue) throws WorkflowException {
		Session session = null;
		Criteria select = null;
		DetachedCriteria activitySubSelect = null;

		try {
			session = super.getSession();
			session.clear();

			// The subquery selects the activities of the given flows within the company;
			// transitions touching them are matched below.
			activitySubSelect = DetachedCriteria.forClass(ActivityDTO.class);
			activitySubSelect.add(Restrictions.eq("id.companyId", companyId));
			activitySubSelect.add(Restrictions.in("flowId", flowIds));
			activitySubSelect.setProjection(Projections
					.property("id.activityId"));

			select = session.createCriteria(TransitionDTO.class);
			select.add(Restrictions.eq("id.companyId", companyId));
			// A null workflowStatusValue throws a NullPointerException here, which is wrapped in
			// WorkflowException.
			select.add(Restrictions.eq("status", workflowStatusValue
					.getStatusValue()));
			// A transition matches when either its origin or its destination activity belongs to
			// the flows, so transitions entering or leaving a flow are included.
			select
					.add(Restrictions.or(Subqueries.propertyIn("activityIdFrom",
							activitySubSelect), Subqueries.propertyIn(
							"activityIdTo", activitySubSelect)));

			// Without distinct, one name is returned per matching transition, so repeated names
			// appear as many times as there are transitions.
			if (obtainDistinctTransitionNames) {
				select.setProjection(Projections.distinct(Projections
						.property("name")));
			} else {
				select.setProjection(Projections.property("name"));
			}

			// Sorting by name keeps the list stable; duplicates, when kept, appear next to each
			// other.
			select.addOrder(Order.asc("name"));

			return select.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Busca las transiciones de un flujo en base a un valor de estado.
	 *
	 * @param companyId identificador de la compañia.
	 * @param flowId identificador del flujo.
	 * @param workflowStatusValue estado a buscar.
	 * @return coleccion de objetos de {@link TransitionDTO}.
	 * @throws WorkflowException error si existe.
	 */
	public Collection<TransitionDTO> findTransitionsByFlow(Integer companyId,
			Long flowId, WorkflowStatusValue workflowStatusValue)
			throws WorkflowException {
		Session session = null;
		Criteria select = null;
		DetachedCriteria activitySubSelect = null;

		try {
			session = super.getSession();
			session.clear();

			activitySubSelect = DetachedCriteria.forClass(ActivityDTO.class);
			activitySubSelect.add(Restrictions.eq("id.companyId", companyId));
			activitySubSelect.add(Restrictions.eq("flowId", flowId));
			activitySubSelect.setProjection(Projections
					.property("id.activityId"));

			select = session.createCriteria(TransitionDTO.class);
			select.add(Restrictions.eq("id.companyId", companyId));
			select.add(Restrictions.eq("status", workflowStatusValue
					.getStatusValue()));
			select
					.add(Restrictions.or(Subqueries.propertyIn("activityIdFrom",
							activitySubSelect), Subqueries.propertyIn(
							"activityIdTo", activitySubSelect)));

			// Unlike the lookup by name, these results are ordered by description.
			select.addOrder(Order.asc("description"));

			return select.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}


	/**
	 * Construye el subquery para un from o a Activity Id
	 * @param activityID campo por el cual se requiere buscar
	 * @param workflowStatusValue estado de las transiciones a buscar
	 * @param isActivityIdFrom indica si se filtra por la actividad origen o por la actividad destino
	 * @return DetachedCriteria
	 */
	public DetachedCriteria buildTransitionByActivityIdSubSelect(
			ActivityID activityID, WorkflowStatusValue workflowStatusValue,
			Boolean isActivityIdFrom) {
		// This only builds the criteria; the caller runs it inside its own query, for example in a
		// propertyIn subquery.
		DetachedCriteria subSelect = DetachedCriteria.forClass(
				TransitionDTO.class).setProjection(
				Projections.property("id.transitionId")).add(
				Restrictions.eq("id.companyId", activityID.getCompanyId()));
		// A null isActivityIdFrom throws a NullPointerException when unboxed.
		if (isActivityIdFrom) {
			subSelect.add(Restrictions.eq("activityIdFrom", activityID
					.getActivityId()));
		} else {
			subSelect.add(Restrictions.eq("activityIdTo", activityID
					.getActivityId()));
		}
		subSelect.add(Restrictions.eq("status", workflowStatusValue
				.getStatusValue()));
		return subSelect;
	}
	
	/**
	 * Busca las transiciones de un flujo a través de su id.
	 * @param flowId identificador de flujo.
	 * @return lista de {@link TransitionDTO}
	 * @throws WorkflowException cuando ocurre un problema con hibernate o la base de datos.
	 */
	@SuppressWarnings("unchecked")
	public Collection<TransitionDTO> findTransitionsByFlowId(Long flowId)
			throws WorkflowException {
		Session session = null;
		Criteria select = null;
		DetachedCriteria activitySubSelect = null;

		try {
			session = super.getSession();
			session.clear();
			
			// There is no company or status filter here, so transitions of every state that touch
			// the flow's activities are returned.
			activitySubSelect = DetachedCriteria.forClass(ActivityDTO.class);
			activitySubSelect.add( Restrictions.eq("flowId", flowId ) );
			activitySubSelect.setProjection( Projections.property("id.activityId") );

			
			select = session.createCriteria(TransitionDTO.class,"transition");
			select.add( Restrictions.or( Subqueries.propertyIn( "transition.activityIdFrom", activitySubSelect ), 
										Subqueries.propertyIn( "transition.activityIdTo", activitySubSelect ) ) );

			return select.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Elimina las transiciones a través de su identificador
	 * @param transitionIds identificador de las transiciones a eliminar
	 * @return cantidad de transitions eliminadas
	 * @throws WorkflowException cuando transitionIds es nulo u ocurre un problema con hibernate o la base de datos. 
	 */
	public int deleteTransitionByIds(Collection<Long> transitionIds) throws WorkflowException{
		// A null list is rejected; an empty list is not checked and reaches the in clause.
		if(transitionIds==null ){
			throw new WorkflowException( new WorkflowErrorCode ( WorkflowErrorCode.ErrorCode.RUNTIME ), "transitionIds no puede ser nulo" );
		}
		Session session = null;
		StringBuilder delete = null;
		Query hqlDelete = null;
		
		try {
			session = super.getSession();
			// The bulk delete bypasses the session cache, and clearing first keeps stale copies of
			// the removed transitions from staying in the session.
			session.clear();
			
			delete = new StringBuilder();
			
			delete.append("delete from ");
			delete.append(TransitionDTO.class.getName()).append(" transition where transition.id.transitionId in (:pTransitionIds)");
			hqlDelete = session.createQuery(delete.toString());
			hqlDelete.setParameterList("pTransitionIds", transitionIds);
			// Returns the number of rows deleted; cascades and entity listeners do not run for HQL
			// bulk deletes.
			return hqlDelete.executeUpdate();
		}
		catch (Exception e) {
			WorkflowLogger.LOG.error(".:Error ", e);
			throw new WorkflowException(e);
		}		
	}
	
	/**
	 * Obtiene todas las transiciones del sistema o las de los flujos indicados.
	 * @param companyId de la compañia a la cual pertenecen las transiciones
	 * @param flowIds identificadores de los flujos si la colección es nula o vacía se toman todos 
	 * @param flowType tipo de flujo que se quiere buscar.
	 * @param status estado con el que se requieren los flujos.
	 * @return colección de {@link TransitionDTO}.
	 * @throws WorkflowException si existe algún error en la consulta
	 */
	@SuppressWarnings("unchecked")
	public Collection<TransitionDTO> findAllTransitionsByFlows(Integer companyId, Collection<Long> flowIds, Long flowType, String status) throws WorkflowException{
		Session session = null;
		Criteria criteria = null;
		
		try{
			session = super.getSession();
			session.clear();
			criteria = session.createCriteria(TransitionDTO.class,"transition");
			// These aliases are inner joins, so transitions missing either activity, or whose
			// origin activity has no flow, are excluded.
			criteria.createAlias("transition.activityFrom", "activityFrom");
			criteria.createAlias("transition.activityTo", "activityTo");
			// The flow is taken from the origin activity only.
			criteria.createAlias("activityFrom.flow", "flow");
					
			criteria.setProjection(Projections.distinct(Projections.projectionList()
					.add(Projections.property("flow.id.flowId"), "activityFrom.flow.id.flowId")
					.add(Projections.property("flow.name"), "activityFrom.flow.name")
					.add(Projections.property("flow.shortName"), "activityFrom.flow.shortName")
					.add(Projections.property("id.transitionId"), "id.transitionId")
					.add(Projections.property("name"), "name")
					.add(Projections.property("activityFrom.id.activityId"), "activityFrom.id.activityId")
					.add(Projections.property("activityFrom.name"), "activityFrom.name")
					.add(Projections.property("activityTo.id.activityId"), "activityTo.id.activityId")
					.add(Projections.property("activityTo.name"), "activityTo.name")));

			// The company is checked on every joined entity so the results never mix companies.
			criteria.add(Restrictions.eq("id.companyId", companyId));
			criteria.add(Restrictions.eq("flow.id.companyId", companyId));
			criteria.add(Restrictions.eq("activityFrom.id.companyId", companyId));
			criteria.add(Restrictions.eq("activityTo.id.companyId", companyId));
			// When given, one status applies at once to the transition, the flow and both
			// activities.
			if(status!=null){
				criteria.add(Restrictions.eq("status",status));
				criteria.add(Restrictions.eq("flow.status",status));
				criteria.add(Restrictions.eq("activityFrom.status",status));
				criteria.add(Restrictions.eq("activityTo.status",status));
			}
			// A null or empty flowIds means no flow filter, so all of the company's flows are
			// included.
			if(CollectionUtils.isNotEmpty(flowIds)){
				criteria.add(Restrictions.in("flow.id.flowId",flowIds));
			}
			
			if(flowType!=null){
				criteria.add(Restrictions.eq("flow.flowTypeValueId",flowType));
			}
			// Projection aliases name nested paths such as activityFrom.flow.name, so the
			// transformer builds partial DTOs with only those fields filled.
			criteria.setResultTransformer(new DtoResultTransformer(TransitionDTO.class));
			
			return criteria.list();
		} catch (Exception e){
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Busca las transiciones que se encuentren con los activityid especificados.
	 */
	@SuppressWarnings("unchecked")
	public Collection<TransitionDTO> findTransitionsByActivity(Integer companyId, Collection<Long> activityIds) throws WorkflowException{
		Session session = null;
		Criteria select = null;

		try {
			session = super.getSession();
			session.clear();
			
			select = session.createCriteria(TransitionDTO.class);
			select.add(Restrictions.eq("id.companyId", companyId));
			// Only the origin activity is matched; transitions that merely arrive at these
			// activities are not returned.
			select.add(Restrictions.in("activityIdFrom", activityIds));
			
			return select.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
}
