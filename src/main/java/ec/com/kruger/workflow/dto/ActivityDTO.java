package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.dto.id.ActivityID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Catalog entry for one workflow activity. It carries both foreign key ids and the loaded related
 * objects, which are not kept in sync here.
 */
@SuppressWarnings("serial")
public class ActivityDTO extends CatalogDTO<UserDto> implements IParameter {
	@IdField
	private ActivityID id;
	/**
	 * Id workflow.
	 */
	private Long flowId;
    /**
     * Id swim lane
     */
    private Long swimLaneId;

    /**
     * Activity Type Id
     */
    private Long activityTypeValueId;

    /**
     * Desicion Type id
     */
    private Long activityDesicionTypeValueId;

    /**
     * Asignment type id
     */
    private Long activityAssignmentTypeValueId;

    /**
     * Default hierarchy level
     */
    private Integer defaultHierarchyLevel;

    /**
     * Url of activity.
     */
    private String urlViewController;
    /**
     * Related activity ID
     */
    private Long relatedActivityId;

    /**
     * If activity is filter
     */
    private Boolean isFilter;
    /**
     * Flow
     */
    private FlowDTO flow;
    /**
     * Swimlane
     */
    private SwimLaneDTO swimLane;

    /**
     * Default time value for the activity.
     */
    private TimeValueDTO timeValue;

    /**
     * Mapa hashmap que almacena a todas las transiciones que salen como activityFrom a partir de la transition to
     */
    private Map<String, TransitionDTO> transitionsMap = new LinkedHashMap<String, TransitionDTO>();

    /**
     * Mapa hashmap que almacena a todas las transiciones que llegan como activityTo de la transition from
     */
    private Map<String, TransitionDTO> transitionsToMap = new LinkedHashMap<String, TransitionDTO>();

    /**
     * Jerarquias de participantes asignadas
     */
    private Set<ParticipantHierarchyDTO> participantHierarchies;


    //CARRIERS ------------------------>

    private Long npInstancesQuantity;

    /**
     * The "np" fields and markedActivity are transient carriers for search and screen use, not
     * columns of the activity.
     */
    private Boolean npIsSelected;

    private Collection<Long> npActividades;

    //Listado de activityTypeId
    private Collection<Long> npActivityTypeValueIds;

    private Integer markedActivity;

    /**
     * Indicador si la actividad es publica
     */
    private Boolean isPublic;

    /**
     * Indicador si la actividad esta expandida
     */
    private Boolean isExpanded;

    /**
     * Valor de catalogo
     */
    private CatalogValueDTO catalogValue;

    /**
     * Actividad relacionada:
     */
    private ActivityDTO relatedActivity;

    //---------------------------------

    public Integer getMarkedActivity() {
		return markedActivity;
	}

	public void setMarkedActivity(Integer markedActivity) {
		this.markedActivity = markedActivity;
	}

	public Collection<Long> getNpActividades() {
		return npActividades;
	}

	public void setNpActividades(Collection<Long> npActividades) {
		this.npActividades = npActividades;
	}

    /**
     * The id is created up front so callers can set key parts straight away, and isExpanded starts
     * FALSE rather than null.
     */
    public ActivityDTO() {
        id = new ActivityID();
        isExpanded = Boolean.FALSE;
    }

    @Override
	public ActivityID getId() {
		return id;
	}

	/**
	 * @param id
	 *            the activity to id
	 */
	public void setId(ActivityID id) {
		this.id = id;
	}

    /**
	 * @return the activityDesicionTypeValueId
	 */
	public Long getActivityDesicionTypeValueId() {
		return activityDesicionTypeValueId;
	}

    /**
	 * @param activityDesicionTypeValueId
	 *            the activityDesicionTypeValueId to set
	 */
	public void setActivityDesicionTypeValueId(Long activityDesicionTypeValueId) {
		this.activityDesicionTypeValueId = activityDesicionTypeValueId;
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
    public void setActivityTypeValueId(Long activityTypeValueId) {
        this.activityTypeValueId = activityTypeValueId;
    }

    /**
     * @return the defaultHierarchyLevel
     */
    public Integer getDefaultHierarchyLevel() {
        return defaultHierarchyLevel;
    }

    /**
     * @param defaultHierarchyLevel
     *            the defaultHierarchyLevel to set
     */
    public void setDefaultHierarchyLevel(Integer defaultHierarchyLevel) {
        this.defaultHierarchyLevel = defaultHierarchyLevel;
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
	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}

    /**
	 * @return the swimLaneId
	 */
	public Long getSwimLaneId() {
		return swimLaneId;
	}

	/**
	 * @param swimLaneId
	 *            the swimLaneId to set
	 */
	public void setSwimLaneId(Long swimLaneId) {
		this.swimLaneId = swimLaneId;
	}

	/**
	 * Both transition maps start as empty LinkedHashMaps keeping insertion order. The setters can
	 * replace them with any map, including null.
	 */
	public Map<String, TransitionDTO> getTransitionsMap() {
		return transitionsMap;
	}

	public void setTransitionsMap(Map<String, TransitionDTO> transitionsMap) {
		this.transitionsMap = transitionsMap;
	}

	public String getUrlViewController() {
		return urlViewController;
	}

	/**
	 * Stores into urlViewController even though the parameter is named viewController.
	 */
	public void setUrlViewController(String viewController) {
		this.urlViewController = viewController;
	}

	/**
	 * @return the timeValue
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
	 * @return the activityAssignmentTypeValueId
	 */
	public Long getActivityAssignmentTypeValueId() {
		return activityAssignmentTypeValueId;
	}

	/**
	 * @param activityAssignmentTypeValueId the activityAssignmentTypeValueId to set
	 */
	public void setActivityAssignmentTypeValueId(Long activityAssignmentTypeValueId) {
		this.activityAssignmentTypeValueId = activityAssignmentTypeValueId;
	}

	/**
	 * @return the participantHierarchies
	 */
	public Set<ParticipantHierarchyDTO> getParticipantHierarchies() {
		return participantHierarchies;
	}

	/**
	 * @param participantHierarchies the participantHierarchies to set
	 */
	public void setParticipantHierarchies(
			Set<ParticipantHierarchyDTO> participantHierarchies) {
		this.participantHierarchies = participantHierarchies;
	}

	/**
	 * @return the swimLane
	 */
	public SwimLaneDTO getSwimLane() {
		return swimLane;
	}

	/**
	 * @param swimLane the swimLane to set
	 */
	public void setSwimLane(SwimLaneDTO swimLane) {
		this.swimLane = swimLane;
	}

	/**
	 * @return the flow
	 */
	public FlowDTO getFlow() {
		return flow;
	}

	/**
	 * @param flow the flow to set
	 */
	public void setFlow(FlowDTO flow) {
		this.flow = flow;
	}

	/**
	 * @return the transitionsToMap
	 */
	public Map<String, TransitionDTO> getTransitionsToMap() {
		return transitionsToMap;
	}

	/**
	 * @param transitionsToMap the transitionsToMap to set
	 */
	public void setTransitionsToMap(Map<String, TransitionDTO> transitionsToMap) {
		this.transitionsToMap = transitionsToMap;
	}

	/**
	 * @return the relatedActivityId
	 */
	public Long getRelatedActivityId() {
		return relatedActivityId;
	}

	/**
	 * @param relatedActivityId the relatedActivityId to set
	 */
	public void setRelatedActivityId(Long relatedActivityId) {
		this.relatedActivityId = relatedActivityId;
	}

	/**
	 * @return the isFilter
	 */
	public Boolean getIsFilter() {
		return isFilter;
	}

	/**
	 * @param isFilter the isFilter to set
	 */
	public void setIsFilter(Boolean isFilter) {
		this.isFilter = isFilter;
	}

	public Long getNpInstancesQuantity() {
		return npInstancesQuantity;
	}

	public void setNpInstancesQuantity(Long npInstancesQuantity) {
		this.npInstancesQuantity = npInstancesQuantity;
	}

	public Boolean getNpIsSelected() {
		return npIsSelected;
	}

	public void setNpIsSelected(Boolean npIsSelected) {
		this.npIsSelected = npIsSelected;
	}

	public Collection<Long> getNpActivityTypeValueIds() {
		return npActivityTypeValueIds;
	}

	public void setNpActivityTypeValueIds(Collection<Long> npActivityTypeValueIds) {
		this.npActivityTypeValueIds = npActivityTypeValueIds;
	}

	/**
	 * @return the isPublic
	 */
	public Boolean getIsPublic() {
		return isPublic;
	}

	/**
	 * @param isPublic the isPublic to set
	 */
	public void setIsPublic(Boolean isPublic) {
		this.isPublic = isPublic;
	}

	/**
	 * @return the isExpanded
	 */
	public Boolean getIsExpanded() {
		return isExpanded;
	}

	/**
	 * @param isExpanded the isExpanded to set
	 */
	public void setIsExpanded(Boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * @return the catalogValue
	 */
	public CatalogValueDTO getCatalogValue() {
		return catalogValue;
	}

	/**
	 * @param catalogValue the catalogValue to set
	 */
	public void setCatalogValue(CatalogValueDTO catalogValue) {
		this.catalogValue = catalogValue;
	}

	/**
	 * @return the relatedActivity
	 */
	public ActivityDTO getRelatedActivity() {
		return relatedActivity;
	}

	/**
	 * @param relatedActivity the relatedActivity to set
	 */
	public void setRelatedActivity(ActivityDTO relatedActivity) {
		this.relatedActivity = relatedActivity;
	}

}
