// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.util.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * Clave de CatalogValueDto: tipo de catalogo y codigo del valor.
 */
@SuppressWarnings("serial")
public class CatalogValueDtoId implements Serializable {

	private Integer codeCatalogType;
	private String codeCatalogValue;

	public Integer getCodeCatalogType() {
		return codeCatalogType;
	}

	public void setCodeCatalogType(Integer codeCatalogType) {
		this.codeCatalogType = codeCatalogType;
	}

	public String getCodeCatalogValue() {
		return codeCatalogValue;
	}

	public void setCodeCatalogValue(String codeCatalogValue) {
		this.codeCatalogValue = codeCatalogValue;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CatalogValueDtoId)) {
			return false;
		}
		CatalogValueDtoId other = (CatalogValueDtoId) obj;
		return Objects.equals(getCodeCatalogType(), other.getCodeCatalogType())
				&& Objects.equals(getCodeCatalogValue(), other.getCodeCatalogValue());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getCodeCatalogType(), getCodeCatalogValue());
	}
}
