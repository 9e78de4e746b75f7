package ec.com.kruger.workflow.business.engine;

import ec.com.kruger.workflow.business.engine.event.ISearchParticipants;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

import java.io.Serializable;
import java.util.Map;

/**
 * <b>Descripcion:</b> Interface para la configuracion de los objetos IConfigurationValue.<br>
 */
public interface IConfigurationValue extends Serializable{

	/**
	 * Metodo para obtener un mapa de configuraciones
	 * 
	 * @return Map<String, IConfiguration>
	 * @throws WorkflowException
	 *             exception
	 */
	public Map<String, IConfiguration> getValuesMap()
			throws WorkflowException;

	/**
	 * Metodo para asignar un mapa de configuraciones
	 * 
	 * @param valuesMap
	 *            valore de el mapa de configuraciones
	 * 
	 * @throws WorkflowException
	 *             exception
	 */
	public void setValuesMap(Map<String, IConfiguration> valuesMap)
			throws WorkflowException;

	/**
	 * Metodo para obtener la configuracion basada en parameter
	 * 
	 * @param parameter
	 *            parametro para la busqueda
	 * 
	 * @return IConfiguration
	 * @throws WorkflowException
	 *             exception
	 */
	public abstract IConfiguration getValue(IParameter parameter)
			throws WorkflowException;
	
	/**
	 * Metodo para obtener la configuracion basada en un valor
	 * 
	 * @param parameterValue
	 *            valore para la busqueda
	 * 
	 * @return IConfiguration
	 * @throws WorkflowException
	 *             exception
	 */
	public abstract IConfiguration getValue(Long parameterValue)
			throws WorkflowException;
	
	

	/**
	 * Metodo para obtener el nombre de la configuracion basado en parameter
	 *
	 * @param parameter
	 * @return nombre de la configuracion
	 * @throws WorkflowException
	 */
	public abstract String getConfigurationName(IParameter parameter)
			throws WorkflowException;

	/**
	 * Metodo para obtener el nombre de la configuracion basado en un valor
	 *
	 * @param parameterValue
	 * @return nombre de la configuracion
	 * @throws WorkflowException
	 */
	public abstract String getConfigurationName(Long parameterValue)
			throws WorkflowException;
	
	
	
	

	/**
	 * Permite obtener los Seach Participant
	 * 
	 * @return ISearchParticipant
	 * @throws WorkflowException
	 */
	public abstract ISearchParticipants getSearchParticipant(String transitionKey) throws WorkflowException;
	
	
	
	

}
