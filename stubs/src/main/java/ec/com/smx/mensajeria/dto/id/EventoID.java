// Stand-in for the outside e-mail messaging framework ec.com.smx.mensajeria, written from its callers in this project.
package ec.com.smx.mensajeria.dto.id;

import java.io.Serializable;
import java.util.Objects;

/**
 * Clave de EventoDTO.
 */
@SuppressWarnings("serial")
public class EventoID implements Serializable {

	private Integer companyId;
	private String systemId;
	private String codigoEvento;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getCodigoEvento() {
		return codigoEvento;
	}

	public void setCodigoEvento(String codigoEvento) {
		this.codigoEvento = codigoEvento;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof EventoID)) {
			return false;
		}
		EventoID other = (EventoID) obj;
		return Objects.equals(getCompanyId(), other.getCompanyId())
				&& Objects.equals(getSystemId(), other.getSystemId())
				&& Objects.equals(getCodigoEvento(), other.getCodigoEvento());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getCompanyId(), getSystemId(), getCodigoEvento());
	}
}
