/*
 * Describes a swim lane through its key, a raw type value id and the activities it contains.
 * Neither the key nor the activity collection is created at construction, so both read as null
 * until their setters are called.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.SwimLaneID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Collection;

public class SwimLaneDTO extends CatalogDTO<UserDto>
{
    @IdField
    private SwimLaneID id;
    private Long swimLaneTypeValueId;
    private Collection<ActivityDTO> activities;

    @Override
    public SwimLaneID getId()
    {
        return this.id;
    }

    public void setId(final SwimLaneID id)
    {
        this.id = id;
    }

    public Collection<ActivityDTO> getActivities()
    {
        return this.activities;
    }

    public void setActivities(final Collection<ActivityDTO> activities)
    {
        this.activities = activities;
    }

    public Long getSwimLaneTypeValueId() {
        return swimLaneTypeValueId;
    }

    public void setSwimLaneTypeValueId(Long swimLaneTypeValueId) {
        this.swimLaneTypeValueId = swimLaneTypeValueId;
    }
}
