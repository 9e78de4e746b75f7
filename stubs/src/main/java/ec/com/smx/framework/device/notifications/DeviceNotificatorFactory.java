// Stand-in for the outside device push notifications ec.com.smx.framework.device.notifications, written from its callers in this project.
package ec.com.smx.framework.device.notifications;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Crea el notificador de una tecnologia de dispositivos. Aqui no hay servidor push: el notificador
 * solo registra en el log lo que enviaria.
 */
public final class DeviceNotificatorFactory {

	private static final Logger LOG = LoggerFactory.getLogger(DeviceNotificatorFactory.class);

	private DeviceNotificatorFactory() {
	}

	/**
	 * @param technologyType tecnologia del dispositivo
	 * @return el notificador
	 * @throws DeviceNotificatorException si no se indica la tecnologia
	 */
	public static DeviceNotificator createNotificator(final String technologyType) throws DeviceNotificatorException {
		if (technologyType == null) {
			throw new DeviceNotificatorException("Tecnologia de dispositivo no indicada");
		}
		return new DeviceNotificator() {

			@Override
			public void sendNotification(String deviceUniqueId, Map<String, String> options, byte[] payload) {
				LOG.info("Notificacion {} al dispositivo {} con opciones {}: {}", technologyType, deviceUniqueId, options,
						payload == null ? null : new String(payload, StandardCharsets.UTF_8));
			}

			@Override
			public void initializeNotificationPoll(String pushId, String deviceId, String description, String pollUrl) {
				LOG.info("Sondeo {} del envio {} al dispositivo {} ({}) en {}", technologyType, pushId, deviceId, description, pollUrl);
			}
		};
	}
}
