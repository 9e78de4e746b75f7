// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.gestor;

import java.util.Collection;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;

/**
 * Persistencia generica de cualquier entidad mapeada; las busquedas son por plantilla (la
 * instancia recibida, ver HibernateDaoH).
 */
public interface DataGestor {

	/**
	 * Guarda el objeto; en una entidad de auditoria llena registerUserId (desde userId) y
	 * registerDate cuando estan vacios.
	 *
	 * @param object objeto nuevo
	 */
	<T> void create(T object);

	/**
	 * Actualiza el objeto; en una entidad de auditoria llena lastModifierUserId y
	 * lastModificationDate.
	 *
	 * @param object objeto existente
	 */
	<T> void update(T object);

	/**
	 * @param object objeto a eliminar
	 */
	<T> void delete(T object);

	/**
	 * @param template plantilla
	 * @return las coincidencias, nunca null
	 */
	<T> Collection<T> findObjects(T template);

	/**
	 * @param template plantilla
	 * @return la unica coincidencia, o null si no hay
	 */
	<T> T findUnique(T template);

	/**
	 * @param template plantilla con firstResult/maxResults y countAgain
	 * @return la pagina y, si countAgain, el total
	 */
	<V extends SearchDTO> SearchResultDTO<V> findObjectsPaged(V template);
}
