/*
 * Contract for getting plugin objects, either through an instance whose class name serves as the
 * key or through a fully qualified class name.
 */
package ec.com.kruger.workflow.business.engine.plugin;

import ec.com.kruger.workflow.commons.exception.WorkflowException;

public interface IPluginManager {

	<T> Object getPlugin(T plugin) throws WorkflowException;

	<T> void setPlugin(T plugin) throws WorkflowException;

	<T> String getPluginName(T plugin) throws WorkflowException;

	Object getOrSetPlugin(String pluginClassName) throws WorkflowException;

	Object createPlugin(String pluginClassName) throws WorkflowException;

}
