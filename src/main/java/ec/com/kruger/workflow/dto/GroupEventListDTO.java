/*
 * Holds only a GroupEventListID key for the catalog base class; the key starts null, and getId
 * returns whatever setId last stored.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.GroupEventListID;
import ec.com.smx.framework.security.dto.UserDto;

public class GroupEventListDTO extends CatalogDTO<UserDto> {

    private GroupEventListID id;

    public void setId(GroupEventListID id) {
        this.id = id;
    }

    @Override
    public GroupEventListID getId() {
        return id;
    }
}
