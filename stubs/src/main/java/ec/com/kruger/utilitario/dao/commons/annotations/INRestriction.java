// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Coleccion no mapeada cuyos valores se vuelven field IN (...); nula o vacia no filtra.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface INRestriction {
	/** propiedad mapeada a comparar */
	String field();
}
