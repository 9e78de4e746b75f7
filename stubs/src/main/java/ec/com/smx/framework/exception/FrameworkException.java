// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.exception;

/**
 * Error del framework ec.com.smx.framework. No es comprobada: los servicios y utilitarios del
 * framework la lanzan sin declararla.
 */
@SuppressWarnings("serial")
public class FrameworkException extends RuntimeException {

	public FrameworkException(String message) {
		super(message);
	}

	public FrameworkException(String message, Throwable cause) {
		super(message, cause);
	}
}
