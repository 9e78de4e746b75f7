/*
 * ProcessContext subclass with no members of its own beyond an empty constructor.
 */
package ec.com.kruger.workflow.business.engine;

public class TransactionalProcessContext extends ProcessContext implements
		IProcessContext {

	public TransactionalProcessContext() {
		// Do nothing!!!
	}
}
