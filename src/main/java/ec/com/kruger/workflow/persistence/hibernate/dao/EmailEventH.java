/*
 * Ties the generic HibernateDaoH data access to EmailEventDTO and adds no queries beyond the
 * inherited ones.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.EmailEventDTO;

/**
 * Class: EmailEventH.java
 *
 */

public class EmailEventH extends HibernateDaoH<EmailEventDTO> {

	public EmailEventH() {
		super();
	}
}
