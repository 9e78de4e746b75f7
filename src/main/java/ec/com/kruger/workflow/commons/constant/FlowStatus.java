/*
 * Lists the two flow states, whose strings "ACT" and "INA" match the active and inactive codes
 * used by the other status enums.
 */
package ec.com.kruger.workflow.commons.constant;

/**
 * Representa los estados de un flujo.</br>
 *
 */
public enum FlowStatus {

	ACTIVE("ACT"),
	INACTIVE("INA");

	private final String statusDescription;

    FlowStatus(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getStatusDescription() {
        return statusDescription;
    }
}
