/*
 * Reads participant hierarchy levels through Hibernate, either as whole entities or as flat
 * projections copied onto the DTO. As whole entities, the group, its members and their
 * participants come back in the same query. Each method takes the inherited session, clears it,
 * builds an HQL string or a Criteria from its arguments, binds the matching named parameters and
 * runs it. The methods share no state beyond the inherited session and the ERROR log prefix, so
 * they can be called in any order. Failures inside each query block are logged and rethrown
 * wrapped in a WorkflowException.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.smx.framework.resources.FrameworkMessages;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Implementacion de acceso a datos para niveles de jerarquia de participantes
 */
public class ParticipantHierarchyLevelH extends HibernateDaoH<ParticipantHierarchyLevelDTO> {
  /** Descripcion para mostrar mensajes de error */
  private static final String ERROR = ":.Error ";
  /**
   * Metodo para obtener los niveles de jerarquia
   * @param searchTemplate Template de busqueda de los niveles de jeraquia
   * @param obtainCompleteStructure parametro para indicar si debe realizarse la consulta hasta el usuario(true) o solo recuperar la inf del nivel(false)
   * @return Lista de niveles de jerarquia recuperados
   */
  @SuppressWarnings("unchecked")
  public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(
      ParticipantHierarchyLevelDTO searchTemplate, boolean obtainCompleteStructure) throws WorkflowException {
    StringBuilder select = null;
    Query query = null;
    Session session = null;
    Map<String, Object> parametros = null;

    try {
      session = super.getSession();
      // Clearing detaches every entity the session already holds, so the filtered fetch joins
      // below fill new instances rather than reusing ones already in the persistence context.
      session.clear();
      select = new StringBuilder();
      // The distinct keyword collapses the repeated root rows that collection fetch joins produce,
      // one per fetched participant. Without it, a level with three active participants would
      // appear three times.
      select.append("select distinct participantHierarchyLevel ").append("from ")
          .append(ParticipantHierarchyLevelDTO.class.getName()).append(" participantHierarchyLevel");
      // Group, members and participants are inner joins, so a level lacking any of them is
      // dropped. The time value and its details are left joins and may be absent.
      if (obtainCompleteStructure) {
        select.append(" join fetch participantHierarchyLevel.group participantGroup ");
        select.append(" join fetch participantGroup.participantsGroup groupPar ");
        select.append(" join fetch groupPar.participant participants ");
        select.append(" left join fetch participantHierarchyLevel.timeValue timeValue");
        select.append(" left join fetch timeValue.timeValueDetails timeValueDetails");

      }
      // The template and its id must not be null, because their values are read further down; a
      // null there raises an exception that the catch block wraps.
      select.append(" where participantHierarchyLevel.id.companyId = :pCompanyId");
      parametros = new HashMap<String, Object>();
      // These status conditions use aliases declared only in the full-structure branch, so they
      // must stay under the same flag. One :pStatus value serves all three checks.
      if (obtainCompleteStructure) {
        WorkflowLogger.LOG.info("_STATUS_ACT findParticipantHierarchyLevel::: {}" , WorkflowStatusValue.ACTIVE.getStatusValue());        
        select.append(" and participantGroup.status = :pStatus ");
        select.append(" and groupPar.status = :pStatus ");
        select.append(" and participants.status = :pStatus ");
        parametros.put("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
      }
      parametros.put("pCompanyId", searchTemplate.getId().getCompanyId());
      // Both filters are optional: a null level id or level leaves that column open, so a template
      // holding only the company id returns every level of that company.
      if (searchTemplate.getId().getParticipantHierarchyLevelId() != null) {
        select.append(" and participantHierarchyLevel.id.participantHierarchyLevelId = :pParticipantHierarchylevelId");
        parametros.put("pParticipantHierarchylevelId", searchTemplate.getId().getParticipantHierarchyLevelId());
      }
      if (searchTemplate.getLevel() != null) {
        select.append(" and participantHierarchyLevel.level = :pLevel");
        parametros.put("pLevel", searchTemplate.getLevel());
      }
      query = session.createQuery(select.toString());
      if (parametros != null && !parametros.isEmpty()) {
        WorkflowLogger.LOG.info("parametros---> {}" , parametros);
        // Arrays and collections are bound with setParameterList for use in an in-list, and any
        // other value with setParameter. Every key put in the map has a matching name in the query
        // text.
        for (Iterator<String> iterator = parametros.keySet().iterator(); iterator.hasNext();) {
          String parametroActual = iterator.next();
          Object valorParametroActual = parametros.get(parametroActual);
          if (valorParametroActual instanceof Object[]) {
            query.setParameterList(parametroActual, (Object[]) valorParametroActual);
          } else if (valorParametroActual instanceof Collection) {
            query.setParameterList(parametroActual, (Collection<?>) valorParametroActual);
          } else {
            query.setParameter(parametroActual, parametros.get(parametroActual));
          }
        }
      }
      return query.list();
    } catch (Exception e) {
      WorkflowLogger.LOG.error(ERROR, e);
      throw new WorkflowException(e);
    }
  }

  /**
   * Metodo para determinar sise existe o no algun nivel de jerarquia, con el numero de nivel y de jerarquia, dados
   * @param participantHierarchyID Datos de identificacion de la jerarquia de participantes 
   * @param level Numero de nivel de jerarquia
   * @return TRUE en caso de encontrar un nivel de jerarquia; FALSE en caso contrario
   */
  public Boolean existsParticipantHierarchyLevel(ParticipantHierarchyID participantHierarchyID, int level)
      throws WorkflowException {
    Criteria select = null;
    Session session = null;
    Integer companyId = null;
    try {
      session = super.getSession();
      session.clear();
      // Only the company id is projected, so no entity is loaded. uniqueResult expects at most one
      // row: if two levels share company, hierarchy and level number, Hibernate throws and the
      // catch turns that into a WorkflowException.
      select =
          session.createCriteria(ParticipantHierarchyLevelDTO.class)
              .setProjection(Projections.property("id.companyId"))
              .add(Restrictions.eq("id.companyId", participantHierarchyID.getCompanyId()))
              .add(Restrictions.eq("participantHierarchyId", participantHierarchyID.getParticipantHierarchyId()))
              .add(Restrictions.eq("level", level));
      companyId = (Integer) select.uniqueResult();
      // A non-null projected value only signals that a row matched; the value itself is not used.
      if (companyId != null) {
        return Boolean.TRUE;
      }
      return Boolean.FALSE;
    } catch (Exception e) {
      WorkflowLogger.LOG.error(ERROR, e);
      throw new WorkflowException(e);
    }
  }
  /**
   * Recupera la lista de unidades de jerarquias de participante completas
   * @param swimLaneID ID de la relacion actividad - divisor - jerarquia de participante
   * @param excludedUsersIds Ids de los usuarios que seran excluidos del resultado
   * @param relationCode Codigo de relacion de los participantes que se desean obtener
   * @return Coleccion de niveles de jerarquai
   */
  @SuppressWarnings("unchecked")
  public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(SwimLaneID swimLaneID,
                                                                Collection<String> excludedUsersIds,
                                                                String relationCode)
      throws WorkflowException {
    StringBuilder select = null;
    Query query = null;
    Session session = null;
    try {
      session = super.getSession();
      session.clear();
      select = new StringBuilder();
      select.append("select distinct participantHierarchyLevel from ");
      select.append(ParticipantHierarchyLevelDTO.class.getName());
      select.append(" participantHierarchyLevel ");
      select.append("join fetch participantHierarchyLevel.group participantGroup ");
      select.append("join fetch participantGroup.participantsGroup groupPar ");
      select.append("join fetch groupPar.participant participants ");
      // The join to the user is inner, so participants without a linked user are left out of the
      // result.
      select.append("join fetch participants.participantUser participantUser ");
      // The subquery limits levels to active hierarchies of the given company and swim lane. The
      // level's own company id is not checked again in the outer query.
      select.append("where  participantHierarchyLevel.participantHierarchyId ");
      select.append("in (select participantHierarchy.id.participantHierarchyId from ");
      select.append(ParticipantHierarchyDTO.class.getName());
      select.append(" participantHierarchy ");
      select.append(" where participantHierarchy.id.companyId = :pCompanyId ");
      select.append("and participantHierarchy.swimLaneId = :pSwimLaneId and participantHierarchy.status = :pStatus)");
      // With a null relationCode, participants of every relation code are returned.
      if (relationCode != null) {
        select.append(" and participants.relationCode = :pRelationCode");
      }
      select.append(" and participants.status = :pStatus");      
      WorkflowLogger.LOG.info("_STATUS_ACT findParticipantHierarchyLevel::: {}" , WorkflowStatusValue.ACTIVE.getStatusValue());      
      select.append(" and participantGroup.status = :pStatus ");
      select.append(" and groupPar.status = :pStatus ");
      select.append(" and participants.status = :pStatus ");      
      // A null or empty list skips the exclusion.
      if (excludedUsersIds != null && !excludedUsersIds.isEmpty()) {
        select.append(" and participantUser.userId not in (:pExcludedUsersIds)");
      }
      // The user status is compared with a value read from the framework message bundle, not with
      // WorkflowStatusValue.
      select.append(" and participantUser.userStatus = :pUserStatus");
      // Sorting is by participant user name, not by level number.
      select.append(" order by participantUser.userCompleteName");
      query = session.createQuery(select.toString());
      query.setParameter("pCompanyId", swimLaneID.getCompanyId());
      query.setParameter("pSwimLaneId", swimLaneID.getSwimLaneId());
      // The same active value is used by the hierarchy subquery and by every status check in the
      // outer query.
      query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
      query.setParameter("pUserStatus", FrameworkMessages.getString("framework.user.status.enabled"));
      if (relationCode != null) {
        query.setParameter("pRelationCode", relationCode);
      }
      // This must use the same condition that added the not-in clause. Binding a list whose name
      // is absent from the query, or leaving a named parameter unbound, makes Hibernate reject the
      // query.
      if (excludedUsersIds != null && !excludedUsersIds.isEmpty()) {
        query.setParameterList("pExcludedUsersIds", excludedUsersIds);
      }
      return query.list();
    } catch (Exception e) {
      WorkflowLogger.LOG.error(ERROR, e);
      throw new WorkflowException(e);
    }
  }

  /**
   * Metodo para obtener la informacion de todo el detalle de jerarquia de asignacion de tareas
   * de la actividad dada.
 * @param activityID ID de la actividad a evaluar
 * @param excludedParticipantHierarchyID ID de la jerarquia de participantes a ser excluida de este resultado
 * @param relationCode Codigo de relacion de los participantes que se desean obtener
 * @return Lista con todo el detalle de los niveles de jerarquia de la actividad
 */
  @SuppressWarnings("unchecked")
  public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevelByActivity(ActivityID activityID,
                                                                                          ParticipantHierarchyID excludedParticipantHierarchyID,
                                                                                          String relationCode)
      throws WorkflowException {
    StringBuilder select = null;
    String subSelectActivityParticipantHierarchy = null;
    String subSelectHierarchyLevels = null;
    Query query = null;
    Session session = null;

    try {
      session = super.getSession();
      session.clear();
      // The exclusion subquery is built only when an excluded hierarchy with a non-null id is
      // given. A null argument or a null id excludes nothing.
      if(excludedParticipantHierarchyID != null && excludedParticipantHierarchyID.getParticipantHierarchyId()!=null) {
      subSelectHierarchyLevels =
          new StringBuilder().append("select excludedLevels.id.participantHierarchyLevelId from ")
              .append(ParticipantHierarchyLevelDTO.class.getName()).append(" excludedLevels")
              .append(" where excludedLevels.participantHierarchyId ").append("= :pParticipantHierarchyId")
              .toString();
      }
      // Finds the activity's hierarchies through the activity-hierarchy link. Both company columns
      // of the link are matched against the activity's company, so only hierarchies of that
      // company qualify.
      subSelectActivityParticipantHierarchy =
          new StringBuilder().append("select activityParticipantHierarchy.id.participantHierarchyId from ")
              .append(ActivityParticipantHierarchyDTO.class.getName())
              .append(" activityParticipantHierarchy").append(" where")
              .append(" activityParticipantHierarchy.id.activityCompanyId = :pCompanyId")
              .append(" and activityParticipantHierarchy.id.participantHierarchyCompanyId = :pCompanyId")
              .append(" and activityParticipantHierarchy.id.activityId = :pActivityId").toString();

      select = new StringBuilder();
      select.append("select distinct participantHierarchyLevel ").append("from ")
          .append(ParticipantHierarchyLevelDTO.class.getName())
          .append(" participantHierarchyLevel ")
          .append("join fetch participantHierarchyLevel.group participantGroup ")
          .append("join fetch participantGroup.participantsGroup groupPar ")
          .append("join fetch groupPar.participant participants ")
          .append("join fetch participants.participantUser participantUser ")
          .append("where participantHierarchyLevel.id.companyId = :pCompanyId");
      // Removes every level that belongs to the excluded hierarchy, matched by level id.
      if (subSelectHierarchyLevels != null) {
        select.append(" and participantHierarchyLevel.id.participantHierarchyLevelId ").append("not in (")
            .append(subSelectHierarchyLevels).append(") ");
      }
      WorkflowLogger.LOG.info("_STATUS_ACT findParticipantHierarchyLevelByActivity::: {}" , WorkflowStatusValue.ACTIVE.getStatusValue());      
      // Keeps only levels of hierarchies linked to the activity, and requires the group, its
      // members and its participants to be active.
      select.append(" and participantHierarchyLevel.participantHierarchyId ")
          .append("in (").append(subSelectActivityParticipantHierarchy).append(") ")
          .append(" and participantGroup.status = :pStatus and participants.status = :pStatus and groupPar.status = :pStatus ");
         
      if (relationCode != null) {
        select.append(" and participants.relationCode = :pRelationCode");
      }
      // Results come out by ascending level number, so callers see the hierarchy from its first
      // level upward.
      select.append(" and participantUser.userStatus = :pUserStatus").append(" order by participantHierarchyLevel.level");
      query = session.createQuery(select.toString());
      // The argument can be dereferenced here because the exclusion subquery text is set only
      // after it passed the null checks.
      if (subSelectHierarchyLevels != null) {
        query.setParameter("pParticipantHierarchyId", excludedParticipantHierarchyID.getParticipantHierarchyId());
      }
      query.setParameter("pCompanyId", activityID.getCompanyId());
      query.setParameter("pActivityId", activityID.getActivityId());
      if (relationCode != null) {
        query.setParameter("pRelationCode", relationCode);
      }
      // The single active value is also used by the status checks inside the group, member and
      // participant conditions.
      query.setParameter("pStatus", WorkflowStatusValue.ACTIVE.getStatusValue());
      query.setString("pUserStatus", FrameworkMessages.getString("framework.user.status.enabled"));
      return query.list();
    } catch (Exception e) {
      WorkflowLogger.LOG.error(ERROR, e);
      throw new WorkflowException(e);
    }
  }

  /**
   * Metodo para obtener los niveles por jerarquia
   * @param hierarchyId Id de la jerarquia
   * @param idCompany Id de la empresa a la cual pertenece la jerarquia
   * @param status estado del grupo asociado a los niveles
   * @return Lista de niveles de jerarquia y/o grupos a los cuales pertenecen dichos niveles
   * @throws WorkflowException WorkflowException
   */
  public Collection<ParticipantHierarchyLevelDTO> findLevelsByHierarchys(Long hierarchyId, Integer idCompany, String status)
      throws WorkflowException {

    // hierarchyId is required and is checked before the session is touched. This exception is
    // thrown directly, without being logged.
    if (hierarchyId == null) {
      throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
          "hierarchyId no puede ser nulo");
    }
    Session session = null;
    try {
      session = super.getSession();
      session.clear();
      // Projects scalar columns of the level and its group instead of loading entities. The
      // aliases are nested DTO property paths handed to DtoResultTransformer at the end of the
      // method.
      Criteria criteria = session.createCriteria(ParticipantHierarchyLevelDTO.class, "phl");
      // The distinct applies to the whole projected row, so identical level-and-group rows are
      // returned once.
      criteria.setProjection(Projections.distinct(Projections
          .projectionList()
          .add(Projections.property("phl.id.participantHierarchyLevelId"),
              "id.participantHierarchyLevelId").add(Projections.property("phl.id.companyId"), "id.companyId")
          .add(Projections.property("phl.level"), "level")
          .add(Projections.property("phl.isLastLevel"), "isLastLevel")
          .add(Projections.property("gr.id.groupId"), "group.id.groupId").add(Projections.property("gr.name"), "group.name")
          .add(Projections.property("gr.relationCode"), "group.relationCode")));

      // createAlias is an inner join, so levels without a group are not returned.
      criteria.createAlias("phl.group", "gr");
      criteria.add(Restrictions.eq("phl.id.companyId", idCompany));
      if (hierarchyId != null) {
        criteria.add(Restrictions.eq("phl.participantHierarchyId", hierarchyId));
      }
      // A null status returns levels whatever the status of their group.
      if (status != null) {
        criteria.add(Restrictions.eq("gr.status", status));
      }
      // The transformer turns each projected row into a ParticipantHierarchyLevelDTO instead of
      // returning raw Object arrays.
      criteria.setResultTransformer(new DtoResultTransformer(ParticipantHierarchyLevelDTO.class));
      return criteria.list();
    } catch (Exception e) {
      WorkflowLogger.LOG.error(ERROR, e);
      throw new WorkflowException(e);
    } finally {
      session = null;
    }
  }

}
