// Stand-in for the outside encryption framework ec.com.kruger.encriptacion, written from its callers in this project.
package ec.com.kruger.encriptacion.util;

/**
 * Conjuntos de caracteres; toString() devuelve el nombre del charset.
 */
public enum ConjuntoCaractereseEnum {
	UTF_8("UTF-8");

	private final String nombre;

	ConjuntoCaractereseEnum(String nombre) {
		this.nombre = nombre;
	}

	@Override
	public String toString() {
		return nombre;
	}
}
