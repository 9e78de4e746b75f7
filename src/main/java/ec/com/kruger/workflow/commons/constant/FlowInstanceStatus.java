/*
 * Lists flow instance states, each with a long description and an abbreviation. Code matching on
 * stored values must use the field that was stored, because the two differ for most constants.
 */
package ec.com.kruger.workflow.commons.constant;

/**
 * Representa los estados de una instancia de flujo.</br>
 * 
 *
 */
public enum FlowInstanceStatus {

    ACTIVE("ACT", "ACT"),
    INACTIVE("INA", "INA"),
    OPEN("ABIERTO", "A"),
    CLOSE("CERRADO", "C"),
    /**
     * The abbreviation "A/C" joins those of OPEN ("A") and CLOSE ("C").
     */
    OPEN_OR_CLOSE("ABIERTO O CERRADO", "A/C"),
    COMMENT_CLOSE("COMENTARIO CERRADO", "CC"),
    COMMENT_OPEN("COMENTARIO ACTIVO", "CO");

    private final String statusDescription;

    private final String statusAbbreviation;

    FlowInstanceStatus(String statusDescription, String statusAbbreviation) {
        this.statusDescription = statusDescription;
        this.statusAbbreviation = statusAbbreviation;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getStatusAbbreviation() {
        return statusAbbreviation;
    }
}
