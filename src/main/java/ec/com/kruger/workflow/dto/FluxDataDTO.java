/*
 * Carries one flat row of workflow data. The row joins a flow, its current activity instance, the
 * transition taken, the participant who owns the work and the user who started the flow, so one
 * object can feed a list or view without walking related objects. Every field is a wrapper type, a
 * string or a timestamp, so null means a value that was never set. No method computes or checks
 * anything: each accessor only reads or writes its own field. The key is a separate FluxDataID
 * object that getId returns to the CatalogDTO base.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.FluxDataID;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;

public class FluxDataDTO extends CatalogDTO<UserDto> {

	/**
	 * The key starts null here, unlike GroupDTO and GroupTransitionEmailDTO, which create their
	 * key when constructed, so getId returns null until setId is called.
	 */
	private FluxDataID id;
	/**
	 * These two flow-level values have their accessors near the end of the class rather than
	 * beside the fields.
	 */
	private String processCode;
	private Long flowId;
	private Long transitionId;
	/**
	 * The flags are Boolean objects, so each can be true, false or null; testing one directly in
	 * an if or with ! unboxes it and throws NullPointerException when it is null, so callers must
	 * handle null first.
	 */
	private Boolean isVisible;
	private Long timeValueId;
	/**
	 * java.sql.Timestamp is mutable and the getters return the stored instance, so changing a
	 * returned timestamp also changes this DTO.
	 */
	private Timestamp activityStartDate;
	private Timestamp activityEndDate;
	private Timestamp activityEndAssignedTime;
	private Long workItemTypeValueId;
	private Boolean wasLast;
	private Boolean isLastActivityInstance;
	private Integer activityInstanceNumber;
	private Long relatedWorkItemId;
	/**
	 * Numeric participant ids sit beside the string user ids further down, such as
	 * participantUserId and initiatorUserId; nothing in this class maps one to the other, so each
	 * must be filled on its own.
	 */
	private Long ownerParticipantId;
	private Boolean isOpen;
	private Boolean isMarked;
	private Boolean holdWorkitem;
	/**
	 * Kept apart from activityStartDate, and no code here keeps the two consistent; a row can
	 * carry one without the other.
	 */
	private Timestamp activityInitialStartDate;
	/**
	 * Participant data is held as ready-made strings, so the row can show a name and role without
	 * holding a UserDto.
	 */
	private String participantUserId;
	private String participantUserCompleteName;
	private String participantUserRolTypeId;
	private String initiatorUserId;
	private String initiatorUserNom;
	private String initiatorUserCompleteName;
	private Long activityIdTo;
	private String transitionName;
	private String transitionDescription;
	private String urlViewController;
	private Boolean validateOwner;
	private Boolean isManageableWorklist;
	/**
	 * This flag-and-text pair is separate from fileRequired and fileRequiredText below. Nothing
	 * ties either text to its flag, so a text can be present while its flag is false or null.
	 */
	private Boolean transitionFileRequired;
	private String transitionFileRequiredText;
	private String activityName;
	private String activityDescription;
	private Long relatedActivity;
	private Boolean isFilter;
	private Long activityTypeValueId;
	private Timestamp flowStartDate;
	private Timestamp flowEndDate;
	private Long initiatorParticipantId;
	private Boolean showOnMonitorList;
	private Long flowTypeValueId;
	private Boolean fileRequired;
	private Boolean taskConfirmed;
	private String fileRequiredText;

	/**
	 * A plain Long with no check against flowId, so whatever is passed, including null or the same
	 * value as flowId, is stored as given.
	 */
	private Long flowParentId;

	/**
	 * Returns the stored key unchanged and narrows the base return type to FluxDataID; it is null
	 * until setId runs.
	 */
	@Override
	public FluxDataID getId() {
		return id;
	}

	/**
	 * Accepts null and keeps the passed object itself, so later changes to that key object show
	 * through getId.
	 */
	public void setId(FluxDataID id) {
		this.id = id;
	}

	public Long getTransitionId() {
		return transitionId;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

	/**
	 * The name getIsVisible, rather than isVisible, makes JavaBeans introspection report a
	 * property called isVisible. getIsOpen, getIsMarked, getIsFilter and the other getIs accessors
	 * follow the same pattern, so renaming one changes the property name that bean-based binding
	 * sees.
	 */
	public Boolean getIsVisible() {
		return isVisible;
	}

	public void setIsVisible(Boolean isVisible) {
		this.isVisible = isVisible;
	}

	public Long getTimeValueId() {
		return timeValueId;
	}

	public void setTimeValueId(Long timeValueId) {
		this.timeValueId = timeValueId;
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

	public Long getWorkItemTypeValueId() {
		return workItemTypeValueId;
	}

	public void setWorkItemTypeValueId(Long workItemTypeValueId) {
		this.workItemTypeValueId = workItemTypeValueId;
	}

	public Boolean getWasLast() {
		return wasLast;
	}

	public void setWasLast(Boolean wasLast) {
		this.wasLast = wasLast;
	}

	public Boolean getIsLastActivityInstance() {
		return isLastActivityInstance;
	}

	public void setIsLastActivityInstance(Boolean isLastActivityInstance) {
		this.isLastActivityInstance = isLastActivityInstance;
	}

	public Integer getActivityInstanceNumber() {
		return activityInstanceNumber;
	}

	public void setActivityInstanceNumber(Integer activityInstanceNumber) {
		this.activityInstanceNumber = activityInstanceNumber;
	}

	public Long getRelatedWorkItemId() {
		return relatedWorkItemId;
	}

	public void setRelatedWorkItemId(Long relatedWorkItemId) {
		this.relatedWorkItemId = relatedWorkItemId;
	}

	public Long getOwnerParticipantId() {
		return ownerParticipantId;
	}

	public void setOwnerParticipantId(Long ownerParticipantId) {
		this.ownerParticipantId = ownerParticipantId;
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

	public Boolean getHoldWorkitem() {
		return holdWorkitem;
	}

	public void setHoldWorkitem(Boolean holdWorkitem) {
		this.holdWorkitem = holdWorkitem;
	}

	public Timestamp getActivityInitialStartDate() {
		return activityInitialStartDate;
	}

	public void setActivityInitialStartDate(Timestamp activityInitialStartDate) {
		this.activityInitialStartDate = activityInitialStartDate;
	}

	public String getParticipantUserId() {
		return participantUserId;
	}

	public void setParticipantUserId(String participantUserId) {
		this.participantUserId = participantUserId;
	}

	public String getParticipantUserCompleteName() {
		return participantUserCompleteName;
	}

	public void setParticipantUserCompleteName(String participantUserCompleteName) {
		this.participantUserCompleteName = participantUserCompleteName;
	}

	public String getParticipantUserRolTypeId() {
		return participantUserRolTypeId;
	}

	public void setParticipantUserRolTypeId(String participantUserRolTypeId) {
		this.participantUserRolTypeId = participantUserRolTypeId;
	}

	public Long getActivityIdTo() {
		return activityIdTo;
	}

	public void setActivityIdTo(Long activityIdTo) {
		this.activityIdTo = activityIdTo;
	}

	public String getTransitionName() {
		return transitionName;
	}

	public void setTransitionName(String transitionName) {
		this.transitionName = transitionName;
	}

	public String getTransitionDescription() {
		return transitionDescription;
	}

	public void setTransitionDescription(String transitionDescription) {
		this.transitionDescription = transitionDescription;
	}

	public String getUrlViewController() {
		return urlViewController;
	}

	public void setUrlViewController(String urlViewController) {
		this.urlViewController = urlViewController;
	}

	public Boolean getValidateOwner() {
		return validateOwner;
	}

	public void setValidateOwner(Boolean validateOwner) {
		this.validateOwner = validateOwner;
	}

	public Boolean getIsManageableWorklist() {
		return isManageableWorklist;
	}

	public void setIsManageableWorklist(Boolean isManageableWorklist) {
		this.isManageableWorklist = isManageableWorklist;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityDescription() {
		return activityDescription;
	}

	public void setActivityDescription(String activityDescription) {
		this.activityDescription = activityDescription;
	}

	public Long getRelatedActivity() {
		return relatedActivity;
	}

	public void setRelatedActivity(Long relatedActivity) {
		this.relatedActivity = relatedActivity;
	}

	public Boolean getIsFilter() {
		return isFilter;
	}

	public void setIsFilter(Boolean isFilter) {
		this.isFilter = isFilter;
	}

	public Long getActivityTypeValueId() {
		return activityTypeValueId;
	}

	public void setActivityTypeValueId(Long activityTypeValueId) {
		this.activityTypeValueId = activityTypeValueId;
	}

	public Timestamp getFlowStartDate() {
		return flowStartDate;
	}

	public void setFlowStartDate(Timestamp flowStartDate) {
		this.flowStartDate = flowStartDate;
	}

	public Timestamp getFlowEndDate() {
		return flowEndDate;
	}

	public void setFlowEndDate(Timestamp flowEndDate) {
		this.flowEndDate = flowEndDate;
	}

	public Long getInitiatorParticipantId() {
		return initiatorParticipantId;
	}

	public void setInitiatorParticipantId(Long initiatorParticipantId) {
		this.initiatorParticipantId = initiatorParticipantId;
	}

	public Boolean getShowOnMonitorList() {
		return showOnMonitorList;
	}

	public void setShowOnMonitorList(Boolean showOnMonitorList) {
		this.showOnMonitorList = showOnMonitorList;
	}

	public Long getFlowParentId() {
		return flowParentId;
	}

	public void setFlowParentId(Long flowParentId) {
		this.flowParentId = flowParentId;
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

	public String getInitiatorUserId() {
		return initiatorUserId;
	}

	public void setInitiatorUserId(String initiatorUserId) {
		this.initiatorUserId = initiatorUserId;
	}

	public String getInitiatorUserNom() {
		return initiatorUserNom;
	}

	public void setInitiatorUserNom(String initiatorUserNom) {
		this.initiatorUserNom = initiatorUserNom;
	}

	public String getInitiatorUserCompleteName() {
		return initiatorUserCompleteName;
	}

	public void setInitiatorUserCompleteName(String initiatorUserCompleteName) {
		this.initiatorUserCompleteName = initiatorUserCompleteName;
	}

	public Boolean getFileRequired() {
		return fileRequired;
	}

	public void setFileRequired(Boolean fileRequired) {
		this.fileRequired = fileRequired;
	}

	public Boolean getTaskConfirmed() {
		return taskConfirmed;
	}

	public void setTaskConfirmed(Boolean taskConfirmed) {
		this.taskConfirmed = taskConfirmed;
	}

	public String getFileRequiredText() {
		return fileRequiredText;
	}

	public void setFileRequiredText(String fileRequiredText) {
		this.fileRequiredText = fileRequiredText;
	}

	public Long getFlowTypeValueId() {
		return flowTypeValueId;
	}

	public void setFlowTypeValueId(Long flowTypeValueId) {
		this.flowTypeValueId = flowTypeValueId;
	}

	public Boolean getTransitionFileRequired() {
		return transitionFileRequired;
	}

	public void setTransitionFileRequired(Boolean transitionFileRequired) {
		this.transitionFileRequired = transitionFileRequired;
	}

	public String getTransitionFileRequiredText() {
		return transitionFileRequiredText;
	}

	public void setTransitionFileRequiredText(String transitionFileRequiredText) {
		this.transitionFileRequiredText = transitionFileRequiredText;
	}

}
