/*
 * Keeps one plugin instance per fully qualified class name in a concurrent map and builds missing
 * ones by reflection. getOrSetPlugin looks up a plugin or creates it from a class name. setPlugin
 * registers an existing object under its own class name, and getPlugin finds it later by the class
 * of any object passed in.
 */
package ec.com.kruger.workflow.business.engine.plugin;

import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public class DefaultPluginManager implements IPluginManager {

	private ConcurrentHashMap<String, Object> plugins = new ConcurrentHashMap<String, Object>();

	protected DefaultPluginManager() {
	}

	@Override
	public <T> String getPluginName(T plugin) throws WorkflowException {
		return plugin.getClass().getName();
	}

	@Override
	public <T> Object getPlugin(T plugin) throws WorkflowException {
		return plugins.get(getPluginName(plugin));
	}

	/**
	 * Stores the argument only when no entry exists for its class name; an instance already cached
	 * is kept and the argument is dropped.
	 */
	@Override
	public <T> void setPlugin(T plugin) throws WorkflowException {
		Object currentPlugin = getPlugin(plugin);
		if (currentPlugin == null)
			plugins.putIfAbsent(getPluginName(plugin), plugin);
	}

	@Override
	public Object getOrSetPlugin(String pluginClassName) throws WorkflowException {
		Object currentPlugin = null;
		// A null or empty class name returns null and leaves the cache untouched.
		if (StringUtils.isNotEmpty(pluginClassName)) {
			currentPlugin = plugins.get(pluginClassName);
			if (currentPlugin == null) {
				currentPlugin = createPlugin(pluginClassName);
				plugins.putIfAbsent(pluginClassName, currentPlugin);
				return currentPlugin;
			} else {
				return currentPlugin;
			}

		}
		return null;

	}

	/**
	 * The class needs an accessible no-argument constructor. A missing class, a failed
	 * construction or an inaccessible constructor is logged and wrapped in WorkflowException.
	 */
	@Override
	public Object createPlugin(String pluginClassName) throws WorkflowException {
		try {
			return Class.forName(pluginClassName).newInstance();
		} catch (ClassNotFoundException e) {
			WorkflowLogger.LOG.error("Error: ", e);
			throw new WorkflowException(e);
		} catch (InstantiationException e) {
			WorkflowLogger.LOG.error("Error: ", e);
			throw new WorkflowException(e);
		} catch (IllegalAccessException e) {
			WorkflowLogger.LOG.error("Error: ", e);
			throw new WorkflowException(e);
		}

	}

}
