// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.service;

/**
 * Servicio de consulta por plantilla (bean WorkflowDAOService).
 */
public interface DataService {

	/**
	 * @param template plantilla
	 * @return la unica coincidencia, o null si no hay
	 */
	<T> T findUnique(T template);
}
