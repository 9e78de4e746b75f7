/*
 * Flattens the first hierarchy of a collection into one structure that holds that hierarchy, its
 * first level, the level's group, the group's participants with the first of them, and the level's
 * time value. As each child is lifted into its own field, its link on the parent object is
 * cleared. The returned hierarchy therefore no longer carries its levels, and the level no longer
 * carries its group or time value. The builder returns null when the input is null or empty, when
 * the hierarchy has no levels, or when the level has no group.
 */
package ec.com.kruger.workflow.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 
 * Clase build para la estructura del grafo de Participantes: jerarquía,
 * grupos y participantes.</br>
 * 
 * 
 */
public class ParticipantHierarchyStructureDTO implements Serializable
{

	// region Atributos

	private ParticipantHierarchyDTO participantHierarchy;
	private ParticipantHierarchyLevelDTO participantHierarchyLevel;
	private GroupDTO participantGroup;
	private ParticipantDTO participant;
	private Collection<ParticipantDTO> participants;
	private TimeValueDTO participantTimeValue;
	/**
	 * Not filled by the builder; it is set only through its setter.
	 */
	private WorkItemDTO participantWorkItem;

	// endregion

	public static ParticipantHierarchyStructureDTO buildParticipantHierarchyStructure(Collection<ParticipantHierarchyDTO> participantHierarchiesParam)
	{
		// The copy is shallow: the list is new but holds the caller's DTOs. Every later setter
		// call on the hierarchy, level or group changes the caller's objects.
		Collection<ParticipantHierarchyDTO> participantHierarchies = participantHierarchiesParam == null ? null
			: new ArrayList<ParticipantHierarchyDTO>(participantHierarchiesParam);

		if (participantHierarchies == null || participantHierarchies.isEmpty())
		{
			return null;
		}

		ParticipantHierarchyStructureDTO participantHierarchyStructure = null;

		participantHierarchyStructure = new ParticipantHierarchyStructureDTO();
		// Only the first element in the copy's iteration order is kept, and any further
		// hierarchies are ignored. For an unordered input such as a HashSet, that is whichever
		// element its iterator gives first.
		participantHierarchyStructure.setParticipantHierarchy(participantHierarchies.iterator().next());

		participantHierarchies = null;

		if (participantHierarchyStructure.getParticipantHierarchy().getParticipantHierarchyLevels() == null
			|| participantHierarchyStructure.getParticipantHierarchy().getParticipantHierarchyLevels().isEmpty())
		{
			participantHierarchyStructure.setParticipantHierarchy(null);
			participantHierarchyStructure = null;
			return null;
		}

		// Se asume que al traer la jerarquía viene solo un nivel de la
		// jerarquia.
		participantHierarchyStructure.setParticipantHierarchyLevel(participantHierarchyStructure.getParticipantHierarchy().getParticipantHierarchyLevels().iterator()
			.next());

		// The levels are detached from the hierarchy after the first one is lifted. A caller that
		// reuses this hierarchy object afterwards sees null levels.
		participantHierarchyStructure.getParticipantHierarchy().setParticipantHierarchyLevels(null);

		participantHierarchyStructure.setParticipantGroup(participantHierarchyStructure.getParticipantHierarchyLevel().getGroup());

		participantHierarchyStructure.getParticipantHierarchyLevel().setGroup(null);

		// By this point the hierarchy passed in has already lost its levels and the level has lost
		// its group, even though null is returned.
		if (participantHierarchyStructure.getParticipantGroup() == null)
		{
			participantHierarchyStructure.setParticipantHierarchyLevel(null);
			participantHierarchyStructure.setParticipantHierarchy(null);
			participantHierarchyStructure = null;
			return null;
		}

		// The collection is the group's own, not a copy, so changes through either reference show
		// in both.
		participantHierarchyStructure.setParticipants(participantHierarchyStructure.getParticipantGroup().getParticipants());

		// The single participant field stays null when the group has no participants.
		if (!participantHierarchyStructure.getParticipants().isEmpty())
		{
			participantHierarchyStructure.setParticipant(participantHierarchyStructure.getParticipantGroup().getParticipants().iterator().next());
		}

		// A missing time value does not reject the structure as a missing group does; the field is
		// simply null.
		participantHierarchyStructure.setParticipantTimeValue(participantHierarchyStructure.getParticipantHierarchyLevel().getTimeValue());
		participantHierarchyStructure.getParticipantHierarchyLevel().setTimeValue(null);

		return participantHierarchyStructure;
	}

	// region Getters y Setters

	public ParticipantDTO getParticipant()
	{
		return participant;
	}

	public void setParticipant(ParticipantDTO participant)
	{
		this.participant = participant;
	}

	public GroupDTO getParticipantGroup()
	{
		return participantGroup;
	}

	public void setParticipantGroup(GroupDTO participantGroup)
	{
		this.participantGroup = participantGroup;
	}

	public ParticipantHierarchyDTO getParticipantHierarchy()
	{
		return participantHierarchy;
	}

	public void setParticipantHierarchy(ParticipantHierarchyDTO participantHierarchy)
	{
		this.participantHierarchy = participantHierarchy;
	}

	public ParticipantHierarchyLevelDTO getParticipantHierarchyLevel()
	{
		return participantHierarchyLevel;
	}

	public void setParticipantHierarchyLevel(ParticipantHierarchyLevelDTO participantHierarchyLevel)
	{
		this.participantHierarchyLevel = participantHierarchyLevel;
	}

	public TimeValueDTO getParticipantTimeValue()
	{
		return participantTimeValue;
	}

	public void setParticipantTimeValue(TimeValueDTO participantTimeValue)
	{
		this.participantTimeValue = participantTimeValue;
	}

	public WorkItemDTO getParticipantWorkItem()
	{
		return participantWorkItem;
	}

	public void setParticipantWorkItem(WorkItemDTO participantWorkItem)
	{
		this.participantWorkItem = participantWorkItem;
	}

	public Collection<ParticipantDTO> getParticipants()
	{
		return participants;
	}

	public void setParticipants(Collection<ParticipantDTO> participants)
	{
		this.participants = participants;
	}

	// endregion

}
