/*
 * Carries one historic activity start record: a composite id, the start timestamp, the transition
 * and a collection of transition ids, in a class that extends CatalogDTO typed on UserDto.
 */
package ec.com.kruger.workflow.dto.historic;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.TransitionDTO;
import ec.com.kruger.workflow.dto.historic.id.HistoricActivityStartDateID;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Collection;

public class HistoricActivityStartDateDTO extends CatalogDTO<UserDto> {

    private HistoricActivityStartDateID id;

    private Timestamp startDate;

    /** Transición */
    private TransitionDTO transition;

    /** Ids de las transiciones prévias */
    private Collection<Long> transitionIds;

    /**
     * Creates an empty id up front, so getId returns non-null until setId replaces it, and callers
     * can fill the id's fields directly.
     */
    public HistoricActivityStartDateDTO() {
        id = new HistoricActivityStartDateID();
    }

    @Override
    public HistoricActivityStartDateID getId() {
        return this.id;
    }

    public void setId(HistoricActivityStartDateID id) {
        this.id = id;
    }

    public Timestamp getStartDate() {
        return this.startDate;
    }

    public void setStartDate(Timestamp startDate) {
        this.startDate = startDate;
    }

    public TransitionDTO getTransition() {
        return transition;
    }

    public void setTransition(TransitionDTO transition) {
        this.transition = transition;
    }

    /**
     * Held independently of transition; nothing here keeps the two in step.
     */
    public Collection<Long> getTransitionIds() {
        return transitionIds;
    }

    public void setTransitionIds(Collection<Long> transitionIds) {
        this.transitionIds = transitionIds;
    }

}
