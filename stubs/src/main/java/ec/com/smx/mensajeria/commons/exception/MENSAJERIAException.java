// Stand-in for the outside e-mail messaging framework ec.com.smx.mensajeria, written from its callers in this project.
package ec.com.smx.mensajeria.commons.exception;

/**
 * Error de la mensajeria.
 */
@SuppressWarnings("serial")
public class MENSAJERIAException extends Exception {

	public MENSAJERIAException(String message) {
		super(message);
	}

	public MENSAJERIAException(String message, Throwable cause) {
		super(message, cause);
	}
}
