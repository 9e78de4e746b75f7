package ec.com.kruger.workflow.commons.structure;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;

/**
 * Clase utilizada como estructura de paginación de resultados, recibe una plantilla
 * de búsqueda de tipo SearchDTO, de la cual se obtiene el primer registro a mostrar y la cantidad de registros a mostrar.
 * Extiende de SearchResultDTO que es otra clase utilizada para paginación
 *
 * @param <T> tipo de la plantilla de búsqueda que contiene la información de paginación
 */
@SuppressWarnings("serial")
public class PaginacionEST<T extends SearchDTO> extends SearchResultDTO<T> {
	
	protected T plantillaBusqueda;
	private String indice;
	
	public T getPlantillaBusqueda() {
		return plantillaBusqueda;
	}
	public void setPlantillaBusqueda(T plantillaBusqueda) {
		this.plantillaBusqueda = plantillaBusqueda;
	}
	
	/**
	 * Both values come from the search template, so setPlantillaBusqueda must run first; with no
	 * template these getters throw NullPointerException instead of returning a default.
	 */
	public int getPrimerRegistro(){
		return this.plantillaBusqueda.getFirstResult();
	}
	
	public int getRangoRegistros(){
		return this.plantillaBusqueda.getMaxResults();
	}

	public String getIndice() {
		return indice;
	}

	public void setIndice(String indice) {
		this.indice = indice;
	}	
}
