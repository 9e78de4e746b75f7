// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.hibernate.restriction;

import org.hibernate.criterion.Criterion;

/**
 * Restriccion de Criteria que se agrega a la raiz de una busqueda por plantilla.
 */
public interface CriteriaRestriction {

	/**
	 * @return el criterio a agregar
	 */
	Criterion getCriteriaRestriction();
}
