package ec.com.kruger.workflow.business.engine;

import ec.com.kruger.workflow.commons.log.WorkflowLogger;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * <b>Descripcion:</b> Clase por defecto que recibe el contexto de spring.<br>
 */
public class DefaultApplicationContextAware implements ApplicationContextAware {

	/**
	 * Contexto de spring, util para obtener los beans.
	 */
	private ApplicationContext applicationContext;

	/**
	 * Metodo Get.
	 * 
	 * @return applicationContext
	 */
	protected ApplicationContext getApplicationContext() {
		// Null until Spring calls setApplicationContext, so subclasses must not use it during
		// construction.
		return applicationContext;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		// Spring calls this once when the bean is initialised; the context is kept to look up
		// beans later.
		WorkflowLogger.LOG.info("Obtener el applicationContext");
		this.applicationContext = applicationContext;

	}

}
