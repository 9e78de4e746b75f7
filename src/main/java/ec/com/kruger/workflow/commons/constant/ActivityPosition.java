package ec.com.kruger.workflow.commons.constant;

/**
 * Representa las tipo posiciones de una actividad.</br>
 *
 */
public enum ActivityPosition {

	/**
	 * The three positions an activity can hold in a flow.
	 */
	START_ACTIVITY,
	FIRST_ACTIVITY,
	END_ACTIVITY

}
