/*
 * Describes one workflow transition between two activities, as both raw activity ids and loaded
 * activity objects, with its type, limits, view and file settings and several related sets. The
 * class only stores and returns values, and no setter checks or changes its input. Annotations on
 * some fields mark the id, relation fields with their join kinds, and value collections tied to a
 * named field. The constructor creates an empty TransitionID, so the id is present before any
 * setter runs.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.INRestriction;
import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.OneToManyRelationField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.dto.id.TransitionID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;
import java.util.Set;

/**
 * Implements IParameter, but adds no methods of its own for it beyond these accessors.
 */
public class TransitionDTO extends CatalogDTO<UserDto> implements IParameter {

	@IdField
	private TransitionID id;
	
	private Long activityIdFrom; // from de la relacion de transicion DTO
	private Long activityIdTo; // to de la relacion de transicion DTO 
	private Long assignmentTypeValueId;
	private Long transitionTypeValueId;
	private Long eventListId;
	/**
	 * A boxed Integer, so null is allowed and is distinct from zero.
	 */
	private Integer maximumTotalExecutions;
	private String urlViewController;
	private Boolean validateOwner;
	private Integer defaultHierarchyLevel;
	
	@RelationField
	private ActivityDTO activityTo;
	
	@RelationField
	private ActivityDTO activityFrom;
	private EventListDTO eventList;
	private Set<AuthorizedTransitionDateAssignmentDTO> authorizedTransitions;
	/**
	 * The only field with a default: a new transition reports TRUE for visibility until set
	 * otherwise, while every other Boolean here starts as null.
	 */
	private Boolean isVisible = Boolean.TRUE;
	private Long workItemActionTypeValueId;
	
	/**
	 * The annotation ties this collection to the activityIdTo field, so it holds several candidate
	 * values for that field, separate from the single activityIdTo value.
	 */
	@INRestriction(field = "activityIdTo")
	private Collection<Long> npActivitiesIdTo;
	
	/**
	 * Same pattern as npActivitiesIdTo, but tied to the inherited name field and holding strings.
	 */
	@INRestriction(field = "name")
	private Collection<String> npName;
	
	@RelationField(joinType=RelationField.JoinType.INNER)
	private Set<TransitionConfigurationTimeDTO> configurationTimes;
	
	private Integer orderTransition;
	private Long priorityTypeValueId;
	
	/**
	 * The only field marked as a one-to-many relation, although the other Set fields also hold
	 * many related records.
	 */
	@OneToManyRelationField
	private Set<TransitionFileInformationDTO> filesTransition;
	
	/**
	 * This and the next sets have no relation annotation, so they stay as whatever the caller
	 * assigns.
	 */
	private Set<TransitionParticipantHierarchyLevelDTO> transitionParticipantHierarchyLevel;
	
	private Set<TransitionTracingDTO> transitionTracing;
	
	private Long businessLogicPluginTypeValueId;
	
	private Set<TransitionParticipantGroupForViewDTO> transitionParticipantGroupForView;
	
	private Boolean isManageableWorkList;
	
	/**
	 * fileRequired and fileRequiredText are stored apart, and setting one leaves the other
	 * unchanged.
	 */
	private Boolean fileRequired;
	private String fileRequiredText;
	
	/**
	 * super() runs first, then the id is replaced with a fresh TransitionID, so getId is not null
	 * after construction.
	 */
	public TransitionDTO() {
		super();
		id = new TransitionID();
	}
	
	@Override
	public TransitionID getId() {
		return id;
	}

	public void setId(TransitionID id) {
		this.id = id;
	}

	public Long getActivityIdFrom() {
		return activityIdFrom;
	}

	public void setActivityIdFrom(Long activityIdFrom) {
		this.activityIdFrom = activityIdFrom;
	}

	public Long getActivityIdTo() {
		return activityIdTo;
	}

	public void setActivityIdTo(Long activityIdTo) {
		this.activityIdTo = activityIdTo;
	}

	public ActivityDTO getActivityFrom() {
		return activityFrom;
	}

	public void setActivityFrom(ActivityDTO activityFrom) {
		this.activityFrom = activityFrom;
	}

	public ActivityDTO getActivityTo() {
		return activityTo;
	}

	public void setActivityTo(ActivityDTO activityTo) {
		this.activityTo = activityTo;
	}

	public Long getAssignmentTypeValueId() {
		return assignmentTypeValueId;
	}

	public void setAssignmentTypeValueId(Long assignmentTypeValueId) {
		this.assignmentTypeValueId = assignmentTypeValueId;
	}

	public Long getTransitionTypeValueId() {
		return transitionTypeValueId;
	}

	public void setTransitionTypeValueId(Long transitionTypeValueId) {
		this.transitionTypeValueId = transitionTypeValueId;
	}

	public Boolean getIsVisible() {
		return isVisible;
	}

	public void setIsVisible(Boolean isVisible) {
		this.isVisible = isVisible;
	}

	public EventListDTO getEventList() {
		return eventList;
	}

	public void setEventList(EventListDTO eventList) {
		this.eventList = eventList;
	}

	public Long getEventListId() {
		return eventListId;
	}

	public void setEventListId(Long eventListId) {
		this.eventListId = eventListId;
	}

	public Integer getMaximumTotalExecutions() {
		return maximumTotalExecutions;
	}

	public void setMaximumTotalExecutions(Integer maximumTotalExecutions) {
		this.maximumTotalExecutions = maximumTotalExecutions;
	}
	
	public Integer getDefaultHierarchyLevel() {
		return defaultHierarchyLevel;
	}

	public void setDefaultHierarchyLevel(Integer defaultHierarchyLevel) {
		this.defaultHierarchyLevel = defaultHierarchyLevel;
	}

	/**
	 * Returns the stored collection itself, not a copy, so changes made through it show up in this
	 * object.
	 */
	public Collection<Long> getNpActivitiesIdTo() {
		return npActivitiesIdTo;
	}

	public void setNpActivitiesIdTo(Collection<Long> npActivitiesIdTo) {
		this.npActivitiesIdTo = npActivitiesIdTo;
	}

	public Collection<String> getNpName() {
		return npName;
	}

	public void setNpName(Collection<String> npName) {
		this.npName = npName;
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

	public Set<AuthorizedTransitionDateAssignmentDTO> getAuthorizedTransitions() {
		return authorizedTransitions;
	}

	public void setAuthorizedTransitions(
			Set<AuthorizedTransitionDateAssignmentDTO> authorizedTransitions) {
		this.authorizedTransitions = authorizedTransitions;
	}

	public Set<TransitionConfigurationTimeDTO> getConfigurationTimes() {
		return configurationTimes;
	}

	public void setConfigurationTimes(
			Set<TransitionConfigurationTimeDTO> configurationTimes) {
		this.configurationTimes = configurationTimes;
	}

	public Long getWorkItemActionTypeValueId() {
		return workItemActionTypeValueId;
	}

	public void setWorkItemActionTypeValueId(Long workItemActionTypeValueId) {
		this.workItemActionTypeValueId = workItemActionTypeValueId;
	}

	public Integer getOrderTransition() {
		return orderTransition;
	}

	public void setOrderTransition(Integer orderTransition) {
		this.orderTransition = orderTransition;
	}

	public Long getPriorityTypeValueId() {
		return priorityTypeValueId;
	}

	public void setPriorityTypeValueId(Long priorityTypeValueId) {
		this.priorityTypeValueId = priorityTypeValueId;
	}

	public Set<TransitionFileInformationDTO> getFilesTransition() {
		return filesTransition;
	}

	public void setFilesTransition(
			Set<TransitionFileInformationDTO> filesTransition) {
		this.filesTransition = filesTransition;
	}

	public Set<TransitionParticipantHierarchyLevelDTO> getTransitionParticipantHierarchyLevel() {
		return transitionParticipantHierarchyLevel;
	}

	public void setTransitionParticipantHierarchyLevel(
			Set<TransitionParticipantHierarchyLevelDTO> transitionParticipantHierarchyLevel) {
		this.transitionParticipantHierarchyLevel = transitionParticipantHierarchyLevel;
	}

	public Set<TransitionTracingDTO> getTransitionTracing() {
		return transitionTracing;
	}

	public void setTransitionTracing(Set<TransitionTracingDTO> transitionTracing) {
		this.transitionTracing = transitionTracing;
	}

	public Long getBusinessLogicPluginTypeValueId() {
		return businessLogicPluginTypeValueId;
	}

	public void setBusinessLogicPluginTypeValueId(Long businessLogicPluginTypeValueId) {
		this.businessLogicPluginTypeValueId = businessLogicPluginTypeValueId;
	}

	public Set<TransitionParticipantGroupForViewDTO> getTransitionParticipantGroupForView() {
		return transitionParticipantGroupForView;
	}

	public void setTransitionParticipantGroupForView(
			Set<TransitionParticipantGroupForViewDTO> transitionParticipantGroupForView) {
		this.transitionParticipantGroupForView = transitionParticipantGroupForView;
	}

	public Boolean getIsManageableWorkList() {
		return isManageableWorkList;
	}

	public void setIsManageableWorkList(Boolean isManageableWorkList) {
		this.isManageableWorkList = isManageableWorkList;
	}

	public Boolean getFileRequired() {
		return fileRequired;
	}

	public void setFileRequired(Boolean fileRequired) {
		this.fileRequired = fileRequired;
	}

	public String getFileRequiredText() {
		return fileRequiredText;
	}

	public void setFileRequiredText(String fileRequiredText) {
		this.fileRequiredText = fileRequiredText;
	}
}
