// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.util.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

/**
 * Tipo de catalogo (tabla TIPOCATALOGO, id codeCatalogType).
 */
@SuppressWarnings("serial")
public class CatalogTypeDto extends SearchDTO {

	private Integer codeCatalogType;

	public Integer getCodeCatalogType() {
		return codeCatalogType;
	}

	public void setCodeCatalogType(Integer codeCatalogType) {
		this.codeCatalogType = codeCatalogType;
	}
}
