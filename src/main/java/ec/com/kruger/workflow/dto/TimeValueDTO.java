/*
 * Describes a time value as a key, an alert percentage, a set of per-unit details and a total in
 * milliseconds. The key is created at construction, and timeInMillis is stored independently, so
 * nothing here derives it from timeValueDetails.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.TimeValueID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Set;

public class TimeValueDTO extends CatalogDTO<UserDto>
{

    @IdField
    private TimeValueID  id = new TimeValueID();
    private Double       leftTimeAlertPercentage;
    /**
     * Its element type compares by time unit order, so sorting by the details' own order only
     * happens if the caller sets a sorted set here.
     */
    private Set<TimeValueDetailDTO> timeValueDetails;
    private Long timeInMillis;

    @Override
    public TimeValueID getId()
    {
        return this.id;
    }

    public void setId(final TimeValueID id)
    {
        this.id = id;
    }

    public Double getLeftTimeAlertPercentage()
    {
        return this.leftTimeAlertPercentage;
    }

    public void setLeftTimeAlertPercentage(final Double leftTimeAlertPercentage)
    {
        this.leftTimeAlertPercentage = leftTimeAlertPercentage;
    }

    public Set<TimeValueDetailDTO> getTimeValueDetails()
    {
        return this.timeValueDetails;
    }

    public void setTimeValueDetails(final Set<TimeValueDetailDTO> timeValueDetails)
    {
        this.timeValueDetails = timeValueDetails;
    }

    public Long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(Long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }
    
}
