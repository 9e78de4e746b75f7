package ec.com.kruger.workflow.business.engine.alert;

/**
 * Interfaz de Alerta visual.
 * 
 *
 */
public interface IVisualAlert extends IAlert{

	
	
}
