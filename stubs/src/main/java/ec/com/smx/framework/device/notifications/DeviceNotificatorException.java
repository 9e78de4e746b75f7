// Stand-in for the outside device push notifications ec.com.smx.framework.device.notifications, written from its callers in this project.
package ec.com.smx.framework.device.notifications;

/**
 * Error al notificar a un dispositivo.
 */
@SuppressWarnings("serial")
public class DeviceNotificatorException extends Exception {

	public DeviceNotificatorException(String message) {
		super(message);
	}
}
