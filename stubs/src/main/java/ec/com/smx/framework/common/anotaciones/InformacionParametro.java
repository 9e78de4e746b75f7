// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.anotaciones;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describe un parametro de un metodo que se ejecuta como tarea programada.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface InformacionParametro {

	String nombre();

	String descripcion();

	String ejemplosValores();
}
