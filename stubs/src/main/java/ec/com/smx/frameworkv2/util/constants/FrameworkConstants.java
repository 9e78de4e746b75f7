// Stand-in for the outside security framework ec.com.smx.frameworkv2, written from its callers in this project.
package ec.com.smx.frameworkv2.util.constants;

/**
 * Constantes del framework.
 */
public final class FrameworkConstants {

	/** Estado de un usuario habilitado (UserDto.userStatus). */
	public static final String ESTADO_USUARIO_ACTIVO = "ACT";

	private FrameworkConstants() {
	}
}
