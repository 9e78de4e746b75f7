package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.FlowSystemID;
import ec.com.smx.framework.multicompany.dto.SystemDto;
import ec.com.smx.framework.security.dto.UserDto;

/**
 * Ties a flow to a system, tagged by a system type value id.
 */
public class FlowSystemDTO extends CatalogDTO<UserDto> {

	@IdField
	private FlowSystemID id;
	/**
	 * Despite the name it holds the full FlowDTO, not a numeric id.
	 */
	private FlowDTO flowId;
	private Long flowSystemTypeValueId;
	/**
	 * Despite the name it holds the full SystemDto object.
	 */
	private SystemDto systemId;
	
	public SystemDto getSystemId() {
		return systemId;
	}
	public void setSystemId(SystemDto systemId) {
		this.systemId = systemId;
	}
	
	/**
	 * @return the flowId
	 */
	public FlowDTO getFlowId() {
		return flowId;
	}
	/**
	 * @param flowId
	 *            the flowId to set
	 */
	public void setFlowId(FlowDTO flowId) {
		this.flowId = flowId;
	}
	/**
	 * @return the flowSystemTypeValueId
	 */
	public Long getFlowSystemTypeValueId() {
		return flowSystemTypeValueId;
	}
	/**
	 * @param flowSystemTypeValueId
	 *            the flowSystemTypeValueId to set
	 */
	public void setFlowSystemTypeValueId(Long flowSystemTypeValueId) {
		this.flowSystemTypeValueId = flowSystemTypeValueId;
	}
	/**
	 * @return the id
	 */
	@Override
	public FlowSystemID getId() {
		return id;
	}
	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(FlowSystemID id) {
		this.id = id;
	}
}
