// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Nodo de un Tree: el valor del nodo y sus hijos.
 */
@SuppressWarnings("serial")
public class TreeNode implements Serializable {

	private final Object node;
	private final Collection<TreeNode> childs = new ArrayList<TreeNode>();

	public TreeNode(Object node) {
		this.node = node;
	}

	public Object getNode() {
		return node;
	}

	public Collection<TreeNode> getChilds() {
		return childs;
	}
}
