// Stand-in for the outside scheduled-tasks framework ec.com.smx.stp, written from its callers in this project.
package ec.com.smx.stp.commons.exception;

/**
 * Error de las tareas programadas.
 */
@SuppressWarnings("serial")
public class STPException extends Exception {

	public STPException(String message) {
		super(message);
	}

	public STPException(String message, Throwable cause) {
		super(message, cause);
	}
}
