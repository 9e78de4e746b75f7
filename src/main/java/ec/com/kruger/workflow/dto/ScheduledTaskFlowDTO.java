/*
 * Catalog record that links a flow to a TareaProgramadaDTO under a composite key.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.ScheduledTaskFlowID;
import ec.com.smx.framework.security.dto.UserDto;
import ec.com.smx.stp.dto.TareaProgramadaDTO;

public class ScheduledTaskFlowDTO extends CatalogDTO<UserDto> 
{

	/**
	 * The id is created with the object, so getId returns a key holder until setId replaces it.
	 */
	@IdField
	private ScheduledTaskFlowID id = new ScheduledTaskFlowID();
	
	private FlowDTO flow;
	/**
	 * Holds the loaded object from the stp package, not just its key.
	 */
	private TareaProgramadaDTO scheduledTask;

	@Override
	public ScheduledTaskFlowID getId() 
	{
		return id;
	}

	public void setId(ScheduledTaskFlowID id) 
	{
		this.id = id;
	}

	public FlowDTO getFlow() 
	{
		return flow;
	}

	public void setFlow(FlowDTO flow) 
	{
		this.flow = flow;
	}

	public TareaProgramadaDTO getScheduledTask() 
	{
		return scheduledTask;
	}

	public void setScheduledTask(TareaProgramadaDTO scheduledTask) 
	{
		this.scheduledTask = scheduledTask;
	}


}
