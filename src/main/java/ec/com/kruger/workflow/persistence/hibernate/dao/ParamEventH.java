/*
 * Declares no members of its own; every operation comes from HibernateDaoH typed to ParamEventDTO.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.ParamEventDTO;

public class ParamEventH extends HibernateDaoH<ParamEventDTO> {
	
}
