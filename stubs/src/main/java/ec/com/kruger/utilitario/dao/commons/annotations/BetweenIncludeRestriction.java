// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Rango inclusivo sobre la propiedad indicada.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BetweenIncludeRestriction {
	/** propiedad mapeada a comparar */
	String field();
}
