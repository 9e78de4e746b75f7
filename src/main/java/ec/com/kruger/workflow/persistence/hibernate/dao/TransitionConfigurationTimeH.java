package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.TransitionConfigurationTimeDTO;

/**
 * Clase que implementa el DAO de la tabla TransitionConfigurationTime usando hibernate.
 */
public class TransitionConfigurationTimeH extends HibernateDaoH<TransitionConfigurationTimeDTO> {

}
