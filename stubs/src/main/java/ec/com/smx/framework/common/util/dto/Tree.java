// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Arbol que arma ColeccionesUtil.transformCollectionToTree: una lista de nodos raiz.
 */
@SuppressWarnings("serial")
public class Tree implements Serializable {

	private final Collection<TreeNode> treeNodes = new ArrayList<TreeNode>();

	public Collection<TreeNode> getTreeNodes() {
		return treeNodes;
	}
}
