// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.dto;

/**
 * Entidad de catalogo: auditoria mas nombre, descripcion, estado, codigo de relacion y orden.
 *
 * @param <T> tipo del usuario
 */
@SuppressWarnings("serial")
public abstract class CatalogDTO<T> extends AuditDTO<T> {

	private String name;
	private String shortName;
	private String description;
	private String status;
	private String relationCode;
	private String[] relationCodes;
	private Long order;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRelationCode() {
		return relationCode;
	}

	public void setRelationCode(String relationCode) {
		this.relationCode = relationCode;
	}

	/**
	 * @return codigos de relacion para consultas escritas a mano (no se guarda)
	 */
	public String[] getRelationCodes() {
		return relationCodes;
	}

	public void setRelationCodes(String[] relationCodes) {
		this.relationCodes = relationCodes;
	}

	public Long getOrder() {
		return order;
	}

	public void setOrder(Long order) {
		this.order = order;
	}
}
