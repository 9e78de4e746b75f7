/*
 * Declares a DAO for FlowSystemDTO with only the operations inherited from HibernateDaoH.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.FlowSystemDTO;

public class FlowSystemH extends HibernateDaoH<FlowSystemDTO> {

}
