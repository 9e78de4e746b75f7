package ec.com.kruger.workflow.commons.constant;

import ec.com.kruger.workflow.commons.resource.WorkflowMessages;

/**
 * Representa los tipos de marcas soportados por el motor de workflow.</br>
 *
 */
public class MarkedActivity {

	/**
	 * Mark values are loaded from the message bundle once, when the class loads.
	 */
	public static final Integer ACTIVITY_UNMARKED = WorkflowMessages.getInteger("ec.com.smx.workflow.activity.unmarked");

	public static final Integer ACTIVITY_CURRENT_ACTIVITY = WorkflowMessages.getInteger("ec.com.smx.workflow.activity.currentActivities");

}
