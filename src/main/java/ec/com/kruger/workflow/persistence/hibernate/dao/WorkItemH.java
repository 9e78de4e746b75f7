package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.hibernate.transformers.DtoResultTransformer;
import ec.com.kruger.workflow.commons.constant.WorkItemStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowComments;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDataDTO;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.kruger.workflow.dto.historic.id.HistoricWorkItemID;
import ec.com.smx.framework.common.util.dto.RangeValue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;

/**
 * WorkItemH DAO de Hibernate con metodos dao para el bean WorkItemDTO.
 */
public class WorkItemH extends HibernateDaoH<WorkItemDTO> {

	private static final String ERROR = ":.Error ";
	private static final String UNCHECKED = "unchecked";

	/**
	 * Busca los work items que coinciden con la plantilla (consulta por ejemplo), con su
	 * participante propietario y su valor de tiempo con los detalles.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemWithTimeValueDetails(WorkItemDTO searchTemplate) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		try {
			session = super.getSession();
			session.clear();
			// The template gives the filter, ended or not; only items that have an owner
			// participant are returned, with the owner and the time value details fetched.
			criteria = super.getCriteriaQuery(searchTemplate, true, false);
			criteria.add(Restrictions.isNotNull("ownerParticipantId"));
			criteria.setFetchMode("ownerParticipant", FetchMode.JOIN);
			criteria.setFetchMode("ownerParticipant.participantUser", FetchMode.JOIN);
			criteria.setFetchMode("timeValue", FetchMode.JOIN);
			criteria.setFetchMode("timeValue.timeValueDetails", FetchMode.JOIN);
			// The details collection repeats the root rows, so each work item is returned once.
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			return criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca los work items de una instancia de flujo que estan en la actividad dada, el mas reciente
	 * primero.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemByLastActivityInstance(FlowInstanceID flowInstanceID, Long activityId, boolean lastActivityInstance,
			Long workItemTypeValueId) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			// A work item stands at the activity its transition leads to.
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem join fetch workItem.transition transition")
					.append(" left join fetch workItem.ownerParticipant ownerParticipant")
					.append(" left join fetch ownerParticipant.participantUser participantUser")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.flowId = :pFlowId")
					.append(" and workItem.processCode = :pProcessCode and transition.activityIdTo = :pActivityId");
			parametros.put("pCompanyId", flowInstanceID.getCompanyId());
			parametros.put("pFlowId", flowInstanceID.getFlowId());
			parametros.put("pProcessCode", flowInstanceID.getProcessCode());
			parametros.put("pActivityId", activityId);
			// true keeps only the item flagged as the last instance of the activity; false keeps
			// every instance, and the ordering below puts the newest first.
			if (lastActivityInstance) {
				select.append(" and workItem.isLastActivityInstance = :pLastActivityInstance");
				parametros.put("pLastActivityInstance", Boolean.TRUE);
			}
			if (workItemTypeValueId != null) {
				select.append(" and workItem.workItemTypeValueId = :pWorkItemTypeValueId");
				parametros.put("pWorkItemTypeValueId", workItemTypeValueId);
			}
			select.append(" order by workItem.id.workItemId desc");

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca un work item por su id, con su transicion, su participante propietario (y usuario) y su
	 * valor de tiempo. Retorna null si no existe.
	 */
	public WorkItemDTO findWorkItemByID(WorkItemID workItemID) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			// Left joins, so a work item without transition, owner or time value is still found.
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem left join fetch workItem.transition transition")
					.append(" left join fetch workItem.ownerParticipant ownerParticipant")
					.append(" left join fetch ownerParticipant.participantUser participantUser")
					.append(" left join fetch workItem.timeValue timeValue")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.id.workItemId = :pWorkItemId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", workItemID.getCompanyId());
			query.setParameter("pWorkItemId", workItemID.getWorkItemId());
			return (WorkItemDTO) query.uniqueResult();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca un work item por su id con su transicion y las actividades origen y destino de esta.
	 * Retorna null si no existe.
	 */
	public WorkItemDTO findWorkItemWithTransitionAndActivityByID(WorkItemID workItemID) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem left join fetch workItem.transition transition")
					.append(" left join fetch transition.activityFrom activityFrom")
					.append(" left join fetch transition.activityTo activityTo")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.id.workItemId = :pWorkItemId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", workItemID.getCompanyId());
			query.setParameter("pWorkItemId", workItemID.getWorkItemId());
			return (WorkItemDTO) query.uniqueResult();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca el primer work item pendiente del proceso de la plantilla que espera en la actividad a
	 * la que lleva la transicion dada, con sus data keys. Retorna null si no hay ninguno.
	 */
	@SuppressWarnings(UNCHECKED)
	public WorkItemDTO findWorkItemByProcessCodeAndTransition(WorkItemDTO workItemDTO, TransitionDTO currentTransition) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			// A work item waits on the transition when it is still open in the same process at
			// the activity the transition leads to. Its data keys are fetched because the caller
			// copies them into the new work item.
			select = new StringBuilder();
			select.append("select distinct workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem join workItem.transition transition")
					.append(" left join fetch workItem.dataKeyValuesMap dataKeyValues")
					.append(" where workItem.processCode = :pProcessCode and workItem.activityEndDate is null")
					.append(" and transition.activityIdTo = :pActivityIdTo");
			parametros.put("pProcessCode", workItemDTO.getProcessCode());
			parametros.put("pActivityIdTo", currentTransition.getActivityIdTo());
			if (currentTransition.getId() != null && currentTransition.getId().getCompanyId() != null) {
				select.append(" and workItem.id.companyId = :pCompanyId");
				parametros.put("pCompanyId", currentTransition.getId().getCompanyId());
			}
			select.append(" order by workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			Collection<WorkItemDTO> workItems = query.list();
			// The oldest waiting item is the first one.
			return CollectionUtils.isEmpty(workItems) ? null : workItems.iterator().next();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca los work items relacionados por proceso y por flujo de la plantilla, con su participante
	 * propietario y la actividad a la que llevan.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemByProcessAndFlow(WorkItemDTO workItemDTO) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem left join fetch workItem.ownerParticipant ownerParticipant")
					.append(" left join fetch ownerParticipant.participantUser participantUser")
					.append(" left join fetch workItem.transition transition")
					.append(" left join fetch transition.activityTo activityTo")
					.append(" where workItem.processCode = :pProcessCode and workItem.flowId = :pFlowId");
			parametros.put("pProcessCode", workItemDTO.getProcessCode());
			parametros.put("pFlowId", workItemDTO.getFlowId());
			if (workItemDTO.getId() != null && workItemDTO.getId().getCompanyId() != null) {
				select.append(" and workItem.id.companyId = :pCompanyId");
				parametros.put("pCompanyId", workItemDTO.getId().getCompanyId());
			}
			select.append(" order by workItem.activityStartDate, workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca los work items sin finalizar de los participantes del usuario dado; una coleccion de
	 * tipos vacia o nula no filtra por tipo.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemDontEndByUser(String userId, Integer companyId, Collection<Long> workitemTypevalues) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem join fetch workItem.ownerParticipant ownerParticipant")
					.append(" left join fetch ownerParticipant.participantUser participantUser")
					.append(" left join fetch workItem.transition transition")
					.append(" left join fetch transition.activityTo activityTo")
					.append(" where workItem.id.companyId = :pCompanyId and ownerParticipant.participantUserId = :pUserId")
					.append(" and workItem.activityEndDate is null");
			parametros.put("pCompanyId", companyId);
			parametros.put("pUserId", userId);
			if (CollectionUtils.isNotEmpty(workitemTypevalues)) {
				select.append(" and workItem.workItemTypeValueId in (:pWorkItemTypeValueIds)");
				parametros.put("pWorkItemTypeValueIds", workitemTypevalues);
			}
			select.append(" order by workItem.activityStartDate, workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca los work items sin finalizar de un proceso.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCode(String processCode, Integer companyId) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem left join fetch workItem.ownerParticipant ownerParticipant")
					.append(" left join fetch ownerParticipant.participantUser participantUser")
					.append(" left join fetch workItem.transition transition")
					.append(" left join fetch transition.activityTo activityTo")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.processCode = :pProcessCode")
					.append(" and workItem.activityEndDate is null order by workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", companyId);
			query.setParameter("pProcessCode", processCode);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Encuentra los work items sin finalizar de una instancia de proceso cuya actividad destino
	 * tiene uno de los nombres o uno de los codigos de relacion dados.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCodeAndActivityNames(String processCode, Integer companyId, Collection<String> activityNames,
			Collection<String> activityRelationCodes, Long workItemType) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem join fetch workItem.transition transition")
					.append(" join fetch transition.activityTo activityTo")
					.append(" left join fetch workItem.ownerParticipant ownerParticipant")
					.append(" left join fetch ownerParticipant.participantUser participantUser")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.processCode = :pProcessCode")
					.append(" and workItem.activityEndDate is null");
			parametros.put("pCompanyId", companyId);
			parametros.put("pProcessCode", processCode);
			// Names and relation codes are alternatives: an activity matching either list is kept.
			// An empty list adds nothing, and with both empty every open item of the process is
			// returned.
			boolean hasNames = CollectionUtils.isNotEmpty(activityNames);
			boolean hasRelationCodes = CollectionUtils.isNotEmpty(activityRelationCodes);
			if (hasNames && hasRelationCodes) {
				select.append(" and (activityTo.name in (:pActivityNames) or activityTo.relationCode in (:pRelationCodes))");
			} else if (hasNames) {
				select.append(" and activityTo.name in (:pActivityNames)");
			} else if (hasRelationCodes) {
				select.append(" and activityTo.relationCode in (:pRelationCodes)");
			}
			if (hasNames) {
				parametros.put("pActivityNames", activityNames);
			}
			if (hasRelationCodes) {
				parametros.put("pRelationCodes", activityRelationCodes);
			}
			if (workItemType != null) {
				select.append(" and workItem.workItemTypeValueId = :pWorkItemType");
				parametros.put("pWorkItemType", workItemType);
			}
			select.append(" order by workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Obtiene los work items de lectura (READ y READ_HIDDEN) sin finalizar de la instancia de flujo.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findUnfinishedReadWorkItems(FlowInstanceID flowInstanceID) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem left join fetch workItem.ownerParticipant ownerParticipant")
					.append(" left join fetch ownerParticipant.participantUser participantUser")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.flowId = :pFlowId")
					.append(" and workItem.processCode = :pProcessCode and workItem.activityEndDate is null")
					.append(" and workItem.workItemTypeValueId in (:pWorkItemTypeValueIds) order by workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", flowInstanceID.getCompanyId());
			query.setParameter("pFlowId", flowInstanceID.getFlowId());
			query.setParameter("pProcessCode", flowInstanceID.getProcessCode());
			query.setParameterList("pWorkItemTypeValueIds", new Long[] { WorkflowWorkItemType.READ, WorkflowWorkItemType.READ_HIDDEN });
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Obtiene los work items de la instancia de flujo que estan en una actividad, con su transicion
	 * y la actividad destino.
	 * 
	 * @param activityId id de la actividad, o su tipo cuando activityType es true.
	 * @param activityType true: activityId es el tipo de actividad; false o null: es el id.
	 * @param obtainUnfinishedWorkItems true: solo los work items sin finalizar.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findUnfinishedWorkItems(FlowInstanceID flowInstanceID, Long activityId, Boolean activityType, Boolean obtainUnfinishedWorkItems)
			throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem join fetch workItem.transition transition")
					.append(" join fetch transition.activityTo activityTo");
			select.append(buildUnfinishedWorkItemsRestriction(flowInstanceID, activityId, activityType, obtainUnfinishedWorkItems, parametros));

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Ids de los work items que devolveria findUnfinishedWorkItems con los mismos argumentos.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<Long> findUnfinishedWorkItemsIds(FlowInstanceID flowInstanceID, Long activityId, Boolean activityType, Boolean obtainUnfinishedWorkItems)
			throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem.id.workItemId from ").append(WorkItemDTO.class.getName())
					.append(" workItem join workItem.transition transition")
					.append(" join transition.activityTo activityTo");
			select.append(buildUnfinishedWorkItemsRestriction(flowInstanceID, activityId, activityType, obtainUnfinishedWorkItems, parametros));

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Where clause shared by findUnfinishedWorkItems and findUnfinishedWorkItemsIds, over the
	 * aliases workItem, transition and activityTo.
	 */
	private String buildUnfinishedWorkItemsRestriction(FlowInstanceID flowInstanceID, Long activityId, Boolean activityType, Boolean obtainUnfinishedWorkItems,
			Map<String, Object> parametros) {
		StringBuilder where = new StringBuilder();
		where.append(" where workItem.id.companyId = :pCompanyId and workItem.flowId = :pFlowId and workItem.processCode = :pProcessCode");
		parametros.put("pCompanyId", flowInstanceID.getCompanyId());
		parametros.put("pFlowId", flowInstanceID.getFlowId());
		parametros.put("pProcessCode", flowInstanceID.getProcessCode());
		// A work item stands at the activity its transition leads to.
		if (BooleanUtils.isTrue(activityType)) {
			where.append(" and activityTo.activityTypeValueId = :pActivity");
		} else {
			where.append(" and transition.activityIdTo = :pActivity");
		}
		parametros.put("pActivity", activityId);
		if (BooleanUtils.isTrue(obtainUnfinishedWorkItems)) {
			where.append(" and workItem.activityEndDate is null");
		}
		where.append(" order by workItem.id.workItemId");
		return where.toString();
	}

	/**
	 * Busca los comentarios (work items de tipo COMMENT) que coinciden con la plantilla, con sus
	 * data keys y su participante propietario; los mas recientes primero.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemComment(WorkItemDTO workItemDTO) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		try {
			session = super.getSession();
			session.clear();
			criteria = super.getCriteriaQuery(workItemDTO, true, false);
			criteria.add(Restrictions.eq("workItemTypeValueId", WorkflowWorkItemType.COMMENT));
			// The title, text and author of a comment are data keys.
			criteria.setFetchMode("dataKeyValuesMap", FetchMode.JOIN);
			criteria.setFetchMode("ownerParticipant", FetchMode.JOIN);
			criteria.setFetchMode("ownerParticipant.participantUser", FetchMode.JOIN);
			if (workItemDTO.getOrderByField() == null) {
				criteria.addOrder(Order.desc("activityStartDate"));
			}
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			return criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca los work items sin finalizar de los tipos dados del flujo con ese nombre, iniciados
	 * desde la fecha dada.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItem(String flowName, Integer companyId, Date date, Collection<Long> workItemType) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName()).append(" workItem");
			select.append(buildFlowNameRestriction(flowName, companyId, date, workItemType, parametros));
			select.append(" and workItem.activityEndDate is null order by workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Cierra las instancias de flujo abiertas del flujo con ese nombre que tienen work items de los
	 * tipos dados iniciados desde la fecha dada.
	 */
	public void updateFlowInstance(String flowName, Integer companyId, Date date, String userId, Timestamp activityEndDate, Collection<Long> workItemType)
			throws WorkflowException {
		StringBuilder update = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			// The subquery selects the same work items as findWorkItem, whether still open or not,
			// so this update gives the same result before or after updateWorkItem.
			update = new StringBuilder();
			update.append("update ").append(FlowInstanceDTO.class.getName())
					.append(" flowInstance set flowInstance.flowEndDate = :pEndDate, flowInstance.lastModifierUserId = :pModifiedUserId,")
					.append(" flowInstance.lastModificationDate = :pModificationDate")
					.append(" where flowInstance.flowEndDate is null and flowInstance.id.processCode in (select workItem.processCode from ")
					.append(WorkItemDTO.class.getName()).append(" workItem");
			update.append(buildFlowNameRestriction(flowName, companyId, date, workItemType, parametros)).append(')');
			parametros.put("pEndDate", activityEndDate);
			parametros.put("pModifiedUserId", userId);
			parametros.put("pModificationDate", new Timestamp(System.currentTimeMillis()));

			query = session.createQuery(update.toString());
			query.setProperties(parametros);
			query.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Finaliza los work items abiertos que devolveria findWorkItem con los mismos filtros.
	 */
	public void updateWorkItem(String flowName, Integer companyId, Date date, String userId, Timestamp activityEndDate, Collection<Long> workItemType)
			throws WorkflowException {
		StringBuilder update = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			update = new StringBuilder();
			update.append("update ").append(WorkItemDTO.class.getName())
					.append(" workItem set workItem.activityEndDate = :pEndDate, workItem.lastModifierUserId = :pModifiedUserId,")
					.append(" workItem.lastModificationDate = :pModificationDate");
			update.append(buildFlowNameRestriction(flowName, companyId, date, workItemType, parametros));
			update.append(" and workItem.activityEndDate is null");
			parametros.put("pEndDate", activityEndDate);
			parametros.put("pModifiedUserId", userId);
			parametros.put("pModificationDate", new Timestamp(System.currentTimeMillis()));

			query = session.createQuery(update.toString());
			query.setProperties(parametros);
			query.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Where clause shared by findWorkItem, updateFlowInstance and updateWorkItem over the alias
	 * workItem: company, flow found by name, started on or after date, type in the list (an empty
	 * list adds no type filter).
	 */
	private String buildFlowNameRestriction(String flowName, Integer companyId, Date date, Collection<Long> workItemType, Map<String, Object> parametros) {
		StringBuilder where = new StringBuilder();
		where.append(" where workItem.id.companyId = :pCompanyId and workItem.flowId in (select flow.id.flowId from ")
				.append(FlowDTO.class.getName()).append(" flow where flow.id.companyId = :pCompanyId and flow.name = upper(:pFlowName))")
				.append(" and workItem.activityStartDate >= :pDate");
		parametros.put("pCompanyId", companyId);
		parametros.put("pFlowName", flowName);
		parametros.put("pDate", new Timestamp(date.getTime()));
		if (CollectionUtils.isNotEmpty(workItemType)) {
			where.append(" and workItem.workItemTypeValueId in (:pWorkItemTypeValueIds)");
			parametros.put("pWorkItemTypeValueIds", workItemType);
		}
		return where.toString();
	}

	/**
	 * Obtiene los datos de asignacion (propietario y actividad) de los work items sin finalizar del
	 * flujo que pertenecen a los usuarios dados; una coleccion vacia o nula no filtra.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDataAssignment> findWorkItemDataAssignmentByFlow(FlowID flowID, Collection<String> participantUsersIds,
			Collection<Long> workItemTypesValuesIds) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			// Each select alias must match a WorkItemDataAssignment property name.
			select = new StringBuilder("select")
					.append(" workItem.id.workItemId as workItemId")
					.append(", workItem.processCode as processCode")
					.append(", workItem.flowId as flowId")
					.append(", workItem.workItemTypeValueId as workItemTypeValueId")
					.append(", workItem.activityStartDate as activityStartDate")
					.append(", workItem.activityEndAssignedTime as activityEndAssignedTime")
					.append(", ownerParticipant.id.participantId as ownerParticipantId")
					.append(", ownerParticipant.participantUserId as participantUserId")
					.append(", participantUser.userName as userName")
					.append(", participantUser.userCompleteName as userCompleteName")
					.append(", activityTo.id.activityId as activityId")
					.append(", activityTo.name as activityName")
					.append(" from ").append(WorkItemDTO.class.getName())
					.append(" workItem join workItem.ownerParticipant ownerParticipant")
					.append(" left join ownerParticipant.participantUser participantUser")
					.append(" join workItem.transition transition")
					.append(" join transition.activityTo activityTo")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.flowId = :pFlowId")
					.append(" and workItem.activityEndDate is null");
			parametros.put("pCompanyId", flowID.getCompanyId());
			parametros.put("pFlowId", flowID.getFlowId());
			if (CollectionUtils.isNotEmpty(participantUsersIds)) {
				select.append(" and ownerParticipant.participantUserId in (:pParticipantUsersIds)");
				parametros.put("pParticipantUsersIds", participantUsersIds);
			}
			if (CollectionUtils.isNotEmpty(workItemTypesValuesIds)) {
				select.append(" and workItem.workItemTypeValueId in (:pWorkItemTypeValueIds)");
				parametros.put("pWorkItemTypeValueIds", workItemTypesValuesIds);
			}
			select.append(" order by ownerParticipant.participantUserId, workItem.activityStartDate");

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			query.setResultTransformer(Transformers.aliasToBean(WorkItemDataAssignment.class));
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Retorna los work items sin finalizar de un proceso que tienen propietario, filtrados por los
	 * argumentos no nulos (o no vacios).
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCodeAndWorkItemType(String processCode, Integer companyId, Long workItemTypeValueId,
			Collection<Long> workItemIds, Long activityTypeValueId, Long swimLaneId) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem join fetch workItem.ownerParticipant ownerParticipant")
					.append(" left join fetch ownerParticipant.participantUser participantUser")
					.append(" join fetch workItem.transition transition")
					.append(" join fetch transition.activityTo activityTo")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.processCode = :pProcessCode")
					.append(" and workItem.activityEndDate is null");
			parametros.put("pCompanyId", companyId);
			parametros.put("pProcessCode", processCode);
			if (workItemTypeValueId != null) {
				select.append(" and workItem.workItemTypeValueId = :pWorkItemTypeValueId");
				parametros.put("pWorkItemTypeValueId", workItemTypeValueId);
			}
			if (CollectionUtils.isNotEmpty(workItemIds)) {
				select.append(" and workItem.id.workItemId in (:pWorkItemIds)");
				parametros.put("pWorkItemIds", workItemIds);
			}
			if (activityTypeValueId != null) {
				select.append(" and activityTo.activityTypeValueId = :pActivityTypeValueId");
				parametros.put("pActivityTypeValueId", activityTypeValueId);
			}
			if (swimLaneId != null) {
				select.append(" and activityTo.swimLaneId = :pSwimLaneId");
				parametros.put("pSwimLaneId", swimLaneId);
			}
			select.append(" order by workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca los work items NORMAL sin finalizar del flujo con ese nombre iniciados antes de la fecha
	 * dada, es decir los que deben caducar.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemExpired(String flowName, Integer companyId, Date date) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem where workItem.id.companyId = :pCompanyId and workItem.flowId in (select flow.id.flowId from ")
					.append(FlowDTO.class.getName()).append(" flow where flow.id.companyId = :pCompanyId and flow.name = upper(:pFlowName))")
					.append(" and workItem.workItemTypeValueId = :pWorkItemTypeValueId and workItem.activityEndDate is null")
					.append(" and workItem.activityStartDate < :pDate order by workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", companyId);
			query.setParameter("pFlowName", flowName);
			query.setParameter("pWorkItemTypeValueId", WorkflowWorkItemType.NORMAL);
			query.setParameter("pDate", new Timestamp(date.getTime()));
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Caduca las alertas abiertas relacionadas con el work item dado (las que lo tienen como
	 * relatedWorkItemId).
	 */
	public void updateWorkItemExpiredAlert(String flowName, Integer companyId, String userId, Timestamp activityEndDate, Long workItemId)
			throws WorkflowException {
		updateWorkItemsExpired("relatedWorkItemId", WorkflowWorkItemType.ALERT, flowName, companyId, userId, activityEndDate, workItemId);
	}

	/**
	 * Caduca el work item dado si sigue abierto.
	 */
	public void updateWorkItemExpiredNormal(String flowName, Integer companyId, String userId, Timestamp activityEndDate, Long workItemId)
			throws WorkflowException {
		updateWorkItemsExpired("id.workItemId", null, flowName, companyId, userId, activityEndDate, workItemId);
	}

	/**
	 * Caduca los work items abiertos del flujo con ese nombre cuya propiedad workItemProperty vale
	 * workItemId y, si se da, del tipo workItemTypeValueId.
	 */
	private void updateWorkItemsExpired(String workItemProperty, Long workItemTypeValueId, String flowName, Integer companyId, String userId,
			Timestamp activityEndDate, Long workItemId) throws WorkflowException {
		StringBuilder update = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			update = new StringBuilder();
			update.append("update ").append(WorkItemDTO.class.getName())
					.append(" workItem set workItem.activityEndDate = :pEndDate, workItem.status = :pStatus,")
					.append(" workItem.lastModifierUserId = :pModifiedUserId, workItem.lastModificationDate = :pModificationDate")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.").append(workItemProperty).append(" = :pWorkItemId")
					.append(workItemTypeValueId == null ? "" : " and workItem.workItemTypeValueId = :pWorkItemTypeValueId")
					.append(" and workItem.activityEndDate is null")
					.append(" and workItem.flowId in (select flow.id.flowId from ").append(FlowDTO.class.getName())
					.append(" flow where flow.id.companyId = :pCompanyId and flow.name = upper(:pFlowName))");

			query = session.createQuery(update.toString());
			query.setParameter("pEndDate", activityEndDate);
			query.setParameter("pStatus", WorkItemStatus.EXPIRED.getStatusDescription());
			query.setParameter("pModifiedUserId", userId);
			query.setParameter("pModificationDate", new Timestamp(System.currentTimeMillis()));
			query.setParameter("pCompanyId", companyId);
			query.setParameter("pWorkItemId", workItemId);
			if (workItemTypeValueId != null) {
				query.setParameter("pWorkItemTypeValueId", workItemTypeValueId);
			}
			query.setParameter("pFlowName", flowName);
			query.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Cierra la instancia de flujo abierta del work item dado cuando este se inicio antes de la fecha
	 * dada.
	 */
	public void updateFlowInstanceExpired(String flowName, Integer companyId, Date date, String userId, Timestamp activityEndDate, Long workItemId)
			throws WorkflowException {
		StringBuilder update = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			update = new StringBuilder();
			update.append("update ").append(FlowInstanceDTO.class.getName())
					.append(" flowInstance set flowInstance.flowEndDate = :pEndDate, flowInstance.lastModifierUserId = :pModifiedUserId,")
					.append(" flowInstance.lastModificationDate = :pModificationDate")
					.append(" where flowInstance.flowEndDate is null and flowInstance.id.companyId = :pCompanyId")
					.append(" and flowInstance.id.processCode in (select workItem.processCode from ").append(WorkItemDTO.class.getName())
					.append(" workItem where workItem.id.companyId = :pCompanyId and workItem.id.workItemId = :pWorkItemId")
					.append(" and workItem.activityStartDate < :pDate)")
					.append(" and flowInstance.id.flowId in (select flow.id.flowId from ").append(FlowDTO.class.getName())
					.append(" flow where flow.id.companyId = :pCompanyId and flow.name = upper(:pFlowName))");

			query = session.createQuery(update.toString());
			query.setParameter("pEndDate", activityEndDate);
			query.setParameter("pModifiedUserId", userId);
			query.setParameter("pModificationDate", new Timestamp(System.currentTimeMillis()));
			query.setParameter("pCompanyId", companyId);
			query.setParameter("pWorkItemId", workItemId);
			query.setParameter("pDate", new Timestamp(date.getTime()));
			query.setParameter("pFlowName", flowName);
			query.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca los work items sin finalizar de los flujos dados creados antes de la fecha dada; si se
	 * dan process codes, solo los de esos procesos. Nunca retorna null.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findCasesExpired(Integer companyId, Collection<Long> flowIds, Collection<String> processCodes, Date startDate)
			throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem where workItem.id.companyId = :pCompanyId and workItem.activityEndDate is null")
					.append(" and workItem.activityStartDate < :pStartDate");
			parametros.put("pCompanyId", companyId);
			parametros.put("pStartDate", new Timestamp(startDate.getTime()));
			if (CollectionUtils.isNotEmpty(flowIds)) {
				select.append(" and workItem.flowId in (:pFlowIds)");
				parametros.put("pFlowIds", flowIds);
			}
			if (CollectionUtils.isNotEmpty(processCodes)) {
				select.append(" and workItem.processCode in (:pProcessCodes)");
				parametros.put("pProcessCodes", processCodes);
			}
			select.append(" order by workItem.processCode, workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Finaliza como caducados los work items abiertos con los ids dados.
	 */
	public void closeCasesExpired(Collection<Long> workItemIds, Timestamp activityEndDate, String userId) throws WorkflowException {
		// An empty id list would make an invalid "in ()", and there is nothing to close.
		if (CollectionUtils.isEmpty(workItemIds)) {
			return;
		}
		StringBuilder update = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			update = new StringBuilder();
			update.append("update ").append(WorkItemDTO.class.getName())
					.append(" workItem set workItem.activityEndDate = :pEndDate, workItem.status = :pStatus,")
					.append(" workItem.lastModifierUserId = :pModifiedUserId, workItem.lastModificationDate = :pModificationDate")
					.append(" where workItem.id.workItemId in (:pWorkItemIds) and workItem.activityEndDate is null");

			query = session.createQuery(update.toString());
			query.setParameter("pEndDate", activityEndDate);
			query.setParameter("pStatus", WorkItemStatus.EXPIRED.getStatusDescription());
			query.setParameter("pModifiedUserId", userId);
			query.setParameter("pModificationDate", new Timestamp(System.currentTimeMillis()));
			query.setParameterList("pWorkItemIds", workItemIds);
			query.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Cierra las instancias de flujo abiertas de los process codes dados.
	 */
	public void closeFlowInstanceExpired(Collection<String> processCodes, Timestamp flowEndDate, String userId) throws WorkflowException {
		if (CollectionUtils.isEmpty(processCodes)) {
			return;
		}
		StringBuilder update = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			update = new StringBuilder();
			update.append("update ").append(FlowInstanceDTO.class.getName())
					.append(" flowInstance set flowInstance.flowEndDate = :pEndDate, flowInstance.lastModifierUserId = :pModifiedUserId,")
					.append(" flowInstance.lastModificationDate = :pModificationDate")
					.append(" where flowInstance.id.processCode in (:pProcessCodes) and flowInstance.flowEndDate is null");

			query = session.createQuery(update.toString());
			query.setParameter("pEndDate", flowEndDate);
			query.setParameter("pModifiedUserId", userId);
			query.setParameter("pModificationDate", new Timestamp(System.currentTimeMillis()));
			query.setParameterList("pProcessCodes", processCodes);
			query.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca un work item por su id junto con sus data keys. Retorna null si no existe.
	 */
	public WorkItemDTO findWorkItemWithDataKeyValueById(WorkItemID workItemID) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select distinct workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem left join fetch workItem.dataKeyValuesMap dataKeyValues")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.id.workItemId = :pWorkItemId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", workItemID.getCompanyId());
			query.setParameter("pWorkItemId", workItemID.getWorkItemId());
			return (WorkItemDTO) query.uniqueResult();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca los work items de un proceso cuya actividad destino es de uno de los tipos dados, con la
	 * actividad y el usuario propietario.
	 */
	public Collection<WorkItemDTO> findWorkItemsByProcessCode(String processCode, Collection<Long> activityTypevalues) throws WorkflowException {
		return findWorkItemsByProcessCode(processCode, activityTypevalues, null);
	}

	/**
	 * Igual que findWorkItemsByProcessCode(String, Collection), excluyendo los work items de los
	 * tipos workitemTypeValues (por ejemplo las copias de lectura y las alertas).
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemsByProcessCode(String processCode, Collection<Long> activityTypevalues, Collection<Long> workitemTypeValues)
			throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem join fetch workItem.transition transition")
					.append(" join fetch transition.activityTo activityTo")
					.append(" left join fetch workItem.ownerParticipant ownerParticipant")
					.append(" left join fetch ownerParticipant.participantUser participantUser")
					.append(" where workItem.processCode = :pProcessCode");
			parametros.put("pProcessCode", processCode);
			if (CollectionUtils.isNotEmpty(activityTypevalues)) {
				select.append(" and activityTo.activityTypeValueId in (:pActivityTypeValueIds)");
				parametros.put("pActivityTypeValueIds", activityTypevalues);
			}
			if (CollectionUtils.isNotEmpty(workitemTypeValues)) {
				select.append(" and workItem.workItemTypeValueId not in (:pWorkItemTypeValueIds)");
				parametros.put("pWorkItemTypeValueIds", workitemTypeValues);
			}
			select.append(" order by workItem.activityStartDate, workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Quita las referencias entre los work items de un proceso (previo, relacionado, respuesta e
	 * instancia inicial), para poder eliminarlos despues.
	 */
	public void updateNullWorkItem(String processCode) throws WorkflowException {
		Session session = null;
		Query hqlUpdate = null;
		try {
			session = super.getSession();
			session.clear();
			StringBuilder update = new StringBuilder();
			update.append("update ").append(WorkItemDTO.class.getName())
					.append(" workItem set workItem.previousWorkItemId = null, workItem.relatedWorkItemId = null,")
					.append(" workItem.responseWorkItemId = null, workItem.initialInstanceWorkItemId = null")
					.append(" where workItem.processCode = :pProcessCode");

			hqlUpdate = session.createQuery(update.toString());
			hqlUpdate.setParameter("pProcessCode", processCode);
			hqlUpdate.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Elimina los work items de un proceso y retorna el numero de work items eliminados.
	 */
	public int deleteWorkItem(String processCode) throws WorkflowException {
		// An empty process code is rejected so the delete cannot run with a blank key.
		if (StringUtils.isEmpty(processCode)) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "processCode no puede ser vacio");
		}
		Session session = null;
		Query hqlDelete = null;
		try {
			session = super.getSession();
			session.clear();
			StringBuilder delete = new StringBuilder();
			delete.append("delete from ").append(WorkItemDTO.class.getName())
					.append(" workItem where workItem.processCode = :pProcessCode");

			hqlDelete = session.createQuery(delete.toString());
			hqlDelete.setParameter("pProcessCode", processCode);
			return hqlDelete.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca un work item historico por su id, con sus data keys, su transicion, su propietario y su
	 * valor de tiempo. Retorna null si no existe.
	 */
	public HistoricWorkItemDTO findHistoricWorkItemByID(HistoricWorkItemID workItemID) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			// The data keys are fetched because the historic item is converted back to a live
			// work item together with its data key map.
			select = new StringBuilder();
			select.append("select distinct historicWorkItem from ").append(HistoricWorkItemDTO.class.getName())
					.append(" historicWorkItem left join fetch historicWorkItem.dataKeyValuesMap dataKeyValues")
					.append(" left join fetch historicWorkItem.transition transition")
					.append(" left join fetch historicWorkItem.ownerParticipant ownerParticipant")
					.append(" left join fetch ownerParticipant.participantUser participantUser")
					.append(" left join fetch historicWorkItem.timeValue timeValue")
					.append(" where historicWorkItem.id.companyId = :pCompanyId and historicWorkItem.id.workItemId = :pWorkItemId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", workItemID.getCompanyId());
			query.setParameter("pWorkItemId", workItemID.getWorkItemId());
			return (HistoricWorkItemDTO) query.uniqueResult();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca un work item por su id, sin sus relaciones. Retorna null si no existe.
	 */
	public WorkItemDTO findWorkItemByWorkitemId(WorkItemID workItemID) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		try {
			session = super.getSession();
			session.clear();
			criteria = session.createCriteria(WorkItemDTO.class, "workItem");
			criteria.add(Restrictions.eq("workItem.id.companyId", workItemID.getCompanyId()));
			criteria.add(Restrictions.eq("workItem.id.workItemId", workItemID.getWorkItemId()));
			return (WorkItemDTO) criteria.uniqueResult();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Datos de un work item, una fila por data key, con el usuario propietario. Sin filas si el work
	 * item no existe o no tiene data keys.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDataH> findWorkItemDataByWorkitemId(WorkItemID workItemID) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			// Each select alias must match a WorkItemDataH property name. The work item and owner
			// columns repeat on every row; the owner joins are left joins, so a work item without
			// owner user still returns its data keys.
			select = new StringBuilder("select")
					.append(" workItem.id.companyId as companyId")
					.append(", workItem.id.workItemId as workItemId")
					.append(", workItem.processCode as processCode")
					.append(", workItem.activityStartDate as activityStartDate")
					.append(", workItem.activityEndDate as activityEndDate")
					.append(", workItem.activityEndAssignedTime as activityEndAssignedTime")
					.append(", workItem.workItemTypeValueId as workItemTypeValueId")
					.append(", workItem.flowId as flowId")
					.append(", workItem.timeValueId as timeValueId")
					.append(", workItem.dataKeyMessage as dataKeyMessage")
					.append(", workItem.transitionId as transitionId")
					.append(", workItem.isOpen as isOpen")
					.append(", workItem.previousWorkItemId as previousWorkItemId")
					.append(", participantUser.userName as userName")
					.append(", participantUser.userCompleteName as userCompleteName")
					.append(", participantUser.userId as userId")
					.append(", dataKey.label as label")
					.append(", dataKey.value as value")
					.append(", dataKey.id.dataKeyValueId as dataKeyValueId")
					.append(", dataKey.dataKeyType as dataKeyType")
					.append(", dataKey.hasAction as hasAction")
					.append(", dataKey.isVisibleInManageTaskDescription as isVisibleInManageTaskDescription")
					.append(" from ").append(WorkItemDTO.class.getName())
					.append(" workItem join workItem.dataKeyValuesMap dataKey")
					.append(" left join workItem.ownerParticipant ownerParticipant")
					.append(" left join ownerParticipant.participantUser participantUser")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.id.workItemId = :pWorkItemId")
					.append(" order by dataKey.id.dataKeyValueId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", workItemID.getCompanyId());
			query.setParameter("pWorkItemId", workItemID.getWorkItemId());
			query.setResultTransformer(Transformers.aliasToBean(WorkItemDataH.class));
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Datos de un work item, una fila por data key, con los datos de su instancia de flujo
	 * (iniciador, archivo requerido, tarea confirmada). Sin filas si no tiene data keys.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDataH> findWorkItemDataVO(WorkItemID workItemID) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			// Each select alias must match a WorkItemDataH property name.
			select = new StringBuilder("select")
					.append(" workItem.id.companyId as companyId")
					.append(", workItem.id.workItemId as workItemId")
					.append(", workItem.timeValueId as timeValueId")
					.append(", workItem.isMarked as isMarked")
					.append(", workItem.isOpen as isOpen")
					.append(", workItem.activityStartDate as activityStartDate")
					.append(", workItem.activityEndDate as activityEndDate")
					.append(", workItem.activityEndAssignedTime as activityEndAssignedTime")
					.append(", workItem.activityInstanceNumber as activityInstanceNumber")
					.append(", workItem.processCode as processCode")
					.append(", workItem.workItemTypeValueId as workItemTypeValueId")
					.append(", dataKey.label as label")
					.append(", dataKey.value as value")
					.append(", dataKey.id.dataKeyValueId as dataKeyValueId")
					.append(", flowInstance.initiatorParticipantId as initiatorParticipantId")
					.append(", flowInstance.fileRequired as fileRequired")
					.append(", flowInstance.fileRequiredText as fileRequiredText")
					.append(", flowInstance.taskConfirmed as taskConfirmed")
					.append(" from ").append(WorkItemDTO.class.getName())
					.append(" workItem join workItem.dataKeyValuesMap dataKey")
					.append(" left join workItem.flowInstance flowInstance")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.id.workItemId = :pWorkItemId")
					.append(" order by dataKey.id.dataKeyValueId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", workItemID.getCompanyId());
			query.setParameter("pWorkItemId", workItemID.getWorkItemId());
			query.setResultTransformer(Transformers.aliasToBean(WorkItemDataH.class));
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Comentarios (work items COMMENT) del participante en los procesos dados, sin los ids
	 * excluidos, con sus data keys; agrupados por proceso y los mas recientes primero.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemsComment(Integer companyId, Long ownerParticipantId, Collection<String> processCodes, Collection<Long> notInWorkItemIds)
			throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select distinct workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem left join fetch workItem.dataKeyValuesMap dataKeyValues")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.ownerParticipantId = :pOwnerParticipantId")
					.append(" and workItem.workItemTypeValueId = :pWorkItemTypeValueId");
			parametros.put("pCompanyId", companyId);
			parametros.put("pOwnerParticipantId", ownerParticipantId);
			parametros.put("pWorkItemTypeValueId", WorkflowWorkItemType.COMMENT);
			if (CollectionUtils.isNotEmpty(processCodes)) {
				select.append(" and workItem.processCode in (:pProcessCodes)");
				parametros.put("pProcessCodes", processCodes);
			}
			if (CollectionUtils.isNotEmpty(notInWorkItemIds)) {
				select.append(" and workItem.id.workItemId not in (:pNotInWorkItemIds)");
				parametros.put("pNotInWorkItemIds", notInWorkItemIds);
			}
			select.append(" order by workItem.processCode, workItem.activityStartDate desc");

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Actualiza la propiedad isOpen (leido) de un work item.
	 */
	public void updateWorkItemIsOpen(Long workItemId, Boolean isOpen) throws WorkflowException {
		Session session = null;
		Query hqlUpdate = null;
		try {
			session = super.getSession();
			session.clear();
			StringBuilder update = new StringBuilder();
			update.append("update ").append(WorkItemDTO.class.getName())
					.append(" workItem set workItem.isOpen = :pIsOpen where workItem.id.workItemId = :pWorkItemId");

			hqlUpdate = session.createQuery(update.toString());
			hqlUpdate.setParameter("pIsOpen", isOpen);
			hqlUpdate.setParameter("pWorkItemId", workItemId);
			hqlUpdate.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca los work items con los ids dados; sin ids retorna una coleccion vacia.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemsById(Collection<Long> workItemIds) throws WorkflowException {
		if (CollectionUtils.isEmpty(workItemIds)) {
			return new ArrayList<WorkItemDTO>();
		}
		Session session = null;
		Criteria criteria = null;
		try {
			session = super.getSession();
			session.clear();
			criteria = session.createCriteria(WorkItemDTO.class, "workItem");
			criteria.add(Restrictions.in("workItem.id.workItemId", workItemIds));
			criteria.addOrder(Order.asc("workItem.id.workItemId"));
			return criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Finaliza (fecha de fin = ahora) los work items abiertos con los ids dados.
	 */
	public void closeRelatedWorkitems(Long[] workItemIds) throws WorkflowException {
		if (ArrayUtils.isEmpty(workItemIds)) {
			return;
		}
		Session session = null;
		Query hqlUpdate = null;
		try {
			session = super.getSession();
			session.clear();
			StringBuilder update = new StringBuilder();
			update.append("update ").append(WorkItemDTO.class.getName())
					.append(" workItem set workItem.activityEndDate = :pEndDate, workItem.lastModificationDate = :pModificationDate")
					.append(" where workItem.id.workItemId in (:pWorkItemIds) and workItem.activityEndDate is null");

			Timestamp now = new Timestamp(System.currentTimeMillis());
			hqlUpdate = session.createQuery(update.toString());
			hqlUpdate.setParameter("pEndDate", now);
			hqlUpdate.setParameter("pModificationDate", now);
			hqlUpdate.setParameterList("pWorkItemIds", workItemIds);
			hqlUpdate.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Primer work item del proceso, del participante dado, entre los ids dados (el punto de partida
	 * de la cadena de work items). Retorna null si no hay ninguno.
	 * <p>
	 * Its only caller passes the owner participant id second and, as the list, the ids of the work
	 * items found by findWorkItemsBytransition. Declares no checked exception, like its interface.
	 */
	public WorkItemDTO findWorkItemByPreviousWorkItem(String processCode, Long ownerParticipantId, List<Long> workItemIds) {
		// An empty list would make an invalid "in ()", and no work item can match it.
		if (CollectionUtils.isEmpty(workItemIds)) {
			return null;
		}
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		session = super.getSession();
		session.clear();
		select = new StringBuilder();
		select.append("select workItem from ").append(WorkItemDTO.class.getName())
				.append(" workItem where workItem.processCode = :pProcessCode and workItem.id.workItemId in (:pWorkItemIds)");
		if (ownerParticipantId != null) {
			select.append(" and workItem.ownerParticipantId = :pOwnerParticipantId");
		}
		select.append(" order by workItem.id.workItemId");

		query = session.createQuery(select.toString());
		query.setParameter("pProcessCode", processCode);
		query.setParameterList("pWorkItemIds", workItemIds);
		if (ownerParticipantId != null) {
			query.setParameter("pOwnerParticipantId", ownerParticipantId);
		}
		query.setMaxResults(1);
		return (WorkItemDTO) query.uniqueResult();
	}

	/**
	 * Work items que estan en la actividad dada (su transicion lleva a ella). Declares no checked
	 * exception, like its interface.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemsBytransition(Long activityId) {
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		session = super.getSession();
		session.clear();
		select = new StringBuilder();
		select.append("select workItem from ").append(WorkItemDTO.class.getName())
				.append(" workItem join workItem.transition transition where transition.activityIdTo = :pActivityId")
				.append(" order by workItem.id.workItemId");

		query = session.createQuery(select.toString());
		query.setParameter("pActivityId", activityId);
		return query.list();
	}

	/**
	 * Siguiente work item de la cadena: el primero, entre los ids dados, cuyo work item previo es el
	 * dado. Retorna null si no hay ninguno. Declares no checked exception, like its interface.
	 */
	public WorkItemDTO findWorkItemByPreviousWorkItemActivity(Long previousWorkItemId, List<Long> workItemIds) {
		if (CollectionUtils.isEmpty(workItemIds)) {
			return null;
		}
		StringBuilder select = null;
		Query query = null;
		Session session = null;

		session = super.getSession();
		session.clear();
		select = new StringBuilder();
		select.append("select workItem from ").append(WorkItemDTO.class.getName())
				.append(" workItem where workItem.previousWorkItemId = :pPreviousWorkItemId and workItem.id.workItemId in (:pWorkItemIds)")
				.append(" and workItem.id.workItemId <> :pPreviousWorkItemId order by workItem.id.workItemId");

		query = session.createQuery(select.toString());
		query.setParameter("pPreviousWorkItemId", previousWorkItemId);
		query.setParameterList("pWorkItemIds", workItemIds);
		query.setMaxResults(1);
		return (WorkItemDTO) query.uniqueResult();
	}

	/**
	 * Pasa los work items sin finalizar del participante ausente al participante reemplazo, solo en
	 * el flujo dado (en todos si flowId es null).
	 * <p>
	 * The caller (registerParticipantAbsent) passes the absent participant first and the replacement
	 * second.
	 */
	public void updateWorkItemOwnerParticipant(Long absentParticipantId, Long replacementParticipantId, Long flowId) throws WorkflowException {
		Session session = null;
		Query hqlUpdate = null;
		try {
			session = super.getSession();
			session.clear();
			StringBuilder update = new StringBuilder();
			update.append("update ").append(WorkItemDTO.class.getName())
					.append(" workItem set workItem.ownerParticipantId = :pReplacementParticipantId")
					.append(" where workItem.ownerParticipantId = :pAbsentParticipantId and workItem.activityEndDate is null");
			if (flowId != null) {
				update.append(" and workItem.flowId = :pFlowId");
			}

			hqlUpdate = session.createQuery(update.toString());
			hqlUpdate.setParameter("pReplacementParticipantId", replacementParticipantId);
			hqlUpdate.setParameter("pAbsentParticipantId", absentParticipantId);
			if (flowId != null) {
				hqlUpdate.setParameter("pFlowId", flowId);
			}
			hqlUpdate.executeUpdate();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca un work item por compania e id, con sus data keys y su usuario propietario. Retorna null
	 * si no existe.
	 */
	public WorkItemDTO findWorkItemByWorkItemId(Integer companyId, Long workItemId) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select distinct workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem left join fetch workItem.dataKeyValuesMap dataKeyValues")
					.append(" left join fetch workItem.ownerParticipant ownerParticipant")
					.append(" left join fetch ownerParticipant.participantUser participantUser")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.id.workItemId = :pWorkItemId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", companyId);
			query.setParameter("pWorkItemId", workItemId);
			return (WorkItemDTO) query.uniqueResult();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Retorna un listado de work items de un proceso, filtrado por participante propietario,
	 * transicion y tipos cuando se dan, ordenado por id.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItems(String processCode, Long ownerParticipantId, Long transitionId, Collection<Long> workitemTypes)
			throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem left join fetch workItem.ownerParticipant ownerParticipant")
					.append(" left join fetch ownerParticipant.participantUser participantUser")
					.append(" where workItem.processCode = :pProcessCode");
			parametros.put("pProcessCode", processCode);
			if (ownerParticipantId != null) {
				select.append(" and workItem.ownerParticipantId = :pOwnerParticipantId");
				parametros.put("pOwnerParticipantId", ownerParticipantId);
			}
			if (transitionId != null) {
				select.append(" and workItem.transitionId = :pTransitionId");
				parametros.put("pTransitionId", transitionId);
			}
			if (CollectionUtils.isNotEmpty(workitemTypes)) {
				select.append(" and workItem.workItemTypeValueId in (:pWorkItemTypeValueIds)");
				parametros.put("pWorkItemTypeValueIds", workitemTypes);
			}
			select.append(" order by workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Work items de un proceso de la compania, filtrados por la propiedad isOpen (leido) si se da.
	 * <p>
	 * The String key is taken as the process code, the only String key of a work item.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItems(Integer companyId, String processCode, Boolean isOpen) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem where workItem.id.companyId = :pCompanyId and workItem.processCode = :pProcessCode");
			if (isOpen != null) {
				select.append(" and workItem.isOpen = :pIsOpen");
			}
			select.append(" order by workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", companyId);
			query.setParameter("pProcessCode", processCode);
			if (isOpen != null) {
				query.setParameter("pIsOpen", isOpen);
			}
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca los work items sin finalizar asignados al usuario en los procesos dados; el indicador
	 * elige los que estan dentro (true) o fuera (false) de una seccion split/join, es decir con o
	 * sin relatedWorkItemId.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findAssignedWorkItemsForParticipant(Collection<String> processCodes, String participantUserId, boolean insideSplitJoinSection)
			throws WorkflowException {
		if (CollectionUtils.isEmpty(processCodes)) {
			return new ArrayList<WorkItemDTO>();
		}
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem join fetch workItem.ownerParticipant ownerParticipant")
					.append(" left join fetch workItem.transition transition")
					.append(" left join fetch transition.activityTo activityTo")
					.append(" where ownerParticipant.participantUserId = :pParticipantUserId and workItem.processCode in (:pProcessCodes)")
					.append(" and workItem.activityEndDate is null")
					.append(insideSplitJoinSection ? " and workItem.relatedWorkItemId is not null" : " and workItem.relatedWorkItemId is null")
					.append(" order by workItem.processCode, workItem.id.workItemId");

			query = session.createQuery(select.toString());
			query.setParameter("pParticipantUserId", participantUserId);
			query.setParameterList("pProcessCodes", processCodes);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Historial paginado de un proceso: sus work items finalizados, el mas reciente primero, de las
	 * tablas historicas (inHistoricTables true) o de las actuales. Con countAgain tambien cuenta el
	 * total.
	 */
	@SuppressWarnings(UNCHECKED)
	public SearchResultDTO<WorkItemDataDTO> findPaginatedHistoricWorkItems(WorkListSearchTemplateDTO workListSearchTemplateDTO, Boolean inHistoricTables,
			Collection<Long> notInWorkItemIds) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		SearchResultDTO<WorkItemDataDTO> result = new SearchResultDTO<WorkItemDataDTO>();
		try {
			session = super.getSession();
			session.clear();
			// Both views have the same property names, so the rows of either are built into
			// WorkItemDataDTO by the transformer.
			criteria = session.createCriteria(BooleanUtils.isTrue(inHistoricTables) ? HistoricWorkItemDataDTO.class : WorkItemDataDTO.class, "wid");
			criteria.add(Restrictions.isNotNull("wid.activityEndDate"));
			if (workListSearchTemplateDTO.getCompanyId() != null) {
				criteria.add(Restrictions.eq("wid.id.companyId", workListSearchTemplateDTO.getCompanyId()));
			}
			if (StringUtils.isNotEmpty(workListSearchTemplateDTO.getProcessCode())) {
				criteria.add(Restrictions.eq("wid.processCode", workListSearchTemplateDTO.getProcessCode()));
			}
			if (MapUtils.isNotEmpty(workListSearchTemplateDTO.getWorkItemTypeValuesIds())) {
				criteria.add(Restrictions.in("wid.workItemTypeValueId", workListSearchTemplateDTO.getWorkItemTypeValuesIds().values()));
			}
			if (CollectionUtils.isNotEmpty(notInWorkItemIds)) {
				criteria.add(Restrictions.not(Restrictions.in("wid.id.workItemId", notInWorkItemIds)));
			}

			// The same criteria counts first and then, with the list projection, reads the page.
			if (workListSearchTemplateDTO.getCountAgain()) {
				criteria.setProjection(Projections.countDistinct("wid.id.workItemId"));
				result.setCountResults((Long) criteria.uniqueResult());
			}
			criteria.setProjection(Projections.distinct(buildWorkItemDataProjection("wid")));
			criteria.addOrder(Order.desc("wid.activityEndDate"));
			if (workListSearchTemplateDTO.getFirstResult() != null) {
				criteria.setFirstResult(workListSearchTemplateDTO.getFirstResult());
			}
			if (workListSearchTemplateDTO.getMaxResults() != null) {
				criteria.setMaxResults(workListSearchTemplateDTO.getMaxResults());
			}
			criteria.setResultTransformer(new DtoResultTransformer(WorkItemDataDTO.class));
			result.setResults(criteria.list());
			return result;
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Projection shared by the paginated searches: the aliases are WorkItemDataDTO property paths
	 * that DtoResultTransformer fills.
	 */
	private ProjectionList buildWorkItemDataProjection(String alias) {
		ProjectionList projection = Projections.projectionList();
		for (String property : Arrays.asList("id.companyId", "id.workItemId", "flowId", "processCode", "initiatorParticipantId", "transitionId",
				"timeValueId", "activityStartDate", "activityEndDate", "activityEndAssignedTime", "workItemTypeValueId", "workItemTypeName",
				"ownerParticipantId", "participantUserId", "participantUserCompleteName", "activityIdTo", "activityName", "activityDescription",
				"activityTypeValueId", "transitionName", "isOpen", "isMarked", "holdWorkitem")) {
			projection.add(Projections.property(alias + "." + property), property);
		}
		return projection;
	}

	/**
	 * Work items de un proceso, paginados y ordenados, con filtros libres (propiedad, texto). Con
	 * countAgain primero cuenta, y luego se llama de nuevo una vez para leer la pagina.
	 */
	@SuppressWarnings(UNCHECKED)
	public SearchResultDTO<WorkItemDataDTO> findPaginatedWorkItemsByProcessCode(WorkListSearchTemplateDTO workListSearchTemplateDTO, Map<String, String> filters,
			Long countResults, Order order) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		Long countResult = countResults;
		try {
			session = super.getSession();
			session.clear();

			criteria = session.createCriteria(WorkItemDataDTO.class, "wid");
			if (workListSearchTemplateDTO.getCountAgain()) {
				criteria.setProjection(Projections.countDistinct("wid.id.workItemId"));
			} else {
				criteria.setProjection(Projections.distinct(buildWorkItemDataProjection("wid")));
			}
			if (workListSearchTemplateDTO.getCompanyId() != null) {
				criteria.add(Restrictions.eq("wid.id.companyId", workListSearchTemplateDTO.getCompanyId()));
			}
			criteria.add(Restrictions.eq("wid.processCode", workListSearchTemplateDTO.getProcessCode()));

			// Each filter key is a property path on "wid" and each value a case-insensitive
			// substring match; all filters are ANDed.
			if (filters != null) {
				for (Iterator<String> current = filters.keySet().iterator(); current.hasNext();) {
					String filterProperty = current.next();
					criteria.add(Restrictions.like(filterProperty, filters.get(filterProperty), MatchMode.ANYWHERE).ignoreCase());
				}
			}

			SearchResultDTO<WorkItemDataDTO> result = new SearchResultDTO<WorkItemDataDTO>();
			// Ordering and paging only apply to the row query, and only when firstResult is given.
			if (!workListSearchTemplateDTO.getCountAgain() && workListSearchTemplateDTO.getFirstResult() != null) {
				if (order != null) {
					criteria.addOrder(order);
				}
				criteria.setFirstResult(workListSearchTemplateDTO.getFirstResult());
				if (workListSearchTemplateDTO.getMaxResults() != null) {
					criteria.setMaxResults(workListSearchTemplateDTO.getMaxResults());
				}
			}

			if (workListSearchTemplateDTO.getCountAgain()) {
				// The count pass clears the flag and calls itself once with the count, so the
				// second call reads the page and reports that count.
				countResult = (Long) criteria.uniqueResult();
				workListSearchTemplateDTO.setCountAgain(Boolean.FALSE);
				return findPaginatedWorkItemsByProcessCode(workListSearchTemplateDTO, filters, countResult, order);
			}

			criteria.setResultTransformer(new DtoResultTransformer(WorkItemDataDTO.class));
			result.setResults(criteria.list());
			result.setCountResults(countResult);
			return result;
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Busca el work item con el id de la plantilla (y su tipo, si lo tiene) junto con sus data
	 * keys. Retorna null si no existe.
	 */
	public WorkItemDTO findWorkItemWithDataKeysById(WorkItemDTO workItemDTO) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select distinct workItem from ").append(WorkItemDTO.class.getName())
					.append(" workItem left join fetch workItem.dataKeyValuesMap dataKeyValues")
					.append(" where workItem.id.companyId = :pCompanyId and workItem.id.workItemId = :pWorkItemId");
			parametros.put("pCompanyId", workItemDTO.getId().getCompanyId());
			parametros.put("pWorkItemId", workItemDTO.getId().getWorkItemId());
			if (workItemDTO.getWorkItemTypeValueId() != null) {
				select.append(" and workItem.workItemTypeValueId = :pWorkItemTypeValueId");
				parametros.put("pWorkItemTypeValueId", workItemDTO.getWorkItemTypeValueId());
			}

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return (WorkItemDTO) query.uniqueResult();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/* Cierra los work items abiertos de los processCode indicados (y de los ids, si se dan) */
	public void finalizeWorkItemsOpen(Integer companyId, Collection<String> processCode, String status, String userId, Collection<Long> idsWorkitem)
			throws WorkflowException {
		// Null or empty codes are rejected before the update, because an empty "in" list is
		// invalid.
		if (CollectionUtils.isEmpty(processCode)) {
			throw new WorkflowException(null, "No pueden ser nulos los valores de processCode");
		}
		Session session = null;
		try {
			StringBuilder stringBuilder = null;
			HashMap<String, Object> parametros = new HashMap<String, Object>();
			session = super.getSession();
			session.clear();
			stringBuilder = new StringBuilder();
			// Only items still open are updated, so calling again on the same codes changes
			// nothing.
			stringBuilder.append("update ").append(WorkItemDTO.class.getName()).append(" workItem set workItem.status = :pStatus")
					.append(", workItem.activityEndDate = :pEndDate, ")
					.append(" workItem.lastModifierUserId = :pModifiedUserId, workItem.lastModificationDate = :pModificationDate")
					.append(" where workItem.activityEndDate is null and workItem.id.companyId = :pCompanyId and ")
					.append("workItem.processCode in (:pProcessCode)");
			if (CollectionUtils.isNotEmpty(idsWorkitem)) {
				stringBuilder.append(" and workItem.id.workItemId in (:pWorkItemIds)");
				parametros.put("pWorkItemIds", idsWorkitem);
			}

			Timestamp now = new Timestamp(System.currentTimeMillis());
			parametros.put("pStatus", status);
			parametros.put("pModifiedUserId", userId);
			parametros.put("pModificationDate", now);
			parametros.put("pEndDate", now);
			parametros.put("pCompanyId", companyId);
			parametros.put("pProcessCode", processCode);
			Query query = session.createQuery(stringBuilder.toString());
			query.setProperties(parametros);
			query.executeUpdate();
			session = null;
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Busca los work items que cumplen el criterio dado (rutas de propiedad sobre WorkItemDTO), con
	 * sus data keys y, si se pide, su transicion; ordenados por id.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<WorkItemDTO> findWorkItemsByCriterion(Criterion criterios, Boolean includeTransition) throws WorkflowException {
		Session session = null;
		Criteria criteria = null;
		try {
			session = super.getSession();
			session.clear();
			// Full entities are returned, with their data keys, because callers copy work items
			// together with their data keys.
			criteria = session.createCriteria(WorkItemDTO.class, "workItem");
			criteria.setFetchMode("workItem.dataKeyValuesMap", FetchMode.JOIN);
			if (BooleanUtils.isTrue(includeTransition)) {
				criteria.setFetchMode("workItem.transition", FetchMode.JOIN);
			}
			criteria.add(criterios);
			criteria.addOrder(Order.asc("workItem.id.workItemId"));
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			return criteria.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Total de work items del usuario, en el flujo dado (en todos si flowId es null), creados en el
	 * intervalo dado; showOnlyOpenedWorkitems true cuenta solo los pendientes.
	 */
	public Integer countWorkItemsByUserAndFlow(String userId, Integer companyId, Long flowId, Boolean showOnlyOpenedWorkitems, RangeValue<Timestamp> timeInterval)
			throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select count(workItem.id.workItemId) from ").append(WorkItemDTO.class.getName())
					.append(" workItem join workItem.ownerParticipant ownerParticipant")
					.append(" where workItem.id.companyId = :pCompanyId and ownerParticipant.participantUserId = :pUserId");
			parametros.put("pCompanyId", companyId);
			parametros.put("pUserId", userId);
			if (flowId != null) {
				select.append(" and workItem.flowId = :pFlowId");
				parametros.put("pFlowId", flowId);
			}
			if (BooleanUtils.isTrue(showOnlyOpenedWorkitems)) {
				select.append(" and workItem.activityEndDate is null");
			}
			// Each bound of the interval applies only when it is set.
			if (timeInterval != null) {
				if (timeInterval.getBottomValue() != null) {
					select.append(" and workItem.activityStartDate >= :pStartDateBottom");
					parametros.put("pStartDateBottom", timeInterval.getBottomValue());
				}
				if (timeInterval.getTopValue() != null) {
					select.append(" and workItem.activityStartDate <= :pStartDateTop");
					parametros.put("pStartDateTop", timeInterval.getTopValue());
				}
			}

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			Object result = query.uniqueResult();
			return result == null ? Integer.valueOf(0) : Integer.valueOf(((Long) result).intValue());
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Work items pendientes del usuario por flujo: filas [flowId, cantidad].
	 */
	public Collection<Object[]> countWorkItemsByFlow(String userId, Integer companyId, Long[] flowIds) throws WorkflowException {
		return countPendingWorkItemsByFlow(userId, companyId, flowIds, null);
	}

	/**
	 * Work items pendientes y marcados del usuario por flujo: filas [flowId, cantidad].
	 */
	public Collection<Object[]> countMarkedWorkItemsByFlow(String userId, Integer companyId, Long[] flowIds) throws WorkflowException {
		return countPendingWorkItemsByFlow(userId, companyId, flowIds, " and workItem.isMarked = true");
	}

	/**
	 * Work items pendientes y no leidos (isOpen falso o nulo) del usuario por flujo: filas [flowId,
	 * cantidad].
	 */
	public Collection<Object[]> countNotReadWorkItemsByFlow(String userId, Integer companyId, Long[] flowIds) throws WorkflowException {
		return countPendingWorkItemsByFlow(userId, companyId, flowIds, " and (workItem.isOpen = false or workItem.isOpen is null)");
	}

	/**
	 * Counts the user's open work items grouped by flow, one row {flowId, count} per flow that has
	 * any; the extra condition is fixed HQL text over the alias workItem, or null.
	 */
	@SuppressWarnings(UNCHECKED)
	private Collection<Object[]> countPendingWorkItemsByFlow(String userId, Integer companyId, Long[] flowIds, String condition) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select workItem.flowId, count(workItem.id.workItemId) from ").append(WorkItemDTO.class.getName())
					.append(" workItem join workItem.ownerParticipant ownerParticipant")
					.append(" where workItem.id.companyId = :pCompanyId and ownerParticipant.participantUserId = :pUserId")
					.append(" and workItem.activityEndDate is null");
			if (ArrayUtils.isNotEmpty(flowIds)) {
				select.append(" and workItem.flowId in (:pFlowIds)");
			}
			if (condition != null) {
				select.append(condition);
			}
			select.append(" group by workItem.flowId");

			query = session.createQuery(select.toString());
			query.setParameter("pCompanyId", companyId);
			query.setParameter("pUserId", userId);
			if (ArrayUtils.isNotEmpty(flowIds)) {
				query.setParameterList("pFlowIds", flowIds);
			}
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Numero de seguimientos diarios del usuario: work items pendientes del flujo de seguimiento que
	 * vencen hasta el fin del dia de hoy.
	 */
	public int findCountDailyTracingsForUser(String userId) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select count(distinct workItem.id.workItemId) from ").append(WorkItemDTO.class.getName())
					.append(" workItem join workItem.ownerParticipant ownerParticipant");
			select.append(buildDailyTracingsRestriction(userId, parametros));

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			Object result = query.uniqueResult();
			return result == null ? 0 : ((Long) result).intValue();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Ids (como texto) de los work items principales a los que se hace seguimiento en los
	 * seguimientos diarios del usuario; son los valores del data key que relaciona el seguimiento con
	 * su work item.
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<String> findTracingWorkItemId(String userId) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select distinct dataKey.value from ").append(WorkItemDTO.class.getName())
					.append(" workItem join workItem.ownerParticipant ownerParticipant join workItem.dataKeyValuesMap dataKey");
			select.append(buildDailyTracingsRestriction(userId, parametros));
			select.append(" and dataKey.label = :pRelationLabel");
			parametros.put("pRelationLabel", WorkflowMessages.getString("ec.com.kruger.workflow.seguimiento.relationcode.workitem"));

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Where clause of the user's daily tracings over the aliases workItem and ownerParticipant: open
	 * work items of the tracing flow owned by the user whose assigned end is not later than the end
	 * of today (an item with no assigned end counts as due).
	 */
	private String buildDailyTracingsRestriction(String userId, Map<String, Object> parametros) {
		Calendar endOfDay = GregorianCalendar.getInstance();
		endOfDay.set(Calendar.HOUR_OF_DAY, 23);
		endOfDay.set(Calendar.MINUTE, 59);
		endOfDay.set(Calendar.SECOND, 59);
		endOfDay.set(Calendar.MILLISECOND, 999);
		parametros.put("pUserId", userId);
		parametros.put("pTracingFlowId", WorkflowMessages.getLong("ec.com.smx.workflow.id.flujo.seguimiento"));
		parametros.put("pEndOfDay", new Timestamp(endOfDay.getTimeInMillis()));
		return " where ownerParticipant.participantUserId = :pUserId and workItem.flowId = :pTracingFlowId and workItem.activityEndDate is null"
				+ " and (workItem.activityEndAssignedTime is null or workItem.activityEndAssignedTime <= :pEndOfDay)";
	}

	/**
	 * Codigos de proceso de los work items dados (los work items principales de los seguimientos
	 * diarios).
	 */
	@SuppressWarnings(UNCHECKED)
	public Collection<String> findDailyTracingsForUser(Collection<Long> workitemIds) throws WorkflowException {
		if (CollectionUtils.isEmpty(workitemIds)) {
			return new ArrayList<String>();
		}
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select distinct workItem.processCode from ").append(WorkItemDTO.class.getName())
					.append(" workItem where workItem.id.workItemId in (:pWorkItemIds)");

			query = session.createQuery(select.toString());
			query.setParameterList("pWorkItemIds", workitemIds);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Cuenta los comentarios de la plantilla: nuevos (sin finalizar) o leidos (finalizados), segun
	 * el tipo.
	 */
	public Long countComments(WorkItemDTO workItemDTO, WorkflowComments.WorkflowCommentsType commentsType) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select count(distinct workItem.id.workItemId)");
			select.append(buildCommentsRestriction(workItemDTO, commentsType, parametros));

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			Object result = query.uniqueResult();
			return result == null ? Long.valueOf(0L) : (Long) result;
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * Codigos de proceso de los comentarios leidos de la plantilla.
	 */
	public Collection<String> findProcessCodesReadComents(WorkItemDTO workItemDTO) throws WorkflowException {
		return findCommentsProcessCodes(workItemDTO, WorkflowComments.WorkflowCommentsType.READ);
	}

	/**
	 * Codigos de proceso de los comentarios nuevos de la plantilla.
	 */
	public Collection<String> findProcessCodesNewComents(WorkItemDTO workItemDTO) throws WorkflowException {
		return findCommentsProcessCodes(workItemDTO, WorkflowComments.WorkflowCommentsType.NEW);
	}

	/**
	 * Distinct process codes of the comments selected by buildCommentsRestriction.
	 */
	@SuppressWarnings(UNCHECKED)
	private Collection<String> findCommentsProcessCodes(WorkItemDTO workItemDTO, WorkflowComments.WorkflowCommentsType commentsType) throws WorkflowException {
		StringBuilder select = null;
		Query query = null;
		Session session = null;
		Map<String, Object> parametros = new HashMap<String, Object>();
		try {
			session = super.getSession();
			session.clear();
			select = new StringBuilder();
			select.append("select distinct workItem.processCode");
			select.append(buildCommentsRestriction(workItemDTO, commentsType, parametros));

			query = session.createQuery(select.toString());
			query.setProperties(parametros);
			return query.list();
		} catch (Exception e) {
			WorkflowLogger.LOG.error(ERROR, e);
			throw new WorkflowException(e);
		} finally {
			session = null;
		}
	}

	/**
	 * From and where clauses of the comment queries, built from the template: work items of the
	 * template's type (COMMENT when it has none), filtered by the template's company, flow, owner
	 * participant id and owner user when set. dataKeyMessage carries a commented process code,
	 * matched against the cases data key; each value of dataKeyValuesMap must be held, in any case, by
	 * the comment's value of its label; commentDays bounds the start date. NEW keeps the comments
	 * not yet ended, READ the ended ones, and null both.
	 */
	private String buildCommentsRestriction(WorkItemDTO workItemDTO, WorkflowComments.WorkflowCommentsType commentsType, Map<String, Object> parametros) {
		StringBuilder where = new StringBuilder();
		where.append(" from ").append(WorkItemDTO.class.getName())
				.append(" workItem left join workItem.ownerParticipant ownerParticipant")
				.append(" where workItem.workItemTypeValueId = :pWorkItemTypeValueId");
		parametros.put("pWorkItemTypeValueId", workItemDTO.getWorkItemTypeValueId() == null ? Long.valueOf(WorkflowWorkItemType.COMMENT)
				: workItemDTO.getWorkItemTypeValueId());
		if (workItemDTO.getId() != null && workItemDTO.getId().getCompanyId() != null) {
			where.append(" and workItem.id.companyId = :pCompanyId");
			parametros.put("pCompanyId", workItemDTO.getId().getCompanyId());
		}
		if (workItemDTO.getFlowId() != null) {
			where.append(" and workItem.flowId = :pFlowId");
			parametros.put("pFlowId", workItemDTO.getFlowId());
		}
		if (workItemDTO.getOwnerParticipantId() != null) {
			where.append(" and workItem.ownerParticipantId = :pOwnerParticipantId");
			parametros.put("pOwnerParticipantId", workItemDTO.getOwnerParticipantId());
		}
		if (workItemDTO.getOwnerParticipant() != null && workItemDTO.getOwnerParticipant().getParticipantUserId() != null) {
			where.append(" and ownerParticipant.participantUserId = :pUserId");
			parametros.put("pUserId", workItemDTO.getOwnerParticipant().getParticipantUserId());
		}
		if (StringUtils.isNotEmpty(workItemDTO.getDataKeyMessage())) {
			// The cases data key holds the commented process codes joined in one value; one whole
			// code of that list must match.
			where.append(" and exists (select dataKey.id.workItemId from ").append(DataKeyValueDTO.class.getName())
					.append(" dataKey where dataKey.id.companyId = workItem.id.companyId and dataKey.id.workItemId = workItem.id.workItemId")
					.append(" and dataKey.label = :pCasesLabel and concat(:pSeparator, dataKey.value, :pSeparator) like :pCommentedProcessCode)");
			parametros.put("pCasesLabel", WorkflowComments.CASES_LABEL);
			parametros.put("pSeparator", WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR_LIST);
			parametros.put("pCommentedProcessCode", "%" + WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR_LIST + workItemDTO.getDataKeyMessage()
					+ WorkflowConstants.WORKFLOW_DEFAULT_SEPARATOR_LIST + "%");
		}
		if (MapUtils.isNotEmpty(workItemDTO.getDataKeyValuesMap())) {
			int index = 0;
			for (DataKeyValueDTO dataKeyValue : workItemDTO.getDataKeyValuesMap().values()) {
				where.append(" and exists (select dataKey.id.workItemId from ").append(DataKeyValueDTO.class.getName())
						.append(" dataKey where dataKey.id.companyId = workItem.id.companyId and dataKey.id.workItemId = workItem.id.workItemId")
						.append(" and dataKey.label = :pLabel").append(index).append(" and upper(dataKey.value) like :pValue").append(index).append(")");
				parametros.put("pLabel" + index, dataKeyValue.getLabel());
				parametros.put("pValue" + index, "%" + dataKeyValue.getValue().toUpperCase() + "%");
				index++;
			}
		}
		if (workItemDTO.getCommentDays() != null) {
			if (workItemDTO.getCommentDays().getBottomValue() != null) {
				where.append(" and workItem.activityStartDate >= :pStartDateBottom");
				parametros.put("pStartDateBottom", workItemDTO.getCommentDays().getBottomValue());
			}
			if (workItemDTO.getCommentDays().getTopValue() != null) {
				where.append(" and workItem.activityStartDate <= :pStartDateTop");
				parametros.put("pStartDateTop", workItemDTO.getCommentDays().getTopValue());
			}
		}
		if (WorkflowComments.WorkflowCommentsType.NEW.equals(commentsType)) {
			where.append(" and workItem.activityEndDate is null");
		} else if (WorkflowComments.WorkflowCommentsType.READ.equals(commentsType)) {
			where.append(" and workItem.activityEndDate is not null");
		}
		return where.toString();
	}

	/**
	 * Bean filled by aliasToBean in findWorkItemDataAssignmentByFlow; its property names must equal
	 * the HQL select aliases.
	 */
	public static class WorkItemDataAssignment {
		private Long workItemId;
		private String processCode;
		private Long flowId;
		private Long workItemTypeValueId;
		private Timestamp activityStartDate;
		private Timestamp activityEndAssignedTime;
		private Long ownerParticipantId;
		private String participantUserId;
		private String userName;
		private String userCompleteName;
		private Long activityId;
		private String activityName;

		public Long getWorkItemId() {
			return workItemId;
		}

		public void setWorkItemId(Long workItemId) {
			this.workItemId = workItemId;
		}

		public String getProcessCode() {
			return processCode;
		}

		public void setProcessCode(String processCode) {
			this.processCode = processCode;
		}

		public Long getFlowId() {
			return flowId;
		}

		public void setFlowId(Long flowId) {
			this.flowId = flowId;
		}

		public Long getWorkItemTypeValueId() {
			return workItemTypeValueId;
		}

		public void setWorkItemTypeValueId(Long workItemTypeValueId) {
			this.workItemTypeValueId = workItemTypeValueId;
		}

		public Timestamp getActivityStartDate() {
			return activityStartDate;
		}

		public void setActivityStartDate(Timestamp activityStartDate) {
			this.activityStartDate = activityStartDate;
		}

		public Timestamp getActivityEndAssignedTime() {
			return activityEndAssignedTime;
		}

		public void setActivityEndAssignedTime(Timestamp activityEndAssignedTime) {
			this.activityEndAssignedTime = activityEndAssignedTime;
		}

		public Long getOwnerParticipantId() {
			return ownerParticipantId;
		}

		public void setOwnerParticipantId(Long ownerParticipantId) {
			this.ownerParticipantId = ownerParticipantId;
		}

		public String getParticipantUserId() {
			return participantUserId;
		}

		public void setParticipantUserId(String participantUserId) {
			this.participantUserId = participantUserId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserCompleteName() {
			return userCompleteName;
		}

		public void setUserCompleteName(String userCompleteName) {
			this.userCompleteName = userCompleteName;
		}

		public Long getActivityId() {
			return activityId;
		}

		public void setActivityId(Long activityId) {
			this.activityId = activityId;
		}

		public String getActivityName() {
			return activityName;
		}

		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}

	}

	/**
	 * Bean filled by aliasToBean in findWorkItemDataByWorkitemId and findWorkItemDataVO: one row per
	 * data key of a work item. Its property names must equal the HQL select aliases; each query
	 * fills only the properties it selects.
	 */
	public static class WorkItemDataH {
		private Integer companyId;
		private Long workItemId;
		private Long flowId;
		private Long transitionId;
		private Long timeValueId;
		private Long previousWorkItemId;
		private String processCode;
		private Timestamp activityStartDate;
		private Timestamp activityEndDate;
		private Timestamp activityEndAssignedTime;
		private Integer activityInstanceNumber;
		private Long workItemTypeValueId;
		private Boolean isOpen;
		private Boolean isMarked;
		private String dataKeyMessage;
		private String label;
		private String value;
		private Integer dataKeyValueId;
		private Long dataKeyType;
		private Boolean hasAction;
		private Boolean isVisibleInManageTaskDescription;
		private Long initiatorParticipantId;
		private String userName;
		private String userCompleteName;
		private String userId;
		private Boolean fileRequired;
		private String fileRequiredText;
		private Boolean taskConfirmed;

		public Integer getCompanyId() {
			return companyId;
		}

		public void setCompanyId(Integer companyId) {
			this.companyId = companyId;
		}

		public Long getWorkItemId() {
			return workItemId;
		}

		public void setWorkItemId(Long workItemId) {
			this.workItemId = workItemId;
		}

		public Long getFlowId() {
			return flowId;
		}

		public void setFlowId(Long flowId) {
			this.flowId = flowId;
		}

		public Long getTransitionId() {
			return transitionId;
		}

		public void setTransitionId(Long transitionId) {
			this.transitionId = transitionId;
		}

		public Long getTimeValueId() {
			return timeValueId;
		}

		public void setTimeValueId(Long timeValueId) {
			this.timeValueId = timeValueId;
		}

		public Long getPreviousWorkItemId() {
			return previousWorkItemId;
		}

		public void setPreviousWorkItemId(Long previousWorkItemId) {
			this.previousWorkItemId = previousWorkItemId;
		}

		public String getProcessCode() {
			return processCode;
		}

		public void setProcessCode(String processCode) {
			this.processCode = processCode;
		}

		public Timestamp getActivityStartDate() {
			return activityStartDate;
		}

		public void setActivityStartDate(Timestamp activityStartDate) {
			this.activityStartDate = activityStartDate;
		}

		public Timestamp getActivityEndDate() {
			return activityEndDate;
		}

		public void setActivityEndDate(Timestamp activityEndDate) {
			this.activityEndDate = activityEndDate;
		}

		public Timestamp getActivityEndAssignedTime() {
			return activityEndAssignedTime;
		}

		public void setActivityEndAssignedTime(Timestamp activityEndAssignedTime) {
			this.activityEndAssignedTime = activityEndAssignedTime;
		}

		public Integer getActivityInstanceNumber() {
			return activityInstanceNumber;
		}

		public void setActivityInstanceNumber(Integer activityInstanceNumber) {
			this.activityInstanceNumber = activityInstanceNumber;
		}

		public Long getWorkItemTypeValueId() {
			return workItemTypeValueId;
		}

		public void setWorkItemTypeValueId(Long workItemTypeValueId) {
			this.workItemTypeValueId = workItemTypeValueId;
		}

		public Boolean getIsOpen() {
			return isOpen;
		}

		public void setIsOpen(Boolean isOpen) {
			this.isOpen = isOpen;
		}

		public Boolean getIsMarked() {
			return isMarked;
		}

		public void setIsMarked(Boolean isMarked) {
			this.isMarked = isMarked;
		}

		public String getDataKeyMessage() {
			return dataKeyMessage;
		}

		public void setDataKeyMessage(String dataKeyMessage) {
			this.dataKeyMessage = dataKeyMessage;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public Integer getDataKeyValueId() {
			return dataKeyValueId;
		}

		public void setDataKeyValueId(Integer dataKeyValueId) {
			this.dataKeyValueId = dataKeyValueId;
		}

		public Long getDataKeyType() {
			return dataKeyType;
		}

		public void setDataKeyType(Long dataKeyType) {
			this.dataKeyType = dataKeyType;
		}

		public Boolean getHasAction() {
			return hasAction;
		}

		public void setHasAction(Boolean hasAction) {
			this.hasAction = hasAction;
		}

		public Boolean getIsVisibleInManageTaskDescription() {
			return isVisibleInManageTaskDescription;
		}

		public void setIsVisibleInManageTaskDescription(Boolean isVisibleInManageTaskDescription) {
			this.isVisibleInManageTaskDescription = isVisibleInManageTaskDescription;
		}

		public Long getInitiatorParticipantId() {
			return initiatorParticipantId;
		}

		public void setInitiatorParticipantId(Long initiatorParticipantId) {
			this.initiatorParticipantId = initiatorParticipantId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserCompleteName() {
			return userCompleteName;
		}

		public void setUserCompleteName(String userCompleteName) {
			this.userCompleteName = userCompleteName;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public Boolean getFileRequired() {
			return fileRequired;
		}

		public void setFileRequired(Boolean fileRequired) {
			this.fileRequired = fileRequired;
		}

		public String getFileRequiredText() {
			return fileRequiredText;
		}

		public void setFileRequiredText(String fileRequiredText) {
			this.fileRequiredText = fileRequiredText;
		}

		public Boolean getTaskConfirmed() {
			return taskConfirmed;
		}

		public void setTaskConfirmed(Boolean taskConfirmed) {
			this.taskConfirmed = taskConfirmed;
		}

	}

}
