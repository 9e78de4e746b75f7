/*
 * Implements the node and mail node contracts with four methods that each write one debug log line
 * and nothing else, so passing through this node finalizes no work item and enters no other node.
 */
package ec.com.kruger.workflow.business.engine.node;

import ec.com.kruger.workflow.business.engine.IProcessContext;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.commons.log.WorkflowLogger;

/**
 * Nodo de envio de email de respuesta.
 *
 */
public class ResponseMailNode extends AbstractNode implements IMailNode {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void entryNode(IProcessContext processContext) throws WorkflowException {
		// Unlike the join nodes, entryNode calls neither execute nor leaveNode, so the flow does
		// not advance from here.
		WorkflowLogger.LOG.debug("Entry Node");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute(IProcessContext processContext) throws WorkflowException {
		WorkflowLogger.LOG.debug("Execute Node");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void leaveNode(IProcessContext processContext) throws WorkflowException {
		WorkflowLogger.LOG.debug("LeaveNode Node");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void buildDataKey(IProcessContext processContext) throws WorkflowException {
		WorkflowLogger.LOG.debug("BuildDataKey Node");
	}
}
