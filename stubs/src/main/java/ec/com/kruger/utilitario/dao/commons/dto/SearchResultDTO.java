// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * Una pagina de resultados y, si se pidio, el total de filas.
 *
 * @param <T> tipo de los resultados
 */
@SuppressWarnings("serial")
public class SearchResultDTO<T> implements Serializable {

	private Long countResults;
	private Collection<T> results;

	public Long getCountResults() {
		return countResults;
	}

	public void setCountResults(Long countResults) {
		this.countResults = countResults;
	}

	public Collection<T> getResults() {
		return results;
	}

	public void setResults(Collection<T> results) {
		this.results = results;
	}
}
