/*
 * Declares no members; all behaviour is inherited from HibernateDaoH, typed to
 * ParamReassignmentConfigurationDTO.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.ParamReassignmentConfigurationDTO;

public class ParamReassignmentConfigurationH extends HibernateDaoH<ParamReassignmentConfigurationDTO> {

}
