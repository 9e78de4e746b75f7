/*
 * Represents one workflow definition identified by a FlowID of company id and flow id. It carries
 * the flow's scheduler settings, type and plugin catalog references, parent flow and
 * worklist-filter options, plus its sets of work items and instances, both current and historic.
 * Nearly every member is a plain getter or setter. The exceptions are setFilterName, which caps
 * the filter name at 128 characters, and setName, which stores the name upper-cased. equals and
 * hashCode identify a flow by the two parts of its key.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.NotPersistentField;
import ec.com.kruger.utilitario.dao.commons.annotations.OneToManyRelationField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceDTO;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;
import ec.com.kruger.workflow.dto.id.FlowID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.framework.util.dto.CatalogValueDto;

import java.util.Objects;
import java.util.Set;

public class FlowDTO extends CatalogDTO<UserDto> {

	/**
	 * ID que tiene un Flujo de Trabajo
	 */
	@IdField
	private FlowID id = new FlowID();

	/**
	 * Tipo de Flujo de Trabajo (All, primera pantalla, public method, etc)
	 */
	private String flowTarget;

	/**
	 * Tiempo Interrval, simple o cron
	 */
	private String schedulerHostValue;

	/**
	 * Tipo de Planificador de Tareas
	 */
	private Integer schedulerHostType;

	/**
	 * Tipo de Flujo de Trabajo (Habilitado, Inhabilitado, etc)
	 */
	private Long flowTypeValueId;
	
	private Long averageEndTime;

	@NotPersistentField
	private MessageDTO message;

	@NotPersistentField
	private ActivityDTO firstActivity;

	@NotPersistentField
	private Long npInstancesQuantity;

	@OneToManyRelationField
	private Set<WorkItemDTO> worklist;

	@OneToManyRelationField
	private Set<FlowInstanceDTO> flowInstances;

	/**
	 * configurationTime and configurationTimeId are stored independently, so setting one leaves
	 * the other unchanged.
	 */
	private ConfigurationTimeDTO configurationTime;

	private Long configurationTimeId;

	/**
	 * Nombre del Filtro para la Lista de Trabajo en el Principal
	 */
	private String filterName;

	private Integer isVisibleWl;

	/**
	 * flowParentId and flowParent are also separate fields that no setter keeps in step.
	 */
	private Long flowParentId;

	private FlowDTO flowParent;

	private Boolean isPublic;

	private Boolean isManageableWorklist;
	
	/**
	 * The plugin type is held both as an id and as a loaded CatalogValueDTO, and each is set on
	 * its own.
	 */
	private Long processCodePluginTypeValueId;
	private CatalogValueDTO processCodePluginType;
	
	@OneToManyRelationField
	private Set<HistoricFlowInstanceDTO> historicFlowInstances;
	
	@OneToManyRelationField
	private Set<HistoricWorkItemDTO> historicWorklist;
	private Boolean isActiveSearchFilter;
	private String urlSearchFilter;
	/**
	 * This field's type is CatalogValueDto from the framework util package, a different class from
	 * the CatalogValueDTO used by flowTypeValue and processCodePluginType.
	 */
	private CatalogValueDto catalogValueDto;
	/**
	 * flowTypeValue and flowTypeValueId are set separately; changing one does not update the
	 * other.
	 */
	private CatalogValueDTO flowTypeValue;

	/**
	 * Returns the live key object, which starts as a fresh FlowID, so changing its parts through
	 * this reference changes what equals and hashCode report for this flow.
	 */
	@Override
	public FlowID getId() {
		return id;
	}

	public void setId(FlowID id) {
		this.id = id;
	}

	public ActivityDTO getFirstActivity() {
		return firstActivity;
	}

	public void setFirstActivity(ActivityDTO firstActivity) {
		this.firstActivity = firstActivity;
	}

	public Set<WorkItemDTO> getWorklist() {
		return worklist;
	}

	public void setWorklist(Set<WorkItemDTO> worklist) {
		this.worklist = worklist;
	}

	public Set<FlowInstanceDTO> getFlowInstances() {
		return flowInstances;
	}

	public void setFlowInstances(Set<FlowInstanceDTO> flowInstances) {
		this.flowInstances = flowInstances;
	}

	public MessageDTO getMessage() {
		return message;
	}

	public void setMessage(MessageDTO message) {
		this.message = message;
	}

	public String getFlowTarget() {
		return flowTarget;
	}

	public void setFlowTarget(String flowTarget) {
		this.flowTarget = flowTarget;
	}

	public Integer getSchedulerHostType() {
		return schedulerHostType;
	}

	public void setSchedulerHostType(Integer schedulerHostType) {
		this.schedulerHostType = schedulerHostType;
	}

	public String getSchedulerHostValue() {
		return schedulerHostValue;
	}

	public void setSchedulerHostValue(String schedulerHostValue) {
		this.schedulerHostValue = schedulerHostValue;
	}

	public Long getFlowTypeValueId() {
		return flowTypeValueId;
	}

	public void setFlowTypeValueId(Long flowTypeValueId) {
		this.flowTypeValueId = flowTypeValueId;
	}

	public Long getNpInstancesQuantity() {
		return npInstancesQuantity;
	}

	public void setNpInstancesQuantity(Long npInstancesQuantity) {
		this.npInstancesQuantity = npInstancesQuantity;
	}

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String name) {
		this.filterName = name;

		// Names longer than 128 characters are cut to their first 128, so a 150-character name
		// loses its last 22. A null name stays null, and shorter names are kept as given.
		if (this.filterName != null && this.filterName.length() > 128)
			this.filterName = this.filterName.substring(0, 128);
	}

	public Long getAverageEndTime() {
		return averageEndTime;
	}

	public void setAverageEndTime(Long averageEndTime) {
		this.averageEndTime = averageEndTime;
	}

	public ConfigurationTimeDTO getConfigurationTime() {
		return configurationTime;
	}

	public void setConfigurationTime(ConfigurationTimeDTO configurationTime) {
		this.configurationTime = configurationTime;
	}

	public Long getConfigurationTimeId() {
		return configurationTimeId;
	}

	public void setConfigurationTimeId(Long configurationTimeId) {
		this.configurationTimeId = configurationTimeId;
	}

	public Integer getIsVisibleWl() {
		return isVisibleWl;
	}

	public void setIsVisibleWl(Integer isVisibleWl) {
		this.isVisibleWl = isVisibleWl;
	}

	public Long getFlowParentId() {
		return flowParentId;
	}

	public void setFlowParentId(Long flowParentId) {
		this.flowParentId = flowParentId;
	}

	public FlowDTO getFlowParent() {
		return flowParent;
	}

	public void setFlowParent(FlowDTO flowParent) {
		this.flowParent = flowParent;
	}

	public Boolean getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(Boolean isPublic) {
		this.isPublic = isPublic;
	}

	public Long getProcessCodePluginTypeValueId() {
		return processCodePluginTypeValueId;
	}

	public void setProcessCodePluginTypeValueId(Long processCodePluginTypeValueId) {
		this.processCodePluginTypeValueId = processCodePluginTypeValueId;
	}

	public CatalogValueDTO getProcessCodePluginType() {
		return processCodePluginType;
	}

	public void setProcessCodePluginType(CatalogValueDTO processCodePluginType) {
		this.processCodePluginType = processCodePluginType;
	}

	public Boolean getIsManageableWorklist() {
		return isManageableWorklist;
	}

	public void setIsManageableWorklist(Boolean isManageableWorklist) {
		this.isManageableWorklist = isManageableWorklist;
	}

	/**
	 * Two flows are equal only when both ids are non-null and their company ids and flow ids match
	 * under Objects.equals, where two null parts count as a match. A flow whose id is null never
	 * equals anything, and neither does a non-FlowDTO.
	 */
	@Override
	public boolean equals(Object obj) {

		if (obj instanceof FlowDTO) {
			FlowDTO flowDTO = (FlowDTO) obj;
			if (flowDTO.getId() != null && this.getId() != null && Objects.equals(flowDTO.getId().getCompanyId(), this.getId().getCompanyId())
					&& Objects.equals(flowDTO.getId().getFlowId(), this.getId().getFlowId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts from the superclass hash and folds in the company id, then the flow id, with
	 * multiplier 13; a null part adds 0. For superclass hash h and part hashes c and f, the result
	 * is 169*h + 13*c + f in wrapping int arithmetic.
	 */
	@Override
	public int hashCode() {
		int prime = 13;
		int result = super.hashCode();

		if (id == null) {
			// With no key, the result is just 13 times the superclass hash.
			result = prime * result + 0;
		} else {
			result = prime * result + (id.getCompanyId() == null ? 0 : id.getCompanyId().hashCode());
			result = prime * result + (id.getFlowId() == null ? 0 : id.getFlowId().hashCode());
		}
		return result;
	}

	/**
	 * Stores the name upper-cased through the superclass setter, using the default locale. The
	 * name must not be null, since toUpperCase is called on it directly and would throw
	 * NullPointerException.
	 */
	@Override
	public void setName(String name) {

		super.setName(name.toUpperCase());
	}

	public Set<HistoricFlowInstanceDTO> getHistoricFlowInstances() {
		return historicFlowInstances;
	}

	public void setHistoricFlowInstances(Set<HistoricFlowInstanceDTO> historicFlowInstances) {
		this.historicFlowInstances = historicFlowInstances;
	}

	public Set<HistoricWorkItemDTO> getHistoricWorklist() {
		return historicWorklist;
	}

	public void setHistoricWorklist(Set<HistoricWorkItemDTO> historicWorklist) {
		this.historicWorklist = historicWorklist;
	}

	public Boolean getIsActiveSearchFilter() {
		return isActiveSearchFilter;
	}

	public void setIsActiveSearchFilter(Boolean isActiveSearchFilter) {
		this.isActiveSearchFilter = isActiveSearchFilter;
	}

	public String getUrlSearchFilter() {
		return urlSearchFilter;
	}

	public void setUrlSearchFilter(String urlSearchFilter) {
		this.urlSearchFilter = urlSearchFilter;
	}

	public CatalogValueDto getCatalogValueDto() {
		return catalogValueDto;
	}

	public void setCatalogValueDto(CatalogValueDto catalogValueDto) {
		this.catalogValueDto = catalogValueDto;
	}

	public CatalogValueDTO getFlowTypeValue() {
		return flowTypeValue;
	}

	public void setFlowTypeValue(CatalogValueDTO flowTypeValue) {
		this.flowTypeValue = flowTypeValue;
	}
	

}
