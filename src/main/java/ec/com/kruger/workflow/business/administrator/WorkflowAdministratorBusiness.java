/*
 * Implements the administrator side of a workflow engine: it looks up flows, activities and
 * transitions, maintains catalogs, groups, participants, hierarchies, subjects and time values,
 * and handles participant absences. Most reads pass a search template straight to the injected
 * administrator persistence, while writes draw new ids from sequences before persisting. Several
 * methods assemble parent and child trees in memory from flat query rows, grouping by an id and
 * attaching children found with CollectionUtils.select. Absence handling chains steps: registering
 * an absence copies missing groups to the replacement and moves work items, then a one-time
 * scheduled task is created for the absence end date whose arguments match
 * revokeParticipantAbsent's parameters. All collaborators are held in fields set through setters
 * and must be in place before any method that uses them runs.
 */
package ec.com.kruger.workflow.business.administrator;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.workflow.business.worklist.IWorklistBusiness;
import ec.com.kruger.workflow.commons.constant.ActivityPosition;
import ec.com.kruger.workflow.commons.constant.ActivityStatus;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.constant.TimeValueDetailStatus;
import ec.com.kruger.workflow.commons.constant.WorkItemStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode.ErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.commons.util.TimeValueCalendar;
import ec.com.kruger.workflow.commons.util.WorkflowSequenceUtil;
import ec.com.kruger.workflow.commons.util.WorkflowTimeUtil;
import ec.com.kruger.workflow.commons.util.WorkflowValidationUtils;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.BlogSubjectDTO;
import ec.com.kruger.workflow.dto.BlogSubjectFileInformationDTO;
import ec.com.kruger.workflow.dto.CatalogTypeDTO;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.EventListEventDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.FlowSystemDTO;
import ec.com.kruger.workflow.dto.GroupDTO;
import ec.com.kruger.workflow.dto.ParamEventDTO;
import ec.com.kruger.workflow.dto.ParamReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.ParameterWorkflowTypeDTO;
import ec.com.kruger.workflow.dto.ParameterWorkflowValueDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.RelatedCatalogValueDTO;
import ec.com.kruger.workflow.dto.RelatedFlowInstanceDTO;
import ec.com.kruger.workflow.dto.RelatedParticipantFlowDTO;
import ec.com.kruger.workflow.dto.RelationCodeDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.SubjectDTO;
import ec.com.kruger.workflow.dto.SwimLaneDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TimeValueDetailDTO;
import ec.com.kruger.workflow.dto.TransitionConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.CatalogValueID;
import ec.com.kruger.workflow.dto.id.DataKeyValueFileInformationID;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.TimeValueID;
import ec.com.kruger.workflow.persistence.administrator.IWorkflowAdministratorPersistence;
import ec.com.kruger.workflow.persistence.hibernate.dao.DataKeyValueFileInformationH.FileInformationDataAssignment;
import ec.com.kruger.workflow.persistence.hibernate.dao.GroupH.GroupDataAssignment;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantH.ParticipantSignatureAssignment;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantH.ParticipantsHierarchy;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantHierarchyH.ParticipantHierarchyDetail;
import ec.com.kruger.workflow.persistence.worklistv2.IWorklistV2Persistence;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.ManejoFechas;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.IFolderGestor;
import ec.com.smx.framework.gestor.IImageSetGestor;
import ec.com.smx.framework.gestor.IMultiCompanyGestor;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.gestor.IWorkCalendarGestor;
import ec.com.smx.framework.multicompany.dto.UserFolderStructureCompanyDto;
import ec.com.smx.framework.multicompany.dto.UserFolderStructureCompanyDtoId;
import ec.com.smx.frameworkv2.gestor.IMenuGestor;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDtoId;
import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.gestor.TareaProgramadaGestor;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Metodos de negocio para el administrador.
 */
public class WorkflowAdministratorBusiness implements
		IWorkflowAdministratorBusiness {

	/**
	 * Main data access object; nearly every method here either delegates to it directly or builds
	 * a search template for it first.
	 */
	private IWorkflowAdministratorPersistence workflowAdministratorPersistence;
	/**
	 * Used only by the first createDataWorkflowParticipant overload, to copy the workflow
	 * administrator user's image set to another user.
	 */
	private IImageSetGestor imageSetGestor;
	/**
	 * Counts a user's active folder structures and copies a folder structure from the
	 * administrator user given as argument to a new user.
	 */
	private IFolderGestor folderGestor;
	/**
	 * Source of most new ids (groups, participants, time values, catalog values, hierarchies,
	 * subjects and others), read through WorkflowSequenceUtil or directly with getSequenceValue.
	 */
	private ISequenceDataBaseGestor sequenceGestor;
	/**
	 * Used only by createCatalogType and createCatalogValue, which draw their ids through
	 * getSequenceWorkFLow instead of sequenceGestor.
	 */
	private IWorkflowSequenceBussines sequenceBussines;
	/**
	 * Worklist layer used to activate participants, find group assignments to copy, move work
	 * items to a replacement and recreate work items from copies.
	 */
	private IWorklistBusiness worklistBussines;
	/**
	 * Copies work calendars from the fixed workflow administrator user to another user.
	 */
	private IWorkCalendarGestor workCalendarGestor;
	/**
	 * Schedules the one-time task that runs when a participant absence ends.
	 */
	private TareaProgramadaGestor schedulerTaskBusiness;
	/**
	 * Injected generic data access used for paged searches and for persisting blogs and their file
	 * links; createTaskRevokeParticipantAbsent and revokeParticipantAbsent fetch their own
	 * instance from WorkflowFactory instead.
	 */
	private DataGestor dataGestor;
	/**
	 * Creates or updates a user's folder structure in the second createDataWorkflowParticipant
	 * overload.
	 */
	private IMultiCompanyGestor multiCompanyGestor;
	/**
	 * Creates and deletes the file information records behind subject blog attachments.
	 */
	private IMenuGestor menuG;
	/**
	 * Second worklist persistence, used for flow instance entities, data keys by work item and
	 * related flow instance status updates.
	 */
	private IWorklistV2Persistence worklistV2Persistence;
	
	/**
	 * Plain accessors for the injected collaborators; no field is checked for null before use, so
	 * each one must be set before a method that needs it is called.
	 */
	public IFolderGestor getFolderGestor() {
		return folderGestor;
	}

	public void setFolderGestor(IFolderGestor folderGestor) {
		this.folderGestor = folderGestor;
	}

	public IWorkCalendarGestor getWorkCalendarGestor() {
		return workCalendarGestor;
	}

	public void setWorkCalendarGestor(IWorkCalendarGestor workCalendarGestor) {
		this.workCalendarGestor = workCalendarGestor;
	}

	public IWorklistBusiness getWorklistBussines() {
		return worklistBussines;
	}

	public void setWorklistBussines(IWorklistBusiness worklistBussines) {
		this.worklistBussines = worklistBussines;
	}

	public IWorkflowSequenceBussines getSequenceBussines() {
		return sequenceBussines;
	}

	public void setSequenceBussines(IWorkflowSequenceBussines sequenceBussines) {
		this.sequenceBussines = sequenceBussines;
	}

	public ISequenceDataBaseGestor getSequenceGestor() {
		return sequenceGestor;
	}

	public void setSequenceGestor(ISequenceDataBaseGestor sequenceGestor) {
		this.sequenceGestor = sequenceGestor;
	}

	public IWorkflowAdministratorPersistence getWorkflowAdministratorPersistence() {
		return workflowAdministratorPersistence;
	}

	public void setWorkflowAdministratorPersistence(
			IWorkflowAdministratorPersistence workflowAdministratorPersistence) {
		this.workflowAdministratorPersistence = workflowAdministratorPersistence;
	}

	public IImageSetGestor getImageSetGestor() {
		return imageSetGestor;
	}

	public void setImageSetGestor(IImageSetGestor imageSetGestor) {
		this.imageSetGestor = imageSetGestor;
	}

	public TareaProgramadaGestor getSchedulerTaskBusiness() {
		return schedulerTaskBusiness;
	}

	public void setSchedulerTaskBusiness(
			TareaProgramadaGestor schedulerTaskBusiness) {
		this.schedulerTaskBusiness = schedulerTaskBusiness;
	}

	public DataGestor getDataGestor() {
		return dataGestor;
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	public IMultiCompanyGestor getMultiCompanyGestor() {
		return multiCompanyGestor;
	}

	public void setMultiCompanyGestor(IMultiCompanyGestor multiCompanyGestor) {
		this.multiCompanyGestor = multiCompanyGestor;
	}

	public IMenuGestor getMenuG() {
		return menuG;
	}

	public void setMenuG(IMenuGestor menuG) {
		this.menuG = menuG;
	}

	public IWorklistV2Persistence getWorklistV2Persistence() {
		return worklistV2Persistence;
	}

	public void setWorklistV2Persistence(
			IWorklistV2Persistence worklistV2Persistence) {
		this.worklistV2Persistence = worklistV2Persistence;
	}

	/**
	 * Obtiene una lista de flujos
	 * 
	 */
	@Override
	public Collection<FlowDTO> findFlow(Integer companyId)
			throws WorkflowException {
		// The template filters by company and the ACTIVE flow status description only, so every
		// active flow of the company comes back.
		FlowDTO searchTemplate = null;
		searchTemplate = new FlowDTO();
		searchTemplate.getId().setCompanyId(companyId);
		searchTemplate.setStatus(FlowStatus.ACTIVE.getStatusDescription());
		return workflowAdministratorPersistence.findFlow(searchTemplate);
	}

	/**
	 * Busca un flujo por su codigo.
	 * 
	 * @param flowCode
	 *            El codigo del flujo
	 * @param flowStatus
	 *            El estado del flujo
	 * @return Flujo con el codigo
	 * 
	 */
	@Override
	public FlowDTO findFlowByCode(Integer companyId, String flowCode,
			FlowStatus flowStatus) throws WorkflowException {
		FlowDTO searchTemplate = null;
		Collection<FlowDTO> flows = null;

		// Matches on company, relation code and the given status; flowStatus must not be null
		// since its description is read.
		searchTemplate = new FlowDTO();
		searchTemplate.getId().setCompanyId(companyId);
		searchTemplate.setRelationCode(flowCode);
		searchTemplate.setStatus(flowStatus.getStatusDescription());

		flows = getWorkflowAdministratorPersistence().findFlow(searchTemplate);

		// With one or more matches the first element the persistence layer yields is returned;
		// with none the result is null, which findFlowByCodeWithFirstActivity turns into an
		// exception.
		if (!flows.isEmpty()) {
			return flows.iterator().next();
		}else if(flows.size()>1){
			throw new WorkflowException(new WorkflowErrorCode(
					ErrorCode.RUNTIME),"Existe mas de un workflow con el mismo codigo");
		} else {
			return null;
		}
	}

	/**
	 * Busca un flujo por su codigo y la primera actividad.
	 * 
	 * @param flowCode
	 *            El codigo del flujo
	 * @param flowStatus
	 *            El estado del flujo
	 * @return Flujo con el codigo
	 * @exception WorkflowException
	 *                Es capturada si ocurre algun error si no encuentra el flujo.
	 */
	@Override
	public FlowDTO findFlowByCodeWithFirstActivity(Integer companyId,
			String flowCode, FlowStatus flowStatus) throws WorkflowException {
		FlowDTO currentFlow = null;

		// A null from findFlowByCode becomes a RUNTIME WorkflowException naming the code, so a
		// returned flow is always non-null.
		currentFlow = findFlowByCode(companyId, flowCode, flowStatus);
		if (currentFlow == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					ErrorCode.RUNTIME), "No existe el flujo con el codigo "
					+ flowCode);
		}

		// The first activity is the active one with order 1 (FIRST_ACTIVITY) and no relation code
		// filter; it may still be null when the flow has no such activity.
		currentFlow
				.setFirstActivity(findActivityByPosition(
						currentFlow.getId(), ActivityPosition.FIRST_ACTIVITY,
						ActivityStatus.ACTIVE, null));

		return currentFlow;
	}

	/**
	 * Obtiene actividades con sus transiciones
	 * 
	 * @param searchTemplate
	 *            Plantilla de busqueda de la actividad
	 * @return coleccion de actividades con sus transiciones
	 * @exception WorkflowException
	 *                Es capturada si ocurre algun error con la consulta.
	 */
	@Override
	public Collection<ActivityDTO> findActivityWithTransitions(
			ActivityDTO searchTemplate) throws WorkflowException {
		// Single entry point that the activity lookups below build templates for; each activity
		// comes back with its transitions.
		return workflowAdministratorPersistence
				.findActivityWithTransitions(searchTemplate);
	}

	/**
	 * Busca una actividad por su codigo de orden.
	 * 
	 * @param flowID
	 *            ID del flujo que contiene la actividad
	 * @param activityOrder
	 *            El orden de la actividad
	 * @param activityStatus
	 *            El estado de la actividad
	 * @return La actividad con el orden
	 * @exception WorkflowException
	 *                Es capturada si ocurre algun error si no encuentra el orden.
	 */
	@Override
	public ActivityDTO findActivityByOrder(FlowID flowID, Long activityOrder,
			ActivityStatus activityStatus) throws WorkflowException {
		ActivityDTO searchTemplate = null;
		Collection<ActivityDTO> activities = null;

		// Company and flow come from the FlowID, so an activity is only matched inside that flow;
		// activityStatus must not be null.
		searchTemplate = new ActivityDTO();
		searchTemplate.getId().setCompanyId(flowID.getCompanyId());
		searchTemplate.setOrder(activityOrder);
		searchTemplate.setStatus(activityStatus.getStatusDescription());
		searchTemplate.setFlowId(flowID.getFlowId());

		activities = findActivityWithTransitions(searchTemplate);

		// Returns the first match the query yields, or null when there is none.
		if (!activities.isEmpty()) {
			return activities.iterator().next();
		}else if(activities.size()>1){
			throw new WorkflowException(new WorkflowErrorCode(
					ErrorCode.RUNTIME),"existe mas de una actividad con el orden " +activityOrder);
		} else {
			return null;
		}
	}

	/**
	 * Busca una actividad por el tipo.
	 * 
	 * @param flowID
	 *            ID del flujo que contiene la actividad
	 * @param activityType
	 *            El tipo de la actividad
	 * @param activityStatus
	 *            El estado de la actividad
	 * @return Actividades con el tipo
	 * @exception WorkflowException
	 *                Es capturada si ocurre algun error si no encuentra el tipo.
	 */
	@Override
	public Collection<ActivityDTO> findActivityByType(FlowID flowID,
			Long activityType, ActivityStatus activityStatus)
			throws WorkflowException {
		ActivityDTO searchTemplate = null;

		// Returns every activity of that type and status in the flow, which may be an empty
		// collection.
		searchTemplate = new ActivityDTO();
		searchTemplate.getId().setCompanyId(flowID.getCompanyId());
		searchTemplate.setActivityTypeValueId(activityType);
		searchTemplate.setStatus(activityStatus.getStatusDescription());
		searchTemplate.setFlowId(flowID.getFlowId());

		return findActivityWithTransitions(searchTemplate);
	}

	/**
	 * Busca una actividad por su posicion.
	 * 
	 * @param flowID
	 *            ID del flujo que contiene la actividad
	 * @param activityPosition
	 *            La posicion de la actividad
	 * @param activityStatus
	 *            El estado de la actividad
	 * @param relationCode
	 *            relationCode para buscar
	 * @return Actividad con la posicion
	 * @exception WorkflowException
	 *                Es capturada si ocurre algun error si no encuentra la posicion.
	 */
	@Override
	public ActivityDTO findActivityByPosition(FlowID flowID,
			ActivityPosition activityPosition, ActivityStatus activityStatus,
			String relationCode) throws WorkflowException {
		ActivityDTO searchTemplate = null;
		Collection<ActivityDTO> activities = null;

		// The template starts with the flow's company; the position then decides which extra
		// criterion is added.
		searchTemplate = new ActivityDTO();
		searchTemplate.getId().setCompanyId(flowID.getCompanyId());
		
		// Each position adds a different criterion: START matches either of the two start event
		// types, FIRST matches order 1, END matches activity type value -1; any other position
		// adds none, leaving only status, flow and relation code.
		if (activityPosition.equals(ActivityPosition.START_ACTIVITY)) {
			Collection<Long> typeActivityValueIds = new ArrayList<Long>();
			typeActivityValueIds.add(WorkflowActivityType.WORKFLOW_START_EVENT);
			typeActivityValueIds.add(WorkflowActivityType.WORKFLOW_START_WH_EVENT);
			searchTemplate.setNpActivityTypeValueIds(typeActivityValueIds);
		} else if (activityPosition.equals(ActivityPosition.FIRST_ACTIVITY)) {
			searchTemplate.setOrder(1L);
		} else if (activityPosition.equals(ActivityPosition.END_ACTIVITY)) {
			searchTemplate.setActivityTypeValueId(-1L);
		}

		searchTemplate.setStatus(activityStatus.getStatusDescription());
		searchTemplate.setFlowId(flowID.getFlowId());
		// The relation code is set as given, including null, as findFlowByCodeWithFirstActivity
		// passes.
		searchTemplate.setRelationCode(relationCode);
		
		activities = findActivityWithTransitions(searchTemplate);

		// First match or null; callers must handle null when the flow has no activity at that
		// position.
		if (!activities.isEmpty()) {
			return activities.iterator().next();
		}else if(activities.size()>1){
			throw new WorkflowException(new WorkflowErrorCode(
					ErrorCode.RUNTIME),"existe mas de una actividad con la posicion " +activityPosition);
		} else {
			return null;
		}
	}

	/**
	 * Busca la siguiente actividad.
	 * 
	 * @param transitionsMap
	 *            Mapa con las transiciones
	 * @param actionName
	 *            Nombre de la accion
	 * @return Siguiente actividad
	 * @exception WorkflowException
	 *                Es capturada si ocurre algun error si no encuentra la
	 *                siguiente actividad.
	 */
	@Override
	public ActivityDTO findNextActivity(
			Map<String, TransitionDTO> transitionsMap, String actionName)
			throws WorkflowException {
		TransitionDTO currentTransition = null;
		ActivityDTO searchTemplate = null;
		Collection<ActivityDTO> activities = null;

		// A null action is rejected before the map lookup, since it cannot name a transition.
		if (actionName == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					ErrorCode.RUNTIME), "la accion no puede ser nula");
		}
		// Logs at info level every action key and its transition id on each call, before the
		// requested key is checked.
		for (Map.Entry<String, TransitionDTO> t : transitionsMap.entrySet()) {
			WorkflowLogger.LOG.info("t_clave: {}, t_valor: {}", t.getKey(), t
					.getValue().getId().getTransitionId());
		}
		// The map is keyed by action name; an unknown action raises a RUNTIME exception instead of
		// returning null.
		currentTransition = transitionsMap.get(actionName);
		if (currentTransition == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					ErrorCode.RUNTIME), "la accion " + actionName
					+ " no corresponde a una transicion");
		}

		// The target is looked up by the transition's company and activityIdTo and must be ACTIVE,
		// so an inactive target yields null.
		searchTemplate = new ActivityDTO();
		searchTemplate.getId().setCompanyId(
				currentTransition.getId().getCompanyId());
		searchTemplate.getId()
				.setActivityId(currentTransition.getActivityIdTo());
		searchTemplate.setStatus(ActivityStatus.ACTIVE.getStatusDescription());

		activities = findActivityWithTransitions(searchTemplate);

		if (!activities.isEmpty()) {
			return activities.iterator().next();
		} else {
			return null;
		}
	}

	/**
	 * Busca las siguientes actividades.
	 * 
	 * @param transitionsMap
	 *            Mapa con las transiciones
	 * @return Las siguientes actividades
	 * @exception WorkflowException
	 *                Es capturada si ocurre algun error si no encuentra las
	 *                siguientes actividades.
	 */
	@Override
	public Collection<ActivityDTO> findNextActivities(
			Map<String, TransitionDTO> transitionsMap)
			throws WorkflowException {
		ActivityDTO searchTemplate = null;
		Collection<ActivityDTO> activities = null;
		
		// Gathers the target activity id of every transition; the company id is taken from
		// whichever transition is visited last, so all transitions are expected to share one
		// company.
		Collection<Long> npActividades = new ArrayList<Long>();
		Integer codigoCompania = null;
		
		for (TransitionDTO transition : ((Collection<TransitionDTO>) transitionsMap
				.values())) {
			npActividades.add(transition.getActivityIdTo());
			codigoCompania = transition.getId().getCompanyId();
		}
		
		// An empty map leaves no targets and raises a RUNTIME exception.
		if(npActividades.isEmpty()){
			throw new WorkflowException(new WorkflowErrorCode(
					ErrorCode.RUNTIME), "la accion no tiene transiciones");
		}
		
		WorkflowLogger.LOG.info("Busqueda de siguiente actividad");
		WorkflowLogger.LOG.info("estado de la actividad: {}", ActivityStatus.ACTIVE.getStatusDescription());
		
		searchTemplate = new ActivityDTO();
		searchTemplate.getId().setCompanyId(codigoCompania);
		searchTemplate.setNpActividades(npActividades);
		searchTemplate.setStatus(ActivityStatus.ACTIVE.getStatusDescription());

		// One query fetches all targets at once by id list with ACTIVE status.
		activities = findActivityWithTransitions(searchTemplate);

		// Returns null, not an empty collection, when no active target exists.
		if (!activities.isEmpty()) {
			return activities;
		} else {
			return null;
		}
	}

	/**
	 * Crear un catalogo.
	 * 
	 * @param catalogTypeDTO
	 *            El catalogo
	 * @return Si se creo el catalog
	 * @exception WorkflowException
	 *                Es capturada si ocurre algun error en la creacion.
	 */
	@Override
	public boolean createCatalogType(CatalogTypeDTO catalogTypeDTO)
			throws WorkflowException {
		CatalogTypeDTO searchTemplate = null;
		Collection<CatalogTypeDTO> catalogs = null;

		// A null catalog type id selects creation; otherwise the call is handled as an update of
		// an existing type.
		if (catalogTypeDTO.getId().getCatalogTypeId() == null) {

			// Creation is refused with false when the same company already has a type with this
			// relation code.
			searchTemplate = new CatalogTypeDTO();
			searchTemplate.getId().setCompanyId(
					catalogTypeDTO.getId().getCompanyId());
			searchTemplate.setRelationCode(catalogTypeDTO.getRelationCode());

			catalogs = workflowAdministratorPersistence
					.findCatalogType(searchTemplate);
			WorkflowLogger.LOG.info("En crear");
			if (CollectionUtils.isNotEmpty(catalogs)) {
				WorkflowLogger.LOG.info("No crea. ya existe el registro");
				return false;
			}

			// The new id comes from getSequenceWorkFLow on sequenceBussines with
			// PROCESS_CODE_SEQUENCE for the company, and is set on the input before it is
			// persisted.
			catalogTypeDTO
					.getId()
					.setCatalogTypeId(
							WorkflowSequenceUtil.getInstance()
									.getSequenceWorkFLow(
											sequenceBussines,
											catalogTypeDTO.getId()
													.getCompanyId(),
											WorkflowSequenceUtil.PROCESS_CODE_SEQUENCE, 1L));

			workflowAdministratorPersistence.createCatalogType(catalogTypeDTO);

			return true;
		} else {
			WorkflowLogger.LOG.info("En actualizar");
			// The update check loads types with an empty template and filters in memory: it
			// refuses when a different type id in the same company uses the same relation code.
			// Example: type 7 renamed to code A while type 9 of its company already has A returns
			// false; type 7 keeping its own code passes.
			searchTemplate = new CatalogTypeDTO();

			catalogs = workflowAdministratorPersistence
					.findCatalogType(searchTemplate);

			for (CatalogTypeDTO obj : catalogs) {
				if (catalogTypeDTO.getId().getCompanyId()
						.equals(obj.getId().getCompanyId())
						&& !catalogTypeDTO.getId().getCatalogTypeId()
								.equals(obj.getId().getCatalogTypeId())
							&& catalogTypeDTO.getRelationCode().equals(
									obj.getRelationCode())) {
					WorkflowLogger.LOG.info("no actualiza");
					return false;
				}
			}
			workflowAdministratorPersistence.updateCatalogType(catalogTypeDTO);

			return true;
		}
	}

	/**
	 * Busca el tipo de catalogo.
	 * 
	 * @param catalogTypeDTO
	 *            tipo de catalogo
	 * @return Colecion de catalogos con el tipo pedido.
	 * @exception WorkflowException
	 *                Es capturada si ocurre algun error al consultar.
	 */
	@Override
	public Collection<CatalogTypeDTO> findCatalogType(
			CatalogTypeDTO catalogTypeDTO) throws WorkflowException {
		return workflowAdministratorPersistence.findCatalogType(catalogTypeDTO);
	}

	/**
	 * Busca el valor de catalogo.
	 * 
	 * @param catalogValueDTO
	 *            valor de catalogo
	 * @return Colecion de catalogos con el tipo pedido.
	 * @exception WorkflowException
	 *                Es capturada si ocurre algun error al consultar.
	 */
	@Override
	public Collection<CatalogValueDTO> findCatalogValue(
			CatalogValueDTO catalogValueDTO) throws WorkflowException {
		return workflowAdministratorPersistence.findCatalogValue(catalogValueDTO);
	}
	
	/**
	 * Busca los parametros utilizados para la reasignacion automatica
	 * 
	 * @param parReatConDTO
	 *            DTO de configuracion de reasignacion automatica
	 * @return Colecion de configuracion de reasignaciones automaticas
	 * @exception WorkflowException
	 *                Es capturada si ocurre algun error al consultar.
	 */
	@Override
	public Collection<ParamReassignmentConfigurationDTO> findParamReassignmentConfig(ParamReassignmentConfigurationDTO parReatConDTO) 
			throws WorkflowException{
		return workflowAdministratorPersistence.findParamReassignmentConfig(parReatConDTO);
	}
	
	/**
	 * Crea o actualiza un valor del catalogo.
	 * 
	 * @param catalogValueDTO
	 *            El valor del catalogo a registrar.
	 * @return Si se registro el valor del catalogo
	 * @exception WorkflowException
	 *                Es capturada si ocurre algun error en el registro.
	 */
	@Override
	public boolean createCatalogValue(CatalogValueDTO catalogValueDTO)
			throws WorkflowException {
		CatalogValueDTO searchCatalogValue = null;
		Collection<CatalogValueDTO> catalogs = null;

		try {
			// Uniqueness of catalog values is by display order within a catalog type and company,
			// not by name.
			if (catalogValueDTO.getId().getCatalogValueId() == null) {
				searchCatalogValue = new CatalogValueDTO();
				searchCatalogValue.getId().setCompanyId(
						catalogValueDTO.getId().getCompanyId());
				searchCatalogValue.setCatalogTypeId(catalogValueDTO
						.getCatalogTypeId());
				// Any existing value with the same company, type and order blocks creation, and
				// the method returns false without persisting.
				searchCatalogValue.setOrder(catalogValueDTO.getOrder());
				catalogs = workflowAdministratorPersistence
						.findCatalogValue(searchCatalogValue);
				if (CollectionUtils.isNotEmpty(catalogs)) {

					WorkflowLogger.LOG.info("ya existe el orden objeto : {}", catalogValueDTO.getName() + ", " +
							catalogValueDTO.getOrder());
					return false;
				}
				WorkflowLogger.LOG.info("en crear");
				catalogValueDTO
						.getId()
						.setCatalogValueId(
								WorkflowSequenceUtil.getInstance()
										.getSequenceWorkFLow(
												sequenceBussines,
												catalogValueDTO.getId()
														.getCompanyId(),
												WorkflowSequenceUtil.PROCESS_CODE_SEQUENCE, 1L));

				workflowAdministratorPersistence
						.createCatalogValue(catalogValueDTO);

				return true;
			} else {

				// For updates the order filter is dropped and all values of the type are loaded,
				// so the order check runs in memory and can skip the value being updated.
				searchCatalogValue = new CatalogValueDTO();
				searchCatalogValue.getId().setCompanyId(
						catalogValueDTO.getId().getCompanyId());
				searchCatalogValue.setCatalogTypeId(catalogValueDTO
						.getCatalogTypeId());
				catalogs = workflowAdministratorPersistence
						.findCatalogValue(searchCatalogValue);

				if (CollectionUtils.isNotEmpty(catalogs)) {
					WorkflowLogger.LOG.info("tamano col: {}", catalogs.size());

					for (CatalogValueDTO catalogV : catalogs) {

						// Example: values with ids 1, 2, 3 and orders 1, 2, 3; updating id 2 to
						// order 3 meets id 3 and returns false, while keeping order 2 only meets
						// id 2 itself and continues. The new order must not be null.
						if (catalogValueDTO.getOrder().equals(
								catalogV.getOrder())) {

							if (catalogValueDTO.getId().getCatalogValueId()
									.equals(catalogV.getId().getCatalogValueId())) {

								continue;
							} else {

								WorkflowLogger.LOG.info("ya existe el orden objeto : {}", catalogV.getName() + ", " +
										catalogV.getOrder());
								return false;
							}
						}
					}
				}

				WorkflowLogger.LOG.info("en actualizar");
				workflowAdministratorPersistence
						.updateCatalogValue(catalogValueDTO);

				return true;
			}
		} catch (WorkflowException e) {
			// Persistence failures are logged and rethrown wrapped in a new WorkflowException.
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Busca detalles de tiempo de un valor de tiempo por su ID.
	 * 
	 * @param timeValueID
	 *            Se le pasa un objeto ID
	 * @param timeValueDetailStatus
	 *            Se le pasa un estado de los detalles de los valores de tiempo
	 * @return coleccion de detalles de tiempo
	 * @exception WorkflowException
	 *                Es capturada si ocurre un error al obtener los detalles de
	 *                tiempo.
	 */
	@Override
	public Collection<TimeValueDetailDTO> findTimeValueDetailByTimeValueID(
			TimeValueID timeValueID,
			TimeValueDetailStatus timeValueDetailStatus)
			throws WorkflowException {
		TimeValueDetailDTO searchTemplate = null;

		// Builds a detail template keyed by company and time value id, filtered by the given
		// detail status description.
		searchTemplate = new TimeValueDetailDTO();
		searchTemplate.getId().setCompanyId(timeValueID.getCompanyId());
		searchTemplate.getId().setTimeValueId(timeValueID.getTimeValueId());

		searchTemplate.setStatus(timeValueDetailStatus.getStatusDescription());

		return workflowAdministratorPersistence
				.findTimeValueDetail(searchTemplate);
	}

	/**
	 * Obtiene un valor de tiempo por su ID.
	 * 
	 * @param timeValueID
	 *            Se le pasa un objeto ID
	 * @param obtainDetails
	 *            Se le indica un booleano para obtener los detalles de los
	 *            valores de tiempo
	 * @return Valor de tiempo con id
	 * @exception WorkflowException
	 *                Es capturada si ocurre un error al obtener los valores de
	 *                tiempo.
	 */
	@Override
	public TimeValueDTO findTimeValueByID(TimeValueID timeValueID,
			boolean obtainDetails) throws WorkflowException {
		// Delegates with obtainUnitDetails set to false.
		return findTimeValueByID(timeValueID, obtainDetails, false);
	}

	/**
	 * Obtiene un valor unico de tiempo
	 * 
	 * @param timeValueDTO
	 *            TimeValueDTO con las caracteristicas del valor de tiempo a
	 *            consultar
	 * @return Valor unico de tiempo
	 * @exception WorkflowException
	 *                Es capturada si ocurre un error al obtener los valores de
	 *                tiempo.
	 */
	@Override
	public TimeValueDTO findUniqueTimeValueDTO(TimeValueDTO timeValueDTO)
			throws WorkflowException {
		return workflowAdministratorPersistence
				.findUniqueTimeValueDTO(timeValueDTO);
	}

	@Override
	public Collection<TimeValueDTO> findTimeValue(TimeValueID searchTemplate,
			boolean obtainDetails, boolean obtainUnitDetails)
			throws WorkflowException {

		return workflowAdministratorPersistence.findTimeValue(searchTemplate,
				obtainDetails, obtainUnitDetails);
	}

	/**
	 * Obtiene un valor de tiempo por su ID.
	 * 
	 * @param timeValueID
	 *            Se le pasa un objeto ID
	 * @param obtainDetails
	 *            Se le indica un booleano para obtener los detalles de los
	 *            valores de tiempo
	 * @return Valor de tiempo con id
	 * @exception WorkflowException
	 *                Es capturada si ocurre un error al obtener los valores de
	 *                tiempo.
	 */
	@Override
	public TimeValueDTO findTimeValueByID(TimeValueID timeValueID,
			boolean obtainDetails, boolean obtainUnitDetails)
			throws WorkflowException {
		Collection<TimeValueDTO> timesValues = null;

		// Returns the first time value found for the id, or null when none.
		timesValues = workflowAdministratorPersistence.findTimeValue(
				timeValueID, obtainDetails, obtainUnitDetails);

		if (!timesValues.isEmpty()) {
			return timesValues.iterator().next();
		} else {
			return null;
		}
	}

	/**
	 * Obtiene los grupos.
	 * 
	 * @param group
	 *            El grupo que se quiere buscar
	 * 
	 * @return coleccion de grupos
	 * @throws WorkflowException
	 */
	@Override
	public Collection<GroupDTO> findGroups(GroupDTO group)
			throws WorkflowException {
		return workflowAdministratorPersistence.findGroups(group);
	}

	@Override
	public Long countGroups(GroupDTO group) throws WorkflowException {
		return workflowAdministratorPersistence.countGroups(group);
	}

	@Override
	public Collection<GroupDTO> findPagedGroups(GroupDTO group)
			throws WorkflowException {
		return workflowAdministratorPersistence.findPagedGroups(group);
	}

	@Override
	public boolean existeGroupRelationcode(String relationCode)
			throws WorkflowException {
		Collection<GroupDTO> collection = null;
		collection = workflowAdministratorPersistence
				.findGroupsByRelationCode(relationCode);
		// True when the persistence lookup returns at least one group for the relation code.
		if (CollectionUtils.isNotEmpty(collection)) {
			return true;
		}
		return false;
	}

	@Override
	public void registerGroup(GroupDTO group) throws WorkflowException {
		// A null group id means a new group: it gets a register date and an id from
		// GROUP_SEQUENCE; otherwise only the modification date is refreshed before the update.
		if (group.getId().getGroupId() == null) {
			group.setRegisterDate(new Timestamp(System.currentTimeMillis()));
			group.getId().setGroupId(
					Long.valueOf(WorkflowSequenceUtil.getInstance()
							.getSequence(sequenceGestor,
									WorkflowSequenceUtil.GROUP_SEQUENCE)));
			workflowAdministratorPersistence.createGroup(group);
		} else {
			group.setLastModificationDate(new Timestamp(System
					.currentTimeMillis()));
			workflowAdministratorPersistence.updateGroup(group);
		}

		// After the group is saved, each attached participant goes through registerParticipant and
		// then registerGroupParticipant, which skips groups the participant's user already belongs
		// to.
		if (CollectionUtils.isNotEmpty(group.getParticipants())) {
			WorkflowLogger.LOG.info("Se registraran los participantes asignados al grupo");
			Set<ParticipantDTO> participantes = group.getParticipants();
			for (ParticipantDTO participant : participantes) {
				this.registerParticipant(participant);
				this.registerGroupParticipant(group, participant);
			}
		}
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByGroup(String groupId)
			throws WorkflowException {
		return workflowAdministratorPersistence.findParticipantsByGroup(groupId);
	}

	@Override
	public Collection<ParticipantDTO> findParticipants(
			ParticipantDTO participant) throws WorkflowException {
		return workflowAdministratorPersistence.findParticipants(participant);
	}

	/**
	 * Registra un nuevo Participante o si este ya existe lo actualiza.
	 * 
	 * @param participant
	 *            Participante asociado con el usuario.
	 * @return ParticipantDTO Referencia al participante ingresado o actualizado
	 * @throws WorkflowException
	 */
	@Override
	public ParticipantDTO registerParticipant(ParticipantDTO participant)
			throws WorkflowException {

		// Three outcomes: no id and an unknown user creates the participant; no id and a known
		// user returns the stored participant without saving the input; an id present updates the
		// input and returns it.
		if (participant.getId().getParticipantId() == null) {

			// The existence lookup receives only the participant user id.
			Collection<String> userIds = new ArrayList<String>();
			userIds.add(participant.getParticipantUserId());

			Collection<ParticipantDTO> participante = workflowAdministratorPersistence
					.findParticipantsByParticipantsUserId(userIds);

			if (participante.isEmpty()) {
				// Inserta el participante si no tiene id
				String codigo = WorkflowSequenceUtil.getInstance().getSequence(
						sequenceGestor, WorkflowSequenceUtil.PARTICIPANT_SEQUENCE);
				// The sequence value arrives as a String and is converted with Long.valueOf.
				participant.getId().setParticipantId(Long.valueOf(codigo));
				// Inserta el participante en bdd
				workflowAdministratorPersistence
						.createParticipant(participant);

				// The stored row is read back through findParticipants with the input as template;
				// the first match is returned, or null when the read finds nothing.
				Collection<ParticipantDTO> createdParticipant
					= workflowAdministratorPersistence
							.findParticipants(participant);
				if(CollectionUtils.isEmpty(createdParticipant)){
					return null;
				}
				return createdParticipant.iterator().next(); 
			} else {
				
				WorkflowLogger.LOG.warn("No se inserto al participante {} porque ya se encuentra registrado ", 
						participant.getParticipantUserId());
				return participante.iterator().next();
			}
		} else {
			workflowAdministratorPersistence.updateParticipant(participant);
		}
		return participant;
	}

	/**
	 * Registra una asignacion de grupo a un Participante si no tiene id,
	 * caso contrario la actualiza.
	 * 
	 * @param participantGroup
	 *            Referencia de la asignacion de grupo a participante
	 *            para registro.
	 * @throws WorkflowException
	 */
	public void registerGroupParticipant(ParticipantGroupDTO participantGroup)
			throws WorkflowException {
		// A new assignment is always stored ACTIVE, overriding any status the caller set; existing
		// ones are updated as given.
		if (participantGroup.getId().getGroupParticipantId() == null) {
			participantGroup.setStatus(WorkflowStatusValue.ACTIVE
					.getStatusValue());
			// Inserta la asignacion si no tiene id
			String codigoGrupoParticipante = WorkflowSequenceUtil.getInstance()
					.getSequence(sequenceGestor,
							WorkflowSequenceUtil.GROUP_PARTICIPANT_SEQUENCE);
			// The id is drawn from GROUP_PARTICIPANT_SEQUENCE.
			participantGroup.getId().setGroupParticipantId(
					Long.valueOf(codigoGrupoParticipante));
			// Inserta la asignacion en bdd
			workflowAdministratorPersistence
					.createGroupParticipant(participantGroup);
		} else {
			workflowAdministratorPersistence.updateGroupParticipant(participantGroup);
		}
	}

	/**
	 * Registra una asignacion de un grupo participante a un Participante.
	 * Si la asignacion ya existe para ese participante y grupo entonces no 
	 *   vuelve a realizar el registro solo muestra un mensaje de error.
	 * 
	 * @param group
	 *            Grupo al que se asigna el participante.
	 * @param participant Participante a asignar al grupo.
	 * @throws WorkflowException
	 */
	@Override
	public void registerGroupParticipant(GroupDTO group, ParticipantDTO participant)
			throws WorkflowException {
		// Collects the group ids the participant's user is already assigned to, so a repeated
		// assignment can be detected below.
		ParticipantGroupDTO partGroup = new ParticipantGroupDTO();
		Collection<String> participantUserIds = new ArrayList<String>();
		ArrayList<Long> grupos = new ArrayList<Long>();
		participantUserIds.add(participant.getParticipantUserId());
		
		Collection<ParticipantGroupDTO> currentParticipantList = workflowAdministratorPersistence
				.findGroupAssignedByParticipantsUserId(participantUserIds);
		
		for(ParticipantGroupDTO currenGroup: currentParticipantList){
			grupos.add(currenGroup.getGroupId());
		}
		
		// The assignment is created whether or not the participant already belongs to other
		// groups.
		if (currentParticipantList != null) {
			// A repeated assignment is only logged as an error; no exception is thrown and nothing
			// is written.
			if(grupos.contains(group.getId().getGroupId())){
				WorkflowLogger.LOG.error("Error: El Participante ya pertenece al GrupoEspecificado");
			}else{
				String codigoGrupoParticipante = WorkflowSequenceUtil
						.getInstance().getSequence(sequenceGestor,
								WorkflowSequenceUtil.GROUP_PARTICIPANT_SEQUENCE);
				// The new assignment takes company, relation code, status and register user from
				// the participant, gets order 0 and a register date, and has its participant and
				// group references cleared, leaving the ids.
				partGroup.getId().setGroupParticipantId(Long.valueOf(codigoGrupoParticipante));
				partGroup.getId().setCompanyId(participant.getId().getCompanyId());
				partGroup.setParticipantId(participant.getId().getParticipantId());
				partGroup.setGroupId(group.getId().getGroupId().longValue());
				partGroup.setOrderInGroup(0);
				partGroup.setRelationCode(participant.getRelationCode());
				partGroup.setStatus(participant.getStatus());
				partGroup.setRegisterDate(new Timestamp(System.currentTimeMillis()));
				partGroup.setRegisterUserId(participant.getRegisterUserId());
				partGroup.setParticipant(null);
				partGroup.setGroup(null);
				workflowAdministratorPersistence.createGroupParticipant(partGroup);
			}
		}
	}

	@Override
	public void createParticipant(ParticipantDTO participant)
			throws WorkflowException {

		// Creates the participant only when none exists for its user id; unlike
		// registerParticipant it draws no id from a sequence and returns nothing.
		Collection<String> userIds = new ArrayList<String>();
		userIds.add(participant.getParticipantUserId());

		Collection<ParticipantDTO> participante = workflowAdministratorPersistence
				.findParticipantsByParticipantsUserId(userIds);
		 if (participante.isEmpty()) {
			workflowAdministratorPersistence.createParticipant(participant);
			}else{
					WorkflowLogger.LOG.warn("No se inserto al participante {} porque ya se encuentra registrado ", 
							participant.getParticipantUserId());
			}
	}

	@Override
	public Long countParticipants(ParticipantDTO participant)
			throws WorkflowException {
		return workflowAdministratorPersistence.countParticipants(participant);
	}	
	
	@Override
	public Collection<ParticipantDTO> findPagedParticipants(
			ParticipantDTO participant) throws WorkflowException {
		return workflowAdministratorPersistence
				.findPagedParticipants(participant);
	}

	/**
	 * Obtiene un catalogo por su id
	 * 
	 * @param catalogValueID
	 *            El ID del catalogo
	 * @return El catalogo con el ID pedido
	 * @exception WorkflowException
	 *                Es capturada si ocurre un error si no encuentra el ID.
	 */
	@Override
	public CatalogValueDTO findCatalogValueByID(CatalogValueID catalogValueID)
			throws WorkflowException {
		return workflowAdministratorPersistence
				.findCatalogValueByID(catalogValueID);
	}

	/**
	 * Obtiene los participantes dados los ids de usuario
	 * 
	 * @param usersId
	 *            Ids de los usuarios
	 * @return Datos de los participantes
	 * @exception WorkflowException
	 *                Es capturada si ocurre un error si no encuentra el ID.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantByUserId(
			Collection<String> usersId) throws WorkflowException {
		return workflowAdministratorPersistence
				.findParticipantByUserId(usersId);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByUserComName(
			String name, String completename, int inicio, int rango)
			throws WorkflowException {
		return workflowAdministratorPersistence.findParticipantsByUserComName(
				name, completename, inicio, rango);
	}

	@Override
	public int countParticipantsByUserComName(String name, String completename)
			throws WorkflowException {
		return workflowAdministratorPersistence.countParticipantsByUserComName(
				name, completename);
	}

	/**
	 * Returns the count reported by the persistence status update.
	 */
	@Override
	public int changeStatusParticipantByUserId(Integer companyId,
			String userId, String status) throws WorkflowException {
		return workflowAdministratorPersistence.updateStatusParticipantByUser(
				companyId, userId, status);
	}

	/**
	 * Obtiene los participantes con copia de lectura.
	 * 
	 * @param flowId
	 *            Codigo del flujo.
	 * @param processCode
	 *            Numero del proceso
	 * @param relatedWorkItemId
	 *            Tarea para obtener los participantes
	 * @param workItemTypeValueId
	 *            Tipo de tarea
	 * @return coleccion de participantes
	 * @exception WorkflowException
	 *                Es capturada si ocurre algun error con la consulta.
	 */
	@Override
	public Collection<ParticipantDTO> findParticipantsByCopyRead(Long flowId,
			String processCode, Long relatedWorkItemId, Long workItemTypeValueId)
			throws WorkflowException {

		Collection<ParticipantDTO> participantCollRead = null;

		WorkflowLogger.LOG.info("Obtener Participantes con copia de lectura");
		// For READ work items the view query is used with the related work item; for any other
		// type the manage query is used without it. Both branches ask for READ copies, and
		// workItemTypeValueId must not be null.
		if (workItemTypeValueId.equals(WorkflowWorkItemType.READ)) {
			WorkflowLogger.LOG.info("flowId : {}", flowId);
			WorkflowLogger.LOG.info("processCode : {}", processCode);
			WorkflowLogger.LOG.info("relatedWorkItemId : {}", relatedWorkItemId);
			participantCollRead = workflowAdministratorPersistence
					.findParticipantsByCopyReadView(flowId, processCode,
							relatedWorkItemId, null, WorkflowWorkItemType.READ);
		} else {
			WorkflowLogger.LOG.info("flowId: {}", flowId);
			WorkflowLogger.LOG.info("processCode: {}", processCode);
			participantCollRead = workflowAdministratorPersistence
					.findParticipantsByCopyReadManage(flowId, processCode, null,
							WorkflowWorkItemType.READ);
		}
		return participantCollRead;
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByCopyReadHidden(
			Long flowId, String processCode, Long relatedWorkItemId,
			String userId, Long workItemTypeValueId) throws WorkflowException {

		Collection<ParticipantDTO> participantCollReadHidden = null;
		WorkflowLogger.LOG.info("Obtener Participantes con copia de lectura Oculta");

		// The query is chosen by whether a related work item is given rather than by the type
		// argument, and both branches ask for READ_HIDDEN copies filtered by userId.
		if (relatedWorkItemId == null) {
			WorkflowLogger.LOG.info("relatedWorkItemId : {}", relatedWorkItemId);
			participantCollReadHidden = workflowAdministratorPersistence
					.findParticipantsByCopyReadManage(flowId, processCode,
							userId, WorkflowWorkItemType.READ_HIDDEN);
		} else {
			WorkflowLogger.LOG.info(" relatedWorkItemId  : {}", relatedWorkItemId);
			participantCollReadHidden = workflowAdministratorPersistence
					.findParticipantsByCopyReadView(flowId, processCode,
							relatedWorkItemId, userId,
							WorkflowWorkItemType.READ_HIDDEN);
		}
		return participantCollReadHidden;
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByCopyReadView(
			Long flowId, String processCode, Long relatedWorkItemId,
			String userId, Long workItemTypeValueId) throws WorkflowException {
		return workflowAdministratorPersistence.findParticipantsByCopyReadView(
				flowId, processCode, relatedWorkItemId, userId,
				workItemTypeValueId);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByCopyReadManage(
			Long flowId, String processCode, String userId,
			Long workItemTypeValueId) throws WorkflowException {
		return workflowAdministratorPersistence
				.findParticipantsByCopyReadManage(flowId, processCode, userId,
						workItemTypeValueId);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantByProcess(Long flowId,
			String processCode) throws WorkflowException {
		return workflowAdministratorPersistence.findParticipantByProcess(
				flowId, processCode);
	}

	/**
	 * Busca el valor de tiempo por timeInMillis y, si no existe, lo crea
	 * junto con sus detalles.
	 * 
	 * @param timeValueDTO
	 * @return
	 * @throws WorkflowException
	 */
	@Override
	public TimeValueDTO buildTimeValueDTO(TimeValueDTO timeValueDTO)
			throws WorkflowException {

		// creando objetos a partir de timeInMillis
		TimeValueDTO timeValueDTORetornar = null;
		// The lookup template carries only timeInMillis plus a join on the details, so an existing
		// value with the same duration is reused without a company filter.
		TimeValueDTO timeValueDTOPlantilla = new TimeValueDTO();
		timeValueDTOPlantilla.setTimeInMillis(timeValueDTO.getTimeInMillis());

		timeValueDTOPlantilla.addJoin("timeValueDetails");
		timeValueDTORetornar = getWorkflowAdministratorPersistence()
				.findUniqueTimeValueDTO(timeValueDTOPlantilla);

		// Only when nothing matches is a new header created, with an id from TIMEVALUE_SEQUENCE
		// and the caller's company.
		if (timeValueDTORetornar == null) {
			Long codigo = WorkflowSequenceUtil
					.getInstance().getSequenceLong(sequenceGestor,
							WorkflowSequenceUtil.TIMEVALUE_SEQUENCE);
			timeValueDTOPlantilla.getId().setTimeValueId(codigo);
			timeValueDTOPlantilla.getId().setCompanyId(
					timeValueDTO.getId().getCompanyId());
			// The alert percentage is 100 divided by the configured message value; a message of 4
			// would give 25.0. A non-numeric message throws NumberFormatException.
			timeValueDTOPlantilla
					.setLeftTimeAlertPercentage(100
							/ Double.parseDouble(WorkflowMessages
									.getString("ec.com.smx.workflow.porcentaje.leftTimeAlertPercentage")));

			timeValueDTOPlantilla
					.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
			timeValueDTOPlantilla.setUserId(timeValueDTO.getUserId());
			// Details are cleared before the header is saved; they are created one by one
			// afterwards from what TimeValueCalendar builds for the same duration.
			timeValueDTOPlantilla.setTimeValueDetails(null);

			// Aqui lo creo con las propiedades asignadas
			getWorkflowAdministratorPersistence().createTimeValueDTO(
					timeValueDTOPlantilla);
			timeValueDTORetornar = timeValueDTOPlantilla;
			/* Procede a crear los objetos del detalle a partir de timeInMillis */
			TimeValueDTO timeValue = TimeValueCalendar.getInstance()
					.buildTimeValue(timeValueDTO.getTimeInMillis());

			// Each generated detail gets the new header's ids, a user and ACTIVE status and is
			// saved individually; the saved set then replaces the header's details.
			if (timeValue.getTimeValueDetails() != null) {
				Set<TimeValueDetailDTO> timesValueDetails = new HashSet<TimeValueDetailDTO>();

				// parte a iterar y salvar los detalles
				for (TimeValueDetailDTO timeValueDetailDTO : timeValue
						.getTimeValueDetails()) {
					timeValueDetailDTO.getId().setTimeValueId(
							timeValueDTOPlantilla.getId().getTimeValueId());
					timeValueDetailDTO.getId().setCompanyId(
							timeValueDTOPlantilla.getId().getCompanyId());
					timeValueDetailDTO.setUserId(timeValueDTOPlantilla
							.getRegisterUserId());
					timeValueDetailDTO
							.setStatus(WorkflowStatusValue.ACTIVE
									.getStatusValue());
					getWorkflowAdministratorPersistence()
							.createTimeValueDetailDTO(timeValueDetailDTO);
					timesValueDetails.add(timeValueDetailDTO);
				}

				// cuando se build devuelve los detalles
				timeValueDTORetornar.setTimeValueDetails(timesValueDetails);
			}
		}
		// Returns either the found value with its joined details or the newly built one.
		return timeValueDTORetornar;
	}

	/**
	 * crear un calendario con todo el detalle por valor de tiempo
	 * 
	 * @param timeValueDTO
	 * @return
	 * @throws WorkflowException
	 */
	@Override
	public TimeValueDTO buildAndCreateTimeValueWithDetails(
			TimeValueDTO timeValueDTO) throws WorkflowException {
		// Unlike buildTimeValueDTO, no lookup is made: every call creates a new time value and its
		// details.
		TimeValueDTO timeValue = new TimeValueDTO();
		Long codigo = WorkflowSequenceUtil
				.getInstance().getSequenceLong(sequenceGestor,
						WorkflowSequenceUtil.TIMEVALUE_SEQUENCE);
		timeValue.getId().setCompanyId(timeValueDTO.getId().getCompanyId());
		timeValue.getId().setTimeValueId(codigo);
		// The caller's alert percentage wins; only a null falls back to 100 divided by the
		// configured message value.
		if (timeValueDTO.getLeftTimeAlertPercentage() == null) {
			timeValue
					.setLeftTimeAlertPercentage(100
							/ Double.parseDouble(WorkflowMessages
									.getString("ec.com.smx.workflow.porcentaje.leftTimeAlertPercentage")));
		} else {
			timeValue.setLeftTimeAlertPercentage(timeValueDTO
					.getLeftTimeAlertPercentage());
		}
		timeValue.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
		timeValue.setUserId(timeValueDTO.getUserId());
		timeValue.setTimeInMillis(timeValueDTO.getTimeInMillis());
		timeValue.setTimeValueDetails(null);

		getWorkflowAdministratorPersistence().createTimeValueDTO(timeValue);

		/* Procede a crear los objetos del detalle a partir de timeInMillis */
		TimeValueDTO timeValueAux = TimeValueCalendar.getInstance()
				.buildTimeValue(timeValue.getTimeInMillis());

		if (timeValueAux.getTimeValueDetails() != null) {
			Set<TimeValueDetailDTO> timesValueDetails = new HashSet<TimeValueDetailDTO>();

			// parte a iterar y salvar los detalles
			for (TimeValueDetailDTO timeValueDetailDTO : timeValueAux
					.getTimeValueDetails()) {
				timeValueDetailDTO.getId().setCompanyId(
						timeValue.getId().getCompanyId());
				timeValueDetailDTO.getId().setTimeValueId(
						timeValue.getId().getTimeValueId());
				timeValueDetailDTO.setUserId(timeValue.getRegisterUserId());
				timeValueDetailDTO
						.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
				getWorkflowAdministratorPersistence()
						.createTimeValueDetailDTO(timeValueDetailDTO);

				timesValueDetails.add(timeValueDetailDTO);
			}

			// cuando se build devuelve los detalles
			timeValue.setTimeValueDetails(timesValueDetails);
		}

		return timeValue;
	}

	@Override
	public void createDataWorkflowParticipant(Integer companyId, String userId,
			String administratorUserId, String registerUserId, String relationCode)
			throws WorkflowException {
		
		int activeParticipants = 0;
		long quantityCreatedStructure = 0;
		ParticipantDTO participantUser = null;
		Collection<ParticipantGroupDTO> participants = null;
		ParticipantDTO participantTemplate = null;
		ParticipantGroupDTO participantGroup = null;
		
		// Suspended participants of the user are reactivated first; the returned count is only
		// logged.
		try {
			// Activar Participantes Suspendidos
			activeParticipants = worklistBussines.activateParticipants(
					companyId, userId, administratorUserId);
			WorkflowLogger.LOG.info(">>participantesActivados: " + activeParticipants);
			// Buscar Participantes de Otro Usuario que no esten asociados a otro usuario
			participantTemplate = new ParticipantDTO();
			// The template describes the administrator's active participants; with it and userId
			// the worklist layer returns the group assignments that are copied to the user below.
			participantTemplate.getId().setCompanyId(companyId);
			participantTemplate.setParticipantUserId(administratorUserId);
			participantTemplate.setStatus(WorkflowStatusValue.ACTIVE
					.getStatusValue());
			participants = worklistBussines
					.findLeftParticipantsByTemplateParticipantNew(userId,
							participantTemplate);
			WorkflowLogger.LOG.info(">>participantesFaltantes: " + participants.size());
			// Asociar Participantes encontrados
			boolean registerParticipant = Boolean.TRUE;
			ParticipantDTO createdParticipant = null;
			
			// The flag makes the user's participant get registered once, on the first assignment,
			// and reused for the rest; with no assignments no participant is registered at all.
			for (ParticipantGroupDTO currentParticipant : participants) {
				participantUser = new ParticipantDTO();
				participantGroup = new ParticipantGroupDTO();
				
				if (registerParticipant) {
					participantUser.getId()
							.setCompanyId(currentParticipant.getId().getCompanyId());
					participantUser.setParticipantUserId(userId);
					participantUser.setParticipantUserIdBackup(userId);
					participantUser.setRelationCode(relationCode);
					participantUser
							.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
					participantUser.setUserId(registerUserId);
					
					// registerParticipant returns the stored participant when the user already has
					// one, so its id is the one linked below.
					createdParticipant = this.registerParticipant(participantUser);
					
					registerParticipant = Boolean.FALSE;
				}
				
				// Each copied assignment keeps the source group and company, gets order 0, ACTIVE
				// status and the given relation code, and goes through registerGroupParticipant so
				// it receives a fresh id.
				participantGroup.setGroupId(currentParticipant.getGroupId());
				participantGroup.getId().setCompanyId(currentParticipant.getId().getCompanyId());
				participantGroup.setOrderInGroup(0);
				participantGroup.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
				participantGroup.setUserId(registerUserId);
				WorkflowLogger.LOG.debug("ParticipantUserId : " + userId);
				participantGroup.setParticipantId(createdParticipant.getId().getParticipantId());
				participantGroup.setRelationCode(relationCode);
				this.registerGroupParticipant(participantGroup);
			}
			// Buscar si existe una estructuras asociada a la copia
			quantityCreatedStructure = findQuantityActiveFoldersStructureByUser(
					companyId, userId);
			// The folder structure is copied from administratorUserId only when the user has no
			// active structure yet; image sets and work calendars are copied on every call, from
			// the fixed administrator user constant.
			if (quantityCreatedStructure == 0) {
				// Copiar Estructura de Carpetas
				folderGestor.copyFolderStructureFromUserToUser(companyId,
						administratorUserId, userId, registerUserId,
						WorkflowConstants.FRAMEWORK_ESTADO_ACTIVO_LITERAL);
			}
			// Copiar Conjunto de Imagenes
			imageSetGestor.copyImageSetFromUserToUser(companyId,
					WorkflowConstants.WORKFLOW_ADMINISTRATOR_USER, userId, registerUserId,
					WorkflowConstants.FRAMEWORK_ESTADO_ACTIVO_LITERAL);
			// Copiar Calendarios de Trabajo
			workCalendarGestor.copyWorkCalendarFromUserToUser(companyId,
					WorkflowConstants.WORKFLOW_ADMINISTRATOR_USER, userId, registerUserId,
					WorkflowConstants.FRAMEWORK_ESTADO_ACTIVO_LITERAL);
		} catch (WorkflowException e) {
			WorkflowLogger.LOG.error("Error: ", e);
			throw new WorkflowException(e);
		} catch (FrameworkException e) {
			// Framework errors from the gestors are wrapped into WorkflowException just like
			// workflow errors.
			WorkflowLogger.LOG.error("Error: ", e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Busca la cantidad de Estructura de Carpetas activas
	 * @throws FrameworkException
	 */
	private Long findQuantityActiveFoldersStructureByUser(Integer companyId,
			String userId) throws FrameworkException {
		UserFolderStructureCompanyDto searchTemplate = null;
		
		// Counts folder structures for company and user with the framework's active status
		// literal; an id object is set before its fields are written.
		searchTemplate = new UserFolderStructureCompanyDto();
		searchTemplate.setId(new UserFolderStructureCompanyDtoId());
		
		searchTemplate.getId().setCompanyId(companyId);
		searchTemplate.getId().setUserId(userId);
		searchTemplate.setStatus(WorkflowConstants.FRAMEWORK_ESTADO_ACTIVO_LITERAL);
		
		return folderGestor.findCountFolderStructureCompany(searchTemplate);
	}

	/**
	 * Busca las actividades registradas para los flujos de un sistema con sus
	 * respectivas transiciones
	 * 
	 * @param activitySearchTemplate
	 * @return Actividades asociadas a los flujos del sistema
	 * @throws WorkflowException
	 */
	@Override
	public Collection<ActivityDTO> findActivity(
			ActivityDTO activitySearchTemplate) throws WorkflowException {
		return workflowAdministratorPersistence.findActivity(activitySearchTemplate);
	}

	@Override
	public ActivityDTO findActivityByID(ActivityID activityID,
			WorkflowStatusValue workflowStatusValue) throws WorkflowException {
		// The given id is used as the template id together with the status value; returns the
		// first match or null.
		ActivityDTO activityDTO = new ActivityDTO();
		activityDTO.setId(activityID);
		activityDTO.setStatus(workflowStatusValue.getStatusValue());
		
		Collection<ActivityDTO> activities = workflowAdministratorPersistence
				.findActivity(activityDTO);
		
		if(CollectionUtils.isNotEmpty(activities)){
			return activities.iterator().next();
		}else{
			return null;
		}
	}

	@Override
	public Collection<ConfigurationTimeDTO> findConfigurationTimeDTO(
			ConfigurationTimeDTO configurationTimeDTO) throws WorkflowException {
		return workflowAdministratorPersistence.findConfigurationTimeDTO(configurationTimeDTO);
	}

	@Override
	public Collection<ConfigurationTimeDetailDTO> findConfigurationTimeDetailDTO(
			ConfigurationTimeDetailDTO configurationTimeDetailDTO)
			throws WorkflowException {
		return workflowAdministratorPersistence.findConfigurationTimeDetailDTO(configurationTimeDetailDTO);
	}

	@Override
	public Collection<TransitionConfigurationTimeDTO> findTransiConfTimeDTO(
			TransitionConfigurationTimeDTO transiConfTimeDTO)
			throws WorkflowException {
		return workflowAdministratorPersistence.findTransiConfTimeDTO(transiConfTimeDTO);
	}

	@Override
	public Collection<FlowDTO> findFlow(FlowDTO searchTemplate)
			throws WorkflowException {
		return workflowAdministratorPersistence.findFlow(searchTemplate);
	}

	/**
	 * Busca la lista de valores relacionados dependiendo de un valor de catalogo
	 * 
	 * @param relatedCatalogValueDTO
	 * @return Collection<RelatedCatalogValueDTO>
	 * @throws WorkflowException
	 */
	@Override
	public Collection<RelatedCatalogValueDTO> findRelatedCatalogValue(
			RelatedCatalogValueDTO relatedCatalogValueDTO)
			throws WorkflowException {
		return workflowAdministratorPersistence
				.findRelatedCatalogValue(relatedCatalogValueDTO);
	}

	@Override
	public Collection<ParamEventDTO> findParamEvent(
			ParamEventDTO paramEventDTO) throws WorkflowException {
		return workflowAdministratorPersistence.findParamEvent(paramEventDTO);
	}

	@Override
	public int updateActivityByID(ActivityDTO activityDTO, String[] atributos) throws WorkflowException {
		return getWorkflowAdministratorPersistence().updateActivityByID(activityDTO, atributos);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantHierarchy(
			String participantUserId, String relationCode, Integer nivel) throws WorkflowException {
		return workflowAdministratorPersistence.findParticipantHierarchy(participantUserId, 
				relationCode, nivel);
	}

	@Override
	public Collection<FlowSystemDTO> findFlowSystem(
			FlowSystemDTO flowSystemDTO) throws WorkflowException {
		return workflowAdministratorPersistence.findFlowSystem(flowSystemDTO);
	}

	@Override
	public Collection<TimeValueDTO> findTimeValuesByTimeValueIds(
			Integer companyId, boolean obtainDetails,
			boolean obtainUnitDetails, Collection<Long> timeValueIds)
			throws WorkflowException {
		return workflowAdministratorPersistence.findTimeValuesByTimeValueIds(
				companyId, obtainDetails, obtainUnitDetails, timeValueIds);
	}

	@Override
	public int deleteCatalogValueByIds(Long[] catalogValueIds)
			throws WorkflowException {
		return workflowAdministratorPersistence
				.deleteCatalogValueByIds(catalogValueIds);
	}

	@Override
	public Collection<TransitionDTO> findTransitionsByFlowId(Long flowId)
			throws WorkflowException {
		return workflowAdministratorPersistence.findTransitionsByFlowId(flowId);
	}
	
	/**
	 * Busca una coleccion de UserDto de los usuarios segun los parametros de busqueda.
	 * 
	 * @param	userParameters	Parametros de busqueda
	 * @return	La coleccion de UserDto con la informacion de los usuarios existentes.
	 * @throws WorkflowException	Es capturada si ocurre un error al procesar los valores ingresados.
	 */
	@Override
	public Collection<UserDto> findUsersByUserCompleteName(String[] userParameters)
			throws WorkflowException {
		return workflowAdministratorPersistence.findUsersByUserCompleteName(userParameters);
	}

	/**
	 * Obtiene los participantes por historico.
	 * 
	 * @param flowId
	 * @param processCode
	 * @param relatedWorkItemId
	 * @param workItemTypeValueId
	 * @return
	 * @throws WorkflowException
	 */
	@Override
	public Collection<ParticipantDTO> findHistoricParticipantsByCopyRead(
			Long flowId, String processCode, Long relatedWorkItemId,
			Long workItemTypeValueId) throws WorkflowException {
		Collection<ParticipantDTO> participantCollRead = null;

		WorkflowLogger.LOG.info("Obtener Participantes con copia de lectura");
		
		if (workItemTypeValueId.equals(WorkflowWorkItemType.READ)) {
			WorkflowLogger.LOG.info("flowId: {}", flowId);
			WorkflowLogger.LOG.info("processCode: {}", processCode);
			WorkflowLogger.LOG.info("relatedWorkItemId: {}", relatedWorkItemId);
			participantCollRead = workflowAdministratorPersistence
					.findHistoricParticipantsByCopyReadView(flowId, processCode,
							relatedWorkItemId, null, WorkflowWorkItemType.READ);
		} else {
			WorkflowLogger.LOG.info("flowId: {}",flowId);
			WorkflowLogger.LOG.info("processCode: {}",processCode);
			participantCollRead = workflowAdministratorPersistence
					.findHistoricParticipantsByCopyReadManage(flowId,
							processCode, null, WorkflowWorkItemType.READ);
		}
		
		return participantCollRead;
	}
	
	@Override
	public Collection<ParticipantDTO> findHistoricParticipantsByCopyReadHidden(
			Long flowId, String processCode, Long relatedWorkItemId,
			String userId, Long workItemTypeValueId) throws WorkflowException {
		Collection<ParticipantDTO> participantCollReadHidden = null;

		WorkflowLogger.LOG.info("Obtener Participantes con copia de lectura Oculta");
		if (relatedWorkItemId == null) {
			WorkflowLogger.LOG.info("relatedWorkItemId: {}",relatedWorkItemId);
			participantCollReadHidden = workflowAdministratorPersistence
					.findHistoricParticipantsByCopyReadManage(flowId,
							processCode, userId, WorkflowWorkItemType.READ_HIDDEN);
		} else {
			WorkflowLogger.LOG.info("relatedWorkItemId: {}",relatedWorkItemId);
			participantCollReadHidden = workflowAdministratorPersistence
					.findHistoricParticipantsByCopyReadView(flowId, processCode,
							relatedWorkItemId, userId,
							WorkflowWorkItemType.READ_HIDDEN);
		}
		return participantCollReadHidden;
	}

	/**
	 * Metodo que elimina los grupos asignados al participante a eliminar en la actualizacion.
	 * Y registra los grupos asignados al participante en la nueva actualizacion.
	 * 
	 * @param deleteGroupParticipantIds	Codigos de los grupos asignados al participante que se deben de eliminar
	 * @param saveGroupIds	Codigos de los grupos que son registraran al participante.
	 * @param participantId	Codigo del participante.
	 * @param areaTrabajo	Numero con el area de trabajo.
	 * @param userId	Codigo del usuario que realiza la actualizacion.
	 * @param companyId	Codigo de la compania.
	 * @throws WorkflowException
	 */
	@Override
	public void deleteSaveParticipantGroup(
			Collection<Long> deleteGroupParticipantIds,
			Collection<Long> saveGroupIds, Long participantId,
			String areaTrabajo, String userId, int companyId)
			throws WorkflowException {
		if(CollectionUtils.isNotEmpty(deleteGroupParticipantIds)){
			workflowAdministratorPersistence.deleteParticipantGroup(deleteGroupParticipantIds, participantId);
		}
		
		if(CollectionUtils.isNotEmpty(saveGroupIds)){
			for(Long currentGroupId  : saveGroupIds){
				ParticipantGroupDTO participantGroup = new ParticipantGroupDTO();
				participantGroup.setParticipantId(participantId);
				participantGroup.setGroupId(currentGroupId);
				participantGroup.setOrderInGroup(0);
				participantGroup.setRelationCode(WorkflowMessages.getString("ec.com.kruger.workflow.relationCode.group.gestion")+"-"+areaTrabajo);
				participantGroup.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
				participantGroup.setRegisterUserId(userId);
				participantGroup.getId().setCompanyId(companyId);
				participantGroup.setRegisterDate(new Timestamp(System.currentTimeMillis()));
				
				this.registerGroupParticipant(participantGroup);
			}
		}
	}
	
	/**
	 * Registra las ausencias de un participante.
	 * 
	 * @param relatedParticipantsFlowDTO	Ausencias a registrar del participante.
	 * @throws WorkflowException
	 */
	@Override
	public void registerParticipantAbsent(
			Collection<RelatedParticipantFlowDTO> relatedParticipantsFlowDTO)
			throws WorkflowException {
		
		String groupsReplacement = "";
		
		GregorianCalendar absentStartDate = new GregorianCalendar();
		// Dates, groups and the revocation task are all taken from the first element, and every
		// entry receives the same normalized period. An empty collection makes next() throw
		// NoSuchElementException.
		absentStartDate.setTime((((RelatedParticipantFlowDTO)relatedParticipantsFlowDTO.iterator().next()).getAbsentStartDate()));
		// The start is truncated to 00:00:00 of its day and the end pushed to 23:59:59, so a
		// one-day absence covers the whole calendar day. Milliseconds are reset to 0.
		absentStartDate.set(GregorianCalendar.HOUR_OF_DAY, 0);
		absentStartDate.set(GregorianCalendar.MINUTE, 0);
		absentStartDate.set(GregorianCalendar.SECOND, 0);
		absentStartDate.set(GregorianCalendar.MILLISECOND, 0);
		
		GregorianCalendar absentEndDate = new GregorianCalendar();
		absentEndDate.setTime((((RelatedParticipantFlowDTO)relatedParticipantsFlowDTO.iterator().next()).getAbsentEndDate()));
		absentEndDate.set(GregorianCalendar.HOUR_OF_DAY, 23);
		absentEndDate.set(GregorianCalendar.MINUTE, 59);
		absentEndDate.set(GregorianCalendar.SECOND, 59);
		absentEndDate.set(GregorianCalendar.MILLISECOND, 0);
		
		// Agregar grupos si no existen en caso que exista retorna los grupos que se eliminaran en la revocatoria
		groupsReplacement = this.registerGropusParticipantReplacement(((RelatedParticipantFlowDTO)relatedParticipantsFlowDTO.iterator().next()));
		
		// Each entry is stored ACTIVE with the shared group list, the normalized dates and its own
		// id, and then the absent participant's work items in that entry's flow are handed to the
		// replacement.
		for (RelatedParticipantFlowDTO relatedParticipantFlowDTO: relatedParticipantsFlowDTO) {
			relatedParticipantFlowDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
			relatedParticipantFlowDTO.setDeleteGroupParticipantReplacement(groupsReplacement);
			
			// The normalized dates from the first element overwrite whatever dates each entry
			// carried.
			relatedParticipantFlowDTO.setAbsentStartDate(new Timestamp(absentStartDate.getTimeInMillis()));
			relatedParticipantFlowDTO.setAbsentEndDate(new Timestamp(absentEndDate.getTimeInMillis()));
			
			Long id = WorkflowSequenceUtil.getInstance().getSequenceLong(sequenceGestor, 
					WorkflowSequenceUtil.RELATED_PARTICIPANT_FLOW_SEQUENCE); 
			// Each entry draws its own id from RELATED_PARTICIPANT_FLOW_SEQUENCE.
			relatedParticipantFlowDTO.getId().setRelParticipantFlowId(id);
			
			workflowAdministratorPersistence.registerParticipantAbsent(relatedParticipantFlowDTO);
			// Actualizar los work items del ausente hacia el reemplazo
			worklistBussines.updateWorkItemOwnerParticipant(relatedParticipantFlowDTO.getParticipantAbsentId(), 
															relatedParticipantFlowDTO.getParticipantReplacementId(), 
															relatedParticipantFlowDTO.getFlowId());
		}
		
		// Creo tarea 
		this.createTaskRevokeParticipantAbsent(((RelatedParticipantFlowDTO)relatedParticipantsFlowDTO.iterator().next()));
	}
	
	/**
	 * Registra una lista de grupos en caso de que no estn asignadas al participante.
	 * 
	 * @param relatedParticipantFlowDTO	Informacion del participante.
	 * @return Lista de grupos registradas concatenadas por ",".
	 * @throws WorkflowException
	 */
	public String registerGropusParticipantReplacement(
			RelatedParticipantFlowDTO relatedParticipantFlowDTO)
			throws WorkflowException {
		String result = "";
		ArrayList<Long> saveGroups = new ArrayList<Long>();
		
		// Both lookups are cast to ArrayList, so the persistence layer must return that type.
		ArrayList<Long> absentGroups = (ArrayList<Long>) workflowAdministratorPersistence.findParticipantGroupByParticipantId(relatedParticipantFlowDTO.getParticipantAbsentId());
		ArrayList<Long> replacementGroups = (ArrayList<Long>) workflowAdministratorPersistence.findParticipantGroupByParticipantId(relatedParticipantFlowDTO.getParticipantReplacementId());
		
		// Example: absent groups [10, 20, 30] and replacement groups [20] save 10 and 30 for the
		// replacement and build the text "10,30,".
		for (int i = 0; i < absentGroups.size(); i++) {
			if (!replacementGroups.contains(absentGroups.get(i))) {
				saveGroups.add(absentGroups.get(i));
				result = result.concat(absentGroups.get(i) + ",");
			}
		}
		// Groups are added through deleteSaveParticipantGroup with no deletions and an empty work
		// area, so their relation code ends with a bare hyphen after the configured prefix.
		deleteSaveParticipantGroup(null, saveGroups, relatedParticipantFlowDTO.getParticipantReplacementId(), "", 
				relatedParticipantFlowDTO.getUserId(), relatedParticipantFlowDTO.getId().getCompanyId());
		
		// The trailing comma is dropped; null when the replacement already had every group, which
		// revokeParticipantAbsent treats as nothing to delete.
		if(StringUtils.isNotEmpty(result)){
			return result.substring(0, result.length()-1);
		}else{
			return null;
		}
	}
	
	/**
	 * Metodo que crea la tarea para revocar la ausencia del participante.
	 * @param relatedParticipantFlowDTO	Parametros que se envian a la tarea.
	 * @throws WorkflowException
	 */
	public void createTaskRevokeParticipantAbsent(
			RelatedParticipantFlowDTO relatedParticipantFlowDTO) throws WorkflowException {
		// Buscar Equipo Planificador
		FlowDTO searchFlow = new FlowDTO();
		// Only the flow id is set on the search, and the first flow found supplies the scheduler
		// group value and type; no flow found makes next() throw.
		searchFlow.getId().setFlowId(relatedParticipantFlowDTO.getFlowId());
		
		DataGestor dataGestor = (DataGestor) WorkflowFactory.getBean("dataGestor");
		FlowDTO flowDTO = dataGestor.findObjects(searchFlow).iterator().next();
		
		// The task is registered for the workflow system under the company, named after the absent
		// and replacement participant ids, and runs method transRevokeParticipantAbsent on bean
		// workflowEventExecutorTrans.
		TareaProgramadaDTO tareaProgramada = new TareaProgramadaDTO();
		TareaProgramadaID tareaProgramadaId = new TareaProgramadaID();
		tareaProgramadaId.setCodigoCompania(relatedParticipantFlowDTO.getId().getCompanyId());
		tareaProgramadaId.setCodigoSistema(WorkflowConstants.WORKFLOW_SYSTEM_ID);
		tareaProgramada.setId(tareaProgramadaId);
		tareaProgramada.setNombreTarea("Participante Ausente:"+relatedParticipantFlowDTO.getParticipantAbsentId()+",Reemplazo:"+relatedParticipantFlowDTO.getParticipantReplacementId());
		tareaProgramada.setDescripcionTarea(tareaProgramada.getNombreTarea());
		tareaProgramada.setNombreMetodo("transRevokeParticipantAbsent");
		tareaProgramada.setNombreBeanMetodo("workflowEventExecutorTrans");
		tareaProgramada.setCodigoGrupo(flowDTO.getSchedulerHostValue());
		tareaProgramada.setTipoGrupo(flowDTO.getSchedulerHostType());
		
		try {
			// Scheduled once at absentEndDate; the argument order company, absent participant,
			// start, end mirrors revokeParticipantAbsent's parameters, and the dates travel as
			// String.valueOf of the timestamps.
			schedulerTaskBusiness.calendarizarTareaEjecucionUnicaConPersistencia(
					tareaProgramada, 
					relatedParticipantFlowDTO.getAbsentEndDate(), 
					Boolean.TRUE, 
					relatedParticipantFlowDTO.getRegisterUserId(), 
					new Object[] {
						relatedParticipantFlowDTO.getId().getCompanyId(), 
						relatedParticipantFlowDTO.getParticipantAbsentId(), 
						String.valueOf(relatedParticipantFlowDTO.getAbsentStartDate()), 
						String.valueOf(relatedParticipantFlowDTO.getAbsentEndDate())});
		} catch (STPException e) {
			// Scheduler exceptions are logged and wrapped in WorkflowException.
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Metodo que revoca la ausencia del participante
	 * (Eliminar grupos y configuracion de ausencias).
	 * 
	 * @param companyId	Codigo de la copania del participante.
	 * @param participantAbsentId	Codigo del participante ausente/reemplazo
	 * @param absentStartDate	Fecha de inicio de ausencia
	 * @param absentEndDate	Fecha final de ausencia.
	 * @throws WorkflowException
	 */
	@Override
	public void revokeParticipantAbsent(Integer companyId, Long participantAbsentId, 
			String absentStartDate, String absentEndDate)
					throws WorkflowException {
		Timestamp startDate;
		Timestamp endDate;
		
		try {
			// Both date strings are parsed with the pattern yyyy-MM-dd HH:mm:ss before being used
			// as exact-match criteria.
			startDate = ManejoFechas.convertirATimestamp(absentStartDate, "yyyy-MM-dd HH:mm:ss");
			endDate = ManejoFechas.convertirATimestamp(absentEndDate, "yyyy-MM-dd HH:mm:ss");
			
			RelatedParticipantFlowDTO relatedParticipantFlowDTO = new RelatedParticipantFlowDTO();

			relatedParticipantFlowDTO.getId().setCompanyId(companyId);
			relatedParticipantFlowDTO.setParticipantAbsentId(participantAbsentId);
			// Matches absences of this participant whose start and end equal the parsed values
			// exactly, so the strings must map back to the stored timestamps.
			relatedParticipantFlowDTO.addCriteriaSearchParameter("absentStartDate", 
					ComparatorTypeEnum.EQUAL_COMPARATOR, new Timestamp[]{startDate});
			relatedParticipantFlowDTO.addCriteriaSearchParameter("absentEndDate", 
					ComparatorTypeEnum.EQUAL_COMPARATOR, new Timestamp[]{endDate});
			
			DataGestor dataGestor = (DataGestor) WorkflowFactory.getBean("dataGestor");
			
			Collection<RelatedParticipantFlowDTO> result = dataGestor.findObjects(relatedParticipantFlowDTO);

			// All matching rows are deleted first; the group list and replacement id are then read
			// from the first deleted object still held in memory.
			for(RelatedParticipantFlowDTO current: result){
				dataGestor.delete(current);
			}
			
			// When nothing matched, next() throws and the catch below turns it into a
			// WorkflowException.
			String groupsReplacement = ((RelatedParticipantFlowDTO)result.iterator().next()).getDeleteGroupParticipantReplacement();
			
			ArrayList<Long> deleteGroups = new ArrayList<Long>();
			// Sin grupos agregados al reemplazo no hay grupos que eliminar
			if (StringUtils.isNotEmpty(groupsReplacement)) {
				// Example: the text "10,30" splits into groups 10 and 30, which are removed only
				// from the replacement participant.
				ArrayList<String> groups = new ArrayList<String>(Arrays.asList(groupsReplacement.split(",")));
				for (int i = 0; i < groups.size(); i++) {
					deleteGroups.add(Long.valueOf(groups.get(i)));
				}
			}
			
			if (CollectionUtils.isNotEmpty(deleteGroups)) {
				workflowAdministratorPersistence.deleteParticipantGroup(deleteGroups,
						((RelatedParticipantFlowDTO)result.iterator().next()).getParticipantReplacementId());
			}
		} catch (Exception e) {
			// Any failure, including date parse errors, is logged and wrapped.
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * Metodo que busca los participantes a quienes se les ha asignado reemplazos.
	 * @param participantAbsentId	Codigo del participante a buscar si se le asigno un reemplazo.
	 * @param absentStartDate	Fecha de inicio de ausencia.
	 * @param absentEndDate	Fecha de fin de ausencia.
	 * @param flowId	Codigo del flujo.
	 * @return Lista de reemplazos asignados al participante.
	 * @throws WorkflowException
	 */
	@Override
	public Collection<RelatedParticipantFlowDTO> findParticipantReplacementByParticipantId(
			Long participantAbsentId, Timestamp absentStartDate,
			Timestamp absentEndDate, Long flowId) throws WorkflowException {
		// The persistence query filters by participant and flow only; the period check is done in
		// memory below.
		Collection<RelatedParticipantFlowDTO> relatedParticipants = workflowAdministratorPersistence
				.findParticipantReplacementByParticipantId(participantAbsentId, flowId);
		
		Collection<RelatedParticipantFlowDTO> result = new ArrayList<RelatedParticipantFlowDTO>();
		
		// Returns null when the participant has no stored replacements, but an empty list when
		// some exist and none overlap.
		if (CollectionUtils.isNotEmpty(relatedParticipants)) {
			
			for (RelatedParticipantFlowDTO current : relatedParticipants) {
				// A stored absence matches when the requested period overlaps it, with inclusive
				// bounds, including a request that fully encloses a stored absence.
				if (absentStartDate.getTime() <= current.getAbsentEndDate().getTime()
						&& absentEndDate.getTime() >= current.getAbsentStartDate().getTime()) {
					// Example: a request for days 5 to 7 matches a stored absence of days 7 to 9
					// because the bounds touch, and misses one of days 8 to 9.
					result.add(current);
				}
			}
			return result;
		} else {
			return null;
		}
	}

	@Override
	public int createUpdateDeleteActivitiesByFlow(
			Collection<ActivityDTO> createActivities,
			Collection<ActivityDTO> updateActivities,
			Collection<Long> deleteActivityIds, Integer companyId
			) throws WorkflowException {
		// Deletions run before creations and updates; new activities get an id from
		// ACTIVITY_SEQUENCE through sequenceGestor and the given company.
		if(CollectionUtils.isNotEmpty(deleteActivityIds)){
			workflowAdministratorPersistence.deleteActivityByIds(deleteActivityIds);
		}
		if(CollectionUtils.isNotEmpty(createActivities)){
			for(ActivityDTO activity: createActivities){
				activity.getId().setActivityId(sequenceGestor.getSequenceValue(WorkflowSequenceUtil.ACTIVITY_SEQUENCE));
				activity.getId().setCompanyId(companyId);
				workflowAdministratorPersistence.createActivity(activity);
			}
		}
		if(CollectionUtils.isNotEmpty(updateActivities)){
			for(ActivityDTO activity: updateActivities){
				workflowAdministratorPersistence.updateActivity(activity);
			}
		}
		// Always returns 1 once all steps finish; failures surface only as exceptions.
		return 1;
	}

	@Override
	public int createUpdateDeleteTransitionsByFlow(
			Collection<TransitionDTO> createTransitions,
			Collection<TransitionDTO> updateTransitions,
			Collection<Long> deleteTransitions, Integer companyId
			) throws WorkflowException {
		
		// Same order as for activities: deletions, then creations with TRANSITION_SEQUENCE ids and
		// the given company, then updates; the result is always 1.
		if(CollectionUtils.isNotEmpty(deleteTransitions)){
			workflowAdministratorPersistence.deleteTransitionByIds(deleteTransitions);
		}
		if(CollectionUtils.isNotEmpty(createTransitions)){
			for(TransitionDTO transition: createTransitions){
				transition.getId().setTransitionId(sequenceGestor.getSequenceValue(
						WorkflowSequenceUtil.TRANSITION_SEQUENCE));
				transition.getId().setCompanyId(companyId);
				workflowAdministratorPersistence.createTransition(transition);
			}
		}
		if(CollectionUtils.isNotEmpty(updateTransitions)){
			for(TransitionDTO transition: updateTransitions){
				workflowAdministratorPersistence.updateTransition(transition);
			}
		}
		
		return 1;
	}

	@Override
	public <V extends SearchDTO> SearchResultDTO<V> findObjectsPaged(
			V searchDTO) throws WorkflowException {
		// Paged search through the injected DataGestor for any SearchDTO type.
		return dataGestor.findObjectsPaged(searchDTO);
	}

	@Override
	public void createUpdateGroup(GroupDTO groupDTO, Boolean create)
			throws WorkflowException {
		try{
			// create is unboxed, so it must not be null; new groups get the ACTIVE flow status
			// description, a register date and a GROUP_SEQUENCE id, while updates are passed
			// through untouched.
			if(create){
				groupDTO.setStatus(FlowStatus.ACTIVE.getStatusDescription());
				groupDTO.setRegisterDate(new Timestamp(System.currentTimeMillis()));
				groupDTO.getId().setGroupId(Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
						WorkflowSequenceUtil.GROUP_SEQUENCE)));
				workflowAdministratorPersistence.createGroup(groupDTO);  
			}else{
				workflowAdministratorPersistence.updateGroup(groupDTO);
			}
		}catch(WorkflowException e){
			throw new WorkflowException(e);
		}
	}

	@Override
	public void createUpdateDeleteParticipantGroups(Integer companyId,
			Collection<ParticipantGroupDTO> createParticipantGroups,
			Collection<ParticipantGroupDTO> updateParticipantGroups,
			Collection<Long> deleteParticipantGroupIds) throws WorkflowException {
		try{
			// Deletes by assignment id with a null participant argument, then handles creations
			// and updates.
			if(CollectionUtils.isNotEmpty(deleteParticipantGroupIds)){
				workflowAdministratorPersistence.deleteParticipantGroup(deleteParticipantGroupIds, null);
			}
			for(ParticipantGroupDTO participantGroup: WorkflowValidationUtils.collectionNullCheck(createParticipantGroups)){
				// Clearing the id forces registerGroupParticipant onto its create path, which also
				// sets ACTIVE status and a fresh id; the user id becomes the register user and the
				// participant reference is dropped.
				participantGroup.getId().setGroupParticipantId(null);
				participantGroup.getId().setCompanyId(companyId);
				participantGroup.setRegisterUserId(participantGroup.getUserId());
				participantGroup.setParticipant(null);
				this.registerGroupParticipant(participantGroup);
			}
			// Updates keep their ids, so registerGroupParticipant updates them as given.
			for(ParticipantGroupDTO participantGroup: WorkflowValidationUtils.collectionNullCheck(updateParticipantGroups)){
				this.registerGroupParticipant(participantGroup);
			}
		}catch(WorkflowException e){
			throw new WorkflowException(e);
		}
	}
	
	@Override
	public Collection<ParticipantDTO> findParticipantIdAndUserNameByUserType(
			String userTypeId) throws WorkflowException {
		return workflowAdministratorPersistence.findParticipantIdAndUserNameByUserType(userTypeId);
	}

	@Override
	public Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(
			Long groupId) throws WorkflowException {
		return workflowAdministratorPersistence.findParticipantGroupByGroupId(groupId);
	}

	@Override
	public Collection<FileInformationDto> findDatakeyValueInformationIdById(
			Integer companyId, Integer dataKeyValueId, Long workItemId,
			Boolean showDatafile) throws WorkflowException {
		// Attachments are looked up by company, data key value and work item, with showDatafile
		// passed to persistence unchanged.
		DataKeyValueFileInformationID dataKeyValueFileInformationID = new DataKeyValueFileInformationID();
		dataKeyValueFileInformationID.setCompanyId(companyId);
		dataKeyValueFileInformationID.setDataKeyValueId(dataKeyValueId);
		dataKeyValueFileInformationID.setWorkItemId(workItemId);
		Collection<FileInformationDataAssignment> fileInformationDataAssignments = workflowAdministratorPersistence
				.findAttachmentsByDatakeyValueInformationId(dataKeyValueFileInformationID, showDatafile);
		
		Collection<FileInformationDto> fileInformationDtos = null;
		FileInformationDto fileInformationDto = null;
		DataFileDto dataFileDto = null;
		Collection<DataFileDto> dataFileDtos = null;
		
		// Each assignment becomes a FileInformationDto with the given company, its name and file
		// id, and one DataFileDto holding the content; returns null rather than an empty
		// collection when nothing is found.
		if(fileInformationDataAssignments != null && !fileInformationDataAssignments.isEmpty()){
			fileInformationDtos = new ArrayList<FileInformationDto>();
			for(FileInformationDataAssignment fileInformationDataAssignment : fileInformationDataAssignments){
				fileInformationDto = new FileInformationDto();
				fileInformationDto.setName(fileInformationDataAssignment.getName());
				fileInformationDto.setId(new FileInformationDtoId());
				((FileInformationDtoId)fileInformationDto.getId()).setCompanyId(companyId);
				((FileInformationDtoId)fileInformationDto.getId()).setFileInformationId(fileInformationDataAssignment.getFileInformationId());
				
				dataFileDto = new DataFileDto();
				dataFileDto.setFileContent(fileInformationDataAssignment.getFileContent());
				
				dataFileDtos = new ArrayList<DataFileDto>();
				dataFileDtos.add(dataFileDto);
				
				fileInformationDto.setDataFileCol(dataFileDtos);
				
				fileInformationDtos.add(fileInformationDto);
			}
		}
		
		return  fileInformationDtos;
	}

	@Override
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeId(
			Integer companyId, Long catalogTypeId, Boolean includeStatus)
			throws WorkflowException {
		return workflowAdministratorPersistence.findCatalogsByCatalogTypeId(companyId, catalogTypeId, includeStatus);
	}
	
	@Override
	public Collection<TimeValueDTO> findTimeValuesByTimeValueIds(
			Integer companyId, Collection<Long> timeValueIds)
			throws WorkflowException {
		return workflowAdministratorPersistence.findTimeValuesByTimeValueIds(companyId, timeValueIds);
	}

	@Override
	public Collection<GroupDataAssignment> findGroupByRelactionCode(
			String relationCode, Integer companyId, Boolean isCustomGroup) throws WorkflowException {
		return workflowAdministratorPersistence.findGroupDataAssignmentByRelactionCode(relationCode, companyId, isCustomGroup);
	}

	@Override
	public Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItemIds(
			Collection<Integer> datakeyIds, Collection<Long> workitemIds,
			Boolean isHistoric, Integer companyId, Long dataKeyType) throws WorkflowException {
		return workflowAdministratorPersistence.findAttachmentsByDatakeyAndWorkItemIds(datakeyIds, workitemIds, isHistoric, companyId, dataKeyType);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantSignatureByUserId(
			Collection<String> usersId) throws WorkflowException {
		// Only signature and showEndNotification are copied, so the resulting participants carry
		// no id or user; returns null when nothing is found.
		Collection<ParticipantSignatureAssignment> signatureAssignments = workflowAdministratorPersistence
				.findParticipantSignatureByUserId(usersId);
		
		Collection<ParticipantDTO> participantDTOs = null;
		ParticipantDTO participantDTO = null;
		
		if(signatureAssignments != null && !signatureAssignments.isEmpty()){
			participantDTOs = new ArrayList<ParticipantDTO>();
			for(ParticipantSignatureAssignment participantSignatureAssignment: signatureAssignments){
				participantDTO = new ParticipantDTO();
				participantDTO.setSignature(participantSignatureAssignment.getSignature());
				participantDTO.setShowEndNotification(participantSignatureAssignment.getShowEndNotification());
				
				participantDTOs.add(participantDTO);
			}
		}
		
		return  participantDTOs;
	}

	@Override
	public void createUpdateParameterWorkflowType(
			ParameterWorkflowTypeDTO parameterTypeDTO, Boolean create,
			String userId) throws WorkflowException {
		// create must not be null; creation stamps register user, date and a
		// PARAMETER_WORKFLOW_TYPE_SEQUENCE id, while updates pass the user id to persistence.
		if(create){
			parameterTypeDTO.setRegisterUserId(userId);
			parameterTypeDTO.setRegisterDate(new Timestamp(System.currentTimeMillis()));
			parameterTypeDTO.getId().setParameterWorkflowTypeId(Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
					WorkflowSequenceUtil.PARAMETER_WORKFLOW_TYPE_SEQUENCE)));
			workflowAdministratorPersistence.createParameterWorkflowType(parameterTypeDTO);
		}else{
			workflowAdministratorPersistence.updateParameterWorkflowType(parameterTypeDTO, userId);
		}
	}
	
	@Override
	public Collection<ParameterWorkflowValueDTO> findParameterValueByParameterTypeId(
			Integer companyId, Long parameterTypeId) throws WorkflowException {
		return workflowAdministratorPersistence.findParameterValueByParameterTypeId(companyId, parameterTypeId);
	}

	@Override
	public void createUpdateDeleteCatalogValues(Integer companyId,
			Collection<CatalogValueDTO> createCatalogValues,
			Collection<CatalogValueDTO> updateCatalogValues,
			Collection<Long> deleteCatalogValueIds, String userId)
					throws WorkflowException {
		try{
			// Deletions run first, with the ids turned into an array; new values get
			// CATALOG_VALUE_SEQUENCE ids from sequenceGestor and the given company, and no order
			// check like createCatalogValue's is made here.
			if(CollectionUtils.isNotEmpty(deleteCatalogValueIds)){
				workflowAdministratorPersistence.deleteCatalogValueByIds(deleteCatalogValueIds.toArray(new Long[deleteCatalogValueIds.size()]));
			}
			for(CatalogValueDTO catalog: WorkflowValidationUtils.collectionNullCheck(createCatalogValues)){
				catalog.getId().setCatalogValueId(Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
						WorkflowSequenceUtil.CATALOG_VALUE_SEQUENCE)));
				catalog.getId().setCompanyId(companyId);
				workflowAdministratorPersistence.createCatalogValue(catalog);
			}
			for(CatalogValueDTO catalog: WorkflowValidationUtils.collectionNullCheck(updateCatalogValues)){
				workflowAdministratorPersistence.updateCatalogValue(catalog, userId);
			}
		}catch(WorkflowException e){
			// Only the message is logged before the exception is wrapped.
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}
	}

	@Override
	public void createUpdateDeleteParameterValues(
			Integer companyId,
			Collection<ParameterWorkflowValueDTO> createParameterValues,
			Collection<ParameterWorkflowValueDTO> updateParameterValues,
			Collection<Long> deleteParameterValueIds, String userId)
					throws WorkflowException {
		try{
			// Same order as catalog values: deletions, then creations with
			// PARAMETER_WORKFLOW_VALUE_SEQUENCE ids and the company, then updates stamped with the
			// user id.
			if(CollectionUtils.isNotEmpty(deleteParameterValueIds)){
				workflowAdministratorPersistence.deleteParameterWorkflowValues(deleteParameterValueIds);
			}
			for(ParameterWorkflowValueDTO parameter: WorkflowValidationUtils.collectionNullCheck(createParameterValues)){
				parameter.getId().setParameterWorkflowValueId(Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
						WorkflowSequenceUtil.PARAMETER_WORKFLOW_VALUE_SEQUENCE)));
				parameter.getId().setCompanyId(companyId);
				workflowAdministratorPersistence.createParameterWorkflowValue(parameter);
			}
			for(ParameterWorkflowValueDTO parameter: WorkflowValidationUtils.collectionNullCheck(updateParameterValues)){
				workflowAdministratorPersistence.updateParameterWorkflowValue(parameter, userId);
			}
		}catch(WorkflowException e){
			throw new WorkflowException(e);
		}
	}

	@Override
	public SearchResultDTO<ParameterWorkflowTypeDTO> findPaginatedParameterWorkflowTypes(
			ParameterWorkflowTypeDTO template, Integer firstResult,
			Integer maxResult, Long countResults, Order order, Map<String, String> filters
			) throws WorkflowException {
		return workflowAdministratorPersistence.findPaginatedParameterWorkflowTypes(template, 
				firstResult, maxResult, countResults, order, filters);
	}

	@Override
	public void createUpdateCatalogType(CatalogTypeDTO catalogTypeDTO,
			Boolean create, String userId) throws WorkflowException {
		try{
			// Creation here makes no relation code check like createCatalogType's and draws its id
			// from CATALOG_TYPE_SEQUENCE.
			if(create){
				catalogTypeDTO.setRegisterUserId(userId);
				catalogTypeDTO.setRegisterDate(new Timestamp(System.currentTimeMillis()));
				catalogTypeDTO.getId().setCatalogTypeId(Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
						WorkflowSequenceUtil.CATALOG_TYPE_SEQUENCE)));
				workflowAdministratorPersistence.createCatalogType(catalogTypeDTO);
			}else{
				workflowAdministratorPersistence.updateCatalogType(catalogTypeDTO, userId);
			}
		}catch(WorkflowException e){
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchy(
			Integer companyId, Long participantId, String userId,
			Boolean onlyHierarchy, String hierarchyStatus) throws WorkflowException {
		Collection<ParticipantHierarchyDetail> hierarchyDetails = null;
		Collection<ParticipantHierarchyDTO> hierarchy = null;
		
		// Flat detail rows are folded into hierarchies with their levels; returns null when no
		// rows come back.
		hierarchyDetails = workflowAdministratorPersistence.findParticipantHierarchy(companyId, 
				participantId, userId, onlyHierarchy, hierarchyStatus);
		
		if(CollectionUtils.isNotEmpty(hierarchyDetails)){
			hierarchy = buildParticipantHierarchyStructure(hierarchyDetails, onlyHierarchy);
		}
		
		return hierarchy;
	}

	/**
	 * Folds flat rows, one per hierarchy level, into hierarchies. A hierarchy is built the first
	 * time its id appears; later rows with the same id are skipped, since a select over the whole
	 * list already gathered all its levels, at the cost of one full scan per distinct hierarchy.
	 */
	private Collection<ParticipantHierarchyDTO> buildParticipantHierarchyStructure(
			Collection<ParticipantHierarchyDetail> hierarchyDetails,
			Boolean onlyHierarchy) {
		ParticipantHierarchyDTO participantHierarchy = null;
		Collection<ParticipantHierarchyDTO> hierarchy = new ArrayList<ParticipantHierarchyDTO>();
		Collection<ParticipantHierarchyDetail> auxHierarchyDetail = null;
		ParticipantHierarchyLevelDTO hierarchyLevel = null;
		
		for(ParticipantHierarchyDetail detail: hierarchyDetails){
			if(!CollectionUtils.exists(hierarchy, PredicateUtils.transformedPredicate(
					new GetInvokerTransformer("id.participantHierarchyId"), 
					PredicateUtils.equalPredicate(detail.getParticipantHierarchyId())))){
				participantHierarchy = new ParticipantHierarchyDTO();
				participantHierarchy.getId().setParticipantHierarchyId(detail.getParticipantHierarchyId());
				participantHierarchy.getId().setCompanyId(detail.getCompanyId());
				participantHierarchy.setName(detail.getHierarchyName());
				participantHierarchy.setDescription(detail.getHierarchyDescription());
				participantHierarchy.setRelationCode(detail.getHierarchyRelationCode());
				
				// Example: rows (H1, L1), (H1, L2), (H2, L3) give H1 with levels L1 and L2 and H2
				// with L3, kept in row order by the LinkedHashSet.
				auxHierarchyDetail = CollectionUtils.select(hierarchyDetails, PredicateUtils.transformedPredicate(
						new GetInvokerTransformer("participantHierarchyId"), 
						PredicateUtils.equalPredicate(detail.getParticipantHierarchyId())));
				
				if(CollectionUtils.isNotEmpty(auxHierarchyDetail)){
					participantHierarchy.setParticipantHierarchyLevels(new LinkedHashSet<ParticipantHierarchyLevelDTO>());
					for(ParticipantHierarchyDetail current : auxHierarchyDetail){
						hierarchyLevel = new ParticipantHierarchyLevelDTO();
						hierarchyLevel.getId().setParticipantHierarchyLevelId(current.getParticipantHierarchyLevelId());
						hierarchyLevel.setParticipantHierarchyId(detail.getParticipantHierarchyId());
						hierarchyLevel.setLevel(current.getHierarchyLevel());
						hierarchyLevel.setParticipantHierarchy(participantHierarchy);
						hierarchyLevel.setGroup(new GroupDTO());
						hierarchyLevel.setGroupId(current.getGroupId());
						hierarchyLevel.getGroup().setName(current.getGroupName());
						
						// onlyHierarchy is unboxed here and must not be null; only when it is
						// false is the group's id set and one participant assignment with the
						// row's status and id added, otherwise the level keeps the id in groupId
						// alone.
						if(!onlyHierarchy){
							hierarchyLevel.getGroup().getId().setGroupId(current.getGroupId());
							hierarchyLevel.getGroup().setParticipantsGroup(new LinkedHashSet<ParticipantGroupDTO>());
							
							ParticipantGroupDTO participantGroup = new ParticipantGroupDTO();
							
							participantGroup.setStatus(current.getParGroupStatus());
							participantGroup.getId().setGroupParticipantId(current.getGroupParticipantId());
							
							hierarchyLevel.getGroup().getParticipantsGroup().add(participantGroup);
						}
						
						participantHierarchy.getParticipantHierarchyLevels().add(hierarchyLevel);
					}
				}
				hierarchy.add(participantHierarchy);
			}
		}
		return hierarchy;
	}

	@Override
	public void createDataWorkflowParticipant(Integer companyId,
			String userId, Long participantId, ParticipantDTO participantDTO,
			UserFolderStructureCompanyDto userFolderStructureCompany,
			Collection<ParticipantGroupDTO> newParGroup,
			Collection<ParticipantGroupDTO> updateParGroup,
			Boolean onlyParentNull)
					throws WorkflowException {
		// participant starts as the given id and is replaced by a new sequence id when a new
		// participantDTO is created; it decides whether new group assignments can be linked below.
		Long participant = participantId;
		try {
			if(participantDTO != null){
				if(participantDTO.getId().getParticipantId() == null){
					participantDTO.setParticipantUser(null);
					participantDTO.setUserId(userId);
					participantDTO.getId().setCompanyId(companyId);
					participantDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
					
					participant = Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
							WorkflowSequenceUtil.PARTICIPANT_SEQUENCE));
					participantDTO.getId().setParticipantId(participant);
					workflowAdministratorPersistence.createParticipant(participantDTO);
				}else{
					workflowAdministratorPersistence.updateParticipantByTemplate(participantDTO);
				}
			}
			// Copiar Estructura de Carpetas
			if(userFolderStructureCompany != null){
				// The folder structure's id is replaced and keyed by the participant's user id, so
				// participantDTO must be present whenever a folder structure is given.
				userFolderStructureCompany.setId(new UserFolderStructureCompanyDtoId());
				userFolderStructureCompany.setUserId(userId);
				userFolderStructureCompany.setRegisterUserId(userId);
				userFolderStructureCompany.getId().setUserId(participantDTO.getParticipantUserId());
				userFolderStructureCompany.getId().setCompanyId(companyId);
				multiCompanyGestor.createUpdateFolderStructureByUser(userFolderStructureCompany, onlyParentNull);
			}
			
			// New assignments are linked only when a participant id is known, each set ACTIVE and
			// sent through registerGroupParticipant; updates only go through
			// updateStatusParticipantGroup.
			if(CollectionUtils.isNotEmpty(newParGroup) && participant != null){
				for(ParticipantGroupDTO parGroup: newParGroup){
					parGroup.setUserId(userId);
					parGroup.getId().setCompanyId(companyId);
					parGroup.setParticipantId(participant);
					parGroup.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
					this.registerGroupParticipant(parGroup);
				}
			}
			
			if(CollectionUtils.isNotEmpty(updateParGroup)){
				for(ParticipantGroupDTO parGroup: updateParGroup){
					parGroup.setUserId(userId);
					workflowAdministratorPersistence.updateStatusParticipantGroup(parGroup);
				}
			}
			
		}catch (WorkflowException e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(":.Error ", e);
			throw new WorkflowException(e);
		}
		
	}


	@Override
	public SearchResultDTO<ParticipantHierarchyDTO> findParticipantHierarchys(
			ParticipantHierarchyDTO participantHierarchyDTO,
			Integer firstResult,
			Integer maxResult,
			Long countResults,
			Order order,
			Map<String, String> filter) throws WorkflowException {
		return workflowAdministratorPersistence.findParticipantHierarchys(
				participantHierarchyDTO, 
				firstResult,
				maxResult,
				countResults,
				order,
				filter);
	}

	@Override
	public Collection<ParticipantHierarchyLevelDTO> findParticipantsByHierarchy(
			Integer companyId, Long hierarchyId) throws WorkflowException {
		// Returns null when no rows come back; otherwise rows are grouped into levels.
		Collection<ParticipantsHierarchy> participantsHierarchyTmp = null;
		Collection<ParticipantHierarchyLevelDTO> hierarchyLevels = null;
		
		participantsHierarchyTmp = workflowAdministratorPersistence.findParticipantsByHierarchy(companyId, 
				hierarchyId);
		
		if(CollectionUtils.isNotEmpty(participantsHierarchyTmp)){
			hierarchyLevels = buildParticipantHierarchyLevelStructure(participantsHierarchyTmp);
		}
		
		return hierarchyLevels;
	}

	/**
	 * Same grouping pattern as the hierarchy builder, keyed by level id: the first row of a level
	 * creates it with its group, and every row of that level becomes a participant assignment with
	 * participant id, status, complete name and user name.
	 */
	private Collection<ParticipantHierarchyLevelDTO> buildParticipantHierarchyLevelStructure(
			Collection<ParticipantsHierarchy> participantsHierarchies) {
		ParticipantHierarchyLevelDTO participantHierarchyLevelDTO = null;
		Collection<ParticipantHierarchyLevelDTO> participantHierarchyLevelDTOs = new ArrayList<ParticipantHierarchyLevelDTO>();
		Collection<ParticipantsHierarchy> participantsHierarchiesTmp = null;
		ParticipantGroupDTO participantGroupDTO = null;
		
		for(ParticipantsHierarchy partHierarchy: participantsHierarchies){
			if(!CollectionUtils.exists(participantHierarchyLevelDTOs, PredicateUtils.transformedPredicate(
					new GetInvokerTransformer("id.participantHierarchyLevelId"), 
					PredicateUtils.equalPredicate(partHierarchy.getLevelId())))){
				participantHierarchyLevelDTO = new ParticipantHierarchyLevelDTO();
				participantHierarchyLevelDTO.getId().setParticipantHierarchyLevelId(partHierarchy.getLevelId());
				participantHierarchyLevelDTO.setLevel(partHierarchy.getLevel());
				participantHierarchyLevelDTO.setGroup(new GroupDTO());
				participantHierarchyLevelDTO.getGroup().getId().setGroupId(partHierarchy.getGroupId());
				participantHierarchyLevelDTO.getGroup().setName(partHierarchy.getGroupName());
				participantHierarchyLevelDTO.getGroup().setRelationCode(partHierarchy.getGroupRelationCode());
				
				participantsHierarchiesTmp = CollectionUtils.select(participantsHierarchies, PredicateUtils.transformedPredicate(
						new GetInvokerTransformer("levelId"), 
						PredicateUtils.equalPredicate(partHierarchy.getLevelId())));
				
				if(CollectionUtils.isNotEmpty(participantsHierarchiesTmp)){
					participantHierarchyLevelDTO.getGroup().setParticipantsGroup(new LinkedHashSet<ParticipantGroupDTO>());
					
					for(ParticipantsHierarchy participant : participantsHierarchiesTmp){
						participantGroupDTO = new ParticipantGroupDTO();
						participantGroupDTO.getId().setGroupParticipantId(participant.getGroupParticipantId());
						participantGroupDTO.setParticipant(new ParticipantDTO());
						participantGroupDTO.getParticipant().getId().setParticipantId(participant.getParticipantId());
						participantGroupDTO.setStatus(participant.getParGroupStatus());
						// The participant user is the framework security UserDto, not the
						// frameworkv2 type imported above, so the full class name is written.
						participantGroupDTO.getParticipant().setParticipantUser(new ec.com.smx.framework.security.dto.UserDto());
						participantGroupDTO.getParticipant().getParticipantUser().setUserCompleteName(participant.getParticipantName());
						participantGroupDTO.getParticipant().getParticipantUser().setUserName(participant.getUserName());
						
						participantHierarchyLevelDTO.getGroup().getParticipantsGroup().add(
								participantGroupDTO);
					}
				}
				participantHierarchyLevelDTOs.add(participantHierarchyLevelDTO);
			}
		}
		
		return participantHierarchyLevelDTOs;
	}

	@Override
	public Collection<SwimLaneDTO> findAllSwimLane(Integer companyId,
			String status) throws WorkflowException {
		return workflowAdministratorPersistence.findAllSwimLane(companyId, status);
	}

	@Override
	public Collection<RelationCodeDTO> findRelationCodeByStatus(String status) throws WorkflowException {
		return workflowAdministratorPersistence.findRelationCodeByStatus(status);
	}

	@Override
	public Collection<DetailRelationCodeDTO> findDetailRelationCodeByCab(
			Long relationCodeId, Integer companyId, String status) throws WorkflowException {
		return workflowAdministratorPersistence.findDetailRelationCodeByCab(relationCodeId, companyId, status);
	}

	@Override
	public Collection<ActivityDTO> findActivitiesWithFlows(Boolean addSwimlane, Integer idCompany, String status,
			Long... flowTypes) throws WorkflowException {
		return workflowAdministratorPersistence.findActivitiesWithFlows(addSwimlane, idCompany, status, flowTypes);
	}

	@Override
	public Collection<GroupDataAssignment> findGroupAndParticipantGroup(Integer companyId,
			String status) throws WorkflowException {
		return workflowAdministratorPersistence.findGroupAndParticipantGroup(companyId, status);
	}

	@Override
	public Collection<SwimLaneDTO> findSwimLaneWithFlows(Boolean addSwimlane, Integer idCompany, String status,
			Long... flowTypes) throws WorkflowException {
		// Groups activities by swim lane id; the swim lane object of the first activity seen for
		// each lane is returned, carrying every activity of that lane.
		Collection<SwimLaneDTO> swimlanes = new ArrayList<SwimLaneDTO>(); 
		Collection<ActivityDTO> activities =  workflowAdministratorPersistence.findActivitiesWithFlows(addSwimlane, idCompany, status, flowTypes);
		
		for(ActivityDTO activityDTO : activities){
			if(!CollectionUtils.exists(swimlanes, PredicateUtils.transformedPredicate(
					new GetInvokerTransformer("id.swimLaneId"), 
					PredicateUtils.equalPredicate(activityDTO.getSwimLane().getId().getSwimLaneId())))){
				
				// Example: activities A1 and A3 in lane 5 and A2 in lane 6 give two lanes, lane 5
				// with A1 and A3 and lane 6 with A2. Each activity must have a swim lane, or
				// reading its id fails.
				Collection<ActivityDTO> activitiesTmp =  CollectionUtils.select(activities, PredicateUtils.transformedPredicate(
						new GetInvokerTransformer("swimLane.id.swimLaneId"), 
						PredicateUtils.equalPredicate(activityDTO.getSwimLane().getId().getSwimLaneId())));
				
				activityDTO.getSwimLane().setActivities(activitiesTmp);
				
				swimlanes.add(activityDTO.getSwimLane());
			}
		}
		
		return swimlanes;
	}

	@Override
	public Collection<FlowDTO> findFlowsByFlowType(Integer companyId,
			Long flowTypeValueId, String status, Boolean onlyFlowParentIdNull)
					throws WorkflowException {
		return workflowAdministratorPersistence.findFlowsByFlowType(companyId, 
				flowTypeValueId, status, onlyFlowParentIdNull);
	}

	@Override
	public Collection<ActivityDTO> findActivitiesByHierarchys(Long hierarchyId,
			Integer idCompany, String status) throws WorkflowException {
		return workflowAdministratorPersistence.findActivitiesByHierarchys(hierarchyId, idCompany, status);
	}

	@Override
	public Collection<ParticipantHierarchyLevelDTO> findLevelsByHierarchys(
			Long hierarchyId, Integer idCompany, String status)
					throws WorkflowException {
		return workflowAdministratorPersistence.findLevelsByHierarchys(hierarchyId, idCompany, status);
	}

	@Override
	public Collection<ParticipantGroupDTO> findParticipantsGroupByParticipantId(
			Integer companyId, Long participantId, String status)
					throws WorkflowException {
		return workflowAdministratorPersistence.findParticipantsGroupByParticipantId(companyId, participantId, status);
	}

	@Override
	public Collection<GroupDTO> findGroups(Integer companyId, String status)
			throws WorkflowException {
		return workflowAdministratorPersistence.findGroups(companyId, status);
	}

	@Override
	public SearchResultDTO<ParticipantDTO> findPaginatedParticipants(
			ParticipantDTO participant, Integer firstResult, Integer maxResult,
			Long countResults, Order order, Map<String, String> filters)
					throws WorkflowException {
		return workflowAdministratorPersistence.findPaginatedParticipants(participant, firstResult, maxResult, countResults, order, filters);
	}

	@Override
	public void createDataWorkHierarchy(Integer companyId,
			ParticipantHierarchyDTO participantHierarchyDTO, String userId,
			RelationCodeDTO relationCodeDTO,
			Collection<ActivityParticipantHierarchyDTO> activityParticipantList,
			Collection<ParticipantHierarchyLevelDTO> participantHierarchyLevelList,
			Collection<ParticipantGroupDTO> parGroup,
			Collection<ReassignmentConfigurationDTO> reassigmentList, Boolean onlyReassignment)
					throws WorkflowException {
		
		// participantHierarchyDTO is read here before anything else, so it must not be null;
		// hierarchyId is replaced when a new hierarchy is created, and levels and activity links
		// use it.
		Long hierarchyId = participantHierarchyDTO.getId().getParticipantHierarchyId(); 
		Long relationCodeId = null;
		
		try{
			if(relationCodeDTO != null){
				// Details are copied before the header may have them cleared, so they are still
				// processed after the header is saved; getDetailRelationCode must not be null.
				Set<DetailRelationCodeDTO> relationCodeDetails = new HashSet<DetailRelationCodeDTO>(relationCodeDTO.getDetailRelationCode());
				
				// New relation codes get ACTIVE status and a RELATION_CODE_SEQUENCE id; existing
				// ones are not updated, only their id is reused.
				if(relationCodeDTO.getId().getRelationCodeId() == null){
					relationCodeDTO.setDetailRelationCode(null);
					relationCodeDTO.setUserId(userId);
					relationCodeDTO.getId().setCompanyId(companyId);
					relationCodeDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
					relationCodeId = Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
							WorkflowSequenceUtil.RELATION_CODE_SEQUENCE));
					relationCodeDTO.getId().setRelationCodeId(relationCodeId);
					workflowAdministratorPersistence.createRelationCode(relationCodeDTO);
				}else{
					relationCodeId = relationCodeDTO.getId().getRelationCodeId();
				}
				
				if(CollectionUtils.isNotEmpty(relationCodeDetails)){
					for(DetailRelationCodeDTO detailRelationCodeDTO: relationCodeDetails){
						detailRelationCodeDTO.setUserId(userId);
						
						// Details without an id are created under the relation code with ACTIVE
						// status; others are updated by template.
						if(detailRelationCodeDTO.getId().getDetailRelationCodeId() == null){
							detailRelationCodeDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
							detailRelationCodeDTO.getId().setCompanyId(companyId);
							detailRelationCodeDTO.setRelationCodeId(relationCodeId);
							detailRelationCodeDTO.getId().setDetailRelationCodeId(Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
									WorkflowSequenceUtil.DETAIL_RELATION_CODE_SEQUENCE)));
							workflowAdministratorPersistence.createDetailRelationCode(detailRelationCodeDTO);
						}else{
							workflowAdministratorPersistence.updateDetailRelationCodeByTemplate(detailRelationCodeDTO);
						}
					}
				}
			}
			
			if(participantHierarchyDTO != null){
				participantHierarchyDTO.setUserId(userId);
				participantHierarchyDTO.getId().setCompanyId(companyId);
				// relationCodeId stays null when no relationCodeDTO is given, and that null is set
				// on the hierarchy.
				participantHierarchyDTO.setRelationCodeId(relationCodeId);
				
				// A hierarchy without id is created ACTIVE with a HIERARCHY_SEQUENCE id; otherwise
				// it is updated by template.
				if(participantHierarchyDTO.getId().getParticipantHierarchyId() == null){
					participantHierarchyDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
					hierarchyId = Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
							WorkflowSequenceUtil.HIERARCHY_SEQUENCE));
					participantHierarchyDTO.getId().setParticipantHierarchyId(hierarchyId);
					workflowAdministratorPersistence.createHierarchy(participantHierarchyDTO);
				}else{
					workflowAdministratorPersistence.updateParticipantHierarchyByTemplate(participantHierarchyDTO);
				}
			}
			
			if(CollectionUtils.isNotEmpty(activityParticipantList)){
				// Each activity link is keyed to the company on both sides and to the hierarchy id
				// resolved above.
				for(ActivityParticipantHierarchyDTO activityParticipantHierarchyDTO: activityParticipantList){
					activityParticipantHierarchyDTO.setUserId(userId);
					activityParticipantHierarchyDTO.getId().setActivityCompanyId(companyId);
					activityParticipantHierarchyDTO.getId().setParticipantHierarchyCompanyId(companyId);
					activityParticipantHierarchyDTO.getId().setParticipantHierarchyId(hierarchyId);
					workflowAdministratorPersistence.createActivityParticipantHierarchy(activityParticipantHierarchyDTO);
				}
			}
			
			if(CollectionUtils.isNotEmpty(participantHierarchyLevelList)){
				Long groupId = null;
				for(ParticipantHierarchyLevelDTO participantHierarchyLevelDTO: 
					participantHierarchyLevelList){
					
					// Every level in the list is created as new with a fresh id drawn before the
					// group check; none is updated here.
					Long participantHierarchyLevelId = Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
							WorkflowSequenceUtil.PAR_HIERARCHY_LEVEL_SEQUENCE));
					
					// A missing or zero group id means the level brings its own group, which is
					// created with a GROUP_SEQUENCE id and ACTIVE status, then detached so only
					// groupId remains.
					if(participantHierarchyLevelDTO.getGroupId() == null || 
							participantHierarchyLevelDTO.getGroupId().equals(Long.valueOf(0))){
						participantHierarchyLevelDTO.getGroup().setUserId(userId);
						groupId = Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
								WorkflowSequenceUtil.GROUP_SEQUENCE));
						participantHierarchyLevelDTO.getGroup().getId().setGroupId(groupId);
						participantHierarchyLevelDTO.getGroup().getId().setCompanyId(companyId);
						participantHierarchyLevelDTO.getGroup().setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
						workflowAdministratorPersistence.createGroup(participantHierarchyLevelDTO.getGroup());
						participantHierarchyLevelDTO.setGroup(null);
						participantHierarchyLevelDTO.setGroupId(groupId);
					}
					participantHierarchyLevelDTO.setUserId(userId);
					participantHierarchyLevelDTO.getId().setCompanyId(companyId);
					participantHierarchyLevelDTO.getId().setParticipantHierarchyLevelId(participantHierarchyLevelId);
					participantHierarchyLevelDTO.setParticipantHierarchyId(hierarchyId);
					workflowAdministratorPersistence.createLevelParticipantHierarchy(participantHierarchyLevelDTO);
					
					// onlyReassignment must not be null. Reassignments are matched to this level
					// by participantHierarchyLevel.level and pointed at the new level id; a
					// reassignment for level 2 gets the id generated for the level whose level is
					// 2.
					if(!onlyReassignment && 
						CollectionUtils.isNotEmpty(reassigmentList)){
						Collection<ReassignmentConfigurationDTO> reassignmentListTmp = CollectionUtils.select(reassigmentList, PredicateUtils.transformedPredicate(
								new GetInvokerTransformer("participantHierarchyLevel.level"), 
								PredicateUtils.equalPredicate(participantHierarchyLevelDTO.getLevel())));
						if(CollectionUtils.isNotEmpty(reassignmentListTmp)){
							for(ReassignmentConfigurationDTO reassignmentConfigurationDTO: reassignmentListTmp){
								reassignmentConfigurationDTO.getId().setParticipantHierarchyLevelId(participantHierarchyLevelId);
								reassignmentConfigurationDTO.setParticipantHierarchyLevel(null);
								reassignmentConfigurationDTO.getId().setCompanyId(companyId);
								reassignmentConfigurationDTO.setUserId(userId);
								workflowAdministratorPersistence.createReassignmentConfiguration(reassignmentConfigurationDTO);
							}
						}
					}
				}
			}
			
			// In reassignment-only mode the configurations are created as given, without being
			// matched to levels.
			if(onlyReassignment && CollectionUtils.isNotEmpty(reassigmentList)){
				for(ReassignmentConfigurationDTO reassignmentConfigurationDTO: reassigmentList){
					reassignmentConfigurationDTO.getId().setCompanyId(companyId);
					reassignmentConfigurationDTO.setUserId(userId);
					workflowAdministratorPersistence.createReassignmentConfiguration(reassignmentConfigurationDTO);
				}
			}
			
			if(CollectionUtils.isNotEmpty(parGroup)){
				for(ParticipantGroupDTO current: parGroup){
					current.setUserId(userId);
					current.getId().setCompanyId(companyId);
					
					// Assignments without id are created, which sets them ACTIVE; existing ones
					// only have their status updated.
					if(current.getId().getGroupParticipantId() == null){
						this.registerGroupParticipant(current);
					}else{
						workflowAdministratorPersistence.updateStatusParticipantGroup(current);
					}
				}
			}
		}catch(WorkflowException e){
			WorkflowLogger.LOG.error(":.Error: CreateDataWorkHierarchy ", e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<TransitionDTO> findAllTransitionsByFlows(
			Integer companyId, Collection<Long> flowIds, Long flowType, String status)
			throws WorkflowException {
		return workflowAdministratorPersistence.findAllTransitionsByFlows(companyId,
				flowIds, flowType, status);
	}

	@Override
	public Collection<EventListEventDTO> findAllEventsWithDetails(
			Integer idCompany, String status) throws WorkflowException {
		return workflowAdministratorPersistence.findAllEventsWithDetails(idCompany, status);
	}

	@Override
	public SearchResultDTO<ReassignmentConfigurationDTO> findPaginatedReassigmentByTemplate(
			ReassignmentConfigurationDTO template, Integer firstResult,
			Integer maxResult, Long countResults, Order order,
			Map<String, String> filters) throws WorkflowException {
		return workflowAdministratorPersistence.findPaginatedReassigmentByTemplate(template, 
				firstResult, maxResult, countResults, order, filters);
	}

	@Override
	public SearchResultDTO<FlowInstanceDataDTO> findPaginatedCases(
			WorkListSearchTemplateDTO workListSearchTemplateDTO,
			Map<String, String> filters, Order order) throws WorkflowException {
		// Entities for every instance on the page are fetched in one query by process code and
		// then distributed per instance.
		SearchResultDTO<FlowInstanceDataDTO> flowInstanceData = workflowAdministratorPersistence.findPaginatedCases(workListSearchTemplateDTO, 
				filters, order);
		if(CollectionUtils.isNotEmpty(flowInstanceData.getResults())){
			Collection<FlowInstanceEntityDTO> entities = worklistV2Persistence.findEntitiesByProcessCodes(
					CollectionUtils.collect(flowInstanceData.getResults(), 
							new GetInvokerTransformer("id.processCode")));
			
			if(CollectionUtils.isNotEmpty(entities)){
				// Each instance receives a fresh set with the entities matching its process code;
				// when the entity query returns nothing the instances are left untouched.
				for(FlowInstanceDataDTO currentFlowInstance: flowInstanceData.getResults()){
					currentFlowInstance.setEntities(new LinkedHashSet<FlowInstanceEntityDTO>());
					currentFlowInstance.getEntities().addAll(
							CollectionUtils.select(entities, PredicateUtils.transformedPredicate(
									new GetInvokerTransformer("id.processCode"), 
										PredicateUtils.equalPredicate(currentFlowInstance.getId().getProcessCode()))));
				}
			}
		}
		return flowInstanceData;
	}

	@Override
	public Collection<ReassignmentConfigurationDTO> findReassigmentByTemplate(
			ReassignmentConfigurationDTO template) throws WorkflowException {
		return workflowAdministratorPersistence.findReassigmentByTemplate(template);
	}

	@Override
	public FlowDTO findFlowById(Integer companyId, Long flowId)
			throws WorkflowException {
		return workflowAdministratorPersistence.findFlowById(companyId, flowId);
	}

	@Override
	public SearchResultDTO<WorkItemDataDTO> findPaginatedWorkItemsByProcessCode(
			WorkListSearchTemplateDTO workListSearchTemplateDTO,
			Map<String, String> filters, Order order) throws WorkflowException {
		// Data keys for all work items on the page are fetched in one query and then spread per
		// work item.
		SearchResultDTO<WorkItemDataDTO> workItemsTmp = workflowAdministratorPersistence.findPaginatedWorkItemsByProcessCode(
				workListSearchTemplateDTO, filters, order);
		
		if(CollectionUtils.isNotEmpty(workItemsTmp.getResults())){
			
			Collection<Long> workItemdIds = CollectionUtils.collect(
					workItemsTmp.getResults(), new GetInvokerTransformer("id.workItemId"));
			
			Collection<DataKeyValueDTO> datakeys = worklistV2Persistence.findDataKeysByWorkItemIds(workItemdIds);
			Collection<DataKeyValueDTO> datakeysTmp = null;
			
			for(WorkItemDataDTO workItemDataDTO: workItemsTmp.getResults()){
				// canManage is true only when the activity start is strictly before now; a start
				// equal to or after the current time gives false. A null start date would fail
				// here.
				if (workItemDataDTO.getActivityStartDate().before(
						WorkflowTimeUtil.getInstance().getCurrentTimestamp())) {
					workItemDataDTO.setCanManage(Boolean.TRUE);
				} else {
					workItemDataDTO.setCanManage(Boolean.FALSE);
				}
				
				datakeysTmp = CollectionUtils.select(datakeys, PredicateUtils.transformedPredicate(
						new GetInvokerTransformer("id.workItemId"),
						PredicateUtils.equalPredicate(workItemDataDTO.getId().getWorkItemId())));
				
				// Data keys are mapped by label, so two keys with the same label leave the later
				// one in the map.
				workItemDataDTO.setDataKeyValuesMap(new HashMap<String, DataKeyValueDTO>());
				
				for(DataKeyValueDTO dataKeyValueDTO: datakeysTmp){
					workItemDataDTO.getDataKeyValuesMap().put(dataKeyValueDTO.getLabel(), dataKeyValueDTO);
				}
			}
		}
		return workItemsTmp;
	}

	@Override
	public Collection<FileInformationDto> findAttachmentsByInformationId(
			Long fileInformationId, Integer companyId, Boolean showDatafile)
					throws WorkflowException {
		return workflowAdministratorPersistence.findAttachmentsByInformationId(fileInformationId, 
				companyId, showDatafile);
	}

	@Override
	public SearchResultDTO<SubjectDTO> findPaginatedSubjects(
			SubjectDTO subjectDTO, Map<String, String> filters, Order order,
			Integer firstResult, Integer maxResult, Long countResults) throws WorkflowException {
		return workflowAdministratorPersistence.findPaginatedSubjects(subjectDTO, filters, 
				order, firstResult, maxResult, countResults);
	}

	@Override
	public SearchResultDTO<FlowDTO> findPaginatedFlow(FlowDTO flowDTO,
			Integer firstResult, Integer maxResult, Long countResults,
			Order order, Map<String, String> filters) throws WorkflowException {
		return workflowAdministratorPersistence.findPaginatedFlow(flowDTO, firstResult, maxResult, countResults, order, filters);
	}

	@Override
	public Collection<SubjectConfigurationDetailDTO> findSubjectConfigurationDetails(
			Integer companyId, Collection<Long> subjectConfigurationIds,
			SubjectConfigurationDetailDTO subjectConfigurationDetail)
					throws WorkflowException {
		Collection<SubjectConfigurationDetailDTO> subjectConfigurationDetailList = null;
		Collection<SubjectConfigurationDetailDTO> subjectConfigurationDetailResultList = null;
		
		// Subjects, with their active blogs, are loaded once for all subject ids in the details.
		subjectConfigurationDetailList = workflowAdministratorPersistence.findSubjectConfigurationDetails(
				companyId, subjectConfigurationIds, subjectConfigurationDetail);
		
		if(CollectionUtils.isNotEmpty(subjectConfigurationDetailList)){
			subjectConfigurationDetailResultList = new ArrayList<SubjectConfigurationDetailDTO>();
			
			Collection<Long> subjectIds =  CollectionUtils.collect(subjectConfigurationDetailList, 
					new GetInvokerTransformer("subjectId"));
			
			Collection<SubjectDTO> subjects = findSubjectsByStatus(companyId,
					null, subjectIds, Boolean.TRUE);
			
			// Roots are details with no parent detail id; the result holds them sorted by level,
			// order and name, and each root's subtree is built recursively. Returns null when the
			// query finds nothing and an empty list when nothing is a root.
			Collection<SubjectConfigurationDetailDTO> subjectConfigurationDetailParentList = 
					CollectionUtils.select(subjectConfigurationDetailList, PredicateUtils.transformedPredicate(
							new GetInvokerTransformer("configurationDetailParentId"), 
							PredicateUtils.equalPredicate(null)));
			
			if(CollectionUtils.isNotEmpty(subjectConfigurationDetailParentList)){
				
				SubjectDTO subject = null;
				
				subjectConfigurationDetailResultList.addAll(ColeccionesUtil.sort(subjectConfigurationDetailParentList, 
						1, new String[]{"level", "order", "name"}));
				for(SubjectConfigurationDetailDTO parent : subjectConfigurationDetailParentList){
					
					subject = (SubjectDTO) CollectionUtils.find(subjects, 
							PredicateUtils.transformedPredicate(
									new GetInvokerTransformer("id.subjectId"), 
									PredicateUtils.equalPredicate(parent.getSubjectId())));
					
					// Blogs of the matching subject are set on the detail's own subject object,
					// which must then be non-null.
					if(subject != null && subject.getBlogs() != null){
						parent.getSubject().setBlogs(subject.getBlogs());
					}
					buildSubjectConfigurationDetailChilds(subjects, parent, subjectConfigurationDetailList);
				}
			}
		}
		
		return subjectConfigurationDetailResultList;
	}

	/**
	 * Recursively attaches the children whose parent id equals this detail's id, sorted by level,
	 * order and name, copying blogs as for roots. Each call rescans the whole list, and the parent
	 * links must form a tree, since a cycle would recurse without end.
	 */
	private void buildSubjectConfigurationDetailChilds(
			Collection<SubjectDTO> subjects,
			SubjectConfigurationDetailDTO currentSubjectConfigurationDetail,
			Collection<SubjectConfigurationDetailDTO> subjectConfigurationDetailList) {
		Collection<SubjectConfigurationDetailDTO> auxSubjectConfigurationDetailList = CollectionUtils.select(subjectConfigurationDetailList, PredicateUtils.transformedPredicate(
						new GetInvokerTransformer("configurationDetailParentId"), 
						PredicateUtils.equalPredicate(currentSubjectConfigurationDetail.getId().getSubjectConfigurationDetailId())));
		
		currentSubjectConfigurationDetail.setSubjectsChilds(ColeccionesUtil.sort(auxSubjectConfigurationDetailList, 
						1, new String[]{"level", "order", "name"}));
		
		for (SubjectConfigurationDetailDTO current : currentSubjectConfigurationDetail.getSubjectsChilds()) {
			SubjectDTO subject = (SubjectDTO) CollectionUtils.find(subjects, 
					PredicateUtils.transformedPredicate(
							new GetInvokerTransformer("id.subjectId"), 
							PredicateUtils.equalPredicate(current.getSubjectId())));
			
			if(subject != null && subject.getBlogs() != null){
				current.getSubject().setBlogs(subject.getBlogs());
			}
			buildSubjectConfigurationDetailChilds(subjects, current, subjectConfigurationDetailList);
		}
	}

	@Override
	public Collection<SubjectConfigurationDTO> findParentSubjectConfiguration(
			Integer companyId,	SubjectConfigurationDTO subjectConfiguration, 
			Collection<Long> subjectConfigurationIds, Boolean onlyParentNull)
					throws WorkflowException {
		Collection<SubjectConfigurationDTO> subjectConfigurationList = null;
		Collection<SubjectConfigurationDTO> subjectConfigurationResultList = null;
		
		// Same tree building as for details, keyed by configurationParentId and sorted by name;
		// returns null when the query finds nothing and an empty list when nothing is a root.
		subjectConfigurationList = workflowAdministratorPersistence.findParentSubjectConfiguration(
				companyId, subjectConfiguration, subjectConfigurationIds, onlyParentNull);
		
		if(CollectionUtils.isNotEmpty(subjectConfigurationList)){
			subjectConfigurationResultList = new ArrayList<SubjectConfigurationDTO>();
			
			Collection<SubjectConfigurationDTO> subjectConfigurationParentList = 
					CollectionUtils.select(subjectConfigurationList, PredicateUtils.transformedPredicate(
							new GetInvokerTransformer("configurationParentId"), 
							PredicateUtils.equalPredicate(null)));
			
			if(CollectionUtils.isNotEmpty(subjectConfigurationParentList)){
				subjectConfigurationResultList.addAll(ColeccionesUtil.sort(subjectConfigurationParentList, 
						1, new String[]{"name"}));
				for(SubjectConfigurationDTO parent : subjectConfigurationParentList){
					buildSubjectConfigurationChilds(parent, subjectConfigurationList);
				}
			}
		}
		return subjectConfigurationResultList;
	}

	/**
	 * Recursive child builder for configurations, with the same tree requirement as the detail
	 * builder.
	 */
	private void buildSubjectConfigurationChilds(
			SubjectConfigurationDTO currentSubjectConfiguration,
			Collection<SubjectConfigurationDTO> subjectConfigurationList) {
		Collection<SubjectConfigurationDTO> auxSubjectConfigurationList = CollectionUtils.select(subjectConfigurationList, PredicateUtils.transformedPredicate(
						new GetInvokerTransformer("configurationParentId"), 
						PredicateUtils.equalPredicate(currentSubjectConfiguration.getId().getSubjectConfigurationId())));
		
		currentSubjectConfiguration.setSubjectConfigurationChilds(ColeccionesUtil.sort(auxSubjectConfigurationList, 
						1, new String[]{"name"}));
		
		for (SubjectConfigurationDTO current : currentSubjectConfiguration.getSubjectConfigurationChilds()) {
			buildSubjectConfigurationChilds( current, subjectConfigurationList);
		}
	}

	@Override
	public void updateStatusGroups(Integer companyId, Collection<Long> groupIds,
			String status, String userId) throws WorkflowException {
		workflowAdministratorPersistence.updateStatusGroups(companyId, groupIds, status, userId);
	}

	@Override
	public Collection<SubjectDTO> findSubjectsByStatus(Integer companyId,
			String status, Collection<Long> subjectIds, Boolean includeBlogs)
					throws WorkflowException {
		Collection<SubjectDTO> subjectList = null;
		
		subjectList = workflowAdministratorPersistence.findSubjectsByStatus(companyId, 
				status, subjectIds, includeBlogs);
		
		// includeBlogs is unboxed when subjects are found, so it must not be null then. Blogs are
		// reduced to ACTIVE ones, and each blog's file links likewise; a set with no active
		// entries becomes null rather than empty.
		if(CollectionUtils.isNotEmpty(subjectList) && includeBlogs){
			for(SubjectDTO currentSubject: subjectList){
				if(CollectionUtils.isNotEmpty(currentSubject.getBlogs())){
					Collection<BlogSubjectDTO> blogSubjectList = CollectionUtils.select(currentSubject.getBlogs(), 
							PredicateUtils.transformedPredicate(
									new GetInvokerTransformer("status"), 
									PredicateUtils.equalPredicate(WorkflowStatusValue.ACTIVE.getStatusValue())));
					
					currentSubject.setBlogs(null);
					
					if(CollectionUtils.isNotEmpty(blogSubjectList)){
						currentSubject.setBlogs(new LinkedHashSet<BlogSubjectDTO>());
						currentSubject.getBlogs().addAll(blogSubjectList);
						
						for (BlogSubjectDTO current : currentSubject.getBlogs()) {
							if(CollectionUtils.isNotEmpty(current.getBlogsSubjectFileInformation())){
								
								Collection<BlogSubjectFileInformationDTO> blogSubjectFilInfList = CollectionUtils.select(
										current.getBlogsSubjectFileInformation(), 
										PredicateUtils.transformedPredicate(
												new GetInvokerTransformer("status"), 
												PredicateUtils.equalPredicate(WorkflowStatusValue.ACTIVE.getStatusValue())));
								
								current.setBlogsSubjectFileInformation(null);
								
								if(CollectionUtils.isNotEmpty(blogSubjectFilInfList)){
									current.setBlogsSubjectFileInformation(
											new LinkedHashSet<BlogSubjectFileInformationDTO>());
									
									current.getBlogsSubjectFileInformation().addAll(blogSubjectFilInfList);
								}
							}
						}
					}
				}
			}
		}
		
		return subjectList;
	}

	@Override
	public Collection<ParticipantHierarchyDTO> findHierarchysByStatus(
			String status) throws WorkflowException {
		return workflowAdministratorPersistence.findHierarchysByStatus(status);
	}

	@Override
	public SearchResultDTO<ParticipantHierarchyDTO> findPaginatedParticipantHierarchy(
			ParticipantHierarchyDTO template, Integer firstResult, Integer maxResult,
			Long countResults, Order order, Map<String, String> filters)
					throws WorkflowException {
		return workflowAdministratorPersistence.findPaginatedParticipantHierarchy(
				template, firstResult, maxResult, countResults, order, filters);
	}

	@Override
	public void createSubjectConfigurationDetail(
			Integer companyId, String userId, 
			Collection<SubjectConfigurationDetailDTO> saveNodes,
			SubjectConfigurationDTO parent, 
			Collection<SubjectConfigurationDetailDTO> updateNodes,
			Collection<SubjectDTO>subjects)
					throws WorkflowException {
		
		// The highest stored order is read once and incremented for each new node, so a last order
		// of 7 gives three new nodes 8, 9 and 10 in iteration order; a null order starts at 0.
		SubjectConfigurationDetailDTO orderTmp = 
				workflowAdministratorPersistence.findLastOrder();
		
		Long order = orderTmp.getOrder() != null ? orderTmp.getOrder() : 0L;
		
		parent.setUserId(userId); 
		
		// The parent configuration is created with a SUBJECT_CONFIGURATION_SEQUENCE id and ACTIVE
		// status when it has no id, otherwise updated; its id is then used by every new node.
		if(parent.getId().getSubjectConfigurationId() == null){
			parent.getId().setSubjectConfigurationId(Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
					WorkflowSequenceUtil.SUBJECT_CONFIGURATION_SEQUENCE))); 
			parent.getId().setCompanyId(companyId);
			parent.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
			
			workflowAdministratorPersistence.createSubjectConfiguration(parent);
		}else{
			workflowAdministratorPersistence.updateSubjectConfiguration(parent);
		}
		
		if (CollectionUtils.isNotEmpty(saveNodes)) {
			for (SubjectConfigurationDetailDTO subjectConfigurationDetailDTO : saveNodes) {
				
				order = order + 1;
				
				subjectConfigurationDetailDTO.getId().setSubjectConfigurationDetailId(
						Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
						WorkflowSequenceUtil.SUBJECT_CONFIGURATION_DETAIL_SEQUENCE)));
				
				subjectConfigurationDetailDTO.getId().setCompanyId(companyId);
				subjectConfigurationDetailDTO.setSubjectConfigurationId(parent.getId().getSubjectConfigurationId());
				subjectConfigurationDetailDTO.setSubjectConfiguration(null);
				// Object references are flattened into ids (subject, parent detail, hierarchy) and
				// then cleared; getSubject must not be null.
				subjectConfigurationDetailDTO.setSubjectId(subjectConfigurationDetailDTO.getSubject().getId().getSubjectId());
				subjectConfigurationDetailDTO.setSubject(null);
				
				// The parent detail's id is read from the object, so a new parent must appear
				// earlier in saveNodes for its id to be assigned before the child reads it.
				if(subjectConfigurationDetailDTO.getSubjectDetailParent() != null){
					subjectConfigurationDetailDTO.setConfigurationDetailParentId(
							subjectConfigurationDetailDTO.getSubjectDetailParent().getId().getSubjectConfigurationDetailId());
					subjectConfigurationDetailDTO.setSubjectDetailParent(null);
				}
				
				if(subjectConfigurationDetailDTO.getParticipantHierarchy() != null){
					subjectConfigurationDetailDTO.setParticipantHierarchyId(
							subjectConfigurationDetailDTO.getParticipantHierarchy().getId().getParticipantHierarchyId());
				}
				subjectConfigurationDetailDTO.setParticipantHierarchy(null);
				// New nodes are always stored as not editable.
				subjectConfigurationDetailDTO.setIsEditable(Boolean.FALSE);
				subjectConfigurationDetailDTO.setOrder(order);
				subjectConfigurationDetailDTO.setUserId(userId);
				
				workflowAdministratorPersistence.createSubjectConfigurationDetail(subjectConfigurationDetailDTO);
			}
		}
		if (CollectionUtils.isNotEmpty(updateNodes)) {
			for(SubjectConfigurationDetailDTO subjectConfigurationDetailUpdate : updateNodes){
				subjectConfigurationDetailUpdate.setUserId(userId);
				workflowAdministratorPersistence.updateSubjectConfigurationDetail(subjectConfigurationDetailUpdate);
			}
		}
		if(CollectionUtils.isNotEmpty(subjects)){
			for(SubjectDTO subjectDTO : subjects){
				// A subject counts as new when its company id is null, not its subject id.
				if(subjectDTO.getId().getCompanyId() == null){
					subjectDTO.setUserId(userId);
					subjectDTO.getId().setCompanyId(companyId);
					subjectDTO.getId().setSubjectId(Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
							WorkflowSequenceUtil.SUBJECT_SEQUENCE)));
					workflowAdministratorPersistence.createSubject(subjectDTO);
				}else{
					workflowAdministratorPersistence.updateSubject(subjectDTO, userId);
				}
			}
		}
	}

	@Override
	public SearchResultDTO<CatalogTypeDTO> findPaginatedCatalogType(
			CatalogTypeDTO template, Integer firstResult, Integer maxResult,
			Long countResults, Order order) throws WorkflowException {
		return workflowAdministratorPersistence.findPaginatedCatalogType(template, firstResult, maxResult, countResults, order);
	}

	@Override
	public SearchResultDTO<GroupDTO> findPaginatedGroup(GroupDTO template,
			Integer firstResult, Integer maxResult, Long countResults,
			Order order) throws WorkflowException {
		return workflowAdministratorPersistence.findPaginatedGroup(template, firstResult, maxResult, countResults, order);
	}

	@Override
	public SubjectConfigurationDetailDTO findLastOrder()
			throws WorkflowException {
		return workflowAdministratorPersistence.findLastOrder();
	}

	@Override
	public Collection<ParticipantGroupDTO> findParticipantGroupByGroupId(
			Integer companyId, Long groupId, String status)
					throws WorkflowException {
		return workflowAdministratorPersistence.findParticipantGroupByGroupId(companyId, groupId, status);
	}

	@Override
	public Collection<ActivityDTO> findActivitiesByFlowId(Long flowId,
			Integer idCompany, String status) throws WorkflowException {
		return workflowAdministratorPersistence.findActivitiesByFlowId(flowId, idCompany, status);
	}

	@Override
	public Collection<CatalogValueDTO> findCatalogsByCatalogTypeIdAndStatus(
			Integer companyId, Long catalogTypeId, String status)
					throws WorkflowException {
		return workflowAdministratorPersistence.findCatalogsByCatalogTypeIdAndStatus(companyId, catalogTypeId, status);
	}

	@Override
	public SubjectDTO createUpdateSubject(SubjectDTO subjectDTO, Integer companyId, String userId,
			Collection<BlogSubjectFileInformationDTO> blogSubjectInformation,
			Collection<BlogSubjectFileInformationDTO> filesInformationToDelete) throws WorkflowException {
		try{
			// New when the company id is null: the subject gets user, company and a
			// SUBJECT_SEQUENCE id before creation; otherwise it is updated with the user id.
			if(subjectDTO.getId().getCompanyId() == null){
				subjectDTO.setUserId(userId);
				subjectDTO.getId().setCompanyId(companyId);
				subjectDTO.getId().setSubjectId(Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, 
						WorkflowSequenceUtil.SUBJECT_SEQUENCE)));
				workflowAdministratorPersistence.createSubject(subjectDTO);
			}else{
				workflowAdministratorPersistence.updateSubject(subjectDTO, userId);
			}
			
			if(CollectionUtils.isNotEmpty(subjectDTO.getBlogs())){
				for(BlogSubjectDTO blogSubject: subjectDTO.getBlogs()){
					// Blogs follow the same rule; new ones get ACTIVE status, a
					// BLOG_SUBJECT_SEQUENCE id and the subject id, and are persisted through
					// dataGestor.
					if(blogSubject.getId().getCompanyId() == null){
						blogSubject.getId().setCompanyId(companyId);
						blogSubject.setUserId(userId);
						blogSubject.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
						blogSubject.getId().setBlogSubjectId(Long.valueOf(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor,
								WorkflowSequenceUtil.BLOG_SUBJECT_SEQUENCE)));
						blogSubject.setSubjectId(subjectDTO.getId().getSubjectId());
						
						dataGestor.create(blogSubject);
					}else{
						blogSubject.setUserId(userId);
						dataGestor.update(blogSubject);
					}
					
					// The whole attachment list is walked once per blog. An entry without company
					// id has its file information created through menuG and is linked to the
					// current blog; since that sets its company id, later blogs see it as
					// existing.
					if(CollectionUtils.isNotEmpty(blogSubjectInformation)){
						FileInformationDto fileInformation = null;
						for(BlogSubjectFileInformationDTO blogSubjectFileInformation: blogSubjectInformation){
							if(blogSubjectFileInformation.getId().getCompanyId() == null){
								
								fileInformation = menuG.createFileInformation(blogSubjectFileInformation.getFileInformation());
								blogSubjectFileInformation.getId().setFileInformationId(((FileInformationDtoId)fileInformation.getId()).getFileInformationId());
								blogSubjectFileInformation.getId().setCompanyId(companyId);
								blogSubjectFileInformation.getId().setBlogSubjectId(blogSubject.getId().getBlogSubjectId());
								blogSubjectFileInformation.setUserId(userId);
								blogSubjectFileInformation.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
								
								dataGestor.create(blogSubjectFileInformation);
							}else{
								// Existing entries are checked for an INACTIVE file information
								// status, and such files are deleted through menuG.
								if(WorkflowStatusValue.INACTIVE.getStatusValue().equals(
										blogSubjectFileInformation.getFileInformation().getStatus())){
									menuG.deleteFileInformation(blogSubjectFileInformation.getFileInformation());
								}
							}
						}
					}
				}
			}
			
			if(CollectionUtils.isNotEmpty(filesInformationToDelete)){
				FileInformationDto fileInformation = null;
				BlogSubjectFileInformationDTO blogSubjectFileInformation = null;
				
				
				// Each file to delete has its file information removed and its link rewritten as
				// INACTIVE, keeping the original register user and date.
				for(BlogSubjectFileInformationDTO current: filesInformationToDelete){
					fileInformation = new FileInformationDto();
					fileInformation.setId(current.getFileInformation().getId());
					
					blogSubjectFileInformation = new BlogSubjectFileInformationDTO();
					blogSubjectFileInformation.setId(current.getId());
					blogSubjectFileInformation.setStatus(WorkflowStatusValue.INACTIVE.getStatusValue());
					blogSubjectFileInformation.setRegisterUserId(current.getRegisterUserId());
					blogSubjectFileInformation.setRegisterDate(current.getRegisterDate());
					blogSubjectFileInformation.setUserId(userId);
					
					menuG.deleteFileInformation(fileInformation);
					dataGestor.update(blogSubjectFileInformation);
				}
			}
			return subjectDTO;
		}catch(WorkflowException e){
			WorkflowLogger.LOG.error(":.Error: createUpdateSubject ", e);
			throw new WorkflowException(e);
		}catch(Exception e){
			WorkflowLogger.LOG.error(":.Error: createUpdateSubject ", e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByCriterion(Criterion criterios)
			throws WorkflowException {
		return workflowAdministratorPersistence.findParticipantsByCriterion(criterios);
	}

	@Override
	public void finalizeFlowInstanceAndWorkItems(Integer companyId, WorkListSearchTemplateDTO workListSearchTemplate, String userId)
			throws WorkflowException {
		try{
			// Open work items are finalized before the flow instances of the same process codes,
			// both with the ACTIVE work item status description and the user id; the template's
			// work item ids go to the first step only.
			String status = WorkItemStatus.ACTIVE.getStatusDescription();
			
			workflowAdministratorPersistence.finalizeWorkItemsOpen(companyId, 
					workListSearchTemplate.getProcessCodes(), status, userId, workListSearchTemplate.getWorkItemIds());
			workflowAdministratorPersistence.finalizeFlowInstanceOpen(companyId, 
					workListSearchTemplate.getProcessCodes(), status, userId);
		}catch(Exception e){
			WorkflowLogger.LOG.error(":.Error: finalizeFlowInstanceAndWorkItems ", e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public void removeRelatedFlowInstance(Integer companyId, String userId, FlowInstanceDataDTO flowInstanceData,
			RelatedFlowInstanceDTO relatedFlowInstance) throws WorkflowException {
		try{
			WorkflowLogger.LOG.info("removeRelatedFlowInstance.processCode: " + flowInstanceData.getId().getProcessCode());
			// Nothing beyond the log happens when relatedFlowInstance is null.
			if(relatedFlowInstance != null){
				WorkflowLogger.LOG.info("removeRelatedFlowInstance.relFloins: " + relatedFlowInstance.getId().getRelatedProcessCode());
				
				String status = WorkItemStatus.MANAGED.getStatusDescription();
				
				// First the related process is closed: its open work items and then its instance
				// are finalized with MANAGED status.
				Collection<String> processCodes = new ArrayList<String>();
				processCodes.add(relatedFlowInstance.getId().getRelatedProcessCode());
				
				workflowAdministratorPersistence.finalizeWorkItemsOpen(companyId, processCodes, 
						status, userId, null);
				workflowAdministratorPersistence.finalizeFlowInstanceOpen(companyId, processCodes, 
						status, userId);
				
				// The same list is reused for the main process code, which the relation status
				// update and the later finalization receive.
				processCodes.clear();
				processCodes.add(relatedFlowInstance.getId().getProcessCode());
				
				worklistV2Persistence.updateRelFloInsStatus(companyId, userId, null, processCodes, status);
				
				// Open work items of the main process are those with no activityEndDate; they are
				// read before being finalized so the previous step can still be found.
				Conjunction criterion = new Conjunction();
				criterion.add(Restrictions.eq("id.companyId", companyId));
				criterion.add(Restrictions.eq("processCode", relatedFlowInstance.getId().getProcessCode()));
				criterion.add(Restrictions.isNull("activityEndDate"));
				
				Collection<WorkItemDTO> workItems = workflowAdministratorPersistence.
						findWorkItemsByCriterion(criterion, Boolean.FALSE);
				
				if(CollectionUtils.isNotEmpty(workItems)){
					
					workflowAdministratorPersistence.finalizeWorkItemsOpen(companyId, processCodes, 
							status, userId, null);
				
					// The first open item's previousWorkItemId names the step to restore; that
					// item is cloned, its end date cleared, and recreated with its data key
					// values, reopening the earlier step.
					WorkItemDTO workItem = workItems.iterator().next();
					criterion = new Conjunction();
					criterion.add(Restrictions.eq("id.companyId", companyId));
					criterion.add(Restrictions.eq("id.workItemId", workItem.getPreviousWorkItemId()));
					
					workItems = workflowAdministratorPersistence.
							findWorkItemsByCriterion(criterion, Boolean.FALSE);
					
					if(CollectionUtils.isNotEmpty(workItems)){
						WorkItemDTO baseWorkItem = workItems.iterator().next().clone();
						baseWorkItem.setActivityEndDate(null);
						
						baseWorkItem = worklistBussines.createWorkItemFromCopy(
								baseWorkItem, null, null, userId);
						worklistBussines.createDataKeyValues(
								baseWorkItem.getId(), 
								baseWorkItem.getDataKeyValues(), 
								baseWorkItem.getRegisterUserId());
					}
				}
			}
		}catch(WorkflowException e){
			WorkflowLogger.LOG.error(":.Error: removeRelatedFlowInstance ", e);
			throw new WorkflowException(e);
		}catch(Exception e){
			WorkflowLogger.LOG.error(":.Error: removeRelatedFlowInstance ", e);
			throw new WorkflowException(e);
		}
	}

	@Override
	public Collection<ParticipantHierarchyDTO> findHierarchysByGroup(
			Long groupId, Integer idCompany, String status)
			throws WorkflowException {
		return workflowAdministratorPersistence.findHierarchysByGroup(groupId, idCompany, status);
	}

	@Override
	public ParameterWorkflowValueDTO findParameterValueByName(Integer companyId,
			String parameterName) throws WorkflowException {
		return workflowAdministratorPersistence.findParameterValueByName(companyId, parameterName);
	}
}
