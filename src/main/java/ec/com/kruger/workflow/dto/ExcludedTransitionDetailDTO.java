/*
 * One row inside an exclusion group, tying that group to a single transition. Both ends appear as
 * raw Long keys and as loaded objects. Each setter writes only its own field, so a caller that
 * changes one form must update the other itself.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.dto.id.ExcludedTransitionDetailID;
import ec.com.smx.framework.security.dto.UserDto;

public class ExcludedTransitionDetailDTO extends AuditDTO<UserDto> {
    
    /**
     * Not initialized here, unlike the header's key, so getId returns null until setId is called.
     */
    private ExcludedTransitionDetailID id;
    
    private Long excludedTransitionId;
    
    private Long transitionId;
    
    /**
     * The exclusion header this detail belongs to.
     */
    private ExcludedTransitionDTO excludedTransition;
    
    /**
     * This is the object form of transitionId; setting it leaves transitionId unchanged.
     */
    private TransitionDTO transition;

    @Override
    public ExcludedTransitionDetailID getId() {
        return id;
    }

    public void setId(ExcludedTransitionDetailID id) {
        this.id = id;
    }

    public Long getExcludedTransitionId() {
        return excludedTransitionId;
    }

    public void setExcludedTransitionId(Long excludedTransitionId) {
        this.excludedTransitionId = excludedTransitionId;
    }

    public Long getTransitionId() {
        return transitionId;
    }

    public void setTransitionId(Long transitionId) {
        this.transitionId = transitionId;
    }

    public ExcludedTransitionDTO getExcludedTransition() {
        return excludedTransition;
    }

    public void setExcludedTransition(
            ExcludedTransitionDTO excludedTransition) {
        this.excludedTransition = excludedTransition;
    }

    public TransitionDTO getTransition() {
        return transition;
    }

    public void setTransition(TransitionDTO transition) {
        this.transition = transition;
    }

}
