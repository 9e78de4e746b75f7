package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

/**
 * Representa los enum para definir eventos en un flujo avanzado.</br>
 *
 */
public enum EmailEvent {
	
	/**
	 * The code is read from the message bundle while the enum class initializes, so a missing key
	 * fails that load.
	 */
	NEW_WORK_ITEM_EVENT(WorkflowMessages.getString("ec.com.smx.workflow.message.event.newWorkItem"));

    private final String eventCode;

    EmailEvent(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventCode() {
        return eventCode;
    }

}
