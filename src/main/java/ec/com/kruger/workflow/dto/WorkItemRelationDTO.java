package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.dto.id.WorkItemRelationID;
import ec.com.smx.framework.security.dto.UserDto;

/**
 * {@link AuditDTO} para la relación entre work items.
 *
 */
public class WorkItemRelationDTO extends AuditDTO<UserDto> {

	/**
	 * Composite key of the relation, returned by the overridden getId.
	 */
	private WorkItemRelationID id;

	public WorkItemRelationDTO() {
		super();
	}

	/**
	 * @return the id
	 */
	@Override
	public WorkItemRelationID getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(WorkItemRelationID id) {
		this.id = id;
	}

}
