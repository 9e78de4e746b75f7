// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.gestor;

import java.util.Collection;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.utilitario.dao.commons.service.DataService;

/**
 * DataGestor y DataService sobre la sesion de la transaccion en curso, para cualquier entidad
 * mapeada (beans dataGestor y WorkflowDAOService).
 */
public class HibernateDataGestor extends HibernateDaoH<Object> implements DataGestor, DataService {

	@Override
	public <T> void create(T object) {
		// An object read in this transaction and then given a new id (a copy, as the workflow does
		// with a data key's file) is a new row, not the row it was read from.
		if (getSession().contains(object)) {
			getSession().evict(object);
		}
		crearObjeto(object);
	}

	@Override
	public <T> void update(T object) {
		actualizarObjeto(object);
	}

	@Override
	public <T> void delete(T object) {
		getSession().delete(object);
		getSession().flush();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> Collection<T> findObjects(T template) {
		detachAll();
		return (Collection<T>) findBySimpleCriteriaQuery(template);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T findUnique(T template) {
		detachAll();
		return (T) findUniqueBySimpleCriteriaQuery(template);
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <V extends SearchDTO> SearchResultDTO<V> findObjectsPaged(V template) {
		detachAll();
		return (SearchResultDTO) findPagedResults(template);
	}

	/**
	 * Como los DAO del workflow antes de consultar: escribe lo pendiente y vacia la sesion, para que
	 * las filas ya cargadas o recien creadas en la transaccion se lean de nuevo con sus relaciones
	 * (p.ej. la jerarquia de un ActivityParticipantHierarchyDTO creado antes en la misma transaccion).
	 */
	private void detachAll() {
		getSession().flush();
		getSession().clear();
	}
}
