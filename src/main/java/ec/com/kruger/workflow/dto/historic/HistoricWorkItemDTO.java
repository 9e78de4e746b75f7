package ec.com.kruger.workflow.dto.historic;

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
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.DataKeyValueViewDTO;
import ec.com.kruger.workflow.dto.OptionGroupDTO;
import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.kruger.workflow.dto.ParticipantHierarchyLevelDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricWorkItemID;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

/**
 * Historical work item.
 * 
 */
@SuppressWarnings("serial")
public class HistoricWorkItemDTO extends CatalogDTO<UserDto> implements Cloneable {

	@IdField
	private HistoricWorkItemID id;

	private Long transitionId;
	private Long flowId;
	private String processCode;

	private Boolean isVisible;
	private Long timeValueId;
	private Timestamp activityStartDate;
	private Timestamp activityEndDate;
	private Timestamp activityEndAssignedTime;
	private Long ownerParticipantId;
	private Boolean wasLast;
	private Long responseWorkItemId;
	private Long previousWorkItemId;
	private Long relatedWorkItemId;
	private Long initialInstanceWorkItemId;
	private Long workItemTypeValueId;

	private Long relatedParticipantHierarchyLevelId;

	private Boolean isLastActivityInstance;
	/** Activity instance number. */
	private Integer activityInstanceNumber;

	/** {@link HistoricWorkItemDTO} associated {@link TransitionDTO}. */
	@RelationField
	private TransitionDTO transition;
	/** Historic {@link HistoricFlowInstanceDTO} associated to the {@link HistoricWorkItemDTO}. */
	private HistoricFlowInstanceDTO flowInstance;
	/** Work item user owner. */
	private UserDto userOwner;
	/** Work item {@link TimeValueDTO}. */
	private TimeValueDTO workItemTimeValue;

	private TimeValueDTO timeValue;

	/** Owner participant. */
	@RelationField
	private ParticipantDTO ownerParticipant;
	private CatalogValueDTO workItemType;

	/** Related participant hierarchy level. */
	private ParticipantHierarchyLevelDTO relatedParticipantHierarchyLevel;

	/** {@link HistoricDataKeyValueDTO} associated key/value for the current {@link HistoricWorkItemDTO}. */
	private Map<String, HistoricDataKeyValueDTO> dataKeyValuesMap;

	/** {@link DataKeyValueViewDTO} associated key/value for the current {@link HistoricWorkItemDTO}. */
	private Map<String, DataKeyValueViewDTO> dataKeyViewMap;

	/** Activity status: In Process, Finished. */
	private String activityStatusInProcess;
	/** Literal property for elapsed time. */
	private String literalElapsedTime;
	/** Elapsed time in millis. */
	private Long elapsedTimeInMillis;
	/** Assigned time to the task. */
	private String literalAssignedTime;
	/** Indicate if minimum left time has been reached. */
	private Boolean alertForMinimumLeftTime;
	/**
	 * A plain property with no derivation, set and read by callers.
	 */
	private String dataKeyMessage;
	private TimeValueDTO activityEndAssignedTimeValue;
	private Integer elapsedAssignedTimeInUnits;
	private Timestamp maxTime;
	/**
	 * Defaults to true, so a new instance is shown unless it is set otherwise.
	 */
	private Boolean showToParticipant = Boolean.TRUE;
	private Boolean canManage;

	private String relatedParticipantUser;

	private RangeValue<Timestamp> commentDays;

	/**
	 * Used as an IN filter on ownerParticipantId, so a non-empty collection limits results to
	 * those owners.
	 */
	@INRestriction(field = "ownerParticipantId")
	private Collection<Long> ownersParticipansIds;

	/**
	 * Used as an IN filter on transitionId, in the same way as ownersParticipansIds.
	 */
	@INRestriction(field = "transitionId")
	private Collection<Long> transitionIds;

	private String subject;
	
	private OptionGroupDTO optionGroup;
	
	private Boolean isOpen;
	
	private Boolean isMarked;
	
	private Boolean holdWorkitem;
	
	private Long feedRate;
	
	private String observacion;
	
	
	/**
	 * The id is created eagerly, so getId never returns null unless setId(null) is called, and
	 * clone relies on that.
	 */
	public HistoricWorkItemDTO() {
		super();
		this.id = new HistoricWorkItemID();
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public HistoricWorkItemDTO clone() throws CloneNotSupportedException {
		// The shallow copy from super.clone shares every field except the id, which is cloned so
		// the copy can get a new key without changing this one. The maps and related objects stay
		// shared.
		HistoricWorkItemDTO clon = null;
		clon = (HistoricWorkItemDTO) super.clone();
		clon.setId(this.getId().clone());
		return clon;
	}

	@Override
	public HistoricWorkItemID getId() {
		return id;
	}

	public void setId(HistoricWorkItemID id) {
		this.id = id;
	}

	/**
	 * @return the activityEndDate
	 */
	public Timestamp getActivityEndDate() {
		return activityEndDate;
	}

	/**
	 * @param activityEndDate
	 *            the activityEndDate to set
	 */
	public void setActivityEndDate(Timestamp activityEndDate) {
		this.activityEndDate = activityEndDate;
	}

	/**
	 * @return the activityStartDate
	 */
	public Timestamp getActivityStartDate() {
		return activityStartDate;
	}

	/**
	 * @param activityStartDate
	 *            the activityStartDate to set
	 */
	public void setActivityStartDate(Timestamp activityStartDate) {
		this.activityStartDate = activityStartDate;
	}

	/**
	 * @return the timeValueId
	 */
	public Long getTimeValueId() {
		return timeValueId;
	}

	/**
	 * @param timeValueId
	 *            the timeValueId to set
	 */
	public void setTimeValueId(Long timeValueId) {
		this.timeValueId = timeValueId;
	}

	/**
	 * @return {@link #flowId}.
	 */
	public Long getFlowId() {
		return flowId;
	}

	/**
	 * @param flowId
	 *            the flowId to set.
	 */
	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}

	/**
	 * @return {@link #processCode}.
	 */
	public String getProcessCode() {
		return processCode;
	}

	/**
	 * @param processCode
	 *            the processCode to set.
	 */
	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	/**
	 * @return {@link #transitionId}.
	 */
	public Long getTransitionId() {
		return transitionId;
	}

	/**
	 * @param transitionId
	 *            the transitionId to set.
	 */
	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

	/**
	 * @return {@link #ownerParticipantId}.
	 */
	public Long getOwnerParticipantId() {
		return ownerParticipantId;
	}

	/**
	 * @param ownerParticipantId
	 *            the ownerParticipantId to set.
	 */
	public void setOwnerParticipantId(Long ownerParticipantId) {
		this.ownerParticipantId = ownerParticipantId;
	}

	/**
	 * @return {@link #isVisible}.
	 */
	public Boolean getIsVisible() {
		return isVisible;
	}

	/**
	 * @param isVisible
	 *            the isVisible to set.
	 */
	public void setIsVisible(Boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * @return the flowInstance
	 */
	public HistoricFlowInstanceDTO getFlowInstance() {
		return flowInstance;
	}

	/**
	 * @param flowInstance
	 *            the flowInstance to set.
	 */
	public void setFlowInstance(HistoricFlowInstanceDTO flowInstance) {
		this.flowInstance = flowInstance;
	}

	/**
	 * @return {@link #transition}.
	 */
	public TransitionDTO getTransition() {
		return transition;
	}

	/**
	 * @param transition
	 *            the transition to set.
	 */
	public void setTransition(TransitionDTO transition) {
		this.transition = transition;
	}

	/**
	 * @return {@link #userOwner}.
	 */
	public UserDto getUserOwner() {
		return userOwner;
	}

	/**
	 * @param userOwner
	 *            the userOwner to set.
	 */
	public void setUserOwner(UserDto userOwner) {
		this.userOwner = userOwner;
	}

	/**
	 * @return {@link #workItemTimeValue}.
	 */
	public TimeValueDTO getWorkItemTimeValue() {
		return workItemTimeValue;
	}

	/**
	 * @param workItemTimeValue
	 *            the workItemTimeValue to set.
	 */
	public void setWorkItemTimeValue(TimeValueDTO workItemTimeValue) {
		this.workItemTimeValue = workItemTimeValue;
	}

	/**
	 * @return the timeValue
	 */
	public TimeValueDTO getTimeValue() {
		return timeValue;
	}

	/**
	 * @param timeValue  the timeValue to set.
	 */
	public void setTimeValue(TimeValueDTO timeValue) {
		this.timeValue = timeValue;
	}

	/**
	 * @return the ownerParticipant
	 */
	public ParticipantDTO getOwnerParticipant() {
		return ownerParticipant;
	}

	/**
	 * @param ownerParticipant
	 *            the ownerParticipant to set.
	 */
	public void setOwnerParticipant(ParticipantDTO ownerParticipant) {
		this.ownerParticipant = ownerParticipant;
	}

	/**
	 * @return the name of the activityStartDate property.
	 */
	public String getActivityStartDateName() {
		// Returns the property name as a string, for building queries or sorts by start date.
		return "activityStartDate";
	}

	/**
	 * @return {@link #activityStatusInProcess}.
	 */
	public String getActivityStatusInProcess() {
		// The stored status is always overwritten from activityEndDate, so a value given to
		// setActivityStatusInProcess is lost on the next read. A null end date means in process.
		if (this.getActivityEndDate() == null) {
			activityStatusInProcess = ActivityStatus.IN_PROCESS.getStatusDescription();
		} else {
			activityStatusInProcess = ActivityStatus.FINISHED.getStatusDescription();
		}
		return activityStatusInProcess;
	}

	/**
	 * @param activityStatusInProcess
	 *            the activityStatusInProcess to set.
	 */
	public void setActivityStatusInProcess(String activityStatusInProcess) {
		this.activityStatusInProcess = activityStatusInProcess;
	}

	/**
	 * @return {@link #literalElapsedTime}.
	 */
	public String getLiteralElapsedTime() {

		String activityStatusInProcess = null;

		try {
			// The derived status drives the result. Only an activity in process, of a type other
			// than alert and with an assigned allowance, gets a literal. Every other case gets an
			// empty string.
			activityStatusInProcess = this.getActivityStatusInProcess();

			// This goes through getActivityEndAssignedTimeValue, so the assigned allowance is
			// built and cached here as a side effect.
			if (ActivityStatus.IN_PROCESS.getStatusDescription().equals(activityStatusInProcess)
					&& WorkflowWorkItemType.ALERT != this.workItemTypeValueId && this.getActivityEndAssignedTimeValue() != null) {

				literalElapsedTime = TimeValueCalendar.getInstance().getLiteralTime(WorkflowTimeUtil.getInstance().getCurrentTimestamp(), this.activityStartDate,
						this.getActivityEndAssignedTimeValue());
			} else {
				literalElapsedTime = "";
			}
		} catch (WorkflowException e) {
			WorkflowLogger.LOG.error(e.getMessage());
		}

		return literalElapsedTime;
	}

	/**
	 * @param literalElapsedTime
	 *            the literalElapsedTime to set.
	 */
	public void setLiteralElapsedTime(String literalElapsedTime) {
		this.literalElapsedTime = literalElapsedTime;
	}

	/**
	 * @return the literalAssignedTime
	 */
	public String getLiteralAssignedTime() {
		// Cached once non-null. Both the empty fallback and an exception store "", so neither is
		// retried.
		if (this.literalAssignedTime == null) {
			try {
				if (this.getActivityEndAssignedTimeValue() == null) {
					this.literalAssignedTime = "";
				} else {
					this.literalAssignedTime = TimeValueCalendar.getInstance().getLiteralTime(this.getActivityEndAssignedTimeValue());
				}
			} catch (WorkflowException e) {
				WorkflowLogger.LOG.error(e.getMessage());
				this.literalAssignedTime = "";
			}
		}
		return literalAssignedTime;
	}

	/**
	 * @param literalAssignedTime
	 *            the literalAssignedTime to set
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
			activityStatusInProcess = getActivityStatusInProcess();

			if (ActivityStatus.IN_PROCESS.getStatusDescription().equals(activityStatusInProcess)) {

				// With no explicit assigned end, the check uses the configured timeValue.
				// Otherwise it uses the assigned end with the alert percentage from timeValue, so
				// timeValue must be non-null in both branches.
				if (this.activityEndAssignedTime == null) {
					this.alertForMinimumLeftTime = TimeValueCalendar.getInstance().isLeftTimeLessThanMinimumLeftPercentageTime(
							this.activityStartDate, WorkflowTimeUtil.getInstance().getCurrentTimestamp(), this.timeValue);
				} else {
					this.alertForMinimumLeftTime = TimeValueCalendar.getInstance().isLeftTimeLessThanMinimumLeftPercentageTime(
							this.activityStartDate, WorkflowTimeUtil.getInstance().getCurrentTimestamp(), this.activityEndAssignedTime,
							this.getTimeValue().getLeftTimeAlertPercentage());
				}
			} else {
				// Finished activities never raise the alert. Any value set through
				// setAlertForMinimumLeftTime is overwritten on each read.
				this.alertForMinimumLeftTime = Boolean.FALSE;
			}
		} catch (WorkflowException e) {
			WorkflowLogger.LOG.error(e.getMessage());
			this.alertForMinimumLeftTime = Boolean.FALSE;
		}

		return alertForMinimumLeftTime;
	}

	/**
	 * @param alertForMinimumLeftTime
	 *            the alertForMinimumLeftTime to set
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
	 * @param wasLast
	 *            the wasLast to set
	 */
	public void setWasLast(Boolean wasLast) {
		this.wasLast = wasLast;
	}

	/**
	 * @return the relatedWorkItemId
	 */
	public Long getRelatedWorkItemId() {
		return this.relatedWorkItemId;
	}

	/**
	 * @param relatedWorkItemId
	 *            the relatedWorkItemId to set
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
	 * @param workItemTypeValueId
	 *            the workItemTypeValueId to set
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
	 * @param responseWorkItemId
	 *            the responseWorkItemId to set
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
	 * @param previousWorkItemId
	 *            the previousWorkItemId to set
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
	 * @param initialInstanceWorkItemId
	 *            the initialInstanceWorkItemId to set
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
	 * @param workItemType
	 *            the workItemType to set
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
	 * @param relatedParticipantHierarchyLevel
	 *            the relatedParticipantHierarchyLevel to set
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
	 * @param relatedParticipantHierarchyLevelId
	 *            the relatedParticipantHierarchyLevelId to set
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
	 * @param activityInstanceNumber
	 *            the activityInstanceNumber to set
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
	 * @param isLastActivityInstance
	 *            the isLastActivityInstance to set
	 */
	public void setIsLastActivityInstance(Boolean isLastActivityInstance) {
		this.isLastActivityInstance = isLastActivityInstance;
	}

	/**
	 * @return the dataKeyValuesMap
	 */
	public Map<String, HistoricDataKeyValueDTO> getDataKeyValuesMap() {
		return dataKeyValuesMap;
	}

	/**
	 * @param dataKeyValuesMap
	 *            the dataKeyValuesMap to set
	 */
	public void setDataKeyValuesMap(Map<String, HistoricDataKeyValueDTO> dataKeyValuesMap) {
		this.dataKeyValuesMap = dataKeyValuesMap;
	}

	/**
	 * @return the activityEndAssignedTime
	 */
	public Timestamp getActivityEndAssignedTime() {
		return activityEndAssignedTime;
	}

	/**
	 * @param activityEndAssignedTime
	 *            the activityEndAssignedTime to set
	 */
	public void setActivityEndAssignedTime(Timestamp activityEndAssignedTime) {
		this.activityEndAssignedTime = activityEndAssignedTime;
	}

	/**
	 * @return the activityEndAssignedTimeValue
	 */
	public TimeValueDTO getActivityEndAssignedTimeValue() {

		// The value is cached after the first successful build. A failed build leaves it null, so
		// the next call tries again. Set it to null to force it to be recomputed after the dates
		// change.
		if (this.activityEndAssignedTimeValue == null) {

			try {
				// With no explicit assigned end, the configured timeValue is the allowance.
				// Otherwise the allowance is the span from activityStartDate to
				// activityEndAssignedTime.
				if (this.activityEndAssignedTime == null) {
					this.activityEndAssignedTimeValue = this.timeValue;
				} else {
					this.activityEndAssignedTimeValue = TimeValueCalendar.getInstance().getTimeValueForTimeRange(
							new RangeValue<Timestamp>(this.activityStartDate, this.activityEndAssignedTime));
				}
			} catch (WorkflowException e) {
				WorkflowLogger.LOG.error(e.getMessage());
			}
		}

		return activityEndAssignedTimeValue;
	}

	/**
	 * @param activityEndAssignedTimeValue
	 *            the activityEndAssignedTimeValue to set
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
	 * @param dataKeyMessage
	 *            the dataKeyMessage to set
	 */
	public void setDataKeyMessage(String dataKeyMessage) {
		this.dataKeyMessage = dataKeyMessage;
	}

	/**
	 * @return the elapsedTimeInMillis
	 */
	public Long getElapsedTimeInMillis() {
		// The value is cached on first use. Until then both activityEndAssignedTime and
		// activityStartDate must be non-null. Example: start 10:00 and assigned end 12:30 give
		// 9,000,000 ms.
		if (this.elapsedTimeInMillis == null) {
			this.elapsedTimeInMillis = (this.activityEndAssignedTime.getTime() - this.activityStartDate.getTime());
		}
		return elapsedTimeInMillis;
	}

	/**
	 * @param elapsedTimeInMillis
	 *            the elapsedTimeInMillis to set
	 */
	public void setElapsedTimeInMillis(Long elapsedTimeInMillis) {
		this.elapsedTimeInMillis = elapsedTimeInMillis;
	}

	/**
	 * Calculate the elapsed time in units of time value.
	 * 
	 * @return the elapsedAssignedTimeInUnits
	 */
	public Integer getElapsedAssignedTimeInUnits() {
		// This getter is recomputed on each call against the current time. With no assigned end,
		// the hours are counted up to maxTime once it is set.
		if (this.activityEndAssignedTime == null) {

			// maxTime starts null and is filled here as start plus timeValue. So a later call with
			// no assigned end returns the hours left before maxTime.
			if (this.maxTime == null) {
				Calendar calendar = null;
				try {
					calendar = TimeValueCalendar.getInstance().addTimeValue(this.activityStartDate.getTime(), this.timeValue);

					// A null calendar from addTimeValue means no deadline could be built. The
					// result is 0, and maxTime stays null so the next call tries again.
					if (calendar == null) {
						this.elapsedAssignedTimeInUnits = 0;
					} else {
						this.maxTime = new Timestamp(calendar.getTimeInMillis());
						this.elapsedAssignedTimeInUnits = WorkflowTimeUtil.getInstance().getHours(WorkflowTimeUtil.getInstance().getCurrentTimestamp(),
								this.maxTime);
					}

				} catch (WorkflowException e) {
					// On failure the previous elapsedAssignedTimeInUnits is kept and returned
					// unchanged, which may be null.
					WorkflowLogger.LOG.error(e.getMessage());
				}
			} else {
				this.elapsedAssignedTimeInUnits = WorkflowTimeUtil.getInstance().getHours(WorkflowTimeUtil.getInstance().getCurrentTimestamp(),
						this.maxTime);
			}
		} else {
			// Counts hours between now and the assigned end. Units are hours here regardless of
			// the unit of the time value.
			this.elapsedAssignedTimeInUnits = WorkflowTimeUtil.getInstance().getHours(WorkflowTimeUtil.getInstance().getCurrentTimestamp(),
					this.activityEndAssignedTime);
		}
		return elapsedAssignedTimeInUnits;
	}

	/**
	 * @param elapsedAssignedTimeInUnits
	 *            the elapsedAssignedTimeInUnits to set
	 */
	public void setElapsedAssignedTimeInUnits(Integer elapsedAssignedTimeInUnits) {
		this.elapsedAssignedTimeInUnits = elapsedAssignedTimeInUnits;
	}

	/**
	 * Extracts the subject from the "ASUNTO" data key value, taking the text after the "ASUNTO: " or "TEMA: " prefix up
	 * to the first "/".
	 * 
	 * @return the subject, or null if it cannot be obtained
	 */
	public String getSubject() {
		// Extracts the subject from the data key value labelled "ASUNTO" (case ignored). Any
		// exception in the extraction gives null.
		int startPos = 0;
		int endPos = 0;
		try {
			// The subject is worked out at most once. A subject set through setSubject, or an
			// empty map, skips extraction and is returned as it stands.
			if (subject == null && MapUtils.isNotEmpty(this.dataKeyValuesMap)) {

				for (HistoricDataKeyValueDTO hdkvDTO : this.dataKeyValuesMap.values()) {
					if (hdkvDTO.getLabel().equalsIgnoreCase("ASUNTO")) {
						subject = hdkvDTO.getValue();
						break;
					}
				}

				// When no entry is labelled "ASUNTO", subject is still null here and this call
				// throws; the catch below turns that into a null result. A null label on any entry
				// also ends in null.
				startPos = subject.indexOf("ASUNTO: ");

				if (startPos == -1) {
					// "ASUNTO: " is matched at its first occurrence, but "TEMA: " at its last, so
					// text after an earlier "TEMA: " is skipped.
					startPos = subject.lastIndexOf("TEMA: ");
					if (startPos != -1) {
						startPos = startPos + "TEMA: ".length();
					}
				} else {
					startPos = startPos + "ASUNTO: ".length();
				}

				if (startPos != -1) {
					// The "/" is searched from the start of the whole value, not from startPos. If
					// a "/" comes before the prefix, endPos is lower than startPos, substring
					// throws and the result is null.
					endPos = subject.indexOf("/");
					if (endPos == -1) {
						endPos = subject.length();
					}
					// The trimmed text replaces the cached subject. Later calls skip the block
					// because subject is no longer null, so the raw value is not read again.
					subject = subject.substring(startPos, endPos);
				}
			}
		} catch (Exception e) {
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
	 * @param maxTime
	 *            the maxTime to set
	 */
	public void setMaxTime(Timestamp maxTime) {
		this.maxTime = maxTime;
	}

	/**
	 * Lista de datos asociados con el WorkItem.
	 * 
	 * @return the data key values, or null if there are none
	 */
	public Collection<HistoricDataKeyValueDTO> getDataKeyValues() {
		// Returns the live values view of the map, not a copy, and null rather than an empty
		// collection when there are no entries.
		if (this.dataKeyValuesMap != null && !this.dataKeyValuesMap.isEmpty()) {
			return this.dataKeyValuesMap.values();
		}

		return null;
	}

	/**
	 * @return {@link #ownersParticipansIds}.
	 */
	public Collection<Long> getOwnersParticipansIds() {
		return ownersParticipansIds;
	}

	/**
	 * @param ownersParticipansIds
	 *            the ownersParticipansIds to set.
	 */
	public void setOwnersParticipansIds(Collection<Long> ownersParticipansIds) {
		this.ownersParticipansIds = ownersParticipansIds;
	}

	/**
	 * @return {@link #showToParticipant}.
	 */
	public Boolean getShowToParticipant() {
		return showToParticipant;
	}

	/**
	 * @param showToParticipant
	 *            the showToParticipant to set.
	 */
	public void setShowToParticipant(Boolean showToParticipant) {
		this.showToParticipant = showToParticipant;
	}

	/**
	 * Obtain the time taken to complete the task as a literal time value.
	 * 
	 * @return {@link String}.
	 */
	public String getExecutionTime() {
		// Returns null when either date is missing or the conversion fails, never an empty string.
		String timeValue = null;

		if (this.activityEndDate != null && this.activityStartDate != null) {
			try {
				timeValue = TimeValueCalendar.getInstance().getLiteralTime(
						TimeValueCalendar.getInstance().getTimeValueForTimeRange(
								new RangeValue<Timestamp>(this.activityStartDate, this.activityEndDate)));
			} catch (WorkflowException e) {
				WorkflowLogger.LOG.error(e.getMessage());
			}
		}

		return timeValue;
	}

	/**
	 * Obtain the given time to complete the task as a literal time value.
	 * 
	 * @return {@link String}.
	 */

	public String getAssignedTime() {
		// Returns null when either timestamp is missing or the conversion fails. Unlike
		// getActivityEndAssignedTimeValue, it does not fall back to timeValue.
		String timeValue = null;

		if (this.activityEndAssignedTime != null && this.activityStartDate != null) {
			try {
				timeValue = TimeValueCalendar.getInstance().getLiteralTime(
						TimeValueCalendar.getInstance().getTimeValueForTimeRange(
								new RangeValue<Timestamp>(this.activityStartDate, this.activityEndAssignedTime)));
			} catch (WorkflowException e) {
				WorkflowLogger.LOG.error(e.getMessage());
			}
		}

		return timeValue;
	}

	/**
	 * @return {@link #transitionIds}.
	 */
	public Collection<Long> getTransitionIds() {
		return transitionIds;
	}

	/**
	 * @param transitionIds
	 *            the transitionIds to set.
	 */
	public void setTransitionIds(Collection<Long> transitionIds) {
		this.transitionIds = transitionIds;
	}

	/**
	 * @return {@link #canManage}.
	 */
	public Boolean getCanManage() {
		return canManage;
	}

	/**
	 * @param canManage
	 *            the canManage to set.
	 */
	public void setCanManage(Boolean canManage) {
		this.canManage = canManage;
	}

	/**
	 * @return the commentDays
	 */
	public RangeValue<Timestamp> getCommentDays() {
		return commentDays;
	}

	/**
	 * @param commentDays
	 *            the commentDays to set
	 */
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
	 * @return {@link #optionGroup}.
	 */
	public OptionGroupDTO getOptionGroup() {
		return optionGroup;
	}

	/**
	 * @param optionGroup
	 *            the optionGroup to set.
	 */
	public void setOptionGroup(OptionGroupDTO optionGroup) {
		this.optionGroup = optionGroup;
	}

	/**
	 * @return {@link #dataKeyViewMap}.
	 */
    public Map<String, DataKeyValueViewDTO> getDataKeyViewMap() {
        return dataKeyViewMap;
    }

	/**
	 * @param dataKeyViewMap
	 *            the dataKeyViewMap to set.
	 */
    public void setDataKeyViewMap(Map<String, DataKeyValueViewDTO> dataKeyViewMap) {
        this.dataKeyViewMap = dataKeyViewMap;
    }

	public Boolean getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(Boolean isOpen) {
		this.isOpen = isOpen;
	}
	

	public Long getFeedRate() {
		return feedRate;
	}

	public void setFeedRate(Long feedRate) {
		this.feedRate = feedRate;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

	public Boolean getIsMarked() {
		return isMarked;
	}

	public void setIsMarked(Boolean isMarked) {
		this.isMarked = isMarked;
	}

	public Boolean getHoldWorkitem() {
		return holdWorkitem;
	}

	public void setHoldWorkitem(Boolean holdWorkitem) {
		this.holdWorkitem = holdWorkitem;
	}
	
	
}
