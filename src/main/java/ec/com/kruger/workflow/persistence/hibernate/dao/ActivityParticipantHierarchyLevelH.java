package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.id.ActivityParticipantHierarchyLevelID;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Implementación de los métodos propios de la entidad de Actividades Asignadas.
 */
public class ActivityParticipantHierarchyLevelH extends HibernateDaoH<ActivityParticipantHierarchyLevelDTO> {

    /**
     * Función que obtiene un objeto ActivityParticipantHierarchyLevelDTO particular mediante el identificador determinado
     *
     * @param actParHieLevId Identificador de Nivel de estructura de Actividad / Participante a partir del cual se obtendrá el detalle.
     * @param status Identificador de Estado de los registros determinados en las entidades para que aparezcan en la consulta.
     * @param obtainTimeValue Bandera que indique que se obtenga información sobre el tiempo.
     * @return Detalle identificado mediante el identificador indicado.
	 * @throws WorkflowException Excepción que indica que hubo un error en la ejecución de la operación
     */
    public ActivityParticipantHierarchyLevelDTO findActivityParticipantHierarchyLevelById(final ActivityParticipantHierarchyLevelID actParHieLevId,
            final String status, final Boolean obtainTimeValue) throws WorkflowException {
        StringBuilder select = null;
        Query query = null;
        Session session = null;
        Collection<ActivityParticipantHierarchyLevelDTO> result = null;

        try {
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            // Only the time value relations are fetched. The id columns fully identify one row, so
            // at most one level is expected.
            select.append("select distinct activityParticipantHierarchyLevel from ").append(ActivityParticipantHierarchyLevelDTO.class.getName())
                    .append(" activityParticipantHierarchyLevel");
            
            if(obtainTimeValue) {
            	select.append(" left join fetch activityParticipantHierarchyLevel.timeValue timeValue left join fetch timeValue.timeValueDetails timeValueDetails");
            }

            select.append(" where activityParticipantHierarchyLevel.id.activityCompanyId = :pCompanyId and"
                    + " activityParticipantHierarchyLevel.id.participantHierarchyCompanyId = :pCompanyId and"
                    + " activityParticipantHierarchyLevel.id.activityId = :pActivityId and"
                    + " activityParticipantHierarchyLevel.id.participantHierarchyId = :pParticipantHierarchyId and"
                    + " activityParticipantHierarchyLevel.id.participantHierarchyLevelId = :pParticipantHierarchyLevelId");
            
            // The status filter and its binding exist only when time data is fetched. Status is
            // ignored otherwise.
            if(obtainTimeValue) {
            	select.append(" and timeValue.status = :pStatus and timeValueDetails.status = :pStatus");
            }
            
            query = session.createQuery(select.toString());

            query.setParameter("pCompanyId", actParHieLevId.getActivityCompanyId());
            query.setParameter("pActivityId", actParHieLevId.getActivityId());
            query.setParameter("pParticipantHierarchyId", actParHieLevId.getParticipantHierarchyId());
            query.setParameter("pParticipantHierarchyLevelId", actParHieLevId.getParticipantHierarchyLevelId());
            // el estado solo forma parte de la consulta cuando se incluye el tiempo
            if(obtainTimeValue) {
                query.setParameter("pStatus", status);
            }

            result = query.list();

            // Returns null rather than throwing when nothing matches. If several rows came back,
            // only the first from the iterator is returned.
            return CollectionUtils.isEmpty(result) ? null : result.iterator().next();
        } catch (Exception e) {
            WorkflowLogger.LOG.error(":.Error ", e);
            throw new WorkflowException(e);
        }
    }
}
