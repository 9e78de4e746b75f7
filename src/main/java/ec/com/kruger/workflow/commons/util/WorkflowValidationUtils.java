/*
 * Replaces a null collection or map with an empty one. collectionNullCheck returns the given
 * collection unchanged, or for null a new empty collection from collectionReturnType. mapNullCheck
 * returns the key set of the given map, or the key set of a new empty HashMap when the map is
 * null.
 */
package ec.com.kruger.workflow.commons.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WorkflowValidationUtils {

    private WorkflowValidationUtils() {
        // Default constructor
    }

    public static <T> Collection<T> collectionNullCheck(final Collection<T> collection) {
        // A null argument reaches collectionReturnType as null, so both instanceof tests fail and
        // the result is a new empty ArrayList.
        return collection == null ? collectionReturnType(collection) : collection;
    }

    public static <K,V> Collection<K> mapNullCheck(final Map<K, V> map) {
        return map == null ? mapReturnType(map).keySet() : map.keySet();
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static <K,V> Map<K,V> mapReturnType(final Map<K, V> map) {
        // A raw HashMap is built and returned as Map<K,V>, which is why rawtypes and unchecked
        // warnings are suppressed. The argument is not read.
        return new HashMap();
    }

    @SuppressWarnings("unchecked")
    private static <T> Collection<T> collectionReturnType(final Collection<T> collection) {
        Collection<T> returnType = null;

        // The choice follows the argument's runtime type: List gives ArrayList and Set gives
        // HashSet. Any other type, or null, falls through to ArrayList.
        if (collection instanceof List) {
            returnType = new ArrayList<T>();
        } else if (collection instanceof Set) {
            returnType = new HashSet<T>();
        } else {
            // Default instance
            returnType = new ArrayList<T>();
        }

        return returnType;
    }

}
