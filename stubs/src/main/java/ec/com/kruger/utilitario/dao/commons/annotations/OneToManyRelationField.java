// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Coleccion hija (Set o Map); un elemento en la plantilla pide cargarla.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OneToManyRelationField {
}
