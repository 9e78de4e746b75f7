/*
 * Gets plugins from the inherited Spring application context and keeps no cache of its own. A
 * class name is loaded and the bean of that type is fetched, so the context's bean scope decides
 * whether instances are reused. getOrSetPlugin is therefore the same as createPlugin.
 */
package ec.com.kruger.workflow.business.engine.plugin;

import ec.com.kruger.workflow.business.engine.DefaultApplicationContextAware;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;

public class PluginManagerSpring extends DefaultApplicationContextAware implements IPluginManager {

	@Override
	public Object createPlugin(String pluginClassName) throws WorkflowException {
		try {
			return getApplicationContext().getBean(Class.forName(pluginClassName));
		} catch (ClassNotFoundException e) {
			WorkflowLogger.LOG.error("Error: ", e);
			throw new WorkflowException(e);
		}
	}

	/**
	 * Spring's getBean by type fails unless exactly one bean of the argument's class is defined.
	 */
	@Override
	public <T> Object getPlugin(T plugin) throws WorkflowException {
		return getApplicationContext().getBean(plugin.getClass());
	}

	/**
	 * Registration is not supported; every call throws with METHOD_NOT_SUPPORTED.
	 */
	@Override
	public <T> void setPlugin(T plugin) throws WorkflowException {
		throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.METHOD_NOT_SUPPORTED),
				"OperationType no puede ser nulo");
	}

	@Override
	public <T> String getPluginName(T plugin) throws WorkflowException {
		return plugin.getClass().getName();
	}

	@Override
	public Object getOrSetPlugin(String pluginClassName) throws WorkflowException {
		return createPlugin(pluginClassName);
	}

}
