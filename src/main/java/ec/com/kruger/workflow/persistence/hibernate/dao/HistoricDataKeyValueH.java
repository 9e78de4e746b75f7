/*
 * Declares no members; all behaviour is inherited from HibernateDaoH, typed to
 * HistoricDataKeyValueDTO.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.historic.HistoricDataKeyValueDTO;

public class HistoricDataKeyValueH extends HibernateDaoH<HistoricDataKeyValueDTO> {

}
