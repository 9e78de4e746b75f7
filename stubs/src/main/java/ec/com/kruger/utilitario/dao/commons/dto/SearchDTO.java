// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;

/**
 * Raiz de los DTO: ademas de los datos, una instancia sirve de plantilla de busqueda (consulta
 * por ejemplo) y lleva aqui las condiciones extra, el orden y la paginacion.
 */
@SuppressWarnings("serial")
public class SearchDTO implements Serializable {

	private Boolean countAgain = Boolean.FALSE;
	private Integer firstResult;
	private Integer maxResults;
	private OrderBy orderByField;
	private CriteriaSearch criteriaSearch;
	private List<String> nullFields = new ArrayList<String>();
	private List<String> joins = new ArrayList<String>();
	private Collection<CriteriaRestriction> criteriaRestrictions;
	private Map<String, Object> dynamicProperties = new HashMap<String, Object>();

	public Boolean getCountAgain() {
		return countAgain;
	}

	public void setCountAgain(Boolean countAgain) {
		this.countAgain = countAgain;
	}

	public Integer getFirstResult() {
		return firstResult;
	}

	public void setFirstResult(Integer firstResult) {
		this.firstResult = firstResult;
	}

	public Integer getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(Integer maxResults) {
		this.maxResults = maxResults;
	}

	public OrderBy getOrderByField() {
		return orderByField;
	}

	public void setOrderByField(OrderBy orderByField) {
		this.orderByField = orderByField;
	}

	public CriteriaSearch getCriteriaSearch() {
		return criteriaSearch;
	}

	/**
	 * Reemplaza las condiciones extra de este nivel de la plantilla.
	 *
	 * @param criteriaSearch condiciones
	 */
	public void setCriteriaSearch(CriteriaSearch criteriaSearch) {
		this.criteriaSearch = criteriaSearch;
	}

	/**
	 * Agrega una condicion extra a este nivel de la plantilla.
	 *
	 * @param field propiedad
	 * @param comparator comparador
	 * @param values valores; colecciones y arreglos se aplanan un nivel
	 */
	public void addCriteriaSearchParameter(String field, ComparatorTypeEnum comparator, Object... values) {
		if (criteriaSearch == null) {
			criteriaSearch = new CriteriaSearch();
		}
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter(field, comparator, values));
	}

	/**
	 * Pide que la propiedad sea nula.
	 *
	 * @param field propiedad
	 */
	public void isNull(String field) {
		nullFields.add(field);
	}

	public List<String> getNullFields() {
		return nullFields;
	}

	/**
	 * Pide cargar la relacion (left join fetch) sin plantilla hija.
	 *
	 * @param relationProperty propiedad de la relacion
	 */
	public void addJoin(String relationProperty) {
		joins.add(relationProperty);
	}

	public List<String> getJoins() {
		return joins;
	}

	public Collection<CriteriaRestriction> getCriteriaRestrictions() {
		return criteriaRestrictions;
	}

	public void setCriteriaRestrictions(Collection<CriteriaRestriction> criteriaRestrictions) {
		this.criteriaRestrictions = criteriaRestrictions;
	}

	public void addDynamicProperty(String name, Object value) {
		dynamicProperties.put(name, value);
	}

	public Object getDynamicProperty(String name) {
		return dynamicProperties.get(name);
	}
}
