// Stand-in for the outside scheduled-tasks framework ec.com.smx.stp, written from its callers in this project.
package ec.com.smx.stp.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * Clave de TareaProgramadaDTO; codigoTarea lo asigna TareaProgramadaGestor.
 */
@SuppressWarnings("serial")
public class TareaProgramadaID implements Serializable {

	private Integer codigoCompania;
	private String codigoSistema;
	private Long codigoTarea;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public String getCodigoSistema() {
		return codigoSistema;
	}

	public void setCodigoSistema(String codigoSistema) {
		this.codigoSistema = codigoSistema;
	}

	public Long getCodigoTarea() {
		return codigoTarea;
	}

	public void setCodigoTarea(Long codigoTarea) {
		this.codigoTarea = codigoTarea;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TareaProgramadaID)) {
			return false;
		}
		TareaProgramadaID other = (TareaProgramadaID) obj;
		return Objects.equals(getCodigoCompania(), other.getCodigoCompania())
				&& Objects.equals(getCodigoSistema(), other.getCodigoSistema())
				&& Objects.equals(getCodigoTarea(), other.getCodigoTarea());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getCodigoCompania(), getCodigoSistema(), getCodigoTarea());
	}
}
