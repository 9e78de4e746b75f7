// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.hibernate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;

/**
 * Una condicion: propiedad, comparador, negacion y valores.
 */
@SuppressWarnings("serial")
public class CriteriaSearchParameter implements Serializable {

	private final String field;
	private final ComparatorTypeEnum comparator;
	private final boolean deny;
	private final Object[] values;

	public CriteriaSearchParameter(String field, ComparatorTypeEnum comparator, Object... values) {
		this(field, comparator, Boolean.FALSE, values);
	}

	/**
	 * @param field propiedad
	 * @param comparator comparador
	 * @param deny true niega la condicion
	 * @param values valores; colecciones y arreglos se aplanan un nivel
	 */
	public CriteriaSearchParameter(String field, ComparatorTypeEnum comparator, Boolean deny, Object... values) {
		this.field = field;
		this.comparator = comparator;
		this.deny = Boolean.TRUE.equals(deny);
		this.values = values;
	}

	public String getField() {
		return field;
	}

	public ComparatorTypeEnum getComparator() {
		return comparator;
	}

	public boolean isDeny() {
		return deny;
	}

	/**
	 * @return los valores, con cada coleccion o arreglo expandido un nivel
	 */
	public List<Object> getFlatValues() {
		List<Object> flat = new ArrayList<Object>();
		if (values != null) {
			for (Object value : values) {
				if (value instanceof Collection) {
					flat.addAll((Collection<?>) value);
				} else if (value instanceof Object[]) {
					flat.addAll(Arrays.asList((Object[]) value));
				} else {
					flat.add(value);
				}
			}
		}
		return flat;
	}
}
