/*
 * Declares no members of its own; every operation comes from HibernateDaoH typed to
 * GroupWorkItemDTO.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.GroupWorkItemDTO;

public class GroupWorkItemH extends HibernateDaoH<GroupWorkItemDTO> {
}
