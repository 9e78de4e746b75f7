/*
 * Holds one amount of a time value, an integer with a catalog time unit, and orders itself by the
 * unit's order.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.TimeValueDetailID;
import ec.com.smx.framework.security.dto.UserDto;

public class TimeValueDetailDTO extends CatalogDTO<UserDto> implements Comparable<TimeValueDetailDTO>
{

    @IdField
    private TimeValueDetailID id = new TimeValueDetailID();
    private Integer      value;
    @RelationField
    private CatalogValueDTO      timeUnit;

    @Override
    public TimeValueDetailID getId()
    {
        return this.id;
    }

    public void setId(final TimeValueDetailID id)
    {
        this.id = id;
    }

    public CatalogValueDTO getTimeUnit()
    {
        return this.timeUnit;
    }

    public void setTimeUnit(final CatalogValueDTO timeUnit)
    {
        this.timeUnit = timeUnit;
    }

    public Integer getValue()
    {
        return this.value;
    }

    public void setValue(final Integer value)
    {
        this.value = value;
    }
    
    /**
     * Compares the other object's unit order to this one's, which reverses natural order: with
     * this order 1 and the other 3, the result is positive, so higher orders sort first.
     */
    @Override
    public int compareTo(TimeValueDetailDTO o) {
      // Throws NullPointerException if either side has no time unit or no order; two details whose
      // units share an order compare as 0, so a TreeSet would keep only one of them.
      return o.getTimeUnit().getOrder().compareTo(this.getTimeUnit().getOrder());
    }
    
}
