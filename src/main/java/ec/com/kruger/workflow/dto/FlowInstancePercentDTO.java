/*
 * Plain holder, not a CatalogDTO, pairing a flow id with three int counts and two percentage
 * values; every method is a bare getter or setter, so nothing here ties the values together.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.NotPersistentField;

public class FlowInstancePercentDTO{

	private Long flowId;
	/**
	 * Primitive counts read 0 when never set, while flowId stays null.
	 */
	private int nulos;
	private int noNulos;
	private int totales;
	
	
	/**
	 * Callers must set both percentages; neither is computed here from the counts.
	 */
	@NotPersistentField
	private int porcentajesRedondeado;
	@NotPersistentField
	private float porcentajes;
	
	public Long getFlowId() {
		return flowId;
	}
	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}
	public int getNulos() {
		return nulos;
	}
	public void setNulos(int nulos) {
		this.nulos = nulos;
	}
	public int getNoNulos() {
		return noNulos;
	}
	public void setNoNulos(int noNulos) {
		this.noNulos = noNulos;
	}
	public int getTotales() {
		return totales;
	}
	public void setTotales(int totales) {
		this.totales = totales;
	}
	public int getPorcentajesRedondeado() {
		return porcentajesRedondeado;
	}
	public void setPorcentajesRedondeado(int porcentajesRedondeado) {
		this.porcentajesRedondeado = porcentajesRedondeado;
	}
	public float getPorcentajes() {
		return porcentajes;
	}
	public void setPorcentajes(float porcentajes) {
		this.porcentajes = porcentajes;
	}
	
}
