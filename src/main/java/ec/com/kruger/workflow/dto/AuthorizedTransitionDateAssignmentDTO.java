package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.AuthorizedTransitionDateAssignmentID;
import ec.com.smx.framework.security.dto.UserDto;

@SuppressWarnings("serial")
public class AuthorizedTransitionDateAssignmentDTO extends CatalogDTO<UserDto> {

    /**
     * Created eagerly, so the key is never null on a fresh instance.
     */
    private AuthorizedTransitionDateAssignmentID id = new AuthorizedTransitionDateAssignmentID();

    /**
     * Id del catalogo Authorized Transition
     */
    private Long authorizedTransitionId;

    private TransitionDTO transition;

    /**
     * A primitive boolean, so it defaults to false and can never be null, unlike the Boolean flags
     * on the other DTOs.
     */
    private boolean isFirsActivity;

    /**
     * @return the id
     */
    @Override
    public AuthorizedTransitionDateAssignmentID getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(AuthorizedTransitionDateAssignmentID id) {
        this.id = id;
    }

    /**
     * @return the authorizedTransitionId
     */
    public Long getAuthorizedTransitionId() {
        return authorizedTransitionId;
    }

    /**
     * @param authorizedTransitionId the authorizedTransitionId to set
     */
    public void setAuthorizedTransitionId(Long authorizedTransitionId) {
        this.authorizedTransitionId = authorizedTransitionId;
    }

	public boolean getIsFirsActivity() {
		return isFirsActivity;
	}

	public void setIsFirsActivity(boolean isFirsActivity) {
		this.isFirsActivity = isFirsActivity;
	}

    /**
     * @return the transition
     */
    public TransitionDTO getTransition() {
        return transition;
    }

    /**
     * @param transition the transition to set
     */
    public void setTransition(TransitionDTO transition) {
        this.transition = transition;
    }

}
