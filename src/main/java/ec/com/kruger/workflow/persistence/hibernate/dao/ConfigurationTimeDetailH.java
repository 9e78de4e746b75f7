package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.ConfigurationTimeDetailDTO;

/**
 * The Class ConfigurationTimeDetailH.
 */
public class ConfigurationTimeDetailH extends HibernateDaoH<ConfigurationTimeDetailDTO> {

}
