/*
 * An activity node type that inherits every behavior from ActivityNode unchanged.
 */
package ec.com.kruger.workflow.business.engine.node;

public class WaitingClosingNode extends ActivityNode {

}
