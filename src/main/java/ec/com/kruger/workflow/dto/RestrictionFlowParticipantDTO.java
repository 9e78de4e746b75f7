/*
 * Catalog record that links one participant to one flow under a composite key.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.RestrictionFlowParticipantID;
import ec.com.smx.framework.security.dto.UserDto;

public class RestrictionFlowParticipantDTO extends CatalogDTO<UserDto>
{
	/**
	 * The id is created with the object, so getId returns a key holder until setId replaces it.
	 */
	private RestrictionFlowParticipantID		id = new RestrictionFlowParticipantID();
	
	private ParticipantDTO			participant;
	private FlowDTO 				flow;


	@Override
	public RestrictionFlowParticipantID getId()
	{
		return id;
	}

	public void setId(RestrictionFlowParticipantID id)
	{
		this.id = id;
	}
    
    public ParticipantDTO getParticipant()
	{
		return participant;
	}

	public void setParticipant(ParticipantDTO participant)
	{
		this.participant = participant;
	}

	public FlowDTO getFlow() 
	{
		return flow;
	}

	public void setFlow(FlowDTO flow) 
	{
		this.flow = flow;
	}
	
}
