/*
 * Reads and deletes data key-value rows tied to work items through Hibernate, building on the
 * generic HibernateDaoH for DataKeyValueDTO. Each method gets the session from the base class and
 * clears it before building its query, so entities loaded earlier in that session are detached
 * first. Lookups by flow, process code, label and value build HQL text with optional filters.
 * Lookups by work item ids use Criteria projections that DtoResultTransformer maps back into
 * DataKeyValueDTO. Any failure is logged with the shared ERROR prefix and rethrown wrapped in
 * WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.historic.HistoricDataKeyValueDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 *
 * Class DataKeyValueH.java
 * Implementacion de los servicios de DataKeyValueDTO
 *
 */
public class DataKeyValueH extends HibernateDaoH<DataKeyValueDTO> {
	
	/**
	 * Prefix logged with the exception in every catch block of this class.
	 */
	private static final String ERROR = ":.Error ";
	
	public DataKeyValueH() {
	}
	
	/**
	 * Returns the data keys whose work item belongs to flowId. Each of processCode, label and
	 * value narrows the result only when it is non-null. The inner join fetch loads each key's
	 * workItem in the same query and leaves out keys that have no work item. Example: flowId 7
	 * with label "x" and the other filters null produces "... where w.flowId = :pFlowId and
	 * dkv.label = :pLabel", with two entries bound.
	 */
	@SuppressWarnings("unchecked")
	public Collection<DataKeyValueDTO> findDataKeyByProcessCodeAndLabel(Long flowId, String processCode, String label, String value) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		// Each placeholder name is stored together with its value at the moment its clause is
		// appended. This keeps the query text and the bindings in step.
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select dkv from ").append(
					DataKeyValueDTO.class.getName()).append(" dkv inner join fetch dkv.workItem w where w.flowId = :pFlowId");
			parametros.put("pFlowId", flowId);
			if(processCode != null){
				select.append(" and w.processCode = :pProcessCode");
				parametros.put("pProcessCode", processCode);
			}
			if(label != null){	
				select.append(" and dkv.label = :pLabel");
				parametros.put("pLabel", label);
			}
			if(value != null){
				select.append(" and dkv.value = :pValue");
				parametros.put("pValue", value);
			}
			WorkflowLogger.LOG.debug("consulta:{,}" + select);
			query = session.createQuery(select.toString());

			// Binds each collected entry by name. Arrays and collections go through
			// setParameterList, which expands them for IN lists, and any other value goes through
			// setParameter.
			if (parametros != null && !parametros.isEmpty()) {
				Object valorParametroActual;
				for (String parametroActual : parametros.keySet()) {
					valorParametroActual = parametros.get( parametroActual);
					if (valorParametroActual instanceof Object[]) {
						query.setParameterList(parametroActual, (Object[]) valorParametroActual);
					} 
					else if (valorParametroActual instanceof Collection) {
						query.setParameterList(parametroActual, (Collection) valorParametroActual);
					} 
					else {
						query.setParameter(parametroActual, parametros.get(parametroActual));
					}
				}
			}	
			return query.list();
		} 
		catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
		finally {
			session = null;			
		}
	}
	
	/**
	 * Bulk-deletes every data key whose composite id's workItemId is in workItems and returns the
	 * row count reported by executeUpdate. An empty collection is rejected with a RUNTIME error
	 * code instead of being sent as an empty IN list. A null collection fails on isEmpty with a
	 * NullPointerException before the try block, so that exception is not wrapped in
	 * WorkflowException.
	 */
	public int deleteDataKeyValues(Collection<Long> workItems) throws WorkflowException {
		if(workItems.isEmpty()){
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "workItems no puede ser vacio"); 
		}
		StringBuilder delete = null;
		Query hqlDelete = null;
		Session session = null;
		try {
			session = getSession();
			session.clear();
			delete = new StringBuilder();
			// An HQL bulk delete acts on the table directly and does not update DataKeyValueDTO
			// instances already held in memory.
			delete.append("delete from ").append(DataKeyValueDTO.class.getName()).append(" dataKey where dataKey.id.workItemId in (:pWorkItems) ");
			hqlDelete = session.createQuery(delete.toString());
			hqlDelete.setParameterList("pWorkItems", workItems);
			return hqlDelete.executeUpdate();			
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
		finally {
			session = null;
		}
	}
	
	/**
	 * Returns distinct DataKeyValueDTO rows for the given work item ids, built from seven
	 * projected properties rather than from loaded entities. Aliases with dotted paths such as
	 * id.workItemId let DtoResultTransformer fill the nested composite id. Rows whose seven values
	 * are identical collapse into one because of Projections.distinct.
	 */
	@SuppressWarnings("unchecked")
	public Collection<DataKeyValueDTO> findDataKeysByWorkItemIds(Collection<Long> workItemIds) throws WorkflowException{
		
		Session session = null;
		Criteria criteria = null;
		
		try {
            session = getSession();
            session.clear();
            
            criteria = session.createCriteria(DataKeyValueDTO.class, "dataKeys");
            criteria.setProjection(Projections.distinct(
                    Projections.projectionList()
	        		.add(Projections.property("dataKeys.id.workItemId"), "id.workItemId")
	        		.add(Projections.property("dataKeys.id.dataKeyValueId"), "id.dataKeyValueId")
	        		.add(Projections.property("dataKeys.label"), "label")
	        		.add(Projections.property("dataKeys.value"), "value")
	        		.add(Projections.property("dataKeys.hasAction"), "hasAction")
	        		.add(Projections.property("dataKeys.isVisibleInManageTaskDescription"), "isVisibleInManageTaskDescription")
	        		.add(Projections.property("dataKeys.dataKeyType"), "dataKeyType")
	        ));
            
            criteria.add(Restrictions.in("dataKeys.id.workItemId", workItemIds));
            criteria.setResultTransformer(new DtoResultTransformer(DataKeyValueDTO.class));
            
            return (Collection<DataKeyValueDTO>) criteria.list();
        }
        catch(Exception e) {
        	WorkflowLogger.LOG.error(ERROR, e);
        	throw new WorkflowException(e);
        }
        finally {
            session = null;
        }		
	}
	
	/**
	 * Returns data keys matching label and/or value across all flows; when both are null, every
	 * row is returned. Unlike findDataKeyByProcessCodeAndLabel, this uses a left join fetch, so
	 * keys without a work item are kept with a null workItem.
	 */
	@SuppressWarnings("unchecked")
	public Collection<DataKeyValueDTO> findDataKeyByLabelAndValue(String label, String value) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = getSession();
			session.clear();
			select = new StringBuilder(102);			
			select.append("select dkv from ").append(
					DataKeyValueDTO.class.getName()).append(" dkv left join fetch dkv.workItem w where 1 = 1");
			// Each filter is appended with "and" after the always-true condition, so label and
			// value are both optional.
			if(label != null){	
				select.append(" and dkv.label = :pLabel");
				parametros.put("pLabel", label);
			}
			if(value != null){
				select.append(" and dkv.value = :pValue");
				parametros.put("pValue", value);
			}
			query = session.createQuery(select.toString());
			// These checks mirror the ones that appended each clause, so every placeholder present
			// in the text is bound exactly once.
			if(label != null){
				query.setParameter("pLabel", label);
			}
			if(value != null){
				query.setParameter("pValue", value);
			}
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
		finally {
			select = null;
			session = null;
		}
	}
	
	/**
	 * Uses the same seven-property projection as findDataKeysByWorkItemIds, but reads from the
	 * HistoricDataKeyValueDTO mapping. The rows are still transformed into DataKeyValueDTO, so
	 * callers get the same type for historic and current keys.
	 */
	@SuppressWarnings("unchecked")
	public Collection<DataKeyValueDTO> findDataKeysHistoricByWorkItemIds(Collection<Long> workItemIds) throws WorkflowException{
		
		Session session = null;
		Criteria criteria = null;
		
		try {
            session = getSession();
            session.clear();
            
            criteria = session.createCriteria(HistoricDataKeyValueDTO.class, "dataKeyValues");
            criteria.setProjection(Projections.distinct(
                    Projections.projectionList()
	        		.add(Projections.property("dataKeyValues.id.workItemId"), "id.workItemId")
	        		.add(Projections.property("dataKeyValues.id.dataKeyValueId"), "id.dataKeyValueId")
	        		.add(Projections.property("dataKeyValues.label"), "label")
	        		.add(Projections.property("dataKeyValues.value"), "value")
	        		.add(Projections.property("dataKeyValues.hasAction"), "hasAction")
	        		.add(Projections.property("dataKeyValues.isVisibleInManageTaskDescription"), "isVisibleInManageTaskDescription")
	        		.add(Projections.property("dataKeyValues.dataKeyType"), "dataKeyType")
	        ));
            
            criteria.add(Restrictions.in("dataKeyValues.id.workItemId", workItemIds));
            criteria.setResultTransformer(new DtoResultTransformer(DataKeyValueDTO.class));
            
            return (Collection<DataKeyValueDTO>) criteria.list();
        }
        catch(Exception e) {
        	WorkflowLogger.LOG.error(ERROR, e);
        	throw new WorkflowException(e);
        }
        finally {
            session = null;
        }		
	}
}
