package ec.com.kruger.workflow.dto;

/***
 * DTO usado para clasificar datos de la actividad y del flujo.
 *
 */
public class ActivityFlowDataDTO extends CommonFlowDataDTO {


    private Long activityId;

    private String activityName;

    private String activityDescription;

    private Long activityOrder;

    private Boolean isFilter;

    /**
     * Valor del tipo de actividad
     */
    private Long activityTypeValueId;

    /**
     * Este campo define el nombre del flujo que es hijo de la actividad.
     */
    private String flowTarget;

    /**
     * Es la visibilidad que le otorga la actividad a una fuente de trabajo.
     */
    private Integer isVisibleWl;

    /**
     * Indica si la actividad es publica.
     */
    private Boolean isPublic;

    /**
     * Id del flujo padre.
     */
    private Long flowParentId;

    /**
     * Este campo define si una actividad puede ser administrada, en el sentido que puede pausar, reanudar, detener los casos relacionados.
     */
    private Boolean isManageableWorklist;

    /**
     * Define si el filtro de busqueda del modulo de actividades esta activo.
     */
    private Boolean isActiveSearchFilter;

    /**
     * Define la url del filtro de busqueda.
     */
    private String urlSearchFilter;

    public Long getActivityTypeValueId() {
        return activityTypeValueId;
    }

    public void setActivityTypeValueId(Long activityTypeValueId) {
        this.activityTypeValueId = activityTypeValueId;
    }

    public String getFlowTarget() {
        return flowTarget;
    }

    public void setFlowTarget(String flowTarget) {
        this.flowTarget = flowTarget;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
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

    public Long getActivityOrder() {
        return activityOrder;
    }

    public void setActivityOrder(Long activityOrder) {
        this.activityOrder = activityOrder;
    }

    public Boolean getIsFilter() {
        return isFilter;
    }

    public void setIsFilter(Boolean isFilter) {
        this.isFilter = isFilter;
    }

    public Integer getIsVisibleWl() {
        return isVisibleWl;
    }

    public void setIsVisibleWl(Integer isVisibleWl) {
        this.isVisibleWl = isVisibleWl;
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
     * @return the flowParentId
     */
    public Long getFlowParentId() {
        return flowParentId;
    }

    /**
     * @param flowParentId the flowParentId to set
     */
    public void setFlowParentId(Long flowParentId) {
        this.flowParentId = flowParentId;
    }

	/**
	 * @return the isManageableWorklist
	 */
	public Boolean getIsManageableWorklist() {
		return isManageableWorklist;
	}

	/**
	 * @param isManageableWorklist the isManageableWorklist to set
	 */
	public void setIsManageableWorklist(Boolean isManageableWorklist) {
		this.isManageableWorklist = isManageableWorklist;
	}

    /**
     * @return the isActiveSearchFilter
     */
    public Boolean getIsActiveSearchFilter() {
        return isActiveSearchFilter;
    }

    /**
     * @param isActiveSearchFilter the isActiveSearchFilter to set
     */
    public void setIsActiveSearchFilter(Boolean isActiveSearchFilter) {
        this.isActiveSearchFilter = isActiveSearchFilter;
    }

    /**
     * @return the urlSearchFilter
     */
    public String getUrlSearchFilter() {
        return urlSearchFilter;
    }

    /**
     * @param urlSearchFilter the urlSearchFilter to set
     */
    public void setUrlSearchFilter(String urlSearchFilter) {
        this.urlSearchFilter = urlSearchFilter;
    }


}
