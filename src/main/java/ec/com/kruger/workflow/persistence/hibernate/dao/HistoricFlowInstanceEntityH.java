/*
 * Declares no members; all behaviour is inherited from HibernateDaoH, typed to
 * HistoricFlowInstanceEntityDTO.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.historic.HistoricFlowInstanceEntityDTO;

public class HistoricFlowInstanceEntityH extends HibernateDaoH<HistoricFlowInstanceEntityDTO> {

}
