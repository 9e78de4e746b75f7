/*
 * Catalog record of a relation code under a composite key, with its own status. It holds the set
 * of participant hierarchies and the set of detail entries tied to the code.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.RelationCodeID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Set;

public class RelationCodeDTO extends CatalogDTO<UserDto>
{
	
	/**
	 * The id is created with the object, so getId returns a key holder until setId replaces it.
	 */
	@IdField
	private RelationCodeID id 	= new RelationCodeID();
	/**
	 * The status accessors override the inherited ones and store the value in this class's own
	 * field.
	 */
	private String status;

	/**
	 * Set of hierarchies linked to this code; it stays null until set.
	 */
	private Set<ParticipantHierarchyDTO> participantHierarchy;
	private Set<DetailRelationCodeDTO> detailRelationCode;


	public Set<DetailRelationCodeDTO> getDetailRelationCode() {
		return detailRelationCode;
	}

	public void setDetailRelationCode(Set<DetailRelationCodeDTO> detailRelationCode) 
	{
		this.detailRelationCode = detailRelationCode;
	}

	public Set<ParticipantHierarchyDTO> getParticipantHierarchy() {
		return participantHierarchy;
	}

	public void setParticipantHierarchy(
			Set<ParticipantHierarchyDTO> participantHierarchy) 
	{
		this.participantHierarchy = participantHierarchy;
	}

	
	@Override
	public RelationCodeID getId() 
	{
		return id;
	}

	public void setId(RelationCodeID id) 
	{
		this.id = id;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}
		
}
