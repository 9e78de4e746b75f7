/*
 * Holds a current participant, a list of participants and the ids of the selected ones. It turns
 * that selection into positional indexes over the list.
 */
package ec.com.kruger.workflow.dto;

import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.PredicateUtils;

public class ParticipantsCommentsDataDTO implements Serializable
{
	private ParticipantDTO currentParticipant;
	private Collection<ParticipantDTO> participants;
	/**
	 * Solo almacena los identificadores de cada uno de los participantes seleccionados.
	 */
	private Set<Long> selectedParticipants;

	public ParticipantDTO getCurrentParticipant()
	{
		return currentParticipant;
	}

	public void setCurrentParticipant(ParticipantDTO currentParticipant)
	{
		this.currentParticipant = currentParticipant;
	}

	public Collection<ParticipantDTO> getParticipants()
	{
		return participants;
	}

	public void setParticipants(Collection<ParticipantDTO> participants)
	{
		this.participants = participants;
	}

	public Set<Long> getSelectedParticipants()
	{
		return selectedParticipants;
	}

	public void setSelectedParticipants(Set<Long> selectedParticipants)
	{
		this.selectedParticipants = selectedParticipants;
	}

	@SuppressWarnings("unchecked")
	public Integer[] transformSelectedParticipants()
	{
		int index = 0;
		if (CollectionUtils.isNotEmpty(selectedParticipants) && CollectionUtils.isNotEmpty(participants))
		{
			// The ids follow the iteration order of participants, so each index below is a
			// position in that order.
			final List<Long> participantsIds = new ArrayList<>(CollectionUtils.collect(participants, new GetInvokerTransformer("id.participantId")));
			// The array has one slot per participant. Slot i holds i when that participant's id is
			// in the selected set, and null otherwise. For example, ids [10, 20, 30] with
			// selection {30, 10} give [0, null, 2].
			final Integer[] selected = new Integer[participantsIds.size()];
			for (Long participantId : participantsIds)
			{
				if (CollectionUtils.find(selectedParticipants, PredicateUtils.equalPredicate(participantId)) != null)
				{
					selected[index] = index;
				}
				index++;
			}
			return selected;
		}
		// Returns a zero-length array when either the selection or the participant list is null or
		// empty.
		return new Integer[0];
	}
}
