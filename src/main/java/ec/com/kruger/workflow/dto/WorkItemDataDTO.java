package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.workflow.commons.constant.ActivityStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.TimeValueCalendar;
import ec.com.kruger.workflow.commons.util.WorkflowTimeUtil;
import ec.com.kruger.workflow.dto.id.WorkItemDataID;
import ec.com.smx.framework.common.util.dto.RangeValue;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

/**
 * Define la entidad {@link WorkItemDataDTO}.
 * 
 */
@SuppressWarnings("serial")
public class WorkItemDataDTO extends SearchDTO {

	/**
	 * Listado de los tipos de actividades que no se deberían contabilizar / calcular el tiempo.
	 */
	private final List<Long> activityTypeValueIdsNoCalculateTime = Arrays.asList(WorkflowActivityType.WORKFLOW_OR_SPLIT_EVENT,
			WorkflowActivityType.WORKFLOW_SPLIT, WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT, WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2,
			WorkflowActivityType.WORKFLOW_OR_JOIN_EVENT);

	/**
	 * Key of the work item; it is the type the sibling ID package defines for this entity.
	 */
	private WorkItemDataID id;
	private Long flowId;
	private String processCode;
	private Long initiatorParticipantId;
	private Long transitionId;
	private Boolean isVisible;
	private Long timeValueId;
	private Timestamp activityStartDate;
	private Timestamp activityEndDate;
	private Timestamp activityEndAssignedTime;
	private Long workItemTypeValueId;
	private Boolean wasLast;
	private Boolean isLastActivityInstance;
	private Integer activityInstanceNumber;
	private Long relatedWorkItemId;
	private String participantUserCompleteName;
	private Long activityIdTo;
	private String transitionName;
	private String transitionDescription;
	private String urlViewController;
	private Boolean validateOwner;
	private Long ownerParticipantId;
	private String workItemTypeName;
	private Timestamp activityInitialStartDate;
	private String participantUserId;
	private String activityName;
	private String activityDescription;
	private Long relatedActivity;
	private Boolean isFilter;
	private Long activityTypeValueId;
	/**
	 * Values keyed by name; getSubject, getDataKeyMessage and getDataKeyValues all read from this
	 * map, and each treats a null or empty map as having nothing to show.
	 */
	private Map<String, DataKeyValueDTO> dataKeyValuesMap;
	private TimeValueDTO timeValue;
	private OptionGroupDTO optionGroup;
	private Boolean isOpen;
	private Boolean isMarked;
	private Boolean holdWorkitem;
	private Boolean isManageableWorklist;
	private String relatedParticipantUser;
	/**
	 * Starts as TRUE, so a new item is shown to its participant unless a caller turns it off.
	 */
	private Boolean showToParticipant = Boolean.TRUE;
	private Boolean canManage;
	private String activityStatusInProcess;
	private String literalAssignedTime;
	private TimeValueDTO activityEndAssignedTimeValue;
	private String literalElapsedTime;
	private String literalElapsedTotalTime;
	private TimeValueDTO activityElapsedTotalTimeValue;
	private Boolean alertForMinimumLeftTime;
	private Integer elapsedAssignedTimeInUnits;
	private Timestamp maxTime;
	private String subject;
	private String dataKeyMessage;
	private Long feedRate;
	/**
	 * Distinct from isManageableWorklist below; the two differ only in the case of one letter and
	 * have separate accessors, so setting one never changes the other.
	 */
	private Boolean isManageableWorkList;
	/**
	 * Starts as FALSE, so a new item is collapsed until a caller sets it.
	 */
	private Boolean isExpanded = Boolean.FALSE;
	private Boolean transitionFileRequired;
	private String transitionFileRequiredText;

	/**
	 * @return the isManageableWorkList
	 */
	public Boolean getIsManageableWorkList() {
		return isManageableWorkList;
	}

	/**
	 * @param isManageableWorkList
	 *            the isManageableWorkList to set
	 */
	public void setIsManageableWorkList(final Boolean isManageableWorkList) {
		this.isManageableWorkList = isManageableWorkList;
	}

	/**
	 * Constructor de la clase.
	 */
	public WorkItemDataDTO() {
		super();
	}

	/**
	 * @return the id
	 */
	public WorkItemDataID getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(final WorkItemDataID id) {
		this.id = id;
	}

	/**
	 * @return the flowId
	 */
	public Long getFlowId() {
		return flowId;
	}

	/**
	 * @param flowId
	 *            the flowId to set
	 */
	public void setFlowId(final Long flowId) {
		this.flowId = flowId;
	}

	/**
	 * @return the processCode
	 */
	public String getProcessCode() {
		return processCode;
	}

	/**
	 * @param processCode
	 *            the processCode to set
	 */
	public void setProcessCode(final String processCode) {
		this.processCode = processCode;
	}

	/**
	 * @return the initiatorParticipantId
	 */
	public Long getInitiatorParticipantId() {
		return initiatorParticipantId;
	}

	/**
	 * @param initiatorParticipantId
	 *            the initiatorParticipantId to set
	 */
	public void setInitiatorParticipantId(final Long initiatorParticipantId) {
		this.initiatorParticipantId = initiatorParticipantId;
	}

	/**
	 * @return the transitionId
	 */
	public Long getTransitionId() {
		return transitionId;
	}

	/**
	 * @param transitionId
	 *            the transitionId to set
	 */
	public void setTransitionId(final Long transitionId) {
		this.transitionId = transitionId;
	}

	/**
	 * @return the isVisible
	 */
	public Boolean getIsVisible() {
		return isVisible;
	}

	/**
	 * @param isVisible
	 *            the isVisible to set
	 */
	public void setIsVisible(final Boolean isVisible) {
		this.isVisible = isVisible;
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
	public void setTimeValueId(final Long timeValueId) {
		this.timeValueId = timeValueId;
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
	public void setActivityStartDate(final Timestamp activityStartDate) {
		this.activityStartDate = activityStartDate;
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
	public void setActivityEndDate(final Timestamp activityEndDate) {
		this.activityEndDate = activityEndDate;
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
	public void setWorkItemTypeValueId(final Long workItemTypeValueId) {
		this.workItemTypeValueId = workItemTypeValueId;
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
	public void setWasLast(final Boolean wasLast) {
		this.wasLast = wasLast;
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
	public void setIsLastActivityInstance(final Boolean isLastActivityInstance) {
		this.isLastActivityInstance = isLastActivityInstance;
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
	public void setActivityInstanceNumber(final Integer activityInstanceNumber) {
		this.activityInstanceNumber = activityInstanceNumber;
	}

	/**
	 * @return the relatedWorkItemId
	 */
	public Long getRelatedWorkItemId() {
		return relatedWorkItemId;
	}

	/**
	 * @param relatedWorkItemId
	 *            the relatedWorkItemId to set
	 */
	public void setRelatedWorkItemId(final Long relatedWorkItemId) {
		this.relatedWorkItemId = relatedWorkItemId;
	}

	/**
	 * @return the activityIdTo
	 */
	public Long getActivityIdTo() {
		return activityIdTo;
	}

	/**
	 * @param activityIdTo
	 *            the activityIdTo to set
	 */
	public void setActivityIdTo(final Long activityIdTo) {
		this.activityIdTo = activityIdTo;
	}

	/**
	 * @return the transitionName
	 */
	public String getTransitionName() {
		return transitionName;
	}

	/**
	 * @param transitionName
	 *            the transitionName to set
	 */
	public void setTransitionName(final String transitionName) {
		this.transitionName = transitionName;
	}

	/**
	 * @return the transitionDescription
	 */
	public String getTransitionDescription() {
		return transitionDescription;
	}

	/**
	 * @param transitionDescription
	 *            the transitionDescription to set
	 */
	public void setTransitionDescription(final String transitionDescription) {
		this.transitionDescription = transitionDescription;
	}

	/**
	 * @return the validateOwner
	 */
	public Boolean getValidateOwner() {
		return validateOwner;
	}

	/**
	 * @param validateOwner
	 *            the validateOwner to set
	 */
	public void setValidateOwner(final Boolean validateOwner) {
		this.validateOwner = validateOwner;
	}

	/**
	 * @return the activityName
	 */
	public String getActivityName() {
		return activityName;
	}

	/**
	 * @param activityName
	 *            the activityName to set
	 */
	public void setActivityName(final String activityName) {
		this.activityName = activityName;
	}

	/**
	 * @return the activityDescription
	 */
	public String getActivityDescription() {
		return activityDescription;
	}

	/**
	 * @param activityDescription
	 *            the activityDescription to set
	 */
	public void setActivityDescription(final String activityDescription) {
		this.activityDescription = activityDescription;
	}

	/**
	 * @return the relatedActivity
	 */
	public Long getRelatedActivity() {
		return relatedActivity;
	}

	/**
	 * @param relatedActivity
	 *            the relatedActivity to set
	 */
	public void setRelatedActivity(final Long relatedActivity) {
		this.relatedActivity = relatedActivity;
	}

	/**
	 * @return the dataKeyValuesMap
	 */
	public Map<String, DataKeyValueDTO> getDataKeyValuesMap() {
		return dataKeyValuesMap;
	}

	/**
	 * @param dataKeyValuesMap
	 *            the dataKeyValuesMap to set
	 */
	public void setDataKeyValuesMap(final Map<String, DataKeyValueDTO> dataKeyValuesMap) {
		this.dataKeyValuesMap = dataKeyValuesMap;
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
	public void setRelatedParticipantUser(final String relatedParticipantUser) {
		this.relatedParticipantUser = relatedParticipantUser;
	}

	/**
	 * @return the showToParticipant
	 */
	public Boolean getShowToParticipant() {
		return showToParticipant;
	}

	/**
	 * @param showToParticipant
	 *            the showToParticipant to set
	 */
	public void setShowToParticipant(final Boolean showToParticipant) {
		this.showToParticipant = showToParticipant;
	}

	/**
	 * @return the timeValue
	 */
	public TimeValueDTO getTimeValue() {
		return timeValue;
	}

	/**
	 * @param timeValue
	 *            the timeValue to set
	 */
	public void setTimeValue(final TimeValueDTO timeValue) {
		this.timeValue = timeValue;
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
	public void setCanManage(final Boolean canManage) {
		this.canManage = canManage;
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
	public void setOptionGroup(final OptionGroupDTO optionGroup) {
		this.optionGroup = optionGroup;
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
	public void setActivityEndAssignedTime(final Timestamp activityEndAssignedTime) {
		this.activityEndAssignedTime = activityEndAssignedTime;
	}

	/**
	 * @return the activityInitialStartDate
	 */
	public Timestamp getActivityInitialStartDate() {
		return activityInitialStartDate;
	}

	/**
	 * @param activityInitialStartDate
	 *            the activityInitialStartDate to set
	 */
	public void setActivityInitialStartDate(final Timestamp activityInitialStartDate) {
		this.activityInitialStartDate = activityInitialStartDate;
	}

	/**
	 * @return the activityStatusInProcess
	 */
	public String getActivityStatusInProcess() {
		// Derived on every call from activityEndDate and written back to the field, so a value
		// passed to the setter is overwritten on the next read. A null end date means the activity
		// is still in process.
		if (getActivityEndDate() == null) {
			activityStatusInProcess = ActivityStatus.IN_PROCESS.getStatusDescription();
		} else {
			activityStatusInProcess = ActivityStatus.FINISHED.getStatusDescription();
		}
		return activityStatusInProcess;
	}

	/**
	 * @param activityStatusInProcess
	 *            the activityStatusInProcess to set
	 */
	public void setActivityStatusInProcess(final String activityStatusInProcess) {
		this.activityStatusInProcess = activityStatusInProcess;
	}

	/**
	 * @return the literalAssignedTime
	 */
	public String getLiteralAssignedTime() {
		// Computed once and cached. Because a null result is stored as null, the work is redone on
		// every call until a non-null literal is produced or the setter supplies one.
		if (literalAssignedTime == null) {
			try {
				// Si es del tipo de actividad cuyo tiempo no se calcula, entonces dejar en nulo
				if (activityTypeValueIdsNoCalculateTime.contains(activityTypeValueId)) {
					literalAssignedTime = null;
				} else if (getActivityEndAssignedTimeValue() == null) {
					literalAssignedTime = null;
				} else {
					literalAssignedTime = TimeValueCalendar.getInstance().getLiteralTime(getActivityEndAssignedTimeValue());
				}
			} catch (final WorkflowException wfe) {
				// Errors from the calendar are logged and turned into null so that a getter can
				// never throw to its caller.
				WorkflowLogger.LOG.error(wfe.getMessage());
				literalAssignedTime = null;
			}
		}
		return literalAssignedTime;
	}

	/**
	 * @param literalAssignedTime
	 *            the literalAssignedTime to set
	 */
	public void setLiteralAssignedTime(final String literalAssignedTime) {
		this.literalAssignedTime = literalAssignedTime;
	}

	/**
	 * @return the activityEndAssignedTimeValue
	 */
	public TimeValueDTO getActivityEndAssignedTimeValue() {
		// Cached on the first non-null result. With no assigned end time the configured timeValue
		// is used as is; otherwise the value is measured from activityStartDate to
		// activityEndAssignedTime.
		if (activityEndAssignedTimeValue == null) {
			try {
				if (activityEndAssignedTime == null) {
					activityEndAssignedTimeValue = timeValue;
				} else {
					activityEndAssignedTimeValue = TimeValueCalendar.getInstance()
							.getTimeValueForTimeRange(new RangeValue(activityStartDate, activityEndAssignedTime));
				}
			} catch (final WorkflowException wfe) {
				// On failure the field stays null, so the next call tries again.
				WorkflowLogger.LOG.error(wfe.getMessage());
			}
		}
		return activityEndAssignedTimeValue;
	}

	/**
	 * @param activityEndAssignedTimeValue
	 *            the activityEndAssignedTimeValue to set
	 */
	public void setActivityEndAssignedTimeValue(final TimeValueDTO activityEndAssignedTimeValue) {
		this.activityEndAssignedTimeValue = activityEndAssignedTimeValue;
	}

	/**
	 * Gets the literal elapsed time, using current time and the activity start date.
	 * 
	 * @return literal elapsed time
	 */
	public String getLiteralElapsedTime() {
		// Local variable that shadows the field of the same name; the field itself is still set
		// inside getActivityStatusInProcess.
		String activityStatusInProcess = null;

		try {
			// Si es del tipo de actividad cuyo tiempo no se calcula, entonces dejar en nulo
			if (activityTypeValueIdsNoCalculateTime.contains(activityTypeValueId)) {
				literalElapsedTime = null;
			} else {
				activityStatusInProcess = getActivityStatusInProcess();
				// Only items that are still in process and are not alerts get an elapsed literal.
				// workItemTypeValueId is unboxed here, so a null type on an in-process item throws
				// NullPointerException, which the catch below does not handle.
				if (ActivityStatus.IN_PROCESS.getStatusDescription().equals(activityStatusInProcess)
						&& WorkflowWorkItemType.ALERT != workItemTypeValueId.longValue() && getActivityEndAssignedTimeValue() != null) {
					// Not cached: it is recalculated against the current time on every call, so
					// two reads in a row can differ.
					literalElapsedTime = TimeValueCalendar.getInstance().getLiteralTime(
							WorkflowTimeUtil.getInstance().getCurrentTimestamp(), activityStartDate, getActivityEndAssignedTimeValue());
				} else {
					literalElapsedTime = null;
				}
			}
		} catch (final WorkflowException e) {
			literalElapsedTime = null;
			WorkflowLogger.LOG.error(e.getMessage());
		}
		return literalElapsedTime;
	}

	/**
	 * @param literalElapsedTime
	 *            the literalElapsedTime to set
	 */
	public void setLiteralElapsedTime(final String literalElapsedTime) {
		this.literalElapsedTime = literalElapsedTime;
	}

	/**
	 * @return the literalElapsedTotalTime
	 */

	public String getLiteralElapsedTotalTime() {
		String activityStatusInProcess = null;

		try {
			// Si es del tipo de actividad cuyo tiempo no se calcula, entonces dejar en nulo
			if (activityTypeValueIdsNoCalculateTime.contains(activityTypeValueId)) {
				literalElapsedTotalTime = null;
			} else {
				// The new instance is replaced on the next line; only the value returned by
				// getActivityElapsedTotalTimeValue matters.
				TimeValueDTO elapsedTotalTimeValue = new TimeValueDTO();
				elapsedTotalTimeValue = getActivityElapsedTotalTimeValue();
				activityStatusInProcess = getActivityStatusInProcess();
				// Same gate as the elapsed literal: in process, not an alert, and a total time
				// exists. A null workItemTypeValueId throws here as well.
				if (ActivityStatus.IN_PROCESS.getStatusDescription().equals(activityStatusInProcess)
						&& WorkflowWorkItemType.ALERT != workItemTypeValueId.longValue() && elapsedTotalTimeValue != null) {

					literalElapsedTotalTime = TimeValueCalendar.getInstance().getLiteralTime(elapsedTotalTimeValue);
				} else {
					literalElapsedTotalTime = null;
				}
			}
		} catch (final WorkflowException e) {
			literalElapsedTotalTime = null;
			WorkflowLogger.LOG.error(e.getMessage());
		}
		return literalElapsedTotalTime;
	}

	/**
	 * @param literalElapsedTotalTime
	 *            the literalElapsedTotalTime to set
	 */
	public void setLiteralElapsedTotalTime(final String literalElapsedTotalTime) {
		this.literalElapsedTotalTime = literalElapsedTotalTime;
	}

	/**
	 * @return the activityElapsedTotalTimeValue
	 */
	public TimeValueDTO getActivityElapsedTotalTimeValue() {
		try {
			// Recomputed from activityInitialStartDate up to now on every call. When the initial
			// start date is null, whatever the setter last stored is returned unchanged.
			if (activityInitialStartDate != null) {
				activityElapsedTotalTimeValue = TimeValueCalendar.getInstance().getTimeValueForTimeRange(
						new RangeValue(activityInitialStartDate, WorkflowTimeUtil.getInstance().getCurrentTimestamp()));
			}
		} catch (final WorkflowException wfe) {
			WorkflowLogger.LOG.error(wfe.getMessage());
		}
		return activityElapsedTotalTimeValue;
	}

	/**
	 * @param activityElapsedTotalTimeValue
	 *            the activityElapsedTotalTimeValue to set
	 */
	public void setActivityElapsedTotalTimeValue(final TimeValueDTO activityElapsedTotalTimeValue) {
		this.activityElapsedTotalTimeValue = activityElapsedTotalTimeValue;
	}

	/**
	 * @return the alertForMinimumLeftTime
	 */
	public Boolean getAlertForMinimumLeftTime() {
		String activityStatusInProcess = null;
		try {
			// Si es del tipo de actividad cuyo tiempo no se calcula, entonces no se genera alerta
			if (activityTypeValueIdsNoCalculateTime.contains(activityTypeValueId)) {
				alertForMinimumLeftTime = Boolean.FALSE;
			} else {
				activityStatusInProcess = getActivityStatusInProcess();
				if (ActivityStatus.IN_PROCESS.getStatusDescription().equals(activityStatusInProcess)) {
					// With no assigned end time the check uses the full timeValue counted from the
					// start date; with an end time it uses that deadline and the alert percentage
					// from timeValue.
					if (activityEndAssignedTime == null) {
						// Verifica si la actividad está a punto de vencer considerando el valor de tiempo asumido.
						alertForMinimumLeftTime = TimeValueCalendar.getInstance().isLeftTimeLessThanMinimumLeftPercentageTime(
								activityStartDate, WorkflowTimeUtil.getInstance().getCurrentTimestamp(), timeValue);
					} else {
						// Verifica si la actividad está a punto de vencer según el porcentaje de alerta configurado.
						if (getTimeValue() == null) {
							alertForMinimumLeftTime = Boolean.FALSE;
						} else {
							alertForMinimumLeftTime = TimeValueCalendar.getInstance().isLeftTimeLessThanMinimumLeftPercentageTime(
									activityStartDate, WorkflowTimeUtil.getInstance().getCurrentTimestamp(), activityEndAssignedTime,
									getTimeValue().getLeftTimeAlertPercentage());
						}
					}
				} else {
					alertForMinimumLeftTime = Boolean.FALSE;
				}
			}
		} catch (final WorkflowException wfe) {
			WorkflowLogger.LOG.error(wfe.getMessage());
			alertForMinimumLeftTime = Boolean.FALSE;
		} catch (final Exception e) {
			WorkflowLogger.LOG.error(e.getMessage());
			alertForMinimumLeftTime = Boolean.FALSE;
		}
		return alertForMinimumLeftTime;
	}

	/**
	 * @param alertForMinimumLeftTime
	 *            the alertForMinimumLeftTime to set
	 */
	public void setAlertForMinimumLeftTime(final Boolean alertForMinimumLeftTime) {
		this.alertForMinimumLeftTime = alertForMinimumLeftTime;
	}

	/**
	 * Representa la acción para hallar el tiempo prometido.
	 * 
	 * Cuando la fecha de fin asignada es nula, se calcula a partir de la fecha de inicio de la actividad y del valor de
	 * tiempo definido.
	 * 
	 * @return the elapsedAssignedTimeInUnits
	 */
	public Integer getElapsedAssignedTimeInUnits() {
		// Si es del tipo de actividad cuyo tiempo no se calcula, entonces dejar en nulo
		if (activityTypeValueIdsNoCalculateTime.contains(activityTypeValueId)) {
			elapsedAssignedTimeInUnits = null;
		} else if (activityEndAssignedTime == null) {
			// The deadline is derived once into maxTime and reused after that. Once maxTime is
			// set, the hours are measured from now until that cached deadline.
			if (maxTime == null) {
				Calendar calendar = null;
				try {
					// activityStartDate must not be null here; a NullPointerException from this
					// line is not caught.
					calendar = TimeValueCalendar.getInstance().addTimeValue(activityStartDate.getTime(), timeValue);
					if (calendar == null) {
						// A null calendar, meaning no deadline could be derived, is reported as 0
						// hours.
						elapsedAssignedTimeInUnits = 0;
					} else {
						maxTime = new Timestamp(calendar.getTimeInMillis());
						// Whole hours between now and the derived deadline.
						elapsedAssignedTimeInUnits = WorkflowTimeUtil.getInstance().getHours(
								WorkflowTimeUtil.getInstance().getCurrentTimestamp(), maxTime);
					}
				} catch (final WorkflowException wfe) {
					// On failure the previous field value is returned unchanged.
					WorkflowLogger.LOG.error(wfe.getMessage());
				}
			} else {
				elapsedAssignedTimeInUnits = WorkflowTimeUtil.getInstance().getHours(
						WorkflowTimeUtil.getInstance().getCurrentTimestamp(), maxTime);
			}
		} else {
			// With an explicit assigned end time, the result is recomputed on every call as the
			// hours from now until that time.
			elapsedAssignedTimeInUnits = WorkflowTimeUtil.getInstance().getHours(WorkflowTimeUtil.getInstance().getCurrentTimestamp(),
					activityEndAssignedTime);
		}
		return elapsedAssignedTimeInUnits;
	}

	/**
	 * @param elapsedAssignedTimeInUnits
	 *            the elapsedAssignedTimeInUnits to set
	 */
	public void setElapsedAssignedTimeInUnits(final Integer elapsedAssignedTimeInUnits) {
		this.elapsedAssignedTimeInUnits = elapsedAssignedTimeInUnits;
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
	public void setMaxTime(final Timestamp maxTime) {
		this.maxTime = maxTime;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		int startPos = 0;
		int endPos = 0;

		try {
			// Looked up only while subject is still null, so a value from the setter or from an
			// earlier call wins.
			if (subject == null && MapUtils.isNotEmpty(dataKeyValuesMap)) {
				DataKeyValueDTO dataKeyValueDTO;
				for (final Iterator<?> iterator = dataKeyValuesMap.values().iterator(); iterator.hasNext();) {
					dataKeyValueDTO = (DataKeyValueDTO) iterator.next();
					// The first entry whose label is ASUNTO, ignoring case, supplies the subject.
					// Map order decides which entry is first when there are several. A null label
					// throws, and the catch below turns that into a null subject.
					if (dataKeyValueDTO.getLabel().equalsIgnoreCase("ASUNTO")) {
						subject = dataKeyValueDTO.getValue();
						// Text after "ASUNTO: " is preferred, otherwise text after the last "TEMA:
						// ". If neither is found, the whole value is kept. For example, "ASUNTO:
						// Pago/X" gives "Pago".
						startPos = subject.indexOf("ASUNTO: ");
						if (startPos == -1) {
							startPos = subject.lastIndexOf("TEMA: ");
							if (startPos != -1) {
								startPos += "TEMA: ".length();
							}
						} else {
							startPos += "ASUNTO: ".length();
						}
						if (startPos != -1) {
							// The cut ends at the first "/" in the whole string. If that slash
							// comes before the marker, substring throws and the subject becomes
							// null.
							endPos = subject.indexOf("/");
							if (endPos == -1) {
								endPos = subject.length();
							}
							subject = subject.substring(startPos, endPos);
						}
						break;
					}
				}
			}
		} catch (final Exception e) {
			// Any parsing failure leaves subject null, so the next call tries again.
			subject = null;
		}
		return subject;
	}

	/**
	 * @param subject
	 *            the subject to set
	 */
	public void setSubject(final String subject) {
		this.subject = subject;
	}

	/**
	 * Gets data key values collection.
	 * 
	 * @return collection of data key values
	 */
	public Collection<DataKeyValueDTO> getDataKeyValues() {
		if (MapUtils.isNotEmpty(dataKeyValuesMap)) {
			return dataKeyValuesMap.values();
		}
		// Returns null, not an empty collection, when there are no values.
		return null;
	}

	/**
	 * Gets dataKeyMessage for browser.
	 * 
	 * @return dataKeyMessage to display in browser.
	 */
	public String getDataKeyMessage() {
		// Built once and cached. Each entry becomes "label: value", then the separator and two
		// spaces, so the text always ends with a trailing separator.
		if (dataKeyMessage == null && MapUtils.isNotEmpty(dataKeyValuesMap)) {
			final StringBuilder message = new StringBuilder();
			for (final Map.Entry<String, DataKeyValueDTO> data : dataKeyValuesMap.entrySet()) {
				message.append(data.getValue().getLabel()).append(": ").append(data.getValue().getValue())
						.append(WorkflowConstants.WORKFLOW_DATAKEY_SEPARATOR).append("  ");
			}
			dataKeyMessage = message.toString();
		}
		return dataKeyMessage;
	}

	/**
	 * Sets dataKeyMessage.
	 * 
	 * @param dataKeyMessage
	 *            The dataKeyMessage to set
	 */

	public void setDataKeyMessage(final String dataKeyMessage) {
		this.dataKeyMessage = dataKeyMessage;
	}

	/**
	 * @return the ownerParticipantId
	 */
	public Long getOwnerParticipantId() {
		return ownerParticipantId;
	}

	/**
	 * @param ownerParticipantId
	 *            the ownerParticipantId to set
	 */
	public void setOwnerParticipantId(final Long ownerParticipantId) {
		this.ownerParticipantId = ownerParticipantId;
	}

	/**
	 * @return the isFilter
	 */
	public Boolean getIsFilter() {
		return isFilter;
	}

	/**
	 * @param isFilter
	 *            the isFilter to set
	 */
	public void setIsFilter(final Boolean isFilter) {
		this.isFilter = isFilter;
	}

	/**
	 * @return the participantUserCompleteName
	 */
	public String getParticipantUserCompleteName() {
		return participantUserCompleteName;
	}

	/**
	 * @param participantUserCompleteName
	 *            the participantUserCompleteName to set
	 */
	public void setParticipantUserCompleteName(final String participantUserCompleteName) {
		this.participantUserCompleteName = participantUserCompleteName;
	}

	/**
	 * @return the participantUserId
	 */
	public String getParticipantUserId() {
		return participantUserId;
	}

	/**
	 * @param participantUserId
	 *            the participantUserId to set
	 */
	public void setParticipantUserId(final String participantUserId) {
		this.participantUserId = participantUserId;
	}

	/**
	 * @return the activityTypeValueId
	 */
	public Long getActivityTypeValueId() {
		return activityTypeValueId;
	}

	/**
	 * @param activityTypeValueId
	 *            the activityTypeValueId to set
	 */
	public void setActivityTypeValueId(final Long activityTypeValueId) {
		this.activityTypeValueId = activityTypeValueId;
	}

	/**
	 * @return the urlViewController
	 */
	public String getUrlViewController() {
		return urlViewController;
	}

	/**
	 * @param urlViewController
	 *            the urlViewController to set
	 */
	public void setUrlViewController(final String urlViewController) {
		this.urlViewController = urlViewController;
	}

	/**
	 * @return the workItemTypeName
	 */
	public String getWorkItemTypeName() {
		return workItemTypeName;
	}

	/**
	 * @param workItemTypeName
	 *            the workItemTypeName to set
	 */
	public void setWorkItemTypeName(final String workItemTypeName) {
		this.workItemTypeName = workItemTypeName;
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
	public void setIsOpen(final Boolean isOpen) {
		this.isOpen = isOpen;
	}

	/**
	 * @return the feedRate
	 */
	public Long getFeedRate() {
		return feedRate;
	}

	/**
	 * @param feedRate
	 *            the feedRate to set
	 */
	public void setFeedRate(final Long feedRate) {
		this.feedRate = feedRate;
	}

	/**
	 * @return the isMarked
	 */
	public Boolean getIsMarked() {
		return isMarked;
	}

	/**
	 * @param isMarked
	 *            the isMarked to set
	 */
	public void setIsMarked(final Boolean isMarked) {
		this.isMarked = isMarked;
	}

	/**
	 * @return the holdWorkitem
	 */
	public Boolean getHoldWorkitem() {
		return holdWorkitem;
	}

	/**
	 * @param holdWorkitem
	 *            the holdWorkitem to set
	 */
	public void setHoldWorkitem(final Boolean holdWorkitem) {
		this.holdWorkitem = holdWorkitem;
	}

	/**
	 * @return the isManageableWorklist
	 */
	public Boolean getIsManageableWorklist() {
		return isManageableWorklist;
	}

	/**
	 * @param isManageableWorklist
	 *            the isManageableWorklist to set
	 */
	public void setIsManageableWorklist(final Boolean isManageableWorklist) {
		this.isManageableWorklist = isManageableWorklist;
	}

	/**
	 * @return the isExpanded
	 */
	public Boolean getIsExpanded() {
		return isExpanded;
	}

	/**
	 * @param isExpanded
	 *            the isExpanded to set
	 */
	public void setIsExpanded(final Boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * @return the transitionFileRequired
	 */
	public Boolean getTransitionFileRequired() {
		return transitionFileRequired;
	}

	/**
	 * @param transitionFileRequired
	 *            the transitionFileRequired to set
	 */
	public void setTransitionFileRequired(final Boolean transitionFileRequired) {
		this.transitionFileRequired = transitionFileRequired;
	}

	/**
	 * @return the transitionFileRequiredText
	 */
	public String getTransitionFileRequiredText() {
		return transitionFileRequiredText;
	}

	/**
	 * @param transitionFileRequiredText
	 *            the transitionFileRequiredText to set
	 */
	public void setTransitionFileRequiredText(final String transitionFileRequiredText) {
		this.transitionFileRequiredText = transitionFileRequiredText;
	}
}
