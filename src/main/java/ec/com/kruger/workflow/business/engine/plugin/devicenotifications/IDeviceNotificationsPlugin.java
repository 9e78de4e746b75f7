/*
 * Contract for notifying a user's devices about a work item, with a message and a description.
 */
package ec.com.kruger.workflow.business.engine.plugin.devicenotifications;

import ec.com.kruger.workflow.commons.exception.WorkflowException;

public interface IDeviceNotificationsPlugin {

	void sendNotificationToDevices(String userToNotify, Long workItemId, String notificationMessage,
			String description) throws WorkflowException;

}
