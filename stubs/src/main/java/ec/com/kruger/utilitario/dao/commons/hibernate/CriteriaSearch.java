// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.hibernate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Condiciones extra (unidas con AND) sobre un nivel de la plantilla de busqueda.
 */
@SuppressWarnings("serial")
public class CriteriaSearch implements Serializable {

	private final List<CriteriaSearchParameter> criteriaSearchParameters = new ArrayList<CriteriaSearchParameter>();

	public void addCriteriaSearchParameter(CriteriaSearchParameter parameter) {
		criteriaSearchParameters.add(parameter);
	}

	public List<CriteriaSearchParameter> getCriteriaSearchParameters() {
		return criteriaSearchParameters;
	}
}
