/*
 * Lists work item states, each mapped to a three-letter code returned by getStatusDescription, for
 * example SUSPEND to "SUS".
 */
package ec.com.kruger.workflow.commons.constant;

/**
 * Representa los estados de un elemento de trabajo.</br>
 * 
 *
 */
public enum WorkItemStatus {

    ACTIVE("ACT"),
    INACTIVE("INA"),
    SUSPEND("SUS"),
    EXPIRED("CAD"),
    MANAGED("ADM");

    private final String statusDescription;

    WorkItemStatus(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getStatusDescription() {
        return statusDescription;
    }
}
