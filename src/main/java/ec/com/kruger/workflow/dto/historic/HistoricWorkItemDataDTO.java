package ec.com.kruger.workflow.dto.historic;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.workflow.commons.constant.ActivityStatus;
import ec.com.kruger.workflow.commons.constant.WorkflowActivityType;
import ec.com.kruger.workflow.commons.constant.WorkflowConstants;
import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.util.TimeValueCalendar;
import ec.com.kruger.workflow.commons.util.WorkflowTimeUtil;
import ec.com.kruger.workflow.dto.OptionGroupDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricWorkItemDataID;
import ec.com.smx.framework.common.util.dto.RangeValue;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class HistoricWorkItemDataDTO extends SearchDTO {

    /**
     * Activity types with no timing of their own. All time getters return null, or FALSE for the
     * alert, when activityTypeValueId is in this list. contains accepts a null id and simply
     * returns false.
     */
    private List<Long> activityTypeValueIdsNoCalculateTime = Arrays.asList(WorkflowActivityType.WORKFLOW_OR_SPLIT_EVENT,
            WorkflowActivityType.WORKFLOW_SPLIT, WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT,
            WorkflowActivityType.WORKFLOW_AND_JOIN_EVENT2, WorkflowActivityType.WORKFLOW_OR_JOIN_EVENT);

    private HistoricWorkItemDataID id;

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

    private Map<String, HistoricDataKeyValueDTO> dataKeyValuesMap;

    private TimeValueDTO timeValue;

    private OptionGroupDTO optionGroup;

    private Boolean isOpen;

    private Boolean isMarked;

    private Boolean holdWorkitem;

    private Boolean isManageableWorklist;

    private String relatedParticipantUser;

    /**
     * Defaults to TRUE, so items are shown unless a caller sets this explicitly.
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
     * This field is separate from isManageableWorklist below, which differs only in the case of
     * one letter. Each one has its own getter and setter.
     */
    private Boolean isManageableWorkList;

    public Boolean getIsManageableWorkList() {
        return isManageableWorkList;
    }

    public void setIsManageableWorkList(final Boolean isManageableWorkList) {
        this.isManageableWorkList = isManageableWorkList;
    }

    /**
     * Obtiene el valor para id
     * 
     * @return El valor de id.
     */
    public HistoricWorkItemDataID getId() {
        return id;
    }

    /**
     * Setea el valor para id
     * 
     * @param id
     */
    public void setId(HistoricWorkItemDataID id) {
        this.id = id;
    }

    /**
     * Obtiene el valor para flowId
     * 
     * @return El valor de flowId.
     */
    public Long getFlowId() {
        return flowId;
    }

    /**
     * Setea el valor para flowId
     * 
     * @param flowId
     */
    public void setFlowId(Long flowId) {
        this.flowId = flowId;
    }

    /**
     * Obtiene el valor para processCode
     * 
     * @return El valor de processCode.
     */
    public String getProcessCode() {
        return processCode;
    }

    /**
     * Setea el valor para processCode
     * 
     * @param processCode
     */
    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    /**
     * Obtiene el valor para initiatorParticipantId
     * 
     * @return El valor de initiatorParticipantId.
     */
    public Long getInitiatorParticipantId() {
        return initiatorParticipantId;
    }

    /**
     * Setea el valor para initiatorParticipantId
     * 
     * @param initiatorParticipantId
     */
    public void setInitiatorParticipantId(Long initiatorParticipantId) {
        this.initiatorParticipantId = initiatorParticipantId;
    }

    /**
     * Obtiene el valor para transitionId
     * 
     * @return El valor de transitionId.
     */
    public Long getTransitionId() {
        return transitionId;
    }

    /**
     * Setea el valor para transitionId
     * 
     * @param transitionId
     */
    public void setTransitionId(Long transitionId) {
        this.transitionId = transitionId;
    }

    /**
     * Obtiene el valor para isVisible
     * 
     * @return El valor de isVisible.
     */
    public Boolean getIsVisible() {
        return isVisible;
    }

    /**
     * Setea el valor para isVisible
     * 
     * @param isVisible
     */
    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * Obtiene el valor para timeValueId
     * 
     * @return El valor de timeValueId.
     */
    public Long getTimeValueId() {
        return timeValueId;
    }

    /**
     * Setea el valor para timeValueId
     * 
     * @param timeValueId
     */
    public void setTimeValueId(Long timeValueId) {
        this.timeValueId = timeValueId;
    }

    /**
     * Obtiene el valor para activityStartDate
     * 
     * @return El valor de activityStartDate.
     */
    public Timestamp getActivityStartDate() {
        return activityStartDate;
    }

    /**
     * Setea el valor para activityStartDate
     * 
     * @param activityStartDate
     */
    public void setActivityStartDate(Timestamp activityStartDate) {
        this.activityStartDate = activityStartDate;
    }

    /**
     * Obtiene el valor para activityEndDate
     * 
     * @return El valor de activityEndDate.
     */
    public Timestamp getActivityEndDate() {
        return activityEndDate;
    }

    /**
     * Setea el valor para activityEndDate
     * 
     * @param activityEndDate
     */
    public void setActivityEndDate(Timestamp activityEndDate) {
        this.activityEndDate = activityEndDate;
    }

    /**
     * Obtiene el valor para workItemTypeValueId
     * 
     * @return El valor de workItemTypeValueId.
     */
    public Long getWorkItemTypeValueId() {
        return workItemTypeValueId;
    }

    /**
     * Setea el valor para workItemTypeValueId
     * 
     * @param workItemTypeValueId
     */
    public void setWorkItemTypeValueId(Long workItemTypeValueId) {
        this.workItemTypeValueId = workItemTypeValueId;
    }

    /**
     * Obtiene el valor para wasLast
     * 
     * @return El valor de wasLast.
     */
    public Boolean getWasLast() {
        return wasLast;
    }

    /**
     * Setea el valor para wasLast
     * 
     * @param wasLast
     */
    public void setWasLast(Boolean wasLast) {
        this.wasLast = wasLast;
    }

    /**
     * Obtiene el valor para isLastActivityInstance
     * 
     * @return El valor de isLastActivityInstance.
     */
    public Boolean getIsLastActivityInstance() {
        return isLastActivityInstance;
    }

    /**
     * Setea el valor para isLastActivityInstance
     * 
     * @param isLastActivityInstance
     */
    public void setIsLastActivityInstance(Boolean isLastActivityInstance) {
        this.isLastActivityInstance = isLastActivityInstance;
    }

    /**
     * Obtiene el valor para activityInstanceNumber
     * 
     * @return El valor de activityInstanceNumber.
     */
    public Integer getActivityInstanceNumber() {
        return activityInstanceNumber;
    }

    /**
     * Setea el valor para activityInstanceNumber
     * 
     * @param activityInstanceNumber
     */
    public void setActivityInstanceNumber(Integer activityInstanceNumber) {
        this.activityInstanceNumber = activityInstanceNumber;
    }

    /**
     * Obtiene el valor para relatedWorkItemId
     * 
     * @return El valor de relatedWorkItemId.
     */
    public Long getRelatedWorkItemId() {
        return relatedWorkItemId;
    }

    /**
     * Setea el valor para relatedWorkItemId
     * 
     * @param relatedWorkItemId
     */
    public void setRelatedWorkItemId(Long relatedWorkItemId) {
        this.relatedWorkItemId = relatedWorkItemId;
    }

    public Long getActivityIdTo() {
        return activityIdTo;
    }

    public void setActivityIdTo(Long activityIdTo) {
        this.activityIdTo = activityIdTo;
    }

    /**
     * Obtiene el valor para transitionName
     * 
     * @return El valor de transitionName.
     */
    public String getTransitionName() {
        return transitionName;
    }

    /**
     * Setea el valor para transitionName
     * 
     * @param transitionName
     */
    public void setTransitionName(String transitionName) {
        this.transitionName = transitionName;
    }

    /**
     * Obtiene el valor para transitionDescription
     * 
     * @return El valor de transitionDescription.
     */
    public String getTransitionDescription() {
        return transitionDescription;
    }

    /**
     * Setea el valor para transitionDescription
     * 
     * @param transitionDescription
     */
    public void setTransitionDescription(String transitionDescription) {
        this.transitionDescription = transitionDescription;
    }

    /**
     * Obtiene el valor para validateOwner
     * 
     * @return El valor de validateOwner.
     */
    public Boolean getValidateOwner() {
        return validateOwner;
    }

    /**
     * Setea el valor para validateOwner
     * 
     * @param validateOwner
     */
    public void setValidateOwner(Boolean validateOwner) {
        this.validateOwner = validateOwner;
    }

    /**
     * Obtiene el valor para activityName
     * 
     * @return El valor de activityName.
     */
    public String getActivityName() {
        return activityName;
    }

    /**
     * Setea el valor para activityName
     * 
     * @param activityName
     */
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Obtiene el valor para activityDescription
     * 
     * @return El valor de activityDescription.
     */
    public String getActivityDescription() {
        return activityDescription;
    }

    /**
     * Setea el valor para activityDescription
     * 
     * @param activityDescription
     */
    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    /**
     * Obtiene el valor para relatedActivity
     * 
     * @return El valor de relatedActivity.
     */
    public Long getRelatedActivity() {
        return relatedActivity;
    }

    /**
     * Setea el valor para relatedActivity
     * 
     * @param relatedActivity
     */
    public void setRelatedActivity(Long relatedActivity) {
        this.relatedActivity = relatedActivity;
    }

    /**
     * Obtiene el valor para dataKeyValuesMap
     * 
     * @return El valor de dataKeyValuesMap.
     */
    public Map<String, HistoricDataKeyValueDTO> getDataKeyValuesMap() {
        return dataKeyValuesMap;
    }

    /**
     * Setea el valor para dataKeyValuesMap
     * 
     * @param dataKeyValuesMap
     */
    public void setDataKeyValuesMap(Map<String, HistoricDataKeyValueDTO> dataKeyValuesMap) {
        this.dataKeyValuesMap = dataKeyValuesMap;
    }

    /**
     * Obtiene el valor para relatedParticipantUser
     * 
     * @return El valor de relatedParticipantUser.
     */
    public String getRelatedParticipantUser() {
        return relatedParticipantUser;
    }

    /**
     * Setea el valor para relatedParticipantUser
     * 
     * @param relatedParticipantUser
     */
    public void setRelatedParticipantUser(String relatedParticipantUser) {
        this.relatedParticipantUser = relatedParticipantUser;
    }

    /**
     * Obtiene el valor para showToParticipant
     * 
     * @return El valor de showToParticipant.
     */
    public Boolean getShowToParticipant() {
        return showToParticipant;
    }

    /**
     * Setea el valor para showToParticipant
     * 
     * @param showToParticipant
     */
    public void setShowToParticipant(Boolean showToParticipant) {
        this.showToParticipant = showToParticipant;
    }

    /**
     * @return timeValue
     */
    public TimeValueDTO getTimeValue() {
        return timeValue;
    }

    /**
     * @param timeValue the timeValue to set
     */
    public void setTimeValue(TimeValueDTO timeValue) {
        this.timeValue = timeValue;
    }

    /**
     * @return canManage
     */
    public Boolean getCanManage() {
        return canManage;
    }

    /**
     * @param canManage El valor de canManage a setear.
     */
    public void setCanManage(Boolean canManage) {
        this.canManage = canManage;
    }

    /**
     * @return the optionGroup
     */
    public OptionGroupDTO getOptionGroup() {
        return optionGroup;
    }

    /**
     * @param optionGroup the optionGroup to set
     */
    public void setOptionGroup(OptionGroupDTO optionGroup) {
        this.optionGroup = optionGroup;
    }

    /**
     * @return activityEndAssignedTime
     */
    public Timestamp getActivityEndAssignedTime() {
        return activityEndAssignedTime;
    }

    /**
     * @param activityEndAssignedTime El valor de activityEndAssignedTime a setear.
     */
    public void setActivityEndAssignedTime(Timestamp activityEndAssignedTime) {
        this.activityEndAssignedTime = activityEndAssignedTime;
    }

    public Timestamp getActivityInitialStartDate() {
        return activityInitialStartDate;
    }

    public void setActivityInitialStartDate(Timestamp activityInitialStartDate) {
        this.activityInitialStartDate = activityInitialStartDate;
    }

    /**
     * @return activityStatusInProcess
     */
    public String getActivityStatusInProcess() {
        // workItem.getActivityEndDate() != null ? Finished : InProcess
        if (this.getActivityEndDate() == null) {
            activityStatusInProcess = ActivityStatus.IN_PROCESS.getStatusDescription();
        } else {
            activityStatusInProcess = ActivityStatus.FINISHED.getStatusDescription();
        }
        return activityStatusInProcess;
    }

    /**
     * @param activityStatusInProcess El valor de activityStatusInProcess a setear.
     */
    public void setActivityStatusInProcess(String activityStatusInProcess) {
        this.activityStatusInProcess = activityStatusInProcess;
    }

    /**
     * @return literalAssignedTime
     */
    public String getLiteralAssignedTime() {
        // Cached once it is non-null. A null result, whether from an excluded type, a missing time
        // value or an error, is recomputed on every call.
        if (literalAssignedTime == null) {
            try {
                if (activityTypeValueIdsNoCalculateTime.contains(activityTypeValueId)) {
                    literalAssignedTime = null;
                } else {
                    TimeValueDTO endAssignedTime = getActivityEndAssignedTimeValue();
                    if (endAssignedTime == null) {
                        literalAssignedTime = null;
                    } else {
                        literalAssignedTime = TimeValueCalendar.getInstance().getLiteralTime(
                                getActivityEndAssignedTimeValue());
                    }
                }
            } catch (WorkflowException we) {
                WorkflowLogger.LOG.error(we.getMessage());
                literalAssignedTime = null;
            }
        }
        return literalAssignedTime;
    }

    /**
     * @param literalAssignedTime El valor de literalAssignedTime a setear.
     */
    public void setLiteralAssignedTime(String literalAssignedTime) {
        this.literalAssignedTime = literalAssignedTime;
    }

    /**
     * @return activityEndAssignedTimeValue
     */
    public TimeValueDTO getActivityEndAssignedTimeValue() {
        // Computed once and cached. With no end assigned time, it falls back to the configured
        // timeValue, which may be null. Otherwise it is the span from activityStartDate to
        // activityEndAssignedTime. If that calculation fails, the field stays null and the
        // calculation is retried on the next call.
        if (activityEndAssignedTimeValue == null) {
            try {
                if (this.activityEndAssignedTime == null) {
                    activityEndAssignedTimeValue = this.timeValue;
                } else {
                    activityEndAssignedTimeValue = TimeValueCalendar.getInstance().getTimeValueForTimeRange(
                        new RangeValue(this.activityStartDate, this.activityEndAssignedTime));
                }
            } catch (WorkflowException we) {
                WorkflowLogger.LOG.error(we.getMessage());
            }
        }
        return activityEndAssignedTimeValue;
    }

    /**
     * @param activityEndAssignedTimeValue El valor de activityEndAssignedTimeValue a setear.
     */
    public void setActivityEndAssignedTimeValue(TimeValueDTO activityEndAssignedTimeValue) {
        this.activityEndAssignedTimeValue = activityEndAssignedTimeValue;
    }

    /**
     * @return literalElapsedTime
     */
    public String getLiteralElapsedTime() {
        // Recomputed on every call because it depends on the current time. A value passed to the
        // setter is overwritten here.
        String activityStatusInProcess = null;
        try {
            if (activityTypeValueIdsNoCalculateTime.contains(activityTypeValueId)) {
                literalElapsedTime = null;
            } else {
                activityStatusInProcess = getActivityStatusInProcess();
                // Only running items that are not alerts and that have an assigned time get a
                // literal. Finished items, alerts and items with no time value return null.
                if (ActivityStatus.IN_PROCESS.getStatusDescription().equals(activityStatusInProcess)
                        && WorkflowWorkItemType.ALERT != workItemTypeValueId
                        && getActivityEndAssignedTimeValue() != null) {
                    literalElapsedTime = TimeValueCalendar.getInstance().getLiteralTime(
                        WorkflowTimeUtil.getInstance().getCurrentTimestamp(), this.activityStartDate,
                        getActivityEndAssignedTimeValue());
                } else {
                    literalElapsedTime = null;
                }
            }
        } catch (WorkflowException we) {
            literalElapsedTime = null;
            WorkflowLogger.LOG.error(we.getMessage());
        }
        return literalElapsedTime;
    }

    /**
     * @param literalElapsedTime El valor de literalElapsedTime a setear.
     */
    public void setLiteralElapsedTime(String literalElapsedTime) {
        this.literalElapsedTime = literalElapsedTime;
    }

    /**
     * @return literalElapsedTotalTime
     */
    public String getLiteralElapsedTotalTime() {
        // Recomputed on every call from activityInitialStartDate up to now. Results only exist for
        // running, non-alert items.
        String activityStatusInProcess = null;
        try {
            if (activityTypeValueIdsNoCalculateTime.contains(activityTypeValueId)) {
                literalElapsedTotalTime = null;
            } else {
                // The new instance is replaced immediately by the getter's result, so a null from
                // that getter is what controls the branch below.
                TimeValueDTO elapsedTotalTimeValue = new TimeValueDTO();
                elapsedTotalTimeValue = getActivityElapsedTotalTimeValue();
                activityStatusInProcess = getActivityStatusInProcess();

                if (ActivityStatus.IN_PROCESS.getStatusDescription().equals(activityStatusInProcess)
                        && WorkflowWorkItemType.ALERT != workItemTypeValueId && elapsedTotalTimeValue != null) {
                    literalElapsedTotalTime = TimeValueCalendar.getInstance().getLiteralTime(elapsedTotalTimeValue);
                } else {
                    literalElapsedTotalTime = null;
                }
            }

        } catch (WorkflowException we) {
            literalElapsedTotalTime = null;
            WorkflowLogger.LOG.error(we.getMessage());
        }
        return literalElapsedTotalTime;
    }

    /**
     * @param literalElapsedTotalTime El valor de literalElapsedTotalTime a setear.
     */
    public void setLiteralElapsedTotalTime(String literalElapsedTotalTime) {
        this.literalElapsedTotalTime = literalElapsedTotalTime;
    }

    /**
     * @return activityElapsedTotalTimeValue
     */
    public TimeValueDTO getActivityElapsedTotalTimeValue() {
        // Recalculated against the current time whenever activityInitialStartDate is set. Without
        // that date, or when the calculation fails, the last stored value is returned unchanged,
        // and it may be null.
        try {
            if (activityInitialStartDate != null) {
                activityElapsedTotalTimeValue = TimeValueCalendar.getInstance().getTimeValueForTimeRange(
                    new RangeValue(activityInitialStartDate, WorkflowTimeUtil.getInstance().getCurrentTimestamp()));
            }
        } catch (WorkflowException we) {
            WorkflowLogger.LOG.error(we.getMessage());
        }
        return activityElapsedTotalTimeValue;
    }

    /**
     * @param activityElapsedTotalTimeValue El valor de activityElapsedTotalTimeValue a setear.
     */
    public void setActivityElapsedTotalTimeValue(TimeValueDTO activityElapsedTotalTimeValue) {
        this.activityElapsedTotalTimeValue = activityElapsedTotalTimeValue;
    }

    /**
     * @return alertForMinimumLeftTime
     */
    public Boolean getAlertForMinimumLeftTime() {
        // True only while the activity is in process and the remaining time falls under the
        // minimum left percentage. Every other state and every exception gives FALSE, so callers
        // never receive null from this method.
        String activityStatusInProcess = null;
        try {
            if (activityTypeValueIdsNoCalculateTime.contains(activityTypeValueId)) {
                alertForMinimumLeftTime = Boolean.FALSE;
            } else {
                activityStatusInProcess = getActivityStatusInProcess();
                if (ActivityStatus.IN_PROCESS.getStatusDescription().equals(activityStatusInProcess)) {
                    // With no end assigned time, the check uses timeValue as the allowed duration.
                    // Otherwise it uses the fixed end date, with the alert percentage read from
                    // timeValue. That means timeValue must be non-null in this branch; a
                    // NullPointerException is caught by the generic handler below and yields
                    // FALSE.
                    if (activityEndAssignedTime == null) {
                        alertForMinimumLeftTime = TimeValueCalendar.getInstance()
                                .isLeftTimeLessThanMinimumLeftPercentageTime(activityStartDate,
                                        WorkflowTimeUtil.getInstance().getCurrentTimestamp(), timeValue);
                    } else {
                        alertForMinimumLeftTime = TimeValueCalendar.getInstance()
                                .isLeftTimeLessThanMinimumLeftPercentageTime(activityStartDate,
                                        WorkflowTimeUtil.getInstance().getCurrentTimestamp(), activityEndAssignedTime,
                                        getTimeValue().getLeftTimeAlertPercentage());
                    }
                } else {
                    alertForMinimumLeftTime = Boolean.FALSE;
                }
            }
        } catch (WorkflowException we) {
            WorkflowLogger.LOG.error(we.getMessage());
            alertForMinimumLeftTime = Boolean.FALSE;
        } catch (Exception e) {
            WorkflowLogger.LOG.error(e.getMessage());
            alertForMinimumLeftTime = Boolean.FALSE;
        }
        return alertForMinimumLeftTime;
    }

    /**
     * @param alertForMinimumLeftTime El valor de alertForMinimumLeftTime a setear.
     */
    public void setAlertForMinimumLeftTime(Boolean alertForMinimumLeftTime) {
        this.alertForMinimumLeftTime = alertForMinimumLeftTime;
    }

    /**
     * @return elapsedAssignedTimeInUnits
     */
    public Integer getElapsedAssignedTimeInUnits() {
        // Whole hours between now and the deadline, taken from activityEndAssignedTime when it is
        // set. Otherwise the deadline is activityStartDate plus timeValue, which is computed once
        // and stored in maxTime. The types in activityTypeValueIdsNoCalculateTime get null.
        Calendar calendar = null;
        if (activityTypeValueIdsNoCalculateTime.contains(activityTypeValueId)) {
            elapsedAssignedTimeInUnits = null;
        } else {
            if (activityEndAssignedTime == null) {
                // The deadline is derived only the first time. Once maxTime is set, a later call
                // with no end assigned time measures the hours against the stored maxTime.
                if (maxTime == null) {
                    try {
                        // activityStartDate must be non-null here, or getTime() throws a
                        // NullPointerException that is not caught.
                        calendar = TimeValueCalendar.getInstance().addTimeValue(activityStartDate.getTime(), timeValue);
                        if (calendar == null) {
                            elapsedAssignedTimeInUnits = 0;
                        } else {
                            maxTime = new Timestamp(calendar.getTimeInMillis());
                            elapsedAssignedTimeInUnits = WorkflowTimeUtil.getInstance().getHours(
                                    WorkflowTimeUtil.getInstance().getCurrentTimestamp(), maxTime);
                        }
                    } catch (WorkflowException e) {
                        // On a WorkflowException, elapsedAssignedTimeInUnits keeps whatever value
                        // it held before, possibly null.
                        WorkflowLogger.LOG.error(e.getMessage());

                    }

                } else {
                    elapsedAssignedTimeInUnits = WorkflowTimeUtil.getInstance().getHours(
                            WorkflowTimeUtil.getInstance().getCurrentTimestamp(), maxTime);
                }
            } else {
                elapsedAssignedTimeInUnits = WorkflowTimeUtil.getInstance().getHours(
                        WorkflowTimeUtil.getInstance().getCurrentTimestamp(), activityEndAssignedTime);
            }
        }
        return elapsedAssignedTimeInUnits;
    }

    /**
     * @param elapsedAssignedTimeInUnits El valor de elapsedAssignedTimeInUnits a setear.
     */
    public void setElapsedAssignedTimeInUnits(Integer elapsedAssignedTimeInUnits) {
        this.elapsedAssignedTimeInUnits = elapsedAssignedTimeInUnits;
    }

    /**
     * @return maxTime
     */
    public Timestamp getMaxTime() {
        return maxTime;
    }

    /**
     * @param maxTime El valor de maxTime a setear.
     */
    public void setMaxTime(Timestamp maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * @return subject
     */
    public String getSubject() {
        // Cuts a subject out of the first data key whose label equals "ASUNTO", ignoring case. An
        // "ASUNTO: " prefix is searched from the front; when it is absent, "TEMA: " is searched
        // from the back. The text runs from just after the prefix up to the first "/", or to the
        // end when there is no slash. Example: "ASUNTO: Pago / ref" gives "Pago ". If neither
        // prefix appears, the whole raw value is kept. The result is cached in subject, so later
        // calls return it unchanged until setSubject is called.
        int startPos = 0;
        int endPos = 0;
        try {
            if (subject == null && MapUtils.isNotEmpty(dataKeyValuesMap)) {
                for (HistoricDataKeyValueDTO data : dataKeyValuesMap.values()) {
                    if (data.getLabel().equalsIgnoreCase("ASUNTO")) {
                        subject = data.getValue();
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
                            // The slash is looked for from the start of the string, not from
                            // startPos. If a "/" comes before the prefix, endPos is smaller than
                            // startPos, substring throws, and the catch below sets subject to
                            // null.
                            endPos = subject.indexOf("/");
                            if (endPos == -1) {
                                endPos = subject.length();
                            }
                            subject = subject.substring(startPos, endPos);
                        }
                        // Only the first matching label is used. Map iteration order decides which
                        // entry that is when several labels match.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            subject = null;
        }
        return subject;
    }

    /**
     * @param subject El valor de subject a setear.
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns null rather than an empty collection when there are no data keys. The returned view
     * is backed by the map.
     */
    public Collection<HistoricDataKeyValueDTO> getDataKeyValues() {
        if (MapUtils.isNotEmpty(dataKeyValuesMap)) {
            return this.dataKeyValuesMap.values();
        }
        return null;
    }

    /**
     * Built once as "label: value" pairs, each followed by the data key separator and two spaces,
     * in map iteration order. It is cached until setDataKeyMessage is called. With a null or empty
     * map, the stored value is returned, which may be null.
     */
    public String getDataKeyMessage() {
        if (dataKeyMessage == null && MapUtils.isNotEmpty(dataKeyValuesMap)) {
            StringBuilder message = new StringBuilder();
            for (Map.Entry<String, HistoricDataKeyValueDTO> data : this.dataKeyValuesMap.entrySet()) {
                message.append(data.getValue().getLabel()).append(": ").append(data.getValue().getValue())
                        .append(WorkflowConstants.WORKFLOW_DATAKEY_SEPARATOR).append("  ");
            }
            dataKeyMessage = message.toString();
        }
        return dataKeyMessage;
    }

    public void setDataKeyMessage(String dataKeyMessage) {
        this.dataKeyMessage = dataKeyMessage;
    }

    public Long getOwnerParticipantId() {
        return ownerParticipantId;
    }

    public void setOwnerParticipantId(Long ownerParticipantId) {
        this.ownerParticipantId = ownerParticipantId;
    }

    public Boolean getIsFilter() {
        return isFilter;
    }

    public void setIsFilter(Boolean isFilter) {
        this.isFilter = isFilter;
    }

    public String getParticipantUserCompleteName() {
        return participantUserCompleteName;
    }

    public void setParticipantUserCompleteName(String participantUserCompleteName) {
        this.participantUserCompleteName = participantUserCompleteName;
    }

    public String getParticipantUserId() {
        return participantUserId;
    }

    public void setParticipantUserId(String participantUserId) {
        this.participantUserId = participantUserId;
    }

    public Long getActivityTypeValueId() {
        return activityTypeValueId;
    }

    public void setActivityTypeValueId(Long activityTypeValueId) {
        this.activityTypeValueId = activityTypeValueId;
    }

    /**
     * @return urlViewController
     */
    public String getUrlViewController() {
        return urlViewController;
    }

    /**
     * @param urlViewController the urlViewController to set
     */
    public void setUrlViewController(String urlViewController) {
        this.urlViewController = urlViewController;
    }

    public String getWorkItemTypeName() {
        return workItemTypeName;
    }

    public void setWorkItemTypeName(String workItemTypeName) {
        this.workItemTypeName = workItemTypeName;
    }

    /**
     * Obtiene el valor para isOpen
     * 
     * @return El valor de isOpen.
     */
    public Boolean getIsOpen() {
        return isOpen;
    }

    /**
     * Setea el valor para isOpen
     * 
     * @param isOpen
     */
    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public Long getFeedRate() {
        return feedRate;
    }

    public void setFeedRate(Long feedRate) {
        this.feedRate = feedRate;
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

    public Boolean getIsManageableWorklist() {
        return isManageableWorklist;
    }

    public void setIsManageableWorklist(Boolean isManageableWorklist) {
        this.isManageableWorklist = isManageableWorklist;
    }

}
