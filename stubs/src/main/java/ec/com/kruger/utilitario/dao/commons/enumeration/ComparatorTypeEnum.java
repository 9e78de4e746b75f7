// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.enumeration;

import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * Comparadores de CriteriaSearchParameter.
 */
public enum ComparatorTypeEnum {
	EQUAL_COMPARATOR, NOT_EQUAL_COMPARATOR, LESS_THAN_COMPARATOR, LESS_THAN_OR_EQUAL_COMPARATOR,
	IN_COMPARATOR, NOT_IN_COMPARATOR, IS_NULL, IS_NOT_NULL;

	/**
	 * Criterio de este comparador sobre la propiedad; null cuando una lista IN/NOT_IN esta vacia.
	 *
	 * @param property ruta de la propiedad (con alias)
	 * @param values valores ya aplanados
	 * @return Criterion o null
	 */
	public Criterion toCriterion(String property, List<Object> values) {
		switch (this) {
		case EQUAL_COMPARATOR:
			return Restrictions.eq(property, values.get(0));
		case NOT_EQUAL_COMPARATOR:
			return Restrictions.ne(property, values.get(0));
		case LESS_THAN_COMPARATOR:
			return Restrictions.lt(property, values.get(0));
		case LESS_THAN_OR_EQUAL_COMPARATOR:
			return Restrictions.le(property, values.get(0));
		case IN_COMPARATOR:
			return values.isEmpty() ? null : Restrictions.in(property, values);
		case NOT_IN_COMPARATOR:
			return values.isEmpty() ? null : Restrictions.not(Restrictions.in(property, values));
		case IS_NULL:
			return Restrictions.isNull(property);
		default:
			return Restrictions.isNotNull(property);
		}
	}
}
