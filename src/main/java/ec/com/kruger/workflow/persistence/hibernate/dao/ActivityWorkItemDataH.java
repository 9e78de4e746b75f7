/*
 * Typed DAO for ActivityWorkItemDataDTO, relying on inherited HibernateDaoH methods.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.ActivityWorkItemDataDTO;

public class ActivityWorkItemDataH  extends HibernateDaoH<ActivityWorkItemDataDTO> {

}
