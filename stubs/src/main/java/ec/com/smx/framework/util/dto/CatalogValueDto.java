// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.util.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

/**
 * Valor de catalogo (tabla VALORCATALOGO).
 */
@SuppressWarnings("serial")
public class CatalogValueDto extends SearchDTO {

	private CatalogValueDtoId id = new CatalogValueDtoId();
	private CatalogTypeDto catalogType;

	public CatalogValueDtoId getId() {
		return id;
	}

	public void setId(CatalogValueDtoId id) {
		this.id = id;
	}

	public CatalogTypeDto getCatalogType() {
		return catalogType;
	}

	public void setCatalogType(CatalogTypeDto catalogType) {
		this.catalogType = catalogType;
	}
}
