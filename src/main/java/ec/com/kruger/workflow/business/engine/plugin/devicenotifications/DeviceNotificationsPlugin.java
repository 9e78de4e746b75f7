/*
 * Sends a message to every device registered for one user. The dataGestor bean finds the devices
 * by example, and for each device the catalog value of its device type picks a notificator from
 * DeviceNotificatorFactory. Each message carries the type's default options, merged by
 * createOptionsForTechnologyType with a PUSH_ID_KEY set to the work item id. When the
 * reliable-notifications setting reads true, a notification poll is also started for each device,
 * using the work item id, the description and the configured poll URL.
 */
package ec.com.kruger.workflow.business.engine.plugin.devicenotifications;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.factory.WorkflowFactory;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;
import ec.com.kruger.workflow.commons.resource.WorkflowMessages;
import ec.com.smx.framework.device.notifications.DeviceNotificator;
import ec.com.smx.framework.device.notifications.DeviceNotificatorException;
import ec.com.smx.framework.device.notifications.DeviceNotificatorFactory;
import ec.com.smx.frameworkv2.security.dto.UserDeviceDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeviceNotificationsPlugin implements IDeviceNotificationsPlugin {

	/**
	 * A failed send or poll on one device is logged, and the loop moves on to the next device. Any
	 * other exception stops the loop and is rethrown as WorkflowException.
	 */
	@Override
	public void sendNotificationToDevices(String userToNotify, Long workItemId, String notificationMessage, String description)
			throws WorkflowException {
		try {
			UserDeviceDto userDevicePlantilla = new UserDeviceDto();
			userDevicePlantilla.setUserDto(new UserDto());
			userDevicePlantilla.getUserDto().setUserId(userToNotify);

			DataGestor dataGestor = (DataGestor) WorkflowFactory.getBean("dataGestor");
			Collection<UserDeviceDto> devices = (Collection<UserDeviceDto>) dataGestor.findObjects(userDevicePlantilla);

			// If findObjects returns a null collection, this line throws and the exception reaches
			// the outer catch.
			Iterator<UserDeviceDto> iterator = devices.iterator();

			while (iterator.hasNext()) {
				UserDeviceDto userDeviceDto = iterator.next();
				String technologyType = userDeviceDto.getDeviceTypeDto().getId().getCodeCatalogValue();
				DeviceNotificator notificator = DeviceNotificatorFactory.createNotificator(technologyType);
				Map<String, String> additionalOptions = new HashMap<String, String>();
				additionalOptions.put("PUSH_ID_KEY", String.valueOf(workItemId));
				try {
					// getBytes is called without a charset, so the message is encoded with the
					// platform default charset.
					notificator.sendNotification(userDeviceDto.getDeviceUniqueIdentifier(),
							createOptionsForTechnologyType(technologyType, additionalOptions),
							notificationMessage.getBytes());
				} catch (DeviceNotificatorException e) {
					WorkflowLogger.LOG.error("No se pudo notificar el dispositivo {}", e);
				}

				try {
					// parseBoolean returns true only for the text "true", in any letter case; a
					// missing or different value skips the poll. The default options read the same
					// key, so the reliability options and the poll are switched on and off
					// together.
					Boolean useReliableNotifications = Boolean.parseBoolean(WorkflowMessages
							.getString("ec.com.sxm.autorizaciones.notificationes.bb.use.reliable.notifications"));
					if (useReliableNotifications){
						notificator.initializeNotificationPoll(String.valueOf(workItemId),
								userDeviceDto.getDeviceUniqueIdentifier(), description,
								WorkflowMessages.getString("ec.com.smx.autorizaciones.notificaciones.poll.url"));
					}
				} catch (DeviceNotificatorException e) {
					WorkflowLogger.LOG.error("No se pudo notificar el dispositivo {}", e);
				}
			}

		} catch (Exception e) {
			throw new WorkflowException(e);
		}

	}

	/**
	 * Starts from the type's defaults and copies the additional entries over them, so the
	 * additional value wins on a shared key. A null or empty additional map leaves the defaults as
	 * they are.
	 */
	public Map<String, String> createOptionsForTechnologyType(String type, Map<String, String> additionalOptions) {
		Map<String, String> options = new HashMap<String, String>();
		options = createDefaultOptionsForTechnologyType(type);
		if (additionalOptions != null && !additionalOptions.isEmpty()) {
			for (String key : additionalOptions.keySet()) {
				options.put(key, additionalOptions.get(key));
			}
		}
		return options;
	}

	/**
	 * Only a type equal to the configured operating-system value gets entries: the MDS host, the
	 * MDS port and the device port. Reliability mode and result URL are added when reliable
	 * notifications are on, and a simulator flag when that setting reads true. Any other type gets
	 * an empty map, and a null type throws.
	 */
	public Map<String, String> createDefaultOptionsForTechnologyType(String type) {
		Map<String, String> options = new HashMap<String, String>();

		if (type.equals(WorkflowMessages.getString("ec.com.smx.autorizacion.notificacion.blackberry.os"))) {
			options.put("MDS_HOST_NAME_KEY", WorkflowMessages.getString("ec.com.smx.autorizaciones.notificaciones.bb.host.url"));
			options.put("MDS_PORT_KEY", WorkflowMessages.getString("ec.com.smx.autorizaciones.notificaciones.bb.mds.port"));
			options.put("DEVICE_LISTENING_PORT_KEY",
					WorkflowMessages.getString("ec.com.smx.autorizaciones.notificaciones.bb.device.port"));
			Boolean useRealibleNotifications = Boolean.valueOf(WorkflowMessages
					.getString("ec.com.sxm.autorizaciones.notificationes.bb.use.reliable.notifications"));
			if (useRealibleNotifications) {
				options.put("RELIABILITY_MODE_KEY", WorkflowMessages.getString("ec.com.smx.autorizaciones.notificaciones.bb.reability.mode"));
				options.put("NOTIFY_URL_KEY", WorkflowMessages.getString("ec.com.smx.autorizaciones.notificaciones.result.url"));
			}
			Boolean isInSimulator = Boolean.valueOf(WorkflowMessages.getString("ec.com.smx.autorizaciones.notificationes.bb.simulador"));
			if (isInSimulator) {
				options.put("MDS_SIMULATOR_KEY", "true");
			}

		}

		return options;
	}

}
