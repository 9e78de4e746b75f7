/*
 * Adds nothing to ProcessContext; its empty constructor leaves all state and behavior inherited.
 */
package ec.com.kruger.workflow.business.engine;

public class NoTransactionalProcessContext extends ProcessContext implements
		IProcessContext {

	public NoTransactionalProcessContext() {
		// do nothing!!
	}
}
