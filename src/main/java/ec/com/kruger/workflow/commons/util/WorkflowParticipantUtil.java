package ec.com.kruger.workflow.commons.util;

import ec.com.kruger.workflow.dto.ParticipantDTO;
import ec.com.smx.framework.common.util.dto.Duplex;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

/**
 * The util class WorkflowParticipantUtil.
 * 
 */
public final class WorkflowParticipantUtil {

	/** The Constant INSTANCE. */
	private static final WorkflowParticipantUtil INSTANCE = new WorkflowParticipantUtil();

	/**
	 * Instantiates a new workflow participant util.
	 */
	private WorkflowParticipantUtil() {
	}

	/**
	 * Gets the single instance of WorkflowParticipantUtil.
	 *
	 * @return single instance of WorkflowParticipantUtil
	 */
	public static WorkflowParticipantUtil getInstance() {
		return INSTANCE;
	}	

	/**
	 * Unir duplex a una coleccion.
	 *
	 * @param participantsData the participants data
	 * @return the collection
	 */
	public Collection<ParticipantDTO> joinParticipants(Duplex<ParticipantDTO, Collection<ParticipantDTO>> participantsData) {
		// A null duplex gives null, not an empty collection, so callers must tell "no data" from
		// "no participants".
		Collection<ParticipantDTO> participants = null;
		if (participantsData != null) {
			// The first participant, when present, always comes before the rest, so the list order
			// is first object, then the second collection in its own order.
			participants = new ArrayList<ParticipantDTO>();
			if (participantsData.getFirstObject() != null) {
				// A null first object is skipped, so a duplex with only a collection still yields
				// just that collection's elements.
				participants.add(participantsData.getFirstObject());
			}
			// Both a null and an empty second collection are skipped. No duplicate check is made,
			// so a participant present in both parts appears twice.
			if (CollectionUtils.isNotEmpty(participantsData.getSecondObject())) {
				participants.addAll(participantsData.getSecondObject());
			}
		}
		return participants;
	}
	

}
