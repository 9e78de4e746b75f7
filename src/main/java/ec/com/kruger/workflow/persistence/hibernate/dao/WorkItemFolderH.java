/*
 * Hibernate DAO for WorkItemFolderDTO that takes all its operations from the generic HibernateDaoH
 * base.
 */
package ec.com.kruger.workflow.persistence.hibernate.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.kruger.workflow.dto.WorkItemFolderDTO;

public class WorkItemFolderH extends HibernateDaoH<WorkItemFolderDTO>
{

}
