package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.TracingDTO;
import ec.com.kruger.workflow.dto.TracingFeedRateDTO;
import ec.com.kruger.workflow.dto.TransitionTracingDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Clase que implementa el DAO de los procesos de seguimiento usando hibernate.
 */
public class TracingH extends HibernateDaoH<TracingDTO>{

	private final static String ERROR=":.Error ";
	private final static String UNCHECKED="unchecked";
	
	/**
	 * MÃ©todo que busca si un transition dado tiene un proceso de seguimiento asociado.
	 * @param transitionId identificador de transition.
	 * @return true si el transition posee procesos de seguimiento. false en caso contrario.
	 * @throws WorkflowException cuando ocurre un problema con hibernate o la base de datos.
	 */
	public Boolean transitionHasTracing(Long transitionId)
			throws WorkflowException {
		Session session = null;
		Criteria select = null;
		TransitionTracingDTO tracing= null;
		try {
			session = super.getSession();
			session.clear();
			// uniqueResult throws if more than one tracing row matches, which the catch turns into
			// WorkflowException.
			select = session.createCriteria(TransitionTracingDTO.class,"transitionTracing");
			//Hasta el momento, un transition tiene un proceso de seguimiento por lo que no es necesario devolver lista de tracing
			select.add(Restrictions.eq("transitionTracing.id.transitionId",transitionId));
			tracing = (TransitionTracingDTO) select.uniqueResult();
			if(tracing!=null){
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * MÃ©todo que busca si una lista de transitions tienen algÃºn proceso de seguimiento asociado.
	 * @param transitionIds lista de identificadores de transition a buscar.
	 * @return true si alguno de los transitions tiene un proceso de seguimiento asociado. false en caso contrario.
	 * @throws WorkflowException cuando ocurre un problema con hibernate o la base de datos.
	 */
	public Boolean transitionsHasTracing(Collection<Long> transitionIds)
			throws WorkflowException {
		Session session = null;
		Criteria select = null;
		Collection<TransitionTracingDTO> tracing= null;
		try {
			session = super.getSession();
			session.clear();
			select = session.createCriteria(TransitionTracingDTO.class,"transitionTracing");
			select.add(Restrictions.in("transitionTracing.id.transitionId",transitionIds));
			tracing = select.list();
			// Returns true when at least one of the given transitions has a tracing row.
			if(tracing!=null && CollectionUtils.isNotEmpty(tracing)){
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Devuelve una lista de workitem-tracing creados para el proceso dado 
	 * ya sea por flujo principal o por un flujo de seguimiento.
	 * Si el parametro flowId es diferente a null se agrega este filtro a la lista dada.
	 * @param processCode proceso a calcular los tracings.
	 * @param flowId identificador de Flujo. 
	 * @return Collection<TracingFeedRateDTO> lista de workitem-tracing para el proceso dado.
	 * @throws WorkflowException cuando no se envÃ­a ningÃºn filtro o ocurre un problema con hibernate o la base de datos.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<TracingFeedRateDTO> findTracingsToCalculate(String processCode,Long flowId)
			throws WorkflowException{
		Session session = null;
		StringBuilder mainSelect= null;
		StringBuilder flowSelect= null;		
		Query query = null;
		Map<String, Object> parametros = null;
		try  {
			session = super.getSession();
			session.clear();
			parametros = new HashMap<>();
			mainSelect = new StringBuilder();
			flowSelect = new StringBuilder();
			
			// TODO Crear una excepcion que permita generar un mensaje configurable.
			if(processCode==null && flowId==null){
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"El processCode o el FlowId debe tener al menos un valor");
			}
			flowSelect.append("select flowTracingFeedRate.id.workItemId from ");
			flowSelect.append(TracingFeedRateDTO.class.getName()).append(" flowTracingFeedRate ");
			if(processCode!=null){
				flowSelect.append(" where flowTracingFeedRate.tracingProcessCode = :pProcessCode");
				parametros.put("pProcessCode", processCode);
			}
			if(flowId!=null){
				// The connector depends on whether the process code clause already opened the
				// where.
				flowSelect.append(processCode!=null ? " and" : " where").append(" flowTracingFeedRate.tracingFlowId = :pFlowId");
				parametros.put("pFlowId", flowId);
			}
			// This clause always starts with and, so it only forms valid HQL when one of the
			// earlier filters added a where; the check above ensures that.
			flowSelect.append(" and flowTracingFeedRate.flowId = :pTracingFlowId");
			// The tracing flow id comes from configuration and restricts the subquery to rows
			// created by that flow.
			parametros.put("pTracingFlowId", WorkflowMessages.getLong("ec.com.smx.workflow.id.flujo.seguimiento"));
			
			mainSelect.append("select mainTracingFeedRate from ").append(TracingFeedRateDTO.class.getName());
			// The outer query returns every tracing row of the selected work items, not only the
			// rows that matched the subquery filters.
			mainSelect.append(" mainTracingFeedRate where mainTracingFeedRate.id.workItemId in (");
			mainSelect.append(flowSelect.toString()).append(')');
			query = session.createQuery(mainSelect.toString());
			// setProperties binds only the names placed in the map, which always match the
			// placeholders appended above.
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
	
	
	/**
	 * Devuelve una lista de los identificadores de workitem-tracing que van a ser calculados 
	 * ya sea por flujo principal o por un flujo de seguimiento.
	 * Si el parametro flowId es diferente a null se agrega este filtro a la lista dada.
	 * @param processCode proceso a calcular los tracings.
	 * @param flowId identificador de Flujo. 
	 * @return Collection<Long> identificadores de workitem-tracing para el proceso dado.
	 * @throws WorkflowException cuando ocurre un problema con hibernate o la base de datos.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<Long> findWorkItemTracingsToCalculate(String processCode, Long flowId)
			throws WorkflowException{
		Session session = null;
		Criteria criteria = null;
		
		try{
			session = super.getSession();
			session.clear();
			
			criteria = session.createCriteria(TracingFeedRateDTO.class,"tracing")
			.setProjection(Projections.distinct(Projections.projectionList()
					.add(Projections.property("tracing.id.workItemId"), "id.workItemId"))
				)
			.add(Restrictions.eq("tracing.tracingProcessCode",processCode));
			
			if(flowId!=null){
				criteria.add(Restrictions.eq("tracing.tracingFlowId",flowId));
			}
			// Restricts to rows of the configured tracing flow, like the query in
			// findTracingsToCalculate.
			criteria.add(Restrictions.eq("tracing.flowId",WorkflowMessages.getLong("ec.com.smx.workflow.id.flujo.seguimiento")));
			
			return criteria.list();
		} catch (Exception e){
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		} finally{
			session=null;
		}
	}
	
	/**
	 * Devuelve una lista de workitem-tracing para los workitems dados.
	 * @param workItemIds identificadores de los workitems.
	 * @return Collection<TracingFeedRateDTO> lista de workitem-tracing para los workitems dados.
	 * @throws WorkflowException cuando la lista es nula o vacÃ­a o ocurre un problema con hibernate o la base de datos.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<TracingFeedRateDTO> findTracingsToCalculate(Collection<Long> workItemIds)
			throws WorkflowException{
		Session session = null;
		StringBuilder mainSelect= null;	
		Query query = null;
		Map<String, Object> parametros = null;
		try  {
			session = super.getSession();
			session.clear();
			parametros = new HashMap<>();
			mainSelect = new StringBuilder();
			
			// TODO Crear una excepcion que permita generar un mensaje configurable.
			if(workItemIds==null || workItemIds.isEmpty()){
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"El workitem debe tener al menos un valor");

			}
			mainSelect.append("select mainTracingFeedRate from ").append(TracingFeedRateDTO.class.getName());
			mainSelect.append(" mainTracingFeedRate where mainTracingFeedRate.id.workItemId in (:pworkItemIds)");

			query = session.createQuery(mainSelect.toString());
			query.setParameterList("pworkItemIds", workItemIds);
			// The map is empty here, so this call binds nothing beyond the list set above.
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
}
