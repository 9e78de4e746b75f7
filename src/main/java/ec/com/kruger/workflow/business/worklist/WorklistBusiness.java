/*
 * Business layer over the worklist store. It creates and reads work items, flow instances, data
 * key values with their attached files, folder links and participant structures, and it moves
 * finished instances into historic tables. Most methods fill a search template DTO with only its
 * key fields, pass it to IWorklistPersistence, and return the first match or null. Creating a work
 * item draws an id from the work-item sequence, fixes its start date with assignActivityStartDate
 * and derives its due time. It then stores the row and numbers its data keys through
 * createDataKeyValues, which also registers their files. Collaborators arrive through setters and
 * nothing checks them, so every collaborator a method uses must be wired before the call.
 */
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
import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.business.engine.ProcessContextFilter;
import ec.com.kruger.workflow.business.engine.plugin.processcode.IProcessCodePlugin;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode.ErrorCode;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyStructureDTO;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO.RelationCodeType;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.kruger.workflow.dto.id.CatalogValueID;
import ec.com.kruger.workflow.dto.id.ParticipantHierarchyID;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.smx.framework.security.dto.UserDto;
import java.util.ArrayList;
import java.util.Set;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import ec.com.kruger.workflow.dto.FlowInstanceDataDTO;
import ec.com.kruger.workflow.dto.OptionDTO;
import ec.com.kruger.workflow.dto.OptionGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.WorkItemDataDTO;
import ec.com.kruger.workflow.dto.WorkListSearchTemplateDTO;
import ec.com.kruger.workflow.dto.id.OptionGroupID;
import ec.com.kruger.workflow.dto.id.OptionID;
import ec.com.kruger.workflow.dto.id.TimeValueID;
import ec.com.smx.framework.common.util.ColeccionesUtil;
import ec.com.smx.framework.common.util.CollectionOperation;
import java.util.HashMap;
import java.util.LinkedHashSet;
import org.apache.commons.lang3.BooleanUtils;
import ec.com.kruger.workflow.commons.constant.WorkflowDataKeyType;
import ec.com.kruger.workflow.dto.DataKeyValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.ReassignmentConfigurationDTO;
import ec.com.kruger.workflow.dto.id.DataKeyValueID;
import ec.com.kruger.workflow.dto.id.ParticipantID;
import ec.com.kruger.workflow.dto.id.ReassignmentConfigurationID;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDto;
import ec.com.smx.frameworkv2.util.dto.DataFileDtoId;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDtoId;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.workflow.commons.constant.FlowStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowComments;
import ec.com.kruger.workflow.commons.constant.WorkflowStatusValue;
import ec.com.kruger.workflow.dto.ActivityFlowDataDTO;
import ec.com.kruger.workflow.dto.CommentsDTO;
import ec.com.kruger.workflow.dto.EventListDTO;
import ec.com.kruger.workflow.dto.ExcludedTransitionDTO;
import ec.com.kruger.workflow.dto.FlowAccessDTO;
import ec.com.kruger.workflow.dto.FlowDataDTO;
import ec.com.kruger.workflow.dto.UserFlowInformationDTO;
import ec.com.kruger.workflow.dto.id.FlowDataID;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.framework.util.dto.FolderDto;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyDTO;
import ec.com.kruger.workflow.dto.FlowInstanceFolderDTO;
import ec.com.kruger.workflow.dto.MessageInstanceDTO;
import ec.com.kruger.workflow.dto.WorkItemFolderDTO;
import ec.com.kruger.workflow.dto.id.FlowInstanceFolderID;
import ec.com.kruger.workflow.dto.id.WorkItemFolderID;
import ec.com.kruger.workflow.dto.ActivityParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.ActivityWorkItemDataDTO;
import ec.com.kruger.workflow.dto.ParticipantGroupDTO;
import ec.com.kruger.workflow.dto.id.ActivityParticipantHierarchyLevelID;
import ec.com.kruger.workflow.dto.id.ActivityWorkItemDataID;
import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.workflow.business.engine.event.IEvent;
import ec.com.kruger.workflow.business.engine.param.IParam;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.dto.ActivityStartDateDTO;
import ec.com.kruger.workflow.dto.AuthorizedTransitionDateAssignmentDTO;
import ec.com.kruger.workflow.dto.EventDTO;
import ec.com.kruger.workflow.dto.EventListEventDTO;
import ec.com.kruger.workflow.dto.GroupTransitionEmailDTO;
import ec.com.kruger.workflow.dto.ParamEventDTO;
import ec.com.kruger.workflow.persistence.hibernate.dao.WorkItemH;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.apache.commons.beanutils.BeanUtils;
import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;
import ec.com.kruger.workflow.dto.FlowInstancePercentDTO;
import ec.com.kruger.workflow.dto.GroupWorkItemDTO;
import ec.com.kruger.workflow.dto.id.TransitionID;
import ec.com.kruger.workflow.persistence.hibernate.restrictions.FlowRoleRestriction;
import ec.com.smx.framework.common.util.dto.Tree;
import ec.com.smx.framework.common.util.dto.TreeNode;
import ec.com.smx.mensajeria.dto.EventoDTO;
import java.util.Iterator;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.TracingFeedRateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricActivityStartDateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricDataKeyValueDTO;
import ec.com.kruger.workflow.dto.historic.HistoricDataKeyValueFileInformationDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.historic.HistoricGroupTransitionEmailDTO;
import ec.com.kruger.workflow.dto.historic.HistoricMessageInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.kruger.workflow.commons.constant.FlowTypes;
import ec.com.kruger.workflow.commons.util.WorkflowHistoricConverterUtil;
import ec.com.kruger.workflow.dto.historic.id.HistoricWorkItemID;
import org.apache.commons.collections.MapUtils;
import ec.com.kruger.workflow.persistence.hibernate.dao.ParticipantH;

/**
 * Capa de lógica de negocio del proceso WORKLIST.
 * 
 * The Class WorklistBusiness. Implementation of IWorklistBusiness.
 * 
 * Worklist operations that read work items through IWorklistPersistence and assemble flow-instance
 * DTOs from the rows.
 * 
 * @see ec.com.kruger.workflow.business.worklist.IWorklistBusiness
 */
public class WorklistBusiness implements IWorklistBusiness {

	public static final String UNCHECKED_ANNOTATION = "unchecked";

	/**
	 * Objeto utilizado para realizar la persistencia de la bandeja de trabajo.
	 * The worklist persistence.
	 */
	private IWorklistPersistence worklistPersistence;

	/** Objeto utilizado para realizar operaciones sobre el workflow administrador */
	private IWorkflowAdministratorBusiness workflowAdministratorBusiness;

	/**
	 * Used to find the message shown with a flow structure, to copy message instances in
	 * buildWorkItem, to send the summary e-mails, and to copy and then delete message instances
	 * when finished flows are moved to history.
	 */
	private IWorkflowMessageBusiness workflowMessageBusiness;

	/** Gestor de secuencias de base de datos */
	private ISequenceDataBaseGestor sequenceGestor;

	/**
	 * Read only by generateProcessCode, which draws the next per-flow number from it; other
	 * sequences in this class come from sequenceGestor.
	 */
	private IWorkflowSequenceBussines sequenceBussines;

	/** Objeto utilizado para realizar operaciones de seguridad  */
	private ISecurityGestor securityGestor;

	/**
	 * Builds the process context that executeSendAlertActivity hands to every configured alert
	 * event.
	 */
	private IWorkflowEngineBusiness workflowEngineBusiness;

	/**
	 * Consulted by getRealAssignedTime to push a due time past the owner's non-working hours;
	 * createWorkItemFromCopy is the only caller of that helper.
	 */
	private IWorkCalendarGestor workCalendarGestor;

	/** The folder gestor. */
	private IFolderGestor folderGestor;

	/**
	 * Maps an event type value id to the object run in executeSendAlertActivity. The value found
	 * is cast to IEvent, so an entry of another type fails at that cast.
	 */
	private IConfigurationValue events;

	/**
	 * Schedules alerts for a single work item. createWorkitem calls it only when the item's
	 * transition has configuration times linked to it.
	 */
	private ISchedulerAlert schedulerAlertActivity;

	/**
	 * Schedules flow-level alerts from scheduleFlowAlerts, using every configuration time found
	 * for the flow's configuration time id.
	 */
	private ISchedulerAlert schedulerAlertFlow;

	/**
	 * Ordered chain of due-time rules applied by createWorkitem. Each rule receives the previous
	 * rule's result, so the list order decides which rule has the last word on the due time.
	 */
	private List<IConfigurationTime> times;

	/**
	 * Maps a parameter type value id to the object that loadParams casts to IParam and uses to put
	 * one event parameter into a process context.
	 */
	private IConfigurationValue params;

	/**
	 * Resolves the user behind an alert's related work item in findWorklist, the participants of a
	 * group in copyReadNotificationParticipantsGroup, and participants by process code and user.
	 */
	private IParticipantBusiness participantBusiness;

	/**
	 * Counts the user's new comments when findUserFlowInformation assembles the summary for the
	 * worklist.
	 */
	private ICommentsBusiness commentsBusiness;

	/**
	 * Returns or registers the process-code plugin named by a catalog value; generateProcessCode
	 * casts what it returns to IProcessCodePlugin.
	 */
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

	/**
	 * Only a setter exists for dataGestor. It stores and looks up file information rows, data
	 * files and their links in createTextAndFiles, and reads, copies and deletes file links during
	 * the move to history.
	 */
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

	/**
	 * Second persistence entry point for work items. finalizeFlowInstance, the alert transfer in
	 * buildWorkItem, findParticipantSplitGenerator and the history move read or update work items
	 * through it rather than through worklistPersistence.
	 */
	private IWorkItemPersistence workItemPersistence;

	/** Objeto utilizado para realizar operaciones de manejo de archivos */
	private DataGestor dataGestor;

	/**
	 * Finalizes work items in copyReadNotificationParticipantsGroup and serves owner replacement
	 * and lookup by company and work item id.
	 */
	private IWorkItemBusiness workItemBusiness;

	public IWorkItemBusiness getWorkItemBusiness() {
		return workItemBusiness;
	}

	public void setWorkItemBusiness(IWorkItemBusiness workItemBusiness) {
		this.workItemBusiness = workItemBusiness;
	}

	/**
	 * Passes every argument straight to the persistence query, the relation codes included,
	 * although the persistence method's name mentions only the activity names.
	 */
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
		// Delegates with a null lastInstance, so the created item takes the ACTIVE status
		// description rather than a status inherited from an earlier instance.
		return createWorkitem(flowInstanceID, transitionDTO, timeValueDTO, dataKeyStructureDTO, participants,
				executorUserId, relatedParticipantHierarchyLevelID, isVisible, workItemTypeValueId, responseWorkItemId,
				previousWorkItemId, null, relatedWorkItemId, instanceNumber, assignedTime, flowTime);
	}

	/**
	 * Returns the due time in milliseconds after the work calendar has pushed it past the owner's
	 * non-working time. The calendar gets the range from fromAssignedTime to assignedTime. If it
	 * returns null or throws, the unshifted assignedTime is returned. A NullPointerException from
	 * a missing owner inside the try counts as a throw. assignedTime itself is read outside the
	 * try, so it must not be null.
	 */
	private long getRealAssignedTime(Timestamp fromAssignedTime, Timestamp assignedTime,
			ParticipantDTO ownerParticipantDTO) {
		// verificar si posee configurado horarios no laborables
		RangeValue<java.sql.Timestamp> assignedTimeRange = null;
		Date realAssignedTime = null;
		try {
			// The range starts at the item's start date and ends at the due time computed from the
			// time value; the calendar answers with the shifted end of that range.
			assignedTimeRange = new RangeValue<>(fromAssignedTime, assignedTime);
			realAssignedTime = workCalendarGestor.getToDateForNotWorkableTimeByUser(
					ownerParticipantDTO.getId().getCompanyId(), ownerParticipantDTO.getParticipantUserId(),
					assignedTimeRange);
		} catch (Exception e) {
			WorkflowLogger.LOG.error(e.getMessage());
		}
		WorkflowLogger.LOG.info("tiempo...asignado....>> {}", realAssignedTime);
		// A null calendar result means no adjustment was produced, so the original due time is
		// used as is; the info logs record which branch was taken.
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
		// Both checks run before any sequence number is drawn, so a rejected call consumes no work
		// item id and writes nothing.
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

		// The first participant of the collection becomes the owner. An empty collection throws
		// NoSuchElementException. For an unordered collection the chosen owner follows its
		// iteration order, so callers wanting a specific owner should pass it first in an ordered
		// collection.
		ownerPartipant = participants.iterator().next();

		workItem = new WorkItemDTO();

		workItem.getId().setCompanyId(flowInstanceID.getCompanyId());
		// The id is drawn before anything else is filled because the data keys and the alert
		// scheduling below are keyed on it.
		workItem.getId().setWorkItemId(WorkflowSequenceUtil.getInstance()
				.getSequenceLong(sequenceGestor, WorkflowSequenceUtil.WORKITEM_SEQUENCE));
		// Sets the start date to now, or to a later date configured for this process code, flow
		// and transition. This must run before the due time is computed, because the time value is
		// counted from that start date.
		assignActivityStartDate(workItem, flowInstanceID.getCompanyId(), flowInstanceID.getProcessCode(),
				flowInstanceID.getFlowId(), transitionDTO.getId().getTransitionId());
		
		Timestamp resultadoReglas = null, inicio = null;

		// Base due time: the calendar produced by TimeValueCalendar from the item's start date and
		// the time value, turned into a Timestamp.
		resultadoReglas = new Timestamp(TimeValueCalendar.getInstance()
				.getCalendarFromTimeValue(workItem.getActivityStartDate(), timeValueDTO).getTimeInMillis());
		// inicio keeps this base value so it can be restored if the rule chain ends in null.
		inicio = resultadoReglas;

		// Each IConfigurationTime receives the start date, the previous result, the flow time, the
		// assigned time and the owner, and returns the next result. With two rules, the second
		// sees the first one's output, and its own answer is the one kept. A rule that returns
		// null hands null to the next rule. An empty list leaves the base value untouched.
		for (IConfigurationTime timeClass : times) {
			resultadoReglas = timeClass.getAssignedTime(workItem.getActivityStartDate(), resultadoReglas, flowTime,
					assignedTime, ownerPartipant);
		}
		// Only a null from the end of the chain falls back to the base due time; intermediate
		// nulls have already been passed on.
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
		// A previous instance passes its status on; without one, or when its status is null, the
		// item starts with the ACTIVE status description.
		if (lastInstance != null && lastInstance.getStatus() != null) {
			workItem.setStatus(lastInstance.getStatus());
		} else {
			workItem.setStatus(WorkItemStatus.ACTIVE.getStatusDescription());
		}
		workItem.setUserId(executorUserId);
		// The data key message is stored upper-cased. dataKeyStructureDTO and its message were
		// checked above, so this call cannot hit a null.
		workItem.setDataKeyMessage(dataKeyStructureDTO.getDataKeyMessage().toUpperCase());
		workItem.setWorkItemTypeValueId(workItemTypeValueId);
		// Only NORMAL items are flagged as the last instance of their activity.
		// workItemTypeValueId must be non-null because it is unboxed here.
		workItem.setIsLastActivityInstance(
				WorkflowWorkItemType.NORMAL == workItemTypeValueId.longValue() ? Boolean.TRUE : Boolean.FALSE);
		workItem.setActivityInstanceNumber(instanceNumber);
		// New items start closed, unmarked and not held; finalizeWorkItem later releases a hold
		// only for read-type items.
		workItem.setIsOpen(Boolean.FALSE);
		workItem.setIsMarked(Boolean.FALSE);
		workItem.setHoldWorkitem(Boolean.FALSE);
		// Response, previous and hierarchy-level links are set only when given, so null arguments
		// leave the DTO's defaults in place.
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
		// Register user and date are filled only if the DTO does not already carry them; the
		// executor and the current time are the defaults.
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

		// The time value is reloaded through the administrator business with its details, so the
		// returned item carries the full definition rather than only the id stored on the row.
		workItem.setTimeValue(workflowAdministratorBusiness.findTimeValueByID(timeValueDTO.getId(), true));

		// Looks up the configuration times linked to this transition within this company.
		TransitionConfigurationTimeDTO traConTimeDTO = new TransitionConfigurationTimeDTO();
		traConTimeDTO.setTransitionId(workItem.getTransitionId());
		traConTimeDTO.getId().setCompanyId(workItem.getId().getCompanyId());
		Collection<TransitionConfigurationTimeDTO> traConTimeDTOCol = workflowAdministratorBusiness
				.findTransiConfTimeDTO(traConTimeDTO);
		// Alerts are scheduled only when the transition has configuration times. The temporary
		// FlowInstanceDTO exists only to hand the new item to the scheduler as the current work
		// item.
		if (!traConTimeDTOCol.isEmpty()) {
			FlowInstanceDTO instance = new FlowInstanceDTO();
			instance.setCurrentWorkItem(workItem);
			// Extracts the configurationTime property of each transition link into the collection
			// the activity scheduler expects.
			Collection<ConfigurationTimeDTO> configurationTime = CollectionUtils.collect(traConTimeDTOCol,
					new GetInvokerTransformer("configurationTime"));
			schedulerAlertActivity.schedulerAlert(instance, configurationTime);
		}

		return workItem;

	}

	/**
	 * Persists the instance only; alerts are added separately through scheduleFlowAlerts.
	 */
	@Override
	public void createFlowInstance(FlowInstanceDTO flowInstanceDTO) throws WorkflowException {
		// The flow's alerts are stored later, with the instance's first work item
		// (scheduleFlowAlerts).
		worklistPersistence.createFlowInstance(flowInstanceDTO);
	}

	@Override
	public void scheduleFlowAlerts(FlowInstanceDTO flowInstanceDTO) throws WorkflowException {
		// Builds a flow search template from the instance's company and flow ids; the first flow
		// returned is the one used.
		FlowDTO searchTemplate = new FlowDTO();
		searchTemplate.setId(new FlowID());
		searchTemplate.getId().setCompanyId(flowInstanceDTO.getId().getCompanyId());
		searchTemplate.getId().setFlowId(flowInstanceDTO.getId().getFlowId());
		Collection<FlowDTO> flowDTOCol = workflowAdministratorBusiness.findFlow(searchTemplate);
		// The flow is expected to exist; an empty result throws NoSuchElementException.
		FlowDTO flow = flowDTOCol.iterator().next();

		// A flow without a configuration time schedules nothing and leaves the instance without
		// its flow attached.
		if (flow.getConfigurationTimeId() != null) {

			flowInstanceDTO.setFlow(flow);

			// The configuration template is keyed by the flow's configuration time id and the
			// company, and it carries an empty details set during the search.
			ConfigurationTimeDTO configurationTemp = new ConfigurationTimeDTO();
			configurationTemp.setId(new ConfigurationTimeID());
			configurationTemp.getId().setConfigurationTimeId(flowInstanceDTO.getFlow().getConfigurationTimeId());
			configurationTemp.getId().setCompanyId(flowInstanceDTO.getId().getCompanyId());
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
		// Builds the ACTIVE instance in memory, persists it, then creates its entity. The
		// participant must be non-null, since its user id is logged first. The instance's user id
		// is the participant's user id, so no separate executor is recorded.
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
		// endTime is set only when an assigned time is given; otherwise the DTO's default stays.
		if (assignedTime != null) {
			flowInstance.setEndTime(assignedTime);
		}
		WorkflowLogger.LOG.info("usuario inicio flujo.. {}", participant.getParticipantUserId());
		flowInstance.setUserId(participant.getParticipantUserId());

		// The overload persists the instance before the related entities are created.
		createFlowInstance(flowInstance);

		// Entities are created only for a non-null map. createFlowInstanceEntities may still
		// return null, which leaves the instance without entities.
		if (relationCodes != null) {
			flowInstance.setEntities(
					createFlowInstanceEntities(flowInstance.getId(), flowInstance.getUserId(), relationCodes));
		}

		return flowInstance;
	}

	/**
	 * Crea en la base de datos y asocia un flowInstanceEntity para una instancia del workflow. Se asume la unicidad de este flowInstanceEntity
	 */
	private Set<FlowInstanceEntityDTO> createFlowInstanceEntities(final FlowInstanceID flowInstanceID, final String userId,
																  final Map<RelationCodeType, RelationCodeRelatedDTO> relationCodes) throws WorkflowException {
		// Persists at most one entity, and only when the map holds all three keys
		// UNIQUE_ENTITY_CODE, UNIQUE_ENTITY_NAME and UNIQUE_ENTITY_DESCRIPTION. The code becomes
		// part of the entity id, and the other two become its name and description. A map with a
		// code and a name but no description returns null and writes nothing. The entity starts
		// ACTIVE under the given user.
		Set<FlowInstanceEntityDTO> flowInstanceEntities = null;
		FlowInstanceEntityDTO newFlowInstanceEntity = null;

		if( relationCodes != null && !relationCodes.isEmpty()
				&& relationCodes.get(RelationCodeType.UNIQUE_ENTITY_CODE) != null
				&& relationCodes.get(RelationCodeType.UNIQUE_ENTITY_NAME) != null
				&& relationCodes.get(RelationCodeType.UNIQUE_ENTITY_DESCRIPTION) != null ) {
			newFlowInstanceEntity = new FlowInstanceEntityDTO();
			flowInstanceEntities = new HashSet<>(1);
			newFlowInstanceEntity.getId().setCompanyId(flowInstanceID.getCompanyId());
			newFlowInstanceEntity.getId().setFlowId(flowInstanceID.getFlowId());
			newFlowInstanceEntity.getId().setProcessCode(flowInstanceID.getProcessCode());
			newFlowInstanceEntity.getId().setEntityCode( relationCodes.get(RelationCodeType.UNIQUE_ENTITY_CODE).getRelationCodeValue().getValue());
			newFlowInstanceEntity.setName(relationCodes.get(RelationCodeType.UNIQUE_ENTITY_NAME).getRelationCodeValue().getValue());
			newFlowInstanceEntity.setDescription(relationCodes.get(RelationCodeType.UNIQUE_ENTITY_DESCRIPTION).getRelationCodeValue().getValue());
			newFlowInstanceEntity.setStatus(FlowInstanceStatus.ACTIVE.getStatusDescription());
			newFlowInstanceEntity.setUserId(userId);
			worklistPersistence.createFlowInstanceEntity(newFlowInstanceEntity);
			flowInstanceEntities.add(newFlowInstanceEntity);
		}else return null;

		return flowInstanceEntities;
	}

	/**
	 * Asigna al participant un id tomado de la secuencia
	 *
	 * @param participant: participant a crear
	 * @throws WorkflowException
	 */
	public void createParticipant(final ParticipantDTO participant) throws WorkflowException {
		// Rejects a null participant, a null id and an id that is already set, so a participant
		// that already has a number is not renumbered by this call.
		if( participant == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "participant no puede ser nulo");

		if( participant.getId() == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el id de participant no puede ser nulo");

		if( participant.getId().getParticipantId() != null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "participante ya tiene un id asignado: " + participant.getId().getParticipantId());

		// Construir id del participant
		participant.getId().setParticipantId(Long.parseLong(WorkflowSequenceUtil.getInstance().getSequence(sequenceGestor, WorkflowSequenceUtil.WORKITEM_SEQUENCE)));
	}

	/**
	 * @see IWorklistBusiness#generateProcessCode(IProcessContext)
	 */
	@Override
	public String generateProcessCode(final IProcessContext processContext) throws WorkflowException {
		// Finds the catalog value from the flow's company and its processCodePluginTypeValueId,
		// resolves the plugin class that value names, and draws the next number from a sequence
		// named after the flow. The plugin then builds the code from the process context and that
		// number. The current flow in the context must be set.
		CatalogValueDTO processCodePluginClass = null;
		IProcessCodePlugin processCodePlugin = null;
		try {
			// Obtener el catalogo indicado
			processCodePluginClass = this.getWorkflowAdministratorBusiness().findCatalogValueByID(new CatalogValueID(processContext.getCurrentFlow().getId().getCompanyId(), processContext.getCurrentFlow().getProcessCodePluginTypeValueId()));

			if( processCodePluginClass == null )
				throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "No existe el catalogo: " + processContext.getCurrentFlow().getProcessCodePluginTypeValueId());

			// Instanciar el plugin
			processCodePlugin = (IProcessCodePlugin) this.getPluginManager().getOrSetPlugin(processCodePluginClass.getResponsibleClass());

			if( processCodePlugin == null )
				throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "El plugin para generar el processCode no puede ser nulo");

			// The sequence name is PROCESS_CODE_SEQUENCE followed by the flow id, so flows 7 and 8
			// draw from differently named sequences and count their process codes separately.
			String secuenceName = WorkflowSequenceUtil.PROCESS_CODE_SEQUENCE + processContext.getCurrentFlow().getId().getFlowId();
			Long flowInstanceSequence = WorkflowSequenceUtil.getInstance().getSequenceWorkFLow(
					this.getSequenceBussines(),
					processContext.getCurrentFlow().getId().getCompanyId(),
					secuenceName,
					null);

			return processCodePlugin.buildProcessCode(processContext,flowInstanceSequence);
		} catch ( Exception e ) {
			// Every failure is wrapped in a new WorkflowException, including the
			// WorkflowExceptions thrown above for a missing catalog or plugin, so callers see the
			// original exception as the cause.
			throw new WorkflowException(e);
		}
		finally {
			processCodePluginClass = null;
			processCodePlugin = null;
		}
	}

	/**
	 * @see IWorklistBusiness#findParticipantStructuresByUser(SwimLaneID,
	 *      ActivityID, String, boolean)
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantStructuresByUser(final SwimLaneID swimLaneID, final ActivityID activityID, final String userId, final boolean obtainTimeValue)
			throws WorkflowException {
		// Returns the raw hierarchies; the overloads below fold such a list into one
		// ParticipantHierarchyStructureDTO.
		return worklistPersistence.findParticipantStructureByUser(swimLaneID, activityID, userId, obtainTimeValue);
	}

	/**
	 * @see IWorklistBusiness#findParticipantStructureByUser(SwimLaneID,
	 *      ActivityID, String, boolean)
	 */
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructureByUser(final SwimLaneID swimLaneID, final ActivityID activityID, final String userId, final boolean obtainTimeValue)
			throws WorkflowException {
		return ParticipantHierarchyStructureDTO.buildParticipantHierarchyStructure(findParticipantStructuresByUser(swimLaneID, activityID, userId, obtainTimeValue));
	}

	/**
	 * @see IWorklistBusiness#findParticipantStructureByUser(ActivityDTO, UserDto, boolean)
	 */
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructureByUser(
			final ActivityDTO activityDTO,
			final UserDto userDto,
			final boolean obtainTimeValue) throws WorkflowException {
		SwimLaneID swimLaneID = null;
		Collection<ParticipantHierarchyDTO> participantStructure = null;
		// The swim lane id is derived from the activity's company and swim lane, so the activity
		// DTO must carry both; only the user id is taken from the UserDto.
		swimLaneID = new SwimLaneID();
		swimLaneID.setCompanyId(activityDTO.getId().getCompanyId());
		swimLaneID.setSwimLaneId(activityDTO.getSwimLaneId());
		participantStructure = findParticipantStructuresByUser(swimLaneID, activityDTO.getId(), userDto.getUserId(), obtainTimeValue);
		return ParticipantHierarchyStructureDTO.buildParticipantHierarchyStructure(participantStructure);
	}

	/**
	 * @see IWorklistBusiness#findParticipantStructureByUser(ActivityDTO, String,
	 *      boolean)
	 */
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructureByUser(final ActivityDTO activityDTO, final String userId, final boolean obtainTimeValue)
			throws WorkflowException {
		// Unlike the overloads above, this one loads the activity together with its hierarchies,
		// and it returns null when no activity comes back.
		SwimLaneID swimLaneID = new SwimLaneID();
		ActivityDTO activity = null;
		swimLaneID.setCompanyId(activityDTO.getId().getCompanyId());
		swimLaneID.setSwimLaneId(activityDTO.getSwimLaneId());
		activity = worklistPersistence.findParticipantStructure(swimLaneID, activityDTO.getId(), null, userId, obtainTimeValue);

		if( activity != null )
			return ParticipantHierarchyStructureDTO.buildParticipantHierarchyStructure(activity.getParticipantHierarchies());

		return null;
	}

	/**
	 * @see IWorklistBusiness#findParticipantStructures(ParticipantHierarchyID,
	 *      int, String)
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantStructures(
			final ParticipantHierarchyID participantHierarchyID, final int level, final String userId) throws WorkflowException {
		return worklistPersistence.findParticipantStructure(participantHierarchyID, level, userId);
	}

	/**
	 * @see IWorklistBusiness#findParticipantStructure(ParticipantHierarchyID,
	 *      int, String)
	 */
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructure(
			final ParticipantHierarchyID participantHierarchyID, final int level, final String userId) throws WorkflowException {
		return ParticipantHierarchyStructureDTO.buildParticipantHierarchyStructure(findParticipantStructures(participantHierarchyID, level, userId));
	}

	/**
	 * @see IWorklistBusiness#findParticipant(ParticipantDTO)
	 */
	@Override
	public Collection<ParticipantDTO> findParticipant(final ParticipantDTO searchTemplate) throws WorkflowException {
		return worklistPersistence.findParticipant(searchTemplate);
	}

	/**
	 * @see IWorklistBusiness#findParticipantHierarchyByDTO(ParticipantHierarchyDTO)
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByDTO(final ParticipantHierarchyDTO participantHierarchyDTO) throws WorkflowException {
		return worklistPersistence.findParticipantHierarchyByDTO(participantHierarchyDTO);
	}

	/**
	 * @see IWorklistBusiness#findParticipantHierarchyByParticipantHierarchyLevels(ParticipantHierarchyDTO)
	 */
	@Override
	public Collection<ParticipantHierarchyDTO> findParticipantHierarchyByParticipantHierarchyLevels(final ParticipantHierarchyDTO participantHierarchyDTO)
			throws WorkflowException {
		return worklistPersistence.findParticipantHierarchyByParticipantHierarchyLevels(participantHierarchyDTO);
	}

	/**
	 * @see IWorklistBusiness#findWorklistByUser(Integer, String)
	 */
	@Override
	public Collection<FlowInstanceDTO> findWorklistByUser(final Integer companyId, final String userId) throws WorkflowException {
		return worklistPersistence.findWorklistByUser(companyId, userId);
	}

	/**
	 * @see IWorklistBusiness#findWorklistStructureByUser(Integer, String)
	 */
	@Override
	public Collection<FlowDTO> findWorklistStructureByUser(final Integer companyId, final String userId) throws WorkflowException {
		return worklistPersistence.findWorklistStructureByUser(companyId, userId);
	}

	/**
	 * @see IWorklistBusiness#findFlowStructure(Integer, Long, String, Long, boolean)
	 */
	@Override
	public FlowDTO findFlowStructure(final Integer companyId, final Long flowId, final String processCode, final Long workItemId, final boolean obtainOnlyNotFinalizedWorkItem)
			throws WorkflowException {
		// flowId and processCode are required; companyId and workItemId may be null, and a null
		// workItemId changes how the message is chosen below.
		if( flowId == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el flowId no puede ser nulo");
		if( processCode == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el processCode no puede ser nulo");

		FlowDTO flowStructure = null;
		Collection<FlowDTO> flows = null;

		WorkItemDTO workItemDTO = workItemId == null ? null : this.worklistPersistence.findWorkItemByID(new WorkItemID(companyId, workItemId));

		// The filter carries the work item's wasLast flag, so when a workItemId is given the
		// stored work item must be loaded before the flow structure can be queried.
		ProcessContextFilter processContextFilter = new ProcessContextFilter(flowId, processCode, workItemId, workItemId == null ? false : workItemDTO.getWasLast());
		flows = worklistPersistence.findFlowStructure(companyId, processContextFilter, obtainOnlyNotFinalizedWorkItem);

		if( CollectionUtils.isNotEmpty(flows) ) {
			final WorkItemID currentWorkItemID;

			// Without a workItemId, the message belongs to the first work item of the first
			// instance of the first flow, so that chain of collections must be non-empty. With an
			// id, that item's message is used.
			if( workItemId == null )
				currentWorkItemID = flows.iterator().next().getFlowInstances().iterator().next().getWorklist().iterator().next().getId();
			else {
				currentWorkItemID = new WorkItemID();
				currentWorkItemID.setCompanyId(companyId);
				currentWorkItemID.setWorkItemId(workItemId);
			}
			// Only the first flow returned is used; any further flows in the result are dropped.
			flowStructure = flows.iterator().next();
			flowStructure.setMessage(workflowMessageBusiness.findMessage(currentWorkItemID));
			WorkflowLogger.LOG.info("flujos encontrados__mensaje: {}",flowStructure.getMessage());
			return flowStructure;
		}

		return null;
	}

	/**
	 * @see IWorklistBusiness#findFlowStructureForNotifications(Integer, Long, String, Long, boolean)
	 */
	@Override
	public FlowDTO findFlowStructureForNotifications(
			final Integer companyId, final Long flowId, final String processCode, final Long workItemId, final boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException {
		if( flowId == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el flowId no puede ser nulo");
		if( processCode == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el processCode no puede ser nulo");

		FlowDTO flowStructure = null;
		Collection<FlowDTO> flows = null;

		// The work item is loaded unconditionally, so it must exist for getWasLast to be read.
		// Unlike findFlowStructure, no message is attached to the result.
		WorkItemDTO workItemDTO = this.worklistPersistence.findWorkItemByID(new WorkItemID(companyId, workItemId));

		ProcessContextFilter processContextFilter = new ProcessContextFilter(flowId, processCode, workItemId, workItemDTO.getWasLast());

		flows = worklistPersistence.findFlowStructureForNotifications(companyId, processContextFilter, obtainOnlyNotFinalizedWorkItem);
		if( CollectionUtils.isNotEmpty(flows) ) {
			flowStructure = flows.iterator().next();
			return flowStructure;
		}

		return null;
	}

	/**
	 * @see IWorklistBusiness#findFlowStructures(Integer, Collection, boolean)
	 */
	@Override
	public Collection<FlowDTO> findFlowStructures(final Integer companyId, final Collection<ProcessContextFilter> processContextFilters, final boolean obtainOnlyNotFinalizedWorkItem)
			throws WorkflowException {
		// The list must be non-empty, and every filter must carry a flow id, a non-empty process
		// code and a work item id. One incomplete filter rejects the whole call before any query
		// runs.
		if( CollectionUtils.isEmpty(processContextFilters) )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "la lista de processContextFilters no debe estar vac\ufffda");
		// Se Valida que ningun processContextFilter tenga atributos sin valor
		for( final ProcessContextFilter currentProcessContextFilter : processContextFilters )
			if( currentProcessContextFilter.getFlowId() == null || StringUtils.isEmpty(currentProcessContextFilter.getProcessCode()) || currentProcessContextFilter.getWorkItemId() == null )
				throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "existe en el processContextFilters un atributo sin valor verifique...");

		Collection<FlowDTO> flows = null;
		Collection<FlowDTO> flowStructures = null;

		// A single query serves all the filters, and each returned flow may hold several
		// instances.
		flows = worklistPersistence.findFlowStructure(companyId, processContextFilters, obtainOnlyNotFinalizedWorkItem);

		// Se Construye los diferentes Flujos Unicos por cada flowInstance
		if( CollectionUtils.isNotEmpty(flows) ) {
			WorkflowLogger.LOG.info(">> Flows encontrados__: {}" , flows.size());

			flowStructures = new ArrayList<>();
			WorkflowLogger.LOG.info(">> Construir Flows por cada Caso...");
			final Transformer processCodeTransformer = new GetInvokerTransformer("id.processCode");

			for( final FlowDTO currentFlow : flows ) {
				// Por cada flowInstance del listado construir una estructura de flujo diferente
				for( final FlowInstanceDTO currentFlowInstance : currentFlow.getFlowInstances() ) {
					WorkflowLogger.LOG.info(">> processCode: {}", currentFlowInstance.getId().getProcessCode());
					// duplicando de la estructura del flujo datos
					FlowDTO structureFlowCopy = SerializationUtils.clone(currentFlow);
					structureFlowCopy.setFlowInstances(new HashSet<FlowInstanceDTO>(CollectionUtils.select(currentFlow.getFlowInstances(), PredicateUtils.transformedPredicate(
									processCodeTransformer, PredicateUtils.equalPredicate(currentFlowInstance.getId().getProcessCode())))));
					// The message comes from the first work item of this instance, so every
					// instance returned must carry at least one work item.
					final WorkItemID currentWorkItemID = currentFlowInstance.getWorklist().iterator().next().getId();
					structureFlowCopy.setMessage(workflowMessageBusiness.findMessage(currentWorkItemID));
					flowStructures.add(structureFlowCopy);
				}
			}
			WorkflowLogger.LOG.info(">> Estructuras de Flujos por FlowInstance creadas: {}" , flowStructures.size());
		}
		// Returns null rather than an empty list when the query finds no flows.
		return flowStructures;
	}

	/**
	 * @see IWorklistBusiness#findWorkItemById(WorkItemID)
	 */
	@Override
	public WorkItemDTO findWorkItemById(final WorkItemID workItemID) throws WorkflowException {
		// All three parts of the id are required. The lookup is a template search that returns the
		// first match or null.
		if( workItemID == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el ID no puede ser nulo");
		if( workItemID.getCompanyId() == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "la compa\ufffdia no puede ser nula");
		if( workItemID.getWorkItemId() == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el id del workItem no puede ser nulo");

		WorkItemDTO searchTemplate = null;
		Collection<WorkItemDTO> workItems = null;

		searchTemplate = new WorkItemDTO();
		searchTemplate.getId().setCompanyId(workItemID.getCompanyId());
		searchTemplate.getId().setWorkItemId(workItemID.getWorkItemId());
		workItems = findWorkItem(searchTemplate);

		if( !workItems.isEmpty() ) {
			searchTemplate = null;
			return workItems.iterator().next();
		}

		return null;
	}

	/**
	 * @see IWorklistBusiness#findWorkItemWithTransitionAndActivityByID(WorkItemID)
	 */
	@Override
	public WorkItemDTO findWorkItemWithTransitionAndActivityByID(final WorkItemID workItemID) throws WorkflowException {
		// Validates exactly like findWorkItemById, then leaves loading the transition and the
		// activity to the persistence query.
		if( workItemID == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el ID no puede ser nulo");
		if( workItemID.getCompanyId() == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "la compa\ufffdia no puede ser nula");
		if( workItemID.getWorkItemId() == null )
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el id del workItem no puede ser nulo");

		return worklistPersistence.findWorkItemWithTransitionAndActivityByID(workItemID);
	}

	/**
	 * @see IWorklistBusiness#findWorkItemByProcessCodeAndTransition(WorkItemDTO,
	 *      TransitionDTO)
	 */
	@Override
	public WorkItemDTO findWorkItemByProcessCodeAndTransition(final WorkItemDTO workItemDTO, final TransitionDTO currentTransition) throws WorkflowException {
		return worklistPersistence.findWorkItemByProcessCodeAndTransition(workItemDTO, currentTransition);
	}

	/**
	 * @see IWorklistBusiness#findWorkItem(WorkItemDTO)
	 */
	@Override
	public Collection<WorkItemDTO> findWorkItem(final WorkItemDTO searchTemplate) throws WorkflowException {
		return worklistPersistence.findWorkItem(searchTemplate);
	}

	/**
	 * @see IWorklistBusiness#findWorkItemPropertyValue(String, WorkItemDTO)
	 */
	@Override
	public <T> Collection<T> findWorkItemPropertyValue(final String property, final WorkItemDTO searchTemplate) throws WorkflowException {
		return worklistPersistence.findWorkItemPropertyValue(property, searchTemplate);
	}

	/**
	 * @see IWorklistBusiness#findWorkItemById(Integer, Long)
	 */
	@Override
	public WorkItemDTO findWorkItemById(final Integer companyId, final Long workItemId) throws WorkflowException {
		// The wrapped id is validated by findWorkItemById, so null arguments raise its errors.
		WorkItemID workItemID = null;
		workItemID = new WorkItemID();
		workItemID.setCompanyId(companyId);
		workItemID.setWorkItemId(workItemId);
		return findWorkItemById(workItemID);
	}

	
	
	@Deprecated
	@Override
	public void finalizeWorkItem(WorkItemDTO workItem, String userId, Long workItemTypeValueId, boolean finalizeRelatedWorkItems) throws WorkflowException{
		
		// Closes the item by setting the end date to now, optionally changing its type, setting
		// the user, and writing one update. Null item, id and user are rejected first.
		if(workItem==null)
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME, true, "workItem es nulo"));
		
		if(workItem.getId()==null)
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME, true, "el id del workItem es nulo"));
		
		if(userId==null)
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME, true, "userId es nulo"));
		
		workItem.setActivityEndDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());
		if(workItemTypeValueId!=null){
			workItem.setWorkItemTypeValueId(workItemTypeValueId);
		}
		workItem.setUserId(userId);
		
		// A held item is released when its type, after the optional change above, is READ or
		// READ_HIDDEN. getHoldWorkitem is unboxed, so a null hold flag throws. Held items of other
		// types stay held after closing.
		if(workItem.getHoldWorkitem()){
			if(workItem.getWorkItemTypeValueId().equals(WorkflowWorkItemType.READ)
					|| workItem.getWorkItemTypeValueId().equals(WorkflowWorkItemType.READ_HIDDEN)){
				workItem.setHoldWorkitem(Boolean.FALSE);
			}
		}
		
		getWorklistPersistence().updateWorkItem(workItem);
		
		// Closes the ALERT item tied to this one. finalizeRelatedWorkItem calls back here with the
		// flag set, so a chain of alerts tied to alerts is closed one link at a time.
		if(finalizeRelatedWorkItems){
			finalizeRelatedWorkItem(workItem.getId(), userId, WorkflowWorkItemType.ALERT);
		}
	}

	
	@Override
	public void readWorkItem(WorkItemDTO workItem, String userId) throws WorkflowException{
		// Both read overloads and the batch variants funnel into readWorkItemBasic, which decides
		// whether anything is closed.
		readWorkItemBasic(workItem, userId);
	}
	
	@Override
	public void readWorkItem(WorkItemDataDTO workItem, String userId) throws WorkflowException{
		readWorkItemBasic(workItem, userId);
	}
	
	@Override
	public void readWorkItemsData(Collection<WorkItemDataDTO> workItems, String userId) throws WorkflowException{
		readWorkItemsBasic(workItems, userId);
	}
	
	@Override
	public void readWorkItems(Collection<WorkItemDTO> workItems, String userId) throws WorkflowException{
		readWorkItemsBasic(workItems, userId);
	}
	
	/**
	 * Accepts a WorkItemDataDTO, which is reloaded as a full WorkItemDTO by company and id, or a
	 * WorkItemDTO used as is. Only READ and READ_HIDDEN items are finalized, with no type change
	 * and without closing related alerts. Items of other types, and a data DTO whose item is not
	 * found, are left alone.
	 */
	private void readWorkItemBasic(Object workItem, String userId) throws WorkflowException{
		WorkItemDTO currentWorkItem;
		
		try {
			if(workItem instanceof WorkItemDataDTO){
				WorkItemDataDTO currentWorkItemData = (WorkItemDataDTO)workItem;
				WorkItemID workItemID = new WorkItemID();
				workItemID.setCompanyId(currentWorkItemData.getId().getCompanyId());
				workItemID.setWorkItemId(currentWorkItemData.getId().getWorkItemId());
				currentWorkItem = findWorkItemById(workItemID);
			}else{
				currentWorkItem = (WorkItemDTO) workItem;
			}
			
			if(currentWorkItem!=null
					&& currentWorkItem.getWorkItemTypeValueId()!=null
					&& (currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ
					|| currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ_HIDDEN)){
				finalizeWorkItem(currentWorkItem, userId, null, false);
			}
		} catch (Exception e) {
			// Any failure, including a ClassCastException for an argument of another type, is
			// logged and replaced by WORK_ITEM_READ_NOT_FINALIZED, so only the log keeps the
			// original cause.
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.WORK_ITEM_READ_NOT_FINALIZED, true));
		}finally{
			WorkItemID workItemID = null;
			currentWorkItem = null;
			WorkItemDataDTO currentWorkItemData = null;
		}
	}
	
	/**
	 * Items are processed in order, and the first failure stops the loop; items already read stay
	 * finalized.
	 */
	private void readWorkItemsBasic(Collection workItems, String userId) throws WorkflowException{
		for(Object workItemDTO : workItems){
			readWorkItemBasic(workItemDTO, userId);
		}
	}
	
	@Deprecated
	private void finalizeRelatedWorkItem(WorkItemID relatedWorkItemID, String userId, Long relatedWorkItemTypeId) throws WorkflowException{
		// Looks for items whose relatedWorkItemId is the given item, of the given type, with
		// activityEndDate marked for a null match. Only the first match is finalized, keeping the
		// same type.
		WorkItemDTO relatedWorkItem = null;
		Collection<WorkItemDTO> relatedWorkItems = null;
		
		relatedWorkItem = new WorkItemDTO();
		relatedWorkItem.getId().setCompanyId(relatedWorkItemID.getCompanyId());
		relatedWorkItem.setRelatedWorkItemId(relatedWorkItemID.getWorkItemId());
		relatedWorkItem.setWorkItemTypeValueId(relatedWorkItemTypeId);
		relatedWorkItem.isNull("activityEndDate");
		
		relatedWorkItems = worklistPersistence.findWorkItem(relatedWorkItem);
		if(CollectionUtils.isNotEmpty(relatedWorkItems)){
			relatedWorkItem = relatedWorkItems.iterator().next();
			finalizeWorkItem(relatedWorkItem, userId, relatedWorkItemTypeId, true);
		}
	}
	
	
	@Override
	public WorkItemDTO findSpecificWorkItemByOwner( Integer companyId, 
			Long workItemId, 
			Long ownerId, 
			Long workItemTypeId)
	throws WorkflowException{

		// All four arguments are required. The result is null when the item exists but belongs to
		// another owner or has another type, so the call doubles as an ownership check.
		if(companyId==null) throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "compania nula");
		if(workItemId==null) throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "id del item nulo");
		if(ownerId==null) throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "owner nulo");
		if(workItemTypeId==null) throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "tipo de item nulo");

		WorkItemDTO workItem = null;
		Collection<WorkItemDTO> workItems = null;
		
		workItem = new WorkItemDTO();
		workItem.getId().setCompanyId(companyId);
		workItem.getId().setWorkItemId(workItemId);
		workItem.setOwnerParticipantId(ownerId);
		workItem.setWorkItemTypeValueId(workItemTypeId);
		workItems = findWorkItem(workItem);

		if(!workItems.isEmpty()) return workItems.iterator().next();
		return null;
	}
	
	@Override
	public void finalizeFlowInstance(FlowInstanceDTO flowInstance, WorkItemDTO workItem, ParticipantDTO participant, String userId) throws WorkflowException{
		// Closes the instance through worklistPersistence by setting the end date, finisher and
		// user. It then marks the deciding work item, and each item returned by
		// findUnfinishedReadWorkItems, as wasLast through workItemPersistence. findFlowStructure
		// later reads this flag into its ProcessContextFilter. The participant must be non-null.
		flowInstance.setFlowEndDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());
		flowInstance.setFinisherParticipantId(participant.getId().getParticipantId());
		flowInstance.setUserId(userId);
		worklistPersistence.updateFlowInstance(flowInstance);
		
		workItem.setWasLast(Boolean.TRUE);
		workItemPersistence.updateWorkItem(workItem);
		
		Collection<WorkItemDTO> unfinishedReadWorkitems = findUnfinishedReadWorkItems(flowInstance.getId());
		
		for (WorkItemDTO workItemDTO : unfinishedReadWorkitems) {
			workItemDTO.setWasLast(Boolean.TRUE);
			workItemPersistence.updateWorkItem(workItemDTO);
		}
	}
	
	@Override
	public Collection<FlowInstanceDataDTO> findWorklist(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
		Collection<FlowInstanceDataDTO> flowInstances = null;
		
		try {
			// The query returns instances with their work items already attached. Everything below
			// decorates those DTOs in place, and the same collection is returned.
			flowInstances = worklistPersistence.findWorklist(workListSearchTemplateDTO);
			
			if(CollectionUtils.isNotEmpty(flowInstances)){
				// One template is reused for every time value lookup, and only its timeValueId
				// changes between lookups.
				TimeValueID timeValueSearchTemplate = new TimeValueID();
				
				timeValueSearchTemplate.setCompanyId(workListSearchTemplateDTO.getCompanyId());
				
				// Caches time values by id for the length of this call, so forty items sharing
				// three time values cost three lookups.
				Map<Long, TimeValueDTO> timeValues = new HashMap<Long, TimeValueDTO>();
				TimeValueDTO currentTimeValue;
				Long alertTaskCount;
				for(FlowInstanceDataDTO currentFlowInstance : flowInstances){					
					// The alert counter restarts for every instance and is stored as
					// alertTaskTotal at the end of the instance's loop.
					alertTaskCount = 0L;
					
					for(WorkItemDataDTO currentWorkItem : currentFlowInstance.getWorklist()){
						
						// Alert items are counted and given the user that owns the work item the
						// alert points to, which costs one participant lookup per alert.
						if(currentWorkItem.getWorkItemTypeValueId().longValue()==WorkflowWorkItemType.ALERT){
							alertTaskCount += 1L;
							currentWorkItem.setRelatedParticipantUser(this.getParticipantBusiness().findParticipantUserByWorkItem(currentWorkItem.getId().getCompanyId(), currentWorkItem.getRelatedWorkItemId()));
						}
						
						// READ and READ_HIDDEN items of other users are hidden from the viewer,
						// and they get neither a time value nor a chance to become the current
						// item. The item's participant user id must be non-null because equals is
						// called on it.
						if(currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ
								&& !currentWorkItem.getParticipantUserId().equals(workListSearchTemplateDTO.getAuthorizedUserId())){
							currentWorkItem.setShowToParticipant(Boolean.FALSE);
						}else if(currentWorkItem.getWorkItemTypeValueId().longValue() == WorkflowWorkItemType.READ_HIDDEN
								&& !currentWorkItem.getParticipantUserId().equals(workListSearchTemplateDTO.getAuthorizedUserId())){
							currentWorkItem.setShowToParticipant(Boolean.FALSE);
						}else{
							// Visible items receive their time value, loaded with details on the
							// first miss for each id.
							currentTimeValue = timeValues.get(currentWorkItem.getTimeValueId());
							
							if(currentTimeValue==null){
								timeValueSearchTemplate.setTimeValueId(currentWorkItem.getTimeValueId());
								currentTimeValue = workflowAdministratorBusiness.findTimeValueByID(timeValueSearchTemplate, true, true);
								timeValues.put(currentWorkItem.getTimeValueId(), currentTimeValue);
							}
							
							currentWorkItem.setTimeValue(currentTimeValue);
							
							// The first eligible item becomes current only in a non-history
							// search. With obtainOnlyAuthorizedUserItems true any visible item
							// qualifies; with false, only one owned by the authorized user. A null
							// isHistory or a null flag matches neither branch, because
							// BooleanUtils.isFalse(null) is false.
							if(currentFlowInstance.getCurrentWorkItem()==null
									&& BooleanUtils.isFalse(workListSearchTemplateDTO.getIsHistory())){
	
								if(BooleanUtils.isTrue(workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems())) {
									currentFlowInstance.setCurrentWorkItem(currentWorkItem);
									
								}else if(BooleanUtils.isFalse(workListSearchTemplateDTO.getObtainOnlyAuthorizedUserItems())
										&& workListSearchTemplateDTO.getAuthorizedUserId().equals(currentWorkItem.getParticipantUserId())){
									
									WorkflowLogger.LOG.info("****>>>> ingresa en item: {}",
											currentWorkItem.getId().getWorkItemId());
									currentFlowInstance.setCurrentWorkItem(currentWorkItem);
								}
							}
						}
						
						// An item whose start date is not yet reached cannot be managed, for
						// example one given a future start by assignActivityStartDate. An item
						// starting at exactly this instant is not manageable either, since before
						// is strict.
						if(currentWorkItem.getActivityStartDate().before(WorkflowTimeUtil.getInstance().getCurrentTimestamp())){
							currentWorkItem.setCanManage(true);
						}else{
							currentWorkItem.setCanManage(false);
						}
					}
					
					// History searches reorder the worklist by activityStartDate and keep that
					// order in a LinkedHashSet; no current item is chosen for them.
					if(BooleanUtils.isTrue(workListSearchTemplateDTO.getIsHistory())){
						Collection<WorkItemDataDTO> currentWorkList;
						
						currentWorkList = ColeccionesUtil.sort(currentFlowInstance.getWorklist(), 2, new String[]{"activityStartDate"});
						
						currentFlowInstance.setWorklist(null);
						currentFlowInstance.setWorklist(new LinkedHashSet<WorkItemDataDTO>(currentWorkList));

						currentWorkList = null;
						
					}else if(currentFlowInstance.getCurrentWorkItem()==null){
						// When no item qualified outside history mode, the first item in the
						// worklist's iteration order becomes current. This also happens when
						// isHistory is null. An empty worklist throws here.
						WorkflowLogger.LOG.info("<<>>> ingresa en item");
						currentFlowInstance.setCurrentWorkItem(currentFlowInstance.getWorklist().iterator().next());
					}
					
					// The current item gets one option group with three fixed options, details,
					// history and comments, each pointing at its page.
					if(currentFlowInstance.getCurrentWorkItem()!=null){
						StringBuilder detalles = new StringBuilder();
						detalles.append("Detalles");

						OptionDTO details = new OptionDTO(new OptionID(currentFlowInstance.getId().getCompanyId(), 1L), false, detalles.toString(), "/actividades/detallesWorkItem.jsp");
						OptionDTO history = new OptionDTO(new OptionID(currentFlowInstance.getId().getCompanyId(), 2L), false, "Historial", "/actividades/historialWorkItem.jsp");
						OptionDTO comments = new OptionDTO(new OptionID(currentFlowInstance.getId().getCompanyId(), 3L), false, "Comentarios", "/actividades/comentariosWorkItem.jsp");
						
						currentFlowInstance.getCurrentWorkItem().setOptionGroup(new OptionGroupDTO(new OptionGroupID(currentFlowInstance.getId().getCompanyId(), 1L), details, history, comments));
					}
					
					currentFlowInstance.setAlertTaskTotal(alertTaskCount);
				}
			}
		} catch (Exception e) {
			// Any exception is wrapped, so persistence or lookup errors reach callers as
			// WorkflowException.
			throw new WorkflowException(e);
		} finally{
			Map<Long, TimeValueDTO> timeValues = null;
			TimeValueID timeValueSearchTemplate = null;
			TimeValueDTO currentTimeValue = null;
		}
		
		return flowInstances;
	}
	
	@Override
	public Long sumAlertTask(Collection<FlowInstanceDataDTO> flowsInstances) {
		
		// Adds up the alertTaskTotal values of the given instances. A null or empty collection, or
		// any failure while summing, gives 0. Instances with 2, 0 and 3 alerts give 5.
		Long alertTaskTotalGlobal = 0L;
		
		if(CollectionUtils.isNotEmpty(flowsInstances)){
			try {
				alertTaskTotalGlobal = new CollectionOperation().add(flowsInstances, "alertTaskTotal").longValue();
			} catch (Exception e) {
				WorkflowLogger.LOG.error(e.getMessage());
			}
		}
		return alertTaskTotalGlobal;
	}	
	
	@Override
	public Collection<ParticipantDTO> findParticipantBySwimLane(SwimLaneID swimLaneID) throws WorkflowException{
		return worklistPersistence.findParticipantBySwimLane(swimLaneID);
	}
	

	
	private Collection<ParticipantDTO> findAllParticipants(ParticipantHierarchyLevelID participantHierarchyLevelID, SwimLaneID swimLaneID, boolean obtainTimeValue) throws WorkflowException{
		ParticipantHierarchyDTO participantHierarchy = null;
		ParticipantHierarchyID participantHierarchyID = null;
		ParticipantHierarchyLevelDTO participantHierarchyLevel = null;
		Collection<Long> excludedParticipantHierarchiesIds = null;
		
		List<ParticipantHierarchyDTO> hiearchiesParticipantsBySwimLane = null;
		Map<Long, ParticipantDTO> participants = null;
		
		// Loads the level and then the hierarchy it belongs to; when either is missing the method
		// returns null.
		participantHierarchyLevel = findParticipantHierarchyLevelByID(participantHierarchyLevelID, false);
		
		if(participantHierarchyLevel!=null){
			participantHierarchyID = new ParticipantHierarchyID();
			participantHierarchyID.setCompanyId(participantHierarchyLevel.getId().getCompanyId());
			participantHierarchyID.setParticipantHierarchyId(participantHierarchyLevel.getParticipantHierarchyId());
			
			participantHierarchy = worklistPersistence.findParticipantHierarchyByID(participantHierarchyID, false);
			
			if(participantHierarchy!=null){
				// Without a swim lane, only the level's own hierarchy is searched. With one, the
				// other hierarchies of the swim lane are loaded, excluding this one so it is not
				// counted twice.
				if(swimLaneID==null){
					hiearchiesParticipantsBySwimLane = new ArrayList<ParticipantHierarchyDTO>();
				}else{
					if(participantHierarchy!=null){
						excludedParticipantHierarchiesIds = new ArrayList<Long>(1);
						excludedParticipantHierarchiesIds.add(participantHierarchy.getId().getParticipantHierarchyId());
					}
					
					hiearchiesParticipantsBySwimLane = (List<ParticipantHierarchyDTO>) worklistPersistence.findParticipantHierarchyBySwimLaneWithExcludedIds(swimLaneID, excludedParticipantHierarchiesIds, obtainTimeValue);
				}
				
				if(hiearchiesParticipantsBySwimLane!=null){
					
					// The level's own hierarchy is placed first, so when a participant appears in
					// several levels, a level from this hierarchy is the one recorded on the
					// participant. The list returned by persistence must accept insertion.
					hiearchiesParticipantsBySwimLane.add(0, participantHierarchy);
					participants = new HashMap<Long, ParticipantDTO>();
					
					for (ParticipantHierarchyDTO currentParticipantHierarchy : hiearchiesParticipantsBySwimLane) {
						for (ParticipantHierarchyLevelDTO currentParticipantHierarchyLevel : currentParticipantHierarchy.getParticipantHierarchyLevels()) {
							for (ParticipantDTO currentParticipant : currentParticipantHierarchyLevel.getGroup().getParticipants()) {
								// Participants are keyed by participant id. The first level met
								// wins, and later duplicates are skipped without changing their
								// recorded level.
								if(!participants.containsKey(currentParticipant.getId().getParticipantId())){
									currentParticipant.setCurrentParticipantHierarchyLevelID(currentParticipantHierarchyLevel.getId());
									participants.put(currentParticipant.getId().getParticipantId(), currentParticipant);
								}
							}
						}
					}
				}
				
				if(participants!=null){
					return participants.values();
				}
			}
		}
		return null;
	}
	
	
	@Override
	public Collection<ParticipantDTO> findAllParticipants(IProcessContext processContext) throws WorkflowException {
		// The current activity and work item are required. Participants are returned only when the
		// work item carries a related hierarchy level; otherwise the result is null.
		if(processContext.getCurrentActivity()==null){
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "la actividad actual no puede ser nula");
		}
		
		if(processContext.getCurrentWorkItem()==null){
			throw new WorkflowException(new WorkflowErrorCode(ErrorCode.RUNTIME), "el workItem actual no puede ser nulo");
		}
		
		ParticipantHierarchyLevelID participantHierarchyLevelID = null;
		
		if(processContext.getCurrentWorkItem().getRelatedParticipantHierarchyLevelId()!=null){
			participantHierarchyLevelID = new ParticipantHierarchyLevelID();
			participantHierarchyLevelID.setCompanyId(processContext.getCurrentActivity().getId().getCompanyId());
			participantHierarchyLevelID.setParticipantHierarchyLevelId(processContext.getCurrentWorkItem().getRelatedParticipantHierarchyLevelId());
			// The company comes from the current activity, the swim lane is omitted, and time
			// values are not loaded.
			return findAllParticipants(participantHierarchyLevelID, null, false);
		}
		
		return null;
	}
	
	@Override
	public UserDto findUserById(String userId)
			throws WorkflowException {
		
		// Any failure of the security gestor is logged and wrapped in a WorkflowException.
		try{
			return securityGestor.getUserById(userId);
		}catch(Exception e)
		{
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}
	}
	
	@Override
	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(
			ParticipantHierarchyLevelDTO searchTemplate,
			boolean obtainCompleteStructure) throws WorkflowException {
		
		return worklistPersistence.findParticipantHierarchyLevel(searchTemplate,obtainCompleteStructure);
	}
	
	@Override
	public ParticipantHierarchyLevelDTO findParticipantHierarchyLevelByID(
			ParticipantHierarchyLevelID participantHierarchyLevelID,
			boolean obtainCompleteStructure) throws WorkflowException {

		ParticipantHierarchyLevelDTO searchTemplate;
		Collection<ParticipantHierarchyLevelDTO> participantsHierarchyLevels;
		
		searchTemplate = null;
		participantsHierarchyLevels = null;
		
		// Builds a template from the two parts of the id and returns the first level found, or
		// null. The id itself must not be null.
		searchTemplate = new ParticipantHierarchyLevelDTO();
		searchTemplate.getId().setCompanyId(participantHierarchyLevelID.getCompanyId());
		searchTemplate.getId().setParticipantHierarchyLevelId(participantHierarchyLevelID.getParticipantHierarchyLevelId());
		
		participantsHierarchyLevels = findParticipantHierarchyLevel(searchTemplate,obtainCompleteStructure);
		
		if(!participantsHierarchyLevels.isEmpty())
			return participantsHierarchyLevels.iterator().next();
		
		return null;
	}
	
	@Override
	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(
			ParticipantHierarchyLevelDTO searchTemplate) throws WorkflowException {
		
		return getWorklistPersistence().findParticipantHierarchyLevel(searchTemplate);
	}
	@Override
	public WorkItemDTO createWorkItemFromCopy(WorkItemDTO workItemBase,
			Long workItemTypeId, String executorUserId,
			DataKeyStructureDTO dataKeyStructure, Long responseWorkItemId,
			Long previousWorkItemId, Long relatedWorkItemId,
			TransitionDTO currentTransition, TimeValueDTO currentTimeValueParam,
			Integer instanceNumber) throws WorkflowException {

		WorkItemDTO newWorkItem;
		ParticipantDTO ownerParticipant;
		
		TimeValueDTO currentTimeValue;
		
		newWorkItem = null;
		ownerParticipant = null;
		
		currentTimeValue = currentTimeValueParam;
		
		try{
			
			// Starts from a clone of the base item and gives it a new id from the work-item
			// sequence. Fields not reset below, such as flow, process code, owner and time value
			// id, stay as they were in the base.
			newWorkItem = workItemBase.clone();
			newWorkItem.getId().setWorkItemId(WorkflowSequenceUtil.getInstance().getSequenceLong(sequenceGestor, WorkflowSequenceUtil.WORKITEM_SEQUENCE));
			// The type is replaced only when one is given.
			if(workItemTypeId!= null)
				newWorkItem.setWorkItemTypeValueId(workItemTypeId);
			newWorkItem.setActivityInstanceNumber(workItemBase.getActivityInstanceNumber().intValue()+1);
			
			// The start date is recomputed for the new transition, and the end date is then
			// cleared, so the copy is an open item.
			assignActivityStartDate(newWorkItem, workItemBase.getId().getCompanyId(), workItemBase.getProcessCode(), workItemBase.getFlowId(), currentTransition.getId().getTransitionId());
			newWorkItem.setActivityEndDate(null);
			
			// Without an executor, the base's register user becomes the user of the copy.
			if(executorUserId == null)
				newWorkItem.setUserId(workItemBase.getRegisterUserId());
			else
				newWorkItem.setUserId(executorUserId);
			
			// The message is stored as given here, whereas createWorkitem upper-cases it.
			newWorkItem.setDataKeyMessage(dataKeyStructure.getDataKeyMessage());
			newWorkItem.setResponseWorkItemId(responseWorkItemId);
			newWorkItem.setPreviousWorkItemId(previousWorkItemId);
			newWorkItem.setRelatedWorkItemId(relatedWorkItemId);
			newWorkItem.setTransitionId(currentTransition.getId().getTransitionId());
			newWorkItem.setTransition(currentTransition);
			
			
			// Without a time value argument, the base's time value id is kept and its definition
			// loaded. With one, its id replaces the base's.
			if(currentTimeValue == null){
				TimeValueID timeValueID = new TimeValueID();
				timeValueID.setCompanyId(newWorkItem.getId().getCompanyId());
				timeValueID.setTimeValueId(newWorkItem.getTimeValueId());
				
				currentTimeValue = workflowAdministratorBusiness.findTimeValueByID(timeValueID, true);
			}
			else{
				newWorkItem.setTimeValueId(currentTimeValue.getId().getTimeValueId());
			}
			
			
			// The owner is reloaded from persistence by the base's owner participant id, so the
			// calendar lookup and the returned item get its full data.
			ownerParticipant = new ParticipantDTO();
			ownerParticipant.getId().setCompanyId(newWorkItem.getId().getCompanyId());
			ownerParticipant.getId().setParticipantId(newWorkItem.getOwnerParticipantId());
			ownerParticipant =worklistPersistence.findParticipantByID(ownerParticipant.getId());

			// The due time is the calendar built from the start date and the time value, moved
			// past the owner's non-working time by getRealAssignedTime. The IConfigurationTime
			// rules that createWorkitem applies are not used on this path.
			Timestamp assignedTime =null;
			assignedTime = new Timestamp(TimeValueCalendar.getInstance().getCalendarFromTimeValue(newWorkItem.getActivityStartDate(), currentTimeValue).getTimeInMillis());
			newWorkItem.setActivityEndAssignedTime(new Timestamp(getRealAssignedTime(newWorkItem.getActivityStartDate(),assignedTime,ownerParticipant)));
			
			newWorkItem.setIsVisible(Boolean.TRUE);
			// The instanceNumber argument replaces the base-plus-one value set earlier, and it
			// decides the initial-instance link below.
			newWorkItem.setActivityInstanceNumber(instanceNumber);
			if(StringUtils.isBlank(newWorkItem.getStatus()) ){
				newWorkItem.setStatus(WorkItemStatus.ACTIVE.getStatusDescription());
			}

			// The second instance points at the base as its initial instance, and later instances
			// inherit the base's pointer, so every repeat shares the first item's id. A is 1, B is
			// 2 with initial A, and C is 3 with B's initial, which is A.
			if(newWorkItem.getActivityInstanceNumber() == 2){
				newWorkItem.setInitialInstanceWorkItemId(workItemBase.getId().getWorkItemId());
			}else if(newWorkItem.getActivityInstanceNumber() > 2){
				newWorkItem.setInitialInstanceWorkItemId(workItemBase.getInitialInstanceWorkItemId());
			}
			
			newWorkItem.setIsOpen(Boolean.FALSE);
			newWorkItem.setIsMarked(Boolean.FALSE);
			newWorkItem.setHoldWorkitem(Boolean.FALSE);
			
			// The row is written before its data keys, which are numbered from 0 under the new id.
			worklistPersistence.createWorkItem(newWorkItem);
			newWorkItem.setDataKeyValuesMap(createDataKeyValues(newWorkItem.getId(), dataKeyStructure.getDataKeyValues(),newWorkItem.getUserId()));
			
			newWorkItem.setOwnerParticipant(ownerParticipant);
			
		}catch(CloneNotSupportedException e)
		{
			// Only a failed clone is wrapped here; WorkflowExceptions from the calls above
			// propagate unchanged.
			WorkflowLogger.LOG.error(e.getMessage());
			throw new WorkflowException(e);
		}

		return newWorkItem;
	
	}
	
	@Override
	@Deprecated
	public void updateWorkItem(WorkItemDTO workItem) throws WorkflowException {
		worklistPersistence.updateWorkItem(workItem);
	}
	
	@Override
	public ReassignmentConfigurationDTO findReassignmentConfigurationByID(
			ReassignmentConfigurationID reassignmentConfigurationID)
			throws WorkflowException {

		ReassignmentConfigurationDTO searchTemplate;
		Collection<ReassignmentConfigurationDTO> reassignmentConfigurations;
		
		searchTemplate = null;
		reassignmentConfigurations = null;
		
		// Searches by all three parts of the id and returns the first configuration found, or
		// null.
		searchTemplate = new ReassignmentConfigurationDTO();
		searchTemplate.getId().setCompanyId(reassignmentConfigurationID.getCompanyId());
		searchTemplate.getId().setTransitionId(reassignmentConfigurationID.getTransitionId());
		searchTemplate.getId().setParticipantHierarchyLevelId(reassignmentConfigurationID.getParticipantHierarchyLevelId());
		
		reassignmentConfigurations =worklistPersistence.findReassignmentConfiguration(searchTemplate);
		searchTemplate = null;
		
		if(CollectionUtils.isNotEmpty(reassignmentConfigurations))
			return reassignmentConfigurations.iterator().next();
		
		return null;
	}
	
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructureByParticipant(
			SwimLaneID swimLaneID,ActivityID activityID, ParticipantID participantID,
			boolean obtainTimeValue) throws WorkflowException {
		
		// The hierarchies found for the participant are folded into one structure.
		return ParticipantHierarchyStructureDTO.buildParticipantHierarchyStructure(worklistPersistence.findParticipantStructureByParticipant(swimLaneID,activityID,participantID,obtainTimeValue)); 
	}
	
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructureByParticipant(
			ActivityDTO activityDTO,
			ParticipantID participantID,
			boolean obtainTimeValue) throws WorkflowException {
		
		SwimLaneID swimLaneID;
		
		swimLaneID = null;
		
		swimLaneID = new SwimLaneID();
		swimLaneID.setCompanyId(activityDTO.getId().getCompanyId());
		swimLaneID.setSwimLaneId(activityDTO.getSwimLaneId());

		return findParticipantStructureByParticipant(swimLaneID, activityDTO.getId(), participantID, obtainTimeValue);
	}
	
	@Override
	public ParticipantHierarchyStructureDTO findParticipantStructureByHierarchyLevel(
			ParticipantHierarchyLevelID participantHierarchyLevelID,
			boolean obtainTimeValue) throws WorkflowException {
		return ParticipantHierarchyStructureDTO.buildParticipantHierarchyStructure(worklistPersistence.findParticipantHierarchyByHierarchyLevel(participantHierarchyLevelID, obtainTimeValue));
	}
	
	@Override
	public Collection<WorkItemDTO> findWorkItemWithTimeValueDetails(
			WorkItemDTO searchTemplate) throws WorkflowException {
		return worklistPersistence.findWorkItemWithTimeValueDetails(searchTemplate);
	}
	
	@Override
	public WorkItemDTO findWorkItemByLastActivityInstance(
			FlowInstanceID flowInstanceID, Long activityId,boolean lastActivityInstance,Long workItemTypeValueId)
			throws WorkflowException {
		
		Collection<WorkItemDTO> workItems;
		
		workItems = null;
		
		// The persistence result must not be null. The first item found is returned, or null when
		// none matched.
		workItems = worklistPersistence.findWorkItemByLastActivityInstance(flowInstanceID, activityId, lastActivityInstance, workItemTypeValueId);
		
		
		if(!workItems.isEmpty())
			return workItems.iterator().next();
		
		return null;
	}
	@Override
	public Map<String, DataKeyValueDTO> createDataKeyValues(
			WorkItemID workItemID, Collection<DataKeyValueDTO> dataKeyValues,String userId)
			throws WorkflowException {
		// Public entry point that numbers the new keys from 0.
		return createDataKeyValues(workItemID, dataKeyValues, null,userId);
	}
	
	/** Registra los archivos del dato y los vincula con el item de trabajo */
	private void createTextAndFiles(DataKeyValueDTO currentDataKeyValue, WorkItemID workItemID){
		
		
		// Single-file path, which validateFiles fills for large-text keys. The file is stored as a
		// new record before it is linked to this key and work item.
		if(currentDataKeyValue.getFileInformation()!= null){
			
			FileInformationDto fileFound = null;
			FileInformationDto fileInformationDto = currentDataKeyValue.getFileInformation();
			// A file that carries an id is first looked up by company and id.
			if(fileInformationDto!=null && ((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId()!=null){
				FileInformationDto fileInformationDtoAux = new FileInformationDto();
				((FileInformationDtoId)fileInformationDtoAux.getId()).setFileInformationId(((FileInformationDtoId)currentDataKeyValue.getFileInformation().getId()).getFileInformationId());
				((FileInformationDtoId)fileInformationDtoAux.getId()).setCompanyId(((FileInformationDtoId)currentDataKeyValue.getFileInformation().getId()).getCompanyId());
				
				fileFound = (FileInformationDto)dataGestor.findUnique(fileInformationDtoAux);
			}
			// When the file is found, the stored record is saved again with its id cleared. The
			// data files and the link below read that id back, so create must fill it, and each
			// key ends up with its own copy. For example, stored file 12 with two data files
			// becomes file N with two new data files pointing at N.
			if(fileFound!=null && ((FileInformationDtoId)fileFound.getId()).getFileInformationId()!=null){
				fileInformationDto = fileFound;
				Collection<DataFileDto> currentFile = fileInformationDto.getDataFileCol();
				WorkflowLogger.LOG.info("cargar file: "+(currentFile != null ? currentFile.size() : 0));
				((FileInformationDtoId)fileInformationDto.getId()).setFileInformationId(null);
				dataGestor.create(fileInformationDto);
				
				if(currentFile != null && !currentFile.isEmpty()){
					for (DataFileDto dataFile : fileInformationDto.getDataFileCol()) {
						dataFile.setUserId(fileInformationDto.getUserId());
						
						((DataFileDtoId)(Object)dataFile.getId()).setFileInformationId(((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId());
						dataGestor.create(dataFile);
					}
				}
				
			}else{
				// A file without an id, or one not found, is created as given, together with its
				// data files.
				dataGestor.create(fileInformationDto);
				if(fileInformationDto.getDataFileCol()!=null && !fileInformationDto.getDataFileCol().isEmpty()){
					for (DataFileDto dataFile : fileInformationDto.getDataFileCol()) {
						dataFile.setUserId(fileInformationDto.getUserId());
						
						((DataFileDtoId)(Object)dataFile.getId()).setFileInformationId(((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId());
						dataGestor.create(dataFile);
					}
				}
			}
			
			// The link row ties company, file id, data key value id and work item id, and its user
			// is the file's register user.
			DataKeyValueFileInformationDTO dataKeyValueFileInformationDTO = new DataKeyValueFileInformationDTO(); 
			dataKeyValueFileInformationDTO.getId().setCompanyId(((FileInformationDtoId)fileInformationDto.getId()).getCompanyId());
			dataKeyValueFileInformationDTO.getId().setFileInformationId(((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId());
			dataKeyValueFileInformationDTO.getId().setDataKeyValueId(currentDataKeyValue.getId().getDataKeyValueId());
			dataKeyValueFileInformationDTO.getId().setWorkItemId(workItemID.getWorkItemId());
			dataKeyValueFileInformationDTO.setUserId(fileInformationDto.getRegisterUserId());
			dataGestor.create(dataKeyValueFileInformationDTO);
			
		}
		// Attachment path. Each file with an id that already exists is reused as is and only
		// linked; any other file is created with its data files and then linked. Existing file 7
		// therefore produces one link row, while a new file produces the file, its data files and
		// the link.
		if(CollectionUtils.isNotEmpty(currentDataKeyValue.getFileInformations())){
			for (FileInformationDto fileInformationDto : currentDataKeyValue.getFileInformations()) {
				
				Boolean createFileInformation = Boolean.TRUE;
				if(fileInformationDto!=null && ((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId()!=null){
					// Before the lookup, the DTO is given one empty data file, an empty catalog
					// value and an empty user for findUnique. This replaces the DTO's own data
					// file list.
					Collection<DataFileDto> dataFileDtoCol = new ArrayList<DataFileDto>();
					dataFileDtoCol.add(new DataFileDto());
					fileInformationDto.setDataFileCol(dataFileDtoCol);
					fileInformationDto.setClassFileCatalogDTO(new CatalogValueDto());
					fileInformationDto.setRegisterUserDto(new ec.com.smx.frameworkv2.security.dto.UserDto());
					FileInformationDto fileFound = (FileInformationDto)dataGestor.findUnique(fileInformationDto);
					if(fileFound!=null && ((FileInformationDtoId)fileFound.getId()).getFileInformationId()!=null){
						fileInformationDto = fileFound;
						createFileInformation = Boolean.FALSE;
					}
					
				}
				
				
				if(createFileInformation){
					
					dataGestor.create(fileInformationDto);
					if(CollectionUtils.isNotEmpty(fileInformationDto.getDataFileCol())){
						for (DataFileDto dataFile : fileInformationDto.getDataFileCol()) {
							dataFile.setUserId(fileInformationDto.getUserId());
							
							((DataFileDtoId)(Object)dataFile.getId()).setFileInformationId(((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId());
							dataGestor.create(dataFile);
						}
					}
				}
				
				
				
				DataKeyValueFileInformationDTO dataKeyValueFileInformationDTO = new DataKeyValueFileInformationDTO(); 
				dataKeyValueFileInformationDTO.getId().setCompanyId(((FileInformationDtoId)fileInformationDto.getId()).getCompanyId());
				dataKeyValueFileInformationDTO.getId().setFileInformationId(((FileInformationDtoId)fileInformationDto.getId()).getFileInformationId());
				dataKeyValueFileInformationDTO.getId().setDataKeyValueId(currentDataKeyValue.getId().getDataKeyValueId());
				dataKeyValueFileInformationDTO.getId().setWorkItemId(workItemID.getWorkItemId());
				dataKeyValueFileInformationDTO.setUserId(fileInformationDto.getRegisterUserId());
				dataGestor.create(dataKeyValueFileInformationDTO);
				
			}
		}

	}

	private Map<String, DataKeyValueDTO> createDataKeyValues(
			WorkItemID workItemID, Collection<DataKeyValueDTO> dataKeyValues, Integer dataKeyStart,String userId)
			throws WorkflowException {
		Map<String, DataKeyValueDTO> dataKeyValuesMap;
		int dataKeyValueId;

		dataKeyValuesMap = null;
		// Numbering starts at dataKeyStart, or 0 when it is null, so keys added to an item holding
		// ids 0 to 2 start at 3.
		dataKeyValueId = dataKeyStart == null ? 0 : dataKeyStart;
		WorkflowLogger.LOG.info("dataKeyValues:::::");
		dataKeyValuesMap = new HashMap<String, DataKeyValueDTO>(
				dataKeyValues.size());

		// Each key is validated, numbered and stored, and then its files are registered, in that
		// order. A null value stops the loop after the earlier keys have already been written.
		for (DataKeyValueDTO currentDataKeyValue : dataKeyValues) {
			if (currentDataKeyValue.getValue() == null)
				throw new WorkflowException(
						new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
						"el valor del dataKey "
								+ currentDataKeyValue.getLabel() + " es nulo");

			// A missing id object is created. Company and work item come from workItemID and
			// overwrite any values the key carried, so the same DTO can be stored again for
			// another item.
			if (currentDataKeyValue.getId() == null)
				currentDataKeyValue.setId(new DataKeyValueID());
			currentDataKeyValue.getId()
					.setCompanyId(workItemID.getCompanyId());
			currentDataKeyValue.getId().setWorkItemId(
					workItemID.getWorkItemId());
			// Ids are consecutive in the collection's iteration order, so two keys with start 3
			// get 3 and 4.
			currentDataKeyValue.getId().setDataKeyValueId(dataKeyValueId++);
			currentDataKeyValue.setUserId(userId);
			
			// Keys without a type default to INFORMATION, which also keeps validateFiles from
			// reading a null type.
			if (currentDataKeyValue.getDataKeyType() == null)
				currentDataKeyValue
						.setDataKeyType(WorkflowDataKeyType.INFORMATION);

			// The map is keyed by label, so when two keys share a label both are stored, but only
			// the later one is returned in the map.
			dataKeyValuesMap.put(currentDataKeyValue.getLabel(),
					currentDataKeyValue);
			worklistPersistence.createDataKeyValue(currentDataKeyValue);

			// validateFiles fills the key's file fields from its linked files and must run before
			// createTextAndFiles, which reads those fields. The key row is already stored, so the
			// link rows can refer to it.
			validateFiles(currentDataKeyValue);
			createTextAndFiles(currentDataKeyValue, workItemID);
			
		}

		return dataKeyValuesMap;
	}

	
	@Override
	public Map<String, DataKeyValueDTO> addDataKeyValues(WorkItemDTO workItem,
			Collection<DataKeyValueDTO> dataKeyValues, String userId) throws WorkflowException {
		/* Busco el max dataKeyId existente en el DTO y le sumo a uno
		 */
		Collection<DataKeyValueDTO> dataKeys = ColeccionesUtil.sort(workItem.getDataKeyValuesMap().values(), 2, new String[]{"id.dataKeyValueId"});
		// New keys continue after the first key of the sorted existing map, which is read as the
		// current maximum; existing ids 0, 1 and 2 give new ids from 3. The work item's map must
		// hold at least one key, otherwise next() throws.
		return createDataKeyValues(workItem.getId(), dataKeyValues, Integer.valueOf(dataKeys.iterator().next().getId().getDataKeyValueId().intValue()+1), userId);
	}

	
	@Override
	public void updateDataKeyValues(Collection<DataKeyValueDTO> dataKeyValues, String userId) throws WorkflowException {
		
		// Entries lacking any part of the id are skipped silently; the rest get the user and are
		// updated one by one.
		for (DataKeyValueDTO dataKeyValue: dataKeyValues) {
			if (dataKeyValue != null && dataKeyValue.getId() != null && dataKeyValue.getId().getCompanyId() != null &&
				dataKeyValue.getId().getWorkItemId() != null && dataKeyValue.getId().getDataKeyValueId() != null) {
				dataKeyValue.setUserId(userId);
				worklistPersistence.updateDataKeyValue(dataKeyValue);
			}
		}
	}


	@Override
	public ExcludedTransitionDTO findExcludedTransition(ExcludedTransitionDTO searchTemplate) throws WorkflowException {

		return worklistPersistence.findExcludedTransition(searchTemplate);
	}


	@Override
	public Boolean existsParticipantHierarchyLevel(ParticipantHierarchyID participantHierarchyID, int level) throws WorkflowException {

		return worklistPersistence.existsParticipantHierarchyLevel(participantHierarchyID, level);
	}


	@Override
	public Collection<EventListDTO> findEventList(EventListDTO searchTemplate) throws WorkflowException {

		return worklistPersistence.findEventList(searchTemplate);
	}


	@Override
	public UserFlowInformationDTO findUserFlowInformation(Integer companyId, String userId, String userRoleTypeId, FlowStatus flowStatus, Long accessTypeValueId,
			Collection<String> userRoleIds) throws WorkflowException {
		// Delegates with no search template and no flow types; errors are logged and rethrown
		// unchanged.
		try {
			return findUserFlowInformation(companyId, userId, userRoleTypeId, flowStatus, null, null, accessTypeValueId, userRoleIds);			
		}
		catch (WorkflowException w) {
			WorkflowLogger.LOG.error(w.getMessage());
			throw w;	
		}
	}

	@Override
	public UserFlowInformationDTO findUserFlowInformation(Integer companyId, String userId, String userRoleTypeId, FlowStatus flowStatus,
			WorkListSearchTemplateDTO workListSearchTemplateDTO, Collection<Long> flowTypeValueIds, Long accessTypeValueId,
			Collection<String> userRoleIds) throws WorkflowException {
		UserFlowInformationDTO userFlowInformation = null;
		Collection<ActivityFlowDataDTO> flows = null;
		List<FlowDataDTO> flowsData = null;
		Collection<CatalogValueDTO> catalogValues = null;
		CatalogValueDTO catalogValueSearchTemplate = null;
		WorkListSearchTemplateDTO searchTemplate = null;
		FlowDataDTO currentFlowData = null;
		try{
			/* Busco los flujos a los que tiene acceso el usuario */
			flows = getWorklistPersistence().findFlowsByUser(companyId, userId, accessTypeValueId, userRoleIds);
			if (CollectionUtils.isEmpty(flows))
				/* El usuario no tiene flujos */
				throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.USER_WITHOUT_FLOWS));
			
			WorkflowLogger.LOG.info("2!!compania: {} ", companyId);
			long inicio = System.currentTimeMillis();
			WorkflowLogger.LOG.info("INICIO:");
			/* Busco la información de los flujos a los que tiene acceso el usuario */
			flowsData = (List<FlowDataDTO>)findFlowsDataByUser(companyId, userId, accessTypeValueId, userRoleIds);
			WorkflowLogger.LOG.info("fin: {}", System.currentTimeMillis()-inicio);
			/* Para saber si algún flujo al que el usuario tiene acceso, no tiene información aún.
			 * Se crea una entrada vacía del mismo.
			 */
			GetInvokerTransformer flowIdTransformer = new GetInvokerTransformer("id.flowId");
			// The flow data rows are cast to List because entries are inserted by position below;
			// position keeps the inserted entries in the order of flows.
			int position = 0;
			for (ActivityFlowDataDTO currentFlow: flows){
				// Accessible flows with no data row get a zero-count entry copied from the flow's
				// name, descriptions, parent and manageability. Accessible A, B and C with data
				// only for B give A(0), C(0), B.
				if (CollectionUtils.find(flowsData, PredicateUtils.transformedPredicate(flowIdTransformer, PredicateUtils.equalPredicate(currentFlow.getId().getFlowId()))) == null){
					currentFlowData = new FlowDataDTO();
					currentFlowData.setId(new FlowDataID());
					currentFlowData.getId().setCompanyId(currentFlow.getId().getCompanyId());
					currentFlowData.getId().setFlowId(currentFlow.getId().getFlowId());
					currentFlowData.setName(currentFlow.getName());
					currentFlowData.setDescription(currentFlow.getDescription());
					currentFlowData.setShortName(currentFlow.getShortName());
					currentFlowData.setFlowParentId(currentFlow.getFlowParentId());
					currentFlowData.setIsManageableWorklist(currentFlow.getIsManageableWorklist());
					currentFlowData.setWorkItemsCount(0L);
					flowsData.add(position, currentFlowData);
					position++;
				}
			}
			
			userFlowInformation = new UserFlowInformationDTO();
			userFlowInformation.setFlowsData(flowsData);
			

			if (workListSearchTemplateDTO != null) {
				searchTemplate = new WorkListSearchTemplateDTO();
				searchTemplate.setAuthorizedUserId(userId);
				searchTemplate.setAuthorizedUserRolType(userRoleTypeId);
				searchTemplate.setCompanyId(companyId);
				searchTemplate.setActivityStartDateRangeValues(workListSearchTemplateDTO.getActivityStartDateRangeValues());
			}
			
			// Active work item types of the company are indexed by catalog value id.
			catalogValueSearchTemplate = new CatalogValueDTO();
			catalogValueSearchTemplate.getId().setCompanyId(companyId);
			catalogValueSearchTemplate.setCatalogTypeId(WorkflowWorkItemType.CATALOG_TYPE);
			catalogValueSearchTemplate.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());

			catalogValues = workflowAdministratorBusiness.findCatalogValue(catalogValueSearchTemplate);
			if (catalogValues != null && !catalogValues.isEmpty()) {
				userFlowInformation.setUserWorkItemTypes(new HashMap<Long, CatalogValueDTO>(catalogValues.size()));
				for (CatalogValueDTO currentWorkItemType: catalogValues)
					userFlowInformation.getUserWorkItemTypes().put(currentWorkItemType.getId().getCatalogValueId(), currentWorkItemType);
			}
			// Counts comments of type NEW addressed to this user, with all other filters left
			// open.
			userFlowInformation.setComments(new CommentsDTO());
			userFlowInformation.getComments().setNewCommentsCount(getCommentsBusiness().countComments(companyId, null, userId, null, null, null, 
																								      WorkflowComments.WorkflowCommentsType.NEW));
			
			
			// Adds the user's active folder tree, the folders opened by default, and the flows
			// whose start event the user may trigger.
			userFlowInformation.setUserFolders(folderGestor.findFolderStructureByUser(companyId, userId, FrameworkMessages.getString("framework.status.active"), true, true, false));
			userFlowInformation.setOpenFolders(findFoldersSelectedByDefault(companyId, userId));
			userFlowInformation.setAccessFlows(findActivitiesFlowsDataByUser(companyId, userId, WorkflowActivityType.WORKFLOW_START_EVENT));
			// Both maps, default and history, map each of the seven work item types NORMAL,
			// HIDDEN, ALERT, EXPIRED, READ, READ_HIDDEN and ERROR to itself.
			userFlowInformation.setWorkItemTypeValuesDefaultIds(new HashMap<Long, Long>());
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.NORMAL, WorkflowWorkItemType.NORMAL);
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.HIDDEN, WorkflowWorkItemType.HIDDEN);
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.ALERT, WorkflowWorkItemType.ALERT);
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.EXPIRED, WorkflowWorkItemType.EXPIRED);
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.READ, WorkflowWorkItemType.READ);
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.READ_HIDDEN, WorkflowWorkItemType.READ_HIDDEN);
			userFlowInformation.getWorkItemTypeValuesDefaultIds().put(WorkflowWorkItemType.ERROR, WorkflowWorkItemType.ERROR);
			
			userFlowInformation.setWorkItemTypeValuesHistorialIds(new HashMap<Long, Long>());
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.NORMAL, WorkflowWorkItemType.NORMAL);
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.HIDDEN, WorkflowWorkItemType.HIDDEN);
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.ALERT, WorkflowWorkItemType.ALERT);
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.EXPIRED, WorkflowWorkItemType.EXPIRED);
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.READ, WorkflowWorkItemType.READ);
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.READ_HIDDEN, WorkflowWorkItemType.READ_HIDDEN);
			userFlowInformation.getWorkItemTypeValuesHistorialIds().put(WorkflowWorkItemType.ERROR, WorkflowWorkItemType.ERROR);

			// Activity types listed in the history view.
			userFlowInformation.setWorkflowActivityTypeHistorialIds(new Long[]{WorkflowActivityType.WORKFLOW_START_EVENT, WorkflowActivityType.WORKFLOW_ACTIVITY,
																			   WorkflowActivityType.WORKFLOW_SEND_EMAIL, WorkflowActivityType.WORKFLOW_END_EVENT,
																			   WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY, WorkflowActivityType.WORKLFOW_DYNAMIC_DECISION,
																			   WorkflowActivityType.WORKFLOW_AUTOMATIC_DECISION, WorkflowActivityType.WORKFLOW_START_WH_EVENT,
																			   WorkflowActivityType.WORKFLOW_WAITING_CLOSING});
			// Types used for splits: the same set as the maps above, without EXPIRED.
			userFlowInformation.setWorkItemTypeValuesForSplitIds(new Long[]{WorkflowWorkItemType.NORMAL, WorkflowWorkItemType.HIDDEN, WorkflowWorkItemType.ALERT,
																				WorkflowWorkItemType.READ, WorkflowWorkItemType.READ_HIDDEN,
                                                                                    WorkflowWorkItemType.ERROR});
		}
		catch (WorkflowException w) {
			WorkflowLogger.LOG.error(w.getMessage());
			throw w;	
		}		
		finally {
			flows = null;
			flowsData = null;
		}
		return userFlowInformation;
	}
	

	/**
	 * Find Flows AccessIds by flows Ids.
	 * 
	 * @param companyId Company Id.
	 * @param flowsIds List of flows identifiers.
	 * @return AccessIds for these flows.
	 * @throws WorkflowException Exception.
	 */
	private Collection<Long> findFlowAccessIdsByFlows(Integer companyId, Collection<Long> flowsIds) throws WorkflowException{
		FlowAccessDTO searchTemplate = null;
		try {
			searchTemplate = new FlowAccessDTO();
			searchTemplate.getId().setCompanyId(companyId);
			CriteriaSearch inFlows = new CriteriaSearch();
			// Restricts the flow access search to the given flow ids with an IN comparison and
			// returns the id.flowAccess values. The id collection must be non-null, since it is
			// turned into an array.
			inFlows.addCriteriaSearchParameter(new CriteriaSearchParameter("id.flowId", ComparatorTypeEnum.IN_COMPARATOR, flowsIds.toArray(new Long[flowsIds.size()])));
			searchTemplate.setCriteriaSearch(inFlows);
			return getWorklistPersistence().findFlowAccessPropertyValue("id.flowAccess", searchTemplate);
		}
		catch (Exception e) {
			throw new WorkflowException(e);
		}
		finally {
			searchTemplate = null;
		}
	}
	
	/**
	 * Find folders selected by default to apply to workflow filters.
	 * 
	 * @param companyId Company Id.
	 * @param userId User Id.
	 * @return Default selected folders data.
	 * @throws FrameworkException Exception.
	 */
	private Collection<FolderDto> findFoldersSelectedByDefault(Integer companyId, String userId) throws FrameworkException {
		// Active folders flagged as selected by default within the user's folder structure.
		FolderDto searchTemplate = null;
		searchTemplate = new FolderDto();
		searchTemplate.setIsSelectedByDefault(Boolean.TRUE);
		searchTemplate.setStatus(FrameworkMessages.getString("framework.status.active"));
		return folderGestor.findFolderByFolderStructure(companyId, userId, searchTemplate);
	}


	@Override
	public Collection<String> findTransitionsNamesByFlows(Integer companyId,
			Collection<Long> flowIds, boolean obtainDistinctTransitionNames,
			WorkflowStatusValue workflowStatusValue) throws WorkflowException {
		return worklistPersistence.findTransitionsNamesByFlows(companyId, flowIds, obtainDistinctTransitionNames, workflowStatusValue);
	}


	@Override
	public ParticipantDTO findParticipantByID(ParticipantID participantID) throws WorkflowException {

		return worklistPersistence.findParticipantByID(participantID);
	}


	@Override
	public WorkItemDTO findWorkItemByID(WorkItemID workItemID) throws WorkflowException {

		return worklistPersistence.findWorkItemByID(workItemID);
	}


	@Override
	public Collection<ParticipantHierarchyLevelDTO> findParticipantHierarchyLevel(SwimLaneID swimLaneID, Collection<String> excludedUsersIds, String relationCode) throws WorkflowException {

		return worklistPersistence.findParticipantHierarchyLevel(swimLaneID, excludedUsersIds, relationCode);
	}

	@Override
	public Collection<ParticipantDTO> findParticipants(SwimLaneID swimLaneID, Collection<String> excludedUsersIds, String relationCode, WorkItemID currentWorkItemID, Long workItemTypeValueId) throws WorkflowException {
		Collection<ParticipantHierarchyLevelDTO> participantHierarchyLevels = null;

		Map<String, ParticipantDTO> participants = null;
		Map<Long, ParticipantDTO> participantsIds = null;
		WorkItemDTO workItemSearchTemplate = null;
		Collection<Long> assignedParticipantsIds = null;

		// Levels of the swim lane that match relationCode, without the excluded users.
		participantHierarchyLevels = worklistPersistence.findParticipantHierarchyLevel(swimLaneID, excludedUsersIds, relationCode);
		if (!participantHierarchyLevels.isEmpty()) {
			participants = new HashMap<String, ParticipantDTO>();
			// A second index by participant id is built only for a complete current work item id,
			// and it is used to mark participants already assigned.
			if (currentWorkItemID != null && currentWorkItemID.getWorkItemId() != null && currentWorkItemID.getCompanyId() != null)
				participantsIds = new HashMap<Long, ParticipantDTO>();
			// Participants are deduplicated by user id, and the first level that lists a user is
			// the one recorded on the participant.
			for (ParticipantHierarchyLevelDTO currentLevel: participantHierarchyLevels)
				for (ParticipantDTO currentParticipant: currentLevel.getGroup().getParticipants())
					if (!participants.containsKey(currentParticipant.getParticipantUserId())) {
						currentParticipant.setCurrentParticipantHierarchyLevelID(currentLevel.getId());
						participants.put(currentParticipant.getParticipantUserId(), currentParticipant);
						if (currentWorkItemID != null && currentWorkItemID.getWorkItemId() != null && currentWorkItemID.getCompanyId() != null)
							participantsIds.put(currentParticipant.getId().getParticipantId(), currentParticipant);
					}
				
			// Looks for items related to the current one, of the given type, owned by these
			// participants, and flags each owner found as hasAssigned.
			if (currentWorkItemID != null && currentWorkItemID.getWorkItemId() != null && currentWorkItemID.getCompanyId() != null) {
				workItemSearchTemplate = new WorkItemDTO();
				workItemSearchTemplate.getId().setCompanyId(currentWorkItemID.getCompanyId());
				workItemSearchTemplate.setRelatedWorkItemId(currentWorkItemID.getWorkItemId());
				workItemSearchTemplate.setOwnersParticipansIds(participantsIds.keySet());
				workItemSearchTemplate.setWorkItemTypeValueId(workItemTypeValueId);
				assignedParticipantsIds = findWorkItemPropertyValue("ownerParticipantId", workItemSearchTemplate);
				if (assignedParticipantsIds != null && !assignedParticipantsIds.isEmpty())
					for (Long currentAssignedParticipantId: assignedParticipantsIds)
						if (participantsIds.containsKey(currentAssignedParticipantId))
							participantsIds.get(currentAssignedParticipantId).setHasAssigned(Boolean.TRUE);
			}
			// Returns null when no level matches; otherwise the participants sorted by complete
			// user name.
			return ColeccionesUtil.sort(participants.values(), 1, new String[]{"participantUser.userCompleteName"});
		}
		return null;
	}

	
	
	@Override
	public Collection<ParticipantDTO> findParticipants(SwimLaneID swimLaneID, String currentUserId, String relationCode, WorkItemID currentWorkItemID, Long workItemTypeValueId) throws WorkflowException {
		Collection<String> excludedUsersIds = null;
		// A blank current user excludes nobody.
		if (StringUtils.isNotBlank(currentUserId)) {
			excludedUsersIds = new ArrayList<String>(1);
			excludedUsersIds.add(currentUserId);
		}
		return findParticipants(swimLaneID, excludedUsersIds, relationCode, currentWorkItemID, workItemTypeValueId);
	}

	@Override
	public WorkItemDTO buildWorkItem(WorkItemDTO baseWorkItem, String currentUserId, Long workItemTypeValueId,
			Long ownerParticipantId, Collection<DataKeyValueDTO> dataKeyValues, Boolean copyAlerts)
			throws WorkflowException {
		WorkItemDTO buildedWorkItem = null;
		MessageInstanceDTO baseMessageInstance = null;
		MessageInstanceDTO buildedMessageInstance = null;

		// The new item is tied to the base through relatedWorkItemId and starts now as instance 1.
		// It copies flow, process code, transition, time value, message, response and previous
		// ids, and the hierarchy level.
		buildedWorkItem = new WorkItemDTO();
		buildedWorkItem.getId().setCompanyId(baseWorkItem.getId().getCompanyId());
		buildedWorkItem
				.getId()
				.setWorkItemId(
						WorkflowSequenceUtil.getInstance().getSequenceLong(this.sequenceGestor,
								WorkflowSequenceUtil.WORKITEM_SEQUENCE));
		buildedWorkItem.setFlowId(baseWorkItem.getFlowId());
		buildedWorkItem.setProcessCode(baseWorkItem.getProcessCode());
		buildedWorkItem.setTransitionId(baseWorkItem.getTransitionId());
		buildedWorkItem.setOwnerParticipantId(ownerParticipantId);
		buildedWorkItem.setIsVisible(Boolean.TRUE);
		buildedWorkItem.setTimeValueId(baseWorkItem.getTimeValueId());
		buildedWorkItem.setActivityStartDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());
		buildedWorkItem.setWorkItemTypeValueId(workItemTypeValueId);
		buildedWorkItem.setDataKeyMessage(baseWorkItem.getDataKeyMessage());
		buildedWorkItem.setWasLast(Boolean.FALSE);
		buildedWorkItem.setResponseWorkItemId(baseWorkItem.getResponseWorkItemId());
		buildedWorkItem.setPreviousWorkItemId(baseWorkItem.getPreviousWorkItemId());
		buildedWorkItem.setIsLastActivityInstance(Boolean.TRUE);
		buildedWorkItem.setActivityInstanceNumber(1);
		buildedWorkItem.setRelatedWorkItemId(baseWorkItem.getId().getWorkItemId());
		buildedWorkItem.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
		buildedWorkItem.setUserId(currentUserId);
		buildedWorkItem.setRelatedParticipantHierarchyLevelId(baseWorkItem.getRelatedParticipantHierarchyLevelId());
		buildedWorkItem.setIsOpen(Boolean.FALSE);
		buildedWorkItem.setIsMarked(Boolean.FALSE);
		buildedWorkItem.setHoldWorkitem(Boolean.FALSE);
		// The due time is copied only when the base has one.
		if (baseWorkItem.getActivityEndAssignedTime() != null) {
			buildedWorkItem.setActivityEndAssignedTime(baseWorkItem.getActivityEndAssignedTime());
		}

		// The row is stored before the message instance and the data keys, because both reference
		// its id.
		this.worklistPersistence.createWorkItem(buildedWorkItem);

		baseMessageInstance = this.workflowMessageBusiness.findMessageInstanceByWorkItem(baseWorkItem.getId());
		// A message instance of the base is copied with a new id from the message-instance
		// sequence and pointed at the new item.
		if (baseMessageInstance != null) {
			buildedMessageInstance = new MessageInstanceDTO();
			buildedMessageInstance.getId().setCompanyId(baseMessageInstance.getId().getCompanyId());
			buildedMessageInstance
					.getId()
					.setMessageInstanceId(
							WorkflowSequenceUtil.getInstance().getSequenceLong(this.sequenceGestor,
									WorkflowSequenceUtil.MESSAGE_INSTANCE_SEQUENCE));
			buildedMessageInstance.setSystemId(baseMessageInstance.getSystemId());
			buildedMessageInstance.setEventCode(baseMessageInstance.getEventCode());
			buildedMessageInstance.setBinnacleSequence(baseMessageInstance.getBinnacleSequence());
			buildedMessageInstance.setWorkItemId(buildedWorkItem.getId().getWorkItemId());
			buildedMessageInstance.setSubjectConfigurationDetailId(baseMessageInstance
					.getSubjectConfigurationDetailId());
			buildedMessageInstance.setUserId(currentUserId);

			this.workflowMessageBusiness.createMessageInstance(buildedMessageInstance);
		}

		// Without explicit keys, the base's keys are stored again for the new item and renumbered
		// from 0. createDataKeyValues rewrites the ids of those same DTO objects.
		if (dataKeyValues == null) {
			createDataKeyValues(buildedWorkItem.getId(), baseWorkItem.getDataKeyValues(), currentUserId);
		} else {
			createDataKeyValues(buildedWorkItem.getId(), dataKeyValues, currentUserId);
		}

		// copyAlerts is unboxed, so null throws. ALERT items found as related to the base are
		// re-pointed at the new item, so the alerts move rather than being copied.
		if (copyAlerts) {
			WorkItemDTO alertTemplate = new WorkItemDTO();
			alertTemplate.setRelatedWorkItemId(baseWorkItem.getId().getWorkItemId());
			alertTemplate.setWorkItemTypeValueId(WorkflowWorkItemType.ALERT);
			alertTemplate.setActivityEndDate(null);
			Collection<WorkItemDTO> alerts = this.workItemPersistence.findWorkItem(alertTemplate);
			if (CollectionUtils.isNotEmpty(alerts)) {
				for (WorkItemDTO alert : alerts) {
					alert.setRelatedWorkItemId(buildedWorkItem.getId().getWorkItemId());
					this.workItemPersistence.updateWorkItem(alert);
				}
			}
		}
		return buildedWorkItem;
	}

	@Override
	public WorkItemDTO buildStartWorkItem(IProcessContext processContext) throws WorkflowException {
		WorkItemDTO buildedWorkItem = null;

		// Creates the start item of a new instance: no transition, the initiator as owner, type
		// NORMAL, the message INICIO and a fixed time value id.
		buildedWorkItem = new WorkItemDTO();
		buildedWorkItem.getId().setCompanyId(processContext.getCurrentFlow().getId().getCompanyId());
		buildedWorkItem
				.getId()
				.setWorkItemId(
						WorkflowSequenceUtil.getInstance().getSequenceLong(this.sequenceGestor,
								WorkflowSequenceUtil.WORKITEM_SEQUENCE));
		buildedWorkItem.setFlowId(processContext.getCurrentFlow().getId().getFlowId());
		buildedWorkItem.setProcessCode(processContext.getCurrentFlowInstance().getId().getProcessCode());
		buildedWorkItem.setTransitionId(null);
		buildedWorkItem.setOwnerParticipantId(processContext.getInitiatorParticipant().getId().getParticipantId());
		buildedWorkItem.setIsVisible(Boolean.TRUE);
		buildedWorkItem.setTimeValueId(1L);
		buildedWorkItem.setActivityStartDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());
		buildedWorkItem.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
		buildedWorkItem.setDataKeyMessage("INICIO");
		buildedWorkItem.setWasLast(Boolean.FALSE);
		buildedWorkItem.setResponseWorkItemId(null);
		buildedWorkItem.setPreviousWorkItemId(null);
		buildedWorkItem.setIsLastActivityInstance(Boolean.TRUE);
		buildedWorkItem.setActivityInstanceNumber(1);
		buildedWorkItem.setRelatedWorkItemId(null);
		buildedWorkItem.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
		buildedWorkItem.setUserId(processContext.getCurrentUserId());
		buildedWorkItem.setRelatedParticipantHierarchyLevelId(null);
		// End and due times both equal the creation moment, so the start item is stored already
		// finished.
		buildedWorkItem.setActivityEndDate(new Timestamp(System.currentTimeMillis()));
		buildedWorkItem.setActivityEndAssignedTime(new Timestamp(System.currentTimeMillis()));
		buildedWorkItem.setIsOpen(Boolean.FALSE);
		buildedWorkItem.setIsMarked(Boolean.FALSE);
		buildedWorkItem.setHoldWorkitem(Boolean.FALSE);

		this.worklistPersistence.createWorkItem(buildedWorkItem);

		return buildedWorkItem;
	}

	public void createWorkItems(WorkItemDTO baseWorkItem, String currentUserId, Long workItemTypeValueId,
			Collection<Long> ownerParticipantsIds) throws WorkflowException {
		// One buildWorkItem call per owner, each with its own id, the base's data keys and no
		// alert transfer.
		for (Long currentOwnerParticipantId : ownerParticipantsIds) {
			buildWorkItem(baseWorkItem, currentUserId, workItemTypeValueId,
					currentOwnerParticipantId, null, Boolean.FALSE);
		}
	}

	@Override
	public Collection<FolderDto> assignWorkItemToFolder(WorkItemID workItemID, Collection<Long> foldersIds,
			String currentUserId) throws WorkflowException {
		WorkItemFolderDTO workItemFolder = null;
		WorkItemFolderDTO assignedWorkitemFolder = null;
		WorkItemFolderID workItemFolderID = null;
		Collection<FolderDto> noAssginedFolders = null;

		workItemFolderID = new WorkItemFolderID();
		workItemFolderID.setCompanyId(workItemID.getCompanyId());
		workItemFolderID.setWorkItemId(workItemID.getWorkItemId());
		noAssginedFolders = new ArrayList<FolderDto>();
		// For each folder, an existing link puts that folder in the returned list; otherwise an
		// ACTIVE link is created. An empty result means every folder was newly assigned.
		for (Long currentFolderId : foldersIds) {
			assignedWorkitemFolder = null;
			workItemFolderID.setFolderId(currentFolderId);
			assignedWorkitemFolder = this.findWorkItemFolderByID(workItemFolderID);
			if (assignedWorkitemFolder == null) {
				workItemFolder = new WorkItemFolderDTO();
				workItemFolder.setId(workItemFolderID);
				workItemFolder.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
				workItemFolder.setUserId(currentUserId);
				this.worklistPersistence.createWorkItemFolder(workItemFolder);
			} else {
				noAssginedFolders.add(assignedWorkitemFolder.getFolder());
			}
		}
		return noAssginedFolders;
	}

	@Override
	public Collection<FolderDto> assignFlowInstancesToFolders(Collection<FlowInstanceID> flowsInstancesID,
			Collection<Long> foldersIds, String currentUserId) throws WorkflowException {
		// The ids must be non-empty. Folders that already hold any of the instances are merged by
		// folder id, so each appears once in the result.
		if (CollectionUtils.isEmpty(flowsInstancesID)) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"La coleccion de ids de instancias de  flujo no puede ser nula ");
		}

		Collection<FolderDto> noAssginedFolders = null;
		Map<Long, FolderDto> noAssginedFoldersTotal = null;

		noAssginedFoldersTotal = new HashMap<Long, FolderDto>();
		for (FlowInstanceID currentFlowInstanceID : flowsInstancesID) {
			noAssginedFolders = assignFlowInstanceToFolder(currentFlowInstanceID, foldersIds, currentUserId);
			if (CollectionUtils.isNotEmpty(noAssginedFolders)) {
				for (FolderDto currentFolder : noAssginedFolders) {
					noAssginedFoldersTotal.put(currentFolder.getId().getFolderId(), currentFolder);
				}
			}
		}

		return noAssginedFoldersTotal.values();
	}

	@Override
	public int removeFlowInstancesOfFolder(Long folderId, Collection<FlowInstanceID> flowInstancesIDs)
			throws WorkflowException {
		if (CollectionUtils.isEmpty(flowInstancesIDs)) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"La coleccion de ids de instancias de flujo no puede ser nula");
		}

		int removedFlowInstances = 0;
		Collection<FlowInstanceID> orderedFlowInstancesIDs = null;

		Map<Integer, Collection<FlowInstanceID>> datos1 = null;
		Map<Long, Collection<String>> datos2 = null;
		Map<Integer, Map<Long, Collection<String>>> datosT = null;

		// Sorting by company, flow and process code keeps the process codes of each flow together
		// in a stable order.
		orderedFlowInstancesIDs = ColeccionesUtil.sort(flowInstancesIDs, 1, new String[] {
				"companyId", "flowId", "processCode" });

		// group the flow instances by company
		datos1 = new HashMap<Integer, Collection<FlowInstanceID>>();
		for (FlowInstanceID currentFlowInstanceID : orderedFlowInstancesIDs) {
			if (!datos1.containsKey(currentFlowInstanceID.getCompanyId())) {
				datos1.put(currentFlowInstanceID.getCompanyId(), new ArrayList<FlowInstanceID>());
			}
			datos1.get(currentFlowInstanceID.getCompanyId()).add(currentFlowInstanceID);
		}

		WorkflowLogger.LOG.info("datos1>>> {}", datos1);

		// within each company, group the process codes by flow
		datosT = new HashMap<Integer, Map<Long, Collection<String>>>();
		for (Integer o : datos1.keySet()) {
			datos2 = new HashMap<Long, Collection<String>>();
			for (FlowInstanceID currentFlowInstanceID : datos1.get(o)) {

				if (!datos2.containsKey(currentFlowInstanceID.getFlowId())) {
					datos2.put(currentFlowInstanceID.getFlowId(), new ArrayList<String>());
				}
				datos2.get(currentFlowInstanceID.getFlowId()).add(currentFlowInstanceID.getProcessCode());
			}

			WorkflowLogger.LOG.info("datos2>>> {}", datos2);

			datosT.put(o, datos2);
		}

		// One delete runs per company and flow pair, and the counts are summed. Ids (1,10,P1),
		// (1,10,P2) and (1,11,P3) give two calls: flow 10 with [P1, P2] and flow 11 with [P3].
		for (Integer o : datosT.keySet()) {
			for (Long o1 : datosT.get(o).keySet()) {
				removedFlowInstances += this.worklistPersistence.deleteFlowInstancesOfFolder(o, folderId, o1, datosT.get(
						o).get(o1));
			}
		}

		return removedFlowInstances;
	}

	@Override
	public Collection<FolderDto> moveFlowInstancesToFolder(Long fromFolderId, Collection<Long> toFoldersIds,
			Collection<FlowInstanceID> flowInstancesIDs, String currentUserId) throws WorkflowException {
		// Removal from the source folder runs before the assignment, and instances already present
		// in a target folder are reported back.
		removeFlowInstancesOfFolder(fromFolderId, flowInstancesIDs);
		return assignFlowInstancesToFolders(flowInstancesIDs, toFoldersIds, currentUserId);
	}

	@Override
	public Collection<FolderDto> assignFlowInstanceToFolder(FlowInstanceID flowInstanceID, Collection<Long> foldersIds,
			String currentUserId) throws WorkflowException {
		// The folder list must be non-empty. Otherwise this works like assignWorkItemToFolder,
		// keyed by company, flow and process code.
		if (CollectionUtils.isEmpty(foldersIds)) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"La coleccion de ids de carpetas no puede ser nulo");
		}

		FlowInstanceFolderDTO flowInstanceFolder = null;
		FlowInstanceFolderDTO assignedFlowInstanceFolder = null;
		FlowInstanceFolderID flowInstanceFolderID = null;
		Collection<FolderDto> noAssginedFolders = null;

		flowInstanceFolderID = new FlowInstanceFolderID();
		flowInstanceFolderID.setCompanyId(flowInstanceID.getCompanyId());
		flowInstanceFolderID.setFlowId(flowInstanceID.getFlowId());
		flowInstanceFolderID.setProcessCode(flowInstanceID.getProcessCode());
		noAssginedFolders = new ArrayList<FolderDto>();
		for (Long currentFolderId : foldersIds) {
			assignedFlowInstanceFolder = null;
			flowInstanceFolderID.setFolderId(currentFolderId);
			assignedFlowInstanceFolder = this.findFlowInstanceFolderByID(flowInstanceFolderID);
			if (assignedFlowInstanceFolder == null) {
				flowInstanceFolder = new FlowInstanceFolderDTO();
				flowInstanceFolder.setId(flowInstanceFolderID);
				flowInstanceFolder.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
				flowInstanceFolder.setUserId(currentUserId);
				this.worklistPersistence.createFlowInstanceFolder(flowInstanceFolder);
			} else {
				noAssginedFolders.add(assignedFlowInstanceFolder.getFolder());
			}
		}

		return noAssginedFolders;
	}

	private WorkItemFolderDTO findWorkItemFolderByID(WorkItemFolderID workItemFolderID) throws WorkflowException {
		WorkItemFolderDTO workItemFolderSearchTemplate = null;
		Collection<WorkItemFolderDTO> workItemsInFolder = null;

		// The template carries an empty FolderDto during the search and is cleared afterwards.
		// Callers read getFolder from the result to report folders that already hold the item.
		workItemFolderSearchTemplate = new WorkItemFolderDTO();
		workItemFolderSearchTemplate.setId(workItemFolderID);
		workItemFolderSearchTemplate.setFolder(new FolderDto());
		workItemsInFolder = this.findWorkItemFolder(workItemFolderSearchTemplate);
		workItemFolderSearchTemplate.setFolder(null);
		workItemFolderSearchTemplate = null;
		if (workItemsInFolder != null && !workItemsInFolder.isEmpty()) {
			return workItemsInFolder.iterator().next();
		} else {
			return null;
		}
	}

	private FlowInstanceFolderDTO findFlowInstanceFolderByID(FlowInstanceFolderID flowInstanceFolderID)
			throws WorkflowException {
		FlowInstanceFolderDTO flowInstanceFolderSearchTemplate = null;
		Collection<FlowInstanceFolderDTO> flowInstancesInFolder = null;

		// Same pattern as findWorkItemFolderByID, for flow instance links.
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
	public Collection<WorkItemFolderDTO> findWorkItemFolder(WorkItemFolderDTO workItemFolderSearchTemplate)
			throws WorkflowException {
		return this.worklistPersistence.findWorkItemFolder(workItemFolderSearchTemplate);
	}

	@Override
	public ActivityDTO findActivityByWorkItem(WorkItemID workItemID) throws WorkflowException {
		return this.worklistPersistence.findActivityByWorkItem(workItemID);
	}

	@Override
	public ActivityDTO findActivityById(ActivityID id) throws WorkflowException {
		return this.worklistPersistence.findActivityById(id);
	}

	@Override
	public Collection<ActivityParticipantHierarchyDTO> findParticipantStructure(ActivityID activityID, Integer level,
			String status, boolean obtainTimeValue) throws WorkflowException {
		return this.worklistPersistence.findParticipantStructure(activityID, level, status, obtainTimeValue);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Set<ParticipantDTO> findParticipantsByActivity(
			ActivityID activityID, Integer level, String status,
			boolean obtainTimeValue) throws WorkflowException {
		
		Collection<ActivityParticipantHierarchyDTO> activitiesHierarchies = null;
		
		// La coleccion devuelta por el 1er. collect, contiene colecciones de ParticipantHierarchyLevelDTO.
		Collection<Set<ParticipantHierarchyLevelDTO>> participantLevels = null;
		
		// La coleccion devuelta por el 2do. collect, contiene colecciones de ParticipantDTO.
		Collection<Set<ParticipantDTO>> participantsByLevel = null;
		
		// La coleccion final de participantes por activityID.
		Set<ParticipantDTO> participants = null;
		
		// Gathers the hierarchies of the activity at the given level and status, then their
		// levels, then each level's group participants. Returns null when no hierarchy is found.
		activitiesHierarchies = findParticipantStructure(activityID, level, status, obtainTimeValue);
		
		if(!activitiesHierarchies.isEmpty()){
			// Se obtiene la coleccion de niveles de participantes por cada jerarquia obtenida.
			participantLevels = 
					CollectionUtils.collect(
							activitiesHierarchies, 
							new GetInvokerTransformer("participantHierarchy.participantHierarchyLevels"));
			if(!participantLevels.isEmpty()){
				participantsByLevel = new ArrayList<Set<ParticipantDTO>>();
				participants = new HashSet<ParticipantDTO>();
				// De la coleccion de niveles por hierarquia, se obtienen los
				// participantes por cada nivel.
				for(Set<ParticipantHierarchyLevelDTO> currentParticipantsLevels:participantLevels){
					// participantsByLevel keeps growing across hierarchies and is re-added on each
					// pass. The HashSet result keeps one entry per equal ParticipantDTO.
					participantsByLevel.addAll(
							CollectionUtils.collect(
									currentParticipantsLevels, 
									new GetInvokerTransformer("group.participants")));
					
					for(Set<ParticipantDTO> currentParticipantSet:participantsByLevel){
						participants.addAll(currentParticipantSet);
					}
				}
			}
		}
		
		return participants;
	}
	
	@Override
	public Set<UserDto> findParticipantsUsers(ActivityID activityID, Integer level, String status, boolean obtainTimeValue) throws WorkflowException {	
		Set<UserDto> participantsUsers = null;
		Set<ParticipantDTO> participants = null;
		
		// Se obtienen los niveles de participantes que cumplan con la actividad.
		participants = findParticipantsByActivity(activityID, level, status, obtainTimeValue);
		
		// Maps participants to their users in a set; the result is null when no participant is
		// found.
		if((participants != null) && (!participants.isEmpty())){
			participantsUsers = new HashSet<UserDto>(
				                	CollectionUtils.collect(
				                		participants, 
				                		new GetInvokerTransformer("participantUser")));
		}
		
		return participantsUsers;
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByActivity(ActivityID activityID, Long currentParticipantHierarchyLevelId) throws WorkflowException {
		// No relation code filter.
		return findParticipantsByActivity(activityID, currentParticipantHierarchyLevelId, null);
	}
	
	@Override
	public Collection<ParticipantDTO> findParticipantsByActivity(
			ActivityID activityID, Long currentParticipantHierarchyLevelId, String relationCode) throws WorkflowException {
		Collection<ParticipantHierarchyLevelDTO> participantLevels = null;
		Map<String, ParticipantDTO> participants = null;
		ParticipantHierarchyLevelDTO currentParticipantHierarchyLevel = null;
		ParticipantHierarchyDTO currentParticipantHierarchy = null;
		ParticipantHierarchyID	currentParticipantHierarchyID = null;
				
		// Loads the given level and then its hierarchy; the result is null when either is missing.
		currentParticipantHierarchyLevel = new ParticipantHierarchyLevelDTO();
		currentParticipantHierarchyLevel.getId().setCompanyId(activityID.getCompanyId());
		currentParticipantHierarchyLevel.getId().setParticipantHierarchyLevelId(currentParticipantHierarchyLevelId);
		
		participantLevels = worklistPersistence.findParticipantHierarchyLevel(currentParticipantHierarchyLevel, false);
		WorkflowLogger.LOG.info("1era.Consulta Tama\ufffdo participantLevels ---> {}", participantLevels.size());
		if(!participantLevels.isEmpty()){
			currentParticipantHierarchyLevel = participantLevels.iterator().next();
			currentParticipantHierarchyID = new ParticipantHierarchyID();
			currentParticipantHierarchyID.setCompanyId(currentParticipantHierarchyLevel.getId().getCompanyId());
			currentParticipantHierarchyID.setParticipantHierarchyId(currentParticipantHierarchyLevel.getParticipantHierarchyId());
			
			currentParticipantHierarchy = worklistPersistence.findParticipantHierarchyByID(currentParticipantHierarchyID, false);
			WorkflowLogger.LOG.info("2da. Consulta Jerarquia Encontrada ---> {}",
					currentParticipantHierarchy != null ? currentParticipantHierarchy.getId().getParticipantHierarchyId() : null);
			if(currentParticipantHierarchy != null){
				// Candidate levels are all levels of the hierarchy, followed by the activity's
				// levels for that hierarchy and relation code, so a user listed in both keeps the
				// hierarchy's level.
				participantLevels = new ArrayList<ParticipantHierarchyLevelDTO>();
				participantLevels.addAll(currentParticipantHierarchy.getParticipantHierarchyLevels());

				WorkflowLogger.LOG.info("Es diferente de la actividad 3");
				participantLevels.addAll(worklistPersistence.findParticipantHierarchyLevelByActivity(activityID, currentParticipantHierarchy.getId(), relationCode));
				WorkflowLogger.LOG.info("3era.Consulta Tama\ufffdo participantLevels despues addAll ---> {}", participantLevels.size());
				WorkflowLogger.LOG.info("ACTIVIDAD:" + activityID.getActivityId()+ "HERARQUIA:" + currentParticipantHierarchy.getId().getParticipantHierarchyId());
				if(!participantLevels.isEmpty()){
					participants = new HashMap<String, ParticipantDTO>();
					
					// A partir de este punto se han TODOS los niveles de representacion de partcipantes
					// asociados a una actividad. Se debe evitar que existan dos o mas participantes con 
					// el mismo UserId. Se devuelve la lista de participantes con el nivel de jerarquia.
					
					// Se inicia la obtencion de participantes por cada nivel encontrado.
					for(ParticipantHierarchyLevelDTO currentParticipantLevel:participantLevels){
						for(ParticipantDTO currentParticipant:currentParticipantLevel.getGroup().getParticipants()){
							// The first level wins for each user id, and each kept participant
							// triggers one query for the groups assigned to that user.
							if(!participants.containsKey(currentParticipant.getParticipantUserId())){
								currentParticipant.setCurrentParticipantHierarchyLevelID(
										currentParticipantLevel.getId());
								// Se coloca el listado de grupos asignados al participante
								Collection<String> participantUserIds = new ArrayList<String>();
								participantUserIds.add(currentParticipant.getParticipantUserId());
								
								Collection<ParticipantGroupDTO> groupsParticipant = worklistPersistence.findGroupAssignedByParticipantsUserId(participantUserIds);
								currentParticipant.setGroupsParticipant(new HashSet<ParticipantGroupDTO>(groupsParticipant));
								participants.put(
										currentParticipant.getParticipantUserId(), 
										currentParticipant);
							}
						}
					}
					
					WorkflowLogger.LOG.info("Cantidad Participantes a retornar ---> {}", participants.values().size());
					// Sorted by the recorded hierarchy level id.
					return ColeccionesUtil.sort(
							participants.values(), 
							1, 
							new String[]{ "currentParticipantHierarchyLevelID.participantHierarchyLevelId" });
				}
			}
		}
		
		return null;
	}
		
	@Override
	public boolean isFinalizedWorkItem(WorkItemID workItemID)
			throws WorkflowException {
		
		// A null id throws, and a missing item throws. Otherwise the answer is whether the first
		// activityEndDate found is set.
		if (workItemID == null) {
			// Mostrar Error...
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"workItemID no puede ser nulo");
		}
		
		WorkItemDTO workItemSearchTemplate = null;
		Collection<Timestamp> activitiesEndDates = null;
		
		workItemSearchTemplate = new WorkItemDTO();
		workItemSearchTemplate.getId().setCompanyId(workItemID.getCompanyId());
		workItemSearchTemplate.getId().setWorkItemId(workItemID.getWorkItemId());
		
		activitiesEndDates = worklistPersistence.findWorkItemPropertyValue("activityEndDate", workItemSearchTemplate);
		
		if(activitiesEndDates == null || activitiesEndDates.isEmpty()){
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"No existe el workItem: " + workItemID.getWorkItemId());
		}
		else{
			Timestamp activityEndDate =  null;
			activityEndDate = activitiesEndDates.iterator().next();
			// Si tiene fecha de terminacion, se retorna verdadero, caso contrario, falso.
			return (activityEndDate != null)?true:false;
		}
	}
	
	
	@Override
	public boolean isFinalizedFlowInstance(FlowInstanceID flowInstanceID)
			throws WorkflowException {
		
		// Same pattern, on the instance's flowEndDate. The not-found message reports only the flow
		// id.
		if (flowInstanceID == null) {
			// Mostrar Error...
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"flowInstanceId no puede ser nulo");
		}
		
		FlowInstanceDTO flowInstanceSearchTemplate = null;
		Collection<Timestamp> flowsEndDates = null;
		
		flowInstanceSearchTemplate = new FlowInstanceDTO();
		flowInstanceSearchTemplate.getId().setCompanyId(flowInstanceID.getCompanyId());
		flowInstanceSearchTemplate.getId().setFlowId(flowInstanceID.getFlowId());
		flowInstanceSearchTemplate.getId().setProcessCode(flowInstanceID.getProcessCode());
		
		flowsEndDates = worklistPersistence.findFlowInstancePropertyValue("flowEndDate", flowInstanceSearchTemplate);
		
		if(flowsEndDates == null || flowsEndDates.isEmpty()){
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"No existe el flowInstance: " + flowInstanceID.getFlowId());
		}
		else{
			Timestamp flowEndDate =  null;
			flowEndDate = flowsEndDates.iterator().next();
			// Si tiene fecha de terminacion, se retorna verdadero, caso contrario, falso.
			return (flowEndDate != null)?true:false;
		}
	}
	
	@Override
	public Collection<ParticipantDTO> findLeftParticipantsByTemplateParticipant(
			String targetUserId, ParticipantDTO templateParticipant)
			throws WorkflowException {
		
		return worklistPersistence.findLeftParticipantsByTemplateParticipant(targetUserId, templateParticipant);
	}

	@Override
	public Collection<ParticipantGroupDTO> findLeftParticipantsByTemplateParticipantNew(
			String targetUserId, ParticipantDTO templateParticipant)
			throws WorkflowException {
		
		return worklistPersistence.findLeftParticipantsByTemplateParticipantNew(targetUserId, templateParticipant);
	}

	
	@Override
	public int activateParticipants(Integer companyId,
			String targetParticipantUserId, String referencedParticipantUserId)
			throws WorkflowException {
		return worklistPersistence.activateParticipants(companyId, targetParticipantUserId, referencedParticipantUserId);
	}
	
	@Override
	public Collection<WorkItemDTO> findWorkItemByProcessAndFlow(
			WorkItemDTO workItemDTO) throws WorkflowException {
		return worklistPersistence.findWorkItemByProcessAndFlow(workItemDTO);
	}

	@Override
	public Collection<TransitionDTO> findTransitions(
			TransitionDTO transitionDTO) throws WorkflowException {
		return worklistPersistence.findTransitions(transitionDTO);
	}

	@Override
	public Collection<WorkItemDTO> findWorkItemDontEndByUser(String userId, Integer companyId, Collection<Long> workitemTypevalues) throws WorkflowException {
		return worklistPersistence.findWorkItemDontEndByUser(userId, companyId, workitemTypevalues);
	}

	@Override
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCode(String processCode, Integer companyId) throws WorkflowException {
		return worklistPersistence.findWorkItemDontEndByProcessCode(processCode, companyId);
	}

	
	@Override
	public Collection<ActivityDTO> findActivityFlowByUser(Integer companyId, String userId, boolean flujoInicial, String flujoInicioAcceso) throws WorkflowException {
		return worklistPersistence.findActivityFlowByUser(companyId, userId, flujoInicial,flujoInicioAcceso);
	}

	@Override
	public Collection<TransitionDTO> findTransitionsByFlow(Integer companyId, Long flowId, WorkflowStatusValue workflowStatusValue) throws WorkflowException {
		return worklistPersistence.findTransitionsByFlow(companyId, flowId, workflowStatusValue);
	}


	@Override
	public Collection<FlowAccessDTO> findFlowAccess(FlowAccessDTO flowAccessDTO) throws WorkflowException {
		return worklistPersistence.findFlowAccess(flowAccessDTO);
	}
	@Override
	public Collection<DataKeyValueDTO> findDataKeyValueDTO(DataKeyValueDTO dataKeyValueDTO) throws WorkflowException {
		return worklistPersistence.findDataKeyValueDTO(dataKeyValueDTO);
	}

	@Override
	public ActivityParticipantHierarchyLevelDTO findActivityParticipantHierarchyLevelById(ActivityParticipantHierarchyLevelID actParHieLevId, String status, Boolean obtainTimeValue) throws WorkflowException {
		return worklistPersistence.findActivityParticipantHierarchyLevelById(actParHieLevId, status, obtainTimeValue);
	}
	
	@Override
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(Integer companyId, String hierarchyRelationCode, WorkflowStatusValue workflowStatusValue, Integer level, Long activityId) throws WorkflowException{
		return worklistPersistence.findParticipantByHierarchyRelationCode(companyId, hierarchyRelationCode, workflowStatusValue, level, activityId);
	}
	
	@Override
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCodeId(Integer companyId, String hierarchyRelationCode, WorkflowStatusValue workflowStatusValue, Integer level, Long activityId, String participantID) throws WorkflowException{
		return worklistPersistence.findParticipantByHierarchyRelationCodeId(companyId, hierarchyRelationCode, workflowStatusValue, level, activityId, participantID);
	}

	@Override
	public Collection<ActivityDTO> findActivityByUserAndFlow(Integer companyId, String userId, Long flowId,
			Collection<Long> activityTypeValueIds, Boolean isFilter) throws WorkflowException {

		return worklistPersistence.findActivityByUserAndFlow(companyId,userId, flowId,activityTypeValueIds, isFilter);
	}

	@Override
	public Long findFlowInstances(WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
		// Counts instances for the template; findFlowInstancesPerActivity runs the same query once
		// per activity.
		return worklistPersistence.findFlowInstances(workListSearchTemplateDTO);
	}
	
	@Override
	public FlowInstanceDTO findFlowInstanceById(FlowInstanceID flowInstanceID) throws WorkflowException {
		return worklistPersistence.findFlowInstanceById(flowInstanceID);
	}
	
	@Override
	public void findFlowInstancesQuantity(UserFlowInformationDTO userFlowInformation, WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {
	}
	
	@Override
	public Long findFlowInstancesPerActivity(Collection<ActivityDTO> activities, WorkListSearchTemplateDTO workListSearchTemplateDTO) throws WorkflowException {	
		
		// Counts instances per activity with one copied template, changing only the single flow id
		// and activity id each time. The count is stored on the activity and also summed, so
		// counts of 3, 0 and 5 return 8. The source template must carry an authorized user, a role
		// type and both date bounds.
		WorkListSearchTemplateDTO workListSearchTemplateDTOAux = new WorkListSearchTemplateDTO();
		Long instancesQuantity = 0L;
			
		workListSearchTemplateDTOAux.setCompanyId(workListSearchTemplateDTO.getCompanyId());
		workListSearchTemplateDTOAux.setFlowIds(new ArrayList<Long>());
		workListSearchTemplateDTOAux.setActivityIds(new ArrayList<Long>());
		workListSearchTemplateDTOAux.setAuthorizedUserId(new String(workListSearchTemplateDTO.getAuthorizedUserId()));
		workListSearchTemplateDTOAux.setAuthorizedUserRolType(new String(workListSearchTemplateDTO.getAuthorizedUserRolType()));
		// The date bounds are cloned, so the copy shares no Timestamp with the caller's template.
		workListSearchTemplateDTOAux.setActivityStartDateRangeValues(new RangeValue((Timestamp)((Timestamp)workListSearchTemplateDTO.getActivityStartDateRangeValues().getBottomValue()).clone(), (Timestamp)((Timestamp)workListSearchTemplateDTO.getActivityStartDateRangeValues().getTopValue()).clone()));
		
		for (ActivityDTO activity : activities) {	
			workListSearchTemplateDTOAux.getFlowIds().clear();
			workListSearchTemplateDTOAux.getActivityIds().clear();
			
			workListSearchTemplateDTOAux.getFlowIds().add(new Long(activity.getFlowId().longValue()));
			workListSearchTemplateDTOAux.getActivityIds().add(new Long(activity.getId().getActivityId().longValue()));
			activity.setNpInstancesQuantity(worklistPersistence.findFlowInstances(workListSearchTemplateDTOAux));
			instancesQuantity = instancesQuantity + activity.getNpInstancesQuantity();
		}
				
		workListSearchTemplateDTOAux = null;
		
		return instancesQuantity;
	}
	
	@Override
	public Collection<ActivityWorkItemDataDTO> findActivitiesWithWorkitemsData(Integer companyId, Long flowId, String currentUserId, Long workItemsCount, Boolean filterByActivity) throws WorkflowException {
		Collection<ActivityFlowDataDTO> activities = null;
		Collection<ActivityWorkItemDataDTO> activitiesWithWorkitems = null;
		ActivityWorkItemDataDTO searchTemplate = null;
		
		try{
			// A positive count asks persistence for per-activity work item data. Otherwise the
			// user's activities in the flow are listed with a count of 0, skipping the work item
			// query. The result is null when neither path finds anything.
			if(workItemsCount != null && workItemsCount > 0){
				searchTemplate = new ActivityWorkItemDataDTO();
				searchTemplate.setId(new ActivityWorkItemDataID());
				searchTemplate.getId().setCompanyId(companyId);
				searchTemplate.setFlowId(flowId);
				searchTemplate.setParticipantUserId(currentUserId);
				searchTemplate.setIsFilter(filterByActivity);
				activitiesWithWorkitems = getWorklistPersistence().findActivitiesWorkItemsData(searchTemplate);
			}
			else{	
				activities = getWorklistPersistence().findActivitiesByUser(companyId, currentUserId, flowId, filterByActivity);	
				if(CollectionUtils.isNotEmpty(activities)){
					activitiesWithWorkitems = new ArrayList<ActivityWorkItemDataDTO>(activities.size()); 
					for(ActivityFlowDataDTO currentActivity:activities){
						ActivityWorkItemDataDTO currentActivityWorkitem = new ActivityWorkItemDataDTO();
						currentActivityWorkitem.setId(new ActivityWorkItemDataID());
						currentActivityWorkitem.getId().setCompanyId(companyId);
						currentActivityWorkitem.getId().setActivityId(currentActivity.getActivityId());
						currentActivityWorkitem.setActivityName(currentActivity.getActivityName());
						currentActivityWorkitem.setActivityDescription(currentActivity.getActivityDescription());
						currentActivityWorkitem.setIsFilter(filterByActivity);
						currentActivityWorkitem.setActivityOrder(currentActivity.getActivityOrder());
						currentActivityWorkitem.setWorkItemsCount(0L);
						
						activitiesWithWorkitems.add(currentActivityWorkitem);
					}
				}
			}		
		}
		catch(Exception e){
			throw new WorkflowException(e);
		}
		finally{
			activities = null; 
			searchTemplate = null;
		}
		return activitiesWithWorkitems;
	}
    
    /**
     * Used by finalizeFlowInstance to mark the unfinished read items of a closing instance as
     * wasLast.
     */
    public Collection<WorkItemDTO> findUnfinishedReadWorkItems(FlowInstanceID flowInstanceID) throws WorkflowException {
    	return this.worklistPersistence.findUnfinishedReadWorkItems(flowInstanceID);
    }
    
    @Override
    public Collection<Long> findUnfinishedWorkItemsIds(FlowInstanceID flowInstanceID, Long activityId, Boolean activityType, Boolean obtainUnfinishedWorkItems) throws WorkflowException {
    	return this.worklistPersistence.findUnfinishedWorkItemsIds(flowInstanceID, activityId, activityType, obtainUnfinishedWorkItems);
    }
    
    @Override
    public Collection<WorkItemDTO> findUnfinishedWorkItems(FlowInstanceID flowInstanceID, Long activityId, Boolean activityType, Boolean obtainUnfinishedWorkItems) throws WorkflowException {
    	return this.worklistPersistence.findUnfinishedWorkItems(flowInstanceID, activityId, activityType, obtainUnfinishedWorkItems);
    }
    
    @Override
    public WorkItemDTO createWorkItemFromCopy(WorkItemDTO workItemDTOCopy, Long transitionIdNew, Long workItemTypeNew, String participantIdTo) throws WorkflowException {
    	try {
    		// BeanUtils.cloneBean copies properties, not nested objects. The id is therefore
    		// replaced with a new WorkItemID so the source's id stays unchanged. The data key map
    		// is copied, while the key DTOs inside it stay shared.
    		WorkItemDTO workItemNew = (WorkItemDTO)BeanUtils.cloneBean(workItemDTOCopy);
    		workItemNew.setId(new WorkItemID());
    		workItemNew.setDataKeyValuesMap(workItemDTOCopy.getDataKeyValuesMap() == null ? null : new HashMap<String, DataKeyValueDTO>(workItemDTOCopy.getDataKeyValuesMap()));
    		workItemNew.getId().setCompanyId(workItemDTOCopy.getId().getCompanyId());
    		workItemNew.getId().setWorkItemId(WorkflowSequenceUtil.getInstance().getSequenceLong(this.sequenceGestor, WorkflowSequenceUtil.WORKITEM_SEQUENCE));
    		// The copy is instance 1, holds the given value as its user id, and is closed,
    		// unmarked and not held. Only the work item row is written; its data keys are left to
    		// the caller.
    		workItemNew.setActivityInstanceNumber(Integer.valueOf(1));
    		workItemNew.setUserId(participantIdTo);
    		workItemNew.setIsOpen(Boolean.FALSE);
    		workItemNew.setIsMarked(Boolean.FALSE);
    		workItemNew.setHoldWorkitem(Boolean.FALSE);
    		
    		// Transition and type change only when given.
    		if (transitionIdNew != null) {
    			workItemNew.setTransitionId(transitionIdNew);
        	}
    		
    		if (workItemTypeNew != null) {
    			workItemNew.setWorkItemTypeValueId(workItemTypeNew);
        	}
    		
    		getWorklistPersistence().createWorkItem(workItemNew);
    		
    		return workItemNew;
    		
    	} catch (Exception e) {
    		// Any failure, including a sequence or persistence error, is wrapped.
    		throw new WorkflowException(e);
    	}
    }
    
    @Override
    public <T> Collection<T> findTransitionPropertyValue(String idTransitionName, TransitionDTO transitionDTO) throws WorkflowException {
    	return this.getWorklistPersistence().findTransitionPropertyValue(idTransitionName, transitionDTO);
    }
    
    @Override
    public Collection<WorkItemDTO> findWorkItemComment(WorkItemDTO workItemDTO) throws WorkflowException {
    	return this.getWorklistPersistence().findWorkItemComment(workItemDTO);
    }

    @Override
    public Collection<UserDto> findUsersByParticipants(Collection<Long> participantIds) throws WorkflowException {
    	return this.getWorklistPersistence().findUsersByParticipants(participantIds);
    }
    
    @Override
    public Collection<WorkItemDTO> findWorkItem(String flowName, Integer companyId, int days) throws WorkflowException {
    	
    	// Looks back the given number of days from now for NORMAL and ALERT items of the named
    	// flow; with days 7, run on the 10th, the search starts on the 3rd at the same time of
    	// day.
    	Collection<Long> workItemType = new ArrayList<Long>();
		Calendar fechaAct = GregorianCalendar.getInstance();
		fechaAct.add(Calendar.DATE, -days);
		
		WorkflowLogger.LOG.info("Desde>>> {}", fechaAct.getTime());
		
		workItemType.add(WorkflowWorkItemType.NORMAL);
		workItemType.add(WorkflowWorkItemType.ALERT);
		
		WorkflowLogger.LOG.info("workItem>>> {}", workItemType.toString());
		return getWorklistPersistence().findWorkItem(flowName, companyId, fechaAct.getTime(), workItemType);
    }
    
    @Override
    public Collection<ActivityStartDateDTO> findActivityStartDate(ActivityStartDateDTO activityStartDateDTO) throws WorkflowException {
    	return this.getWorklistPersistence().findActivityStartDate(activityStartDateDTO);
    }

    private void assignActivityStartDate(WorkItemDTO workItemDTO, Integer companyId, String processCode, Long flowId, Long currentTransitionId) throws WorkflowException {
		ActivityStartDateDTO activityStartDateDTO = null;
		Collection<ActivityStartDateDTO> activityStartDateDTOCol = null;
		// Defaults the start to now, then looks for a start date configured for this company,
		// transition, process code and flow.
		workItemDTO.setActivityStartDate(WorkflowTimeUtil.getInstance().getCurrentTimestamp());
		activityStartDateDTO = new ActivityStartDateDTO();
		activityStartDateDTO.getId().setCompanyId(companyId);
		activityStartDateDTO.getId().setTransitionId(currentTransitionId);
		activityStartDateDTO.getId().setProcessCode(processCode);
		activityStartDateDTO.getId().setFlowId(flowId);
		activityStartDateDTOCol = getWorklistPersistence().findActivityStartDate(activityStartDateDTO);
		if (activityStartDateDTOCol != null && !activityStartDateDTOCol.isEmpty()){
			// A single configured date is used only if it lies in the future. Two or more are
			// logged, and now is kept.
			if(activityStartDateDTOCol.size() == 1){
				activityStartDateDTO = (ActivityStartDateDTO) activityStartDateDTOCol.iterator().next();
				// A configured 15:00 checked at 14:00 gives 15:00; a configured 13:00 checked at
				// 14:00 keeps 14:00.
				if(activityStartDateDTO.getStartDate().after(WorkflowTimeUtil.getInstance().getCurrentTimestamp())){
					workItemDTO.setActivityStartDate(activityStartDateDTO.getStartDate());
				}
			}else{
				WorkflowLogger.LOG.info("existe m\ufffds de una fecha de inicio configurada para la transici\ufffdn {}", currentTransitionId);
			}
			
		}
	}

    
    @Override
    public void createActivityStartDate(Set<ActivityStartDateDTO> activityStartDateDTOCol) throws WorkflowException {
    	// Stores each configured start date one by one.
    	for (ActivityStartDateDTO activityStartDateDTO : activityStartDateDTOCol) {
    		getWorklistPersistence().createActivityStartDate(activityStartDateDTO);
		}
    }
    
    @Override
    public Set<AuthorizedTransitionDateAssignmentDTO> findAuthorizedTransitionDateAssignment(AuthorizedTransitionDateAssignmentDTO autTraDatAssDTO) throws WorkflowException {
    	return this.getWorklistPersistence().findAuthorizedTransitionDateAssignment(autTraDatAssDTO);
    }
    
    @Override
    public Collection<ParticipantHierarchyDTO> findParticipantHierarchyDTOByRelationCode(String[] relationCode, int level, Integer companyId, String relationCodeType) {
    	return this.getWorklistPersistence().findParticipantHierarchyDTOByRelationCode(relationCode, level, companyId, relationCodeType);
    }
    
    @Override
    public Collection<WorkItemDTO> findRelatedWorkItemFromSplit(WorkItemDTO workItemDTOSearchTemplate) throws WorkflowException {
    	WorkItemDTO workItemRelatedSearchTemplateDTO = null;
    	WorkItemDTO workItemBaseDTO = null;
    	WorkItemDTO workItemVerificacionDTO = null;
    	Collection<WorkItemDTO> workItemRelatedCol = null;
    	boolean isActivity = false;
    	// The template looks for items in the same company, flow and process code that point back
    	// at the given item. It also carries placeholder transition, target activity, time value
    	// and owner objects.
    	workItemRelatedSearchTemplateDTO = new WorkItemDTO();
    	workItemRelatedSearchTemplateDTO.getId().setCompanyId(workItemDTOSearchTemplate.getId().getCompanyId());
    	workItemRelatedSearchTemplateDTO.setFlowId(workItemDTOSearchTemplate.getFlowId());
    	workItemRelatedSearchTemplateDTO.setProcessCode(workItemDTOSearchTemplate.getProcessCode());
    	workItemRelatedSearchTemplateDTO.setRelatedWorkItemId(workItemDTOSearchTemplate.getId().getWorkItemId());
    	workItemRelatedSearchTemplateDTO.setTransition(new TransitionDTO());
    	
    	workItemBaseDTO = new WorkItemDTO();
    	workItemBaseDTO.getId().setCompanyId(workItemDTOSearchTemplate.getId().getCompanyId());
    	workItemBaseDTO.getId().setWorkItemId(workItemDTOSearchTemplate.getId().getWorkItemId());
    	workItemBaseDTO.setTransition(new TransitionDTO());
    	
    	// The walk starts at the activity the given item's transition leads to, so the given item
    	// must exist.
    	workItemRelatedSearchTemplateDTO.getTransition().setActivityIdFrom(findWorkItem(workItemBaseDTO).iterator().next().getTransition().getActivityIdTo());
    	workItemRelatedSearchTemplateDTO.setTimeValue(new TimeValueDTO());
    	workItemRelatedSearchTemplateDTO.getTransition().setActivityTo(new ActivityDTO());
    	workItemRelatedSearchTemplateDTO.setOwnerParticipant(new ParticipantDTO());
    	workItemRelatedSearchTemplateDTO.getOwnerParticipant().setParticipantUser(new UserDto());
    	
    	// follow the chain of related work items until an activity or a split is reached
    	while(!isActivity){
    		workItemRelatedCol = findWorkItem(workItemRelatedSearchTemplateDTO);
    		if (workItemRelatedCol != null && (workItemRelatedCol == null || !workItemRelatedCol.isEmpty())) {
    			workItemVerificacionDTO = workItemRelatedCol.iterator().next();
    			// If the first related item ends at a user activity, an e-mail activity or a
    			// dynamic activity, the found items are returned.
    			if(workItemVerificacionDTO.getTransition().getActivityTo().getActivityTypeValueId().longValue() == WorkflowActivityType.WORKFLOW_ACTIVITY || workItemVerificacionDTO.getTransition().getActivityTo().getActivityTypeValueId().longValue() == WorkflowActivityType.WORKFLOW_SEND_EMAIL || workItemVerificacionDTO.getTransition().getActivityTo().getActivityTypeValueId().longValue() == WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY){
    				isActivity = true;
    			}else if(workItemVerificacionDTO.getTransition().getActivityTo().getActivityTypeValueId().longValue() == WorkflowActivityType.WORKFLOW_SPLIT){
    				// Reaching a split returns null.
    				workItemRelatedCol = null;
    				isActivity = true;
    			}else{
    				// Any other target becomes the next starting activity. From item X into
    				// gateway G, an item from G to decision D moves the search to D, and items
    				// from D to activity A end it.
    				workItemRelatedSearchTemplateDTO.getTransition().setActivityIdFrom(workItemRelatedCol.iterator().next().getTransition().getActivityIdTo());
    			}
    			
			}else{
				// With no related items the walk stops and returns what the last search gave.
				WorkflowLogger.LOG.info("No se encontraron workitems relacionados");
				break;
			}
    	}
    	return workItemRelatedCol;
    }
    
    @Override
	public Collection<WorkItemH.WorkItemDataAssignment> findWorkItemDataAssignmentByFlow(FlowID flowID, Collection<String> participantsUserId, Collection<Long> workItemTypesValuesIds) throws WorkflowException {
    	return this.getWorklistPersistence().findWorkItemDataAssignmentByFlow(flowID, participantsUserId, workItemTypesValuesIds);
    }
    
    @Override
    public Collection<DataKeyValueDTO> findDataKeyByProcessCodeAndLabel(Long flowId, String processCode, String label, String value) throws WorkflowException {
		return getWorklistPersistence().findDataKeyByProcessCodeAndLabel(flowId, processCode, label, value);
	} 
    
    @Override
	public String findParticipantUserIdByTransition(Integer companyId, String processCode, Long flowID, String[] transitionCodes, Long workItemTypeValueID) throws WorkflowException {
		return getWorklistPersistence().findParticipantUserIdByTransition(companyId, processCode, flowID, transitionCodes, workItemTypeValueID);
	}
    
    @Override
    public ParticipantDTO findParticipantSplitGenerator(Integer companyId, Long workItemIdRelated) throws WorkflowException {
    	// Loads the split's work item, which must exist and carry its transition.
    	WorkItemID workItemIDSearchTemplate = new WorkItemID();
    	workItemIDSearchTemplate.setCompanyId(companyId);
    	workItemIDSearchTemplate.setWorkItemId(workItemIdRelated);
    	
    	WorkItemDTO workItemDTOSplit = getWorklistPersistence().findWorkItemByID(workItemIDSearchTemplate);
    	
    	// Searches ACTIVE items of the same process whose transition ends where the split's
    	// transition starts, newest end date first.
    	WorkItemDTO workItemSearchTemplate = new WorkItemDTO();
    	workItemSearchTemplate.getId().setCompanyId(companyId);
    	workItemSearchTemplate.setProcessCode(workItemDTOSplit.getProcessCode());
    	workItemSearchTemplate.setTransition(new TransitionDTO());
    	workItemSearchTemplate.getTransition().setActivityIdTo(workItemDTOSplit.getTransition().getActivityIdFrom());
    	workItemSearchTemplate.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
    	workItemSearchTemplate.setOwnerParticipant(new ParticipantDTO());
    	workItemSearchTemplate.setOrderByField(OrderBy.orderDesc(new String[]{"activityEndDate"}));
    	
    	// The owner of the first match is returned; no match throws NoSuchElementException.
    	WorkItemDTO workItemDTOGenerator = getWorkItemPersistence().findWorkItem(workItemSearchTemplate).iterator().next();
    	
		return workItemDTOGenerator.getOwnerParticipant();
	}
    
    @Override
    public void executeSendAlertActivity(Long workItem, Float percentage, Long configurationTimeId, Long eventListId) throws WorkflowException {
    	// Loads the item by work item id alone, with its flow instance, flow, transition and
    	// target activity; an unknown id does nothing.
    	WorkItemDTO workItemDTO = new WorkItemDTO();
    	workItemDTO.setId(new WorkItemID());
    	workItemDTO.getId().setWorkItemId(workItem);
    	workItemDTO.setFlowInstance(new FlowInstanceDTO());
    	workItemDTO.getFlowInstance().setFlow(new FlowDTO());
    	workItemDTO.setTransition(new TransitionDTO());
    	workItemDTO.getTransition().setActivityTo(new ActivityDTO());
		Collection<WorkItemDTO> workItemDTOCol = findWorkItem(workItemDTO);
		
		if(CollectionUtils.isNotEmpty(workItemDTOCol)){
			WorkItemDTO workItemActualDTO = workItemDTOCol.iterator().next();
			WorkflowLogger.LOG.info("Se debe enviar un mail de notificacion porcentaje transcurrido {}", percentage);
			Collection<EventListDTO> eventLists  = null;
			
			// The event list is loaded by company and id with only active events, and it must
			// exist, since the first result is taken.
			EventListDTO eventListSearchTemplate = new EventListDTO();
    		eventListSearchTemplate.getId().setCompanyId(workItemActualDTO.getId().getCompanyId());
    		eventListSearchTemplate.getId().setEventListId(eventListId);
    		eventListSearchTemplate.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
    		eventListSearchTemplate.setEvents(new ArrayList<EventListEventDTO>());
    		
    		EventListEventDTO ListaEventos = new EventListEventDTO();
    		ListaEventos.setEvent(new EventDTO());
    		ListaEventos.getEvent().setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
    		eventListSearchTemplate.getEvents().add(ListaEventos);
    		eventLists = findEventList(eventListSearchTemplate);
    		
    		EventListDTO currentEventList = eventLists.iterator().next();
    		// The context is built for the system id, with the item's register user as the current
    		// user.
    		UserDto userDto = new UserDto();
    		userDto.setUserId(workItemActualDTO.getRegisterUserId());
    		
    		IProcessContext processContext = workflowEngineBusiness.buildProcessContext(workItemActualDTO.getId().getCompanyId(), WorkflowConstants.WORKFLOW_SYSTEM_ID, userDto, workItemActualDTO.getFlowId(), workItemActualDTO.getProcessCode(), workItemActualDTO.getId().getWorkItemId(), false, true);
    		
    		// Each event gets the elapsed percentage and its parameters, then runs through the
    		// IEvent configured for its type. A failing event is logged and the remaining events
    		// still run.
    		for (EventListEventDTO currentEvent : currentEventList.getEvents()) {
    			try {
    				processContext.setCompletePercentage(percentage);
    				completeParams(processContext,currentEvent.getEvent());
    				((IEvent) this.events.getValue(currentEvent.getEvent().getEventTypeValueId())).execute(processContext, eventListId, percentage);
        		} catch(Exception e) {
        			WorkflowLogger.LOG.error("No se pudo enviar la alerta tipo {}",currentEvent.getId().getEventId());
        		}
			}
		}
    }
    
    private void completeParams(IProcessContext processContext, EventDTO currentEvent) throws WorkflowException {
		// Loads the event's active parameters and applies them only when any exist.
		ParamEventDTO paramEventDTO = new ParamEventDTO();
		paramEventDTO.getId().setCompanyId(currentEvent.getId().getCompanyId());
		paramEventDTO.setEventId(currentEvent.getId().getEventId());
		paramEventDTO.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
		
		Collection<ParamEventDTO> paramCatValDTOCol = this.workflowAdministratorBusiness.findParamEvent(paramEventDTO);
		
		WorkflowLogger.LOG.info("se encontraron {} parametros para la reasignaci\ufffdn actual",paramCatValDTOCol.size());
		
		if(!paramCatValDTOCol.isEmpty()) {
			loadParams(processContext, paramCatValDTOCol);
		}
	}
    
    public IProcessContext loadParams(IProcessContext processContext, Collection<ParamEventDTO> paramEventsDTOCol) throws WorkflowException {
		// Each parameter is applied in collection order by the IParam configured for its type, and
		// the same context is returned.
		for (ParamEventDTO paramEventDTO : paramEventsDTOCol) {
			WorkflowLogger.LOG.info("procesando parametro tipo {} valor {}", paramEventDTO.getParamTypeValueId(), paramEventDTO.getParamValue());
			((IParam) this.params.getValue(paramEventDTO.getParamTypeValueId())).loadParam(processContext, paramEventDTO.getParamValue(), paramEventDTO.getParamTypeValueId());
		}
		return processContext;
	}
    
    @Override
    public void createGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEventDTO) throws WorkflowException {
    	this.worklistPersistence.createGroupTransitionEvent(groupTransitionEventDTO);
    }
    
    @Override
    public void updateGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEventDTO) throws WorkflowException {
    	this.worklistPersistence.updateGroupTransitionEvent(groupTransitionEventDTO);
    }
    
    @Override
	public Collection<GroupTransitionEmailDTO> findGroupTransitionEvent(GroupTransitionEmailDTO groupTransitionEventDTO) throws WorkflowException {
		return this.worklistPersistence.findGroupTransitionEvent(groupTransitionEventDTO);
	}

	@SuppressWarnings("unused")
	public Collection<GroupTransitionEmailDTO> findPendingWorkitems(Integer companyId, Timestamp date, WorkflowStatusValue statusValue) throws WorkflowException {
		try {
			// Pending means group e-mail rows of the given status whose work item started at or
			// before date and has activityEndDate marked for a null match. The placeholders attach
			// the e-mail event, flow instance, flow, owner and user to each row.
			GroupTransitionEmailDTO searchTemplate = new GroupTransitionEmailDTO();
			searchTemplate.getId().setCompanyId(companyId);
			searchTemplate.setStatus(statusValue.getStatusValue());
			searchTemplate.setEmail(new EventoDTO());
			searchTemplate.setWorkItem(new WorkItemDTO());
			searchTemplate.getWorkItem().setFlowInstance(new FlowInstanceDTO());
			searchTemplate.getWorkItem().getFlowInstance().setFlow(new FlowDTO());
			CriteriaSearch endDateCriteria = new CriteriaSearch();
			endDateCriteria.addCriteriaSearchParameter(new CriteriaSearchParameter("activityStartDate", ComparatorTypeEnum.LESS_THAN_OR_EQUAL_COMPARATOR, new Timestamp[] { date }));
			searchTemplate.getWorkItem().setCriteriaSearch(endDateCriteria);
			searchTemplate.getWorkItem().isNull("activityEndDate");
			searchTemplate.getWorkItem().setOwnerParticipant(new ParticipantDTO());
			searchTemplate.getWorkItem().getOwnerParticipant().setParticipantUser(new UserDto());
			WorkflowLogger.LOG.info("inicio consulta----");
			Collection<GroupTransitionEmailDTO> pendingWorkItems = findGroupTransitionEvent(searchTemplate);
			WorkflowLogger.LOG.info("fin consulta----{}", pendingWorkItems.size());
			return pendingWorkItems;
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			GroupTransitionEmailDTO searchTemplate = null;
			CriteriaSearch endDateCriteria = null;
			Collection<GroupTransitionEmailDTO> pendingWorkItems = null;
		}
	}

	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public void executeSendSummaryEvent(Integer companyId) throws WorkflowException {
		Collection<GroupTransitionEmailDTO> pendingWorkItems = null;
		try {
			// Pending rows as of now are grouped into a tree by company, owner user and e-mail
			// event, and each group receives one e-mail.
			pendingWorkItems = findPendingWorkitems(companyId, new Timestamp(System.currentTimeMillis()), WorkflowStatusValue.ACTIVE);
			if (CollectionUtils.isNotEmpty(pendingWorkItems)) {
				Tree workItemsTree = ColeccionesUtil.getInstance().transformCollectionToTree(pendingWorkItems, new String[][] { { "id.companyId", "workItem.ownerParticipant.participantUser","email" } });
				for (TreeNode participant : workItemsTree.getTreeNodes()) {
					// send mail by participant
					Object values[] = (Object[]) participant.getNode();
					// The node values hold the grouping keys in order, so index 1 is the user and
					// index 2 the e-mail event.
					WorkflowLogger.LOG.info("usuario: {}", ((UserDto) values[1]).getUserId());
					WorkflowLogger.LOG.info("evento: {}", ((EventoDTO) values[2]).getId().getCodigoEvento());
					StringBuilder message = new StringBuilder();
					List<FlowDTO> flowDTOs = new ArrayList<FlowDTO>();
					List<FlowInstanceDTO> flowInstanceDTOs = new ArrayList<FlowInstanceDTO>();
					// Distinct flows and instances are collected with equals-based contains,
					// keeping first-seen order.
					for (TreeNode treeNode : participant.getChilds()) {
						GroupTransitionEmailDTO groupTransitionEmailDTO = ((GroupTransitionEmailDTO) treeNode.getNode());
						if (!flowDTOs.contains(groupTransitionEmailDTO.getWorkItem().getFlowInstance().getFlow())) {
							flowDTOs.add(groupTransitionEmailDTO.getWorkItem().getFlowInstance().getFlow());
						}
						if (!flowInstanceDTOs.contains(groupTransitionEmailDTO.getWorkItem().getFlowInstance())) {
							flowInstanceDTOs.add(groupTransitionEmailDTO.getWorkItem().getFlowInstance());
						}
					}
					// names_flows
					for (FlowDTO flowDTO : flowDTOs) {
						// Each flow contributes its name in bold followed by the process codes of
						// its instances joined by "; ". Flow A with P1 and P2 gives
						// <b>A</b><br>P1; P2<br><br>.
						message.append("<b>").append(flowDTO.getName()).append("</b><br>");
						for (FlowInstanceDTO flowInstanceDTO : flowInstanceDTOs) {
							if (flowInstanceDTO.getFlow().equals(flowDTO)) {
								message.append(flowInstanceDTO.getId().getProcessCode()).append("; ");
							}
						}
						// Every listed flow came from a collected instance, so at least one
						// trailing "; " exists to cut.
						message.delete(message.length() - 2, message.length());
						message.append("<br><br>");
					}
					workflowMessageBusiness.sendEmail(message.toString(), (UserDto) values[1], (EventoDTO) values[2]);
					// set status inactive send mail
					for (TreeNode currentNode : participant.getChilds()) {
						// Sent rows become INACTIVE so a later run does not mail them again, and
						// the update is made under the row's register user.
						GroupTransitionEmailDTO currentGroupTransitionEmail = ((GroupTransitionEmailDTO) currentNode.getNode());
						currentGroupTransitionEmail.setStatus(WorkflowStatusValue.INACTIVE.getStatusValue());
						currentGroupTransitionEmail.setUserId(currentGroupTransitionEmail.getRegisterUserId());
						getWorklistPersistence().updateGroupTransitionEvent(currentGroupTransitionEmail);
						WorkflowLogger.LOG.info("current_group_transition_email: {}, {}", currentGroupTransitionEmail.getId().getGroupTransitionEmailId(), currentGroupTransitionEmail.getWorkItemId());
					}
				}
			}
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			pendingWorkItems = null;
			Tree workItemsTree = null;
		}
	}

	@Override
	public Collection<Object[]> findOwnerParticipantEvents() throws WorkflowException {
		return worklistPersistence.findOwnerParticipantEvents();
	}

	@Override
	public Collection<WorkItemDTO> findWorkItemDontEndByProcessCodeAndWorkItemType(String processCode, Integer companyId, // NOSONAR
			Long workItemTypeValueId, Collection<Long> workItemId, Long activityTypeValueId, Long swimLaneId) throws WorkflowException {
		return worklistPersistence.findWorkItemDontEndByProcessCodeAndWorkItemType(processCode, companyId, workItemTypeValueId, workItemId, activityTypeValueId, swimLaneId);
	}

	@Override
	public void createGroupWorkItem(GroupWorkItemDTO groupWorkItemDTO) throws WorkflowException {
		getWorklistPersistence().createGroupWorkItem(groupWorkItemDTO);
	}

	@Override
	public void updateGroupWorkItem(GroupWorkItemDTO groupWorkItemDTO) throws WorkflowException {
		getWorklistPersistence().updateGroupWorkItem(groupWorkItemDTO);
	}

	@Override
	public Collection<GroupWorkItemDTO> findGroupWorkItem(GroupWorkItemDTO groupWorkItemDTO) throws WorkflowException {
		return getWorklistPersistence().findGroupWorkItem(groupWorkItemDTO);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantsByProcessCodesUsers(Collection<String> processCodes, Collection<String> userIds) throws WorkflowException {
		return getParticipantBusiness().findParticipantsByProcessCodesUsers(processCodes, userIds);
	}

	@Override
	public void workItemExpired(String flowName, Integer companyId, int days) throws WorkflowException {
		
		String userId = WorkflowConstants.WORKFLOW_ADMINISTRATOR_USER_ID;
		Timestamp activityEndDate = WorkflowTimeUtil.getInstance().getCurrentTimestamp();

		Collection<WorkItemDTO> workItemExpired = null;
		try {
			// Only the two e-mail flows named by the constants are expired; any other flow is only
			// logged.
			if(!flowName.equalsIgnoreCase(WorkflowConstants.WORKFLOW_FLUJO_EMAIL_COMPRAS) && !flowName.equalsIgnoreCase(WorkflowConstants.WORKFLOW_FLUJO_EMAIL_PROVEEDORES)){
				WorkflowLogger.LOG.info("La tarea no funciona para este flujo: {}", flowName);
			}else {
				// The cutoff is now minus days.
				Calendar fechaAct = GregorianCalendar.getInstance();
				fechaAct.add(Calendar.DATE, -days);
				workItemExpired = worklistPersistence.findWorkItemExpired(flowName, companyId, fechaAct.getTime());
				if(CollectionUtils.isNotEmpty(workItemExpired)) {
					WorkflowLogger.LOG.info("WorkItem size a caducar>>> {}", workItemExpired.size());
					WorkflowLogger.LOG.info("Nombre del flujo>>> {}", flowName);
					// Each expired item triggers three updates, for its alert items, its normal
					// items and its flow instance, all with the administrator user and the same
					// end date.
					for (WorkItemDTO workItem : workItemExpired) {
						worklistPersistence.updateWorkItemExpiredAlert(flowName, companyId, userId, activityEndDate, workItem.getId().getWorkItemId());
						worklistPersistence.updateWorkItemExpiredNormal(flowName, companyId, userId, activityEndDate, workItem.getId().getWorkItemId());
						worklistPersistence.updateFlowInstanceExpired(flowName, companyId, fechaAct.getTime(), userId, activityEndDate, workItem.getId().getWorkItemId());
					}
				}
			}
		} catch(Exception e) {
			throw new WorkflowException(e);
		}
	}

	@SuppressWarnings({ "unused" })
	private Collection<FlowDataDTO> findFlowsDataByUser(Integer companyId, String userId, Long accessTypeValueId, Collection<String> userRoleIds) throws WorkflowException {
		try {
			// Flow data of flows visible in the worklist for this participant.
			FlowDataDTO searchTemplate = new FlowDataDTO();
			searchTemplate.setId(new FlowDataID());
			searchTemplate.getId().setCompanyId(companyId);
			searchTemplate.setParticipantUserId(userId);
			searchTemplate.setIsVisibleWl(1);
			// A role restriction on the flow id is added only when an access type and at least one
			// role are given.
			if (accessTypeValueId != null && CollectionUtils.isNotEmpty(userRoleIds)) {
				List<CriteriaRestriction> accessFlowRestrictions = new ArrayList<CriteriaRestriction>();
				accessFlowRestrictions.add(new FlowRoleRestriction(companyId, accessTypeValueId, userRoleIds, "id.flowId"));
				searchTemplate.setCriteriaRestrictions(accessFlowRestrictions);
			}
			return getWorklistPersistence().findFlowsData(searchTemplate);
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			FlowDataDTO searchTemplate = null;
		}
	}

	@Override
	public Collection<ActivityFlowDataDTO> findActivitiesFlowsDataByUser(Integer companyId, String userId, Long activityTypeValueId) throws WorkflowException {
		try {
			// Flow data per activity of the given type in which the user takes part.
			ActivityFlowDataDTO searchTemplate = new ActivityFlowDataDTO();
			searchTemplate.setId(new FlowDataID());
			searchTemplate.getId().setCompanyId(companyId);
			searchTemplate.setParticipantUserId(userId);
			searchTemplate.setActivityTypeValueId(activityTypeValueId);
			return getWorklistPersistence().findActivitiesFlowsData(searchTemplate);
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			ActivityFlowDataDTO searchTemplate = null;
		}
	}

	@Override
	public WorkItemDTO buildWorkItemByTransitions(IProcessContext processContext, Collection<TransitionDTO> transitions) throws WorkflowException { // NOSONAR
		WorkItemDTO currentWorkItem = null;
		if (CollectionUtils.isNotEmpty(transitions)) {
			// The candidate id is the current item's related work item. Transitions are tried in
			// order, and the first match stops the loop, so the result tells which transition that
			// item came through.
			WorkItemID workItemID = new WorkItemID(processContext.getCurrentWorkItem().getId().getCompanyId(), processContext.getCurrentWorkItem().getRelatedWorkItemId());
			TransitionDTO currentTransition = null;
			for (Iterator<TransitionDTO> i = transitions.iterator(); i.hasNext() && currentWorkItem == null;) {
				currentTransition = i.next();
				currentWorkItem = findWorkItemByTransitionAndID(workItemID, currentTransition.getId());
			}
		}
		return currentWorkItem;
	}

	@Override
	public WorkItemDTO findWorkItemByTransitionAndID(WorkItemID workItemID, TransitionID transitionID) throws WorkflowException {
		// A null id or work item id gives null. Otherwise the search asks for that item on the
		// transition, of type NORMAL, with activityEndDate marked for a null match.
		if (workItemID != null && workItemID.getWorkItemId() != null) {
			WorkItemDTO searchTemplate = new WorkItemDTO();
			searchTemplate.getId().setCompanyId(workItemID.getCompanyId());
			searchTemplate.getId().setWorkItemId(workItemID.getWorkItemId());
			searchTemplate.setTransitionId(transitionID.getTransitionId());
			searchTemplate.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
			searchTemplate.isNull("activityEndDate");
			Collection<WorkItemDTO> workItems = findWorkItem(searchTemplate);
			if (CollectionUtils.isNotEmpty(workItems)) {
				return workItems.iterator().next();
			}
		}
		return null;
	}

	@Override
	public Collection<TransitionDTO> findTransitionsByActivityTo(ActivityID activityID) throws WorkflowException {
		// Active transitions whose target is this activity.
		TransitionDTO searchTemplate = new TransitionDTO();
		searchTemplate.setId(new TransitionID());
		searchTemplate.getId().setCompanyId(activityID.getCompanyId());
		searchTemplate.setActivityIdTo(activityID.getActivityId());
		searchTemplate.setStatus(WorkflowStatusValue.ACTIVE.getStatusValue());
		return findTransitions(searchTemplate);
	}

	@Override
	public Collection<ActivityFlowDataDTO> findStartActivitiesByFlowAccess(Integer companyId, Long flowId, String participantUserId) throws WorkflowException {
		return getWorklistPersistence().findStartActivitiesByFlowAccess(companyId, flowId, participantUserId);
	}

	@Override
	public Collection<ParticipantDTO> findParticipantByHierarchyRelationCode(Integer companyId, String hierarchyRelationCode, WorkflowStatusValue workflowStatusValue, Long activityId, String participantID) throws WorkflowException {
		return getWorklistPersistence().findParticipantByHierarchyRelationCode(companyId, hierarchyRelationCode, workflowStatusValue, activityId, participantID);
	}

	@Override
	public Collection<String> findParticipantsByRelationCode(Integer companyId, String relationCode) throws WorkflowException {
		return getWorklistPersistence().findParticipantsByRelationCode(companyId, relationCode);
	}

	@Override
	public Collection<UserDto> findUsersByParticipantsUserId(Collection<String> participantUserIds) throws WorkflowException {
		return getWorklistPersistence().findUsersByParticipantsUserId(participantUserIds);
	}

	@Override
	public Collection<WorkItemDTO> executeSettingRemainingCasesToExpired(Integer companyId, Long flowId, Integer days)
			throws WorkflowException {
		Collection<WorkItemDTO> remainingWorkItems=null;
		try {
			Collection<Long> flowIdsCol = new ArrayList<Long>();
			flowIdsCol.add(flowId);
			// Only a positive days value does anything, and otherwise null is returned. days must
			// be non-null, since it is unboxed.
			if(days.intValue()>0)
			{
				Calendar fecha = GregorianCalendar.getInstance();
			    fecha.add(Calendar.DATE, -days);
			    // The items persistence reports as expired before the cutoff are collected with
			    // their process codes.
			    remainingWorkItems = getWorklistPersistence().findCasesExpired(companyId, flowIdsCol,null, fecha.getTime());
			    if(CollectionUtils.isNotEmpty(remainingWorkItems))
			    {
			       	WorkflowLogger.LOG.info("El n\ufffdmero de workitems que ser\ufffdn marcados como expirados es: {}",remainingWorkItems.size());
			    	Collection<Long> workItemIds = new ArrayList<Long>();
			    	Collection<String> processCodes = new ArrayList<String>();
			    	for (WorkItemDTO wokitem : remainingWorkItems) {
						WorkflowLogger.LOG.info("Caso: {}", wokitem.getProcessCode() +" workItemId: "+wokitem.getId().getWorkItemId());
				    	workItemIds.add(wokitem.getId().getWorkItemId());
				    	processCodes.add(wokitem.getProcessCode());
					}
			    	String userId = "FRM0";
			    	Timestamp activityEndDate = WorkflowTimeUtil.getInstance().getCurrentTimestamp();
			    	// Items are closed by id and their instances by process code, with a fixed
			    	// user id and now as the end date.
			    	getWorklistPersistence().closeCasesExpired(workItemIds, activityEndDate, userId);
			    	getWorklistPersistence().closeFlowInstanceExpired(processCodes, activityEndDate, userId);
			    } else if (remainingWorkItems.isEmpty()) {
			    	WorkflowLogger.LOG.info("No existen workitems que hayan sido creados antes de la fecha: {}",fecha.getTime());
			    }
			}
		} catch(Exception e) {
			throw new WorkflowException(e);
		}
		// Returns the items that were closed, or null when days was not positive.
		return remainingWorkItems;
	}

	@Override
	public Collection<FlowInstancePercentDTO> findPercentData() throws WorkflowException {
		return getWorklistPersistence().findPercentData();
	}

	@Override
	public Collection<Long> findPublicFlows() throws WorkflowException {
		return getWorklistPersistence().findPublicFlows();
	}

	@Override
	public Collection<FlowInstanceDataDTO> findInstancesByFlow(WorkListSearchTemplateDTO workListSearchTemplateDTO)
			throws WorkflowException {
		try {
			Collection<FlowInstanceDataDTO> flowInstances = getWorklistPersistence().findInstancesByFlow(workListSearchTemplateDTO);
			if (flowInstances != null && !flowInstances.isEmpty()) {
			    for (FlowInstanceDataDTO currentFlowInstance : flowInstances) {
			        for (WorkItemDataDTO currentWorkItem : currentFlowInstance.getWorklist()) {
				        // The current item is the one the instance already has, or else the first
				        // of its worklist.
				        if (currentFlowInstance.getCurrentWorkItem() == null) {
				            currentFlowInstance.setCurrentWorkItem(currentWorkItem);
				        }
			        }
			        // An empty worklist with no current item throws here.
			        if (currentFlowInstance.getCurrentWorkItem() == null) {
			            currentFlowInstance.setCurrentWorkItem(currentFlowInstance.getWorklist().iterator().next());
			        }
			    }
			}
			return flowInstances;
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}

	/**
	 * Find the activities from an specific flow of a process.
	 * @param 	flowIds					Flow Identifiers.
	 * @throws 	WorkflowException
	 */
	@Override
	public Collection<ActivityDTO> findActivitiesByFlow(Collection<Long> flowIds) throws WorkflowException {
		
		WorkListSearchTemplateDTO workListSearchTemplateDTO = new WorkListSearchTemplateDTO();

		// Restricts the search to the user activity, e-mail activity and dynamic activity types.
		Collection<Long> activityValueTypeIds = new ArrayList<Long>();
		activityValueTypeIds.add(WorkflowActivityType.WORKFLOW_ACTIVITY);
		activityValueTypeIds.add(WorkflowActivityType.WORKFLOW_SEND_EMAIL);
		activityValueTypeIds.add(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY);
		
		workListSearchTemplateDTO.setActivityTypeValueIds(activityValueTypeIds);
		workListSearchTemplateDTO.setFlowIds(flowIds);
		
		return getWorklistPersistence().findActivitiesByFlow(workListSearchTemplateDTO);
	}

	/**
	 * Get the flows for the given creator user.
	 * @param userId
	 * @throws WorkflowException 
	 */
	@Override
	public Collection<FlowDTO> findFlowCreators(String userId) throws WorkflowException {		
		return getWorklistPersistence().findFlowCreators(userId);
	}
	
	public Collection<FlowDataDTO> findFlowsDataForMonitor(Integer companyId, String userId, Long accessTypeValueId, Collection<String> userRoleIds) throws WorkflowException{
	    // Same search as findFlowsDataByUser: worklist-visible flows, with the role restriction
	    // only when an access type and roles are given.
	    FlowDataDTO flowData = null;
	       try{ 
	    Collection<FlowDataDTO> flows = null;

	    flowData = new FlowDataDTO();
	    flowData.setId(new FlowDataID());
	    flowData.getId().setCompanyId(companyId);
	    flowData.setParticipantUserId(userId);
	    flowData.setIsVisibleWl(1);
	    
	    if( accessTypeValueId != null && CollectionUtils.isNotEmpty(userRoleIds)){      
	      List<CriteriaRestriction> accessFlowRestrictions = new ArrayList<CriteriaRestriction>();
	      accessFlowRestrictions.add(new FlowRoleRestriction(companyId,accessTypeValueId, userRoleIds, "id.flowId"));
	      flowData.setCriteriaRestrictions(accessFlowRestrictions);
	    }   
	    
	    flows = getWorklistPersistence().findFlowsData(flowData);
	     
	   return flows;
	  }
	   catch(Exception e){
	    throw new WorkflowException(e);
	   }finally {
	    flowData = null;
	  }
	 }

	/**
	 * Find if have tracing for one transition.
	 * @param transitionId Transition Identifier.
	 * @throws WorkflowException
	 */
	@Override
	public Boolean transitionHasTracing(Long transitionId)throws WorkflowException {
		return getWorklistPersistence().transitionHasTracing(transitionId);
	}
	
	/**
	 * @see IWorklistBusiness.findWorkItemWithDataKeyValueById
	 */
	@Override
	public WorkItemDTO findWorkItemWithDataKeyValueById(WorkItemID workItemID) throws WorkflowException{
		return getWorklistPersistence().findWorkItemWithDataKeyValueById(workItemID);
	}
	
	/**
	 * @see IWorklistBusiness.findFlowsforMonitor
	 */
	@Override
	public Collection<FlowDataDTO> findFlowsforMonitor( String userId) throws WorkflowException {		
		return getWorklistPersistence().findFlowsforMonitor(userId);
	}

	/**
	 * Validates that the current tracing has any value and the auxiliary tracing lacks some value.
	 * @param currentTracing		Current tracing to validate.
	 * @param currentAuxTracings	Auxiliary tracing to validate.
	 */
	private boolean validateTracing(TracingFeedRateDTO currentTracing,TracingFeedRateDTO currentAuxTracings) {
		// True when the current row has some tracing value and the other row lacks at least one.
		// Current (9, P, null) against other (null, null, null) gives true; against other (9, P,
		// 77) it gives false.
		return ( (currentTracing.getTracingFlowId() != null || currentTracing.getTracingProcessCode() != null || currentTracing.getTracingWorkItem() != null) && (currentAuxTracings.getTracingFlowId() == null || currentAuxTracings.getTracingProcessCode() == null || currentAuxTracings.getTracingWorkItem() == null));
	}
	

	@Override
	public Collection<TracingFeedRateDTO> findTracingsToCalculate(String processCode, Long flowId)throws WorkflowException {
		Collection<TracingFeedRateDTO> tracingsData = new ArrayList<TracingFeedRateDTO>();
		Collection<TracingFeedRateDTO> tracingsResult = new ArrayList<TracingFeedRateDTO>();
		// Loads the tracing rows of the process's work items, then spreads tracing values among
		// rows of the same work item.
		Collection<Long> workItems = getWorklistPersistence().findWorkItemsTracingsToCalculate(processCode,flowId);

		if (!workItems.isEmpty()) {
			tracingsData = getWorklistPersistence().findTracingsToCalculate(workItems);
		}

		for (TracingFeedRateDTO currentTracing : tracingsData) {
			Collection<TracingFeedRateDTO> tracingsDataAux = new ArrayList<TracingFeedRateDTO>(tracingsData);

			// The filtered copy holds the rows of the current row's work item, the current row
			// included. The row objects are shared with tracingsData, so changes made here are
			// seen by later passes.
			CollectionUtils.filter(tracingsDataAux, PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.workItemId"), PredicateUtils.equalPredicate(currentTracing.getId().getWorkItemId())));

			for (TracingFeedRateDTO currentAuxTracings : tracingsDataAux) {
				if (this.validateTracing(currentTracing, currentAuxTracings)) {
					// All three fields are copied, nulls included, so a partly filled row is
					// overwritten as a whole. Rows (5, 9, P, 77) and (5, none) leave the second as
					// (5, 9, P, 77).
					currentAuxTracings.setTracingFlowId(currentTracing.getTracingFlowId());
					currentAuxTracings.setTracingProcessCode(currentTracing.getTracingProcessCode());
					currentAuxTracings.setTracingWorkItem(currentTracing.getTracingWorkItem());
				}
			}

			// The result keeps each row once, by equals.
			for (TracingFeedRateDTO currentAuxResultTracings : tracingsDataAux) {
				if (!tracingsResult.contains(currentAuxResultTracings)) {
					tracingsResult.add(currentAuxResultTracings);
				}
			}

		}

		return tracingsResult;
	}

	@Override
	public Boolean transitionsHasTracing(Collection<Long> transitionIds)throws WorkflowException {
		return getWorklistPersistence().transitionsHasTracing(transitionIds);
	}

	@Override
	public Collection<FlowDTO> findParentFlowsByIds(Collection<Long> flowIds)throws WorkflowException {
		return getWorklistPersistence().findParentFlowsByIds(flowIds);
	}

	@Override
	public Collection<ActivityFlowDataDTO> findFlowParentActivitiesByUser(Integer companyId, String participantUserId,Collection<Long> flowIds, Boolean filterActivity) throws WorkflowException {
		return getWorklistPersistence().findFlowParentActivitiesByUser(companyId, participantUserId, flowIds, filterActivity);
	}

	@Override
	public Collection<WorkItemDTO> findWorkItemsByProcessCode(String processCode,Long flowId) throws WorkflowException {
		// Builds one row per activity of the flow: the process's work items at user-activity
		// types, filtered by the three listed work item types, plus a blank row for each activity
		// no item reached.
		Collection<Long> activityValueTypeIds = new ArrayList<Long>();
		Collection<Long> workitemValueTypeIds = new ArrayList<Long>();
		
		WorkListSearchTemplateDTO workListSearchTemplateDTO = new WorkListSearchTemplateDTO();
		
		Collection<Long> flowIds =  new ArrayList<Long>();
		flowIds.add(flowId);

		activityValueTypeIds.add(WorkflowActivityType.WORKFLOW_ACTIVITY);
		activityValueTypeIds.add(WorkflowActivityType.WORKFLOW_SEND_EMAIL);
		activityValueTypeIds.add(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY);
		
		workitemValueTypeIds.add(WorkflowWorkItemType.ALERT);
		workitemValueTypeIds.add(WorkflowWorkItemType.READ);
		workitemValueTypeIds.add(WorkflowWorkItemType.READ_HIDDEN);
		
		workListSearchTemplateDTO.setActivityTypeValueIds(activityValueTypeIds);
		workListSearchTemplateDTO.setFlowIds(flowIds);
		
		Collection<ActivityDTO> activities = getWorklistPersistence().findActivitiesByFlow(workListSearchTemplateDTO);
		Collection<WorkItemDTO> workItemsFound = getWorklistPersistence().findWorkItemsByProcessCode(processCode, activityValueTypeIds, workitemValueTypeIds);
		
		Iterator<WorkItemDTO> workItems = workItemsFound.iterator();
		
		// Removes from the activity list every activity some work item reached; the list must
		// support removal through its iterator.
		while(workItems.hasNext()){
			WorkItemDTO currentWorkItem = workItems.next();
			Iterator<ActivityDTO> filteredActivities = activities.iterator();
			
			while(filteredActivities.hasNext()){				
				ActivityDTO currentActivity = filteredActivities.next();
				
				if(currentActivity.getId().getActivityId().equals(currentWorkItem.getTransition().getActivityTo().getId().getActivityId())){
					filteredActivities.remove();
				}
			}
		}
		
		// Placeholders carry only the activity, the process code and an empty user name.
		for(ActivityDTO act : activities){
			WorkItemDTO workItemToAdd = new WorkItemDTO();
			TransitionDTO transitionToAdd = new TransitionDTO();
			transitionToAdd.setActivityTo(act);
			workItemToAdd.setTransition(transitionToAdd);
			workItemToAdd.setProcessCode(processCode);
			workItemToAdd.setOwnerParticipant(new ParticipantDTO());
			workItemToAdd.getOwnerParticipant().setParticipantUser(new UserDto());
			workItemToAdd.getOwnerParticipant().getParticipantUser().setUserCompleteName("");
			workItemsFound.add(workItemToAdd);
		}
		
		// Sorted by work item id; placeholders have no work item id set.
		Collection<WorkItemDTO> list = ColeccionesUtil.sort(workItemsFound, 2, new String[] { "id.workItemId" });
		
		return list;
	}
	
	@Override
	public ParticipantDTO findParticipantByDetailRelationCodeAndUserId (Collection<DetailRelationCodeDTO> relationCodesDetails,Boolean comparatorAll, Integer companyId, String userId) throws WorkflowException {
		return worklistPersistence.findParticipantByDetailRelationCodeAndUserId(relationCodesDetails, comparatorAll, companyId, userId);
	}
	
	@Override
	public ParticipantHierarchyDTO findParticipantHierarchyByDetailRelationCode (Collection<DetailRelationCodeDTO> relationCodesDetails, Boolean comparatorAll, Integer companyId) throws  WorkflowException {
		return worklistPersistence.findParticipantHierarchyByDetailRelationCode(relationCodesDetails, comparatorAll, companyId);
	}
	
	@Override
	public ParticipantHierarchyDTO existParticipantInDefaultHierarchy (Integer companyId, String userId) throws  WorkflowException {
		return worklistPersistence.existParticipantInDefaultHierarchy(companyId, userId);
	}
	
	@Override
	public Collection<FlowDTO> findSavedDraftFlows (WorkListSearchTemplateDTO worklistSearchTemplate) throws WorkflowException {
		return worklistPersistence.findSavedDraftFlows(worklistSearchTemplate);
	}
	
	@Override
	public Collection<FlowDTO> findMonitorDataForUser(String userId)  throws WorkflowException {
		return worklistPersistence.findMonitorDataForUser(userId);
	}
	
	@Override
	public void updateFlowInstanceDTO( FlowInstanceDTO flowInstanceDTO ) throws WorkflowException {
		worklistPersistence.updateFlowInstanceDTO(flowInstanceDTO);
	}
	
	/**
	 * {@inheritDoc}
	 * @throws WorkflowException
	 */
	@Override
	public void updateFlowInstanceDTOProperties(FlowInstanceDTO flowInstanceDTO,String[] properties) throws WorkflowException {
				
		// Rejects a null instance or id. properties is handed to updateFlowInstanceByID as given
		// and must not be null, since it is iterated first.
		if(flowInstanceDTO == null) {
			 throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME, true,"workItem es nulo"));
		}
		
		if(flowInstanceDTO.getId() == null) {
			 throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME, true,"el id del workItem es nulo"));
		}
		
		 Collection<String> propertiesAct = new ArrayList<String>();
		 for (String property : properties) {
			propertiesAct.add(property);
		}
		
		WorkflowLogger.LOG.info("actualizar el FlowInstance: {} ; {}", flowInstanceDTO.getId().getFlowId(), flowInstanceDTO.getId().getProcessCode());
		getWorklistPersistence().updateFlowInstanceByID(flowInstanceDTO, properties);
		WorkflowLogger.LOG.info("finalizar actualizar el flowInstance");
	}
	
	public long findFolderIdByFolderName(String userId, String folderName) throws WorkflowException{
		return worklistPersistence.findFolderIdByFolderName(userId, folderName);
	}
	

	/**
	 * Fills the file information of the data key from its attached files,
	 * according to the data key type.
	 * @param currentDataKey
	 */
	public void validateFiles(DataKeyValueDTO currentDataKey){
		// Acts only on keys with linked files. For LARGE_TEXT, a missing fileInformation is built
		// from the first linked file's company and id, which createTextAndFiles then looks up and
		// copies. For ATTACHMENT, linked files are added to fileInformations once each, by equals.
		// Other types are left alone. The type must be non-null, which createDataKeyValues
		// ensures.
		if(currentDataKey.getFilesDataKeyValue() != null && !currentDataKey.getFilesDataKeyValue().isEmpty()){
			if( currentDataKey.getDataKeyType().equals(WorkflowDataKeyType.LARGE_TEXT) ){
				if(currentDataKey.getFileInformation() == null){
					FileInformationDto currentFileInfo = new FileInformationDto();
					((FileInformationDtoId)currentFileInfo.getId()).setCompanyId(((FileInformationDtoId)((DataKeyValueFileInformationDTO)currentDataKey.getFilesDataKeyValue().iterator().next()).getFileInformation().getId()).getCompanyId());
					((FileInformationDtoId)currentFileInfo.getId()).setFileInformationId(((FileInformationDtoId)((DataKeyValueFileInformationDTO)currentDataKey.getFilesDataKeyValue().iterator().next()).getFileInformation().getId()).getFileInformationId());
					currentDataKey.setFileInformation(currentFileInfo);
				}
			}else if(currentDataKey.getDataKeyType().equals(WorkflowDataKeyType.ATTACHMENT)){
				for(DataKeyValueFileInformationDTO files : currentDataKey.getFilesDataKeyValue()){
					
					if(currentDataKey.getFileInformations() == null){
						currentDataKey.setFileInformations(new ArrayList<FileInformationDto>());
						currentDataKey.getFileInformations().add(files.getFileInformation());
						continue;
					}
					
					if(!currentDataKey.getFileInformations().contains(files.getFileInformation()))
						currentDataKey.getFileInformations().add(files.getFileInformation());
				}
			}
		}
	}

	@Override
	public void executeSendHistoryFlowsFinished(Integer companyId, Long flowId, Integer months) throws WorkflowException {			
			try {
				// Months below zero do nothing.
				if (months >= 0) {
					Calendar fechaLimite = GregorianCalendar.getInstance();
					// Only flows finished before (now - months) are moved to history
					fechaLimite.add(Calendar.MONTH, -months.intValue());
			
					// Process codes filed in any folder are excluded, so instances kept in folders
					// are not moved.
					Collection<FlowInstanceFolderDTO> processCodeFolders=this.worklistPersistence.findFlowInstanceFolder(new FlowInstanceFolderDTO());
					String[] processCode = (String[]) CollectionUtils.collect(processCodeFolders, new GetInvokerTransformer("id.processCode")).toArray(new String[0]);
					
					// Candidates belong to this company and flow and have an end date earlier than
					// the cutoff. With months 6 on 1 July, instances that ended before 1 January
					// qualify.
					CriteriaSearch endDataCriteria = new CriteriaSearch();
					FlowInstanceDTO plantillaFlowInstance= new FlowInstanceDTO();
					plantillaFlowInstance.getId().setCompanyId(companyId);
					plantillaFlowInstance.getId().setFlowId(flowId);
					endDataCriteria.addCriteriaSearchParameter(new CriteriaSearchParameter("flowEndDate", ComparatorTypeEnum.LESS_THAN_COMPARATOR,
							new Timestamp[]{new Timestamp(fechaLimite.getTimeInMillis())}));
					endDataCriteria.addCriteriaSearchParameter(new CriteriaSearchParameter("flowEndDate", ComparatorTypeEnum.IS_NOT_NULL));
					endDataCriteria.addCriteriaSearchParameter(new CriteriaSearchParameter("id.processCode", ComparatorTypeEnum.NOT_IN_COMPARATOR, processCode));
					plantillaFlowInstance.setCriteriaSearch(endDataCriteria);
					Collection<FlowInstanceDTO> flowsInstance= worklistPersistence.findFlowInstancesObject(plantillaFlowInstance, null);

					WorkflowLogger.LOG.info("Fecha Final: "+new Timestamp(fechaLimite.getTimeInMillis())+ "    Encontro: " +flowsInstance.size());
					if(CollectionUtils.isNotEmpty(flowsInstance)){
						WorkflowLogger.LOG.info("Insertando en tablas historicas.");
						for(FlowInstanceDTO currentInstance:flowsInstance) { //Inicio FlowInstance
							
							// Historic copies are written first: the instance, then each work item
							// with its data keys, group e-mails, messages and file links, then
							// entities and start dates. Deletions run only after all copies.
							HistoricFlowInstanceDTO historicFlowInstance=new HistoricFlowInstanceDTO();
							historicFlowInstance.getId().setCompanyId(currentInstance.getId().getCompanyId());
							historicFlowInstance.getId().setFlowId(currentInstance.getId().getFlowId());
							historicFlowInstance.getId().setProcessCode(currentInstance.getId().getProcessCode());
							historicFlowInstance.setFlowStartDate(currentInstance.getFlowStartDate());
							historicFlowInstance.setFlowEndDate(currentInstance.getFlowEndDate());
							historicFlowInstance.setStatus(currentInstance.getStatus());
							historicFlowInstance.setInitiatorParticipantId(currentInstance.getInitiatorParticipantId());
							historicFlowInstance.setFinisherParticipantId(currentInstance.getFinisherParticipantId());
							historicFlowInstance.setRegisterUserId(currentInstance.getRegisterUserId());
							historicFlowInstance.setRegisterDate(currentInstance.getRegisterDate()); 
							historicFlowInstance.setLastModifierUserId(currentInstance.getLastModifierUserId());
							historicFlowInstance.setLastModificationDate(currentInstance.getLastModificationDate());
							historicFlowInstance.setEndTime(currentInstance.getEndTime());
							historicFlowInstance.setShowOnMonitorList(currentInstance.getShowOnMonitorList());
							historicFlowInstance.setFileRequired(currentInstance.getFileRequired());
							historicFlowInstance.setTaskConfirmed(currentInstance.getTaskConfirmed());							
							worklistPersistence.createHistoricFlowInstance(historicFlowInstance);
							
							WorkItemDTO plantillaWorkItem= new WorkItemDTO();
							plantillaWorkItem.setProcessCode(currentInstance.getId().getProcessCode());
							// Work items are copied in id order.
							plantillaWorkItem.setOrderByField(OrderBy.orderAsc(new String[]{"id.workItemId"}));

							Collection<WorkItemDTO> workItems=workItemPersistence.findWorkItem(plantillaWorkItem); //Inicio WorkItem
							for(WorkItemDTO currentWorkItem : workItems) {
								HistoricWorkItemDTO historicWorkItem=new HistoricWorkItemDTO();
								historicWorkItem.getId().setCompanyId(currentWorkItem.getId().getCompanyId());
								historicWorkItem.getId().setWorkItemId(currentWorkItem.getId().getWorkItemId());
								historicWorkItem.setFlowId(currentWorkItem.getFlowId());
								historicWorkItem.setProcessCode(currentWorkItem.getProcessCode());
								historicWorkItem.setTransitionId(currentWorkItem.getTransitionId());
								historicWorkItem.setOwnerParticipantId(currentWorkItem.getOwnerParticipantId());
								historicWorkItem.setIsVisible(currentWorkItem.getIsVisible());
								historicWorkItem.setTimeValueId(currentWorkItem.getTimeValueId());
								historicWorkItem.setActivityStartDate(currentWorkItem.getActivityStartDate());
								historicWorkItem.setActivityEndDate(currentWorkItem.getActivityEndDate());
								historicWorkItem.setWorkItemTypeValueId(currentWorkItem.getWorkItemTypeValueId());
								historicWorkItem.setDataKeyMessage(currentWorkItem.getDataKeyMessage());
								historicWorkItem.setWasLast(currentWorkItem.getWasLast());
								historicWorkItem.setPreviousWorkItemId(currentWorkItem.getPreviousWorkItemId());
								historicWorkItem.setIsLastActivityInstance(currentWorkItem.getIsLastActivityInstance());
								historicWorkItem.setActivityInstanceNumber(currentWorkItem.getActivityInstanceNumber());
								historicWorkItem.setRelatedParticipantHierarchyLevelId(currentWorkItem.getRelatedParticipantHierarchyLevelId());
								historicWorkItem.setRelatedWorkItemId(currentWorkItem.getRelatedWorkItemId());
								historicWorkItem.setStatus(currentWorkItem.getStatus());
								historicWorkItem.setRegisterUserId(currentWorkItem.getRegisterUserId());
								historicWorkItem.setRegisterDate(currentWorkItem.getRegisterDate()); 
								historicWorkItem.setLastModifierUserId(currentWorkItem.getLastModifierUserId());
								historicWorkItem.setLastModificationDate(currentWorkItem.getLastModificationDate());
								historicWorkItem.setActivityEndAssignedTime(currentWorkItem.getActivityEndAssignedTime());
								historicWorkItem.setInitialInstanceWorkItemId(currentWorkItem.getInitialInstanceWorkItemId());
								historicWorkItem.setResponseWorkItemId(currentWorkItem.getResponseWorkItemId());
								historicWorkItem.setIsOpen(currentWorkItem.getIsOpen());
								historicWorkItem.setIsMarked(currentWorkItem.getIsMarked());
								historicWorkItem.setHoldWorkitem(currentWorkItem.getHoldWorkitem());									
								worklistPersistence.createHistoricWorkItem(historicWorkItem);
								
								DataKeyValueDTO plantillaDataKey=new DataKeyValueDTO();
								plantillaDataKey.getId().setWorkItemId(currentWorkItem.getId().getWorkItemId());
								plantillaDataKey.setOrderByField(OrderBy.orderAsc(new String[]{"id.dataKeyValueId"}));
								Collection<DataKeyValueDTO> dataKeys= worklistPersistence.findDataKeyValueDTO(plantillaDataKey);
								for(DataKeyValueDTO currentDataKey : dataKeys) { //Inicio DataKeyValue
									HistoricDataKeyValueDTO historicDataKey=new HistoricDataKeyValueDTO();
									historicDataKey.getId().setCompanyId(currentDataKey.getId().getCompanyId());
									historicDataKey.getId().setDataKeyValueId(currentDataKey.getId().getDataKeyValueId());
									historicDataKey.getId().setWorkItemId(currentDataKey.getId().getWorkItemId());
									historicDataKey.setLabel(currentDataKey.getLabel());
									historicDataKey.setValue(currentDataKey.getValue());
									historicDataKey.setHasAction(currentDataKey.getHasAction());
									historicDataKey.setRegisterUserId(currentDataKey.getRegisterUserId());
									historicDataKey.setRegisterDate(currentDataKey.getRegisterDate()); 
									historicDataKey.setLastModifierUserId(currentDataKey.getLastModifierUserId());
									historicDataKey.setLastModificationDate(currentDataKey.getLastModificationDate()); 
									historicDataKey.setIsVisibleInManageTaskDescription(currentDataKey.getIsVisibleInManageTaskDescription());
									historicDataKey.setDataKeyType(currentDataKey.getDataKeyType());
									historicDataKey.setValue(currentDataKey.getValue());
									
									worklistPersistence.createHistoricDataKeyValue(historicDataKey);
								} //Fin DataKeyValue
							
								GroupTransitionEmailDTO plantillaEmail= new GroupTransitionEmailDTO();
								plantillaEmail.setWorkItemId(currentWorkItem.getId().getWorkItemId());
								Collection<GroupTransitionEmailDTO> groupEmails= worklistPersistence.findGroupTransitionEvent(plantillaEmail);
								for(GroupTransitionEmailDTO currentEmail : groupEmails) { //Inicio GroupTransitionEmail
									HistoricGroupTransitionEmailDTO historicEmail=new HistoricGroupTransitionEmailDTO();
									historicEmail.getId().setCompanyId(currentEmail.getId().getCompanyId());
									historicEmail.getId().setGroupTransitionEmailId(currentEmail.getId().getGroupTransitionEmailId());
									historicEmail.setStatus(currentEmail.getStatus());
									historicEmail.setWorkItemId(currentEmail.getWorkItemId());
									historicEmail.setEventCode(currentEmail.getEventCode());
									historicEmail.setSystemId(currentEmail.getSystemId());
									historicEmail.setRegisterUserId(currentEmail.getRegisterUserId());
									historicEmail.setRegisterDate(currentEmail.getRegisterDate()); 
									historicEmail.setLastModifierUserId(currentEmail.getLastModifierUserId());
									historicEmail.setLastModificationDate(currentEmail.getLastModificationDate());

									worklistPersistence.createHistoricGroupTransitionEvent(historicEmail);
								} //Fin GroupTransitionEmail
								
								MessageInstanceDTO plantillaMessage= new MessageInstanceDTO();
								plantillaMessage.setWorkItemId(currentWorkItem.getId().getWorkItemId());
								Collection<MessageInstanceDTO> messages= workflowMessageBusiness.findMessageInstance(plantillaMessage);
								for(MessageInstanceDTO currentMessage : messages) { //Inicio MessageInstance
									HistoricMessageInstanceDTO historicMessage=new HistoricMessageInstanceDTO();
									historicMessage.getId().setCompanyId(currentMessage.getId().getCompanyId());
									historicMessage.getId().setMessageInstanceId(currentMessage.getId().getMessageInstanceId());
									historicMessage.setSystemId(currentMessage.getSystemId());
									historicMessage.setEventCode(currentMessage.getEventCode());
									historicMessage.setBinnacleSequence(currentMessage.getBinnacleSequence());
									historicMessage.setWorkItemId(currentMessage.getWorkItemId());
									historicMessage.setSubjectConfigurationDetailId(currentMessage.getSubjectConfigurationDetailId());
									historicMessage.setRegisterUserId(currentMessage.getRegisterUserId());
									historicMessage.setRegisterDate(currentMessage.getRegisterDate()); 
									historicMessage.setLastModifierUserId(currentMessage.getLastModifierUserId());
									historicMessage.setLastModificationDate(currentMessage.getLastModificationDate());
									
									workflowMessageBusiness.createHistoricMessageInstance(historicMessage);
								} //Fin MessageInstance
								
								DataKeyValueFileInformationDTO plantillaFile= new DataKeyValueFileInformationDTO();
								plantillaFile.getId().setWorkItemId(currentWorkItem.getId().getWorkItemId());
								Collection<DataKeyValueFileInformationDTO> files= dataGestor.findObjects(plantillaFile);
								for(DataKeyValueFileInformationDTO currentFile : files) { //Inicio DataKeyValueFileInformation
									
									HistoricDataKeyValueFileInformationDTO historicFile=new HistoricDataKeyValueFileInformationDTO();
									historicFile.getId().setCompanyId(currentFile.getId().getCompanyId());
									historicFile.getId().setDataKeyValueId(currentFile.getId().getDataKeyValueId());
									historicFile.getId().setFileInformationId(currentFile.getId().getFileInformationId());
									historicFile.getId().setWorkItemId(currentFile.getId().getWorkItemId());
									historicFile.setRegisterUserId(currentFile.getRegisterUserId());
									historicFile.setRegisterDate(currentFile.getRegisterDate());  
									historicFile.setLastModifierUserId(currentFile.getLastModifierUserId());
									historicFile.setLastModificationDate(currentFile.getLastModificationDate());
									
									dataGestor.create(historicFile);
								} //Fin DataKeyValueFileInformation
								
							} //Fin WorkItem
							
							FlowInstanceEntityDTO plantillaEntity= new FlowInstanceEntityDTO();
							plantillaEntity.getId().setProcessCode(currentInstance.getId().getProcessCode());
							Collection<FlowInstanceEntityDTO> entities= worklistPersistence.findFlowInstanceEntity(plantillaEntity);
							for(FlowInstanceEntityDTO currentEntity : entities) { //Inicio FlowInstanceEntity
								HistoricFlowInstanceEntityDTO historicEntity=new HistoricFlowInstanceEntityDTO();
								historicEntity.getId().setCompanyId(companyId);
								historicEntity.getId().setEntityCode(currentEntity.getId().getEntityCode());
								historicEntity.getId().setFlowId(currentEntity.getId().getFlowId());
								historicEntity.getId().setProcessCode(currentEntity.getId().getProcessCode());
								historicEntity.setName(currentEntity.getName());
								historicEntity.setDescription(currentEntity.getDescription());
								historicEntity.setStatus(currentEntity.getStatus());
								historicEntity.setRegisterUserId(currentEntity.getRegisterUserId());
								historicEntity.setRegisterDate(currentEntity.getRegisterDate());
								historicEntity.setLastModifierUserId(currentEntity.getLastModifierUserId());
								historicEntity.setLastModificationDate(currentEntity.getLastModificationDate());
								
								worklistPersistence.createHistoricFlowInstanceEntity(historicEntity);
							} //Fin FlowInstanceEntity
							
							ActivityStartDateDTO plantillaActivity= new ActivityStartDateDTO ();
							plantillaActivity.getId().setProcessCode(currentInstance.getId().getProcessCode());
							Collection<ActivityStartDateDTO> activities=worklistPersistence.findActivityStartDates(plantillaActivity);
							for(ActivityStartDateDTO currentActivity : activities) { //Inicio  ActivityStartDate
								HistoricActivityStartDateDTO historicActivity=new HistoricActivityStartDateDTO();
								historicActivity.getId().setCompanyId(companyId);
								historicActivity.getId().setFlowId(currentActivity.getId().getFlowId());
								historicActivity.getId().setProcessCode(currentActivity.getId().getProcessCode());
								historicActivity.getId().setTransitionId(currentActivity.getId().getTransitionId());
								historicActivity.setStartDate(currentActivity.getStartDate());
								historicActivity.setRegisterUserId(currentActivity.getRegisterUserId());
								historicActivity.setRegisterDate(currentActivity.getRegisterDate()); 
								historicActivity.setLastModifierUserId(currentActivity.getLastModifierUserId());
								historicActivity.setLastModificationDate(currentActivity.getLastModificationDate()); 
								
								worklistPersistence.createHistoricActivityStartDate(historicActivity);
							} //Fin ActivityStartDate
														
							// Work items are read again by process code for the deletion step.
							WorkItemDTO plantillaWorkItemIn= new WorkItemDTO();
							plantillaWorkItemIn.setProcessCode(currentInstance.getId().getProcessCode());
							Collection<WorkItemDTO> workItemsIn=workItemPersistence.findWorkItem(plantillaWorkItemIn); 

							if(CollectionUtils.isNotEmpty(workItemsIn)){
								WorkflowLogger.LOG.info("Eliminando datos enviados a tablas historicas.");
								// Ids are needed as an array for the IN criterion and as a
								// collection for the bulk deletes.
								Long[] workItemIds= (Long[]) CollectionUtils.collect(workItemsIn, new GetInvokerTransformer("id.workItemId")).toArray(new Long[0]);
								Collection<Long> workItemsId = CollectionUtils.collect(workItemsIn, new GetInvokerTransformer("id.workItemId"));
								
								// Deletion goes children first: file links, data keys, group
								// e-mails and messages, then the work item clean-up and rows, then
								// entities, start dates and the instance itself.
								DataKeyValueFileInformationDTO plantillaKeyFile= new DataKeyValueFileInformationDTO();
								plantillaKeyFile.addCriteriaSearchParameter("id.workItemId", ComparatorTypeEnum.IN_COMPARATOR, workItemIds);
								Collection<DataKeyValueFileInformationDTO> dataKeys= dataGestor.findObjects(plantillaKeyFile);
								for(DataKeyValueFileInformationDTO currentDelete : dataKeys) {
									dataGestor.delete(currentDelete);
								}
								worklistPersistence.deleteDataKeyValues(workItemsId);
								worklistPersistence.deleteGroupTransitionEvent(workItemsId);
								workflowMessageBusiness.deleteMessageInstance(workItemsId);
								this.worklistPersistence.updateNullWorkItem(currentInstance.getId().getProcessCode());
								worklistPersistence.deleteWorkItem(currentInstance.getId().getProcessCode());
								worklistPersistence.deleteFlowInstanceEntity(currentInstance.getId().getProcessCode());
								worklistPersistence.deleteActivityStartDate(currentInstance.getId().getProcessCode());
								worklistPersistence.deleteFlowInstance(currentInstance.getId().getProcessCode());
									
							}

						} //Fin FlowInstance
					}
				}
			
			} catch (Exception e) {
				// Any failure is wrapped.
				throw new WorkflowException(e);
			}
	}

	@Override
	public WorkItemDTO findHistoricWorkItemById(Integer companyId, Long workItemId)
			throws WorkflowException {
		// Looks up the historic row and converts it to a WorkItemDTO; the result is null when
		// absent.
		HistoricWorkItemID historicWorkItemID = null;
		historicWorkItemID = new HistoricWorkItemID();
		historicWorkItemID.setCompanyId(companyId);
		historicWorkItemID.setWorkItemId((workItemId));
		HistoricWorkItemDTO historic = findHistoricWorkItemById(historicWorkItemID);
		if (historic != null) {
			return WorkflowHistoricConverterUtil.getInstance().convertHisToWorkItemDTO(historic);
		}
		return null;
	}

	public HistoricWorkItemDTO findHistoricWorkItemById(HistoricWorkItemID workItemID)
			throws WorkflowException {
		// Validates all three parts of the id, then returns the first historic match, or null.
		if (workItemID == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"el ID no puede ser nulo");
		}
		if (workItemID.getCompanyId() == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"la compa\ufffdia no puede ser nula");
		}
		if (workItemID.getWorkItemId() == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"el id del workItem no puede ser nulo");
		}
		HistoricWorkItemDTO searchTemplate = null;
		Collection<HistoricWorkItemDTO> workItems = null;
		searchTemplate = new HistoricWorkItemDTO();
		searchTemplate.getId().setCompanyId(workItemID.getCompanyId());
		searchTemplate.getId().setWorkItemId(workItemID.getWorkItemId());

		workItems = workItemPersistence.findHistoricWorkItem(searchTemplate);

		if (!workItems.isEmpty()) {
			searchTemplate = null;
			return workItems.iterator().next();
		}
		return null;
	}

	@Override
	public int removeFlowInstancesOfFolders(Collection<Long> folderIds) throws WorkflowException {
		// Null and empty collections are both rejected, with the same message.
		if (folderIds == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"La coleccion de ids de folders no puede ser nula");
		}
		if (folderIds.isEmpty()) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"La coleccion de ids de folders no puede ser nula");
		}
		return worklistPersistence.deleteFlowInstancesOfFolders(folderIds);
	}

	@Override
	public FlowDTO findHistoricFlowStructure(Integer companyId, Long flowId, String processCode,
			Long workItemId, boolean obtainOnlyNotFinalizedWorkItem) throws WorkflowException {
		if (flowId == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"el flowId no puede ser nulo");
		}
		if (processCode == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME),
					"el processCode no puede ser nulo");
		}
		FlowDTO flowStructure = null;
		Collection<FlowDTO> flows = null;
		// When a workItemId is given, the historic work item must exist, because getWasLast() is
		// read from it without a null check.
		HistoricWorkItemDTO workItemDTO = workItemId == null ? null : worklistPersistence.findHistoricWorkItemByID(
				new  HistoricWorkItemID(companyId, workItemId));
		// Mirrors findFlowStructure against the historic tables.
		ProcessContextFilter processContextFilter = new ProcessContextFilter(flowId, processCode,
				workItemId, workItemId == null ? false : workItemDTO.getWasLast());
		flows = worklistPersistence.findHistoricFlowStructure(companyId, processContextFilter,
				obtainOnlyNotFinalizedWorkItem);
		if (CollectionUtils.isNotEmpty(flows)) {
			HistoricWorkItemID currentWorkItemID;
			// Without a work item id, the message comes from the first historic work item of the
			// first historic instance.
			if (workItemId == null) {
				currentWorkItemID = flows.iterator().next().getHistoricFlowInstances().iterator()
						.next().getWorklist().iterator().next().getId();
			} else {
				currentWorkItemID = new HistoricWorkItemID();
				currentWorkItemID.setCompanyId(companyId);
				currentWorkItemID.setWorkItemId(workItemId);
			}
			flowStructure = flows.iterator().next();
			flowStructure.setMessage(workflowMessageBusiness.findMessage(currentWorkItemID));
			WorkflowLogger.LOG.info("flujos encontrados__mensaje: {}", flowStructure.getMessage());
			return flowStructure;
		}

		return null;
	}

	@Override
	public Collection<WorkItemDTO> copyReadNotificationParticipantsGroup(IProcessContext processContext,
			IProcessContext previousProcessContext, Long groupId) throws WorkflowException {
		WorkItemDTO searchWorkitem = null;
		TransitionDTO searchTransition = null;
		ActivityDTO searchActivity = null;
		Map<String, Long> participantUserIds = null;
		Collection<WorkItemDTO> auxWorkitems = null;
		Collection<WorkItemDTO> workItemsReturn = null;
		try{
			// Group participants of this process come back as a map whose values are used as owner
			// participant ids.
			if (groupId != null) {
				// Obtengo los participantes parametrizados como grupo
				participantUserIds = participantBusiness.findParticipantByGroupIdAndProcess(groupId,
								processContext.getCurrentWorkItem().getProcessCode());
				if (MapUtils.isNotEmpty(participantUserIds)) {
					// creo el filtro para obtener los workitems a copiar las notificaciones
					searchWorkitem = new WorkItemDTO();
					searchTransition = new TransitionDTO();
					searchActivity = new ActivityDTO();
					// Only items at user or dynamic activities are copied.
					searchActivity
							.addCriteriaSearchParameter(
									"activityTypeValueId",
									ComparatorTypeEnum.IN_COMPARATOR,
									new Long[] { Long.valueOf(WorkflowActivityType.WORKFLOW_ACTIVITY),
											Long.valueOf(WorkflowActivityType.WORKLFOW_DYNAMIC_ACTIVITY) });
					// The activity filter uses the previous context's current activity in an
					// advanced flow whose previous activity is an OR join with preconfigured
					// users. Otherwise it uses the previous activity. With no previous activity
					// the activity is left unrestricted. The first case needs
					// previousProcessContext.
					if (processContext.getPreviousActivity() != null) {
						//En flujo avanzado con usuarios preconfigurados se toma la actividad del contexto anterior
						if (processContext.getCurrentFlow().getFlowTypeValueId().equals(FlowTypes.FLUJO_AVANZADO) &&
								processContext.getPreviousActivity().getActivityTypeValueId().equals(
								WorkflowActivityType.WORKFLOW_OR_JOIN_PRECONFIGURED_USERS)) {
							searchActivity
							.getId()
							.setActivityId(
									previousProcessContext.getCurrentActivity().getId()
									.getActivityId());
						} else {
							searchActivity
							.getId()
							.setActivityId(
									processContext.getPreviousActivity().getId()
											.getActivityId());
						}
					}
					searchTransition.setActivityTo(searchActivity);
					searchWorkitem.setTransition(searchTransition);
					searchWorkitem.setOwnerParticipant(new ParticipantDTO());
					searchWorkitem.setProcessCode(processContext.getCurrentWorkItem().getProcessCode());
					// Targets are items of this process with activityEndDate marked for a null
					// match, of type NORMAL, owned by any group participant.
					searchWorkitem.isNull("activityEndDate");
					searchWorkitem.addCriteriaSearchParameter("ownerParticipantId",
							ComparatorTypeEnum.IN_COMPARATOR, new Collection[] { participantUserIds.values() });
					searchWorkitem.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
					auxWorkitems = findWorkItem(searchWorkitem);

					workItemsReturn = new ArrayList<WorkItemDTO>();
					IProcessContext processContextClone;
					for(WorkItemDTO currentWorkitem: auxWorkitems){
						// The context and then its current item are cloned separately for each
						// target before the owner is changed.
						processContextClone = processContext.clone();
						processContextClone.setCurrentWorkItem(processContextClone.getCurrentWorkItem().clone());

						processContextClone.getCurrentWorkItem().setOwnerParticipantId(currentWorkitem.getOwnerParticipantId());
						if (previousProcessContext != null) {
							// Advanced flows take the data keys and time value from the previous
							// context and report the target item. The previous keys first get
							// defaults: label IND, no action, and hidden in the task description.
							// Other flow types finalize the target item and its related alerts
							// instead.
							if (processContext.getCurrentFlow().getFlowTypeValueId().equals(FlowTypes.FLUJO_AVANZADO)) {
								//Si el flujo es avanzado se deben tomar los valores anteriores.
								Map<String, DataKeyValueDTO> datakeys = previousProcessContext.getCurrentWorkItem().getDataKeyValuesMap();
								for (DataKeyValueDTO dataKey:datakeys.values()) {
									if (dataKey.getLabel() == null) {
										dataKey.setLabel("IND");
									}
									if(dataKey.getHasAction() == null) {
										dataKey.setHasAction(false);
									}
									if (dataKey.getIsVisibleInManageTaskDescription() == null) {
										dataKey.setIsVisibleInManageTaskDescription(false);
									}
								}
								processContextClone.getCurrentWorkItem().setDataKeyValuesMap(previousProcessContext.getCurrentWorkItem().getDataKeyValuesMap());
								processContextClone.getCurrentWorkItem().setTimeValue(previousProcessContext.getCurrentWorkItem().getTimeValue());
								// ADD WORKITEM ONLY SHOULD TO ADVANCED FLOW
								workItemsReturn.add(currentWorkitem);
							} else
								workItemBusiness.finalizeWorkItem(currentWorkitem, processContext.getCurrentUser().getUserId(),null, true);
						}
						// The copy becomes an open READ item on the target's transition for the
						// owner's user, and the keys are stored for it. Since the copied map
						// shares its DTOs, createDataKeyValues renumbers those same objects.
						processContextClone.getCurrentWorkItem().setActivityEndDate(null);
						createDataKeyValues(createWorkItemFromCopy(processContextClone.getCurrentWorkItem(), currentWorkitem.getTransitionId(),
								Long.valueOf(WorkflowWorkItemType.READ), currentWorkitem.getOwnerParticipant().getParticipantUserId()).getId(),
								processContextClone.getCurrentWorkItem().getDataKeyValues(), currentWorkitem.getOwnerParticipant().getParticipantUserId());
					}
				}
			}
			// In NORMAL flows, when exactly one open NORMAL item is left, that item and the flow
			// instance are finalized with the current participant and user.
			if (processContext.getCurrentFlow().getFlowTypeValueId().equals(FlowTypes.NORMAL)) {
				searchWorkitem = new WorkItemDTO();
				searchWorkitem.setProcessCode(processContext.getCurrentWorkItem().getProcessCode());
				searchWorkitem.setWorkItemTypeValueId(WorkflowWorkItemType.NORMAL);
				searchWorkitem.isNull("activityEndDate");
				auxWorkitems = findWorkItem(searchWorkitem);
				if (auxWorkitems != null && auxWorkitems.size() == 1) {
					//Finalizo la instancia del participante, y la del flujo
					workItemBusiness.finalizeWorkItem(auxWorkitems.iterator().next(), processContext.getCurrentUser().getUserId(),null, true);
					finalizeFlowInstance(processContext.getCurrentFlowInstance(),
							auxWorkitems.iterator().next(),
							processContext.getCurrentParticipant(),
							processContext.getCurrentUser().getUserId());
				}
			}
			searchWorkitem = null;
			searchTransition = null;
			searchActivity = null;
			auxWorkitems = null;
			participantUserIds = null;
			// Returns the reported items, or null when none were reported, which is always the
			// case outside advanced flows.
			if (!CollectionUtils.isEmpty(workItemsReturn)) {
				return workItemsReturn;
			}
			return null;
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
	}

	@Override
	public void revokeParticipantAbsent(Integer companyId, Long participantAbsentId, String absentStartDate, String absentEndDate)
			throws WorkflowException {
		workflowAdministratorBusiness.revokeParticipantAbsent(companyId, participantAbsentId, absentStartDate, absentEndDate);
	}

	@Override
	public void updateWorkItemOwnerParticipant(Long absentParticipantId, Long replaceParticipantId, Long flowId)
			throws WorkflowException {
		workItemBusiness.updateWorkItemOwnerParticipant(absentParticipantId, replaceParticipantId, flowId);
	}

	@Override
	public ParticipantDTO findParticipantByUserId(Integer companyId, String userId) throws WorkflowException{
		return worklistPersistence.findParticipantByUserId(companyId, userId);
	}

	@Override
	public WorkItemDTO findWorkItemByWorkitemId(WorkItemID workItemID) throws WorkflowException {
		return worklistPersistence.findWorkItemByWorkitemId(workItemID);
	}

	@Override
	public Collection<FlowDTO> findFlowsByUserId(String userId) throws WorkflowException {
		return worklistPersistence.findFlowsByUserId(userId);
	}

	@Override
	public WorkItemDTO findWorkItemByWorkItemId(Integer companyId, Long workItemId) throws WorkflowException {
		return workItemBusiness.findWorkItemByWorkItemId(companyId, workItemId);
	}

	@Override
	public WorkItemDTO findWorkItemDataByWorkitemId(WorkItemID workItemID) throws WorkflowException {
		WorkItemDTO workItemDTO = null;
		// The query returns one row per data key, each repeating the work item columns. Item
		// fields and the owner's user come from the first row.
		Collection<WorkItemH.WorkItemDataH> workItemDataHs = worklistPersistence.findWorkItemDataByWorkitemId(workItemID);
		if(workItemDataHs != null && !workItemDataHs.isEmpty()){
			workItemDTO = new WorkItemDTO();
			workItemDTO.setId(new WorkItemID());
			workItemDTO.getId().setCompanyId(workItemDataHs.iterator().next().getCompanyId());
			workItemDTO.getId().setWorkItemId(workItemDataHs.iterator().next().getWorkItemId());
			workItemDTO.setProcessCode(workItemDataHs.iterator().next().getProcessCode());
			workItemDTO.setActivityStartDate(workItemDataHs.iterator().next().getActivityStartDate());
			workItemDTO.setActivityEndDate(workItemDataHs.iterator().next().getActivityEndDate());
			workItemDTO.setActivityEndAssignedTime(workItemDataHs.iterator().next().getActivityEndAssignedTime());
			workItemDTO.setWorkItemTypeValueId(workItemDataHs.iterator().next().getWorkItemTypeValueId());
			workItemDTO.setFlowId(workItemDataHs.iterator().next().getFlowId());
			workItemDTO.setTimeValueId(workItemDataHs.iterator().next().getTimeValueId());
			workItemDTO.setDataKeyMessage(workItemDataHs.iterator().next().getDataKeyMessage());
			workItemDTO.setTransitionId(workItemDataHs.iterator().next().getTransitionId());
			workItemDTO.setIsOpen(workItemDataHs.iterator().next().getIsOpen());
			workItemDTO.setPreviousWorkItemId(workItemDataHs.iterator().next().getPreviousWorkItemId());

			UserDto userDto = new UserDto();
			userDto.setUserName(workItemDataHs.iterator().next().getUserName());
			userDto.setUserCompleteName(workItemDataHs.iterator().next().getUserCompleteName());
			userDto.setUserId(workItemDataHs.iterator().next().getUserId());

			ParticipantDTO participantDTO = new ParticipantDTO();
			participantDTO.setParticipantUser(userDto);
			workItemDTO.setOwnerParticipant(participantDTO);

			Map<String, DataKeyValueDTO> dataKeys = new HashMap<String, DataKeyValueDTO>();
			DataKeyValueDTO dataKeyValueDTO;
			// Each row becomes a key in a map by label, where a repeated label keeps the last row.
			// The key company comes from the argument. The method returns null when no rows are
			// found.
			for(WorkItemH.WorkItemDataH workItemDataH: workItemDataHs){
				dataKeyValueDTO = new DataKeyValueDTO();
				dataKeyValueDTO.setLabel(workItemDataH.getLabel());
				dataKeyValueDTO.setValue(workItemDataH.getValue());
				dataKeyValueDTO.setId(new DataKeyValueID());
				dataKeyValueDTO.getId().setCompanyId(workItemID.getCompanyId());
				dataKeyValueDTO.getId().setDataKeyValueId(workItemDataH.getDataKeyValueId());
				dataKeyValueDTO.getId().setWorkItemId(workItemDataH.getWorkItemId());
				dataKeyValueDTO.setDataKeyType(workItemDataH.getDataKeyType());
				dataKeyValueDTO.setHasAction(workItemDataH.getHasAction());
				dataKeyValueDTO.setIsVisibleInManageTaskDescription(workItemDataH.getIsVisibleInManageTaskDescription());
				dataKeys.put(workItemDataH.getLabel(), dataKeyValueDTO);
			}
			workItemDTO.setDataKeyValuesMap(dataKeys);
		}
		return workItemDTO;
	}


	@Override
	public FlowInstanceDTO findWorkItemDataVO(WorkItemID workItemID) throws WorkflowException {
		WorkItemDTO workItemDTO = null;
		FlowInstanceDTO flowInstanceDTO = null;
		DataKeyValueDTO dataKeyValueDTO = null;
		ParticipantDTO participantDTO = null;
		UserDto userdto = null;
		// Same row layout as findWorkItemDataByWorkitemId. This variant also loads files and the
		// initiator, and wraps the item in a FlowInstanceDTO as its only and current work item.
		Collection<WorkItemH.WorkItemDataH> workItemDataHs = worklistPersistence.findWorkItemDataVO(workItemID);
		if(workItemDataHs != null && !workItemDataHs.isEmpty()) {
			workItemDTO = new WorkItemDTO();
			workItemDTO.setId(new WorkItemID());
			workItemDTO.getId().setCompanyId(workItemDataHs.iterator().next().getCompanyId());
			workItemDTO.getId().setWorkItemId(workItemDataHs.iterator().next().getWorkItemId());
			workItemDTO.setTimeValueId(workItemDataHs.iterator().next().getTimeValueId());
			workItemDTO.setIsMarked(workItemDataHs.iterator().next().getIsMarked());
			workItemDTO.setIsOpen(workItemDataHs.iterator().next().getIsOpen());
			workItemDTO.setActivityStartDate(workItemDataHs.iterator().next().getActivityStartDate());
			workItemDTO.setActivityEndDate(workItemDataHs.iterator().next().getActivityEndDate());
			workItemDTO.setActivityEndAssignedTime(workItemDataHs.iterator().next().getActivityEndAssignedTime());
			workItemDTO.setActivityInstanceNumber(workItemDataHs.iterator().next().getActivityInstanceNumber());
			workItemDTO.setProcessCode(workItemDataHs.iterator().next().getProcessCode());
			workItemDTO.setWorkItemTypeValueId(workItemDataHs.iterator().next().getWorkItemTypeValueId());
			Map<String, DataKeyValueDTO> dataKeys = new HashMap<>();
			for(WorkItemH.WorkItemDataH workItemDataH : workItemDataHs) {
				dataKeyValueDTO = new DataKeyValueDTO();
				dataKeyValueDTO.setLabel(workItemDataH.getLabel());
				dataKeyValueDTO.setValue(workItemDataH.getValue());
				// A key labelled ARCHIVOS, ignoring case and surrounding spaces, gets its
				// attachments, loaded with the flag false.
				if (workItemDataH.getLabel().trim().equalsIgnoreCase("ARCHIVOS"))
				{
					Collection<FileInformationDto> archivosEncontrados = workflowAdministratorBusiness.findDatakeyValueInformationIdById(workItemID.getCompanyId(), workItemDataH.getDataKeyValueId(), workItemID.getWorkItemId(), false);
					if (CollectionUtils.isNotEmpty(archivosEncontrados))
					{
						dataKeyValueDTO.setFileInformations(archivosEncontrados);
					}
				}
				// A key labelled Texto Largo gets the first file found, loaded with the flag true,
				// as its single file information.
				if (workItemDataH.getLabel().trim().equalsIgnoreCase("Texto Largo"))
				{
					Collection<FileInformationDto> archivosEncontrados = workflowAdministratorBusiness.findDatakeyValueInformationIdById(workItemID.getCompanyId(), workItemDataH.getDataKeyValueId(), workItemID.getWorkItemId(), true);
					if (CollectionUtils.isNotEmpty(archivosEncontrados))
					{
						dataKeyValueDTO.setFileInformation(archivosEncontrados.iterator().next());
					}
				}
				dataKeys.put(workItemDataH.getLabel(), dataKeyValueDTO);
			}
			workItemDTO.setDataKeyValuesMap(dataKeys);
			flowInstanceDTO = new FlowInstanceDTO();
			// The initiator comes from the first row's initiator participant id; when nothing is
			// found the instance has no initiator.
			Collection<ParticipantH.ParticipantData> participants = worklistPersistence.findParticipantByParticipantId(workItemDataHs.iterator().next().getInitiatorParticipantId());
			if(CollectionUtils.isNotEmpty(participants)) {
				participantDTO = new ParticipantDTO();
				userdto = new UserDto();
				userdto.setUserId(participants.iterator().next().getUserId());
				userdto.setUserName(participants.iterator().next().getUserName());
				userdto.setUserCompleteName(participants.iterator().next().getUserCompleteName());
				participantDTO.setParticipantUser(userdto);
				flowInstanceDTO.setInitiatorParticipant(participantDTO);
			}
			flowInstanceDTO.setFileRequired(workItemDataHs.iterator().next().getFileRequired());
			flowInstanceDTO.setFileRequiredText(workItemDataHs.iterator().next().getFileRequiredText());
			flowInstanceDTO.setTaskConfirmed(workItemDataHs.iterator().next().getTaskConfirmed());
			Set<WorkItemDTO> workItemDTOs = new HashSet<WorkItemDTO>();
			workItemDTOs.add(workItemDTO);
			flowInstanceDTO.setWorklist(workItemDTOs);
			flowInstanceDTO.setCurrentWorkItem(workItemDTO);
		}
		return flowInstanceDTO;
	}

	@Override
	public ParticipantDTO findInitiatorParticipantByProcessCode(
			String processCode) throws WorkflowException{
		// Returns the first instance's initiator, or null.
		Collection<FlowInstanceDTO> flowInstanceDTOs = worklistPersistence.findInitiatorParticipantByProcessCode(processCode);
		ParticipantDTO initiatorParticipant = null;
		if(CollectionUtils.isNotEmpty(flowInstanceDTOs)) {
			initiatorParticipant = flowInstanceDTOs.iterator().next().getInitiatorParticipant();
		}
		return initiatorParticipant;
	}

	@Override
	public Collection<FlowInstanceDTO> findWorkItemsComment(Integer companyId,
			Long ownerParticipantId, Collection<String> processCodes , Collection<Long> notInWorkItemIds)
			throws WorkflowException {

		Collection<FlowInstanceDTO> flowInstances = null;

		// Groups the found comment items by process code.
		Collection<WorkItemDTO> result = worklistPersistence.findWorkItemsComment(companyId, ownerParticipantId, processCodes, notInWorkItemIds);

		flowInstances = buildFlowInstanceStrucrure(result);

		return flowInstances;
	}

	/**
	 * Contruye la estructura jerarquica de los workitems agrupados por instancia de flujo
	 */
	private Collection<FlowInstanceDTO> buildFlowInstanceStrucrure(Collection<WorkItemDTO> workitems) throws WorkflowException {
		// For each process code not yet seen, creates an instance with company and flow taken from
		// that item, and attaches every item of that code in input order. Items P1, P2, P1 give
		// two instances, P1 with two items and P2 with one. The result is null for an empty input.
		Collection<FlowInstanceDTO> flowInstances = null;
		FlowInstanceDTO currentFlowInstance = null;
		Collection<WorkItemDTO> auxWorkitems = null;

		if(CollectionUtils.isNotEmpty(workitems)){
			flowInstances = new ArrayList<FlowInstanceDTO>();

			for(WorkItemDTO currentWorkItem : workitems){
				// The check scans the instances built so far and the select scans all items, so
				// the cost grows with the square of the item count.
				if(!CollectionUtils.exists(flowInstances, PredicateUtils.transformedPredicate(
						  new GetInvokerTransformer("id.processCode"),
						  PredicateUtils.equalPredicate(currentWorkItem.getProcessCode())))){
					currentFlowInstance = new FlowInstanceDTO();
					currentFlowInstance.getId().setCompanyId(currentWorkItem.getId().getCompanyId());
					currentFlowInstance.getId().setFlowId(currentWorkItem.getFlowId());
					currentFlowInstance.getId().setProcessCode(currentWorkItem.getProcessCode());

					auxWorkitems = CollectionUtils.select(workitems, PredicateUtils.transformedPredicate(
																	new GetInvokerTransformer("processCode"),
																	PredicateUtils.equalPredicate(currentWorkItem.getProcessCode())));

					if(CollectionUtils.isNotEmpty(auxWorkitems)){
						currentFlowInstance.setComentariosWL(new ArrayList<WorkItemDTO>());
						for(WorkItemDTO workItem : auxWorkitems){
							currentFlowInstance.getComentariosWL().add(workItem);
						}
					}
					flowInstances.add(currentFlowInstance);
				}
			}

		}

		return flowInstances;
	}

	@Override
	public int removeWorkItemsOfFolders(Collection<Long> folderIds, Collection<Long> workItemIds) throws WorkflowException {
		return worklistPersistence.removeWorkItemsOfFolders(folderIds, workItemIds);
	}
}
