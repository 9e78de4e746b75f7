/*
 * Builds and runs HQL against the ActivityStartDateDTO entity. One method reads scheduled start
 * dates filtered by whichever key fields the given DTO carries; the other bulk-deletes every row
 * of one process code. Both clear the base DAO session first and wrap any failure in
 * WorkflowException. The read assembles the query text and a name-to-value map side by side, so
 * each appended clause gets its matching parameter bound after createQuery.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityStartDateDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Implementación de los métodos propios de la entidad.
 */
public class ActivityStartDateH extends HibernateDaoH<ActivityStartDateDTO> {
	/***
	 * Obtener la lista de fechas programadas.
	 * 
	 * @param activityStartDateDTO
	 *            Parametros para consultar los registros activos.
	 * @return Colección de fechas programadas.
	 * @throws WorkflowException
	 *             Excepción lanzada cuando se presenta un error al obtener las
	 *             fechas programadas.
	 */
	@SuppressWarnings("unchecked")
	public Collection<ActivityStartDateDTO> findActivityStartDate(
			final ActivityStartDateDTO activityStartDateDTO) throws WorkflowException {

		StringBuilder select = null;
		Query hqlQuery = null;
		Map<String, Object> parametros = null;

		try {
			// Clearing detaches every entity held by the session, so results come from the
			// database rather than from instances loaded earlier in it.
			super.getSession().clear();
			select = new StringBuilder();
			parametros = new HashMap<String, Object>();

			// The company filter is always applied; getId() must not be null, or the
			// NullPointerException surfaces wrapped in WorkflowException.
			select.append("select activityStartDate from ")
					.append(ActivityStartDateDTO.class.getName())
					.append(" activityStartDate where activityStartDate.id.companyId = :pCompanyId ");
			parametros.put("pCompanyId", activityStartDateDTO.getId()
					.getCompanyId());

			// Each optional clause ends with a trailing space so the next "and" joins cleanly.
			if (activityStartDateDTO.getId().getTransitionId() != null) {
				select.append("and activityStartDate.id.transitionId = :pTransitionId ");
				parametros.put("pTransitionId", activityStartDateDTO.getId()
						.getTransitionId());
			}
			
			if (activityStartDateDTO.getId().getProcessCode() != null) {
				select.append("and activityStartDate.id.processCode = :pProcessCode ");
				parametros.put("pProcessCode", activityStartDateDTO.getId()
						.getProcessCode());
			}

			if ( activityStartDateDTO.getId().getFlowId() !=  null) {
				select.append("and activityStartDate.id.flowId = :pFlowId ");
				parametros.put("pFlowId", activityStartDateDTO.getId()
						.getFlowId());
			}
			
			if (activityStartDateDTO.getStartDate() != null) {
				select.append("and activityStartDate.startDate = :pStartDate ");
				parametros.put("pStartDate", activityStartDateDTO.getStartDate());
			}
			
			// Both transition filters may be set and then both apply: transitionId 5 with
			// transitionIds [3, 5] matches only transition 5. An empty list adds no clause.
			if (activityStartDateDTO.getTransitionIds() != null && !activityStartDateDTO.getTransitionIds().isEmpty()) {
				select.append("and activityStartDate.id.transitionId in (:pTransitionIds) ");
				// Stored as an array so the binding loop below picks setParameterList and expands
				// the in list.
				parametros.put("pTransitionIds", activityStartDateDTO.getTransitionIds().toArray());
			}

			hqlQuery = super.getSession().createQuery(select.toString());

			// The map always holds at least pCompanyId here, so the loop always binds something.
			if (parametros != null && !parametros.isEmpty()) {
				for (String parametroActual : parametros.keySet()) {
					Object valorParametroActual = parametros
							.get(parametroActual);
					if (valorParametroActual instanceof Object[]) {
						hqlQuery.setParameterList(parametroActual,
								(Object[]) valorParametroActual);
					} else {
						hqlQuery.setParameter(parametroActual,
								parametros.get(parametroActual));
					}
				}
			}

			return hqlQuery.list();
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}

	/**
	 * Elimina todos los registros relacionados al proceso especificado.
	 * 
	 * @param processCode
	 *            El identificador del proceso cuyos registros contiene las
	 *            fechas de inicio en las transiciones del proceso.
	 * @return Número de registros eliminados.
     * @throws WorkflowException
     *             Excepción lanzada si el proceso está vacío o si ocurre un
     *             error al eliminar los registros.
	 */
    public int deleteActivityStartDate(final String processCode) throws WorkflowException {
        Session session = null;
        Query hqlDelete = null;
        // An empty code is rejected with a RUNTIME error code; a null code fails here with a
        // NullPointerException, outside the try and so not wrapped.
        if (processCode.isEmpty()) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),"processCode no puede ser vacio");
        }
            try {
                session = super.getSession();
                session.clear();
                
                StringBuilder delete = new StringBuilder("delete from ").append(ActivityStartDateDTO.class.getName())
                        .append(" activity")
                        .append(" where activity.id.processCode = (:pProcessCode)");
                        
                hqlDelete = session.createQuery(delete.toString());
                hqlDelete.setParameter("pProcessCode", processCode);
                        
                // executeUpdate returns the number of deleted rows, zero when the process has
                // none.
                return hqlDelete.executeUpdate();
            } catch (Exception e) {
                WorkflowLogger.LOG.error(".:Error ", e);
                throw new WorkflowException(e);
            }
    }
	
}
