/*
 * Deletes and reads FlowInstanceEntityDTO rows selected by processCode, using the session from
 * HibernateDaoH. The delete runs as one bulk HQL statement and returns the number of affected
 * rows. The read returns distinct DTOs for entities that are active or have no status. Errors
 * inside the try blocks are logged and rethrown as WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class FlowInstanceEntityH extends HibernateDaoH<FlowInstanceEntityDTO> {

	/**
	 * Borra una lista de entidades de acuerdo a un processCode que viene como parametro.
	 * @param processCode processCode
	 * @return numberOperations
	 * @throws WorkflowException excepcion generica de la aplicacion
	 */
	public int deleteFlowInstanceEntity(String processCode)
			throws WorkflowException {
		int numberOperations = 0;

		// An empty processCode is rejected before any database work. A null value fails here with
		// a NullPointerException outside the try, so it is not wrapped in WorkflowException.
		if (processCode.isEmpty()) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"processCode no puede ser vacio");
		}

		Session session = null;
		Query hqlDelete = null;
		try {
			session = super.getSession();
			session.clear();

			StringBuilder delete = new StringBuilder();
			// This is a bulk HQL delete that runs directly in the database, so
			// FlowInstanceEntityDTO instances already loaded elsewhere are not updated by it.
			delete.append("delete from ")
						  .append(FlowInstanceEntityDTO.class.getName())
						  .append(" entity where entity.id.processCode = (:pProcessCode)");

			hqlDelete = session.createQuery(delete.toString());
			hqlDelete.setParameter("pProcessCode", processCode);

			// The count is the number of rows the database reports as deleted; zero means no
			// entity had that processCode.
			numberOperations =  hqlDelete.executeUpdate();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(".:Error ", e);
			throw new WorkflowException(e);
		}
		return numberOperations;
	}

	/**
	 * Obtiene los beans FlowInstanceEntityDTO por processCodes.
	 * @param processCodes de las entidades
	 * @return resultado de la consulta
	 * @throws WorkflowException en caso de cualquier error
	 */
	public Collection<FlowInstanceEntityDTO> findEntitiesByProcessCodes(Collection<String> processCodes) throws WorkflowException {

		Session session=null;

		try {

		    session = super.getSession();

			Criteria criteria = session.createCriteria(FlowInstanceEntityDTO.class, "entity");
			criteria.setProjection(Projections.distinct(Projections.projectionList()
					.add(Projections.property("entity.id.companyId"), "id.companyId")
					.add(Projections.property("entity.id.processCode"), "id.processCode")
					.add(Projections.property("entity.id.entityCode"), "id.entityCode")
					.add(Projections.property("entity.name"), "name")
					.add(Projections.property("entity.description"), "description")));

			criteria.add(Restrictions.in("entity.id.processCode", processCodes));
			// An entity is returned when its status equals the active description or is null, so
			// rows without a status are treated like active ones.
			criteria.add(Restrictions.or(
                    Restrictions.eq("entity.status", FlowStatus.ACTIVE.getStatusDescription()),
                    Restrictions.isNull("entity.status")));
			// Distinct over the five projected columns removes repeated rows. The aliases are
			// property paths that the transformer maps onto the DTO and its composite id.
			criteria.setResultTransformer(new DtoResultTransformer(FlowInstanceEntityDTO.class));

			return criteria.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(".:Error ", e);
            throw new WorkflowException(e);
		}
		finally{
			session=null;
		}

	}

}
