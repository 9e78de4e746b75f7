// Stand-in for the outside scheduled-tasks framework ec.com.smx.stp, written from its callers in this project.
package ec.com.smx.stp.servicio;

import java.util.Collection;

import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.gestor.TareaProgramadaGestor;

/**
 * Fachada de TareaProgramadaGestor; la transaccion la abre el proxy que la envuelve.
 */
public class TareaProgramadaServicio implements ITareaProgramadaServicio {

	private TareaProgramadaGestor tareaProgramadaGestor;

	public void setTareaProgramadaGestor(TareaProgramadaGestor tareaProgramadaGestor) {
		this.tareaProgramadaGestor = tareaProgramadaGestor;
	}

	@Override
	public Collection<TareaProgramadaDTO> transSeleccionarParaEjecucionTareasProgramadasDeEjecucionUnica(Integer companyId, String[] sistemas,
			String usuario, Integer vecesEjecutada) throws STPException {
		return tareaProgramadaGestor.seleccionarParaEjecucionTareasProgramadasDeEjecucionUnica(companyId, sistemas, usuario, vecesEjecutada);
	}
}
