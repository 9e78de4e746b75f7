/*
 * Reads worklist data (flow instances with their workitems, per-flow counts, flow metadata,
 * folders and attachments) through the worklist persistence layers and the generic data gestor,
 * and decorates the results before returning them. Most instance searches pass their persistence
 * results through assignTimeAndDataKeys. It sorts each instance's workitems, hides read copies
 * owned by other users and picks a current workitem. It then attaches datakeys and time values in
 * batches and adds participant, file and tracing datakeys for advanced flows. The historic and
 * paginated searches repeat the per-workitem decoration inline, with one time lookup per id. Every
 * collaborator is injected through a setter and must be set before use, and the class keeps no
 * other state between calls.
 */
package ec.com.kruger.workflow.business.worklistv2;

import ec.com.kruger.encriptacion.util.ConjuntoCaractereseEnum;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.workflow.business.IParticipantBusiness;
import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.commons.constant.FlowInstanceStatus;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.constant.FlowTypes;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowComments;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyLabel;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyType;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.kruger.workflow.commons.util.WorkflowHistoricConverterUtil;
import ec.com.kruger.workflow.commons.util.WorkflowSequenceUtil;
import ec.com.kruger.workflow.commons.util.WorkflowTimeUtil;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.CommentsDTO;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.ErrorLogDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.FlowInstanceFolderDTO;
import ec.com.kruger.workflow.dto.FluxDataDTO;
import ec.com.kruger.workflow.dto.OptionDTO;
import ec.com.kruger.workflow.dto.OptionGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.RelatedFlowInstanceDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.TransitionFileInformationDTO;
import ec.com.kruger.workflow.dto.TransitionParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.TransitionTracingDTO;
import ec.com.kruger.workflow.dto.UserFlowInformationDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.id.ErrorLogID;
import ec.com.kruger.workflow.dto.id.FlowDataID;
import ec.com.kruger.workflow.dto.id.FlowInstanceDataID;
import ec.com.kruger.workflow.dto.id.FlowInstanceEntityID;
import ec.com.kruger.workflow.dto.id.FlowInstanceFolderID;
import ec.com.kruger.workflow.dto.id.OptionGroupID;
import ec.com.kruger.workflow.dto.id.OptionID;
import ec.com.kruger.workflow.dto.id.TimeValueID;
import ec.com.kruger.workflow.dto.id.WorkItemDataID;
import ec.com.kruger.workflow.persistence.worklist.IWorkItemPersistence;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.kruger.workflow.persistence.worklistv2.IWorklistV2Persistence;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.framework.util.dto.FolderDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.BooleanUtils;

/**
 * The seven fields below are collaborators set through their setters. None of them is
 * null-checked. A call that reaches an unset collaborator fails with NullPointerException, which
 * the methods that catch Exception wrap in a WorkflowException.
 */
public class WorklistV2Business implements IWorklistV2Business {

    /**
     * Used only for flow instance folders: the existence lookup in findFlowInstanceFolderByID and
     * the insert in assignCaseToFolder.
     */
    private IWorklistPersistence worklistPersistence;
    /**
     * Supplies time values, workitem type catalogs and file information for datakeys. It also
     * answers findAttachmentsByDatakeyAndWorkItemIds, which this class only forwards.
     */
    private IWorkflowAdministratorBusiness workflowAdministratorBusiness;
    /**
     * Read only by registerErrorMessage, to number error log entries that arrive without an id.
     */
    private ISequenceDataBaseGestor sequenceGestor;
    /**
     * Resolves the participant user of the workitem that an ALERT workitem points to through
     * relatedWorkItemId.
     */
    private IParticipantBusiness participantBusiness;
    private IWorkItemPersistence workItemPersistence;
    /**
     * Generic finder driven by search templates, some carrying criteria parameters. It serves
     * transition tracing rows, child flows, attachment rows and the unique flow instance lookups.
     */
    private DataGestor dataGestor;
    private IWorklistV2Persistence worklistV2Persistence;
    /**
     * @return the worklistPersistence
     */
    public IWorklistPersistence getWorklistPersistence() {
        return worklistPersistence;
    }

    /**
     * @param worklistPersistence
     *            the worklistPersistence to set
     */
    public void setWorklistPersistence(
	    IWorklistPersistence worklistPersistence) {
        this.worklistPersistence = worklistPersistence;
    }

    /**
     * @return the workflowAdministratorBusiness
     */
    public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
        return workflowAdministratorBusiness;
    }

    /**
     * @param workflowAdministratorBusiness
     *            the workflowAdministratorBusiness to set
     */
    public void setWorkflowAdministratorBusiness(
	    IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
        this.workflowAdministratorBusiness = workflowAdministratorBusiness;
    }

    /**
     * @return the sequenceGestor
     */
    public ISequenceDataBaseGestor getSequenceGestor() {
        return sequenceGestor;
    }

    /**
     * @param sequenceGestor
     *            the sequenceGestor to set
     */
    public void setSequenceGestor(ISequenceDataBaseGestor sequenceGestor) {
        this.sequenceGestor = sequenceGestor;
    }

    /**
     * @return the participantBusiness
     */
    public IParticipantBusiness getParticipantBusiness() {
        return participantBusiness;
    }

    /**
     * @param participantBusiness
     *            the participantBusiness to set
     */
    public void setParticipantBusiness(
	    IParticipantBusiness participantBusiness) {
        this.participantBusiness = participantBusiness;
    }

    /**
     * @return the workItemPersistence
     */
    public IWorkItemPersistence getWorkItemPersistence() {
        return workItemPersistence;
    }

    /**
     * @param workItemPersistence
     *            the workItemPersistence to set
     */
    public void setWorkItemPersistence(
	    IWorkItemPersistence workItemPersistence) {
        this.workItemPersistence = workItemPersistence;
    }

    /**
     * @return the dataGestor
     */
    public DataGestor getDataGestor() {
        return dataGestor;
    }

    /**
     * @param dataGestor
     *            the dataGestor to set
     */
    public void setDataGestor(DataGestor dataGestor) {
        this.dataGestor = dataGestor;
    }

    /**
     * @return the worklistV2Persistence
     */
    public IWorklistV2Persistence getWorklistV2Persistence() {
        return worklistV2Persistence;
    }

    /**
     * @param worklistV2Persistence
     *            the worklistV2Persistence to set
     */
    public void setWorklistV2Persistence(
	    IWorklistV2Persistence worklistV2Persistence) {
        this.worklistV2Persistence = worklistV2Persistence;
    }

    @Override
    public Collection<FlowInstanceDataDTO> findWorklistV2(
	    WorkListSearchTemplateDTO workListSearchTemplateDTO)
	    throws WorkflowException {
	// The datakey stage of assignTimeAndDataKeys runs only when the search depends on datakeys:
	// datakey labels, a datakey message or a non-empty activity filter. Example: a template with
	// only flowIds set leaves this FALSE, so the findDataKeysByWorkItemIds query is skipped for
	// this call.
	Boolean includeDataKey = Boolean.FALSE;
	if (CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getDataKeyLabels()) || 
		workListSearchTemplateDTO.getDataKeyMessage() != null ||
		(workListSearchTemplateDTO.getActivity() != null && !workListSearchTemplateDTO.getActivity().isEmpty())) {
	    includeDataKey = Boolean.TRUE;
	}
	// includeAllDetails is FALSE. When datakeys are loaded, file details are therefore looked up
	// only until one workitem of a process code has had all its datakeys processed.
	return assignTimeAndDataKeys(worklistV2Persistence.findWorklistV2(workListSearchTemplateDTO), workListSearchTemplateDTO, includeDataKey,Boolean.FALSE);

    }

    /*************************
     * USER FLOW INFORMATION *
     *************************/

    @Override
    public UserFlowInformationDTO findUserFlowInformationV2(
	    Integer companyId,
	    String userId, String userRoleTypeId, FlowStatus flowStatus,
	    WorkListSearchTemplateDTO workListSearchTemplateDTO,
	    Collection<Long> flowTypeValueIds,
	    Long accessTypeValueId, Long participantId) throws WorkflowException {
	// Builds the user's flow information in two passes. First, the flows the user can access are
	// merged into the visible flow data with its workitem counts. Then the public overload at the
	// end fills the catalog map, the comments object and the default type maps and arrays. Throws
	// USER_WITHOUT_FLOWS when the user has no accessible flow.
	UserFlowInformationDTO userFlowInformation = null;
	Collection<ActivityFlowDataDTO> flows;
	List<FlowDataDTO> flowsData;

	try {
	    /** Obtenemos los actividades iniciales por flujo. */
	    flows = this.getWorklistV2Persistence().findFlowsByUser(
		    companyId,
		    userId, participantId, accessTypeValueId);

	    // An empty result ends the call here. The WorkflowException raised below is logged and
	    // rethrown unchanged by the first catch.
	    if (CollectionUtils.isEmpty(flows)) {
		/**
		 * No se puede iniciar un nuevo flujo porque el usuario no tiene
		 * ninguno asignado.
		 */
		throw new WorkflowException(new WorkflowErrorCode(
			WorkflowErrorCode.ErrorCode.USER_WITHOUT_FLOWS));
	    }
	    WorkflowLogger.LOG.info("2!!compania: {} ", companyId);
	    // The elapsed time of findFlowsDataByUser is logged twice. The second log uses integer
	    // division, so a 1500 ms call logs 1500 ms and 1 seg.
	    long inicio = (System.currentTimeMillis());
	    WorkflowLogger.LOG.info("INICIO:");
	    // The cast requires persistence to return a modifiable List, because flows are inserted by
	    // index below. Any other collection type fails, and the generic catch wraps that failure
	    // as a WorkflowException.
	    flowsData = (List<FlowDataDTO>) findFlowsDataByUser(companyId,
		    userId, accessTypeValueId, participantId);

	    WorkflowLogger.LOG.info("fin: {} ms",
		    (System.currentTimeMillis() - inicio));
	    WorkflowLogger.LOG.info("fin: {} seg",
		    (System.currentTimeMillis() - inicio) / 1000);

	    // Together with PredicateUtils, this matches each accessible flow against the flow data
	    // entries by their nested id.flowId property, without an explicit inner loop.
	    GetInvokerTransformer flowIdTransformer = new GetInvokerTransformer(
		    "id.flowId");
	    // Accessible flows with no flow data entry are inserted at the front of flowsData in the
	    // order they are met, and position counts those inserts. Example: with two such flows A
	    // then B, the list becomes A, B followed by the persisted flow data in its original order.
	    int position = 0;
	    FlowDataDTO currentFlowData;
	    for (ActivityFlowDataDTO currentFlow : flows) {
		/** Obtenemos el objeto de la informacion del flujo. */
		if (CollectionUtils.find(flowsData, PredicateUtils
			.transformedPredicate(flowIdTransformer,
				PredicateUtils.equalPredicate(currentFlow
					.getId().getFlowId()))) == null) {
		    /**
		     * El flujo no tiene informacion asignada; se crea con el
		     * contador de workitems en cero.
		     */
		    currentFlowData = new FlowDataDTO();
		    currentFlowData.setId(new FlowDataID());
		    currentFlowData.getId().setCompanyId(
			    currentFlow.getId().getCompanyId());
		    currentFlowData.getId().setFlowId(
			    currentFlow.getId().getFlowId());
		    currentFlowData.setName(currentFlow.getName());
		    currentFlowData.setDescription(currentFlow.getDescription());
		    currentFlowData.setShortName(currentFlow.getShortName());
		    currentFlowData
			    .setFlowParentId(currentFlow.getFlowParentId());
		    currentFlowData.setIsManageableWorklist(currentFlow
			    .getIsManageableWorklist());
		    // A flow with no persisted data still appears, with a workitem count of zero, instead
		    // of being left out.
		    currentFlowData.setWorkItemsCount(0L);
		    /**
		     * Agregamos la informacion principal del flujo en la
		     * correspondiente posicion.
		     */
		    flowsData.add(position, currentFlowData);
		    position++;
		}
	    }

	    userFlowInformation = new UserFlowInformationDTO();
	    // The access flows are the start-event entries among the same accessible flows, as
	    // filtered by findActivitiesFlowsDataByUser.
	    userFlowInformation.setFlowsData(flowsData);

	    /** Obtenemos las actividades iniciales que se pueden ejecutar. */
	    userFlowInformation.setAccessFlows(findActivitiesFlowsDataByUser(
		    WorkflowActivityType.WORKFLOW_START_EVENT, flows));
	} catch (WorkflowException e) {
	    // WorkflowException passes through unchanged after logging. FrameworkException is logged
	    // and wrapped, and any other exception is wrapped without being logged.
	    WorkflowLogger.LOG.error(":.Error ", e);
	    throw e;
	} catch (FrameworkException e) {
	    WorkflowLogger.LOG.error(":.Error ", e);
	    throw new WorkflowException(e);
	} catch (Exception e) {
	    throw new WorkflowException(e);
	} finally {
	    /** Limpiamos y liberamos memoria */
	    flows = null;
	    flowsData = null;
	}
	// flowData is FALSE, so the overload keeps the flowsData built here and fills only the
	// catalog, comments and default type fields.
	return findUserFlowInformationV2(companyId, userFlowInformation,
		Boolean.FALSE, userId, participantId);
    }

    /**
     * Obtiene los flujos asociados al usuario actual.
     * 
     * @param userId
     *            Usuario actual.
     * @return Coleccion de flujos asociados al usuario.
     * @throws WorkflowException
     */
    private Collection<FlowDataDTO> findFlowsDataByUser(Integer companyId,
			String userId, Long accessTypeValueId, Long participantId) throws WorkflowException {
	// Builds a query-by-example template from the company id, the participant user id and
	// isVisibleWl = 1. participantId and the string flowData go to the persistence call as
	// separate arguments. Any exception, including a WorkflowException from persistence, is
	// rewrapped in a new WorkflowException.
	FlowDataDTO searchTemplate = null;
	try {
		WorkflowLogger.LOG.debug("AccessTypeValueId : {}" , accessTypeValueId);
	    searchTemplate = new FlowDataDTO();
	    searchTemplate.setId(new FlowDataID());
	    searchTemplate.getId().setCompanyId(companyId);
	    searchTemplate.setParticipantUserId(userId);
	    searchTemplate.setIsVisibleWl(1);
	    return this.getWorklistV2Persistence()
		    .findFlowsData(searchTemplate, participantId, "flowData");
	} catch (Exception e) {
	    throw new WorkflowException(e);
	} finally {
	    searchTemplate = null;
	}
    }

    /**
     * Obtiene las actividades iniciales por flujo de un usuario.
     * 
     * @param activityTypeValueId
     *            Tipo de actividad inicial.
     * @param flows
     *            Actividades iniciales por flujos.
     * @throws WorkflowException
     */
    public Collection<ActivityFlowDataDTO> findActivitiesFlowsDataByUser(
	    long activityTypeValueId, Collection<ActivityFlowDataDTO> flows)
    	    throws WorkflowException {
    	// The input is copied first because CollectionUtils.filter removes elements in place, so
    	// the caller's collection is never changed. The first filter keeps entries whose
    	// activityTypeValueId equals the requested type. The second filter drops entries whose
    	// flowTarget equals the empty string; a null flowTarget is kept. Example: entries typed
    	// start, start, activity with targets x, empty, x leave only the first.
    	try {
    	    /** Obtenemos las actividades iniciales por flujos. */
    	    Collection<ActivityFlowDataDTO> startFlows = new ArrayList<ActivityFlowDataDTO>(
    		    flows);
	    CollectionUtils.filter(startFlows, PredicateUtils
    		    .transformedPredicate(
    			    new GetInvokerTransformer("activityTypeValueId"),
    			    PredicateUtils.equalPredicate(activityTypeValueId)));
	    CollectionUtils.filter(startFlows, PredicateUtils
		    .transformedPredicate(
			    new GetInvokerTransformer("flowTarget"),
			    PredicateUtils.notPredicate(PredicateUtils.equalPredicate(""))));
	    return startFlows;
    	} catch (Exception e) {
    	    throw new WorkflowException(e);
    	}
        }

    @Override
    public Integer countUnreadWorkItemsByUser(String userId, Integer companyId,
	    RangeValue<Timestamp> timeInterval) throws WorkflowException {
	Integer totalUnreadWorkitems = 0;

		// Counts across all flows, since the flow argument is null, with true as the fourth
		// argument and the given time interval. The Long result is narrowed to int with intValue.
		totalUnreadWorkitems += this.worklistV2Persistence.countWorkItemsByUserAndFlow(
			userId, companyId, null, true, timeInterval).intValue();

	return totalUnreadWorkitems;
    }

    @Override
    public Map<Long, Integer> countWorkItemsByFlow(String userId,
	    Integer companyId, Long[] flowIds) throws WorkflowException {
	// Each persistence row is read as [flowId, count], with both cells parsed from their string
	// form. A later row with the same flow id replaces the earlier one. Example: row {12, 5}
	// becomes entry 12 -> 5. Flows with no row are absent from the map rather than mapped to 0,
	// and a null cell throws NullPointerException from toString.
	Map<Long, Integer> result = new HashMap<Long, Integer>();
	Collection<Object[]> workitemsCount = this.worklistV2Persistence
		.countWorkItemsByFlow(userId, companyId, flowIds);
	for (Object flow : workitemsCount) {
	    Object[] row = (Object[]) flow;
	    result.put(Long.parseLong(row[0].toString()),
		    Integer.parseInt(row[1].toString()));
	}

	return result;
    }

    @Override
    public Map<Long, Integer> countMarkedWorkItemsByFlow(String userId,
	    Integer companyId, Long[] flowIds) throws WorkflowException {
	// Uses the same [flowId, count] row layout as countWorkItemsByFlow, fed by the marked-workitem
	// count query. Flows without marked items have no entry.
	Map<Long, Integer> result = new HashMap<Long, Integer>();
	Collection<Object[]> workitemsCount = this.worklistV2Persistence
		.countMarkedWorkItemsByFlow(userId, companyId, flowIds);
	for (Object flow : workitemsCount) {
	    Object[] row = (Object[]) flow;
	    result.put(Long.parseLong(row[0].toString()),
		    Integer.parseInt(row[1].toString()));
	}

	return result;
    }

    @Override
    public Map<Long, Integer> countNotReadWorkItemsByFlow(String userId,
	    Integer companyId, Long[] flowIds) throws WorkflowException {
	// Uses the same [flowId, count] row layout, fed by the not-read count query. A caller must
	// treat a missing key as zero.
	Map<Long, Integer> result = new HashMap<Long, Integer>();
	Collection<Object[]> workitemsCount = this.worklistV2Persistence
		.countNotReadWorkItemsByFlow(userId, companyId, flowIds);
	for (Object flow : workitemsCount) {
	    Object[] row = (Object[]) flow;
	    result.put(Long.parseLong(row[0].toString()),
		    Integer.parseInt(row[1].toString()));
	}

	return result;
    }

    @Override
    public Collection<ActivityDTO> findActivityByProcessCode(
	    String processCode, Boolean searchPublic) throws WorkflowException {

	return this.worklistV2Persistence.findActivityByProcessCode(
		processCode, searchPublic);
    }

    @Override
		public int findCountDailyTracingsForUser(String userId) throws WorkflowException {
		return this.worklistV2Persistence.findCountDailyTracingsForUser(userId);
    }

	@Override
	public SearchResultDTO<FlowInstanceDataDTO> findPaginatedWorklistV2(
			WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		// Decorates one page of flow instances in place and returns the same SearchResultDTO. Time
		// values are fetched one id at a time through findTimeValueByID and cached in timeValues.
		// Alert participants are cached by related workitem id. No datakeys are loaded by this
		// method.
		SearchResultDTO<FlowInstanceDataDTO> flowInstances;
		TimeValueID timeValueSearchTemplate;
		Map<Long, TimeValueDTO> timeValues;
		try{
			flowInstances = this.worklistV2Persistence.findPaginatedWorklistV2(workListSearchTemplateDTO);
			// One TimeValueID template is reused for every lookup. The company id is set once, and
			// only timeValueId changes per workitem.
			timeValueSearchTemplate = new TimeValueID();
	        timeValueSearchTemplate.setCompanyId(workListSearchTemplateDTO.getCompanyId());
	        timeValues = new HashMap<Long, TimeValueDTO>();
	        Map<Long, String> alertParticipants = new HashMap<Long, String>();
	        String relatedParticipantUser;

	        TimeValueDTO currentTimeValue;
	        for (FlowInstanceDataDTO currentFlowInstance : flowInstances.getResults()) {
	            for (WorkItemDataDTO currentWorkItem : currentFlowInstance.getWorklist()) {
	                /** Obtenemos los participantes de los workitems de prealerta. */
	                if (currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.ALERT) {
	                    /**
	                     * Obtenemos el nombre del participante relacionado al workitem
	                     * de prealerta.
	                     */
	                    relatedParticipantUser = alertParticipants.get(currentWorkItem
	                            .getRelatedWorkItemId());
	                    // The participant found for an alert's related workitem is stored under
	                    // that related id. A later alert with the same related id finds a non-null
	                    // entry, so it skips both the lookup and the assignment to itself.
	                    if (relatedParticipantUser == null) {
	                        currentWorkItem.setRelatedParticipantUser(getParticipantBusiness()
	                                .findParticipantUserByWorkItem(currentWorkItem.getId().getCompanyId(), currentWorkItem.getRelatedWorkItemId()));
	                        alertParticipants.put(currentWorkItem.getRelatedWorkItemId(),
	                                currentWorkItem.getRelatedParticipantUser());
	                    }
	                }
	                // A READ or READ_HIDDEN workitem that belongs to another user is flagged as
	                // not shown. It gets no time value and cannot become the current workitem.
	                // Every other workitem goes to the else branch, including the authorized
	                // user's own read copies. A null participantUserId throws here.
	                if (currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ && !currentWorkItem.getParticipantUserId().equals(workListSearchTemplateDTO.getAuthorizedUserId())) {
	                    //simular no visto
	                    currentWorkItem.setShowToParticipant(false);

	                } else if( currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ_HIDDEN && !currentWorkItem.getParticipantUserId().equals(workListSearchTemplateDTO.getAuthorizedUserId())){

	                    //simular oculto
	                    currentWorkItem.setShowToParticipant(false);
	                }else {
	                    /** Obtenemos el valor del tiempo el cual se ejecuto el workitem. */
	                    currentTimeValue = timeValues.get(currentWorkItem.getTimeValueId());
	                    // A null cache entry triggers a lookup. An id whose lookup itself returns
	                    // null is therefore fetched again each time it appears.
	                    if (currentTimeValue == null) {
	                        /** Obtenemos el tiempo utilizado. */
	                        timeValueSearchTemplate.setTimeValueId(currentWorkItem.getTimeValueId());
	                        currentTimeValue = workflowAdministratorBusiness.findTimeValueByID(timeValueSearchTemplate, true, true);
	                        timeValues.put(currentWorkItem.getTimeValueId(), currentTimeValue);
	                    }
	                    currentWorkItem.setTimeValue(currentTimeValue);
	                    // A current workitem is chosen only when isHistory is exactly FALSE, since
	                    // BooleanUtils.isFalse(null) is false, and only once per instance. The
	                    // first qualifying workitem in worklist order wins. If
	                    // obtainOnlyAuthorizedUserItems is TRUE, any qualifying workitem is taken.
	                    // If it is FALSE, only one whose participant is the authorized user is
	                    // taken. If it is null, neither branch applies.
	                    if (currentFlowInstance.getCurrentWorkItem() == null && BooleanUtils.isFalse(workListSearchTemplateDTO.getIsHistory())) {
	                        /** Obtenemos el workitem activo. */
	                        if (BooleanUtils.isTrue(workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems())) {
	                            /** Obtenemos solo la informacion del usuario autorizado. */
	                            currentFlowInstance.setCurrentWorkItem(currentWorkItem);
	                        } else if (BooleanUtils.isFalse(workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems()) &&
	                                workListSearchTemplateDTO.getAuthorizedUserId().equals(
	                                        currentWorkItem.getParticipantUserId())) {
	                            /** Obtenemos todos los workitems. */
	                            currentFlowInstance.setCurrentWorkItem(currentWorkItem);
	                        }
	                    }
	                }
	                /**
	                 * Marcamos a los workitems que tienen fecha de inicio anterior a
	                 * la fecha de hoy, escogida en el calendario.
	                 */
	                if (currentWorkItem.getActivityStartDate().before(WorkflowTimeUtil.getInstance().getCurrentTimestamp())) {
	                    // canManage is true only when activityStartDate is strictly before the
	                    // current timestamp from WorkflowTimeUtil. A start equal to now gives
	                    // false, and a null start date throws, which the catch below wraps.
	                    currentWorkItem.setCanManage(true);
	                } else {
	                    currentWorkItem.setCanManage(false);
	                }
	            }

	            /** Reordenamos la informacion del workitem. */
	            if (BooleanUtils.isTrue(workListSearchTemplateDTO.getIsHistory())) {
	                /**
	                 * Ordenamos la lista de workitems por fecha de creacion del
	                 * workitem.
	                 */
	                Collection<WorkItemDataDTO> currentWorkList = ColeccionesUtil.sort(currentFlowInstance.getWorklist(), 2, new String[] { "activityStartDate" });
	                currentFlowInstance.setWorklist(null);
	                currentFlowInstance
	                        .setWorklist(new LinkedHashSet<WorkItemDataDTO>(currentWorkList));
	                currentWorkList = null;
	            } else {
	                // Outside history mode, which includes a null isHistory, an instance with no
	                // qualifying workitem falls back to the first workitem of its worklist. An
	                // empty worklist makes next() throw NoSuchElementException, which is wrapped
	                // as WorkflowException.
	                if (currentFlowInstance.getCurrentWorkItem() == null){
	                    currentFlowInstance.setCurrentWorkItem((WorkItemDataDTO) currentFlowInstance
	                            .getWorklist().iterator().next());
	                }
	            }
	        }
			return flowInstances;
		}catch(Exception e){
			// Any failure, including a WorkflowException from a collaborator, is wrapped in a new
			// WorkflowException.
			throw new WorkflowException(e);
		} finally {
			/** Liberamos memoria. */
			timeValues = null;
			timeValueSearchTemplate = null;
		}
	}

	@Override
	public void registerRelFlowInstance(RelatedFlowInstanceDTO relFlowInstance) {
		try {
			// Status and register date are always overwritten before the insert, so values set by
			// the caller are ignored. The method declares no exception: any failure during the
			// insert is logged with a fixed message and not propagated.
			relFlowInstance.setStatus(FlowInstanceStatus.ACTIVE.getStatusDescription());
			relFlowInstance.setRegisterDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());

			worklistV2Persistence.createRelFlowInstance(relFlowInstance);
		}catch(Exception e){
			WorkflowLogger.LOG
					.error("No se inserto la relacion entre FlowInstance");
		}

	}

	@Override
	public Collection<RelatedFlowInstanceDTO> findRelFlowInsByID(Integer companyId, String processCode,Long flowId) throws WorkflowException {

		return this.getWorklistV2Persistence().findRelFlowInsByID(companyId,processCode, flowId);
	}

	@Override
	public Collection<FlowInstanceDataDTO> findHistoricWorklistV2(
			WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {

		// Reads from the historic tables and converts each HistoricFlowInstanceDataDTO to a
		// FlowInstanceDataDTO through WorkflowHistoricConverterUtil. It then applies the
		// per-workitem rules of findPaginatedWorklistV2, with per-id time lookups instead of the
		// batched query in assignTimeAndDataKeys. No datakeys are loaded here.
		Collection<FlowInstanceDataDTO> flowInstances;
		FlowInstanceDataDTO currentFlowInstance;
		TimeValueID timeValueSearchTemplate;
		Map<Long, TimeValueDTO> timeValues;
		try{
			Collection<HistoricFlowInstanceDataDTO> historicFlowInstances = worklistV2Persistence.findHistoricWorklistV2(workListSearchTemplateDTO);
			flowInstances = new ArrayList<FlowInstanceDataDTO>();
			timeValueSearchTemplate = new TimeValueID();
	        timeValueSearchTemplate.setCompanyId(workListSearchTemplateDTO.getCompanyId());
	        timeValues = new HashMap<Long, TimeValueDTO>();
	        Map<Long, String> alertParticipants = new HashMap<Long, String>();
	        String relatedParticipantUser;
	        TimeValueDTO currentTimeValue;

	        for(HistoricFlowInstanceDataDTO currentHistoricFlowInstance : historicFlowInstances){
	        	currentFlowInstance = WorkflowHistoricConverterUtil.getInstance().convertHisToFlowInstanceDataDTO(currentHistoricFlowInstance);

	            for (WorkItemDataDTO currentWorkItem : currentFlowInstance.getWorklist()) {
	            	// Every workitem read from the historic tables is marked as held before any
	            	// other rule runs.
	            	currentWorkItem.setHoldWorkitem(true);
	                /** Obtenemos los participantes de los workitems de prealerta. */
	                if (currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.ALERT) {
	                    /**
	                     * Obtenemos el nombre del participante relacionado al workitem
	                     * de prealerta.
	                     */
	                    relatedParticipantUser = alertParticipants.get(currentWorkItem
	                            .getRelatedWorkItemId());
	                    // Uses the same alert cache as findPaginatedWorklistV2. An alert whose
	                    // related id is already cached keeps whatever relatedParticipantUser the
	                    // conversion gave it.
	                    if (relatedParticipantUser == null) {
	                        currentWorkItem.setRelatedParticipantUser(getParticipantBusiness()
	                                .findParticipantUserByWorkItem(currentWorkItem.getId().getCompanyId(), currentWorkItem.getRelatedWorkItemId()));
	                        alertParticipants.put(currentWorkItem.getRelatedWorkItemId(),
	                                currentWorkItem.getRelatedParticipantUser());
	                    }
	                }
	                if (currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ && !currentWorkItem.getParticipantUserId().equals(workListSearchTemplateDTO.getAuthorizedUserId())) {
	                    //simular no visto
	                    currentWorkItem.setShowToParticipant(false);
	                } else if( currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ_HIDDEN && !currentWorkItem.getParticipantUserId().equals(workListSearchTemplateDTO.getAuthorizedUserId())){
	                //simular oculto
	                    currentWorkItem.setShowToParticipant(false);
	                }else {
	                    /** Obtenemos el valor del tiempo el cual se ejecuto el workitem. */
	                    currentTimeValue = timeValues.get(currentWorkItem.getTimeValueId());
	                    if (currentTimeValue == null) {
	                        /** Obtenemos el tiempo utilizado. */
	                        timeValueSearchTemplate.setTimeValueId(currentWorkItem.getTimeValueId());
	                        currentTimeValue = workflowAdministratorBusiness.findTimeValueByID(timeValueSearchTemplate, true, true);
	                        timeValues.put(currentWorkItem.getTimeValueId(), currentTimeValue);
	                    }
	                    currentWorkItem.setTimeValue(currentTimeValue);
	                    // Here a null isHistory counts as not history, so selection also runs when
	                    // the flag is absent. A null obtainOnlyAuthorizedUserItems falls into the
	                    // authorized-user branch. Example: both flags null picks the first
	                    // workitem owned by the authorized user.
	                    if (currentFlowInstance.getCurrentWorkItem() == null && ( workListSearchTemplateDTO.getIsHistory() == null || workListSearchTemplateDTO.getIsHistory() == false)) {
	                        /** Obtenemos el workitem activo. */
	                        if (BooleanUtils.isTrue(workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems())) {
	                            /** Obtenemos solo la informacion del usuario autorizado. */
	                            currentFlowInstance.setCurrentWorkItem(currentWorkItem);
	                        } else if ((workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems() == null || workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems() == false) &&
	                                workListSearchTemplateDTO.getAuthorizedUserId().equals(
	                                        currentWorkItem.getParticipantUserId())) {
	                            /** Obtenemos todos los workitems. */
	                            currentFlowInstance.setCurrentWorkItem(currentWorkItem);
	                        }
	                    }
	                }
	                /**
	                 * Marcamos a los workitems que tienen fecha de inicio anterior a
	                 * la fecha de hoy, escogida en el calendario.
	                 */
	                if (currentWorkItem.getActivityStartDate().before(WorkflowTimeUtil.getInstance().getCurrentTimestamp())) {
	                    currentWorkItem.setCanManage(true);
	                } else {
	                    currentWorkItem.setCanManage(false);
	                }
	            }

	            /** Reordenamos la informacion del workitem. */
	            if ( workListSearchTemplateDTO.getIsHistory() != null && workListSearchTemplateDTO.getIsHistory()) {
	                /**
	                 * Ordenamos la lista de workitems por fecha de creacion del
	                 * workitem.
	                 */
	                Collection<WorkItemDataDTO> currentWorkList = ColeccionesUtil.sort(currentFlowInstance.getWorklist(), 2, new String[] { "activityStartDate" });
	                currentFlowInstance.setWorklist(null);
	                currentFlowInstance
	                        .setWorklist(new LinkedHashSet<WorkItemDataDTO>(currentWorkList));
	                currentWorkList = null;
	            } else {
	                if (currentFlowInstance.getCurrentWorkItem() == null){
	                    currentFlowInstance.setCurrentWorkItem((WorkItemDataDTO) currentFlowInstance
	                            .getWorklist().iterator().next());
	                }
	            }
	            // Instances are returned in a new list, in the order the historic query returned
	            // them.
	            flowInstances.add(currentFlowInstance);
	        }
			return flowInstances;
			}catch(Exception e){
				throw new WorkflowException(e);
			} finally {
				/** Liberamos memoria. */
				timeValues = null;
				timeValueSearchTemplate = null;
			}

	}

	@Override
	public Collection<Map<Object, Object>> findFlowsAccesByParticipantUserId(
			String participantUserId, Integer companyId) throws WorkflowException {
		return this.worklistV2Persistence.findFlowsAccesByParticipantUserId(participantUserId, companyId);
	}

	@Override
	public Collection<FlowInstanceDataDTO> findFlowInstanceWorkListV2(
			WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		// Datakeys are always loaded for this search, with includeAllDetails FALSE, so file
		// details are fetched once per process code.
		return assignTimeAndDataKeys(worklistV2Persistence.findFlowInstanceWorkListV2(workListSearchTemplateDTO), workListSearchTemplateDTO, Boolean.TRUE,Boolean.FALSE);
	}

	/**********************
     * PRIVATE FUNCTIONS *
     **********************/

	/******************************
     * ADD TIME AND DATAKEY TO WORKITEM *
     ******************************/
	/**
	 * Asigna los tiempos, las datakeys y la informacion de transiciones a los
	 * workitems de las instancias de flujo.
	 */
	private Collection<FlowInstanceDataDTO> assignTimeAndDataKeys(Collection<FlowInstanceDataDTO> flowInstances, WorkListSearchTemplateDTO workListSearchTemplateDTO, Boolean includeDataKeys, Boolean includeAllDetails)throws WorkflowException {
		// Works in stages over the same instances and mutates them in place. The first pass sorts
		// each worklist, hides other users' read copies, picks the current workitem and gathers
		// ids. Next come one datakey query and one time value query for all gathered ids. For
		// advanced flows, participant, file, tracing and file-required data are then added from
		// their transitions. Finally, the comment-flow filter may narrow the result.
		DataKeyValueDTO datakey = null;
		FlowInstanceDataDTO currentFlowInstance;
		Map<String, DataKeyValueDTO> dataKeyValuesMap;
		// These id lists are filled during the first pass and feed the batch queries afterwards,
		// so every workitem must be visited before any batch query runs.
		Collection<Long> timeValueIds = new ArrayList<Long>();
		Collection<Long> workItemdIds = new ArrayList<Long>();
		// Counts the datakeys handled for the current workitem. Reaching aux.size() marks that
		// workitem's last datakey.
		Integer contadorDatakeys = 0;
		// Filled only for instances whose flowTypeValueId equals FlowTypes.FLUJO_AVANZADO. A
		// non-empty transition list is what enables the advanced-flow stage.
		Collection<Long> transitionIdsAdvanceFlows = new ArrayList<Long>();
		Collection<Long> activityIdsAdvanceFlows = new ArrayList<Long>();
		Collection<TransitionParticipantHierarchyLevelDTO> transitionLevel;
		Collection<TransitionFileInformationDTO> transitionFilInf;
		Collection<TransitionTracingDTO> transitionTracingSelect;
		Collection<TransitionDTO> transitionSelect;
		String relatedParticipantUser;
		TimeValueDTO currentTimeValue;
		Map<Long, TimeValueDTO> timeValues;
		try{
			// Nothing is put into timeValues before the batch stage. In the first pass, every
			// workitem that reaches the else branch therefore adds its timeValueId, repeats
			// included, and gets a null time value until the batch query fills it.
			timeValues = new HashMap<Long, TimeValueDTO>();
			Map<Long, String> alertParticipants = new HashMap<Long, String>();
        for (Iterator iFlowInstance = flowInstances.iterator(); iFlowInstance
                .hasNext();) {
            currentFlowInstance = (FlowInstanceDataDTO) iFlowInstance.next();
            // A sorted copy is made first, and then the existing worklist collection is cleared
            // and refilled. The new order persists only if that collection keeps insertion order,
            // as the LinkedHashSet from buildWorkListDataStructure does.
            Collection<WorkItemDataDTO> aux = ColeccionesUtil.sort(currentFlowInstance.getWorklist(), 2, new String[] { "activityStartDate" });
            currentFlowInstance.getWorklist().clear();
            currentFlowInstance.getWorklist().addAll(aux);
            /**
             * Obtenemos las prealertas y etiquetas para workitems de cada flujo
             * instanciado.
             */
            for (Iterator iWorkItem = currentFlowInstance.getWorklist()
                    .iterator(); iWorkItem.hasNext();) {
                WorkItemDataDTO currentWorkItem = (WorkItemDataDTO) iWorkItem
                        .next();
                /**
                 * Agregar archivos requeridos para las tareas de flujos
                 * avanzados
                 */
                if(currentFlowInstance.getFlowTypeValueId().equals(FlowTypes.FLUJO_AVANZADO)){

                    // transitionId and activityIdTo are collected for every workitem of an
                    // advanced flow, hidden read copies included. They key the four transition
                    // queries of the last stage.
                    transitionIdsAdvanceFlows.add(currentWorkItem.getTransitionId());
                    activityIdsAdvanceFlows.add(currentWorkItem.getActivityIdTo());
                }

                // Every workitem id is collected regardless of type, so datakeys are also fetched
                // for workitems hidden from this user.
                workItemdIds.add(currentWorkItem.getId().getWorkItemId());
                /** Obtenemos los participantes de los workitems de prealerta. */
                if (currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.ALERT) {
                    /**
                     * Obtenemos el nombre del participante relacionado al workitem
                     * de prealerta.
                     */
                    relatedParticipantUser = alertParticipants.get(currentWorkItem
                            .getRelatedWorkItemId());
                    // A null cache entry means the related id has not been resolved yet, or its
                    // lookup returned null. In either case the participant is looked up and cached
                    // again.
                    if (relatedParticipantUser == null) {
                        currentWorkItem.setRelatedParticipantUser(getParticipantBusiness()
                                .findParticipantUserByWorkItem(currentWorkItem.getId().getCompanyId(), currentWorkItem.getRelatedWorkItemId()));
                        alertParticipants.put(currentWorkItem.getRelatedWorkItemId(),
                                currentWorkItem.getRelatedParticipantUser());
                    }
                }
                // A read copy that belongs to someone else is flagged as not shown. It is not
                // added to timeValueIds, although the batch stage still sets a time value on it
                // when another workitem requested the same id.
                if (currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ && !currentWorkItem.getParticipantUserId().equals(workListSearchTemplateDTO.getAuthorizedUserId())) {
                    currentWorkItem.setShowToParticipant(false);
                } else if( currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ_HIDDEN && !currentWorkItem.getParticipantUserId().equals(workListSearchTemplateDTO.getAuthorizedUserId())){
                    currentWorkItem.setShowToParticipant(false);
                }else {
                    /** Obtenemos el valor del tiempo el cual se ejecuto el workitem. */
                    currentTimeValue = timeValues.get(currentWorkItem.getTimeValueId());
                    // The map is still empty at this point, so this branch adds the id for every
                    // workitem reaching it.
                    if (currentTimeValue == null) {
                        /** Obtenemos el tiempo utilizado. */
                        timeValueIds.add( currentWorkItem.getTimeValueId());
                    }
                    currentWorkItem.setTimeValue(currentTimeValue);
                    // isHistory must be exactly FALSE for a current workitem to be chosen here;
                    // null skips selection, as in findPaginatedWorklistV2.
                    if (currentFlowInstance.getCurrentWorkItem() == null && BooleanUtils.isFalse(workListSearchTemplateDTO.getIsHistory())) {
                        /** Obtenemos el workitem activo. */
                        if (BooleanUtils.isTrue(workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems())) {
                            /** Obtenemos solo la informacion del usuario autorizado. */
                            currentFlowInstance.setCurrentWorkItem(currentWorkItem);
                        } else if (BooleanUtils.isFalse(workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems()) &&
                                currentWorkItem.getParticipantUserId().equals(
                                        workListSearchTemplateDTO.getAuthorizedUserId())) {
                            /** Obtenemos todos los workitems. */
                            currentFlowInstance.setCurrentWorkItem(currentWorkItem);
                        }
                    }
                }

				/**
				 * Marcamos a los workitems que tienen fecha de inicio anterior a
				 * la fecha de hoy, escogida en el calendario.
				 */
				if (currentWorkItem.getActivityStartDate().before(
						WorkflowTimeUtil.getInstance().getCurrentTimestamp())) {
					// The cut-off is the current timestamp at the moment each workitem is checked,
					// not a single instant for the whole call.
					currentWorkItem.setCanManage(true);
				} else {
					currentWorkItem.setCanManage(false);
				}
			}

			/** Reordenamos la informacion del workitem. */
			if (BooleanUtils.isTrue(workListSearchTemplateDTO.getIsHistory())) {
				/**
				 * Ordenamos la lista de workitems por fecha de creacion del
				 * workitem.
				 */
				Collection<WorkItemDataDTO> currentWorkList = ColeccionesUtil
						.sort(currentFlowInstance.getWorklist(),
								2,
								new String[] { "activityStartDate" });
				// Replacing the worklist with a new LinkedHashSet keeps the activityStartDate
				// order on iteration, whatever collection type the instance had.
				currentFlowInstance.setWorklist(null);
				currentFlowInstance
						.setWorklist(new LinkedHashSet<WorkItemDataDTO>(
								currentWorkList));
				currentWorkList = null;
			} else {
				// Outside history mode, an instance with no qualifying workitem defaults to its
				// first workitem. An empty worklist throws NoSuchElementException, which is
				// wrapped below.
				if (currentFlowInstance.getCurrentWorkItem() == null){
					currentFlowInstance.setCurrentWorkItem((WorkItemDataDTO) currentFlowInstance
							.getWorklist().iterator().next());
				}
			}
		}

		if (includeDataKeys) {
		    /** Obtenemos las datakeys asignadas a los items de la lista. */
            if (CollectionUtils.isNotEmpty(workItemdIds)) {
                // pasados holds the workitem ids already given a datakey map, so a workitem
                // appearing in several instances is mapped only once. workItemsPasados holds the
                // process codes whose file details have already been loaded.
                Collection<Long> pasados = new ArrayList<Long>();
                Collection<String> workItemsPasados = new ArrayList<String>();
                // One query covers all gathered ids. The subset for each workitem is cut from a
                // fresh copy of this result.
                Collection<DataKeyValueDTO> datakeys = this.worklistV2Persistence.findDataKeysByWorkItemIds(workItemdIds);

                Collection<DataKeyValueDTO> aux = new ArrayList<DataKeyValueDTO>(datakeys);
                for (Iterator iFlowInstance = flowInstances.iterator(); iFlowInstance.hasNext();) {
                    currentFlowInstance = (FlowInstanceDataDTO) iFlowInstance.next();
                    for (Iterator iWorkItem = currentFlowInstance.getWorklist().iterator(); iWorkItem.hasNext();) {
                        WorkItemDataDTO currentWorkItem = (WorkItemDataDTO) iWorkItem.next();
                        if (!pasados.contains( currentWorkItem.getId().getWorkItemId())) {
                            // filter keeps in aux only the datakeys whose id.workItemId equals
                            // this workitem's id. Because filter removes the others in place, aux
                            // is rebuilt from datakeys after every workitem.
                            CollectionUtils.filter(aux, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.workItemId"),
                                                    PredicateUtils.equalPredicate(currentWorkItem.getId().getWorkItemId())));
                            /**
                             * Obtenemos las etiquetas y valores como mapa de
                             * datos.
                             */
                            dataKeyValuesMap = new HashMap<String, DataKeyValueDTO>( aux.size());
                            // The counter restarts for each workitem, so the aux.size() comparison
                            // below fires only on that workitem's final datakey.
                            contadorDatakeys = 0;
                            for (DataKeyValueDTO d : aux){
                                contadorDatakeys++;
                                // File details are loaded only while this workitem's process code
                                // is not in workItemsPasados. ATTACHMENT keys receive every file
                                // found, with false as the last argument. LARGE_TEXT keys receive
                                // only the first file, with true as the last argument. Keys of
                                // other types get no file data.
                                if(!workItemsPasados.contains(currentWorkItem.getProcessCode())) {
                                    if(d.getDataKeyType().equals(WorkflowDataKeyType.ATTACHMENT)){
                                        Collection<FileInformationDto> archivosEncontrados = workflowAdministratorBusiness.findDatakeyValueInformationIdById(
                                                currentFlowInstance.getId().getCompanyId(),
                                                d.getId().getDataKeyValueId(),
                                                d.getId().getWorkItemId(),false);
                                        if(CollectionUtils.isNotEmpty(archivosEncontrados)){
                                            d.setFileInformations(archivosEncontrados);
                                        }
                                    }
                                    else if(d.getDataKeyType().equals(WorkflowDataKeyType.LARGE_TEXT)) {
                                        Collection<FileInformationDto> archivosEncontrados = workflowAdministratorBusiness.findDatakeyValueInformationIdById(
                                                currentFlowInstance.getId().getCompanyId(),
                                                d.getId().getDataKeyValueId(),
                                                d.getId().getWorkItemId(),true);
                                        if(CollectionUtils.isNotEmpty(archivosEncontrados)){
                                            d.setFileInformation(archivosEncontrados.iterator().next());
                                        }
                                    }
                                }
                                // After a workitem's last datakey, its process code is recorded
                                // unless includeAllDetails is TRUE. Example: workitems 10 and 11
                                // of case P each have two datakeys. Workitem 10 loads files and
                                // marks P at its second key, so 11 loads none. With
                                // includeAllDetails TRUE both load. A workitem with no datakeys
                                // never marks its code.
                                if(  aux.size() == contadorDatakeys && !includeAllDetails  && !workItemsPasados.contains(currentWorkItem.getProcessCode())){
                                    workItemsPasados.add(currentWorkItem.getProcessCode());
                                }
                                // Datakeys are keyed by label. If two datakeys of one workitem
                                // share a label, only the later one iterated remains.
                                dataKeyValuesMap.put(d.getLabel(), d);
                            }
                            currentWorkItem.setDataKeyValuesMap( dataKeyValuesMap);
                            aux = new ArrayList<DataKeyValueDTO>(datakeys);
                        }
                        // The id is recorded even when its map was built earlier, so later copies
                        // of the same workitem id in other instances keep their current map
                        // untouched.
                        pasados.add( currentWorkItem.getId().getWorkItemId());
                    }
                }
            }
        }

        // Runs after the first pass has collected every id left unresolved. One
        // findTimeValuesByTimeValueIds call resolves them for the search's company.
        if (CollectionUtils.isNotEmpty(timeValueIds)) {
            /** Obtenemos el valor del tiempo el cual se ejecuto el workitem. */
            Collection<TimeValueDTO> times = workflowAdministratorBusiness.
                    findTimeValuesByTimeValueIds(workListSearchTemplateDTO.getCompanyId(),timeValueIds);
            // This loop matches each fetched time value back to the workitems that asked for it.
            // Every workitem with that time value id receives it here.
            for(TimeValueDTO currentTime : times){
            	for (FlowInstanceDataDTO currentFlowInstance1 : flowInstances) {
            		for(WorkItemDataDTO currentWorkItem1 : currentFlowInstance1.getWorklist()){
            			if(currentWorkItem1.getTimeValueId().equals(currentTime.getId().getTimeValueId())){
            				timeValues.put(currentWorkItem1.getTimeValueId(), currentTime);
                            currentWorkItem1.setTimeValue(currentTime);
            			}
            		}
            	}
            }
        }

        if (CollectionUtils.isNotEmpty(transitionIdsAdvanceFlows)) {//Si hay transiciones de flujos avanzados
            transitionLevel = null;
            transitionFilInf = null;
            transitionTracingSelect = null;
            transitionSelect = null;
            datakey = null;
            // The three assignment type ids are read from message keys. Each one selects the
            // hierarchy-level rows for one of the three label datakeys built below.
            Long assignmentTypeTask =WorkflowMessages.getLong("ec.com.kruger.workflow.transition.assignment.type.task");
            Long assignmentTypeCopy =WorkflowMessages.getLong("ec.com.kruger.workflow.transition.assignment.type.copy");
            Long assignmentTypeHiddenCopy =WorkflowMessages.getLong("ec.com.kruger.workflow.transition.assignment.type.hidden.copy");
            // Four reads, each batched over the ids gathered in the first pass: hierarchy levels
            // and file information by transition id, tracing rows through a dataGestor template,
            // and transitions for the gathered activity ids.
            Collection<TransitionParticipantHierarchyLevelDTO> traParLevel = this.worklistV2Persistence.findTransitionParticipantHierarchyLevel(workListSearchTemplateDTO.getCompanyId(), transitionIdsAdvanceFlows);
            Collection<TransitionFileInformationDTO> filInf = this.worklistV2Persistence.findTransitionFileInformation( workListSearchTemplateDTO.getCompanyId(), transitionIdsAdvanceFlows);
            TransitionTracingDTO template = new TransitionTracingDTO();

            // The IN criterion on id.transitionId is given an array whose only element is the id
            // collection itself.
            template.addCriteriaSearchParameter("id.transitionId", ComparatorTypeEnum.IN_COMPARATOR,new Collection[]{transitionIdsAdvanceFlows});
            Collection<TransitionTracingDTO> transitionTracing = this.dataGestor.findObjects(template);

            Collection<TransitionDTO> transitions  = this.worklistV2Persistence.findTransitionsByActivity(workListSearchTemplateDTO.getCompanyId(), activityIdsAdvanceFlows);
            for (Iterator iFlowInstance = flowInstances.iterator(); iFlowInstance.hasNext();) {
            	currentFlowInstance = (FlowInstanceDataDTO)iFlowInstance.next();
                // Only advanced-flow instances are revisited. Each workitem then selects its own
                // rows from the batched results by transitionId.
                if(currentFlowInstance.getFlowTypeValueId().equals(FlowTypes.FLUJO_AVANZADO)){
                    for (Iterator iWorkItem = currentFlowInstance.getWorklist().iterator(); iWorkItem.hasNext();) {
                        WorkItemDataDTO currentWorkItem = (WorkItemDataDTO)iWorkItem.next();
                        transitionLevel = CollectionUtils.select(traParLevel, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.transitionId"), PredicateUtils.equalPredicate(currentWorkItem.getTransitionId())));
                        if(CollectionUtils.isNotEmpty(transitionLevel)){
                            Collection<TransitionParticipantHierarchyLevelDTO> aux = null;

                            // The hierarchy rows of the transition are split by id.assignmentType.
                            // Each non-empty group becomes one INFORMATION datakey, stored under
                            // its label text.
                            aux = CollectionUtils.select(transitionLevel, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.assignmentType"), PredicateUtils.equalPredicate(assignmentTypeTask)));
                            if(CollectionUtils.isNotEmpty(aux)){
                                datakey = new DataKeyValueDTO();
                                datakey.getId().setWorkItemId( currentWorkItem.getId().getWorkItemId());
                                datakey.setDataKeyType(WorkflowDataKeyType.INFORMATION);
                                datakey.setLabel(WorkflowMessages.getString("etiqueta.para.mayuscula"));
                                // The value is the list of participant complete names as rendered
                                // by Collection.toString, with the brackets replaced by spaces.
                                // Example: names A and B render as [A, B] and become " A, B ".
                                datakey.setValue((CollectionUtils.collect(aux,new GetInvokerTransformer("participant.participantUser.userCompleteName"))).toString().replace('[', ' ').replace(']', ' '));
                                // Stored under its label text, so it replaces any persisted
                                // datakey that has the same label.
                                currentWorkItem.getDataKeyValuesMap().put(WorkflowMessages.getString("etiqueta.para.mayuscula"), datakey);
                            }

                            aux = CollectionUtils.select(transitionLevel, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.assignmentType"), PredicateUtils.equalPredicate(assignmentTypeCopy)));
                            if(CollectionUtils.isNotEmpty(aux)){
                                datakey= new DataKeyValueDTO();
                                datakey.getId().setWorkItemId(currentWorkItem.getId().getWorkItemId());
                                datakey.setDataKeyType(WorkflowDataKeyType.INFORMATION);
                                datakey.setLabel(WorkflowMessages.getString("etiqueta.con.copia"));
                                datakey.setValue(CollectionUtils.collect(aux,new GetInvokerTransformer("participant.participantUser.userCompleteName")).toString().replace('[', ' ').replace(']', ' '));
                                currentWorkItem.getDataKeyValuesMap().put(WorkflowMessages.getString("etiqueta.con.copia"), datakey);
                            }

                            aux = CollectionUtils.select(transitionLevel, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.assignmentType"), PredicateUtils.equalPredicate(assignmentTypeHiddenCopy)));
                            if(CollectionUtils.isNotEmpty(aux)){
                                datakey = new DataKeyValueDTO();
                                datakey.getId().setWorkItemId( currentWorkItem.getId().getWorkItemId());
                                datakey.setDataKeyType(WorkflowDataKeyType.INFORMATION);
                                datakey.setLabel(WorkflowMessages.getString("etiqueta.con.copia.oculta"));
                                datakey.setValue( CollectionUtils.collect(aux,new GetInvokerTransformer("participant.participantUser.userCompleteName")).toString().replace('[', ' ').replace(']', ' '));
                                currentWorkItem.getDataKeyValuesMap().put(WorkflowMessages.getString("etiqueta.con.copia.oculta"), datakey);
                            }

                        }

                        // All files linked to the transition are gathered into one ATTACHMENT
                        // datakey under the fixed key ARCHIVOS, replacing any entry with that key.
                        transitionFilInf = CollectionUtils.select(filInf, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.transitionId"), PredicateUtils.equalPredicate(currentWorkItem.getTransitionId())));
                        if(CollectionUtils.isNotEmpty(transitionFilInf)){
                            datakey = new DataKeyValueDTO();
                            datakey.getId().setWorkItemId(currentWorkItem.getId().getWorkItemId());
                            datakey.setLabel("ARCHIVOS");
                            datakey.setValue("ARCHIVOS");
                            datakey.setDataKeyType(WorkflowDataKeyType.ATTACHMENT);
                            datakey.setFileInformations(new ArrayList<FileInformationDto>());
                            for(TransitionFileInformationDTO current : transitionFilInf){
                                datakey.getFileInformations().add(current.getFileInformation());
                            }
                            currentWorkItem.getDataKeyValuesMap().put("ARCHIVOS", datakey);
                        }
                        // Each tracing row writes a datakey under the same TRACING_VALUE key. When
                        // a transition has several tracings, only the last one iterated remains in
                        // the map.
                        transitionTracingSelect = CollectionUtils.select(transitionTracing, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.transitionId"), PredicateUtils.equalPredicate(currentWorkItem.getTransitionId())));
                        if(CollectionUtils.isNotEmpty(transitionTracingSelect)){
                            for(TransitionTracingDTO current : transitionTracingSelect){
                            	datakey = new DataKeyValueDTO();
			                	datakey.getId().setWorkItemId(currentWorkItem.getId().getWorkItemId());
			                	datakey.setLabel(WorkflowDataKeyLabel.TRACING_VALUE);
			                	datakey.setDataKeyType(WorkflowDataKeyType.INFORMATION);
			                	datakey.setValue(current.getId().getTracingId().toString());
			                	currentWorkItem.getDataKeyValuesMap().put(WorkflowDataKeyLabel.TRACING_VALUE, datakey);
                            }
                        }

                        // Selects the transitions whose activityIdFrom is the activity this
                        // workitem goes to. The file-required flag and text are copied from the
                        // first one found, overwriting any values the workitem already had.
                        transitionSelect = CollectionUtils.select(transitions, PredicateUtils.transformedPredicate(new GetInvokerTransformer("activityIdFrom"), PredicateUtils.equalPredicate(currentWorkItem.getActivityIdTo())));
                        if(CollectionUtils.isNotEmpty(transitionSelect)){
                            currentWorkItem.setTransitionFileRequired(transitionSelect.iterator().next().getFileRequired());
                            currentWorkItem.setTransitionFileRequiredText(transitionSelect.iterator().next().getFileRequiredText());
                        }
                    }
                }
            }
        }

    	// When the search names exactly one flow and it is the flow id configured under the
    	// comment-flow message key, the result is narrowed by buildComments. Otherwise the
    	// decorated instances are returned as given.
    	if (CollectionUtils.isNotEmpty(workListSearchTemplateDTO.getFlowIds()) && workListSearchTemplateDTO.getFlowIds().size()==1 && workListSearchTemplateDTO.getFlowIds().iterator().next().equals(WorkflowMessages.getLong("ec.com.smx.workflow.id.flujo.comentario"))) {
    		return buildComments(flowInstances);
    	}
    	return flowInstances;
        } catch (Exception e) {
    	// Any failure in any stage is wrapped in a new WorkflowException. Instances already
    	// mutated by earlier stages stay changed.
    	throw new WorkflowException(e);
        } finally {
    	/** Liberamos memoria. */

    	datakey = null;
    	currentFlowInstance = null;
    	dataKeyValuesMap = null;
    	// Both id lists are local and cleared after use, and the returned instances hold no
    	// reference to them.
    	timeValueIds.clear();
    	workItemdIds.clear();
    	timeValues = null;
    	currentTimeValue = null;
    	relatedParticipantUser = null;
        }
		}
    /**
     * Keeps only the instances whose workitems refer to at least one open case. A CASES_LABEL
     * datakey value holds process codes joined by ", ". All codes are gathered first for a single
     * findFlowInstancesOpenByProcesscode query. Each instance is then kept if any of its workitems
     * lists a code found among the open instances. Example: a value "P1, P2" with only P2 open
     * keeps the instance.
     */
    private Collection<FlowInstanceDataDTO> buildComments(Collection<FlowInstanceDataDTO> flowInstances) throws WorkflowException {
	Collection<FlowInstanceDataDTO> resultList = new ArrayList<FlowInstanceDataDTO>();
	FlowInstanceDataDTO currentFlowInstance;
	Collection<FlowInstanceDTO> openProcessCode = null;
	String casesLabel;
	Collection<String> processCode = new ArrayList<String>();

	if (CollectionUtils.isNotEmpty(flowInstances)) {
		for (Iterator iFlowInstance = flowInstances.iterator(); iFlowInstance.hasNext();) {
			currentFlowInstance = (FlowInstanceDataDTO) iFlowInstance.next();

			for (Iterator iWorkItem = currentFlowInstance.getWorklist().iterator(); iWorkItem.hasNext();) {
				WorkItemDataDTO currentWorkItem = (WorkItemDataDTO) iWorkItem.next();

				if (currentWorkItem.getDataKeyValuesMap().get(WorkflowComments.CASES_LABEL) != null) {
				    casesLabel = ((DataKeyValueDTO)currentWorkItem.getDataKeyValuesMap().get(WorkflowComments.CASES_LABEL)).getValue();
				    // Splitting needs the exact comma-space separator. Example: "P1,P2" stays a
				    // single code and matches no open case named P1 or P2.
				    processCode.addAll(Arrays.asList(casesLabel.split(", ")));
				}
			}
		}

		if (CollectionUtils.isNotEmpty(processCode)) {
			/** Consultamos los flujos abiertos por processCode. */
			openProcessCode = this.worklistV2Persistence.findFlowInstancesOpenByProcesscode(processCode);

			if (CollectionUtils.isNotEmpty(processCode)) {
				Boolean isOpen = Boolean.FALSE;
				for (Iterator iFlowInstance = flowInstances.iterator(); iFlowInstance.hasNext();) {
					currentFlowInstance = (FlowInstanceDataDTO) iFlowInstance.next();
					// processCode is reused as a scratch list. It is cleared for each instance and
					// again after each workitem's codes have been checked.
					processCode.clear();
					isOpen = Boolean.FALSE;

					for (Iterator iWorkItem = currentFlowInstance.getWorklist().iterator(); iWorkItem.hasNext();) {
						WorkItemDataDTO currentWorkItem = (WorkItemDataDTO) iWorkItem.next();

						if (currentWorkItem.getDataKeyValuesMap().get(WorkflowComments.CASES_LABEL) != null) {
							casesLabel = ((DataKeyValueDTO) currentWorkItem.getDataKeyValuesMap().get(WorkflowComments.CASES_LABEL)).getValue();
							processCode.addAll(Arrays.asList(casesLabel.split(", ")));

							for (String current : processCode) {
								/** Comprobamos si uno de los flujos que esta relacionado al comentario esta abierto. */
									if (CollectionUtils.exists(openProcessCode, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.processCode"), PredicateUtils.equalPredicate(current)))) {
									isOpen = Boolean.TRUE;
									// break leaves only the loop over one workitem's codes. Later
									// workitems are still examined, but isOpen stays TRUE once
									// set.
									break;
								}
							}

							processCode.clear();
						}
					}

					if (isOpen) {
						resultList.add(currentFlowInstance);
					}
				}
				}
			}
		}

		// An empty input, or one without any CASES_LABEL value, yields a new empty list rather
		// than the input.
		return resultList;
    }
	@Override
	public Collection<FlowInstanceDataDTO> findSendFlowInstance(
			WorkListSearchTemplateDTO workListSearhTemplateDTO)
			throws WorkflowException {
		// Results are decorated with datakeys and once-per-process-code file details.
		return assignTimeAndDataKeys(worklistV2Persistence.findSendFlowInstance(workListSearhTemplateDTO), workListSearhTemplateDTO,Boolean.TRUE,Boolean.FALSE);
	}

	@Override
	public Collection<FlowInstanceDataDTO> findHistoricWorklist(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {

		// A variant of findHistoricWorklistV2 that counts alert workitems per instance and looks
		// up the participant of every alert without caching. It also attaches an option group of
		// three pages to the current workitem. Workitems are not marked as held here.
		Collection<FlowInstanceDataDTO> flowInstances;
		FlowInstanceDataDTO currentFlowInstance;
		TimeValueID timeValueSearchTemplate;
		Map<Long, TimeValueDTO> timeValues;
		try{
			Collection<HistoricFlowInstanceDataDTO> historicFlowInstances = worklistV2Persistence.findHistoricWorklistV2(workListSearchTemplateDTO);
			flowInstances = new ArrayList<FlowInstanceDataDTO>();
			timeValueSearchTemplate = new TimeValueID();
	        timeValueSearchTemplate.setCompanyId(workListSearchTemplateDTO.getCompanyId());
	        timeValues = new HashMap<Long, TimeValueDTO>();

	        TimeValueDTO currentTimeValue;

	        for(HistoricFlowInstanceDataDTO currentHistoricFlowInstance : historicFlowInstances){

	        	currentFlowInstance = WorkflowHistoricConverterUtil.getInstance().convertHisToFlowInstanceDataDTO(currentHistoricFlowInstance);
	        	// Counts the ALERT workitems of this instance, hidden or not. Example: three
	        	// workitems of which two are alerts give an alertTaskTotal of 2.
	        	Long alertTaskCount = 0L;

	            for (WorkItemDataDTO currentWorkItem : currentFlowInstance.getWorklist()) {
	                if (currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.ALERT) {
	                	 alertTaskCount++;
	                    currentWorkItem.setRelatedParticipantUser(getParticipantBusiness()
	                                .findParticipantUserByWorkItem(currentWorkItem.getId().getCompanyId(), currentWorkItem.getRelatedWorkItemId()));
	                }
	                if (currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ && !currentWorkItem.getParticipantUserId().equals(workListSearchTemplateDTO.getAuthorizedUserId())) {
	                    //simular no visto
	                    currentWorkItem.setShowToParticipant(false);
	                } else if( currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ_HIDDEN && !currentWorkItem.getParticipantUserId().equals(workListSearchTemplateDTO.getAuthorizedUserId())){
	                //simular oculto
	                    currentWorkItem.setShowToParticipant(false);
	                }else {
	                    /** Obtenemos el valor del tiempo el cual se ejecuto el workitem. */
	                    currentTimeValue = timeValues.get(currentWorkItem.getTimeValueId());
	                    if (currentTimeValue == null) {
	                        /** Obtenemos el tiempo utilizado. */
	                        timeValueSearchTemplate.setTimeValueId(currentWorkItem.getTimeValueId());
	                        currentTimeValue = workflowAdministratorBusiness.findTimeValueByID(timeValueSearchTemplate, true, true);
	                        timeValues.put(currentWorkItem.getTimeValueId(), currentTimeValue);
	                    }
	                    currentWorkItem.setTimeValue(currentTimeValue);
	                    // A null isHistory counts as not history, and a null
	                    // obtainOnlyAuthorizedUserItems selects the authorized user's first
	                    // qualifying workitem.
	                    if (currentFlowInstance.getCurrentWorkItem() == null && ( workListSearchTemplateDTO.getIsHistory() == null || workListSearchTemplateDTO.getIsHistory() == false)) {
	                        /** Obtenemos el workitem activo. */
	                        if (BooleanUtils.isTrue(workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems())) {
	                            /** Obtenemos solo la informacion del usuario autorizado. */
	                            currentFlowInstance.setCurrentWorkItem(currentWorkItem);
	                        } else if ((workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems() == null || workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems() == false) &&
	                                workListSearchTemplateDTO.getAuthorizedUserId().equals(
	                                        currentWorkItem.getParticipantUserId())) {
	                            /** Obtenemos todos los workitems. */
	                        	WorkflowLogger.LOG.info("****>>>> ingresa en item: {}",currentWorkItem.getId().getWorkItemId());
	                            currentFlowInstance.setCurrentWorkItem(currentWorkItem);
	                        }
	                    }
	                }
	                /**
	                 * Marcamos a los workitems que tienen fecha de inicio anterior a
	                 * la fecha de hoy, escogida en el calendario.
	                 */
	                if (currentWorkItem.getActivityStartDate().before(WorkflowTimeUtil.getInstance().getCurrentTimestamp())) {
	                    currentWorkItem.setCanManage(true);
	                } else {
	                    currentWorkItem.setCanManage(false);
	                }
	            }

	            /** Reordenamos la informacion del workitem. */
	            if ( workListSearchTemplateDTO.getIsHistory() != null && workListSearchTemplateDTO.getIsHistory()) {
	                /**
	                 * Ordenamos la lista de workitems por fecha de creacion del
	                 * workitem.
	                 */
	                Collection<WorkItemDataDTO> currentWorkList = ColeccionesUtil.sort(currentFlowInstance.getWorklist(), 2, new String[] { "activityStartDate" });
	                currentFlowInstance.setWorklist(null);
	                currentFlowInstance
	                        .setWorklist(new LinkedHashSet<WorkItemDataDTO>(currentWorkList));
	                currentWorkList = null;
	            } else {
	                if (currentFlowInstance.getCurrentWorkItem() == null){
	                	WorkflowLogger.LOG.info("<<>>> ingresa en item");
	                    currentFlowInstance.setCurrentWorkItem((WorkItemDataDTO) currentFlowInstance
	                            .getWorklist().iterator().next());
	                }
	            }
			// The option group is attached only when a current workitem exists. Outside history
			// mode one always exists after the fallback, while in history mode only one kept from
			// the conversion does.
			if (currentFlowInstance.getCurrentWorkItem() != null) {
				StringBuilder detalles = new StringBuilder();
				detalles.append("Detalles");
				// The options get ids 1, 2 and 3 and the group gets id 1, all under the instance's
				// company. Each option carries false, its label and its page path.
				OptionDTO details = new OptionDTO(new OptionID(currentFlowInstance.getId().getCompanyId(), 1l), false, detalles.toString(), "/actividades/detallesWorkItem.jsp");
				OptionDTO history = new OptionDTO(new OptionID(currentFlowInstance.getId().getCompanyId(), 2l), false, "Historial", "/actividades/historialWorkItem.jsp");
				OptionDTO comments = new OptionDTO(new OptionID(currentFlowInstance.getId().getCompanyId(), 3l), false, "Comentarios", "/actividades/comentariosWorkItem.jsp");
				currentFlowInstance.getCurrentWorkItem().setOptionGroup(new OptionGroupDTO(new OptionGroupID(currentFlowInstance.getId().getCompanyId(), 1l), details, history, comments));
			}

			// Stored on every instance, including those with zero alerts.
			currentFlowInstance.setAlertTaskTotal(alertTaskCount);
            flowInstances.add(currentFlowInstance);
	        }
			return flowInstances;
			}catch(Exception e){
				throw new WorkflowException(e);
			} finally {
				/** Liberamos memoria. */

				timeValues = null;
				timeValueSearchTemplate = null;
			}
	}


	@Override
		public Collection<String> findDailyTracingsForUser(String userId) throws WorkflowException {
			// Tracing workitem ids arrive as strings and are parsed to Long. A non-numeric value
			// throws NumberFormatException, which is not caught here. When no id is found the
			// method returns null, not an empty collection.
			Collection<String> tracingWorkitems = this.worklistV2Persistence.findTracingWorkItemId(userId);
			Collection<Long> workitems = new ArrayList<Long>();
			for(String current : tracingWorkitems){
				workitems.add(Long.parseLong(current));
			}
			if(CollectionUtils.isNotEmpty(workitems)){
				return this.worklistV2Persistence.findDailyTracingsForUser(workitems);
			}else{
				return null;
			}
		}

	 @Override
	    public Collection<FlowDTO> findChildFlowsById(Long flowId)
	        throws WorkflowException {

	        // Runs a query-by-example on FlowDTO with only flowParentId set. Any failure is logged
	        // and not rethrown, so null is returned on error.
	        Collection<FlowDTO> flujosHijos = null;
	        FlowDTO flujoActual = null;
	        try {
	            flujoActual = new FlowDTO();

	            flujoActual.setFlowParentId(flowId);
	            flujosHijos = this.dataGestor.findObjects(flujoActual);
	        } catch(Exception e) {
	            WorkflowLogger.LOG.error("Error: {}", e);
	        }

	        return flujosHijos;
	    }
	 @Override
		public Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItem(Integer companyId, Integer dataKeyValueId, Long workItemId)
				throws WorkflowException {

			// Besides the three id fields, the template carries a FileInformationDto whose data
			// file collection holds one empty DataFileDto. findObjects receives that whole object
			// graph as the search template.
			DataKeyValueFileInformationDTO plantilla = new DataKeyValueFileInformationDTO();
			try{

				plantilla.getId().setCompanyId(companyId);
				plantilla.getId().setDataKeyValueId(dataKeyValueId);
				plantilla.getId().setWorkItemId(workItemId);

				FileInformationDto archivo = new FileInformationDto();
				Collection<DataFileDto> contenidoArchivo = new ArrayList<DataFileDto>();
				contenidoArchivo.add(new DataFileDto());
				archivo.setDataFileCol(contenidoArchivo);
				plantilla.setFileInformation(archivo);

				return this.dataGestor.findObjects(plantilla);
			}catch(Exception e){
				WorkflowLogger.LOG.error(e.getMessage());
				throw new WorkflowException(e);
			}finally{
				plantilla = null;
			}
		}

		@Override
	public WorkItemDTO findWorkItemByWorkitemId(Integer companyId, Long workItemId) throws WorkflowException {

		// Returns the first match for the company and workitem id, or null when there is none.
		// Only WorkflowException is caught: it is logged and rewrapped, and other runtime
		// exceptions propagate unchanged.
		WorkItemDTO plantilla = new WorkItemDTO();
		try{
			plantilla.getId().setCompanyId(companyId);
			plantilla.getId().setWorkItemId(workItemId);

			Collection<WorkItemDTO> workitems = this.getWorkItemPersistence().findWorkItem(plantilla);
			if(CollectionUtils.isNotEmpty(workitems)){
				return workitems.iterator().next();
			}else{
				return null;
			}
		}catch(WorkflowException e){
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}finally{
			plantilla = null;
		}
	}


	@Override
	public Long countFlowInstancesByFlowIdAndInitiatorParticipantId(
		Long initiatorParticipantId, Long flowId) throws WorkflowException {
		return this.getWorklistV2Persistence().countFlowInstancesByFlowIdAndInitiatorParticipantId(initiatorParticipantId,flowId);
	}

	@Override
	public FlowInstanceDataDTO findFlowInstanceDataDTO(
		FlowInstanceDataDTO flowInstanceDataDTO) throws WorkflowException {

		// The result of findUnique is cast, so an object of any other runtime type throws
		// ClassCastException.
		return (FlowInstanceDataDTO) this.dataGestor.findUnique(flowInstanceDataDTO);
	}

	@Override
	public FlowInstanceDTO findFlowInstanceDTO(FlowInstanceDTO flowInstanceDTO) throws WorkflowException {

		return (FlowInstanceDTO) this.dataGestor.findUnique(flowInstanceDTO);
	}

	@Override
	public Collection<FlowDTO> findFlowByActiveSearchFilter(Boolean activeSearcFilter, Collection<Long> flowIds) throws WorkflowException {
		// Null and Boolean.FALSE map to false. Only Boolean.TRUE searches with true.
		if(!BooleanUtils.isTrue(activeSearcFilter)){
			return this.worklistV2Persistence.findFlowByActiveSearchFilter(false, flowIds);
		}else{
			return this.worklistV2Persistence.findFlowByActiveSearchFilter(true, flowIds);
		}
	}

	@Override
	public Collection<FlowInstanceDataDTO> findFlowInstanceBySearchTemplate(
			WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		return assignTimeAndDataKeys(worklistV2Persistence.findFlowInstanceBySearchTemplate(workListSearchTemplateDTO), workListSearchTemplateDTO, Boolean.TRUE,Boolean.FALSE);
	}

	@Override
	public Collection<FlowInstanceDataDTO> findFlowInstancesInFolders(
			WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		// Folder listings skip the datakey query entirely. The advanced-flow stage still runs and
		// writes into each workitem's datakey map.
		return assignTimeAndDataKeys(worklistV2Persistence.findFlowInstancesInFolders(workListSearchTemplateDTO), workListSearchTemplateDTO,Boolean.FALSE,Boolean.FALSE);
	}

	@Override
	public Collection<String> findProcessCodesInFolder(
			WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		return this.worklistV2Persistence.findProcessCodesInFolder(workListSearchTemplateDTO);
	}

	@Override
	public Collection<FlowInstanceDataDTO> findCasesInFolder(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
		// Folder cases are decorated with datakeys, and file details are fetched once per process
		// code.
		return assignTimeAndDataKeys(this.worklistV2Persistence.findCasesInFolder(workListSearchTemplateDTO), workListSearchTemplateDTO,Boolean.TRUE,Boolean.FALSE);
	}


	@Override
	public Collection<FolderDto> assignCasesToFolders(
			Collection<WorkItemDTO> workItem, Collection<Long> foldersIds,
			String currentUserId) throws WorkflowException {
		// Assigns every workitem to every folder through assignCaseToFolder. It returns the
		// folders where a case was already present, deduplicated by folder id. Example: two
		// workitems both already in folder 7, with folder 9 free, give a result holding folder 7
		// once. A null or empty workitem collection throws RUNTIME with the same message.
		Collection<FolderDto> noAssginedFolders = null;
		Map<Long,FolderDto> noAssginedFoldersTotal = null;

		if (workItem == null) {
		    throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "La coleccion de workitems de flujo no puede ser nula");
		}

		if (workItem.isEmpty()) {
		    throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "La coleccion de workitems de flujo no puede ser nula");
		}

		noAssginedFoldersTotal = new HashMap<Long, FolderDto>();

		for (WorkItemDTO currentWorkItem : workItem) {
		    noAssginedFolders = assignCaseToFolder(currentWorkItem, foldersIds, currentUserId);

		    if (noAssginedFolders != null && !noAssginedFolders.isEmpty()) {
			for (FolderDto currentFolder : noAssginedFolders) {
			    noAssginedFoldersTotal.put(currentFolder.getId().getFolderId(), currentFolder);
			}
		    }
		}

		// The returned collection is the map's values view, in HashMap order.
		return noAssginedFoldersTotal.values();
	}

	@Override
	public Collection<FolderDto> assignCaseToFolder(WorkItemDTO workitem,
		Collection<Long> foldersIds, String currentUserId) throws WorkflowException {

		// For each folder id, looks up a FlowInstanceFolder row for this company, flow, process
		// code and folder. When none exists it inserts an ACTIVE row owned by currentUserId that
		// points to this workitem. When one exists it reports that row's folder instead. An empty
		// or null foldersIds throws before any work.
		FlowInstanceFolderDTO flowInstanceFolder = null;
		FlowInstanceFolderDTO assignedFlowInstanceFolder = null;
		FlowInstanceFolderID flowInstanceFolderID = null;
		Collection<FolderDto> noAssginedFolders = null;

		if (CollectionUtils.isEmpty(foldersIds)) {
		   throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "La coleccion de ids de carpetas no puede ser nulo");
		}

		// A single id object is reused, and only folderId changes between iterations. Each new
		// FlowInstanceFolderDTO shares this object as its id, so the next iteration also changes
		// the id held by DTOs created earlier.
		flowInstanceFolderID = new FlowInstanceFolderID();
		flowInstanceFolderID.setCompanyId(workitem.getId().getCompanyId());
		flowInstanceFolderID.setFlowId(workitem.getFlowId());
		flowInstanceFolderID.setProcessCode(workitem.getProcessCode());
		noAssginedFolders = new ArrayList<FolderDto>();

		for (Long currentFolderId : foldersIds) {
		    assignedFlowInstanceFolder = null;
		    flowInstanceFolderID.setFolderId(currentFolderId);
		    // Existence is checked per folder before any insert, so repeating a call reports the
		    // folders instead of inserting them again.
		    assignedFlowInstanceFolder = findFlowInstanceFolderByID(flowInstanceFolderID);

		    if (assignedFlowInstanceFolder == null) {
			flowInstanceFolder = new FlowInstanceFolderDTO();
			flowInstanceFolder.setId(flowInstanceFolderID);
			flowInstanceFolder.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
			flowInstanceFolder.setUserId(currentUserId);
			flowInstanceFolder.setWorkItemId(workitem.getId().getWorkItemId());

			this.worklistPersistence.createFlowInstanceFolder(flowInstanceFolder);
		    } else {
			noAssginedFolders.add(assignedFlowInstanceFolder.getFolder());
		    }
		}
		
		return noAssginedFolders;
	}

private FlowInstanceFolderDTO findFlowInstanceFolderByID(
	FlowInstanceFolderID flowInstanceFolderID) throws WorkflowException {
    // An empty FolderDto is set on the template only for the search and removed afterwards. The
    // first row found is returned, or null when the result is null or empty.
    FlowInstanceFolderDTO flowInstanceFolderSearchTemplate = null;
    Collection<FlowInstanceFolderDTO> flowInstancesInFolder = null;

    flowInstanceFolderSearchTemplate = new FlowInstanceFolderDTO();

    flowInstanceFolderSearchTemplate.setId(flowInstanceFolderID);
    flowInstanceFolderSearchTemplate.setFolder(new FolderDto());
    flowInstancesInFolder = this.worklistPersistence.findFlowInstanceFolder(flowInstanceFolderSearchTemplate);
    flowInstanceFolderSearchTemplate.setFolder(null);
    flowInstanceFolderSearchTemplate = null;
	
    if (flowInstancesInFolder != null && !flowInstancesInFolder.isEmpty()) {
	return flowInstancesInFolder.iterator().next();
    } else {
	return null;
    }
}
	@Override
	public Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItem(Integer companyId, Collection<Integer> dataKeyValueIds, Collection<Long> workItemIds)throws WorkflowException {

		// Same template as the single-id overload, except that dataKeyValueId and workItemId
		// become independent IN criteria. Example: keys {1, 2} with workitems {10, 11} also match
		// the pair (1, 11). A null collection throws on toArray, and that error is wrapped.
		DataKeyValueFileInformationDTO plantilla = new DataKeyValueFileInformationDTO();
		try{

			plantilla.getId().setCompanyId(companyId);
			plantilla.addCriteriaSearchParameter("id.dataKeyValueId", ComparatorTypeEnum.IN_COMPARATOR,dataKeyValueIds.toArray());
			plantilla.addCriteriaSearchParameter("id.workItemId", ComparatorTypeEnum.IN_COMPARATOR,workItemIds.toArray());


			FileInformationDto archivo = new FileInformationDto();
			Collection<DataFileDto> contenidoArchivo = new ArrayList<DataFileDto>();
			contenidoArchivo.add(new DataFileDto());
			archivo.setDataFileCol(contenidoArchivo);
			plantilla.setFileInformation(archivo);

			return this.dataGestor.findObjects(plantilla);
		}catch(Exception e){
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}finally{
			plantilla = null;
		}
	}


	@Override
	public void registerErrorMessage( ErrorLogDTO errorMessage){
		// An entry without an id gets a new ErrorLogID numbered from ERRORLOG_SEQUENCE. An entry
		// that already has an id object is stored as it is, even when the inner value is null.
		if(errorMessage.getId() == null){
			errorMessage.setId(new ErrorLogID());
			errorMessage.getId().setErrorLogId(sequenceGestor.getSequenceValue(WorkflowSequenceUtil.ERRORLOG_SEQUENCE));
		}
		this.worklistV2Persistence.createErrorMessage(errorMessage);
	}

	@Override
	public Collection<FlowInstanceDataDTO> findInitialFluxWorklistV2(
			WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		// Groups flat flux rows into flow instances through buildWorkListDataStructure and
		// decorates them with includeAllDetails TRUE, so file details load for every workitem. An
		// empty or null result returns a new empty list without further queries.
		Collection<FlowInstanceDataDTO> flowInstances = null;
		Collection<FluxDataDTO> resultFluxDataDto = this.worklistV2Persistence
				.findInitialFluxWorklistV2(workListSearchTemplateDTO);
		if (!CollectionUtils.isEmpty(resultFluxDataDto)) {
		    flowInstances = buildWorkListDataStructure(resultFluxDataDto);
		    return assignTimeAndDataKeys(flowInstances, workListSearchTemplateDTO,
			    Boolean.TRUE,Boolean.TRUE);
		} else {
		    return new ArrayList<FlowInstanceDataDTO>();
		}
	}

	/**
	 * Obtiene la informacion del usuario que necesita la aplicacion.
	 * 
	 * @param companyId
	 *            Identificador del Cadena.
	 * @param userFlowInformation
	 *            Informacion del usuario.
	 * @param flowData
	 *            Obtener la informacion principal de flujo.
	 * @param userId
	 *            Usuario actual.
	 * @param participantId
	 *            Identificador del participante.
	 * @throws WorkflowException
	 */
	@Override
	public UserFlowInformationDTO findUserFlowInformationV2(Integer companyId,
    		UserFlowInformationDTO userFlowInformation,
    		Boolean flowData, String userId, Long participantId) throws WorkflowException {
		// Fills the parts of userFlowInformation that are still missing: flow data, the workitem
		// type catalog, a CommentsDTO, and the default type maps and arrays. Flow data is replaced
		// only when flowData is TRUE, and a null flowData throws on unboxing. Fields already set
		// are kept, except the history workitem type map, which is rebuilt on every call.
		Collection<CatalogValueDTO> catalogValues = null;

    	List<FlowDTO> flowAcces = null;
    	List<FlowDataDTO> flowsData = null;
    	
    	/** Obtenemos la informacion principal del flujo. */
        if (flowData) {
	    // The cast requires persistence to return a List of flows accessible to the participant.
	    // Each flow contributes only its id, name and parent id to the new flow data.
	    flowAcces = (List<FlowDTO>) this.worklistV2Persistence.findFlowByParticipantId(
	    		companyId, participantId);
	    flowsData = new ArrayList<FlowDataDTO>();
			for (FlowDTO currentFlow : flowAcces) {
				/** Obtenemos los datos del flujo. */
				FlowDataDTO currentFlowData = new FlowDataDTO();
				currentFlowData.setId(new FlowDataID());
				currentFlowData.getId().setCompanyId(companyId);
				currentFlowData.getId().setFlowId(currentFlow.getId().getFlowId());
				currentFlowData.setName(currentFlow.getName());
				currentFlowData.setFlowParentId(currentFlow.getFlowParentId());
				flowsData.add(currentFlowData);
			}
			userFlowInformation.setFlowsData(flowsData);
			}
    	/** Obtenemos el catalogo de tipo de workitem. */
    	if (userFlowInformation.getUserWorkItemTypes() == null) {
    	    // The catalog map is keyed by catalog value id. When the catalog is empty the field
    	    // stays null, so the next call queries it again.
    	    catalogValues = this.workflowAdministratorBusiness
    		    .findCatalogsByCatalogTypeId(companyId,
    			    WorkflowWorkItemType.CATALOG_TYPE, true);

				if (CollectionUtils.isNotEmpty(catalogValues)) {
						userFlowInformation.setUserWorkItemTypes(new HashMap<Long, CatalogValueDTO>(catalogValues.size()));
			for (CatalogValueDTO currentWorkItemType : catalogValues) {
			    userFlowInformation.getUserWorkItemTypes().put(
				    currentWorkItemType.getId().getCatalogValueId(),
				    currentWorkItemType);
    		    }
    		}
    	}

    	/** Instanciamos el objeto de comentarios. */
        if (userFlowInformation.getComments() == null) {
    	userFlowInformation.setComments(new CommentsDTO());
    	}

	/** Obtenemos los tipos de workitems por defecto seleccionables. */
	if (userFlowInformation.getWorkItemTypeValuesDefaultIds() == null) {
	    /**
	     * Utilizado para: - Obtener los workitems por defecto para crear un
	     * comentario.
	     */
	    userFlowInformation
		    .setWorkItemTypeValuesDefaultIds(new HashMap<Long, Long>());
	    // Each default type id maps to itself, giving the seven types NORMAL, HIDDEN, ALERT,
	    // EXPIRED, READ, READ_HIDDEN and ERROR a set-like lookup.
	    userFlowInformation.getWorkItemTypeValuesDefaultIds().put(
		    WorkflowWorkItemType.NORMAL, WorkflowWorkItemType.NORMAL);
	    userFlowInformation.getWorkItemTypeValuesDefaultIds().put(
		    WorkflowWorkItemType.HIDDEN, WorkflowWorkItemType.HIDDEN);
	    userFlowInformation.getWorkItemTypeValuesDefaultIds().put(
		    WorkflowWorkItemType.ALERT, WorkflowWorkItemType.ALERT);
	    userFlowInformation.getWorkItemTypeValuesDefaultIds().put(
		    WorkflowWorkItemType.EXPIRED, WorkflowWorkItemType.EXPIRED);
	    userFlowInformation.getWorkItemTypeValuesDefaultIds().put(
		    WorkflowWorkItemType.READ, WorkflowWorkItemType.READ);
	    userFlowInformation.getWorkItemTypeValuesDefaultIds().put(
		    WorkflowWorkItemType.READ_HIDDEN,
		    WorkflowWorkItemType.READ_HIDDEN);
	    userFlowInformation.getWorkItemTypeValuesDefaultIds().put(
		    WorkflowWorkItemType.ERROR, WorkflowWorkItemType.ERROR);
	}

	/** Obtenemos los tipos de workitems por defecto. */
	userFlowInformation
		.setWorkItemTypeValuesHistorialIds(new HashMap<Long, Long>());
	/**
	 * Utilizado para: - Obtener los tipos de workitems por defecto para
	 * obtener el historial.
	 */
	userFlowInformation.getWorkItemTypeValuesHistorialIds().put(
		WorkflowWorkItemType.NORMAL, WorkflowWorkItemType.NORMAL);
	// The history map holds the same seven self-mapped types and is recreated even when a caller
	// had already set one.
	userFlowInformation.getWorkItemTypeValuesHistorialIds().put(
		WorkflowWorkItemType.HIDDEN, WorkflowWorkItemType.HIDDEN);
	userFlowInformation.getWorkItemTypeValuesHistorialIds().put(
		WorkflowWorkItemType.ALERT, WorkflowWorkItemType.ALERT);
	userFlowInformation.getWorkItemTypeValuesHistorialIds().put(
		WorkflowWorkItemType.EXPIRED, WorkflowWorkItemType.EXPIRED);
	userFlowInformation.getWorkItemTypeValuesHistorialIds().put(
		WorkflowWorkItemType.READ, WorkflowWorkItemType.READ);
	userFlowInformation.getWorkItemTypeValuesHistorialIds().put(
		WorkflowWorkItemType.READ_HIDDEN,
		WorkflowWorkItemType.READ_HIDDEN);
	userFlowInformation.getWorkItemTypeValuesHistorialIds().put(
		WorkflowWorkItemType.ERROR, WorkflowWorkItemType.ERROR);

	/** Obtenemos los tipos de actividades por defecto. */
	if (userFlowInformation.getWorkflowActivityTypeHistorialIds() == null) {
	    /**
	     * Utilizado para: - Obtener los tipos de actividades por defecto
	     * para obtener el historial.
	     */
	    userFlowInformation
		    .setWorkflowActivityTypeHistorialIds(new Long[] { WorkflowActivityType.WORKFLOW_START_EVENT,
		            WorkflowActivityType.WORKFLOW_ACTIVITY,
			    WorkflowActivityType.WORKFLOW_SEND_EMAIL,
			    WorkflowActivityType.WORKFLOW_END_EVENT,
			    WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY,
			    WorkflowActivityType.WORKLFOW_DYNAMIC_DECISION,
			    WorkflowActivityType.WORKFLOW_AUTOMATIC_DECISION,
			    WorkflowActivityType.WORKFLOW_START_WH_EVENT,
			    WorkflowActivityType.WORKFLOW_WAITING_CLOSING });
	}

	/** Obtenemos los tipos de workitems para las plantillas. */
	if (userFlowInformation.getWorkItemTypeValuesForSplitIds() == null) {
	    /**
	     * Utilizado para: - Mostrar la plantilla seleccionada.
	     */
	    userFlowInformation
		    .setWorkItemTypeValuesForSplitIds(new Long[] { WorkflowWorkItemType.NORMAL,
			    WorkflowWorkItemType.HIDDEN,
			    WorkflowWorkItemType.ALERT,
			    WorkflowWorkItemType.READ,
			    WorkflowWorkItemType.READ_HIDDEN,
			    WorkflowWorkItemType.ERROR });
	}

    	// The split type array lists six types and leaves out EXPIRED, unlike the two seven-entry
    	// maps. The activity type array for history holds nine types.
    	return userFlowInformation;
        }

	@Override
	public Collection<ActivityFlowDataDTO> findAccessFlowsByUser(
			Integer companyId, String userId, Long accessTypeValueId, Long participantId)
			throws WorkflowException {
		/** Obtenemos los actividades iniciales por flujo. */
		Collection<ActivityFlowDataDTO> flows = this.getWorklistV2Persistence().findFlowsByUser(companyId, userId, participantId, accessTypeValueId);
		// Applies the same empty check as findUserFlowInformationV2, but this path returns only
		// the filtered start-event activities, with no flow data or catalogs.
		if (CollectionUtils.isEmpty(flows)) {
		    /**
		     * No se puede iniciar un nuevo flujo porque el usuario no tiene
		     * ninguno asignado.
		     */
		    throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.USER_WITHOUT_FLOWS));
		}
		/** retornamos las actividades iniciales por flujos para un usuario. */
		return findActivitiesFlowsDataByUser(WorkflowActivityType.WORKFLOW_START_EVENT, flows);
	}
	private Collection<FlowInstanceDataDTO> buildWorkListDataStructure( Collection<FluxDataDTO> fluxData) throws WorkflowException {

        // Groups flat FluxDataDTO rows, one per workitem, into one FlowInstanceDataDTO per process
        // code, in order of first appearance. Each instance takes its flow, initiator and
        // file-required fields from the first row of its code. It also receives its entities from
        // one shared query and a LinkedHashSet worklist holding one WorkItemDataDTO per row of
        // that code.
        Collection<FluxDataDTO> auxFluxDataDto = null;
        WorkItemDataDTO workitem = null;

        Collection<FlowInstanceDataDTO> flowInstances = null;
        FlowInstanceDataDTO currentFlowInstance= null;

        Collection<FlowInstanceEntityDTO> entities = null;
        Collection<FlowInstanceEntityDTO> auxEntities = null;
        FlowInstanceEntityDTO entity = null;

	// Runs before the empty check. Process codes are collected from all rows, repeats included.
	entities = this.worklistV2Persistence.findEntitiesByProcessCodes(CollectionUtils.collect(fluxData, new GetInvokerTransformer("processCode")));


        // An empty input returns null rather than an empty list. Both callers check for empty
        // results before calling.
        if (!fluxData.isEmpty()) {
            /** FlowInstanceData - FlowID */
            flowInstances = new ArrayList<FlowInstanceDataDTO>();
            for (FluxDataDTO currentFluxDto : fluxData) {
                // A process code already seen is skipped, because all of its rows were turned into
                // workitems when it first appeared. Example: rows P1, P2, P1 give two instances,
                // P1 with two workitems and P2 with one.
                if (!CollectionUtils.exists(flowInstances, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.processCode"), PredicateUtils.equalPredicate(currentFluxDto.getProcessCode())))) {
                    //Si no encuentra items de proceso code los agrega
                    /** FlowInstance. */
                    currentFlowInstance = new FlowInstanceDataDTO();
                    currentFlowInstance.setId(new FlowInstanceDataID());
                    currentFlowInstance.getId().setCompanyId(currentFluxDto.getId().getCompanyId());
                    currentFlowInstance.getId().setFlowId(currentFluxDto.getFlowId());
                    currentFlowInstance.getId().setProcessCode(currentFluxDto.getProcessCode());
                    currentFlowInstance.setFlowStartDate(currentFluxDto.getFlowStartDate());
                    currentFlowInstance.setFlowEndDate(currentFluxDto.getFlowEndDate());
                    currentFlowInstance.setInitiatorParticipantId(currentFluxDto.getInitiatorParticipantId());
                    currentFlowInstance.setShowOnMonitorList(currentFluxDto.getShowOnMonitorList());
                    currentFlowInstance.setStatus(currentFluxDto.getStatus());
                    currentFlowInstance.setUserCompleteName(currentFluxDto.getParticipantUserCompleteName());
                    currentFlowInstance.setFlowParentId(currentFluxDto.getFlowParentId());
                    currentFlowInstance.setName(currentFluxDto.getName());
                    currentFlowInstance.setFlowTypeValueId(currentFluxDto.getFlowTypeValueId());
                    currentFlowInstance.setWorklist( new LinkedHashSet<WorkItemDataDTO>());
                    currentFlowInstance.setFileRequired(currentFluxDto.getFileRequired());
                    currentFlowInstance.setFileRequiredText(currentFluxDto.getFileRequiredText());
                    currentFlowInstance.setTaskConfirmed(currentFluxDto.getTaskConfirmed());

                    // The initiator is rebuilt from the flat initiator columns as a ParticipantDTO
                    // wrapping a UserDto that carries id, name and complete name.
                    ParticipantDTO initiatorParticipantDTO = new ParticipantDTO();
                    UserDto userDto = new UserDto();
                    userDto.setUserId(currentFluxDto.getInitiatorUserId());
                    userDto.setUserName(currentFluxDto.getInitiatorUserNom());
                    userDto.setUserCompleteName(currentFluxDto.getInitiatorUserCompleteName());
                    initiatorParticipantDTO.setParticipantUser(userDto);
                    currentFlowInstance.setInitiatorParticipantDTO(initiatorParticipantDTO);

                    /** Entidades involucradas/relacionadas al caso. */
                    auxEntities = CollectionUtils.select(entities, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.processCode"), PredicateUtils.equalPredicate(currentFluxDto.getProcessCode())));
                    // Entities are copied into new DTOs rather than reused. The entities field is
                    // set only when at least one entity matches this process code.
                    if (!CollectionUtils.isEmpty(auxEntities) ) {
                        currentFlowInstance.setEntities(new LinkedHashSet<FlowInstanceEntityDTO>());
                        for (FlowInstanceEntityDTO currentEntity : auxEntities) {
                            entity = new FlowInstanceEntityDTO();
                            entity.setId(new FlowInstanceEntityID());
                            entity.getId().setCompanyId(currentEntity.getId().getCompanyId());
                            entity.getId().setEntityCode(currentEntity.getId().getEntityCode());
                            entity.getId().setFlowId(currentEntity.getId().getFlowId());
                            entity.getId().setProcessCode(currentEntity.getId().getProcessCode());
                            entity.setName(currentEntity.getName());
                            entity.setDescription(currentEntity.getDescription());
                            currentFlowInstance.getEntities().add(entity);
                        }
                    }

                    // Selects every row with this process code, the current one included, so each
                    // matching row becomes exactly one workitem.
                    auxFluxDataDto = CollectionUtils.select(fluxData, PredicateUtils.transformedPredicate(new GetInvokerTransformer("processCode"), PredicateUtils.equalPredicate(currentFluxDto.getProcessCode())));
                    /** WorkItem - FlowInstanceData - FlowData - FlowID. */
                    for (FluxDataDTO current : auxFluxDataDto) {
                        workitem = new WorkItemDataDTO();
                        workitem.setId(new WorkItemDataID());
                        workitem.getId().setCompanyId(current.getId().getCompanyId());
                        workitem.getId().setWorkItemId(current.getId().getWorkItemId());
                        workitem.setFlowId(current.getFlowId());
                        workitem.setProcessCode(current.getProcessCode());
                        workitem.setTransitionId(current.getTransitionId());
                        workitem.setIsVisible(current.getIsVisible());
                        workitem.setTimeValueId(current.getTimeValueId());
                        workitem.setActivityStartDate(current.getActivityStartDate());
                        workitem.setActivityEndDate(current.getActivityEndDate());
                        workitem.setActivityEndAssignedTime(current.getActivityEndAssignedTime());
                        workitem.setWorkItemTypeValueId(current.getWorkItemTypeValueId());
                        workitem.setWasLast(current.getWasLast());
                        workitem.setIsLastActivityInstance(current.getIsLastActivityInstance());
                        workitem.setActivityInstanceNumber(current.getActivityInstanceNumber());
                        workitem.setRelatedWorkItemId(current.getRelatedWorkItemId());
                        workitem.setOwnerParticipantId(current.getOwnerParticipantId());
                        workitem.setIsOpen(current.getIsOpen());
                        workitem.setIsMarked(current.getIsMarked());
                        workitem.setHoldWorkitem(current.getHoldWorkitem());
                        workitem.setParticipantUserId(current.getParticipantUserId());
                        workitem.setParticipantUserCompleteName(current.getParticipantUserCompleteName());
                        workitem.setTransitionName(current.getTransitionName());
                        workitem.setTransitionDescription(current.getTransitionDescription());
                        workitem.setUrlViewController(current.getUrlViewController());
                        workitem.setValidateOwner(current.getValidateOwner());
                        workitem.setIsManageableWorklist(current.getIsManageableWorklist());
                        workitem.setActivityName(current.getActivityName());
                        workitem.setActivityDescription(current.getActivityDescription());
                        workitem.setRelatedActivity(current.getRelatedActivity());
                        workitem.setIsFilter(current.getIsFilter());
                        workitem.setActivityTypeValueId(current.getActivityTypeValueId());
                        workitem.setTransitionFileRequired(current.getTransitionFileRequired());
                        workitem.setTransitionFileRequiredText(current.getTransitionFileRequiredText());
                        workitem.setActivityIdTo(current.getActivityIdTo());
                        currentFlowInstance.getWorklist().add(workitem);
                    }
                    flowInstances.add(currentFlowInstance);
                }
            }
        }
        return flowInstances;
	}

	@Override
	public Collection<FlowInstanceDataDTO> findFluxAdvancedSearchWorklistV2(
			WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		// Uses the same persistence query and grouping as findInitialFluxWorklistV2, but decorates
		// with includeAllDetails FALSE, so file details load once per process code.
		Collection<FlowInstanceDataDTO> flowInstances = null;
		Collection<FluxDataDTO> resultFluxDataDto = this.worklistV2Persistence
				.findInitialFluxWorklistV2(workListSearchTemplateDTO);
			if (CollectionUtils.isEmpty(resultFluxDataDto)) {
				return new ArrayList<FlowInstanceDataDTO>();
			}

			flowInstances = buildWorkListDataStructure(resultFluxDataDto);
			return assignTimeAndDataKeys(flowInstances,workListSearchTemplateDTO,Boolean.TRUE,Boolean.FALSE);

	}

	@Override
	public SearchResultDTO<WorkItemDataDTO> findPaginatedHistoricWorkItems( WorkListSearchTemplateDTO workListSearchTemplateDTO, Boolean inHistoricTables, Collection<Long> notInWorkItemIds) throws WorkflowException {
	    // Loads one page of workitems and attaches per-workitem datakey maps from the historic or
	    // current datakey tables, chosen by inHistoricTables. LARGE_TEXT file contents are decoded
	    // into the dynamic property textoArea, and the activity description is used when no text
	    // is found. These steps run only when both the page and its datakeys are non-empty.
	    SearchResultDTO<WorkItemDataDTO> paginatedHistoricWorkItems = null;
	    Collection<WorkItemDataDTO> historicWorkItems = null;
	    Map<String, DataKeyValueDTO> dataKeyValuesMap = null;
	    Collection<DataKeyValueDTO> datakeys = null;
	    Collection<DataKeyValueDTO> auxDatakeys = null;
	    Collection<DataKeyValueFileInformationDTO> files = null;
	    Collection<DataKeyValueFileInformationDTO> auxFiles = null;
	    Collection<Integer> datakeyIds = null;
	    Collection<Long> workitemIds = null;
	    String contenido = "";

	    try {
	paginatedHistoricWorkItems = this.workItemPersistence.findPaginatedHistoricWorkItems( workListSearchTemplateDTO, inHistoricTables, notInWorkItemIds);
	historicWorkItems = paginatedHistoricWorkItems.getResults();
	if (!CollectionUtils.isEmpty(historicWorkItems)) {
	    // inHistoricTables must not be null, since it is unboxed here. It also decides which
	    // tables the file lookup below reads.
	    if (inHistoricTables) {
		datakeys = this.worklistV2Persistence.findDataKeysHistoricByWorkItemIds( CollectionUtils.collect(historicWorkItems, new GetInvokerTransformer("id.workItemId")));
	    } else {
		datakeys = this.worklistV2Persistence.findDataKeysByWorkItemIds( CollectionUtils.collect(historicWorkItems, new GetInvokerTransformer("id.workItemId")));
	    }
	    if (!CollectionUtils.isEmpty(datakeys)) {
		datakeyIds = new ArrayList<Integer>();
		workitemIds = new ArrayList<Long>();
		auxDatakeys = new ArrayList<DataKeyValueDTO>(datakeys);
		for (WorkItemDataDTO currentWorkItem : historicWorkItems) {
		    // filter keeps only this workitem's datakeys in auxDatakeys, so the copy is rebuilt
		    // from datakeys after every workitem.
		    CollectionUtils.filter(auxDatakeys, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.workItemId"), PredicateUtils.equalPredicate(currentWorkItem.getId().getWorkItemId())));
									dataKeyValuesMap = new HashMap<String, DataKeyValueDTO>( auxDatakeys.size());
		    for (DataKeyValueDTO dataKey : auxDatakeys) {
			dataKeyValuesMap.put(dataKey.getLabel(), dataKey);
			// Only LARGE_TEXT keys contribute ids. Both lists grow together, so entry i of
			// datakeyIds pairs with entry i of workitemIds.
			if (dataKey.getDataKeyType().equals(WorkflowDataKeyType.LARGE_TEXT)) {
			    datakeyIds.add(dataKey.getId().getDataKeyValueId());
			    workitemIds.add(dataKey.getId().getWorkItemId());
			}
		    }
		    currentWorkItem.setDataKeyValuesMap( dataKeyValuesMap);
		    auxDatakeys = new ArrayList<DataKeyValueDTO>(datakeys);
		}
		if (!CollectionUtils.isEmpty(datakeyIds)) {
		    // One batched lookup covers all collected LARGE_TEXT pairs, reading the historic or
		    // current tables according to inHistoricTables.
		    files = this.workflowAdministratorBusiness.findAttachmentsByDatakeyAndWorkItemIds( datakeyIds, workitemIds, inHistoricTables, workListSearchTemplateDTO.getCompanyId(), WorkflowDataKeyType.LARGE_TEXT);
		    if (!CollectionUtils.isEmpty(files)) {
										auxFiles = new ArrayList<DataKeyValueFileInformationDTO>(files);
			for (WorkItemDataDTO currentWorkItem : historicWorkItems) {
			    CollectionUtils.filter(auxFiles, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.workItemId"), PredicateUtils.equalPredicate(currentWorkItem.getId().getWorkItemId())));
			    if (!CollectionUtils.isEmpty(auxFiles)) {
			    // Only the first file found for a workitem is decoded, with its bytes read as
			    // UTF-8. A workitem with two LARGE_TEXT keys therefore shows a single text.
			    contenido = new String( auxFiles.iterator().next().getFileContent(),ConjuntoCaractereseEnum.UTF_8.toString());
				currentWorkItem.addDynamicProperty("textoArea", contenido);
			    }
			    auxFiles = new ArrayList<DataKeyValueFileInformationDTO>(files);
			}
		    }
		}
		// Every workitem without textoArea after the file pass gets its activityDescription
		// instead, which may itself be null.
		for (WorkItemDataDTO currentWorkItem : historicWorkItems) {
		    if (currentWorkItem.getDynamicProperty("textoArea") == null) {
			    currentWorkItem.addDynamicProperty("textoArea", currentWorkItem.getActivityDescription());
		    }
		}
		// The same collection, now decorated, is set back as the page's results.
		paginatedHistoricWorkItems.setResults(historicWorkItems);
	    }
	}
	} catch (Exception e) {
	    // Any failure is logged with its stack trace and wrapped in a WorkflowException.
	    WorkflowLogger.LOG.error("Error: ", e);
	    throw new WorkflowException(e);
	    } finally {
	    historicWorkItems = null;
	    dataKeyValuesMap = null;
	    datakeys = null;
	    auxDatakeys = null;
	    files = null;
	    auxFiles = null;
	    datakeyIds = null;
	    workitemIds = null;
	}
	return paginatedHistoricWorkItems;
    }



    @Override
    public Collection<DataKeyValueFileInformationDTO> findAttachmentsByDatakeyAndWorkItemIds(Collection<Integer> datakeyIds, Collection<Long> workitemIds,
		Boolean isHistoric, Integer companyId, Long dataKeyType)
	    throws WorkflowException {
	return this.workflowAdministratorBusiness.findAttachmentsByDatakeyAndWorkItemIds( datakeyIds, workitemIds, isHistoric, companyId, dataKeyType);
	}

	@Override
	public Collection<FlowDTO> findFlowByParticipantUserId(Integer companyId,
			String participantUserId, Boolean includeAdvanceFlows) throws WorkflowException {
		return this.worklistV2Persistence.findFlowByParticipantUserId(companyId, participantUserId, includeAdvanceFlows);
	}

	@Override
	public Collection<FlowInstanceFolderDTO> findFlowInstancesByFolders(
			WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {

		// Decorates each folder's flow instance separately through assignTimeAndDataKeys with full
		// details, reusing a one-element list that is cleared after each folder. The decorated
		// instance replaces the folder's flowInstancesData. If the comment-flow filter drops it,
		// the folder keeps its original instance object, which has already been decorated in
		// place.
		Collection<FlowInstanceFolderDTO> folders = null;
		folders = this.worklistV2Persistence.findFlowInstancesByFolders(workListSearchTemplateDTO);

		if (CollectionUtils.isNotEmpty(folders)) {
            Collection<FlowInstanceDataDTO> flowInstances = new ArrayList<FlowInstanceDataDTO>();
            for (FlowInstanceFolderDTO current : folders){
            	flowInstances.add(current.getFlowInstancesData());
            	Collection<FlowInstanceDataDTO> flows = new ArrayList<FlowInstanceDataDTO>();
	            // Each call runs every batch query for a single instance, and the comment-flow
	            // filter can return an empty collection.
	            flows =assignTimeAndDataKeys(flowInstances, workListSearchTemplateDTO, Boolean.TRUE, Boolean.TRUE);
	            if(flows.size()>0 && !flows.isEmpty())
	            {
	            	current.setFlowInstancesData(flows.iterator().next());
	            }
	            flowInstances.clear();
            }
		}
		return folders;
	}
}
