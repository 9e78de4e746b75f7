// Stand-in for the outside device push notifications ec.com.smx.framework.device.notifications, written from its callers in this project.
package ec.com.smx.framework.device.notifications;

import java.util.Map;

/**
 * Envia notificaciones push a un dispositivo de una tecnologia.
 */
public interface DeviceNotificator {

	/**
	 * @param deviceUniqueId identificador del dispositivo
	 * @param options opciones de la tecnologia (servidor push, puertos, PUSH_ID_KEY...)
	 * @param payload contenido de la notificacion
	 * @throws DeviceNotificatorException si no se pudo enviar
	 */
	void sendNotification(String deviceUniqueId, Map<String, String> options, byte[] payload) throws DeviceNotificatorException;

	/**
	 * Inicia el sondeo de confirmacion de una notificacion.
	 *
	 * @param pushId identificador del envio
	 * @param deviceId identificador del dispositivo
	 * @param description descripcion
	 * @param pollUrl URL a consultar
	 * @throws DeviceNotificatorException si no se pudo iniciar
	 */
	void initializeNotificationPoll(String pushId, String deviceId, String description, String pollUrl) throws DeviceNotificatorException;
}
