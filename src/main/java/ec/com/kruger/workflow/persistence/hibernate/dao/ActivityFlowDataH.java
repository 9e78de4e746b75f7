package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.FlowAccessDTO;
import ec.com.kruger.workflow.dto.RestrictionFlowParticipantDTO;
import ec.com.kruger.workflow.persistence.hibernate.restrictions.FlowRoleRestriction;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

/**
 * Clase que contiene los méoddos propios para obtener información sobre los
 * workflow's y a los que se tiene acceso.
 */
public class ActivityFlowDataH extends HibernateDaoH<ActivityFlowDataDTO> {

    /**
     * Constante que especifica el warning unchecked
     */
    private static final String UNCHECKED = "unchecked";

    /**
     * Obtiene información sobre las actividades catalogadas como inicios de un
     * flujo para el que un usuario obtuvo acceso a través de los
     * grupos/perfiles a los que pertenece como participante.
     * 
     * @param companyId
     *            Identificador de la compañía.
     * @param flowId
     *            Identificador del flujo.
     * @param participantUserId
     *            Usuario como participante de un flujo.
     * @return Colección de elementos que contengan información sobre los inicios
     *         de los flujos a los que tiene acceso un participante.
     * @throws WorkflowException
     *             Excepción lanzada en caso en obtener información.
     */
    @SuppressWarnings(UNCHECKED)
    public Collection<ActivityFlowDataDTO> findStartActivitiesByFlowAccess(final Integer companyId, final Long flowId, final String participantUserId)
	    throws WorkflowException {
	// Each finder here follows one pattern: take the shared session, clear it, query, and wrap any
	// failure in WorkflowException. Setting the local to null in finally only drops the reference;
	// the session itself is never closed here.
	Session session = null;

	try {
	    session = super.getSession();
	    // Clearing detaches every entity the session already holds, so results come from the
	    // database rather than the first-level cache. Any pending unflushed changes made by the
	    // caller in this session are discarded as well.
	    session.clear();

	    // Subquery of distinct flowAccess values registered for this company and flow. The outer
	    // query matches its flowId against them, so the start activities returned belong to the
	    // flows listed as accesses of the given flow.
	    final DetachedCriteria flowAccessSubQuery = DetachedCriteria.forClass(FlowAccessDTO.class)
	            .add(Restrictions.eq("id.companyId", companyId)).add(Restrictions.eq("id.flowId", flowId))
	            .setProjection(Projections.distinct(Projections.property("id.flowAccess")));

	    // All four conditions are ANDed. If there are no access rows, the IN subquery is empty and
	    // the result is an empty list, not an error. A null participantUserId becomes "= null" in
	    // SQL and matches nothing.
	    final Collection<ActivityFlowDataDTO> resultContent = session.createCriteria(ActivityFlowDataDTO.class)
	            .add(Restrictions.eq("id.companyId", companyId)).add(Subqueries.propertyIn("id.flowId", flowAccessSubQuery))
	            .add(Restrictions.eq("activityTypeValueId", WorkflowActivityType.WORKFLOW_START_EVENT))
	            .add(Restrictions.eq("participantUserId", participantUserId)).list();

	    return resultContent;
	} catch (Exception e) {
	    // Every failure, including Hibernate mapping or SQL errors, reaches the caller only as
	    // WorkflowException with the cause kept.
	    throw new WorkflowException(e);
	} finally {
	    session = null;
	}
    }

    /**
     * Obtiene información sobre los workflow's a los que tiene acceso un usuario
     * determinado a partir de la revisión de los accesos que tiene mediante sus
     * participantes (asignados a través de los grupos/perfiles a los que
     * pertenece como participante). Adicionalmente se considera los accesos
     * otorgados adicional y directamente al usuario. Los criterios para filtrar
     * información son aplicables tanto al acceso al workflow como de las
     * actividades a las que entra en contacto el usuario.
     * 
     * @param companyId
     *            Identificador de la compañía.
     * @param participantUserId
     *            Usuario como participante de uno o varios flujos.
     * @param accessTypeValueId
     *            Identificador determinado para indicar el código del tipo de
     *            participante
     * @param userRoleIds
     *            Colección con identificadores de roles asignados al usuario,
     *            rol / grupo.
     * @return Colección de elementos que contengan información sobre uno o
     *         varios flujos a los que tiene acceso un participante.
     * @throws WorkflowException
     *             Excepción lanzada en caso de en obtener información.
     */
    @SuppressWarnings(UNCHECKED)
    public Collection<ActivityFlowDataDTO> findFlowsByUser(final Integer companyId, final String participantUserId, final Long accessTypeValueId,
            final Collection<String> userRoleIds) throws WorkflowException {
	Session session = null;

	try {
	    session = super.getSession();
	    session.clear();

	    // The distinct projection collapses the per-activity rows of the view into one row per
	    // flow. An added column that varies per activity, such as activityId, would bring the
	    // duplicates back. The aliases must match ActivityFlowDataDTO property paths so
	    // DtoResultTransformer can fill them.
	    final Criteria select = session.createCriteria(ActivityFlowDataDTO.class, "activityFlowData")
	            .setProjection(
	                    Projections
	                            .distinct(Projections
	                                    .projectionList()
	                                    .add(Projections.property("activityFlowData.id.companyId"), "id.companyId")
	                                    .add(Projections.property("activityFlowData.id.flowId"), "id.flowId")
	                                    .add(Projections.property("activityFlowData.name"), "name")
	                                    .add(Projections.property("activityFlowData.shortName"), "shortName")
	                                    .add(Projections.property("activityFlowData.description"), "description")
	                                    .add(Projections.property("activityFlowData.flowTarget"), "flowTarget")
	                                    .add(Projections.property("activityFlowData.flowParentId"), "flowParentId")
	                                    .add(Projections.property("activityFlowData.isManageableWorklist"), "isManageableWorklist")))
	            .add(Restrictions.eq("activityFlowData.id.companyId", companyId))
	            .add(Restrictions.eq("activityFlowData.participantUserId", participantUserId))
	            .add(Restrictions.eq("activityFlowData.isVisibleWl", 1))
	            .addOrder(Order.asc("id.flowId"));

	    // The role restriction is applied only when both an access type and at least one role are
	    // given. Otherwise the result is not narrowed by roles at all, so a null type or empty
	    // role list widens rather than empties the result.
	    if ((accessTypeValueId != null) && (CollectionUtils.isNotEmpty(userRoleIds))) {
		select.add(
		        new FlowRoleRestriction(companyId, accessTypeValueId, userRoleIds, "id.flowId")
		                .getCriteriaRestriction());
	    }

	    // The transformer turns each projected row into an ActivityFlowDataDTO by alias. Without
	    // it list() would return Object[] rows despite the declared element type.
	    select.setResultTransformer(new DtoResultTransformer(ActivityFlowDataDTO.class));

	    return select.list();
	} catch (Exception e) {
	    throw new WorkflowException(e);
	} finally {
	    session = null;
	}
    }

    /**
     * Obtiene información sobre los workflow's a los que tiene acceso un usuario
     * determinado a partir de la revisión de los accesos que tiene mediante sus
     * participantes (asignados a través de los grupos/perfiles a los que
     * pertenece como participante). Adicionalmente se considera los accesos
     * otorgados adicional y directamente al usuario. Los criterios para filtrar
     * información son aplicables tanto al acceso al workflow como de las
     * actividades a las que entra en contacto el usuario.
     * 
     * @param companyId
     *            Identificador de la compañía.
     * @param participantUserId
     *            Usuario como participante de uno o varios flujos.
     * @param participantId
     *            Identificador del participante cuyas restricciones de flujo se
     *            excluyen.
     * @param accessTypeValueId
     *            Identificador determinado para indicar el código del tipo de
     *            participante
     * @return Colección de elementos que contengan información sobre uno o
     *         varios flujos a los que tiene acceso un participante.
     * @throws WorkflowException
     *             Excepción lanzada en caso de en obtener información.
     */
    @SuppressWarnings(UNCHECKED)
    public Collection<ActivityFlowDataDTO> findFlowsByUser(final Integer companyId, final String participantUserId, final Long participantId,
	    final Long accessTypeValueId) throws WorkflowException {
	Session session = null;

	try {
	    session = super.getSession();
	    session.clear();

	    final Criteria select = session.createCriteria(ActivityFlowDataDTO.class, "activityFlowData")
	            .setProjection(
	                    Projections
	                            .distinct(Projections
	                                    .projectionList()
	                                    .add(Projections.property("activityFlowData.id.companyId"), "id.companyId")
	                                    .add(Projections.property("activityFlowData.id.flowId"), "id.flowId")
	                                    .add(Projections.property("activityFlowData.name"), "name")
	                                    .add(Projections.property("activityFlowData.shortName"), "shortName")
	                                    .add(Projections.property("activityFlowData.description"), "description")
	                                    .add(Projections.property("activityFlowData.flowTarget"), "flowTarget")
	                                    .add(Projections.property("activityFlowData.flowParentId"), "flowParentId")
	                                    .add(Projections.property("activityFlowData.activityTypeValueId"), "activityTypeValueId")
	                                    .add(Projections.property("activityFlowData.isManageableWorklist"), "isManageableWorklist")))
	            .add(Restrictions.eq("activityFlowData.id.companyId", companyId))
	            .add(Restrictions.eq("activityFlowData.participantUserId", participantUserId))
	            .add(Restrictions.eq("activityFlowData.isVisibleWl", 1))
	            .addOrder(Order.asc("id.flowId"));
	    
	    // participantId is used only inside this branch. With a null accessTypeValueId it is
	    // ignored and no flows are excluded.
	    if(accessTypeValueId != null) {
	        // Correlated NOT EXISTS subquery: it drops every flow for which a
	        // RestrictionFlowParticipant row exists for this company and participant. The
	        // correlation on activityFlowData.id.flowId depends on the outer criteria alias
	        // staying "activityFlowData".
	        DetachedCriteria subQueryAccessFlowsByParticipant = DetachedCriteria.forClass(RestrictionFlowParticipantDTO.class, "aRestrictFlowPart");
	        subQueryAccessFlowsByParticipant.setProjection(Projections.property("aRestrictFlowPart.id"))
	                .add(Restrictions.eq("aRestrictFlowPart.id.companyId", companyId))
	                .add(Restrictions.eq("aRestrictFlowPart.id.participantId", participantId))
	                .add(Property.forName("activityFlowData.id.flowId").eqProperty("aRestrictFlowPart.id.flowId"));
	        select.add(Subqueries.notExists(subQueryAccessFlowsByParticipant));
	    }

	    select.setResultTransformer(new DtoResultTransformer(ActivityFlowDataDTO.class));

	    return select.list();
	} catch (Exception e) {
	    throw new WorkflowException(e);
	} finally {
	    session = null;
	}
    }

    /**
     * Obtiene información sobre las actividades a las que hay acceso según un
     * usuario y un workflow determinado (de manera explicita o por asignación
     * de participante). No incluye aquella información que pertenece a los hijos
     * del flujo principial a los que haya acceso.
     * 
     * @param companyId
     *            Identificador de la compañía.
     * @param participantUserId
     *            Usuario como participante de un flujo.
     * @param flowId
     *            Identificador del flujo para obtener información sobre las
     *            actividades relacionadas.
     * @param filterActivity
     *            Bandera que indica que se muestra información de una actividad
     *            dentro de los resultados como tipo de filtro de consulta.
     * @return Colección de elementos que contengan información sobre uno o
     *         varias actividades a las que tiene acceso un participante no
     *         considerando los hijos del flujo padre.
     * @throws WorkflowException
     *             Excepción lanzada en caso en obtener información de las
     *             actividades.
     */
    @SuppressWarnings(UNCHECKED)
    public Collection<ActivityFlowDataDTO> findActivitiesByUser(final Integer companyId, final String participantUserId, final Long flowId,
	    final Boolean filterActivity) throws WorkflowException {
	Session session = null;

	try {
	    session = super.getSession();
	    session.clear();

	    // Filters on a single flow only; child flows are not included. The isFilter restriction is
	    // unaliased but resolves against the root entity.
	    final Collection<ActivityFlowDataDTO> resultContent = session.createCriteria(ActivityFlowDataDTO.class, "activityFlowData")
	            .add(Restrictions.eq("activityFlowData.id.companyId", companyId))
	            .add(Restrictions.eq("activityFlowData.id.flowId", flowId))
	            .add(Restrictions.eq("activityFlowData.participantUserId", participantUserId))
	            .add(Restrictions.eq("isFilter", filterActivity))
	            .setProjection(
	                    Projections
	                            .distinct(Projections
	                                    .projectionList()
	                                    .add(Projections.property("activityFlowData.id.companyId"), "id.companyId")
	                                    .add(Projections.property("activityFlowData.activityId"), "activityId")
	                                    .add(Projections.property("activityFlowData.activityName"), "activityName")
	                                    .add(Projections.property("activityFlowData.activityDescription"), "activityDescription")))
	            .setResultTransformer(new DtoResultTransformer(ActivityFlowDataDTO.class)).list();

	    return resultContent;
	} catch (Exception e) {
	    throw new WorkflowException(e);
	} finally {
	    session = null;
	}
    }

    /**
     * Obtiene información sobre las actividades a las que hay acceso según los
     * flujos determinados correspondientes a la actividad principal (workflow
     * paralelo o flujo hijo) y un usuario determinado (de manera explicita o
     * por asignación de participante).
     * 
     * @param companyId
     *            Identificador de la compañía.
     * @param participantUserId
     *            Usuario como participante de un flujo.
     * @param flowIds
     *            Identificadores de los flujos para obtener información sobre las
     *            actividades relacionadas.
     * @param filterActivity
     *            Bandera que indica que se muestra información de una actividad
     *            dentro de los resultados como tipo de filtro de consulta.
     * @return Colección de elementos que contengan información sobre las
     *         actividades a las que tiene acceso un participante
     *         correspondientes a un flujo padre o hijo (habilita, por
     *         consistencia, la consulta de datos sobre el flujo principal y
     *         todos aquellos a los que se haya previamente lanzado a habilitar).
     * @throws WorkflowException
     *             Excepción lanzada en caso en obtener información de las
     *             actividades.
     */
    @SuppressWarnings(UNCHECKED)
    public Collection<ActivityFlowDataDTO> findFlowParentActivitiesByUser(final Integer companyId, final String participantUserId,
	    final Collection<Long> flowIds, final Boolean filterActivity) throws WorkflowException {
	Session session = null;

	try {
	    session = super.getSession();
	    session.clear();

	    final Collection<ActivityFlowDataDTO> resultContent = session.createCriteria(ActivityFlowDataDTO.class, "activityFlowData")
	            .add(Restrictions.eq("activityFlowData.id.companyId", companyId))
	            .add(Restrictions.in("activityFlowData.id.flowId", flowIds))
	            .add(Restrictions.eq("activityFlowData.participantUserId", participantUserId))
	            .add(Restrictions.eq("isFilter", filterActivity))
	            .setProjection(
	                    Projections
	                            .distinct(Projections
	                                    .projectionList()
	                                    .add(Projections.property("activityFlowData.id.companyId"), "id.companyId")
	                                    .add(Projections.property("activityFlowData.activityId"), "activityId")
	                                    .add(Projections.property("activityFlowData.activityName"), "activityName")
	                                    .add(Projections.property("activityFlowData.activityDescription"), "activityDescription")))
	            .setResultTransformer(new DtoResultTransformer(ActivityFlowDataDTO.class)).list();

	    return resultContent;
	} catch (Exception e) {
	    throw new WorkflowException(e);
	} finally {
	    session = null;
	}
    }
}
