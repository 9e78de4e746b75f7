// Stand-in for the outside data-access framework ec.com.kruger.utilitario (Kruger), written from its callers in this project.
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
		return (Collection<T>) findBySimpleCriteriaQuery(template);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T findUnique(T template) {
		return (T) findUniqueBySimpleCriteriaQuery(template);
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <V extends SearchDTO> SearchResultDTO<V> findObjectsPaged(V template) {
		return (SearchResultDTO) findPagedResults(template);
	}
}
