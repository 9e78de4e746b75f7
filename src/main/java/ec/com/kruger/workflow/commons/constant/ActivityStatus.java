/*
 * Lists activity states, each holding a fixed string: short codes for ACTIVE and INACTIVE, full
 * Spanish phrases for the rest.
 */
package ec.com.kruger.workflow.commons.constant;

/**
 * Representa los estados de una actividad.</br>
 *
 */
public enum ActivityStatus {

	ACTIVE("ACT"),
	INACTIVE("INA"),
	IN_PROCESS("EN PROCESO"),
	IN_PROCESS_EXPIRED("EXPIRADA - EN PROCESO"),
	FINISHED("FINALIZADA");

	private final String statusDescription;

    ActivityStatus(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getStatusDescription() {
        return statusDescription;
    }
}
