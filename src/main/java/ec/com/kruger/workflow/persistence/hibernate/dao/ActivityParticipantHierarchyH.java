package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.ParticipantID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Implementación de los métodos propios de la entidad de Actividades Asignadas.
 */
public class ActivityParticipantHierarchyH extends HibernateDaoH<ActivityParticipantHierarchyDTO> {
	/**
	 * Método que devuelve la estructura grupo/participante para una actividad específica de un flujo mediante el
     * nivel de asignación especificado.
     * 
	 * @param activityID
	 *            El identificador de la actividad que participa del proceso.
     * @param level
     *            Nivel de asignación al que se debe asignar la tarea en caso de que se determine en la parametrización.
     * @param status
     *            Identificador del tipo de estado para determinar la jerarquía de asignación.
     * @param obtainTimeValue
     *            Bandera que establecerá si se incluye o no la información sobre el tiempo de la estructura.
	 * @return La colección con los datos de Actividades Asignadas para
	 *         relacionar a los participantes con las actividades.
     * @throws WorkflowException
     *             Excepción de aplicación lanzada en caso de existir un error al realizar la operación.
	 */
    @SuppressWarnings("unchecked")
    public Collection<ActivityParticipantHierarchyDTO> findParticipantStructure(final ActivityID activityID, final Integer level,
            final String status, final boolean obtainTimeValue) throws WorkflowException {
        StringBuilder select = null;
        Query query = null;
        Session session = null;

        try {
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            // Fetch joins load the whole hierarchy, levels, groups, participants and users in one
            // query. "distinct" removes the duplicate root rows the collection joins produce.
            select.append("select distinct activityParticipantHierarchy from ");
            select.append(ActivityParticipantHierarchyDTO.class.getName())
                    .append(" activityParticipantHierarchy join fetch activityParticipantHierarchy.participantHierarchy participantHierarchy")
                    .append(" join fetch participantHierarchy.participantHierarchyLevels participantHierarchyLevels join fetch participantHierarchyLevels.group participantGroup")
                    .append(" join fetch participantGroup.participantsGroup groupPar join fetch groupPar.participant participants")
                    .append(" join fetch participants.participantUser participantUser");
            
            // The time value joins are left joins, so levels without time data are not lost by the
            // join itself.
            if(obtainTimeValue) {
                select.append(" left join fetch participantHierarchyLevels.timeValue timeValue")
                .append(" left join fetch timeValue.timeValueDetails timeValueDetails");
            }

            // The same company id is bound to both the activity and hierarchy company columns, so
            // mixed-company pairs are never returned.
            select.append(" where activityParticipantHierarchy.id.activityCompanyId = :pCompanyId and"
                            + " activityParticipantHierarchy.id.participantHierarchyCompanyId = :pCompanyId and"
                            + " activityParticipantHierarchy.id.activityId = :pActivityId and"
                            + " participantHierarchy.status = :pStatus");

            if (level != null) {
                select.append(" and participantHierarchyLevels.level = :pLevel");
            }
            
            WorkflowLogger.LOG.info("_STATUS_ACT findGroupDataAssignmentByRelactionCode::: {}",status);
            // The status filter on group, participant and group membership is always added.
            // Inactive members are therefore excluded from the fetched collections, not just from
            // the root match.
            select.append(" and participantGroup.status = :pStatus and participants.status = :pStatus and groupPar.status = :pStatus ");
            
            // Filtering on the left-joined timeValue status in WHERE drops levels with no time
            // value, so with obtainTimeValue true only levels that have active time data remain.
            if(obtainTimeValue) {
            	select.append(" and timeValue.status = :pStatus and timeValueDetails.status = :pStatus");
            }
            
            select.append(" order by activityParticipantHierarchy.registerDate");
            // Parameters are bound only for clauses that were appended. pLevel must stay in step
            // with the level != null check, or Hibernate fails on an unbound or unknown parameter.
            query = session.createQuery(select.toString());
            query.setParameter("pCompanyId", activityID.getCompanyId());
            query.setParameter("pActivityId", activityID.getActivityId());

            query.setParameter("pStatus", status);

            if (level != null) {
                query.setParameter("pLevel", level);
            }
            return query.list();
        } catch (Exception e) {
            WorkflowLogger.LOG.error(":.Error ", e);
            throw new WorkflowException(e);
        }
    }
	
    /**
     * Método que devuelve la estructura grupo/participante para una actividad específica de un flujo.
     * 
     * @param swimLaneID
     *            El identificador del flujo
     * @param activityID
     *            El identificador de la actividad
     * @param participantID
     *            El identificador del tipo de participante, si está nulo por defecto se valida con el participante
     *            usuario.
     * @param userId
     *            El identificador del usuario de la organización.
     * @param obtainTimeValue
     *            Bandera que establecerá si se incluye o no la información sobre el tiempo de la estructura.
     * @return La estructura de grupos/participantes.
     * @throws WorkflowException
     *             Excepción de aplicación lanzada en caso de existir un error al realizar la operación.
     */
    @SuppressWarnings("unchecked")
    public Collection<ActivityParticipantHierarchyDTO> findParticipantStructure(final SwimLaneID swimLaneID, final ActivityID activityID,
            final ParticipantID participantID, final String userId, final boolean obtainTimeValue) throws WorkflowException {
        Map<String, Object> parametros = null;
        StringBuilder select = null;
        Query query = null;
        Session session = null;

        try {
            session = super.getSession();
            session.clear();
            select = new StringBuilder();
            // Unlike the ActivityID overload, this query also fetches swimLane and does not fetch
            // participantUser. Its status comes from WorkflowStatusValue.ACTIVE instead of an
            // argument.
            select.append("select distinct activityParticipantHierarchy from ")
                    .append(ActivityParticipantHierarchyDTO.class.getName())
                    .append(" activityParticipantHierarchy ")
                    .append(" join fetch activityParticipantHierarchy.participantHierarchy participantHierarchy")
                    .append(" join fetch participantHierarchy.participantHierarchyLevels participantHierarchyLevels join fetch participantHierarchyLevels.group participantGroup")
                    .append(" join fetch participantGroup.participantsGroup groupPar join fetch groupPar.participant participants")
                    .append(" join fetch participantHierarchy.swimLane swimLane");
            
            if(obtainTimeValue){
                select.append(" left join fetch participantHierarchyLevels.timeValue timeValue left join fetch timeValue.timeValueDetails timeValueDetails");
            }
            
            WorkflowLogger.LOG.info("_STATUS_ACT findParticipantStructure::: {}",WorkflowStatusValue.ACTIVE.getStatusValue());
            // Filters on id.companyId, while the other overload uses the separate activity and
            // hierarchy company columns.
            select.append(" where activityParticipantHierarchy.id.companyId = :pCompanyId and "
                    + "activityParticipantHierarchy.id.activityId = :pActivityId"
                    + " and participantHierarchy.swimLaneId = :pSwimLaneId "
                    + " and participantHierarchy.status = :pStatus "
                    + " and participantGroup.status = :pStatus "
                    + " and groupPar.status = :pStatus "
                    + " and participants.status = :pStatus ");

            // Participant selection precedence: a given participantID wins. With a null
            // participantID the userId filter applies. If both are absent, or the participantID
            // holds a null id, all active participants of the activity are returned.
            if (participantID == null) {
                if (userId != null) {
                    select.append(" and participants.participantUserId = :pParticipantUserId");
                    parametros = new HashMap<String, Object>(1);
                    parametros.put("pParticipantUserId", userId);
                }
            } else if (participantID.getParticipantId() != null) {
                select.append(" and participants.id.participantId = :pParticipantId");
                parametros = new HashMap<String, Object>(1);
                parametros.put("pParticipantId", participantID.getParticipantId());
            }
            
            WorkflowLogger.LOG.info("_compania::: {}",swimLaneID.getCompanyId());
            WorkflowLogger.LOG.info("_swimLane::: {}",swimLaneID.getSwimLaneId());
            WorkflowLogger.LOG.info("_activity::: {}",activityID.getActivityId());
            WorkflowLogger.LOG.info("_user::: {}",userId);
            if (participantID != null) {
                WorkflowLogger.LOG.info("_participant::: {}",participantID.getParticipantId());
            }
            
            query = session.createQuery(select.toString());
            query.setParameter("pCompanyId", swimLaneID.getCompanyId());
            query.setParameter("pSwimLaneId", swimLaneID.getSwimLaneId());
            query.setParameter("pActivityId", activityID.getActivityId());
            query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
            // Generic binder: arrays and collections go through setParameterList for IN clauses,
            // anything else through setParameter. Here the map holds at most one scalar entry.
            if (parametros != null && !parametros.isEmpty()) {
                for (String parametroActual : parametros.keySet()) {
                    Object valorParametroActual = parametros.get(parametroActual);
                    if (valorParametroActual instanceof Object[]) {
                        query.setParameterList(parametroActual, (Object[]) valorParametroActual);
                    }
                    else if (valorParametroActual instanceof Collection) {
                        query.setParameterList(parametroActual,(Collection) valorParametroActual);
                    }
                    else {
                        query.setParameter(parametroActual, parametros.get(parametroActual));
                    }
                }
            }
            return query.list();
        } catch (Exception e) {
            WorkflowLogger.LOG.error(":.Error ", e);
            throw new WorkflowException(e);
        }
    }
}
