/*
 * Holds the state the workflow engine carries through one step of a flow instance, such as flow,
 * instance, activity, transitions, participants, users, work items, messages, data keys and
 * historic records, mostly stored and returned as given. A few methods link fields. The start and
 * execute overloads record the message, action, subject detail and a working copy of the data key
 * structure. Setting the current activity can rebuild the ordered transition list, and choosing a
 * participant also makes it current. The chosen user and participant can be saved and restored,
 * and a clone shares every referenced object with its source.
 */
package ec.com.kruger.workflow.business.engine;

import ec.com.kruger.workflow.business.engine.assignment.IAssignmentDataId;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.dto.ActivityAssignmentDTO;
import ec.com.kruger.workflow.dto.ActivityDTO;
import ec.com.kruger.workflow.dto.ActivityStartDateDTO;
import ec.com.kruger.workflow.dto.AuthorizedTransitionDateAssignmentDTO;
import ec.com.kruger.workflow.dto.DataKeyDTO;
import ec.com.kruger.workflow.dto.DataKeyStructureDTO;
import ec.com.kruger.workflow.dto.DetailRelationCodeDTO;
import ec.com.kruger.workflow.dto.FlowDTO;
import ec.com.kruger.workflow.dto.FlowInstanceDTO;
import ec.com.kruger.workflow.dto.FlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.MessageDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.RelationCodeRelatedDTO;
import ec.com.kruger.workflow.dto.SubjectConfigurationDetailDTO;
import ec.com.kruger.workflow.dto.TaskAssignmentDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.WorkItemDTO;
import ec.com.kruger.workflow.dto.historic.HistoricActivityStartDateDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceEntityDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.smx.framework.common.util.dto.Duplex;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.PredicateUtils;

public class ProcessContext implements IProcessContext, Cloneable{

	private FlowDTO currentFlow;
	private FlowInstanceDTO currentFlowInstance;
	private ActivityDTO currentActivity;
	private ActivityDTO previousActivity;
	private ActivityDTO startActivity;
	private String currentAction;
	private DataKeyDTO currentDataKey;
	private SubjectConfigurationDetailDTO currentSubjectConfigurationDetail;
	/**
	 * Ordered set of the current activity's transitions, always held as a LinkedHashSet built by
	 * setCurrentTransitions, so iteration follows the order it was given in; null when cleared.
	 */
	private Collection<TransitionDTO> currentTransitions;
	private Collection<ParticipantDTO> currentParticipantCopyRead;
	private Collection<ParticipantDTO> currentParticipantCopyReadHidden;
	/**
	 * The activity's own transition map, taken by reference in setCurrentTransitionsFromActivity;
	 * getTransitionById searches its values, not the ordered set in currentTransitions.
	 */
	private Map<String, TransitionDTO> currentTransitionMap;
	private TransitionDTO currentTransition;
	private Collection<SubjectConfigurationDetailDTO> currentSubjectConfigurationDetails;
	private Collection<FlowInstanceEntityDTO> currentEntities;
	private UserDto currentUser;
	private UserDto currentSubmitUser;

	private ParticipantDTO initiatorParticipant;
	private ParticipantDTO currentParticipant;
	private ParticipantDTO chooseParticipant;
	/**
	 * Saved reference to chooseParticipant, together with previousChooseUserId, made by
	 * backupPreviuosChooseUserParticipantData and written back by
	 * restorePreviousChooseUserParticipantData.
	 */
	private ParticipantDTO previousChooseParticipant;
	private MessageDTO currentMessage;
	private WorkItemDTO currentWorkItem;
	private ActivityAssignmentDTO currentActivityAssignment;
	private Boolean startWithFirstActivity;
	private String systemId;
	private DataKeyStructureDTO dataKeyStructure;
	/**
	 * The structure exactly as passed to inicializeDataKeyStructure; dataKeyStructure holds the
	 * copyOf result that later steps may replace, so this one stays available through
	 * getOriginalDataKeyStructure.
	 */
	private DataKeyStructureDTO originalDataKeyStructure;
	private String chooseUserId;
	private String previousChooseUserId;
	private TimeValueDTO chooseTimeValue;
	private Duplex<Timestamp, Timestamp> processTimes;
	private Collection<IAssignmentDataId> assignmentsDataId;
	/**
	 * Time value for assigning the work item; it is always written together with createTimeValue,
	 * and the one-argument setter resets that flag to FALSE.
	 */
	private TimeValueDTO timeAssignWorkItem = null;
	/**
	 * Null until one of the setTimeAssignWorkItem overloads runs.
	 */
	private Boolean createTimeValue;
	private Collection<UserDto> usersAssigned;
	private WorkItemDTO previousWorkItem;
	private Collection<IAssignmentDataId> decisionAssignmentData;
	private ActivityDTO activityForRunProcess;
	private MessageDTO message;
	private Collection<String> processCodes;
	private String workflowSystemId;
	private Float completePercentage;
	private Map<String, String> transitionUserIdMap;
	private String currentUserId;
	private Collection<WorkItemDTO> currentWorkItems;
	private Collection<String> selections;
	/**
	 * Starts at 0 rather than null, so getTypeWorkItemId returns 0 until a caller sets another
	 * value.
	 */
	private Long typeWorkItemId = 0L;
	private Long currentParticipantId;
	private Long currentRelatedWorkItemId;	
	private Set<AuthorizedTransitionDateAssignmentDTO> authorizedTransitions;
	private Set<ActivityStartDateDTO> activityStartDates;
	private Collection<TaskAssignmentDTO> tasks;
	private Collection<TaskAssignmentDTO> finishTasks;
	private Boolean closeWorkItem = Boolean.TRUE;
	private Boolean holdWorkItemWorklist;
	private Boolean executeEvent;
	private Long assignedTime;
	private HistoricFlowInstanceDTO currentHistoricFlowInstance;
	private Collection<HistoricFlowInstanceEntityDTO> currentHistoricEntities;
	private HistoricWorkItemDTO currentHistoricWorkItem;
	private Set<HistoricActivityStartDateDTO> historicActivityStartDates;
	private ParticipantDTO participantReplacement;
	private ParticipantDTO participantAbsent;
	private Map<String, String> participantsIdsError;
	private IAssignmentDataId iAssignmentDataId;
	private Collection<DetailRelationCodeDTO> detailsRelationCode;
	private Boolean comparatorAllDetailsRelationCode = Boolean.FALSE;
	private Boolean assignmentDataAllParticipants = Boolean.TRUE;
	private Long tracingId;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
    public IProcessContext clone() throws CloneNotSupportedException {
        // Object.clone copies field by field, so the clone holds the same references: collections
        // such as currentTransitions or tasks and every DTO are shared, and a change made through
        // either context shows in both. The class implements Cloneable, so super.clone does not
        // throw here.
        return (IProcessContext) super.clone();
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setRelationCodes(Map<RelationCodeRelatedDTO.RelationCodeType, String> relationCodeValues) throws WorkflowException {		
		// A null map leaves the existing data key as it is; otherwise the current data key is
		// replaced before the values are stored.
		if (relationCodeValues != null) {
			// The key must be installed first because the next line reaches it through
			// getCurrentDataKey; reversing the two lines would put the values on the previous key,
			// or throw a NullPointerException when there was none.
			this.setCurrentDataKey(WorkflowFactory.getDataKey());
			getCurrentDataKey().setRelationCodeValues(relationCodeValues);
		}		
	}

	public void start(MessageDTO message, DataKeyStructureDTO dataKeyStructure) throws WorkflowException {
		// Unlike execute, start sets neither currentAction nor the subject configuration detail;
		// it only records the message and prepares the data key structure.
		this.currentMessage = message;
		this.inicializeDataKeyStructure(dataKeyStructure);
	}

	private void execute(MessageDTO message, String actionName)throws WorkflowException {
		// The action and message are always overwritten, even with null; the subject detail is
		// replaced only when a message is given, so a null message keeps the detail from an
		// earlier call.
		this.currentAction = actionName;
		this.currentMessage = message;
		if (message != null) {
			this.currentSubjectConfigurationDetail = message.getEmailMessageSubject();
		}
	}
	
	public void execute(MessageDTO message, String userid, String actionName, DataKeyStructureDTO dataKeyStructure) throws WorkflowException {
		// Delegates to the three-argument overload, which prepares the data key structure and
		// records action, message and subject detail.
		execute(message, actionName, dataKeyStructure);
	}
	
	public void execute(MessageDTO message, String actionName, DataKeyStructureDTO dataKeyStructure) throws WorkflowException {
		// Runs the same data key preparation as start, then the private execute that records
		// action, message and subject detail.
		this.inicializeDataKeyStructure(dataKeyStructure);
		this.execute(message, actionName);
	}

	public void inicializeDataKeyStructure(DataKeyStructureDTO dataKeyStructure) {
		// The original reference is replaced even with null, but dataKeyStructure changes only for
		// a non-null argument, so a null call keeps the previous working structure while
		// getOriginalDataKeyStructure returns null.
		this.originalDataKeyStructure = dataKeyStructure;
		if (originalDataKeyStructure != null) {
			// The working structure is the copyOf result, so later setDataKeyStructure calls
			// replace it without touching originalDataKeyStructure.
			this.dataKeyStructure = originalDataKeyStructure.copyOf();
		}
	}

	public Collection<SubjectConfigurationDetailDTO> getCurrentSubjectConfigurationDetails() throws WorkflowException {
		return currentSubjectConfigurationDetails;
	}

	public void setCurrentSubjectConfigurationDetails(Collection<SubjectConfigurationDetailDTO> currentSubjectConfigurationDetails) throws WorkflowException {
		this.currentSubjectConfigurationDetails = currentSubjectConfigurationDetails;
	}


	public SubjectConfigurationDetailDTO getCurrentSubjectConfigurationDetail() throws WorkflowException {
		return currentSubjectConfigurationDetail;
	}

	public void setCurrentSubjectConfigurationDetail(SubjectConfigurationDetailDTO currentSubjectConfigurationDetail) throws WorkflowException {
		this.currentSubjectConfigurationDetail = currentSubjectConfigurationDetail;
	}

	public Collection<TransitionDTO> getCurrentTransitions() throws WorkflowException {
		return currentTransitions;
	}

	public void setCurrentTransitions(Collection<TransitionDTO> currentTransitions) throws WorkflowException {
		// The collection is copied into a new LinkedHashSet: later changes to the caller's
		// collection do not reach this field, iteration keeps the caller's order, and elements
		// equal under TransitionDTO.equals keep only their first occurrence. The TransitionDTO
		// objects themselves are shared.
		if (currentTransitions != null){
			this.currentTransitions = new LinkedHashSet<TransitionDTO>(currentTransitions);
		}else {
			// Null clears the set instead of leaving the previous transitions in place.
			this.currentTransitions = null;
		}
	}

	@Override
	public Long getTypeWorkItemId() {
		return typeWorkItemId;
	}

	@Override
	public void setTypeWorkItemId(Long typeWorkItemId) {
		this.typeWorkItemId = typeWorkItemId;
	}

	public void setCurrentUser(UserDto userDto) throws WorkflowException {
		this.currentUser = userDto;
	}

	public UserDto getCurrentUser() throws WorkflowException {
		return this.currentUser;
	}
	
	public FlowDTO getCurrentFlow() throws WorkflowException {
		return this.currentFlow;
	}

	public void setCurrentFlow(FlowDTO flow) throws WorkflowException {
		this.currentFlow=flow;	
	}


	public DataKeyDTO getCurrentDataKey() throws WorkflowException {
		return this.currentDataKey;
	}
	
	public void setCurrentDataKey(DataKeyDTO dataKey) throws WorkflowException {
		this.currentDataKey=dataKey;	
	}
	
	public ActivityDTO getActivityForRunProcess() {
		return activityForRunProcess;
	}

	public void setActivityForRunProcess(ActivityDTO activityForRunProcess) {
		this.activityForRunProcess = activityForRunProcess;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getCurrentAction()throws WorkflowException{
		return currentAction;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setCurrentAction(String currentAction) throws WorkflowException{
		this.currentAction = currentAction;
	}



	/**
	 * {@inheritDoc}
	 */
	public ActivityDTO getCurrentActivity() throws WorkflowException{
		return currentActivity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentActivityWithTransitions(ActivityDTO currentActivity) throws WorkflowException {
		// Sets the activity first, then rebuilds transitions from it; when the activity or its
		// transition map is null the activity is still replaced, but the transitions of the
		// previous activity remain.
		setCurrentActivityWithoutTransitions(currentActivity);
		setCurrentTransitionsFromActivity(currentActivity);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentActivityWithoutTransitions(ActivityDTO currentActivity) throws WorkflowException {
		// Only the activity changes; currentTransitions and currentTransitionMap keep whatever an
		// earlier call set.
		this.currentActivity = currentActivity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentTransitionsFromActivity(ActivityDTO currentActivity) throws WorkflowException {
		// Nothing happens for a null activity or a null transition map; an empty map still passes
		// and yields an empty transition set and an empty map reference.
		if(currentActivity != null && currentActivity.getTransitionsMap() != null) {
			this.currentTransitionMap = currentActivity.getTransitionsMap();
			Map<Integer, TransitionDTO> transitionsNN = new HashMap<Integer, TransitionDTO>();
			Map<Integer, TransitionDTO> transitionsNU = new HashMap<Integer, TransitionDTO>();
			Map<Integer, TransitionDTO> transitions = new HashMap<Integer, TransitionDTO>();

			// Transitions are ordered by their orderTransition value. Those with no order, or with
			// an order already taken, get keys counted up from the map size or the highest order,
			// whichever is larger, so they sort after
			// the ordered ones and keep the order in which they are met. Example: with three
			// transitions A(order 1), B(order 1) and C(no order), key starts at 3, so A goes in at
			// 1, B at 4 and C at 5, and the result is A, B, C.
			int key = currentTransitionMap.size();
			// Second example: orders 2 and 7 plus one transition with no order give a map size of
			// 3, raised here to 7, so the unordered transition gets key 8 and the result follows
			// keys 2, 7, 8.
			for (TransitionDTO ordered : currentTransitionMap.values()) {
				if (ordered.getOrderTransition() != null && ordered.getOrderTransition() > key) {
					key = ordered.getOrderTransition();
				}
			}
			// Which of two transitions sharing an order counts as the duplicate depends on the
			// iteration order of the activity's map: the first one met keeps its order as key, and
			// later ones are pushed after all ordered transitions.
			for (Map.Entry trans : currentTransitionMap.entrySet()) {
				// Zero or negative orders are used as keys too, so they sort before the positive
				// ones.
				if (((TransitionDTO) trans.getValue()).getOrderTransition() != null) {
					if (!transitionsNN.containsKey(((TransitionDTO) trans.getValue()).getOrderTransition())) {
						transitionsNN.put(((TransitionDTO) trans.getValue()).getOrderTransition(), (TransitionDTO) trans.getValue());
					} else {
						key = key + 1;
						transitionsNU.put(key, (TransitionDTO) trans.getValue());
					}
				} else if (((TransitionDTO) trans.getValue()).getOrderTransition() == null) {
					key = key + 1;
					transitionsNU.put(key, (TransitionDTO) trans.getValue());
				}
			}
			// Ordered entries are added before the others; the two maps never share a key.
			transitions.putAll(transitionsNN);
			transitions.putAll(transitionsNU);
			// The TreeMap sorts by integer key, which fixes the final order; the HashMaps above
			// only gather entries, and their own iteration order does not matter.
			TreeMap<Integer, TransitionDTO> sortedTransitions = new TreeMap<Integer, TransitionDTO>(transitions);

			// The sorted values go through setCurrentTransitions, which copies them into a
			// LinkedHashSet and so keeps this order, while currentTransitionMap keeps the
			// activity's unsorted map.
			setCurrentTransitions(sortedTransitions.values());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ActivityDTO getStartActivity() {
		return this.startActivity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setStartActivity(ActivityDTO startActivity)  throws WorkflowException {
		this.startActivity = startActivity;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setWorkflowSystemId(String workflowSystemId) throws WorkflowException{
		this.workflowSystemId = workflowSystemId;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getWorkflowSystemId() throws WorkflowException{
		return this.workflowSystemId;
	}

	/**
	 * {@inheritDoc}
	 */
	public MessageDTO getMessage() throws WorkflowException{
		return this.message;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMessage(MessageDTO message) throws WorkflowException{
		this.message = message;
	}

	/**
	 * {@inheritDoc}
	 */
	public FlowInstanceDTO getCurrentFlowInstance() throws WorkflowException{
		return this.currentFlowInstance;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setCurrentFlowInstance(FlowInstanceDTO currentFlowInstance) throws WorkflowException{
		this.currentFlowInstance = currentFlowInstance;
	}

	/**
	 * {@inheritDoc}
	 */
	public Boolean startedWithFirstActivity() throws WorkflowException {
		// Returns null if startWithFirstActivity has never been called, since the field has no
		// default.
		return startWithFirstActivity;
	}
	/**
	 * {@inheritDoc}
	 */
	public void startWithFirstActivity(Boolean flag) throws WorkflowException {
		this.startWithFirstActivity = flag;
	}

	@Override
	public ParticipantDTO getInitiatorParticipant() throws WorkflowException {
		return this.initiatorParticipant;
	}

	@Override
	public void setInitiatorParticipant(ParticipantDTO initiatorParticipant) throws WorkflowException {
		this.initiatorParticipant = initiatorParticipant;
	}

	@Override
	public ParticipantDTO getCurrentParticipant() throws WorkflowException {
		return this.currentParticipant;
	}

	@Override
	public void setCurrentParticipant(ParticipantDTO currentParticipant) throws WorkflowException {
		this.currentParticipant = currentParticipant;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TransitionDTO getCurrentTransition() throws WorkflowException {
		return this.currentTransition;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentTransition(TransitionDTO currentTransition) throws WorkflowException {
		this.currentTransition=currentTransition;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MessageDTO getCurrentMessage() throws WorkflowException {
		return currentMessage;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentMessage(MessageDTO currentMessage) throws WorkflowException {
		this.currentMessage = currentMessage;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WorkItemDTO getCurrentWorkItem() throws WorkflowException {
		return currentWorkItem;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentWorkItem(WorkItemDTO currentWorkItem) throws WorkflowException {
		this.currentWorkItem = currentWorkItem;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ActivityAssignmentDTO getCurrentActivityAssignment() throws WorkflowException {
		return currentActivityAssignment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentActivityAssignment(ActivityAssignmentDTO currentActivityAssignment) throws WorkflowException {
		this.currentActivityAssignment = currentActivityAssignment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setChooseParticipant(ParticipantDTO chooseParticipant)throws WorkflowException {
		this.chooseParticipant=chooseParticipant;
		// The chosen participant also becomes the current one; chooseParticipant is assigned first
		// because the getter call reads it back, and passing null clears both.
		setCurrentParticipant(this.getChooseParticipant());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ParticipantDTO getChooseParticipant()throws WorkflowException {
		return chooseParticipant;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<FlowInstanceEntityDTO> getCurrentEntities() throws WorkflowException{
		return this.currentEntities;
	}

	public void setCurrentEntities(Collection<FlowInstanceEntityDTO> currentEntities) throws WorkflowException{
		this.currentEntities = currentEntities;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSystemId(String systemId) throws WorkflowException{
		this.systemId = systemId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSystemId() throws WorkflowException{
		return this.systemId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataKeyStructureDTO getDataKeyStructure() throws WorkflowException{
		return dataKeyStructure;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<String, TransitionDTO> getCurrentTransitionMap() throws WorkflowException {
		return currentTransitionMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDataKeyStructure(DataKeyStructureDTO dataKeyStructure) throws WorkflowException {
		// Replaces only the working structure; originalDataKeyStructure keeps the value set by
		// inicializeDataKeyStructure.
		this.dataKeyStructure = dataKeyStructure;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataKeyStructureDTO getOriginalDataKeyStructure() throws WorkflowException {
		return originalDataKeyStructure;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentSubmitUser(UserDto userDto) throws WorkflowException {
		this.currentSubmitUser = userDto;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UserDto getCurrentSubmitUser() throws WorkflowException {
		return this.currentSubmitUser;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getChooseUserId() throws WorkflowException {
		return chooseUserId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setChooseUserId(String userId) throws WorkflowException {
		this.chooseUserId = userId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TimeValueDTO getChooseTimeValue() throws WorkflowException {
		return chooseTimeValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setChooseTimeValue(TimeValueDTO timeValue) throws WorkflowException {
		this.chooseTimeValue = timeValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<String, String> getTransitionUserIdMap() throws WorkflowException {
		return transitionUserIdMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTransitionUserIdMap(Map<String, String> transitionUserIdMap) throws WorkflowException {
		this.transitionUserIdMap = transitionUserIdMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCurrentUserId() {
		return currentUserId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<WorkItemDTO> getCurrentWorkItems() {
		return currentWorkItems;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentWorkItems(Collection<WorkItemDTO> currentWorkItems) {
		// Stored by reference, unlike setCurrentTransitions, so later changes to the caller's
		// collection show through this context.
		this.currentWorkItems = currentWorkItems;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<String> getSelections() {
		return selections;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSelections(Collection<String> selections) {
		this.selections = selections;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ActivityDTO getPreviousActivity() {
		return this.previousActivity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setPreviousActivity(ActivityDTO previousActivity) {
		this.previousActivity = previousActivity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<ParticipantDTO> getCurrentParticipantCopyRead() {
		return currentParticipantCopyRead;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentParticipantCopyRead(Collection<ParticipantDTO> currentParticipantCopyRead) {
		this.currentParticipantCopyRead = currentParticipantCopyRead;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<ParticipantDTO> getCurrentParticipantCopyReadHidden() {
		return currentParticipantCopyReadHidden;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentParticipantCopyReadHidden(Collection<ParticipantDTO> currentParticipantCopyReadHidden) {
		this.currentParticipantCopyReadHidden = currentParticipantCopyReadHidden;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Duplex<Timestamp, Timestamp> getProcessTimes() {
		return processTimes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProcessTimes(Duplex<Timestamp, Timestamp> processTimes) {
		this.processTimes = processTimes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TimeValueDTO getTimeAssignWorkItem() {
		return timeAssignWorkItem;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTimeAssignWorkItem(TimeValueDTO timeAssignWorkItem) {
		// Delegates with FALSE, so each call through this setter resets createTimeValue, even if
		// an earlier call set it to TRUE.
		setTimeAssignWorkItem(timeAssignWorkItem, Boolean.FALSE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTimeAssignWorkItem(TimeValueDTO timeAssignWorkItem, Boolean createTimeValue) {
		// Both fields are written together, so getCreateTimeValue always describes the time value
		// stored last.
		this.timeAssignWorkItem = timeAssignWorkItem;
		this.createTimeValue=createTimeValue;
	}
	
	@Override
	public Boolean getCreateTimeValue() {
		return createTimeValue;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public TransitionDTO getTransitionById(Long idTransition) {
		// With a null or empty transition map the result is null without any search.
		if (MapUtils.isNotEmpty(currentTransitionMap)) {
			// CollectionUtils.find returns the first transition in the map's iteration order whose
			// value at the path id.transitionId, read by GetInvokerTransformer, equals
			// idTransition, or null when none matches. A transition placed in currentTransitions
			// directly but absent from the map is not found.
			return (TransitionDTO) CollectionUtils.find(currentTransitionMap.values(),
					PredicateUtils.transformedPredicate(new GetInvokerTransformer("id.transitionId"),
					PredicateUtils.equalPredicate(idTransition)));
		}
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<IAssignmentDataId> getAssignmentsDataId() {
		return assignmentsDataId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAssignmentsDataId(Collection<IAssignmentDataId> assignmentsDataId) {
		this.assignmentsDataId = assignmentsDataId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<String> getCurrentProcessCodes() {
		return processCodes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentProcessCodes(Collection<String> processCodes) {
		this.processCodes = processCodes;
	}

	@Override
	public Long getCurrentParticipantId() {
		return currentParticipantId;
	}

	@Override
	public void setCurrentParticipantId(Long currentParticipantId) {
		this.currentParticipantId = currentParticipantId;
	}

	@Override
	public Long getCurrentRelatedWorkItemId() {
		return this.currentRelatedWorkItemId;
	}

	@Override
	public void setCurrentRelatedWorkItemId(Long currentRelatedWorkItemId) {
		this.currentRelatedWorkItemId = currentRelatedWorkItemId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<UserDto> getUsersAssigned() {
		return usersAssigned;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setUsersAssigned(Collection<UserDto> usersAssigned) {
		this.usersAssigned = usersAssigned;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<ActivityStartDateDTO> getActivityStartDates() {
		return activityStartDates;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setActivityStartDates(Set<ActivityStartDateDTO> activityStartDates) {
		this.activityStartDates = activityStartDates;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<AuthorizedTransitionDateAssignmentDTO> getAuthorizedTransitions(){
		return authorizedTransitions;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAuthorizedTransitions(Set<AuthorizedTransitionDateAssignmentDTO> authorizedTransitions) {
		this.authorizedTransitions = authorizedTransitions;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<TaskAssignmentDTO> getTasks() {
		return tasks;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTasks(Collection<TaskAssignmentDTO> tasks) {
		this.tasks = tasks;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Long getAssignedTime() {
		return assignedTime;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAssignedTime(Long assignedTime) {
		this.assignedTime = assignedTime;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<TaskAssignmentDTO> getFinishTasks() {
		return finishTasks;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFinishTasks(Collection<TaskAssignmentDTO> finishTasks) {
		this.finishTasks = finishTasks;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Float getCompletePercentage() {
		return completePercentage;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCompletePercentage(Float completePercentage) {
		this.completePercentage = completePercentage;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean getCloseWorkItem() {
		// Returns TRUE until set otherwise, because the field starts TRUE; a caller that stores
		// null makes later unboxing of this value throw a NullPointerException.
		return closeWorkItem;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCloseWorkItem(Boolean closeWorkItem) {
		this.closeWorkItem = closeWorkItem;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public IAssignmentDataId getiAssignmentDataId() {
		return iAssignmentDataId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setiAssignmentDataId(IAssignmentDataId iAssignmentDataId) {
		this.iAssignmentDataId = iAssignmentDataId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<IAssignmentDataId> getDecisionAssignmentData() {
		return decisionAssignmentData;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDecisionAssignmentData(Collection<IAssignmentDataId> decisionAssignmentData) {
		this.decisionAssignmentData = decisionAssignmentData;
	}

	@Override
	public void setPreviousWorkItem(WorkItemDTO previousWorkItem) throws WorkflowException {
		this.previousWorkItem = previousWorkItem;
	}

	@Override
	public WorkItemDTO getPreviousWorkItem() throws WorkflowException {
		return this.previousWorkItem;
	}	
	
	@Override
	public void backupPreviuosChooseUserParticipantData() throws WorkflowException {
		// Copies the references held now; a second backup overwrites the first, and restoring
		// without any backup sets both fields to null, their initial value.
		this.previousChooseUserId = this.chooseUserId;
		this.previousChooseParticipant = this.chooseParticipant;
	}

	@Override
	public void restorePreviousChooseUserParticipantData() throws WorkflowException {
		// Writes chooseParticipant directly instead of calling setChooseParticipant, so
		// currentParticipant is left as it is.
		this.chooseUserId = this.previousChooseUserId;
		this.chooseParticipant = this.previousChooseParticipant;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<DetailRelationCodeDTO> getDetailsRelationCode() {
		return detailsRelationCode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDetailsRelationCode(Collection<DetailRelationCodeDTO> detailsRelationCode) {
		this.detailsRelationCode = detailsRelationCode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean getComparatorAllDetailsRelationCode() {
		// Returns FALSE until set, since the field starts FALSE.
		return comparatorAllDetailsRelationCode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setComparatorAllDetailsRelationCode(Boolean comparatorAllDetailsRelationCode) {
		this.comparatorAllDetailsRelationCode = comparatorAllDetailsRelationCode;
	}

	@Override
	public Boolean getHoldWorkItemWorklist() {
		// No default, so this returns null until setHoldWorkItemWorklist is called.
		return this.holdWorkItemWorklist;
	}

	@Override
	public void setHoldWorkItemWorklist(Boolean holdWorkItemWorklist) {
		this.holdWorkItemWorklist = holdWorkItemWorklist;
	}

	@Override
	public Boolean getExecuteEvent() {
		// No default, so this returns null until setExecuteEvent is called.
		return executeEvent;
	}

	@Override
	public void setExecuteEvent(Boolean executeEvent) {
		this.executeEvent = executeEvent;
	}

	@Override
	public Boolean getAssignmentDataAllParticipants() {
		// Returns TRUE until set, since the field starts TRUE.
		return assignmentDataAllParticipants;
	}

	@Override
	public void setAssignmentDataAllParticipants(
			Boolean assignmentDataAllParticipants) {
		this.assignmentDataAllParticipants = assignmentDataAllParticipants;
	}

	@Override
	public HistoricFlowInstanceDTO getCurrentHistoricFlowInstance() {	
		return currentHistoricFlowInstance;
	}

	@Override
	public void setCurrentHistoricFlowInstance(HistoricFlowInstanceDTO currentHistoricFlowInstance) {
		this.currentHistoricFlowInstance = currentHistoricFlowInstance;
	}

	@Override
	public Collection<HistoricFlowInstanceEntityDTO> getCurrentHistoricEntities() {
		return currentHistoricEntities;
	}

	@Override
	public void setCurrentHistoricEntities(Collection<HistoricFlowInstanceEntityDTO> currentHistoricEntities) {		
		this.currentHistoricEntities = currentHistoricEntities;
	}

	@Override
	public HistoricWorkItemDTO getCurrentHistoricWorkItem() {
		return currentHistoricWorkItem;
	}

	@Override
	public void setCurrentHistoricWorkItem(HistoricWorkItemDTO currentHistoricWorkItem) {
		this.currentHistoricWorkItem = currentHistoricWorkItem;
	}

	@Override
	public Set<HistoricActivityStartDateDTO> getHistoricActivityStartDates() {
		return historicActivityStartDates;
	}

	@Override
	public void setHistoricActivityStartDates(Set<HistoricActivityStartDateDTO> historicActivityStartDates) {
		this.historicActivityStartDates = historicActivityStartDates;
	}
	
	@Override
	public ParticipantDTO getParticipantReplacement(){
		return this.participantReplacement;		
	}

	@Override
	public void setParticipantReplacement(ParticipantDTO participantReplacement){
		this.participantReplacement = participantReplacement;
	}

	@Override
	public ParticipantDTO getParticipantAbsent(){
		return this.participantAbsent;		
	}

	@Override
	public void setParticipantAbsent(ParticipantDTO participantAbsent){
		this.participantAbsent=participantAbsent;
	}

	@Override
	public Map<String, String> getParticipantsIdsError() {
		return this.participantsIdsError;		
	}

	@Override
	public void setParticipantsIdsError(Map<String, String> participantsIdsError) {
		// Keeps the caller's map by reference, so entries the caller adds later are visible
		// through this context too.
		this.participantsIdsError=participantsIdsError;
	}

	@Override
	public Long getTracingId() {
		return tracingId;
	}

	@Override
	public void setTracingId(Long tracingId) {
		this.tracingId = tracingId;		
	}
}
