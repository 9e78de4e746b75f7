/*
 * Declares no members; everything is inherited from HibernateDaoH, typed to HistoricWorkItemDTO.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.historic.HistoricWorkItemDTO;

public class HistoricWorkItemH extends HibernateDaoH<HistoricWorkItemDTO> {
}
