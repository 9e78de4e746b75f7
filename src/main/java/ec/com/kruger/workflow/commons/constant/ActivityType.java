/*
 * Lists the kinds of configured activity; each constant carries a Long id read through
 * getActivityTypeId.
 */
package ec.com.kruger.workflow.commons.constant;

/**
 * Representa los tipos de actividades configuradas.</br>
 *
 */
public enum ActivityType {

	START_EVENT(0L),
	ACTIVITY(0L),
	MAIL_SEND(0L),
	MAIL_RESPONSE(0L),
	END_EVENT(0L);

	private final Long activityTypeId;

    ActivityType(Long activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public Long getActivityTypeId() {
        return activityTypeId;
    }
}
