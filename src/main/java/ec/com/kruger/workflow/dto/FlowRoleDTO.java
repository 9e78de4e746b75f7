package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.dto.id.FlowRoleID;
import ec.com.smx.framework.security.dto.RoleDto;
import ec.com.smx.framework.security.dto.UserDto;

/**
 * Ties a role to a flow together with an access type; it carries audit data and no catalog data.
 */
public class FlowRoleDTO extends AuditDTO<UserDto> {

	@IdField
	private FlowRoleID id;
	/**
	 * The raw catalog value id; accessType holds the loaded catalog value, and neither setter
	 * updates the other.
	 */
	private Long accessTypeValueId;
	private FlowDTO flow;
	private RoleDto role;
	/**
	 * Set apart from accessTypeValueId, so the two can disagree if only one of them is changed.
	 */
	private CatalogValueDTO accessType;

	/**
	 * @return the id
	 */
	@Override
	public FlowRoleID getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(FlowRoleID id) {
		this.id = id;
	}

	/**
	 * @return the accessTypeValueId
	 */
	public Long getAccessTypeValueId() {
		return accessTypeValueId;
	}

	/**
	 * @param accessTypeValueId
	 *            the accessTypeValueId to set
	 */
	public void setAccessTypeValueId(Long accessTypeValueId) {
		this.accessTypeValueId = accessTypeValueId;
	}

	/**
	 * @return the flow
	 */
	public FlowDTO getFlow() {
		return flow;
	}

	/**
	 * @param flow
	 *            the flow to set
	 */
	public void setFlow(FlowDTO flow) {
		this.flow = flow;
	}

	/**
	 * @return the role
	 */
	public RoleDto getRole() {
		return role;
	}

	/**
	 * @param role
	 *            the role to set
	 */
	public void setRole(RoleDto role) {
		this.role = role;
	}

	/**
	 * @return the accessType
	 */
	public CatalogValueDTO getAccessType() {
		return accessType;
	}

	/**
	 * @param catalogValueDTO
	 *            the accessType to set
	 */
	public void setAccessType(CatalogValueDTO catalogValueDTO) {
		this.accessType = catalogValueDTO;
	}

}
