package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.commons.constant.WorkflowWorkItemType;

/**
 * Clase utilizada para el envío de correo
 * 
 * */
public class ReassignmentActivityEventExpireAlertMail extends ReassignmentActivityEventExpireAlert {

	/**
	 * Alerts from this class are created as mail work items; everything else is inherited.
	 */
	@Override
	protected long getWorkflowWorkItemType() {
		return WorkflowWorkItemType.MAIL;
	}

}
