package ec.com.kruger.workflow.commons.constant;

/**
 * Representa los estados (activo, inactivo) de un detalle de una matriz/configuración de asunto.</br>
 * 
 *
 */
public enum SubjectConfigurationDetailStatus {

    /**
     * The description holds the short code for the detail status.
     */
    ACTIVE("ACT"),
    INACTIVE("INA");

    private final String statusDescription;

    SubjectConfigurationDetailStatus(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getStatusDescription() {
        return statusDescription;
    }
}
