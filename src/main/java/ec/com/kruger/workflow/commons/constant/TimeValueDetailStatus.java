package ec.com.kruger.workflow.commons.constant;

/**
 * Representa los estados (activo, inactivo) de un detalle de valor de tiempo</br> de una
 * matriz/configuración de asunto.
 * 
 *
 */
public enum TimeValueDetailStatus {

    /**
     * The description holds the short code for the time value status.
     */
    ACTIVE("ACT"),
    INACTIVE("INA");

    private final String statusDescription;

    TimeValueDetailStatus(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getStatusDescription() {
        return statusDescription;
    }
}
