/*
 * Heads a group of excluded transitions: an AuditDTO record whose key is created eagerly and which
 * holds a set of detail rows, each naming one excluded transition.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.dto.id.ExcludedTransitionID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Set;

public class ExcludedTransitionDTO extends AuditDTO<UserDto> {

	private ExcludedTransitionID id = new ExcludedTransitionID();
    
    /**
     * Null until set; because this is a Set, duplicate details are decided by
     * ExcludedTransitionDetailDTO's equals and hashCode.
     */
    private Set<ExcludedTransitionDetailDTO> excludedTransitionsDetails;

    @Override
    public ExcludedTransitionID getId() {
        return id;
    }

    public void setId(ExcludedTransitionID id) {
        this.id = id;
    }

    public Set<ExcludedTransitionDetailDTO> getExcludedTransitionsDetails() {
        return excludedTransitionsDetails;
    }

    public void setExcludedTransitionsDetails(
            Set<ExcludedTransitionDetailDTO> excludedTransitionsDetails) {
        this.excludedTransitionsDetails = excludedTransitionsDetails;
    }

}
