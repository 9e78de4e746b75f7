// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Orden de una consulta: lista de (propiedad, ascendente).
 */
@SuppressWarnings("serial")
public class OrderBy implements Serializable {

	private final List<String> properties = new ArrayList<String>();
	private final List<Boolean> ascending = new ArrayList<Boolean>();

	public static OrderBy orderAsc(String... properties) {
		return new OrderBy().add(true, properties);
	}

	public static OrderBy orderDesc(String... properties) {
		return new OrderBy().add(false, properties);
	}

	private OrderBy add(boolean asc, String... names) {
		for (String name : names) {
			properties.add(name);
			ascending.add(asc);
		}
		return this;
	}

	public List<String> getProperties() {
		return properties;
	}

	/**
	 * @param index posicion
	 * @return true si la propiedad en esa posicion es ascendente
	 */
	public boolean isAscending(int index) {
		return ascending.get(index);
	}

	/**
	 * @return texto HQL para agregar despues de "order by", p.ej. "a asc, b desc"
	 */
	public String getSecuenceOrderClause() {
		StringBuilder clause = new StringBuilder();
		for (int i = 0; i < properties.size(); i++) {
			clause.append(i == 0 ? "" : ", ").append(properties.get(i)).append(ascending.get(i) ? " asc" : " desc");
		}
		return clause.toString();
	}
}
