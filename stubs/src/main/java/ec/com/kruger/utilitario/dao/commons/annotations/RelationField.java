// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Relacion con otra entidad; por defecto se une con left join.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RelationField {
	/** tipo de join de la relacion */
	JoinType joinType() default JoinType.LEFT;

	/** Tipos de join. */
	enum JoinType {
		INNER, LEFT
	}
}
