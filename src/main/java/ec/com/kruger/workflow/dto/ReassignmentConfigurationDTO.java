/*
 * Auditable reassignment configuration under a composite key. It links a transition, a participant
 * hierarchy level, a catalog value for the reassignment type and an event list, and implements
 * IParameter. The type value and the event list are each held twice: as a plain Long key and as a
 * loaded DTO.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.business.engine.IParameter;
import ec.com.kruger.workflow.dto.id.ReassignmentConfigurationID;
import ec.com.smx.framework.security.dto.UserDto;

public class ReassignmentConfigurationDTO extends AuditDTO<UserDto> implements IParameter
{
	/**
	 * The id is created with the object, so getId returns a usable key holder until setId replaces
	 * it.
	 */
	@IdField
	private ReassignmentConfigurationID	id										= new ReassignmentConfigurationID();
	/**
	 * Plain key of the reassignment type. The class does not keep it in step with
	 * reassignmentTypeValue, so setting one leaves the other unchanged.
	 */
	private Long					reassignmentTypeValueId;
	/**
	 * Plain key of the event list. Like the type key, it is not synchronised with the eventList
	 * object.
	 */
	private Long					eventListId;
	private TransitionDTO			transition;
	private ParticipantHierarchyLevelDTO	participantHierarchyLevel;
	private CatalogValueDTO			reassignmentTypeValue;
	private EventListDTO				eventList;

	/**
	 * Narrows the inherited return type to the composite key class of this record.
	 */
	@Override
	public ReassignmentConfigurationID getId()
	{
		return id;
	}

	public void setId(ReassignmentConfigurationID id)
	{
		this.id = id;
	}

	public Long getReassignmentTypeValueId()
	{
		return reassignmentTypeValueId;
	}

	public void setReassignmentTypeValueId(Long reassignmentTypeValueId)
	{
		this.reassignmentTypeValueId = reassignmentTypeValueId;
	}

	public Long getEventListId()
	{
		return eventListId;
	}

	public void setEventListId(Long eventListId)
	{
		this.eventListId = eventListId;
	}

	public TransitionDTO getTransition()
	{
		return transition;
	}

	public void setTransition(TransitionDTO transition)
	{
		this.transition = transition;
	}

	public ParticipantHierarchyLevelDTO getParticipantHierarchyLevel()
	{
		return participantHierarchyLevel;
	}

	public void setParticipantHierarchyLevel(ParticipantHierarchyLevelDTO participantHierarchyLevel)
	{
		this.participantHierarchyLevel = participantHierarchyLevel;
	}

	public CatalogValueDTO getReassignmentTypeValue()
	{
		return reassignmentTypeValue;
	}

	public void setReassignmentTypeValue(CatalogValueDTO reassignmentTypeValue)
	{
		this.reassignmentTypeValue = reassignmentTypeValue;
	}

	public EventListDTO getEventList()
	{
		return eventList;
	}

	public void setEventList(EventListDTO eventList)
	{
		this.eventList = eventList;
	}

}
