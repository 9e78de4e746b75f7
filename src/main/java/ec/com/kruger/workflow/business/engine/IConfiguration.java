package ec.com.kruger.workflow.business.engine;

import java.io.Serializable;

/**
 * <b>Descripcion:</b> Interface para la configuracion de los objetos Configuration.<br>
 */
public interface IConfiguration extends Serializable{

}
