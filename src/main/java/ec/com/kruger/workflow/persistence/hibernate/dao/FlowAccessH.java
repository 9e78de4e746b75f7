package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.FlowAccessDTO;

/**
 * 
 * Class: FlowAccessH.java
 *
 */
public class FlowAccessH extends HibernateDaoH<FlowAccessDTO> {

	/**
	 * Constructor
	 */
	public FlowAccessH() {
	}
}
