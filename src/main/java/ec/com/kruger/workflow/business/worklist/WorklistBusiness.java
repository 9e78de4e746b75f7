package ec.com.kruger.workflow.business.worklist;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.workflow.business.IParticipantBusiness;
import ec.com.kruger.workflow.business.administrator.IWorkflowAdministratorBusiness;
import ec.com.kruger.workflow.business.administrator.IWorkflowSequenceBussines;
import ec.com.kruger.workflow.business.comments.ICommentsBusiness;
import ec.com.kruger.workflow.business.engine.IConfigurationValue;
import ec.com.kruger.workflow.business.engine.IWorkflowEngineBusiness;
import ec.com.kruger.workflow.business.engine.alert.ISchedulerAlert;
import ec.com.kruger.workflow.business.engine.plugin.IPluginManager;
import ec.com.kruger.workflow.business.engine.time.IConfigurationTime;
import ec.com.kruger.workflow.business.message.IWorkflowMessageBusiness;
import ec.com.kruger.workflow.commons.constant.FlowInstanceStatus;
import ec.com.kruger.workflow.commons.constant.WorkItemStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.TimeValueCalendar;
import ec.com.kruger.workflow.commons.util.WorkflowSequenceUtil;
import ec.com.kruger.workflow.commons.util.WorkflowTimeUtil;
import ec.com.kruger.workflow.dto.ConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionConfigurationTimeDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.id.ConfigurationTimeID;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.kruger.workflow.dto.id.FlowInstanceID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyLevelID;
import ec.com.kruger.workflow.persistence.worklist.IWorkItemPersistence;
import ec.com.kruger.workflow.persistence.worklist.IWorklistPersistence;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.gestor.IFolderGestor;
import ec.com.smx.framework.gestor.ISecurityGestor;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.gestor.IWorkCalendarGestor;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.apache.commons.collections.CollectionUtils;

public class WorklistBusiness implements IWorklistBusiness {

	public static final String UNCHECKED_ANNOTATION = "unchecked";

	private IWorklistPersistence worklistPersistence;

	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

	private IWorkflowMessageBusiness workflowMessageBusiness;

	private ISequenceDataBaseGestor sequenceGestor;

	private IWorkflowSequenceBussines sequenceBussines;

	private ISecurityGestor securityGestor;

	private IWorkflowEngineBusiness workflowEngineBusiness;

	private IWorkCalendarGestor workCalendarGestor;

	private IFolderGestor folderGestor;

	private IConfigurationValue events;

	private ISchedulerAlert schedulerAlertActivity;

	private ISchedulerAlert schedulerAlertFlow;

	private List<IConfigurationTime> times;

	private IConfigurationValue params;

	private IParticipantBusiness participantBusiness;

	private ICommentsBusiness commentsBusiness;

	private IPluginManager pluginManager;

	public IPluginManager getPluginManager() {
		return pluginManager;
	}

	public void setPluginManager(IPluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	public ICommentsBusiness getCommentsBusiness() {
		return commentsBusiness;
	}

	public void setCommentsBusiness(ICommentsBusiness commentsBusiness) {
		this.commentsBusiness = commentsBusiness;
	}

	public IParticipantBusiness getParticipantBusiness() {
		return participantBusiness;
	}

	public void setParticipantBusiness(IParticipantBusiness participantBusiness) {
		this.participantBusiness = participantBusiness;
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

	public IWorkflowAdministratorBusiness getWorkflowAdministratorBusiness() {
		return workflowAdministratorBusiness;
	}

	public void setWorkflowAdministratorBusiness(IWorkflowAdministratorBusiness workflowAdministratorBusiness) {
		this.workflowAdministratorBusiness = workflowAdministratorBusiness;
	}

	public IWorklistPersistence getWorklistPersistence() {
		return worklistPersistence;
	}

	public void setWorklistPersistence(IWorklistPersistence worklistPersistence) {
		this.worklistPersistence = worklistPersistence;
	}

	public IWorkflowMessageBusiness getWorkflowMessageBusiness() {
		return workflowMessageBusiness;
	}

	public void setWorkflowMessageBusiness(IWorkflowMessageBusiness workflowMessageBusiness) {
		this.workflowMessageBusiness = workflowMessageBusiness;
	}

	public ISecurityGestor getSecurityGestor() {
		return securityGestor;
	}

	public void setSecurityGestor(ISecurityGestor securityGestor) {
		this.securityGestor = securityGestor;
	}

	public IWorkCalendarGestor getWorkCalendarGestor() {
		return workCalendarGestor;
	}

	public void setWorkCalendarGestor(IWorkCalendarGestor workCalendarGestor) {
		this.workCalendarGestor = workCalendarGestor;
	}

	public IFolderGestor getFolderGestor() {
		return folderGestor;
	}

	public void setFolderGestor(IFolderGestor folderGestor) {
		this.folderGestor = folderGestor;
	}

	/**
	 * @return the workItemPersistence
	 */
	public IWorkItemPersistence getWorkItemPersistence() {
		return workItemPersistence;
	}

	/**
	 * @param workItemPersistence the workItemPersistence to set
	 */
	public void setWorkItemPersistence(IWorkItemPersistence workItemPersistence) {
		this.workItemPersistence = workItemPersistence;
	}

	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	public List<IConfigurationTime> getTimes() {
		return times;
	}

	public void setTimes(List<IConfigurationTime> times) {
		this.times = times;
	}

	public IConfigurationValue getEvents() {
		return events;
	}

	public void setEvents(IConfigurationValue events) {
		this.events = events;
	}

	public ISchedulerAlert getSchedulerAlertActivity() {
		return schedulerAlertActivity;
	}

	public void setSchedulerAlertActivity(ISchedulerAlert schedulerAlertActivity) {
		this.schedulerAlertActivity = schedulerAlertActivity;
	}

	public ISchedulerAlert getSchedulerAlertFlow() {
		return schedulerAlertFlow;
	}

	public void setSchedulerAlertFlow(ISchedulerAlert schedulerAlertFlow) {
		this.schedulerAlertFlow = schedulerAlertFlow;
	}

	public IConfigurationValue getParams() {
		return params;
	}

	public void setParams(IConfigurationValue params) {
		this.params = params;
	}

	public IWorkflowEngineBusiness getWorkflowEngineBusiness() {
		return workflowEngineBusiness;
	}

	public void setWorkflowEngineBusiness(IWorkflowEngineBusiness workflowEngineBusiness) {
		this.workflowEngineBusiness = workflowEngineBusiness;
	}

	private IWorkItemPersistence workItemPersistence;

	private DataGestor dataGestor;

	private IWorkItemBusiness workItemBusiness;

	public IWorkItemBusiness getWorkItemBusiness() {
		return workItemBusiness;
	}

	public void setWorkItemBusiness(IWorkItemBusiness workItemBusiness) {
		this.workItemBusiness = workItemBusiness;
	}

	@Override
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCodeAndActivityNamesOrRelationCodes(String processCode,
			Integer companyId, Collection<String> activityNames, Collection<String> activityRelationCodes,
			Long workItemType) throws WorkflowException {
		return worklistPersistence.findWorkItemDontEndByProcessCodeAndActivityNames(processCode, companyId,
				activityNames, activityRelationCodes, workItemType);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WorkItemDTO createWorkitem(FlowInstanceID flowInstanceID, TransitionDTO transitionDTO,
			TimeValueDTO timeValueDTO, DataKeyStructureDTO dataKeyStructureDTO, Collection<ParticipantDTO> participants,
			String executorUserId, ParticipantHierarchyLevelID relatedParticipantHierarchyLevelID, Boolean isVisible,
			Long workItemTypeValueId, Long responseWorkItemId, Long previousWorkItemId, Long relatedWorkItemId,
			int instanceNumber, Long assignedTime, Long flowTime) throws WorkflowException {
		// Delegates with no last instance, so the new work item always starts with the active
		// status.
		return createWorkitem(flowInstanceID, transitionDTO, timeValueDTO, dataKeyStructureDTO, participants,
				executorUserId, relatedParticipantHierarchyLevelID, isVisible, workItemTypeValueId, responseWorkItemId,
				previousWorkItemId, null, relatedWorkItemId, instanceNumber, assignedTime, flowTime);
	}

	/**
	 * Returns the deadline in milliseconds, shifted by the owner's non-workable calendar when the
	 * calendar service resolves one. Any exception from the lookup is logged and swallowed, so the
	 * result then falls back to the raw assignedTime; assignedTime must be non-null or the
	 * fallback throws.
	 */
	private long getRealAssignedTime(Timestamp fromAssignedTime, Timestamp assignedTime,
			ParticipantDTO ownerParticipantDTO) {
		// verificar si posee configurado horarios no laborables
		RangeValue<java.sql.Timestamp> assignedTimeRange = null;
		Date realAssignedTime = null;
		try {
			assignedTimeRange = new RangeValue<>(fromAssignedTime, assignedTime);
			// The range runs from fromAssignedTime to assignedTime; the calendar returns the
			// adjusted end date for that span, or null when no adjustment applies.
			realAssignedTime = workCalendarGestor.getToDateForNotWorkableTimeByUser(
					ownerParticipantDTO.getId().getCompanyId(), ownerParticipantDTO.getParticipantUserId(),
					assignedTimeRange);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(e.getMessage());
		}
		WorkflowLogger.LOG.info("tiempo...asignado....>> {}", realAssignedTime);
		if (realAssignedTime != null) {
			WorkflowLogger.LOG.info("tiempo...asignado.... {}", realAssignedTime.getTime());
			return realAssignedTime.getTime();
		} else {
			WorkflowLogger.LOG.info("tiempo...asignado....igual>>>> {}", assignedTime.getTime());
			return assignedTime.getTime();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WorkItemDTO createWorkitem(FlowInstanceID flowInstanceID, TransitionDTO transitionDTO,
			TimeValueDTO timeValueDTO, DataKeyStructureDTO dataKeyStructureDTO, Collection<ParticipantDTO> participants,
			String executorUserId, ParticipantHierarchyLevelID relatedParticipantHierarchyLevelID, Boolean isVisible,
			Long workItemTypeValueId, Long responseWorkItemId, Long previousWorkItemId, WorkItemDTO lastInstance,
			Long relatedWorkItemId, int instanceNumber, Long assignedTime, Long flowTime) throws WorkflowException {
		// Both checks run before the sequence is consumed, so a rejected call never burns a work
		// item id.
		if (dataKeyStructureDTO == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"la estructura del dataKey no puede ser nula");
		}

		if (dataKeyStructureDTO.getDataKeyMessage() == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"el mensaje del dataKey no pueder ser nulo");
		}

		WorkItemDTO workItem = null;
		ParticipantDTO ownerPartipant = null;

		// Only the first participant becomes the owner. An empty collection throws
		// NoSuchElementException before anything is persisted, and for a List or ordered set the
		// order of the collection decides who owns the work item.
		ownerPartipant = participants.iterator().next();

		workItem = new WorkItemDTO();

		workItem.getId().setCompanyId(flowInstanceID.getCompanyId());
		// The id comes from the database sequence before insert, so it is available to the data
		// key values and the alert scheduling that follow.
		workItem.getId().setWorkItemId(WorkflowSequenceUtil.getInstance()
				.getSequenceLong(sequenceGestor, WorkflowSequenceUtil.WORKITEM_SEQUENCE));
		// Sets the activity start date that the deadline calculation below reads; it must run
		// before the time value is applied.
		assignActivityStartDate(workItem, flowInstanceID.getCompanyId(), flowInstanceID.getProcessCode(),
				flowInstanceID.getFlowId(), transitionDTO.getId().getTransitionId());
		
		Timestamp resultadoReglas = null, inicio = null;

		// Base deadline: activity start date advanced by the transition's time value, kept in
		// inicio as the fallback.
		resultadoReglas = new Timestamp(TimeValueCalendar.getInstance()
				.getCalendarFromTimeValue(workItem.getActivityStartDate(), timeValueDTO).getTimeInMillis());
		inicio = resultadoReglas;

		// Each configured time rule receives the previous rule's result, so the order of the times
		// list decides the final deadline. A rule may return null; a null is passed on to the next
		// rule as is, and only a null after the last rule falls back to the calendar value.
		for (IConfigurationTime timeClass : times) {
			resultadoReglas = timeClass.getAssignedTime(workItem.getActivityStartDate(), resultadoReglas, flowTime,
					assignedTime, ownerPartipant);
		}
		// When the rules leave no deadline (including when the times list is empty and nothing
		// changed it), the end assigned time is the activity start plus the time value alone.
		if (resultadoReglas == null) {	
			resultadoReglas = inicio;
		}
		workItem.setActivityEndAssignedTime(resultadoReglas);

		workItem.setFlowId(flowInstanceID.getFlowId());
		workItem.setProcessCode(flowInstanceID.getProcessCode());
		workItem.setTransitionId(transitionDTO.getId().getTransitionId());
		workItem.setTimeValueId(timeValueDTO.getId().getTimeValueId());
		workItem.setIsVisible(Boolean.TRUE);
		workItem.setWasLast(Boolean.FALSE);
		workItem.setOwnerParticipantId(ownerPartipant.getId().getParticipantId());
		// A repeated instance inherits the previous instance's status; otherwise the work item
		// starts active.
		if (lastInstance != null && lastInstance.getStatus() != null) {
			workItem.setStatus(lastInstance.getStatus());
		} else {
			workItem.setStatus(WorkItemStatus.ACTIVE.getStatusDescription());
		}
		workItem.setUserId(executorUserId);
		// The data key message is stored upper case, so lookups against it must use the same case.
		workItem.setDataKeyMessage(dataKeyStructureDTO.getDataKeyMessage().toUpperCase());
		workItem.setWorkItemTypeValueId(workItemTypeValueId);
		// Only work items of the normal type are flagged as the last activity instance;
		// workItemTypeValueId must be non-null or unboxing throws.
		workItem.setIsLastActivityInstance(
				WorkflowWorkItemType.NORMAL == workItemTypeValueId.longValue() ? Boolean.TRUE : Boolean.FALSE);
		workItem.setActivityInstanceNumber(instanceNumber);
		workItem.setIsOpen(Boolean.FALSE);
		workItem.setIsMarked(Boolean.FALSE);
		workItem.setHoldWorkitem(Boolean.FALSE);
		if (responseWorkItemId != null) {
			workItem.setResponseWorkItemId(responseWorkItemId);
		}
		if (previousWorkItemId != null) {
			workItem.setPreviousWorkItemId(previousWorkItemId);
		}
		if (relatedParticipantHierarchyLevelID != null) {
			workItem.setRelatedParticipantHierarchyLevelId(
					relatedParticipantHierarchyLevelID.getParticipantHierarchyLevelId());
		}
		workItem.setRelatedWorkItemId(relatedWorkItemId);
		// These checks only guard a DTO that already carries register data; on a fresh DTO both
		// are normally set here.
		if (workItem.getRegisterUserId() == null) {
			workItem.setRegisterUserId(executorUserId);
		}
		if (workItem.getRegisterDate() == null) {
			workItem.setRegisterDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());
		}
		// CREA EL WORKITEM
		worklistPersistence.createWorkItem(workItem);

		// CREA EL DATA KEY
		workItem.setDataKeyValuesMap(
				createDataKeyValues(workItem.getId(), dataKeyStructureDTO.getDataKeyValues(), workItem.getUserId()));

		workItem.setTimeValue(workflowAdministratorBusiness.findTimeValueByID(timeValueDTO.getId(), true));

		TransitionConfigurationTimeDTO traConTimeDTO = new TransitionConfigurationTimeDTO();
		traConTimeDTO.setTransitionId(workItem.getTransitionId());
		traConTimeDTO.getId().setCompanyId(workItem.getId().getCompanyId());
		Collection<TransitionConfigurationTimeDTO> traConTimeDTOCol = workflowAdministratorBusiness
				.findTransiConfTimeDTO(traConTimeDTO);
		// Activity alerts are scheduled only when the transition has time configurations; the
		// instance wrapper carries just the current work item for the scheduler.
		if (!traConTimeDTOCol.isEmpty()) {
			FlowInstanceDTO instance = new FlowInstanceDTO();
			instance.setCurrentWorkItem(workItem);
			// Extracts the configurationTime property of each transition configuration by
			// reflection, so that property name must stay in step with the DTO.
			Collection<ConfigurationTimeDTO> configurationTime = CollectionUtils.collect(traConTimeDTOCol,
					new GetInvokerTransformer("configurationTime"));
			schedulerAlertActivity.schedulerAlert(instance, configurationTime);
		}

		return workItem;

	}

	@Override
	public void createFlowInstance(FlowInstanceDTO flowInstanceDTO) throws WorkflowException {
		// The flow instance is persisted first; the flow lookup and alert scheduling run
		// afterwards and depend on its id.
		worklistPersistence.createFlowInstance(flowInstanceDTO);

		FlowDTO searchTemplate = new FlowDTO();
		searchTemplate.setId(new FlowID());
		searchTemplate.getId().setCompanyId(flowInstanceDTO.getId().getCompanyId());
		searchTemplate.getId().setFlowId(flowInstanceDTO.getId().getFlowId());
		Collection<FlowDTO> flowDTOCol = workflowAdministratorBusiness.findFlow(searchTemplate);
		// The flow is expected to exist; an empty result throws NoSuchElementException after the
		// instance is already created.
		FlowDTO flow = flowDTOCol.iterator().next();

		// Flow level alerts are scheduled only when the flow has a configuration time; the flow is
		// attached to the instance only in that case.
		if (flow.getConfigurationTimeId() != null) {

			flowInstanceDTO.setFlow(flow);

			ConfigurationTimeDTO configurationTemp = new ConfigurationTimeDTO();
			configurationTemp.setId(new ConfigurationTimeID());
			configurationTemp.getId().setConfigurationTimeId(flowInstanceDTO.getFlow().getConfigurationTimeId());
			configurationTemp.getId().setCompanyId(flowInstanceDTO.getId().getCompanyId());
			// An empty details set is given to the search template before the lookup.
			configurationTemp.setConfigurationDetails(new HashSet<>());
			Collection<ConfigurationTimeDTO> configurationDTOCol = workflowAdministratorBusiness
					.findConfigurationTimeDTO(configurationTemp);
			schedulerAlertFlow.schedulerAlert(flowInstanceDTO, configurationDTOCol);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FlowInstanceDTO createFlowInstance(FlowID flowID, ParticipantDTO participant,
			Map<RelationCodeRelatedDTO.RelationCodeType, RelationCodeRelatedDTO> relationCodes, Long assignedTime,
			String processCode) throws WorkflowException {
		FlowInstanceDTO flowInstance = null;
		WorkflowLogger.LOG.info("inicia el flujo: {}", participant.getParticipantUserId());
		flowInstance = new FlowInstanceDTO();
		flowInstance.getId().setCompanyId(flowID.getCompanyId());
		flowInstance.getId().setFlowId(flowID.getFlowId());
		flowInstance.getId().setProcessCode(processCode);
		flowInstance.setFlowStartDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());
		flowInstance.setInitiatorParticipantId(participant.getId().getParticipantId());
		flowInstance.setShowOnMonitorList(Boolean.TRUE);
		flowInstance.setStatus(FlowInstanceStatus.ACTIVE.getStatusDescription());
		// The end time is left unset when no assigned time is given.
		if (assignedTime != null) {
			flowInstance.setEndTime(assignedTime);
		}
		WorkflowLogger.LOG.info("usuario inicio flujo.. {}", participant.getParticipantUserId());
		flowInstance.setUserId(participant.getParticipantUserId());

		// The overload persists the instance and may schedule flow alerts before the related
		// entities are created.
		createFlowInstance(flowInstance);

		// Relation codes are optional; with null no entities are attached to the returned
		// instance.
		if (relationCodes != null) {
			flowInstance.setEntities(
					createFlowInstanceEntities(flowInstance.getId(), flowInstance.getUserId(), relationCodes));
		}

		return flowInstance;
	}

}
