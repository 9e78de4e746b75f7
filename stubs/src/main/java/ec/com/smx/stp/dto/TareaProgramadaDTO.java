// Stand-in for the outside scheduled-tasks framework ec.com.smx.stp, written from its callers in this project.
package ec.com.smx.stp.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Tarea programada de ejecucion unica (tabla TAREAPROGRAMADA): en fechaEjecucion se llama al
 * metodo nombreMetodo del bean de Spring nombreBeanMetodo con los parametros guardados.
 */
@SuppressWarnings("serial")
public class TareaProgramadaDTO implements Serializable {

	private TareaProgramadaID id;
	private String nombreTarea;
	private String descripcionTarea;
	private String nombreMetodo;
	private String nombreBeanMetodo;
	/** grupo de servidores que la ejecuta */
	private String codigoGrupo;
	private Integer tipoGrupo;
	private Timestamp fechaEjecucion;
	/** parametros del metodo, en XML de java.beans.XMLEncoder */
	private String parametros;
	/** ver TareaProgramadaGestor.ESTADO_* */
	private String estado;
	private String usuarioRegistro;
	private Timestamp fechaRegistro;
	/** identificador de quien creo la tarea; no se guarda */
	private String npIdTarea;

	public TareaProgramadaID getId() {
		return id;
	}

	public void setId(TareaProgramadaID id) {
		this.id = id;
	}

	public String getNombreTarea() {
		return nombreTarea;
	}

	public void setNombreTarea(String nombreTarea) {
		this.nombreTarea = nombreTarea;
	}

	public String getDescripcionTarea() {
		return descripcionTarea;
	}

	public void setDescripcionTarea(String descripcionTarea) {
		this.descripcionTarea = descripcionTarea;
	}

	public String getNombreMetodo() {
		return nombreMetodo;
	}

	public void setNombreMetodo(String nombreMetodo) {
		this.nombreMetodo = nombreMetodo;
	}

	public String getNombreBeanMetodo() {
		return nombreBeanMetodo;
	}

	public void setNombreBeanMetodo(String nombreBeanMetodo) {
		this.nombreBeanMetodo = nombreBeanMetodo;
	}

	public String getCodigoGrupo() {
		return codigoGrupo;
	}

	public void setCodigoGrupo(String codigoGrupo) {
		this.codigoGrupo = codigoGrupo;
	}

	public Integer getTipoGrupo() {
		return tipoGrupo;
	}

	public void setTipoGrupo(Integer tipoGrupo) {
		this.tipoGrupo = tipoGrupo;
	}

	public Timestamp getFechaEjecucion() {
		return fechaEjecucion;
	}

	public void setFechaEjecucion(Timestamp fechaEjecucion) {
		this.fechaEjecucion = fechaEjecucion;
	}

	public String getParametros() {
		return parametros;
	}

	public void setParametros(String parametros) {
		this.parametros = parametros;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}

	public void setUsuarioRegistro(String usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
	}

	public Timestamp getFechaRegistro() {
		return fechaRegistro;
	}

	public void setFechaRegistro(Timestamp fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}

	public String getNpIdTarea() {
		return npIdTarea;
	}

	public void setNpIdTarea(String npIdTarea) {
		this.npIdTarea = npIdTarea;
	}
}
