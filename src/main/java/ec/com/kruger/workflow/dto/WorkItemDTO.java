/*
 * Carries one workflow work item: its composite id, ids and objects of related records, id
 * collections for filters, and a set of getters that derive display values from the activity dates
 * and time values. Those getters call TimeValueCalendar and WorkflowTimeUtil to turn start, end
 * and assigned-end timestamps into status text, literal durations, an alert flag, remaining hours
 * and a subject line. Some derived getters cache their first result in a field and return it
 * afterwards, while others recompute on every call. The dates and time values should therefore be
 * set before the caching getters are first read. Any WorkflowException raised while computing is
 * logged and swallowed, so callers get an empty, false or null result instead of an exception.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.annotations.INRestriction;
import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.commons.constant.ActivityStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.TimeValueCalendar;
import ec.com.kruger.workflow.commons.util.WorkflowTimeUtil;
import ec.com.kruger.workflow.dto.id.WorkItemID;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class WorkItemDTO extends CatalogDTO<UserDto> implements Cloneable {

	/**
	 * Created in the constructor, so a new instance never has a null id, and clone relies on that
	 * when it calls getId().clone().
	 */
	@IdField
	private WorkItemID id;
	private Long transitionId;
	private Long flowId;
	@ComparatorTypeField
	private String processCode;
	private Boolean isVisible;
	private Long timeValueId;
	private java.sql.Timestamp activityStartDate;
	private java.sql.Timestamp activityEndDate;
	/**
	 * Optional deadline for the activity; when it is set, it takes priority over timeValue in the
	 * time getters below.
	 */
	private java.sql.Timestamp activityEndAssignedTime;
	private Long ownerParticipantId;
	private Boolean wasLast;
	private Long responseWorkItemId;
	private Long previousWorkItemId;
	private Long relatedWorkItemId;
	private Long initialInstanceWorkItemId;
	private Long workItemTypeValueId;
	private Long relatedParticipantHierarchyLevelId;
	private Boolean isLastActivityInstance;
	private Integer activityInstanceNumber;
	@RelationField
	private TransitionDTO transition;
	private FlowInstanceDTO flowInstance;
	private UserDto userOwner;
	private TimeValueDTO workItemTimeValue;
	/**
	 * Default time budget of the activity; it is used whenever activityEndAssignedTime is null,
	 * and it also supplies the left-time alert percentage.
	 */
	private TimeValueDTO timeValue;
	@RelationField
	private ParticipantDTO ownerParticipant;
	private CatalogValueDTO workItemType;
	private ParticipantHierarchyLevelDTO relatedParticipantHierarchyLevel;
	private Map<String, DataKeyValueDTO> dataKeyValuesMap;
	private Map<String, DataKeyValueViewDTO> dataKeyViewMap;
	private Map<String, DataKeyValueDTO> historicDataKeyValuesMap;
	/**
	 * Always overwritten by getActivityStatusInProcess, so a value passed to its setter lasts only
	 * until the next get.
	 */
	private String activityStatusInProcess;
	private String literalElapsedTime;
	private Long elapsedTimeInMillis;
	/**
	 * Cache for getLiteralAssignedTime; once it is non-null, later calls return it without
	 * recomputing.
	 */
	private String literalAssignedTime;
	private Boolean alertForMinimumLeftTime;
	private String dataKeyMessage;
	/**
	 * Lazy cache filled by getActivityEndAssignedTimeValue; getLiteralElapsedTime and
	 * getLiteralAssignedTime read it through that getter.
	 */
	private TimeValueDTO activityEndAssignedTimeValue;
	private Integer elapsedAssignedTimeInUnits;
	/**
	 * Deadline derived from activityStartDate plus timeValue and kept once computed; it is not
	 * recomputed if either input changes afterwards.
	 */
	private Timestamp maxTime;
	/**
	 * Defaults to TRUE, so a new work item counts as shown unless a caller sets it otherwise.
	 */
	private Boolean showToParticipant = Boolean.TRUE;
	private Boolean canManage;
	private String relatedParticipantUser;
	private RangeValue<Timestamp> commentDays;
	@INRestriction(field = "ownerParticipantId")
	private Collection<Long> ownersParticipansIds;
	@INRestriction(field = "transitionId")
	private Collection<Long> transitionIds;
	private String subject;
	private OptionGroupDTO optionGroup;
	private Boolean isOpen;
	private Boolean isMarked;
	private Boolean holdWorkitem;
	private Long feedRate;
	private String observacion;

	public WorkItemDTO() {
		id = new WorkItemID();
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public WorkItemDTO clone() throws CloneNotSupportedException {

		// The null start value is overwritten at once by the result of super.clone.
		WorkItemDTO clon = null;

		clon = (WorkItemDTO) super.clone();
		// Only the id gets its own copy here, so changing the clone's id leaves the original
		// untouched. Every other reference field of the copy holds whatever super.clone left,
		// which may be shared with the original.
		clon.setId(this.getId().clone());
		return clon;
	}

	@Override
	public WorkItemID getId() {
		return id;
	}

	public void setId(WorkItemID id) {
		this.id = id;
	}

	public java.sql.Timestamp getActivityEndDate() {
		return activityEndDate;
	}

	public void setActivityEndDate(java.sql.Timestamp activityEndDate) {
		this.activityEndDate = activityEndDate;
	}

	public java.sql.Timestamp getActivityStartDate() {
		return activityStartDate;
	}

	public void setActivityStartDate(java.sql.Timestamp activityStartDate) {
		this.activityStartDate = activityStartDate;
	}

	public Long getTimeValueId() {
		return timeValueId;
	}

	public void setTimeValueId(Long timeValueId) {
		this.timeValueId = timeValueId;
	}

	public Long getFlowId() {
		return flowId;
	}

	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}

	public String getProcessCode() {
		return processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public Long getTransitionId() {
		return transitionId;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

	public Long getOwnerParticipantId() {
		return ownerParticipantId;
	}

	public void setOwnerParticipantId(Long ownerParticipantId) {
		this.ownerParticipantId = ownerParticipantId;
	}

	public Boolean getIsVisible() {
		return isVisible;
	}

	public void setIsVisible(Boolean isVisible) {
		this.isVisible = isVisible;
	}

	public FlowInstanceDTO getFlowInstance() {
		return flowInstance;
	}

	public void setFlowInstance(FlowInstanceDTO flowInstance) {
		this.flowInstance = flowInstance;
	}

	public TransitionDTO getTransition() {
		return transition;
	}

	public void setTransition(TransitionDTO transition) {
		this.transition = transition;
	}

	public UserDto getUserOwner() {
		return userOwner;
	}

	public void setUserOwner(UserDto userOwner) {
		this.userOwner = userOwner;
	}

	public TimeValueDTO getWorkItemTimeValue() {
		return workItemTimeValue;
	}

	public void setWorkItemTimeValue(TimeValueDTO workItemTimeValue) {
		this.workItemTimeValue = workItemTimeValue;
	}

	public TimeValueDTO getTimeValue() {
		return timeValue;
	}

	public void setTimeValue(TimeValueDTO timeValue) {
		this.timeValue = timeValue;
	}

	public ParticipantDTO getOwnerParticipant() {
		return ownerParticipant;
	}

	public void setOwnerParticipant(ParticipantDTO ownerParticipant) {
		this.ownerParticipant = ownerParticipant;
	}

	/**
	 * Nombre del campo para obtener la fecha de inicio.
	 *
	 * @return
	 */
	public String getActivityStartDateName() {
		// The returned string must match the field name activityStartDate; if that field is
		// renamed, this literal has to change with it.
		return "activityStartDate";
	}

	/**
	 * @return the activityStatusInProcess
	 */
	public String getActivityStatusInProcess() {

		// The status depends only on whether an end date exists: a null activityEndDate means in
		// process, and anything else means finished.
		if (this.getActivityEndDate() == null) {
			this.activityStatusInProcess = ActivityStatus.IN_PROCESS.getStatusDescription();
		} else {
			this.activityStatusInProcess = ActivityStatus.FINISHED.getStatusDescription();
		}

		return this.activityStatusInProcess;
	}

	/**
	 * @param activityStatusInProcess the activityStatusInProcess to set
	 */
	public void setActivityStatusInProcess(String activityStatusInProcess) {
		this.activityStatusInProcess = activityStatusInProcess;
	}

	/**
	 * @return the literalElapsedTime
	 */
	public String getLiteralElapsedTime() {

		// This local shadows the field of the same name; the field itself is still refreshed
		// inside getActivityStatusInProcess.
		String activityStatusInProcess = null;

		try {

			activityStatusInProcess = this.getActivityStatusInProcess();

			// All three conditions must hold to build a literal. The item is in process, its type
			// is not ALERT, and an assigned time value can be resolved. workItemTypeValueId is
			// unboxed here, so it must be set whenever the item is in process.
			if (ActivityStatus.IN_PROCESS.getStatusDescription().equals(activityStatusInProcess)
					&& WorkflowWorkItemType.ALERT != this.workItemTypeValueId.longValue() && this.getActivityEndAssignedTimeValue() != null) {

				// Builds the literal from three inputs: the current time, the start date and the
				// resolved assigned time value. It is recomputed on every call because the current
				// time keeps moving.
				this.literalElapsedTime = TimeValueCalendar.getInstance().getLiteralTime(
						WorkflowTimeUtil.getInstance().getCurrentTimestamp(), this.activityStartDate,
						this.getActivityEndAssignedTimeValue());

			} else {

				this.literalElapsedTime = "";
			}

		} catch (WorkflowException e) {

			// On failure the error is only logged, so the method returns whatever
			// literalElapsedTime already held.
			WorkflowLogger.LOG.error(e.getMessage());
		}

		return this.literalElapsedTime;
	}

	/**
	 * @param literalElapsedTime the literalElapsedTime to set
	 */
	public void setLiteralElapsedTime(String literalElapsedTime) {
		this.literalElapsedTime = literalElapsedTime;
	}

	/**
	 * @return the literalAssignedTime
	 */
	public String getLiteralAssignedTime() {

		// Computed once; a later change to the dates or time values is not reflected until
		// setLiteralAssignedTime(null) clears the cache.
		if(this.literalAssignedTime == null){

			try {

				// Without an assigned time value the result is an empty string, which also stops
				// the computation from being retried on each call.
				if(this.getActivityEndAssignedTimeValue() == null){

					this.literalAssignedTime = "";
				}
				else{

					this.literalAssignedTime = TimeValueCalendar.getInstance().getLiteralTime(this.getActivityEndAssignedTimeValue());
				}

			} catch (WorkflowException e) {

				WorkflowLogger.LOG.error(e.getMessage());
				// An empty string is cached on failure as well, so the failing computation is not
				// attempted again.
				this.literalAssignedTime = "";
			}
		}

		return this.literalAssignedTime;
	}

	/**
	 * @param literalAssignedTime the literalAssignedTime to set
	 */
	public void setLiteralAssignedTime(String literalAssignedTime) {
		this.literalAssignedTime = literalAssignedTime;
	}

	/**
	 * @return the alertForMinimumLeftTime
	 */
	public Boolean getAlertForMinimumLeftTime() {

		String activityStatusInProcess = null;

		try {

			activityStatusInProcess = this.getActivityStatusInProcess();

			// Finished items never raise the alert; the flag is recomputed on each call and not
			// cached.
			if (ActivityStatus.IN_PROCESS.getStatusDescription().equals(activityStatusInProcess)) {

				if (this.activityEndAssignedTime == null) {

					// With no assigned end, the check measures the elapsed time since the start
					// against the whole timeValue budget.
					this.alertForMinimumLeftTime = TimeValueCalendar.getInstance().isLeftTimeLessThanMinimumLeftPercentageTime(activityStartDate, WorkflowTimeUtil.getInstance().getCurrentTimestamp(),
							this.timeValue);
				} else {

					// With an assigned end, the window runs from the start to that end, and
					// timeValue supplies only the alert percentage, so timeValue must not be null
					// here.
					this.alertForMinimumLeftTime = TimeValueCalendar.getInstance().isLeftTimeLessThanMinimumLeftPercentageTime(activityStartDate, WorkflowTimeUtil.getInstance().getCurrentTimestamp(),
							this.activityEndAssignedTime, this.getTimeValue().getLeftTimeAlertPercentage());
				}

			} else {

				this.alertForMinimumLeftTime = Boolean.FALSE;
			}

		} catch (WorkflowException e) {

			WorkflowLogger.LOG.error(e.getMessage());
			// Any computation error yields FALSE, so this getter returns a non-null Boolean unless
			// the computation itself returns null.
			this.alertForMinimumLeftTime = Boolean.FALSE;
		}

		return this.alertForMinimumLeftTime;
	}

	/**
	 * @param alertForMinimumLeftTime the alertForMinimumLeftTime to set
	 */
	public void setAlertForMinimumLeftTime(Boolean alertForMinimumLeftTime) {
		this.alertForMinimumLeftTime = alertForMinimumLeftTime;
	}

	/**
	 * @return the wasLast
	 */
	public Boolean getWasLast() {
		return wasLast;
	}

	/**
	 * @param wasLast the wasLast to set
	 */
	public void setWasLast(Boolean wasLast) {
		this.wasLast = wasLast;
	}

	/**
	 * @return the relatedWorkItemId
	 */
	public Long getRelatedWorkItemId() {
		return relatedWorkItemId;
	}

	/**
	 * @param relatedWorkItemId the relatedWorkItemId to set
	 */
	public void setRelatedWorkItemId(Long relatedWorkItemId) {
		this.relatedWorkItemId = relatedWorkItemId;
	}

	/**
	 * @return the workItemTypeValueId
	 */
	public Long getWorkItemTypeValueId() {
		return workItemTypeValueId;
	}

	/**
	 * @param workItemTypeValueId the workItemTypeValueId to set
	 */
	public void setWorkItemTypeValueId(Long workItemTypeValueId) {
		this.workItemTypeValueId = workItemTypeValueId;
	}

	/**
	 * @return the responseWorkItemId
	 */
	public Long getResponseWorkItemId() {
		return responseWorkItemId;
	}

	/**
	 * @param responseWorkItemId the responseWorkItemId to set
	 */
	public void setResponseWorkItemId(Long responseWorkItemId) {
		this.responseWorkItemId = responseWorkItemId;
	}

	/**
	 * @return the previousWorkItemId
	 */
	public Long getPreviousWorkItemId() {
		return previousWorkItemId;
	}

	/**
	 * @param previousWorkItemId the previousWorkItemId to set
	 */
	public void setPreviousWorkItemId(Long previousWorkItemId) {
		this.previousWorkItemId = previousWorkItemId;
	}

	/**
	 * @return the initialInstanceWorkItemId
	 */
	public Long getInitialInstanceWorkItemId() {
		return initialInstanceWorkItemId;
	}

	/**
	 * @param initialInstanceWorkItemId the initialInstanceWorkItemId to set
	 */
	public void setInitialInstanceWorkItemId(Long initialInstanceWorkItemId) {
		this.initialInstanceWorkItemId = initialInstanceWorkItemId;
	}

	/**
	 * @return the workItemType
	 */
	public CatalogValueDTO getWorkItemType() {
		return workItemType;
	}

	/**
	 * @param workItemType the workItemType to set
	 */
	public void setWorkItemType(CatalogValueDTO workItemType) {
		this.workItemType = workItemType;
	}

	/**
	 * @return the relatedParticipantHierarchyLevel
	 */
	public ParticipantHierarchyLevelDTO getRelatedParticipantHierarchyLevel() {
		return relatedParticipantHierarchyLevel;
	}

	/**
	 * @param relatedParticipantHierarchyLevel the relatedParticipantHierarchyLevel to set
	 */
	public void setRelatedParticipantHierarchyLevel(ParticipantHierarchyLevelDTO relatedParticipantHierarchyLevel) {
		this.relatedParticipantHierarchyLevel = relatedParticipantHierarchyLevel;
	}

	/**
	 * @return the relatedParticipantHierarchyLevelId
	 */
	public Long getRelatedParticipantHierarchyLevelId() {
		return relatedParticipantHierarchyLevelId;
	}

	/**
	 * @param relatedParticipantHierarchyLevelId the relatedParticipantHierarchyLevelId to set
	 */
	public void setRelatedParticipantHierarchyLevelId(Long relatedParticipantHierarchyLevelId) {
		this.relatedParticipantHierarchyLevelId = relatedParticipantHierarchyLevelId;
	}

	/**
	 * @return the activityInstanceNumber
	 */
	public Integer getActivityInstanceNumber() {
		return activityInstanceNumber;
	}

	/**
	 * @param activityInstanceNumber the activityInstanceNumber to set
	 */
	public void setActivityInstanceNumber(Integer activityInstanceNumber) {
		this.activityInstanceNumber = activityInstanceNumber;
	}

	/**
	 * @return the isLastActivityInstance
	 */
	public Boolean getIsLastActivityInstance() {
		return isLastActivityInstance;
	}

	/**
	 * @param isLastActivityInstance the isLastActivityInstance to set
	 */
	public void setIsLastActivityInstance(Boolean isLastActivityInstance) {
		this.isLastActivityInstance = isLastActivityInstance;
	}

	/**
	 * @return the dataKeyValuesMap
	 */
	public Map<String, DataKeyValueDTO> getDataKeyValuesMap() {
		return dataKeyValuesMap;
	}

	/**
	 * @param dataKeyValuesMap the dataKeyValuesMap to set
	 */
	public void setDataKeyValuesMap(Map<String, DataKeyValueDTO> dataKeyValuesMap) {
		this.dataKeyValuesMap = dataKeyValuesMap;
	}

	/**
	 * @return the activityEndAssignedTime
	 */
	public java.sql.Timestamp getActivityEndAssignedTime() {
		return activityEndAssignedTime;
	}

	/**
	 * @param activityEndAssignedTime the activityEndAssignedTime to set
	 */
	public void setActivityEndAssignedTime(java.sql.Timestamp activityEndAssignedTime) {
		this.activityEndAssignedTime = activityEndAssignedTime;
	}

	/**
	 * @return the activityEndAssignedTimeValue
	 */
	public TimeValueDTO getActivityEndAssignedTimeValue() {

		// Lazily resolved: the field is computed only while it is null, so a value given to the
		// setter is returned as is.
		if(this.activityEndAssignedTimeValue == null){

			try {

				if(this.activityEndAssignedTime == null){

					// Without an assigned end, the default timeValue is reused. If timeValue is
					// also null, the cache stays null and the lookup runs again on the next call.
					this.activityEndAssignedTimeValue = this.timeValue;
				}
				else{

					// With an assigned end, the time value is built from the range between the
					// start and that end. For example, a start at 08:00 and an assigned end at
					// 16:00 of the same day give the value for that eight-hour range.
					this.activityEndAssignedTimeValue = TimeValueCalendar.getInstance().getTimeValueForTimeRange(new RangeValue<java.sql.Timestamp>(this.activityStartDate, this.activityEndAssignedTime));
				}

			} catch (WorkflowException e) {

				// On failure the cache stays null, so the next call tries again.
				WorkflowLogger.LOG.error(e.getMessage());
			}
		}

		return this.activityEndAssignedTimeValue;
	}

	/**
	 * @param activityEndAssignedTimeValue the activityEndAssignedTimeValue to set
	 */
	public void setActivityEndAssignedTimeValue(TimeValueDTO activityEndAssignedTimeValue) {
		this.activityEndAssignedTimeValue = activityEndAssignedTimeValue;
	}

	/**
	 * @return the dataKeyMessage
	 */
	public String getDataKeyMessage() {
		return dataKeyMessage;
	}

	/**
	 * @param dataKeyMessage the dataKeyMessage to set
	 */
	public void setDataKeyMessage(String dataKeyMessage) {
		this.dataKeyMessage = dataKeyMessage;
	}

	/**
	 * @return the elapsedTimeInMillis
	 */
	public Long getElapsedTimeInMillis() {

		// Computed once from the assigned end minus the start, then cached. Both timestamps must
		// be non-null at the first call. For example, a start at 10:00:00 and an end at 10:30:00
		// give 1800000.
		if(this.elapsedTimeInMillis == null){

			this.elapsedTimeInMillis = this.activityEndAssignedTime.getTime() - this.activityStartDate.getTime();
		}

		return this.elapsedTimeInMillis;
	}

	/**
	 * @param elapsedTimeInMillis the elapsedTimeInMillis to set
	 */
	public void setElapsedTimeInMillis(Long elapsedTimeInMillis) {
		this.elapsedTimeInMillis = elapsedTimeInMillis;
	}

	/**
	 * @return the elapsedAssignedTimeInUnits
	 */
	public Integer getElapsedAssignedTimeInUnits() {

		Calendar calendar = null;

		// When an assigned end exists, the value is the hours from now to that end. Otherwise
		// maxTime is derived once from start plus timeValue and cached. After that first call, the
		// following calls return the hours from now to the cached maxTime.
		if(this.activityEndAssignedTime == null){

			if(this.maxTime == null){

				try {

					// Adds the timeValue budget to the start to find the deadline; a null calendar
					// means no deadline could be derived.
					calendar = TimeValueCalendar.getInstance().addTimeValue(this.activityStartDate.getTime(), this.timeValue);

					if(calendar == null){

						// maxTime stays null in this case, so the next call will attempt the
						// derivation again.
						this.elapsedAssignedTimeInUnits = 0;
					}
					else{

						this.maxTime = new java.sql.Timestamp(calendar.getTimeInMillis());
						// The hours are counted from now to the deadline; the result keeps
						// changing between calls as the current time advances.
						this.elapsedAssignedTimeInUnits = WorkflowTimeUtil.getInstance().getHours(WorkflowTimeUtil.getInstance().getCurrentTimestamp(), this.maxTime);
					}

				} catch (WorkflowException e) {

					// On failure the field keeps its earlier value, which is null if nothing was
					// computed before.
					WorkflowLogger.LOG.error(e.getMessage());
				}
			}
			else{

				this.elapsedAssignedTimeInUnits = WorkflowTimeUtil.getInstance().getHours(WorkflowTimeUtil.getInstance().getCurrentTimestamp(), this.maxTime);
			}
		}
		else{

			this.elapsedAssignedTimeInUnits = WorkflowTimeUtil.getInstance().getHours(WorkflowTimeUtil.getInstance().getCurrentTimestamp(), this.activityEndAssignedTime);
		}

		return this.elapsedAssignedTimeInUnits;
	}

	/**
	 * @param elapsedAssignedTimeInUnits the elapsedAssignedTimeInUnits to set
	 */
	public void setElapsedAssignedTimeInUnits(Integer elapsedAssignedTimeInUnits) {
		this.elapsedAssignedTimeInUnits = elapsedAssignedTimeInUnits;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {

		// The key constants include their trailing space, and their lengths (8 and 6) are added to
		// skip past the key itself.
		int startPos = 0;
		int endPos = 0;
		final String KEY_SUBJECT = "ASUNTO: ";
		final String KEY_TOPIC = "TEMA: ";

		try {

			// The subject is derived only while the field is null, so an explicit setSubject value
			// or the first derived value is returned from then on.
			if (subject == null && MapUtils.isNotEmpty(dataKeyValuesMap)) {

				for (DataKeyValueDTO current : dataKeyValuesMap.values()) {

					// Only the first entry whose label equals ASUNTO, ignoring case, is used; the
					// map's iteration order decides which entry comes first if several match.
					if (current.getLabel().equalsIgnoreCase("ASUNTO")) {

						subject = current.getValue();
						// The first ASUNTO key is searched with indexOf. The TEMA key below falls
						// back to lastIndexOf, so with several TEMA markers the text after the
						// last one is used.
						startPos = subject.indexOf(KEY_SUBJECT);

						if(startPos == -1){

							startPos = subject.lastIndexOf(KEY_TOPIC);

							if(startPos != -1){

								startPos = startPos + KEY_TOPIC.length();
							}
						}
						else{

							startPos = startPos + KEY_SUBJECT.length();
						}

						// If neither key is found, startPos stays at -1 and the whole value is
						// kept as the subject.
						if(startPos != -1){

							endPos = subject.indexOf("/");

							if(endPos == -1){

								endPos = subject.length();
							}

							// For example, the value "XYZ ASUNTO: Compra/123" gives a start of 4 +
							// 8 = 12 and a slash at 18, so the subject is "Compra". If the first
							// slash comes before the start, substring throws, and the catch below
							// leaves the subject null.
							subject = subject.substring(startPos, endPos);
						}

						break;
					}
				}
			}
		} catch (Exception e) {

			// Any exception, including a null label or value in the map, resets the subject to
			// null, and the derivation runs again on the next call.
			subject = null;
		}
		return subject;
	}

	/**
	 * @param subject
	 *            the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * @return the maxTime
	 */
	public Timestamp getMaxTime() {
		return maxTime;
	}

	/**
	 * @param maxTime the maxTime to set
	 */
	public void setMaxTime(Timestamp maxTime) {
		this.maxTime = maxTime;
	}

	/**
	 * @return the dataKeyValues
	 */
	public Collection<DataKeyValueDTO> getDataKeyValues() {
		// Returns the map's live values view rather than a copy, and returns null rather than an
		// empty collection when the map is null or empty.
		if (dataKeyValuesMap != null && !dataKeyValuesMap.isEmpty()) {
			return dataKeyValuesMap.values();
		} else {
			return null;
		}
	}

	/**
	 * @return the ownersParticipansIds
	 */
	public Collection<Long> getOwnersParticipansIds() {
		return ownersParticipansIds;
	}

	/**
	 * @param ownersParticipansIds the ownersParticipansIds to set
	 */
	public void setOwnersParticipansIds(Collection<Long> ownersParticipansIds) {
		this.ownersParticipansIds = ownersParticipansIds;
	}

	public Boolean getShowToParticipant() {
		return showToParticipant;
	}

	public void setShowToParticipant(Boolean showToParticipant) {
		this.showToParticipant = showToParticipant;
	}

	public String getExecutionTime() {
		// This local shadows the timeValue field; it holds only the literal text built here.
		String timeValue = null;

		// Both dates are required; otherwise the result is null. The elapsed range from start to
		// end is converted to a time value and then to its literal text, on every call.
		if (this.activityEndDate != null && this.activityStartDate != null) {
			try {

				timeValue = TimeValueCalendar
						.getInstance()
						.getLiteralTime(
								TimeValueCalendar.getInstance().getTimeValueForTimeRange(
										new RangeValue<java.sql.Timestamp>(this.activityStartDate, this.activityEndDate)));

			} catch (WorkflowException e) {

				// The error is logged and null is returned, matching the result when a date is
				// missing.
				WorkflowLogger.LOG.error(e.getMessage());
			}
		}
		return timeValue;
	}

	public String getAssignedTime() {
		String timeValue = null;
		// Works like getExecutionTime but measures from the start to the assigned end, so it shows
		// the planned duration instead of the actual one; it returns null when either date is
		// missing or on error.
		if (this.activityEndAssignedTime != null && this.activityStartDate != null) {
			try {

				timeValue = TimeValueCalendar
						.getInstance()
						.getLiteralTime(
								TimeValueCalendar.getInstance().getTimeValueForTimeRange(
										new RangeValue<java.sql.Timestamp>(this.activityStartDate, this.activityEndAssignedTime)));

			} catch (WorkflowException e) {

				WorkflowLogger.LOG.error(e.getMessage());
			}
		}
		return timeValue;
	}

	/**
	 * @return the transitionIds
	 */
	public Collection<Long> getTransitionIds() {
		return transitionIds;
	}

	/**
	 * @param transitionIds
	 *            the transitionIds to set
	 */
	public void setTransitionIds(Collection<Long> transitionIds) {
		this.transitionIds = transitionIds;
	}

	/**
	 * @return the canManage
	 */
	public Boolean getCanManage() {
		return canManage;
	}

	/**
	 * @param canManage
	 *            the canManage to set
	 */
	public void setCanManage(Boolean canManage) {
		this.canManage = canManage;
	}

	public RangeValue<Timestamp> getCommentDays() {
		return commentDays;
	}

	public void setCommentDays(RangeValue<Timestamp> commentDays) {
		this.commentDays = commentDays;
	}

	/**
	 * @return the relatedParticipantUser
	 */
	public String getRelatedParticipantUser() {
		return relatedParticipantUser;
	}

	/**
	 * @param relatedParticipantUser
	 *            the relatedParticipantUser to set
	 */
	public void setRelatedParticipantUser(String relatedParticipantUser) {
		this.relatedParticipantUser = relatedParticipantUser;
	}

	/**
	 * @return the optionGroup
	 */
	public OptionGroupDTO getOptionGroup() {
		return optionGroup;
	}

	/**
	 * @param optionGroup
	 *            the optionGroup to set
	 */
	public void setOptionGroup(OptionGroupDTO optionGroup) {
		this.optionGroup = optionGroup;
	}

	/**
	 * @return the dataKeyViewMap
	 */
	public Map<String, DataKeyValueViewDTO> getDataKeyViewMap() {
		return dataKeyViewMap;
	}

	/**
	 * @param dataKeyViewMap the dataKeyViewMap to set
	 */
	public void setDataKeyViewMap(Map<String, DataKeyValueViewDTO> dataKeyViewMap) {
		this.dataKeyViewMap = dataKeyViewMap;
	}

	/**
	 * @return the isOpen
	 */
	public Boolean getIsOpen() {
		return isOpen;
	}

	/**
	 * @param isOpen
	 *            the isOpen to set
	 */
	public void setIsOpen(Boolean isOpen) {
		this.isOpen = isOpen;
	}

	/**
	 * @return the feedRate
	 */
	public Long getFeedRate() {

		return feedRate;
	}

	/**
	 * @param feedRate the feedRate to set
	 */
	public void setFeedRate(Long feedRate) {
		this.feedRate = feedRate;
	}

	/**
	 * @return the observacion
	 */
	public String getObservacion() {
		return observacion;
	}

	/**
	 * @param observacion the observacion to set
	 */
	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

	/**
	 * @return the isMarked
	 */
	public Boolean getIsMarked() {
		return isMarked;
	}

	/**
	 * @param isMarked the isMarked to set
	 */
	public void setIsMarked(Boolean isMarked) {
		this.isMarked = isMarked;
	}

	public Boolean getHoldWorkitem() {

		return holdWorkitem;
	}

	public void setHoldWorkitem(Boolean holdWorkitem) {
		this.holdWorkitem = holdWorkitem;
	}

	/**
	 * @return the historicDataKeyValuesMap
	 */
	public Map<String, DataKeyValueDTO> getHistoricDataKeyValuesMap() {
		return historicDataKeyValuesMap;
	}

	/**
	 * @param historicDataKeyValuesMap the historicDataKeyValuesMap to set
	 */
	public void setHistoricDataKeyValuesMap(Map<String, DataKeyValueDTO> historicDataKeyValuesMap) {
		this.historicDataKeyValuesMap = historicDataKeyValuesMap;
	}
}
