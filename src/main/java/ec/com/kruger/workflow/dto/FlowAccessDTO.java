/*
 * Holds an access record for a workflow flow: a catalog entry with an eagerly created key and a
 * relation to the flow it refers to, both exposed through plain accessors.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.FlowAccessID;
import ec.com.smx.framework.security.dto.UserDto;

public class FlowAccessDTO extends CatalogDTO<UserDto> {

	@IdField
	private FlowAccessID id = new FlowAccessID();

	@RelationField
	private FlowDTO flow;

	public FlowDTO getFlow() {
		return flow;
	}

	public void setFlow(FlowDTO flow) {
		this.flow = flow;
	}

	@Override
	public FlowAccessID getId() {
		return id;
	}

	public void setId(FlowAccessID id) {
		this.id = id;
	}

}
