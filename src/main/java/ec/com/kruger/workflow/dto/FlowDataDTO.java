/*
 * Holds a flow's summary data on top of CommonFlowDataDTO: a work item count, the worklist filter
 * name and flags, the parent flow id, the registering user's id and an attached option. Every
 * member is a plain getter or setter with no checks.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.NotPersistentField;

public class FlowDataDTO extends CommonFlowDataDTO {

	/**
	 * Cantidad de Tareas del Usuario Logeado
	 */
	private Long workItemsCount;

	/**
	 * Nombre del Filtro para la Lista de Trabajo en el Principal
	 */
	private String filterName;

	/**
	 * Visibility is an Integer here, while isPublic and isManageableWorklist are Booleans,
	 * matching the same fields in FlowDTO.
	 */
	private Integer isVisibleWl;

	private Boolean isPublic;

	private Long flowParentId;
	
	/**
	 * Campo para ocultar el botón de filter en el worklist
	 */
	private Boolean isManageableWorklist;

	private String registerUserId;
	
	@NotPersistentField
	private OptionDTO option;

	public String getFilterName() {
		return filterName;
	}

	/**
	 * Unlike FlowDTO.setFilterName, no 128-character cap is applied here, so a longer name is kept
	 * whole.
	 */
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public Long getWorkItemsCount() {
		return workItemsCount;
	}

	public void setWorkItemsCount(Long workItemsCount) {
		this.workItemsCount = workItemsCount;
	}

	public Integer getIsVisibleWl() {
		return isVisibleWl;
	}

	public void setIsVisibleWl(Integer isVisibleWl) {
		this.isVisibleWl = isVisibleWl;
	}

	public Boolean getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(Boolean isPublic) {
		this.isPublic = isPublic;
	}

	public Long getFlowParentId() {
		return flowParentId;
	}

	public void setFlowParentId(Long flowParentId) {
		this.flowParentId = flowParentId;
	}

	public String getRegisterUserId() {
		return registerUserId;
	}

	public void setRegisterUserId(String registerUserId) {
		this.registerUserId = registerUserId;
	}

	public OptionDTO getOption() {
		return option;
	}

	public void setOption(OptionDTO option) {
		this.option = option;
	}

	public Boolean getIsManageableWorklist() {
		return isManageableWorklist;
	}

	public void setIsManageableWorklist(Boolean isManageableWorklist) {
		this.isManageableWorklist = isManageableWorklist;
	}
}
