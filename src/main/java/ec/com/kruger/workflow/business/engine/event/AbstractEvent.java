package ec.com.kruger.workflow.business.engine.event;

import ec.com.kruger.workflow.commons.log.WorkflowLogger;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

/**
 * <p>Clase que representa un evento genérico</p>
 *
 */
public abstract class AbstractEvent implements IEvent {

	/**
	 * Stays null until setApplicationContext runs; subclasses that look up beans through
	 * getApplicationContext fail with a NullPointerException before that.
	 */
	private ApplicationContext applicationContext;

	protected ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	/**
	 * Metodo por medio del cual Spring se encarga de inyectar el applicationContext
	 * @throws BeansException
	 */
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		WorkflowLogger.LOG.info("Obtener el applicationContext");
		this.applicationContext = applicationContext;

	}

}
