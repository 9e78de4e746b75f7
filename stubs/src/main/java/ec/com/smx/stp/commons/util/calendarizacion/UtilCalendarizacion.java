// Stand-in for the outside scheduled-tasks framework ec.com.smx.stp, written from its callers in this project.
package ec.com.smx.stp.commons.util.calendarizacion;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.reflect.MethodUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

import ec.com.smx.stp.commons.factory.STPFactory;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.gestor.TareaProgramadaGestor;

/**
 * Calendarizador de este servidor. En la fecha de una tarea abre una transaccion, la marca como
 * ejecutada y llama al metodo nombreMetodo del bean de Spring nombreBeanMetodo (buscado por nombre,
 * asi se aplica su proxy transaccional) con los parametros guardados. Si el metodo falla la
 * transaccion se deshace y la tarea queda en ERROR. Una tarea ya calendarizada en este servidor no
 * se calendariza dos veces; al cerrarse el contexto de las tareas programadas se cancelan las que
 * esperan (ver STPFactory).
 */
public final class UtilCalendarizacion {

	private static final Logger LOG = LoggerFactory.getLogger(UtilCalendarizacion.class);

	private static final UtilCalendarizacion INSTANCIA = new UtilCalendarizacion();

	private final ScheduledExecutorService programador = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable tarea) {
			Thread hilo = new Thread(tarea, "calendarizador-tareas");
			hilo.setDaemon(true);
			return hilo;
		}
	});

	private final Map<TareaProgramadaID, ScheduledFuture<?>> calendarizadas = new HashMap<TareaProgramadaID, ScheduledFuture<?>>();

	private UtilCalendarizacion() {
	}

	public static UtilCalendarizacion getInstancia() {
		return INSTANCIA;
	}

	/**
	 * @param tareas tareas guardadas
	 * @param ejecutarVencidas si las tareas cuya fecha ya paso se ejecutan enseguida; si no, se
	 *            omiten
	 * @param ejecutor donde se programan; null usa el calendarizador de este servidor
	 */
	public void calendarizarTareasDeEjecucionUnica(Collection<TareaProgramadaDTO> tareas, Boolean ejecutarVencidas,
			ScheduledExecutorService ejecutor) {
		if (tareas == null) {
			return;
		}
		for (TareaProgramadaDTO tarea : tareas) {
			long espera = tarea.getFechaEjecucion().getTime() - System.currentTimeMillis();
			if (espera < 0 && !Boolean.TRUE.equals(ejecutarVencidas)) {
				continue;
			}
			final TareaProgramadaID id = tarea.getId();
			synchronized (calendarizadas) {
				if (calendarizadas.containsKey(id)) {
					continue;
				}
				LOG.info("Tarea {} calendarizada para {}", tarea.getNombreTarea(), tarea.getFechaEjecucion());
				calendarizadas.put(id, (ejecutor == null ? programador : ejecutor).schedule(new Runnable() {
					@Override
					public void run() {
						ejecutar(id);
					}
				}, Math.max(espera, 0L), TimeUnit.MILLISECONDS));
			}
		}
	}

	/**
	 * Cancela las tareas que aun esperan su fecha en este servidor; en la base siguen pendientes.
	 */
	public void cancelarTareas() {
		synchronized (calendarizadas) {
			for (ScheduledFuture<?> tarea : calendarizadas.values()) {
				tarea.cancel(false);
			}
			calendarizadas.clear();
		}
	}

	private void ejecutar(final TareaProgramadaID id) {
		try {
			final ApplicationContext contexto = STPFactory.getContexto();
			final TareaProgramadaGestor gestor = contexto.getBean("tareaProgramadaGestor", TareaProgramadaGestor.class);
			TransactionTemplate transaccion = new TransactionTemplate(contexto.getBean("transactionManager", PlatformTransactionManager.class));
			try {
				transaccion.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(TransactionStatus estado) {
						TareaProgramadaDTO tarea = gestor.tomarTareaPendiente(id);
						if (tarea != null) {
							invocar(contexto.getBean(tarea.getNombreBeanMetodo()), tarea.getNombreMetodo(), gestor.leerParametros(tarea));
						}
					}
				});
			} catch (RuntimeException e) {
				LOG.error("Fallo la tarea programada " + id.getCodigoTarea(), e);
				transaccion.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(TransactionStatus estado) {
						gestor.registrarError(id);
					}
				});
			}
		} catch (RuntimeException e) {
			LOG.error("No se pudo ejecutar la tarea programada " + id.getCodigoTarea(), e);
		} finally {
			synchronized (calendarizadas) {
				calendarizadas.remove(id);
			}
		}
	}

	private void invocar(Object bean, String metodo, Object[] parametros) {
		try {
			MethodUtils.invokeMethod(bean, metodo, parametros);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException("Error en " + metodo, e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No se pudo llamar a " + metodo, e);
		}
	}
}
