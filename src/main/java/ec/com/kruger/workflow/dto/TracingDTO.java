/*
 * Describes a tracing entry: a key, time and frecuency values, a name, a tracing type and a set of
 * linked transition records. Unlike most of these DTOs, its key field carries no @IdField
 * annotation.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.TracingID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Set;

public class TracingDTO extends CatalogDTO<UserDto>
{
    /**
     * Created at construction, so getId() is non-null until a caller passes null to setId.
     */
    private TracingID id = new TracingID();
    private Long       time;
    private Long       frecuency;
    private String     name;
    private Long       tracingType;
    
    private Set<TransitionTracingDTO> tracingTransition;

    @Override
    public TracingID getId()
    {
        return this.id;
    }

    public void setId(final TracingID id)
    {
        this.id = id;
    }

    public Long getTime()
    {
        return this.time;
    }

    public void setTime(final Long time)
    {
        this.time = time;
    }

    public Long getFrecuency()
    {
        return this.frecuency;
    }

    public void setFrecuency(final Long frecuency)
    {
        this.frecuency = frecuency;
    }

    /**
     * Overrides the inherited accessor to read this class's own name field, so getName and setName
     * on a TracingDTO bypass whatever name state CatalogDTO keeps.
     */
    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public void setName(final String name)
    {
        this.name = name;
    }

    public Set<TransitionTracingDTO> getTracingTransition() {
        return tracingTransition;
    }

    public void setTracingTransition(Set<TransitionTracingDTO> tracingTransition) {
        this.tracingTransition = tracingTransition;
    }

    public Long getTracingType() {
        return tracingType;
    }

    public void setTracingType(Long tracingType) {
        this.tracingType = tracingType;
    }
}
