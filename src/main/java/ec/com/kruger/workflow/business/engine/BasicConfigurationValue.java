/*
 * Resolves configurations from a map that a caller installs with setValuesMap. An IParameter or a
 * Long is turned into the map key through the abstract getConfigurationName overloads, which
 * subclasses supply along with getSearchParticipant. Each getValue overload checks a null
 * argument, then a null or empty map, then a missing entry, and throws WorkflowException at the
 * first that fails. The map must therefore be set before any lookup.
 */
package ec.com.kruger.workflow.business.engine;

import ec.com.kruger.workflow.business.engine.event.ISearchParticipants;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

import java.util.Map;

/**
 * <b>Descripcion:</b> Clase para devolver los valores de las configuraciones de
 * un sistema.<br>
 */
public abstract class BasicConfigurationValue implements IConfigurationValue {

	/**
	 * Permite almacenar las configuraciones asociadas a un proceso.
	 */
	private Map<String, IConfiguration> valuesMap;

	/**
	 * {@inheritDoc}
	 */
	public Map<String, IConfiguration> getValuesMap() throws WorkflowException {
		return valuesMap;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setValuesMap(Map<String, IConfiguration> valuesMap)
			throws WorkflowException {
		// The reference is stored as given, so later changes the caller makes to that map are seen
		// by getValue.
		this.valuesMap = valuesMap;

	}

	/**
	 * {@inheritDoc}
	 */
	public IConfiguration getValue(IParameter parameter)
			throws WorkflowException {

		IConfiguration configuration = null;

		if (parameter == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"el parametro de configuracion no puede ser nulo");
		}

		if (valuesMap != null && !valuesMap.isEmpty()) {
			// A key with no entry, or one mapped to null, ends here, so getValue never returns
			// null.
			if ((configuration = valuesMap.get(getConfigurationName(parameter))) == null) {
				throw new WorkflowException(new WorkflowErrorCode(
						WorkflowErrorCode.ErrorCode.NULL),
						"no existe una configuracion para el parametro actual");
			}
		} else {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.RUNTIME),
					"el mapa de configuraciones no puede ser nula");
		}

		return configuration;
	}

	/**
	 * {@inheritDoc}
	 */
	public IConfiguration getValue(Long configurationValue)
			throws WorkflowException {

		IConfiguration configuration = null;

		if (configurationValue == null) {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.NULL),
					"el valor de configuracion no puede ser nulo");
		}

		// This overload uses the NULL code for a null argument, an empty map and a missing entry
		// alike, while the IParameter overload reports the first two as RUNTIME.
		if (valuesMap != null && !valuesMap.isEmpty()) {
			if ((configuration = valuesMap.get(getConfigurationName(configurationValue))) == null) {
				throw new WorkflowException(new WorkflowErrorCode(
						WorkflowErrorCode.ErrorCode.NULL),
						"no existe una configuracion para el parametro actual");
			}
		} else {
			throw new WorkflowException(new WorkflowErrorCode(
					WorkflowErrorCode.ErrorCode.NULL),
					"el mapa de configuraciones no puede ser nula");
		}

		return configuration;
	}

	/**
	 * {@inheritDoc}
	 */
	public abstract ISearchParticipants getSearchParticipant(String transitionKey) throws WorkflowException;

}
