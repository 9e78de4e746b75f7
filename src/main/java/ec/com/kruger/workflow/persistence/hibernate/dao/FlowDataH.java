/*
 * Reads flow definitions for worklist and participant screens through Hibernate. Each public
 * method takes the session from HibernateDaoH, builds one HQL or Criteria query and returns its
 * list. Three of the queries work on FlowDataDTO or ActivityFlowDataDTO rows and shape them into
 * DTOs through named projection aliases or into maps keyed by alias. No state is kept between
 * calls. Any failure inside the try blocks is logged with the ERROR prefix and rethrown wrapped in
 * WorkflowException, so callers handle one checked exception type.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.FlowDataDTO;
import ec.com.kruger.workflow.dto.RestrictionFlowParticipantDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.Transformers;

/**
 * <b>
 * ADMINISTRAR
 * </b>
 * <p>
 * Clase DAO de persistencia de la entidad FlowDataDTO.
 * </p>
 */
public class FlowDataH extends HibernateDaoH<FlowDataDTO> {

	/** Descripcion de ERROR.<br> */
	private static final String ERROR = ":.Error ";
	/** Descripcion de UNCHECKED.<br> */
	private static final String UNCHECKED = "unchecked";

	/**
	 * Sirve para buscar todos los Id de los Flujos de trabajo Públicos.
	 * @return retornaFlujosPublicos
	 * @throws WorkflowException excepcion generica de la aplicacion
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<Long> findPublicFlows() throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = null;
		try {
			session = super.getSession();
			// Clearing detaches every instance the session holds, so the query reads from the
			// database instead of cached objects. Per Hibernate, pending unflushed saves, updates
			// and deletes in this session are cancelled too, so callers must flush before calling.
			session.clear();
			select = new StringBuilder();
			// Only distinct flowId values are selected, so a flow with several public activity
			// rows appears once in the result.
			select.append("select distinct flow.id.flowId from ").append(ActivityFlowDataDTO.class.getName())
					.append(" flow where flow.isPublic = :pisPublic");
			parametros = new HashMap<>();
			// The flag is bound as a named parameter instead of being concatenated into the HQL
			// text.
			parametros.put("pisPublic", Boolean.TRUE);
			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			// The log entry keeps the full stack trace, and the WorkflowException carries the same
			// exception as its cause to the caller.
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Método que retorna todos los flujos que tienen asociado flujos bpm y que se muestran en la lista de trabajo.
	 * @param userId userId
	 * @return flows
	 * @throws WorkflowException excepcion generica de la aplicacion
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<FlowDataDTO> findFlowsforMonitor(String userId) throws WorkflowException {
		Criteria select = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			// The three restrictions combine with AND: isVisibleWl equal to 1, a non-null
			// flowParentId, and registerUserId equal to the given user.
			select = session
					.createCriteria(FlowDataDTO.class, "flowData")
					.setProjection(
							Projections
									.distinct(Projections
											.projectionList()
											.add(Projections.property("flowData.id.companyId"), "id.companyId")
											.add(Projections.property("flowData.id.flowId"), "id.flowId")
											.add(Projections.property("flowData.name"), "name")
											.add(Projections.property("flowData.shortName"), "shortName")
											.add(Projections.property("flowData.description"), "description")
											.add(Projections.property("flowData.isVisibleWl"), "isVisibleWl")
											.add(Projections.property("flowData.isPublic"), "isPublic")
											.add(Projections.property("flowData.registerUserId"), "registerUserId")
											.add(Projections.property("flowData.flowParentId"), "flowParentId")

							)).add(Restrictions.eq("isVisibleWl", 1))
					.add(Restrictions.isNotNull("flowParentId")).add(Restrictions.eq("registerUserId", userId));

			// The projection aliases are nested property paths such as id.companyId, which the
			// transformer uses to fill FlowDataDTO and its composite id. Because the whole
			// projection is distinct, two rows that differ in any projected column are both
			// returned.
			select.setResultTransformer(new DtoResultTransformer(FlowDataDTO.class));
			return select.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * <b> Metodo que sirve para buscar Flujos de trabajo que no estan asociados a un participante. </b>
	 * @param searchTemplate searchTemplate
	 * @param participantId participantId
	 * @param alias alias
	 * @return Collection<FlowDataDTO>
	 * @throws WorkflowException excepcion generica de la aplicacion
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<FlowDataDTO> findFlowDataV2(FlowDataDTO searchTemplate, Long participantId, String alias)
			throws WorkflowException {
		Criteria select = null;
		Session session = null;
		// The path is built from the caller's alias so that the subquery below can correlate with
		// the outer criteria, which is created with that same alias.
		String property = alias + ".id.flowId";
		try {
			session = super.getSession();
			session.clear();

			// subconsulta
			DetachedCriteria subQueryAccessFlowsByParticipant = DetachedCriteria.forClass(
					RestrictionFlowParticipantDTO.class, "aRestrictFlowPart");

			// This is a correlated subquery: it looks for a RestrictionFlowParticipantDTO row with
			// the same company, the given participant and the outer row's flowId. Under notExists,
			// a flow is kept only when no such row exists. For example, with participantId 5, flow
			// 7 is left out if a row for company 1, participant 5 and flow 7 exists, while flow 8,
			// which has no such row, is returned.
			subQueryAccessFlowsByParticipant
					.setProjection(Projections.property("aRestrictFlowPart.id"))
					.add(Restrictions.eq("aRestrictFlowPart.id.companyId", searchTemplate.getId().getCompanyId()))
					.add(Restrictions.eq("aRestrictFlowPart.id.participantId", participantId))
					.add(Property.forName(property).eqProperty("aRestrictFlowPart.id.flowId"));

			// consulta principal
			select = session
					.createCriteria(FlowDataDTO.class, alias)
					.setProjection(
							Projections
									.distinct(Projections
											.projectionList()
											.add(Projections.property(alias + ".id.companyId"), "id.companyId")
											.add(Projections.property(alias + ".id.flowId"), "id.flowId")
											.add(Projections.property(alias + ".name"), "name")
											.add(Projections.property(alias + ".shortName"), "shortName")
											.add(Projections.property(alias + ".description"), "description")
											.add(Projections.property(alias + ".filterName"), "filterName")
											.add(Projections.property(alias + ".participantUserId"), "participantUserId")
											.add(Projections.property(alias + ".workItemsCount"), "workItemsCount")
											.add(Projections.property(alias + ".isVisibleWl"), "isVisibleWl")
											.add(Projections.property(alias + ".isPublic"), "isPublic")
											.add(Projections.property(alias + ".filterName"), "filterName")
											.add(Projections.property(alias + ".flowParentId"), "flowParentId")
											.add(Projections.property(alias + ".registerUserId"), "registerUserId"))

							).add(Restrictions.eq(alias + ".isVisibleWl", 1))
					.add(Restrictions.eq(alias + ".participantUserId", searchTemplate.getParticipantUserId()))
					.add(Restrictions.eq(alias + ".id.companyId", searchTemplate.getId().getCompanyId()))
						.add(Subqueries.notExists(subQueryAccessFlowsByParticipant));
			// The outer criteria also require worklist visibility and the template's
			// participantUserId and companyId. Since getId() is called inside the try, a template
			// without an id ends as a WorkflowException rather than an unwrapped
			// NullPointerException.
			select.setResultTransformer(new DtoResultTransformer(FlowDataDTO.class));
			return select.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}


	/**
	 * Este m&eacute;todo regresa todos los flujos de trabajo accesibles por un usuario participante.
	 * @param companyId compañia
	 * @param participantUserId usuario participante
	 * @return flujo de trabajo
	 * @throws WorkflowException en caso de error
	 */
	public Collection<Map<Object,Object>> findFlowsAccesByParticipantUserId(String participantUserId, Integer companyId) throws WorkflowException {

		try {

			Criteria criteria = getSession().createCriteria(ActivityFlowDataDTO.class, "flow");
			// Distinct is placed on the first column, which Hibernate renders as a leading select
			// distinct. As a result, duplicate rows across all six columns collapse into one.
			criteria.setProjection(Projections.projectionList()
					.add(Projections.distinct( Projections.property("flow.id.flowId") .as("flowId")))
					.add(Projections.property("flow.name").as("name"))
					.add(Projections.property("flow.isManageableWorklist").as("isManageableWorklist"))
					.add(Projections.property("flow.flowTarget").as("flowTarget"))
					.add(Projections.property("flow.isActiveSearchFilter").as("isActiveSearchFilter"))
					.add(Projections.property("flow.urlSearchFilter").as("urlSearchFilter")));
			criteria.add(Restrictions.eq("flow.id.companyId", companyId));
			criteria.add(Restrictions.eq("flow.participantUserId", participantUserId));
			// Only start-event activity rows are read, so each flow contributes the start activity
			// assigned to the given participant within the company.
			criteria.add(Restrictions.eq("flow.activityTypeValueId", WorkflowActivityType.WORKFLOW_START_EVENT));
			// Each row becomes a Map keyed by the aliases given with as(), for example flowId,
			// name and urlSearchFilter, instead of a DTO.
			criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

			return criteria.list();

		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}

	}
}
