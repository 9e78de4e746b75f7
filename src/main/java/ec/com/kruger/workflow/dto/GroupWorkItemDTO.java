/*
 * Joins one work item to one group and holds the GroupWorkItemID key beside both linked objects.
 * Nothing ties the key to the objects, so setting workItem or group leaves id unchanged, and id
 * starts null.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.GroupWorkItemID;
import ec.com.smx.framework.security.dto.UserDto;

public class GroupWorkItemDTO extends CatalogDTO<UserDto> {

    private GroupWorkItemID id;
    private WorkItemDTO workItem;
    private GroupDTO group;
    
    @Override
    public GroupWorkItemID getId() {
        return id;
    }

    public void setId(GroupWorkItemID id) {
        this.id = id;
    }

    public WorkItemDTO getWorkItem() {
        return workItem;
    }

    public void setWorkItem(WorkItemDTO workItem) {
        this.workItem = workItem;
    }

    public GroupDTO getGroup() {
        return group;
    }

    public void setGroup(GroupDTO group) {
        this.group = group;
    }
}
