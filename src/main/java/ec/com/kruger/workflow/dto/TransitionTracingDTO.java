/*
 * Pairs one transition with one tracing record under a composite id that is created with the
 * instance; the accessors only store and return these three values.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.TransitionTracingID;
import ec.com.smx.framework.security.dto.UserDto;

public class TransitionTracingDTO extends CatalogDTO<UserDto> {
	
	private TransitionTracingID id = new TransitionTracingID();
	
	private TransitionDTO transition;
	
	private TracingDTO tracing;
	
	@Override
	public TransitionTracingID getId() {
		return id;
	}
	
	public void setId(TransitionTracingID id) {
		this.id = id;
	}
	
	public TransitionDTO getTransition() {
		return transition;
	}
	
	public void setTransition(TransitionDTO transition) {
		this.transition = transition;
	}
	
	public TracingDTO getTracing() {
		return tracing;
	}
	
	public void setTracing(TracingDTO tracing) {
		this.tracing = tracing;
	}

}
