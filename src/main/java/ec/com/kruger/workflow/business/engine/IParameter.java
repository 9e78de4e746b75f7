package ec.com.kruger.workflow.business.engine;

import java.io.Serializable;

/**
 * <b>Descripcion:</b> Interface para usar con los objetos Paramater.<br>
 */
public interface IParameter extends Serializable{

}
