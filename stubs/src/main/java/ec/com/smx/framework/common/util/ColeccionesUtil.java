// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ec.com.smx.framework.common.util.dto.Tree;
import ec.com.smx.framework.common.util.dto.TreeNode;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;

/**
 * Operaciones sobre colecciones de objetos por el valor de sus propiedades (anidadas o no).
 */
public final class ColeccionesUtil {

	/** Orden ascendente para sort. */
	public static final int ORDEN_ASCENDENTE = 1;
	/** Orden descendente para sort. */
	public static final int ORDEN_DESCENDENTE = 2;

	private static final ColeccionesUtil INSTANCIA = new ColeccionesUtil();

	private ColeccionesUtil() {
	}

	public static ColeccionesUtil getInstance() {
		return INSTANCIA;
	}

	/**
	 * Devuelve una lista nueva con los elementos ordenados por las propiedades, en ese orden de
	 * prioridad. Los valores nulos van primero en orden ascendente.
	 *
	 * @param coleccion elementos; null da una lista vacia
	 * @param orden ORDEN_ASCENDENTE u ORDEN_DESCENDENTE
	 * @param propiedades propiedades por las que se ordena
	 * @return la lista ordenada
	 */
	public static <T> Collection<T> sort(Collection<T> coleccion, int orden, String... propiedades) {
		List<T> ordenada = new ArrayList<T>();
		if (coleccion == null) {
			return ordenada;
		}
		ordenada.addAll(coleccion);
		final List<GetInvokerTransformer> valores = new ArrayList<GetInvokerTransformer>();
		for (String propiedad : propiedades) {
			valores.add(new GetInvokerTransformer(propiedad));
		}
		Comparator<T> comparador = new Comparator<T>() {
			@Override
			public int compare(T primero, T segundo) {
				for (GetInvokerTransformer valor : valores) {
					int resultado = comparar(valor.transform(primero), valor.transform(segundo));
					if (resultado != 0) {
						return resultado;
					}
				}
				return 0;
			}
		};
		Collections.sort(ordenada, orden == ORDEN_DESCENDENTE ? Collections.reverseOrder(comparador) : comparador);
		return ordenada;
	}

	/**
	 * @param propiedad propiedad comparada
	 * @param valor valor buscado
	 * @param coleccion elementos
	 * @return los elementos cuya propiedad es igual al valor, en su orden
	 */
	public static <T> Collection<T> simpleSearch(String propiedad, Object valor, Collection<T> coleccion) {
		Collection<T> encontrados = new ArrayList<T>();
		if (coleccion == null) {
			return encontrados;
		}
		GetInvokerTransformer transformer = new GetInvokerTransformer(propiedad);
		for (T elemento : coleccion) {
			if (Objects.equals(transformer.transform(elemento), valor)) {
				encontrados.add(elemento);
			}
		}
		return encontrados;
	}

	/**
	 * Agrupa los elementos en un arbol. Cada nivel agrupa por las propiedades de niveles[i]: el
	 * nodo de un grupo tiene como valor un Object[] con los valores de esas propiedades, en ese
	 * orden. Debajo del ultimo nivel cada hoja tiene como valor un elemento. Los grupos quedan en
	 * el orden en que aparecen.
	 *
	 * @param coleccion elementos
	 * @param niveles propiedades de cada nivel
	 * @return el arbol, o null si no hay elementos
	 */
	public Tree transformCollectionToTree(Collection<?> coleccion, String[][] niveles) {
		if (coleccion == null || coleccion.isEmpty()) {
			return null;
		}
		Tree arbol = new Tree();
		arbol.getTreeNodes().addAll(agrupar(coleccion, niveles, 0));
		return arbol;
	}

	private Collection<TreeNode> agrupar(Collection<?> elementos, String[][] niveles, int nivel) {
		Collection<TreeNode> nodos = new ArrayList<TreeNode>();
		if (nivel == niveles.length) {
			for (Object elemento : elementos) {
				nodos.add(new TreeNode(elemento));
			}
			return nodos;
		}
		Map<List<Object>, Collection<Object>> grupos = new LinkedHashMap<List<Object>, Collection<Object>>();
		for (Object elemento : elementos) {
			Object[] clave = new Object[niveles[nivel].length];
			for (int i = 0; i < clave.length; i++) {
				clave[i] = new GetInvokerTransformer(niveles[nivel][i]).transform(elemento);
			}
			List<Object> grupo = Arrays.asList(clave);
			if (!grupos.containsKey(grupo)) {
				grupos.put(grupo, new ArrayList<Object>());
			}
			grupos.get(grupo).add(elemento);
		}
		for (Map.Entry<List<Object>, Collection<Object>> grupo : grupos.entrySet()) {
			TreeNode nodo = new TreeNode(grupo.getKey().toArray());
			nodo.getChilds().addAll(agrupar(grupo.getValue(), niveles, nivel + 1));
			nodos.add(nodo);
		}
		return nodos;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int comparar(Object primero, Object segundo) {
		if (primero == null || segundo == null) {
			return primero == null ? (segundo == null ? 0 : -1) : 1;
		}
		if (primero instanceof Comparable && primero.getClass().isInstance(segundo)) {
			return ((Comparable) primero).compareTo(segundo);
		}
		return primero.toString().compareTo(segundo.toString());
	}
}
