package ec.com.kruger.workflow.commons.constant;

/**
 * Representa los enum para los tipos de alerta.</br>
 * 
 *
 */
public enum AlertType {
    
    /**
     * Only one alert type is defined.
     */
    LEFT_TIME;

}
