// Stand-in for the outside scheduled-tasks framework ec.com.smx.stp, written from its callers in this project.
package ec.com.smx.stp.gestor;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.hibernate.HibernateException;
import org.hibernate.LockOptions;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;

/**
 * Tareas programadas de ejecucion unica guardadas en la tabla TAREAPROGRAMADA. Una tarea queda
 * PENDIENTE hasta que UtilCalendarizacion la ejecuta (EJECUTADA) o falla (ERROR).
 */
public class TareaProgramadaGestor extends HibernateDaoSupport {

	public static final String ESTADO_PENDIENTE = "PEN";
	public static final String ESTADO_EJECUTADA = "EJE";
	public static final String ESTADO_ERROR = "ERR";

	/** Secuencia de codigoTarea. */
	public static final String SECUENCIA_TAREA = "SEQ_TAREA_PROGRAMADA";

	private static final Logger LOG = LoggerFactory.getLogger(TareaProgramadaGestor.class);

	private ISequenceDataBaseGestor sequenceGestor;

	public void setSequenceGestor(ISequenceDataBaseGestor sequenceGestor) {
		this.sequenceGestor = sequenceGestor;
	}

	/**
	 * Guarda la tarea con su fecha y sus parametros y, si se pide, la calendariza en este servidor
	 * cuando la transaccion actual se confirma.
	 *
	 * @param tareaProgramada tarea; su id trae compania y sistema, el codigoTarea se asigna aqui
	 * @param fechaEjecucion fecha en que se ejecuta
	 * @param calendarizar si es TRUE se calendariza en este servidor
	 * @param usuario usuario que registra la tarea
	 * @param parametros parametros del metodo (Integer, Long, Float, String, fechas...)
	 * @throws STPException si falta la fecha o no se pudo guardar
	 */
	public void calendarizarTareaEjecucionUnicaConPersistencia(final TareaProgramadaDTO tareaProgramada, Date fechaEjecucion,
			Boolean calendarizar, String usuario, Object... parametros) throws STPException {
		if (fechaEjecucion == null) {
			throw new STPException("La tarea " + tareaProgramada.getNombreTarea() + " no tiene fecha de ejecucion");
		}
		try {
			tareaProgramada.getId().setCodigoTarea(sequenceGestor.getSequenceValue(SECUENCIA_TAREA));
			tareaProgramada.setFechaEjecucion(new Timestamp(fechaEjecucion.getTime()));
			tareaProgramada.setParametros(escribirParametros(parametros));
			tareaProgramada.setEstado(ESTADO_PENDIENTE);
			tareaProgramada.setUsuarioRegistro(usuario);
			tareaProgramada.setFechaRegistro(new Timestamp(System.currentTimeMillis()));
			currentSession().save(tareaProgramada);
			currentSession().flush();
		} catch (RuntimeException e) {
			throw new STPException("No se pudo guardar la tarea " + tareaProgramada.getNombreTarea(), e);
		}
		LOG.info("Tarea {} ({}) guardada para {}", tareaProgramada.getNombreTarea(), tareaProgramada.getNpIdTarea(), fechaEjecucion);
		if (!Boolean.TRUE.equals(calendarizar)) {
			return;
		}
		if (TransactionSynchronizationManager.isSynchronizationActive()) {
			TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
				@Override
				public void afterCommit() {
					UtilCalendarizacion.getInstancia().calendarizarTareasDeEjecucionUnica(Collections.singletonList(tareaProgramada), Boolean.TRUE, null);
				}
			});
		} else {
			UtilCalendarizacion.getInstancia().calendarizarTareasDeEjecucionUnica(Collections.singletonList(tareaProgramada), Boolean.TRUE, null);
		}
	}

	/**
	 * @param companyId compania
	 * @param sistemas sistemas de las tareas
	 * @param usuario usuario que pide la seleccion
	 * @param vecesEjecutada veces que la tarea periodica que selecciona ya corrio en este servidor
	 * @return las tareas pendientes de esos sistemas, por fecha de ejecucion
	 * @throws STPException si no se pudo leer
	 */
	public Collection<TareaProgramadaDTO> seleccionarParaEjecucionTareasProgramadasDeEjecucionUnica(Integer companyId, String[] sistemas,
			String usuario, Integer vecesEjecutada) throws STPException {
		LOG.info("Seleccion de tareas pendientes de {} por {} (ejecucion {})", Arrays.toString(sistemas), usuario, vecesEjecutada);
		try {
			return currentSession().createQuery("from " + TareaProgramadaDTO.class.getName()
					+ " tarea where tarea.id.codigoCompania = :pCompania and tarea.id.codigoSistema in (:pSistemas)"
					+ " and tarea.estado = :pEstado order by tarea.fechaEjecucion", TareaProgramadaDTO.class)
					.setParameter("pCompania", companyId)
					.setParameterList("pSistemas", sistemas)
					.setParameter("pEstado", ESTADO_PENDIENTE)
					.list();
		} catch (HibernateException e) {
			throw new STPException("No se pudieron leer las tareas pendientes", e);
		}
	}

	/**
	 * Bloquea la tarea y, si sigue pendiente, la marca como ejecutada.
	 *
	 * @param id tarea
	 * @return la tarea, o null si ya no esta pendiente
	 */
	public TareaProgramadaDTO tomarTareaPendiente(TareaProgramadaID id) {
		Session session = currentSession();
		TareaProgramadaDTO tarea = session.get(TareaProgramadaDTO.class, id, LockOptions.UPGRADE);
		if (tarea == null || !ESTADO_PENDIENTE.equals(tarea.getEstado())) {
			return null;
		}
		tarea.setEstado(ESTADO_EJECUTADA);
		session.flush();
		return tarea;
	}

	/**
	 * @param id tarea que fallo
	 */
	public void registrarError(TareaProgramadaID id) {
		Session session = currentSession();
		TareaProgramadaDTO tarea = session.get(TareaProgramadaDTO.class, id);
		if (tarea != null) {
			tarea.setEstado(ESTADO_ERROR);
			session.flush();
		}
	}

	/**
	 * @param tareaProgramada tarea
	 * @return los parametros guardados
	 */
	public Object[] leerParametros(TareaProgramadaDTO tareaProgramada) {
		try (XMLDecoder lector = new XMLDecoder(new ByteArrayInputStream(tareaProgramada.getParametros().getBytes(StandardCharsets.UTF_8)))) {
			return (Object[]) lector.readObject();
		}
	}

	private String escribirParametros(Object[] parametros) {
		final Exception[] error = new Exception[1];
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		XMLEncoder escritor = new XMLEncoder(salida, StandardCharsets.UTF_8.name(), true, 0);
		escritor.setExceptionListener(new ExceptionListener() {
			@Override
			public void exceptionThrown(Exception e) {
				error[0] = e;
			}
		});
		escritor.writeObject(parametros == null ? new Object[0] : parametros);
		escritor.close();
		if (error[0] != null) {
			throw new IllegalArgumentException("Parametros que no se pueden guardar: " + Arrays.toString(parametros), error[0]);
		}
		return new String(salida.toByteArray(), StandardCharsets.UTF_8);
	}
}
