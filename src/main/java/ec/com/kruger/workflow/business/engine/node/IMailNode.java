package ec.com.kruger.workflow.business.engine.node;

/**
 * Used internally by the mail mailNode to identify object that provide the send mail functionality of workflow-engine.
 *
 */
public interface IMailNode extends INode {
}
