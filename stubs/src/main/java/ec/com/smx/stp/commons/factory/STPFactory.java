// Stand-in for the outside scheduled-tasks framework ec.com.smx.stp, written from its callers in this project.
package ec.com.smx.stp.commons.factory;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.servicio.ITareaProgramadaServicio;

/**
 * Acceso a los beans de las tareas programadas. Se declara como bean en el contexto de Spring de
 * las tareas programadas, que asi le entrega el contexto; al cerrarse el contexto cancela las tareas
 * calendarizadas en este servidor.
 */
public class STPFactory implements ApplicationContextAware, DisposableBean {

	private static ApplicationContext contexto;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		establecerContexto(applicationContext);
	}

	@Override
	public void destroy() {
		UtilCalendarizacion.getInstancia().cancelarTareas();
		establecerContexto(null);
	}

	private static synchronized void establecerContexto(ApplicationContext applicationContext) {
		contexto = applicationContext;
	}

	/**
	 * @return el contexto de Spring que cargo las tareas programadas
	 */
	public static synchronized ApplicationContext getContexto() {
		if (contexto == null) {
			throw new IllegalStateException("El contexto de Spring de las tareas programadas no esta cargado");
		}
		return contexto;
	}

	/**
	 * @return el servicio transaccional de tareas programadas
	 */
	public static ITareaProgramadaServicio getTareaProgramadaServicio() {
		return getContexto().getBean("tareaProgramadaServicio", ITareaProgramadaServicio.class);
	}
}
