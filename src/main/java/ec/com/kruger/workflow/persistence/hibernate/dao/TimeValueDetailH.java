package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.TimeValueDetailDTO;

/**
 * TimeValueDetailH.java
 * 
 * Implementa los servicios de acceso a datos.
 */
public class TimeValueDetailH extends HibernateDaoH<TimeValueDetailDTO>{

}
