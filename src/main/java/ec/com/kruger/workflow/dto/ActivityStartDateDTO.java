/*
 * Stores a start timestamp together with one TransitionDTO and a separate collection of transition
 * ids, as a catalog bean keyed by an ActivityStartDateID. The id is created with the object. The
 * other fields start null, and the setters keep the caller's references without copying them.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.ActivityStartDateID;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Collection;

@SuppressWarnings("serial")
public class ActivityStartDateDTO extends CatalogDTO<UserDto> {

    private ActivityStartDateID id = new ActivityStartDateID();

    /**
     * java.sql.Timestamp keeps nanosecond precision. The caller's instance is stored as is, so a
     * later change to that instance changes this value.
     */
    private Timestamp startDate;

    private TransitionDTO transition;

    /**
     * Held apart from transition. Nothing here keeps these ids in step with the transition object,
     * and the collection stays null until set.
     */
    private Collection<Long> transitionIds;

    /**
     * @return the id
     */
    @Override
    public ActivityStartDateID getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(ActivityStartDateID id) {
        this.id = id;
    }

    /**
     * @return the startDate
     */
    public Timestamp getStartDate() {
        return startDate;
    }

    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(Timestamp startDate) {
        this.startDate = startDate;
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

    public Collection<Long> getTransitionIds() {
		return transitionIds;
	}

	public void setTransitionIds(Collection<Long> transitionIds) {
		this.transitionIds = transitionIds;
	}
}
